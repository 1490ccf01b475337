/*
 * Runs a short setup pass for the keyboard's shared static state and then closes itself without
 * setting any content view. onCreate stores itself in act and refreshes KeypadGreenUtils. It then
 * marks isFromBoot from the theme preferences and schedules the photo notification alarm. Next it
 * collects suggestion words from contacts and the user dictionary, and starts a background load of
 * the selected language's dictionary file. Each step reads or writes static fields of
 * KeypadGreenUtils, so the order of the calls decides what later steps see. Failures while
 * collecting words or locating the dictionary are caught and skipped, and finish() still runs.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.text.format.DateUtils;
import android.util.Log;

import com.asynctasks.DictionaryLoadingGreen;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.Calendar;

public class StartBootKeypadActivityGreen extends Activity {

	/**
	 * Holds the most recently created instance; set in onCreate and not cleared in the shown
	 * lifecycle methods.
	 */
	public static StartBootKeypadActivityGreen act;

	@Override
	protected void onDestroy() {
		// Only a request to the VM to collect garbage before teardown; the runtime may ignore it.
		System.gc();
		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cleared on every launch, before the dictionary load below is started.
		KeypadGreenUtils.dictionaryisLoad=false;
		act=StartBootKeypadActivityGreen.this;
		// Runs before NotificationSet and the dictionary lookup, which then read KeypadGreenUtils
		// fields such as isPhotoSet, selectedLang and rootPath.
		KeypadGreenUtils.setStaticVariables(StartBootKeypadActivityGreen.this);

		SharedPreferences keypadThemeSharedPreferance;
		keypadThemeSharedPreferance = getSharedPreferences(KeypadGreenUtils.THEME_PREFS,MODE_PRIVATE);
		// Only a stored true changes isFromBoot; a false or missing key leaves whatever value the
		// field already held.
		if (keypadThemeSharedPreferance.getBoolean("isSelectedAll", false)) {
			KeypadGreenUtils.isFromBoot=true;
		}

		NotificationSet();

		// Any other exception from word collection through starting the load lands in the empty
		// catch below, and the activity still finishes.
		try {
			getMobileData();
			try { 
				String name = KeypadGreenUtils.langueges.get(KeypadGreenUtils.selectedLang);
				String cutname = "";

				// Keeps the text before the first "(" or, failing that, before the first ".":
				// "English(US)" gives "English" and "French.zip" gives "French", giving
				// rootPath/dictionaries/French.txt. With neither character, indexOf returns -1,
				// substring throws and the outer catch skips the load.
				if (name.contains("(")){
					cutname = name.substring(0, name.indexOf("(", 0));
				}else{
					cutname = name.substring(0, name.indexOf(".", 0));
				}

				File f = new File(KeypadGreenUtils.rootPath + "/dictionaries/" + cutname + ".txt");
				Log.d("main", "file exist? "+ f.exists() + "  FilePAth: " + f.getAbsolutePath());
				// When the file is missing, no load is started.
				if (f.exists()){
					// From Honeycomb on, the thread pool lets the task run alongside other
					// AsyncTasks instead of queuing on the serial default executor; the
					// application context is passed because this activity finishes right after
					// starting it.
					if(KeypadGreenUtils.isUpHoneycomb){
						DictionaryLoadingGreen dicload = new DictionaryLoadingGreen(getApplicationContext());
						dicload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,f);
					}else{
						new DictionaryLoadingGreen(getApplicationContext()).execute(f);
					}
				}
			} catch (NumberFormatException e) {
				Log.d("main", "Numberformat exception");
			}
		} catch (Exception e) {
		}

		// Closes the activity inside the same onCreate; the scheduled alarm and the started load
		// carry on without it.
		finish();	
	}

	/**
	 * Adds words to KeypadGreenUtils.SuggestionWords from two sources in turn: each contact
	 * display name, then each user dictionary word. Entries containing a space are split on single
	 * spaces, so "New York" adds "New" and "York". A piece is added only if the collection does
	 * not already contain it. Each source has its own try, so an exception while reading contacts
	 * still lets the dictionary pass run.
	 */
	public void getMobileData() {
		try {
			ContentResolver cr = getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
					null, null, null);

			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					String name = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					// split(" ") keeps empty pieces, so a double space gives an empty string,
					// which is added once like any other piece.
					if (name.contains(" ")) {
						String[] splitdata = name.split(" ");
						for (int i = 0; i < splitdata.length; i++) {
							if (!KeypadGreenUtils.SuggestionWords.contains(splitdata[i])) {
								KeypadGreenUtils.SuggestionWords.add(splitdata[i]);

							}
						}
					} else {
						if (!KeypadGreenUtils.SuggestionWords.contains(name)) {
							KeypadGreenUtils.SuggestionWords.add(name);

						}
					}
				}
			}
			cur.close();
		} catch (Exception e) {
		}
		try {
			// Fetches all the words via the UserDictionary Provider
			Uri dic = UserDictionary.Words.CONTENT_URI;
			Cursor cursor = getContentResolver().query(dic, null, null, null,
					null);
			// No getCount check here; an empty cursor simply skips the loop.
			while (cursor.moveToNext()) {
				String word = cursor
						.getString(cursor
								.getColumnIndex(UserDictionary.Words.WORD));
				if (word.contains(" ")) {
					String[] splitdata = word.split(" ");
					for (int i = 0; i < splitdata.length; i++) {
						if (!KeypadGreenUtils.SuggestionWords.contains(splitdata[i])) {
							KeypadGreenUtils.SuggestionWords.add(splitdata[i]);

						}
					}
				} else {
					if (!KeypadGreenUtils.SuggestionWords.contains(word)) {
						KeypadGreenUtils.SuggestionWords.add(word);

					}
				}
			}
			cursor.close();
		} catch (Exception e) {
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Zero for both animation resources turns off the transition, so this short-lived screen
		// opens and closes without animating.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
	}

	/**
	 * Sets up the Universal Image Loader singleton: worker threads run at priority NORM_PRIORITY -
	 * 2 (3). The memory cache keeps one size per image. Disc cache files are named by MD5 hash.
	 * Queued tasks run newest first (LIFO).
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);

	}

	/**
	 * Schedules a daily repeating alarm that starts the ShowPhotoNotification service, only when a
	 * portrait or a landscape photo is set. fiveminNofication picks the first trigger time: a
	 * stored millisecond time, or a fixed time of day on a date seven days on. Each branch clears
	 * isComeFromBootingActivity. Each branch also cancels the alarm for the same request code and
	 * intent before setting it again, so repeated calls leave a single alarm.
	 */
	private void NotificationSet() {
		Log.v("SetAlaram", "Set notification");

		if(KeypadGreenUtils.isPhotoSet||KeypadGreenUtils.isLandScapePhotoSet){
			if(KeypadGreenUtils.fiveminNofication){
				KeypadGreenUtils.isComeFromBootingActivity=false;
				Log.v("FiveMin", "Set notification");
				Intent notificationIntent = new Intent(getApplicationContext(), ShowPhotoNotification.class);
				// FLAG_CANCEL_CURRENT drops any existing matching PendingIntent and creates a new
				// one.
				PendingIntent contentIntent = PendingIntent.getService(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				am.cancel(contentIntent);
				// First trigger is the stored time; it then repeats once per day.
				am.setRepeating(AlarmManager.RTC_WAKEUP,KeypadGreenUtils.iferaseNoficationThenCallMilliSecond,DateUtils.DAY_IN_MILLIS,contentIntent);

			}else{
				Log.v("SevenDay", "Set notification");
				KeypadGreenUtils.isComeFromBootingActivity=false;
				Intent notificationIntent = new Intent(getApplicationContext(), ShowPhotoNotification.class);
				PendingIntent contentIntent = PendingIntent.getService(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				am.cancel(contentIntent);
				// The base time plus sevendayMillisecond picks the date, then hour, minute and
				// second are overwritten. A sum landing at 14:33:10 with a stored 9:00:00 gives
				// 09:00:00 that day; milliseconds are kept from the sum.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(KeypadGreenUtils.afterthisdayShowNotificationForPotrait + KeypadGreenUtils.sevendayMillisecond);
				calendar.set(Calendar.HOUR_OF_DAY, KeypadGreenUtils.HourNotification);
				calendar.set(Calendar.MINUTE, KeypadGreenUtils.MinuteNotification);
				calendar.set(Calendar.SECOND, KeypadGreenUtils.SecondNotification);

				am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),DateUtils.DAY_IN_MILLIS, contentIntent);
			}
		}
	}}
