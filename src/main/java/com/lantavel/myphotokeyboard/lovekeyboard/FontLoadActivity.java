/*
 * Lists the keyboard font choices and hosts the shared back and settings controls. onCreate fills
 * fontitems and hands it to FontStyleAdapterGreen for the list. It also wires the buttons and
 * reads the required "fontflg" extra, which decides whether going back relaunches StartActivity.
 * Each resume builds a new AdRequestHandler and shows its banner, and the settings popup forwards
 * share, rate and more-apps taps to GeneralClass.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adapter.FontStyleAdapterGreen;

import java.util.ArrayList;

public class FontLoadActivity extends Activity {

	ArrayList<String> fontitems = null;
	ListView fontlist;
	ImageButton back, setting;
	PopupWindow pwindow;
	Typeface titlestyle1;
	/**
	 * Taken from the "fontflg" extra; when true, leaving by back starts StartActivity.
	 */
	boolean openStartOnBack = false;
	String[] arr = { "Tell Your Friend", "Rate Us" };
	AdRequestHandler adhandler;
	String intrestialid;

	protected void onDestroy() {
		// System.gc only requests a collection; the runtime may ignore it.
		System.gc();
		super.onDestroy();

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_font_green);

		Typeface titlestyle = Typeface.createFromAsset(getAssets(),
				"book.otf");
		TextView title = (TextView) findViewById(R.id.textHeader);
		title.setTypeface(titlestyle);

		titlestyle = Typeface.createFromAsset(getAssets(), "heavy.otf");
		TextView title1 = (TextView) findViewById(R.id.textView1);
		title1.setTypeface(titlestyle);
		titlestyle1 = Typeface.createFromAsset(this.getAssets(),
				"AvenirLTStd-Medium.otf");
		// getExtras() is null when the intent carries no extras, so every caller must supply
		// fontflg or onCreate throws.
		openStartOnBack = getIntent().getExtras().getBoolean("fontflg");
		fontlist = (ListView) findViewById(R.id.fontlist);
		// Must run before the adapter is created below, since the adapter receives fontitems.
		addFontItems();

		back = (ImageButton) findViewById(R.id.BackButton);
		setting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();

			}
		});

		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), setting);

			}
		});
		FontStyleAdapterGreen fontadp = new FontStyleAdapterGreen(
				getApplicationContext(), fontitems);
		fontlist.setAdapter(fontadp);

	};

	protected void onPause() {
		super.onPause();

	};

	protected void onResume() {
		// A new handler replaces adhandler on every resume and shows its banner before
		// super.onResume runs.
		adhandler = new AdRequestHandler(this);
		adhandler.show_banner();
		super.onResume();

	};

	/**
	 * Thirty-three display names in list order. The adapter receives them as they are, so
	 * inserting or reordering entries changes which name sits at each row position.
	 */
	private void addFontItems() {
		fontitems = new ArrayList<String>();
		fontitems.add("Default");
		fontitems.add("Serif-Regular");
		fontitems.add("Serif-Bold");
		fontitems.add("Serif-Italic");
		fontitems.add("Serif-Bolditalic");
		fontitems.add("Pica Fell Font");
		fontitems.add("fresco Font");
		fontitems.add("Baar Antropos Font");
		fontitems.add("Mordred Font");
		fontitems.add("Black Tea Font");
		fontitems.add("A Year Rain Font");
		fontitems.add("Type Writter Font");
		fontitems.add("Abric Flue Font");
		fontitems.add("Cursor Font");
		fontitems.add("DEC-Terminal Font");
		fontitems.add("Caligula Font");
		fontitems.add("Link Low Font");
		fontitems.add("Over Free Font");
		fontitems.add("Script Font");
		fontitems.add("Nudely Font");
		fontitems.add("Pillow Font");
		fontitems.add("Renault New Font");
		fontitems.add("Saginaw Font");
		fontitems.add("Monitor Font");
		fontitems.add("Gotohellvetica Font");
		fontitems.add("Appendix Font");
		fontitems.add("Sonica Sent Font");
		fontitems.add("Slot Cut Font");
		fontitems.add("CSI Cream Font");
		fontitems.add("Stepsalt Font");
		fontitems.add("light sallow Font");
		fontitems.add("Asa Regular Font");
		fontitems.add("Solid Font");
	}

	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton btn) {

		// Same drop-down as the theme screen, except that all three rows act here, each through a
		// GeneralClass helper, and each closes the popup after its action.
		pwindow = new PopupWindow(FontLoadActivity.this);
		pwindow.setBackgroundDrawable(new BitmapDrawable());
		View contentView = getLayoutInflater().inflate(R.layout.pop_window,
				null);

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

		rlSetting.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The GeneralClass helpers add FLAG_ACTIVITY_NEW_TASK, which starting from the
				// application context requires.
				GeneralClass.doShare(getApplicationContext());
				pwindow.dismiss();
			}

		});
		rlRate.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				GeneralClass.doRate(getApplicationContext());
				pwindow.dismiss();
			}

		});
		rlMore.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				GeneralClass
						.OpenDevloperAccount(getApplicationContext());
				pwindow.dismiss();
			}

		});
		pwindow.setFocusable(true);
		pwindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pwindow.setOutsideTouchable(true);
		pwindow.showAsDropDown(btn, 0, 20);
	}

	@Override
	public void onBackPressed() {
		// With fontflg true, StartActivity starts in a new task while this activity finishes.
		// RESULT_OK is set in both cases, so a caller waiting for a result sees success.
		if (openStartOnBack) {
			Intent startIntent = new Intent(getApplicationContext(),
					StartActivity.class);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startIntent);
		}
		setResult(RESULT_OK);
		super.onBackPressed();
	}

}
