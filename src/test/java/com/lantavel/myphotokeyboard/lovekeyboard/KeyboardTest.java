package com.lantavel.myphotokeyboard.lovekeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardTest {
	SimpleGreenIME ime;
	EditText field;
	View input;

	@Before
	public void setUp() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		field = new EditText(a);
		LinearLayout root = new LinearLayout(a);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(field);
		a.setContentView(root);
		ime = Robolectric.setupService(SimpleGreenIME.class);
		EditorInfo info = new EditorInfo();
		InputMethod im = ime.onCreateInputMethodInterface();
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.os.IBinder.class, new android.os.Binder()));
		im.startInput(field.onCreateInputConnection(info), info);
		im.showSoftInput(0, null);
		shadowOf(Looper.getMainLooper()).idle();
		input = ime.keys.getRootView();
		System.out.println("window token " + ime.keys.getWindowToken() + " shown " + ime.keys.isShown() + " w " + ime.keys.getWidth());
	}

	void tap(int code) {
		for (Keyboard.Key k : ime.keyboard.getKeys()) {
			if (k.codes[0] == code) {
				long t = SystemClock.uptimeMillis();
				int x = k.x + k.width / 2, y = k.y + k.height / 2;
				ime.keys.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				ime.keys.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no key " + code);
	}

	@Test
	public void typesLetters() throws Exception {
		tap('h');
		tap('i');
		tap(32);
		assertEquals("Hi ", field.getText().toString());
		TestSupport.screenshot(input, "keyboard");
	}
}
