package com.adapter;

/**
 * One image of a bundled theme, by its asset URI.
 */
public class StaticKeypadThemeModelGreen {
	/**
	 * Asset URI of the image; null until the code building the list sets it.
	 */
	public String itemPath;
}
