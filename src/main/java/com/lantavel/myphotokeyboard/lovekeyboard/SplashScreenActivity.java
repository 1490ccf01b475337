/*
 * Shows the splash layout for one second, then opens StartActivity and closes itself; the pending
 * open is held in openStart so onDestroy and Back can cancel it.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreenActivity extends Activity {
    Handler handler;
    Runnable openStart;
    Thread background;
    boolean flg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen_green);

        // Created on the main thread in onCreate, so the Handler uses the main looper and
        // openStart runs on the UI thread.
        handler = new Handler();
        openStart = new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(getBaseContext(), StartActivity.class);
                startActivity(i);
                finish();
            }
        };
        // The delayed runnable is kept so Back, or the screen's end, can cancel it.
        handler.postDelayed(openStart, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable keeps StartActivity from opening after the splash has
        // already gone.
        handler.removeCallbacks(openStart);
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        try {
            handler.removeCallbacks(openStart);
        } catch (Exception e) {
        }
        flg = true;
        super.onBackPressed();
    }
}
