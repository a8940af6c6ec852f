package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class GOval extends Graph {

	public GOval()
	{
		setType(7);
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
			float a = rect.width();
			float b = rect.height();
			float x = rect.centerX();
			float y = rect.centerY();
			float d2 = a*a*b*b;
			float dp2 = a*a*(point.x-x)*(point.x-x) + b*b*(point.y-y)*(point.y-y);
			if(dp2<(d2+8)&&dp2>(d2-8))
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
