/*
 * Static helpers that open store, rating and sharing screens from any Context. Each adds
 * FLAG_ACTIVITY_NEW_TASK to its main intent, because callers pass the application context, which
 * cannot start an activity without that flag.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class GeneralClass {
	/* for more app */
	public static void OpenDevloperAccount(Context c) {

		// Any failure, including one from the fallback start, ends in a toast rather than an
		// exception.
		try {
			Uri uri = Uri.parse("");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				c.startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				c.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}

		} catch (Exception e) {
			Toast.makeText(c, "Failed To Open More Apps!", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Tries the market: scheme first; if no app handles it, the web store page for the same
	 * package opens, also as a new task.
	 */
	public static void doRate(Context context) {
		Uri uri = Uri.parse("market://details?id="
				+ context.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			// Without a store app, the web store page opens.
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}

	}

	/**
	 * The shared text is the share_message string with the package name appended directly after
	 * it, sent through a "Share via" chooser; failures are only printed.
	 */
	public static void doShare(Context c) {

		try {
			{
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shareIntent.setType("text/plain");
				shareIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								c.getResources().getString(
										R.string.share_message)
										+ c.getPackageName());
				Intent new_intent = Intent.createChooser(shareIntent,
						"Share via");
				new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				c.startActivity(new_intent);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

}
