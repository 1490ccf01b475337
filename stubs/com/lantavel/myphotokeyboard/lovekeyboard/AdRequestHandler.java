// Stand-in for the ad service: it is not rebuilt, so no banner or interstitial is ever shown.
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.app.Activity;
import android.content.Context;

public class AdRequestHandler {

	public AdRequestHandler(String interstitialId, Activity activity, Context context) {
	}

	public AdRequestHandler(Activity activity) {
	}

	public void requestIntrestial_handler(Activity activity) {
	}

	public void show_banner() {
	}

	public void showInterstitial() {
	}
}
