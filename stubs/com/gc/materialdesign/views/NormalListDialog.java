// Stand-in for the material design library's NormalListDialog: a title bar over a list of rows, built in code.
package com.gc.materialdesign.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.utils.OnOperItemClickL;

public class NormalListDialog extends Dialog {
	private final TextView titleView;
	private OnOperItemClickL listener;
	private String showAnim, dismissAnim;

	public NormalListDialog(Context context, String[] items) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		titleView.setPadding(pad, pad, pad, pad);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setBackgroundColor(0xFF3F51B5);
		titleView.setVisibility(View.GONE);
		root.addView(titleView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onOperItemClick(parent, view, position, id);
				}
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	public NormalListDialog title(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public NormalListDialog titleBgColor(int color) {
		titleView.setBackgroundColor(color);
		return this;
	}

	public NormalListDialog showAnim(String anim) {
		showAnim = anim;
		return this;
	}

	public NormalListDialog dismissAnim(String anim) {
		dismissAnim = anim;
		return this;
	}

	public void setOnOperItemClickL(OnOperItemClickL listener) {
		this.listener = listener;
	}
}
