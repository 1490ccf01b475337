/*
 * Shows suggestion words in EmojiTextViewGreen items. Text colour and size come from
 * KeypadGreenUtils and are applied only when a view is first inflated. Layout params, padding,
 * text and a transparent background are set on every bind.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;

import java.util.ArrayList;

public class SuggestionHintAdapterGreen extends BaseAdapter {
	Context mContext = null;
	ArrayList<String> suggestions;
	private LayoutInflater infalter;
	int themeno, textwid;

	public SuggestionHintAdapterGreen(Context context,
			ArrayList<String> words, int CurrentTheme,int wid) {
		mContext = context;
		suggestions = words;
		themeno=CurrentTheme;
		// Integer division, so a width of 720 gives 240 and 100 gives 33.
		textwid=wid/3;
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return suggestions.size();
	}

	public String getItem(int Pos) {
		return suggestions.get(Pos);
	}

	public long getItemId(int Pos) {
		return Pos;
	}

	static class ViewHolder {
		protected EmojiTextViewGreen Mediumtext;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = infalter.inflate(R.layout.hint_sugg_item, null);

			holder = new ViewHolder();
			holder.Mediumtext = (EmojiTextViewGreen) view.findViewById(R.id.hint_item);
			// Because these are set only at inflation, a recycled view keeps the colour and size
			// it was created with, even if KeypadGreenUtils changes later.
			holder.Mediumtext.setTextColor(KeypadGreenUtils.textColorCode);
			holder.Mediumtext.setTextSize(KeypadGreenUtils.suggestiontextsize);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// WRAP_CONTENT width sizes each item to its word, and MATCH_PARENT height fills the strip.
		// The padding values are pixels, not dp.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.Mediumtext.setLayoutParams(param);
		holder.Mediumtext.setPadding(18, 0, 18, 0);
		
		holder.Mediumtext.setText(suggestions.get(position));
		view.setBackgroundColor(Color.TRANSPARENT);

		return view;
	}

}
