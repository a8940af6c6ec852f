/*
 * Draws a highlighter-style freehand stroke through every stored point with round caps and joins.
 * With no xfermode set it blends by MULTIPLY, so the ink darkens what lies beneath instead of
 * covering it. Unlike the shapes in this package, it does not call super.draw.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class GPenFlag extends GCurve {
	public GPenFlag()
	{
		setType(GTP_PENFLAG);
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
			 p.setStrokeCap(Paint.Cap.ROUND);
			 p.setStrokeJoin(Paint.Join.ROUND);
			 if(xfermode==null)
			 {
				 p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
			 }
			 else
			 {
				 p.setXfermode(xfermode);
			 }
			
			 Path path = new Path();
		     // With an empty point list, get(0) throws; the catch prints the trace and nothing is
		     // drawn.
		     path.moveTo(points.get(0).x,points.get(0).y);
		     // The loop also visits the first point, which adds a zero-length segment at the
		     // start.
		     for(PointF pt:points)
		     {
		    	 path.lineTo(pt.x,pt.y);
		     }
		     
		     canvas.save();
		     canvas.drawPath(path, p);
		     canvas.restore();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
