/*
 * Keeps a drawable shape's points together with an EwbInfo that holds its colors, styles, status,
 * identifiers and view transform, and supports moving, stretching and drawing a dashed selection
 * outline. getNetData and onNetData write and read the same little-endian record: 15 bytes of
 * header plus 4 bytes per point, a length that getDataLen predicts. Colors travel with red in the
 * low byte through colorToCOLORREF and COLORREFToColor, and coordinates are cut to signed 16-bit
 * values. The LP/DP helpers convert between logical and device coordinates using the scale and
 * offset held in info.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Xfermode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class Graph {
	/**
	 * Enum form of the shape states; code in this class compares status against the int GST_
	 * fields below instead, whose values differ from these ordinals (GST_SEL is 2, GST_EDIT is 4).
	 */
	public enum GState {
		GST_NONE, GST_CREATE, GST_EDIT, GST_SEL
	}

	protected EwbInfo info;
	protected List<PointF> points;
	/**
	 * Last pointer position given to move or stretch; the caller's PointF object itself is stored.
	 */
	protected PointF ptLast;
	/**
	 * Index of the point picked for stretching; -1 means none.
	 */
	protected int hitPoint;
	protected Xfermode xfermode = null;

	public boolean isEndPoint() {
		return isEndPoint;
	}

	public void setEndPoint(boolean isEndPoint) {
		this.isEndPoint = isEndPoint;
	}

	private boolean isEndPoint = false;
	
	
	public Graph() {
		info = new EwbInfo();
		points = new ArrayList<PointF>();
		ptLast = new PointF(0, 0);
		hitPoint = -1;
	}

	public void draw(Canvas canvas) {
		// Bare GST_EDIT and GST_SEL resolve to the int fields, not the GState constants, because
		// enum constants need qualification.
		if (info.getStatus() == GST_EDIT || info.getStatus() == GST_SEL) {
			Paint paintT = new Paint();
			paintT.setStyle(Paint.Style.STROKE);
			paintT.setColor(0xffff0fef);
			paintT.setAntiAlias(true);
			// Dashes of 5 px drawn and 5 px skipped, starting 1 px into the pattern.
			PathEffect mEffects = new DashPathEffect(new float[] { 5, 5, 5, 5 },
					1);
			paintT.setPathEffect(mEffects);
			RectF rect = getRect();
			int w = info.getLineWidth();
			// A negative inset grows the outline beyond the stroke: for line width 5, w/2 is 2 by
			// integer division, so each side moves out 3 px.
			rect.inset(-1 - w / 2, -1 - w / 2);
			canvas.drawRect(rect, paintT);
		}
	}

	public void addPoint(PointF point) {
		points.add(point);
		
	}

	public void setPointByIndex(int index, PointF point) {
		// Out-of-range indexes are ignored rather than thrown on.
		if(index < 0 || index >= points.size()) return;
		points.set(index, point);
	}

	/**
	 * Default hit test and bounds; draw uses getRect, so without an override the outline is an
	 * empty rect at the origin.
	 */
	public Boolean ptInMe(PointF point) {
		return true;
	}

	public RectF getRect() {
		return new RectF(0,0,0,0);
	}

	/**
	 * Shifts every point in place by ptNew - ptSrc: a drag from (10,10) to (13,8) adds (3,-2) to
	 * each point.
	 */
	public void move(PointF ptNew, PointF ptSrc) {
		for(PointF pt : points) {
			pt.x += ptNew.x - ptSrc.x;
			pt.y += ptNew.y - ptSrc.y;
		}
		ptLast = ptNew;
	}
	public void moveLastPoint(){
		// Removes the last point; an empty list is left as is.
		if(points.size()>0) points.remove(points.size()-1); 
	}

	/**
	 * Like move, but shifts only the point at index, so one vertex is dragged.
	 */
	public void stretch(int index, PointF ptNew, PointF ptSrc) {
		if (index < 0 || index >= points.size())
			return;
		points.get(index).x += ptNew.x - ptSrc.x;
		points.get(index).y += ptNew.y - ptSrc.y;
		ptLast = ptNew;
	}
	
	/**
	 * @param data
	 * @return the data length
	 */
	public int getNetData(byte[] data) {
		// Writes frame color, line style, line width, fill color, fill style, point count and
		// points, counting bytes in nOff; data must hold at least getDataLen() bytes or arraycopy
		// throws.
		int nOff = 0;
		byte[] temp = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		try {
			temp = intToBytesL(colorToCOLORREF(info.getFrameColor())); // 4
			out.write(temp);
			nOff += 4;
			// DataOutputStream.write(int) keeps only the low 8 bits, so style and width values
			// above 255 wrap.
			out.write(info.getLineStyle()); // 1
			nOff++;
			out.write(info.getLineWidth());  // 1
			nOff++;
			temp = intToBytesL(colorToCOLORREF(info.getFillColor())); // 4
			out.write(temp);
			nOff += 4;
			out.write(info.getFillStyle()); // 1
			nOff++;
			
			// point count, then each point packed as 16-bit x | 16-bit y
			temp = intToBytesL(points.size());
			out.write(temp);
			nOff += 4;
			for(int i = 0; i < points.size(); i++) {
				// Negative coordinates get 0x10000 added to form 16-bit two's complement, e.g. -3
				// becomes 0xFFFD; the int cast truncates fractions toward zero.
				int x = points.get(i).x >= 0 ? (int)points.get(i).x : (int)points.get(i).x + 0x010000;
				int y = points.get(i).y >= 0 ? (int)points.get(i).y : (int)points.get(i).y + 0x010000;
				// x fills the low half and y the high half: x 10 and y -2 give 0xFFFE000A, written
				// as bytes 0A 00 FE FF.
				temp = intToBytesL(x | y << 16);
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
	public int getDataLen() {
		// Three one-byte fields plus 4 bytes each for the two colors, the count and every point,
		// i.e. 15 + 4n; two points give 23, the same as getNetData writes.
		return 3+4*(points.size() + 3);
	}
	
	/**
	 * Parses the getNetData layout, replaces the points, overwrites info's colors, styles and
	 * identifiers, and leaves the shape in state GST_NONE.
	 */
	public void onNetData(int ewbId, int pageNum, int userId,  int id, byte[] data, int len) {
		int nOff = 0;
		byte[] buffer = new byte[4];
		ByteArrayInputStream binput = new ByteArrayInputStream(data);
		DataInputStream dinput = new DataInputStream(binput);
		int crFrame = 0, lineStyle = 0, lineWidth = 0, crFill = 0, fillStyle = 0;
		
		try {
			dinput.read(buffer);
			nOff += 4;
			crFrame = bytesToIntL(buffer);
			lineStyle = dinput.read();
			nOff++;
			lineWidth = dinput.read();
			nOff++;
			dinput.read(buffer);
			nOff += 4;
			crFill = bytesToIntL(buffer);
			fillStyle = dinput.read();
			nOff++;
			
			
			// read the point list
			dinput.read(buffer);
			nOff += 4;
			int ptCount = bytesToIntL(buffer);
			// Clamps the declared count to the whole 4-byte entries left in the stream, so an
			// oversized count cannot read past the payload.
			int maxCount = dinput.available() / 4;
			if (ptCount > maxCount) ptCount = maxCount;
			while(points.size() != 0) points.remove(0);
			for(int i = 0; i < ptCount; i++) {
				dinput.read(buffer);
				nOff += 4;
				int nPt = bytesToIntL(buffer);
				// Casting each 16-bit half to short sign-extends it, undoing the packing:
				// 0xFFFE000A yields (10, -2).
				points.add(new PointF((short)(nPt & 0xFFFF), (short) ((nPt >> 16) & 0xFFFF)));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Colors come back fully opaque, since COLORREF carries no alpha.
		info.setFrameColor(COLORREFToColor(crFrame));
		info.setLineStyle(lineStyle);
		info.setLineWidth(lineWidth);
		info.setFillColor(COLORREFToColor(crFill));
		info.setFillStyle(fillStyle);
		info.setUserId(userId);
		info.setId(id);
		info.setStatus(GST_NONE);
		info.setEwbId(ewbId);
		info.setPageOwenTo(pageNum);
		
	}
	
	
	public EwbInfo getInfo() {
		return info;
	}

	public void setInfo(EwbInfo info) {
		this.info = info;
	}


	public int getHitPoint() {
		return hitPoint;
	}

	public void setHitPoint(int hitPoint) {
		this.hitPoint = hitPoint;
	}

	/**
	 * Returns the live list, so changes made by callers alter this shape.
	 */
	public List<PointF> getPoints() {
		return points;
	}

	public void setPoints(List<PointF> points) {
		this.points = points;
	}

	public PointF getPtLast() {
		return ptLast;
	}

	public void setPtLast(PointF ptLast) {
		this.ptLast = ptLast;
	}
	
	
	public int getType() {
		return info.getType();
	}
	
	public void setType(int type) {
		info.setType(type);
	}

	public int getState() {
		return info.getStatus();
	}

	public void setState(int status) {
		info.setStatus(status);
	}
	
	
	public Xfermode getXfermode() {
		return xfermode;
	}

	public void setXfermode(Xfermode xfermode) {
		this.xfermode = xfermode;
	}

	/**
	 * Returns a copy ordered so left <= right and top <= bottom: (50,40,10,5) becomes
	 * (10,5,50,40).
	 */
	public RectF rectRegulator(RectF rtSrc) {
		RectF rect = new RectF(rtSrc);
		if (rtSrc.left > rtSrc.right) {
			rect.left = rtSrc.right;
			rect.right = rtSrc.left;
		}

		if (rtSrc.top > rtSrc.bottom) {
			rect.top = rtSrc.bottom;
			rect.bottom = rtSrc.top;
		}
		return rect;
	}
	
	/**
	 * Logical to device: scale, then add offset; with scale 2 and x offset 10, left 5 becomes 20.
	 * DPtoLPRect reverses this.
	 */
	public void LPtoDPRect(RectF rect) {
		rect.left = rect.left * info.getScaleX() + info.getOffPoint().x;
		rect.right = rect.right * info.getScaleX() + info.getOffPoint().x;
		rect.top = rect.top * info.getScaleY() + info.getOffPoint().y;
		rect.bottom = rect.bottom * info.getScaleY() + info.getOffPoint().y;
	}
	
	/**
	 * Division by the scale means a zero scale gives infinite or NaN coordinates.
	 */
	public void DPtoLPRect(RectF rect) {
		rect.left = (rect.left - info.getOffPoint().x) / info.getScaleX();
		rect.right = (rect.right - info.getOffPoint().x)/ info.getScaleX();
		rect.top = (rect.top - info.getOffPoint().y) / info.getScaleY();
		rect.bottom = (rect.bottom - info.getOffPoint().y)/ info.getScaleY();
	}
	
	public void LPtoDPPoint(PointF point) {
		point.x = point.x * info.getScaleX() + info.getOffPoint().x;
		point.y = point.y * info.getScaleY() + info.getOffPoint().y;
	}
	
	public void DPtoLPPoint(PointF point) {
		point.x = (point.x - info.getOffPoint().x) / info.getScaleX();
		point.y = (point.y - info.getOffPoint().y) / info.getScaleY();
	}
	
	
	/**
	 * Big-endian: b[0] is the most significant byte, so {0,0,1,2} gives 258; b needs at least 4
	 * bytes.
	 */
	public static int bytesToIntH(byte[] b) {
	    int s = 0;
	    s = s | (b[0] & 0xff);
	    s = (s << 8) | (b[1] & 0xff);
	    s = (s << 8) | (b[2] & 0xff);
	    s = (s << 8) | (b[3] & 0xff);
	    return s;
	} 

	
	/**
	 * Little-endian: b[0] is the least significant byte, so {2,1,0,0} gives 258; this matches
	 * intToBytesL.
	 */
	public static int bytesToIntL(byte[] b) {
	    int s = 0;
	    s = s | (b[3] & 0xff);
	    s = (s << 8) | (b[2] & 0xff);
	    s = (s << 8) | (b[1] & 0xff);
	    s = (s << 8) | (b[0] & 0xff);
	    return s;
	} 

	// int to little-endian byte array
	public static byte[] intToBytesL(int i) {
	  byte[] bt = new byte[4];

	  bt[0] = (byte) (0xff & i);

	  bt[1] = (byte) ((0xff00 & i) >> 8);

	  bt[2] = (byte) ((0xff0000 & i) >> 16);

	  // The shift sign-extends when the top bit is set, but the byte cast keeps only the low 8
	  // bits.
	  bt[3] = (byte) ((0xff000000 & i) >> 24);

	  return bt;
	} 

	
	/**
	 * Drops alpha and packs as 0x00BBGGRR: opaque red 0xFFFF0000 becomes 0x000000FF.
	 */
	public static int colorToCOLORREF(int color) {
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		return b << 16 | g << 8 | r;
	}

	
	/**
	 * Reverses colorToCOLORREF; the high byte is ignored and the result is opaque.
	 */
	public static int COLORREFToColor(int ref) {
		int b = (ref >> 16) & 0xFF;
		int g = (ref >> 8) & 0xFF;
		int r = ref & 0xFF;
		return Color.rgb(r, g, b);
	}
	
	

	/**
	 * Status values kept in info and tested by draw; onNetData resets to GST_NONE.
	 */
	protected final int GST_NONE = 0;
	protected final int GST_CREATE = 1;
	protected final int GST_SEL = 2;
	protected final int GST_EDIT = 4;

	/**
	 * Shape type codes; some names share a value: GTP_OBJECT and GTP_SELECT are 0, GTP_PENTRAIL
	 * and GTP_CURVE are 2, GTP_ELLIPSE and GTP_OVAL are 7.
	 */
	protected static final int GTP_OBJECT = 0;
	protected static final int GTP_SELECT = 0;
	protected static final int GTP_IMAGE = 1;
	protected static final int GTP_PENTRAIL = 2;
	protected static final int GTP_CURVE = 2;
	protected static final int GTP_LINE = 3;
	protected static final int GTP_RECT = 4;
	protected static final int GTP_ROUNDRECT = 5;
	protected static final int GTP_CIRCLE = 6;
	protected static final int GTP_ELLIPSE = 7;
	protected static final int GTP_OVAL = 7;
	protected static final int GTP_TEXT = 8;
	protected static final int GTP_DEL = 9;
	protected static final int GTP_MOVE = 10;
	protected static final int GTP_REFRESH = 11;
	protected static final int GTP_BMP = 12;
	protected static final int GTP_GROUP = 13;
	protected static final int GTP_PAGE_NUM = 14;	
	protected static final int GTP_EMF = 15;
	protected static final int GTP_PENFLAG = 16;
	protected static final int GTP_INDICATOR = 17;
	protected static final int GTP_LASERPEN = 18;
	protected static final int GTP_CursorPEN = 19;
	
}
