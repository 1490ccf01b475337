/*
 * Guides the user through enabling this app's input method and then making it the default.
 * KeyboardIsEnabled looks for the package name in the enabled input method list. KeyboardIsSet
 * compares the default input method setting with the SimpleGreenIME component. onCreate and
 * onWindowFocusChanged turn those checks into button states, and once both hold the screen
 * finishes with RESULT_OK. The enable button opens system settings and starts a polling
 * InputMethodChangedTask on the shared KeypadGreenUtils.timer. When the screen stops while the
 * keyboard is enabled but not the default, a notification prompts the user.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

/**
 * 
 * Setup Keyboard Activity
 */

public class SetupKeyboardActivity extends Activity {
	/**
	 * A cancelled TimerTask cannot be scheduled again, so a fresh instance is built each time
	 * polling restarts.
	 */
	InputMethodChangedTask imchange;
	AdRequestHandler adhandler;
	ImageButton btnEnableKeyboard, btnSwitchKeyboard;
	/**
	 * Cached check results; onStop reads them to choose between notifying and clearing the
	 * notification.
	 */
	boolean isKeyboardEnabled, isKeyboardSet;
TextView txtenable,txtswitch,tex2,tex3;
	@Override
	protected void onDestroy() {
		try {

			if (imchange != null) {

				imchange.cancel();
			}

		} catch (Exception e) {

		}
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_set_keypad_keyboard_green);
		// Built here so later cancel calls have a task; nothing in this class schedules it until
		// the enable button is pressed.
		imchange = new InputMethodChangedTask(getApplicationContext(), true);
		btnEnableKeyboard = (ImageButton) findViewById(R.id.btnEnableKeyboard);
		btnSwitchKeyboard = (ImageButton) findViewById(R.id.btnSetKeyboard);
		tex2 = (TextView)findViewById(R.id.textView2);
		tex3 = (TextView)findViewById(R.id.textView3);
		txtenable = (TextView)findViewById(R.id.txt_enable);
		txtswitch = (TextView)findViewById(R.id.txt_switch);
		ApplyFont();
		isKeyboardEnabled = KeyboardIsEnabled();
		isKeyboardSet = KeyboardIsSet();
		// Text stays white in both branches; only the drawables differ. When enabled, the enable
		// button shows pressed and the switch button unpressed.
		if (isKeyboardEnabled) {
			txtenable.setTextColor(Color.WHITE);
			txtswitch.setTextColor(Color.WHITE);

			btnEnableKeyboard
					.setBackgroundResource(R.drawable.enablekeyboard_press);
			btnSwitchKeyboard
					.setBackgroundResource(R.drawable.switchkeyboard_unpress);

		} else {
			txtenable.setTextColor(Color.WHITE);
			txtswitch.setTextColor(Color.WHITE);
			
			
			btnEnableKeyboard
					.setBackgroundResource(R.drawable.enablekeyboard_unpress);
			btnSwitchKeyboard
					.setBackgroundResource(R.drawable.switchkeyboard_press);

		}
		// Enable stays clickable only until the keyboard is enabled. For the switch: enabled gives
		// false; not enabled gives isKeyboardSet. So enabled=false and set=false leave only enable
		// clickable.
		btnEnableKeyboard
				.setEnabled(!isKeyboardEnabled);
		if (isKeyboardEnabled) {

			btnSwitchKeyboard
					.setEnabled(!isKeyboardEnabled);
		} else {

			btnSwitchKeyboard
					.setEnabled(isKeyboardSet);
		}

		btnEnableKeyboard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
				startActivityForResult(i, 7);

