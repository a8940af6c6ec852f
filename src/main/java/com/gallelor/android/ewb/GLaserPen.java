/*
 * Laser pointer marker that reuses GCircle's squared frame and network encoding but draws as a
 * filled red disc. It ignores the shape's own colours and skips Graph's extra drawing.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class GLaserPen extends GCircle{

	public GLaserPen() {
		super();
		setType(GTP_LASERPEN);
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			Paint p = new Paint();
			// The default Paint style is FILL, so the disc is solid and the stroke width has
			// little effect.
			p.setStrokeWidth(2);
			p.setColor(Color.RED);
			p.setAntiAlias(true);
			if(xfermode != null) {
				p.setXfermode(xfermode);
			}
			RectF rect = getRect();
			float r = (Math.abs(rect.width()))/2;
			canvas.drawCircle(rect.centerX(), rect.centerY(), r, p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public RectF getRect() {
		return super.getRect();
	}
	

}
