/*
 * A started background service that polls every two seconds, on its own Timer, for this app's
 * input method being both enabled and the default. The first time both checks pass,
 * PhotoNotification posts a notification that opens ImagesActivity and arms a daily RTC_WAKEUP
 * alarm that restarts this service. It also saves the next due time and a flag in the theme
 * preferences, then stops the service and its timer. The two checks repeat the ones in the setup
 * screen.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class ShowPhotoNotification extends Service {
	/**
	 * Runs timerTask on its own thread. It is cancelled in onDestroy and right after a
	 * notification is posted.
	 */
	private Timer mTimer;

	@Override
	public void onCreate() {
		super.onCreate();

		mTimer = new Timer();

		// Fixed-delay schedule: the first run comes after 2000 ms, then each later run 2000 ms
		// after the previous one.
		mTimer.schedule(timerTask, 2000, 2000);
	}

	@Override
	public void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so clients can only start the service.
		return null;
	}

	/**
	 * Runs on the Timer thread, not the main thread.
	 */
	TimerTask timerTask = new TimerTask() {

		@Override
		public void run() {
			PhotoNotification();
			Log.e("Log", "Running");
		}
	};
	private static final String TAG = "ShowNotification";

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void PhotoNotification() {

		// Until both checks pass, a tick does nothing and polling continues.
		if (KeyboardIsEnabled() && KeyboardIsSet()) {

			Intent mainIntent = new Intent(this, ImagesActivity.class);
			mainIntent.putExtra("NotificationFlg", true);

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// FLAG_UPDATE_CURRENT keeps any existing pending intent for ImagesActivity but
			// replaces its extras, so NotificationFlg is always present. DEFAULT_ALL adds the
			// default sound, vibration and lights.
			Notification noti = new NotificationCompat.Builder(this)

					.setAutoCancel(true)
					.setContentIntent(
							PendingIntent.getActivity(this, 0, mainIntent,
									PendingIntent.FLAG_UPDATE_CURRENT))
					.setContentTitle(getResources().getString(R.string.app_name))
					.setContentText(
							getResources().getString(
									R.string.photosetNotificationText))
					.setDefaults(Notification.DEFAULT_ALL)
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker(getResources().getString(R.string.app_name))
					.setWhen(System.currentTimeMillis()).build();

			notificationManager.notify(KeypadGreenUtils.Noti_ID, noti);

			Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			v.vibrate(400);

			Intent notificationIntent = new Intent(getApplicationContext(),
					ShowPhotoNotification.class);

			// AlarmManager.cancel matches alarms by intent, so the cancel below removes any alarm
			// set on an earlier run before the new one is armed.
			PendingIntent contentIntent = PendingIntent.getService(
					getApplicationContext(), 0, notificationIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			SharedPreferences prefs = this.getSharedPreferences(
					KeypadGreenUtils.THEME_PREFS, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();

			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.cancel(contentIntent);
			KeypadGreenUtils.iferaseNoficationThenCallMilliSecond = System
					.currentTimeMillis()
					+ KeypadGreenUtils.onDayMilisecond;
			// First firing is onDayMilisecond from now, then once a day.
			am.setRepeating(AlarmManager.RTC_WAKEUP,
					KeypadGreenUtils.iferaseNoficationThenCallMilliSecond,
					AlarmManager.INTERVAL_DAY, contentIntent);

			// The same due time goes under tomorrowMili, but from a second clock read, so it can
			// trail the alarm time by a few milliseconds.
			edit.putLong("tomorrowMili",
					System.currentTimeMillis()
							+ KeypadGreenUtils.onDayMilisecond);
			Log.d("main", "millisecond"
					+ (System.currentTimeMillis() + KeypadGreenUtils.onDayMilisecond));

			edit.putBoolean("fiveMinNoti", true);
			if (KeypadGreenUtils.isUpHoneycomb) {
				edit.apply();

			}
			edit.commit();

			KeypadGreenUtils.setStaticVariables(getApplicationContext());

			// stopService ends the service, and its onDestroy cancels mTimer. The direct cancel
			// also stops the timer inside this tick.
			stopService(new Intent(getApplicationContext(),
					ShowPhotoNotification.class));
			mTimer.cancel();
			Log.i(TAG, "Notification created");
		}

	}

	/**
	 * Cancels any alarm whose intent targets this service, including the daily one armed in
	 * PhotoNotification, because matching ignores the PendingIntent flags.
	 */
	public void unsetAlarm() {

		Intent myIntent = new Intent(getApplicationContext(),
				ShowPhotoNotification.class);
		PendingIntent pendingIntent = PendingIntent.getService(
				getApplicationContext(), 0, myIntent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);

		Log.v("StopAlaram", "cancelling notification");

	}

	private boolean KeyboardIsEnabled() {

		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		String list = im.getEnabledInputMethodList().toString();
		// Same substring match as the setup screen, so any enabled entry whose text holds the
		// package name counts.
		return list.contains(this.getApplicationContext().getPackageName());
	}

	private boolean KeyboardIsSet() {
		String id = Settings.Secure.getString(getApplicationContext()
				.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		// A null setting stays null, and equals with null gives false.
		ComponentName defaultInputMethod = id == null ? null : ComponentName
				.unflattenFromString(id);
		ComponentName myInputMethod = new ComponentName(
				getApplicationContext(), SimpleGreenIME.class);

		if (myInputMethod.equals(defaultInputMethod)) {
			return true;
		}
		return false;

	}

}
