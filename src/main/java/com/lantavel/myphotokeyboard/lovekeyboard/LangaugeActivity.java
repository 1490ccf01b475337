/*
 * Shows the list of keyboard languages and, on confirm, loads a dictionary for the selected one.
 * onCreate sets fonts, seeds KeypadGreenUtils.langueges with three English entries when it is
 * empty, and fills the list from addLanguages through LangsAdapterGreen. The confirm button turns
 * the entry at KeypadGreenUtils.selectedLang into a file name under rootPath/dictionaries. If that
 * file exists it starts DictionaryLoadingGreen on it, and either way the screen then goes back. A
 * settings button opens a popup with share, rate and developer-page actions, and each resume shows
 * a banner ad.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adapter.LangsAdapterGreen;
import com.asynctasks.DictionaryLoadingGreen;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class LangaugeActivity extends Activity {
	ListView langlist;
	AdRequestHandler adhandler;
	String intrestialid;
	/**
	 * Font for the popup rows; it is loaded in onCreate, so openPopupMenu depends on onCreate
	 * having run.
	 */
	Typeface titlestyle1;
	/**
	 * Display names for the list adapter, filled once by addLanguages during onCreate.
	 */
	ArrayList<String> langs = new ArrayList<String>();
	String[] arr = { "Tell Your Friend", "Rate Us" };
	PopupWindow pwindow;

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_load_lang_green);
		Typeface titlestyle = Typeface.createFromAsset(getAssets(), "book.otf");
		TextView title = (TextView) findViewById(R.id.textHeader);
		title.setTypeface(titlestyle);
		titlestyle = Typeface.createFromAsset(getAssets(), "heavy.otf");
		TextView title1 = (TextView) findViewById(R.id.textView1);
		title1.setTypeface(titlestyle);
		titlestyle1 = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");
		findViewById(R.id.BackButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		final ImageButton setting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), setting);
			}
		});
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				try {
					// Entries hold a name plus a suffix, such as "English(AZERTY).1". The text
					// before the first "(", or before the first "." when there is no "(", names
					// the file, so both "English.0" and "English(AZERTY).1" look for
					// dictionaries/English.txt. Each entry must contain one of these two
					// characters.
					String name = KeypadGreenUtils.langueges
							.get(KeypadGreenUtils.selectedLang);
					String cutname;
					if (name.contains("(")) {
						cutname = name.substring(0, name.indexOf("(", 0));
					} else {
						cutname = name.substring(0, name.indexOf(".", 0));
					}
					File f = new File(KeypadGreenUtils.rootPath
							+ "/dictionaries/" + cutname + ".txt");
					// With no matching file nothing is loaded, but the screen still goes back.
					// From Honeycomb on, the thread-pool executor lets the loader run alongside
					// other tasks instead of queuing behind them.
					if (f.exists())
						if (KeypadGreenUtils.isUpHoneycomb)
							new DictionaryLoadingGreen(
									LangaugeActivity.this
											.getApplicationContext())
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR, f);
						else
							new DictionaryLoadingGreen(
									LangaugeActivity.this
											.getApplicationContext())
									.execute(f);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				onBackPressed();
			}
		});
		// The three English layouts are added only when the shared list is empty, so repeat visits
		// add no duplicates; setLangAdapter is called after seeding.
		if (KeypadGreenUtils.langueges.size() <= 0) {
			KeypadGreenUtils.langueges.add("English.0");
			KeypadGreenUtils.langueges.add("English(AZERTY).1");
			KeypadGreenUtils.langueges.add("English(QWERTZ).2");
			KeypadGreenUtils.setLangAdapter(LangaugeActivity.this);
		}
		langlist = (ListView) findViewById(R.id.listlang);
		addLanguages();
		LangsAdapterGreen adapter = new LangsAdapterGreen(
				LangaugeActivity.this, langs);
		langlist.setAdapter(adapter);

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

		// A new AdRequestHandler is made on every resume, and the banner is requested before
		// super.onResume().
		adhandler = new AdRequestHandler(LangaugeActivity.this);
		adhandler.show_banner();
		super.onResume();
	}

	/**
	 * Builds a new popup on each call. The empty BitmapDrawable background, together with
	 * focusable and outside-touchable, lets a tap outside close it. The row with id llSetting runs
	 * share, llRate runs rate and llMore opens the developer account, and each row closes the
	 * popup after its action.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(Context context, ImageButton btn) {
		pwindow = new PopupWindow(LangaugeActivity.this);
		pwindow.setBackgroundDrawable(new BitmapDrawable());
		LayoutInflater inflater = getLayoutInflater();
		View contentView = inflater.inflate(R.layout.pop_window, null);
		TextView t1 = (TextView) contentView.findViewById(R.id.textView1);
		TextView t2 = (TextView) contentView.findViewById(R.id.textView2);
		TextView t3 = (TextView) contentView.findViewById(R.id.textView3);
		t1.setTypeface(titlestyle1);
		t2.setTypeface(titlestyle1);
		t3.setTypeface(titlestyle1);

		pwindow.setContentView(contentView);

		LinearLayout rlSetting = (LinearLayout) contentView
				.findViewById(R.id.llSetting);
		LinearLayout rlRate = (LinearLayout) contentView
				.findViewById(R.id.llRate);
		LinearLayout rlMore = (LinearLayout) contentView
				.findViewById(R.id.llMore);

		rlSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GeneralClass.doShare(getApplicationContext());
				pwindow.dismiss();

			}
		});
		rlRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GeneralClass.doRate(getApplicationContext());
				pwindow.dismiss();

			}
		});
		rlMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GeneralClass.OpenDevloperAccount(getApplicationContext());
				pwindow.dismiss();

			}
		});

		pwindow.setFocusable(true);
		pwindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pwindow.setOutsideTouchable(true);
		// Anchors the popup below the settings button, shifted 20 pixels down.
		pwindow.showAsDropDown(btn, 0, 20);

	}

	/**
	 * Appends 52 display names in a fixed order; calling it again would add them all a second
	 * time.
	 */
	public void addLanguages() {
		langs.add("English");
		langs.add("English(AZERTY)");
		langs.add("English(QWERTZ)");
		langs.add("Arabic");
		langs.add("Bulgarian");
		langs.add("Catalan");
		langs.add("Croatian");
		langs.add("Czech");
		langs.add("Danish");
		langs.add("Dutch");
		langs.add("Dutch(België)");
		langs.add("French");
		langs.add("Finnish");
		langs.add("Georgian");
		langs.add("German");
		langs.add("Greek");
		langs.add("Hebrew");
		langs.add("Hindi");
		langs.add("Hungarian");
		langs.add("Indonesian");
		langs.add("Italian");
		langs.add("Japanese");
		langs.add("Korean");
		langs.add("Korean(한국어)");
		langs.add("Lithuanian");
		langs.add("Malay");
		langs.add("Norwegian");
		langs.add("Persian");
		langs.add("Polish");
		langs.add("Portuguese");
		langs.add("Romanian");
		langs.add("Russian");
		langs.add("Serbian");
		langs.add("Spanish");
		langs.add("Slovak");
		langs.add("Swedish");
		langs.add("Tagalog");
		langs.add("Thai");
		langs.add("Turkish");
		langs.add("Turkish(F key)");
		langs.add("Ukrainian");
		langs.add("Urdu");
		langs.add("Vietnamese");
		langs.add("倉頡");
		langs.add("注音");
		langs.add("速頡");
		langs.add("Belarusian");
		langs.add("Estonian");
		langs.add("Icelandic");
		langs.add("Kirghiz");
		langs.add("Latvian");
		langs.add("Macedonain");
		

	}


}
