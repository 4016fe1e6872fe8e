/*
 * Clips the normal image drawing to a circle and then strokes a border ring over it. The
 * constructor sets a white 2 dp stroke, and setBorderColor changes the color and redraws. onDraw
 * rebuilds the circle path from the current size on every draw.
 */
package com.fendetix.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its picture in a circle, ringed by a border (white until
 * setBorderColor).
 */
public class CircularImageView extends ImageView {

	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mCircle = new Path();

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
		// 2 dp in pixels; for example, 6 px at density 3.
		mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setBorderColor(int color) {
		mBorderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Half the shorter side, so the circle fits; for example, 40 for a 100 by 80 view.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		mCircle.reset();
		mCircle.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mCircle);
		super.onDraw(canvas);
		canvas.restore();
		// Drawn half a stroke inside the radius so the ring stays within the view; for example, 40
		// minus 3 for a 6 px stroke.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - mBorderPaint.getStrokeWidth() / 2,
				mBorderPaint);
	}
}
