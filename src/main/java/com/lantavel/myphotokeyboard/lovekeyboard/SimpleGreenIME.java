package com.lantavel.myphotokeyboard.lovekeyboard;

import android.inputmethodservice.InputMethodService;

/**
 * The keyboard.
 */
public class SimpleGreenIME extends InputMethodService {
	public static InputMethodService ims;
	public static int[] char_colorCodes;

	public static void onTemplateItemClick(String text) {
	}

	public void clickevent(int position) {
	}

	public void clickeventfl(int position) {
	}

	public void clickeventfg(int position) {
	}

	public void clickeventcar(int position) {
	}

	public void clickeventsymbol(int position) {
	}

	public void clickeventHeartEmoji(int position) {
	}

	public void gridLayoutClick(int position) {
	}

	public void SetSelectKeyBoard() {
	}

	public void FancyFontItemClick(int position) {
	}

	public void templateAddFunction() {
	}
}
