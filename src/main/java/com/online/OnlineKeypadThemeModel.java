/*
 * Holds an online theme's name, screenshot and url, set once by the constructor.
 */
package com.online;

public class OnlineKeypadThemeModel {
	String url, name, screenshot;

	public OnlineKeypadThemeModel(String name, String screenshot, String url) {
		super();
		this.name = name;
		this.screenshot = screenshot;
		this.url = url;
	}

}
