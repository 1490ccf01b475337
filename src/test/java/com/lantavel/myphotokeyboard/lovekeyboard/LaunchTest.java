/*
 * Robolectric tests that start the app from the launcher intent, going through the splash screen
 * to the home screen, and then check what the first run leaves on disk, in preferences and in
 * static state, and where each home control leads. Each test reads started intents from a shadow's
 * queue. Each getNextStartedActivity call removes one intent, so every click must be followed by
 * exactly one read, in the same order.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.online.ListThemeActivityGreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The first launch and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * Application context, set in setUp; used to find the files dir, assets, preferences and
	 * package name.
	 */
	Context app;

	@Before
	public void setUp() {
		// Clears static state held by the test JVM before anything reads it, so each test begins
		// as a fresh process would.
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		// The keyboard is both enabled and chosen as default, so the first test can expect the
		// home screen to stay open and start nothing else.
		TestSupport.setKeyboard(true, true);
		// Background tasks run at once on the calling thread, so the first-run work is finished
		// when launchApp's settle delivers its results.
		TestSupport.runTasksInline();
	}

	@Test
	public void firstRunPreparesTheAppAndEndsOnTheHomeScreen() throws Exception {
		// launchApp asserts that the splash screen starts StartActivity within one second of
		// looper time, then returns the home activity built from that intent.
		StartActivity home = TestSupport.launchApp();
		assertFalse(home.isFinishing());
		// A null here means the home screen started no other screen on creation.
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		File dir = new File(app.getFilesDir(), "dictionaries");
		// Each dictionary asset is copied byte for byte: for example, assets english.txt must
		// equal files/dictionaries/English.txt.
		for (String name : new String[] { "English", "Hindi", "Spanish", "Arabic" }) {
			byte[] asset = app.getAssets().open(name.toLowerCase() + ".txt").readAllBytes();
			assertTrue(java.util.Arrays.equals(asset, Files.readAllBytes(new File(dir, name + ".txt").toPath())));
		}
		assertTrue(new File(KeypadGreenUtils.SDPATH).isDirectory());
		assertTrue(new File(app.getFilesDir(), "keyboard_image.png").length() > 0);
		assertTrue(KeypadGreenUtils.dictionaryisLoad);
		assertTrue(KeypadGreenUtils.SuggestionWords.contains("hello"));

		SharedPreferences prefs = app.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, Context.MODE_PRIVATE);
		// The default true is the opposite of what is expected, so a missing key fails too: the
		// first run must have stored false.
		assertFalse(prefs.getBoolean("isFirst", true));
		assertEquals("0beauty_girl/beauty_girl 1.png", prefs.getString("selectedTheme", null));
		assertEquals(Color.WHITE, prefs.getInt("textColorCode", 0));
		assertTrue(prefs.getString("FancyList", "").length() > 0);
		// The stored font list must be a JSON-like array whose first entry is "Abc".
		assertTrue(prefs.getString("FancyFontList", "").startsWith("[\"Abc\""));
	}

	@Test
	public void homeTilesOpenTheirScreens() {
		StartActivity home = TestSupport.launchApp();
		ShadowActivity shadow = shadowOf(home);
		// Pairs each tile's view id with the activity class it must open; the casts below depend
		// on this order of view id, then class.
		Object[][] tiles = { { R.id.ThemeLay, ListThemeActivityGreen.class }, { R.id.ImageLay, ImagesActivity.class },
				{ R.id.FontLay, FontLoadActivity.class }, { R.id.LangLay, LangaugeActivity.class },
				{ R.id.DictionaryLay, DictionaryActivity.class }, { R.id.SettingLay, SettingKeyboardActivity.class } };
		for (Object[] tile : tiles) {
			home.findViewById((Integer) tile[0]).performClick();
			// Pops the intent that this tile's click started, leaving the queue empty for the next
			// tile.
			Intent started = shadow.getNextStartedActivity();
			assertEquals(((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
		}

		home.findViewById(R.id.TellFriednLay).performClick();
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real share intent, which is an ACTION_SEND whose text holds the
		// package name.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));

		// The rate tile must open the store page through a market URI with this package's id.
		home.findViewById(R.id.rateusLay).performClick();
		assertEquals("market://details?id=" + app.getPackageName(),
				shadow.getNextStartedActivity().getDataString());
	}

	@Test
	public void popupMenuSharesRatesAndOpensMoreApps() {
		StartActivity home = TestSupport.launchApp();
		home.findViewById(R.id.btnkeyboardSetting).performClick();
		assertTrue(home.pwindow.isShowing());
		View menu = home.pwindow.getContentView();
		menu.findViewById(R.id.llSetting).performClick();
		// The popup's starts are read from the application's shadow, not the activity's.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
		// Choosing an item closes the popup, which is why each later item first reopens it with
		// the settings button.
		assertFalse(home.pwindow.isShowing());

		home.findViewById(R.id.btnkeyboardSetting).performClick();
		home.pwindow.getContentView().findViewById(R.id.llRate).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString()
				.endsWith("id=" + app.getPackageName()));

		home.findViewById(R.id.btnkeyboardSetting).performClick();
		home.pwindow.getContentView().findViewById(R.id.llMore).performClick();
		// The more-apps item is checked only for starting some intent.
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
