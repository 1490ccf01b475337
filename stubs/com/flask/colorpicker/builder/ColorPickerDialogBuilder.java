// Stand-in for the colour picker library's dialog builder: an AlertDialog holding the colour wheel and,
// optionally, a hex field kept in step with it.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
	private final Context context;
	private final AlertDialog.Builder builder;
	private final ColorPickerView picker;
	private OnColorSelectedListener listener;
	private boolean showEdit;
	private int editTextColor = Color.BLACK;

	private ColorPickerDialogBuilder(Context context) {
		this.context = context;
		builder = new AlertDialog.Builder(context);
		picker = new ColorPickerView(context);
	}

	public static ColorPickerDialogBuilder with(Context context) {
		return new ColorPickerDialogBuilder(context);
	}

	public ColorPickerDialogBuilder setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public ColorPickerDialogBuilder initialColor(int color) {
		picker.setColor(color);
		return this;
	}

	public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
		picker.setWheelType(type);
		return this;
	}

	public ColorPickerDialogBuilder density(int density) {
		picker.setDensity(density);
		return this;
	}

	public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
		this.listener = listener;
		return this;
	}

	public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener onClick) {
		builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int color = picker.getSelectedColor();
				onClick.onClick(dialog, color, new Integer[] { color });
			}
		});
		return this;
	}

	public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClick) {
		builder.setNegativeButton(text, onClick);
		return this;
	}

	public ColorPickerDialogBuilder showColorEdit(boolean show) {
		showEdit = show;
		return this;
	}

	public ColorPickerDialogBuilder setColorEditTextColor(int color) {
		editTextColor = color;
		return this;
	}

	public AlertDialog build() {
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, 0);
		root.addView(picker, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		EditText edit = null;
		if (showEdit) {
			edit = new EditText(context);
			edit.setSingleLine(true);
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			edit.setTextColor(editTextColor);
			edit.setText(hex(picker.getSelectedColor()));
			edit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					String t = s.toString().trim();
					if (t.startsWith("#")) {
						t = t.substring(1);
					}
					if (t.length() != 6 && t.length() != 8) {
						return;
					}
					try {
						picker.setColor(Color.parseColor("#" + t));
					} catch (IllegalArgumentException e) {
					}
				}
			});
			root.addView(edit, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		final EditText hexEdit = edit;
		picker.setOnColorSelectedListener(new OnColorSelectedListener() {
			@Override
			public void onColorSelected(int selectedColor) {
				if (hexEdit != null) {
					hexEdit.setText(hex(selectedColor));
				}
				if (listener != null) {
					listener.onColorSelected(selectedColor);
				}
			}
		});
		builder.setView(root);
		return builder.create();
	}

	private static String hex(int color) {
		return String.format("#%08X", color);
	}
}
