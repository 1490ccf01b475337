/*
 * Previews a themed keyboard and lets the user change its background (camera or gallery photo,
 * palette colour or free colour), the key font and text colour, and the key transparency. Each
 * choice is written to static fields of KeypadGreenUtils and to the THEME_PREFS preferences
 * through one shared editor, and then the preview is redrawn. Most changes show a blocking
 * progress dialog, redraw after 2000 ms with applyFontStyleAndColor, setKeyBackgroundNull and
 * setKeyBackground, and close the dialog at 3000 ms. A picked photo is scaled, rotated from its
 * EXIF tag and written to a temp JPEG, then handed to ImageCropActivity, whose result reloads the
 * saved keyboard image. Leaving a screen that was opened with NotificationFlg reschedules a
 * repeating ShowPhotoNotification alarm.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.ColorListAdapterGreen;
import com.adapter.FontListAdapterGreen;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.gc.materialdesign.utils.OnOperItemClickL;
import com.gc.materialdesign.views.NormalListDialog;
import com.onlineViewPager.NinePatchDrawableFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity keeps its state in fields and in KeypadGreenUtils statics. Key views, drawables and
 * flags are shared by the click handlers and by the delayed runnables, which read the fields when
 * they run rather than when they are posted.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ImagesActivity extends Activity {

	/**
	 * The progress dialog from the latest showProgress call. Each call replaces it, so
	 * hideProgress can only dismiss the newest one.
	 */
	ProgressDialog pd;
	/**
	 * RESULT_FROM_GALLERY and RESULT_FROM_CAMERA are the request codes used by selectImage and
	 * matched in onActivityResult. FONT_RESULT_CODE is only matched there. The crop screen is
	 * started with request code 7, which lands in the default branch.
	 */
	public static final int RESULT_FROM_GALLERY = 98;
	public static final int RESULT_FROM_CAMERA = 99;
	public static final int FONT_RESULT_CODE = 100;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	/**
	 * Static temp file for photos. onCreate points it at external storage when that is mounted and
	 * at the app's files dir otherwise. The camera writes its capture here, and both photo
	 * branches overwrite it with a re-encoded JPEG before cropping.
	 */
	public static File mFileTemp;
	ImageButton potrait, landscape;
	ImageButton BgButton;
	ImageButton OpacityButton;
	RelativeLayout bgLayout, opacityLayout;
	ImageButton btnChooseBg, btnClearBg;
	ArrayList<String> gridArray = new ArrayList<String>();
	ImageView ivImage;
	NinePatchDrawable selectedKeyboard_trans;
	NinePatchDrawable npdunpress;
	Drawable topBg;
	String[] names;
	
	RelativeLayout keyboardPreview;
	RelativeLayout buttonLayout;
	ImageButton FontBtn, ColorBtn;
	boolean isOnlineThemeSelected;
	ImageView blackTransImgview;
	ImageButton bgColorbtn;
	HorizontalListView BgColorList, FontColorList, FontList;
	// Seekbar
	SeekBar transSeekBar;
	// Top Bar in preview
	ImageButton menu, setting, emoji, search;
	ImageButton clsoe;

	RelativeLayout ImageLayout, FontColorLayout, FontSelectLayout;

	// font Arraylist
	Typeface textStyle;
	ArrayList<String> fontitems;

	// Change Ground Preview Realive
	LinearLayout changeWight, tmpLay, changeRelativeWeight;
	LinearLayout.LayoutParams param;
	/**
	 * Which orientation the preview shows. It selects the portrait or landscape flags, palette
	 * index keys and image file names everywhere in this class, so it must be set before any
	 * redraw that should follow it.
	 */
	boolean isLandscapePreview = false;
	/**
	 * Bundled theme index that ClearTask passes to the KeypadGreenUtils photo reset helpers.
	 */
	int tmpThemeNo = 0;
	TextView percent;

	/**
	 * Icon views drawn over the shift, delete, space and enter keys, which have no text label.
	 * applyFontStyleAndColor tints them.
	 */
	ImageView IconDel, IconEnter, IconShift, IconSpace;
	
	Drawable DeleteDrawable, EnterDrawable, SpaceDrawable, ShiftDrawable,MenuDrawable, emojiDrawable, SearchDrawable, closeDrawable;
	
	/**
	 * Palette shared by the background and text colour lists, as ARGB ints. Index 0 is never
	 * applied as a colour: both lists open a colour picker dialog for it instead.
	 */
	final int dialogColors[] = { Color.TRANSPARENT, 0xff226ce0, 0xffef5350,
			0xffec407a, 0xffab47bc, 0xff3f51b5, 0xff2196f3, 0xff673ab7,
			0xff263238, 0xff795548, 0xff0288d1, 0xff00897b, 0xff004d40,
			0xff37474f, 0xff607d8b, 0xff00bcd4, 0xff424242, 0xff6200ea,
			0xff4a148c, 0xff9e9e9e, 0xff795548, 0xffd32f2f, 0xff3d5afe,
			0xff455a64, 0xff1b5e20, 0xffff6f00, 0xff673ab7, 0xff7b1fa2,
			0xff00c853, 0xff039be5, 0xfff50057, 0xfff44336, 0xff00897b,
			0xffd50000, 0xff006064, 0xff212121, 0xff00bfa5 };

	/**
	 * Pending text colour, seeded from the saved textColorCode. displayColor copies it into
	 * KeypadGreenUtils. The background palette also writes its pick here.
	 */
	int color = 0xFFFFFF00;
	int bgcolor = 0xFF000000;
	/**
	 * prefs and edit are created once in onCreate. Every change in this class puts values on the
	 * same editor, then calls apply when isUpHoneycomb is set and commit otherwise.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	/**
	 * Bundled key drawables indexed by the tmpPos preference. Only indices 0 to 9 exist, so a
	 * larger stored tmpPos would throw when the drawable is looked up.
	 */
	int[] res = { R.drawable.key_unpresed10, R.drawable.key_unpresed20,
			R.drawable.key_unpresed30, R.drawable.key_unpresed40,
			R.drawable.key_unpresed50, R.drawable.key_unpresed60,
			R.drawable.key_unpresed70, R.drawable.key_unpresed80,
			R.drawable.key_unpresed90, R.drawable.key_unpresed100 };
	/**
	 * Top bar drawables indexed by tmpPos like res. All ten entries are the same resource, so
	 * every bundled theme gets the same top bar.
	 */
	int[] top_bg = { R.drawable.top_bg10, R.drawable.top_bg10,
			R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10,
			R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10,
			R.drawable.top_bg10, R.drawable.top_bg10 };
	
	// AdMob
	AdRequestHandler adhandler;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.image_choose_keypad_activity_green);

		// getExtras returns null when the launching intent carries no extras, so callers must
		// always send a bundle. A missing NotificationFlg key reads as false.
		NotificationFlg = getIntent().getExtras().getBoolean(
				"NotificationFlg");
		
		final String state = Environment.getExternalStorageState();

		// The preferences are private to the app, and every setting in this screen is saved under
		// keys in this one file.
		prefs = getSharedPreferences(KeypadGreenUtils.THEME_PREFS, MODE_PRIVATE);
		edit = prefs.edit();

		// setting title font
		Typeface titlestyle = Typeface.createFromAsset(getAssets(),
				"book.otf");
		TextView title = (TextView) findViewById(R.id.textHeader);
		title.setTypeface(titlestyle);

		// The temp photo goes to external storage only when its state is MEDIA_MOUNTED. Otherwise
		// it goes to internal storage, which also covers read-only or removed media.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		btnChooseBg = (ImageButton) findViewById(R.id.btnChooseBg);
		btnClearBg = (ImageButton) findViewById(R.id.btnClearBg);

		keyboardPreview = (RelativeLayout) findViewById(R.id.keyboardPreview);
		buttonLayout = (RelativeLayout) findViewById(R.id.buttonLayout);
	

		// Seekbar
		percent = (TextView) findViewById(R.id.percentage);
		changeRelativeWeight = (LinearLayout) findViewById(R.id.relativeChangeWight);
		FontBtn = (ImageButton) findViewById(R.id.buttonFont);
		ColorBtn = (ImageButton) findViewById(R.id.buttonColor);
	
		blackTransImgview = (ImageView) findViewById(R.id.img_black_trans);

		bgColorbtn = (ImageButton) findViewById(R.id.buttonchangeBgColor);
		// The three tab buttons each show one of ImageLayout, FontSelectLayout and
		// FontColorLayout, hide the other two and swap the tab icons. Those layouts are found in
		// HandleButtonClick, which runs in onCreate before any click can arrive.
		bgColorbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageLayout.setVisibility(View.VISIBLE);
				FontColorLayout.setVisibility(View.GONE);
				FontSelectLayout.setVisibility(View.GONE);
				bgColorbtn
						.setBackgroundResource(R.drawable.bgcolor_presed);
				FontBtn.setBackgroundResource(R.drawable.preview_font_unpresed);
				ColorBtn.setBackgroundResource(R.drawable.preview_color_unpresed);
			}
		});
		FontBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageLayout.setVisibility(View.GONE);
				FontColorLayout.setVisibility(View.GONE);
				FontSelectLayout.setVisibility(View.VISIBLE);
				bgColorbtn
						.setBackgroundResource(R.drawable.bgcolor_unpresed);
				FontBtn.setBackgroundResource(R.drawable.preview_font_presed);
				ColorBtn.setBackgroundResource(R.drawable.preview_color_unpresed);
			}

		});
		ColorBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageLayout.setVisibility(View.GONE);
				FontColorLayout.setVisibility(View.VISIBLE);
				FontSelectLayout.setVisibility(View.GONE);
				bgColorbtn
						.setBackgroundResource(R.drawable.bgcolor_unpresed);
				FontBtn.setBackgroundResource(R.drawable.preview_font_unpresed);
				ColorBtn.setBackgroundResource(R.drawable.preview_color_presed);
			}
		});

		// The settings button opens the share and rate popup anchored under itself.
		setting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openPopupMenu(getApplicationContext(), setting);
			}
		});

		// find key byID
		FindButtonByID();

		// Choosing opens the camera or gallery dialog, and clearing resets only the orientation
		// being previewed.
		btnChooseBg.setOnClickListener(onclickbtnChooseBg);
		btnClearBg.setOnClickListener(onclickbtnClear);

		// Initial portrait state: clear is shown only when a portrait photo is set.
		// setClearButtonForPotrait below may still show it when a colour background is active.
		if (KeypadGreenUtils.isPhotoSet == false) {
			btnClearBg.setVisibility(View.GONE);
			btnChooseBg.setVisibility(View.VISIBLE);
		} else {
			btnClearBg.setVisibility(View.VISIBLE);
			btnChooseBg.setVisibility(View.VISIBLE);
		}

		ivImage = (ImageView) findViewById(R.id.iv_image);

		// Get Theme selected postion
		try {
			// Tmp For change order
			int themeNo = prefs.getInt("theme_no", 0);
			int folderNo = prefs.getInt("folderPosition", 0) + 1;
			String tmp = folderNo + "" + themeNo;
			themeNo = Integer.parseInt(tmp);
			if (themeNo < 17) {
				tmpThemeNo = themeNo - 10;
			} else if (themeNo < 30) {
				tmpThemeNo = (themeNo - 13);
			} else if (themeNo < 40) {
				tmpThemeNo = (themeNo - 16);
			}
		} catch (Exception e) {
			tmpThemeNo = 0;
		}
		// The preference tmpPos is the same index that picks res and top_bg below, so the preview
		// and ClearTask use one theme position.
		tmpThemeNo = prefs.getInt("tmpPos", 0);

		// Bundled themes load their key and top bar from resources. Online themes load them from
		// files under onlineSelectedThemePackageName/themeN/, read as plain filesystem paths.
		if (KeypadGreenUtils.onlineThemeSelected == false) {

			selectedKeyboard_trans = (NinePatchDrawable) getResources()
					.getDrawable(
							res[prefs
									.getInt("tmpPos", 0)]);
			topBg = (getResources()
					.getDrawable(
							top_bg[prefs
									.getInt("tmpPos", 0)]));

		} else {
			try {
				BitmapFactory.Options options = new Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;

				// Example: package path P and theme 3 give "P/theme3/", and on an HIGH-density
				// screen the key image is read from "P/theme3/hdpi/key_unpresed.9.png".
				String ThemePath = KeypadGreenUtils.onlineSelectedThemePackageName
						+ "/theme"
						+ KeypadGreenUtils.selectedOnlineThemeNo + "/";
				String fKeyUnPress;
				// LOW and MEDIUM densities both use the mdpi image. Any density not listed, such
				// as tvdpi, gets the xhdpi image.
				switch (getResources().getDisplayMetrics().densityDpi) {
				case DisplayMetrics.DENSITY_LOW:
					fKeyUnPress = ThemePath + "mdpi/key_unpresed.9.png";
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					fKeyUnPress = ThemePath + "mdpi/key_unpresed.9.png";
					break;
				case DisplayMetrics.DENSITY_HIGH:
					fKeyUnPress = ThemePath + "hdpi/key_unpresed.9.png";
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					fKeyUnPress = ThemePath + "xhdpi/key_unpresed.9.png";
					break;
				case DisplayMetrics.DENSITY_XXHIGH:
					fKeyUnPress = ThemePath + "xxhdpi/key_unpresed.9.png";
					break;
				case DisplayMetrics.DENSITY_XXXHIGH:
					fKeyUnPress = ThemePath + "xxxhdpi/key_unpresed.9.png";
					// no break: falls through to the xhdpi default
				default:
					fKeyUnPress = ThemePath + "xhdpi/key_unpresed.9.png";
					break;
				}
				
				// The nine-patch PNG is decoded as a plain ARGB_8888 bitmap.
				// NinePatchDrawableFactory.convertBitmap then rebuilds a NinePatchDrawable from
				// it, since the key views need that type.
				Bitmap bitmaptmp = BitmapFactory.decodeFile(fKeyUnPress, options);
				topBg = Drawable
						.createFromPath(KeypadGreenUtils.onlineSelectedThemePackageName
								+ "/theme"
								+ KeypadGreenUtils.selectedOnlineThemeNo
								+ "/top_bg.png");
				// A failed decode or missing file lands in the catch, and the theme's own key
				// and top bar (as for a bundled theme) stand in for the pack's.
				npdunpress = NinePatchDrawableFactory.convertBitmap(
						getResources(), bitmaptmp, null);
				selectedKeyboard_trans = npdunpress;				

			} catch (Exception e) {
				selectedKeyboard_trans = (NinePatchDrawable) getResources()
						.getDrawable(res[prefs.getInt("tmpPos", 0)]);
			}
			// The bundled top bar is used when createFromPath yields null or when an exception was
			// thrown before topBg was set.
			if (topBg == null) {
				topBg = getResources().getDrawable(top_bg[prefs.getInt("tmpPos", 0)]);
			}
		}
		// The photo or colour background is drawn at once. The key backgrounds and labels are
		// first drawn by CallAgain at the end of onCreate.
		setClearButtonForPotrait();
		setKeyboardBackgrounds();

		potrait = (ImageButton) findViewById(R.id.potraitButton);
		landscape = (ImageButton) findViewById(R.id.landscapeButton);
		// Selecting portrait disables its own button and enables landscape. setOrientationPreview
		// resizes the panes and redraws the background before the delayed key redraw.
		potrait.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				isLandscapePreview = false;
				setOrientationPreview(isLandscapePreview);
				potrait.setBackgroundResource(R.drawable.port_presed);
				landscape.setBackgroundResource(R.drawable.landscape_unpresed);
				potrait.setClickable(false);
				landscape.setClickable(true);

				if (KeypadGreenUtils.isPhotoSet == false) {
					btnClearBg.setVisibility(View.GONE);
					btnChooseBg.setVisibility(View.VISIBLE);

				} else {
					btnClearBg.setVisibility(View.VISIBLE);
					btnChooseBg.setVisibility(View.VISIBLE);

				}
				setClearButtonForPotrait();
				// Buttons stay disabled between showProgress and hideProgress. The redraw at 2 s
				// therefore runs while the dialog is still up, and the dialog closes at 3 s.
				showProgress();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						applyFontStyleAndColor();
						setKeyBackgroundNull();
						setKeyBackground();
						isLandscapePreview = false;
					}
				}, 2000);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						isLandscapePreview = false;
					}
				}, 3000);

				// isLandscapePreview is also set again inside both delayed runnables, so the flag matches the
				// chosen orientation when the redraw runs.
				isLandscapePreview = false;
			}
		});

		landscape.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isLandscapePreview = true;
				setOrientationPreview(isLandscapePreview);
				potrait.setBackgroundResource(R.drawable.port_unpresed);
				landscape.setBackgroundResource(R.drawable.landscape_presed);
				potrait.setClickable(true);
				landscape.setClickable(false);
				// The landscape tab uses isLandScapePhotoSet where portrait uses isPhotoSet. This
				// decides whether clear is visible before setClearButtonForPotrait adds the colour
				// cases.
				if (KeypadGreenUtils.isLandScapePhotoSet == false) {
					btnClearBg.setVisibility(View.GONE);
					btnChooseBg.setVisibility(View.VISIBLE);
				} else {
					btnClearBg.setVisibility(View.VISIBLE);
					btnChooseBg.setVisibility(View.VISIBLE);
				}
				setClearButtonForPotrait();

				showProgress();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						applyFontStyleAndColor();
						setKeyBackgroundNull();
						setKeyBackground();
						isLandscapePreview = true;

					}
				}, 2000);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						hideProgress();

						isLandscapePreview = true;
					}
				}, 3000);

				isLandscapePreview = true;
			}
		});

		// back Btn
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// imageFunctionality and HandleButtonClick find the tab layouts and lists used by the
		// click handlers above. CallAgain then draws the keys for the first time after the 2 s
		// delay.
		imageFunctionality();
		HandleButtonClick();
		CallAgain();		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		// A new AdRequestHandler is built and its banner shown on every resume, not only on the
		// first start.
		adhandler = new AdRequestHandler(this);
		adhandler.show_banner();
		
		super.onResume();
	}

	private void HandleButtonClick() {
		ImageLayout = (RelativeLayout) findViewById(R.id.ImageLayout);
		FontColorLayout = (RelativeLayout) findViewById(R.id.FontColorLayout);
		FontSelectLayout = (RelativeLayout) findViewById(R.id.FontSelectLayout);
		// font
		FontColorList = (HorizontalListView) findViewById(R.id.FontColorList);
		FontList = (HorizontalListView) findViewById(R.id.FontList);
		// The text colour list uses the same dialogColors palette and ColorListAdapterGreen as the
		// background list, so positions mean the same colours in both.
		ColorListAdapterGreen FontColorAdp = new ColorListAdapterGreen(
				getApplicationContext(), dialogColors);
		FontColorList.setAdapter(FontColorAdp);
		FontColorList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 opens the free colour picker. Any other position applies that
						// palette colour at once through displayColor. Example: position 2 sets
						// the text colour to 0xffef5350.
						if (position == 0) {
							openDialog(false, true);
						} else {
							color = dialogColors[position];
							displayColor(true);
						}
					}
				});

		addFontItems();

		final FontListAdapterGreen fontadp = new FontListAdapterGreen(
				getApplicationContext(), fontitems);
		FontList.setAdapter(fontadp);
		FontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping the font already in use does nothing, so no redraw or save happens. A
				// new font also resets flg_lang_change to 0 in memory and in preferences.
				if (position != KeypadGreenUtils.CurrentFontStyle) {
					KeypadGreenUtils.flg_lang_change = 0;
					edit.putInt("flg_lang_change", 0);
					// The list position is saved directly as the font index.
					// applyFontStyleAndColor uses it to index fontFromAsset, so the order in
					// addFontItems must match that array.
					edit.putInt("CurrFontStyle", position);
					if (KeypadGreenUtils.isUpHoneycomb)
						edit.apply();
					else
						edit.commit();
					KeypadGreenUtils.CurrentFontStyle = position;
					// The adapter is refreshed so it can show the new CurrentFontStyle as
					// selected. CallAgain then redraws the preview with the new typeface.
					fontadp.notifyDataSetChanged();
					CallAgain();

				}
			}
		});
	}

	/**
	 * Standard redraw: the dialog appears at once, keys are redrawn after 2000 ms and the dialog
	 * closes after 3000 ms. Both runnables are posted to the main looper because the Handler is
	 * created on the UI thread.
	 */
	public void CallAgain() {
		showProgress();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				applyFontStyleAndColor();
				// Keys are set to null before reassigning the drawable. View ignores a
				// setBackground call with the drawable it already holds, so the null step makes
				// the new alpha and bounds take effect.
				setKeyBackgroundNull();
				setKeyBackground();
			}
		}, 2000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				hideProgress();

			}
		}, 3000);
	}

	private void addFontItems() {
		// The list has 33 names, indices 0 to 32. Index 0 is drawn with the rob.ttf asset, and
		// every other index is looked up in KeypadGreenUtils.fontFromAsset.
		fontitems = new ArrayList<String>();
		fontitems.add("Default");
		fontitems.add("Serif-Regular");
		fontitems.add("Serif-Bold");
		fontitems.add("Serif-Italic");
		fontitems.add("Serif-Bolditalic");
		fontitems.add("Closeup Font");
		fontitems.add("Panefresco Font");
		fontitems.add("Aardvark Cafe Font");
		fontitems.add("Ultra Font");
		fontitems.add("Typewritter Font");
		fontitems.add("AYearWithoutRain Font");
		fontitems.add("AA TypeWritter Font");
		fontitems.add("Abricos Font");
		fontitems.add("Texgy Recursor Font");
		fontitems.add("King Richard Font");
		fontitems.add("Alienoid Flux Font");
		fontitems.add("Leander Font");
		fontitems.add("Maiden Orange Font");
		fontitems.add("Marketing Script Font");
		fontitems.add("Becker Font");
		fontitems.add("Podkova Font");
		fontitems.add("Renault Font");
		fontitems.add("X-Files Font");
		fontitems.add("Monitorica-Rg Font");
		fontitems.add("Johanna Italic Font");
		fontitems.add("London Font");
		fontitems.add("Sofia Font");
		fontitems.add("Slot Font");
		fontitems.add("ShortStack Font");
		fontitems.add("Rousseau Font");
		fontitems.add("Twilight Font");
		fontitems.add("Kenny Font");
		fontitems.add("Redressed Font");
	}

	// apply Function to this
	private void imageFunctionality() {
		// font call
		Typeface titlestyle = Typeface.createFromAsset(getAssets(), "heavy.otf");
		TextView title = (TextView) findViewById(R.id.textView1);
		title.setTypeface(titlestyle);
		TextView title1 = (TextView) findViewById(R.id.textView2);
		title1.setTypeface(titlestyle);

		// find BYID
		BgButton = (ImageButton) findViewById(R.id.BgButton);
		OpacityButton = (ImageButton) findViewById(R.id.opacityButton);
		bgLayout = (RelativeLayout) findViewById(R.id.ImageBgLayout);
		opacityLayout = (RelativeLayout) findViewById(R.id.OpacityLayout);
		BgColorList = (HorizontalListView) findViewById(R.id.BgColorList);

		// ihamge Functionality

		ColorListAdapterGreen coloradapter = new ColorListAdapterGreen(
				getApplicationContext(), dialogColors);
		BgColorList.setAdapter(coloradapter);
		BgButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpacityButton.setBackgroundResource(R.drawable.opacity_unpresed);
				BgButton.setBackgroundResource(R.drawable.backgroundchage_presed);
				opacityLayout.setVisibility(View.GONE);
				bgLayout.setVisibility(View.VISIBLE);
			}
		});
		OpacityButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OpacityButton.setBackgroundResource(R.drawable.opacity_presed);
				BgButton.setBackgroundResource(R.drawable.backgroundchage_unpresed);
				opacityLayout.setVisibility(View.VISIBLE);
				bgLayout.setVisibility(View.GONE);

			}
		});

		// A palette pick sets defaultBgColor and turns on the colour flag for both orientations.
		// Only the previewed orientation's palette index is stored. Example: position 3 in
		// landscape stores 0xffec407a and backgroundColorsetidLand = 3.
		BgColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				if (position == 0) {
					applyBackgroundColor();
				} else {
					KeypadGreenUtils.defaultBgColor = dialogColors[position];
					color = KeypadGreenUtils.defaultBgColor;
					if (isLandscapePreview == false) {
						KeypadGreenUtils.backgroundColorsetid = position;
						edit.putInt("backgroundColorsetid", position);
					} else {
						KeypadGreenUtils.backgroundColorsetidLand = position;
						edit.putInt("backgroundColorsetidLand", position);
					}
					KeypadGreenUtils.ispotraitbgcolorchange = true;
					edit.putBoolean("ispotraitbgcolorchange", true);
					KeypadGreenUtils.islandscapebgcolorchange = true;
					edit.putBoolean("islandscapebgcolorchange", true);
					edit.putInt("defaultBgColor",
							KeypadGreenUtils.defaultBgColor);
					if (KeypadGreenUtils.isUpHoneycomb)
						edit.apply();
					else
						edit.commit();
					setClearButtonForPotrait();
					showProgress();
					// setOrientationPreview is called again inside the runnable to rerun
					// setKeyboardBackgrounds, which now takes the colour branch and shows the new
					// colour.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							setOrientationPreview(isLandscapePreview);
							applyFontStyleAndColor();
							setKeyBackgroundNull();
							setKeyBackground();
						}
					}, 2000);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							hideProgress();
							Toast.makeText(getApplicationContext(),
									"Background Color Successfully Set",
									Toast.LENGTH_SHORT).show();
						}
					}, 3000);
				}
			}
		});
	}

	/**
	 * Creates and shows a non-cancelable dialog, then disables the six main buttons. Each call
	 * must be followed by one hideProgress to re-enable them.
	 */
	private void showProgress() {
		pd = new ProgressDialog(this);
		pd.setMessage("Please Wait...");
		pd.setCancelable(false);
		pd.show();

		disableButton();
	}

	/**
	 * Buttons are re-enabled only when the dialog is still showing. Any exception from dismissing
	 * is ignored, so a late runnable cannot crash the screen.
	 */
	private void hideProgress() {
		try {
			if (pd != null && pd.isShowing()) {
				enableButton();
				pd.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only ever makes both buttons visible and never hides them. It does so when both colour flags
	 * are set, or when the previewed orientation's colour flag is set. Otherwise it leaves
	 * visibility as the caller set it. Example: portrait flag only, in landscape preview, changes
	 * nothing.
	 */
	private void setClearButtonForPotrait() {

		if (KeypadGreenUtils.ispotraitbgcolorchange == true
				&& KeypadGreenUtils.islandscapebgcolorchange == true) {
			btnClearBg.setVisibility(View.VISIBLE);
			btnChooseBg.setVisibility(View.VISIBLE);
		} else if (KeypadGreenUtils.ispotraitbgcolorchange && isLandscapePreview == false) {
			if (KeypadGreenUtils.isPhotoSet == false) {
				btnClearBg.setVisibility(View.VISIBLE);
				btnChooseBg.setVisibility(View.VISIBLE);

			} else {
				btnClearBg.setVisibility(View.VISIBLE);
				btnChooseBg.setVisibility(View.VISIBLE);
			}

		} else if (KeypadGreenUtils.islandscapebgcolorchange && isLandscapePreview == true) {
			if (KeypadGreenUtils.isLandScapePhotoSet == false) {
				btnClearBg.setVisibility(View.VISIBLE);
				btnChooseBg.setVisibility(View.VISIBLE);
			} else {
				btnClearBg.setVisibility(View.VISIBLE);
				btnChooseBg.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * Picks a free text colour. The supportsAlpha and isTextColor arguments are not read, and the
	 * dialog always opens at currentBackgroundColor.
	 */
	private void openDialog(boolean supportsAlpha, final boolean isTextColor) {
		ColorPickerDialogBuilder
				.with(this)
				.setTitle("Choose color")
				.initialColor(currentBackgroundColor)
				.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
				.density(12)
				.setOnColorSelectedListener(new OnColorSelectedListener() {
					@Override
					public void onColorSelected(int selectedColor) {
					}
				})
				.setPositiveButton("ok", new ColorPickerClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int selectedColor, Integer[] allColors) {
						// The picked colour replaces the pending text colour and is applied and
						// saved through displayColor, with the same delayed redraw as a palette
						// pick.
						color = selectedColor;
						displayColor(true);
						if (allColors != null) {
							StringBuilder sb = null;
							for (Integer color : allColors) {
								if (color == null)
									continue;
								if (sb == null)
									sb = new StringBuilder("Color List:");
								sb.append("\r\n#"
										+ Integer.toHexString(color)
												.toUpperCase());
							}
						}
					}
				}).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).showColorEdit(true)
				.setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
				.build().show();
	}

	/**
	 * Starting colour of both picker dialogs, opaque white.
	 */
	private int currentBackgroundColor = Color.WHITE;

	/**
	 * Free background colour picker. On ok, it turns on the colour flags for both orientations and
	 * resets both palette indices to 0, which is the picker entry and not a palette colour.
	 */
	private void applyBackgroundColor() {
		ColorPickerDialogBuilder
				.with(this)
				.setTitle("Choose color")
				.initialColor(currentBackgroundColor)
				.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
				.density(12)
				.setOnColorSelectedListener(new OnColorSelectedListener() {
					@Override
					public void onColorSelected(int selectedColor) {
					}
				})
				.setPositiveButton("ok", new ColorPickerClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int selectedColor, Integer[] allColors) {
						// The picked colour serves both orientations, since one defaultBgColor is
						// stored and both flags are turned on.
						KeypadGreenUtils.defaultBgColor = selectedColor;
						KeypadGreenUtils.ispotraitbgcolorchange = true;
						edit.putBoolean("ispotraitbgcolorchange", true);
						KeypadGreenUtils.islandscapebgcolorchange = true;
						edit.putBoolean("islandscapebgcolorchange", true);
						edit.putInt("defaultBgColor",
								KeypadGreenUtils.defaultBgColor);
						KeypadGreenUtils.backgroundColorsetid = 0;
						edit.putInt("backgroundColorsetid", 0);
						KeypadGreenUtils.backgroundColorsetidLand = 0;
						edit.putInt("backgroundColorsetidLand", 0);
						if (KeypadGreenUtils.isUpHoneycomb)
							edit.apply();
						else
							edit.commit();
						setClearButtonForPotrait();

						showProgress();

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								setOrientationPreview(isLandscapePreview);
								applyFontStyleAndColor();
								setKeyBackgroundNull();
								setKeyBackground();
							}
						}, 2000);

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								hideProgress();
								Toast.makeText(
										getApplicationContext(),
										"Keyboard Background Color Successfully Set",
										Toast.LENGTH_SHORT).show();
							}
						}, 3000);
						if (allColors != null) {
							StringBuilder sb = null;
							for (Integer color : allColors) {
								if (color == null)
									continue;
								if (sb == null)
									sb = new StringBuilder("Color List:");
								sb.append("\r\n#"
										+ Integer.toHexString(color)
												.toUpperCase());
							}
						}
					}
				}).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).showColorEdit(true)
				.setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
				.build().show();
	}

	/**
	 * Draws the background for the previewed orientation. The old photo is cleared first, so a
	 * colour background shows without a stale image on top. Without a colour flag it shows
	 * keyboard_image.png (portrait) or keyboard_image_land.png over white, and decodeFile gives
	 * null for a missing file, leaving plain white.
	 */
	void setKeyboardBackgrounds() {
		ivImage.setImageBitmap(null);

		if (isLandscapePreview == false) {
			if (KeypadGreenUtils.ispotraitbgcolorchange) {
				ivImage.setBackgroundColor(KeypadGreenUtils.defaultBgColor);
			} else {
				ivImage.setBackgroundColor(Color.WHITE);
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
						+ "/keyboard_image.png"));
			}
		} else {
			if (KeypadGreenUtils.islandscapebgcolorchange) {
				ivImage.setBackgroundColor(KeypadGreenUtils.defaultBgColor);
			} else {
				ivImage.setBackgroundColor(Color.WHITE);
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
						+ "/keyboard_image_land.png"));
			}
		}
	}

	/**
	 * Saves the pending color as the text colour, sets isColorCodeChange, then runs the usual
	 * delayed redraw and shows a toast once the dialog closes.
	 */
	void displayColor(final boolean isTextColor) {
		// changing ppb Text Color change
		KeypadGreenUtils.textColorCode = color;
		KeypadGreenUtils.isColorCodeChange = true;
		edit.putBoolean("isColorCodeChange", true);
		edit.putInt("textColorCode", KeypadGreenUtils.textColorCode);
		if (KeypadGreenUtils.isUpHoneycomb)
			edit.apply();
		else
			edit.commit();
		showProgress();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				applyFontStyleAndColor();
				setKeyBackgroundNull();
				setKeyBackground();
			}
		}, 2000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				hideProgress();
				Toast.makeText(getApplicationContext(),
						"Color Successfully Set", Toast.LENGTH_SHORT).show();
			}
		}, 3000);
	}

	/**
	 * All 33 key buttons share one drawable instance, so an alpha set on it changes every key at
	 * once. setBackground exists only from JELLY_BEAN, and older versions use the deprecated
	 * setBackgroundDrawable.
	 */
	private void setKeyBackground() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			q.setBackground(selectedKeyboard_trans);
			w.setBackground(selectedKeyboard_trans);
			e.setBackground(selectedKeyboard_trans);
			r.setBackground(selectedKeyboard_trans);
			t.setBackground(selectedKeyboard_trans);
			y.setBackground(selectedKeyboard_trans);
			u.setBackground(selectedKeyboard_trans);
			i.setBackground(selectedKeyboard_trans);
			o.setBackground(selectedKeyboard_trans);
			p.setBackground(selectedKeyboard_trans);
			a.setBackground(selectedKeyboard_trans);
			s.setBackground(selectedKeyboard_trans);
			d.setBackground(selectedKeyboard_trans);
			f.setBackground(selectedKeyboard_trans);
			g.setBackground(selectedKeyboard_trans);
			h.setBackground(selectedKeyboard_trans);
			j.setBackground(selectedKeyboard_trans);
			k.setBackground(selectedKeyboard_trans);
			l.setBackground(selectedKeyboard_trans);
			z.setBackground(selectedKeyboard_trans);
			x.setBackground(selectedKeyboard_trans);
			c.setBackground(selectedKeyboard_trans);
			v.setBackground(selectedKeyboard_trans);
			b.setBackground(selectedKeyboard_trans);
			n.setBackground(selectedKeyboard_trans);
			m.setBackground(selectedKeyboard_trans);
			dot.setBackground(selectedKeyboard_trans);
			comma.setBackground(selectedKeyboard_trans);
			shift.setBackground(selectedKeyboard_trans);
			del.setBackground(selectedKeyboard_trans);
			space.setBackground(selectedKeyboard_trans);
			enter.setBackground(selectedKeyboard_trans);
			num.setBackground(selectedKeyboard_trans);
			// The top bar container is given topBg here and again in applyFontStyleAndColor.
			changeRelativeWeight.setBackground(topBg);
		} else {
			q.setBackgroundDrawable(selectedKeyboard_trans);
			w.setBackgroundDrawable(selectedKeyboard_trans);
			e.setBackgroundDrawable(selectedKeyboard_trans);
			r.setBackgroundDrawable(selectedKeyboard_trans);
			t.setBackgroundDrawable(selectedKeyboard_trans);
			y.setBackgroundDrawable(selectedKeyboard_trans);
			u.setBackgroundDrawable(selectedKeyboard_trans);
			i.setBackgroundDrawable(selectedKeyboard_trans);
			o.setBackgroundDrawable(selectedKeyboard_trans);
			p.setBackgroundDrawable(selectedKeyboard_trans);
			a.setBackgroundDrawable(selectedKeyboard_trans);
			s.setBackgroundDrawable(selectedKeyboard_trans);
			d.setBackgroundDrawable(selectedKeyboard_trans);
			f.setBackgroundDrawable(selectedKeyboard_trans);
			g.setBackgroundDrawable(selectedKeyboard_trans);
			h.setBackgroundDrawable(selectedKeyboard_trans);
			j.setBackgroundDrawable(selectedKeyboard_trans);
			k.setBackgroundDrawable(selectedKeyboard_trans);
			l.setBackgroundDrawable(selectedKeyboard_trans);
			z.setBackgroundDrawable(selectedKeyboard_trans);
			x.setBackgroundDrawable(selectedKeyboard_trans);
			c.setBackgroundDrawable(selectedKeyboard_trans);
			v.setBackgroundDrawable(selectedKeyboard_trans);
			b.setBackgroundDrawable(selectedKeyboard_trans);
			n.setBackgroundDrawable(selectedKeyboard_trans);
			m.setBackgroundDrawable(selectedKeyboard_trans);
			dot.setBackgroundDrawable(selectedKeyboard_trans);
			comma.setBackgroundDrawable(selectedKeyboard_trans);
			shift.setBackgroundDrawable(selectedKeyboard_trans);
			del.setBackgroundDrawable(selectedKeyboard_trans);
			space.setBackgroundDrawable(selectedKeyboard_trans);
			enter.setBackgroundDrawable(selectedKeyboard_trans);
			num.setBackgroundDrawable(selectedKeyboard_trans);
			changeRelativeWeight.setBackgroundDrawable(topBg);
		}
	}

	/**
	 * Clears only the 33 key buttons. The top bar keeps topBg, which applyFontStyleAndColor
	 * reassigns on each redraw.
	 */
	private void setKeyBackgroundNull() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			q.setBackground(null);
			w.setBackground(null);
			e.setBackground(null);
			r.setBackground(null);
			t.setBackground(null);
			y.setBackground(null);
			u.setBackground(null);
			i.setBackground(null);
			o.setBackground(null);
			p.setBackground(null);
			a.setBackground(null);
			s.setBackground(null);
			d.setBackground(null);
			f.setBackground(null);
			g.setBackground(null);
			h.setBackground(null);
			j.setBackground(null);
			k.setBackground(null);
			l.setBackground(null);
			z.setBackground(null);
			x.setBackground(null);
			c.setBackground(null);
			v.setBackground(null);
			b.setBackground(null);
			n.setBackground(null);
			m.setBackground(null);
			dot.setBackground(null);
			comma.setBackground(null);
			shift.setBackground(null);
			del.setBackground(null);
			space.setBackground(null);
			enter.setBackground(null);
			num.setBackground(null);
		} else {
			q.setBackgroundDrawable(null);
			w.setBackgroundDrawable(null);
			e.setBackgroundDrawable(null);
			r.setBackgroundDrawable(null);
			t.setBackgroundDrawable(null);
			y.setBackgroundDrawable(null);
			u.setBackgroundDrawable(null);
			i.setBackgroundDrawable(null);
			o.setBackgroundDrawable(null);
			p.setBackgroundDrawable(null);
			a.setBackgroundDrawable(null);
			s.setBackgroundDrawable(null);
			d.setBackgroundDrawable(null);
			f.setBackgroundDrawable(null);
			g.setBackgroundDrawable(null);
			h.setBackgroundDrawable(null);
			j.setBackgroundDrawable(null);
			k.setBackgroundDrawable(null);
			l.setBackgroundDrawable(null);
			z.setBackgroundDrawable(null);
			x.setBackgroundDrawable(null);
			c.setBackgroundDrawable(null);
			v.setBackgroundDrawable(null);
			b.setBackgroundDrawable(null);
			n.setBackgroundDrawable(null);
			m.setBackgroundDrawable(null);
			dot.setBackgroundDrawable(null);
			comma.setBackgroundDrawable(null);
			shift.setBackgroundDrawable(null);
			del.setBackgroundDrawable(null);
			space.setBackgroundDrawable(null);
			enter.setBackgroundDrawable(null);
			num.setBackgroundDrawable(null);
		}
	}

	/**
	 * The 26 letter keys plus dot, comma, shift, delete, enter, space and the number switch. These
	 * are the 33 views that setKeyBackground and setKeyBackgroundNull handle.
	 */
	ImageButton q, w, e, r, t, y, u, i, o, p, a, s, d, f, g, h, j, k, l, z, x,
			c, v, b, n, m, dot, comma, shift, del, enter, space, num;
	/**
	 * Labels exist only for the 29 keys with text. Shift, delete, enter and space show icons
	 * instead.
	 */
	TextView txtq, txtw, txte, txtr, txtt, txty, txtu, txti, txto, txtp, txta,
			txts, txtd, txtf, txtg, txth, txtj, txtk, txtl, txtz, txtx, txtc,
			txtv, txtb, txtn, txtm, txtdot, txtcomma, txtnum;

	private void FindButtonByID() {
		// The pending colour starts at the saved text colour, so a palette pick and the picker
		// both replace a known value.
		color = KeypadGreenUtils.textColorCode;
		q = (ImageButton) findViewById(R.id.buttonq);
		w = (ImageButton) findViewById(R.id.buttonw);
		e = (ImageButton) findViewById(R.id.buttone);
		r = (ImageButton) findViewById(R.id.buttonr);
		t = (ImageButton) findViewById(R.id.buttont);
		y = (ImageButton) findViewById(R.id.buttony);
		u = (ImageButton) findViewById(R.id.buttonu);
		i = (ImageButton) findViewById(R.id.buttoni);
		o = (ImageButton) findViewById(R.id.buttono);
		p = (ImageButton) findViewById(R.id.buttonp);
		a = (ImageButton) findViewById(R.id.buttona);
		s = (ImageButton) findViewById(R.id.buttons);
		d = (ImageButton) findViewById(R.id.buttond);
		f = (ImageButton) findViewById(R.id.buttonf);
		g = (ImageButton) findViewById(R.id.buttong);
		h = (ImageButton) findViewById(R.id.buttonh);
		j = (ImageButton) findViewById(R.id.buttonj);
		k = (ImageButton) findViewById(R.id.buttonk);
		l = (ImageButton) findViewById(R.id.buttonl);
		z = (ImageButton) findViewById(R.id.buttonz);
		x = (ImageButton) findViewById(R.id.buttonx);
		c = (ImageButton) findViewById(R.id.buttonc);
		v = (ImageButton) findViewById(R.id.buttonv);
		b = (ImageButton) findViewById(R.id.buttonb);
		n = (ImageButton) findViewById(R.id.buttonn);
		m = (ImageButton) findViewById(R.id.buttonm);
		dot = (ImageButton) findViewById(R.id.buttondot);
		comma = (ImageButton) findViewById(R.id.buttoncomma);
		shift = (ImageButton) findViewById(R.id.buttonshift);
		del = (ImageButton) findViewById(R.id.buttonDel);
		enter = (ImageButton) findViewById(R.id.buttonENter);
		num = (ImageButton) findViewById(R.id.buttonnum);
		// Top bar buttons tinted in applyFontStyleAndColor. The settings button is found
		// separately in onCreate.
		menu = (ImageButton) findViewById(R.id.MenuButton);
		clsoe = (ImageButton) findViewById(R.id.closeButton);
		emoji = (ImageButton) findViewById(R.id.emojiButton);
		search = (ImageButton) findViewById(R.id.searchButton);
		space = (ImageButton) findViewById(R.id.buttonSpace1);

		// text for button
		txtq = (TextView) findViewById(R.id.textViewq);
		txtw = (TextView) findViewById(R.id.textVieww);
		txte = (TextView) findViewById(R.id.textViewe);
		txtr = (TextView) findViewById(R.id.textViewr);
		txtt = (TextView) findViewById(R.id.textViewt);
		txty = (TextView) findViewById(R.id.textViewy);
		txtu = (TextView) findViewById(R.id.textViewu);
		txti = (TextView) findViewById(R.id.textViewi);
		txto = (TextView) findViewById(R.id.textViewo);
		txtp = (TextView) findViewById(R.id.textViewp);
		txta = (TextView) findViewById(R.id.textViewa);
		txts = (TextView) findViewById(R.id.textViews);
		txtd = (TextView) findViewById(R.id.textViewd);
		txtf = (TextView) findViewById(R.id.textViewf);
		txtg = (TextView) findViewById(R.id.textViewg);
		txth = (TextView) findViewById(R.id.textViewh);
		txtj = (TextView) findViewById(R.id.textViewj);
		txtk = (TextView) findViewById(R.id.textViewk);
		txtl = (TextView) findViewById(R.id.textViewl);
		txtz = (TextView) findViewById(R.id.textViewz);
		txtx = (TextView) findViewById(R.id.textViewx);
		txtc = (TextView) findViewById(R.id.textViewc);
		txtv = (TextView) findViewById(R.id.textViewv);
		txtb = (TextView) findViewById(R.id.textViewb);
		txtn = (TextView) findViewById(R.id.textViewn);
		txtm = (TextView) findViewById(R.id.textViewm);
		txtdot = (TextView) findViewById(R.id.textViewdot);
		txtcomma = (TextView) findViewById(R.id.textViewcomma);
		txtnum = (TextView) findViewById(R.id.textViewnum);

		IconDel = (ImageView) findViewById(R.id.delIcon);
		IconShift = (ImageView) findViewById(R.id.shiftIcon);
		IconSpace = (ImageView) findViewById(R.id.spaceIcon);
		IconEnter = (ImageView) findViewById(R.id.enterIcon);

		transSeekBar = (SeekBar) findViewById(R.id.setTranparentKeySeekBar);
		// The label treats 255 as 100 %, using integer division. Example: transparentKey 128 gives
		// 12800 / 255 = 50 %.
		int percentage = KeypadGreenUtils.transparentKey * 100 / 255;
		percent.setText(percentage + "%");
		// The slider position is restored from transparentBlackbg. The change listener always sets
		// it and transparentKey to the same progress value.
		transSeekBar.setProgress(KeypadGreenUtils.transparentBlackbg);
		transSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// The full redraw and the save run once, when the drag ends. While
						// dragging, only the label and the dim overlay update.
						applyFontStyleAndColor();
						setKeyBackgroundNull();
						setKeyBackground();
						edit.putInt("transparentTopbg",
								KeypadGreenUtils.transparentTopbg);
						edit.putInt("KeyTrans", KeypadGreenUtils.transparentKey);
						edit.putInt("transparentBlackbg",
								KeypadGreenUtils.transparentBlackbg);
						if (KeypadGreenUtils.isUpHoneycomb)
							edit.apply();
						else
							edit.commit();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// One slider drives key alpha and overlay alpha together. The top bar
						// alpha becomes 255 above 127 and double the value from 41 to 127 (100
						// gives 200). At 40 or below it keeps its previous value.
						KeypadGreenUtils.transparentKey = progress;
						KeypadGreenUtils.transparentBlackbg = progress;
						int percentage = KeypadGreenUtils.transparentKey * 100 / 255;
						percent.setText(percentage + "%");
						if (KeypadGreenUtils.transparentKey > 127) {
							KeypadGreenUtils.transparentTopbg = 255;
						} else if (KeypadGreenUtils.transparentKey > 40) {
							KeypadGreenUtils.transparentTopbg = (KeypadGreenUtils.transparentKey * 2);
						}
						// The overlay alpha is a float: progress 0 hides it, and 255 makes it
						// fully opaque.
						blackTransImgview
								.setAlpha(progress / 255f);
					}
				});
	}

	/**
	 * Applies the typeface, text colour, icon tint and alpha values from KeypadGreenUtils to the
	 * preview. Only the default font load is guarded: its failure falls back to bold DEFAULT, but
	 * a missing asset for another index throws to the caller.
	 */
	private void applyFontStyleAndColor() {
		if (KeypadGreenUtils.CurrentFontStyle == 0) {
			try {
				textStyle = Typeface.createFromAsset(getAssets(), "rob.ttf");
			} catch (Exception e) {
				textStyle = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			}
		} else
			textStyle = Typeface
					.createFromAsset(
							getAssets(),
							KeypadGreenUtils.fontFromAsset[KeypadGreenUtils.CurrentFontStyle]);

		// Icons are fetched from resources on every call and tinted before they are assigned, so a
		// new colour never needs the old filter removed.
		closeDrawable = getResources().getDrawable(R.drawable.close_unpresed10);
		MenuDrawable = getResources().getDrawable(R.drawable.menu_unpresed10);
		emojiDrawable = getResources().getDrawable(R.drawable.emoji_unpresed10);
		SearchDrawable = getResources().getDrawable(R.drawable.search_unpresed10);
		ShiftDrawable = getResources().getDrawable(R.drawable.btn_shift_off10);
		DeleteDrawable = getResources().getDrawable(R.drawable.btn_back10);
		SpaceDrawable = getResources().getDrawable(R.drawable.btn_space10);
		EnterDrawable = getResources().getDrawable(R.drawable.btn_enter10);

		txtq.setTypeface(textStyle);
		txtw.setTypeface(textStyle);
		txte.setTypeface(textStyle);
		txtr.setTypeface(textStyle);
		txtt.setTypeface(textStyle);
		txty.setTypeface(textStyle);
		txtu.setTypeface(textStyle);
		txti.setTypeface(textStyle);
		txto.setTypeface(textStyle);
		txtp.setTypeface(textStyle);
		txta.setTypeface(textStyle);
		txts.setTypeface(textStyle);
		txtd.setTypeface(textStyle);
		txtf.setTypeface(textStyle);
		txtg.setTypeface(textStyle);
		txth.setTypeface(textStyle);
		txtj.setTypeface(textStyle);
		txtk.setTypeface(textStyle);
		txtl.setTypeface(textStyle);
		txtz.setTypeface(textStyle);
		txtx.setTypeface(textStyle);
		txtc.setTypeface(textStyle);
		txtv.setTypeface(textStyle);
		txtb.setTypeface(textStyle);
		txtn.setTypeface(textStyle);
		txtm.setTypeface(textStyle);
		txtdot.setTypeface(textStyle);
		txtcomma.setTypeface(textStyle);
		txtnum.setTypeface(textStyle);

		txtq.setTextColor(KeypadGreenUtils.textColorCode);
		txtw.setTextColor(KeypadGreenUtils.textColorCode);
		txte.setTextColor(KeypadGreenUtils.textColorCode);
		txtr.setTextColor(KeypadGreenUtils.textColorCode);
		txtt.setTextColor(KeypadGreenUtils.textColorCode);
		txty.setTextColor(KeypadGreenUtils.textColorCode);
		txtu.setTextColor(KeypadGreenUtils.textColorCode);
		txti.setTextColor(KeypadGreenUtils.textColorCode);
		txto.setTextColor(KeypadGreenUtils.textColorCode);
		txtp.setTextColor(KeypadGreenUtils.textColorCode);
		txta.setTextColor(KeypadGreenUtils.textColorCode);
		txts.setTextColor(KeypadGreenUtils.textColorCode);
		txtd.setTextColor(KeypadGreenUtils.textColorCode);
		txtf.setTextColor(KeypadGreenUtils.textColorCode);
		txtg.setTextColor(KeypadGreenUtils.textColorCode);
		txth.setTextColor(KeypadGreenUtils.textColorCode);
		txtj.setTextColor(KeypadGreenUtils.textColorCode);
		txtk.setTextColor(KeypadGreenUtils.textColorCode);
		txtl.setTextColor(KeypadGreenUtils.textColorCode);
		txtz.setTextColor(KeypadGreenUtils.textColorCode);
		txtx.setTextColor(KeypadGreenUtils.textColorCode);
		txtc.setTextColor(KeypadGreenUtils.textColorCode);
		txtv.setTextColor(KeypadGreenUtils.textColorCode);
		txtb.setTextColor(KeypadGreenUtils.textColorCode);
		txtn.setTextColor(KeypadGreenUtils.textColorCode);
		txtm.setTextColor(KeypadGreenUtils.textColorCode);
		txtdot.setTextColor(KeypadGreenUtils.textColorCode);
		txtcomma.setTextColor(KeypadGreenUtils.textColorCode);
		txtnum.setTextColor(KeypadGreenUtils.textColorCode);

		// SRC_IN keeps each icon's alpha shape and fills it with the text colour. Example: a white
		// icon with 0xFFFFFF00 draws yellow in the same outline.
		closeDrawable.setColorFilter(new PorterDuffColorFilter(
				KeypadGreenUtils.textColorCode, PorterDuff.Mode.SRC_IN));
		MenuDrawable.setColorFilter(new PorterDuffColorFilter(
				KeypadGreenUtils.textColorCode, PorterDuff.Mode.SRC_IN));
		emojiDrawable.setColorFilter(new PorterDuffColorFilter(
				KeypadGreenUtils.textColorCode, PorterDuff.Mode.SRC_IN));
		SearchDrawable.setColorFilter(new PorterDuffColorFilter(
				KeypadGreenUtils.textColorCode, PorterDuff.Mode.SRC_IN));
		ShiftDrawable.setColorFilter(new PorterDuffColorFilter(
				KeypadGreenUtils.textColorCode, PorterDuff.Mode.SRC_IN));
		DeleteDrawable.setColorFilter(new PorterDuffColorFilter(
				KeypadGreenUtils.textColorCode, PorterDuff.Mode.SRC_IN));
		SpaceDrawable.setColorFilter(new PorterDuffColorFilter(
				KeypadGreenUtils.textColorCode, PorterDuff.Mode.SRC_IN));
		EnterDrawable.setColorFilter(new PorterDuffColorFilter(
				KeypadGreenUtils.textColorCode, PorterDuff.Mode.SRC_IN));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			IconDel.setBackground(DeleteDrawable);
			IconEnter.setBackground(EnterDrawable);
			IconShift.setBackground(ShiftDrawable);
			IconSpace.setBackground(SpaceDrawable);
			menu.setBackground(MenuDrawable);
			emoji.setBackground(emojiDrawable);
			search.setBackground(SearchDrawable);
			clsoe.setBackground(closeDrawable);
			changeRelativeWeight.setBackground(topBg);
		} else {
			IconDel.setBackgroundDrawable(DeleteDrawable);
			IconEnter.setBackgroundDrawable(EnterDrawable);
			IconShift.setBackgroundDrawable(ShiftDrawable);
			IconSpace.setBackgroundDrawable(SpaceDrawable);
			menu.setBackgroundDrawable(MenuDrawable);
			emoji.setBackgroundDrawable(emojiDrawable);
			search.setBackgroundDrawable(SearchDrawable);
			clsoe.setBackgroundDrawable(closeDrawable);
			changeRelativeWeight.setBackgroundDrawable(topBg);
		}
		// The shared key drawable gets the key alpha, 0 to 255. Every key picks it up at the next
		// setKeyBackground.
		selectedKeyboard_trans.setAlpha(KeypadGreenUtils.transparentKey);
		
		topBg.setAlpha(KeypadGreenUtils.transparentTopbg);
		blackTransImgview
				.setAlpha(KeypadGreenUtils.transparentBlackbg / 255f);

	}

	/**
	 * Sets the heights of the preview and the controls by layout weight, with a height of 0 so the
	 * weights decide: 4.5 to 5 in portrait and 4 to 5 in landscape. It then records the
	 * orientation and redraws the background for it.
	 */
	private void setOrientationPreview(boolean landscape) {
		if (landscape == false) {
			param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					0);
			param.weight = 4.5f;
			keyboardPreview.setLayoutParams(param);
			param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					0);
			param.weight = 5f;
			buttonLayout.setLayoutParams(param);
			isLandscapePreview = false;
			setKeyboardBackgrounds();
		} else {
			param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					0);
			param.weight = 4;
			keyboardPreview.setLayoutParams(param);
			param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					0);
			param.weight = 5;
			buttonLayout.setLayoutParams(param);
			isLandscapePreview = true;
			setKeyboardBackgrounds();
		}
	}

	/* Cancel alarm for Notification */
	public void unsetAlarm() {
		// Cancelling needs a PendingIntent equal to the scheduled one: same service and request
		// code 0. Flags are not part of that match, so this cancels the alarm set with
		// FLAG_CANCEL_CURRENT.
		Intent myIntent = new Intent(getApplicationContext(),
				ShowPhotoNotification.class);
		PendingIntent pendingIntent = PendingIntent.getService(
				getApplicationContext(), 0, myIntent, 0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
		Log.v("StopAlaram", "cancelling notification");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled picker or crop, is ignored and
		// nothing is redrawn.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_FROM_GALLERY:
				// The gallery result must carry a data Uri. It is turned into a filesystem path
				// because both decoding and EXIF reading below work on paths.
				Uri selectedImageUri = data.getData();
				String realPath = null;
				try {
					// The first path lookup is tried first. getPathFromUriLollipop is tried only if
					// it throws, and if both throw realPath stays null and the decode below fails
					// into the catch, which opens no crop screen.
					realPath = KeypadGreenUtils.getRealPathFromURI(getApplicationContext(),
							selectedImageUri);
				} catch (Exception e) {
					try {
						realPath = KeypadGreenUtils
								.getPathFromUriLollipop(getApplicationContext(),
										selectedImageUri);
					} catch (Exception e1) {
						Toast.makeText(getApplicationContext(),
								"Load Image failed. Try again", Toast.LENGTH_LONG)
								.show();
					}
				}
				try {
					Options opts = new Options();
					// Two-pass decode. The first pass only fills in the image size.
					// calculateInSampleSize gets that size and a target of KeypadGreenUtils.w by h
					// minus 100, and the second pass decodes at that sample size.
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(realPath, opts);
					opts.inSampleSize = KeypadGreenUtils.calculateInSampleSize(opts,
							KeypadGreenUtils.w, KeypadGreenUtils.h - 100);
					opts.inJustDecodeBounds = false;

					Bitmap selectedImage = BitmapFactory.decodeFile(realPath,
							opts);
					// EXIF is read from the original gallery file, because the JPEG written by
					// compress below carries no orientation tag.
					selectedImage = adjustImageOrientation(
							new File(realPath), selectedImage);
					// The rotated image is saved as a quality-100 JPEG in mFileTemp.
					// ImageCropActivity gets only the orientation flag, and its result comes back
					// as request 7.
					FileOutputStream fos = new FileOutputStream(mFileTemp);
					try {
						selectedImage.compress(CompressFormat.JPEG, 100, fos);
						fos.flush();
					} finally {
						fos.close();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"Load Image failed. Try again", Toast.LENGTH_LONG)
							.show();
					break;
				}
				Intent newIntent1 = new Intent(this, ImageCropActivity.class);
				newIntent1.putExtra("flg", isLandscapePreview);
				startActivityForResult(newIntent1, 7);
				break;
			// The camera wrote its capture to mFileTemp via EXTRA_OUTPUT. It is downscaled and
			// rotated, then written back to the same file.
			case RESULT_FROM_CAMERA:
				try {
					// * Decode bitmap with inSampleSize set
					Options opts = new Options();
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), opts);
					opts.inSampleSize = KeypadGreenUtils.calculateInSampleSize(opts,
							KeypadGreenUtils.w, KeypadGreenUtils.h -100);
					opts.inJustDecodeBounds = false;
					Bitmap selectedImage = BitmapFactory.decodeFile(
							mFileTemp.getAbsolutePath(), opts);
					// The rotation is read from mFileTemp before the file is rewritten, since the
					// re-encoded JPEG would no longer carry the camera's EXIF tag.
					selectedImage = adjustImageOrientation(mFileTemp,
							selectedImage);
					FileOutputStream fos = new FileOutputStream(mFileTemp);
					try {
						selectedImage.compress(CompressFormat.JPEG, 100, fos);
						fos.flush();
					} finally {
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The crop screen opens even when the block above failed, with whatever mFileTemp
				// holds at that point.
				Intent newIntent = new Intent(this, ImageCropActivity.class);
				newIntent.putExtra("flg", isLandscapePreview);
				startActivityForResult(newIntent, 7);
				break;
			// This branch catches the crop result (request 7) and any other code. Case order in a
			// switch does not matter, so FONT_RESULT_CODE still reaches its own case below.
			default:
				try {
					// Reloads the keyboard image file for the previewed orientation, then
					// recomputes clear and choose visibility from that orientation's photo flag
					// before the colour cases are applied.
					if (isLandscapePreview == false) {
						ivImage.setImageBitmap(BitmapFactory
								.decodeFile(getFilesDir()
										+ "/keyboard_image.png"));
					} else
						ivImage.setImageBitmap(BitmapFactory
								.decodeFile(getFilesDir()
										+ "/keyboard_image_land.png"));

					if (isLandscapePreview == false) {
						if (KeypadGreenUtils.isPhotoSet == false) {
							btnClearBg.setVisibility(View.GONE);
							btnChooseBg.setVisibility(View.VISIBLE);
						} else {
							btnClearBg.setVisibility(View.VISIBLE);
							btnChooseBg.setVisibility(View.VISIBLE);
						}
					} else {
						if (KeypadGreenUtils.isLandScapePhotoSet == false) {
							btnClearBg.setVisibility(View.GONE);
							btnChooseBg.setVisibility(View.VISIBLE);
						} else {
							btnClearBg.setVisibility(View.VISIBLE);
							btnChooseBg.setVisibility(View.VISIBLE);
						}
					}
					setClearButtonForPotrait();

					showProgress();

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// The order here differs from CallAgain, but the alpha is set on the
							// same shared drawable objects, so the result is the same once all
							// three calls have run.
							setKeyBackgroundNull();
							setKeyBackground();
							applyFontStyleAndColor();
						}
					}, 2000);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							hideProgress();
						}
					}, 3000);
				} catch (Exception e) {
				}
				break;
			// Only redraws the preview from the font and colour already stored in
			// KeypadGreenUtils.
			case FONT_RESULT_CODE:
				try {
					showProgress();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							setKeyBackgroundNull();
							setKeyBackground();
							applyFontStyleAndColor();
						}
					}, 2000);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							hideProgress();
						}
					}, 3000);
				} catch (Exception e) {
				}
				break;
			}
		}
	}

	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton btn) {
		final PopupWindow mDropdown;

		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popupdialog, null);
		ListView ls = (ListView) layout.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter(getApplicationContext(),
				R.layout.menu_list_items_green, R.id.textdata, arr));
		// A focusable WRAP_CONTENT popup with an empty BitmapDrawable background, which older
		// platform versions need before an outside touch or back press will dismiss it. The
		// popup_x and popup_y dimensions are offsets in pixels, truncated to int.
		mDropdown = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(btn,
				(int) getResources().getDimension(R.dimen.popup_x),
				(int) getResources().getDimension(R.dimen.popup_y));
		ls.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The positions follow the order of arr: 0 shares a store link as plain text, and
				// 1 opens the app's store page.
				switch (position) {
				case 0:
					try {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(
								Intent.EXTRA_SUBJECT,
								getResources().getString(
										R.string.app_name));
						String shareText = "\nLet me recommend you this application\n\n";
						shareText = shareText
								+ "https://play.google.com/store/apps/details?id="
								+ context.getPackageName() + " \n\n";
						shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
						startActivity(Intent.createChooser(shareIntent, "Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;
				case 1:
					// The market scheme is tried first. If no app handles it, the same page opens
					// as a web URL.
					Uri uri = Uri.parse("market://details?id="
							+ context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}
					mDropdown.dismiss();
					break;
				}
			}
		});
	}

	/**
	 * The popup labels. Their order must match the positions handled in openPopupMenu.
	 */
	String[] arr = { "Tell Your Friend", "Rate Us" };

	boolean NotificationFlg;

	/**
	 * Always returns RESULT_OK. When opened from the notification it also reschedules the reminder
	 * and opens StartActivity, then finishes. onDestroy then repeats the same scheduling, so the
	 * alarm ends up set by whichever call runs last.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		if (NotificationFlg == true) {
			edit.putBoolean("fiveMinNoti", false);

			Intent notificationIntent = new Intent(getApplicationContext(),
					ShowPhotoNotification.class);

			PendingIntent contentIntent = PendingIntent.getService(
					getApplicationContext(), 0, notificationIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

			// Any existing alarm for the same service and request code is cancelled before the new
			// schedule is set.
			am.cancel(contentIntent);

			Calendar calendar = Calendar.getInstance();

			// The first trigger is now plus sevendayMillisecond, with the hour, minute and second
			// replaced by the configured values. Milliseconds keep their current value.
			calendar.setTimeInMillis(System.currentTimeMillis()
					+ KeypadGreenUtils.sevendayMillisecond);
			// Saves the time of scheduling. commit is synchronous here, so fiveMinNoti and this
			// time are written before the alarm is set.
			edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			edit.commit();

			calendar.set(Calendar.HOUR_OF_DAY, KeypadGreenUtils.HourNotification);
			calendar.set(Calendar.MINUTE, KeypadGreenUtils.MinuteNotification);
			calendar.set(Calendar.SECOND, KeypadGreenUtils.SecondNotification);

			// RTC_WAKEUP wakes the device at the wall-clock time, and the alarm then repeats every
			// INTERVAL_DAY.
			am.setRepeating(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, contentIntent);
			Intent it = new Intent(getApplicationContext(), StartActivity.class);
			startActivity(it);
		}
		finish();
	}

	/**
	 * Rotates the bitmap by 90, 180 or 270 degrees to match the file's EXIF orientation. Other tag
	 * values, including mirrored ones, leave it unrotated. The result is a mutable ARGB_8888 copy.
	 * Example: a 4000 by 3000 bitmap tagged ROTATE_90 comes back 3000 by 4000.
	 */
	public static Bitmap adjustImageOrientation(File image, Bitmap bitmap) {
		Bitmap rotatedBitmap = null;
		try {
			ExifInterface exif = new ExifInterface(image.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			int rotate = 0;
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			}
			if (rotate != 0) {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				// preRotate turns about the origin, and createBitmap fits the result into a new
				// bitmap, so no translation is needed.
				Matrix mtx = new Matrix();
				mtx.preRotate(rotate);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h,
						mtx, false);
			}
		} catch (IOException e) {
			return rotatedBitmap;
		}

		rotatedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		return rotatedBitmap;
	}

	/**
	 * Items are matched by their label text, so renaming one means changing the matching equals
	 * check too. Buttons are disabled while the dialog is open and are re-enabled on dismiss and
	 * after any item click.
	 */
	private void selectImage() {
		final String[] items = { "Take Photo", "Choose from Library", "Cancel" };
		disableButton();
		final NormalListDialog dialog = new NormalListDialog(ImagesActivity.this, items);
		dialog.title("Select Photo!")
				.titleBgColor(getResources().getColor(R.color.Dialog_title_bg_color))
				.showAnim("a").dismissAnim("b").show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				enableButton();
			}
		});
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					if (items[position].equals("Take Photo")) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full-size photo to mFileTemp through a file Uri,
						// so its result intent carries no image data.
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(mFileTemp));
						startActivityForResult(intent, RESULT_FROM_CAMERA);
						dialog.dismiss();
					} else if (items[position].equals("Choose from Library")) {
						Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						photoPickerIntent.setType("image/*");
						startActivityForResult(photoPickerIntent,
								RESULT_FROM_GALLERY);
						dialog.dismiss();
					} else if (items[position].equals("Cancel")) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Not Supported Device", Toast.LENGTH_LONG).show();
				}
				enableButton();
			}
		});
	}

	// Button to Button Event

	OnClickListener onclickbtnChooseBg = new OnClickListener() {
		public void onClick(View v) {
			selectImage();
		}
	};

	/**
	 * Clears the background only for the orientation being previewed. It drops that orientation's
	 * colour flag and palette index, and ClearTask restores the theme's own image.
	 */
	OnClickListener onclickbtnClear = new OnClickListener() {
		public void onClick(View v) {
			if (isLandscapePreview == false) {
				KeypadGreenUtils.ispotraitbgcolorchange = false;
				edit.putBoolean("ispotraitbgcolorchange", false);
			} else {
				KeypadGreenUtils.islandscapebgcolorchange = false;
				edit.putBoolean("islandscapebgcolorchange", false);
			}
			if (isLandscapePreview == false) {
				KeypadGreenUtils.backgroundColorsetid = 0;
				edit.putInt("backgroundColorsetid", 0);
			} else {
				KeypadGreenUtils.backgroundColorsetidLand = 0;
				edit.putInt("backgroundColorsetidLand", 0);
			}
			if (KeypadGreenUtils.isUpHoneycomb)
				edit.apply();
			else
				edit.commit();
			// The reset runs in the background: on the thread pool executor from Honeycomb and
			// with the default execute before that.
			if (KeypadGreenUtils.isUpHoneycomb) {
				new ClearTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else
				new ClearTask().execute();
		}

	};

	// Methods for enableButton && disableButton.....

	private void disableButton() {
		// Only these six buttons are locked. The palette lists, font list, slider and inner tab
		// buttons stay active while a dialog is shown.
		btnChooseBg.setClickable(false);
		btnClearBg.setClickable(false);
		
		ColorBtn.setClickable(false);
		FontBtn.setClickable(false);
		
		potrait.setClickable(false);
		landscape.setClickable(false);
		
	}

	private void enableButton() {
		btnChooseBg.setClickable(true);
		btnClearBg.setClickable(true);

		ColorBtn.setClickable(true);
		FontBtn.setClickable(true);
		
		potrait.setClickable(true);
		landscape.setClickable(true);
		
	}

	@Override
	protected void onDestroy() {
		// Repeats the reminder scheduling from onBackPressed, so an activity closed any other way
		// still reschedules the notification.
		if (NotificationFlg == true) {
			edit.putBoolean("fiveMinNoti", false);

			Intent notificationIntent = new Intent(getApplicationContext(),
					ShowPhotoNotification.class);
			PendingIntent contentIntent = PendingIntent.getService(
					getApplicationContext(), 0, notificationIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

			am.cancel(contentIntent);

			Calendar calendar = Calendar.getInstance();

			calendar.setTimeInMillis(System.currentTimeMillis()
					+ KeypadGreenUtils.sevendayMillisecond);

			edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			edit.commit();

			calendar.set(Calendar.HOUR_OF_DAY, KeypadGreenUtils.HourNotification);
			calendar.set(Calendar.MINUTE, KeypadGreenUtils.MinuteNotification);
			calendar.set(Calendar.SECOND, KeypadGreenUtils.SecondNotification);

			am.setRepeating(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, contentIntent);
		}

		// System.gc is only a request, and the runtime may ignore it.
		System.gc();
		super.onDestroy();
	}

	/*
	 * AsyncTask for choose to clear theme...........
	 * 
	 */

	class ClearTask extends AsyncTask<Void, Void, Void> {
		/**
		 * This dialog is separate from the activity's pd, so showProgress and hideProgress never
		 * touch it.
		 */
		ProgressDialog pd;

		public ClearTask() {
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ImagesActivity.this);
			pd.setTitle("Please Wait..");
			pd.setMessage("Setting Theme Background");
			pd.setCancelable(false);
			disableButton();
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Restores the theme's own background image for the previewed orientation. Bundled
			// themes use tmpThemeNo and online themes use the selected pack. The work runs off the
			// UI thread.
			if (KeypadGreenUtils.onlineThemeSelected == false) {
				if (isLandscapePreview == false) {
					KeypadGreenUtils.setPhotoPortraitOnly(
							getApplicationContext(), tmpThemeNo);
				} else {
					KeypadGreenUtils.setPhotoLandscapeOnly(
							getApplicationContext(), tmpThemeNo);
				}
			} else {
				if (isLandscapePreview == false) {
					KeypadGreenUtils
							.setPhotoFromOnlineThemePortraitOnly(getApplicationContext());
				} else {
					KeypadGreenUtils
							.setPhotoFromOnlineThemeLandscapeOnly(getApplicationContext());
				}
			}
			// Only the previewed orientation's photo flag is cleared and saved. The other
			// orientation keeps its photo.
			if (isLandscapePreview == false) {
				KeypadGreenUtils.isPhotoSet = false;
				edit.putBoolean("isPhotoSet", false);
			} else {
				KeypadGreenUtils.isLandScapePhotoSet = false;
				edit.putBoolean("isLandScapePhotoSet", false);
			}
			if (KeypadGreenUtils.isUpHoneycomb)
				edit.apply();
			else
				edit.commit();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The photo reminder alarm is cancelled when either orientation no longer has a photo.
			if (KeypadGreenUtils.isPhotoSet == false
					|| KeypadGreenUtils.isLandScapePhotoSet == false)
				unsetAlarm();

			// The image file for the orientation is reloaded over white, since the colour flag for
			// it was cleared before the task started.
			if (isLandscapePreview == false) {
				ivImage.setBackgroundColor(Color.WHITE);
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
						+ "/keyboard_image.png"));
			} else {
				ivImage.setBackgroundColor(Color.WHITE);
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
						+ "/keyboard_image_land.png"));
			}
			btnClearBg.setVisibility(View.GONE);
			if (isLandscapePreview == false) {
				if (KeypadGreenUtils.isPhotoSet == false) {
					btnClearBg.setVisibility(View.GONE);
					btnChooseBg.setVisibility(View.VISIBLE);

				} else {
					btnClearBg.setVisibility(View.VISIBLE);
					btnChooseBg.setVisibility(View.VISIBLE);
				}
			} else {
				if (KeypadGreenUtils.isLandScapePhotoSet == false) {
					btnClearBg.setVisibility(View.GONE);
					btnChooseBg.setVisibility(View.VISIBLE);
				} else {
					btnClearBg.setVisibility(View.VISIBLE);
					btnChooseBg.setVisibility(View.VISIBLE);
				}
			}
			// After a clear, this call shows the clear button again only when both colour flags
			// are still on. Example: clearing portrait while landscape colour stays on matches
			// none of its cases, so clear stays hidden.
			setClearButtonForPotrait();
			// The redraw runs here without the usual delays, because onPostExecute already runs on
			// the UI thread after the work is done.
			applyFontStyleAndColor();
			setKeyBackgroundNull();
			setKeyBackground();
			enableButton();
			pd.dismiss();

			super.onPostExecute(result);
		}

	}
}
