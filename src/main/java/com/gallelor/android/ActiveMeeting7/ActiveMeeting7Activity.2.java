package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.SpUtil;
import com.gallelor.android.dialog.DocumentServerList_Dlg;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener , View.OnClickListener
{	
	public static boolean isIntiveMeeting = false;
	static MainHandler mMainHandler;
	public static String m_roomid = "";
	public static boolean isAnonymous = false;
	public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;
	public static ArrayList<PixelVideoCls> 	mPixelVideoList;					 //存放EwbScr视频像素值
	static  byte[] 	mPixelScreen;                     //RGB565像素值
	
	public static MainHandler mHandler;
	static  ByteBuffer 	bmpBufferScreen;		                  //存放屏幕识别像素值
	
	public static boolean isLogined=false;		//判断是否已经登录成功
	public static int mode=2;
	public ConfigEntity configEntity;
	LayoutInflater inflater = null;
	FrameLayout mFrameMain = null;
	FrameLayout mLayoutMain = null;
	FrameLayout mLayoutTop = null;
	LinearLayout layout_bottom = null;
	public FrameLayout mFrameTop = null;
	private Button mBtnNormal = null;
	public LayoutParamSet mParamSet = null;
	public static LocalHelper localHelper = null;	
	//三个分别用于判断系统版本
	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2 = false;
	public static Boolean mFlagAboveGingerbread3 = false;
	public static VidEncWindow vidEncWnd = null;						//摄像头编码视频
	public static VidEncWindow2 vidEncWnd2 = null;
	public static SurfaceEwb surfaceEwb = null;
	static VidDecWindow1 screenDecWnd = null;					//屏幕识别窗口
	public int mLayoutState = 0;
	
	private int mScreenState = 0;      //0：正常模式，1：全屏显示解码数据
	private AudioManager am;
	static AudioRecPlay audio;
	
	public static String mLocalFilePath      =  Environment.getExternalStorageDirectory()+"/ActiveMeeting7/" ;//本地路径
	public String imageFilePath = null; 
	public static UserStatus mUserStatus = null;						//用户状态信息
	public static ClassList  mClassList = null;
	public static UserList   mUserList = null;							//用户列表
	
	public static boolean    mbServerUtf8 = false;						//服务器编码是否为Utf8
	protected static String mUserName = null;

	public static ArrayList<StreamIDCls> m_StreamIDclsList ;			 //流ID列表
	public static boolean m_UpLoadFile = false;
	public static boolean m_NeedShare = true;
	public static boolean m_firstIsAdmin = false;
	public static Bitmap m_encodeViewBitmap;
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;                        //屏幕MySurfaceCLS
	public static int m_fontsize = 0;
	public static boolean m_ShowLay_EwbScr = false;
	public static boolean m_ShowMyVideoCloseBtn = true;
	public static boolean m_ShowVideoInfo = false;
	public static int m_MaxBandWidth = 64;
	public static int m_roomtype = 0;
	public static int m_ShowIndex0 = 0;
	public static int m_nShowMyVideoImg = -1;
	public static int m_RcvVideoMaxCount = 3;
	public static String m_StrIP = "";
	public static String strVersion = "";
	private static boolean m_isStopVideoStream = false;

	public static SharedPreferences sp;
	
	private static boolean ClearGCFinish = true;
	public static JSONObject docUploadJson = null;
	private static String docUpoadFilePath = "";
	
	int userType = 0;
	
	//后台创建音频对象
	private static class MyThread1 implements Runnable
	{
		@Override
		public void run()
		{
			ActiveMeeting7Activity.audio = new AudioRecPlay(ActiveMeeting7Activity.m_ActiveMeeting7Activity);
		}
	}
	
	Thread audioThread = null;
	
	private LinearLayout mLayToolbar = null;
	SettingDialog m_settingDialog;
	LinearLayout m_settingLayout;
	
	RelativeLayout laySnapshot = null;
	ImageView imageSnapshot = null;
	public int mRawX;
	public int mRawY;
	private int mLastMotionX;
	private int mLastMotionY;
	public View viewPress = null;
	
	boolean m_isShowSpeak = false;
	private View.OnClickListener sendTextListener = new View.OnClickListener() {
		public void onClick(View v) {
			ActiveMeeting7Activity.this.sendText();
		}
	};
	
	private EditText editFile = null;
	
	private View.OnClickListener saveNoteListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == ActiveMeeting7Activity.this.mBtnLoad.getId())
			{
				ActiveMeeting7Activity.this.loadNote();
			}
			else
			{
				ActiveMeeting7Activity.this.saveNote();
			}
		}
	};
	private View.OnClickListener closeNoteListener = new View.OnClickListener() {
		public void onClick(View v) {
			ActiveMeeting7Activity.this.mbNoting = false;
			ActiveMeeting7Activity.this.showNotepad(ActiveMeeting7Activity.this.mbNoting);
		}
	};
	
	private TextView admin_textview = null;
	private SurfaceView screenView = null;
	private LinearLayout lay_EwbScr = null;
	private LinearLayout lay_chatText = null;
	private WebView web_chat = null;
	private TextView m_lost_pack_1 = null;
	private static Boolean mbExpand = false;
	private LinearLayout lay_Notepad = null;
	private Boolean mbNoting = false;
	
	public static int g_fenping = 0;
	
	Dialog fenpingdlg = null;
	private ProgressDialog pd;
	private HeadsetPlugReceiver headsetPlugReceiver;
	
	public void init()
	{
		mMainHandler = new MainHandler(this);
		mHandler =mMainHandler;
		audioThread = new Thread(new MyThread1());
		audioThread.start();
		mUserStatus = new UserStatus(this);				
		mClassList = new ClassList(this);
		mUserList = new UserList(this);		
		
		sp = SpUtil.getSharePerference(this);  
		userType = sp.getInt("userType", 0);
		String doc_info = sp.getString(DocumentServerList_Dlg.SPDOCINFO, "");
		if(!doc_info.equals(""))
		{
			try {
				docUploadJson = new JSONObject(doc_info);
			} catch (JSONException e) {
				docUploadJson = new JSONObject();
				e.printStackTrace();
			}
		}
		else
		{
			docUploadJson = new JSONObject();
		}
		
		
		initUI();
		//构建顶部工具栏
		initToolbar();
		//初始化各控件
		initLayout();
		m_sticImageBorder =(int )getResources().getDimension(R.dimen.imm_edit_padding);
		
		pd = new ProgressDialog(this);      
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);            
		pd.setMessage(getString(R.string.imm_onload_please_wait));
		
	}
	public int m_sticImageBorder = 0;
	private void goLoginActivity()
	{	
        Intent intent = null;

    	intent = new Intent(ActiveMeeting7Activity.this, Login1Activity.class);      
		Intent mIntent = getIntent(); 
		String params = mIntent.getDataString();
		if(null !=params)
		{
		   intent.setData(Uri.parse(params));
		}
		startActivityForResult(intent, 10);
	}

	/**
	 * 处理返回键、菜单键和方向键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) 
		{
			return backListener(0);
		}
		else if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0)) 
		{
			if (isLogined)
			{
				showToolbar(true);
				return true;
			}
			return false;
		}
		else
		{
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
			{
				showReturnMenuBtn1(true);
			}
			else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
			{
				showReturnMenuBtn1(true);
			}
			else if  (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			{
				showReturnMenuBtn1(true);
			}
			else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
			{
				showReturnMenuBtn1(true);
			}
			
	  return super.onKeyDown(keyCode,event);
		}
	}
	
	
	private Boolean backListener(int nTmp)//主要用于退出
	{
		if (mode != 1)
		{
			if (fenpingdlg != null && fenpingdlg.isShowing())
			{
				fenpingdlg.dismiss();
				return true;	
			}

			if (mbNoting && lay_Notepad != null)
			{
				mbNoting = false;
				showNotepad( mbNoting );
				return true;
			}
			
			if (mbExpand && lay_chatText != null)
			{
				mbExpand = false;
				expandChatView( mbExpand );
				return true;
			}
			
			if (mLayoutState != 0)//0:主页面 ，
			{
				g_fenping = 0;
				mLayoutState = 0;    
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,1030);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
				return true;
			}
		}
		
		showExitGameAlert(); 
		return true;
	}
    
		private void showExitGameAlert()
	    {
	       final AlertDialog dlg = new AlertDialog.Builder(this)
	      .create();

	       dlg.show();
	       Window window = dlg.getWindow();
	       // 设置窗口的内容页面,imm_dialog_meeting_exit.xml文件中定义view内容
	       window.setContentView(R.layout.imm_dialog_meeting_exit);

	       FrameLayout fl_dialog_exit_close =(FrameLayout)window.findViewById(R.id.fl_dialog_exit_close);
	       TextView ok = (TextView) window.findViewById(R.id.exitok);
	       // 为确认按钮添加事件,执行退出应用操作
	       ok.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View v) {
	     	dlg.cancel();
	     	exit(); // 退出应用
	      }
	     });
	     TextView cancel = (TextView) window.findViewById(R.id.exitcancel);
	     // 关闭alert对话框架
	     cancel.setOnClickListener(new View.OnClickListener() {
	    	 public void onClick(View v) {
	    		 dlg.cancel();
	         }
	        });
	     
	     fl_dialog_exit_close.setOnClickListener(new View.OnClickListener() {
	    	 public void onClick(View v) {
	    		 dlg.cancel();
	         }
	        });
	    }
	
	public static boolean m_isExit = true;
	
public void exit()//退出  
{
	isIntiveMeeting = false;
	cleanAudioData();//清理音频显示数据
	mMainHandler.sendEmptyMessageDelayed(2006, 500);
}

	public void CloseEncCamera()//停止摄像头编码
	{
		try {
			if (vidEncWnd != null && vidEncWnd.mEncoder != null)
			{
				vidEncWnd.mEncoder.StopVideoCompress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cleanAudioData()//停止音频、解码、编码和预览
	{
		try {
			if (audio != null)
			{
				audio.stopVoice();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			for (int j = 1; j < m_MySurfaceList.size(); j++) 
			{
				if (m_MySurfaceList.get(j).m_VidDecWindow != null)
				{
					m_MySurfaceList.get(j).m_VidDecWindow.SetStopMediaDecoder();
				}
			}
		} catch (Exception e) { }
		try {
			if (vidEncWnd != null && vidEncWnd.mEncoder != null)
			{
				vidEncWnd.mEncoder.StopVideoCompress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (vidEncWnd != null)
			{
				vidEncWnd.StopPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void QuitMeeting()//退出
	{
		if (m_isExit)
		{
			m_isExit = false;
			PleaseQuitMeeting();
			exit1();
		}
	}
	public void PleaseQuitMeeting()//停止音视频并注销服务器
	{
		try {
			m_isExit = false;
			try {
				cleanAudioData();//清理音频显示数据
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (m_isStopVideoStream)
			{
				m_isStopVideoStream = false;
				nativeStopContentStream();
			}
			nativeLogoutServer();
		} catch (Exception e) {}
	}
	
	public void exit1()//退出
	{
		try 
		{
			try 
			{
				if (audio != null)
				{
					audio.end();
					audio.ClearAudioData();
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			stopBackgroundThread();
			SurfaceEwb.mbDraw = false;
			try 
			{
				try 
				{
					dismissNotification();
					Log.i("ActiveMeeting", "Am_nativeLogoutServer dismissNotification();");
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
				try 
				{
					//处理耳机事件
					if (headsetPlugReceiver != null) 
					{
						unregisterReceiver(headsetPlugReceiver);
						headsetPlugReceiver = null;
					}
					File file = new File(mLocalFilePath);
					deleteFile(file);	
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			} 
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		ActiveMeeting7Activity.isLogined = false;
		
		Log.i("ActiveMeeting", "Am_nativeLogoutServer finish start();");
		if(Login1Activity.m_MeetingListBack!=null)//退出当前页面时，通知跟它绑定的Activity主动去调用接口，来刷新列表
		{
			Login1Activity.m_MeetingListBack.MeetingExit();
		}
		finish();

		 Log.i("ActiveMeeting", "Am_nativeLogoutServer finish end();");
	}
	
	/**
	 * 释放会议中的资源并重置状态
	 */
	public void InitData()
	{
		try {
			//处理耳机事件
			if (headsetPlugReceiver != null) 
			{
				unregisterReceiver(headsetPlugReceiver);
				headsetPlugReceiver = null;
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		m_StreamIDclsList.clear();
		m_StreamIDclsList = null;
		
		m_UpLoadFile = false;
		docUpoadFilePath = null;
		
		m_NeedShare = true;
		if(m_ActiveMeeting7Activity.timerpaomadeng_id != null)
		{
			m_ActiveMeeting7Activity.timerpaomadeng_id.cancel();
			m_ActiveMeeting7Activity.timerpaomadeng_id =null;
		}
		
		m_osd_color = -1 ;
		m_osd_size = -1;
		m_osd_pos = -1;
		m_osd_left = -1;
		m_osd_top = -1;
		
		Log.i("ActiveMeeting", "Am_nativeLogoutServer InitData();");
		
		//释放缓存的数据
		try {
			for (int j = 0; j < m_MySurfaceList.size(); j++) 
			{
				m_MySurfaceList.get(j).myVideoBmp = null;
			}
		} catch (Exception e) 
		{ 
		}
		
		
		try 
		{
			if (mFlagAboveGingerbread2 && m_MySurfaceList != null)
			{
				for (int j = 1; j < m_MySurfaceList.size(); j++) 
				{
					m_MySurfaceList.get(j).m_GLRenderer.SetClearGLRendererData();
				}
			}
			else if (mFlagAboveGingerbread == false && m_MySurfaceList != null) 
			{
				for (int j = 1; j < m_MySurfaceList.size(); j++) 
				{
					m_MySurfaceList.get(j).m_VidDecWindow.SetClearDecWindowData();
				}
			}
		} catch (Exception e) { 
		}
		
		try {
			if (vidEncWnd != null)
				{vidEncWnd.ClearEncData();}
		} catch (Exception e) 
		{ 
		}
		
		try {
			if (audio != null)
				{audio.ClearAudioData();}
		} catch (Exception e) 
		{ 
		}
				
		if (surfaceEwb != null)
			{surfaceEwb.ClearSurfaceEwb();}
		
		UserStatus.bHandup = false;
		UserStatus.bIsAssistant = false;
		UserStatus.bRun_course = false;
		UserStatus.bSpeaker = false;
		UserStatus.bIsAdmin = false;
		
		mLayoutState = 0;
		mScreenState = 0;
		
		isLogined = false;
		
		m_ShowLay_EwbScr = false;
		m_ShowMyVideoCloseBtn = true;
		m_ShowVideoInfo = false;
		
		m_roomtype = 0;
		m_ShowIndex0 = 0;
		m_nShowMyVideoImg = -1;
		
		
		m_StrIP = "";
		strVersion = "";
		m_sticImageBorder = 0;
		

		mbExpand = false;
		mStrRcvText = "";
		versionName = "";
		m_speak_btn_down = false;
		m_GetLOSTPACK = 0;
		m_sticCanSpeak = true;
		m_imageViewattendees = null;
		m_ShowVideoIndex = 0;
		g_fenping = 0;
		
		nUpLostRate = -1;
		nUpRealLostRate = -1;
		nUpRestoreLostRate = -1;
		nDownLostRate = -1;
		nDownRealLostRate = -1;
		nDownRestoreLostRate = -1;
		nUpLostRateSum = 0;
		
		
		mRawX = -1;
		mRawY = -1;
		mLastMotionX = -1;
		mLastMotionY = -1;

		try 
		{
			if (audioThread != null)
			{
				audioThread.stop();
				audioThread = null;
			}
		} catch (Exception e) {}
		
		try 
		{
			if (Login1Activity.myHandler !=null)
			{
				Message tMsg1 = AppMessage.GetMessage(Login1Activity.myHandler,1068);
				Login1Activity.myHandler.sendMessage(tMsg1);
			}
		} catch (Exception e) {}

	    m_isDecoder = true;
	    m_ActiveMeeting7Activity = null;
		mMainHandler = null;
		m_roomid = "";
	    isAnonymous = false;
		
		for (int i = 0; i < mPixelVideoList.size(); i++)
		{
			mPixelVideoList.get(i).PixelVideo = null;
			mPixelVideoList.get(i).bmpBufferVideo = null;
		}
		mPixelVideoList = null;
		mPixelScreen = null;
		mHandler = null;
		bmpBufferScreen = null;

		isLogined = false;
		configEntity=null;
		mParamSet = null;
		
		localHelper = null;
		
		mFlagAboveGingerbread = false;
		mFlagAboveGingerbread2 = false;
		mFlagAboveGingerbread3 = false;
		vidEncWnd = null;
		vidEncWnd2 = null;
		surfaceEwb = null;
		screenDecWnd = null;
		am = null;
		audio = null;
		imageFilePath = null;
		
		mUserStatus = null;
		mUserList = null;
		
		mbServerUtf8 = false;
		mUserName = null;
		m_firstIsAdmin = false;
		
		if (m_encodeViewBitmap != null)
		{
			m_encodeViewBitmap.recycle();
			m_encodeViewBitmap = null;
		}
		
		if (m_MySurfaceList != null)
		{
			m_MySurfaceList.clear();
			m_MySurfaceList = null;
		}
		
		m_fontsize = 0;
		
		m_ShowLay_EwbScr = false;
		m_ShowMyVideoCloseBtn = true;
		m_ShowVideoInfo = false;
		
		m_MaxBandWidth = 64;
		m_roomtype = 0;
		m_ShowIndex0 = 0;
		m_nShowMyVideoImg = -1;
		m_RcvVideoMaxCount = 9;
		
		m_StrIP = "";
		strVersion = "";
		m_sticImageBorder = 0;
		
		mLayToolbar = null;
		m_settingDialog = null;
		m_settingLayout = null;
		laySnapshot = null;
		imageSnapshot = null;
		snapshotListener = null;
		stateChangedListener = null;
		
		viewPress = null;
		m_isShowSpeak = false;
		sendTextListener = null;
		editFile = null;
		saveNoteListener = null;
		closeNoteListener = null;
		admin_textview = null;
		screenView = null;
		lay_EwbScr = null;
		lay_chatText = null;
		
		try 
		{
			if (web_chat != null)
			{
				web_chat.loadUrl("about:blank");
				web_chat.stopLoading();
				web_chat.setWebChromeClient(null);
				web_chat.setWebViewClient(null);
				web_chat.destroy();
				web_chat = null;
			}
		} catch (Exception e) { }
		m_lost_pack_1 = null;
		m_lost_pack_2 = null;
		
		mbExpand = false;
		mChatInput = null;
		mBtnSendText = null;
		mStrRcvText = null;
		versionName = null;
		
		lay_Notepad = null;
		mBtnLoad = null;
		mBtnSave = null;
		mBtnClose = null;
		mEditNote = null;
		mbNoting = false;
		
		lay_Menu_Btn = null;
		check_video_bottom = null;
		mTvMeetingName = null;
		mTvlost_pack = null;
		mBottomLayChat = null;
		
		menulayoutidLayout = null;
		mTvChat = null;
		mPbVolumeIn = null;
		mPbVolumeOut = null;
		mCountOnline = null;
		m_imageView1 = null;
		m_imageView2 = null;
		m_imageView3 = null;
		m_speak_btn_down = false;
		editorActionListener = null;
		
		m_GetLOSTPACK = 0;
		m_sticCanSpeak = true;
		
		m_imageViewspeak = null;
		m_imageViewchat = null;
		m_imageViewwb = null;
		m_imageViewwb_layout = null;
		m_imageViewfenping = null;
		m_imageViewattendees = null;
		m_imageViewsetting = null;
		
		
		all_menu_electronic_hands = true;
		
		m_ShowVideoIndex = 0;
		g_fenping = 0;
		fenpingdlg = null;
		m_Meeting_GridView_Dlg = null;
		m_firstSpeakOpen = true;
		isShowEwbScr = false;
		rcvText = null;
		mRoomName = null;
		
		inflater = null;
		
		try 
		{
			if (mLayoutMain.getChildCount() >= 0) 
			{
				mLayoutMain.removeAllViews();
				mLayoutMain = null;
			}
		} 
		catch (Exception e) 
		{ }
		try 
		{
			if (mFrameTop.getChildCount() >= 0) 
			{
				mFrameTop.removeAllViews();
				mFrameTop = null;
			}
		} 
		catch (Exception e) { }
		try 
		{
			if (mLayoutTop.getChildCount() >= 0) 
			{
				mLayoutTop.removeAllViews();
				mLayoutTop = null;
			}
		} 
		catch (Exception e) { }
		try 
		{
			if (mFrameMain.getChildCount() >= 0) 
			{
				mFrameMain.removeAllViews();
				mFrameMain = null;
			}
		} 
		catch (Exception e) { }
		try 
		{
			if (layout_bottom.getChildCount() >= 0) 
			{
				layout_bottom.removeAllViews();
				layout_bottom = null;
			}
		} 
		catch (Exception e) { }
		
		mLayoutMain = null;
		mFrameMain = null;
		mLayoutTop = null;
		mFrameTop = null;
		layout_bottom = null;
		
		mFrameTop = null;
		mBtnNormal = null;
		
		ClearGCFinish = true;
		Log.i("ActiveMeeting", "ClearGCFinish");

		ActiveMeeting7Activity.this.setContentView(R.layout.imm_waiting);
		
		userType = 1;
		sp = null;
		docUploadJson = null;
	}
	
}
