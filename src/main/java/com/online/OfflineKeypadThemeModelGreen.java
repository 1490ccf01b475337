/*
 * Holds a theme's path and whether it comes from the app's assets.
 */
package com.online;

public class OfflineKeypadThemeModelGreen {
	
	String packName,themeName;
	boolean fromAsset;

	public OfflineKeypadThemeModelGreen(String packName, boolean fromAsset) {
		this.packName = packName;
		this.fromAsset = fromAsset;
	}
}
