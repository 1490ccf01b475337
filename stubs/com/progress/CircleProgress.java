// Stand-in for the circular progress library's view: an arc for the percentage with the number inside.
package com.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
	private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float dp;
	private int progress;

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		dp = context.getResources().getDisplayMetrics().density;
		track.setStyle(Paint.Style.STROKE);
		track.setStrokeWidth(6 * dp);
		track.setColor(0x55FFFFFF);
		arc.setStyle(Paint.Style.STROKE);
		arc.setStrokeWidth(6 * dp);
		arc.setStrokeCap(Paint.Cap.ROUND);
		arc.setColor(0xFF29B6F6);
		text.setColor(0xFF29B6F6);
		text.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int percent) {
		progress = Math.max(0, Math.min(100, percent));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (100 * dp);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float side = Math.min(getWidth(), getHeight());
		float r = side / 2f - 4 * dp;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawOval(oval, track);
		canvas.drawArc(oval, -90, 360f * progress / 100, false, arc);
		text.setTextSize(side / 5);
		canvas.drawText(progress + "%", cx, cy - (text.descent() + text.ascent()) / 2, text);
	}
}
