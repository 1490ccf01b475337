// Stand-in for the material tabs library's tab: a label shown by MaterialTabHost.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

public class MaterialTab {
	final TextView view;
	MaterialTabListener listener;
	int position;

	MaterialTab(Context context) {
		view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setMaxLines(1);
		view.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
		setHighlighted(false);
	}

	public MaterialTab setText(CharSequence text) {
		view.setText(text);
		return this;
	}

	public MaterialTab setTabListener(MaterialTabListener listener) {
		this.listener = listener;
		return this;
	}

	public int getPosition() {
		return position;
	}

	void setHighlighted(boolean on) {
		view.setTextColor(on ? 0xFFFFFFFF : 0x99FFFFFF);
		view.setTypeface(on ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}
}
