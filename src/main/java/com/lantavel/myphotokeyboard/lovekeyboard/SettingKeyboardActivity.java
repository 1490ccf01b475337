/*
 * Runs the keyboard settings screen: a pager of setting fragments kept in step with a row of
 * material tabs, a header with back and overflow buttons, and a banner ad on each resume. onCreate
 * opens the theme preferences into static fields and stores the instance in the static act. It
 * builds the adapter before adding the tabs, because the tab count comes from the adapter. Tab
 * clicks move the pager and page changes move the tab selection, so both stay on the same index.
 * The overflow button opens a dropdown popup with share, rate and more-apps actions.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltarex.tabs.DisplaySettingTab;
import com.taltarex.tabs.FontSettingTab;
import com.taltarex.tabs.GeneralSettingTab;
import com.taltarex.tabs.SoundSettingTab;
import com.taltarex.tabs.SwipeSettingTab;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

public class SettingKeyboardActivity extends ActionBarActivity implements MaterialTabListener {

	/**
	 * Set to the newest instance in onCreate and never cleared here.
	 */
	public static SettingKeyboardActivity act;
	MaterialTabHost tabHost;
	PopupWindow pwindow;
	public static SharedPreferences prefs; // for theme preference !
	public static SharedPreferences.Editor edit; // for theme preference !
	ImageButton backbtn, morebtn;
	/**
	 * Tab labels indexed by page position; the loop in onCreate reads one label per adapter page,
	 * so this array needs at least getCount() entries.
	 */
	String TabName[] = { "General", "Display", "Font", "Sound" }, intrestialid;
	MyViewPagerGreen pager;
	ViewPagerAdapter adapter;
	AdRequestHandler adhandler;
	/**
	 * True only when the launching intent carried backflg=true; back then opens StartActivity
	 * first.
	 */
	boolean openStartOnBack = false;
	/**
	 * Medium typeface loaded once in onCreate and reused by every popup opened later.
	 */
	Typeface titlestyle1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keyboard_setting_activity_green);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
				;
		act = this;
		titlestyle1 = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");
		// for startactivity back :-)
		try {
			// The extra is optional: with no extras getExtras() returns null, the exception is
			// swallowed and openStartOnBack stays false.
			openStartOnBack = getIntent().getExtras().getBoolean("backflg");
		} catch (Exception e) {
		}

		// One editor is shared through the static edit field, so its changes reach the file only
		// when some caller commits or applies it.
		prefs = this.getSharedPreferences(KeypadGreenUtils.THEME_PREFS,
				Context.MODE_PRIVATE);
		edit = prefs.edit();

		tabHost = (MaterialTabHost) this.findViewById(R.id.tabHost);
		pager = (MyViewPagerGreen) this.findViewById(R.id.pager);
		pager.setBlockSwipe(true);

		// Set Adapter
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);

		// Mirrors page changes onto the tab host so the highlighted tab follows the visible page.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// when user do a swipe the selected tab change
				tabHost.setSelectedNavigationItem(position);

			}
		});

		// insert all tabs from pagerAdapter data
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each tab reports to this activity, so selecting one goes through onTabSelected with
			// its position.
			tabHost.addTab(tabHost.newTab().setText(TabName[i])
					.setTabListener(this));

		}

		// Page 0 and tab 0 are both selected so the pager and tab host start on the same index.
		pager.setCurrentItem(0);
		tabHost.setSelectedNavigationItem(0);

			MainScreenFindByID();

	}


	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {
		// A new handler is built on every resume and replaces the previous reference before the
		// banner is requested.
		adhandler = new AdRequestHandler(SettingKeyboardActivity.this);
		adhandler.show_banner();
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		System.gc();

		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		// Back Press
		if (openStartOnBack) {
			// StartActivity is launched before super.onBackPressed closes this screen, so the user
			// lands on the start screen.
			Intent startIntent = new Intent(getApplicationContext(),
					StartActivity.class);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startIntent);
		}
		
		
			super.onBackPressed();
		
		
	}

	// find all gloabal items
	private void MainScreenFindByID() {
		// The header uses book.otf, a different face from titlestyle1 used in the popup.
		Typeface titlestyle = Typeface.createFromAsset(getAssets(),
				"book.otf");
		TextView title = (TextView) findViewById(R.id.textHeader);
		title.setTypeface(titlestyle);
		backbtn = (ImageButton) findViewById(R.id.btnBack);
		morebtn = (ImageButton) findViewById(R.id.btnkeyboardSetting);

		backbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Routed through onBackPressed so the header button follows the same backflg rule
				// as the system back key.
				SettingKeyboardActivity.this.onBackPressed();
			}
		});
		morebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// open popup menu
				openPopupMenu(getApplicationContext(), morebtn);
			}
		});

	}

	// Pager Class
	private class ViewPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * FragmentStatePagerAdapter may discard pages that are out of reach and call getItem again
		 * later, so each call must return a new fragment.
		 */
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The visible tab labels come from TabName, not from this title.
			return "Section " + position;
		}

		@Override
		public Fragment getItem(int num) {

			Fragment tmpFrag = null;
			// Positions 0 to 3 give the General, Display, Font and Sound fragments; any unmatched
			// position returns null.
			switch (num) {
	
			case 0:
				
				tmpFrag = new GeneralSettingTab();
			break;
			case 1:
				tmpFrag = new DisplaySettingTab();
			break;
			case 2:
				tmpFrag = new FontSettingTab();
			break;
			case 3:
				tmpFrag = new SoundSettingTab();
			break;
			case 4:
				tmpFrag = new SwipeSettingTab();
			break;

			}
			return tmpFrag;

		}

		@Override
		public int getCount() {
			// Sets both the number of pager pages and the number of tabs added in onCreate.
			return 4;
		}
	}

	@Override
	public void onTabSelected(MaterialTab tab) {
		// when the tab is clicked the pager swipe content to the tab position
		pager.setCurrentItem(tab.getPosition());

	}

	/**
	 * Re-taps and deselection need no action; the pager only follows the newly selected tab.
	 */
	@Override
	public void onTabReselected(MaterialTab tab) {

	}

	@Override
	public void onTabUnselected(MaterialTab tab) {

	}

	String arr[] = { "Tell Your Friend", "Rate Us" };


	@SuppressLint("NewApi")
	public void openPopupMenu(Context context, ImageButton btn) {

		// A new popup is built on each press and kept in pwindow so the row handlers can dismiss
		// it.
		pwindow = new PopupWindow(SettingKeyboardActivity.this);
		// With a background drawable set, setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		pwindow.setBackgroundDrawable(new BitmapDrawable());
		View layout;
			layout = getLayoutInflater().inflate(R.layout.pop_window, null);
		
		TextView t1 = (TextView) layout.findViewById(R.id.textView1);
		TextView t2 = (TextView) layout.findViewById(R.id.textView2);
		TextView t3 = (TextView) layout.findViewById(R.id.textView3);
		t1.setTypeface(titlestyle1);
		t2.setTypeface(titlestyle1);
		t3.setTypeface(titlestyle1);
		pwindow.setContentView(layout);
		// The row with id llSetting shares the app. Each of the three rows runs its action and
		// then dismisses the popup.
		LinearLayout rlSetting = (LinearLayout) layout
				.findViewById(R.id.llSetting);
		LinearLayout rlRate = (LinearLayout) layout.findViewById(R.id.llRate);
		LinearLayout rlMore = (LinearLayout) layout.findViewById(R.id.llMore);

		// share operator
		rlSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GeneralClass.doShare(getApplicationContext());
				pwindow.dismiss();
			}
		});
		// rate us operator
		rlRate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GeneralClass.doRate(getApplicationContext());
				pwindow.dismiss();
			}
		});
		// more apps operator
		rlMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GeneralClass.OpenDevloperAccount(getApplicationContext());
				pwindow.dismiss();
			}
		});

		// Focusable lets the popup take key events, so back closes it first.
		pwindow.setFocusable(true);

		// WRAP_CONTENT sizes the window to the inflated layout, which was inflated with no parent.
		pwindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pwindow.setOutsideTouchable(true);
		// show the popup below the button
		pwindow.showAsDropDown(btn, 0, 20);

	}

}
