/*
 * Robolectric tests that drive SimpleGreenIME's panels by clicking and touching its views: the
 * emoji and art grid, the fancy-letter strip, templates, the layout and language pickers, and the
 * menu's shortcuts to other screens and to search. Each test starts from TestSupport.reset and
 * gets a new text field with a keyboard bound to it. The helpers turn a panel position into a
 * touch at an item's centre. Assertions then read back the field's text, panel visibility, the
 * keyboard's key labels or the theme preferences.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.online.ListThemeActivityGreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

/** The keyboard's panels, and the search screen it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardPanelsTest {
	Context app = RuntimeEnvironment.getApplication();
	/**
	 * The theme preferences file: the templates test reads the saved "templates" entry from it,
	 * and the empty-templates test writes that entry before restarting the keyboard.
	 */
	SharedPreferences prefs = app.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, Context.MODE_PRIVATE);
	EditText field;
	SimpleGreenIME ime;

	@Before
	public void setUp() {
		// Reset comes first, so the field and keyboard made next start from the reset state rather
		// than from what an earlier test left behind.
		TestSupport.reset();
		field = TestSupport.textField();
		ime = TestSupport.startKeyboard(field);
	}

	/**
	 * The item is looked up inside ime.menuPanel, so the menu button must be clicked and settled
	 * first; the pair of settles lets each click's effect finish before the next step.
	 */
	void menu(int item) {
		ime.menu.performClick();
		TestSupport.settle();
		ime.menuPanel.findViewById(item).performClick();
		TestSupport.settle();
	}

	/** A finger's tap in the middle of the list's item at that position. */
	static void tapItem(ViewGroup list, int position) {
		// getChildAt counts laid-out children, so position is only right for items that are
		// currently laid out; the touch lands at the item's own centre, e.g. (50, 30) for a 100 by
		// 60 item.
		View item = list.getChildAt(position);
		TestSupport.tap(item, item.getWidth() / 2, item.getHeight() / 2);
	}

	/** A finger's tap on the strip's item at that position, which must be in view. */
	static void tapStrip(ViewGroup strip, int position) {
		View item = strip.getChildAt(position);
		// The item's centre in the strip's visible coordinates: left 200, right 300 and scrollX
		// 120 give 250 - 120 = 130; anything at or beyond either edge fails the assertion instead
		// of tapping the wrong item.
		int x = (item.getLeft() + item.getRight()) / 2 - strip.getScrollX();
		assertTrue("item " + position + " out of view", x > 0 && x < strip.getWidth());
		TestSupport.tap(strip, x, strip.getHeight() / 2);
	}

	/** Finger drags from the strip's right end to its left end, each starting on an item. */
	static void dragStripToItsEnd(ViewGroup strip) {
		// Each pass is one drag: down at width - 8, moves every 10 px with 20 ms between them, and
		// up at x = 8 stamped 300 ms after the last move. For a width of 400 the moves run 382,
		// 372, ... 12. Passes repeat until one leaves scrollX unchanged, which means the strip can
		// scroll no further.
		int y = strip.getHeight() / 2, scrolled;
		do {
			scrolled = strip.getScrollX();
			long t = SystemClock.uptimeMillis();
			strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, strip.getWidth() - 8, y, 0));
			for (int x = strip.getWidth() - 18; x > 8; x -= 10) {
				t += 20;
				strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
			}
			strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 8, y, 0));
			TestSupport.settle();
		} while (strip.getScrollX() != scrolled);
	}

	/**
	 * Keys without a label add nothing, so the result is the labels in key order and a check such
	 * as startsWith("qwerty") reads the first row.
	 */
	String keyLabels() {
		StringBuilder sb = new StringBuilder();
		for (Keyboard.Key k : ime.keyboard.getKeys()) {
			sb.append(k.label == null ? "" : k.label);
		}
		return sb.toString();
	}

	@Test
	public void emojiAndHeartArtInsertTheirText() throws Exception {
		// Item 0 of the opening category, then item 1 of category kbCat3, each add one emoji; the
		// field holds both in the order they were tapped.
		ime.emoji.performClick();
		TestSupport.settle();
		assertEquals(View.VISIBLE, ime.emojiPanel.getVisibility());
		TestSupport.screenshot(field, ime, "keyboard_emoji");
		tapItem(ime.emojiGrid, 0);
		ime.emojiPanel.findViewById(R.id.kbCat3).performClick();
		TestSupport.settle();
		tapItem(ime.emojiGrid, 1);
		assertEquals("😀🚁", field.getText().toString());

		// The art category lists files under storePath/artFiles; rose.png and rose.txt share a
		// base name, and the last assertion shows grid item 6 inserting the .txt file's text after
		// item 0 inserted "♥‿♥".
		File art = new File(KeypadGreenUtils.storePath, "artFiles");
		art.mkdirs();
		FileOutputStream png = new FileOutputStream(new File(art, "rose.png"));
		// An 8 by 8 blank bitmap is enough to give the folder a decodable PNG.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		FileWriter w = new FileWriter(new File(art, "rose.txt"));
		w.write("@}-;-- rose");
		w.close();
		ime.emojiPanel.findViewById(R.id.kbCatArt).performClick();
		TestSupport.settle();
		tapItem(ime.emojiGrid, 0);
		tapItem(ime.emojiGrid, 6);
		assertEquals("😀🚁♥‿♥@}-;-- rose", field.getText().toString());
	}

	@Test
	public void aFancyStyleChangesTheTypedLetters() {
		menu(R.id.kbMenuFancy);
		// Strip item 1 turns "hi" into bold letters with a capital first letter, item 0 leaves "o"
		// plain, and item 10 can only be tapped after dragging, because tapStrip asserts that it
		// is in view.
		tapStrip(ime.strip, 1);
		TestSupport.tapKey(ime, 'h');
		TestSupport.tapKey(ime, 'i');
		tapStrip(ime.strip, 0);
		TestSupport.tapKey(ime, 'o');
		dragStripToItsEnd(ime.strip);
		tapStrip(ime.strip, 10);
		TestSupport.tapKey(ime, 'h');
		assertEquals("𝐇𝐢oｈ", field.getText().toString());
	}

	@Test
	public void templatesNarrowAsOneTypesAndANewOneCanBeSaved() throws Exception {
		menu(R.id.kbMenuTemplates);
		// Four templates are listed at first; typing "th" leaves the one starting that way, and
		// clicking its row inserts it and closes the panel.
		assertEquals(4, ime.templateList.getAdapter().getCount());
		TestSupport.tapKey(ime, 't');
		TestSupport.tapKey(ime, 'h');
		TestSupport.settleThreads();
		assertEquals(1, ime.templateList.getAdapter().getCount());
		ime.templateList.getChildAt(0).findViewById(R.id.llItem).performClick();
		assertEquals("Thank you!", field.getText().toString());
		assertEquals(View.GONE, ime.templatesPanel.getVisibility());

		menu(R.id.kbMenuTemplates);
		// Shift then "zo" types "Zo", which matches no template, so the add button shows; saving
		// puts the quoted text into the "templates" preference, and the list then holds that one
		// match.
		TestSupport.tapKey(ime, Keyboard.KEYCODE_SHIFT);
		TestSupport.tapKey(ime, 'z');
		TestSupport.tapKey(ime, 'o');
		TestSupport.settleThreads();
		assertEquals(View.VISIBLE, ime.addTemplate.getVisibility());
		ime.addTemplate.performClick();
		TestSupport.settleThreads();
		assertTrue(prefs.getString("templates", "").contains("\"Zo\""));
		assertEquals(1, ime.templateList.getAdapter().getCount());

		menu(R.id.kbMenuAbc);
		assertEquals(View.GONE, ime.templatesPanel.getVisibility());
	}

	@Test
	public void withNoTemplatesWhatIsTypedCanBeSaved() throws Exception {
		// commit writes synchronously, so the keyboard restarted on the next line reads the empty
		// list rather than the four templates.
		prefs.edit().putString("templates", "[]").commit();
		ime = TestSupport.startKeyboard(field);
		menu(R.id.kbMenuTemplates);
		TestSupport.tapKey(ime, 'o');
		TestSupport.settleThreads();
		assertEquals(0, ime.templateList.getAdapter().getCount());
		assertEquals(View.VISIBLE, ime.addTemplate.getVisibility());
	}

	@Test
	public void theLayoutPickerSwitchesAmongFiveKeyboards() {
		menu(R.id.kbMenuLayouts);
		// Five layouts: item 1 starts with the digits row, item 3 has 16 keys, item 4 starts with
		// arrows, and item 0 returns to the letters; items 3 and 4 are tapped only after dragging
		// the strip to its end.
		assertEquals(5, ime.strip.getAdapter().getCount());
		tapStrip(ime.strip, 1);
		assertTrue(keyLabels().startsWith("1234567890"));
		dragStripToItsEnd(ime.strip);
		tapStrip(ime.strip, 3);
		assertEquals(16, ime.keyboard.getKeys().size());
		dragStripToItsEnd(ime.strip);
		tapStrip(ime.strip, 4);
		assertTrue(keyLabels().startsWith("←↑→↓"));
		tapStrip(ime.strip, 0);
		assertTrue(keyLabels().startsWith("qwerty"));
	}

	@Test
	public void theLanguageListSwitchesTheLettersAndKeepsTheChoice() {
		// Entries in langueges take the form name.index; replacing entry 1 makes the list's second
		// row Russian with index 31.
		KeypadGreenUtils.langueges.set(1, "Russian.31");
		menu(R.id.kbMenuLangs);
		assertEquals(View.VISIBLE, ime.langList.getVisibility());
		ime.langList.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, ime.keys.getVisibility());
		assertTrue(keyLabels().startsWith("йцукен"));
		// Re-reading the static settings from storage shows that the choice was saved, not just
		// applied to the running keyboard.
		KeypadGreenUtils.setStaticVariables(app);
		assertEquals("Russian", KeypadGreenUtils.selectLangName);
		assertEquals(31, KeypadGreenUtils.CurrentLang);
	}

	@Test
	public void menuShortcutsAndSearch() throws Exception {
		ime.menu.performClick();
		TestSupport.settle();
		TestSupport.screenshot(field, ime, "keyboard_menu");
		// Each row: menu item id, the activity it must start, and the boolean extra that must be
		// true in that intent.
		Object[][] items = { { R.id.kbMenuThemes, ListThemeActivityGreen.class, "fromKbd" },
				{ R.id.kbMenuFonts, FontLoadActivity.class, "fontflg" },
				{ R.id.kbMenuSettings, SettingKeyboardActivity.class, "backflg" } };
		for (Object[] item : items) {
			menu((Integer) item[0]);
			// getNextStartedActivity removes the intent it returns, so each iteration sees the one
			// its own click started.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
			assertTrue(started.getBooleanExtra((String) item[2], false));
		}

		// While the search screen is open, keys go to its editText1 and not to the field; Done
		// finishes it and clears isSearchOpen.
		ime.search.performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity search = Robolectric.buildActivity(SearchGoogleActivityGreen.class, started).setup().get();
		TestSupport.tapKey(ime, 'g');
		TestSupport.tapKey(ime, 'o');
		assertEquals("Go", ((EditText) search.findViewById(R.id.editText1)).getText().toString());
		assertEquals("", field.getText().toString());
		search.findViewById(R.id.DoneBtn).performClick();
		assertTrue(search.isFinishing());
		assertFalse(KeypadGreenUtils.isSearchOpen);
	}
}
