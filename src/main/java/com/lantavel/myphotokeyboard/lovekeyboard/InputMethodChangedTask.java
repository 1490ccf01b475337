package com.lantavel.myphotokeyboard.lovekeyboard;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Polls, while the system's input settings are open, whether this keyboard has been enabled; once
 * it is, brings the setup screen back to the front and stops.
 */
public class InputMethodChangedTask extends TimerTask {
	Context context;
	boolean showSetup;

	public InputMethodChangedTask(Context context, boolean showSetup) {
		this.context = context;
		this.showSetup = showSetup;
	}

	@Override
	public void run() {
		InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Looks for the package name in the text form of the enabled input methods list.
		if (im.getEnabledInputMethodList().toString().contains(context.getPackageName())) {
			// Cancelled before the screen starts, so the timer never runs this again.
			cancel();
			if (showSetup) {
				Intent i = new Intent(context, SetupKeyboardActivity.class);
				// NEW_TASK is required to start an activity from a non-activity context.
				// REORDER_TO_FRONT brings an existing setup screen forward instead of stacking
				// another.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context.startActivity(i);
			}
		}
	}
}
