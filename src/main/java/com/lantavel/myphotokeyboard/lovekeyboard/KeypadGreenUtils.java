/*
 * Keeps the app's settings and the keyboard's shared state as static fields, read and written
 * directly by the screens and the input method service. setStaticVariables copies the saved
 * THEME_PREFS values into these fields, so until it runs they hold the defaults written here. The
 * setPhoto family decodes a bundled or theme-pack background, scales it to the keyboard size and
 * writes it as a PNG into the app's files folder, where the keyboard service's applyLook decodes
 * it. Further helpers convert sizes, resolve gallery URIs to file paths and find the app used most
 * recently.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.adapter.KeypadAdapterGreen;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

/**
 * Settings, paths and state shared by the app's screens and the keyboard, with the helpers they
 * use. setStaticVariables loads the settings from the THEME_PREFS keys the screens write.
 */
public class KeypadGreenUtils {

	/**
	 * The preference file name used by setStaticVariables, packBackground and the keyboard service
	 * alike.
	 */
	public static final String THEME_PREFS = "THEME_PREFS";
	public static String SDPATH = "", rootPath = "", storePath = "";
	public static int w, h;

	// photo reminder
	public static Timer timer = new Timer();
	public static final int NOTIFICATION_ID = 1001, Noti_ID = 1002;
	public static int HourNotification = 10, MinuteNotification = 0, SecondNotification = 0;
	/**
	 * One day is 24 × 60 × 60 × 1000 = 86,400,000 ms, and seven days come to 604,800,000 ms.
	 */
	public static final long onDayMilisecond = 24L * 60 * 60 * 1000;
	public static final long sevendayMillisecond = 7 * onDayMilisecond;
	public static long iferaseNoficationThenCallMilliSecond, afterthisdayShowNotificationForPotrait;
	public static boolean fiveminNofication, isComeFromBootingActivity, isFromBoot;

	// languages and suggestions
	public static ArrayList<String> langueges = new ArrayList<String>();
	public static KeypadAdapterGreen langAdapter;
	public static int selectedLang, CurrentLang, flg_lang_change;
	public static String selectLangName = "English";
	/**
	 * DictionaryLoadingGreen adds its dictionary's words to this list and removes the words of the
	 * dictionary it replaces.
	 */
	public static ArrayList<String> SuggestionWords = new ArrayList<String>();
	public static boolean SuggestionView = true, dictionaryisLoad;
	public static float suggestiontextsize = 18;

	// fonts, position 0 is the keyboard's own rob.ttf
	public static String[] fontFromAsset = new String[33];
	static {
		fontFromAsset[0] = "rob.ttf";
		// Entries 1 to 32 name fonts/font1.ttf to fonts/font32.ttf in the assets; CurrentFontStyle
		// indexes this array when the keyboard loads its typeface.
		for (int i = 1; i < fontFromAsset.length; i++) {
			fontFromAsset[i] = "fonts/font" + i + ".ttf";
		}
	}
	public static int CurrentFontStyle, SelectedFancyFont;

	// look
	public static int textColorCode = Color.WHITE, hintColorCode = Color.WHITE, swipeColorCode = -1;
	public static boolean swipeEnable = true;
	public static int defaultBgColor = Color.BLACK, backgroundColorsetid, backgroundColorsetidLand;
	public static boolean isPhotoSet, isLandScapePhotoSet, ispotraitbgcolorchange, islandscapebgcolorchange;
	/**
	 * Alpha values from 0 to 255 for the key image, top bar and black background; 255 is fully
	 * opaque.
	 */
	public static int transparentKey = 255, transparentTopbg = 255, transparentBlackbg = 255;
	public static boolean isStatic, onlineThemeSelected, isColorCodeChange;
	public static int selectedThemeNo, selectedOnlineThemeNo;
	public static String onlineSelectedThemePackageName = "";

