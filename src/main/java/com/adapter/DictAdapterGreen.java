/*
 * Lists dictionary entries from DictModelGreen objects. Each row shows the entry's file name in a
 * custom font and an icon that tells whether the dictionary is available offline or still needs
 * downloading. Rows are recycled through a ViewHolder kept in the row's tag. A tap on a row's
 * ripple view passes the model, the tapped view and the position to the static
 * DictionaryActivity.Dicact instance, so that field must be set before any row is tapped.
 */
package com.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.RippleView;
import com.lantavel.myphotokeyboard.lovekeyboard.DictionaryActivity;
import com.lantavel.myphotokeyboard.lovekeyboard.R;

import java.util.ArrayList;

public class DictAdapterGreen extends BaseAdapter {

	ArrayList<DictModelGreen> listItems = new ArrayList<DictModelGreen>();
	Activity activity;

	Typeface customfont;

	public DictAdapterGreen(Activity activity, ArrayList<DictModelGreen> listModel) {
		this.activity = activity;
		this.listItems = listModel;
		// The font is loaded once per adapter, so binding rows does not read the asset file again.
		customfont = Typeface.createFromAsset(activity.getAssets(), "AvenirLTStd-Medium.otf");
	}

	/**
	 * Caches a row's child views in its tag, so a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		ImageView ivDownload;
		TextView tvName;
		RelativeLayout rl;
		RippleView rv;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DictAdapterGreen.ViewHolder holder = null;
		View v = convertView;

		// A final copy lets the anonymous click listener capture the position.
		final int pos = position;
		if (convertView == null) {
			LayoutInflater vi = activity.getLayoutInflater();
			v = vi.inflate(R.layout.dict_item_green, null);

			holder = new DictAdapterGreen.ViewHolder();
			holder.ivDownload = (ImageView) v.findViewById(R.id.imageView1);
			holder.tvName = (TextView) v.findViewById(R.id.textView1);
			holder.rl = (RelativeLayout) v.findViewById(R.id.rl_item);
			holder.rv= (RippleView) v.findViewById(R.id.llm);
			v.setTag(holder);
		} else {
			holder = (DictAdapterGreen.ViewHolder) v.getTag();
		}
		final DictModelGreen model = (DictModelGreen) getItem(position);

		// The icon is set on every bind because a recycled row may still show the previous entry's
		// status.
		if (model.isOffline) {
			holder.ivDownload.setBackgroundResource(R.drawable.ic_available);
		} else {
			holder.ivDownload.setBackgroundResource(R.drawable.ic_download);
		}

		holder.tvName.setText(model.fileName);
		holder.tvName.setTypeface(customfont);
		// The listener is replaced on every bind, so a recycled row reports the model it currently
		// shows and not the one it was first created for.
		holder.rv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			DictionaryActivity.Dicact.onItemClickEvent(model,v,pos);
				
			}
		});
		
		return v;
	}

}
