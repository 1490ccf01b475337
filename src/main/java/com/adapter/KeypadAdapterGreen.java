/*
 * Lists keyboard language entries of the form name + "." + number, showing the part before the
 * last dot and highlighting the row equal to KeypadGreenUtils.selectedLang. A tap stores the row
 * index and the numeric suffix in shared static state and in the theme preferences, and derives a
 * display name. It then starts a background dictionary load when a matching file exists and asks
 * the input method service to switch keyboards. Finally it redraws the list so the highlight moves
 * to the tapped row.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.asynctasks.DictionaryLoadingGreen;
import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;
import com.lantavel.myphotokeyboard.lovekeyboard.SimpleGreenIME;

import java.io.File;
import java.util.ArrayList;

public class KeypadAdapterGreen extends BaseAdapter {
	Context mContext = null;
	ArrayList<String> LangName;
	private LayoutInflater infalter;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	Typeface customfont;

	public KeypadAdapterGreen(Context context,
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
	}

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = infalter.inflate(R.layout.keypad_langs_item_green, null);

			holder = new ViewHolder();
			holder.Mediumtext = (TextView) view.findViewById(R.id.textlang);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// For "English(US).3" this shows "English(US)"; an entry with no dot gives lastIndexOf -1
		// and substring throws.
		String name = LangName.get(position).substring(0,
				LangName.get(position).lastIndexOf("."));
		holder.Mediumtext.setText(name);
		holder.Mediumtext.setTypeface(customfont);

		// Both branches set a background so a recycled row never carries over the highlight from
		// another position.
		if (KeypadGreenUtils.selectedLang == position) {
			view.setBackgroundResource(R.drawable.patti_bg_selected);
		} else {
			view.setBackgroundResource(R.drawable.patti_bg_unselected);

		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				KeypadGreenUtils.selectedLang = position;
				// The text after the last dot is the language number, so "English(US).3" gives 3;
				// a non-numeric suffix throws NumberFormatException.
				KeypadGreenUtils.CurrentLang = Integer.parseInt(LangName
						.get(position)
						.substring(
								LangName.get(position).lastIndexOf(".") + 1,
								LangName.get(position).length()));
				edit.putInt("CurrLang", KeypadGreenUtils.CurrentLang);
				edit.putInt("SelectLang", KeypadGreenUtils.selectedLang);
				// Must run before the next line, because it is what sets
				// KeypadGreenUtils.selectLangName, which is then saved.
				setSelectLangName(LangName.get(position));
				edit.putString("SelectLangName", KeypadGreenUtils.selectLangName);
				// commit writes synchronously, so the preferences are stored before the keyboard
				// is switched below.
				edit.commit();
				SimpleGreenIME.ims.SetSelectKeyBoard();
				notifyDataSetChanged();
			}
		});

		return view;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setSelectLangName(String Name) {
		// Cuts at the first "(" if there is one, otherwise at the first dot: "English(US).3"
		// becomes "English" and "Hindi.5" becomes "Hindi". A name with neither stays whole.
		if (Name.contains("(")) {
			Name = Name.substring(0, Name.indexOf("(", 0));
		} else if (Name.indexOf(".", 0) >= 0) {
			Name = Name.substring(0, Name.indexOf(".", 0));
		}

		KeypadGreenUtils.selectLangName = Name;

		// load the dictionary for the selected language if one exists
		File f = new File(KeypadGreenUtils.rootPath + "/dictionaries/" + Name
				+ ".txt");
		if (f.exists()) {
			new DictionaryLoadingGreen(mContext)
					.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, f);
		}

	}

}
