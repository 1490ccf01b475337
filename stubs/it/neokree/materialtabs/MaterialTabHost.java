// Stand-in for the material tabs library's tab strip: equal-width tabs side by side, the selected one
// in bold white over a coloured underline.
package it.neokree.materialtabs;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MaterialTabHost extends LinearLayout {
	private final ArrayList<MaterialTab> tabs = new ArrayList<MaterialTab>();
	private final Paint line = new Paint();
	private final float lineHeight;
	private int selected = -1;

	public MaterialTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		if (getBackground() == null) {
			setBackgroundColor(0xFF3F51B5);
		}
		// The strip and underline colours are fixed in this stub, and any primaryColor or
		// accentColor attribute set in the layout is ignored, unlike the library, which reads
		// these colours from the XML attributes.
		line.setColor(0xFFFFC107);
		lineHeight = 3 * context.getResources().getDisplayMetrics().density;
	}

	public MaterialTab newTab() {
		return new MaterialTab(getContext());
	}

	public void addTab(final MaterialTab tab) {
		tab.position = tabs.size();
		tabs.add(tab);
		tab.setHighlighted(tab.position == selected);
		tab.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(tab);
			}
		});
		addView(tab.view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
	}

	public void setSelectedNavigationItem(int position) {
		selected = position;
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setHighlighted(i == position);
		}
		invalidate();
	}

	private void select(MaterialTab tab) {
		if (tab.position == selected) {
			if (tab.listener != null) {
				tab.listener.onTabReselected(tab);
			}
			return;
		}
		MaterialTab old = selected >= 0 && selected < tabs.size() ? tabs.get(selected) : null;
		setSelectedNavigationItem(tab.position);
		if (old != null && old.listener != null) {
			old.listener.onTabUnselected(old);
		}
		if (tab.listener != null) {
			tab.listener.onTabSelected(tab);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (selected >= 0 && selected < tabs.size()) {
			View v = tabs.get(selected).view;
			canvas.drawRect(v.getLeft(), getHeight() - lineHeight, v.getRight(), getHeight(), line);
		}
	}
}
