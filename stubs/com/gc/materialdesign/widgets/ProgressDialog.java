// Stand-in for the material design library's ProgressDialog: a spinner and a title in the given colour.
package com.gc.materialdesign.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog extends Dialog {

	@SuppressWarnings("deprecation")
	public ProgressDialog(Context context, String title, int color) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		ProgressBar bar = new ProgressBar(context);
		bar.setIndeterminate(true);
		if (bar.getIndeterminateDrawable() != null) {
			bar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
		root.addView(bar);
		TextView text = new TextView(context);
		text.setText(title);
		text.setTextColor(color);
		text.setTextSize(18);
		text.setPadding(pad, 0, 0, 0);
		root.addView(text);
		setContentView(root);
	}
}
