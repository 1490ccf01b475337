/*
 * Decodes an image file from a path and sets it on an ImageView straight away, on the caller's
 * thread; the activity and pack name are only stored.
 */
package com.online;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows the preview images of a theme pack folder.
 */
public class OnlineKeypadSubThemeImageLoader {
	Activity activity;
	String packName;

	public OnlineKeypadSubThemeImageLoader(Activity activity, String packName) {
		this.activity = activity;
		this.packName = packName;
	}

	public void DisplayImage(String path, ImageView imageView) {
		// decodeFile returns null for a file it cannot decode, which leaves the view with no
		// bitmap.
		imageView.setImageBitmap(BitmapFactory.decodeFile(path));
	}
}
