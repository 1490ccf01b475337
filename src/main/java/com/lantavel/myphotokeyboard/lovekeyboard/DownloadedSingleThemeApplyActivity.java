/*
 * Shows the first thumbnail of a downloaded theme pack under a formatted title, and applies that
 * pack as the keyboard theme when the apply button is tapped. onCreate derives the pack directory
 * from the "packName" extra and lists its themethumb folder through getImage. It then compares the
 * first thumbnail path with the stored "selectedTheme" to decide whether the pack is already
 * applied. onClick writes the theme keys through the shared prefs editor and builds a
 * KEYBOARD_THEME_CHANGED broadcast carrying the pack path and a text colour sampled from
 * theme0/colorcode.png. It sends the broadcast and finishes, but first asks the user when a custom
 * photo or background colour is active. The static acty field exposes the running instance, and
 * prefs, edit and gridArray are shared between onCreate and onClick.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.online.OnlineKeypadSubThemeImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DownloadedSingleThemeApplyActivity extends ActionBarActivity
		implements OnClickListener {

	/**
	 * Absolute paths of the pack's thumbnail files in listing order; only index 0 is displayed,
	 * compared with the stored theme and saved.
	 */
	ArrayList<String> gridArray = new ArrayList<String>();
	String path = null;
	Bitmap bm = null;
	SharedPreferences prefs;
	String[] names;
	Editor edit;
	/**
	 * isSelectedAll stays true only when the stored flag belongs to this same pack and no static
	 * theme is active; onClick resets it to false before it goes into the broadcast.
	 */
	boolean isSelectedAll, isFromItemClick;
	String packName;
	ImageView ivCheckBox, ivTheme;
	OnlineKeypadSubThemeImageLoader loader;

	ImageButton applyTheme;
	PopupWindow pwindow;
	TextView headerText;
	/**
	 * Set in onCreate to the instance being created, before the image loader is built with it.
	 */
	public static DownloadedSingleThemeApplyActivity acty;
	String[] arr = { "Tell Your Friend", "Rate Us" };
	int tmpPos;
	Typeface titlestyle1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_apply_single_theme_green);
		Typeface titlestyle = Typeface.createFromAsset(getAssets(),
				"book.otf");
		TextView title = (TextView) findViewById(R.id.keyboardstyletext);
		title.setTypeface(titlestyle);

		titlestyle1 = Typeface.createFromAsset(this.getAssets(),
				"AvenirLTStd-Medium.otf");
		// Requires a "packName" extra holding a path with at least one "/": a missing extra throws
		// on toString, and no slash makes substring(0, -1) throw. The path is cut to its parent,
		// so ".../love girl/thumb.png" becomes ".../love girl", the pack root used by getImage,
		// the loader and the colour file.
		packName = getIntent().getStringExtra("packName").toString();
		packName = packName.substring(0, packName.lastIndexOf("/"));

		findViewById(R.id.BackButton).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		final ImageButton btnPopup = (ImageButton) findViewById(R.id.btnkeyboardSetting);

		btnPopup.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), btnPopup);
			}
		});
		acty = this;
		loader = new OnlineKeypadSubThemeImageLoader(acty, packName);

		prefs = this.getSharedPreferences(KeypadGreenUtils.THEME_PREFS,
				Context.MODE_PRIVATE);
		edit = prefs.edit();

		// A stored select-all state is kept only if the stored folderName (default "0beauty_girl")
		// equals this pack's directory; otherwise it is dropped.
		isSelectedAll = prefs.getBoolean("isSelectedAll", false);
		String selectedFolderName = prefs.getString("folderName", "0beauty_girl");

		if (!isSelectedAll || !packName.equals(selectedFolderName)) {

			isSelectedAll = false;

		}
		if (KeypadGreenUtils.isStatic) {
			isSelectedAll = false;
		}
		try {
			// getImage catches its own errors and always returns a seven-slot array, so names is
			// non-null here; slots without a file hold null.
			names = getImage("themethumb");

		} catch (IOException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < names.length; i++)

		{
			gridArray.add(names[i]);

		}

		// A missing key yields an empty string, so the check below then shows the pack as not
		// applied.
		String selectedTheme = prefs.getString("selectedTheme", "");

		File file = new File(getFilesDir().getAbsolutePath()
				+ "/keyboard_image.png");
		// An image in the app's internal files directory is decoded at 32-bit ARGB quality into bm
		// when present; otherwise bm and path stay null.
		if (file.exists()) {

			path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			bm = BitmapFactory.decodeFile(path, options);
		}
		ivCheckBox = (ImageView) findViewById(R.id.iv_checkbox);
		ivTheme = (ImageView) findViewById(R.id.ivTheme);
		applyTheme = (ImageButton) findViewById(R.id.ApplyTheme);
		headerText = (TextView) findViewById(R.id.keyboardstyletext);

		// The "0" prefix puts the folder's first character at index 1 for upper-casing. With a
		// space, only the first letter and the letter after the last space are capitalised: "0love
		// girl" gives "Love Girl Theme", and "0roses" gives "Roses Theme". An empty name or one
		// ending in a space makes an index throw and falls back to "Keyboard Theme".
		String folderName = "0".concat(
				packName.substring(packName.lastIndexOf("/") + 1,
						packName.length()));
		try {
			if (folderName.contains(" ")) {
				headerText.setText(folderName.toUpperCase().subSequence(1, 2)
						+ folderName.substring(2, folderName.lastIndexOf(" "))
						+ " "
						+ folderName
								.substring(folderName.lastIndexOf(" ") + 1,
										folderName.lastIndexOf(" ") + 2)
								.toUpperCase()
						+ folderName.substring(
								folderName.lastIndexOf(" ") + 2,
								folderName.length()) + " Theme");
			} else
				headerText.setText(folderName.toUpperCase().subSequence(1, 2)
						+ folderName.substring(2, folderName.length())
						+ " Theme");
		} catch (Exception e) {
			headerText.setText("Keyboard Theme");
		}

		applyTheme.setOnClickListener(this);

		// The pack counts as applied when its first thumbnail path equals the stored
		// selectedTheme; the check mark then shows and apply is disabled, matching the state
		// onClick leaves.
		if (selectedTheme.equals(gridArray.get(0))) {
			ivCheckBox.setVisibility(View.VISIBLE);
			applyTheme.setEnabled(false);
			applyTheme.setClickable(false);

		} else {
			ivCheckBox.setVisibility(View.GONE);

		}

		loader.DisplayImage(gridArray.get(0), ivTheme);

	}

	/**
	 * Lists packName/folderName into a fixed array of seven absolute paths in File.listFiles
	 * order, which the platform does not sort. A missing folder leaves all seven null. An eighth
	 * file raises ArrayIndexOutOfBoundsException, which the catch absorbs, so the first seven are
	 * returned.
	 */
	private String[] getImage(String folderName) throws IOException {

		String[] files = new String[7];
		try {
			File thumb = new File(packName + "/" + folderName);

			if (thumb.exists() && thumb.isDirectory()) {

				int i = 0;
				for (File f : thumb.listFiles()) {
					files[i] = f.getAbsolutePath();
					i++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return files;

	}

	@Override
	public void onClick(View v) {
		// The button and check mark switch to the applied state at once, before the prefs and
		// broadcast work below.
		Toast.makeText(getApplicationContext(),
				"Successfully Applied This Theme.", Toast.LENGTH_LONG)
				.show();
		applyTheme.setEnabled(false);
		applyTheme.setClickable(false);
		ivCheckBox.setVisibility(View.VISIBLE);
		isSelectedAll = false;
		isFromItemClick = true;
		isFromItemClick = false;

		// Marks this pack as the applied online theme. Both packName and folderName store the pack
		// directory, and key and top-bar transparency go to 255 in prefs and in the static
		// KeypadGreenUtils copies. selectedTheme stores the thumbnail path that onCreate compares
		// on the next launch.
		edit.putBoolean("isColorCodeChange", false);
		edit.putBoolean("isSelectedAll", false);

		edit.putBoolean("staticTheme", false);
		edit.putString("packName", packName);
		edit.putString("folderName", packName);
		edit.putInt("KeyTrans", 255);
		KeypadGreenUtils.transparentKey = 255;
		edit.putInt("transparentTopbg", 255);
		KeypadGreenUtils.transparentTopbg = 255;
		edit.putString("selectedTheme", gridArray.get(0));
		// apply writes to disk asynchronously; commit, used otherwise, writes synchronously.
		if (KeypadGreenUtils.isUpHoneycomb) {
			edit.apply();
		} else {
			edit.commit();
		}

		// Receivers of this action get the pack directory under three keys and theme number 0,
		// matching KeypadGreenUtils.selectedOnlineThemeNo set at the end.
		final Intent it = new Intent("KEYBOARD_THEME_CHANGED");
		it.putExtra("isOnline", true);
		it.putExtra("isSelectAll", isSelectedAll);
		it.putExtra("onlineSelectedPackageName", packName);
		it.putExtra("packName", packName);
		it.putExtra("folderName", packName);

		it.putExtra("onlineSelectedThemeNo", 0);
		// The text colour is the centre pixel of theme0/colorcode.png, e.g. (50, 30) for a 100x60
		// image. If the file can't be decoded, decodeFile returns null, the resulting exception is
		// swallowed, and white is sent.
		int colors = Color.WHITE;
		try {
			Bitmap colorBim = BitmapFactory.decodeFile(packName + "/theme0/colorcode.png");

			int x = colorBim.getWidth() / 2;
			int y = colorBim.getHeight() / 2;
			colors = colorBim.getPixel(x, y);
		} catch (Exception e) {

		}
		it.putExtra("textColorCode", colors);
		// With a custom photo or background colour active, the broadcast and finish wait for the
		// user's answer. show() returns at once, so the last line of this method runs before
		// either button is pressed.
		if (KeypadGreenUtils.isPhotoSet
				|| KeypadGreenUtils.isLandScapePhotoSet
				|| KeypadGreenUtils.ispotraitbgcolorchange
				|| KeypadGreenUtils.islandscapebgcolorchange) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setMessage(R.string.Alert_string)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Yes clears every photo and background-colour flag in memory
									// and in prefs, and sets photochange true before broadcasting.
									KeypadGreenUtils.isPhotoSet = false;
									KeypadGreenUtils.isLandScapePhotoSet = false;
									edit.putBoolean("isPhotoSet", false);
									edit.putBoolean("isLandScapePhotoSet",
											false);
									edit.putBoolean("photochange", true);
									KeypadGreenUtils.ispotraitbgcolorchange = false;

									edit.putBoolean("ispotraitbgcolorchange",
											false);
									KeypadGreenUtils.islandscapebgcolorchange = false;

									edit.putBoolean("islandscapebgcolorchange",
											false);
									if (KeypadGreenUtils.isUpHoneycomb) {
										edit.apply();
									} else {
										edit.commit();
									}
									sendBroadcast(it);
									finish();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									// No keeps the custom flags and sets photochange false. If
									// neither photo is set, all three KeypadGreenUtils helpers
									// run; otherwise only the helper for the orientation without a
									// photo runs.
									edit.putBoolean("photochange", false);

									if (!KeypadGreenUtils.isPhotoSet
											&& !KeypadGreenUtils.isLandScapePhotoSet) {


										KeypadGreenUtils
												.setPhotoFromOnlineTheme(getApplicationContext());
									}
									if (!KeypadGreenUtils.isLandScapePhotoSet) {

										KeypadGreenUtils
												.setPhotoFromOnlineThemeLandscapeOnly(getApplicationContext());
									}
									if (!KeypadGreenUtils.isPhotoSet) {

										KeypadGreenUtils
												.setPhotoFromOnlineThemePortraitOnly(getApplicationContext());
									}
									if (KeypadGreenUtils.isUpHoneycomb) {
										edit.apply();
									} else {
										edit.commit();
									}
									sendBroadcast(it);
									finish();

								}
							}).show();

		} else {
			// Reaching this branch means no photo or background-colour flag was set. The writes
			// below persist those flags as false and set photochange before the broadcast.
			KeypadGreenUtils.ispotraitbgcolorchange = false;
			edit.putBoolean("ispotraitbgcolorchange", false);
			KeypadGreenUtils.islandscapebgcolorchange = false;
			edit.putBoolean("islandscapebgcolorchange", false);
			if (!KeypadGreenUtils.isPhotoSet
					&& !KeypadGreenUtils.isLandScapePhotoSet) {

				KeypadGreenUtils.isPhotoSet = false;
				KeypadGreenUtils.isLandScapePhotoSet = false;
				edit.putBoolean("isPhotoSet", false);
				edit.putBoolean("isLandScapePhotoSet", false);
			} else {
				if (!KeypadGreenUtils.isLandScapePhotoSet) {
					KeypadGreenUtils.isLandScapePhotoSet = false;
					edit.putBoolean("isLandScapePhotoSet", false);
				} else {
					KeypadGreenUtils.isPhotoSet = false;
					edit.putBoolean("isPhotoSet", false);
				}
			}
			edit.putBoolean("photochange", true);
			if (KeypadGreenUtils.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
			sendBroadcast(it);
			finish();
		}
		KeypadGreenUtils.selectedOnlineThemeNo = 0;

	}

	/**
	 * Builds a drop-down under btn from pop_window: the first row shares a store link through a
	 * chooser, the second opens the store page, and the third does nothing. Each call replaces
	 * pwindow with a new PopupWindow. The non-null background together with setOutsideTouchable
	 * lets a touch outside dismiss it.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton btn) {
		pwindow = new PopupWindow(DownloadedSingleThemeApplyActivity.this);
		pwindow.setBackgroundDrawable(new BitmapDrawable());
		View contentView = getLayoutInflater().inflate(R.layout.pop_window,
				null);
		TextView t1 = (TextView) contentView.findViewById(R.id.textView1);
		TextView t2 = (TextView) contentView.findViewById(R.id.textView2);
		TextView t3 = (TextView) contentView.findViewById(R.id.textView3);

		t1.setTypeface(titlestyle1);
		t2.setTypeface(titlestyle1);
		t3.setTypeface(titlestyle1);
		pwindow.setContentView(contentView);
		LinearLayout rlSetting = (LinearLayout) contentView
				.findViewById(R.id.llSetting);
		LinearLayout rlRate = (LinearLayout) contentView
				.findViewById(R.id.llRate);
		LinearLayout rlMore = (LinearLayout) contentView
				.findViewById(R.id.llMore);

		rlSetting.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(
						Intent.EXTRA_SUBJECT,
						getResources()
								.getString(R.string.app_name));
				// context is only read for its package name; the activity itself starts the
				// chooser, so no NEW_TASK flag is needed.
				String sAux = "\nLet me recommend you this application\n\n";
				sAux = sAux + "https://play.google.com/store/apps/details?id="
						+ context.getPackageName() + " \n\n";
				i.putExtra(Intent.EXTRA_TEXT, sAux);
				startActivity(Intent.createChooser(i, "Choose one"));
				pwindow.dismiss();
			}

		});
		rlRate.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Uri uri = Uri
						.parse("market://details?id="
								+ context.getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					// Without a store app, the web store page opens.
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ context.getPackageName())));
				}
				pwindow.dismiss();
			}

		});
		rlMore.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
			}

		});
		pwindow.setFocusable(true);
		pwindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pwindow.setOutsideTouchable(true);
		pwindow.showAsDropDown(btn, 0, 20);
	}

}
