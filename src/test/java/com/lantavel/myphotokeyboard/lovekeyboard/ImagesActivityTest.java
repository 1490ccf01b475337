/*
 * Robolectric tests of the photo and look screen, each starting from a fresh home screen whose
 * photo tile launches ImagesActivity. open() resets shared state through TestSupport, marks the
 * keyboard as enabled and chosen, runs background tasks inline, then builds ImagesActivity from
 * the intent the home screen started for a result. The tests drive the screen with clicks and
 * synthesized touch events, play the gallery and crop activities by handing their results back
 * through the shadow, and check saved preferences, files in the app's files directory and the
 * preview views.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The photo and look screen, opened from the home screen's photo tile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesActivityTest {
	/**
	 * Rebuilt before every test; prefs is the theme preference file that the assertions read.
	 */
	Activity images;
	SharedPreferences prefs;

	@Before
	public void open() {
		TestSupport.reset();
		TestSupport.setKeyboard(true, true);
		TestSupport.runTasksInline();
		Activity home = Robolectric.buildActivity(StartActivity.class).setup().get();
		TestSupport.settle();
		// Clicking the tile makes the test use the exact intent that StartActivity sends rather
		// than a hand-made one.
		home.findViewById(R.id.ImageLay).performClick();
		images = Robolectric.buildActivity(ImagesActivity.class,
				shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
		wait3s();
		prefs = images.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, 0);
	}

	/**
	 * Advances the paused main looper's clock by three seconds, running every task that falls due
	 * in that span; several steps of this screen post delayed work.
	 */
	static void wait3s() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** Choose, from the gallery, a photo, crop it and save it; then Clear. */
	@Test
	public void photoFromGalleryIsCroppedPerOrientationAndClearRestoresTheTheme() throws Exception {
		// A 900x600 yellow picture with a blue disc of radius 250 at its centre, so the centre of
		// any crop is blue.
		File photo = new File(images.getFilesDir(), "gallery.png");
		Bitmap bmp = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.YELLOW);
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		canvas.drawCircle(450, 300, 250, paint);
		FileOutputStream out = new FileOutputStream(photo);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		File portrait = new File(images.getFilesDir(), "keyboard_image.png");
		// The portrait image written before any photo is chosen; Clear at the end must bring it
		// back pixel for pixel.
		Bitmap theme = BitmapFactory.decodeFile(portrait.getPath());
		View clear = images.findViewById(R.id.btnClearBg);
		assertEquals(View.GONE, clear.getVisibility());
		TestSupport.screenshot(images, "images_before_photo");

		DisplayMetrics dm = images.getResources().getDisplayMetrics();
		// Taken before choosing, so the CurrentMiliSeconds value saved by the choice can be no
		// earlier.
		long t0 = System.currentTimeMillis();
		choosePhoto(photo, false);
		assertTrue(prefs.getLong("CurrentMiliSeconds", 0) >= t0);
		Bitmap saved = BitmapFactory.decodeFile(portrait.getPath());
		// The portrait crop is saved at the display's width and a third of its height, e.g.
		// 1080x1920 gives 1080x640.
		assertEquals(dm.widthPixels, saved.getWidth());
		assertEquals(dm.heightPixels / 3, saved.getHeight());
		int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
		// The middle of the crop lies inside the blue disc, so it is almost pure blue with little
		// red.
		assertTrue(Color.blue(middle) > 240 && Color.red(middle) < 16);
		assertTrue(prefs.getBoolean("isPhotoSet", false));
		assertEquals(View.VISIBLE, clear.getVisibility());
		ImageView preview = (ImageView) images.findViewById(R.id.iv_image);
		Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		assertTrue(shown.sameAs(saved));
		TestSupport.screenshot(images, "images_after_photo");

		images.findViewById(R.id.landscapeButton).performClick();
		wait3s();
		choosePhoto(photo, true);
		Bitmap land = BitmapFactory.decodeFile(new File(images.getFilesDir(), "keyboard_image_land.png").getPath());
		// The landscape crop swaps the sides: the display's height wide and half its width high,
		// e.g. 1920x540 on a 1080x1920 display.
		assertEquals(dm.heightPixels, land.getWidth());
		assertEquals(dm.widthPixels / 2, land.getHeight());
		assertTrue(prefs.getBoolean("isLandScapePhotoSet", false));

		images.findViewById(R.id.potraitButton).performClick();
		wait3s();
		// Clear in portrait resets only the portrait photo, so isLandScapePhotoSet stays true.
		clear.performClick();
		TestSupport.settle();
		assertTrue(BitmapFactory.decodeFile(portrait.getPath()).sameAs(theme));
		assertFalse(prefs.getBoolean("isPhotoSet", true));
		assertTrue(prefs.getBoolean("isLandScapePhotoSet", false));
		assertEquals(View.GONE, clear.getVisibility());
	}

	/** The user's part: Choose, "Choose from Library", the gallery answers, Save on the crop screen. */
	void choosePhoto(File photo, boolean landscape) throws Exception {
		images.findViewById(R.id.btnChooseBg).performClick();
		TestSupport.settle();
		// The source chooser is the latest dialog; its list is found by walking the dialog's view
		// tree.
		ListView sources = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		assertEquals(3, sources.getCount());
		assertEquals("Choose from Library", sources.getItemAtPosition(1));
		sources.performItemClick(sources.getChildAt(1), 1, 1);
		IntentForResult pick = shadowOf(images).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Answers the pick request as a gallery would, with a file Uri of the photo.
		shadowOf(images).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		IntentForResult crop = shadowOf(images).getNextStartedActivityForResult();
		// The crop intent's "flg" extra carries the orientation; the default is the opposite
		// value, so a missing extra fails the check.
		assertEquals(landscape, crop.intent.getBooleanExtra("flg", !landscape));
		Activity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
		TestSupport.settle();
		cropper.findViewById(R.id.save_btn).performClick();
		TestSupport.settle();
		assertTrue(cropper.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		// The crop result is fed back with no data; the screen then reads the saved file itself.
		shadowOf(images).receiveResult(crop.intent, Activity.RESULT_OK, null);
		wait3s();
	}

	/** Background colour, key transparency, key text colour (palette and picker) and font. */
	@Test
	public void colourTransparencyTextColourAndFontAreSavedAndPreviewed() throws Exception {
		ImageView preview = (ImageView) images.findViewById(R.id.iv_image);
		HorizontalListView bgColours = (HorizontalListView) images.findViewById(R.id.BgColorList);
		// each swatch shows its own colour
		for (int i = 1; i < 3; i++) {
			View swatch = ((ViewGroup) bgColours.getChildAt(i)).getChildAt(0);
			assertEquals(bgColours.getAdapter().getItem(i), ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor());
		}
		// Position 3 of the background palette holds 0xffec407a.
		tap(bgColours, 3);
		wait3s();
		assertEquals(0xffec407a, prefs.getInt("defaultBgColor", 0));
		assertTrue(prefs.getBoolean("ispotraitbgcolorchange", false));
		assertEquals(0xffec407a, ((ColorDrawable) preview.getBackground()).getColor());
		// A chosen colour shows as the preview's background, with the drawable holding no bitmap.
		assertEquals(null, ((BitmapDrawable) preview.getDrawable()).getBitmap());
		assertEquals(View.VISIBLE, images.findViewById(R.id.btnClearBg).getVisibility());

		images.findViewById(R.id.opacityButton).performClick();
		wait3s();
		SeekBar bar = (SeekBar) images.findViewById(R.id.setTranparentKeySeekBar);
		long t = SystemClock.uptimeMillis();
		// The touch lands at 40% of the track. The percentage label treats progress as 0..255, and
		// 40% of 255 is 102, inside the checked 80..120 window.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.4f;
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2, 0));
		int alpha = bar.getProgress();
		assertTrue(alpha > 80 && alpha < 120);
		assertEquals(alpha, prefs.getInt("KeyTrans", 0));
		// Integer division: alpha 102 gives 10200 / 255 = 40, shown as "40%".
		assertEquals(alpha * 100 / 255 + "%", ((TextView) images.findViewById(R.id.percentage)).getText().toString());
		assertEquals(alpha, images.findViewById(R.id.buttonq).getBackground().getAlpha());

		images.findViewById(R.id.buttonColor).performClick();
		wait3s();
		HorizontalListView textColours = (HorizontalListView) images.findViewById(R.id.FontColorList);
		// Taps item 1, then item 0 after 100 ms; afterwards the saved and shown colour is
		// 0xff226ce0 and the latest AlertDialog is the picker answered below.
		tap(textColours, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		tap(textColours, 0);
		wait3s();
		assertEquals(0xff226ce0, prefs.getInt("textColorCode", 0));
		assertEquals(0xff226ce0, ((TextView) images.findViewById(R.id.textViewq)).getCurrentTextColor());
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The picker's first EditText takes an ARGB hex string, applied by its positive button.
		find(picker.getWindow().getDecorView(), EditText.class).setText("#FF00C853");
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		wait3s();
		assertEquals(0xFF00C853, prefs.getInt("textColorCode", 0));
		assertEquals(0xFF00C853, ((TextView) images.findViewById(R.id.textViewq)).getCurrentTextColor());

		images.findViewById(R.id.buttonFont).performClick();
		wait3s();
		HorizontalListView fonts = (HorizontalListView) images.findViewById(R.id.FontList);
		android.graphics.Typeface before = ((TextView) images.findViewById(R.id.textViewq)).getTypeface();
		long d = SystemClock.uptimeMillis();
		float y = fonts.getHeight() / 2;
		// A 500-px leftward drag, from 300 to -200, must leave the list scrolled by exactly 500
		// px, which brings item 5 into view for tap's bounds check.
		fonts.dispatchTouchEvent(MotionEvent.obtain(d, d, MotionEvent.ACTION_DOWN, 300, y, 0));
		fonts.dispatchTouchEvent(MotionEvent.obtain(d, d + 100, MotionEvent.ACTION_MOVE, 250, y, 0));
		fonts.dispatchTouchEvent(MotionEvent.obtain(d, d + 200, MotionEvent.ACTION_MOVE, -200, y, 0));
		fonts.dispatchTouchEvent(MotionEvent.obtain(d, d + 400, MotionEvent.ACTION_UP, -200, y, 0));
		assertEquals(500, fonts.getScrollX());
		tap(fonts, 5);
		wait3s();
		// CurrFontStyle stores the tapped position.
		assertEquals(5, prefs.getInt("CurrFontStyle", 0));
		assertNotEquals(before, ((TextView) images.findViewById(R.id.textViewq)).getTypeface());
		TestSupport.screenshot(images, "images_look");
	}

	/** A theme pack that was applied, then taken out of the storage folder: the bundled keys stand in. */
	@Test
	public void aMissingPackLeavesTheBundledKeys() {
		// Marks an online theme as applied with a pack folder under SDPATH that does not exist;
		// setStaticVariables reloads the statics from these preferences before a new screen is
		// built.
		prefs.edit().putBoolean("onlineThemeSelected", true).putString("packName", KeypadGreenUtils.SDPATH + "gone").commit();
		KeypadGreenUtils.setStaticVariables(images);
		Activity again = Robolectric.buildActivity(ImagesActivity.class, images.getIntent()).setup().get();
		wait3s();
		// The key background is then a NinePatchDrawable.
		assertTrue(again.findViewById(R.id.buttonq).getBackground() instanceof NinePatchDrawable);
	}

	/** A tap, as the finger gives it, on the middle of the list's item at that position. */
	static void tap(HorizontalListView list, int position) {
		View item = list.getChildAt(position);
		// Item bounds are in the list's content coordinates, so subtracting scrollX gives the
		// on-screen x; the assertion keeps the tap inside the visible list.
		float x = (item.getLeft() + item.getRight()) / 2 - list.getScrollX();
		assertTrue(x > 0 && x < list.getWidth());
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, list.getHeight() / 2, 0));
	}

	/**
	 * Depth-first search that returns the first view of the type, v itself included, or null when
	 * none is found.
	 */
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
