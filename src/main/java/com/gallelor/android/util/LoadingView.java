/*
 * Spinner view that draws a 270-degree arc and redraws itself every 80 ms, turning 30 degrees each
 * time. It keeps animating for as long as it is being drawn.
 */
package com.gallelor.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** 查找文档时转圈的等待图标 */
public class LoadingView extends View {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mAngle = 0;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFF3399FF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is 40% of the shorter side and the stroke a quarter of the radius. E.g. a
		// 100px view gives r=40 and a 10px stroke, so the outer edge reaches 45px from the center
		// and stays inside the view.
		float r = Math.min(getWidth(), getHeight()) * 0.4f;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		mPaint.setStrokeWidth(r / 4);
		canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), mAngle, 270, false, mPaint);
		// Wraps at 360, so 12 steps of 80 ms make about one turn per 960 ms.
		mAngle = (mAngle + 30) % 360;
		postInvalidateDelayed(80);
	}
}
