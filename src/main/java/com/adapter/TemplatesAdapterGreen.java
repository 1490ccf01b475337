/*
 * Lists template strings and narrows them by prefix as the user types. ItemFilter matches the full
 * label list case-insensitively against the constraint, stores the adjusted constraint in
 * KeypadGreenUtils.tempTemplateItem, and replaces filteredData. An empty result calls
 * templateAddFunction on the input method service. A tap on a row passes the item now shown there
 * to SimpleGreenIME.onTemplateItemClick.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;
import com.lantavel.myphotokeyboard.lovekeyboard.SimpleGreenIME;

import java.util.ArrayList;
import java.util.Locale;

public class TemplatesAdapterGreen extends BaseAdapter implements Filterable {
	Context mContext = null;
	ArrayList<String> labels = new ArrayList<String>();
	private LayoutInflater infalter;
	public ItemFilter mItemFilter;
	private ArrayList<String> filteredData = new ArrayList<String>();

	public TemplatesAdapterGreen(Context mContext, ArrayList<String> labels) {
		this.mContext = mContext;
		this.labels = labels;
		// Both fields point at the same list object, so every label shows until the first filter
		// run.
		this.filteredData = labels;
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemFilter = new ItemFilter();

	}

	public int getCount() {
		return filteredData.size();
	}

	public String getItem(int position) {
		return filteredData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView tv;
		LinearLayout llItem;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;
		if (v == null) {
			holder = new ViewHolder();
			v = infalter.inflate(R.layout.templatestring_item_green, null);
			holder.tv = (TextView) v.findViewById(R.id.textView1);
			holder.llItem = (LinearLayout) v.findViewById(R.id.llItem);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		holder.tv.setText(this.filteredData.get(position));

		holder.llItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getItem reads filteredData, so the text sent is the item currently displayed at
				// this position after filtering.
				SimpleGreenIME.onTemplateItemClick(getItem(position));
			}
		});

		return v;
	}

	@Override
	public Filter getFilter() {
		return mItemFilter;
	}

	private class ItemFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// Both sides are lowercased with Locale.US, so matching ignores case. Only one leading
			// space is removed: " He" becomes "he" and matches "Hello there".
			String filterString = constraint.toString().toLowerCase(
					Locale.US);
			if (filterString.startsWith(" ")) {
				filterString = filterString.substring(1,
						filterString.length());
			}
			KeypadGreenUtils.tempTemplateItem = filterString;

			FilterResults results = new FilterResults();

			// Filtering always starts from the full label list rather than the previous results,
			// so deleting characters widens the list again.
			ArrayList<String> list = labels;

			int count = list.size();
			final ArrayList<String> nlist = new ArrayList<String>(count);

			String filterableString;

			for (int i = 0; i < count; i++) {
				filterableString = list.get(i);
				if (filterableString.toLowerCase(Locale.US).startsWith(

				filterString)) {

					nlist.add(filterableString);
				}

			}
			results.values = nlist;
			results.count = nlist.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Filter calls this on the UI thread after performFiltering finishes on a worker
			// thread, so the adapter's data changes only here.
			filteredData = (ArrayList<String>) results.values;

			// A constraint that matches no label triggers the service's add-template action.
			if (filteredData.size() == 0) {

				SimpleGreenIME.ims.templateAddFunction();
			}
			notifyDataSetChanged();

		}
	}

}
