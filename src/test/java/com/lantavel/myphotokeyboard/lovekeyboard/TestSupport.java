package com.lantavel.myphotokeyboard.lovekeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** What the tests play of the system: the input method settings, background work, the screen. */
public class TestSupport {

	/** The user's part in the system settings: the keyboard enabled and/or chosen as default. */
	public static void setKeyboard(boolean enabled, boolean isDefault) {
		Context c = RuntimeEnvironment.getApplication();
		ComponentName ime = new ComponentName(c, SimpleGreenIME.class);
		List<InputMethodInfo> list = new ArrayList<InputMethodInfo>();
		if (enabled) {
			list.add(new InputMethodInfo(ime.getPackageName(), ime.getClassName(), "keyboard", null));
		}
		InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		shadowOf(imm).setInputMethodInfoList(list);
		shadowOf(imm).setEnabledInputMethodInfoList(list);
		Settings.Secure.putString(c.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				isDefault ? ime.flattenToShortString() : "com.example.other/.Ime");
	}

	/** Background tasks run at once on the calling thread; settle() then delivers their results. */
	public static void runTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			@Override
			public void execute(Runnable r) {
				r.run();
			}
		});
	}

	public static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes what the view draws to target/screens/name.png. */
	public static File screenshot(View view, String name) throws Exception {
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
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
}
