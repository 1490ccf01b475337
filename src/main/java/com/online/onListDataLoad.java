package com.online;

import java.util.ArrayList;

/**
 * Receives what an online list loader found.
 */
public interface onListDataLoad {
	void onlistLoaded(String[] paths);

	void onlistLoaded(ArrayList<OnlineKeypadThemeModel> models);

	/**
	 * The dictionary list loader calls this with false when offline, before any request is made.
	 */
	void isInternetAvailable(boolean isAvailble);
}
