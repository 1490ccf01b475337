/*
 * Shows one category of emoji in a grid, either as unicode text in an EmojiTextViewGreen or as a
 * drawable looked up by name. The shared KeypadGreenUtils.emojisupport flag chooses between them.
 * drawableNames and unicodeChars are read at the same position, while getCount follows only
 * drawableNames. On ACTION_UP, a tap is forwarded to the SimpleGreenIME.ims handler chosen by the
 * category number.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;
import com.lantavel.myphotokeyboard.lovekeyboard.SimpleGreenIME;

import java.util.ArrayList;

public class EmojiImageAdapterGreen extends BaseAdapter {

	Context mContext = null;
	ArrayList<String> iconarr = null;
	/**
	 * Parallel to iconarr, where entry i is the text form of drawable i. In text mode, an array
	 * shorter than iconarr throws ArrayIndexOutOfBoundsException for the extra rows.
	 */
	String[] unicodeArray;
	/**
	 * icon and icon1 are reassigned on every getView, so afterwards they point to the views of the
	 * last row bound.
	 */
	EmojiTextViewGreen icon;
	ImageView icon1;
	RelativeLayout bg;
	int category = 0;
	private LayoutInflater infalter;

	/**
	 * Only bg is stored in the holder; both icon views are looked up again on every bind.
	 */
	static class ViewHolder {
		ImageView icon;
		RelativeLayout bg;
	}

	public EmojiImageAdapterGreen(Context c, ArrayList<String> drawableNames,
			String[] unicodeChars, int emojiCategory) {
		mContext = c;
		iconarr = drawableNames;
		category = emojiCategory;
		unicodeArray = unicodeChars;
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return iconarr.size();
	}

	@Override
	public String getItem(int position) {
		return iconarr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;

		if (v == null) {
			holder = new ViewHolder();

			v = infalter.inflate(R.layout.emoji_item, null);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// This lookup runs for new and recycled rows alike, so both fields always match the row
		// being bound.
		icon = (EmojiTextViewGreen) v.findViewById(R.id.imageView1);
		icon1 = (ImageView) v.findViewById(R.id.imageView2);
		holder.bg = (RelativeLayout) v.findViewById(R.id.lybg);
		// Resets the background, because a recycled row may carry another row's state.
		holder.bg.setBackgroundColor(Color.TRANSPARENT);
		
		// show unicode text where the device renders emoji, drawables otherwise
		if (KeypadGreenUtils.emojisupport) {
			icon.setVisibility(View.VISIBLE);
			icon1.setVisibility(View.GONE);
		} else {
			icon.setVisibility(View.GONE);
			icon1.setVisibility(View.VISIBLE);
		}

		// Logs every bind, which means once per row shown while scrolling.
		Log.d("position", ""+position);
		
		// Only the visible view gets content, and the hidden one keeps whatever a recycled row
		// last set.
		if (KeypadGreenUtils.emojisupport) {
			icon.setText(unicodeArray[position]);
		} else {
			icon1.setBackgroundResource(getResId(iconarr.get(position),
					Drawable.class));
		}

		v.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// category selects the emoji category that receives the tap: 0 through 4 map to
					// separate service handlers, and any other value ignores taps.
					if (category == 0) {
						SimpleGreenIME.ims.clickevent(position);
					} else if (category == 1) {
						SimpleGreenIME.ims.clickeventfl(position);
					} else if (category == 2) {
						SimpleGreenIME.ims.clickeventfg(position);
					} else if (category == 3) {
						SimpleGreenIME.ims.clickeventcar(position);
					} else if (category == 4) {
						SimpleGreenIME.ims.clickeventsymbol(position);
					}

				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

				} else {
				}
				return true;
			}
		});

		return v;
	}

	/**
	 * The class argument is unused: the name is resolved as a drawable in the app package, and 0
	 * is returned when no match exists.
	 */
	public int getResId(String resName, Class<?> c) {
		return mContext.getResources().getIdentifier(resName, "drawable",
				mContext.getPackageName());
	}

}
