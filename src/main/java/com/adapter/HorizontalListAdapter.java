/*
 * Supplies one button per entry of a name list, reusing recycled views through a holder kept in
 * the view's tag. Positions 0 to 4 get fixed layout backgrounds. A tap forwards the button's
 * position to the input method service through SimpleGreenIME.ims, so that static must be set
 * before any tap.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lantavel.myphotokeyboard.lovekeyboard.R;
import com.lantavel.myphotokeyboard.lovekeyboard.SimpleGreenIME;

import java.util.ArrayList;

public class HorizontalListAdapter extends BaseAdapter {
	Context mContext = null;
	ArrayList<String> buttonNameArrayList;

	private LayoutInflater infalter;

	public HorizontalListAdapter(Context context,
			ArrayList<String> buttonNames) {
		mContext = context;
		buttonNameArrayList = buttonNames;

		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		// The names are never displayed; only the list's size decides how many buttons appear.
		return buttonNameArrayList.size();
	}

	public String getItem(int Pos) {
		return buttonNameArrayList.get(Pos);
	}

	public long getItemId(int Pos) {
		return Pos;
	}

	static class ViewHolder {
		protected Button btn;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {

			view = infalter.inflate(R.layout.cutom_grid_item_green, null);

			holder = new ViewHolder();

			holder.btn = (Button) view.findViewById(R.id.GridItemButton);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Only positions 0 to 4 set a background, so a recycled view bound at position 5 or later
		// keeps the background from its earlier position.
		switch (position) {
		case 0:
			holder.btn.setBackgroundResource(R.drawable.lay1);
			break;
		case 1:
			holder.btn.setBackgroundResource(R.drawable.lay2);
			break;
		case 2:
			holder.btn.setBackgroundResource(R.drawable.lay3);
			break;
		case 3:
			holder.btn.setBackgroundResource(R.drawable.lay4);
			break;
		case 4:
			holder.btn.setBackgroundResource(R.drawable.lay5);
			break;
		default:
			break;

		}
		// A new listener is set on every bind, so a recycled button reports its current position,
		// not the one it was inflated for.
		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SimpleGreenIME.ims.gridLayoutClick(position);
			}
		});

		return view;
	}

}