				// start timer which check the status of keyboard
				KeypadGreenUtils.timer.purge();
				// The shared timer is replaced because a cancelled Timer rejects new tasks; purge
				// first drops cancelled tasks from its queue.
				KeypadGreenUtils.timer.cancel();
				KeypadGreenUtils.timer = null;
				KeypadGreenUtils.timer = new Timer();
				// The old task is cancelled so only one poll runs on the new timer.
				if (imchange != null) {
					imchange.cancel();
				}
				imchange = null;
				imchange = new InputMethodChangedTask(
						getApplicationContext(), true);
				// First run after 500 ms, then every 500 ms.
				KeypadGreenUtils.timer.scheduleAtFixedRate(imchange, 500, 500);

			}
		});
		btnSwitchKeyboard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The picker is where the user makes this keyboard the default.
				InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imeManager != null) {
					imeManager.showInputMethodPicker();
				} else {
					Toast.makeText(SetupKeyboardActivity.this,
							"Error", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

	}

	private void ApplyFont() {
		Typeface book = Typeface.createFromAsset(getAssets(),
				"book.otf");
		Typeface heavy = Typeface.createFromAsset(getAssets(),
				"heavy.otf");
		Typeface titlestyle = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");
		tex2.setTypeface(book);
		tex3.setTypeface(heavy);
		txtenable.setTypeface(titlestyle);
		txtswitch.setTypeface(titlestyle);
		
	
	}


	private boolean KeyboardIsEnabled() {

		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Substring match on the whole list's text, so any enabled entry whose description
		// contains the package name counts.
		String list = im.getEnabledInputMethodList().toString();
		return list.contains(this.getApplicationContext().getPackageName());
	}

	private boolean KeyboardIsSet() {

		// With no default input method the id is null; equals then compares against null and
		// gives false.
		String id = Settings.Secure.getString(getApplicationContext()
				.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);

		// unflattenFromString reads the package/class form stored in the setting.
		ComponentName defaultInputMethod = id == null ? null : ComponentName
				.unflattenFromString(id);
		ComponentName myInputMethod = new ComponentName(
				getApplicationContext(), SimpleGreenIME.class);

		if (myInputMethod.equals(defaultInputMethod)) {
			return true;
		}

		return false;

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus returns after the settings screen or picker closes, so the state is rechecked
		// here, not only in onCreate.
		isKeyboardEnabled = KeyboardIsEnabled();
		if (isKeyboardEnabled) {
			try {
				if (imchange != null) {
					// Polling stops once the keyboard is enabled.
					imchange.cancel();
				}

			} catch (Exception e) {

			}

		}

		if (isKeyboardEnabled) {
			txtenable.setTextColor(Color.WHITE);
			txtswitch.setTextColor(Color.WHITE);
			btnEnableKeyboard
					.setBackgroundResource(R.drawable.enablekeyboard_press);
			btnSwitchKeyboard
					.setBackgroundResource(R.drawable.switchkeyboard_unpress);

		} else {

			txtenable.setTextColor(Color.WHITE);
			txtswitch.setTextColor(Color.WHITE);
			btnEnableKeyboard
					.setBackgroundResource(R.drawable.enablekeyboard_unpress);
			btnSwitchKeyboard
					.setBackgroundResource(R.drawable.switchkeyboard_press);

		}
		isKeyboardSet = KeyboardIsSet();

		// Not enabled turns the enable button on. Enabled but not default turns enable off and
		// switch on. Both true finish the screen with RESULT_OK.
		if (!isKeyboardEnabled) {
			btnEnableKeyboard
					.setEnabled(!isKeyboardEnabled);

		} else if (!isKeyboardSet) {

			btnEnableKeyboard
					.setEnabled(!isKeyboardEnabled);
			btnSwitchKeyboard
					.setEnabled(!isKeyboardSet);
		} else {

			setResult(RESULT_OK);
			finish();
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public void onBackPressed() {
		try {
			if (imchange != null) {
				imchange.cancel();
			}

		} catch (Exception e) {

		}
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {

		adhandler = new AdRequestHandler(SetupKeyboardActivity.this);
		adhandler.show_banner();
		// cancel returns true only if it stopped pending runs; then the cancelled task is kept,
		// otherwise a fresh unscheduled one replaces it. Either way the task is not polling
		// afterwards.
		if (!imchange.cancel()) {

			imchange = new InputMethodChangedTask(getApplicationContext(),
					true);
		}

		super.onResume();
	}

	@Override
	protected void onStop() {
		try {
			KeypadGreenUtils.getCurrentProcess(getApplicationContext());
			// Uses the flags from the last focus change or onCreate. Both branches use
			// NOTIFICATION_ID, so a later stop clears the same notification this one posts.
			if (isKeyboardEnabled && !isKeyboardSet) {
				sendNotification();
			} else {
				NotificationManager nMgr = (NotificationManager) getApplicationContext()
						.getSystemService(Context.NOTIFICATION_SERVICE);
				nMgr.cancel(KeypadGreenUtils.NOTIFICATION_ID);
			}
		} catch (Exception e) {
		}
		super.onStop();
	}

	// Notification create to inform user to set keyboard

	public void sendNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher);
		Intent intent = new Intent(this.getApplicationContext(),
				SplashScreenActivity.class);
		// Request code 0 with no flags, so an existing matching PendingIntent is reused as it is.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		builder.setContentIntent(pendingIntent);
		builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_launcher));
		builder.setContentTitle("Set Input Method");
		builder.setContentText("you did not set input method of this keyboard");
		builder.setSubText("Tap to set it now.");
		// Auto-cancel removes the notification once it is tapped.
		builder.setAutoCancel(true);
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(KeypadGreenUtils.NOTIFICATION_ID,
				builder.build());
		Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// A 400 ms buzz accompanies the notification.
		v.vibrate(400);
	}

}
