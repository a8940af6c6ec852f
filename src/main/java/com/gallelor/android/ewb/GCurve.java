/*
 * Freehand pen stroke stored as a list of points. It draws a round-capped polyline, hit-tests
 * against the bounding box of its points and serializes colour, style, width and points for the
 * network. With no points, points.get(0) throws: draw catches this, but getRect and ptInMe do not.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GCurve extends Graph {

	public GCurve() {
		super();
		setType(GTP_PENTRAIL);
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			Paint p = new Paint();
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(info.getLineWidth());
			p.setColor(info.getFrameColor());
			p.setAntiAlias(true);
			p.setStrokeCap(Paint.Cap.ROUND);
			p.setStrokeJoin(Paint.Join.ROUND);
			if(xfermode != null) {
				p.setXfermode(xfermode);
			}
			Path path = new Path();
			path.moveTo(points.get(0).x, points.get(0).y);
			for(PointF pt:points) {
				path.lineTo(pt.x, pt.y);
			}
			canvas.save();
			// Also draws the first point alone, so a stroke of a single point still shows as a
			// dot.
			canvas.drawPoint(points.get(0).x, points.get(0).y, p);
			canvas.drawPath(path, p);
			canvas.restore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.draw(canvas);
	}

	@Override
	public Boolean ptInMe(PointF point) {
		RectF rect = getRect();
		return rect.contains(point.x, point.y);
	}

	@Override
	public RectF getRect() {
		float minX =  points.get(0).x;
		float minY =  points.get(0).y;
		float maxX =  points.get(0).x;
		float maxY =  points.get(0).y;
		for(PointF pt:points) {
			minX = (minX < pt.x) ? minX : pt.x;
			minY = (minY < pt.y) ? minY : pt.y;
			maxX = (maxX > pt.x) ? maxX : pt.x;
			maxY = (maxY > pt.y) ? maxY : pt.y;
		}
		return new RectF(minX, minY, maxX, maxY);
	}

	@Override
	public int getNetData(byte[] data) {
		int nOff = 0;
		byte[] temp = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		try {
			int x,y;
			// Layout: a 4-byte COLORREF colour, 1 style byte, 1 width byte, a 4-byte count, then
			// each point with x in the low 16 bits and y in the high 16 bits.
			temp = intToBytesL(colorToCOLORREF(info.getFrameColor()));
			out.write(temp);
			nOff += 4;
			
			out.write(info.getLineStyle());
			nOff += 1;
			
			// DataOutputStream.write(int) keeps only the low 8 bits, so line widths travel as 0 to
			// 255.
			out.write(info.getLineWidth());
			nOff += 1;
			
			temp = intToBytesL(points.size());
			out.write(temp);
			nOff += 4;
			
			for(int i=0;i<points.size();i++) {
				if(points.get(i).x >= 0) {
					x = (int)points.get(i).x;
				} else {
					x = (int)points.get(i).x + 65536;
				}
				if(points.get(i).y >= 0) {
					y = (int)points.get(i).y;
				} else {
					y = (int)points.get(i).y + 65536;
				}
				temp = intToBytesL(x | (y<<16));
				out.write(temp);
				nOff += 4;
			}
			temp = baos.toByteArray();
			out.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		System.arraycopy(temp, 0, data, 0, nOff);
		return nOff;
	}

	@Override
	public int getDataLen() {
		// 4 colour bytes, 4 count bytes and 2 style and width bytes, plus 4 per point: 3 points
		// give 4*5 + 2 = 22.
		return 4*(2+points.size()) + 2;
	}

	@Override
	public void onNetData(int ewbId, int pageNum, int userId, int id, byte[] data, int len) {
		int nOff = 0;
		byte[] buffer = new byte[4];
		ByteArrayInputStream binput = new ByteArrayInputStream(data);
		DataInputStream dinput = new DataInputStream(binput);
		int crFrame = 0;
		int lineStyle = 0;
		int lineWidth = 0;
		try {
			dinput.read(buffer);
			nOff += 4;
			crFrame = bytesToIntL(buffer);
			
			// A single read() returns -1 once the data runs out, and that value then becomes the
			// style or width.
			lineStyle = dinput.read();
			nOff += 1;
			
			lineWidth = dinput.read();	
			nOff += 1;
			
			dinput.read(buffer);
			nOff += 4;
			int ptCount = bytesToIntL(buffer);
			// The header takes 10 bytes, so len 30 allows at most (30 - 10) / 4 = 5 points,
			// however large the count says.
			int maxCount = (len - nOff) / 4;
			if(ptCount > maxCount) {
				ptCount = maxCount;
			}
			while(points.size() != 0) {
				points.remove(0);
			}
			for(int i=0; i<ptCount; i++) {
				dinput.read(buffer);
				nOff += 4;
				int nPt = bytesToIntL(buffer);
				// Casting to short sign-extends each 16-bit half, which undoes the +65536 applied
				// to negative coordinates on send.
				points.add(new PointF((short)(nPt & 0x0000ffff),
						(short)((nPt >> 16) & 0x0000ffff)));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		info.setFrameColor(COLORREFToColor(crFrame));
		info.setLineStyle(lineStyle);
		info.setLineWidth(lineWidth);
		info.setUserId(userId);
		info.setId(id);
		info.setStatus(GST_NONE);
		info.setEwbId(ewbId);
		info.setPageOwenTo(pageNum);
	}

}
