/*
 * Shows a grid of color swatches built from an int array of colors. Each cell is a new
 * RelativeLayout that centers one square ImageView, whose rounded-rectangle background is tinted
 * with the color at that position. The swatch side length is read once from a dimension resource
 * in the constructor and reused for every cell.
 */
package com.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantavel.myphotokeyboard.lovekeyboard.R;

public class ColorGridAdapterGreen extends BaseAdapter {
	Context mContext = null;
	int[] dialogColors;
	int colorSize;

	public ColorGridAdapterGreen(Context c, int[] items) {
		mContext = c;
		dialogColors = items;
		Resources resources = c.getResources();
		// getDimension returns pixels already scaled for the screen density, and the cast
		// truncates them, so 47.9 px becomes a 47 px swatch.
		float size = resources.getDimension(R.dimen.color_size);
		colorSize = (int) size;
	}

	@Override
	public int getCount() {
		return dialogColors.length;
	}

	@Override
	public Object getItem(int position) {
		return dialogColors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a new cell instead of reusing a
		// scrolled-off one.
		RelativeLayout fl = new RelativeLayout(mContext);
		fl.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		fl.setPadding(10, 10, 10, 10);
		ImageView icon = new ImageView(mContext);
		
		// mutate() gives this cell its own drawable state, so setColor tints only this swatch and
		// not other views loaded from the same resource.
		GradientDrawable gd = (GradientDrawable) mContext
				.getResources().getDrawable(R.drawable.roundrect).mutate();
		// The array holds color ints, and getItem returns them boxed, so they are unboxed here
		// before tinting.
		gd.setColor((Integer)getItem(position));
		// setBackground exists only from API 16 on, so older devices use the deprecated setter,
		// which has the same effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) 
		{
			icon.setBackground(gd);
		} else
		{
			icon.setBackgroundDrawable(gd);
		}
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				colorSize, colorSize);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		icon.setLayoutParams(layoutParams);

		fl.addView(icon);
		return fl;
	}
}
