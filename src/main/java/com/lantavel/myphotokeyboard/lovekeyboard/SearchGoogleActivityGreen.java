/*
 * A top-anchored text entry screen that keeps the soft keyboard open and marks itself as open
 * through KeypadGreenUtils.isSearchOpen and the static SearchAct handle. The flag is set in
 * onCreate and cleared on done, back, pause and destroy, so it stays true only until the first
 * pause. Losing window focus finishes the screen.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

public class SearchGoogleActivityGreen extends Activity {
    EditText text;
    /**
     * Static handle to the open instance; cleared on back press and when it is destroyed.
     */
    public static SearchGoogleActivityGreen SearchAct = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_search_green);
        // Asks for the soft keyboard to be shown whenever this window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Edits the window's own attribute object in place to set top gravity and full width.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        KeypadGreenUtils.isSearchOpen = true;
        SearchAct = this;
        text = (EditText) findViewById(R.id.editText1);

        Button doneButton = (Button) findViewById(R.id.DoneBtn);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeypadGreenUtils.isSearchOpen = false;
                finish();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current visibility rather than only opening
                // it.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

    }

    @Override
    protected void onDestroy() {
        KeypadGreenUtils.isSearchOpen = false;
        // Clears the handle only if it still points here, so destroying an older instance does not
        // clear a newer one's handle.
        if (SearchAct == this) {
            SearchAct = null;
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * Does not call super: it hides the keyboard from the text field's window, finishes, and moves
     * the whole task to the back.
     */
    @Override
    public void onBackPressed() {
        KeypadGreenUtils.isSearchOpen = false;
        SearchAct = null;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
        finish();
        moveTaskToBack(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("FINISH", "FOCUS = " + hasFocus);
        // Any loss of focus, such as another window coming on top, closes the screen.
        if (!hasFocus) {
            finish();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        KeypadGreenUtils.isSearchOpen = false;
        super.onPause();
    }
}
