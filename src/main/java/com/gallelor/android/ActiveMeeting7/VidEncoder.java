/*
 * Camera preview callback that compresses each frame with AvcEncoder and sends the result to the
 * native layer. StartVideoCompress takes the camera's current preview size to size the encoder and
 * output buffer, and writes that size and the frame rate into surface 0's video data. Only then
 * does it attach itself as the preview callback. StopVideoCompress detaches it and closes the
 * encoder. Both calls set the window's isCompressing flag.
 */
package com.gallelor.android.ActiveMeeting7;

import android.hardware.Camera;

import com.gallelor.android.domain.ConfigEntity;

// 本地视频编码：预览帧 -> AvcEncoder(H.264/H.265) -> nativeSendCmpVideo
public class VidEncoder implements Camera.PreviewCallback
{
	private VidEncWindow mWnd;
	private AvcEncoder mAvcEncoder = null;
	private byte[] m_output = null;
	private int m_width = 0;
	private int m_height = 0;

	public VidEncoder(VidEncWindow wnd) {
		mWnd = wnd;
	}

	public void StartVideoCompress()
	{
		StopVideoCompress();
		// The flag is set even when no camera is open, so a later StartPreview still resumes
		// encoding.
		mWnd.isCompressing = true;
		Camera camera = mWnd.mCamera;
		if (camera == null) return;
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (size == null) return;
		ConfigEntity cfg = mWnd.mContext.configEntity;
		m_width = size.width;
		m_height = size.height;
		mAvcEncoder = new AvcEncoder(mWnd.mContext, m_width, m_height, cfg.frameRate, cfg.flow);
		// One YUV 4:2:0 frame takes width*height*3/2 bytes, e.g. 640*480 gives 460800, plus 1024
		// spare. Encoded output for each frame is written into this buffer.
		m_output = new byte[m_width * m_height * 3 / 2 + 1024];
		ActiveMeeting7Activity.videoData vd = ActiveMeeting7Activity.m_MySurfaceList.get(0).m_videoData;
		vd.nWidth = m_width;
		vd.nHeight = m_height;
		vd.m_frame_rate = cfg.frameRate;
		camera.setPreviewCallback(this);
	}

	public void StopVideoCompress()
	{
		mWnd.isCompressing = false;
		if (mWnd.mCamera != null)
			mWnd.mCamera.setPreviewCallback(null);
		if (mAvcEncoder != null)
			mAvcEncoder.close();
		mAvcEncoder = null;
	}

	public void onPreviewFrame(byte[] data, Camera camera)
	{
		if (mAvcEncoder == null || data == null) return;
		int len = mAvcEncoder.offerEncoder(data, m_output);
		// A non-positive length means no encoded output for this frame, so nothing is counted or
		// sent.
		if (len <= 0) return;
		// Adds the encoded bytes to the running total in surface 0's video data.
		ActiveMeeting7Activity.m_MySurfaceList.get(0).m_videoData.nGetDataLength += len;
		ActiveMeeting7Activity.nativeSendCmpVideo(m_width, m_height, m_output, len, mAvcEncoder.m_cmpmode);
	}
}
