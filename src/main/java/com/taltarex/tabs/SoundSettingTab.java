/*
 * A fragment with a sound on/off checkbox and a volume slider running from 0 to 100. findViews
 * sets both controls from KeypadGreenUtils before attaching their listeners, so restoring them
 * writes nothing. The checkbox saves soundEnable and updates isSoundOn on each change. The slider
 * saves only when a drag ends, storing the raw step as progress and the step divided by 100 as the
 * volume level.
 */
package com.taltarex.tabs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;
import com.lantavel.myphotokeyboard.lovekeyboard.SettingKeyboardActivity;

public class SoundSettingTab extends Fragment {
	CheckBox soundOnOffchk;
	SeekBar soundVolume;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.sound_tab_green, container, false);
		findViews(view);
		ApplyFonts(view);
		return view;
	}
	
	private void ApplyFonts(View v) {

		Typeface.createFromAsset(getActivity().getAssets(),
				"heavy.otf");
		Typeface book = Typeface.createFromAsset(getActivity().getAssets(),
				"book.otf");

		// font setting
		TextView simpletext = (TextView) v.findViewById(R.id.simpletext13);
		simpletext.setTypeface(book);

	}

	private void findViews(View view) {
		soundOnOffchk = (CheckBox) view.findViewById(R.id.checkBox4);

		if (KeypadGreenUtils.isSoundOn)
			soundOnOffchk.setChecked(true);
		else
			soundOnOffchk.setChecked(false);

		/* Sound OnCheckedChange Listener */

		soundOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingKeyboardActivity.edit.putBoolean("soundEnable", isChecked);
				SettingKeyboardActivity.edit.commit();

				KeypadGreenUtils.isSoundOn = isChecked;
			}
		});

		soundVolume = (SeekBar) view.findViewById(R.id.seekBar1);
		// With a maximum of 100, one step is one percent of volume; the stored progress is applied
		// on that scale.
		soundVolume.setMax(100);

		soundVolume.setProgress(KeypadGreenUtils.progress);

		soundVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

				// This runs once per drag, on release, so intermediate positions are never stored.
				// For example, releasing at 45 stores progress 45 and sets mFxVolume and
				// soundLevel to 0.45f.
				KeypadGreenUtils.progress = soundVolume.getProgress();

				float volume = KeypadGreenUtils.progress / 100.0F;

				KeypadGreenUtils.mFxVolume = volume;
				SettingKeyboardActivity.edit.putInt("progress",KeypadGreenUtils.progress);
				SettingKeyboardActivity.edit.putFloat("soundLevel", volume);
				SettingKeyboardActivity.edit.commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

			}
		});

	}

}
