// Stand-in for the colour picker library's wheel view: rings of colour dots (hue by angle, saturation
// by distance from the centre); touching picks the nearest dot, marks it and notifies the listener.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

	public enum WHEEL_TYPE {
		FLOWER, CIRCLE
	}

	private WHEEL_TYPE type = WHEEL_TYPE.FLOWER;
	private int density = 10;
	private int color = Color.WHITE;
	private OnColorSelectedListener listener;
	private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float cx, cy, maxR, step;
	private float[] xs, ys, rs;
	private int[] colors;

	public ColorPickerView(Context context) {
		this(context, null);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mark.setStyle(Paint.Style.STROKE);
	}

	public void setWheelType(WHEEL_TYPE type) {
		this.type = type;
		layoutDots();
	}

	public void setDensity(int density) {
		this.density = Math.max(2, density);
		layoutDots();
	}

	/** Sets the colour without notifying the listener. */
	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public int getSelectedColor() {
		return color;
	}

	public void setOnColorSelectedListener(OnColorSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			w = h;
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			h = w;
		}
		int side = Math.min(w, h);
		if (side <= 0) {
			side = (int) (250 * getResources().getDisplayMetrics().density);
		}
		setMeasuredDimension(side, side);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutDots();
	}

	private void layoutDots() {
		cx = getWidth() / 2f;
		cy = getHeight() / 2f;
		float half = Math.min(cx, cy) - 4 * getResources().getDisplayMetrics().density;
		maxR = Math.max(0, half * (density - 1) / (density - 0.5f));
		step = maxR / (density - 1);
		int n = 1 + 3 * density * (density - 1);
		xs = new float[n];
		ys = new float[n];
		rs = new float[n];
		colors = new int[n];
		float[] hsv = new float[] { 0, 0, 1 };
		int k = 0;
		for (int i = 0; i < density; i++) {
			int count = i == 0 ? 1 : 6 * i;
			hsv[1] = i / (float) (density - 1);
			float r = hsv[1] * maxR;
			float size = type == WHEEL_TYPE.FLOWER ? step * (0.25f + 0.2f * hsv[1]) : step * 0.4f;
			for (int j = 0; j < count; j++) {
				hsv[0] = 360f * j / count;
				double a = Math.toRadians(hsv[0]);
				xs[k] = cx + (float) (r * Math.cos(a));
				ys[k] = cy + (float) (r * Math.sin(a));
				rs[k] = size;
				colors[k] = Color.HSVToColor(hsv);
				k++;
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (colors == null) {
			return;
		}
		for (int k = 0; k < colors.length; k++) {
			dot.setColor(colors[k]);
			canvas.drawCircle(xs[k], ys[k], rs[k], dot);
		}
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		double a = Math.toRadians(hsv[0]);
		float x = cx + (float) (hsv[1] * maxR * Math.cos(a));
		float y = cy + (float) (hsv[1] * maxR * Math.sin(a));
		float r = step * 0.5f + 2;
		mark.setStrokeWidth(step * 0.2f + 2);
		mark.setColor(Color.WHITE);
		canvas.drawCircle(x, y, r, mark);
		mark.setStrokeWidth(step * 0.08f + 1);
		mark.setColor(Color.BLACK);
		canvas.drawCircle(x, y, r, mark);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (colors == null || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
				&& action != MotionEvent.ACTION_UP)) {
			return super.onTouchEvent(event);
		}
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP);
		}
		int best = 0;
		float bestD = Float.MAX_VALUE;
		for (int k = 0; k < colors.length; k++) {
			float dx = xs[k] - event.getX(), dy = ys[k] - event.getY();
			float d = dx * dx + dy * dy;
			if (d < bestD) {
				bestD = d;
				best = k;
			}
		}
		if (colors[best] != color) {
			color = colors[best];
			invalidate();
			if (listener != null) {
				listener.onColorSelected(color);
			}
		}
		return true;
	}
}
