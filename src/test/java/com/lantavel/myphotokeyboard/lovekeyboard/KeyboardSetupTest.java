/*
 * Robolectric tests of the path from StartActivity through SetupKeyboardActivity: StartActivity
 * starts setup for a result, and the test builds setup from that intent. It changes the keyboard's
 * enabled and default state with TestSupport.setKeyboard and makes setup re-check by sending it
 * window focus. It then checks which buttons are enabled, whether setup finishes, and what result
 * it returns. The Picker shadow stands in for the system's input method picker and records that it
 * was shown. The second test covers leaving setup: it checks the reminder notification and how
 * going back closes the app.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInputMethodManager;

/** StartActivity sends the user through SetupKeyboardActivity until the keyboard is enabled and the default. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = KeyboardSetupTest.Picker.class)
public class KeyboardSetupTest {

	/** The system's input method picker: notes that it was asked to show. */
	@Implements(InputMethodManager.class)
	public static class Picker extends ShadowInputMethodManager {
		/**
		 * Static, so the test can read it without the shadow instance; only set, never cleared
		 * here.
		 */
		static boolean shown;

		@Implementation
		protected void showInputMethodPicker() {
			shown = true;
		}
	}

	/**
	 * Consumes the next for-result start from StartActivity; the returned intent is used both to
	 * build setup and to feed its result back with receiveResult.
	 */
	private IntentForResult openedSetup(StartActivity home) {
		IntentForResult r = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(SetupKeyboardActivity.class.getName(), r.intent.getComponent().getClassName());
		return r;
	}

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void setupReturnsOkOnceEnabledAndDefault() throws Exception {
		TestSupport.setKeyboard(false, false);
		// no default input method yet
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, null);
		TestSupport.runTasksInline();
		StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
		IntentForResult r = openedSetup(home);
		ActivityController<SetupKeyboardActivity> c = Robolectric.buildActivity(SetupKeyboardActivity.class, r.intent).setup();
		SetupKeyboardActivity s = c.get();
		assertTrue(s.btnEnableKeyboard.isEnabled());
		assertFalse(s.btnSwitchKeyboard.isEnabled());
		TestSupport.screenshot(s, "setup_keyboard");

		// Clearing the started activities means the polling loop below can only see a start that
		// came after enabling.
		s.btnEnableKeyboard.performClick();
		assertEquals("android.settings.INPUT_METHOD_SETTINGS", shadowOf(s).getNextStartedActivityForResult().intent.getAction());
		shadowOf(s).clearNextStartedActivities();
		TestSupport.setKeyboard(true, false);
		Intent front = null;
		// Waits in real time, up to 50 × 100 ms = 5 s, for a start that brings setup back to the
		// front once the keyboard becomes enabled; the click itself does not start it.
		for (int i = 0; i < 50 && front == null; i++) {
			Thread.sleep(100);
			front = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(SetupKeyboardActivity.class.getName(), front.getComponent().getClassName());
		assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

		// Focus returning makes setup re-check: enabled but not the default switches the active
		// button and keeps setup open.
		c.windowFocusChanged(true);
		assertFalse(s.btnEnableKeyboard.isEnabled());
		assertTrue(s.btnSwitchKeyboard.isEnabled());
		assertFalse(s.isFinishing());
		s.btnSwitchKeyboard.performClick();
		assertTrue(Picker.shown);

		// Once the keyboard is also the default, the next focus change finishes setup with
		// RESULT_OK, and home stays open when it gets that result.
		TestSupport.setKeyboard(true, true);
		c.windowFocusChanged(true);
		assertTrue(s.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		shadowOf(home).receiveResult(r.intent, shadowOf(s).getResultCode(), null);
		assertFalse(home.isFinishing());
	}

	@Test
	public void leavingSetupRemindsOrClosesTheApp() throws Exception {
		TestSupport.setKeyboard(true, false);
		TestSupport.runTasksInline();
		StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
		IntentForResult r = openedSetup(home);
		ActivityController<SetupKeyboardActivity> c = Robolectric.buildActivity(SetupKeyboardActivity.class, r.intent).setup();
		// Stopping setup while the keyboard is enabled but not the default posts a reminder that
		// opens SplashScreenActivity.
		c.pause().stop();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(KeypadGreenUtils.NOTIFICATION_ID);
		assertNotNull(n);
		assertEquals(SplashScreenActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		TestSupport.setKeyboard(false, false);
		c = Robolectric.buildActivity(SetupKeyboardActivity.class, r.intent).setup();
		// With the keyboard not enabled, stopping setup leaves no notification under that id, not
		// even the one posted earlier.
		c.pause().stop();
		assertNull(shadowOf(nm).getNotification(KeypadGreenUtils.NOTIFICATION_ID));

		// Back from setup finishes it, and the result it sets makes home finish too.
		c.restart().resume();
		c.get().onBackPressed();
		assertTrue(c.get().isFinishing());
		shadowOf(home).receiveResult(r.intent, shadowOf(c.get()).getResultCode(), null);
		assertTrue(home.isFinishing());
	}
}
