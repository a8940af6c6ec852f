/*
 * GLSurfaceView renderer that only clears the surface to black on each frame. It also records the
 * source id, channel and size of the last H.264 frame passed to onRcvH264Data.
 * SetClearGLRendererData resets the open flag and that recorded data together. setSoftDecode goes
 * straight to the native layer for one source channel: it turns off MediaCodec decoding and asks
 * for a key frame.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// OpenGL接收视频窗口（onCreate中未启用）
public class GLRenderer implements GLSurfaceView.Renderer
{
	private boolean mbOpen = false;
	private int mID = -1;
	private int mChannel = -1;
	int m_nWidth = 0;
	int m_nHeight = 0;

	public GLRenderer(Context context, int index, boolean bOpen) {
		mbOpen = bOpen;
	}

	public void onRcvH264Data(long dwSrcID, int nChannel, int nIndex, int nTimeInterval, int nWidth, int nHeight, byte[] data, int nOff, int nLen)
	{
		// The id arrives as a long and is narrowed to int, keeping only the low 32 bits.
		mID = (int) dwSrcID;
		mChannel = nChannel;
		m_nWidth = nWidth;
		m_nHeight = nHeight;
	}

	public void setSoftDecode(int id, int channel)//不使用外部解码器，请求关键帧
	{
		ActiveMeeting7Activity.nativeSetSurpportMediaCodecDecoder(0, id, channel);
		// The key frame is requested after the switch so decoding can restart from a full picture
		// instead of frames that depend on earlier ones.
		ActiveMeeting7Activity.nativeRequestKeyFrame(id, channel);
	}

	public void setOpen(boolean bOpen) {
		mbOpen = bOpen;
	}

	public void SetIsOpen(boolean bOpen) {
		mbOpen = bOpen;
	}

	public void SetClearGLRendererData() {
		mbOpen = false;
		mID = -1;
		mChannel = -1;
		m_nWidth = 0;
		m_nHeight = 0;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	}
}
