/*
 * Fetches a list of names, one per line, over HTTP on the AsyncTask thread pool and passes them to
 * an onListDataLoad listener on the UI thread. load() is the entry point: it checks connectivity
 * through AppStatus first and, when offline, calls isInternetAvailable(false) instead of starting
 * the task. A non-200 response or an IOException ends the task with null, and onPostExecute then
 * calls no listener method.
 */
package com.online;

import android.content.Context;
import android.os.AsyncTask;

import com.lantavel.myphotokeyboard.lovekeyboard.AppStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Reads the names of the online dictionaries (one a line) off the UI thread and hands them to the
 * listener; offline, the listener only hears that there is no internet.
 */
public class OnlineDictionaryListLoader extends AsyncTask<Void, Void, String[]> {
	Context mContext;
	onListDataLoad listener;

	public OnlineDictionaryListLoader(Context context, onListDataLoad listener) {
		mContext = context;
		this.listener = listener;
	}

	/**
	 * executeOnExecutor lets this task run beside other AsyncTasks instead of waiting on the
	 * serial executor; an AsyncTask can be executed only once, so each load needs a new instance.
	 */
	public void load() {
		if (AppStatus.getInstance(mContext).isOnline(mContext))
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			listener.isInternetAvailable(false);
	}

	@Override
	protected String[] doInBackground(Void... params) {
		ArrayList<String> names = new ArrayList<String>();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(
					"http://downloads.example/keyboarddictionary/").openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank and whitespace-only lines are dropped and the rest are stored trimmed, so
				// a body of "  en \n\n" yields just "en".
				if (line.trim().length() > 0)
					names.add(line.trim());
			}
			reader.close();
			connection.disconnect();
		} catch (IOException e) {
			return null;
		}
		// An empty body gives an empty array, not null, so the listener still receives
		// onlistLoaded.
		return names.toArray(new String[names.size()]);
	}

	@Override
	protected void onPostExecute(String[] names) {
		if (names != null)
			listener.onlistLoaded(names);
	}
}
