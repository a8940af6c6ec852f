/*
 * Draws an image button whose look depends on its state, and tests whether a touch point falls
 * inside it. The state picks one of three bitmaps. Each draw scales the source rectangle into the
 * on-screen rectangle, shifted by the drawing offset.
 */
package com.gallelor.android.ewb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class IAButton {
	private int id;// ID
	private Rect rect;// on-screen rectangle
	private Rect rectOrg;// source bitmap rectangle
	private int state;// STATE_DISABLE, STATE_NORMAL or STATE_FOCUS
	private Bitmap bitmapDisable;
	private Bitmap bitmapNormal;
	private Bitmap bitmapFocus;
	private Point ptOffset;// drawing offset
	protected final static int STATE_DISABLE = 0,
								STATE_NORMAL = 1,
								STATE_FOCUS = 2;
	public IAButton(int id, Bitmap bitmap) {
		this.id = id;
		this.state = STATE_NORMAL;
		this.rect = new Rect(0, 0, 0, 0);
		this.ptOffset = new Point(0, 0);
		
		// One bitmap serves all three states, so changing state here does not change what is
		// drawn.
		bitmapNormal = bitmapFocus = bitmapDisable = bitmap;
		// The source rectangle always spans the normal bitmap, and draw uses it for all three
		// bitmaps.
		rectOrg = new Rect(0, 0, bitmapNormal.getWidth(), bitmapNormal.getHeight());
	}
	
	public IAButton(int id, Rect rect, int state,
			Bitmap bitmapNormal, Bitmap bitmapFocus,  Bitmap bitmapDisable) {
		this.id = id;
		rectOrg = new Rect(0, 0, bitmapNormal.getWidth(), bitmapNormal.getHeight());
		// The rectangle is kept by reference, so later changes the caller makes to it move the
		// button.
		this.rect = rect;
		this.ptOffset = new Point(0, 0);
		this.state = state;
		this.bitmapNormal = bitmapNormal;
		this.bitmapFocus = bitmapFocus;
		this.bitmapDisable = bitmapDisable;
	}
	
	public void draw(Canvas canvas) {
		// Offsetting a copy keeps the stored rectangle unchanged; rect (10,10,50,30) with offset
		// (5,-2) draws at (15,8,55,28).
		Rect rectDist = new Rect(rect);
		rectDist.offset(ptOffset.x, ptOffset.y);
		switch(state) {
		case STATE_DISABLE:
			canvas.drawBitmap(bitmapDisable, rectOrg, rectDist, null);
			break;
		case STATE_NORMAL:
			canvas.drawBitmap(bitmapNormal, rectOrg, rectDist, null);
			break;
		case STATE_FOCUS:
			canvas.drawBitmap(bitmapFocus, rectOrg, rectDist, null);
			break;
		// Any state value outside the three constants draws the normal bitmap.
		default:
			canvas.drawBitmap(bitmapNormal, rectOrg, rectDist, null);
			break;
		}
	}
	
	/**
	 * The test ignores the drawing offset and excludes the right and bottom edges; the empty
	 * rectangle from the single-bitmap constructor matches no point until setRect is called.
	 */
	public Boolean hitPoint(Point point) {
		RectF rt = new RectF(rect);
		if(rt.contains(point.x, point.y)){
			return true;
		}else{
			return false;
		}
	}
	public Boolean hitPoint(PointF point) {
		RectF rt = new RectF(rect);
		if(rt.contains(point.x, point.y)){
			return true;
		}else{
			return false;
		}
	}
	/*-----------------------------get-set------------------------------*/
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Rect getRectOrg() {
		return rectOrg;
	}

	public void setRectOrg(Rect rectOrg) {
		this.rectOrg = rectOrg;
	}

	public Rect getRect() {
		return rect;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}
	
	public void setRect(RectF rect) {
		// Casting truncates toward zero, so 10.7 becomes 10 and -0.5 becomes 0.
		this.rect = new Rect((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Bitmap getBitmapNormal() {
		return bitmapNormal;
	}

	public void setBitmapNormal(Bitmap bitmapNormal) {
		this.bitmapNormal = bitmapNormal;
	}

	public Bitmap getBitmapFocus() {
		return bitmapFocus;
	}

	public void setBitmapFocus(Bitmap bitmapFocus) {
		this.bitmapFocus = bitmapFocus;
	}

	public Bitmap getBitmapDisable() {
		return bitmapDisable;
	}

	public void setBitmapDisable(Bitmap bitmapDisable) {
		this.bitmapDisable = bitmapDisable;
	}

	public Point getPtOffset() {
		return ptOffset;
	}

	public void setPtOffset(Point ptOffset) {
		this.ptOffset = ptOffset;
	}
	/**
	 * Parameters come in disable, normal, focus order, unlike the constructor's normal, focus,
	 * disable.
	 */
	public void setBitmaps(Bitmap bitmapDisable, Bitmap bitmapNormal, Bitmap bitmapFocus) {
		this.bitmapDisable = bitmapDisable;
		this.bitmapNormal = bitmapNormal;
		this.bitmapFocus = bitmapFocus;
	}
	
}
