/*
 * Robolectric tests of SimpleGreenIME itself, each started against a fresh text field after
 * TestSupport.reset. Typing goes through TestSupport.tapKey by key code, or through raw touch
 * events for the preview test, and the field's text shows the effect of shift, delete, enter, mode
 * change and auto-capitals. Static settings in KeypadGreenUtils are changed before startKeyboard
 * so the new keyboard picks them up; the theme test first launches the app to set up its photo.
 * Further tests check the suggestion strip against the static word list, and check that a keyboard
 * created before the dictionary is loaded starts the boot activity.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** The keyboard types, looks as set in the app, and suggests words. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardTest {
	Context app;
	EditText field;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		field = TestSupport.textField();
	}

	/**
	 * Each character is used as its own key code, e.g. ' ' is 32.
	 */
	void type(SimpleGreenIME ime, String codes) {
		for (char c : codes.toCharArray()) {
			TestSupport.tapKey(ime, c);
		}
	}

	@Test
	public void typesLettersShiftDeleteSpaceAndEnter() throws Exception {
		SimpleGreenIME ime = TestSupport.startKeyboard(field);
		// Trace: "hi" becomes "Hi" with an automatic capital; shift gives "X", which delete
		// removes; " yo" stays lower case; code 10 is enter, and "ok" after the new line becomes
		// "Ok", giving "Hi yo\nOk".
		type(ime, "hi");
		TestSupport.tapKey(ime, Keyboard.KEYCODE_SHIFT);
		type(ime, "x");
		TestSupport.tapKey(ime, Keyboard.KEYCODE_DELETE);
		type(ime, " yo");
		TestSupport.tapKey(ime, 10);
		type(ime, "ok");
		assertEquals("Hi yo\nOk", field.getText().toString());

		// Two shifts lock capitals for "AB"; a third releases them, so "c" is lower case.
		TestSupport.tapKey(ime, Keyboard.KEYCODE_SHIFT);
		TestSupport.tapKey(ime, Keyboard.KEYCODE_SHIFT);
		type(ime, "ab");
		TestSupport.tapKey(ime, Keyboard.KEYCODE_SHIFT);
		type(ime, "c");
		assertTrue(field.getText().toString().endsWith("OkABc"));

		// Mode change switches to the symbols layout for "1?" and a second one returns to letters
		// for "d".
		TestSupport.tapKey(ime, Keyboard.KEYCODE_MODE_CHANGE);
		type(ime, "1?");
		TestSupport.tapKey(ime, Keyboard.KEYCODE_MODE_CHANGE);
		type(ime, "d");
		assertTrue(field.getText().toString().endsWith("c1?d"));
		TestSupport.screenshot(field, ime, "keyboard");
	}

	@Test
	public void enterRunsTheEditorsActionAndCapitalsFollowTheSetting() {
		// A single-line field with the search action: enter runs the editor action, with
		// IME_ACTION_SEARCH as its id, and adds no new line to the text.
		field.setSingleLine();
		field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		final ArrayList<Integer> actions = new ArrayList<Integer>();
		field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
				actions.add(actionId);
				return true;
			}
		});
		// Set before startKeyboard and restarted each time, so each keyboard reads the value it is
		// meant to test: off keeps "a. b", on gives "A. B".
		KeypadGreenUtils.isCapsOn = false;
		SimpleGreenIME ime = TestSupport.startKeyboard(field);
		type(ime, "a. b");
		TestSupport.tapKey(ime, 10);
		assertEquals("a. b", field.getText().toString());
		assertEquals(EditorInfo.IME_ACTION_SEARCH, (int) actions.get(0));

		KeypadGreenUtils.isCapsOn = true;
		field.setText("");
		ime = TestSupport.startKeyboard(field);
		type(ime, "a. b");
		assertEquals("A. B", field.getText().toString());
	}

	@Test
	public void keysFollowTheSoundVibrationAndPreviewSettings() {
		KeypadGreenUtils.isVibrateOn = true;
		KeypadGreenUtils.isPreviewEnabled = true;
		SimpleGreenIME ime = TestSupport.startKeyboard(field);
		// Key 0 is the top-left letter key; touching 5 px inside its corner shows a preview
		// labelled "Q" while the finger is down, hides it on lift, and leaves the vibrator
		// running.
		Keyboard.Key q = ime.keyboard.getKeys().get(0);
		long t = SystemClock.uptimeMillis();
		ime.keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, q.x + 5, q.y + 5, 0));
		assertTrue(ime.preview.isShowing());
		assertEquals("Q", ime.previewText.getText().toString());
		ime.keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, q.x + 5, q.y + 5, 0));
		assertFalse(ime.preview.isShowing());
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		// The preview setting is read on each press, so switching it off takes effect without
		// restarting the keyboard.
		KeypadGreenUtils.isPreviewEnabled = false;
		ime.keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, q.x + 5, q.y + 5, 0));
		assertFalse(ime.preview.isShowing());
	}

	@Test
	public void showsThePhotoOrColourKeysFontAndHeightSetInTheApp() throws Exception {
		TestSupport.setKeyboard(true, true);
		TestSupport.runTasksInline();
		// Launching the app with the keyboard enabled and the default sets up the theme photo; the
		// pixel at (2, 2) checks that the photo is the one shown.
		TestSupport.launchApp();
		SimpleGreenIME ime = TestSupport.startKeyboard(field);
		Bitmap photo = ((BitmapDrawable) ime.background.getDrawable()).getBitmap();
		assertEquals(0xFFAD1457, photo.getPixel(2, 2));
		assertEquals(Color.WHITE, ime.keys.paint.getColor());
		TestSupport.screenshot(field, ime, "keyboard_theme");

		// With the portrait colour flag set, the background is a plain colour with no image, and
		// key alpha, text colour and height (200) follow the static values.
		KeypadGreenUtils.ispotraitbgcolorchange = true;
		KeypadGreenUtils.defaultBgColor = Color.BLUE;
		KeypadGreenUtils.transparentKey = 100;
		KeypadGreenUtils.textColorCode = Color.YELLOW;
		KeypadGreenUtils.DynamicKeyboardHeight = 200;
		ime = TestSupport.startKeyboard(field);
		assertEquals(null, ime.background.getDrawable());
		assertEquals(Color.BLUE, ((ColorDrawable) ime.background.getBackground()).getColor());
		assertEquals(100, ime.keys.keyBackground.getAlpha());
		assertEquals(Color.YELLOW, ime.keys.paint.getColor());
		assertEquals(200, ime.keys.getHeight());
	}

	@Test
	public void suggestsWordsStartingWithTheTypedOnesAndCompletesOne() throws Exception {
		// After "wo" and a space, typing "he" offers two of the four words, "hello" first; tapping
		// the second puts "help " in place of "he", and the first word reads "Wo".
		KeypadGreenUtils.SuggestionWords.addAll(java.util.Arrays.asList("hello", "help", "world", "he"));
		SimpleGreenIME ime = TestSupport.startKeyboard(field);
		type(ime, "wo");
		TestSupport.tapKey(ime, 32);
		type(ime, "he");
		assertEquals(2, ime.strip.getAdapter().getCount());
		assertEquals("hello", ime.strip.getAdapter().getItem(0));
		TestSupport.screenshot(field, ime, "keyboard_suggestions");
		android.view.View second = ime.strip.getChildAt(1);
		TestSupport.tap(ime.strip, (second.getLeft() + second.getRight()) / 2, ime.strip.getHeight() / 2);
		assertEquals("Wo help ", field.getText().toString());

		// With SuggestionView off, typing still works but the strip's adapter is empty.
		KeypadGreenUtils.SuggestionView = false;
		type(ime, "he");
		assertEquals(0, ime.strip.getAdapter().getCount());
	}

	@Test
	public void aNewProcessStartsTheBootLoader() {
		// A false dictionaryisLoad is the state of a fresh process; creating the service then
		// starts StartBootKeypadActivityGreen.
		KeypadGreenUtils.dictionaryisLoad = false;
		Robolectric.setupService(SimpleGreenIME.class);
		assertEquals(StartBootKeypadActivityGreen.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
