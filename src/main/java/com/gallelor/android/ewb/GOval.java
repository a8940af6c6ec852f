/*
 * Draws an ellipse inscribed in the box spanned by the first two points, and counts a tap as a hit
 * only near the outline.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class GOval extends Graph {

	public GOval()
	{
		setType(GTP_ELLIPSE);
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
			if(this.xfermode!=null)
			{
				p.setXfermode(this.xfermode);
			}
			canvas.drawOval(this.getRect(), p);
		}catch(Exception e)
		{
			
		}
		super.draw(canvas);
	}

	@Override
	public Boolean ptInMe(PointF point) {
		RectF rect = this.getRect();
		if(rect.contains(point.x,point.y))
		{
			float a = rect.width()/2;
			float b = rect.height()/2;
			float x = rect.centerX();
			float y = rect.centerY();
			// sqrt(dp2/d2) equals sqrt(((px-x)/a)^2+((py-y)/b)^2), which is 1 on the outline, and
			// multiplying the gap by min(a,b) turns it into pixels. With a=50, b=30 and the centre
			// at the origin, (48,0) gives 0.04*30=1.2 and hits, while (40,0) gives 6 and misses.
			float d2 = a*a*b*b;
			float dp2 = b*b*(point.x-x)*(point.x-x) + a*a*(point.y-y)*(point.y-y);
			if(Math.abs(Math.sqrt(dp2/d2)-1)*Math.min(a, b)<3) // within 3 pixels of the outline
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
