/*
 * Shows keyboard themes in a grid: built-in images from the "albums" asset folder, followed by one
 * PNG per subfolder of KeypadGreenUtils.SDPATH. Each time the fragment starts, onStart clears
 * listData, re-reads the current selection from SharedPreferences and runs GetThemes on a
 * background thread. doInBackground fills listData, and onPostExecute binds it to a
 * LazyThemeAdapterGreen together with selectedPackName and enables the grid. A tap opens
 * SingleThemeApplyActivity for asset themes or DownloadedSingleThemeApplyActivity for storage
 * themes. Prefs, assets and the progress bar all come from the static host
 * ListThemeActivityGreen.act.
 */
package com.online;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lantavel.myphotokeyboard.lovekeyboard.DownloadedSingleThemeApplyActivity;
import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;
import com.lantavel.myphotokeyboard.lovekeyboard.SingleThemeApplyActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OfflineThemeFragmentGreen extends Fragment {
	int i = 0, width, height, folderPosition;
	int tmpPos;
	LazyThemeAdapterGreen adapter;
	SharedPreferences prefs;
	Editor edit;
	String[] names;
	ImageButton applytheme;
	/**
	 * One list is shared by the background load, the adapter and the click handler, so grid
	 * positions index straight into it.
	 */
	ArrayList<OfflineKeypadThemeModelGreen> listData = new ArrayList<OfflineKeypadThemeModelGreen>();
	SingleThemeApplyActivity applytheme_instace;
	GridView gv;
	ImageView iw;
	View v;
	LinearLayout ll;
	String selectedPackName;
	boolean isOnlineSelected, isFromItemClick, isStatic, isopentheme_lay = false, isSelectedAll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		v = inflater.inflate(R.layout.offlline_freg_green, container, false);

		ll = (LinearLayout) v.findViewById(R.id.slide_lay);
		iw = (ImageView) v.findViewById(R.id.img_slide_theme);
		applytheme = (ImageButton) v.findViewById(R.id.btn_selected_theme);
		prefs = ListThemeActivityGreen.act.getSharedPreferences(KeypadGreenUtils.THEME_PREFS,
				Context.MODE_PRIVATE);
		edit = prefs.edit();

		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;

		selectedPackName = prefs.getString("selectedTheme", "0beauty_girl");
		isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
		isSelectedAll = prefs.getBoolean("isSelectedAll", false);
		folderPosition = getActivity().getIntent().getIntExtra("folderPosition", 0);
		
		// For an offline selection the name becomes an asset image URL built from folderName;
		// otherwise it is the stored packName, defaulting to the host's package name.
		if (!isOnlineSelected) {
				selectedPackName = "file:///android_asset/albums"
						+ prefs.getString("folderName", "0beauty_girl") + ".png";
		} else {
			selectedPackName = prefs.getString("packName",
					ListThemeActivityGreen.act.getPackageName());
		}

		gv = (GridView) v.findViewById(R.id.gridView1);
		
		// Spacing is tightened only when both pixel sizes pass the limits, e.g. 1080x1920
		// qualifies but 720x1280 keeps the layout's spacing.
		if (width > 1000 && height > 1900) {
			gv.setHorizontalSpacing(KeypadGreenUtils.DpToPx(getActivity()
					.getApplicationContext(), -8));
			gv.setVerticalSpacing(KeypadGreenUtils.DpToPx(getActivity()
					.getApplicationContext(), 18));
		}
		applytheme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		return v;
	}

	public void SlideToAbove() {
		// Moves the layout upward by five times its own height over 400 ms, and fillAfter keeps it
		// drawn there until the end callback runs.
		Animation slide = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -5.0f);

		slide.setDuration(400);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);
		ll.startAnimation(slide);
		
		slide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A view animation only shifts the drawing, so on end it is cleared and ll is laid
				// out again at the parent's top with its current size.
				ll.clearAnimation();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ll.getWidth(), ll.getHeight());
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				ll.setLayoutParams(lp);
			}
		});
	}

	public void showToast(String msg) {
		// Concatenating with "" shows a null message as the text "null" instead of failing.
		Toast.makeText(ListThemeActivityGreen.act, "" + msg, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onStart() {

		// doInBackground only appends, so without this clear each restart would duplicate every
		// theme.
		if (listData != null) {
			listData.clear();
		}

		// The selection is read again on every start so the adapter gets the current value.
		if (prefs != null) {
			
			selectedPackName = prefs.getString("selectedTheme", "0beauty_girl");
			isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);

			if (!isOnlineSelected) {
					selectedPackName = "file:///android_asset/albums/"
							+ prefs.getString("folderName", "0beauty_girl") + ".png";
			} else {
				selectedPackName = prefs.getString("packName",
						ListThemeActivityGreen.act.getPackageName());
			}

			// This global flag is checked in onPostExecute, where it replaces the selected name
			// with "Static Selected".
			KeypadGreenUtils.isStatic = prefs.getBoolean("staticTheme", false);

		}
		// On newer platforms the thread-pool executor lets this task run alongside other
		// AsyncTasks; execute() uses the default executor.
		if (KeypadGreenUtils.isUpHoneycomb) { 
			new GetThemes().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new GetThemes().execute();
		}
		super.onStart();
	}

	/**
	 * Returns bare entry names from one asset folder, with no path; callers add the prefix.
	 */
	private String[] getImage(String folderName) throws IOException {

		AssetManager assetManager = ListThemeActivityGreen.act.getAssets();
		String[] files = assetManager.list(folderName);
		return files;

	}

	/**
	 * The task also acts as the grid's click listener, which is attached only after the data is
	 * bound.
	 */
	private class GetThemes extends AsyncTask<String, Void, ArrayList<OfflineKeypadThemeModelGreen>>implements OnItemClickListener {

		@Override
		protected void onPreExecute() {
			ListThemeActivityGreen.act.showProgressBar();
			// The grid stays disabled while loading and is re-enabled in onPostExecute.
			gv.setEnabled(false);
			super.onPreExecute();
		}

		@Override
		protected ArrayList<OfflineKeypadThemeModelGreen> doInBackground(String... params) {
			
			try {
				ListThemeActivityGreen.act.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
			
				ListThemeActivityGreen.act.getPackageName();
			} catch (Exception e2) {
			}
			
			
			try {
				names = getImage("albums");

			} catch (IOException e1) {

				e1.printStackTrace();
			}

			// Asset themes go in first and in names order, so any position below names.length
			// matches names[position] in onItemClick.
			for (int i = 0; i < names.length; i++) {
				listData.add(new OfflineKeypadThemeModelGreen(
						"file:///android_asset/albums/" + names[i], true));
			}
			// Storage themes are appended after the assets; a zero count skips the path scan
			// entirely.
			int totalTheme = countFolder();
			if (totalTheme > 0) {
				ArrayList<String> ThemeData = getThemePath();
				for (int i = 0; i < ThemeData.size(); i++) {
					listData.add(new OfflineKeypadThemeModelGreen(ThemeData.get(i), false));
				}
			}

			// This is the same listData field that onPostExecute hands to the adapter.
			return listData;

		}

		/**
		 * Returns the number of direct subfolders of SDPATH, or 0 when that path is missing, not
		 * a directory or not readable.
		 */
		public int countFolder() {
			// Count theme folders on storage
			int count = 0;
			File Folder = new File(KeypadGreenUtils.SDPATH);
			// listFiles() returns null when the directory cannot be read, so that case also yields
			// 0.
			if (Folder.exists() && Folder.isDirectory() && Folder.listFiles() != null) {
				for (File file : Folder.listFiles()) {
					if (file.isDirectory()) {
						count++;
					}
				}
				return count;
			} else {
				return count;
			}

		}

		/**
		 * A subfolder "rose" gives "<SDPATH absolute>/rose/rose.png"; plain files are skipped.
		 */
		private ArrayList<String> getThemePath() {
			ArrayList<String> themes = new ArrayList<String>();
			File Folder = new File(KeypadGreenUtils.SDPATH);
			if (Folder.exists() && Folder.isDirectory() && Folder.listFiles() != null) {
				for (File file : Folder.listFiles()) {
					if (file.isDirectory()) {
						themes.add(Folder.getAbsolutePath() + "/"
								+ file.getName() + "/" + file.getName() + ".png");
					}
				}
				return themes;
			} else {
				return themes;
			}
		}

		protected void onPostExecute(ArrayList<OfflineKeypadThemeModelGreen> result) {
			if (KeypadGreenUtils.isStatic) {
				selectedPackName = "Static Selected";
			}
			// The adapter receives the shared list itself, so a later clear in onStart also
			// empties what it shows.
			adapter = new LazyThemeAdapterGreen(ListThemeActivityGreen.act,
					listData, selectedPackName);
			gv.setAdapter(adapter);
			gv.setEnabled(true);
			gv.setOnItemClickListener(this);
			ListThemeActivityGreen.act.hideProgressBar();
			super.onPostExecute(result);
		};

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				
			// Any failure in the lookup or the activity launch is caught and ignored below.
			final OfflineKeypadThemeModelGreen theme = listData.get(position);
			
			if (theme.fromAsset) {
				
				// Asset themes pass their asset entry name and grid position; storage themes pass
				// the model's packName instead.
				Intent it = new Intent(getActivity(),
						SingleThemeApplyActivity.class);
				it.putExtra("folderName", names[position]);
				it.putExtra("folderPosition", position);
			startActivity(it);
			
			} 
			
			else {
				
				Intent it = new Intent(getActivity(),
						DownloadedSingleThemeApplyActivity.class);
				it.putExtra("packName", theme.packName);
			startActivity(it);
				
			}
			}catch(Exception ex){
				
			}

		}
	}
}