	// keys
	public static boolean isCapsOn = true, isPreviewEnabled = true, isVibrateOn, isSoundOn;
	public static float mFxVolume = 0.5f;
	public static int progress = 50;
	/**
	 * -1 means no height was set, and getKeyboardHeight then derives one from the screen.
	 */
	public static int DynamicKeyboardHeight = -1, DynamicKeyboardHeightLandScape = -1;

	public static boolean emojisupport = true, isSearchOpen, isUpHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	public static String tempTemplateItem = "";

	@SuppressWarnings("deprecation")
	public static void setStaticVariables(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		w = dm.widthPixels;
		h = dm.heightPixels;
		rootPath = context.getFilesDir().getAbsolutePath();
		storePath = rootPath;
		// Without a saved path, the photo folder is a hidden folder under the app's private files
		// directory.
		SDPATH = prefs.getString("sdpath", rootPath + "/.MyPhotoKeyboardFolder/");

		// Malformed JSON is ignored, and the language list keeps whatever it held before.
		try {
			// nothing saved yet: the English layouts that the Languages screen seeds
			JSONArray langs = new JSONArray(prefs.getString("SelectedLanguages",
					"[\"English.0\",\"English(AZERTY).1\",\"English(QWERTZ).2\"]"));
			// An empty saved array keeps the languages already in memory; a non-empty one replaces
			// the list as a whole.
			if (langs.length() > 0) {
				langueges.clear();
				for (int i = 0; i < langs.length(); i++) {
					langueges.add(langs.getString(i));
				}
			}
		} catch (Exception e) {
		}
		CurrentLang = prefs.getInt("CurrLang", 0);
		selectedLang = prefs.getInt("SelectLang", 0);
		selectLangName = prefs.getString("SelectLangName", "English");
		flg_lang_change = prefs.getInt("flg_lang_change", 0);
		SuggestionView = prefs.getBoolean("suggestionEnable", true);

		CurrentFontStyle = prefs.getInt("CurrFontStyle", 0);
		textColorCode = prefs.getInt("textColorCode", Color.WHITE);
		// The hint colour falls back to the text colour read just above, so this line must stay
		// after that read.
		hintColorCode = prefs.getInt("hintColorCode", textColorCode);
		swipeColorCode = prefs.getInt("swipeColorCode", -1);
		swipeEnable = prefs.getBoolean("swipeEnable", true);
		isColorCodeChange = prefs.getBoolean("isColorCodeChange", false);

		defaultBgColor = prefs.getInt("defaultBgColor", Color.BLACK);
		backgroundColorsetid = prefs.getInt("backgroundColorsetid", 0);
		backgroundColorsetidLand = prefs.getInt("backgroundColorsetidLand", 0);
		isPhotoSet = prefs.getBoolean("isPhotoSet", false);
		isLandScapePhotoSet = prefs.getBoolean("isLandScapePhotoSet", false);
		ispotraitbgcolorchange = prefs.getBoolean("ispotraitbgcolorchange", false);
		islandscapebgcolorchange = prefs.getBoolean("islandscapebgcolorchange", false);
		transparentKey = prefs.getInt("KeyTrans", 255);
		transparentTopbg = prefs.getInt("transparentTopbg", 255);
		// The black background's transparency falls back to the key transparency, which must be
		// read first.
		transparentBlackbg = prefs.getInt("transparentBlackbg", transparentKey);

		isStatic = prefs.getBoolean("staticTheme", false);
		selectedThemeNo = prefs.getInt("theme_no", 0);
		onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
		// Without a saved pack name, the app's own package name is used.
		onlineSelectedThemePackageName = prefs.getString("packName", context.getPackageName());
		selectedOnlineThemeNo = prefs.getInt("onlineSelectedThemeNo", 0);

		isCapsOn = prefs.getBoolean("capsEnable", true);
		isPreviewEnabled = prefs.getBoolean("prevEnable", true);
		isVibrateOn = prefs.getBoolean("vibEnable", false);
		isSoundOn = prefs.getBoolean("soundEnable", false);
		progress = prefs.getInt("progress", 50);
		// The volume falls back to progress / 100, so the default progress of 50 gives 0.5;
		// progress must be read first.
		mFxVolume = prefs.getFloat("soundLevel", progress / 100.0F);
		DynamicKeyboardHeight = prefs.getInt("DynamicKeyboardHeight", -1);
		DynamicKeyboardHeightLandScape = prefs.getInt("DynamicKeyboardHeightLandScape", -1);

		// Emoji support defaults to on from KitKat (API 19) upward.
		emojisupport = prefs.getBoolean("emojisupport", Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
		isUpHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

		fiveminNofication = prefs.getBoolean("fiveMinNoti", false);
		// Without saved times, the portrait reminder time is now and the erase time is exactly one
		// day later.
		afterthisdayShowNotificationForPotrait = prefs.getLong("CurrentMiliSeconds", System.currentTimeMillis());
		iferaseNoficationThenCallMilliSecond = prefs.getLong("tomorrowMili", System.currentTimeMillis() + onDayMilisecond);
	}

	/**
	 * Builds the adapter of the keyboard's language list from the ticked languages.
	 */
	public static void setLangAdapter(Context context) {
		langAdapter = new KeypadAdapterGreen(context, langueges);
	}

	/**
	 * Converts dp to pixels for this display, truncating the result: 3 dp at a density of 1.5
	 * gives 4.5, truncated to 4.
	 */
	public static int DpToPx(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Picks the largest power-of-two subsample that keeps the image at least as large as requested
	 * in both dimensions. A 4000×3000 image asked for at 1000×750 has halves of 2000×1500. A
	 * sample of 1 passes, and so does 2 (1000×750), but 4 gives 500×375, which is too small, so
	 * the loop ends at 4, which decodes to 1000×750.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// An image no larger than the request in either dimension keeps a sample size of 1.
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * The file path of a gallery image from the media store; throws when the provider has no such
	 * row, so the caller tries getPathFromUriLollipop.
	 */
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = context.getContentResolver().query(contentUri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		try {
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		} finally {
			// Closing in finally releases the cursor both after the return and when getString
			// throws.
			cursor.close();
		}
	}

	/**
	 * Resolves a gallery URI to a file path. File URIs give their path directly. External-storage
	 * documents map to the storage root plus the part of the id after the colon. Download and
	 * other documents are turned into a content URI by their numeric id. Every remaining URI goes
	 * straight to the media-store query.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getPathFromUriLollipop(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String id = DocumentsContract.getDocumentId(uri);
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// A document id such as primary:DCIM/a.jpg becomes the storage root plus
				// /DCIM/a.jpg; the volume name before the colon is dropped.
				return Environment.getExternalStorageDirectory() + "/" + id.substring(id.indexOf(":") + 1);
			}
			if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				// A download document id is parsed whole as a number, and a non-numeric id throws
				// NumberFormatException.
				uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
			} else {
				// For other documents, such as image:42, the number after the colon becomes the
				// row id in the external images table.
				uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						Long.valueOf(id.substring(id.indexOf(":") + 1)));
			}
		}
		return getRealPathFromURI(context, uri);
	}

	/**
	 * The package of the app most recently in the foreground, read through the usage access that
	 * StartActivity asks for; null without that access.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
	public static String getCurrentProcess(Context context) {
		UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		long now = System.currentTimeMillis();
		// Asks only for stats from the last minute, at daily granularity. The package with the
		// latest last-used time wins, and a null or empty result gives null.
		List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60 * 1000, now);
		String current = null;
		long last = 0;
		if (stats != null) {
			for (UsageStats s : stats) {
				if (s.getLastTimeUsed() > last) {
					last = s.getLastTimeUsed();
					current = s.getPackageName();
				}
			}
		}
		return current;
	}

	/**
	 * The keyboard's height: the one set in the settings, or a third of the screen's height in
	 * portrait and half of its width in landscape.
	 */
	public static int getKeyboardHeight(Context context, boolean landscape) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width and height are the screen's short and long sides, so the result does not depend on
		// the current rotation.
		int width = Math.min(dm.widthPixels, dm.heightPixels), height = Math.max(dm.widthPixels, dm.heightPixels);
		if (landscape) {
			// On a 1080×1920 screen the landscape default is 1080 / 2 = 540, and the portrait
			// default is 1920 / 3 = 640.
			return DynamicKeyboardHeightLandScape != -1 ? DynamicKeyboardHeightLandScape : width / 2;
		}
		return DynamicKeyboardHeight != -1 ? DynamicKeyboardHeight : height / 3;
	}

	public static void setPhoto(Context context, int pos) {
		// One decoded bundled image serves both orientations; if it fails to decode, both files
		// stay as they were.
		Bitmap bmp = assetBackground(context, pos);
		writeKeyboardImage(context, bmp, false);
		writeKeyboardImage(context, bmp, true);
	}

	public static void setPhotoPortraitOnly(Context context, int pos) {
		writeKeyboardImage(context, assetBackground(context, pos), false);
	}

	public static void setPhotoLandscapeOnly(Context context, int pos) {
		writeKeyboardImage(context, assetBackground(context, pos), true);
	}

	public static void setPhotoFromOnlineTheme(Context context) {
		// The theme pack image is decoded once and written for both orientations.
		Bitmap bmp = packBackground(context);
		writeKeyboardImage(context, bmp, false);
		writeKeyboardImage(context, bmp, true);
	}

	public static void setPhotoFromOnlineThemePortraitOnly(Context context) {
		writeKeyboardImage(context, packBackground(context), false);
	}

	public static void setPhotoFromOnlineThemeLandscapeOnly(Context context) {
		writeKeyboardImage(context, packBackground(context), true);
	}

	/**
	 * The keyboard background of the bundled theme at that position: the files of assets
	 * background/ are in the same order as the theme albums.
	 */
	private static Bitmap assetBackground(Context context, int pos) {
		try {
			// Sorting makes a position map to the same file whatever order the asset listing
			// returns. Any failure, including a position past the end, gives null.
			String[] names = context.getAssets().list("background");
			Arrays.sort(names);
			InputStream in = context.getAssets().open("background/" + names[pos]);
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			return bmp;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A theme pack keeps its keyboard background in theme0/background.png.
	 */
	private static Bitmap packBackground(Context context) {
		// The pack folder comes from the saved packName preference and the theme number from
		// selectedOnlineThemeNo. decodeFile returns null for a missing file, and
		// writeKeyboardImage then skips it.
		String pack = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE)
				.getString("packName", "");
		return BitmapFactory.decodeFile(pack + "/theme" + selectedOnlineThemeNo + "/background.png");
	}

	/**
	 * Writes the image, scaled to the keyboard's size, as files/keyboard_image.png (portrait) or
	 * files/keyboard_image_land.png (landscape).
	 */
	private static void writeKeyboardImage(Context context, Bitmap bmp, boolean landscape) {
		// A null image from a failed decode leaves any earlier file in place.
		if (bmp == null) {
			return;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Portrait uses the screen's short side as its width and landscape the long side, matching
		// how getKeyboardHeight treats orientation.
		int width = landscape ? Math.max(dm.widthPixels, dm.heightPixels) : Math.min(dm.widthPixels, dm.heightPixels);
		// The image is stretched to exactly that width by the keyboard height, without keeping its
		// aspect ratio.
		bmp = Bitmap.createScaledBitmap(bmp, width, getKeyboardHeight(context, landscape), true);
		File file = new File(context.getFilesDir(), landscape ? "keyboard_image_land.png" : "keyboard_image.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 does not change the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
		}
	}
}
