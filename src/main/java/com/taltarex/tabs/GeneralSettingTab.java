/*
 * A fragment of on/off switches for caps, key preview, vibration and suggestions. onCreateView
 * inflates general_tab, and FindViews binds the four checkboxes and ticks each one from its static
 * flag in KeypadGreenUtils; only after that are the listeners attached. Each listener saves its
 * key through SettingKeyboardActivity.edit, commits at once and then updates the matching static
 * flag, so the in-memory flag and the stored value stay in step.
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
import android.widget.TextView;

import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;
import com.lantavel.myphotokeyboard.lovekeyboard.SettingKeyboardActivity;

public class GeneralSettingTab extends Fragment {

	CheckBox vibrateOnOffchk, previewOnOffchk,
			capsOnOffchk,  suggestionOnOffchk;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.general_tab, container, false);
		// FindViews runs before the listeners are set, so setting the initial ticks fires no
		// listener and writes nothing back.
		FindViews(view);

		capsOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle is committed on its own, straight after the put, before the static
				// flag is changed.
				SettingKeyboardActivity.edit.putBoolean("capsEnable", isChecked);
				SettingKeyboardActivity.edit.commit();

				KeypadGreenUtils.isCapsOn = isChecked;
			}
		});

		/* Vibrator OnCheckedChange Listener */
		vibrateOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingKeyboardActivity.edit.putBoolean("vibEnable", isChecked);
				SettingKeyboardActivity.edit.commit();

				KeypadGreenUtils.isVibrateOn = isChecked;
			}
		});

		/* Preview OnCheckedChange Listener */
		previewOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingKeyboardActivity.edit.putBoolean("prevEnable", isChecked);
				SettingKeyboardActivity.edit.commit();

				KeypadGreenUtils.isPreviewEnabled  = isChecked;
			}
		});

		// Setting a second listener on capsOnOffchk replaces the one above, so this one handles
		// caps changes; both perform the same writes.
		capsOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	
				SettingKeyboardActivity.edit.putBoolean("capsEnable", isChecked);
				SettingKeyboardActivity.edit.commit();

				KeypadGreenUtils.isCapsOn = isChecked;
			}
		});

		suggestionOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingKeyboardActivity.edit.putBoolean("suggestionEnable", isChecked);
				SettingKeyboardActivity.edit.commit();

				KeypadGreenUtils.SuggestionView = isChecked;
			}
		});
		ApplyFonts(view);
		return view;
	}

	private void ApplyFonts(View v) {

		Typeface.createFromAsset(getActivity().getAssets(),
				"heavy.otf");
		// Loads book.otf and applies it to the five label views in this layout.
		Typeface book = Typeface.createFromAsset(getActivity().getAssets(),
				"book.otf");

		// font setting
		TextView simpletext = (TextView) v.findViewById(R.id.simpletext3);
		simpletext.setTypeface(book);

		TextView simpletext2 = (TextView) v.findViewById(R.id.simpletext4);
		simpletext2.setTypeface(book);
		TextView simpletext3 = (TextView) v.findViewById(R.id.simpletext5);
		simpletext3.setTypeface(book);

		TextView simpletext4 = (TextView) v.findViewById(R.id.simpletext6);
		simpletext4.setTypeface(book);
		TextView simpletext5 = (TextView) v.findViewById(R.id.simpletext7);
		simpletext5.setTypeface(book);

	}

	private void FindViews(View v) {

		// The ids do not follow the field order: checkBox1 is caps, checkBox2 is preview,
		// checkBox3 is vibrate and checkBox5 is suggestions, while checkBox4 is the sound tab's
		// checkbox.
		capsOnOffchk = (CheckBox) v.findViewById(R.id.checkBox1);
		previewOnOffchk = (CheckBox) v.findViewById(R.id.checkBox2);
		vibrateOnOffchk = (CheckBox) v.findViewById(R.id.checkBox3);
		suggestionOnOffchk = (CheckBox) v.findViewById(R.id.checkBox5);

		// Each if/else pair copies the static flag onto its checkbox, which amounts to
		// setChecked(flag).
		if (KeypadGreenUtils.isVibrateOn)
			vibrateOnOffchk.setChecked(true);
		else
			vibrateOnOffchk.setChecked(false);

		if (KeypadGreenUtils.isPreviewEnabled)
			previewOnOffchk.setChecked(true);
		else
			previewOnOffchk.setChecked(false);

		if (KeypadGreenUtils.isCapsOn)
			capsOnOffchk.setChecked(true);
		else
			capsOnOffchk.setChecked(false);
		
		if(KeypadGreenUtils.SuggestionView)
			suggestionOnOffchk.setChecked(true);
		else
			suggestionOnOffchk.setChecked(false);

	}


}
