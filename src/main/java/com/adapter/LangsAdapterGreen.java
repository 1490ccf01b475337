/*
 * Lists language names with checkboxes showing which are enabled in KeypadGreenUtils.langueges, a
 * shared list of entries of the form name + "." + row index. Tapping a row's ripple view toggles
 * its entry, but never removes the last one, and then rebuilds the language adapter. The entry at
 * the end of the list then becomes the current language. The whole selection is saved to the theme
 * preferences as a JSON array, together with the current number, index and name.
 */
package com.adapter;

import android.annotation.SuppressLint;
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
import com.google.gson.JsonArray;
import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class LangsAdapterGreen extends BaseAdapter {
	Context mContext = null;
	ArrayList<String> LangName;
	private LayoutInflater infalter;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	Typeface customfont;
	JsonArray jArray;

	public LangsAdapterGreen(Context context,
			ArrayList<String> Lang) {
		mContext = context;

		LangName = Lang;
		prefs = mContext.getSharedPreferences(KeypadGreenUtils.THEME_PREFS,
				Context.MODE_PRIVATE);
		edit = prefs.edit();

		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		customfont = Typeface.createFromAsset(context.getAssets(),
				"AvenirLTStd-Medium.otf");
	}

	public int getCount() {
		return LangName.size();
	}

	public String getItem(int Pos) {
		return LangName.get(Pos);
	}

	public long getItemId(int Pos) {
		return Pos;
	}

	static class ViewHolder {
		protected TextView Mediumtext;
		protected CheckBox checkbox;
		 RippleView rv;
		 RelativeLayout rl;

	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		final ViewHolder holder;
		if (view == null) {
			view = infalter.inflate(R.layout.langs_item, null);

			holder = new ViewHolder();
			holder.Mediumtext = (TextView) view.findViewById(R.id.textlang);
			holder.rl = ((RelativeLayout) view.findViewById(R.id.rl_lang));
			holder.rv = (RippleView) view.findViewById(R.id.llm);
			
			holder.checkbox = (CheckBox) view.findViewById(R.id.langselection);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.Mediumtext.setText(LangName.get(position));
		holder.Mediumtext.setTypeface(customfont);

		// Membership is keyed by name and row together: "English" at row 2 is stored as
		// "English.2". The same name at another row counts as a different entry.
		if (KeypadGreenUtils.langueges
				.contains(LangName.get(position) + "." + position)) {

			holder.checkbox.setChecked(true);
		} else {
			holder.checkbox.setChecked(false);

		}

		holder.rv.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				KeypadGreenUtils.flg_lang_change = 0;
	
				// Unchecking removes the entry only while more than one is enabled. With a single
				// entry left, the box is re-checked and the list is left as it was, so these taps
				// never empty it.
				if (!holder.checkbox.isChecked()) {
					KeypadGreenUtils.langueges.add(LangName.get(position)
							+ "." + position);
					
					
					holder.checkbox.setChecked(true);
				} else if (holder.checkbox.isChecked()) {
					holder.checkbox.setChecked(false);

					// keep at least one language selected
					if (KeypadGreenUtils.langueges.size() > 1) {
						KeypadGreenUtils.langueges.remove(LangName.get(position)
								+ "." + position);
					} else {

						holder.checkbox.setChecked(true);
					}
					
				}

				// Runs after the list changes so the rebuilt adapter sees the new selection.
				KeypadGreenUtils.setLangAdapter(mContext);
				if (KeypadGreenUtils.langueges.size() == 1) {

					KeypadGreenUtils.flg_lang_change = 0;
					edit.putInt("flg_lang_change",
							0);
				}

				// The last list entry becomes current. For "Hindi.5", the text after the last dot,
				// "5", is parsed to 5, and selectedLang is set to the list size minus 1. After a
				// removal, this is whichever entry is now last.
				String cutlang = KeypadGreenUtils.langueges.get(KeypadGreenUtils.langueges
						.size() - 1).substring(
						KeypadGreenUtils.langueges.get(
								KeypadGreenUtils.langueges.size() - 1)
								.lastIndexOf(".") + 1,
								KeypadGreenUtils.langueges.get(
								KeypadGreenUtils.langueges.size() - 1).length());

				KeypadGreenUtils.CurrentLang = Integer.parseInt(cutlang);
				KeypadGreenUtils.selectedLang = KeypadGreenUtils.langueges.size() - 1;
				setSelectLangName(KeypadGreenUtils.langueges
						.get(KeypadGreenUtils.langueges.size() - 1));

				KeypadGreenUtils.flg_lang_change = 0;
				// The org.json array is built from the string list, so a stored value looks like
				// ["English.2","Hindi.5"].
				JSONArray jArray = new JSONArray(KeypadGreenUtils.langueges);
				edit.putString("SelectedLanguages",
						jArray.toString());
				edit.putInt("CurrLang",
						Integer.parseInt(cutlang));
				edit.putInt("SelectLang",
						KeypadGreenUtils.selectedLang);
				edit.putString("SelectLangName",
						KeypadGreenUtils.selectLangName);
				edit.putInt("flg_lang_change",
						KeypadGreenUtils.flg_lang_change);

				// apply queues the write in the background, while commit blocks until the values
				// are written.
				if (KeypadGreenUtils.isUpHoneycomb) {
					edit.apply();
				} else {

					edit.commit();
				}
			}
		});

		return view;
	}


	private void setSelectLangName(String Name) {
		
		// "Hindi.5" becomes "Hindi". Entries built by this adapter always contain the appended
		// dot, so indexOf does not return -1 for them.
		if (Name.contains("(")) {
			Name = Name.substring(0, Name.indexOf("(", 0));
		} else {
			Name = Name.substring(0, Name.indexOf(".", 0));
		}
			KeypadGreenUtils.selectLangName = Name;
			
		}
}
