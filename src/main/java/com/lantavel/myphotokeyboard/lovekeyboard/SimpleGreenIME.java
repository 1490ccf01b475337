/*
 * Runs as the input method service. onCreate loads the templates and starts the boot screen when
 * the shared state is empty. onCreateInputView builds the views and routes every bar and menu
 * button to onBarClick, and onStartInputView re-applies the look and loads the current language's
 * keys. Key presses reach onKey, which writes through connection() to the search screen's field
 * while it is open and to the current editor otherwise, then refreshes shift and the strip. A
 * broadcast receiver applies theme changes sent by the app, and the static ims field lets the
 * static onTemplateItemClick reach the running service.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adapter.EmojiHeartAdapter;
import com.adapter.EmojiImageAdapterGreen;
import com.adapter.FancyFontAdapter;
import com.adapter.HorizontalListAdapter;
import com.adapter.SuggestionHintAdapterGreen;
import com.adapter.TemplatesAdapterGreen;
import com.online.ListThemeActivityGreen;
import com.onlineViewPager.NinePatchDrawableFactory;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The keyboard: keys of the selected language, the top bar (menu, emoji, search, suggestions,
 * close), and the panels the menu opens (emoji and heart art, fancy fonts, templates, layouts,
 * languages). It draws itself in the look set in the app.
 */
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
	/**
	 * Set in onCreate to the running service; onTemplateItemClick works through it.
	 */
	public static SimpleGreenIME ims;
	/**
	 * Key text colour of each bundled theme, by its position in assets albums/.
	 */
	public static int[] char_colorCodes = { 0xFFFFFFFF, 0xFFFFFFFF, 0xFF212121, 0xFFFFFFFF };

	/**
	 * The keyboard of each language, by its number in LangaugeActivity's list.
	 */
	static final int[] LANGUAGE_KEYBOARDS = { R.xml.kbd_qwerty, R.xml.kbd_azerty, R.xml.kbd_qwertz,
			R.xml.kbd_arabic, R.xml.kbd_bulgarian, R.xml.kbd_catalan, R.xml.kbd_croatian, R.xml.kbd_czech,
			R.xml.kbd_nordic, R.xml.kbd_qwerty, R.xml.kbd_azerty, R.xml.kbd_french, R.xml.kbd_swedish,
			R.xml.kbd_georgian, R.xml.kbd_german, R.xml.kbd_greek, R.xml.kbd_hebrew, R.xml.kbd_hindi,
			R.xml.kbd_hungarian, R.xml.kbd_qwerty, R.xml.kbd_qwerty, R.xml.kbd_japanese, R.xml.kbd_korean,
			R.xml.kbd_korean, R.xml.kbd_lithuanian, R.xml.kbd_qwerty, R.xml.kbd_nordic, R.xml.kbd_persian,
			R.xml.kbd_polish, R.xml.kbd_portuguese, R.xml.kbd_romanian, R.xml.kbd_russian, R.xml.kbd_serbian,
			R.xml.kbd_spanish, R.xml.kbd_slovak, R.xml.kbd_swedish, R.xml.kbd_qwerty, R.xml.kbd_thai,
			R.xml.kbd_turkish, R.xml.kbd_turkish_f, R.xml.kbd_ukrainian, R.xml.kbd_urdu, R.xml.kbd_vietnamese,
			R.xml.kbd_cangjie, R.xml.kbd_zhuyin, R.xml.kbd_cangjie, R.xml.kbd_belarusian, R.xml.kbd_estonian,
			R.xml.kbd_icelandic, R.xml.kbd_kirghiz, R.xml.kbd_latvian, R.xml.kbd_macedonian };
	/**
	 * The layout picker's keyboards: 0 is the language's letters, the others numbers and symbols.
	 */
	static final int[] LAYOUTS = { 0, R.xml.kbd_symbols, R.xml.kbd_symbols_shift, R.xml.kbd_numpad,
			R.xml.kbd_more_symbols };
	/**
	 * When no theme pack key image is available, the saved tmpPos preference picks one of these
	 * key images.
	 */
	static final int[] KEY_IMAGES = { R.drawable.key_unpresed10, R.drawable.key_unpresed20,
			R.drawable.key_unpresed30, R.drawable.key_unpresed40, R.drawable.key_unpresed50,
			R.drawable.key_unpresed60, R.drawable.key_unpresed70, R.drawable.key_unpresed80,
			R.drawable.key_unpresed90, R.drawable.key_unpresed100 };
	/**
	 * The emoji of the five categories (faces, plants, food, travel, hearts), as code point ranges.
	 */
	static final int[][] EMOJI_RANGES = { { 0x1F600, 0x1F650 }, { 0x1F330, 0x1F345 }, { 0x1F345, 0x1F380 },
			{ 0x1F680, 0x1F6C6 }, { 0x1F493, 0x1F4A0 } };
	static final String[] HEART_ART = { "♥‿♥", "(っ◔◡◔)っ ♥", "♡ I love you ♡",
			" ♥♥   ♥♥\n♥♥♥♥♥♥♥\n ♥♥♥♥♥\n   ♥♥♥\n    ♥", "(♥ω♥*)", "❤❤❤" };
	/**
	 * Controls what the horizontal strip shows. onStartInputView and the menu button reset it to
	 * suggestions.
	 */
	static final int STRIP_SUGGESTIONS = 0, STRIP_FANCY = 1, STRIP_LAYOUTS = 2;

	SharedPreferences prefs;
	GreenKeyboardView keys;
	MyKeypadKeyboard keyboard;
	/**
	 * layoutMode is the LAYOUTS index of the keys on screen (0 for letters); shifted is the
	 * one-shot shift and capsLock the held one.
	 */
	int layoutMode, stripMode;
	boolean shifted, capsLock;
	ImageView background;
	View topBar, emojiPanel, menuPanel, templatesPanel;
	ImageButton menu, emoji, search, close;
	HorizontalListView strip;
	GridView emojiGrid;
	ListView langList, templateList;
	Button addTemplate;
	PopupWindow preview;
	TextView previewText;
	ArrayList<String> suggestions = new ArrayList<String>(), templates = new ArrayList<String>(), artItems;
	TemplatesAdapterGreen templatesAdapter;
	/**
	 * Text typed while the templates panel is open. It filters the templates, is the text offered
	 * for saving, and is what a picked template replaces.
	 */
	String templateTyped = "";

	/**
	 * Applies a theme change at once: it updates the shared fields and saves them so a new process
	 * sees them, rewrites the background images if asked, and redraws when the views exist. Text
	 * and hint colour both take the one textColorCode extra.
	 */
	BroadcastReceiver themeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			KeypadGreenUtils.onlineThemeSelected = intent.getBooleanExtra("isOnline", false);
			KeypadGreenUtils.onlineSelectedThemePackageName = intent.getStringExtra("onlineSelectedPackageName");
			KeypadGreenUtils.selectedOnlineThemeNo = intent.getIntExtra("onlineSelectedThemeNo", 0);
			KeypadGreenUtils.textColorCode = KeypadGreenUtils.hintColorCode = intent.getIntExtra("textColorCode",
					Color.WHITE);
			prefs.edit().putBoolean("onlineThemeSelected", KeypadGreenUtils.onlineThemeSelected)
					.putInt("onlineSelectedThemeNo", KeypadGreenUtils.selectedOnlineThemeNo)
					.putInt("textColorCode", KeypadGreenUtils.textColorCode)
					.putInt("hintColorCode", KeypadGreenUtils.hintColorCode).apply();
			// The background images are rewritten only when the photochange preference is set;
			// otherwise the current photo stays.
			if (prefs.getBoolean("photochange", false)) {
				KeypadGreenUtils.setPhotoFromOnlineTheme(context);
			}
			// keys stays null until onCreateInputView has run, and applyLook needs those views.
			if (keys != null) {
				applyLook();
			}
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		ims = this;
		prefs = getSharedPreferences(KeypadGreenUtils.THEME_PREFS, MODE_PRIVATE);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// service does.
		registerReceiver(themeReceiver, new IntentFilter("KEYBOARD_THEME_CHANGED"));
		// a new process has lost the app's settings and words: the boot screen loads them again
		if (!KeypadGreenUtils.dictionaryisLoad) {
			Intent boot = new Intent(this, StartBootKeypadActivityGreen.class);
			boot.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(boot);
		}
		// The fancy styles are built once per process and then shared through FancyFont's static
		// lists.
		if (FancyFont.FancyFontList.isEmpty()) {
			FancyFont.addFont();
		}
		// Saved templates are a JSON array of strings, and four default templates are used when
		// none were saved. Malformed JSON keeps only the entries read before the error.
		try {
			JSONArray saved = new JSONArray(prefs.getString("templates",
					"[\"Hello! How are you?\",\"I'm on my way.\",\"Thank you!\",\"See you soon.\"]"));
			for (int i = 0; i < saved.length(); i++) {
				templates.add(saved.getString(i));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(themeReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateInputView() {
		View v = getLayoutInflater().inflate(R.layout.keyboard_green, null);
		background = (ImageView) v.findViewById(R.id.kbBackground);
		topBar = v.findViewById(R.id.kbTopBar);
		keys = (GreenKeyboardView) v.findViewById(R.id.kbKeys);
		keys.setOnKeyboardActionListener(this);
		// The built-in preview is turned off, and onPress shows its own popup in the chosen colour
		// and font.
		keys.setPreviewEnabled(false);
		menu = (ImageButton) v.findViewById(R.id.kbMenu);
		emoji = (ImageButton) v.findViewById(R.id.kbEmoji);
		search = (ImageButton) v.findViewById(R.id.kbSearch);
		close = (ImageButton) v.findViewById(R.id.kbClose);
		strip = (HorizontalListView) v.findViewById(R.id.kbStrip);
		emojiPanel = v.findViewById(R.id.kbEmojiPanel);
		menuPanel = v.findViewById(R.id.kbMenuPanel);
		emojiGrid = (GridView) v.findViewById(R.id.kbEmojiGrid);
		langList = (ListView) v.findViewById(R.id.kbLangList);
		templatesPanel = v.findViewById(R.id.kbTemplates);
		templateList = (ListView) v.findViewById(R.id.kbTemplateList);
		addTemplate = (Button) v.findViewById(R.id.kbAddTemplate);
		previewText = new TextView(this);
		previewText.setGravity(Gravity.CENTER);
		previewText.setTextSize(28);
		previewText.setBackgroundResource(R.drawable.top_bg10);
		// The popup takes no touches, so presses under it still reach the keys.
		preview = new PopupWindow(previewText);
		preview.setTouchable(false);

		strip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on the strip do nothing here in fancy-font and layout modes.
				if (stripMode == STRIP_SUGGESTIONS) {
					pickSuggestion(suggestions.get(position));
				}
			}
		});
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View view) {
				onBarClick(view.getId());
			}
		};
		// Each id in this list goes to onBarClick. Ids without a case there, such as kbAbc and
		// kbMenuAbc, fall to its default and show the keys.
		for (int id : new int[] { R.id.kbMenu, R.id.kbEmoji, R.id.kbSearch, R.id.kbClose, R.id.kbCat0, R.id.kbCat1,
				R.id.kbCat2, R.id.kbCat3, R.id.kbCat4, R.id.kbCatArt, R.id.kbAbc, R.id.kbMenuEmoji, R.id.kbMenuArt,
				R.id.kbMenuFancy, R.id.kbMenuTemplates, R.id.kbMenuLayouts, R.id.kbMenuLangs, R.id.kbMenuThemes,
				R.id.kbMenuFonts, R.id.kbMenuSettings, R.id.kbMenuAbc, R.id.kbAddTemplate }) {
			v.findViewById(id).setOnClickListener(click);
		}
		return v;
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		// The look is re-applied at each start, so settings changed in the app show up without
		// restarting the service.
		applyLook();
		// Each new input starts on suggestions, with the templates panel closed and the current
		// language's letters showing.
		stripMode = STRIP_SUGGESTIONS;
		templatesPanel.setVisibility(View.GONE);
		SetSelectKeyBoard();
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		// The preview is dismissed when the keyboard goes away, so it is not left floating over
		// the app.
		preview.dismiss();
		super.onFinishInputView(finishingInput);
	}

	boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * The look set in the app: background photo or colour, the theme's keys at the key
	 * transparency, the top bar, and the key text colour and font.
	 */
	@SuppressWarnings("deprecation")
	void applyLook() {
		boolean land = isLandscape();
		// The image is cleared first, so a colour background is not hidden under the previous
		// photo.
		background.setImageDrawable(null);
		// A chosen colour for this orientation wins over the photo. Otherwise the saved photo sits
		// on black, and a missing file leaves just black.
		if (land ? KeypadGreenUtils.islandscapebgcolorchange : KeypadGreenUtils.ispotraitbgcolorchange) {
			background.setBackgroundColor(KeypadGreenUtils.defaultBgColor);
		} else {
			background.setBackgroundColor(Color.BLACK);
			background.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
					+ (land ? "/keyboard_image_land.png" : "/keyboard_image.png")));
		}
		Drawable key = null, top = null;
		// A theme pack can supply a nine-patch key image for this screen density and a top bar
		// image. Either one that is missing falls back to the bundled drawables below.
		if (KeypadGreenUtils.onlineThemeSelected) {
			String themePath = KeypadGreenUtils.onlineSelectedThemePackageName + "/theme"
					+ KeypadGreenUtils.selectedOnlineThemeNo + "/";
			Bitmap bmp = BitmapFactory.decodeFile(themePath + densityFolder() + "/key_unpresed.9.png");
			if (bmp != null) {
				key = NinePatchDrawableFactory.convertBitmap(getResources(), bmp, null);
			}
			top = Drawable.createFromPath(themePath + "top_bg.png");
		}
		if (key == null) {
			// mutate keeps the setAlpha call below from changing the shared resource drawable.
			key = getResources().getDrawable(KEY_IMAGES[prefs.getInt("tmpPos", 0)]).mutate();
		}
		if (top == null) {
			top = getResources().getDrawable(R.drawable.top_bg10).mutate();
		}
		key.setAlpha(KeypadGreenUtils.transparentKey);
		top.setAlpha(KeypadGreenUtils.transparentTopbg);
		topBar.setBackground(top);
		Typeface font;
		try {
			// An out-of-range font index or a font that cannot be loaded falls back to the default
			// bold face.
			font = Typeface.createFromAsset(getAssets(), KeypadGreenUtils.fontFromAsset[KeypadGreenUtils.CurrentFontStyle]);
		} catch (Exception e) {
			font = Typeface.DEFAULT_BOLD;
		}
		keys.setLook(key, KeypadGreenUtils.textColorCode, font);
		int[] icons = { R.drawable.menu_unpresed10, R.drawable.emoji_unpresed10, R.drawable.search_unpresed10,
				R.drawable.close_unpresed10 };
		ImageButton[] buttons = { menu, emoji, search, close };
		for (int i = 0; i < icons.length; i++) {
			// The bar icons are tinted to the key text colour, so they match the labels.
			Drawable icon = getResources().getDrawable(icons[i]).mutate();
			icon.setColorFilter(new PorterDuffColorFilter(KeypadGreenUtils.textColorCode, PorterDuff.Mode.SRC_IN));
			buttons[i].setBackground(icon);
		}
		previewText.setTextColor(KeypadGreenUtils.hintColorCode);
		previewText.setTypeface(font);
		View panels = (View) keys.getParent();
		// The keys' parent gets the keyboard height taken from the settings or from the screen
		// size.
		panels.getLayoutParams().height = KeypadGreenUtils.getKeyboardHeight(this, land);
		panels.requestLayout();
	}

	/**
	 * Maps the screen density to a theme pack folder. Densities without a case of their own, xhdpi
	 * included, use xhdpi.
	 */
	String densityFolder() {
		switch (getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
		case DisplayMetrics.DENSITY_MEDIUM:
			return "mdpi";
		case DisplayMetrics.DENSITY_HIGH:
			return "hdpi";
		case DisplayMetrics.DENSITY_XXHIGH:
			return "xxhdpi";
		default:
			return "xhdpi";
		}
	}

	/**
	 * Loads the letters of the selected language (KeypadGreenUtils.CurrentLang).
	 */
	public void SetSelectKeyBoard() {
		int lang = KeypadGreenUtils.CurrentLang;
		// An out-of-range language number falls back to the first keyboard.
		setKeys(LANGUAGE_KEYBOARDS[lang >= 0 && lang < LANGUAGE_KEYBOARDS.length ? lang : 0], 0);
	}

	void setKeys(int xml, int mode) {
		layoutMode = mode;
		// Each switch of keys clears shift and caps lock; updateShift may then shift again at a
		// sentence start.
		keyboard = new MyKeypadKeyboard(this, xml, KeypadGreenUtils.getKeyboardHeight(this, isLandscape()), mode);
		keys.setKeyboard(keyboard);
		capsLock = false;
		shifted = false;
		updateShift();
		showPanel(keys);
	}

	void showPanel(View panel) {
		// Shows the given panel of these four and hides the other three.
		for (View v : new View[] { keys, emojiPanel, menuPanel, langList }) {
			v.setVisibility(v == panel ? View.VISIBLE : View.GONE);
		}
		// Leaving the keys closes the templates and clears the typed filter; showing them rebuilds
		// the strip.
		if (panel != keys) {
			templatesPanel.setVisibility(View.GONE);
			templateTyped = "";
		}
		if (panel == keys) {
			updateStrip();
		}
	}

	InputConnection connection() {
		// While the search screen is open, text goes to its field through a new input connection
		// instead of the host app's editor.
		if (KeypadGreenUtils.isSearchOpen && SearchGoogleActivityGreen.SearchAct != null) {
			return SearchGoogleActivityGreen.SearchAct.text
					.onCreateInputConnection(new EditorInfo());
		}
		return getCurrentInputConnection();
	}

	void commit(String text) {
		InputConnection ic = connection();
		if (ic != null) {
			ic.commitText(text, 1);
		}
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		// Without a connection the press is ignored entirely, with no sound or vibration.
		InputConnection ic = connection();
		if (ic == null) {
			return;
		}
		feedback(primaryCode);
		switch (primaryCode) {
		case Keyboard.KEYCODE_SHIFT:
			if (layoutMode == 0) {
				// Shift cycles off → shifted → caps lock → off. Tracing (shifted, capsLock): (f,f)
				// gives (t,f), (t,f) gives (t,t), and (t,t) gives (f,f).
				capsLock = shifted && !capsLock;
				shifted = !shifted || capsLock;
				keyboard.setShifted(shifted);
				keys.invalidateAllKeys();
			} else {
				// On the symbol layouts, shift swaps between layouts 1 and 2.
				gridLayoutClick(layoutMode == 1 ? 2 : 1);
			}
			// Returning early keeps the one-shot shift reset below from undoing the change just
			// made.
			return;
		case Keyboard.KEYCODE_MODE_CHANGE:
			if (layoutMode == 0) {
				// Mode change goes from letters to the first symbol layout, and from any other
				// layout back to letters.
				gridLayoutClick(1);
			} else {
				SetSelectKeyBoard();
			}
			return;
		case Keyboard.KEYCODE_DELETE:
			CharSequence before = ic.getTextBeforeCursor(2, 0);
			// Deletes two chars when the two before the cursor form a surrogate pair, so an emoji
			// or other supplementary character goes in one press.
			int n = before != null && before.length() == 2
					&& Character.isSurrogatePair(before.charAt(0), before.charAt(1)) ? 2 : 1;
			// A selection is replaced by empty text instead of deleting before the cursor.
			if (!TextUtils.isEmpty(ic.getSelectedText(0))) {
				ic.commitText("", 1);
			} else {
				ic.deleteSurroundingText(n, 0);
			}
			// The template filter loses as many chars as were deleted.
			if (templateTyped.length() > 0) {
				filterTemplates(templateTyped.substring(0, Math.max(0, templateTyped.length() - n)));
			}
			break;
		case 10:
			// In search mode, or when the editor forbids an enter action, Enter inserts a newline;
			// otherwise it runs the editor's action, such as Go or Send.
			EditorInfo info = KeypadGreenUtils.isSearchOpen ? null : getCurrentInputEditorInfo();
			int action = info == null || (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0
					? EditorInfo.IME_ACTION_NONE : info.imeOptions & EditorInfo.IME_MASK_ACTION;
			if (action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
				ic.performEditorAction(action);
			} else {
				ic.commitText("\n", 1);
			}
			break;
		default:
			// Any other code is a code point, upper-cased when shift or caps lock is on.
			String text = new String(Character.toChars(primaryCode));
			if (shifted || capsLock) {
				text = text.toUpperCase();
			}
			char c = text.charAt(0);
			int style = KeypadGreenUtils.SelectedFancyFont;
			// A fancy style replaces only ASCII letters on the letter layout; style 0 and
			// out-of-range styles leave the text as typed. With style 1, 'b' takes index 1 of that
			// style's letters and 'B' takes index 27.
			if (layoutMode == 0 && style > 0 && style < FancyFont.styleLetters.size() && c < 128 && Character.isLetter(c)) {
				text = FancyFont.styleLetters.get(style)[Character.isLowerCase(c) ? c - 'a' : 26 + c - 'A'];
			}
			ic.commitText(text, 1);
			if (templatesPanel.getVisibility() == View.VISIBLE) {
				filterTemplates(templateTyped + text);
			}
		}
		// After any key except shift, a one-shot shift ends unless caps lock holds it, and
		// updateShift may set it again at a sentence start.
		if (!capsLock && layoutMode == 0) {
			shifted = false;
			updateShift();
		}
		if (stripMode == STRIP_SUGGESTIONS) {
			updateStrip();
		}
	}

	/**
	 * Capitals at a sentence's start, when "caps" is on in the settings.
	 */
	void updateShift() {
		InputConnection ic = connection();
		// Only the letter layout without caps lock follows the sentence rule, judged from up to
		// 100 chars before the cursor.
		if (layoutMode == 0 && !capsLock && KeypadGreenUtils.isCapsOn && ic != null) {
			CharSequence before = ic.getTextBeforeCursor(100, 0);
			if (before == null) {
				before = "";
			}
			// After "Hi. " getCapsMode reports sentence caps, so the next letter is shifted.
			shifted = TextUtils.getCapsMode(before, before.length(), TextUtils.CAP_MODE_SENTENCES) != 0;
		}
		keyboard.setShifted(shifted || capsLock);
		keys.invalidateAllKeys();
	}

	@SuppressWarnings("deprecation")
	void feedback(int code) {
		if (KeypadGreenUtils.isSoundOn) {
			// Delete, space (32) and enter (10) have sounds of their own; every other key plays
			// the standard one at the saved volume.
			int effect = code == Keyboard.KEYCODE_DELETE ? AudioManager.FX_KEYPRESS_DELETE
					: code == 32 ? AudioManager.FX_KEYPRESS_SPACEBAR
							: code == 10 ? AudioManager.FX_KEYPRESS_RETURN : AudioManager.FX_KEYPRESS_STANDARD;
			((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(effect, KeypadGreenUtils.mFxVolume);
		}
		// Each key press vibrates for 40 ms when vibration is on.
		if (KeypadGreenUtils.isVibrateOn) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(40);
		}
	}

	/**
	 * The word being typed: the letters just before the cursor.
	 */
	String currentWord() {
		InputConnection ic = connection();
		CharSequence before = ic == null ? null : ic.getTextBeforeCursor(48, 0);
		if (before == null) {
			return "";
		}
		// Walks back over letters, digits and apostrophes within the last 48 chars; for "see
		// don't" it returns "don't".
		int start = before.length();
		while (start > 0 && (Character.isLetterOrDigit(before.charAt(start - 1)) || before.charAt(start - 1) == '\'')) {
			start--;
		}
		return before.subSequence(start, before.length()).toString();
	}

	/**
	 * The strip shows the suggestions for the word being typed, the fancy font styles or the
	 * layouts.
	 */
	void updateStrip() {
		int width = getResources().getDisplayMetrics().widthPixels;
		if (stripMode == STRIP_FANCY) {
			strip.setAdapter(new FancyFontAdapter(this, FancyFont.FancyFontList, width));
		} else if (stripMode == STRIP_LAYOUTS) {
			strip.setAdapter(new HorizontalListAdapter(this,
					new ArrayList<String>(Arrays.asList("lay1", "lay2", "lay3", "lay4", "lay5"))));
		} else {
			// Collects up to 12 words from SuggestionWords, in list order, that start with the
			// typed word, ignoring case. Nothing is suggested when suggestions are off or no word
			// is being typed.
			suggestions = new ArrayList<String>();
			String word = currentWord().toLowerCase();
			if (KeypadGreenUtils.SuggestionView && word.length() > 0) {
				for (String s : KeypadGreenUtils.SuggestionWords) {
					// The length check leaves out a word identical to the one typed.
					if (s.length() > word.length() && s.toLowerCase().startsWith(word)) {
						suggestions.add(s);
						if (suggestions.size() == 12) {
							break;
						}
					}
				}
			}
			strip.setAdapter(new SuggestionHintAdapterGreen(this, suggestions, KeypadGreenUtils.selectedThemeNo, width));
		}
	}

	void pickSuggestion(String word) {
		InputConnection ic = connection();
		String typed = currentWord();
		// A capitalised typed word also capitalises the suggestion's first letter.
		if (typed.length() > 0 && Character.isUpperCase(typed.charAt(0))) {
			word = Character.toUpperCase(word.charAt(0)) + word.substring(1);
		}
		// Deletes the typed part, then commits the whole word followed by a space.
		ic.deleteSurroundingText(typed.length(), 0);
		ic.commitText(word + " ", 1);
		updateShift();
		updateStrip();
	}

	void onBarClick(int id) {
		switch (id) {
		case R.id.kbMenu:
			stripMode = STRIP_SUGGESTIONS;
			// The menu button toggles between the menu and the keys.
			showPanel(menuPanel.getVisibility() == View.VISIBLE ? keys : menuPanel);
			break;
		case R.id.kbEmoji:
		case R.id.kbMenuEmoji:
			showPanel(emojiPanel);
			showEmoji(0);
			break;
		case R.id.kbCat0:
		case R.id.kbCat1:
		case R.id.kbCat2:
		case R.id.kbCat3:
		case R.id.kbCat4:
			// The button's position in this list is its category number in EMOJI_RANGES.
			showEmoji(Arrays.asList(R.id.kbCat0, R.id.kbCat1, R.id.kbCat2, R.id.kbCat3, R.id.kbCat4).indexOf(id));
			break;
		case R.id.kbCatArt:
		case R.id.kbMenuArt:
			showPanel(emojiPanel);
			artItems = new ArrayList<String>();
			// Bundled arts come first, numbered from 1, so for them position i matches
			// HEART_ART[i].
			for (int i = 1; i <= HEART_ART.length; i++) {
				artItems.add("heart_art" + i + ":offline");
			}
			// Downloaded arts are the .png files in artFiles, sorted by name; a missing folder
			// adds none.
			String[] files = new File(KeypadGreenUtils.storePath + "/artFiles").list();
			if (files != null) {
				Arrays.sort(files);
				for (String f : files) {
					if (f.endsWith(".png")) {
						artItems.add(f + ":online");
					}
				}
			}
			emojiGrid.setAdapter(new EmojiHeartAdapter(this, artItems, 0));
			break;
		case R.id.kbMenuFancy:
			stripMode = STRIP_FANCY;
			showPanel(keys);
			break;
		case R.id.kbMenuLayouts:
			stripMode = STRIP_LAYOUTS;
			showPanel(keys);
			break;
		case R.id.kbMenuTemplates:
			showPanel(keys);
			templatesPanel.setVisibility(View.VISIBLE);
			templatesAdapter = new TemplatesAdapterGreen(this, templates);
			templateList.setAdapter(templatesAdapter);
			filterTemplates("");
			break;
		case R.id.kbAddTemplate:
			templates.add(templateTyped);
			// The whole list is saved as a JSON array, the form onCreate reads back.
			prefs.edit().putString("templates", new JSONArray(templates).toString()).apply();
			filterTemplates(templateTyped);
			break;
		case R.id.kbMenuLangs:
			KeypadGreenUtils.setLangAdapter(this);
			langList.setAdapter(KeypadGreenUtils.langAdapter);
			showPanel(langList);
			break;
		case R.id.kbMenuThemes:
			open(new Intent(this, ListThemeActivityGreen.class).putExtra("fromKbd", true));
			break;
		case R.id.kbMenuFonts:
			open(new Intent(this, FontLoadActivity.class).putExtra("fontflg", true));
			break;
		case R.id.kbMenuSettings:
			open(new Intent(this, SettingKeyboardActivity.class).putExtra("backflg", true));
			break;
		case R.id.kbSearch:
			open(new Intent(this, SearchGoogleActivityGreen.class));
			break;
		case R.id.kbClose:
			requestHideSelf(0);
			break;
		default:
			showPanel(keys);
		}
	}

	void open(Intent intent) {
		// NEW_TASK lets the service start an activity, since it has no activity task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	void showEmoji(int category) {
		ArrayList<String> names = new ArrayList<String>();
		int[] range = EMOJI_RANGES[category];
		// Holds one entry per code point in the half-open range. Each image name is emoji_ plus
		// the code point in lowercase hex.
		String[] unicode = new String[range[1] - range[0]];
		for (int cp = range[0]; cp < range[1]; cp++) {
			unicode[cp - range[0]] = new String(Character.toChars(cp));
			names.add("emoji_" + Integer.toHexString(cp));
		}
		emojiGrid.setAdapter(new EmojiImageAdapterGreen(this, names, unicode, category));
	}

	void insertEmoji(int category, int position) {
		// The position is the offset from the category's first code point, the same order in which
		// showEmoji lists them.
		commit(new String(Character.toChars(EMOJI_RANGES[category][0] + position)));
	}

	/**
	 * These five methods each insert an emoji from one category, in EMOJI_RANGES order.
	 */
	public void clickevent(int position) {
		insertEmoji(0, position);
	}

	public void clickeventfl(int position) {
		insertEmoji(1, position);
	}

	public void clickeventfg(int position) {
		insertEmoji(2, position);
	}

	public void clickeventcar(int position) {
		insertEmoji(3, position);
	}

	public void clickeventsymbol(int position) {
		insertEmoji(4, position);
	}

	/**
	 * Inserts the text of a heart art: a bundled one, or the .txt beside a downloaded art image.
	 */
	public void clickeventHeartEmoji(int position) {
		String item = artItems.get(position);
		if (item.endsWith(":offline")) {
			// Offline items sit at the start of artItems, so the position indexes HEART_ART
			// directly.
			commit(HEART_ART[position]);
		} else {
			// A downloaded art's text lives in a .txt file with the same base name; a read error
			// inserts nothing.
			String name = item.substring(0, item.lastIndexOf(".png"));
			try {
				InputStreamReader in = new InputStreamReader(new FileInputStream(KeypadGreenUtils.storePath + "/artFiles/"
						+ name + ".txt"), "UTF-8");
				StringBuilder text = new StringBuilder();
				// Reads one char at a time through the UTF-8 reader.
				for (int c = in.read(); c != -1; c = in.read()) {
					text.append((char) c);
				}
				in.close();
				commit(text.toString());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The layout picker: 0 the language's letters, the others numbers and symbols.
	 */
	public void gridLayoutClick(int position) {
		if (position == 0) {
			SetSelectKeyBoard();
		} else {
			// Positions 1 to 4 load that LAYOUTS entry and keep the position as layoutMode.
			setKeys(LAYOUTS[position], position);
		}
	}

	public void FancyFontItemClick(int position) {
		// The style applies to letters typed from now on, and the strip is rebuilt.
		KeypadGreenUtils.SelectedFancyFont = position;
		updateStrip();
	}

	void filterTemplates(String typed) {
		templateTyped = typed;
		// The save button is hidden on each filter change until templateAddFunction shows it
		// again.
		addTemplate.setVisibility(View.GONE);
		templatesAdapter.getFilter().filter(typed);
	}

	public static void onTemplateItemClick(String text) {
		// Static, so it is reached through ims. It replaces the text typed for filtering with the
		// template, then closes the panel.
		InputConnection ic = ims.connection();
		ic.deleteSurroundingText(ims.templateTyped.length(), 0);
		ic.commitText(text, 1);
		ims.templateTyped = "";
		ims.templatesPanel.setVisibility(View.GONE);
	}

	/**
	 * No template starts with what was typed: offer to save it as one.
	 */
	public void templateAddFunction() {
		addTemplate.setText("Save \"" + templateTyped + "\" as a template");
		addTemplate.setVisibility(View.VISIBLE);
	}

	/**
	 * The pressed key's preview above it, in the preview colour.
	 */
	@Override
	public void onPress(int primaryCode) {
		// No preview is shown when the setting is off or before the keys are attached to a window.
		if (!KeypadGreenUtils.isPreviewEnabled || keys.getWindowToken() == null) {
			return;
		}
		for (Keyboard.Key key : keyboard.getKeys()) {
			// The first key with that code and a label is previewed; icon-only keys show no
			// preview.
			if (key.codes[0] == primaryCode && key.label != null) {
				previewText.setText(shifted || capsLock ? key.label.toString().toUpperCase() : key.label);
				int[] at = new int[2];
				keys.getLocationInWindow(at);
				preview.setWidth(key.width + 16);
				preview.setHeight(key.height + 16);
				// The popup is 16 px wider and taller than the key and centred on it horizontally,
				// with its bottom edge at the key's top.
				preview.showAtLocation(keys, Gravity.NO_GRAVITY, at[0] + key.x - 8, at[1] + key.y - key.height - 16);
				return;
			}
		}
	}

	@Override
	public void onRelease(int primaryCode) {
		preview.dismiss();
	}

	@Override
	public void onText(CharSequence text) {
		commit(text.toString());
	}

	/**
	 * Swipe gestures on the keys do nothing.
	 */
	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
