/*
 * Lists fancy-font sample strings for the keyboard. Each row has white text sized from
 * KeypadGreenUtils.suggestiontextsize. The row whose position equals
 * KeypadGreenUtils.SelectedFancyFont gets the selected background. A tap calls
 * SimpleGreenIME.ims.FancyFontItemClick with the position.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;
import com.lantavel.myphotokeyboard.lovekeyboard.SimpleGreenIME;

import java.util.ArrayList;

public class FancyFontAdapter extends BaseAdapter {

	Context mContext = null;

	static class ViewHolder {
		protected TextView Mediumtext;
		protected RelativeLayout items_lay;
	}

	ArrayList<String> fancyFonts;
	int textwid;
	private LayoutInflater infalter;

	public FancyFontAdapter(Context context, ArrayList<String> fonts,
			int wid) {
		mContext = context;
		fancyFonts = fonts;
		// Stores a third of the width passed in, so 720 gives 240.
		textwid = wid / 3;
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return fancyFonts.size();
	}

	@Override
	public String getItem(int position) {
		return fancyFonts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {

			view = infalter.inflate(R.layout.fancyfont_item, null);

			final FancyFontAdapter.ViewHolder viewHolder = new FancyFontAdapter.ViewHolder();

			viewHolder.Mediumtext = (TextView) view
					.findViewById(R.id.hint_item);
			viewHolder.items_lay = (RelativeLayout) view
					.findViewById(R.id.items_lay);
			// Color and size are set only when a row is inflated, so a later change to
			// suggestiontextsize reaches only newly inflated rows.
			viewHolder.Mediumtext.setTextColor(Color.WHITE);
			viewHolder.Mediumtext
					.setTextSize(KeypadGreenUtils.suggestiontextsize);

			view.setTag(viewHolder);
		}
		FancyFontAdapter.ViewHolder holder = (FancyFontAdapter.ViewHolder) view
				.getTag();

		// The highlight follows the shared static index, so it moves only when rows are bound
		// again.
		if (position == KeypadGreenUtils.SelectedFancyFont) {
			holder.items_lay.setBackgroundResource(R.drawable.fancy_selected);
		} else {
			holder.items_lay.setBackgroundResource(R.drawable.fancy_unselected);
		}

		holder.Mediumtext.setText(fancyFonts.get(position));
		// The listener is replaced on every bind, so a recycled row reports its current position.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view1) {
				SimpleGreenIME.ims.FancyFontItemClick(position);
			}
		});
		// The root view stays transparent, and the selection state is drawn on items_lay.
		view.setBackgroundColor(Color.TRANSPARENT);

		return view;
	}
}
