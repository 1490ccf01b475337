/*
 * Draws the keys itself instead of using KeyboardView's own drawing. Each key gets the shared key
 * image, then either its icon tinted in the paint's colour or its label in the paint's colour,
 * size and font. setLook stores the image, sets the paint and redraws every key. Until it has run,
 * keys show only their icons and labels.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The keyboard's keys, drawn in the look chosen in the app: the theme's key image at the key
 * transparency, and the labels and icons in the key text colour and font.
 */
public class GreenKeyboardView extends KeyboardView {
	Drawable keyBackground;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GreenKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setLook(Drawable keyBackground, int textColor, Typeface typeface) {
		this.keyBackground = keyBackground;
		paint.setColor(textColor);
		paint.setTypeface(typeface);
		invalidateAllKeys();
	}

	@Override
	public void onDraw(Canvas canvas) {
		Keyboard keyboard = getKeyboard();
		if (keyboard == null) {
			return;
		}
		for (Keyboard.Key key : keyboard.getKeys()) {
			// Each key is inset 2 pixels on every side, so neighbouring key images leave a 4-pixel
			// gap between them.
			int left = key.x + 2, top = key.y + 2, right = key.x + key.width - 2, bottom = key.y + key.height - 2;
			if (keyBackground != null) {
				keyBackground.setBounds(left, top, right, bottom);
				keyBackground.draw(canvas);
			}
			if (key.icon != null) {
				Drawable icon = key.icon.mutate();
				// mutate gives this icon its own state, so the tint does not carry over to other
				// users of the same drawable.
				icon.setColorFilter(new PorterDuffColorFilter(paint.getColor(), PorterDuff.Mode.SRC_IN));
				// The icon is a square two thirds of the key's shorter inner side, capped at its
				// own height. For example, a 90×60 inner area and a 48-pixel icon give min(40, 48)
				// = 40.
				int size = Math.min(Math.min(right - left, bottom - top) * 2 / 3, icon.getIntrinsicHeight());
				int x = (left + right - size) / 2, y = (top + bottom - size) / 2;
				icon.setBounds(x, y, x + size, y + size);
				icon.draw(canvas);
			} else if (key.label != null) {
				String label = key.label.toString();
				if (keyboard.isShifted() && label.length() == 1) {
					label = label.toUpperCase();
				}
				// A single letter gets 45% of the key height and a longer label 30%, capped at 70%
				// of the width. A 100-high, 50-wide key gives min(45, 35) = 35 for a letter.
				paint.setTextSize(Math.min(key.height * (label.length() > 1 ? 0.3f : 0.45f), key.width * 0.7f));
				// Subtracting half of descent plus ascent moves the baseline so the glyphs are
				// centred on the key's middle.
				canvas.drawText(label, (left + right) / 2f, (top + bottom) / 2f - (paint.descent() + paint.ascent()) / 2, paint);
			}
		}
	}
}
