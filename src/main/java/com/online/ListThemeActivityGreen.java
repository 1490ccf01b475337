/*
 * Hosts the theme list screen. A ViewPager with a single OfflineThemeFragmentGreen page sits under
 * "offline" and "online" tab buttons whose backgrounds follow the selected page. onCreate keeps
 * the screen on, sets fonts from assets, creates the SDPATH folder, configures the Universal Image
 * Loader singleton and reads the fromKbd extra. A banner ad is requested on each resume. The
 * settings button opens a popup with share, rate and developer-page entries. Public
 * showProgressBar and hideProgressBar put up and take down a full-screen spinner dialog. Static
 * act and fromKbd expose the live instance and launch mode to other code. Back returns to
 * StartActivity when opened from the keyboard.
 */
package com.online;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lantavel.myphotokeyboard.lovekeyboard.AdRequestHandler;
import com.lantavel.myphotokeyboard.lovekeyboard.AppStatus;
import com.lantavel.myphotokeyboard.lovekeyboard.GeneralClass;
import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;
import com.lantavel.myphotokeyboard.lovekeyboard.StartActivity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

public class ListThemeActivityGreen extends FragmentActivity implements OnClickListener, OnPageChangeListener{

    ProgressDialog pb;
    Typeface titlestyle1;
    LayoutInflater inflater;
    View popUpView;
    public static ListThemeActivityGreen act;
    /**
     * Static, so the latest launch's extra value is what any other reader sees.
     */
    public static boolean fromKbd=false;
    ViewPager pager;
    MyPagerAdapter adapter;
    ImageButton btnOffline,btnOnline;
    DisplayImageOptions optsThumb;
    PopupWindow pwindow;
    /**
     * Not read by any of the methods here.
     */
    String[] arr = {"Tell Your Friend", "Rate Us"};
    AdRequestHandler adhandler;
    String intrestialid;
    boolean isAvailable;
    String mainPack;

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.list_keypad_theme_activity_green);
        setProgressDialog();
        Typeface titlestyle = Typeface.createFromAsset(getAssets(),
                "book.otf");
        TextView title=(TextView)findViewById(R.id.textHeader);
        title.setTypeface(titlestyle);
        titlestyle1 = Typeface.createFromAsset(getAssets(),
                "AvenirLTStd-Medium.otf");

        findViewById(R.id.button1).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        act=ListThemeActivityGreen.this;

        final ImageButton btnPopup = (ImageButton) findViewById(R.id.btnkeyboardSetting);
        btnPopup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openPopupMenu(getApplicationContext(), btnPopup);
            }
        });

        // Makes the folder, with any missing parents, before the image loader and the fragment can
        // use it.
        File myphotoFolder=new File(KeypadGreenUtils.SDPATH);
        if (!myphotoFolder.exists()){
            myphotoFolder.mkdirs();
        }

        initImageLoader();

        btnOffline=(ImageButton)findViewById(R.id.btnOffline);
        btnOnline=(ImageButton)findViewById(R.id.btnOnline);
        btnOffline.setOnClickListener(this);
        btnOnline.setOnClickListener(this);
        // Defaults to false when the extra is absent, which makes back behave normally.
        fromKbd=getIntent().getBooleanExtra("fromKbd", false);

        pager=(ViewPager)findViewById(R.id.viewPager);
        adapter=new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

    }

    public void setProgressDialog(){

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Builds a fresh handler and banner request on every resume, before super.onResume.
        adhandler = new AdRequestHandler(this);
        adhandler.show_banner();
        super.onResume();



    }



    public void showToast(String msg){
        Toast.makeText(this, "" + msg, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }



    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Page 0 shows the offline button pressed; page 1 shows the online button pressed and
        // warns with a toast when there is no connection.
        switch (arg0) {
            case 0:
                btnOffline.setBackgroundResource(R.drawable.localbtn_press);
                btnOnline.setBackgroundResource(R.drawable.onlinebtn_unpress);
                break;
            case 1:
                btnOffline.setBackgroundResource(R.drawable.localbtn_unpress);
                btnOnline.setBackgroundResource(R.drawable.onlinebtn_press);
                if (!AppStatus.getInstance(this.getApplicationContext()).isOnline(
                        this.getApplicationContext())) {
                    Toast.makeText(this.getApplicationContext(), "Please Connect To internet!",
                            Toast.LENGTH_LONG).show();
                }

                break;
            default:
                break;
        }
    }


    private void initImageLoader() {
        // Display defaults: images cached on disc and in memory, scaled to the exact target size
        // and decoded as RGB_565, 2 bytes per pixel instead of 4 for ARGB_8888.
        optsThumb = new DisplayImageOptions.Builder().cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisc(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // WeakMemoryCache holds bitmaps through weak references, so the garbage collector can
        // reclaim cached images under memory pressure.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(optsThumb)
                .memoryCache(new WeakMemoryCache());

        ImageLoaderConfiguration config = builder.build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    /**
     * The tab buttons only move the pager; the matching backgrounds are then set in
     * onPageSelected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOffline:
                pager.setCurrentItem(0);

                break;
            case R.id.btnOnline:
                pager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

    /**
     * Builds a new translucent full-screen dialog on each call and replaces pb, so hideProgressBar
     * only reaches the latest one. The no-title feature has to be requested before show, and the
     * custom view with its rotating image is set after show. Any exception leaves no dialog shown.
     */
    public void showProgressBar() {
        try {
            pb = new ProgressDialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            pb.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            pb.setCanceledOnTouchOutside(false);
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            popUpView = inflater.inflate(R.layout.keypadtheme_load_dialog_green,
                    null);

            ImageView dialogImage = (ImageView) popUpView.findViewById(R.id.imageDialog);
            Animation myRotation = AnimationUtils.loadAnimation(this, R.anim.progress_rotate);
            dialogImage.startAnimation(myRotation);
            pb.show();
            pb.setContentView(popUpView);
        } catch (Exception e) {

        }

    }

    /**
     * Dismisses the last dialog from showProgressBar; called before any show, pb is null and the
     * caught exception makes this do nothing.
     */
    public void hideProgressBar() {
        try {
            pb.dismiss();
        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed() {

        // CLEAR_TOP removes any activities above an existing StartActivity in the task;
        // super.onBackPressed then finishes this screen as usual.
        if(fromKbd){
            Intent it = new Intent(this.getApplicationContext(),StartActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
        }

        super.onBackPressed();
    }

    /**
     * Provides a single page; both switch branches build the same fragment type.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet;
            // after that the existing one is reused.
            switch (position) {
                case 0:
                    return new OfflineThemeFragmentGreen();
                default:
                    return new OfflineThemeFragmentGreen();

            }

        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    @SuppressLint("NewApi")
    public void openPopupMenu(final Context context, ImageButton btn) {

        pwindow = new PopupWindow(this);
        pwindow.setBackgroundDrawable(new BitmapDrawable());

        View contentView = getLayoutInflater().inflate(R.layout.pop_window, null);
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
                GeneralClass.doShare(getApplicationContext());
                pwindow.dismiss();
            }
        });

        rlRate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralClass.doRate(getApplicationContext());
                pwindow.dismiss();
            }
        });

        rlMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GeneralClass.OpenDevloperAccount(getApplicationContext());
                pwindow.dismiss();
            }
        });

        pwindow.setFocusable(true);
        pwindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        pwindow.setOutsideTouchable(true);
        pwindow.showAsDropDown(btn,0, 20);
    }
}
