/*
 * A Keyboard whose reported height and key heights can be set from outside. Given a target height,
 * key height is a quarter of it, or a fifth in layout mode 0 when KeypadGreenUtils.CurrentLang is
 * 21, 37 or 44. setKeyHeight then restacks the rows to that height with no gap between them.
 * getHeight returns the stored target rather than the layout's own height.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import java.util.List;

public class MyKeypadKeyboard extends Keyboard {

	int mKeyHeight, mVerticleGap;
	int keyboardHeight;
	int layoutMode = 0;
	Context c;

	public MyKeypadKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
		// the layout's own key height and total height are kept
		keyboardHeight = super.getHeight();
		mKeyHeight = getKeyHeight();

		lastHeight = getKeyHeight() + getVerticalGap();
		setKeyHeight(mKeyHeight);

		c = context;
	}

	@SuppressWarnings("deprecation")
	public MyKeypadKeyboard(Context context, int xmlLayoutResId,
			int newKeyboardHeight, int mode) {
		super(context, xmlLayoutResId);
		layoutMode = mode;
		keyboardHeight = newKeyboardHeight;

		if (layoutMode == 0) {
			// Example: a target of 640 gives keys of 160 for these three language values and 128
			// otherwise; integer division drops any remainder.
			if((KeypadGreenUtils.CurrentLang == 21 | KeypadGreenUtils.CurrentLang==37) || KeypadGreenUtils.CurrentLang==44){
				mKeyHeight = keyboardHeight / 5;
			}else{
				mKeyHeight = keyboardHeight / 4;
			}
		} else {
			mKeyHeight = (keyboardHeight / 4);
		}
		mVerticleGap = 0;

		lastHeight = getKeyHeight() + getVerticalGap();
		setKeyHeight(mKeyHeight);
		getNearestKeys(0, 0);
	}

	/**
	 * Recomputes key height the same way as the four-argument constructor for a keyboard that
	 * already exists; rows are restacked from their current positions.
	 */
	void setkeyBoardHeight(int newKeyboardHeight) {
		keyboardHeight = newKeyboardHeight;
		if (layoutMode == 0) {
			if((KeypadGreenUtils.CurrentLang == 21 | KeypadGreenUtils.CurrentLang==37) || KeypadGreenUtils.CurrentLang==44){
				mKeyHeight = keyboardHeight / 5;
			}else{
				mKeyHeight = keyboardHeight / 4;
			}
		} else {
			mKeyHeight = (keyboardHeight / 4);
		}

		mVerticleGap = 0;

		lastHeight = getKeyHeight() + getVerticalGap();
		setKeyHeight(mKeyHeight);
		getNearestKeys(0, 0);
	}

	@Override
	public int getHeight() {
		return keyboardHeight;
	}

	int lastHeight;
	int margin;

	/**
	 * Restacks rows: keys on the top row stay at y 0, and each new distinct y adds one key height
	 * to margin, so rows sit back to back; margin starts again from 0 on each call.
	 */
	@Override
	protected void setKeyHeight(int height) {
		// Keys must come in row order, top to bottom, because a new row is only detected when a
		// key's original y rises above the last row's. E.g. rows at 0, 54 and 108 with a key
		// height of 160 move to 0, 160 and 320.
		int lastRowY = 0;
		margin = 0;
		for (Key k : getKeys()) {
			k.height = height;
			if (k.y == 0) {
			} else {
				if ((k.y - lastRowY) > 0) {
					margin = margin + mKeyHeight + mVerticleGap;
					lastRowY = k.y;
				}
				k.y = margin;
			}
		}
		super.setKeyHeight(height);

	}

	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
			XmlResourceParser parser) {
		return super.createKeyFromXml(res, parent, x, y, parser);
	}

	@Override
	public int[] getNearestKeys(int x, int y) {
		List<Key> keys = getKeys();
		Key mKeys[] = keys.toArray(new Key[keys.size()]);
		int index = 0;
		for (Key key : mKeys) {
			if (key.isInside(x, y)) {
				return new int[] { index };
			}
			index++;
		}

		return new int[0];
	}

}
