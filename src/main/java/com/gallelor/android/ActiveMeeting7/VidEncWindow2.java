/*
 * Second encode window that picks a supported preview size by width. ChangeEncode only records the
 * new size and reports whether it changed. AgainCompress applies it by restarting through
 * StartPreview.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.hardware.Camera;

// 第二路视频编码窗口：按服务器要求的宽度改变编码尺寸
public class VidEncWindow2 extends VidEncWindow
{
	public VidEncWindow2(Context context) {
		super(context);
	}

	public boolean ChangeEncode(int width)
	{
		if (mParameters == null) return false;
		for (Camera.Size s : mParameters.getSupportedPreviewSizes())
		{
			String size = s.width + "*" + s.height;
			// Takes the first supported size with that width that differs from the current choice.
			// False means there was no match or no change.
			if (s.width == width && !size.equals(m_previewSize))
			{
				m_previewSize = size;
				return true;
			}
		}
		return false;
	}

	public void AgainCompress()
	{
		StartPreview();
	}
}
