/*
 * Shows a preview of one keyboard theme kept as an asset folder and, when the apply button is
 * pressed, records that theme as the current one. onCreate reads the folder name, position and
 * static flag from the launching intent and lists the folder's assets. It previews the first image
 * and disables the button if that image already matches the stored selectedTheme. onClick writes
 * the choice, key opacity and text colours into the theme preferences and the static fields of
 * KeypadGreenUtils, then applies the photo either directly or after a Yes/No dialog, and finishes.
 * A popup off the settings button offers sharing and rating.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.StaticKeypadThemeModelGreen;
import com.online.ListThemeActivityGreen;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as its own click listener for the apply button only; the back and popup buttons use
 * anonymous listeners.
 */
public class SingleThemeApplyActivity extends ActionBarActivity implements OnClickListener {
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    int folderPosition;
    boolean isSelectedAll;
    String[] names;
    ImageView ivTheme;
    String folderName, path = null;
    Bitmap bm = null;
    /**
     * Static reference to the live instance, used as the dialog and Picasso context; onDestroy
     * clears it only when it still points to this instance.
     */
    static Activity act;
    boolean isStatic;
    ImageView ivCheckBox;
    TextView headerText;
    ImageButton applyTheme;
    boolean isFromItemClick;
    String[] themesBg;
    PopupWindow pwindow;
    AdRequestHandler adhandler;
    String intrestialid;
    Typeface titlestyle1;
    int tmpPos;
    /**
     * One model per file in the theme's asset folder, in the order AssetManager.list returns them;
     * only the first entry is previewed, compared and stored.
     */
    ArrayList<StaticKeypadThemeModelGreen> gridArray = new ArrayList<StaticKeypadThemeModelGreen>();
    String[] arr = {"Tell Your Friend", "Rate Us"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // always on (awake)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_apply_single_theme_green);
        intrestialid = getResources().getString(R.string.interestial_add);
        adhandler = new AdRequestHandler(intrestialid, this, this);
        adhandler.requestIntrestial_handler(this);
        adhandler.show_banner();
        act = this;
        Typeface titlestyle = Typeface.createFromAsset(getAssets(), "book.otf");
        titlestyle1 = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        TextView title = (TextView) findViewById(R.id.keyboardstyletext);
        title.setTypeface(titlestyle);

        findViewById(R.id.BackButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final ImageButton btnPopup = (ImageButton) findViewById(R.id.btnkeyboardSetting);
        btnPopup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopupMenu(getApplicationContext(), btnPopup);
            }
        });
        // Opens the theme preferences through the list screen's static activity reference, so that
        // field must be non-null when this screen starts; the one editor is shared by every write
        // in onClick.
        prefs = ListThemeActivityGreen.act.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, Context.MODE_PRIVATE);
        edit = prefs.edit();
        isSelectedAll = prefs.getBoolean("isSelectedAll", false);
        String selectedFolderName = prefs.getString("folderName", "0beauty_girl");
        // The intent's folder name may carry a .png suffix, which is stripped so it names the
        // asset folder, e.g. "0beauty_girl.png" becomes "0beauty_girl".
        folderName = getIntent().getStringExtra("folderName").replace(".png", "");
        isStatic = getIntent().getBooleanExtra("staticTheme", false);
        // A stored select-all flag only survives when this is the folder it was saved for.
        if (isSelectedAll && !folderName.equals(selectedFolderName)) {
            isSelectedAll = false;
        }
        folderPosition = getIntent().getIntExtra("folderPosition", 0);
        try {
            names = getImage(folderName);
            themesBg = getImage("background");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        final File file = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
        for (int i = 0; i < names.length; i++) {
            StaticKeypadThemeModelGreen model = new StaticKeypadThemeModelGreen();
            // The asset URI prefix lets Picasso load the file and lets the path be compared with
            // the stored selectedTheme, which is saved without the prefix and re-prefixed below.
            model.itemPath = "file:///android_asset/" + folderName + "/" + names[i];
            gridArray.add(model);
        }

        // With no stored choice the default is a beauty_girl image, so that folder shows as
        // applied when its first listed file is that image.
        String selectedTheme = "file:///android_asset/" + prefs.getString("selectedTheme", "0beauty_girl/beauty_girl 1.png");
        // A saved keyboard image in app storage, if present, is decoded at full ARGB_8888 quality
        // into bm.
        if (file.exists()) {
            path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bm = BitmapFactory.decodeFile(path, opts);
        }
        ivCheckBox = (ImageView) findViewById(R.id.iv_checkbox);
        ivTheme = (ImageView) findViewById(R.id.ivTheme);
        applyTheme = (ImageButton) findViewById(R.id.ApplyTheme);
        headerText = (TextView) findViewById(R.id.keyboardstyletext);
        try {
            // Builds a title by dropping the first character, capitalising the next and, when
            // there is a space, capitalising the letter after the last space: "2love you" gives
            // "L" + "ove" + " " + "Y" + "ou", i.e. "Love You Theme"; "0beauty_girl" gives
            // "Beauty_girl Theme".
            if (folderName.contains(" ")) {
                headerText.setText(folderName.toUpperCase().subSequence(1, 2)
                        + folderName.substring(2, folderName.lastIndexOf(" "))
                        + " " + folderName.substring(folderName.lastIndexOf(" ") + 1,
                        folderName.lastIndexOf(" ") + 2).toUpperCase()
                        + folderName.substring(folderName.lastIndexOf(" ") + 2,
                        folderName.length()) + " Theme");

            } else {
                headerText.setText(folderName.toUpperCase().subSequence(1, 2)
                        + folderName.substring(2, folderName.length()) + " Theme");
            }
        } catch (Exception e) {
            // Names too short for these indexes, such as a single character or a space before
            // index 2, throw and fall back to this fixed title.
            headerText.setText("Keyboard Theme");
        }

        applyTheme.setOnClickListener(this);

        // Only the folder's first image decides whether the theme is current; if so the check mark
        // shows and applying again is blocked.
        if (selectedTheme.equals(gridArray.get(0).itemPath)) {
            ivCheckBox.setVisibility(View.VISIBLE);
            applyTheme.setEnabled(false);
            applyTheme.setClickable(false);
        } else {
            ivCheckBox.setVisibility(View.GONE);
        }


        Picasso.with(act).load(gridArray.get(0).itemPath).into(ivTheme);
    }

    /**
     * Returns the file names directly under the given asset folder, without a path prefix; an
     * IOException from the asset manager propagates to the caller.
     */
    private String[] getImage(String folderName) throws IOException {
        AssetManager as = this.getAssets();
        String[] files = as.list(folderName);
        return files;
    }

    /**
     * Records this theme as selected. Preference edits build up through every branch and are saved
     * at the end, and the dialog branches save again when the user answers, because the dialog
     * does not block this method.
     */
    @Override
    public void onClick(View v) {
        adhandler.showInterstitial();
        Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
        applyTheme.setEnabled(false);
        applyTheme.setClickable(false);
        ivCheckBox.setVisibility(View.VISIBLE);
        isSelectedAll = false;
        KeypadGreenUtils.isColorCodeChange = false;

        edit.putBoolean("isColorCodeChange", false);
        isFromItemClick = true;
        isFromItemClick = false;
        KeypadGreenUtils.isStatic = isStatic;
        // Saves the position, static flag, the first image's asset-relative path and the folder,
        // and clears the online-theme and select-all flags, so reopening this screen finds the
        // theme selected.
        edit.putInt("theme_no", folderPosition);
        edit.putBoolean("isSelectedAll", false);
        edit.putBoolean("staticTheme", isStatic);
        edit.putString("selectedTheme", gridArray.get(0).itemPath.replace("file:///android_asset/", ""));
        edit.putString("folderName", folderName);
        edit.putInt("folderPosition", folderPosition);
        edit.putBoolean("onlineThemeSelected", false);
        // 255 is full opacity for the keys and the top background, kept both in prefs and in
        // KeypadGreenUtils' static fields.
        edit.putInt("KeyTrans", 255);
        KeypadGreenUtils.transparentKey = 255;
        edit.putInt("transparentTopbg", 255);
        KeypadGreenUtils.transparentTopbg = 255;
        edit.putString("packName", getPackageName());
        KeypadGreenUtils.onlineThemeSelected = false;
        tmpPos = folderPosition;
        switch (folderPosition) {
            case 0:
                tmpPos = 0;
                break;
            case 1:
                tmpPos = 1;
                break;
            case 2:
                tmpPos = 2;
                break;
            case 3:
                tmpPos = 3;
                break;
            default:
                break;
        }
        // Text and hint colours come from SimpleGreenIME's per-theme array at tmpPos; when the
        // array is null or too short, e.g. three entries and position 5, the previous colours
        // stay.
        if (SimpleGreenIME.char_colorCodes != null && SimpleGreenIME.char_colorCodes.length > tmpPos) {
            KeypadGreenUtils.textColorCode = KeypadGreenUtils.hintColorCode = SimpleGreenIME.char_colorCodes[tmpPos];
            edit.putInt("textColorCode", SimpleGreenIME.char_colorCodes[tmpPos]);
            edit.putInt("hintColorCode", SimpleGreenIME.char_colorCodes[tmpPos]);
        }
        // A non-static theme over a user photo or custom background colour asks first. Yes runs
        // setPhoto and clears all four photo and colour flags; No leaves the colour flags and
        // picks the photo call by the photo flags.
        if (!isStatic && (KeypadGreenUtils.isPhotoSet || KeypadGreenUtils.isLandScapePhotoSet || KeypadGreenUtils.ispotraitbgcolorchange
                || KeypadGreenUtils.islandscapebgcolorchange)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setCancelable(false);
            builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    KeypadGreenUtils.setPhoto(getApplicationContext(), tmpPos);
                    KeypadGreenUtils.isPhotoSet = false;
                    KeypadGreenUtils.isLandScapePhotoSet = false;
                    edit.putBoolean("isPhotoSet", false);
                    edit.putBoolean("isLandScapePhotoSet", false);
                    KeypadGreenUtils.ispotraitbgcolorchange = false;
                    edit.putBoolean("ispotraitbgcolorchange", false);
                    KeypadGreenUtils.islandscapebgcolorchange = false;
                    edit.putBoolean("islandscapebgcolorchange", false);
                    // apply writes asynchronously and commit synchronously; the choice follows
                    // KeypadGreenUtils.isUpHoneycomb.
                    if (KeypadGreenUtils.isUpHoneycomb) {
                        edit.apply();
                    } else {
                        edit.commit();
                    }
                    finish();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // With neither photo flag set, setPhoto runs; with only the portrait flag set,
                    // setPhotoLandscapeOnly runs; when the landscape flag is set,
                    // setPhotoPortraitOnly runs and the portrait flag is cleared.
                    if (!KeypadGreenUtils.isPhotoSet && !KeypadGreenUtils.isLandScapePhotoSet) {
                        KeypadGreenUtils.setPhoto(getApplicationContext(), tmpPos);
                        KeypadGreenUtils.isPhotoSet = false;
                        KeypadGreenUtils.isLandScapePhotoSet = false;
                        edit.putBoolean("isPhotoSet", false);
                        edit.putBoolean("isLandScapePhotoSet", false);
                    } else if (!KeypadGreenUtils.isLandScapePhotoSet) {
                        KeypadGreenUtils.isLandScapePhotoSet = false;
                        edit.putBoolean("isLandScapePhotoSet", false);
                        KeypadGreenUtils.setPhotoLandscapeOnly(getApplicationContext(), tmpPos);
                    } else {
                        KeypadGreenUtils.isPhotoSet = false;
                        edit.putBoolean("isPhotoSet", false);
                        KeypadGreenUtils.setPhotoPortraitOnly(getApplicationContext(), tmpPos);
                    }
                    if (KeypadGreenUtils.isUpHoneycomb) {
                        edit.apply();
                    } else {
                        edit.commit();
                    }
                    finish();
                }
            }).show();
        } else if (!isStatic) {
            KeypadGreenUtils.ispotraitbgcolorchange = false;
            edit.putBoolean("ispotraitbgcolorchange", false);
            KeypadGreenUtils.islandscapebgcolorchange = false;
            edit.putBoolean("islandscapebgcolorchange", false);

            if (!KeypadGreenUtils.isPhotoSet && !KeypadGreenUtils.isLandScapePhotoSet) {
                KeypadGreenUtils.setPhoto(getApplicationContext(), tmpPos);
                KeypadGreenUtils.isPhotoSet = false;
                KeypadGreenUtils.isLandScapePhotoSet = false;
                edit.putBoolean("isPhotoSet", false);
                edit.putBoolean("isLandScapePhotoSet", false);
            } else if (!KeypadGreenUtils.isLandScapePhotoSet) {
                KeypadGreenUtils.isLandScapePhotoSet = false;
                edit.putBoolean("isLandScapePhotoSet", false);
                KeypadGreenUtils.setPhotoLandscapeOnly(getApplicationContext(), tmpPos);
            } else {
                KeypadGreenUtils.isPhotoSet = false;
                edit.putBoolean("isPhotoSet", false);
                KeypadGreenUtils.setPhotoPortraitOnly(getApplicationContext(), tmpPos);
            }
            if (KeypadGreenUtils.isUpHoneycomb) {
                edit.apply();
            } else {
                edit.commit();
            }
            finish();
        } else {
            if (!KeypadGreenUtils.isPhotoSet && !KeypadGreenUtils.isLandScapePhotoSet) {
                KeypadGreenUtils.setPhoto(getApplicationContext(), tmpPos);
            } else if (!KeypadGreenUtils.isLandScapePhotoSet) {
                KeypadGreenUtils.isLandScapePhotoSet = false;
                KeypadGreenUtils.setPhotoLandscapeOnly(getApplicationContext(), tmpPos);
            } else {
                KeypadGreenUtils.setPhotoPortraitOnly(getApplicationContext(), tmpPos);
            }
            finish();
        }
        // Reached on every branch right away, since finish() only schedules the close and show()
        // does not wait for an answer, so these writes are saved before any dialog choice.
        edit.putInt("tmpPos", tmpPos);
        KeypadGreenUtils.selectedThemeNo = folderPosition;
        if (KeypadGreenUtils.isUpHoneycomb) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    /**
     * Builds a focusable drop-down under btn with share, rate and more rows; the context argument
     * is used only for the package name in the store links.
     */
    @SuppressLint("NewApi")
    public void openPopupMenu(final Context context, final ImageButton btn) {
        pwindow = new PopupWindow(this);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // can dismiss the popup.
        pwindow.setBackgroundDrawable(new BitmapDrawable());

        final View contentView = getLayoutInflater().inflate(R.layout.pop_window, null);
        TextView t1 = (TextView) contentView.findViewById(R.id.textView1);
        TextView t2 = (TextView) contentView.findViewById(R.id.textView2);
        TextView t3 = (TextView) contentView.findViewById(R.id.textView3);
        t1.setTypeface(titlestyle1);
        t2.setTypeface(titlestyle1);
        t3.setTypeface(titlestyle1);
        pwindow.setContentView(contentView);
        LinearLayout rlSetting = (LinearLayout) contentView.findViewById(R.id.llSetting);
        LinearLayout rlRate = (LinearLayout) contentView.findViewById(R.id.llRate);
        LinearLayout rlMore = (LinearLayout) contentView.findViewById(R.id.llMore);
        rlSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a plain-text recommendation holding this app's store page link, through a
                // chooser titled "Choose one".
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String sAux = "\nLet me recommend you this application\n\n";
                sAux = sAux + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n";
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, "Choose one"));
                pwindow.dismiss();
            }
        });
        rlRate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this package's store page through its market: URI.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Without a store app, the web store page opens.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                pwindow.dismiss();
            }
        });
        rlMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        pwindow.setFocusable(true);
        pwindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pwindow.setOutsideTouchable(true);
        // Anchored under the settings button with a 20-pixel downward offset.
        pwindow.showAsDropDown(btn, 0, 20);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points here, so an instance created later
        // keeps its own.
        if (act == this) {
            act = null;
        }
        super.onDestroy();
    }
}
