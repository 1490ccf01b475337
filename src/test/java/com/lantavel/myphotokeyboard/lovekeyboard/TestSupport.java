package com.lantavel.myphotokeyboard.lovekeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests play of the system: the input method settings, background work, the screen. */
public class TestSupport {

	/** Static state outlives a test in the test JVM: each test starts as a new process of the app would. */
	public static void reset() {
		KeypadGreenUtils.langueges.clear();
		KeypadGreenUtils.SuggestionWords.clear();
		com.asynctasks.DictionaryLoadingGreen.dictionaryWords.clear();
		KeypadGreenUtils.dictionaryisLoad = false;
		KeypadGreenUtils.SelectedFancyFont = 0;
		KeypadGreenUtils.isSearchOpen = false;
		// Reloads the settings statics from the preferences, which start empty in each test.
		KeypadGreenUtils.setStaticVariables(RuntimeEnvironment.getApplication());
	}

	/** The user's part in the system settings: the keyboard enabled and/or chosen as default. */
	public static void setKeyboard(boolean enabled, boolean isDefault) {
		Context c = RuntimeEnvironment.getApplication();
		ComponentName ime = new ComponentName(c, SimpleGreenIME.class);
		List<InputMethodInfo> list = new ArrayList<InputMethodInfo>();
		if (enabled) {
			// A disabled keyboard is absent from both the full list and the enabled list.
			list.add(new InputMethodInfo(ime.getPackageName(), ime.getClassName(), "keyboard", null));
		}
		InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		shadowOf(imm).setInputMethodInfoList(list);
		shadowOf(imm).setEnabledInputMethodInfoList(list);
		// "Not default" stores another component rather than leaving the setting empty.
		Settings.Secure.putString(c.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				isDefault ? ime.flattenToShortString() : "com.example.other/.Ime");
	}

	/** Background tasks run at once on the calling thread; settle() then delivers their results. */
	public static void runTasksInline() {
		// Tasks run on the calling thread inside execute, so their background work is done before
		// execute returns.
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			@Override
			public void execute(Runnable r) {
				r.run();
			}
		});
	}

	/** Starts the app from the launcher, as a user does: the splash screen, then the home screen. */
	public static StartActivity launchApp() {
		Context c = RuntimeEnvironment.getApplication();
		Intent intent = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
		// One second lets the splash screen's delayed start fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		org.junit.Assert.assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric only records a started activity, so the home screen is built here from the
		// splash screen's intent.
		StartActivity home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
		settle();
		return home;
	}

	/** An activity holding one text field, focused as a user would tap it. */
	public static EditText textField() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		EditText field = new EditText(a);
		LinearLayout root = new LinearLayout(a);
		// The field gets a fixed height of 120 px.
		root.addView(field, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
		a.setContentView(root);
		field.requestFocus();
		return field;
	}

	/** The system's part: it creates the keyboard, gives it the window and the field's input, and shows it. */
	public static SimpleGreenIME startKeyboard(EditText field) {
		SimpleGreenIME ime = Robolectric.setupService(SimpleGreenIME.class);
		// The input method's window needs a token before it can be shown.
		ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
		InputMethod im = ime.onCreateInputMethodInterface();
		EditorInfo info = new EditorInfo();
		// Input starts before showSoftInput, so the keyboard has the field's connection when it
		// appears.
		im.startInput(field.onCreateInputConnection(info), info);
		im.showSoftInput(InputMethod.SHOW_EXPLICIT, null);
		settle();
		return ime;
	}

	/** A finger's tap on the key with that code. */
	public static void tapKey(SimpleGreenIME ime, int code) {
		// Matches on the first code of each key. The first match wins, and no match fails the
		// test.
		for (Keyboard.Key k : ime.keyboard.getKeys()) {
			if (k.codes[0] == code) {
				// The key's centre, in the keyboard view's coordinates.
				tap(ime.keys, k.x + k.width / 2, k.y + k.height / 2);
				return;
			}
		}
		throw new AssertionError("no key " + code);
	}

	public static void tap(View v, int x, int y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Up 50 ms after down, with the same down time, makes a short tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	public static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets work on other threads (a Filter's, a server's) post its results, then delivers them. */
	public static void settleThreads() throws InterruptedException {
		// 20 rounds of 25 ms give other threads about half a second of real time. Later results
		// are missed.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(25);
			settle();
		}
	}

	/** Writes what the view draws to target/screens/name.png. */
	public static File screenshot(View view, String name) throws Exception {
		// A view never laid out gets a fixed 320 × 470 size, since a bitmap cannot have zero
		// width.
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		// The path is relative to the working directory.
		File dir = new File("target/screens");
		dir.mkdirs();
		File f = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	public static File screenshot(Activity a, String name) throws Exception {
		return screenshot(a.getWindow().getDecorView(), name);
	}

	/** The field's screen with the keyboard's window at its bottom, as the user sees them. */
	public static File screenshot(EditText field, SimpleGreenIME ime, String name) throws Exception {
		View screen = field.getRootView(), keyboard = ime.getWindow().getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		screen.draw(canvas);
		// Shifts the canvas so the keyboard lands at the bottom. With a screen of 800 and a
		// keyboard of 300, it is drawn from y = 500.
		canvas.translate(0, screen.getHeight() - keyboard.getHeight());
		keyboard.draw(canvas);
		File f = new File("target/screens", name + ".png");
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}
}
