/*
 * Runs the keyboard app's home screen. On creation it sets storage paths, saves first-run
 * defaults, copies bundled dictionaries into internal storage and fills the shared suggestion list
 * on a background task. It then opens the setup screen unless this keyboard is both enabled and
 * the default input method. Tile and popup clicks open other screens, a share chooser or the store
 * page. Much of the state is shared through static fields of KeypadGreenUtils, such as SDPATH,
 * rootPath, SuggestionWords and dictionaryisLoad, which the background tasks read and write. In
 * onCreate, rootPath must be set before the dictionary tasks start, and values put on the shared
 * editor persist only when the apply or commit after them runs.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.asynctasks.DictionaryLoadingGreen;
import com.gc.materialdesign.views.RippleView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.online.ListThemeActivityGreen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.json.JSONArray;

/**
 * Implements View.OnClickListener so that a single onClick switch, keyed on view id, handles the
 * header button and all eight tiles registered in onCreate.
 */
public class StartActivity extends ActionBarActivity implements  View.OnClickListener {


	/**
	 * Titles of the menu tiles; onCreate only gives each the shared Avenir typeface, and their
	 * text comes from the layout.
	 */
	TextView imageTitle,themeTitle,langTitle,dictTitle,fontTitle,settingTitle,rateUsTitle,tellFriendTitle;
	
