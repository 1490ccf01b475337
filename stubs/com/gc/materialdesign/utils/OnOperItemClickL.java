// Stand-in for the material design library's list-dialog row click callback.
package com.gc.materialdesign.utils;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
	void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
