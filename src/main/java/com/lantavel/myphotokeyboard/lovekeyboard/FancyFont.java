package com.lantavel.myphotokeyboard.lovekeyboard;

import java.util.ArrayList;

/**
 * The fancy letter styles of the keyboard. styleLetters holds, for each style, the letters a-z then
 * A-Z in that style (style 0 is plain); FancyFontList holds the sample shown for each style.
 */
public class FancyFont {

	public static ArrayList<String[]> styleLetters = new ArrayList<String[]>();
	public static ArrayList<String> FancyFontList = new ArrayList<String>();

	/**
	 * Unicode code points of "a" and "A" in each style; their letters follow in alphabet order.
	 */
	static final int[][] STYLE_STARTS = { { 'a', 'A' }, { 0x1D41A, 0x1D400 }, { 0x1D482, 0x1D468 },
			{ 0x1D4EA, 0x1D4D0 }, { 0x1D586, 0x1D56C }, { 0x1D5BA, 0x1D5A0 }, { 0x1D5EE, 0x1D5D4 },
			{ 0x1D622, 0x1D608 }, { 0x1D68A, 0x1D670 }, { 0x24D0, 0x24B6 }, { 0xFF41, 0xFF21 } };

	public static void addFont() {
		styleLetters.clear();
		FancyFontList.clear();
		for (int[] start : STYLE_STARTS) {
			// 52 slots: 0-25 lowercase, 26-51 uppercase. Callers index them by c - 'a' or 26 + c -
			// 'A'.
			String[] letters = new String[52];
			for (int i = 0; i < 26; i++) {
				// Code points above 0xFFFF become two chars, so an entry can be a surrogate pair.
				letters[i] = new String(Character.toChars(start[0] + i));
				letters[26 + i] = new String(Character.toChars(start[1] + i));
			}
			styleLetters.add(letters);
			// The sample reads "Abc" in the style: letters[26] is A, [1] is b, [2] is c.
			FancyFontList.add(letters[26] + letters[1] + letters[2]);
		}
	}
}
