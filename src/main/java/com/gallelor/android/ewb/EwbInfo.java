/*
 * Whiteboard shape attributes: owner, board and page, type and status, line and fill style and
 * color, scale, offset and a background flag. The copy constructor clones every attribute but
 * takes a new id from a static counter, so each copy gets the next number from 1 up. The
 * no-argument constructor leaves id at 0. The copy gets a fresh offset point, while getOffPoint
 * returns the live object, so changing that object moves this shape.
 */
package com.gallelor.android.ewb;

import android.graphics.Color;
import android.graphics.PointF;

/** 白板图元的属性 */
public class EwbInfo {
	private int id = 0;
	private int userId = 0;
	private int ewbId = 0;
	private int type = 0;
	private int status = 0;
	private int pageOwenTo = 0;
	private int frameColor = Color.BLUE;// 与工具栏初始的第0种笔色一致
	private int lineStyle = 0;
	private int lineWidth = 5;// 与工具栏初始的笔宽 mPenSize[3] 一致
	private int fillColor = 0;
	private int fillStyle = 0;
	/**
	 * Scale factors start at 1, meaning no scaling.
	 */
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	private PointF offPoint = new PointF(0, 0);
	private boolean isBackground = false;

	public EwbInfo() {
	}

	/**
	 * Shared by all instances and only ever incremented, so ids keep rising while the process
	 * runs.
	 */
	private static int m_nLastId = 0;

	public EwbInfo(EwbInfo info) {
		// Pre-increment, so the first copy gets id 1.
		id = ++m_nLastId;// 新图元各有编号，收方以 userId+id 区分
		userId = info.userId;
		ewbId = info.ewbId;
		type = info.type;
		status = info.status;
		pageOwenTo = info.pageOwenTo;
		frameColor = info.frameColor;
		lineStyle = info.lineStyle;
		lineWidth = info.lineWidth;
		fillColor = info.fillColor;
		fillStyle = info.fillStyle;
		scaleX = info.scaleX;
		scaleY = info.scaleY;
		// A new PointF, so editing one shape's offset does not move the other.
		offPoint = new PointF(info.offPoint.x, info.offPoint.y);
		isBackground = info.isBackground;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setEwbId(int ewbId) {
		this.ewbId = ewbId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getPageOwenTo() {
		return pageOwenTo;
	}
	public void setPageOwenTo(int pageOwenTo) {
		this.pageOwenTo = pageOwenTo;
	}
	public int getFrameColor() {
		return frameColor;
	}
	public void setFrameColor(int frameColor) {
		this.frameColor = frameColor;
	}
	public int getLineStyle() {
		return lineStyle;
	}
	public void setLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
	}
	public int getLineWidth() {
		return lineWidth;
	}
	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}
	public int getFillColor() {
		return fillColor;
	}
	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}
	public int getFillStyle() {
		return fillStyle;
	}
	public void setFillStyle(int fillStyle) {
		this.fillStyle = fillStyle;
	}
	public float getScaleX() {
		return scaleX;
	}
	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}
	public float getScaleY() {
		return scaleY;
	}
	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}
	public PointF getOffPoint() {
		return offPoint;
	}
	public boolean getIsBackground() {
		return isBackground;
	}
}
