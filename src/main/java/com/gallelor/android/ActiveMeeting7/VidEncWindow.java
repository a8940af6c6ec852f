/*
 * Runs the local camera preview on a SurfaceView and passes frames to a VidEncoder while
 * compression is on. StartPreview is the single restart path: it stops preview and encoding,
 * reapplies size and frame rate, starts preview, then restarts the encoder if isCompressing was
 * set. Camera switches, on/off toggles, settings changes and size steps all go through it. The
 * preview size comes from m_previewSize when set, otherwise from the activity's configEntity.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

// 本地摄像头预览窗口（第0个视频）
public class VidEncWindow implements SurfaceHolder.Callback
{
	ActiveMeeting7Activity mContext;
	/**
	 * Static, so shared by every instance including VidEncWindow2. Each successful open sets it,
	 * to null when that camera lists no preview sizes; a failed open leaves it unchanged.
	 */
	public static Camera.Parameters mParameters = null;
	public Camera mCamera = null;
	public VidEncoder mEncoder = null;
	public boolean isCompressing = false;
	SurfaceView svc = null;
	SurfaceHolder mSurfaceHolderCv = null;
	int mCameraId = 0;
	boolean mbCameraOn = true;
	String m_previewSize = null;	// 非空时代替configEntity.previewSize

	public VidEncWindow(Context context) {
		mContext = (ActiveMeeting7Activity) context;
	}

	public void createCv(SurfaceView view, int width, int height, int margin)
	{
		svc = view;
		mSurfaceHolderCv = svc.getHolder();
		mSurfaceHolderCv.addCallback(this);
		int lHeight = height;
		// A height of 0 keeps the height already set in the view's layout params.
		if (height == 0)
		{
			ViewGroup.LayoutParams lp = svc.getLayoutParams();
			lHeight = lp.height;
		}
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, lHeight);
		param.setMargins(0, margin, 0, 0);
		svc.setLayoutParams(param);
		// The camera is opened here, but preview starts only once the surface exists and
		// surfaceCreated calls StartPreview.
		OpenCamera();
	}

	void OpenCamera()
	{
		try {
			mCamera = Camera.open(mCameraId);
			Camera.Parameters p = mCamera.getParameters();
			mParameters = p.getSupportedPreviewSizes() != null ? p : null;
		} catch (Exception e) {
			Util.logE("open camera failed " + e.toString());
			// mCamera stays null, and StartPreview tries to open the camera again on its next
			// call.
			mCamera = null;
		}
	}

	void CloseCamera()//释放摄像头，保留编码状态
	{
		// Saved and restored because StopPreview stops the encoder, which clears the flag. A later
		// StartPreview then resumes encoding.
		boolean bCompress = isCompressing;
		StopPreview();
		isCompressing = bCompress;
		if (mCamera != null)
		{
			mCamera.release();
			mCamera = null;
		}
	}

	// 按设置的尺寸和帧率设置摄像头
	void SetCameraParameters()
	{
		String size = m_previewSize != null ? m_previewSize : mContext.configEntity.previewSize;
		// The size text is width*height, e.g. "640*480" gives 640 and 480. The star is escaped
		// because split takes a regular expression.
		String[] wh = size.split("\\*");
		Camera.Parameters p = mCamera.getParameters();
		try {
			p.setPreviewSize(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
			mCamera.setParameters(p);
		} catch (Exception e) {
			// If the size is rejected, the camera's current parameters are reloaded so the
			// frame-rate step starts from what the camera accepted.
			p = mCamera.getParameters();
		}
		try {
			// Frame-rate errors are ignored, and preview runs at whatever rate the camera keeps.
			p.setPreviewFrameRate(mContext.configEntity.frameRate);
			mCamera.setParameters(p);
		} catch (Exception e) {
		}
	}

	public void StartPreview()
	{
		boolean bCompress = isCompressing;
		StopPreview();
		isCompressing = bCompress;
		if (mEncoder == null)
			mEncoder = new VidEncoder(this);
		// While the camera is toggled off, preview stays stopped after the encoder is stopped
		// above.
		if (!mbCameraOn) return;
		if (mCamera == null) OpenCamera();
		if (mCamera == null) return;
		try {
			SetCameraParameters();
			mCamera.setPreviewDisplay(mSurfaceHolderCv);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isCompressing)
			mEncoder.StartVideoCompress();
	}

	public void StopPreview()
	{
		if (mEncoder != null)
			mEncoder.StopVideoCompress();
		if (mCamera != null)
			mCamera.stopPreview();
	}

	public void changeCamera()//前后摄像头切换
	{
		int n = Camera.getNumberOfCameras();
		if (n < 2) return;
		CloseCamera();
		// Steps through camera ids in turn, e.g. with 2 cameras the id goes 0, 1, 0.
		mCameraId = (mCameraId + 1) % n;
		StartPreview();
	}

	public void startOrStopCamera()//打开/关闭所有视频
	{
		mbCameraOn = !mbCameraOn;
		if (mbCameraOn)
			StartPreview();
		else
			CloseCamera();
	}

	public void setVideoParams()//设置改变后重新启动预览和编码
	{
		// Drops any size chosen by encodeSizeSmall or ChangeEncode so the configured size applies
		// again.
		m_previewSize = null;
		StartPreview();
	}

	public void encodeSizeSmall()//降低一级编码尺寸
	{
		if (mParameters == null || mCamera == null) return;
		Camera.Size cur = mCamera.getParameters().getPreviewSize();
		Camera.Size small = null;
		if (cur == null) return;
		for (Camera.Size s : mParameters.getSupportedPreviewSizes())
		{
			// Keeps the largest supported size whose area is strictly smaller than the current
			// one. E.g. from 640*480 (307200) it takes 352*288 (101376) over 320*240 (76800).
			if (s.width * s.height < cur.width * cur.height && (small == null || s.width * s.height > small.width * small.height))
				small = s;
		}
		// Already at the smallest supported size, so nothing changes.
		if (small == null) return;
		m_previewSize = small.width + "*" + small.height;
		StartPreview();
	}

	public void ClearEncData()
	{
		CloseCamera();
		// Cleared after CloseCamera, which restores the flag, so the next StartPreview does not
		// resume encoding.
		isCompressing = false;
		mEncoder = null;
		m_previewSize = null;
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		StartPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
}
