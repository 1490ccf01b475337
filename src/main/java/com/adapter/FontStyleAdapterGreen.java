/*
 * Shows a font-style picker in which each name is drawn in its own font. A checkbox marks the row
 * matching KeypadGreenUtils.CurrentFontStyle. Tapping a row resets flg_lang_change to 0, saves the
 * position to the THEME_PREFS preferences under "CurrFontStyle", and updates the shared static
 * index. The adapter then refreshes, so that exactly that row shows checked.
 */
package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.RippleView;
import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;

import java.util.ArrayList;

public class FontStyleAdapterGreen extends BaseAdapter {

	Context mContext = null;
	ArrayList<String> fontsName;
	Typeface typeface;
	/**
	 * The preferences and a single editor are created once and reused by every click.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	private LayoutInflater infalter;

	static class ViewHolder {
		protected TextView Mediumtext;
		protected CheckBox checkbox;
		RelativeLayout rl;
		RippleView rv;
	}

	public FontStyleAdapterGreen(Context context, ArrayList<String> fonts) {
		mContext = context;
		fontsName = fonts;
		prefs = mContext.getSharedPreferences(KeypadGreenUtils.THEME_PREFS,
				Context.MODE_PRIVATE);
		edit = prefs.edit();
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return fontsName.size();
	}

	@Override
	public String getItem(int position) {
		return (fontsName.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {

			view = infalter.inflate(R.layout.font_item, null);
			final FontStyleAdapterGreen.ViewHolder viewHolder = new FontStyleAdapterGreen.ViewHolder();

			viewHolder.Mediumtext = (TextView) view.findViewById(R.id.textlang);
			viewHolder.rl = (RelativeLayout) view.findViewById(R.id.rlLang);
			viewHolder.checkbox = (CheckBox) view
					.findViewById(R.id.langselection);
			viewHolder.rv = (RippleView) view.findViewById(R.id.llm);

			view.setTag(viewHolder);
		}
		FontStyleAdapterGreen.ViewHolder holder = (FontStyleAdapterGreen.ViewHolder) view
				.getTag();

		// Position 0 always uses Typeface.DEFAULT, so fontFromAsset[0] is never read.
		if (position == 0) {
			holder.Mediumtext.setTypeface(Typeface.DEFAULT);
		} else {
			// fontFromAsset is indexed by list position, so it must have at least as many entries
			// as fontsName.
			typeface = Typeface.createFromAsset(mContext.getAssets(),
					KeypadGreenUtils.fontFromAsset[position]);
			holder.Mediumtext.setTypeface(typeface);
		}

		holder.Mediumtext.setText(fontsName.get(position));
		// The checkbox is set on every bind, because a recycled row may still show another row's
		// check.
		if (KeypadGreenUtils.CurrentFontStyle == (position)) {
			holder.checkbox.setChecked(true);
		} else {
			holder.checkbox.setChecked(false);
		}

		holder.rv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				KeypadGreenUtils.flg_lang_change = 0;
				// The saved value is the list position, so 3 stores 3 and the font at
				// fontFromAsset[3].
				edit.putInt("CurrFontStyle", (position));
				// apply writes to disk asynchronously and commit blocks until the write is done,
				// and isUpHoneycomb chooses between them.
				if (KeypadGreenUtils.isUpHoneycomb)
					edit.apply();
				else
					edit.commit();
				KeypadGreenUtils.CurrentFontStyle = position;
				// Rebinding every row moves the check mark to the newly chosen position and clears
				// the old one.
				FontStyleAdapterGreen.this.notifyDataSetChanged();
			}
		});
	
		return view;
	}

}
