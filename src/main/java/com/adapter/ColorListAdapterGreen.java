/*
 * Shows a list of circular color swatches from an int array, with position 0 kept for a selector
 * drawable that opens a custom color picker. Every other position tints a mutated copy of an oval
 * drawable with its color. The swatch side length in pixels is computed once in the constructor
 * and applied to each centered icon. Cells are built fresh on every call and never recycled.
 */
package com.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;

public class ColorListAdapterGreen extends BaseAdapter {
	Context mContext = null;
	int[] dialogColors;
	int colorSize;

	public ColorListAdapterGreen(Context c, int[] colors) {
		mContext = c;
		dialogColors = colors;
		// The swatch side is computed once by DpToPx from 35, and every row in this adapter uses
		// that size.
		colorSize = KeypadGreenUtils.DpToPx(c, 35);		
	}

	@Override
	public int getCount() {
		return dialogColors.length;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 still counts as a row, but getView never reads its color, so dialogColors[0]
		// can hold any value.
		return dialogColors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout fl = new RelativeLayout(mContext);
		fl.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		fl.setPadding(10, 10, 10, 10);
		ImageView icon = new ImageView(mContext);
		ImageButton icon1 = new ImageButton(mContext);
		icon1.setBackgroundResource(R.drawable.select_font);
		
		// the first entry opens the custom color picker
		if(position==0)
		{
			icon.setBackgroundResource(R.drawable.custome_selector);
		}
		else
		{
			// mutate() keeps the tint on this row's copy so the shared oval resource is left
			// untouched; each non-zero position gets its own copy, for example colors[3] tints row
			// 3 only.
			GradientDrawable gd = (GradientDrawable) mContext
					.getResources().getDrawable(R.drawable.oval).mutate();
			gd.setColor((Integer)getItem(position));
			// setBackground requires API 16, so older devices fall back to the deprecated setter.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) 
			{
				icon.setBackground(gd);
			} else
			{
				icon.setBackgroundDrawable(gd);
			}
		}
		
		RelativeLayout.LayoutParams layoutParams_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_1.addRule(RelativeLayout.CENTER_IN_PARENT);
		icon1.setLayoutParams(layoutParams_1);
				
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				colorSize, colorSize);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		icon.setLayoutParams(layoutParams);

		fl.addView(icon);
		
		return fl;
	}
}
