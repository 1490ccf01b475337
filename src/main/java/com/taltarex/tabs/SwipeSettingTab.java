/*
 * A fragment for the swipe gesture, with a checkbox that enables it and a swatch plus button for
 * choosing its colour from a fixed palette. findViews paints the swatch from
 * KeypadGreenUtils.swipeColorCode, restores the checkbox from the stored swipeEnable value and
 * wires both controls. openColorGridDialog shows the palette in a four-column grid. Tapping a cell
 * saves that colour, repaints the swatch and closes the dialog.
 */
package com.taltarex.tabs;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.adapter.ColorGridAdapterGreen;
import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;
import com.lantavel.myphotokeyboard.lovekeyboard.SettingKeyboardActivity;

public class SwipeSettingTab extends Fragment {

	CheckBox chkSwipe;
	View swipeColorView;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.swipe_tab_green, container, false);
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
		TextView simpletext = (TextView) v.findViewById(R.id.simpletext14);
		simpletext.setTypeface(book);
		TextView simpletext2 = (TextView) v.findViewById(R.id.simpletext15);
		simpletext2.setTypeface(book);

	}

	private void findViews(View view) {

		swipeColorView = view.findViewById(R.id.swipeColorview);
		// A mutated copy of roundrect is coloured, so the shared drawable resource keeps its own
		// colour for other views.
		GradientDrawable d = (GradientDrawable) getResources().getDrawable(
				R.drawable.roundrect).mutate();
		// A value of -1 means no colour has been chosen yet, and it falls back to 0xff226ce0, the
		// first palette entry.
		d.setColor(KeypadGreenUtils.swipeColorCode != -1 ? KeypadGreenUtils.swipeColorCode
				: 0xff226ce0);
		// setBackground exists from API 16 (Jelly Bean); older versions need
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			swipeColorView.setBackground(d);
		} else {
			swipeColorView.setBackgroundDrawable(d);
		}

		/* Swipe OnClick Listener */
		ImageButton swipeColorBtn = (ImageButton) view
				.findViewById(R.id.swipeColorBtn);
		swipeColorBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openColorGridDialog();
			}
		});

		chkSwipe = (CheckBox) view.findViewById(R.id.chkSwipe);
		// The state is read from prefs, defaulting to true when it was never saved. It is set
		// before the listener is attached, so restoring it saves nothing.
		chkSwipe.setChecked(SettingKeyboardActivity.prefs.getBoolean(
				"swipeEnable", true));
		chkSwipe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingKeyboardActivity.edit.putBoolean("swipeEnable", isChecked);
				SettingKeyboardActivity.edit.commit();

				KeypadGreenUtils.swipeEnable = isChecked;
			}
		});

	}

	private void openColorGridDialog() {
		// The palette has 36 colours, shown as 9 rows of 4. Some values appear twice, and picking
		// either copy stores the same colour.
		final int dialogColors[] = { 0xff226ce0, 0xffef5350, 0xffec407a,
				0xffab47bc, 0xff3f51b5, 0xff2196f3, 0xff673ab7, 0xff263238,
				0xff795548, 0xff0288d1, 0xff00897b, 0xff004d40, 0xff37474f,
				0xff607d8b, 0xff00bcd4, 0xff424242, 0xff6200ea, 0xff4a148c,
				0xff9e9e9e, 0xff795548, 0xffd32f2f, 0xff3d5afe, 0xff455a64,
				0xff1b5e20, 0xffff6f00, 0xff673ab7, 0xff7b1fa2, 0xff00c853,
				0xff039be5, 0xfff50057, 0xfff44336, 0xff00897b, 0xffd50000,
				0xff006064, 0xff212121, 0xff00bfa5 };

		GridView gv = new GridView(getActivity().getApplicationContext());

		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			// Padding and spacing of 20 pixels apply only on API 20 (KITKAT_WATCH) and above;
			// older versions keep the GridView defaults.
			gv.setPadding(20, 20, 20, 20);
			gv.setVerticalSpacing(20);
			gv.setHorizontalSpacing(20);
		}
		
		// The dialog uses the static activity reference, while the grid and the adapter use the
		// application context.
		final Dialog dialog = new Dialog(SettingKeyboardActivity.act);
		gv.setNumColumns(4);
		gv.setGravity(Gravity.CENTER);
		gv.setColumnWidth(2);
		ColorGridAdapterGreen adapter = new ColorGridAdapterGreen(getActivity()
				.getApplicationContext(), dialogColors);
		gv.setAdapter(adapter);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes straight into dialogColors, so the adapter's cells must keep
				// the array's order.
				KeypadGreenUtils.swipeColorCode = dialogColors[position];
				SettingKeyboardActivity.edit.putInt("swipeColorCode",
						KeypadGreenUtils.swipeColorCode);
				SettingKeyboardActivity.edit.commit();

				// The repaint uses the same fallback rule as findViews. No palette entry equals
				// -1, so the chosen colour is always the one shown.
				GradientDrawable d = (GradientDrawable) getResources()
						.getDrawable(R.drawable.roundrect).mutate();
				d.setColor(KeypadGreenUtils.swipeColorCode != -1 ? KeypadGreenUtils.swipeColorCode
						: 0xff226ce0);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					swipeColorView.setBackground(d);
				} else {
					swipeColorView.setBackgroundDrawable(d);
				}
				// Dismissing last means a single tap both saves the colour and closes the dialog.
				dialog.dismiss();
			}
		});
		dialog.setTitle("Choose swipe color");
		dialog.setContentView(gv);
		dialog.show();
	}

}
