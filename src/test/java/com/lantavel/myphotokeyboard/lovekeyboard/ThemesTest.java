/*
 * Drives the theme screens under Robolectric with native graphics. Every test but the nine-patch
 * one calls openList(), which opens the start screen, writes a theme pack of PNG files under
 * KeypadGreenUtils.SDPATH, taps the themes tile and waits until the grid's pictures are loaded.
 * open() then taps a grid row, checks which screen was started, pauses and stops the list behind
 * it, and builds that screen. Results are read back from the theme SharedPreferences, static
 * fields on KeypadGreenUtils, the keyboard images in the app's files folder, sent broadcasts and a
 * running keyboard service. openList() must run before open(), because it sets the list and pack
 * fields.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.ListThemeActivityGreen;
import com.onlineViewPager.NinePatchDrawableFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The theme list, applying a bundled theme and applying a theme pack. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h720dp")
public class ThemesTest {
	/**
	 * Three distinct colours, so a single pixel read back tells where an image came from:
	 * USER_PHOTO from userPhoto(), PACK_BG from the pack's background.png, and PACK_TEXT from the
	 * pack's colorcode.png.
	 */
	static final int USER_PHOTO = 0xFF123456, PACK_BG = 0xFFAD1457, PACK_TEXT = 0xFF00695C;
	Context app = RuntimeEnvironment.getApplication();
	/**
	 * Set by openList() and reused by open() and by tests that bring the list back to the front.
	 */
	ActivityController<ListThemeActivityGreen> list;
	/**
	 * The pack folder written by openList(); its absolute path is what the pack-apply test expects
	 * in prefs and broadcast extras.
	 */
	File pack;

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void listShowsBundledThemesAndPacks() throws Exception {
		GridView grid = openList();
		// The first four rows are bundled themes, and the fifth is the "rose" pack folder written
		// by openList(), labelled with its first letter in upper case.
		String[] names = { "Beauty_girl", "Flower", "City", "Space", "Rose" };
		// A count of 5 means only the one pack exists at this point.
		assertEquals(names.length, grid.getCount());
		for (int i = 0; i < names.length; i++) {
			// A child index equals the adapter position only while the grid shows every row from
			// the top; the tall h720dp screen leaves room for all of them.
			View item = grid.getChildAt(i);
			assertEquals(names[i], ((TextView) item.findViewById(R.id.textView1)).getText().toString());
			assertNotNull(((ImageView) item.findViewById(R.id.btnAlbum)).getDrawable());
			// the default theme carries the check mark
			assertEquals(i == 0, item.findViewById(R.id.checkbox).getVisibility() == View.VISIBLE);
		}
		TestSupport.screenshot(list.get(), "theme_list");

		// a pack whose name holds two spaces is listed too, and rows drawn again keep the check mark
		png(solid(40, 40, 0xFF3F51B5), new File(KeypadGreenUtils.SDPATH, "blue  sky/blue  sky.png"));
		// The new folder is written while the list is showing; the test expects that stopping and
		// restarting the list makes it appear, and the wait below polls until a sixth row is laid
		// out.
		list.pause().stop().restart().resume();
		pictures(() -> grid.getChildCount() == 6);
		// Forces each row to be bound again, which is the redraw whose check mark the last
		// assertion covers.
		grid.invalidateViews();
		TestSupport.settle();
		// Each label is followed by a comma, so the contains() check below needs a comma on both
		// sides of a whole label. This works because the pack row is not first. The expected label
		// capitalises each word, keeps the double space and ends with a space. The joined string
		// is also the failure message.
		String shown = "";
		for (int i = 0; i < grid.getChildCount(); i++) {
			shown += ((TextView) grid.getChildAt(i).findViewById(R.id.textView1)).getText() + ",";
		}
		assertTrue(shown, shown.contains(",Blue  Sky ,"));
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.checkbox).getVisibility());
	}

	@Test
	public void applyBundledTheme() throws Exception {
		GridView grid = openList();
		// Position 2 is the third bundled theme; the saved keys below combine that index with the
		// lower-case name, giving "2city".
		SingleThemeApplyActivity apply = open(grid, 2, SingleThemeApplyActivity.class);
		assertEquals("City Theme", ((TextView) apply.findViewById(R.id.keyboardstyletext)).getText());
		assertNotNull(((ImageView) apply.findViewById(R.id.ivTheme)).getDrawable());
		TestSupport.screenshot(apply, "theme_apply");
		apply.findViewById(R.id.ApplyTheme).performClick();
		// userPhoto() is not called here, so the click applies the theme at once, without the
		// question that the next test answers.
		assertTrue(apply.isFinishing());
		assertEquals(View.VISIBLE, apply.findViewById(R.id.iv_checkbox).getVisibility());
		SharedPreferences prefs = prefs();
		assertEquals("2city", prefs.getString("folderName", null));
		assertEquals("2city/city 1.png", prefs.getString("selectedTheme", null));
		assertEquals(2, prefs.getInt("theme_no", -1));
		assertEquals(2, prefs.getInt("tmpPos", -1));
		// The bundled theme's text colour is checked both in prefs and in the static field the
		// keyboard reads.
		assertEquals(0xFF212121, prefs.getInt("textColorCode", 0));
		assertEquals(0xFF212121, KeypadGreenUtils.textColorCode);
		// Both portrait and landscape images are replaced by the theme picture; themeCorner(2)
		// assumes grid position 2 matches the third name in the background asset folder.
		assertEquals(themeCorner(2), corner("keyboard_image.png"));
		assertEquals(themeCorner(2), corner("keyboard_image_land.png"));

		// back on the list, the check mark has moved to the applied theme
		list.restart().resume();
		// The condition is already true, so the do-while runs one round: a 100 ms sleep and 250 ms
		// of looper time, enough for the rows to bind again.
		pictures(() -> true);
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.checkbox).getVisibility());
		assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.checkbox).getVisibility());
	}

	/** A photo of the user's is set: the question comes, and each answer keeps or replaces it. */
	@Test
	public void applyBundledThemeOverUserPhoto() throws Exception {
		GridView grid = openList();
		// {portrait photo, landscape photo, answer}
		boolean[][] cases = { { true, false, true }, { true, false, false }, { false, true, false } };
		// Every case reuses the same grid, and userPhoto() rewrites both flags and both images
		// first, so no case depends on the one before.
		for (boolean[] c : cases) {
			userPhoto(c[0], c[1]);
			SingleThemeApplyActivity apply = open(grid, 1, SingleThemeApplyActivity.class);
			apply.findViewById(R.id.ApplyTheme).performClick();
			AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(question.isShowing());
			// The positive button replaces the user's photos; the negative button keeps them, as
			// keepPortrait and keepLand below encode.
			question.getButton(c[2] ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			TestSupport.settle();
			assertTrue(apply.isFinishing());
			// Worked cases: {true,false,true} answers yes, so both images become the theme.
			// {true,false,false} keeps the portrait photo and themes only landscape.
			// {false,true,false} keeps only landscape, which shows the question also comes when
			// only a landscape photo is set.
			boolean keepPortrait = !c[2] && c[0], keepLand = !c[2] && c[1];
			assertEquals(keepPortrait ? USER_PHOTO : themeCorner(1), corner("keyboard_image.png"));
			assertEquals(keepLand ? USER_PHOTO : themeCorner(1), corner("keyboard_image_land.png"));
			// A default of true means a missing key fails whenever keep is false, so the flag must
			// really be written as false.
			assertEquals(keepPortrait, prefs().getBoolean("isPhotoSet", true));
			assertEquals(keepLand, prefs().getBoolean("isLandScapePhotoSet", true));
			assertEquals(keepPortrait, KeypadGreenUtils.isPhotoSet);
			assertEquals("1flower", prefs().getString("folderName", null));
		}
	}

	@Test
	public void applyPackSendsThemeChangedAndWritesItsBackground() throws Exception {
		GridView grid = openList();
		// A running keyboard service is needed to receive the theme-changed broadcast checked
		// further down.
		SimpleGreenIME ime = TestSupport.startKeyboard(TestSupport.textField());
		DownloadedSingleThemeApplyActivity apply = open(grid, 4, DownloadedSingleThemeApplyActivity.class);
		assertEquals("Rose Theme", ((TextView) apply.findViewById(R.id.keyboardstyletext)).getText());
		assertNotNull(((ImageView) apply.findViewById(R.id.ivTheme)).getDrawable());
		apply.findViewById(R.id.ApplyTheme).performClick();
		assertTrue(apply.isFinishing());
		// Keeps the last matching broadcast. If none was sent, sent stays null and the next
		// assertion throws, which fails the test.
		Intent sent = null;
		for (Intent it : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("KEYBOARD_THEME_CHANGED".equals(it.getAction())) {
				sent = it;
			}
		}
		String path = pack.getAbsolutePath();
		assertTrue(sent.getBooleanExtra("isOnline", false));
		assertFalse(sent.getBooleanExtra("isSelectAll", true));
		assertEquals(path, sent.getStringExtra("packName"));
		assertEquals(path, sent.getStringExtra("onlineSelectedPackageName"));
		assertEquals(path, sent.getStringExtra("folderName"));
		// Theme number 0 matches the theme0 folder that openList() fills.
		assertEquals(0, sent.getIntExtra("onlineSelectedThemeNo", -1));
		// The text colour is taken from the pack's 5x5 colorcode.png, which was filled with
		// PACK_TEXT.
		assertEquals(PACK_TEXT, sent.getIntExtra("textColorCode", 0));
		assertEquals(path, prefs().getString("packName", null));
		// For a pack, the selected theme points at its themethumb picture, not at a bundled asset.
		assertEquals(path + "/themethumb/rose 1.png", prefs().getString("selectedTheme", null));
		assertTrue(prefs().getBoolean("photochange", false));

		// the running keyboard takes the broadcast and draws the pack's keys, background and text colour
		TestSupport.settle();
		// The key background comes from theme0/mdpi/key_unpresed.9.png, turned into a
		// NinePatchDrawable.
		assertTrue(ime.keys.keyBackground instanceof NinePatchDrawable);
		Keyboard.Key q = ime.keyboard.getKeys().get(0);
		Bitmap keys = Bitmap.createBitmap(ime.keys.getWidth(), ime.keys.getHeight(), Bitmap.Config.ARGB_8888);
		ime.keys.draw(new Canvas(keys));
		// A point a quarter of the way across and halfway down the first key lies inside the
		// stretched centre of the nine-patch, so it should read cell(1,1).
		assertEquals(cell(1, 1), keys.getPixel(q.x + q.width / 4, q.y + q.height / 2));
		// The keyboard background bitmap's corner must be the pack's background.png colour.
		assertEquals(PACK_BG, ((BitmapDrawable) ime.background.getDrawable()).getBitmap().getPixel(0, 0));
		assertEquals(PACK_TEXT, ime.keys.paint.getColor());
		assertEquals(PACK_TEXT, ime.previewText.getCurrentTextColor());
		// The same pack text colour reaches the key paint, the preview text and the saved hint
		// colour.
		assertEquals(PACK_TEXT, prefs().getInt("hintColorCode", 0));
		TestSupport.screenshot(ime.keys.getRootView(), "keyboard_pack");

		// with a portrait photo of the user's, "No" keeps it and gives landscape the pack's background
		userPhoto(true, false);
		// The list is still stopped from the first open(), and the same pack row is tapped again,
		// this time with a user photo present.
		apply = open(grid, 4, DownloadedSingleThemeApplyActivity.class);
		apply.findViewById(R.id.ApplyTheme).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.settle();
		assertEquals(USER_PHOTO, corner("keyboard_image.png"));
		// The landscape image takes the pack's background.png, not its thumbnail, so its corner is
		// PACK_BG.
		assertEquals(PACK_BG, corner("keyboard_image_land.png"));
		// The default of true makes the assertion require photochange to be written as false after
		// "No".
		assertFalse(prefs().getBoolean("photochange", true));
	}

	@Test
	public void packKeyBecomesNinePatch() throws Exception {
		// The file is written with compress(), so it holds the raw 14x11 image with its marker
		// border, not a compiled nine-patch.
		File f = new File(app.getFilesDir(), "key_unpresed.9.png");
		png(ninePatch(), f);
		NinePatchDrawable key = NinePatchDrawableFactory.convertBitmap(app.getResources(),
				BitmapFactory.decodeFile(f.getPath()), null);
		// The 1 px marker border is removed on every side: 14 - 2 = 12 and 11 - 2 = 9.
		assertEquals(12, key.getIntrinsicWidth());
		assertEquals(9, key.getIntrinsicHeight());
		Rect padding = new Rect();
		assertTrue(key.getPadding(padding));
		// The padding comes from the bottom and right markers. Bottom x 2..8 gives left 2 and
		// right 12 - 9 = 3. Right y 1..6 gives top 1 and bottom 9 - 7 = 2.
		assertEquals(new Rect(2, 1, 3, 2), padding);
		Bitmap drawn = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		key.setBounds(0, 0, 120, 120);
		key.draw(new Canvas(drawn));
		// the outer cells keep their size (4 px wide, 3 px high), the middle ones stretch
		assertEquals(cell(0, 0), drawn.getPixel(1, 1));
		assertEquals(cell(1, 1), drawn.getPixel(10, 10));
		assertEquals(cell(1, 1), drawn.getPixel(60, 116));
		assertEquals(cell(1, 2), drawn.getPixel(60, 118));
		assertEquals(cell(2, 2), drawn.getPixel(118, 118));
		assertEquals(cell(2, 0), drawn.getPixel(118, 2));
	}

	/** Home, a theme pack put in the storage folder, then the Themes tile. */
	private GridView openList() throws Exception {
		// TestSupport prepares the keyboard and how tasks run before the start screen is built.
		TestSupport.setKeyboard(true, true);
		TestSupport.runTasksInline();
		Activity home = Robolectric.buildActivity(StartActivity.class).setup().get();
		TestSupport.settle();
		// The pack is written before the list opens, so it is already row 4 on first load. These
		// files are the ones the tests read back: the thumbnail, the text colour image, the
		// backgrounds and the mdpi key.
		pack = new File(KeypadGreenUtils.SDPATH, "rose");
		png(solid(40, 40, 0xFFE91E63), new File(pack, "rose.png"));
		png(solid(80, 50, 0xFFF8BBD0), new File(pack, "themethumb/rose 1.png"));
		png(solid(5, 5, PACK_TEXT), new File(pack, "theme0/colorcode.png"));
		png(solid(40, 8, 0xFF880E4F), new File(pack, "theme0/top_bg.png"));
		png(solid(60, 40, PACK_BG), new File(pack, "theme0/background.png"));
		png(ninePatch(), new File(pack, "theme0/mdpi/key_unpresed.9.png"));
		home.findViewById(R.id.ThemeLay).performClick();
		// Robolectric records the started activity instead of launching it, so the list is built
		// from the intent the tile click started.
		list = Robolectric.buildActivity(ListThemeActivityGreen.class, shadowOf(home).getNextStartedActivity()).setup();
		final GridView grid = (GridView) list.get().findViewById(R.id.gridView1);
		// Waits until rows 0-4 all exist and each has its picture set, since the pictures arrive
		// after the rows are laid out.
		pictures(() -> {
			for (int i = 0; i < 5; i++) {
				if (grid.getChildAt(i) == null || ((ImageView) grid.getChildAt(i).findViewById(R.id.btnAlbum)).getDrawable() == null) {
					return false;
				}
			}
			return true;
		});
		return grid;
	}

	/** Taps the grid item; the list stops while the opened screen shows. */
	private <T extends Activity> T open(GridView grid, int pos, Class<T> screen) throws Exception {
		// The position is also passed as the row id.
		grid.performItemClick(grid.getChildAt(pos), pos, pos);
		Intent it = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		// Mirrors the list going behind the opened screen; callers later resume it with restart().
		list.pause().stop();
		T a = Robolectric.buildActivity(screen, it).setup().get();
		final ImageView theme = (ImageView) a.findViewById(R.id.ivTheme);
		pictures(() -> theme.getDrawable() != null);
		return a;
	}

	/** What the photo screen leaves behind when the user has set a photo. */
	private void userPhoto(boolean portrait, boolean landscape) throws Exception {
		KeypadGreenUtils.isPhotoSet = portrait;
		KeypadGreenUtils.isLandScapePhotoSet = landscape;
		prefs().edit().putBoolean("isPhotoSet", portrait).putBoolean("isLandScapePhotoSet", landscape).commit();
		png(solid(10, 10, USER_PHOTO), new File(app.getFilesDir(), "keyboard_image.png"));
		// Both image files always get USER_PHOTO, whatever the flags, so corner() shows whether
		// each one was kept or replaced.
		png(solid(10, 10, USER_PHOTO), new File(app.getFilesDir(), "keyboard_image_land.png"));
	}

	/** Lets Picasso's loads arrive (its dispatcher batches them on the played clock) until shown. */
	private void pictures(BooleanSupplier shown) throws Exception {
		// Each round sleeps 100 ms of real time so work on other threads can finish, then moves
		// the main looper 250 ms forward and runs what is due. It stops after 50 rounds, about 5
		// s, without failing; a timeout only shows up in the assertions that follow.
		int i = 0;
		do {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		} while (!shown.getAsBoolean() && ++i < 50);
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, Context.MODE_PRIVATE);
	}

	private int corner(String file) {
		// Reads the top-left pixel of a keyboard image in the files folder; a missing file gives a
		// null bitmap, and getPixel then throws.
		return BitmapFactory.decodeFile(new File(app.getFilesDir(), file).getPath()).getPixel(0, 0);
	}

	private int themeCorner(int pos) throws Exception {
		// Position pos is mapped to the pos-th name in the background asset folder, matching the
		// order of the bundled rows.
		String name = app.getAssets().list("background")[pos];
		return BitmapFactory.decodeStream(app.getAssets().open("background/" + name)).getPixel(0, 0);
	}

	private static Bitmap solid(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	private static int cell(int cx, int cy) {
		// Gives each nine-patch cell its own colour: red is 100 per column, green is 100 per row
		// and blue is fixed, so cell(1,2) is rgb(100,200,50).
		return Color.rgb(cx * 100, cy * 100, 50);
	}

	/**
	 * A raw 14x11 .9.png: 12x9 content of 3x3 cells (4x3 px each), black markers for stretching
	 * the middle cells (top, left) and for the padding 2,1,3,2 (bottom, right).
	 */
	private static Bitmap ninePatch() {
		Bitmap b = Bitmap.createBitmap(14, 11, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 12; x++) {
			for (int y = 0; y < 9; y++) {
				// Content is shifted by one pixel for the border. The left column marks rows 3-5
				// to stretch, and the right column marks rows 1-6 as the content area.
				b.setPixel(x + 1, y + 1, cell(x / 4, y / 3));
				b.setPixel(0, y + 1, y >= 3 && y < 6 ? Color.BLACK : 0);
				b.setPixel(13, y + 1, y >= 1 && y < 7 ? Color.BLACK : 0);
			}
			// The top row marks stretch columns 4-7, and the bottom row marks content columns 2-8.
			// Both are rewritten on each pass of the x loop with the same result.
			b.setPixel(x + 1, 0, x >= 4 && x < 8 ? Color.BLACK : 0);
			b.setPixel(x + 1, 10, x >= 2 && x < 9 ? Color.BLACK : 0);
		}
		return b;
	}

	private static void png(Bitmap b, File f) throws Exception {
		// Creates the pack subfolders such as theme0/mdpi; PNG is lossless, so the quality value
		// of 100 has no effect.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
