/*
 * Robolectric tests of the start-up loader activity and the photo reminder service. Booting writes
 * a word file and runs the loader, which must finish itself after loading the selected language's
 * words into SuggestionWords. When a photo is set, it also schedules a repeating daily alarm. The
 * alarm's saved intent starts ShowPhotoNotification. Its PhotoNotification posts a notification
 * only when the keyboard is both enabled and default, and only then moves the alarm to the next
 * day.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Calendar;

/** The start-up loader sets the photo reminder's alarm and loads the words; the alarm's service posts the reminder. */
@RunWith(RobolectricTestRunner.class)
public class PhotoReminderTest {
	/**
	 * Instance fields are built with each test instance, inside the test's Robolectric
	 * application.
	 */
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = app.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, Context.MODE_PRIVATE);
	ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/**
	 * Writes the words, one per line, as files/dictionaries/<lang>.txt, then runs the loader and
	 * delivers its results.
	 */
	private void boot(String lang, String words) throws Exception {
		File dir = new File(app.getFilesDir(), "dictionaries");
		dir.mkdirs();
		FileWriter w = new FileWriter(new File(dir, lang + ".txt"));
		w.write(words);
		w.close();
		// With tasks inline, the word loading ends during the loader's setup, before the finishing
		// check.
		TestSupport.runTasksInline();
		assertTrue(Robolectric.buildActivity(StartBootKeypadActivityGreen.class).setup().get().isFinishing());
		TestSupport.settle();
	}

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void bootSetsAlarmAndTheAlarmPostsTheReminder() throws Exception {
		long t0 = System.currentTimeMillis();
		// SelectLang 1 picks the second entry, "English(AZERTY).1"; the test expects that to load
		// English.txt. CurrentMiliSeconds t0 is the base time for the first alarm.
		prefs.edit().putBoolean("isPhotoSet", true).putLong("CurrentMiliSeconds", t0)
				.putString("SelectedLanguages", "[\"Arabic.3\",\"English(AZERTY).1\"]").putInt("SelectLang", 1).commit();
		boot("English", "hello\nworld\n");
		assertEquals(Arrays.asList("hello", "world"), KeypadGreenUtils.SuggestionWords);
		ScheduledAlarm a = alarms.peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(a.triggerAtTime);
		// The first alarm must fall more than six days after the stored time, at the hour given by
		// HourNotification.
		assertTrue(a.triggerAtTime > t0 + 6 * DateUtils.DAY_IN_MILLIS);
		assertEquals(KeypadGreenUtils.HourNotification, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(DateUtils.DAY_IN_MILLIS, a.interval);

		// The alarm's PendingIntent keeps the service intent, which is used here to start the
		// service as the alarm would.
		Intent fired = shadowOf(a.operation).getSavedIntent();
		ShowPhotoNotification svc = Robolectric.buildService(ShowPhotoNotification.class, fired).create().startCommand(0, 1).get();
		// The timer is cancelled so only the direct PhotoNotification calls below act.
		svc.timerTask.cancel();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Enabled but not default, then default but not enabled: neither posts a notification, and
		// neither changes the alarm.
		boolean[][] states = { { false, true }, { true, false } };
		for (boolean[] s : states) {
			TestSupport.setKeyboard(s[0], s[1]);
			svc.PhotoNotification();
			assertNull(shadowOf(nm).getNotification(KeypadGreenUtils.Noti_ID));
			assertEquals(a.triggerAtTime, alarms.peekNextScheduledAlarm().triggerAtTime);
		}

		// With the keyboard enabled and default, the reminder is posted and rescheduled.
		TestSupport.setKeyboard(true, true);
		long t1 = System.currentTimeMillis();
		svc.PhotoNotification();
		Notification n = shadowOf(nm).getNotification(KeypadGreenUtils.Noti_ID);
		// Tapping the notification opens ImagesActivity with NotificationFlg set.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ImagesActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("NotificationFlg", false));
		// Still one alarm, so rescheduling replaces the old alarm rather than adding one.
		assertEquals(1, alarms.getScheduledAlarms().size());
		a = alarms.peekNextScheduledAlarm();
		// The next trigger is at least one day after this post, and it still repeats daily.
		assertTrue(a.triggerAtTime >= t1 + DateUtils.DAY_IN_MILLIS);
		assertEquals(DateUtils.DAY_IN_MILLIS, a.interval);
		assertTrue(prefs.getBoolean("fiveMinNoti", false));
		// After posting, the service stops itself.
		assertEquals(ShowPhotoNotification.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// A later boot must schedule at the stored tomorrowMili time instead of recomputing the
		// first-week delay.
		boot("English", "hello\n");
		assertEquals(prefs.getLong("tomorrowMili", 0), alarms.peekNextScheduledAlarm().triggerAtTime);
		assertEquals(DateUtils.DAY_IN_MILLIS, alarms.peekNextScheduledAlarm().interval);
	}

	@Test
	public void withoutPhotoBootLoadsWordsButSetsNoAlarm() throws Exception {
		// isPhotoSet is absent here. SelectLang 1 picks "Arabic.3", so Arabic.txt is the file
		// loaded.
		prefs.edit().putString("SelectedLanguages", "[\"English.0\",\"Arabic.3\"]").putInt("SelectLang", 1).commit();
		boot("Arabic", "salam\n");
		assertEquals(Arrays.asList("salam"), KeypadGreenUtils.SuggestionWords);
		// Without a photo, words still load, but no alarm is scheduled.
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
