package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.gallelor.android.dialog.Stream_Set_Dlg;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONObject;

public class ActiveMeeting7Activity extends Activity implements
		View.OnTouchListener,View.OnClickListener {

	public static boolean m_isExit = true;

	private static Boolean mbExpand = false;
	private static String mStrRcvText;

	private static String versionName;

	public static boolean m_sticCanSpeak = true;
	public static boolean is_speak_open = false;

	public boolean video_open_status = true;

	public static int g_fenping = 0;
	boolean m_firstSpeakOpen = true;
	public boolean isShowEwbScr = false;
	private static String rcvText = null;
	static public String mRoomName = null; // 房间名
	private static int sendFileSrcID;
	private static String sendFileName;
	private static int sendFileSize;
	private static int fileType;
	
	public static boolean m_isonPauseLogin = false;
	int m_curStreamIDIndex = 0;

	public static int m_osd_color = -1;
	public static int m_osd_size = -1;
	public static int m_osd_pos = -1;
	public static int m_osd_left = -1;
	public static int m_osd_top = -1;
	
	public static boolean isIntiveMeeting = false;
    static MainHandler mMainHandler;
	public static String m_roomid = "";
	public static boolean isAnonymous = false;
    public static final int MAX_VID_DECODE_WIDTH = 1280;
    public static final int MAX_VID_DECODE_HEIGHT = 720;
	public static final int MAX_SCREEN_WIDTH = 1920;
	public static final int MAX_SCREEN_HEIGHT = 1080;
	public static ActiveMeeting7Activity m_ActiveMeeting7Activity  = null;
	
	public static boolean isHisenseZ1 = false;
    public static  ArrayList<PixelVideoCls> mPixelVideoList;
    static byte[] mPixelScreen;
    public static MainHandler mHandler;
	static ByteBuffer bmpBufferScreen;
	public static boolean isLogined = false;
	Timer timerpaomadeng_id = null;
	public HandlerThread mBackgroundThread;

	public Handler mBackgroundHandler;

	public static final int MODE_P2P = 1;
	public static final int MODE_MEETING = 2;

	public class PixelVideoCls
	{
		byte[] PixelVideo;
		ByteBuffer bmpBufferVideo;
	}
	public static int mode = MODE_MEETING; // 默认为会议模式


	public ConfigEntity configEntity;
	LayoutInflater inflater = null;
	FrameLayout mFrameMain = null; // 主布局管理器

	FrameLayout mLayoutMain = null; // 底部布局
	FrameLayout mLayoutTop = null; // 顶部布局

	LinearLayout layout_bottom = null;

	public FrameLayout mFrameTop = null;
	private Button mBtnNormal = null;

	public LayoutParamSet mParamSet = null;// 记录各个布局尺寸类
	public static LocalHelper localHelper = null; // 工具类
	
	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2= false;
	public static Boolean mFlagAboveGingerbread3= false;
	public static VidEncWindow vidEncWnd = null;
	public static VidEncWindow2 vidEncWnd2 = null;
	public static SurfaceEwb surfaceEwb = null;
	static VidDecWindow1 screenDecWnd = null;

	public final int LS_NORMAL = 0;
	public final int LS_EWBFULL = 1;			/* Electronic whiteboard full screen */
	public final int LS_MYVIDFULL = 2;			/* Preview video full screen */
	public final int LS_DECVIDFULL = 3;			/* Decoded video full screen */
	public final int LS_DECVIDFULL2 = 4;			/* Decoded screen full screen */
	public final int LS_TWOSCREENS = 5;			// 两个屏
	public final int LS_THREESCREENS = 6;			// 三个屏
	public final int LS_FOURSCREENS = 7;			// 四个屏
	public final int LS_SCREENINSCREEN = 8;			// 画中画
	
	public int mLayoutState = LS_NORMAL;

	private final int SCRS_NORMAL = 0;
	private final int SCRS_MYVIDEO = 1;
	private final int SCRS_DECVIDEO = 2;
	private final int SCRS_DECVIDEO2 = 3;

	private int mScreenState = SCRS_NORMAL;
	
	private AudioManager am;
	
	static AudioRecPlay audio;

	static int nErrorCode = 0;

	// 文档下载路径
	static public String mLocalFilePath = Environment.getExternalStorageDirectory() + "/ActiveMeeting7/";
	static String mNotefilePath = "/mnt/sdcard/note.txt";
	public String imageFilePath = null;

	static int SCR_MODE_WEB = 0;
	static int SCR_MODE_SCR = 1;
	static int mCurScreenMode = SCR_MODE_WEB;

	public static UserStatus mUserStatus = null; // 短数据推送时，用于保存本客户端的用户信息
	public static ClassList mClassList = null;
	public static UserList mUserList = null;

	public static boolean mbServerUtf8 = false;

	protected static String mUserName = null;

	public static ArrayList<StreamIDCls> m_StreamIDclsList;
	public static boolean m_UpLoadFile = false  ;//显示上传文件的文档
	public static boolean m_NeedShare = true  ;//当前是否需要共享视频流
	public static boolean m_firstIsAdmin= false;

	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	public static Bitmap m_encodeViewBitmap = null;

	public static ArrayList<MySurfaceCLS> m_MySurfaceList ;     //STREAM 发生变化时增加新的SURFACE
	public boolean m_isFirstLogin = true;//是否是第一次登录
	public static int m_fontsize = 0;
	public static boolean m_ShowLay_EwbScr = false;
	public static boolean m_ShowLay_EwbScr_change = false;//切换布局
	public static boolean m_ShowMyVideoCloseBtn = true;
	public static boolean m_ShowVideoInfo = false;  
	public static int m_MaxBandWidth = 64;
	public static int m_roomtype = 0;

	public static int m_ShowIndex0 = 0;
	public static int m_nShowMyVideoImg = -1;
	public static int m_RcvVideoMaxCount = 3;
	public static String m_StrIP = "";
	public static String strVersion = "";
	
	public static boolean isCanAvcEncoder=  false;

	private static boolean m_isStopVideoDoubleStream = false;
	private static boolean m_isStopVideoStream = false;
	
	public static int nMouldWidth = 0;
	public static int nMouldHeight = 0;
	public static int m_cx = 0;  // 小屏幕拖动时的偏移 left  
	public static int m_cy = 0;
	public static int m_cw = 0;
	public static int m_ch = 0;
	public static  String m_strCNT_LiveUpdateUrl = "";
	public static SharedPreferences sp ;
	
	private static boolean ClearGCFinish = true;
	
	public static boolean m_isActivemeeting = false;
	
	public static JSONObject docUploadJson = null;
	private static String docUpoadFilePath = "";
	public static final double dialog_width = 0.45;
	public ImageView m_playclose = null;

	public static class StreamIDCls
	{
		public int m_StreamID = 0;
		public int m_StreamWidth = 0;
		public int m_StreamHeight = 0;
		public int m_StreamnBandwidth = 0;
		public String m_h265 = "H.264 ";
		public boolean m_ish265 = false;
	}

	public native static long nativeCompressBegin(int BitsPerSecond,int Width,int Height,int FrameRate,int IFrameInterval,int ColourFormat,byte[] CustomParas,boolean isUseH265);

	public native int nativeCompressBuffer(long nHandle, int nFlag, int pColorFormat, int pNVFormat,boolean isEndOrRestart);

	public native static int nativeCompressEnd(long nHandle);
	
	public native static void nativeConnectServer(byte[] ServerName,int AudAndVedIP,int Port);
	
	public native void nativeDisconnectServer();
	
	public native static void nativeLogoutServer();
	
	public native void nativeRawVoiceCaptured(byte[] buffer, int nLen);

	public native static int nativeLoginRoom(int UserID,byte[] Password,int ClientType);

	public native static int nativeEWBData( byte[] data, int len);

	public native static int nativeEWBDataToUser( byte[] data, int len , int TouserId,int EWBHandle);


	public native static void nativeChangeStatus(int UserVoiceStatus,int UserVideoStatus);

	public native void nativeCastVoice(int UserID,int bCast);

	public native void nativeChatText(byte[] chat,int dwUserID);

	public native static int  nativeSendCmpVideo(int destId,int nType,byte[] video,int nWidth, int nHeigh);

	public native static int nativeOpenCloseVideo(int destId,int nOpen);

	public native void nativeCreateVidBitmap(Bitmap bitmap,int nWidth);

	public native void nativeDestroyVidBitmap(int VideoIndex);

	public static native void nativeSetSmartNetBWCtrl(boolean bEnableBWCtrl,  boolean bDisplayBandwidth);
	
	public native void nativeSetDisplayPos(int PosX,int PosY,int Width,int Heigh,int destId);

	public static native void nativeSetVideoBuffer(byte[] Buffer,int nLength,int Width,int destId);

	public native static void nativeSetVideoSurface(Surface surface,boolean IsView,int BlockID);
	
	public static native void nativeSetChangeSurfaceIndex(int index,int surfaceid);
	
	
	public native static int nativeSetFileDir(byte[] FileDir,byte[] FileName);
	
	public native static void nativeDownloadFile(byte[] FileURL,int Offset);

	public native void nativeEnableAEC(int reserve,int IsDeviceEC,int IsATopVolControl);
	
	public native static void nativeSetAudioAlgorithm(int audio);
	
	public native static void nativeSetChangeorientation(boolean IsChangeorientation);
	
	public native static void nativeChange(int scrin,int outnum,int framrate);

	
	// 播放窗口布局算法
	public static native void nativeInit(int nMethod);
	public static native void nativeFrame(int nAutoLy);
	public static native void nativeSetDrawMode(int nMode);

	public static native int nativeCallUserPhone(byte[] A,byte[] B);

	public static native void nativeClearVideoItem(int nVideoId);
	public static native void nativeIsSendVoice(boolean IsSendVoice);
	
	public static native void nativeChangeProtocol(int Flag, int WanVer);
	
	public native  void nativeChangeClassStatus(int bEnable,boolean is);
	
	public native  void nativeCastUserVoice(int DestId,boolean bCast);

	public native  void nativeCastUserVideo(int DestId,int BlockId,boolean bCast);
	
	public native  void nativeMaxVideo(int type);

    public native  static  void nativeSetIPVersion(byte[] addri,byte[] addr);
    
    public native static void nativeUserStatus(int Destid,int x,boolean is);
    
    public native static void nativeSetSurpportMediaCodecDecoder(int SetSupportMediaCodecDecoderType,int nVideoDecCount,int DecReusePassiveCount);
    
    public native static void nativeRequestKeyFrame(long nIndex,int nDestId);

    public native static void nativeSetVoiceAgcRatio(float agcRatio);  //agc增益函数
    
    public native static void nativeNv21ToNv12(byte[]buffer,int width,int heield);
    
    public native static void nativeNv21ToYv12(byte[]buffer,int width,int heield);
    
    public native static void nativeShowBitmap(byte[]buffer,int width,int heield);
    
    public native static void nativeStopContentStream();
    
    public native static void nativeAndroidSDKINT(boolean a);

    public native static void nativeSelectCombineStream(int destId);

    public native static void nativeSetNickNameBitmap(byte[] rgbbuffer, int width, int height);

    public native static void nativeSetStopVideoCast(int stopvideo,int nStopVideoStream);
 	
    public native static  boolean nativeSetCGlobal_IsAssHavePower(int assid,int powercode);
    public native static  void nativeSetCGlobal_RecallAllPower();
    public native static  void nativeSetCGlobal_SetAssPower(int destid,int powercode,boolean b);
    public native static  void nativeSetCGlobal_RecallPower(int powercode);
    public native static  void nativeSetCGlobal_InitAssPower();
    public native static  void nativeSetCGlobal_RecallSpeaker(int stopvoice);
    public native static  void nativeCGlobal_UploadFile_UploadOneFile(byte[] localfilename, int nPageOrder, byte[] ServerLocation);
    public native static  void nativeCGlobal_UploadFile_GetStatus(int FLOWID);
    public native static  int nativeEWBRestoreLastData(byte[] data, int nDataLen, int nTotalPkgCnt);
    public native static  void nativeSendMtctrlJsonAck(byte[] data);
    public native static  void nativeCGlobal_SendExpandJsonData(byte[] data, int len, boolean bDestIsServer);
    public native static  void nativeAskUserDetails(int usertoid);
    public native static  void nativeSetOsdText(String strText);
	public native static  void nativeNv21ToNv12NG(byte[]dst,byte[]src,int width,int heield,int nStride,int row,int rowheiget);
	public native static  void nativeencodedatacopy(byte[]dst,byte[]src,int len);
	public native static  void nativeSetCGlobal_SetCanH265(boolean Canh265);
    
	public static boolean GetClearGCFinish()
	{
		return ClearGCFinish;
	}

	int userType = 0;
	int m_displayWidth = 0;
	int m_displayHeight = 0;


	public boolean GetIsCanEncodeH265()
	{


		MediaCodecInfo codecInfo = AvcEncoder.selectCodec("video/hevc");
		if (codecInfo == null) {
			Util.logE("Unable to find an appropriate codec for ");
			return false;
		}
		return true;
	}

	public static boolean m_isCanEncodeH265 = false;
	public static boolean m_isUseEncodeH265 = false;

	public void onCreate(final Bundle savedInstanceState)
	{
		Log.d("ActiveMeeting", "onCreate");
		super.onCreate(savedInstanceState);
		m_isCanEncodeH265 = GetIsCanEncodeH265();

		video_open_status = true;
		m_UpLoadFile = false;
		m_ShowLay_EwbScr_change = false;
		m_isFirstLogin = true;
		m_firstIsAdmin= false;
		m_curStreamIDIndex = 0;
		m_isonPauseLogin = false;
		m_ShowLay_EwbScr = false;
		m_firstSpeakOpen = true;
		isShowEwbScr = false;
		g_fenping = 0;
		m_osd_color = -1;
		m_osd_size = -1;
		m_osd_pos = -1;
		m_osd_left = -1;
		m_osd_top = -1;
		m_sticCanSpeak = true;
		m_roomtype = 0;
		ClearGCFinish = true;
		ClearGCFinish = false;
		nMouldWidth = 0;
		nMouldHeight = 0;
		configEntity = ConfigService.LoadConfig(this);

		m_isStopVideoStream = false;
		mNotefilePath = "/mnt/sdcard/note.txt";
		mClassList = null;
		setContentView(R.layout.imm_waiting);
		Stream_Set_Dlg.m_nCurStreamID = -1;
		m_isExit = true;
		UserStatus.bIsAdmin = false;
		UserStatus.bIsAssistant = false;

		m_MySurfaceList = new ArrayList<MySurfaceCLS>();
		m_StreamIDclsList = new ArrayList<StreamIDCls>();
		m_ActiveMeeting7Activity = this;

		
		mbExpand = false;
		mStrRcvText =  "";

		versionName = "";
		
		rcvText = null;
		mRoomName = null;
		sendFileSrcID = 0;
		sendFileName = "";
		sendFileSize = 0;
		fileType = 0;
		mbServerUtf8 = false;
		is_speak_open = false;
		video_open_status = true;
		m_RcvVideoMaxCount = 3;
		mPixelVideoList = new ArrayList<PixelVideoCls>();
		for (int i=0; i<m_RcvVideoMaxCount; i++)
		{
			PixelVideoCls pixelVideoCls = new PixelVideoCls();
			pixelVideoCls.bmpBufferVideo = null;
			pixelVideoCls.PixelVideo = new byte[2 ];
			
			mPixelVideoList.add(pixelVideoCls);
		}

		// 判断Android 版本
		if(android.os.Build.VERSION.SDK_INT >= 16){
			isCanAvcEncoder = true;
		}
		m_ActiveMeeting7Activity = this;
		mFlagAboveGingerbread2= false;
		mFlagAboveGingerbread= false;
		m_StrIP = getLocalIpAddress();
		strVersion = getVersionName();

		mLocalFilePath = Environment.getExternalStorageDirectory().getPath()+ File.separator + "ActiveMeeting7/" + "doc_download/";

		versionName = getVersionName();
		if (mFlagAboveGingerbread2)
		{
			System.loadLibrary("amProtocolJni");
		}
		else
		{
			System.loadLibrary("amProtocolJni_2.2");
		}

		nativeSetCGlobal_SetCanH265(m_isCanEncodeH265);
		if(m_isCanEncodeH265)
		{
			sp = m_ActiveMeeting7Activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			int ecodetype = sp.getInt("encodeCodeType",0); //0: 未设置  10: H.265
			if(ecodetype == 0)
			{
				ed.putInt("encodeCodeType",10);
				ed.commit();
				m_isUseEncodeH265 = true;
			}
			else if(ecodetype == 10)
			{
				m_isUseEncodeH265 = true;
			}
			else
			{
				m_isUseEncodeH265 = false;
			}
		}

    	if (mFlagAboveGingerbread2)
    	{
    		nativeSetDrawMode(0);
    	}
    	else
    	{
    		nativeSetDrawMode(1);
    	}

		if(android.os.Build.VERSION.SDK_INT >= 21){
			nativeAndroidSDKINT(true);
		}

		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 取得显示窗口的宽度和高度
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		m_displayWidth = display.getWidth();
		m_displayHeight = display.getHeight();		
		mParamSet = new LayoutParamSet(m_displayWidth, m_displayHeight,
				ActiveMeeting7Activity.this);

		// 创建本地操作管理类
		localHelper = new LocalHelper(this);

		if (Build.MODEL.contains("isHisense Z1") && m_displayWidth < 640) {
			isHisenseZ1 = true;
		}

		// 以下两行可以使音量大小键控制通话时的音量
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		
		am=(AudioManager)this.getSystemService(Context.AUDIO_SERVICE);   
		if(am.isWiredHeadsetOn() == false ){
			am.setSpeakerphoneOn(true); // 设置为扬声器，
		}
		
		if(isHisenseZ1 == false)
		{
			am.setMode(AudioManager.MODE_IN_COMMUNICATION);
			am.setSpeakerphoneOn(true); 	
		}
		
		Intent mIntent = getIntent();
		final String params = mIntent.getDataString();
		if(params != null && params.contains("activemeeting"))
		{
			m_isActivemeeting = true;
		}
		init();
		goLoginActivity();

		registerHeadsetPlugReceiver();
	}

	public static String getLocalIpAddress()
	{
		    try
	    {
			List l = Collections.list(NetworkInterface.getNetworkInterfaces());
			
			for (int i = 0; i < l.size(); i++)
			{
				NetworkInterface nif = (NetworkInterface) l.get(i);
				List l2 = Collections.list(nif.getInetAddresses());
				for (int j = 0; j < l2.size(); j++)
				{
					InetAddress address =(InetAddress)l2.get(j);
			                if (!address.isLoopbackAddress())
			                {
			                    String ip = address.getHostAddress();
						if (InetAddressUtils.isIPv4Address(ip))
						{
							return ip;
						}
					}
				}
			}
	    }
	    catch (SocketException ex)
	    {
			Log.e("ActiveMeeting", "ip 获取有问题");
		}

		return "";
	}
    
    private void loadPhoneStatus()
    {
    	String str=new String("");
    	TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    	str = str + "DeviceId(IMEI) = "+tm.getDeviceId()+"\n";
    	str += "DeviceSoftwareVersion = "+tm.getDeviceSoftwareVersion()+"\n";
    	str += "Line1Number = "+tm.getLine1Number()+"\n";
    	str += "NetworkCountryIso = "+tm.getNetworkCountryIso()+"\n";
    	str += "NetworkOperator = "+tm.getNetworkOperator()+"\n";
    	str += "NetworkOperatorName = "+tm.getNetworkOperatorName()+"\n";
    	str += "NetworkType = "+tm.getNetworkType()+"\n";
    	str += "honeType = "+tm.getPhoneType()+"\n";
    	str += "SimCountryIso = "+tm.getSimCountryIso()+"\n";
    	str += "SimOperator = "+tm.getSimOperator()+"\n";
    	str += "SimOperatorName = "+tm.getSimOperatorName()+"\n";
    	str += "SimSerialNumber = "+tm.getSimSerialNumber()+"\n";
    	str += "SimState = "+tm.getSimState()+"\n";
    	str += "SubscriberId(IMSI) = "+tm.getSubscriberId()+"\n";
    	str += "VoiceMailNumber = "+tm.getVoiceMailNumber()+"\n";    	

    	str += "\nMODE:" + android.os.Build.MODEL + ", SDK:" + android.os.Build.VERSION.SDK + ", RELEASE:" + android.os.Build.VERSION.RELEASE;
		Log.d("ActiveMeeting", str);
    }
    
	private static class MyThread1 implements Runnable {
		public void run() {
			audio = new AudioRecPlay(m_ActiveMeeting7Activity);
		}
	}

	Thread audioThread = null;
}
