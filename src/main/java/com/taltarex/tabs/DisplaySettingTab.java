/*
 * Builds the settings tab holding two seek bars that set the keyboard's height in pixels, one for
 * portrait and one for landscape. Each bar's range comes from the screen's longer or shorter side,
 * its starting position from the height KeypadGreenUtils reports, and its label follows the thumb
 * while dragging. A new height is written to KeypadGreenUtils's static fields and committed
 * through SettingKeyboardActivity's shared editor only when a drag ends, so that editor must exist
 * before the user touches a bar.
 */
package com.taltarex.tabs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;
import com.lantavel.myphotokeyboard.lovekeyboard.SettingKeyboardActivity;

/**
 * Settings tab for the keyboard's height in portrait and in landscape, in px.
 */
public class DisplaySettingTab extends Fragment {

	SeekBar portraitHeight, landscapeHeight;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.display_tab, container, false);
		findViews(view);
		ApplyFonts(view);
		return view;
	}

	private void ApplyFonts(View v) {

		Typeface book = Typeface.createFromAsset(getActivity().getAssets(),
				"book.otf");

		TextView simpletext = (TextView) v.findViewById(R.id.simpletext8);
		simpletext.setTypeface(book);
		TextView simpletext2 = (TextView) v.findViewById(R.id.simpletext9);
		simpletext2.setTypeface(book);

	}

	private void findViews(View view) {
		DisplayMetrics dm = getResources().getDisplayMetrics();

		portraitHeight = (SeekBar) view.findViewById(R.id.seekBarPortrait);
		// Portrait uses the display's longer side and landscape its shorter side, whichever way
		// the device is held when the tab opens.
		setHeightBar(portraitHeight, (TextView) view.findViewById(R.id.heightPortraitValue),
				Math.max(dm.widthPixels, dm.heightPixels), false);

		landscapeHeight = (SeekBar) view.findViewById(R.id.seekBarLandscape);
		setHeightBar(landscapeHeight, (TextView) view.findViewById(R.id.heightLandscapeValue),
				Math.min(dm.widthPixels, dm.heightPixels), true);
	}

	/**
	 * The bar runs from a fifth to three fifths of the screen's height in that orientation; the
	 * height is saved when the drag ends, as the sound tab saves its volume.
	 */
	private void setHeightBar(final SeekBar bar, final TextView value, int screenHeight,
			final boolean landscape) {
		// Progress is an offset above min. Example: a 1920-px side gives min 384 and max 1152 -
		// 384 = 768, so heights run from 384 to 1152.
		final int min = screenHeight / 5;
		bar.setMax(screenHeight * 3 / 5 - min);
		// SeekBar clamps progress into 0..max, so a stored height outside the range is shown at
		// the nearest end.
		bar.setProgress(KeypadGreenUtils.getKeyboardHeight(getActivity(), landscape) - min);
		value.setText((min + bar.getProgress()) + " px");

		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				// Adding min back turns the bar's offset into the height in pixels that is stored.
				int height = min + bar.getProgress();
				if (landscape) {
					KeypadGreenUtils.DynamicKeyboardHeightLandScape = height;
					SettingKeyboardActivity.edit.putInt("DynamicKeyboardHeightLandScape", height);
				} else {
					KeypadGreenUtils.DynamicKeyboardHeight = height;
					SettingKeyboardActivity.edit.putInt("DynamicKeyboardHeight", height);
				}
				SettingKeyboardActivity.edit.commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// This runs on every change, including the initial setProgress, so the label
				// always shows min plus the offset.
				value.setText((min + progress) + " px");
			}
		});
	}

}
