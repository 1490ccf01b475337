/*
 * Lets the user crop the temporary image in ImagesActivity.mFileTemp into a keyboard background
 * for portrait or for landscape; the boolean extra "flg" picks landscape when true. onCreate fills
 * in default keyboard heights in KeypadGreenUtils, decodes the file and fixes the crop ratio. The
 * save button passes the cropped bitmap to SaveImageTask, which scales it and writes a PNG into
 * the app's files directory off the main thread. Back on the main thread, the task deletes the
 * temporary file and records the new state in static fields and shared preferences. It then
 * schedules the photo notification alarm and finishes with RESULT_OK.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.edmodo.cropper.CropImageView;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ImageCropActivity extends Activity implements View.OnClickListener {

	CropImageView civ;
	/**
	 * Decides which orientation's file, size and flags the save writes; set from the "flg" extra
	 * in onCreate.
	 */
	boolean ispotraitImage = true;
	SharedPreferences prefs;
	/**
	 * Editor opened in onCreate; onPostExecute and startImageAlarm both put values into it, and
	 * everything is saved together once at the end of the task.
	 */
	SharedPreferences.Editor edit;

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_image_crop_green);
		SharedPreferences prefs = getSharedPreferences(KeypadGreenUtils.THEME_PREFS,
				MODE_PRIVATE);
		edit = prefs.edit();
		// retrieve display dimensions
		WindowManager wm = (WindowManager) this.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		KeypadGreenUtils.w = dm.widthPixels;
		KeypadGreenUtils.h = dm.heightPixels;
		// Defaults apply only while the stored heights are still -1: a third of the screen height
		// for portrait and half the screen width for landscape, e.g. a 1080x1920 screen gives 640
		// and 540.
		int defaultKeyboardHeight = displayMetrics.heightPixels / 3;
		int defaultKeyboardHeightland = displayMetrics.widthPixels / 2;

		if (KeypadGreenUtils.DynamicKeyboardHeight == -1)
			KeypadGreenUtils.DynamicKeyboardHeight = defaultKeyboardHeight;
		if (KeypadGreenUtils.DynamicKeyboardHeightLandScape == -1)
			KeypadGreenUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;

		Bitmap imageBitmap = BitmapFactory
				.decodeFile(ImagesActivity.mFileTemp.getAbsolutePath());
		findViewById(R.id.BackButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		// getExtras() must return a bundle, so the launching intent has to carry extras; a missing
		// "flg" reads as false and gives portrait.
		if (getIntent().getExtras().getBoolean("flg")) {
			ispotraitImage = false;
		} else {
			ispotraitImage = true;
		}
		civ = (CropImageView) findViewById(R.id.imageView1);
		civ.setFixedAspectRatio(true);

		// The crop frame is locked to 10:7 for portrait and 10:4 for landscape.
		if (ispotraitImage)
			civ.setAspectRatio(10, 7);
		else
			civ.setAspectRatio(10, 4);
		civ.setImageBitmap(imageBitmap);

		findViewById(R.id.save_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.save_btn:
			// The crop is taken on the main thread before the task starts, so the background work
			// only touches this bitmap.
			SaveImageTask saveTask = new SaveImageTask(civ.getCroppedImage());
			if (KeypadGreenUtils.isUpHoneycomb)
				saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else {
				saveTask.execute();
			}
			break;
		default:
			break;
		}

	}

	class SaveImageTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;
		Bitmap bmp;

		public SaveImageTask(Bitmap bmp) {
			this.bmp = bmp;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ImageCropActivity.this, "Saving...",
					getResources().getColor(R.color.Dialog_title_bg_color));
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			KeypadGreenUtils.w = dm.widthPixels;
			KeypadGreenUtils.h = dm.heightPixels;
			File file = new File(getFilesDir().getAbsolutePath()
					+ "/keyboard_image.png");
			File landscapeImage = new File(getFilesDir().getAbsolutePath()
					+ "/keyboard_image_land.png");
			try {

				// Portrait output is stretched to screen width by the portrait keyboard height;
				// landscape uses h as its width, which is the long side while the screen is
				// portrait, e.g. 1920x540 on a 1080x1920 device.
				if (ispotraitImage) {
					try {
						// If scaling throws, bmp keeps the unscaled crop and that bitmap is what
						// gets written.
						bmp = Bitmap.createScaledBitmap(bmp, KeypadGreenUtils.w,
								KeypadGreenUtils.DynamicKeyboardHeight, false);
					} catch (Exception e) {
					}
					FileOutputStream out = new FileOutputStream(file);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				} else {

					try {
						bmp = Bitmap.createScaledBitmap(bmp, KeypadGreenUtils.h,
								KeypadGreenUtils.DynamicKeyboardHeightLandScape,
								false);
					} catch (Exception e) {
					}
					FileOutputStream out = new FileOutputStream(landscapeImage);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				}
				// Drops Picasso's cached copy of the portrait file so a later load reads it from
				// disk again.
				Picasso.with(getApplicationContext()).invalidate(file);

			} catch (IOException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (ImagesActivity.mFileTemp.exists()) {
				ImagesActivity.mFileTemp.delete();
			}
			// Setting a photo for an orientation clears that orientation's background-colour flag,
			// both in memory and in preferences.
			if (ispotraitImage) {
				KeypadGreenUtils.isPhotoSet = true;
				edit.putBoolean("isPhotoSet", true);
				KeypadGreenUtils.ispotraitbgcolorchange = false;
				edit.putBoolean("ispotraitbgcolorchange", false);
			} else {
				KeypadGreenUtils.isLandScapePhotoSet = true;
				edit.putBoolean("isLandScapePhotoSet", true);
				KeypadGreenUtils.islandscapebgcolorchange = false;
				edit.putBoolean("islandscapebgcolorchange", false);
			}
			// Runs before the preferences are saved so the CurrentMiliSeconds value it puts is
			// stored by the same apply or commit.
			startImageAlarm();
			if (KeypadGreenUtils.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}

			pd.dismiss();
			setResult(Activity.RESULT_OK);
			finish();
			super.onPostExecute(result);
		}
	}

	/**
	 * Schedules the ShowPhotoNotification service. Any earlier alarm with the same intent is
	 * cancelled first. A daily repeating wake-up alarm then starts sevendayMillisecond after now,
	 * with hour, minute and second replaced by the KeypadGreenUtils notification time.
	 */
	private void startImageAlarm() {
		Intent notificationIntent = new Intent(getApplicationContext(),
				ShowPhotoNotification.class);

		PendingIntent contentIntent = PendingIntent.getService(
				getApplicationContext(), 0, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(contentIntent);

		Calendar calendar = Calendar.getInstance();

		calendar.setTimeInMillis(System.currentTimeMillis()
				+ KeypadGreenUtils.sevendayMillisecond);
		edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());

		 calendar.set(Calendar.HOUR_OF_DAY, KeypadGreenUtils.HourNotification);
		 calendar.set(Calendar.MINUTE, KeypadGreenUtils.MinuteNotification);
		 calendar.set(Calendar.SECOND, KeypadGreenUtils.SecondNotification);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, contentIntent);
	}

}
