/*
 * Draws a selection box as a dashed black 1-pixel rectangle and treats any point inside it as a
 * hit. It takes no part in network exchange: getNetData and getDataLen both report 0 bytes, and
 * onNetData ignores its input.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;

public class GSelector  extends Graph {

	public GSelector()
	{
		setType(GTP_OBJECT);
	}
	@Override
	public void draw(Canvas canvas) {
		try
		{
			Paint p = new Paint();
			p.setAntiAlias(true);
			// Dashes run 5 pixels on and 5 off, starting at phase 1.
			PathEffect mEffects = new DashPathEffect(new float[]{5,5,5,5},1);   
		    p.setPathEffect(mEffects);   
			p.setColor(Color.BLACK);
			p.setStrokeWidth(1);
			p.setStyle(Paint.Style.STROKE);
			p.setAntiAlias(true);
			canvas.drawRect(this.getRect(), p);
			
		}catch(Exception e)
		{
			
		}
		super.draw(canvas);
	}

	@Override
	public Boolean ptInMe(PointF point) {
		RectF rect = this.getRect();
		// Unlike the outline shapes, the whole interior counts, so a tap anywhere within the box
		// is a hit.
		if(rect.contains(point.x, point.y))
		{
			return true;
		}
		return false;
	}

	@Override
	public RectF getRect() {
		return rectRegulator(new RectF(points.get(0).x,points.get(0).y,points.get(1).x,points.get(1).y));
	}

	@Override
	public int getNetData(byte[] data)
    {return 0;}
	
	@Override
	public int getDataLen()
	{
		return 0;
	}
	@Override
	public void onNetData(int ewbId, int pageNum,int userId, int id, byte[] data, int len) 
	{
	}

}
