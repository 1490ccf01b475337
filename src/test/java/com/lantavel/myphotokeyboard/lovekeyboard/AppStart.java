package com.lantavel.myphotokeyboard.lovekeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Starts the app as Android would: the launcher's SplashScreenActivity, which opens StartActivity.
 * Only the system's part is played (the keyboard enabled and chosen in the input settings).
 * Writes target/screens/home.png.  Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestSupport.setKeyboard(true, true);
		TestSupport.runTasksInline();
		// Using the launcher's own intent means the manifest's launcher entry decides the first
		// screen.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
		TestSupport.screenshot(splash, "splash");
		// Main-looper time lets the splash's delayed step run, after which the started intent is
		// recorded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Robolectric only records started intents, so the next activity is built from that intent
		// by hand.
		Activity home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
		TestSupport.settle();
		System.out.println("Home screen: " + TestSupport.screenshot(home, "home").getAbsolutePath());
	}
}
