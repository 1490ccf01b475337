/*
 * Lists the built-in theme names, both as an array and as a growable ArrayList copy.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import java.util.ArrayList;
import java.util.Arrays;

public class ThemeName {
	
	public static String[] themename=new String[]{"car","city","colorfull","flower","gradient","movie","natural","rainy","space","wood"};
	public static ArrayList<String>allthemeName=new ArrayList<String>(Arrays.asList(themename));

}