	TextView imageSubtitle,themeSubtitle,langSubtitle,dictSubtitle,fontSubtitle,settingSubtitle,rateUsSubtitle,tellFriendSubtitle;
	/**
	 * The editor is shared by onCreate and emojiSupported, and its values are saved only when
	 * onCreate calls apply or commit. The emoji flag therefore persists through the second,
	 * first-run save.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	/**
	 * Request code for the setup screen; onActivityResult finishes this activity when that screen
	 * returns any result other than RESULT_OK.
	 */
	private int REQ_ENABLE_KEYBOARD = 123;
	boolean isKeyboardEnabled;
	boolean isKeyboardSet;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	/**
	 * Set in each onCreate: a file at the external storage root when that storage is mounted,
	 * otherwise in the internal files directory.
	 */
	public static File mFileTemp;
	ImageButton btnPopup;
	String[] fileNames;
	String[] arr={"Tell Your Friend", "Rate Us"};
	PopupWindow pwindow;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static Activity act;
	RippleView themes,images,langs,fonts,dict,settings,tellfrnd,rateus;
	File file;
	Typeface titlestyle;
	String intrestialid;
	/**
	 * Rebuilt on every onResume; onClick uses it to show an interstitial before the theme, font
	 * and language screens.
	 */
	AdRequestHandler adhandler;
	/**
	 * Each step below writes shared static state that the background tasks started here read
	 * later, so the order matters: storage paths, then preferences, then rootPath, then the copy
	 * and load tasks.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Keeps the screen on only while this activity's window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_start_home_layout_green_original);
		
		// Configures the shared image loader before any screen can request images; the method is
		// static so that other code can call it without an instance.
		StartActivity.initImageLoader(getApplicationContext());
		// From Lollipop on, the usage-stats app-op is checked for this uid. Any mode other than
		// MODE_ALLOWED, MODE_DEFAULT included, counts as not granted and shows the permission
		// dialog.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
		{
			AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
	        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,android.os.Process.myUid(),getPackageName());
	        boolean granted = mode ==AppOpsManager.MODE_ALLOWED;
	        if(!granted)
	        {
	        	showPermissionDialog();
	        }
		}
		
		
		// One typeface is loaded from assets and reused for every label here and in the popup
		// menu.
		titlestyle = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
		TextView title=(TextView) findViewById(R.id.textHeader);
		
		imageTitle=(TextView) findViewById(R.id.txt_image);
		themeTitle=(TextView) findViewById(R.id.txt_theme);
		langTitle=(TextView) findViewById(R.id.txt_lang);
		dictTitle=(TextView) findViewById(R.id.txt_dict);
		fontTitle=(TextView) findViewById(R.id.txt_font);
		settingTitle=(TextView) findViewById(R.id.txt_setting);
		rateUsTitle=(TextView) findViewById(R.id.txt_rateus);
		tellFriendTitle=(TextView) findViewById(R.id.txt_tell);
		
		imageSubtitle= (TextView) findViewById(R.id.txt_image_sub);
		themeSubtitle= (TextView) findViewById(R.id.txt_theme_sub);
		langSubtitle= (TextView) findViewById(R.id.txt_lang_sub);
		dictSubtitle= (TextView) findViewById(R.id.txt_dict_sub);
		fontSubtitle= (TextView) findViewById(R.id.txt_font_sub);
		settingSubtitle= (TextView) findViewById(R.id.txt_setting_sub);
		rateUsSubtitle= (TextView) findViewById(R.id.txt_rateus_sub);
		tellFriendSubtitle= (TextView) findViewById(R.id.txt_tell_sub);
		
		
		
		imageTitle.setTypeface(titlestyle);
		themeTitle.setTypeface(titlestyle);
		langTitle.setTypeface(titlestyle);
		dictTitle.setTypeface(titlestyle);
		fontTitle.setTypeface(titlestyle);
		settingTitle.setTypeface(titlestyle);
		rateUsTitle.setTypeface(titlestyle);
		tellFriendTitle.setTypeface(titlestyle);
		
		
		imageSubtitle.setTypeface(titlestyle);
		themeSubtitle.setTypeface(titlestyle);
		langSubtitle.setTypeface(titlestyle);
		dictSubtitle.setTypeface(titlestyle);
		fontSubtitle.setTypeface(titlestyle);
		settingSubtitle.setTypeface(titlestyle);
		rateUsSubtitle.setTypeface(titlestyle);
		tellFriendSubtitle.setTypeface(titlestyle);
		
		
		title.setTypeface(titlestyle);
		// An empty suggestion list means the static state was lost, so the selected language's
		// dictionary is reloaded; in a new process the paths are not read yet, and DictionaryLoadTask
		// below loads it.
		if(KeypadGreenUtils.SuggestionWords.size()<1){
			loadDictrionaryAgain();
		}
		
		// isUpHoneycomb decides, throughout this class, between apply and commit and between
		// executeOnExecutor and execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			KeypadGreenUtils.isUpHoneycomb=true;
		}

		String state = Environment.getExternalStorageState();
		// With storage mounted, SDPATH goes under the app's external files directory.
		// getExternalFilesDir can return null, and the resulting exception sends SDPATH to
		// internal storage. Example: with no external storage, SDPATH is the files directory
		// followed by "/.MyPhotoKeyboardFolder/".
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
			try {
				KeypadGreenUtils.SDPATH=getExternalFilesDir(null).getAbsolutePath()+"/.MyPhotoKeyboardFolder/";
			} catch (Exception e) {
				KeypadGreenUtils.SDPATH=getFilesDir().getAbsolutePath()+"/.MyPhotoKeyboardFolder/";
			}
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
			KeypadGreenUtils.SDPATH=getFilesDir().getAbsolutePath()+"/.MyPhotoKeyboardFolder/";

		}

		prefs=this.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, Context.MODE_PRIVATE);
		edit=prefs.edit();

		// If creating the folder throws, SDPATH is switched to internal storage and the folder is
		// created there instead.
		try {
			File storageFolder = new File(KeypadGreenUtils.SDPATH);
			if (!storageFolder.exists()) {
				storageFolder.mkdirs();
			}

		} catch (Exception e) {
			KeypadGreenUtils.SDPATH=getFilesDir().getAbsolutePath()+"/.MyPhotoKeyboardFolder/";
			File storageFolder = new File(KeypadGreenUtils.SDPATH);
			if (!storageFolder.exists()) {
				storageFolder.mkdirs();
			}
		}

		// isFirst is still true here on a first run, because it is set false only further down.
		// The path is saved at once so that it is stored before setStaticVariables runs.
		if(prefs.getBoolean("isFirst", true)){
			edit.putString("sdpath", KeypadGreenUtils.SDPATH);
		}
		act=this;
		if (KeypadGreenUtils.isUpHoneycomb) {
			// apply writes asynchronously while commit blocks until written; both save every value
			// put on the editor so far.
			edit.apply();
		} else {
			edit.commit();
		}
		KeypadGreenUtils.setStaticVariables(this);
		// Screen width and height in pixels are kept in static fields for use elsewhere.
		DisplayMetrics outMetrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		KeypadGreenUtils.w=outMetrics.widthPixels;
		KeypadGreenUtils.h=outMetrics.heightPixels;

		// Internal files directory, the base for keyboard_image.png and the dictionaries folder
		// read by AddDictionaryWord and loadDictrionaryAgain.
		KeypadGreenUtils.rootPath=getFilesDir().getAbsolutePath();
		file=new File(KeypadGreenUtils.rootPath+"/keyboard_image.png");

		File dir=new File(KeypadGreenUtils.rootPath+"/dictionaries");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// Only the presence of English.txt decides whether all four dictionaries are copied. If it
		// exists, the other three are not copied even when they are missing.
		final File english=new File(dir.getAbsolutePath()+"/English.txt"); 
		final File hindi=new File(dir.getAbsolutePath()+"/Hindi.txt"); 
		final File spanish=new File(dir.getAbsolutePath()+"/Spanish.txt");
		final File arabic=new File(dir.getAbsolutePath()+"/Arabic.txt");
		if(!english.exists()){
			// The copy runs off the UI thread; THREAD_POOL_EXECUTOR lets it run alongside
			// DictionaryLoadTask instead of queueing behind it on the serial executor.
			class CopyDictionariesTask extends AsyncTask<Void, Void, Void> {
				@Override
				protected Void doInBackground(Void... arg0) {
					copyFile("english.txt",english);
					copyFile("hindi.txt",hindi);
					copyFile("spanish.txt",spanish);
					copyFile("arabic.txt",arabic);
					return null;
				}
			}
			if (KeypadGreenUtils.isUpHoneycomb) {
				new CopyDictionariesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
			} else {
				new CopyDictionariesTask().execute(new Void[]{});
			}
		}
		// dictionaryisLoad is static, so a recreated activity in the same process skips reloading.
		// The load task does not wait for the copy task; AddDictionaryWord makes its own English
		// copy when that file is still missing.
		if (!KeypadGreenUtils.dictionaryisLoad) {
			DictionaryLoadTask load=new DictionaryLoadTask();
			if (KeypadGreenUtils.isUpHoneycomb) {
				load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
			} else {
				load.execute("load");
			}
		}

		isKeyboardEnabled=KeyboardIsEnabled();
		isKeyboardSet=KeyboardIsSet();
		// Setup opens when the keyboard is either not enabled or not the default. Its result is
		// handled in onActivityResult, which closes this screen unless setup succeeded.
		if (!isKeyboardEnabled || !isKeyboardSet) {
			startActivityForResult(new Intent(getApplicationContext(),SetupKeyboardActivity.class), REQ_ENABLE_KEYBOARD);
		}

		btnPopup=(ImageButton) findViewById(R.id.btnkeyboardSetting);
		btnPopup.setOnClickListener(this);

		themes=(RippleView) findViewById(R.id.ThemeLay);
		images=(RippleView) findViewById(R.id.ImageLay);
		langs=(RippleView) findViewById(R.id.LangLay);
		fonts=(RippleView) findViewById(R.id.FontLay);
		dict=(RippleView) findViewById(R.id.DictionaryLay);
		settings=(RippleView) findViewById(R.id.SettingLay);
		tellfrnd=(RippleView) findViewById(R.id.TellFriednLay);
		rateus=(RippleView) findViewById(R.id.rateusLay);

		themes.setOnClickListener(this);
		images.setOnClickListener(this);
		langs.setOnClickListener(this);
		fonts.setOnClickListener(this);
		dict.setOnClickListener(this);
		settings.setOnClickListener(this);
		tellfrnd.setOnClickListener(this);
		rateus.setOnClickListener(this);

		// Runs before the first-run block, which serializes FancyFont.styleLetters and
		// FancyFontList into preferences.
		FancyFont.addFont();

		if(prefs.getBoolean("isFirst", true)){

			try {

				// A serialization failure is ignored, so FancyList is then not stored. A failure
				// building the JSON array is only logged, and the defaults below are still
				// written.
				try {
					edit.putString("FancyList", ObjectSerializer.serialize(FancyFont.styleLetters));
				} catch (IOException e) {
				}
				JSONArray jArray = new JSONArray(FancyFont.FancyFontList);
				edit.putString("FancyFontList", jArray.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}

			// First-run defaults for theme, text colour and position. selectedTheme points to a
			// file inside the folder named by folderName.
			edit.putInt("theme_no", 0);
			edit.putBoolean("isSelectedAll", false);
			edit.putBoolean("staticTheme", false);
			edit.putString("selectedTheme","0beauty_girl/beauty_girl 1.png");
			edit.putString("folderName","0beauty_girl");
			edit.putInt("folderPosition",0);

			edit.putString("packName",getPackageName());
			// Once this is saved, both first-run blocks in onCreate are skipped on later launches.
			edit.putBoolean("isFirst", false);
			edit.putInt("textColorCode",Color.WHITE);
			edit.putInt("tmpPos", 0);



			// emojiSupported puts its flag on the same editor, so the apply or commit just below
			// saves it along with the defaults.
			emojiSupported();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				KeypadGreenUtils.isUpHoneycomb = true;
			}
			if (KeypadGreenUtils.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
		}

	}

	
	@Override
	protected void onDestroy() {
		// System.gc is only a request, and the runtime may ignore it.
		System.gc();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// A new ad handler is built on each resume with the interstitial id from string resources.
		// It requests an interstitial and shows the banner before super.onResume runs.
		intrestialid=getResources().getString(R.string.interestial_add);
		adhandler=new AdRequestHandler(intrestialid,this,this);
		adhandler.requestIntrestial_handler(this);
		adhandler.show_banner();
		super.onResume();
	}
	
	/**
	 * The positive button opens the usage-access settings screen with request code 7.
	 * onActivityResult acts only on REQ_ENABLE_KEYBOARD, so returning from settings changes
	 * nothing here, and the check runs again on the next onCreate.
	 */
	private void showPermissionDialog()
    {
    	 AlertDialog.Builder adb=new AlertDialog.Builder(this);
         adb.setTitle("Notification");
         adb.setMessage("Android Lolipop needs special permission to work "+this.getResources().getString(R.string.app_name)+" App.\n\nWithout permission App Will Not Work properly.");

         adb.setPositiveButton("Permissions", new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
            	 
            	 Intent usageAccessIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            	 usageAccessIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	 startActivityForResult(usageAccessIntent, 7);
            	 
             dialog.dismiss();
             }});
         adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
            
             dialog.dismiss();}});
         AlertDialog ad=adb.create();
         ad.show();
    }
		/**
		 * The flag is true from KitKat on and false before. It is only put on the shared editor,
		 * and the caller's apply or commit saves it.
		 */
		private void emojiSupported() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				KeypadGreenUtils.emojisupport=true;
			else
				KeypadGreenUtils.emojisupport=false;
		} catch (Exception e) { 
			KeypadGreenUtils.emojisupport=false;
		}
		
		edit.putBoolean("emojisupport", KeypadGreenUtils.emojisupport);
	}

	/**
	 * Matches by substring: the enabled input method list is turned into one string, and the
	 * keyboard counts as enabled if that string contains this package name anywhere.
	 */
	private boolean KeyboardIsEnabled() {
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		String list = im.getEnabledInputMethodList().toString();
		return list.contains(getApplicationContext().getPackageName());
	}

	/**
	 * Only the setup request is handled. Back or cancel on the setup screen ends this activity, so
	 * the home screen cannot be used without a finished setup.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check which request we're responding to
		if (requestCode == REQ_ENABLE_KEYBOARD) {

			// Close the app if the keyboard setup was not completed
			if (resultCode != RESULT_OK) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Compares the system default input method with this app's SimpleGreenIME component. A null
	 * setting gives a null component, and equals then returns false.
	 */
	private boolean KeyboardIsSet() {
		String id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		ComponentName defaultInputMethod = id == null ? null : ComponentName.unflattenFromString(id);
		ComponentName myInputMethod = new ComponentName(getApplicationContext(), SimpleGreenIME.class);

		return myInputMethod.equals(defaultInputMethod);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onStop() 
	{
		
		super.onStop();
	}
	@Override
	public void onClick(View v) 
	{
		// Theme and image tiles start with request codes 6 and 7, but onActivityResult does not
		// act on those results. Only the theme, font and language tiles show an interstitial
		// first.
		switch (v.getId()) {

		case R.id.btnkeyboardSetting:
			openPopupMenu(getApplicationContext(),btnPopup);
			break;

		case R.id.ThemeLay:
			adhandler.showInterstitial();
			Intent itTheme=new Intent(getApplicationContext(), ListThemeActivityGreen.class);
			startActivityForResult(itTheme, 6);
			break;
		case R.id.ImageLay:
			Intent it=new Intent(getApplicationContext(), ImagesActivity.class);
			it.putExtra("NotificationFlg", false);
			startActivityForResult(it, 7);
			break;
		case R.id.FontLay:
			adhandler.showInterstitial();
			Intent fontIntent=new Intent(getApplicationContext(),FontLoadActivity.class);
			fontIntent.putExtra("fontflg", false);
			startActivity(fontIntent);
			break;
		case R.id.LangLay:
			adhandler.showInterstitial();
			startActivity(new Intent(this, LangaugeActivity.class));	
			break;
		case R.id.DictionaryLay: 
			Intent it1=new Intent(getApplicationContext(), DictionaryActivity.class);
			startActivity(it1);
			break;
		case R.id.SettingLay: 
			Intent settingIntent=new Intent(this, SettingKeyboardActivity.class); 
			settingIntent.putExtra("backflg", false);
			startActivity(settingIntent);
			break;
		case R.id.TellFriednLay: 
			// Any exception from building or starting the share chooser is swallowed, so the tap
			// then does nothing.
			try {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				String shareText = "\nLet me recommend you this application\n\n";
				shareText = shareText + "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName()+" \n\n";
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				startActivity(Intent.createChooser(shareIntent, "Choose one"));
			} catch(Exception e) { 
			}
			break;
		case R.id.rateusLay:
			// The store app's market URI is tried first. If no app can handle it,
			// ActivityNotFoundException falls back to the same page over HTTP in a browser.
			Uri uri = Uri.parse("market://details?id="+getApplicationContext().getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName())));
			}
			break;
		}
	}



	/**
	 * Loader threads run at priority NORM_PRIORITY - 2, which is 3. Only one decoded size per
	 * image is kept in memory, disk cache files are named by the MD5 of the URI, and LIFO order
	 * loads the most recently requested image first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * A new popup is built on each tap. It is focusable and dismisses on outside touch, which on
	 * older platforms works only with a background drawable set. The four-argument showAsDropDown
	 * needs API 19, hence the NewApi suppression.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(Context context,ImageButton btn)
	{
		pwindow = new PopupWindow(this);
		pwindow.setBackgroundDrawable(new BitmapDrawable());
		View contentView=getLayoutInflater().inflate(R.layout.pop_window, null);

		TextView t1=(TextView) contentView.findViewById(R.id.textView1);
		TextView t2=(TextView) contentView.findViewById(R.id.textView2);
		TextView t3=(TextView) contentView.findViewById(R.id.textView3);
		t1.setTypeface(titlestyle);
		t2.setTypeface(titlestyle);
		t3.setTypeface(titlestyle);

		pwindow.setContentView(contentView);
		LinearLayout rlSetting=(LinearLayout) contentView.findViewById(R.id.llSetting);
		LinearLayout rlRate=(LinearLayout) contentView.findViewById(R.id.llRate);
		LinearLayout rlMore=(LinearLayout) contentView.findViewById(R.id.llMore);

		rlSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each popup item calls a GeneralClass helper with the application context, then
				// dismisses the popup.
				GeneralClass.doShare(getApplicationContext());
				pwindow.dismiss();
			}
		});

		rlRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GeneralClass.doRate(getApplicationContext());
				pwindow.dismiss();
			}
		});
		rlMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GeneralClass.OpenDevloperAccount(getApplicationContext());
				pwindow.dismiss();
			}
		});

		pwindow.setFocusable(true);
		pwindow.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pwindow.setOutsideTouchable(true);

		pwindow.showAsDropDown(btn, 51, 20, 20);
	}

	/**
	 * Adds contact display names and user-dictionary words to SuggestionWords. Names are split on
	 * single spaces, and each part is added only if not already present; for example "Anna Maria"
	 * adds "Anna" and "Maria". The two queries sit in separate try blocks, so a failure reading
	 * contacts still lets user-dictionary words load.
	 */
	public void getMobileData() {
		try {
			ContentResolver cr = getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
					null, null, null, null);
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					if(name.contains(" ")){
						String[] splitdata=name.split(" ");

						for (int i = 0; i < splitdata.length; i++) {
							if(!KeypadGreenUtils.SuggestionWords.contains(splitdata[i])){
								KeypadGreenUtils.SuggestionWords.add(splitdata[i]);
							}
						}
					}
					else{
						if(!KeypadGreenUtils.SuggestionWords.contains(name)){
							KeypadGreenUtils.SuggestionWords.add(name);
						}
					}
				}
			}else{
				Log.d("main", "cursor getcount 0");
			}
			cur.close();
		} catch (Exception e) {
			Log.d("main", "getmobiledata exception "+e);
		}
		try {
			Uri dic = UserDictionary.Words.CONTENT_URI;
			Cursor cursor = getContentResolver().query(dic, null, null, null,
					null);
			while (cursor.moveToNext()) {
				String word = cursor
						.getString(cursor
								.getColumnIndex(UserDictionary.Words.WORD));
				// Same splitting and duplicate check as for contact names, applied to each
				// user-dictionary word.
				if(word.contains(" ")){
					String[] splitdata=word.split(" ");

					for (int i = 0; i < splitdata.length; i++) {
						if(!KeypadGreenUtils.SuggestionWords.contains(splitdata[i])){
							KeypadGreenUtils.SuggestionWords.add(splitdata[i]);
						}
					}
				}
				else{
					if(!KeypadGreenUtils.SuggestionWords.contains(word)){
						KeypadGreenUtils.SuggestionWords.add(word);
					}
				}
			}
			cursor.close();

		}catch (Exception e) {
		}
	}

	/**
	 * The English asset is copied to internal storage only if that copy is missing; the words are
	 * then read from the selected language's stored dictionary, or from the asset when it has none.
	 */
	public void AddDictionaryWord(){
		// Example: with selectLangName "Hindi" and Hindi.txt present, words are read from that
		// file. If it is absent, the English asset is read instead.
		try {
			InputStream is=getAssets().open("english.txt");
			File engDict=new File(KeypadGreenUtils.rootPath+"/dictionaries/English.txt");
			if (!engDict.getParentFile().exists()) {
				engDict.getParentFile().mkdirs();
			}
			if (!engDict.exists()) {
				OutputStream out=new FileOutputStream(engDict);
				try {
					byte[] buffer = new byte[1024];
					int read;

					while ((read = is.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
					out.flush();
				} finally {
					out.close();
				}
			}
			is.close();
			// A new stream is opened, the stored dictionary's or the asset's again, because the first
			// stream may already have been read to its end by the copy.
			File selected=new File(KeypadGreenUtils.rootPath+"/dictionaries/"+KeypadGreenUtils.selectLangName+".txt");
			is=selected.exists()?new FileInputStream(selected):getAssets().open("english.txt");
			// The flag is set before reading, so a failure part-way still leaves it true, with the
			// lists only partly filled.
			KeypadGreenUtils.dictionaryisLoad=true;
			// Both lists are cleared before refilling. The contact and user words from
			// getMobileData come first, and dictionary lines are then added without a duplicate
			// check, one entry per line.
			KeypadGreenUtils.SuggestionWords.clear();
			DictionaryLoadingGreen.dictionaryWords.clear();
			getMobileData();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line="";
			while((line=reader.readLine())!=null){
				KeypadGreenUtils.SuggestionWords.add(line);
				DictionaryLoadingGreen.dictionaryWords.add(line);
			}
			reader.close();
			is.close();
		}catch (IOException e) {
		}
	}
	
	/**
	 * Runs AddDictionaryWord off the UI thread. It first creates the keyboard photo through
	 * setPhoto with index 0 when keyboard_image.png is missing, then sets dictionaryisLoad again
	 * on the UI thread when done.
	 */
	private class DictionaryLoadTask extends AsyncTask<String, String, String>{
		private String resp="load";

		@Override
		protected void onPreExecute() {
			
		}
		@Override
		protected String doInBackground(String... params) {
			if (!file.exists()) {
				KeypadGreenUtils.setPhoto(getApplicationContext(), 0);
			}
			AddDictionaryWord();	
			return resp;
		}
		@Override
		protected void onProgressUpdate(String... text) {

		}
		@Override
		protected void onPostExecute(String result) {
			KeypadGreenUtils.dictionaryisLoad=true;
		}

	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void loadDictrionaryAgain(){
				try {
					String name=KeypadGreenUtils.selectLangName;
					if (name.contains("(")) {
						name = name.substring(0, name.indexOf("(", 0));
					} else {
						if (name.lastIndexOf(".") >= 0) {
							name = name.substring(0, name.indexOf(".", 0));
						}
					}
					File f=new File(KeypadGreenUtils.rootPath+"/dictionaries/"+name+".txt");
					if (f.exists()) {
						if (KeypadGreenUtils.isUpHoneycomb) {
							new DictionaryLoadingGreen(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, f);
						}
						else {
							new DictionaryLoadingGreen(getApplicationContext()).execute(f);
						}
					}
				} catch (NumberFormatException e) {
				}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * This overwrites destFile with the asset's contents in 1024-byte chunks; on any IOException
	 * the user sees a toast, shown on the UI thread since this runs in the copy task, and the
	 * streams that were already opened are not closed.
	 */
	private void copyFile(String filename,File destFile) {
		AssetManager assets = this.getAssets();
		try {
			InputStream in = assets.open(filename);
			OutputStream out = new FileOutputStream(destFile);

			// Transfer bytes from in to out
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.flush();
			out.close();

		} catch (IOException ex) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Failed to copy english dictionary", Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
