/*
 * Shows a list of font previews, where each row's text uses the font at its position. It also
 * boxes the row that matches the shared KeypadGreenUtils.CurrentFontStyle index. Rows are recycled
 * through a ViewHolder kept in the tag.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;

import java.util.ArrayList;

/**
 * List of font previews; index i matches KeypadGreenUtils.fontFromAsset[i], with 0 meaning the
 * system default.
 */
public class FontListAdapterGreen extends BaseAdapter {

	Context mContext = null;
	ArrayList<String> fontNames;
	int colorSize;
	Typeface typeface;
	private LayoutInflater infalter;

	private class ViewHolder {
		TextView text;
		ImageView selected;
		FrameLayout box;
	}

	public FontListAdapterGreen(Context c, ArrayList<String> fonts) {
		mContext = c;
		fontNames = fonts;
		// Computed once by DpToPx from 50.
		colorSize = KeypadGreenUtils.DpToPx(c, 50);
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return fontNames.size();
	}

	@Override
	public Object getItem(int position) {
		return fontNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {

			view = infalter.inflate(R.layout.font_list_item, null);
			final FontListAdapterGreen.ViewHolder viewHolder = new FontListAdapterGreen.ViewHolder();

			viewHolder.text = (TextView) view.findViewById(R.id.Text);
			viewHolder.selected = (ImageView) view.findViewById(R.id.selected);
			viewHolder.box = (FrameLayout) view.findViewById(R.id.box);

			view.setTag(viewHolder);
		}
		FontListAdapterGreen.ViewHolder holder = (FontListAdapterGreen.ViewHolder) view
				.getTag();

		// position 0 is the system default font
		if (position == 0) {
			holder.text.setTypeface(Typeface.DEFAULT);
			holder.text.setTextSize(16);
		} else {
			// A new Typeface is created from assets on every bind of a non-zero row, so
			// fontFromAsset needs an entry for every position from 1 to the last. The typeface
			// field holds only the most recent one.
			typeface = Typeface.createFromAsset(mContext.getAssets(),
					KeypadGreenUtils.fontFromAsset[position]);
			holder.text.setTypeface(typeface);
			holder.text.setTextSize(16);
		}

		// The highlight is set on every bind, because recycled rows may carry the previous row's
		// box.
		if (KeypadGreenUtils.CurrentFontStyle == position) {
			holder.box.setBackgroundResource(R.drawable.font_box_presed);
		} else {
			holder.box.setBackgroundResource(R.drawable.font_box);
		}


		return view;
	}
}
