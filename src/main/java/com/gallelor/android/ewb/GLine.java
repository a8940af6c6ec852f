/*
 * Models a straight segment between the first two stored points, drawn as an antialiased stroke
 * and hit-tested by comparing the detour through a tap with the segment length. getNetData,
 * getDataLen and onNetData share one byte layout: a 4-byte colour, one byte each for style and
 * width, a 4-byte point count, then one packed 4-byte word per point. onNetData replaces the point
 * list and the info fields with what it reads.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GLine extends Graph {

	public GLine()
	{
		setType(GTP_LINE);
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
			if(this.xfermode !=null)
			{
				p.setXfermode(this.xfermode);
			}

			canvas.drawLine(this.getPoints().get(0).x, this.getPoints().get(0).y, 
					this.getPoints().get(1).x, this.getPoints().get(1).y, p);
			
			
		}catch(Exception e)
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
			float x1 = points.get(0).x;
			float x2 = points.get(1).x;
			float y1 = points.get(0).y;
			float y2 = points.get(1).y;
			// For a point on the segment, the distances to the two ends sum exactly to S, and the
			// sum grows as the point moves off the line. With ends (0,0) and (30,40), S is 50. The
			// point (20,10) gives 22.36+31.62, truncated to 53, and 53-50=3<5 is a hit. The point
			// (25,10) gives 57 and misses.
			int S = (int)Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
			int S1 = (int)(Math.sqrt((point.x-x1)*(point.x-x1)+(point.y-y1)*(point.y-y1))+
					Math.sqrt((point.x-x2)*(point.x-x2)+(point.y -y2)*(point.y -y2)));
			if(S1-S<5)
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
	
	@Override
	public int getNetData(byte[] data)
    {
	   byte[] temp = null;
       int nOff = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);

        try {

        	// Fields are written in the order onNetData reads them, and nOff ends at 10+4*n, the
        	// same value getDataLen returns.
        	temp = intToBytesL(colorToCOLORREF(info.getFrameColor()));
            out.write(temp); nOff += 4;
            
        	// write(int) keeps only the low 8 bits, so a style or width above 255 wraps around.
        	out.write(info.getLineStyle()); nOff += 1;
        	out.write(info.getLineWidth()); nOff += 1;
        	
            temp = intToBytesL(points.size());
            out.write(temp); nOff += 4;//用于省略了展开存坐标的时候，记录pointF数量
            
            
            for (int i = 0; i < points.size(); i++) 
            {
            	
                	// x fills the low 16 bits and y the high 16, so (100,200) packs to
                	// 200*65536+100 = 13107300; the int casts drop any fractions.
                	temp = intToBytesL((((int)points.get(i).x) & 0xFFFF) | (((int)(points.get(i).y)) << 16));
                    out.write(temp); nOff += 4;
                
            }
            // temp is reused to hold the whole buffer that arraycopy copies out, so data must have
            // room for at least nOff bytes.
            temp= baos.toByteArray();
            out.close();
            baos.close();
    } catch (IOException e)
    {
    	e.printStackTrace();
    }  
        System.arraycopy(temp, 0, data, 0, nOff);
        return nOff;
	}
	
	
	@Override
	public int getDataLen()
	{
		// Two single bytes plus the 4-byte colour, the 4-byte count and one word per point; a
		// two-point line gives 18.
		return 2+4*(2+this.points.size());
	}

	@Override
	public void onNetData(int ewbId, int pageNum,int userId, int id, byte[] data, int len) 
	{
		int crFrame = 0;
		int lineStyle = 0;
		int lineWidth = 0;
		int nOff = 0;
		byte[] buffer = new byte[4];
		ByteArrayInputStream binput = new ByteArrayInputStream(data);
		DataInputStream dinput = new DataInputStream(binput);
		try
		{
			dinput.read(buffer);
			nOff += 4;
			crFrame = this.bytesToIntL(buffer);
			
			lineStyle = dinput.read();
			nOff++;
			lineWidth = dinput.read();
			nOff++;
			
			dinput.read(buffer);
			nOff += 4;
			int ptCount = this.bytesToIntL(buffer);
			// Caps the declared count at the whole 4-byte words left, so a count of 10 with 8
			// bytes remaining reads just 2 points.
			int maxCount = dinput.available() / 4;
			if(ptCount > maxCount)
			{
				ptCount = maxCount;
			}
			// Emptied first so that received points replace the old ones instead of being
			// appended.
			while(points.size()!=0)
			{
				points.remove(0);
			}
			
			for(int i=0;i<ptCount;i++)
			{
				dinput.read(buffer);
				nOff += 4;
				int nPt = this.bytesToIntL(buffer);
				// Casting each 16-bit half to short restores signed coordinates from -32768 to
				// 32767, undoing the masking done in getNetData.
				points.add(new PointF((short)(nPt&0xFFFF),(short)((nPt>>16)&0xFFFF)));
			}
		}catch(IOException e)
		{
			e.printStackTrace();
		}
		// These run after parsing, so if reading stopped early, any field not reached is stored as
		// its initial 0.
		this.info.setFrameColor(this.COLORREFToColor(crFrame));
		this.info.setLineStyle(lineStyle);
		this.info.setLineWidth(lineWidth);
		
		this.info.setUserId(userId);
		this.info.setId(id);
		
		this.info.setStatus(GST_NONE);
		this.info.setEwbId(ewbId);
		this.info.setPageOwenTo(pageNum);
		
	}

}
