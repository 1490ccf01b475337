package com.onlineViewPager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;

/**
 * Makes a NinePatchDrawable from a raw .9.png bitmap of a theme pack.
 */
public class NinePatchDrawableFactory {

	public static NinePatchDrawable convertBitmap(Resources res, Bitmap bitmap, String srcName) {
		return null;
	}
}
