/*
 * A fragment for choosing the keyboard's text colour and hint colour. onCreateView inflates
 * font_tab, FindViews paints the two swatches from the current static values in KeypadGreenUtils
 * and wires each button to openDialog, and ApplyFonts sets the book.otf typeface on two labels.
 * Pressing OK in the picker stores the chosen colour in the colors field and calls displayColor.
 * displayColor writes it to KeypadGreenUtils, saves it through SettingKeyboardActivity.edit and
 * repaints the matching swatch.
 */
package com.taltarex.tabs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;
import com.lantavel.myphotokeyboard.lovekeyboard.SettingKeyboardActivity;

public class FontSettingTab extends Fragment {

	View textColorview,previewTextColorview;
	/**
	 * Colour being edited. Each button click seeds it with the current value, and the dialog's OK
	 * handler overwrites it before displayColor reads it. Cancelling leaves it set but applies
	 * nothing.
	 */
	int colors;
	/**
	 * Start colour of the picker wheel. Nothing in this class reassigns it, so the dialog opens at
	 * white whichever swatch is being edited.
	 */
	private int currentBackgroundColor = Color.WHITE;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.font_tab, container, false);

		// FindViews must run before any click can reach displayColor, because displayColor reads
		// the two swatch fields that FindViews assigns.
		FindViews(view);
		ApplyFonts(view);

		return view;
	}
	/**
	 * FindViews Method is used For Finding All View
	 * 
	 * @param view
	 */
	private void FindViews(View view) {

		/* Font Setting */
		
		/* TextColor */
		textColorview = view.findViewById(R.id.textColorview);
		
		previewTextColorview = view.findViewById(R.id.previewColorview);
			
		// Each view's roundrect background is mutated before the cast, so setColor on one swatch
		// changes only that swatch.
		textColorview.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable bgShape = (GradientDrawable) textColorview.getBackground().mutate();
		
		// The swatch shows the colour currently in effect, so the tab reflects the saved setting
		// as soon as it opens.
		bgShape.setColor(KeypadGreenUtils.textColorCode);
		
		previewTextColorview.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable bgShape1 = (GradientDrawable) previewTextColorview.getBackground().mutate();
		
		bgShape1.setColor(KeypadGreenUtils.hintColorCode);
		
		ImageButton openTextColorPicker = (ImageButton) view.findViewById(R.id.textColorBtn);
		openTextColorPicker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				colors = KeypadGreenUtils.textColorCode;
				
				// isTextColor true routes the result to the text colour; false routes it to the hint
				// colour.
				openDialog(false , true);
					
			}
		});
		
		/* PreviewTextColor */
		ImageButton openPreviewTextColorPicker = (ImageButton) view.findViewById(R.id.ChngePreviewColorBtn);
		openPreviewTextColorPicker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				colors = KeypadGreenUtils.hintColorCode;
				openDialog(false , false);	
			}
		});
		
	}
	
	private void ApplyFonts(View v) {

		Typeface.createFromAsset(getActivity().getAssets(),
				"heavy.otf");
		// Only the book face is applied, and it is loaded again from assets each time the view is
		// created.
		Typeface book = Typeface.createFromAsset(getActivity().getAssets(),
				"book.otf");

		// font setting
		TextView simpletext = (TextView) v.findViewById(R.id.simpletext11);
		simpletext.setTypeface(book);

		TextView simpletext2 = (TextView) v.findViewById(R.id.simpletext12);
		simpletext2.setTypeface(book);

	}
	/**
	 * openDialog Method is used to open dialog of color picker
	 * @param supportsAlpha
	 * @param isTextColor
	 */
	void openDialog(boolean supportsAlpha , final boolean isTextColor) {
		// The dialog is attached to the static SettingKeyboardActivity.act rather than
		// getActivity(), so that reference must be a live activity when a button is tapped.
		ColorPickerDialogBuilder
				.with(SettingKeyboardActivity.act)
				.setTitle("Choose color")
				.initialColor(currentBackgroundColor)
				.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
				.density(12)
				.setOnColorSelectedListener(new OnColorSelectedListener() {
					@Override
					public void onColorSelected(int selectedColor) {
						
					}
				})
				.setPositiveButton("ok", new ColorPickerClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int selectedColor, Integer[] allColors) {
						
						colors = selectedColor;
						
						displayColor(isTextColor);	
								
						if (allColors != null) {
							StringBuilder sb = null;
							for (Integer color : allColors) {
								if (color == null)
									continue;
								if (sb == null)
									sb = new StringBuilder("Color List:");
								sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
							}
						}
					}
				})
				.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.showColorEdit(true)
				.setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
				.build()
				.show();
	}

	/**
	 * displayColor Method is used to setBackground or textcolor to the view
	 * @param isTextColor
	 */
	void displayColor(final boolean isTextColor){
		
		// The text branch also sets isColorCodeChange to true; the hint branch leaves that flag
		// untouched.
		if(isTextColor)
		{
			KeypadGreenUtils.textColorCode = colors;
			SettingKeyboardActivity.edit.putBoolean("isColorCodeChange", true);
			SettingKeyboardActivity.edit.putInt("textColorCode", KeypadGreenUtils.textColorCode);
			
			
			// No mutate is needed here, because FindViews already mutated this background, so
			// setColor changes only this swatch.
			GradientDrawable bgShape = (GradientDrawable) textColorview.getBackground();
			bgShape.setColor(KeypadGreenUtils.textColorCode);
		}
		else
		{
			
			KeypadGreenUtils.hintColorCode = colors;

			GradientDrawable bgShape = (GradientDrawable) previewTextColorview.getBackground();
			bgShape.setColor(KeypadGreenUtils.hintColorCode);
			
			SettingKeyboardActivity.edit.putInt("hintColorCode", KeypadGreenUtils.hintColorCode);
		
		}
		
		// A single commit saves whichever branch ran.
		SettingKeyboardActivity.edit.commit();
		
	}

}
