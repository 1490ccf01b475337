/*
 * Fills a grid of heart emoji images from strings tagged ":offline" or ":online". Offline names
 * are resolved to bundled drawables by name, and online names are loaded as files from the
 * artFiles folder under KeypadGreenUtils.storePath. Rows are recycled through a ViewHolder. On
 * ACTION_UP, the tapped position is passed to SimpleGreenIME.ims.clickeventHeartEmoji, but only
 * when the adapter was built with items equal to 0.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import java.io.File;
import java.util.ArrayList;

public class EmojiHeartAdapter extends BaseAdapter {

	Context mContext = null;
	ArrayList<String> iconarr = null;
	RelativeLayout bg;
	/**
	 * Tap gate: only the value 0 forwards taps to the input service, and any other value shows the
	 * images but ignores taps.
	 */
	int items = 0;
	private LayoutInflater infalter;

	static class ViewHolder {
		ImageView icon;

	}

	public EmojiHeartAdapter(Context c, ArrayList<String> notImageDataTemp,
			int i) {
		mContext = c;
		iconarr = notImageDataTemp;
		items = i;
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

			v = infalter.inflate(R.layout.emoji_art_item, null);
			holder.icon = (ImageView) v.findViewById(R.id.imageView1);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// entries are "name:offline" (bundled drawable) or "name:online" (downloaded file)
		if (iconarr.get(position).contains(":offline")) {
			// Clears any image left by a recycled online row, so the bundled drawable set as the
			// background is not covered.
			holder.icon.setImageURI( null);
			// The name is everything before the last colon, so "heart1:offline" looks up the
			// drawable "heart1". An unknown name gives id 0, which clears the background.
			holder.icon.setBackgroundResource(getResId(
					iconarr.get(position).substring(
							0,
							iconarr.get(position).lastIndexOf(":")),
					Drawable.class));
		} else if (iconarr.get(position).contains(":online")) {
			// For example, "heart1.png:online" becomes the file storePath +
			// "/artFiles/heart1.png".
			Uri imageUri = Uri.parse(new File(
					KeypadGreenUtils.storePath + "/artFiles/"
							+ iconarr.get(position).substring(0,
									iconarr.get(position).lastIndexOf(":")))
					.toString());
		
			// Clears a drawable background left by a recycled offline row. Entries with neither
			// tag keep whatever the recycled view showed before.
			holder.icon.setBackgroundColor(Color.TRANSPARENT);
			holder.icon.setImageURI(imageUri);
		}

		// Returning true consumes every touch event, so the row gets no click or long-click
		// handling, and only ACTION_UP triggers an action.
		v.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (items == 0) {
						SimpleGreenIME.ims.clickeventHeartEmoji(position);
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
	 * The class argument is ignored: the lookup always searches the drawable type in the app's own
	 * package and returns 0 when no match exists.
	 */
	public int getResId(String resName, Class<?> c) {
		return mContext.getResources().getIdentifier(resName, "drawable",
				mContext.getPackageName());
	}

}
