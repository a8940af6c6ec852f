/*
 * Circle shape that draws the outline inscribed in the frame given by its two points. getRect
 * forces that frame into a square before drawing or hit-testing. Network encoding is taken
 * unchanged from Graph.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class GCircle extends Graph {
	public GCircle() {
		super();
		setType(GTP_CIRCLE);
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			Paint p = new Paint();
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(info.getLineWidth());
			p.setColor(info.getFrameColor());
			p.setAntiAlias(true);
			if(xfermode != null) {
				p.setXfermode(xfermode);
			}
			RectF rect = getRect();
			// The radius comes from the width alone; getRect has already made the width equal to
			// the height.
			float r = (Math.abs(rect.width()))/2;
			canvas.drawCircle(rect.centerX(), rect.centerY(), r, p);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.draw(canvas);
	}
	
	@Override
	public Boolean ptInMe(PointF point) {
		super.ptInMe(point);
		// Calling getRect squares the points first, so the shorter-side radius below matches the
		// drawn circle.
		RectF rect = getRect();
		if(rect.contains(point.x, point.y)) {
			float w = Math.abs(rect.width());
			float h = Math.abs(rect.height());
			float r = 0;
			if(w > h) {
				r = h/2;
			} else {
				r = w/2;
			}
			float d2 = (point.x - rect.centerX())*(point.x - rect.centerX()) + 
					(point.y - rect.centerY())*(point.y - rect.centerY());
			// A hit is only within 2 pixels of the outline: with r = 30 and centre (30,30), point
			// (30,1) has d2 = 841, which lies between 28² = 784 and 32² = 1024, so it counts.
			if(d2 < (r+2)*(r+2) && d2 > (r-2)*(r-2)) { // tolerance of 2 pixels
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public RectF getRect() {
		RectF rect = new RectF(points.get(0).x, points.get(0).y, 
				points.get(1).x, points.get(1).y);
		float w = Math.abs(rect.width());
		float h = Math.abs(rect.height());
		if(w == h) {
			return rectRegulator(rect);
		} else {
			// Shrinks the longer axis to the shorter one by moving point 1 and keeping its
			// direction from point 0: (0,0),(100,60) becomes (0,0),(60,60). The stored points are
			// changed.
			float d = (w > h) ? h : w;
			if(w > h) {
				if(points.get(0).x < points.get(1).x) {
					points.get(1).x = points.get(0).x + d;
				} else {
					points.get(1).x = points.get(0).x -d;
				}
			} else if(w < h) {
				if(points.get(0).y < points.get(1).y) {
					points.get(1).y = points.get(0).y + d;
				} else {
					points.get(1).y = points.get(0).y -d;
				}
			}
			return rectRegulator(new RectF(points.get(0).x, points.get(0).y, 
					points.get(1).x, points.get(1).y));
		}
	}

	@Override
	public int getNetData(byte[] data) {
		return super.getNetData(data);
	}

	@Override
	public int getDataLen() {
		return super.getDataLen();
	}

	@Override
	public void onNetData(int ewbId, int pageNum, int userId, int id, byte[] data,
			int len) {
		super.onNetData(ewbId, pageNum, userId, id, data, len);
	}

}
