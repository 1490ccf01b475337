package com.online;

import android.content.Context;

/**
 * Image loader of the theme grid; the grid's thumbnails are loaded through Picasso.
 */
public class ImageLoader {
	/**
	 * Kept as given; this class does nothing else with the context.
	 */
	Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}
}
