package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.lanrator.utils.AppMessage;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener,View.OnClickListener{

	FrameLayout mLayoutTop = null;
	public LayoutParamSet mParamSet= null;

	static AudioRecPlay audio;


	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2 = false; // OnenGL 版本opengl 播放
	public static ArrayList<PixelVideoCls> mPixelVideoList ;
	static byte[] mPixelScreen = null;
	public static MainHandler mHandler;
	public static SurfaceEwb  surfaceEwb = null;
	static VidDecWindow1 screenDecWnd = null;
	static ByteBuffer bmpBufferScreen = null;

	public int mLayoutState = 0;

	static int SCR_MODE_SCR = 1;
	static int mCurScreenMode = 0;

	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	public static boolean m_ShowLay_EwbScr = false;
	public static boolean m_ShowMyVideoCloseBtn = true;
	public static int m_roomtype =0;
	public static int m_RcvVideoMaxCount = 3;

	public static boolean m_isExit = true;
	private  LinearLayout lay_EwbScr = null;
	private LinearLayout lay_DefaultScr =  null;
	private LinearLayout lay_chatText = null;
	private static String versionName;
	private  LinearLayout lay_Notepad = null;

	private LinearLayout mBottomLayChat = null;
	public ImageView m_imageView1;
	public ImageView m_imageView2;
	public ImageView m_imageView3;

	public ImageView m_imageViewwb = null;
	public boolean isShowEwbScr = false;


	/*
	 *切换白板按钮的显示状态
	 *
	 */
	public void layoutViewlay_EwbScr()
	{
		//		默认情况下，视频是显示的，所以要点击才是要隐藏了
		if(!isShowEwbScr)
		{
			m_imageViewwb.setImageResource(R.drawable.imm_btn_click_menu8);
			isShowEwbScr = true;
		}
		else{
			m_imageViewwb.setImageResource(R.drawable.imm_btn_click_menu3);
			isShowEwbScr = false;
		}		
		ActiveMeeting7Activity.SetMessageSurfaceIndex();
	}

	private void floatingView(View floatView)
	{
	}

	private void floatNomalButton()
	{
	}


	public void layoutViewFullScreen(View view)
	{
	}

	/**
	*获取打开的视频显示
	*
	 */
	public int getVideoCount(){
		int nIndexSum = 0;		
		for (int i = 1; i < m_MySurfaceList.size(); i++)
		{
			if (m_MySurfaceList.get(i).isOpen())
			{
				nIndexSum = nIndexSum+1;
				if (isDshare(m_MySurfaceList.get(i).getnChannel()))
					nIndexSum = nIndexSum-1;
			}
		}
		return nIndexSum;
	}
	
	/*
	 *分屏布局
	 *
	 */
	public  void layoutFenpingScreens()
	{
		int nIndexSum = getVideoCount();
		for (int i = 0; i < m_MySurfaceList.size(); i++)
		{
			updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_minEncVideo());
			updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
			
			m_MySurfaceList.get(i).setM_mySurfaceRect(-1);  
		}
		updateViewPosition(lay_EwbScr,  mParamSet.fpm_minEncVideo());

		if (ActiveMeeting7Activity.m_roomtype == 1)  // 两路视频
		{
			if (nIndexSum == 1)  //先按在有一个视频开启的情况下，布局
			{
				for (int i = 1; i < ActiveMeeting7Activity.m_RcvVideoMaxCount+1; i++)
				{
					if (m_MySurfaceList.get(i).isOpen())
					{
						updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
						updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_myvideo());
					}
				}
			} else if(nIndexSum == 2)
			{
				updateViewPosition(m_MySurfaceList.get(1).m_mySurface, mParamSet.fpm_twolay_left());
				updateViewPosition(m_MySurfaceList.get(2).m_mySurface, mParamSet.fpm_twolay_right());
				updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
				updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());

			}else
			{
				updateViewPosition(lay_EwbScr, mParamSet.fpm_myvideo());
			}
		}else{
			SetThreeScreens(nIndexSum);
		}

		mLayoutState = 5; // 分屏布局状态
		initTopWindow();
		updateViewPosition(m_imageView1, mParamSet.fpm_minEncVideo());
		updateViewPosition(m_imageView2, mParamSet.fpm_minEncVideo());
		updateViewPosition(m_imageView3, mParamSet.fpm_minEncVideo());

		updateViewPosition(lay_Notepad, mParamSet.fpm_minEncVideo());
		updateViewPosition(lay_chatText, mParamSet.fpm_lay_chatText());
		updateViewPosition(mBottomLayChat,mParamSet.fpm_left_botton_left());

		mLayoutTop.setBackgroundColor(getResources().getColor(R.color.imm_black));
}
	/*
	 *三路视频的情况下的布局
	 *
	 */
	public void SetThreeScreens(int nIndexSum)
	{
		if (ActiveMeeting7Activity.m_ShowMyVideoCloseBtn)  // 添加关闭自己视频按钮
		{
			if(nIndexSum==1)
			{
				updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
				updateViewPosition(m_MySurfaceList.get(0).m_mySurface, mParamSet.fpm_twolay_left());
				for (int i = 1; i < ActiveMeeting7Activity.m_RcvVideoMaxCount+1; i++)
				{
					if (m_MySurfaceList.get(i).isOpen()  && !isDshare(m_MySurfaceList.get(i).getnChannel()))
					{
						updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
						updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_twolay_right());
						break;
					}
				}


			} else if(nIndexSum == 2)
			{	boolean m_isTwo = false;
				updateViewPosition(m_MySurfaceList.get(0).m_mySurface, mParamSet.fpm_threelay_top_left());
				updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());

				for (int i = 1; i < ActiveMeeting7Activity.m_RcvVideoMaxCount+1; i++)
				{
					if (m_MySurfaceList.get(i).isOpen() && !isDshare(m_MySurfaceList.get(i).getnChannel())) 
					{
						if (m_isTwo)
						{
							updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_threelay_bottom());
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
							break;
						} else {
							updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_threelay_top_right());
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
							m_isTwo = true;
						}
					}
				}

			} else if(nIndexSum == 3)
			{
				int deltaPosition = 0;
				if (isDshare(m_MySurfaceList.get(deltaPosition).getnChannel()))
					deltaPosition = deltaPosition + 1;
				updateViewPosition(m_MySurfaceList.get(deltaPosition).m_mySurface,  mParamSet.fpm_Four_surfaceEwbclose1());
				updateViewPosition(m_MySurfaceList.get(deltaPosition).m_ShowVideoInfo,  mParamSet.fpm_VideoText4_1_1());
				deltaPosition = deltaPosition + 1;


				if (isDshare(m_MySurfaceList.get(deltaPosition).getnChannel()))
					deltaPosition = deltaPosition + 1;          			
				updateViewPosition(m_MySurfaceList.get(deltaPosition).m_mySurface,  mParamSet.fpm_Four_surfaceEwbclose2());
				updateViewPosition(m_MySurfaceList.get(deltaPosition).m_ShowVideoInfo,  mParamSet.fpm_VideoText4_1_2());
				deltaPosition = deltaPosition + 1;


				if (isDshare(m_MySurfaceList.get(deltaPosition).getnChannel()))
					deltaPosition = deltaPosition + 1;
				if (deltaPosition == 4)
					return ;
				updateViewPosition(m_MySurfaceList.get(deltaPosition).m_mySurface, mParamSet.fpm_Four_surfaceEwbclose3());
				updateViewPosition(m_MySurfaceList.get(deltaPosition).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1_3());
				deltaPosition = deltaPosition + 1;

				if (isDshare(m_MySurfaceList.get(deltaPosition).getnChannel()))
					deltaPosition = deltaPosition + 1;
				if (deltaPosition == 4)
					return ;
				updateViewPosition(m_MySurfaceList.get(deltaPosition).m_mySurface,  mParamSet.fpm_Four_surfaceEwbclose4());
				updateViewPosition(m_MySurfaceList.get(deltaPosition).m_ShowVideoInfo,  mParamSet.fpm_VideoText4_1_4());
			} else if(nIndexSum == 0){
				updateViewPosition(m_MySurfaceList.get(0).m_mySurface, mParamSet.fpm_myvideo());
				updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
			}
		}else{
			updateViewPosition(m_MySurfaceList.get(0).m_mySurface,mParamSet.fpm_minEncVideo());
			if (nIndexSum == 1)
			{
				if (m_ShowLay_EwbScr)  // 有人主讲
				{
					if( surfaceEwb.GetmPermission()|| mCurScreenMode == SCR_MODE_SCR)
					{
						for (int i = 1; i < ActiveMeeting7Activity.m_RcvVideoMaxCount+1; i++)
						{
							if (m_MySurfaceList.get(i).isOpen())
							{
								updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_twolay_left());
								updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
								break;
							}
						}
						updateViewPosition(lay_EwbScr, mParamSet.fpm_twolay_right());
					}else{
						for (int i = 1; i < ActiveMeeting7Activity.m_RcvVideoMaxCount+1; i++)
						{
							if (m_MySurfaceList.get(i).isOpen())
							{
								updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
								updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_myvideo());
								break;
							}
						}
					}
				}else{
					for (int i = 1; i < ActiveMeeting7Activity.m_RcvVideoMaxCount+1; i++)
					{
						if (m_MySurfaceList.get(i).isOpen())
						{
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
							updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_myvideo());
							break;
						}
					}
				}
			} else if (nIndexSum == 2)
			{	
				boolean m_isTwo = false;
				for (int i = 1; i < ActiveMeeting7Activity.m_RcvVideoMaxCount+1; i++)
				{
					if (m_MySurfaceList.get(i).isOpen() && !isDshare(m_MySurfaceList.get(i).getnChannel())) 
					{
						if (m_isTwo)
						{
							updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_twolay_right());
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
							break;
						}
						else{
							updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_twolay_left());
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
							m_isTwo = true;
						}
					}
				}

			} else if (nIndexSum == 3)
			{	
				boolean m_isTwo1 = false;
				boolean m_isTwo2 = false;
				for (int i = 1; i < ActiveMeeting7Activity.m_RcvVideoMaxCount+1; i++)
				{
					if (m_MySurfaceList.get(i).isOpen() && !isDshare(m_MySurfaceList.get(i).getnChannel()))
					{
						if (m_isTwo1)
						{
							updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_threelay_right());
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
							break;
						} else {
							if (!m_isTwo2)
							{
								updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_threelay_left_top());
								updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
								m_isTwo2 = true;
							} else {
								updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_threelay_left_bottom());
								updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
								m_isTwo1 = true;
							}
						}
					}
				}
			}else if(nIndexSum == 0){
				updateViewPosition(lay_EwbScr, mParamSet.fpm_myvideo());
			}
		}
	}
	
	public void SetFixScreens(int nIndexSum)
	{
		
		
	}
	
	public void SetNineScreens()
	{
		
	}

	public void layoutInScreen(View viewIn, View viewBack)
	{

		FrameLayout.LayoutParams params = mParamSet.fpm_match_parent() ;
		updateViewPosition(viewBack, params);
		floatingView(viewIn);
	}

	/*
	 *关闭所有远端视频并恢复默认布局
	 *
	 */
	public void layoutVideoCliseScreen()
	{

		for (int i = 0; i < m_MySurfaceList.size(); i++)
		{
			updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_minEncVideo());
			updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
			
			m_MySurfaceList.get(i).setM_mySurfaceRect(-1);  
		}
		for (int i = 1; i < m_MySurfaceList.size(); i++)
		{
			if (m_MySurfaceList.get(i).isOpen() && (m_MySurfaceList.get(i).m_nChannel != 100 && m_MySurfaceList.get(i).m_nChannel != 110))
			{
				nativeOpenCloseVideo(m_MySurfaceList.get(i).m_nSrcID,m_MySurfaceList.get(i).m_nChannel);
				m_MySurfaceList.get(i).setOpen(false);
				m_MySurfaceList.get(i).m_allClose = true;
			}
		
		} 
		m_imageView1.setVisibility(View.GONE);
		m_imageView2.setVisibility(View.GONE);
		m_imageView3.setVisibility(View.GONE);

		updateViewPosition(lay_EwbScr,  mParamSet.fpm_minEncVideo());
		updateViewPosition(lay_DefaultScr, mParamSet.fpm_EwbScr());
	}

	public static String getVersionInfo() {
		return  Build.MODEL+" "+versionName;

	}
	static public void callbackVocData(byte[] data,int nLen )        // 音频解码回调
	{
		if (!m_isExit) {
			return;
		}
		if (nLen > 0)
		{
			if (audio !=null)
				audio.playBuffer(data, nLen);
		}
	}

	public void SetcallbackScrData(int sizeX, int sizeY) {
		int nTmp = screenDecWnd.SetBitmapSize(sizeX, sizeY);
		if (bmpBufferScreen!= null && mPixelScreen.length == sizeX*sizeY*2 && nTmp != 1) {
			{
				try {    
                    synchronized (screenDecWnd.VideoBit) {    
                      	bmpBufferScreen.position(0);
                      	screenDecWnd.VideoBit.copyPixelsFromBuffer(bmpBufferScreen);
                    }    
						
				} catch (Exception e) {    
					e.printStackTrace();    
				} 
			}
		}else{

			{ 
				Log.d("ActiveMeeting", "screen size Changed");
				mPixelScreen = new byte[sizeX*sizeY*2];
				bmpBufferScreen = ByteBuffer.wrap(mPixelScreen);
				nativeSetVideoBuffer(mPixelScreen, sizeX,sizeY,10);
			}
		}
	}

	static public void callbackScrData(int sizeX, int sizeY)   // 屏幕解码回调，用于刷新视频画面
	{
		if (!m_isExit) {
			return;
		}
		if (sizeX > 1920 || sizeY > 1080) {
			return;
		}
		if (screenDecWnd == null) {
			return;
		}
		Message tMsg1 = AppMessage.GetMessage(mHandler, 1009, sizeX, sizeY);
		mHandler.sendMessage(tMsg1);
	}


	//回调视频画面
	public void SetcallbackVideoData(int sizeX, int sizeY, int pSrc)
	{
		if (pSrc < 0 || pSrc >= m_RcvVideoMaxCount) {
			return;
		}
		if (mFlagAboveGingerbread2) // openGl 渲染
		{
			m_MySurfaceList.get(pSrc + 1).getM_GLRenderer().SetIsOpen(false);
			((DrawGLSurfaceView) m_MySurfaceList.get(pSrc + 1).m_mySurface).requestRender();
		} else if (mFlagAboveGingerbread) 
		{
			if (m_MySurfaceList.get(pSrc+1).m_videoRender == null) {
				return;
			}
			if (sizeX != m_MySurfaceList.get(pSrc+1).m_videoRender.getWidth() || sizeY != m_MySurfaceList.get(pSrc+1).m_videoRender.getHeight())
			{
				m_MySurfaceList.get(pSrc+1).m_videoRender.setVideoSize(sizeX, sizeY);
			}

		}else {
			if (m_MySurfaceList.get(pSrc+1).m_VidDecWindow == null) {
				return;
			}
			int nTmp = m_MySurfaceList.get(pSrc+1).m_VidDecWindow.SetBitmapSize(sizeX, sizeY);
			if (mPixelVideoList.get(pSrc).bmpBufferVideo!= null && mPixelVideoList.get(pSrc).PixelVideo.length == sizeX*sizeY*2 && nTmp != 1) {
				{
					synchronized (m_MySurfaceList.get(pSrc+1).m_VidDecWindow.VideoBit) {

						mPixelVideoList.get(pSrc).bmpBufferVideo.position(0);
						m_MySurfaceList.get(pSrc+1).m_VidDecWindow.VideoBit.copyPixelsFromBuffer(mPixelVideoList.get(pSrc).bmpBufferVideo);
					}
				}
			}else {

				{ 
					mPixelVideoList.get(pSrc).PixelVideo = new byte[sizeX*sizeY*2];
					mPixelVideoList.get(pSrc).bmpBufferVideo = ByteBuffer.wrap(mPixelVideoList.get(pSrc).PixelVideo);
					nativeSetVideoBuffer(mPixelVideoList.get(pSrc).PixelVideo, sizeX,sizeY,pSrc);
				}
			}
		}
	}



	static public void callbackVideoData(int sizeX, int sizeY, int pSrc)        // 视频解码回调，用于刷新视频画面
	{
		if (!m_isExit) {
			return;
		}
		Message tMsg1 = AppMessage.GetMessage(mHandler,1008,Integer.valueOf(sizeX),sizeY,pSrc);
		mHandler.sendMessage(tMsg1);
	}

}
