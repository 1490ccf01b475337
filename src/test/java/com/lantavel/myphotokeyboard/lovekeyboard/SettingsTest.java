/*
 * Robolectric tests, drawn with native graphics so that screenshots hold real pixels, that drive
 * the settings tabs and the fonts list as a user would. Tabs, check boxes, seek bars and colour
 * dialogs are worked through TestSupport and local touch helpers. Each change is checked both in
 * the THEME_PREFS preferences and in the matching static KeypadGreenUtils field. The statics are
 * then overwritten with other values and setStaticVariables is called, to show that every value
 * comes back from preferences alone. The saved heights are also checked against a keyboard service
 * started on a text field. The remaining tests check that a swipe leaves the pager on its first
 * page and that a font tap saves its index.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The settings tabs and the fonts screen, opened as the home tiles open them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	/**
	 * The app context and its THEME_PREFS preferences, set fresh in setUp after static state is
	 * reset.
	 */
	Context app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		// Runs before prefs are read, so setStaticVariables starts from this test's clean
		// preferences.
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Opens the settings screen with backflg false and runs whatever its creation posted.
	 */
	SettingKeyboardActivity settings() {
		Intent i = new Intent(app, SettingKeyboardActivity.class).putExtra("backflg", false);
		SettingKeyboardActivity a = Robolectric.buildActivity(SettingKeyboardActivity.class, i).setup().get();
		TestSupport.settle();
		return a;
	}

	/** Taps the tab and checks that the pager shows its page. */
	void tab(SettingKeyboardActivity a, int i) {
		((ViewGroup) a.findViewById(R.id.tabHost)).getChildAt(i).performClick();
		// Lets one second of main-looper time pass, so work the tap posted or delayed has run
		// before the page is read.
		wait1s();
		assertEquals(i, a.pager.getCurrentItem());
	}

	static void wait1s() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Screenshot with the check boxes' tick animations ended. */
	static void shot(Activity a, String name) throws Exception {
		a.getWindow().getDecorView().jumpDrawablesToCurrentState();
		TestSupport.screenshot(a, name);
	}

	/**
	 * Sends one event at height middle, sharing the gesture's down time, and recycles it after
	 * dispatch.
	 */
	void touch(View v, int action, long down, float x) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, v.getHeight() / 2, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Taps the bar at that share of its track. */
	void seek(View v, int id, float share) {
		SeekBar bar = (SeekBar) v.findViewById(id);
		long t = SystemClock.uptimeMillis();
		// The tap point is the left padding plus share times the track width. For example, width
		// 300, paddings 16 each, share 0.9: 16 + 0.9 × 268 = 257.2.
		float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		// A down and an up at the same point with one down time make a tap at that spot.
		touch(bar, MotionEvent.ACTION_DOWN, t, x);
		touch(bar, MotionEvent.ACTION_UP, t, x);
	}

	/**
	 * Opens the colour dialog, types hex into its first text field, confirms with the positive
	 * button, then lets the result apply.
	 */
	void pickColour(SettingKeyboardActivity a, int button, String hex) {
		a.findViewById(button).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		findEdit(d.getWindow().getDecorView()).setText(hex);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.settle();
	}

	/**
	 * Depth-first search of the view tree that returns the first EditText met, or null if there is
	 * none.
	 */
	static EditText findEdit(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEdit(((ViewGroup) v).getChildAt(i));
				if (e != null)
					return e;
			}
		return null;
	}

	@Test
	public void eachTabSavesItsSettingsAndTheNextStartReadsThemBack() throws Exception {
		SettingKeyboardActivity a = settings();
		shot(a, "settings_general");
		// Clicking each box once flips it. Caps, preview and suggestions go off, and vibrate goes
		// on.
		for (int id : new int[] { R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox5 })
			a.findViewById(id).performClick();
		// Each getBoolean default is the opposite of the expected value, so a missing key fails
		// the check.
		assertFalse(prefs.getBoolean("capsEnable", true) || KeypadGreenUtils.isCapsOn);
		assertFalse(prefs.getBoolean("prevEnable", true) || KeypadGreenUtils.isPreviewEnabled);
		assertTrue(prefs.getBoolean("vibEnable", false) && KeypadGreenUtils.isVibrateOn);
		assertFalse(prefs.getBoolean("suggestionEnable", true) || KeypadGreenUtils.SuggestionView);

		tab(a, 1);
		// Portrait height before seeking, as the baseline that the new height must exceed.
		int portrait = KeypadGreenUtils.getKeyboardHeight(a, false);
		seek(a.pager, R.id.seekBarPortrait, 0.9f);
		seek(a.pager, R.id.seekBarLandscape, 0.1f);
		// h is the longer screen side; the portrait height may not exceed three fifths of it, for
		// example 480 of 800.
		int h = Math.max(app.getResources().getDisplayMetrics().heightPixels, app.getResources().getDisplayMetrics().widthPixels);
		int height = prefs.getInt("DynamicKeyboardHeight", -1), land = prefs.getInt("DynamicKeyboardHeightLandScape", -1);
		assertTrue(height > portrait && height <= h * 3 / 5);
		assertEquals(height, KeypadGreenUtils.DynamicKeyboardHeight);
		assertEquals(land, KeypadGreenUtils.DynamicKeyboardHeightLandScape);
		assertTrue(land > 0);
		// The portrait label shows the height as "<n> px".
		assertEquals(height + " px", ((TextView) a.findViewById(R.id.heightPortraitValue)).getText().toString());
		wait1s();
		shot(a, "settings_display");

		tab(a, 2);
		pickColour(a, R.id.textColorBtn, "#FF112233");
		pickColour(a, R.id.ChngePreviewColorBtn, "#FF445566");
		assertEquals(0xFF112233, prefs.getInt("textColorCode", 0));
		assertEquals(0xFF112233, KeypadGreenUtils.textColorCode);
		assertTrue(prefs.getBoolean("isColorCodeChange", false));
		assertEquals(0xFF445566, prefs.getInt("hintColorCode", 0));
		assertEquals(0xFF445566, KeypadGreenUtils.hintColorCode);
		shot(a, "settings_font");

		tab(a, 3);
		a.findViewById(R.id.checkBox4).performClick();
		// A tap at a quarter of the track must give a volume between 15 and 35. The effect volume
		// is that value over 100, for example 25 → 0.25.
		seek(a.pager, R.id.seekBar1, 0.25f);
		int vol = prefs.getInt("progress", -1);
		assertTrue(prefs.getBoolean("soundEnable", false) && KeypadGreenUtils.isSoundOn);
		assertTrue(vol > 15 && vol < 35);
		assertEquals(vol, KeypadGreenUtils.progress);
		assertEquals(vol / 100f, KeypadGreenUtils.mFxVolume, 0.001);
		wait1s();
		shot(a, "settings_sound");

		// The statics are set to the opposite of the saved values, so the checks after
		// setStaticVariables pass only if every value is read back from prefs.
		a.finish();
		KeypadGreenUtils.isCapsOn = KeypadGreenUtils.isPreviewEnabled = KeypadGreenUtils.SuggestionView = true;
		KeypadGreenUtils.isVibrateOn = KeypadGreenUtils.isSoundOn = false;
		KeypadGreenUtils.DynamicKeyboardHeight = KeypadGreenUtils.DynamicKeyboardHeightLandScape = -1;
		KeypadGreenUtils.textColorCode = KeypadGreenUtils.hintColorCode = KeypadGreenUtils.progress = 0;
		KeypadGreenUtils.setStaticVariables(app);
		assertFalse(KeypadGreenUtils.isCapsOn || KeypadGreenUtils.isPreviewEnabled || KeypadGreenUtils.SuggestionView);
		assertTrue(KeypadGreenUtils.isVibrateOn && KeypadGreenUtils.isSoundOn);
		assertEquals(height, KeypadGreenUtils.getKeyboardHeight(app, false));
		assertEquals(land, KeypadGreenUtils.getKeyboardHeight(app, true));
		assertEquals(0xFF112233, KeypadGreenUtils.textColorCode);
		assertEquals(0xFF445566, KeypadGreenUtils.hintColorCode);
		assertEquals(vol, KeypadGreenUtils.progress);
		assertEquals(vol / 100f, KeypadGreenUtils.mFxVolume, 0.001);

		// A new settings screen must show the saved state: box 1 unticked and the saved height in
		// the label.
		SettingKeyboardActivity again = settings();
		assertFalse(((CheckBox) again.findViewById(R.id.checkBox1)).isChecked());
		tab(again, 1);
		assertEquals(height + " px", ((TextView) again.findViewById(R.id.heightPortraitValue)).getText().toString());

		// The keyboard's key view takes the saved portrait height; after switching to landscape, a
		// new keyboard takes the landscape height.
		assertEquals(height, TestSupport.startKeyboard(TestSupport.textField()).keys.getHeight());
		RuntimeEnvironment.setQualifiers("+land");
		assertEquals(land, TestSupport.startKeyboard(TestSupport.textField()).keys.getHeight());
	}

	@Test
	public void aSwipeDoesNotTurnThePage() {
		SettingKeyboardActivity a = settings();
		View p = a.pager;
		long t = SystemClock.uptimeMillis();
		// The drag runs right to left: down 10 px from the right edge, moves every 20 px, 5 ms
		// apart, and up at x 10. For width 480 that is down at 470, moves 450 … 30, up at 10.
		touch(p, MotionEvent.ACTION_DOWN, t, p.getWidth() - 10);
		for (int x = p.getWidth() - 30; x > 10; x -= 20) {
			SystemClock.sleep(5);
			touch(p, MotionEvent.ACTION_MOVE, t, x);
		}
		touch(p, MotionEvent.ACTION_UP, t, 10);
		TestSupport.settle();
		// The pager must still be on page 0 after the swipe.
		assertEquals(0, a.pager.getCurrentItem());
	}

	@Test
	public void aFontTapSavesTheFontAndTicksItsRow() throws Exception {
		// Opens the fonts screen with fontflg false.
		Intent i = new Intent(app, FontLoadActivity.class).putExtra("fontflg", false);
		FontLoadActivity a = Robolectric.buildActivity(FontLoadActivity.class, i).setup().get();
		TestSupport.settle();
		ListView list = (ListView) a.findViewById(R.id.fontlist);
		// The list has 33 rows. Row 0 draws in the default typeface, and row 3 in a different one.
		assertEquals(33, list.getCount());
		TextView first = (TextView) list.getChildAt(0).findViewById(R.id.textlang);
		TextView third = (TextView) list.getChildAt(3).findViewById(R.id.textlang);
		assertEquals(Typeface.DEFAULT, first.getTypeface());
		assertNotEquals(Typeface.DEFAULT, third.getTypeface());

		// Tapping row 3 saves index 3 to prefs and to the static field, ticks that row and leaves
		// row 0 unticked.
		list.getChildAt(3).findViewById(R.id.llm).performClick();
		TestSupport.settle();
		assertEquals(3, prefs.getInt("CurrFontStyle", -1));
		assertEquals(3, KeypadGreenUtils.CurrentFontStyle);
		assertTrue(((CheckBox) list.getChildAt(3).findViewById(R.id.langselection)).isChecked());
		assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.langselection)).isChecked());
		wait1s();
		shot(a, "fonts");

		// Clearing the static and reloading must bring back 3 from prefs.
		KeypadGreenUtils.CurrentFontStyle = 0;
		KeypadGreenUtils.setStaticVariables(app);
		assertEquals(3, KeypadGreenUtils.CurrentFontStyle);
	}
}
