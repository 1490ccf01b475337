package com.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Reads a dictionary file (one word a line) off the UI thread, then puts its words in the
 * keyboard's suggestion words in place of the dictionary loaded before; the contacts' names stay.
 */
public class DictionaryLoadingGreen extends AsyncTask<File, Void, ArrayList<String>> {
	/**
	 * The words of the dictionary loaded last (here or by StartActivity), which the next load
	 * replaces.
	 */
	public static HashSet<String> dictionaryWords = new HashSet<String>();
	Context mContext;

	public DictionaryLoadingGreen(Context context) {
		mContext = context;
	}

	@Override
	protected ArrayList<String> doInBackground(File... files) {
		ArrayList<String> words = new ArrayList<String>();
		try {
			// Read as UTF-8 whatever the device charset. Each line is trimmed, and blank lines are
			// skipped.
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(files[0]), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					words.add(line.trim());
				}
			}
			reader.close();
		} catch (IOException e) {
			// A read failure gives null, so onPostExecute keeps the words already loaded.
			return null;
		}
		return words;
	}

	@Override
	protected void onPostExecute(ArrayList<String> words) {
		if (words != null) {
			// The previous dictionary's words come out before the set is cleared. Other words in
			// SuggestionWords, such as contacts' names, stay.
			KeypadGreenUtils.SuggestionWords.removeAll(dictionaryWords);
			dictionaryWords.clear();
			dictionaryWords.addAll(words);
			KeypadGreenUtils.SuggestionWords.addAll(words);
			// Set only after a load succeeds. SimpleGreenIME checks it to decide whether the boot
			// screen must reload.
			KeypadGreenUtils.dictionaryisLoad = true;
		}
	}
}
