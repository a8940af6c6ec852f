/*
 * Draws a rectangle outline over the box spanned by the first two points, and counts a tap as a
 * hit only in a narrow band along the border.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class GRect extends Graph {

	public GRect()
	{
		this.setType(GTP_RECT);
	}
	@Override
	public void draw(Canvas canvas) {
		try
		{
			Paint p = new Paint();
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(info.getLineWidth());
			p.setColor(info.getFrameColor());
			p.setAntiAlias(true);
			if(xfermode!=null)
			{
				p.setXfermode(xfermode);
			}
			canvas.drawRect(this.getRect(), p);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.draw(canvas);
	}

	@Override
	public Boolean ptInMe(PointF point) {
		RectF rect = this.getRect();
		if(rect.contains(point.x,point.y))
		{
			RectF rtIn = new RectF(rect);
			RectF rtOut = new RectF(rect);
			rtIn.inset(3, 3);
			rtOut.inset(-3, -3);
			// The point already lies inside rect, so the rtOut test always passes and only the
			// 3-pixel band just inside the edge counts. For (0,0,100,50), the point (2,20) hits
			// while (50,20) misses.
			if(rtOut.contains(point.x,point.y)&&!rtIn.contains(point.x, point.y))
			{
				return true;
			}
			else
			{
				return false;
			}
			
		}
		return false;
	}

	@Override
	public RectF getRect() {
		return rectRegulator(new RectF(points.get(0).x,points.get(0).y,points.get(1).x,points.get(1).y));
		
	}

	

}
