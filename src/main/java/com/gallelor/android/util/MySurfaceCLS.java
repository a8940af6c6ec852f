/*
 * State for one video window: its views, the decode, GL and render helpers attached to it, its
 * videoData, and the source id and channel it shows. Most fields are public and also have getters
 * and setters, so callers may use either. VidEncoder writes its frame size, frame rate and encoded
 * byte count into the videoData of list entry 0.
 */
package com.gallelor.android.util;

import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.GLRenderer;
import com.gallelor.android.ActiveMeeting7.VidDecWindow;
import com.gallelor.android.ActiveMeeting7.VideoRender;

/** 一个视频窗口: 第0个为本地预览, 其余为接收视频 */
public class MySurfaceCLS {
	public SurfaceView m_mySurface = null;
	public TextView m_ShowVideoInfo = null;
	public ImageView myVideoBmp = null;
	public VidDecWindow m_VidDecWindow = null;
	public GLRenderer m_GLRenderer = null;
	public VideoRender m_videoRender = null;
	/**
	 * For entry 0, VidEncoder fills in width, height, frame rate and the running encoded byte
	 * count.
	 */
	public ActiveMeeting7Activity.videoData m_videoData = null;
	public boolean m_allClose = false;
	public String m_h265 = "";
	public int m_nChannel = 0;
	public int m_nSrcID = 0;
	private boolean m_bOpen = false;
	private int m_nIndex = 0;// 解码序号
	private int m_mySurfaceRect = -1;// 显示位置: -1 不显示, 0..3 第几个位置

	public boolean isOpen() {
		return m_bOpen;
	}
	public void setOpen(boolean bOpen) {
		m_bOpen = bOpen;
	}
	public int getnChannel() {
		return m_nChannel;
	}
	public void setnChannel(int nChannel) {
		m_nChannel = nChannel;
	}
	public int getM_nSrcID() {
		return m_nSrcID;
	}
	public void setM_nSrcID(int nSrcID) {
		m_nSrcID = nSrcID;
	}
	public void setnIndex(int nIndex) {
		m_nIndex = nIndex;
	}
	public void setM_mySurfaceRect(int nRect) {
		m_mySurfaceRect = nRect;
	}
	public GLRenderer getM_GLRenderer() {
		return m_GLRenderer;
	}
	public VidDecWindow getM_VidDecWindow() {
		return m_VidDecWindow;
	}
	public VideoRender getM_videoRender() {
		return m_videoRender;
	}
	public TextView getM_ShowVideoInfo() {
		return m_ShowVideoInfo;
	}
}
