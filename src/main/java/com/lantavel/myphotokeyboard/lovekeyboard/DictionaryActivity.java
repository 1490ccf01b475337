/*
 * Lists keyboard dictionaries and downloads the ones not yet stored on the device. On creation,
 * the text files already in the dictionaries folder under the root path become offline entries,
 * and the online list loader later reports names through onlistLoaded, which appends only the
 * names that have no matching local file. Tapping a non-offline entry, through onItemClick or
 * onItemClickEvent, starts an AsyncTask that checks the name, streams the file over HTTP into that
 * folder under a progress dialog, and on success marks the entry offline and refreshes the list.
 * The models list and the adapter are shared by every path and are changed only on the UI thread.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.DictAdapterGreen;
import com.adapter.DictModelGreen;
import com.online.OnlineDictionaryListLoader;
import com.online.OnlineKeypadThemeModel;
import com.online.onListDataLoad;
import com.progress.CircleProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class DictionaryActivity extends Activity implements onListDataLoad,
		AdapterView.OnItemClickListener {
	/**
	 * Adapter bound to the list view; the download tasks call notifyDataSetChanged on it after
	 * changing a model.
	 */
	DictAdapterGreen adapter;
	/**
	 * Entries in display order: local files first, then online-only names appended by
	 * onlistLoaded, so a list position indexes straight into this list.
	 */
	ArrayList<DictModelGreen> models = new ArrayList<DictModelGreen>();
	ListView lv;
	/**
	 * Set to the current instance in onCreate so other classes can reach the running screen.
	 */
	public static DictionaryActivity Dicact = null;
	/**
	 * Raw file names from the dictionaries folder, still with their ".txt" suffix, kept so
	 * onlistLoaded can compare online names against them.
	 */
	String[] offlineFiles;
	String intrestialid;
	AdRequestHandler adhandler;

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_load_dictionary_green);
		Typeface titlestyle = Typeface.createFromAsset(getAssets(),
				"book.otf");
		TextView title = (TextView) findViewById(R.id.textHeader);
		title.setTypeface(titlestyle);
		 titlestyle = Typeface.createFromAsset(getAssets(),
				"heavy.otf");
		TextView title1 = (TextView) findViewById(R.id.textView1);
		title1.setTypeface(titlestyle);
		// Kept in a field rather than a local because openPopupMenu applies it to the popup's text
		// views later.
		titlestyle1 = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");
		findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		final ImageButton setting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openPopupMenu(getApplicationContext(), setting);

			}
		});
		lv = (ListView) findViewById(R.id.listView1);
		// The local listing must be taken before the online loader starts, because onlistLoaded
		// builds its comparison set from offlineFiles.
		File dir = new File(KeypadGreenUtils.rootPath + "/dictionaries");
		offlineFiles = dir.list();
		Dicact = this;
		for (String s : offlineFiles) {
			// replace removes every ".txt" in the name, not just the suffix; for example
			// "english.txt" becomes the display name "english".
			s = s.replace(".txt", "");
			models.add(new DictModelGreen(s, true));
		}
		adapter = new DictAdapterGreen(this, models);
		lv.setAdapter(adapter);
		// Results come back asynchronously through the onListDataLoad callbacks of this activity.
		new OnlineDictionaryListLoader(this, this).load();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onResume() {
		// A new handler is built on every resume, so the banner is requested again each time the
		// screen returns to the foreground.
		adhandler = new AdRequestHandler(this);
		adhandler.show_banner();
		super.onResume();
	}

	@Override
	public void onlistLoaded(String[] paths) {
		// Copies the local listing into a list so contains() can test membership.
		ArrayList<String> availPaths = new ArrayList<String>(
				Arrays.asList(offlineFiles));
		for (String path : paths) {
			// Online names arrive without the suffix, so ".txt" is appended before the check; with
			// "english.txt" stored locally, "english" is skipped and "french" is added as not
			// offline.
			if (!availPaths.contains(path + ".txt"))
				models.add(new DictModelGreen(path, false));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void isInternetAvailable(boolean isAvailble) {

		Toast.makeText(this, "Connect Internet to get more dictionaries Online",
				Toast.LENGTH_LONG).show();

	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final DictModelGreen model = (DictModelGreen) parent.getItemAtPosition(position);
		// Offline entries only get a toast; only missing entries start a download.
		if (!model.isOffline) {

			AsyncTask<Integer, Integer, Boolean> mTask = new AsyncTask<Integer, Integer, Boolean>() {
				Dialog d;
				CircleProgress cp;
				// Filled from the execute argument in doInBackground so that onPostExecute can
				// update the matching model.
				int position = 0;
				@Override
				protected void onPreExecute() {
					d = new Dialog(DictionaryActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					// Not cancelable, so the user cannot dismiss the dialog while the file is
					// still being written.
					d.setCancelable(false);
					View v = getLayoutInflater().inflate(
							R.layout.dict_loading_dialog, null);
					cp = (CircleProgress) v.findViewById(R.id.circle_progress);
					d.setContentView(v);
					d.show();
					super.onPreExecute();
				}

				@Override
				protected Boolean doInBackground(Integer... params) {

					position = params[0];
					InputStream input = null;
					OutputStream output = null;
					File dictionary = null;
					HttpURLConnection connection = null;
					try {
						// Throws IOException if the name resolves outside the dictionaries folder,
						// which sends control to the IOException branch before any connection or
						// file is opened.
						checkDictionaryPath(model.fileName);
						URL mUrl = new URL(
								"http://dictionaries.example/admin/apps/keyboard/Dictionary/"
										+ model.fileName+".txt");
						connection = (HttpURLConnection) mUrl.openConnection();
						// Requesting identity encoding keeps the body uncompressed, so the
						// reported content length matches the bytes read and the percentage stays
						// correct.
						connection.setRequestProperty("Accept-Encoding",
								"identity");
						connection.connect();

						// expect HTTP 200 OK, so we don't mistakenly save error
						// report
						// instead of the file
						if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
							return false;
						}

						// this will be useful to display download percentage
						// might be -1: server did not report the length
						int fileLength = connection.getContentLength();

						// download the file
						input = connection.getInputStream();
						dictionary = new File(KeypadGreenUtils.rootPath
								+ "/dictionaries/" + model.fileName + ".txt");
						// false truncates any existing file with the same name instead of
						// appending to it.
						output = new FileOutputStream(dictionary, false);

						byte data[] = new byte[4096];
						long total = 0;
						int count;
						while ((count = input.read(data)) != -1) {
							// stop if the task was cancelled
							if (isCancelled()) {
								Log.i("DownloadTask", "Cancelled");
								input.close();
								return false;
							}
							total += count;
							// publishing the progress....
							if (fileLength > 0) { // only if total length is known
								// The long total avoids int overflow in the multiplication; for
								// example, 8192 of 16384 bytes publishes 50.
								publishProgress((int) (total * 100 / fileLength));
							}
							output.write(data, 0, count);

						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
						return false;
					} catch (IOException e) {
						e.printStackTrace();
						// a download cut short leaves no partial dictionary behind
						if (output != null) {
							// output is non-null only once the file has been created, so this
							// deletes only a file that this task opened.
							dictionary.delete();
						}
						return false;
					} finally {
						try {
							if (output != null)
								output.close();
							if (input != null)
								input.close();
						} catch (IOException ignored) {
							return false;
						}

						if (connection != null)
							connection.disconnect();
					}

					return true;
				}

				@Override
				protected void onProgressUpdate(Integer... values) {
					cp.setProgress(values[0]);
					super.onProgressUpdate(values);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					d.dismiss();
					if (result) {
						// position is the index passed to execute, which for onItemClick is the
						// tapped row of models.
						models.get(position).isOffline = true;
						adapter.notifyDataSetChanged();
					}
					super.onPostExecute(result);
				}
			};
			// From Honeycomb on, execute runs tasks one after another, so the thread pool executor
			// is chosen to let downloads run in parallel.
			if (KeypadGreenUtils.isUpHoneycomb)
				mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position);
			else
				mTask.execute(position);

		
		} else {
			showtoast(model.fileName + " Dictionary was already downloaded");
		}
	}

	/**
	 * Canonical paths resolve ".." and links; a name like "../x" lands outside the base folder and
	 * fails the prefix test. The separator in the prefix stops a sibling folder whose name begins
	 * with "dictionaries" from passing.
	 */
	private static void checkDictionaryPath(String name) throws IOException {
		File base = new File(KeypadGreenUtils.rootPath + "/dictionaries");
		File file = new File(KeypadGreenUtils.rootPath + "/dictionaries/"
				+ name + ".txt");
		if (!file.getCanonicalPath().startsWith(
				base.getCanonicalPath() + File.separator)) {
			throw new IOException("Invalid dictionary name: " + name);
		}
	}

	private void showtoast(String msg) {
		// Concatenating with "" turns a null message into the text "null" instead of passing null
		// to makeText.
		Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Overload of the loader callback for theme models; this screen handles only the string-array
	 * overload.
	 */
	@Override
	public void onlistLoaded(ArrayList<OnlineKeypadThemeModel> models) {
		
	}
	Typeface titlestyle1;
	/**
	 * Same download flow as onItemClick, but the model is passed in directly, the file comes from
	 * a different host, and pos is the index the caller supplies for models.
	 */
	public void onItemClickEvent(final DictModelGreen model, View tmpview, int pos) {
		if (!model.isOffline) {

			AsyncTask<Integer, Integer, Boolean> mTask = new AsyncTask<Integer, Integer, Boolean>() {
				Dialog d;
				CircleProgress cp;
				int position = 0;
				@Override
				protected void onPreExecute() {
					d = new Dialog(DictionaryActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					d.setCancelable(false);
					View v = getLayoutInflater().inflate(
							R.layout.dict_loading_dialog, null);
					cp = (CircleProgress) v.findViewById(R.id.circle_progress);
					d.setContentView(v);
					d.show();
					super.onPreExecute();
				}

				@Override
				protected Boolean doInBackground(Integer... params) {
					// The index used in onPostExecute comes from this argument, so pos must match
					// the model's place in models.
					position = params[0];
					InputStream input = null;
					OutputStream output = null;
					File dictionary = null;
					HttpURLConnection connection = null;
					try {
						checkDictionaryPath(model.fileName);
						URL mUrl = new URL(
								"http://downloads.example/keyboarddictionary/"
										+ model.fileName+".txt");
						connection = (HttpURLConnection) mUrl.openConnection();
						connection.setRequestProperty("Accept-Encoding",
								"identity");
						connection.connect();

						// expect HTTP 200 OK, so we don't mistakenly save error
						// report
						// instead of the file
						if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
							
							return false;
						}

						// this will be useful to display download percentage
						// might be -1: server did not report the length
						int fileLength = connection.getContentLength();

						// download the file
						input = connection.getInputStream();
						dictionary = new File(KeypadGreenUtils.rootPath
								+ "/dictionaries/" + model.fileName + ".txt");
						output = new FileOutputStream(dictionary, false);

						byte data[] = new byte[4096];
						long total = 0;
						int count;
						while ((count = input.read(data)) != -1) {
							// stop if the task was cancelled
							if (isCancelled()) {
								
								Log.i("DownloadTask", "Cancelled");
								input.close();
								
								return false;
							}
							total += count;
							// publishing the progress....
							if (fileLength > 0) { // only if total length is known
								// Percentage of bytes received; nothing is published when the
								// server reports no length (-1).
								publishProgress((int) (total * 100 / fileLength));
							}
							output.write(data, 0, count);

						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
						
						return false;
					} catch (IOException e) {
						e.printStackTrace();
						// a download cut short leaves no partial dictionary behind
						if (output != null) {
							// Removes the half-written file so that a later listing does not show
							// a truncated dictionary as offline.
							dictionary.delete();
						}
						return false;
					} finally {
						try {
							if (output != null)
								output.close();
							if (input != null)
								input.close();
						} catch (IOException ignored) {
							return false;
						}

						if (connection != null)
							connection.disconnect();
					}

					return true;
				}

				@Override
				protected void onProgressUpdate(Integer... values) {
					cp.setProgress(values[0]);
					super.onProgressUpdate(values);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					d.dismiss();
					if (result) {
						// Flags the entry at pos as offline; the refresh then shows it as
						// downloaded and a second tap only shows the toast.
						models.get(position).isOffline = true;
						adapter.notifyDataSetChanged();
					}
					super.onPostExecute(result);
				}
			};
			if (KeypadGreenUtils.isUpHoneycomb)
				mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pos);
			else
				mTask.execute(pos);

		
		} else {
			showtoast(model.fileName + " Dictionary was already downloaded");
		}
	}

	PopupWindow pwindow;
	String[] arr = { "Tell Your Friend", "Rate Us" };
	
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton btn) {
		// A new popup is created on each open, and the field always refers to the most recent one,
		// which the click handlers dismiss.
		pwindow = new PopupWindow(this);

		// A background drawable is set so that the outside-touch setting below can dismiss the
		// popup.
		pwindow.setBackgroundDrawable(new BitmapDrawable());
		View contentView = getLayoutInflater().inflate(
				R.layout.pop_window, null);
		TextView  t1 = (TextView) contentView.findViewById(R.id.textView1);
		TextView  t2 = (TextView) contentView.findViewById(R.id.textView2);
		TextView  t3 = (TextView) contentView.findViewById(R.id.textView3);
	
		t1.setTypeface(titlestyle1);
		t2.setTypeface(titlestyle1);
		t3.setTypeface(titlestyle1);
		
		pwindow.setContentView(contentView);

		final LinearLayout rlSetting = (LinearLayout) contentView.findViewById(R.id.llSetting);
	
		final LinearLayout rlRate = (LinearLayout) contentView
				.findViewById(R.id.llRate);
		final LinearLayout rlMore = (LinearLayout) contentView.findViewById(R.id.llMore);
		
	
		
		// Each row runs its action and then closes the popup.
		rlSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			GeneralClass.doShare( getApplicationContext() );
				pwindow.dismiss();
			}
		});
	
		rlRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				GeneralClass.doRate(getApplicationContext());
				pwindow.dismiss();
			}
		});
		rlMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				GeneralClass.OpenDevloperAccount(getApplicationContext());
				pwindow.dismiss();
			}
		});
		
	
		
		// Focusable lets the popup take touches and back presses before the activity does.
		pwindow.setFocusable(true);
		pwindow.setWindowLayoutMode(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pwindow.setOutsideTouchable(true);
		// Drops the popup below the settings button, offset 20 pixels down.
		pwindow.showAsDropDown(btn, 0, 20);
	}

	
}
