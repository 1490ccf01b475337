package com.lantavel.myphotokeyboard.lovekeyboard;

import android.inputmethodservice.InputMethodService;

/**
 * The keyboard.
 */
public class SimpleGreenIME extends InputMethodService {
	public static InputMethodService ims;
	/**
	 * Key text colour of each bundled theme, by its position in assets albums/.
	 */
	public static int[] char_colorCodes = { 0xFFFFFFFF, 0xFFFFFFFF, 0xFF212121, 0xFFFFFFFF };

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
