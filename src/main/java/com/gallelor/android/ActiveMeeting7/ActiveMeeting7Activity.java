/*
 * Runs one meeting session: it loads the native protocol library, builds the view tree, and shows
 * a waiting screen while Login1Activity is started for a result. The view tree holds the local
 * camera preview, the remote video slots, the whiteboard and screen-share panel, chat, notepad and
 * the bottom menu. The static callback methods take raw little-endian packets, parse them, and
 * post numbered messages to MainHandler, so all view work runs on the handler's looper through the
 * static singleton m_ActiveMeeting7Activity. Most layout changes post message 1031 through
 * SetMessageSurfaceIndex, and that message runs SetSurfaceIndex, which places every view from the
 * current layout state, room type and count of open remote slots. Teardown goes exit, then message
 * 2006, then QuitMeeting, which clears m_isExit so every callback and handler case stops, and
 * finally exit1 and finish; onDestroy also calls InitData to reset the static state that outlives
 * this instance.
 */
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
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.SpUtil;
import com.gallelor.android.dialog.DocumentServerList_Dlg;
import org.json.JSONException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import cn.com.lanrator.utils.CommonUtil;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import com.gallelor.android.util.ScrollTextView;
import android.view.ViewGroup;
import com.gallelor.android.dialog.Please_quit;
import java.util.Iterator;
import android.annotation.SuppressLint;
import cn.com.lanrator.utils.HttpUtil;
import com.gallelor.android.dialog.DocumentSearchDialog;
import android.hardware.Camera;
import android.view.View.OnClickListener;
import java.util.Vector;
import org.json.JSONArray;
import android.content.ContentResolver;
import android.os.Looper;
import java.lang.ref.WeakReference;
import java.util.TimerTask;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;
import com.gallelor.android.dialog.NewMeetingDialog;
import com.gallelor.android.domain.UpdataInfo;

public class ActiveMeeting7Activity extends Activity implements
		View.OnTouchListener,View.OnClickListener {

	/**
	 * Gate for the whole session. It is true from onCreate until QuitMeeting or PleaseQuitMeeting
	 * clears it. Every static callback and MainHandler.handleMessage check it first, so once it is
	 * false, incoming packets and queued messages are dropped. QuitMeeting also uses it so that it
	 * runs only once.
	 */
	public static boolean m_isExit = true;

	/**
	 * True while the chat panel is expanded. backListener collapses the panel first on Back, and
	 * message 1029 updates the one-line chat preview at the bottom only while this is false.
	 */
	private static Boolean mbExpand = false;
	/**
	 * Whole chat history as one HTML string. sendText appends outgoing lines, CNTS_HtmlText
	 * packets append incoming ones, and message 1029 reloads the entire string into web_chat each
	 * time.
	 */
	private static String mStrRcvText;

	private static String versionName;

	/**
	 * Whether the speak button may be used. It is cleared by message 1050 or 1025 when admin mode
	 * leaves this user without the floor, and set again by 1022 or 1049.
	 */
	public static boolean m_sticCanSpeak = true;
	/**
	 * Microphone state. SpeakOpen, SpeakClose and SetVoiceSpeak flip it and then post 1024, whose
	 * handler calls speakStateChanged to start or stop the audio object to match.
	 */
	public static boolean is_speak_open = false;

	/**
	 * Local switch for all video, flipped by OpenCloseAllVideo. While it is false, SetSurfaceIndex
	 * shows the closed-video screen and skips every other layout step.
	 */
	public boolean video_open_status = true;

	/**
	 * Step counter for the split-screen button. Setall_menu_fenping advances it modulo 3 or 2 to
	 * pick the next layout state, and backListener resets it to 0 when it returns to the normal
	 * layout.
	 */
	public static int g_fenping = 0;
	boolean m_firstSpeakOpen = true;
	public boolean isShowEwbScr = false;
	private static String rcvText = null;
	static public String mRoomName = null; // 房间名
	private static int sendFileSrcID;
	private static String sendFileName;
	private static int sendFileSize;
	private static int fileType;
	
	/**
	 * Set by onPause after it unregisters the headset receiver, and cleared by onResume.
	 * callbackStatus drops status-149 video packets while it is true, so frames are not decoded in
	 * the background.
	 */
	public static volatile boolean m_isonPauseLogin = false;
	int m_curStreamIDIndex = 0;

	/**
	 * Video nickname overlay settings from CNT_VIDEOOSDINFO packets, where -1 means no value
	 * received. m_osd_pos selects the anchor used by SetBitmapMyVideo, and only position 0 also
	 * uses m_osd_left and m_osd_top.
	 */
	public static int m_osd_color = -1;
	public static int m_osd_size = -1;
	public static int m_osd_pos = -1;
	public static int m_osd_left = -1;
	public static int m_osd_top = -1;
	
	public static boolean isIntiveMeeting = false;
    /**
     * Assigned in init together with mHandler, so both names refer to the same MainHandler;
     * InitData clears both.
     */
    static MainHandler mMainHandler;
	public static String m_roomid = "";
	public static boolean isAnonymous = false;
    public static final int MAX_VID_DECODE_WIDTH = 1280;
    public static final int MAX_VID_DECODE_HEIGHT = 720;
	/**
	 * callbackScrData drops any screen frame wider or taller than these limits before posting it.
	 */
	public static final int MAX_SCREEN_WIDTH = 1920;
	public static final int MAX_SCREEN_HEIGHT = 1080;
	/**
	 * Current activity instance. MainHandler cases and static helpers reach instance state through
	 * it; it is set in onCreate and cleared in InitData.
	 */
	public static ActiveMeeting7Activity m_ActiveMeeting7Activity  = null;
	
	public static boolean isHisenseZ1 = false;
    /**
     * One pixel buffer per remote slot, indexed by the native decode index (slot index minus one).
     * SetcallbackVideoData grows each buffer to sizeX*sizeY*2 bytes when a frame size first
     * arrives or changes.
     */
    public static  ArrayList<PixelVideoCls> mPixelVideoList;
    /**
     * Backing array for the shared-screen bitmap, sized sizeX*sizeY*2 by SetcallbackScrData and
     * handed to native code under buffer index 10.
     */
    static byte[] mPixelScreen;
    public static MainHandler mHandler;
	static ByteBuffer bmpBufferScreen;
	public static boolean isLogined = false;
	/**
	 * Timer that hides the marquee after its show time; showpaomadeng replaces it and message 2003
	 * cancels it.
	 */
	Timer timerpaomadeng_id = null;
	/**
	 * Worker thread that stopBackgroundThread quits and joins during exit1.
	 */
	public HandlerThread mBackgroundThread;

	public Handler mBackgroundHandler;

	public static final int MODE_P2P = 1;
	public static final int MODE_MEETING = 2;

	/**
	 * Per-slot decode target: PixelVideo is the raw byte array and bmpBufferVideo wraps the same
	 * array for Bitmap.copyPixelsFromBuffer.
	 */
	public class PixelVideoCls
	{
		byte[] PixelVideo;
		ByteBuffer bmpBufferVideo;
	}
	/**
	 * Selects the meeting or P2P flow. In MODE_P2P the Back key goes straight to the exit prompt,
	 * and startWorkView hides the restore-layout button.
	 */
	public static int mode = MODE_MEETING; // 默认为会议模式


	/**
	 * Persisted settings, loaded in onCreate. They supply the nickname, the preview size string
	 * "w*h", the bandwidth, the AEC flag and the protocol, and SetconfigEntity or message 1066
	 * replace them.
	 */
	public ConfigEntity configEntity;
	LayoutInflater inflater = null;
	/**
	 * Root of the meeting UI. startWorkView sets it as the content view, and it holds mLayoutMain
	 * with the mFrameTop overlay above it.
	 */
	FrameLayout mFrameMain = null; // 主布局管理器

	FrameLayout mLayoutMain = null; // 底部布局
	FrameLayout mLayoutTop = null; // 顶部布局

	LinearLayout layout_bottom = null;

	public FrameLayout mFrameTop = null;
	private Button mBtnNormal = null;

	/**
	 * Factory for the LayoutParams of every view slot, computed from the display size.
	 * SetSurfaceIndex rebuilds it on each run so that rotation or size changes are picked up.
	 */
	public LayoutParamSet mParamSet = null;// 记录各个布局尺寸类
	public static LocalHelper localHelper = null; // 工具类
	
	/**
	 * Renderer choice for the remote slots: mFlagAboveGingerbread2 means GLRenderer and
	 * DrawGLSurfaceView, mFlagAboveGingerbread means VideoRender, and neither means VidDecWindow.
	 * onCreate sets both flags false before initUI runs.
	 */
	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2= false;
	public static Boolean mFlagAboveGingerbread3= false;
	public static VidEncWindow vidEncWnd = null;
	public static VidEncWindow2 vidEncWnd2 = null;
	public static SurfaceEwb surfaceEwb = null;
	/**
	 * Decoder window for the shared screen; it draws into screenView inside lay_EwbScr.
	 */
	static VidDecWindow1 screenDecWnd = null;

	/**
	 * Values for mLayoutState. Several places use the literal 5 in place of LS_TWOSCREENS for the
	 * tiled layout.
	 */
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

	/**
	 * Values for mScreenState; InitData resets it to SCRS_NORMAL.
	 */
	private final int SCRS_NORMAL = 0;
	private final int SCRS_MYVIDEO = 1;
	private final int SCRS_DECVIDEO = 2;
	private final int SCRS_DECVIDEO2 = 3;

	private int mScreenState = SCRS_NORMAL;
	
	private AudioManager am;
	
	/**
	 * Audio capture and playback object. AudioCreator builds it on its own thread, so it can still
	 * be null just after init and every user checks it for null first.
	 */
	static AudioRecPlay audio;

	static int nErrorCode = 0;

	// 文档下载路径
	static public String mLocalFilePath = Environment.getExternalStorageDirectory() + "/ActiveMeeting7/";
	/**
	 * Default path for notepad saves. saveNote replaces it with the path the user typed.
	 */
	static String mNotefilePath = Environment.getExternalStorageDirectory() + "/note.txt";
	public String imageFilePath = null;

	/**
	 * Picks what lay_EwbScr shows. Message 1028 switches between the whiteboard (SCR_MODE_WEB) and
	 * the decoded shared screen (SCR_MODE_SCR), and SetThreeScreens checks it.
	 */
	static int SCR_MODE_WEB = 0;
	static int SCR_MODE_SCR = 1;
	static int mCurScreenMode = SCR_MODE_WEB;

	public static UserStatus mUserStatus = null; // 短数据推送时，用于保存本客户端的用户信息
	public static ClassList mClassList = null;
	public static UserList mUserList = null;

	/**
	 * When this stays false after login, message 1016 hides the document menu entry.
	 */
	public static boolean mbServerUtf8 = false;

	protected static String mUserName = null;

	/**
	 * Streams the server offers, rebuilt from scratch by each CNTS_CombineStreamInfo packet. It is
	 * read by the stream dialog, by SetCurStreamItem and by the media-info JSON reply.
	 */
	public static ArrayList<StreamIDCls> m_StreamIDclsList;
	/**
	 * True while a document upload is in progress. Message 1078 keeps polling the upload status
	 * until the upload callback clears it.
	 */
	public static boolean m_UpLoadFile = false  ;//显示上传文件的文档
	/**
	 * Cleared when an upload starts and set again when the upload result is not a success.
	 */
	public static boolean m_NeedShare = true  ;//当前是否需要共享视频流
	public static boolean m_firstIsAdmin= false;

	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	public static Bitmap m_encodeViewBitmap = null;

	/**
	 * Video slots: index 0 is the local camera preview, and indexes 1..m_RcvVideoMaxCount are the
	 * remote decode slots. A native decode index n always maps to slot n + 1.
	 */
	public static ArrayList<MySurfaceCLS> m_MySurfaceList ;     //STREAM 发生变化时增加新的SURFACE
	public boolean m_isFirstLogin = true;//是否是第一次登录
	public static int m_fontsize = 0;
	/**
	 * Request to show the whiteboard full size. Message 1031 turns it into mLayoutState LS_EWBFULL
	 * and clears it again.
	 */
	public static boolean m_ShowLay_EwbScr = false;
	public static boolean m_ShowLay_EwbScr_change = false;//切换布局
	public static boolean m_ShowMyVideoCloseBtn = true;
	/**
	 * Whether per-slot statistics and packet-loss labels are visible; it is copied from
	 * configEntity.isShowVideoInfo.
	 */
	public static boolean m_ShowVideoInfo = false;  
	/**
	 * Maximum bandwidth sent by the server in the login-success packet.
	 */
	public static int m_MaxBandWidth = 64;
	/**
	 * Room type from the login-success packet. Layout, menus and statistics branch on 0 against
	 * any other value, and 1 is tested explicitly in several places.
	 */
	public static int m_roomtype = 0;

	/**
	 * Remote decode slot chosen by a video-cast packet with the special source id; message 1054
	 * stores it.
	 */
	public static int m_ShowIndex0 = 0;
	/**
	 * Show flag from CNTS_CNT_PopWinShow packets, -1 until one arrives. When it is 0,
	 * SetMyVideoLayout places the local preview from the server geometry held in m_cx, m_cy, m_cw
	 * and m_ch.
	 */
	public static int m_nShowMyVideoImg = -1;
	/**
	 * Number of remote slots; onCreate sets 3, so four surfaces exist in total. The values 6 and 9
	 * force the tiled layout and turn the split-screen button into a toast.
	 */
	public static int m_RcvVideoMaxCount = 3;
	public static String m_StrIP = "";
	public static String strVersion = "";
	
	public static boolean isCanAvcEncoder=  false;

	/**
	 * True while a shared-content stream is open. SetSurfaceIndex then lays out the share through
	 * Setlay_DShare instead of the whiteboard.
	 */
	private static boolean m_isStopVideoDoubleStream = false;
	/**
	 * True only while this user's own shared stream is open. Each place that stops the content
	 * stream clears it first, so nativeStopContentStream runs at most once per share.
	 */
	private static boolean m_isStopVideoStream = false;
	
	/**
	 * Reference size and local-preview rectangle from PopWinShow packets. SetMyVideoLayout scales
	 * the rectangle to the real screen, and position 0 of the nickname overlay uses the size the
	 * same way.
	 */
	public static int nMouldWidth = 0;
	public static int nMouldHeight = 0;
	public static int m_cx = 0;  // 小屏幕拖动时的偏移 left  
	public static int m_cy = 0;
	public static int m_cw = 0;
	public static int m_ch = 0;
	/**
	 * Update URL taken from a CNT_LiveUpdateUrl packet. SetLiveUpdateUrl puts a placeholder in
	 * place of its server part, and message 1013 fills that placeholder in.
	 */
	public static  String m_strCNT_LiveUpdateUrl = "";
	public static SharedPreferences sp ;
	
	/**
	 * False during a session and true once InitData has released everything; GetClearGCFinish
	 * exposes it.
	 */
	private static boolean ClearGCFinish = true;
	
	/**
	 * Set when the launch intent's data string contains "activemeeting".
	 */
	public static boolean m_isActivemeeting = false;
	
	/**
	 * Upload records persisted in preferences under DocumentServerList_Dlg.SPDOCINFO, keyed by
	 * room id and then by local file path, with the server-side name as the value.
	 */
	public static JSONObject docUploadJson = null;
	/**
	 * Local path of the file being uploaded. The upload callback stores it as the key, and message
	 * 1079 passes it to the document dialog.
	 */
	private static String docUpoadFilePath = "";
	public static final double dialog_width = 0.45;
	public ImageView m_playclose = null;

	/**
	 * One entry of the server's stream list. m_h265 is the label prefix shown in the UI, and
	 * m_ish265 marks streams whose codec field equals Util.m_cmp265.
	 */
	public static class StreamIDCls
	{
		public int m_StreamID = 0;
		public int m_StreamWidth = 0;
		public int m_StreamHeight = 0;
		public int m_StreamnBandwidth = 0;
		public String m_h265 = "H.264 ";
		public boolean m_ish265 = false;
	}

	/**
	 * JNI entry points in the library that onCreate loads; calling any of them before
	 * System.loadLibrary has run ends in UnsatisfiedLinkError.
	 */
	public native static long nativeCompressBegin(int BitsPerSecond,int Width,int Height,int FrameRate,int IFrameInterval,int ColourFormat,byte[] CustomParas,boolean isUseH265);

	public native int nativeCompressBuffer(long nHandle, int nFlag, int pColorFormat, int pNVFormat,boolean isEndOrRestart);

	public native static int nativeCompressEnd(long nHandle);
	
	public native static void nativeConnectServer(byte[] ServerName,int AudAndVedIP,int Port);
	
	public native void nativeDisconnectServer();
	
	public native static void nativeLogoutServer();
	
	public native void nativeRawVoiceCaptured(byte[] buffer, int nLen);

	public native static int nativeLoginRoom(int UserID,byte[] Password,int ClientType);

	/**
	 * Sends whiteboard data to everyone. MainHandler case 1006 calls it, and SetnativeEWBData
	 * posts that case when uid is 0.
	 */
	public native static int nativeEWBData( byte[] data, int len);

	/**
	 * Sends whiteboard data to one user; MainHandler case 1080 calls it with an EWB handle of 0.
	 */
	public native static int nativeEWBDataToUser( byte[] data, int len , int TouserId,int EWBHandle);


	public native static void nativeChangeStatus(int UserVoiceStatus,int UserVideoStatus);

	public native void nativeCastVoice(int UserID,int bCast);

	public native void nativeChatText(byte[] chat,int dwUserID);

	public native static int  nativeSendCmpVideo(int nWidth,int nHeight,byte[] video,int nLength, int nCmpMode);

	/**
	 * Called with the same source id and channel both to open a closed remote slot and to close an
	 * open one, so callers check isOpen first to pick the direction.
	 */
	public native static int nativeOpenCloseVideo(int destId,int nOpen);

	public native void nativeCreateVidBitmap(Bitmap bitmap,int nWidth);

	public native void nativeDestroyVidBitmap(int VideoIndex);

	public static native void nativeSetSmartNetBWCtrl(boolean bEnableBWCtrl,  boolean bDisplayBandwidth);
	
	public native void nativeSetDisplayPos(int PosX,int PosY,int Width,int Heigh,int destId);

	/**
	 * Registers a Java byte array as the target for decoded pixels. Remote slots use their decode
	 * index, and the shared screen uses index 10.
	 */
	public static native void nativeSetVideoBuffer(byte[] Buffer,int nWidth,int nHeight,int nIndex);

	public native static void nativeSetVideoSurface(Surface surface,boolean IsView,int BlockID);
	
	public static native void nativeSetChangeSurfaceIndex(int index,int surfaceid);
	
	
	public native static int nativeSetFileDir(byte[] FileDir,byte[] FileName);
	
	public native static void nativeDownloadFile(byte[] FileURL,int Offset);

	public native void nativeEnableAEC(int nEnable,int nSampleRate,int nEchoTime);
	
	public native static void nativeSetAudioAlgorithm(int audio);
	
	public native static void nativeSetChangeorientation(boolean IsChangeorientation);
	
	public native static void nativeChange(int scrin,int outnum,int framrate);

	
	// 播放窗口布局算法
	public static native void nativeInit(int nMethod);
	public static native void nativeFrame(int nAutoLy);
	/**
	 * onCreate passes 0 when mFlagAboveGingerbread2 is set and 1 otherwise.
	 */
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
    
    public native static void nativeNv21ToNv12(byte[]buffer,int width,int height);
    
    public native static void nativeNv21ToYv12(byte[]buffer,int width,int height);
    
    public native static void nativeShowBitmap(byte[]buffer,int width,int height);
    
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
    /**
     * SetYunDuanZhuanHuan always passes 255 as nPageOrder, and message 1078 polls
     * nativeCGlobal_UploadFile_GetStatus with the same 255.
     */
    public native static  void nativeCGlobal_UploadFile_UploadOneFile(byte[] localfilename, int nPageOrder, byte[] ServerLocation);
    public native static  void nativeCGlobal_UploadFile_GetStatus(int FLOWID);
    public native static  int nativeEWBRestoreLastData(byte[] data, int nDataLen, int nTotalPkgCnt);
    public native static  void nativeSendMtctrlJsonAck(byte[] data);
    public native static  void nativeCGlobal_SendExpandJsonData(byte[] data, int len, boolean bDestIsServer);
    public native static  void nativeAskUserDetails(int usertoid);
    /**
     * Gives native code the nickname to draw. SetBitmap takes this path in place of its own bitmap
     * once the server has sent an OSD position.
     */
    public native static  void nativeSetOsdText(String strText);
	public native static  void nativeNv21ToNv12NG(byte[]dst,byte[]src,int width,int height,int nStride,int row,int rowHeight);
	public native static  void nativeencodedatacopy(byte[]dst,byte[]src,int len);
	public native static  void nativeSetCGlobal_SetCanH265(boolean Canh265);
    
	/**
	 * False for the whole session and true only after InitData has finished tearing down.
	 */
	public static boolean GetClearGCFinish()
	{
		return ClearGCFinish;
	}

	int userType = 0;
	int m_displayWidth = 0;
	int m_displayHeight = 0;


	/**
	 * Reports H.265 encoding as possible exactly when AvcEncoder.selectCodec finds an encoder for
	 * "video/hevc". onCreate stores the result in m_isCanEncodeH265.
	 */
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

	/**
	 * The static fields outlive any single activity instance, so onCreate first resets every
	 * session flag by hand. It then loads the native library before the first native call, applies
	 * the H.265 preference, sets the window flags and audio routing, builds the UI in init, and
	 * starts login.
	 */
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
		// The two assignments leave ClearGCFinish false for the session; InitData sets it back to
		// true.
		ClearGCFinish = true;
		ClearGCFinish = false;
		nMouldWidth = 0;
		nMouldHeight = 0;
		configEntity = ConfigService.LoadConfig(this);

		m_isStopVideoStream = false;
		mNotefilePath = Environment.getExternalStorageDirectory() + "/note.txt";
		mClassList = null;
		// The waiting layout stays up until message 1016 (login success) calls startWorkView to
		// install mFrameMain.
		setContentView(R.layout.imm_waiting);
		// -1 means no stream is selected yet; CNTS_CombineStreamInfo or the "streamid" JSON field
		// sets it later.
		Stream_Set_Dlg.m_nCurStreamID = -1;
		m_isExit = true;
		UserStatus.bIsAdmin = false;
		UserStatus.bIsAssistant = false;

		// Fresh lists for each session. initUI fills the slot list, so it has to exist before init
		// runs.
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
		// Each remote slot starts with a two-byte placeholder array. The first real frame never
		// matches sizeX*sizeY*2 (for 640x480 that is 614400 bytes), so SetcallbackVideoData always
		// allocates on the first frame.
		mPixelVideoList = new ArrayList<PixelVideoCls>();
		for (int i=0; i<m_RcvVideoMaxCount; i++)
		{
			PixelVideoCls pixelVideoCls = new PixelVideoCls();
			pixelVideoCls.bmpBufferVideo = null;
			pixelVideoCls.PixelVideo = new byte[2 ];
			
			mPixelVideoList.add(pixelVideoCls);
		}

		// 判断Android 版本
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			isCanAvcEncoder = true;
		}
		m_ActiveMeeting7Activity = this;
		mFlagAboveGingerbread2= false;
		mFlagAboveGingerbread= false;
		m_StrIP = getLocalIpAddress();
		strVersion = getVersionName();

		// Download folder for documents; exit1 deletes this whole tree when the session ends.
		mLocalFilePath = Environment.getExternalStorageDirectory().getPath()+ File.separator + "ActiveMeeting7/" + "doc_download/";

		versionName = getVersionName();
		// mFlagAboveGingerbread2 was cleared just above, so this always loads "amProtocolJni_2.2"
		// here; the draw mode below follows the same flag.
		if (mFlagAboveGingerbread2)
		{
			System.loadLibrary("amProtocolJni");
		}
		else
		{
			System.loadLibrary("amProtocolJni_2.2");
		}

		// First native call. It tells the library whether H.265 encoding is possible before the
		// preference is read.
		nativeSetCGlobal_SetCanH265(m_isCanEncodeH265);
		if(m_isCanEncodeH265)
		{
			// The "encodeCodeType" preference in "loginInfo" holds the encoder choice. 0 (never
			// set) is replaced by Util.m_cmp265 and H.265 is used; a stored Util.m_cmp265 keeps
			// H.265; any other value keeps H.264.
			sp = m_ActiveMeeting7Activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			int ecodetype = sp.getInt("encodeCodeType",0); //0: 未设置  10: H.265
			if(ecodetype == 0)
			{
				ed.putInt("encodeCodeType",Util.m_cmp265);
				ed.commit();
				m_isUseEncodeH265 = true;
			}
			else if(ecodetype == Util.m_cmp265)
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

		// Tells native code when the device runs API 21 or newer.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			nativeAndroidSDKINT(true);
		}

		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Kept for initUI, initToolbar and the dialogs, which inflate their views through it.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 取得显示窗口的宽度和高度
		WindowManager windowManager = getWindowManager();
		// Width and height come from the deprecated Display getters, and mParamSet scales every
		// layout slot from these two numbers.
		Display display = windowManager.getDefaultDisplay();
		m_displayWidth = display.getWidth();
		m_displayHeight = display.getHeight();		
		mParamSet = new LayoutParamSet(m_displayWidth, m_displayHeight,
				ActiveMeeting7Activity.this);

		// 创建本地操作管理类
		localHelper = new LocalHelper(this);

		// A specific Build.MODEL string combined with a display narrower than 640 pixels sets
		// isHisenseZ1. That flag skips MODE_IN_COMMUNICATION here and the receiver and
		// notification work in onPause and onResume.
		if (Build.MODEL.contains("isHisense Z1") && m_displayWidth < 640) {
			isHisenseZ1 = true;
		}

		// 以下两行可以使音量大小键控制通话时的音量
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		
		// With no wired headset, output goes to the loudspeaker.
		am=(AudioManager)this.getSystemService(Context.AUDIO_SERVICE);   
		if(am.isWiredHeadsetOn() == false ){
			am.setSpeakerphoneOn(true); // 设置为扬声器，
		}
		
		// Call-style audio mode is set for all devices except the one flagged above, and the
		// loudspeaker is forced on again afterwards.
		if(isHisenseZ1 == false)
		{
			am.setMode(AudioManager.MODE_IN_COMMUNICATION);
			am.setSpeakerphoneOn(true); 	
		}
		
		Intent mIntent = getIntent();
		final String params = mIntent.getDataString();
		// The launch data string is also forwarded to the login activity by goLoginActivity.
		if(params != null && params.contains("activemeeting"))
		{
			m_isActivemeeting = true;
		}
		// init must run before goLoginActivity: the handler, the user lists and the UI it builds
		// are used as soon as login results and server packets arrive.
		init();
		goLoginActivity();

		// The receiver is registered here and re-registered in onResume; onPause and exit1
		// unregister it.
		registerHeadsetPlugReceiver();
	}

	/**
	 * Walks every network interface and each of its addresses in enumeration order, and returns
	 * the first address that is not loopback and passes the IPv4 format check. IPv6 and loopback
	 * addresses are skipped. The result is "" when nothing matches or when enumeration throws
	 * SocketException.
	 */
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
    
    /**
     * Builds one multi-line string of telephony and build properties and logs it. The
     * TelephonyManager getters it uses need the phone-state permission on newer platform versions.
     */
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
    
	/**
	 * Creates the AudioRecPlay instance off the main thread. The static audio field stays null
	 * until run finishes, so other code checks it before use.
	 */
	private static class AudioCreator implements Runnable {
		public void run() {
			audio = new AudioRecPlay(m_ActiveMeeting7Activity);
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
	/**
	 * Listener for the chat send button; pressing Send or Enter on the keyboard reaches sendText
	 * too, through the editor listener in initUI.
	 */
	private View.OnClickListener sendTextListener = new View.OnClickListener() {
		public void onClick(View v) {
			ActiveMeeting7Activity.this.sendText();
		}
	};
	
	private EditText editFile = null;
	
	/**
	 * One listener serves both notepad buttons: the Load button's id picks loadNote, and any other
	 * id saves.
	 */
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
	/**
	 * Close button of the notepad; hides the panel with its slide-out animation.
	 */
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
	private LinearLayout lay_Notepad = null;
	private Boolean mbNoting = false;
	
	/**
	 * Split-screen dialog. backListener closes it first on Back when it is showing.
	 */
	Dialog fenpingdlg = null;
	private ProgressDialog pd;
	private HeadsetPlugReceiver headsetPlugReceiver;
	
	/**
	 * Order matters: the handler and the user and class lists come first because packets can
	 * arrive as soon as audio and login start. initUI has to run before initToolbar, which reads
	 * imm_all_menu_setting_layout, and before initLayout, which re-parents the views initUI
	 * creates.
	 */
	public void init()
	{
		mMainHandler = new MainHandler(this);
		mHandler =mMainHandler;
		audioThread = new Thread(new AudioCreator());
		audioThread.start();
		mUserStatus = new UserStatus(this);				
		mClassList = new ClassList(this);
		mUserList = new UserList(this);		
		
		// userType decides which contacts screen goInviteActivityInputActivity opens.
		sp = SpUtil.getSharePerference(this);  
		userType = sp.getInt("userType", 0);
		// Reads the saved upload records; a missing value or malformed JSON leaves docUploadJson
		// as an empty object, never null.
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
		
		// Horizontal progress dialog with a loading message, created once here.
		pd = new ProgressDialog(this);      
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);            
		pd.setMessage(getString(R.string.imm_onload_please_wait));
		
	}
	public int m_sticImageBorder = 0;
	/**
	 * Starts the login screen for a result and forwards this activity's launch URI so login sees
	 * the same link. onActivityResult handles the REQ_LOGIN reply.
	 */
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
		startActivityForResult(intent, REQ_LOGIN);
	}

	/**
	 * 处理返回键、菜单键和方向键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first key-down is handled (repeat count 0), so holding Back or Menu does not
		// trigger the action again.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) 
		{
			return backListener(0);
		}
		else if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0)) 
		{
			// Menu opens the bottom bar only after login; before that the key is left unhandled.
			if (isLogined)
			{
				showToolbar(true);
				return true;
			}
			return false;
		}
		else
		{
			// Any D-pad arrow reveals the menu bar and then still reaches the default key
			// handling.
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
	
	
	/**
	 * Back handling in priority order: close the split dialog, then the notepad, then the chat
	 * panel, then leave a non-normal layout by posting 1030. Only when none applies does it show
	 * the exit prompt. In P2P mode it goes straight to the prompt, and it always returns true so
	 * the key is consumed.
	 */
	private Boolean backListener(int nTmp)//主要用于退出
	{
		if (mode != MODE_P2P)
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
			
			// Leaving a special layout resets the split counter so the next press of the split
			// button starts from the first step again.
			if (mLayoutState != LS_NORMAL)//0:主页面 ，
			{
				g_fenping = 0;
				mLayoutState = LS_NORMAL;    
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,1030);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
				return true;
			}
		}
		
		showExitGameAlert(); 
		return true;
	}
    
		/**
		 * The dialog is shown before its window content is replaced, because the custom layout and
		 * its findViewById lookups work only once the window exists. OK runs exit; Cancel and the
		 * close frame only dismiss.
		 */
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
	
/**
 * Stops media at once, then posts 2006 half a second later; that message runs QuitMeeting, which
 * logs out and finishes.
 */
public void exit()//退出  
{
	isIntiveMeeting = false;
	cleanAudioData();//清理音频显示数据
	mMainHandler.sendEmptyMessageDelayed(2006, 500);
}

	/**
	 * Stops only the encoder; the camera preview keeps running.
	 */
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

	/**
	 * Each step has its own try so one failure cannot skip the rest. The decoder loop starts at 1
	 * because slot 0 is the local preview and has no decoder.
	 */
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

	/**
	 * Runs the quit once: clearing m_isExit first means a second call does nothing, and callbacks
	 * and handler messages arriving from then on are ignored.
	 */
	public void QuitMeeting()//退出
	{
		if (m_isExit)
		{
			m_isExit = false;
			PleaseQuitMeeting();
			exit1();
		}
	}
	/**
	 * Stops media and the content stream before logging out of the server; exceptions are
	 * swallowed so that exit1 still runs.
	 */
	public void PleaseQuitMeeting()//停止音视频并注销服务器
	{
		try {
			m_isExit = false;
			try {
				cleanAudioData();//清理音频显示数据
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stops this user's shared stream only if one is open, and clears the flag so it is
			// not stopped twice.
			if (m_isStopVideoStream)
			{
				m_isStopVideoStream = false;
				nativeStopContentStream();
			}
			nativeLogoutServer();
		} catch (Exception e) {}
	}
	
	/**
	 * Releases in order: audio, the background thread, the headset receiver, then the downloaded
	 * documents. It then tells the login screen to refresh its meeting list and finishes the
	 * activity.
	 */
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
					// Deletes the whole doc_download tree recursively.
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
		// The login activity registers this callback; calling MeetingExit lets it reload its list
		// after the meeting ends.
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
		// Called from onDestroy after QuitMeeting. It releases cached frames and renderer data,
		// resets every static field to its start value because statics outlive the activity, and
		// drops view references. It marks ClearGCFinish true near the end and leaves the waiting
		// layout on screen.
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
		// Stops a pending marquee auto-close so its TimerTask cannot post into a cleared handler.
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
			// Drops every slot's nickname overlay ImageView.
			for (int j = 0; j < m_MySurfaceList.size(); j++) 
			{
				m_MySurfaceList.get(j).myVideoBmp = null;
			}
		} catch (Exception e) 
		{ 
		}
		
		
		try 
		{
			// Clears per-slot decoder data for whichever renderer initUI created; slot 0 is
			// skipped because it only previews.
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
		
		// UserStatus keeps its flags in statics, so they must be cleared here or they would carry
		// over into the next meeting.
		UserStatus.bHandup = false;
		UserStatus.bIsAssistant = false;
		UserStatus.bRun_course = false;
		UserStatus.bSpeaker = false;
		UserStatus.bIsAdmin = false;
		
		mLayoutState = LS_NORMAL;
		mScreenState = SCRS_NORMAL;
		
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
			// Message 1068 tells the login activity the meeting has been torn down.
			if (Login1Activity.myHandler !=null)
			{
				Message tMsg1 = AppMessage.GetMessage(Login1Activity.myHandler,1068);
				Login1Activity.myHandler.sendMessage(tMsg1);
			}
		} catch (Exception e) {}

	    m_isDecoder = true;
	    // The singleton and handler are cleared here, so any later static callback finds no
	    // handler to post to.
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
		
		// The encode-view bitmap is recycled before being dropped, which frees its pixel memory at
		// once.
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
		// Leaves 9 remote slots for later; onCreate sets it back to 3 for the next session.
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
		
		// The chat WebView is blanked, detached from its clients and destroyed before the
		// reference is dropped.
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
			// Each container is emptied in its own try because any of them may already be null;
			// removeAllViews detaches the children so they can be collected.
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

		// Puts the waiting layout back so nothing drawn still points at released views.
		ActiveMeeting7Activity.this.setContentView(R.layout.imm_waiting);
		
		userType = 1;
		sp = null;
		docUploadJson = null;
	}
    public CheckBox check_video_bottom=null;
	private TextView mTvMeetingName = null;
	
	public LinearLayout imm_all_menu_setting_layout;

    Meeting_GridView_Dlg m_Meeting_GridView_Dlg = null;
    public DocumentServerList_Dlg m_DocumentServerList_Dlg;



    /**
     * Deletes depth-first, so a directory is emptied before it is deleted itself. It returns true
     * whatever the individual delete calls report.
     */
    public static boolean deleteFile(File delFile){
        if (delFile.isDirectory()){
            File[] files = delFile.listFiles();
            for(File f : files){
                deleteFile(f);
            }
        }
        delFile.delete();

        return true;
    }
	/**
	 * Menu visibility is handled entirely by showReturnMenuBtn1.
	 */
	private synchronized void showToolbar(boolean isShow){
		showReturnMenuBtn1(isShow);
 	}
	
 
	
	/**
	 * Inflates the toolbar only to wire up the camera checkbox. When a string resource named by
	 * R.string.imm_is_hide_setting exists, the settings entry of the bottom menu is hidden.
	 */
	private void initToolbar(){
		mLayToolbar = (LinearLayout)inflater.inflate(R.layout.imm_view_toolbar, null);
		
		check_video_bottom=(CheckBox)mLayToolbar.findViewById(R.id.imm_checkVideo);
		check_video_bottom.setOnCheckedChangeListener(stateChangedListener);
		check_video_bottom.setOnClickListener(this);
		int resID =CommonUtil.getResourceID(this, getString(R.string.imm_is_hide_setting), "string", 0);
		if (resID>0)
		{
			imm_all_menu_setting_layout.setVisibility(LinearLayout.GONE);
		}
		 
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
 		return super.onCreateOptionsMenu(menu);
	}
 	//平板端，视频点击事件
 	public synchronized void onClick(View v) {
		// Click dispatch for the toolbar buttons, the chat preview, the restore button and the
		// slot close buttons. ID_CLOSEVIDEO1 to ID_CLOSEVIDEO3 toggle remote slots 1 to 3 with
		// that slot's source id and channel. The literal 1031 has the same value as
		// ID_CLOSEVIDEO11.
		int id = v.getId();
		if (id == R.id.imm_button_sound) { // 声音
			showToolbar(false);
		} else if (id == R.id.imm_button_handup) { // 举手
			showToolbar(false);
		} else if (id == R.id.imm_button_layout) { // 切换布局
			showToolbar(false);
		} else if (id == R.id.imm_button_setting || id == ID_BUTTON_SEETING_MENU) { // 设置
			showToolbar(false);
			goSettingActivity();
		} else if (id == R.id.imm_button_chat) { // 聊天
			if (lay_chatText==null) {
				return;
			}
			expandChatView(!mbExpand);
			showToolbar(false);
		} else if (id == R.id.imm_button_notepad) { // 白板
			mbNoting = !mbNoting;
			showNotepad(mbNoting);
			showToolbar(false);
		} else if (id == R.id.imm_button_exit) { // 退出
			showToolbar(false);
			backListener(1);
		} else if (id == R.id.imm_tv_chat) { // 展开聊天
			expandChatView(true);
		} else if (id == ID_BUTTON_NORMAL) { // 恢复默认布局
			// Returning to LS_NORMAL through refreshUI also re-runs the layout through message
			// 1031.
			mLayoutState = LS_NORMAL;
			refreshUI();
		} else if (id == R.id.imm_checkVideo) {
			showToolbar(false);
			// Message 1064 carries the camera checkbox click to the handler.
			Message tMsg = AppMessage.GetMessage(mHandler, 1064);
			mHandler.sendMessage(tMsg);
		} else if (id == R.id.imm_checkUserList || id == R.id.imm_checkHand) {
			showToolbar(false);
		} else if (id == R.id.imm_all_menu_hangup) {
			exit();
		} else if (id == ID_CLOSEVIDEO1) { // 开关第 1 路远端视频
			nativeOpenCloseVideo(m_MySurfaceList.get(1).getM_nSrcID(),
					m_MySurfaceList.get(1).getnChannel());
		} else if (id == ID_CLOSEVIDEO2) { // 开关第 2 路远端视频
			nativeOpenCloseVideo(m_MySurfaceList.get(2).getM_nSrcID(),
					m_MySurfaceList.get(2).getnChannel());
		} else if (id == ID_CLOSEVIDEO3) { // 开关第 3 路远端视频
			nativeOpenCloseVideo(m_MySurfaceList.get(3).getM_nSrcID(),
					m_MySurfaceList.get(3).getnChannel());
		} else if (id == 1031) { // 白板选项
			OpenCloseEwbScrBtn();
		}
	}

 	/**
 	 * Two-choice prompt: "full-screen whiteboard" triggers a relayout; "close whiteboard" parks
 	 * lay_EwbScr in the minimized slot and clears the pending whiteboard request.
 	 */
 	public void OpenCloseEwbScrBtn(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择");

		builder.setPositiveButton("全屏白板", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SetMessageSurfaceIndex();
				dialog.dismiss();
			}
		});
		String strCloseSer = "关闭白板";
		builder.setNegativeButton(strCloseSer, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//文档布局归位
				updateViewPosition(lay_EwbScr,mParamSet.fpm_minEncVideo());
 	 			m_ShowLay_EwbScr = false;
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	 * Chooses the contacts screen. When the package or the configured class name is blank, users
	 * with userType > 0 get the organisation contacts class (or the generic contacts class when
	 * that name does not start with the package name), and other users get the built-in
	 * InviteActivityInput. Otherwise the configured class in this package is started. Launch
	 * failures are only logged.
	 */
	public void goInviteActivityInputActivity()
	{

		try {
			String sdk_packagename="";
			String sdk_clsename="";
			
			//自定义uc 平台入口类
			sdk_packagename=CommonUtil.getApkPackageName(this);
			sdk_clsename=getResources().getString(R.string.imm_sdk_call_upper_interface_clsname);
			if (CommonUtil.isBlank(sdk_packagename)||CommonUtil.isBlank(sdk_clsename) ) { 
				if (userType>0) {
					//调用 主流程通讯录
					sdk_clsename=getResources().getString(R.string.imm_sdk_call_org_constact_interface_clsname);
					
					if (!sdk_clsename.startsWith(sdk_packagename)) {
						sdk_clsename=getResources().getString(R.string.imm_sdk_call_constact_interface_clsname);
					}
					
					ComponentName component = new ComponentName(sdk_packagename,sdk_clsename);
					Intent intent = new Intent();
					intent.setComponent(component);
			        startActivity(intent);
				}
				else
				{
					//调用默认 通讯录
					Intent intent = new Intent(ActiveMeeting7Activity.this, InviteActivityInput.class);
			        startActivityForResult(intent, REQ_INVITE);
				}
				
			}
			else {
				ComponentName component = new ComponentName(
						sdk_packagename,
						sdk_clsename);
				Intent intent = new Intent();
				intent.setComponent(component);
		        startActivity(intent);
			}

		} catch (Exception e) {
			Log.e("call_upper", "sdk_call_upper_interface_error");
		}
		
	    	// Closes the attendee dialog after the launch attempt.
	    	m_Meeting_GridView_Dlg.dismiss();
	    
	}
	/*
	 * 拨打电话
	 * 
	 */
	public void goCallPhoneActivity() {

		// Opens the call screen; its result code REQ_CALLPHONE gets no handling in
		// onActivityResult.
		Intent intent = new Intent(ActiveMeeting7Activity.this,CallPhoneActivity.class);
		startActivityForResult(intent, REQ_CALLPHONE);
		
	}


 	
	private void goSettingActivity() {
		ShowSettingDialog();
	}
	
	/**
	 * The dialog is built once, docked to the right at 45% of the display width and full height; a
	 * 1280-pixel-wide display gives a 576-pixel panel. Later calls reuse it, copying the current
	 * H.265 choice in first so the dialog opens with the right value.
	 */
	private void ShowSettingDialog() {
		if (m_settingDialog == null) {
			m_settingDialog = new SettingDialog(this,
					R.style.imm_FullHeightDialog1);
			m_settingDialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams lp = m_settingDialog.getWindow()
					.getAttributes();
			lp.alpha = 1.0f;
			int width = getWindowManager().getDefaultDisplay().getWidth();
			lp.width = (int) (width * 0.45);
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.gravity = Gravity.RIGHT;
			m_settingDialog.getWindow().setAttributes(lp);
			Window window = m_settingDialog.getWindow();
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setWindowAnimations(R.style.imm_mSlide_meet_dlg);
			m_settingDialog.show();
		} else {
			SettingDialog.m_setisUseEncodeH265 = m_isUseEncodeH265;
			m_settingDialog.show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login OK stores and shows the room name; a canceled login ends the session. An album
		// pick is forwarded with its intent as message 1005, and a document add refreshes the
		// server list.
		if (requestCode == REQ_LOGIN)
		{
 			if (resultCode == RESULT_OK)
			{
 				mRoomName = data.getStringExtra("roomName");
				if (mTvMeetingName!=null) {
 					mTvMeetingName.setText(mRoomName);
				}
			}
			else if (resultCode ==RESULT_CANCELED) {
				exit();
			}
		}
		else if (ALBUM_OK == requestCode)
		{
			Message tmsg = AppMessage.GetMessage(mHandler, 1005);
			tmsg.obj = data;
			mHandler.sendMessage(tmsg);
		}
		else if (requestCode == REQ_DOC_ADD) {
			 
			m_DocumentServerList_Dlg.updateList();
		}
	}
	
	 /**
	  * Counts display width units: characters below 0x80 count 1 and all others count 2, so "ab"
	  * plus one CJK character gives 4, and null gives 0. SetBitmap and SetBitmapMyVideo compare
	  * the result with 20 to pick a smaller font.
	  */
	 public static int getStrlength(String value){
		    if(value == null){
		      return 0;
		    }
		    char[] c = value.toCharArray();
		    int len = 0;
		    for(int i=0;i<c.length;i++){
		      len++;
		      if(!isLetter(c[i])){
		        len++;
		      }
		    }
		    return len;
		  }
		  
		  /**
		   * Integer division by 0x80 is 0 exactly when c < 128, so this means "is an ASCII
		   * character" rather than "is a letter".
		   */
		  public static boolean isLetter(char c){
		    int k = 0x80;
		    return c/k == 0 ? true : false;
		  }
	
    /**
     * Makes the nickname image for the encoded stream: the configured nickname wins over the login
     * name. Once the server has set an OSD position, the text goes to native code instead.
     * Otherwise the text is drawn in white bold and sent as RGBA bytes; any exception drops the
     * update silently.
     */
    public void SetBitmap(){    
    	String m_nickName = mUserName;
    	
    	if (configEntity.m_nickName.equals(""))
    	{
    		  m_nickName = mUserName;
    	} 
	    	
		else
    	{
    		 m_nickName = configEntity.m_nickName;
	
    	}
		
		
    	if (m_osd_pos!=-1)
		{
			nativeSetOsdText(m_nickName);			
			return;
			
		}

    	
    	try 
	    {
    		
			Log.i(TAG,"[SetBitmap] mUserName="+mUserName);
	    	int dw=16;
	    	int dh=16;
	
	    	Bitmap bitmap=null;
	    	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    	paint.setColor(Color.WHITE);
	
	    	//防锯齿
	    	paint.setAntiAlias(true);  
	    	//过滤
	    	paint.setFilterBitmap(true);  
	    	
	    	// Names longer than 20 width units get 64-pixel text; shorter ones get 96.
	    	float textSize = 64;
	    	if (getStrlength(m_nickName)>20)
	    	{
	    		textSize = 64;
	    	} 
	    	else
	    	{
	    		textSize = 96;
	    	}
	    	
	    	paint.setTextSize(textSize);
	    	paint.setTypeface(Typeface.DEFAULT_BOLD);
	    	
	
			Matrix matrix = new Matrix();
			Rect rect = new Rect();
			paint.getTextBounds(m_nickName, 0, m_nickName.length(), rect);
			// 宽高向上取整到 16 的倍数
			dw = (rect.width() + rect.left + 15)/16*16;
			// Both sides are rounded up to a multiple of 16; text 150 pixels wide with a left
			// bearing of 3 gives (153+15)/16*16 = 168. Adding rect.bottom leaves room for
			// descenders below the baseline.
			dh = (rect.height() + rect.bottom + 15)/16*16;
	
			bitmap = Bitmap.createBitmap(dw,dh,Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.setMatrix(matrix);
			// The baseline sits at the text's bound height, so ascenders start near the top edge.
			canvas.drawText(m_nickName,0, (rect.height()), paint);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();  
			
			byte[] nickBmp = Bitmap2Bytes(bitmap,dw,dh);
			nativeSetNickNameBitmap(nickBmp, dw, dh); 
	    	
	    } catch (Exception e) {
		}
    }
 
    /**
     * The buffer holds 4 bytes per pixel, which matches ARGB_8888. If the bitmap were larger,
     * copyPixelsToBuffer would throw; that is caught and the zero-filled array is returned.
     */
    public byte[] Bitmap2Bytes(Bitmap bm,int sizeX,int sizeY) {
		byte[] mPixelbuffer = new byte[sizeX * sizeY * 4];
		ByteBuffer bfer = ByteBuffer.wrap(mPixelbuffer);
	    try {
	    	bm.copyPixelsToBuffer(bfer);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	    return bfer.array();
    }
    
    
	/**
	 * Pastes a snapshot file into the whiteboard. A bounds-only decode reads the image size, and
	 * the scale is the smaller of the two ratios so the image fits. For a 2000x1000 image and a
	 * 1000x800 background, the ratios are 0.8 and 0.5, so scale 0.5 gives 1000x500. The full
	 * decode uses RGB_565, and the overlay is removed first.
	 */
	private View.OnClickListener snapshotListener = new View.OnClickListener(){
		@SuppressWarnings("deprecation")
		public void onClick(View v) {
			mFrameTop.removeView(laySnapshot);
			if (v.getId() == R.id.imm_button_snapshot_send){
				int dw = surfaceEwb.mBkgSizeX;
				int dh = surfaceEwb.mBkgSizeY; 
				Bitmap bmp = null;
				
				BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
				bmpFactoryOptions.inJustDecodeBounds = true;
				bmp=BitmapFactory.decodeFile(imageFilePath, bmpFactoryOptions);
				
				float heightRatio = (float)dh/bmpFactoryOptions.outHeight;
				float widthRatio = (float)dw/bmpFactoryOptions.outWidth;
				float scale = heightRatio<widthRatio?heightRatio:widthRatio;
				
				bmpFactoryOptions.inJustDecodeBounds = false;
				bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				bmp = BitmapFactory.decodeFile(imageFilePath, bmpFactoryOptions);
				
				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
		    		
		    	surfaceEwb.pasteBmp(bmp);
 			}
			if (v.getId() == R.id.imm_button_snapshot_send){
				return ;
			}
		}
	};
	
	/**
	 * Starts or stops capture to match is_speak_open and reports the voice state with the isMine
	 * flag. Opening reports before starting audio and closing stops audio before reporting. In
	 * both cases the hand-up flag is then cleared on the server.
	 */
	private void speakStateChanged(boolean isMine) {
		if (is_speak_open) {
			if (mUserStatus != null) {
				mUserStatus.SetStartVoice(1, isMine);
				if(audio!=null)
					audio.startVoice();

			}
		} else {
			if (mUserStatus != null) {
				if(audio!=null)
					audio.stopVoice();
				mUserStatus.SetStartVoice(0, isMine);
			}
		}
		nativeUserStatus(UserStatus.mMyUserID, UserStatus.ST_HANDUP, false);
	}
    /**
     * Raise-hand checkbox: checking sends SetHandup(1), unchecking SetHandup(0). Events from other
     * checkboxes are ignored.
     */
    private CompoundButton.OnCheckedChangeListener stateChangedListener = new CompoundButton.OnCheckedChangeListener(){

		public void onCheckedChanged(CompoundButton v, boolean isChecked){
			if (v.getId() == R.id.imm_checkHand) {
				if (isChecked) {
					if (mUserStatus != null) {
						mUserStatus.SetHandup(1);	
					}
				}else{
					if (mUserStatus != null) {
						mUserStatus.SetHandup(0);		
					}
				}
			}
		}
	};
	public boolean isMoved;
	public boolean isDown = false;
	public boolean isReleased;
	public int mCounter = 0;


	static final public int TOUCH_SLOP = 20;
	
    protected static final String TAG = "ActiveMeeting";
	
	private boolean bViewFloating = false;
    public boolean bFloating = false;
    
    public synchronized void startDragView()
    {
    }
       
	/**
	 * Applies new params only when the parent's class name is exactly android.widget.FrameLayout;
	 * a subclass or any other parent keeps its layout. The params are still read afterwards to
	 * position the nickname overlay: the local surface always gets one, and in room type 0 a
	 * remote slot gets one only for users of the Android, TV or hardware kinds.
	 */
	public synchronized void updateViewPosition(View view, FrameLayout.LayoutParams params_floating)
	{	
		if(view.getParent().getClass().getName().equals("android.widget.FrameLayout"))
		{
			((FrameLayout)view.getParent()).updateViewLayout(view, params_floating);
		}
		
		int right    = params_floating.rightMargin;
		int bottom   = params_floating.bottomMargin;
		int left     = params_floating.leftMargin;
		int top      = params_floating.topMargin;
		int width    = params_floating.width;
		int height   = params_floating.height;
		int gravity  = params_floating.gravity;
		// Any view can be passed in, so the slot list must exist whenever this runs.
		if (view == m_MySurfaceList.get(0).m_mySurface)
		{
			SetBitmapMyVideo(mUserName,left,top,bottom,width,height,true,0,gravity);
		}
		for (int i = 1; i < m_MySurfaceList.size() ; i++) {
			if (m_roomtype == 0 && view == m_MySurfaceList.get(i).m_mySurface)
			{
				m_MySurfaceList.get(i).myVideoBmp.bringToFront();
				// A closed slot, or channel 0x6e (110, one of the values isDshare treats as shared
				// content), gets an empty nickname, which clears the overlay.
				if (!m_MySurfaceList.get(i).isOpen()|| m_MySurfaceList.get(i).getnChannel()==0x6e) {
					// 视频未打开时清除昵称图
					SetBitmapMyVideo("", 0,0,0,0,0,true,i,gravity);
					return;
				}
				int speaker_userId = m_MySurfaceList.get(i).getM_nSrcID();
				for (UserList.UserInfo user :mUserList.m_usermap.values()) {
					if (user.userID==speaker_userId) {
						String nickname = user.nickName;
						// Users of any other kind are skipped; if no user matches, the overlay
						// keeps whatever it showed before.
						if (!(user.utpEx==UserList.USER_EX_TYPE_EX_ANDROID||user.utpEx==UserList.USER_EX_TYPE_EX_TV||user.utpEx==UserList.USER_EX_TYPE_EX_HARDWARE)) {
							continue;
						}
						SetBitmapMyVideo(nickname,left,top,bottom,width,height,true,i,gravity);
						return;
					}
				}
				
				return;
			}	
		}
		
		 
	}
	
	
	public int m_x =0;
    public int m_y = 0;
    public int m_w = 0;
    public int m_h = 0;
	/**
	 * Draws the name into a bitmap sized to the text plus 5 pixels of padding and attaches it to
	 * the slot's overlay ImageView. The overlay is then placed by room type: room type 1 uses the
	 * server OSD anchor against slot 0's overlay, and other room types use fixed spots that depend
	 * on the layout state and the open video count.
	 */
	public void SetBitmapMyVideo(String userName,int x, int y,int bottom,int w,int h,
			boolean isSetBitmapServer,int index,int gravity){
		Bitmap scaledBitmap = null;
		String m_nickName = userName;
		// A configured nickname replaces the name passed in for every slot, remote ones included.
		if(configEntity.m_nickName.equals(""))
		{
			m_nickName = userName;
		}
		else
		{
			m_nickName = configEntity.m_nickName;
		}
		try
		{
			// Full-width parentheses are turned into ASCII ones before measuring.
			m_nickName = m_nickName.replace("（", "(");
			m_nickName = m_nickName.replace("）", ")");
		}
		catch(Exception e){}
		try {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true); 
			if (m_osd_size > 0) {
					// OSD colours keep red in the low byte: 0x0000FF is pure red here, the reverse
					// of the marquee colour in message 2002.
					int nTempR = m_osd_color & 0x0000ff;
					int nTempG = (m_osd_color & 0x00ff00)>>8;
					int nTempB = (m_osd_color &0xff0000)>>16;
					// The server size is given for a 1280-pixel-wide video and scaled to w; size
					// 32 on a 640-wide slot gives 16 pixels.
					paint.setTextSize(m_osd_size * w / 1280);
					paint.setColor(Color.rgb(nTempR, nTempG, nTempB));
			}else{
				float textSize;
				// Without a server size, 64 or 96 pixels at 1280 are scaled by w with integer
				// arithmetic, so w = 640 gives 48 or 32. Local drawing (isSetBitmapServer false)
				// always uses 18.
				if(getStrlength(m_nickName)>20)
				{
					textSize = 64*w/1280;
				}else
				{
					textSize = 96*w/1280;
				}
				int size = (int) textSize;		//设置是服务发过来的xml
				//设置是本地绘制xml
				if(isSetBitmapServer)
				{
					paint.setTextSize(size);
				}else
				{
					paint.setTextSize(18);
				}
			}
			
			Matrix matrix = new Matrix();
			Rect rect = new Rect();
			paint.getTextBounds(m_nickName, 0, m_nickName.length(), rect);
			int strwid = rect.width()+5;
			int strhei = rect.height()+5+rect.bottom;
			
			scaledBitmap = Bitmap.createBitmap(strwid, strhei,Bitmap.Config.ARGB_8888);	
			Canvas canvas = new Canvas(scaledBitmap);
			canvas.setMatrix(matrix);
			canvas.drawText(m_nickName, 0, rect.height() , paint);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			
			
			m_MySurfaceList.get(index).myVideoBmp.setImageBitmap(scaledBitmap);
			int yy = 0;
			// Count of open non-share remote slots, from getVideoCount.
			int nIndexSum = getVideoCount();
			if(m_roomtype!=1)
			{
				
				if(nIndexSum==0){
					yy=mParamSet.height-strhei;
				}else if(nIndexSum==1){
					yy=mParamSet.height/2+h/2-strhei;
				}else if(nIndexSum==2){
					yy=mParamSet.height/2-strhei;
				}else if(nIndexSum==3){
					yy=mParamSet.height/2-strhei;
				}
				
				// Tiled layout (state 5). With the local preview shown and one remote video, slot
				// 0 goes to the left quarter and the remote one to the right three-quarter point,
				// both lowered by width*3/16. On a 1280x720 screen with a 100-pixel label, x = 320
				// - 50 = 270 and y = 360 - strhei + 240.
				if(mLayoutState==5){
					if(m_ShowMyVideoCloseBtn){
						if(nIndexSum==0){
							x=mParamSet.width/2-strwid/2;
							y=mParamSet.height-strhei;
						}
						else if(nIndexSum==1){
							if(index==0)
							{
								x=mParamSet.width/4-strwid/2;
								y=mParamSet.height/2-strhei+mParamSet.width*3/16;
							}else
							{
								x=mParamSet.width/4*3-strwid/2;
								y=mParamSet.height/2-strhei+mParamSet.width*3/16;
							}
							
						}else if(nIndexSum ==2){
							if(gravity==(Gravity.TOP|Gravity.LEFT)){
								x=x+mParamSet.width/4-strwid/2;
								y=mParamSet.height/2-strhei;
							}else{
								x=x+mParamSet.width/2-strwid/2;
								y=mParamSet.height-strhei;
							}
						}else if(nIndexSum ==3){
							if(gravity==(Gravity.CENTER_VERTICAL|Gravity.LEFT)){
								x=mParamSet.width/4-strwid/2;
							}else{
								x=mParamSet.width/4*3-strwid/2;
							}
							
							if(y>bottom){
								y=mParamSet.height-strhei;
							}else{
								y=mParamSet.height/2-strhei;
							}
						}
					}else{
						// Without a local preview and no remote video, the label is reduced to
						// zero size at the origin, which hides it.
						if(nIndexSum==0){
							x=0;
							y=0;
							strwid=0;
							strhei=0;
						}
						else if(nIndexSum==1){
							x=mParamSet.width/2-strwid/2;
							y=mParamSet.height-strhei;
						}else if(nIndexSum ==2){
							if(index==1)
							{
								x=mParamSet.width/4-strwid/2;
								y=mParamSet.height/2-strhei+mParamSet.width*3/16;
							}else if(index==2)
							{
								x=mParamSet.width/4*3-strwid/2;
								y=mParamSet.height/2-strhei+mParamSet.width*3/16;
							}
						}else if(nIndexSum ==3){
							if(gravity==(Gravity.TOP|Gravity.LEFT)){
								x=x+mParamSet.width/4-strwid/2;
								y=mParamSet.height/2-strhei;
							}else{
								x=x+mParamSet.width/2-strwid/2;
								y=mParamSet.height-strhei;
							}
						}
					}
					
				}else if(mLayoutState==LS_NORMAL){
					if(m_ShowMyVideoCloseBtn){
						// A slot placed beyond two video widths is raised above its neighbours
						// together with its label and m_imageView3.
						if(x>=mParamSet.width_video*2){
							m_MySurfaceList.get(index).m_mySurface.bringToFront();
							m_MySurfaceList.get(index).myVideoBmp.bringToFront();
							m_imageView3.bringToFront();
						}
						if(nIndexSum==0){
							x=mParamSet.width/2-strwid/2;
							y=mParamSet.height-strhei;
						}
						else{
							if(gravity==(Gravity.TOP|Gravity.LEFT)){
								x=mParamSet.width/2-strwid/2;
								y=mParamSet.height-strhei;
							}
							else{
								x=x+mParamSet.width_video/2-strwid/2;
								y=mParamSet.height-strhei;
							}
						}
					}else{
						if(nIndexSum==0){
							x=0;
							y=0;
							strwid=0;
							strhei=0;
						}
						// Labels of the top-left slot are centred on the whole screen; other slots
						// are centred on their own width_video.
						if(gravity==(Gravity.TOP|Gravity.LEFT)){
							x=mParamSet.width/2-strwid/2;
							y=mParamSet.height-strhei;
						}
						else{
							x=x+mParamSet.width_video/2-strwid/2;
							y=mParamSet.height-strhei;
						}
					}
				}else{
					// Any other layout state hides the label with a zero-size rectangle.
					x=0;
					y=0;
					strwid=0;
					strhei=0;
				}
				((FrameLayout)m_MySurfaceList.get(index).myVideoBmp.getParent()).updateViewLayout(m_MySurfaceList.get(index).myVideoBmp, 
						mParamSet.fpm_MyVideoBmp(x, y, strwid, strhei));
			}else{
			
				// The margin scales with the slot width like the font: 16 pixels at 1280, 8 at
				// 640.
				m_bianjieIndex = 16*w/1280;		//与视频边框的间距
				// Positions 1 to 6 are top-left, top-centre, top-right, bottom-left, bottom-centre
				// and bottom-right inside the slot rectangle, each inset by the margin.
				if(m_osd_pos==1){
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
							mParamSet.fpm_MyVideoBmp(x+m_bianjieIndex, y+m_bianjieIndex, strwid, strhei));
				}
				else if(m_osd_pos==2){		//顶部居中
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
							mParamSet.fpm_MyVideoBmp(x+w/2-strwid/2, y+m_bianjieIndex, strwid, strhei));
				}
				else if(m_osd_pos==3){
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
							mParamSet.fpm_MyVideoBmp(x+w-strwid-m_bianjieIndex, y+m_bianjieIndex, strwid, strhei));
				}
				else if(m_osd_pos==4){
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
							mParamSet.fpm_MyVideoBmp(x+m_bianjieIndex, y+h-strhei-m_bianjieIndex, strwid, strhei));
				}
				else if(m_osd_pos==5){//居中靠下
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
							mParamSet.fpm_MyVideoBmp(x+w/2-strwid/2, y+h-strhei-m_bianjieIndex, strwid, strhei));
				}else if(m_osd_pos==6){	//右下角
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
							mParamSet.fpm_MyVideoBmp(x+w-strwid-m_bianjieIndex, y+h-strhei-m_bianjieIndex, strwid, strhei));
				}
				else if(m_osd_pos==0){//自定义位置
					// The condition reduces to m_ShowMyVideoCloseBtn && m_nShowMyVideoImg != 1. In
					// that case the custom left and top offsets, given on the nMouldWidth x
					// nMouldHeight template, are scaled to the slot: left 100 on a 1280 template
					// with w = 640 gives 50 plus the margin. Otherwise the label goes
					// bottom-centre.
					if(m_ShowMyVideoCloseBtn && (!m_ShowMyVideoCloseBtn || m_nShowMyVideoImg!=1))
					{
						updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
								mParamSet.fpm_MyVideoBmp(x+m_osd_left*w/nMouldWidth+m_bianjieIndex, 
										y+m_osd_top*h/nMouldHeight+m_bianjieIndex, strwid, strhei));
					}else{
						updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
								mParamSet.fpm_MyVideoBmp(x+w/2-strwid/2+m_bianjieIndex, y+h-strhei-m_bianjieIndex, strwid, strhei));
					}
				}
				else{	//默认放到底部居中
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
							mParamSet.fpm_MyVideoBmp(x+w/2-strwid/2+m_bianjieIndex, y+h-strhei-m_bianjieIndex, strwid, strhei));
				}				
			}
			

		} catch (Exception e){
		}
	
	}
	/**
	 * Label inset recomputed by SetBitmapMyVideo on each room-type-1 placement.
	 */
	public int m_bianjieIndex = 16;
	public synchronized void dropView(final View view, final int nTmp)
	{
	}
	
	public void showReturnNormal() {
	}
	
	
	private long firClick = 0;       //第一次点击的时间
	private long secClick = 0;       //第二次点击的时间
	private long distanceTime = 0;   //两次点击的时间间隔
	private final int DOUBLE_CLICK_TIME = 500;        //点击的时间间隔(ms)
	private int pressViewId = 0;
	public synchronized boolean onTouch(View v, MotionEvent event) {
		// Cancelled gestures are consumed and ignored.
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			Log.d("onTouch","ACTION_CANCEL");
			return true;
		}
		// A press on any video surface (ids ID_ENCODE to ID_DECODE9) or on the whiteboard or
		// default layout toggles the bottom menu. A hidden menu is shown. A visible one is hidden
		// and the statistics labels follow the configured visibility. The method returns true for
		// every event, so these views never reach their own click handling.
		if( (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
		{

			//点击视频或布局区域时切换底部菜单
			if(v.getId() >= ID_ENCODE  && v.getId() <= ID_DECODE9 || v.getId()==ID_EWBLAYOUT
					|| v.getId()==ID_DEFAULTLAYOUT){			
				if(layout_bottom.getVisibility()==View.GONE){
					 showReturnMenuBtn(false);
				}else{
					m_ShowVideoInfo = configEntity.isShowVideoInfo;
					if(m_ShowVideoInfo){
						for(int i=0;i<m_RcvVideoMaxCount+1;i++){
							m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.VISIBLE);
						}
						m_lost_pack_1.setVisibility(View.VISIBLE);
						m_lost_pack_2.setVisibility(View.VISIBLE);
					}
					else{
						for(int i=0;i<m_RcvVideoMaxCount+1;i++){
							m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.GONE);
						}
						m_lost_pack_1.setVisibility(View.GONE);
						m_lost_pack_2.setVisibility(View.GONE);
					}
					layout_bottom.setVisibility(View.GONE);
					
					{
						SetInfoShow();
					}
				}
				SetMessageSurfaceIndex();
			}
		}
		return true;
	}
	/**
	 * Strict comparisons, so a point lying exactly on an edge counts as outside.
	 */
	public boolean GetPointIsRect(Point m_point, Rect ReDraw)
	{
		if(m_point.x > ReDraw.left &&
		    m_point.y > ReDraw.top &&
		    m_point.x < ReDraw.right &&
		    m_point.y < ReDraw.bottom)
		{

		    return true;
		}
		return false;
	}
	/**
	 * Showing the chat also hides the one-line preview and switches the menu icon; hiding plays
	 * the slide-out animation and restores the icon.
	 */
	private void expandChatView(Boolean bExpand)
	{
		if(bExpand){
			mbExpand = true;
			lay_chatText.setVisibility(View.VISIBLE);
			lay_chatText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.imm_push_down_in));
			if(mBottomLayChat.getVisibility() == View.VISIBLE){
				mBottomLayChat.setVisibility(View.GONE);
			}
			m_imageViewchat.setImageResource(R.drawable.imm_btn_click_menu7);
		}else{
			mbExpand = false;
			lay_chatText.setVisibility(View.GONE);
			lay_chatText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.imm_push_down_out));
			m_imageViewchat.setImageResource(R.drawable.imm_btn_click_menu2);
		}
	}
	/**
	 * Collapses the chat panel when it is open; the layout methods call this before moving panels.
	 */
	public void initTopWindow(){
		//隐藏聊天窗口
		if(mbExpand){
			mbExpand = false;
			lay_chatText.setVisibility(View.GONE);
			lay_chatText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.imm_push_down_out));
		}
	}
	private View.OnClickListener expandListener = new View.OnClickListener() {
		public void onClick(View v) {
			expandChatView(!mbExpand);
		}
	};
	
	/**
	 * Empty input, or chat banned for this user, only clears the field. Otherwise the line is
	 * wrapped in the same HTML form as incoming lines, with an "iapp:userid=" link on the escaped
	 * user name and the escaped text. It is appended to the local history, sent with its
	 * platform-default byte length, and 1029 redraws the history.
	 */
	private void sendText(){
		String mStrSend;
		String mInputStr =mChatInput.getText().toString();	
		String htmlPrefix = "<span style=\"font-size:10pt;line-height:18pt\"><Font face=宋体 color=";
		
		if(mInputStr.equals("") || UserStatus.bBanText)
		{	
			mChatInput.setText("");
			return;
		}else{
			mStrSend= htmlPrefix + "228800>" +"<a href=\"iapp:userid="+ UserStatus.mMyUserID + "\">"+ TextUtils.htmlEncode(String.valueOf(mUserName)) +":</a>&nbsp;" +TextUtils.htmlEncode(mInputStr)+ "<br>  </Font></span>" ;
			mStrRcvText += mStrSend; 
			nativeChatText(mStrSend.getBytes(),mStrSend.getBytes().length);
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1029);
			mHandler.sendMessage(tMsg1);
			mChatInput.setText("");
			return;
		}
	}
	/**
	 * Refuses empty text with a toast; otherwise asks for a path, prefilled with the last one. On
	 * OK it writes the text, which creates the file, so the exists check passes for any writable
	 * path. The chosen path is stored under "NotePath" in the "ACTIVEMEETING_PREF" preferences.
	 */
	private Boolean saveNote(){
		String text = mEditNote.getText().toString();
		if(text.equals("")){
			Toast.makeText(this, mNotefilePath + this.getString(R.string.imm_note_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		editFile = new EditText(this);
		if(!mNotefilePath.equals("")){
			editFile.setText(mNotefilePath);
		}
			
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(this.getString(R.string.imm_dlg_note_title));
		builder.setView(editFile);
		builder.setPositiveButton(this.getString(R.string.imm_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mNotefilePath = editFile.getText().toString();
				File file = new File(mNotefilePath);
				try {
					FileOutputStream fos = new FileOutputStream(file);
					if(file.exists()){
						fos.write(text.getBytes());
						fos.flush();
						fos.close();
						Toast.makeText(ActiveMeeting7Activity.this, ActiveMeeting7Activity.this.getString(R.string.imm_note_save_success), Toast.LENGTH_SHORT).show();
						SharedPreferences settings = ActiveMeeting7Activity.this.getSharedPreferences("ACTIVEMEETING_PREF", MODE_PRIVATE);
						settings.edit().putString("NotePath", mNotefilePath).commit();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});
		// 取消按钮  
        builder.setNegativeButton(this.getString(R.string.imm_cancel1), new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
       }  
   });  
        AlertDialog saveDlg = builder.create();
    	saveDlg.show();
    	
		return true;
	}
	/**
	 * Reads the whole note file in one read sized by available(), which for a regular local file
	 * is its remaining length. It returns true only when the file existed and was read; a missing
	 * file shows a toast.
	 */
	private Boolean loadNote(){
		if(mNotefilePath.equals("")){
			return false;
		}
		File file = new File(mNotefilePath);		
		try {
			if(file.exists()){
				try (FileInputStream fis = new FileInputStream(file)) {
					byte []buffer = new byte[fis.available()];
					fis.read(buffer);
					String text = new String(buffer);
					mEditNote.setText(text);
				}
				return true;
			}else{
				Toast.makeText(this, this.getString(R.string.imm_note_not_fond), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.d("ActiveMeeting","loadNote error!");
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 开启关闭Note
	 */
	private void showNotepad(Boolean show){
		// Visibility is set before the animation starts, so a hidden panel plays the slide-out
		// animation while already GONE.
		if(show){
			lay_Notepad.setVisibility(View.VISIBLE);
			lay_Notepad.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.imm_push_down_in));
		}else{
			lay_Notepad.setVisibility(View.GONE);
			lay_Notepad.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.imm_push_down_out));
		}
	}
	/**
	 * View ids assigned in code. Slot i of m_MySurfaceList gets ID_ENCODE + i, so slot 9 would be
	 * 1012 (ID_DECODE9), which is the upper bound onTouch checks.
	 */
	public final int ID_BUTTON_SEETING_MENU = 1260;
	public final int ID_BUTTON_QUIT_MENU = 1261;
	public final int ID_BUTTON_ADMIN_MODE = 1263;
	public final int ID_BUTTON_ORIENTATION = 1262;
	public final int ID_BUTTON_NORMAL = 1201;
	public final int ID_SCREEN = 1001;
	public final int ID_EWB = 1002;
	public final int ID_ENCODE = 1003;		//摄像头
	public final int ID_DECODE = 1004;
	public final int ID_DECODE2 = 1005;
	public final int ID_DECODE3 = 1006;
	public final int ID_DECODE4 = 1007;
	public final int ID_DECODE5 = 1008;
	public final int ID_DECODE6 = 1009;
	public final int ID_DECODE7 = 1010;
	public final int ID_DECODE8 = 1011;
	public final int ID_DECODE9 = 1012;
	public final int ID_EWBLAYOUT = 1013;
	public final int ID_DEFAULTLAYOUT = 1014;
	public final int ID_CLOSEVIDEO0 = 1020;	//关闭摄像头的按钮
	public final int ID_CLOSEVIDEO1 = 1021; //关闭指定摄像头
	public final int ID_CLOSEVIDEO2 = 1022;
	public final int ID_CLOSEVIDEO3 = 1023;
	public final int ID_CLOSEVIDEO4 = 1024;
	public final int ID_CLOSEVIDEO5 = 1025;
	public final int ID_CLOSEVIDEO6 = 1026;
	public final int ID_CLOSEVIDEO7 = 1027;
	public final int ID_CLOSEVIDEO8 = 1028;
	public final int ID_CLOSEVIDEO9 = 1029;
	public final int ID_CLOSEVIDEO10 = 1030;
	public final int ID_CLOSEVIDEO11 = 1031;
	private int m_index = -1;
	private int m_indexup = -1;
	private LinearLayout lay_DefaultScr = null;
	private TextView m_lost_pack_2 = null;
	private EditText mChatInput = null;
	private Button mBtnSendText = null;
	private EditText mEditNote = null;
	
	private LinearLayout mBottomLayChat = null;
	private Button mBtnLoad = null;
	
	public ImageView m_imageView3;
	
	public ImageView m_imageViewchat = null;
	public ImageView m_imageViewspeak = null;
	public ImageView m_imageViewwb = null;
	public LinearLayout m_imageViewwb_layout = null;// 白板
	public ImageView m_imageViewfenping = null;// 分屏
	public static ImageView m_imageViewattendees = null;// 管理员控制
	public ImageView m_imageViewsetting = null;// 设置
	public ImageView m_hangup = null;// 挂断
	public ImageView m_camara_change = null;// 摄像头切换
	public ImageView imm_all_menu_video_controll = null;// 视频控制
	public ImageView imm_all_menu_video_model = null;// 视频模式
	public LinearLayout imm_all_menu_hangup_layout;
	public LinearLayout imm_all_menu_camara_change_layout;
	public LinearLayout imm_all_menu_voicetospeak_layout;
	public LinearLayout imm_all_menu_fenping_layout;
	public LinearLayout imm_all_menu_attendees_layout;
	public LinearLayout imm_all_menu_video_controll_layout;
	public LinearLayout imm_all_menu_video_model_layout;
	public LinearLayout imm_all_menu_document_layout;
	TextView imm_all_menu_voicetospeak_text = null;
	TextView m_imageViewattendees_text = null;
	TextView imm_all_menu_video_controll_text;
	TextView imm_all_menu_video_model_text;

	/* 数据结构 */
	public class videoData {
		/**
		 * Per-slot statistics. Packet callbacks add byte counts and frame counts, and message 1023
		 * shows and then resets them.
		 */
		public int nIndex = 0;
		public int nWidth = 0;
		public int nHeight = 0;
		public int nGetDataLength = 0;
		public int m_frame_rate = 0;
	}

	private ScrollTextView paomadeng_id = null;
	private Button mBtnSave = null;
	private Button mBtnClose = null;
	public LinearLayout lay_Menu_Btn = null;
	private TextView mTvlost_pack = null;
	private LinearLayout menulayoutidLayout = null;
	private TextView mTvChat = null;
	private ProgressBar mPbVolumeIn = null;
	private ProgressBar mPbVolumeOut = null;
	public TextView mCountOnline = null;
	public ImageView m_imageView1;
	public ImageView m_imageView2;

	/**
	 * Hides the soft keyboard when Done is pressed and consumes every editor action.
	 */
	public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			InputMethodManager imm = (InputMethodManager) ActiveMeeting7Activity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			switch (actionId) {
			case EditorInfo.IME_ACTION_DONE:
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				System.out.println("action done for number_content: "
						+ v.getText());
				break;
			default:
				break;
			}

			return true;
		}

	};

	/**
	 * Creates every view once: the menu icons, the marquee, the chat web view with its input, the
	 * notepad and the bottom bar. It then creates one surface per slot with the renderer chosen by
	 * the Gingerbread flags, and the whiteboard plus screen views inside lay_EwbScr. initLayout
	 * arranges all of them afterwards.
	 */
	private void initUI() {
		m_playclose = new ImageView(this);
		m_playclose
				.setBackgroundResource(R.drawable.imm_activerecorderattach_louder_off);

		mLayoutMain = (FrameLayout) inflater.inflate(
				R.layout.imm_layout_main, null);
		m_imageView1 = (ImageView) mLayoutMain
				.findViewById(R.id.imm_imageviewid1);
		m_imageView2 = (ImageView) mLayoutMain
				.findViewById(R.id.imm_imageviewid2);
		m_imageView3 = (ImageView) mLayoutMain
				.findViewById(R.id.imm_imageviewid3);
		paomadeng_id = (ScrollTextView) mLayoutMain
				.findViewById(R.id.paomadeng_id);
		
		mTvChat = (TextView) mLayoutMain.findViewById(R.id.imm_tv_chat);
		mBottomLayChat = (LinearLayout) mLayoutMain
				.findViewById(R.id.imm_layChat);
		// Alpha 100 of 255 keeps the chat preview background mostly see-through.
		mBottomLayChat.getBackground().setAlpha(100);
		mLayoutTop = new FrameLayout(this);
		mLayoutTop.setLayoutParams(mParamSet.fpm_match_parent());

		mFrameMain = new FrameLayout(this);
		mFrameTop = new FrameLayout(this);

		// 顶层触摸不做处理，事件继续传递
		mFrameTop.setOnTouchListener(new View.OnTouchListener() {
			// The overlay never consumes touches, so presses fall through to the views below it.
			public synchronized boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// mFrameTop is added second, so it draws above mLayoutMain.
		mFrameMain.addView(mLayoutMain, mParamSet.fpm_match_parent());
		mFrameMain.addView(mFrameTop, mParamSet.fpm_match_parent());

		mBtnNormal = new Button(this);
		mBtnNormal.setId(ID_BUTTON_NORMAL);
		mBtnNormal
				.setBackgroundResource(R.drawable.imm_button_return_layout_normal);
		mBtnNormal.setOnClickListener(this);

		layout_bottom = (LinearLayout) inflater.inflate(
				R.layout.imm_view_bottom, null);
		layout_bottom.bringToFront();
		layout_bottom.getBackground().setAlpha(235);

		admin_textview = (TextView) layout_bottom
				.findViewById(R.id.imm_admin_textview);
		mTvMeetingName = (TextView) layout_bottom
				.findViewById(R.id.imm_meeting_name);
		mTvlost_pack = (TextView) layout_bottom
				.findViewById(R.id.imm_lostpack_id);
		menulayoutidLayout = (LinearLayout) layout_bottom
				.findViewById(R.id.imm_menulayoutid);
		mPbVolumeIn = (ProgressBar) layout_bottom
				.findViewById(R.id.imm_progressBar_volume_in);
		mPbVolumeOut = (ProgressBar) layout_bottom
				.findViewById(R.id.imm_progressBar_volume_out);

		// 底部事件===================================================================================================================
		mTvChat.setOnClickListener(this);

		// 白板lay========================================================================================================================
		lay_EwbScr = new LinearLayout(this);
		lay_EwbScr.setId(ID_EWBLAYOUT);
		lay_EwbScr.setOnTouchListener(this);
		// 视频播放lay
		lay_DefaultScr = new LinearLayout(this);
		lay_DefaultScr.setId(ID_DEFAULTLAYOUT);
		lay_DefaultScr.setOnTouchListener(this);
		try {
			lay_DefaultScr
					.setBackgroundResource(R.drawable.imm_all_video_close_bg);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("ActiveMeeting", "lay_DefaultScr null");
		}

		// 聊天文字lay========================================================================================================================
		lay_chatText = (LinearLayout) inflater.inflate(
				R.layout.imm_view_chat_text, null);
		m_lost_pack_1 = (TextView) inflater.inflate(
				R.layout.imm_textview_info, null);
		m_lost_pack_2 = (TextView) inflater.inflate(
				R.layout.imm_textview_info, null);
		web_chat = (WebView) lay_chatText.findViewById(R.id.imm_web_chat);
		mChatInput = (EditText) lay_chatText.findViewById(R.id.imm_edit_input);
		mBtnSendText = (Button) lay_chatText.findViewById(R.id.imm_btn_send);
		mChatInput
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// IME_NULL is what the hardware Enter key produces, so it sends the
						// message like the Send action does.
						if (actionId == EditorInfo.IME_NULL
								|| actionId == EditorInfo.IME_ACTION_SEND) {
							sendText();
							return true;
						}
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							try {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(v.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return true;
						}
						return false;
					}
				});

		// Chat lines carry "iapp:userid=" links; both hooks stop those from loading, so tapping a
		// name never navigates the chat page away.
		web_chat.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (url.contains("iapp:userid=")) {

					return;
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 延时后滚动到页面底部
				web_chat.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Scrolls to the bottom 80 ms after a load, by content height times scale
						// minus the view height. Content 1000 at scale 1.5 in a 400-pixel view
						// scrolls to 1100; content shorter than the view stays at 0.
						int marginBottom = (int) (web_chat.getContentHeight() * web_chat
								.getScale());
						int pdding = web_chat.getHeight();
						web_chat.scrollTo(0, marginBottom > pdding ? marginBottom
								- pdding
								: 0);
					}
				}, 80);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					final String url) {
				if (url.contains("iapp:userid=")) {

					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		mBtnSendText.setOnClickListener(sendTextListener);

		// 记事板lay========================================================================================================================
		lay_Notepad = (LinearLayout) inflater.inflate(
				R.layout.imm_view_notepad, null);
		mEditNote = (EditText) lay_Notepad.findViewById(R.id.imm_edit_notepad);
		mBtnLoad = (Button) lay_Notepad.findViewById(R.id.imm_btn_load);
		mBtnSave = (Button) lay_Notepad.findViewById(R.id.imm_btn_save);
		mBtnClose = (Button) lay_Notepad.findViewById(R.id.imm_btn_close);

		// 记事板事件========================================================================================================================
		mBtnLoad.setOnClickListener(saveNoteListener);
		mBtnSave.setOnClickListener(saveNoteListener);
		mBtnClose.setOnClickListener(closeNoteListener);

		lay_Menu_Btn = (LinearLayout) inflater.inflate(
				R.layout.imm_layout_all_mueu, null);
		m_imageViewspeak = (ImageView) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_voicetospeak);
		m_imageViewchat = (ImageView) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_written_communication);
		m_imageViewwb = (ImageView) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_electronic_whiteboard);
		m_imageViewwb_layout = (LinearLayout) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_electronic_whiteboard_layout);
		m_imageViewfenping = (ImageView) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_fenping);
		m_imageViewattendees = (ImageView) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_attendees);
		m_imageViewattendees_text = (TextView) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_attendees_text);
		m_imageViewsetting = (ImageView) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_setting);
		m_hangup = (ImageView) lay_Menu_Btn.findViewById(R.id.imm_all_menu_hangup);
		m_camara_change = (ImageView) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_camara_change);
		imm_all_menu_video_controll = (ImageView) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_video_controll);
		imm_all_menu_hangup_layout = (LinearLayout) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_hangup_layout);
		imm_all_menu_camara_change_layout = (LinearLayout) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_camara_change_layout);
		imm_all_menu_voicetospeak_layout = (LinearLayout) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_voicetospeak_layout);
		imm_all_menu_fenping_layout = (LinearLayout) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_fenping_layout);
		imm_all_menu_attendees_layout = (LinearLayout) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_attendees_layout);
		imm_all_menu_document_layout = (LinearLayout) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_document_layout);
		imm_all_menu_setting_layout = (LinearLayout) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_setting_layout);
		imm_all_menu_video_controll_layout = (LinearLayout) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_video_controll_layout);
		imm_all_menu_voicetospeak_text = (TextView) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_voicetospeak_text);
		imm_all_menu_video_controll_text = (TextView) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_video_controll_text);
		imm_all_menu_video_model_layout = (LinearLayout) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_video_model_layout);
		imm_all_menu_video_model = (ImageView) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_video_model);
		imm_all_menu_video_model_text = (TextView) lay_Menu_Btn
				.findViewById(R.id.imm_all_menu_video_model_text);

		// 第0个为本地视频，其余为接收视频
		for (int i = 0; i < (m_RcvVideoMaxCount + 1); i++) {
			// One surface per slot, so the default three remote slots give four surfaces. Slot 0
			// is always a plain SurfaceView for the camera, and the remote renderer is passed i -
			// 1, its native decode index.
			MySurfaceCLS mySurface = new MySurfaceCLS();

			if (0 == i) {
				mySurface.m_mySurface = new SurfaceView(
						ActiveMeeting7Activity.this);
			} else {
				if (mFlagAboveGingerbread2) {
					mySurface.m_GLRenderer = new GLRenderer(
							ActiveMeeting7Activity.this, i - 1, false);
					mySurface.m_mySurface = new DrawGLSurfaceView(
							ActiveMeeting7Activity.this, mySurface.m_GLRenderer);
				} else {
					mySurface.m_mySurface = new SurfaceView(
							ActiveMeeting7Activity.this);

					if (mFlagAboveGingerbread) {
						mySurface.m_videoRender = new VideoRender(
								ActiveMeeting7Activity.this, i - 1,
								mySurface.m_mySurface, false);
						mySurface.m_videoRender
								.setBackgroundBitmap(BitmapFactory
										.decodeResource(getResources(),
												R.drawable.imm_background_video_on));
					} else {
						mySurface.m_VidDecWindow = new VidDecWindow(
								ActiveMeeting7Activity.this, i - 1);
					}
				}
			}
			// The id matches the range onTouch checks, so every surface toggles the menu when
			// touched.
			mySurface.m_mySurface.setId(ID_ENCODE + i);
			mySurface.m_videoData = new videoData();

			mySurface.m_ShowVideoInfo = (TextView) inflater.inflate(
					R.layout.imm_textview_info, null);
			mySurface.m_ShowVideoInfo.setTextColor(getResources().getColor(
					R.color.imm_white));
			mySurface.m_ShowVideoInfo.setBackgroundColor(getResources()
					.getColor(R.color.imm_time_color));
			mySurface.m_ShowVideoInfo.getBackground().setAlpha(150);

			// A rectangle index of -1 marks a slot as not placed; only the local preview starts
			// placed at 0.
			if (0 == i) {
				mySurface.setM_mySurfaceRect(0);
			} else {
				mySurface
						.setM_mySurfaceRect(-1);
			}

			mySurface.m_mySurface.setOnClickListener(this);
			mySurface.m_mySurface.setOnTouchListener(this);

			m_MySurfaceList.add(mySurface);
		}

		screenView = new SurfaceView(this);// 屏幕共享接收端
		surfaceEwb = new SurfaceEwb(this);
		screenView.setId(ID_SCREEN);// 屏幕共享接收端
		surfaceEwb.setId(ID_EWB);
		vidEncWnd = new VidEncWindow(this);
		screenDecWnd = new VidDecWindow1(this);// 屏幕共享接收端

		lay_EwbScr.addView(surfaceEwb, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
		lay_EwbScr.addView(screenView, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));

		int nWidth = mParamSet.width;
		int nHeight = mParamSet.height;

		// The encoder window binds the local camera preview to slot 0's surface.
		vidEncWnd.createCv(m_MySurfaceList.get(0).m_mySurface, nWidth,
				nHeight, 0);
		screenDecWnd.createVv(screenView, mParamSet.width,
				mParamSet.height, 0);
		// Only the VidDecWindow renderer needs its surface bound here; the GL and VideoRender
		// objects received theirs when they were built.
		if (!mFlagAboveGingerbread2 && !mFlagAboveGingerbread) {
			for (int i = 0; i < (m_RcvVideoMaxCount + 1); i++) {
				if (i > 0) {
					m_MySurfaceList.get(i).m_VidDecWindow.createVv(
							m_MySurfaceList.get(i).m_mySurface, nWidth, nHeight,
							0);
				}
			}
		}

		// Only the first four slots get a nickname overlay, which covers every slot with the
		// default count of 3 remote slots.
		for (int i = 0; i < 4; i++) {
			m_MySurfaceList.get(i).myVideoBmp = new ImageView(this);
			m_MySurfaceList.get(i).myVideoBmp
					.setLayoutParams(new WindowManager.LayoutParams(
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT));
		}

	}

	public static boolean m_speak_btn_down = false;

	/**
	 * The attendee button label shows room control to users with admin control and the attendee
	 * list to everyone else.
	 */
	public void SetattendeesImage() {
		if (UserStatus.isAdminControl() == true) {
			m_imageViewattendees_text.setText(m_ActiveMeeting7Activity.getString(
					R.string.imm_all_menu_room_control_text));
		} else {
			m_imageViewattendees_text.setText(m_ActiveMeeting7Activity.getString(
					R.string.imm_all_menu_attendees_text));
		}
	}
	public int m_startx = 0;

	/**
	 * Re-parents every view under mLayoutTop or the bottom bar. A view with another parent is
	 * detached first, because addView throws IllegalStateException when a child already has a
	 * parent. All views start parked in the minimized slot until SetSurfaceIndex positions them.
	 */
	public void initLayout() {
		mFrameMain.removeAllViews();
		mFrameTop.removeAllViews();
		mLayoutMain.removeAllViews();
		android.widget.FrameLayout.LayoutParams params = mParamSet
				.fpm_match_parent();
		params = mParamSet.fpm_match_parent();
		if (screenView.getParent() != null
				&& !screenView.getParent().equals(lay_EwbScr)) {
			((ViewGroup) screenView.getParent()).removeView(screenView);
		}
		if (screenView.getParent() == null) {
			lay_EwbScr.addView(screenView, params);
		}

		if (surfaceEwb.getParent() != null && !surfaceEwb.getParent().equals(lay_EwbScr)) {
			((ViewGroup) surfaceEwb.getParent()).removeView(surfaceEwb);
		}
		if (surfaceEwb.getParent() == null) {
			lay_EwbScr.addView(surfaceEwb, params);
		}

		if (lay_EwbScr.getParent() != null && !lay_EwbScr.getParent().equals(mLayoutTop)) {
			((ViewGroup) lay_EwbScr.getParent()).removeView(lay_EwbScr);
		}

		params = mParamSet.fpm_moving_video();
		for (int i = 0; i < m_RcvVideoMaxCount + 1; i++) {
			if (m_MySurfaceList.get(i).m_mySurface.getParent() != null
					&& !m_MySurfaceList.get(i).m_mySurface.getParent()
							.equals(mLayoutTop)) {
				((ViewGroup) m_MySurfaceList.get(i).m_mySurface.getParent())
						.removeView(m_MySurfaceList.get(i).m_mySurface);
			}
		}
		// On API levels 19 to 25 the whiteboard panel is added first and the remote slots last in
		// reverse order; on other levels the remote slots come first and the panel last. In a
		// FrameLayout later children draw above earlier ones.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2
				&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
			params = mParamSet.fpm_minEncVideo();
			if (lay_EwbScr.getParent() == null) {
				mLayoutTop.addView(lay_EwbScr, params);
			}
			if (m_MySurfaceList.get(0).m_mySurface.getParent() == null)
			{
				mLayoutTop.addView(m_MySurfaceList.get(0).m_mySurface, params);
			}
			for (int i = m_RcvVideoMaxCount; i > 0; i--) {
				if (m_MySurfaceList.get(i).m_mySurface.getParent() == null) {
					mLayoutTop.addView(m_MySurfaceList.get(i).m_mySurface,
							params);
				}
			}
		} else {
			params = mParamSet.fpm_right_botton_center();
			params = mParamSet.fpm_minEncVideo();
			for (int i = 1; i < m_RcvVideoMaxCount + 1; i++) {
				if (m_MySurfaceList.get(i).m_mySurface.getParent() == null) {
					mLayoutTop.addView(m_MySurfaceList.get(i).m_mySurface,
							params);
				}
			}
			if (m_MySurfaceList.get(0).m_mySurface.getParent() == null)
				mLayoutTop.addView(m_MySurfaceList.get(0).m_mySurface,
						params);
			// Keeps slot 1's surface out of the window's top layer.
			m_MySurfaceList.get(1).m_mySurface.setZOrderOnTop(false);
			params = mParamSet.fpm_minEncVideo();
			if (lay_EwbScr.getParent() == null) {
				mLayoutTop.addView(lay_EwbScr, params);
			}
		}

		params = mParamSet.fpm_minEncVideo();
		mLayoutTop.addView(lay_DefaultScr, params);

		if (m_imageView1.getParent() != null) {
			((FrameLayout) m_imageView1.getParent()).removeView(m_imageView1);
		}
		params = mParamSet.fpm_left_botton_left_video();
		mLayoutTop.addView(m_imageView1, params);
		m_imageView1.setVisibility(View.GONE);
		if (m_imageView2.getParent() != null) {
			((FrameLayout) m_imageView2.getParent()).removeView(m_imageView2);
		}
		if (m_imageView3.getParent() != null) {
			((FrameLayout) m_imageView3.getParent()).removeView(m_imageView3);
		}
		params = mParamSet.fpm_left_botton_center();
		mLayoutTop.addView(m_imageView2, params);
		params = mParamSet.fpm_left_botton_right();
		mLayoutTop.addView(m_imageView3, params);

		m_imageView2.setVisibility(View.GONE);
		m_imageView3.setVisibility(View.GONE);

		LinearLayout.LayoutParams lp = mParamSet.lpm_match_parent();
		screenView.setLayoutParams(lp);
		surfaceEwb.setLayoutParams(lp);

		if (paomadeng_id.getParent() != null && !paomadeng_id.getParent().equals(mLayoutTop)) {
			((ViewGroup) paomadeng_id.getParent()).removeView(paomadeng_id);
		}
		if (paomadeng_id.getParent() == null) {
			mLayoutTop.addView(paomadeng_id,
					mParamSet.fpm_text_paomadeng(m_startx));
		}

		if (lay_Notepad.getParent() != null && !lay_Notepad.getParent().equals(mLayoutTop)) {
			((ViewGroup) lay_Notepad.getParent()).removeView(lay_Notepad);
		}
		if (lay_Notepad.getParent() == null) {
			mLayoutTop
					.addView(lay_Notepad, mParamSet.fpm_lay_chatText());
		}

		if (lay_chatText.getParent() != null && !lay_chatText.getParent().equals(mLayoutTop)) {
			((ViewGroup) lay_chatText.getParent()).removeView(lay_chatText);
		}
		if (lay_chatText.getParent() == null) {
			mLayoutTop
					.addView(lay_chatText, mParamSet.fpm_lay_chatText());
		}

		mLayoutTop.addView(m_lost_pack_1, mParamSet.fpm_lay_lock_pack());
		mLayoutTop.addView(m_lost_pack_2, mParamSet.fpm_lay_lock_pack1());
		m_lost_pack_1.setTextColor(this.getResources().getColor(
				R.color.imm_white));
		m_lost_pack_1.setBackgroundColor(this.getResources().getColor(
				R.color.imm_time_color));
		m_lost_pack_1.getBackground().setAlpha(150);
		m_lost_pack_2.setTextColor(this.getResources().getColor(
				R.color.imm_white));
		m_lost_pack_2.setBackgroundColor(this.getResources().getColor(
				R.color.imm_time_color));
		m_lost_pack_2.getBackground().setAlpha(150);

		if (mBottomLayChat.getParent() != null && !mBottomLayChat.getParent().equals(mLayoutTop)) {
			((ViewGroup) mBottomLayChat.getParent()).removeView(mBottomLayChat);
		}
		if (mBottomLayChat.getParent() == null) {
			mLayoutTop.addView(mBottomLayChat, mParamSet.fpm_minEncVideo());
		}

		params = mParamSet.fpm_top();
		mLayoutMain.addView(mLayoutTop, params);
		// Only the last of these assignments, fpm_menu_layout, reaches layout_bottom.
		params = mParamSet.fpm_callquit();

		params = mParamSet.fpm_OrientationBtn();
		params = mParamSet.fpm_adminmode();
		params = mParamSet.fpm_menu_layout();
		mLayoutMain.addView(layout_bottom, params);

		for (int i = 0; i < m_RcvVideoMaxCount + 1; i++) {
			mLayoutMain.addView(
					m_MySurfaceList.get(i).m_ShowVideoInfo,
					mParamSet.fpm_minEncVideo());
			if (!configEntity.isShowVideoInfo) {
				m_MySurfaceList.get(i).m_ShowVideoInfo
						.setVisibility(View.GONE);
				m_lost_pack_1.setVisibility(View.GONE);
				m_lost_pack_2.setVisibility(View.GONE);
			}
		}
		if (lay_Menu_Btn.getParent() != null) {
			((ViewGroup) lay_Menu_Btn.getParent()).removeView(lay_Menu_Btn);
		}
		if (lay_Menu_Btn.getParent() == null) {
			menulayoutidLayout.addView(lay_Menu_Btn,
					mParamSet.fpm_menuhengping());
		}
		for (int i = 0; i < m_MySurfaceList.size(); i++) {
			mLayoutTop.addView(m_MySurfaceList.get(i).myVideoBmp);
		}
		params = mParamSet.fpm_m_playclose_layout();
		mLayoutTop.addView(m_playclose, params);
		m_playclose.setVisibility(View.GONE);
		params = mParamSet.fpm_match_parent();
		mFrameMain.addView(mLayoutMain, params);
		// The overlay frame goes back in at index 1 above the main layout and is also raised, so
		// it stays on top.
		mFrameMain.addView(mFrameTop, 1, params);
		mFrameTop.bringToFront();
	}

	/**
	 * Runs once, on the first login-success message: installs the meeting view, then restores the
	 * chat and notepad state and the layout.
	 */
	private void startWorkView() {
		if (mode == MODE_P2P) {
			mBtnNormal.setVisibility(View.GONE);
		}
		setContentView(mFrameMain);
		refreshUI();
		expandChatView(mbExpand);
		showNotepad(mbNoting);
	}

	public static int m_GetLOSTPACK = 0;
	public boolean m_isDecoder = true;
	Please_quit m_Please_quit = null;

	/**
	 * Replaces any showing quit dialog with a new one at 0.9 alpha. setCancelable(false) also
	 * disables closing by an outside touch, so the dialog closes only from its own controls.
	 */
	public void Setm_Please_quitDialog(String ExitTime, String msgStr,
			int bRcvWbData) {
		if (m_Please_quit != null && m_Please_quit.isShowing()) {
			m_Please_quit.dismiss();
		}
		m_Please_quit = new Please_quit(this, R.style.imm_FullHeightDialog1,
				ExitTime, msgStr, bRcvWbData);

		m_Please_quit.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = m_Please_quit.getWindow()
				.getAttributes();
		lp.alpha = 0.9f;
		m_Please_quit.setCancelable(false);
		m_Please_quit.getWindow().setAttributes(lp);
		m_Please_quit.show();
	}

	/**
	 * For every remote slot, marks the matching user's capture entry showing or not, matched by
	 * source id and channel. Capture index 0 is skipped, and users with one or no captures are
	 * ignored.
	 */
	public void SetVideoIsShowing() {
		try {
			for (int i = 1; i < m_MySurfaceList.size(); i++) {
				int srcID = m_MySurfaceList.get(i).getM_nSrcID();
				for (UserList.UserInfo user : mUserList.m_usermap
						.values()) {
					if (user != null && srcID == user.userID
							&& user.getCapArray() != null
							&& user.getCapArray().size() > 1) {
						for (int j = 1; j < user.getCapArray().size(); j++) {
							if (user.getCapArray().get(j).getChannel() == m_MySurfaceList
									.get(i).getnChannel()) {
								user.getCapArray()
										.get(j)
										.setShowing(
												m_MySurfaceList.get(i).isOpen());
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * In room type 0, a user with admin control withdraws the broadcast video and voice and closes
	 * the mic. Then regular video opening resumes and the attendee dialog refreshes.
	 */
	public void CloseAdminMode() {
		Log.d("ActiveMeeting7", "DisableAdminMode");
		if (m_roomtype == 0) {
			if (UserStatus.isAdminControl()) {
				nativeCastUserVideo(0, 0, false);
				nativeCastUserVoice(0, false);
				SpeakClose();
			}
		}
		SetVideoShow();
		updateUserList();
	}

	/**
	 * Waits for the user list: an empty or missing map re-posts 1047 every 2 seconds, and
	 * removeMessages drops retries still queued once it is loaded. Users who are not admin have
	 * their mic closed.
	 */
	public void OpenbAdminMode(boolean isMyControl) {
		if (mUserList.m_usermap == null
				|| mUserList.m_usermap.size() == 0) {
			// the user list is not loaded yet, try again later
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1047);
			mHandler.sendMessageDelayed(tMsg1, 2000);
			return;
		}

		mHandler.removeMessages(1047);
		if (!UserStatus.bIsAdmin) {
			SpeakClose();
		}
		for (UserList.UserInfo user : mUserList.m_usermap
				.values()) {
			if (m_roomtype == 0) {
				if (UserStatus.bAdminMode) {
					// In room type 0 under admin mode, every other user with a camera who is not
					// video-casting gets their showing captures, and then channel 0, toggled
					// through nativeOpenCloseVideo with their voice cast turned off.
					if ((user.status & UserStatus.ST_HAVE_CAMERA) != 0) {
						if (user.userID != UserStatus.mMyUserID) {
							int channel = 0;
							if (user.getCapCount() > 2
									&& m_roomtype == 0) {
								for (int i = 1; i < user
										.getCapArray().size(); i++) {
									if (user.getCapArray().get(i)
											.isShowing()
											&& (user.status & UserStatus.ST_VIDEOCAST) == 0) {
										nativeOpenCloseVideo(user.userID,
												user.getCapArray().get(i)
														.getChannel());
										nativeCastUserVoice(user.userID, false);
									}
								}
							}
							if (user.isShowing && m_roomtype == 0
									&& (user.status & UserStatus.ST_VIDEOCAST) == 0) {
								nativeOpenCloseVideo(user.userID, channel);
								nativeCastUserVoice(user.userID, false);
							}
						}
						// A teacher entry for this user, when the caller asked for own control,
						// casts this user's video and voice.
						if (user.type == UserList.USER_TYPE_TEACHER
								&& user.userID == UserStatus.mMyUserID
								&& isMyControl) {
							nativeCastUserVideo(user.userID, 0, true);
							nativeCastUserVoice(user.userID, true);
						}
					}
				}
			}
		}
		// Entering admin mode stops this user's own shared stream if it is running.
		if (m_isStopVideoStream) {
			m_isStopVideoStream = false;
			nativeStopContentStream();
		}
		Setm_AdminMode_BtnShow();
		updateUserList();
	}

	/**
	 * An admin in admin mode outside free-speech mode casts their own video and voice only while
	 * the local preview is shown, and always opens the mic.
	 */
	public void Setm_AdminMode_BtnShow() {
		if (m_roomtype == 0) {
			if (UserStatus.bIsAdmin && UserStatus.bAdminMode) {
				if (!UserStatus.bSpeakFreeMode) {
					if (UserStatus.bIsAdmin) {
						if (m_ShowMyVideoCloseBtn) {
							nativeCastUserVideo(UserStatus.mMyUserID, 0,
									true);
							nativeCastUserVoice(UserStatus.mMyUserID, true);
						} else {
							nativeCastUserVideo(UserStatus.mMyUserID, 0,
									false);
							nativeCastUserVoice(UserStatus.mMyUserID, false);
						}
						SpeakOpen();
					}
				}
			}
		}
	}

	/**
	 * Asks native code for details of every other user in room type 0. In free mode it also opens
	 * each camera user's first capture channel once; isAutoOpened prevents a second open. Type 9
	 * users are skipped, and nothing is opened while m_firstIsAdmin is set.
	 */
	public void SetVideoShow() {
		if (mUserList.m_usermap == null) {
			return;
		}
		for (UserList.UserInfo user : mUserList.m_usermap
				.values()) {
			if (user.userID != UserStatus.mMyUserID) {
				if (m_roomtype == 0) {
					nativeAskUserDetails(user.userID);
				}
				if (!UserStatus.bAdminMode) {
					if ((user.status & UserStatus.ST_HAVE_CAMERA) != 0) {
						int channel = 0;
						if (user.type == 9) {
							continue;
						}
						// Capture index 1 is the first real channel; users with fewer than two
						// captures use channel 0.
						if (user.getCapCount() >= 2) {
							channel = user.getCapArray().get(1)
									.getChannel();
						}
						if (!user.isAutoOpened && m_roomtype == 0
								&& !m_firstIsAdmin) {
							nativeOpenCloseVideo(user.userID, channel);
							user.isAutoOpened = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the icon and flag and then posts 1024, whose handler starts capture through
	 * speakStateChanged.
	 */
	public void SpeakOpen() {
		m_imageViewspeak.setImageResource(R.drawable.imm_btn_click_menu9);
		is_speak_open = true;
		Message tMsg1 = AppMessage.GetMessage(mHandler, 1024);
		mHandler.sendMessage(tMsg1);
	}

	public void SpeakClose() {
		m_imageViewspeak.setImageResource(R.drawable.imm_btn_click_menu1);
		is_speak_open = false;
		Message tMsg1 = AppMessage.GetMessage(mHandler, 1024);
		mHandler.sendMessage(tMsg1);
	}

	/**
	 * Puts the whiteboard full size and parks every video. If the state is already LS_EWBFULL,
	 * only the videos and the panel move. Otherwise it switches state and also parks the preview
	 * icons, notepad and chat, gives the marquee and background their places, and shows the menu.
	 */
	public void Setlay_EwbScr() {
		SetEWb_layout_Normal();
		m_imageView1.setVisibility(View.GONE);
		m_imageView2.setVisibility(View.GONE);
		m_imageView3.setVisibility(View.GONE);
		android.widget.FrameLayout.LayoutParams params = mParamSet
				.fpm_minEncVideo();
		if (mLayoutState == LS_EWBFULL) {
			for (int i = 0; i < (m_RcvVideoMaxCount + 1); i++) {
				updateViewPosition(
						m_MySurfaceList.get(i).m_mySurface,
						params);
				updateViewPosition(
						m_MySurfaceList.get(i).m_ShowVideoInfo,
						params);
			}

			updateViewPosition(lay_EwbScr, mParamSet.fpm_myvideo());
		} else {
			mLayoutState = LS_EWBFULL;
			for (int i = 0; i < (m_RcvVideoMaxCount + 1); i++) {
				updateViewPosition(
						m_MySurfaceList.get(i).m_mySurface,
						params);
				updateViewPosition(
						m_MySurfaceList.get(i).m_ShowVideoInfo,
						params);
			}
			updateViewPosition(paomadeng_id,
					mParamSet.fpm_text_paomadeng(m_startx));
			updateViewPosition(lay_EwbScr, mParamSet.fpm_myvideo());
			initTopWindow();
			updateViewPosition(m_imageView1, params);
			updateViewPosition(m_imageView2, params);
			updateViewPosition(m_imageView3, params);
			updateViewPosition(lay_Notepad, params);
			updateViewPosition(lay_chatText,
					mParamSet.fpm_lay_chatText());
			updateViewPosition(mBottomLayChat,
					mParamSet.fpm_left_botton_left());
			mLayoutTop.setBackgroundColor(getResources().getColor(
					R.color.imm_black));
			showReturnMenuBtn(false);
		}
	}

	/**
	 * Finds the first open slot carrying shared content. When one exists, the first four slots are
	 * parked, that slot gets the full-size spot, and the notepad and chat go back to their
	 * defaults. With no share, only the icons and the whiteboard are reset.
	 */
	public void Setlay_DShare() {
		android.widget.FrameLayout.LayoutParams lp = mParamSet.fpm_minEncVideo();
		m_imageView1.setVisibility(View.GONE);
		m_imageView2.setVisibility(View.GONE);
		m_imageView3.setVisibility(View.GONE);
		updateViewPosition(lay_EwbScr, mParamSet.fpm_minEncVideo());
		int n_shareIndex = -1;
		boolean isDataShare = false;
		updateViewPosition(paomadeng_id,
				mParamSet.fpm_text_paomadeng(m_startx));
		for (int i = 1; i < m_MySurfaceList.size(); i++) {
			if (m_MySurfaceList.get(i).isOpen()
					&& isDshare(m_MySurfaceList.get(i).getnChannel())) {
				isDataShare = true;
				n_shareIndex = i;
				break;
			}
		}
		if (isDataShare) {
			for (int i = 0; i < 4; i++) {
				updateViewPosition(
						m_MySurfaceList.get(i).m_mySurface,
						lp);
				updateViewPosition(
						m_MySurfaceList.get(i).m_ShowVideoInfo,
						lp);
			}
			updateViewPosition(
					m_MySurfaceList.get(n_shareIndex).m_mySurface,
					mParamSet.fpm_myvideo());
			updateViewPosition(lay_Notepad,
					mParamSet.fpm_minEncVideo());
			updateViewPosition(lay_chatText,
					mParamSet.fpm_lay_chatText());
		}
	}

	/**
	 * Number of other users currently marked isShowing; 0 when the map is missing.
	 */
	public int GetIsShowIng() {
		int nsum = 0;
		if (mUserList.m_usermap == null) {
			return nsum;
		}
		for (UserList.UserInfo user : mUserList.m_usermap
				.values()) {
			if (user.userID != UserStatus.mMyUserID) {
				if (user.isShowing) {
					nsum++;
				}
			}
		}
		return nsum;
	}

	/**
	 * Defers nativeOpenCloseVideo to handler case 1002, which skips a pair where both values are
	 * -1; nothing is posted once the session is exiting.
	 */
	private static void SetnativeOpenCloseVideo(int srcid, int nChannel) {
		if (!m_isExit) {
			return;
		}
		Message tMsg1 = AppMessage
				.GetMessage(mHandler, 1002, srcid, nChannel);
		mHandler.sendMessage(tMsg1);
	}

	/**
	 * Central layout pass. It parks the whiteboard, handles closed video, rebuilds mParamSet from
	 * the current display size, parks every slot, then places views by layout state. In room type
	 * 0 the local preview and up to three remote videos take positions of fpm_GetLayoutLeft; other
	 * room types switch on m_ShowVideoIndex.
	 */
	private synchronized void SetSurfaceIndex() {
		if (!m_isExit) {
			return;
		}
		updateViewPosition(lay_EwbScr, mParamSet.fpm_minEncVideo());// 首先处理主流的
		WindowManager win_mgr = getWindowManager();
		Display display = win_mgr.getDefaultDisplay();
		int displayWidth = display.getWidth();
		int displayHeight = display.getHeight();

		final int nVideoCount = getVideoCount();

		// 如果此时摄像头关闭
		if (video_open_status == false) {
			// With all video switched off, the closed-video screen replaces every other layout
			// step.
			layoutVideoCliseScreen();
			return;
		}
		// ============恢复界面

		updateViewPosition(lay_DefaultScr, mParamSet.fpm_minEncVideo());

		updateViewPosition(paomadeng_id, mParamSet.fpm_text_paomadeng(m_startx));
		// Rebuilt on each run, so a rotation or display change is picked up without a restart.
		mParamSet = new LayoutParamSet(displayWidth, displayHeight, this);
		mParamSet.SetHeightTop();

		updateViewPosition(layout_bottom, mParamSet.fpm_menu_layout());
		for (int i = 0; i < m_MySurfaceList.size(); i++) {
			updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_minEncVideo());
			updateViewPosition(m_MySurfaceList.get(i).getM_ShowVideoInfo(), mParamSet.fpm_minEncVideo());
			m_MySurfaceList.get(i).setM_mySurfaceRect(-1);
		}
		updateViewPosition(lay_EwbScr, mParamSet.fpm_minEncVideo());// 首先处理主流的
		// LS_EWBFULL shows the share when a share stream is open and the whiteboard otherwise.
		// State 5, or a slot count of 6 or 9, always tiles. Any other non-normal state keeps the
		// current positions.
		if (mLayoutState == LS_EWBFULL) {
			if (m_isStopVideoDoubleStream) {
				Setlay_DShare();
			} else {
				Setlay_EwbScr();
			}
			return;
		} else if (mLayoutState == 5 || m_RcvVideoMaxCount == 6
				|| m_RcvVideoMaxCount == 9) {
			// 平铺
			layoutFenpingScreens();
			return;
		} else if (mLayoutState != LS_NORMAL) {
			return;
		}// ============================窗口正常显示
		// Parks everything again and restores the fixed panels before the normal placement below.
		layoutNormal(false);
		boolean isFirstVideo = false;// 是否第一个位置已经设置了显示
		boolean isSecondVideo = false;// 是否第2个位置已经设置了显示
		boolean is_share_video = false;
		// Normal-layout positions by index; the code below puts the main view in entry 0 and the
		// others in entries 1 to 3, and room types other than 0 also use entry 4 for the
		// whiteboard.
		FrameLayout.LayoutParams[] layout = mParamSet.fpm_GetLayoutLeft();// 得到标准运行的界面
		if (m_roomtype == 0) {
			// With no remote video, the local preview takes the main position, or the whiteboard
			// does when the preview is hidden.
			if (nVideoCount == 0) {// 没有视频显示
				if (m_ShowMyVideoCloseBtn) {
					updateViewPosition(m_MySurfaceList.get(0).m_mySurface, layout[0]);// 自己视频在第一个位置
					m_MySurfaceList.get(0).setM_mySurfaceRect(0);
					updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText1());

					// After the first login, one more relayout is queued a second later.
					if (m_isFirstLogin) {
						m_isFirstLogin = false;
						mHandler.sendEmptyMessageDelayed(1031, 1000);
					}

				} else {
					// 如果不显示摄像头，只显示主流的
					updateViewPosition(lay_EwbScr, layout[0]);
				}
			} else {
				// One remote video takes the main position. A share slot is placed through the
				// share helper instead, and the local preview goes into the small corner spot.
				if (nVideoCount == 1) {
					int i = 1;
					for (i = 1; i < m_MySurfaceList.size(); i++) {
						if (m_MySurfaceList.get(i).isOpen()) {
							if (isDshare(m_MySurfaceList.get(i).getnChannel())) {
								is_share_video = true;
							}
							if (is_share_video) {
								SetOtherVideoFpmShare(i, 0, 0, layout);

							} else {
								SetOtherVideoFpm(i, 0, 0, layout);
							}
							break;
						}
					}
					if (m_ShowMyVideoCloseBtn) {
						m_imageView1.setVisibility(View.VISIBLE);
						Log.i("ActiveMeeting", "SetMyVideoRightBottom");
						SetMyVideoRightBottom();
					}
				} else if (nVideoCount == 2) {
					// With the preview shown, the first remote video takes position 0 and the
					// second position 2; without it, the second takes position 1. Once a share
					// slot has been seen in the scan, is_share_video stays true for the slots that
					// follow.
					if (m_ShowMyVideoCloseBtn) {
						m_imageView1.setVisibility(View.VISIBLE);
						m_imageView2.setVisibility(View.VISIBLE);
						SetMyVideoRightBottom();
						for (int i = 1; i < m_MySurfaceList.size(); i++) {
							if (m_MySurfaceList.get(i).isOpen()) {
								if (isDshare(m_MySurfaceList.get(i).getnChannel())) {
									is_share_video = true;
								}
								if (!is_share_video) {
									if (isFirstVideo) {
										SetOtherVideoFpm(i, 2, 2, layout);
										break;
									}
									SetOtherVideoFpm(i, 0, 0, layout);// 设置第一个视频
									isFirstVideo = true;
								} else {
									if (isFirstVideo) {
										SetOtherVideoFpmShare(i, 2, 2, layout);
										break;
									}
									SetOtherVideoFpmShare(i, 0, 0, layout);// 设置第一个视频
									isFirstVideo = true;
								}
							}
						}
					} else {
						m_imageView1.setVisibility(View.VISIBLE);
						for (int i = 1; i < m_MySurfaceList.size(); i++) {
							if (m_MySurfaceList.get(i).isOpen()) {
								if (isDshare(m_MySurfaceList.get(i).getnChannel())) {
									is_share_video = true;
								}
								if (!is_share_video) {
									if (isFirstVideo) {
										SetOtherVideoFpm(i, 1, 2, layout);
										break;
									}
									SetOtherVideoFpm(i, 0, 0, layout);// 设置第一个视频
									isFirstVideo = true;
								} else {
									if (isFirstVideo) {
										SetOtherVideoFpmShare(i, 1, 2, layout);
										break;
									}
									SetOtherVideoFpmShare(i, 0, 0, layout);// 设置第一个视频
									isFirstVideo = true;
								}
							}
						}
					}
				} else if (nVideoCount == 3) {
					// Three remote videos fill positions 0, 2 and 3 with the preview shown, or 0,
					// 1 and 2 without it, in slot order; the preview then takes the small spot.
					m_imageView1.setVisibility(View.VISIBLE);
					m_imageView2.setVisibility(View.VISIBLE);
					if (m_ShowMyVideoCloseBtn) {
						m_imageView3.setVisibility(View.VISIBLE);
						for (int i = 1; i < m_MySurfaceList.size(); i++) {
							if (m_MySurfaceList.get(i).isOpen()) {
								if (isDshare(m_MySurfaceList.get(i).getnChannel())) {
									is_share_video = true;
								}
								if (!is_share_video) {
									if (isSecondVideo) {
										SetOtherVideoFpm(i, 3, 3, layout);
										break;
									}
									if (isFirstVideo) {
										SetOtherVideoFpm(i, 2, 2, layout);
										isSecondVideo = true;
									} else {
										SetOtherVideoFpm(i, 0, 0, layout);// 设置第一个视频
										isFirstVideo = true;
									}
								} else {
									if (isSecondVideo) {
										SetOtherVideoFpmShare(i, 3, 3, layout);
										break;
									}
									if (isFirstVideo) {
										SetOtherVideoFpmShare(i, 2, 2, layout);
										isSecondVideo = true;
									} else {
										SetOtherVideoFpmShare(i, 0, 0, layout);// 设置第一个视频
										isFirstVideo = true;
									}

								}
							}
						}
						SetMyVideoRightBottom();

					} else {
						for (int i = 1; i < m_MySurfaceList.size(); i++) {
							if (m_MySurfaceList.get(i).isOpen()) {
								if (isDshare(m_MySurfaceList.get(i).getnChannel())) {
									is_share_video = true;
								}
								if (!is_share_video) {
									if (isSecondVideo) {
										SetOtherVideoFpm(i, 2, 2, layout);
										break;
									}
									if (isFirstVideo) {
										SetOtherVideoFpm(i, 1, 1, layout);
										isSecondVideo = true;
									} else {
										SetOtherVideoFpm(i, 0, 0, layout);// 设置第一个视频
										isFirstVideo = true;
									}
								} else {
									if (isSecondVideo) {
										SetOtherVideoFpmShare(i, 2, 2, layout);
										break;
									}
									if (isFirstVideo) {
										SetOtherVideoFpmShare(i, 1, 1, layout);
										isSecondVideo = true;
									} else {
										SetOtherVideoFpmShare(i, 0, 0, layout);// 设置第一个视频
										isFirstVideo = true;
									}
								}
							}
						}
					}
				}
			}
		} else {
			// Other room types hide the whiteboard button and only lay out slots 1 and 2.
			m_imageViewwb_layout.setVisibility(View.GONE);
			if (m_MySurfaceList.get(1).isOpen() || m_MySurfaceList.get(2).isOpen()) {
				int n_shareIndex = -1;
				boolean isDataShare = false;
				updateViewPosition(paomadeng_id, mParamSet.fpm_text_paomadeng(m_startx));
				for (int i = 1; i < m_MySurfaceList.size(); i++) {
					if (m_MySurfaceList.get(i).isOpen()) {
						if (isDshare(m_MySurfaceList.get(i).getnChannel())) {
							n_shareIndex = i;
							isDataShare = true;
							break;
						}
					}
				}
				// With a share open, m_ShowVideoIndex picks the layout: 0 shows the share full
				// size without its statistics, 1 shows the first camera video full with the local
				// preview at the server geometry, and 2 puts slot 1 on the left and the share on
				// the right.
				if (isDataShare) {
					if (m_ShowVideoIndex == 0) {
						SetOtherVideoFpm(n_shareIndex, 0, 0, layout);
						m_MySurfaceList.get(n_shareIndex).m_ShowVideoInfo.setVisibility(View.GONE);
						return;
					}
					else if (m_ShowVideoIndex == 1) {
						for (int i = 1; i < m_MySurfaceList.size(); i++) {
							if (m_MySurfaceList.get(i).isOpen()) {
								if (!isDshare(m_MySurfaceList.get(i).getnChannel())) {
									SetOtherVideoFpm(i, 0, 0, layout);
									break;
								}
							}
						}
						SetMyVideoLayout(mParamSet.width, mParamSet.height, 0, 0);
					} else if (m_ShowVideoIndex == 2) {
						updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
						updateViewPosition(m_MySurfaceList.get(1).m_mySurface, mParamSet.fpm_twolay_left());
						updateViewPosition(m_MySurfaceList.get(n_shareIndex).m_mySurface,
								mParamSet.fpm_twolay_right());
						updateViewPosition(m_MySurfaceList.get(n_shareIndex).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
					}
					return;

				} else {
					// Without a share and with one camera video, index 0 overlays the local
					// preview from the server geometry, 1 shows it in the main-stream spot, and 2
					// splits the screen with the preview on the left.
					if (nVideoCount == 1) {
						if (m_ShowVideoIndex == 0) {
							m_MySurfaceList.get(0).setM_mySurfaceRect(0);
							for (int i = 1; i < m_MySurfaceList.size(); i++) {
								if (m_MySurfaceList.get(i).isOpen()) {
									if (!isDshare(m_MySurfaceList.get(i).getnChannel())) {
										m_MySurfaceList.get(i).setM_mySurfaceRect(0);
										SetOtherVideoFpm(i, 0, 0, layout);
										break;
									}
								}
							}
							SetMyVideoLayout(mParamSet.width, mParamSet.height, 0, 0);
							m_MySurfaceList.get(0).myVideoBmp.bringToFront();
							m_ActiveMeeting7Activity.m_lost_pack_1.bringToFront();
							m_ActiveMeeting7Activity.m_lost_pack_2.bringToFront();
							return;
						} else if (m_ShowVideoIndex == 1) {
							m_MySurfaceList.get(0).setM_mySurfaceRect(0);
							for (int i = 1; i < m_MySurfaceList.size(); i++) {
								if (m_MySurfaceList.get(i).isOpen()) {
									if (!isDshare(m_MySurfaceList.get(i).getnChannel())) {
										m_MySurfaceList.get(i).setM_mySurfaceRect(0);
										SetOtherVideoFpm(i, 0, 0, layout);
										break;
									}
								}
							}

							m_imageView1.setVisibility(View.VISIBLE);
							updateViewPosition(m_MySurfaceList.get(0).m_mySurface, mParamSet.fpm_zhuliuLayout());
							updateViewPosition(m_imageView1, mParamSet.fpm_zhuliuLayout());
						} else if (m_ShowVideoIndex == 2) {
							for (int i = 1; i < m_MySurfaceList.size(); i++) {
								if (m_MySurfaceList.get(i).isOpen()) {
									if (!isDshare(m_MySurfaceList.get(i).getnChannel())) {
										updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_twolay_right());
										updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
										break;
									}
								}
							}
							updateViewPosition(m_MySurfaceList.get(0).m_mySurface, mParamSet.fpm_twolay_left());
						}
					}
					return;
				}
			} else {
				// With no remote video, the preview takes position 0 and the whiteboard position
				// 4; when the preview is hidden, the whiteboard takes position 0.
				if (m_ShowMyVideoCloseBtn) {
					updateViewPosition(m_MySurfaceList.get(0).m_mySurface, layout[0]);// 自己视频在第一个位置
					updateViewPosition(lay_EwbScr, layout[4]);
					updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText1());

				} else {
					// 如果不显示摄像头，只显示主流的
					updateViewPosition(lay_EwbScr, layout[0]);
				}
			}
		}
	}

	// =============设置自己视频的位置
	public void SetMyVideoLayout(int nwD, int nhD, int nLayw, int nLayh) {
		// Acts only when the server show flag is 0: the server rectangle, given on the nMouldWidth
		// x nMouldHeight template, is mapped to the given display size and the preview is raised
		// above the videos.
		if (m_nShowMyVideoImg == 0) {
			updateViewPosition(m_MySurfaceList.get(0).m_mySurface,
					mParamSet.GetRelative_position2(m_cx, m_cy, m_cw, m_ch, nwD, nhD, nLayw, nLayh));
			m_MySurfaceList.get(0).m_mySurface.bringToFront();
		}
	}

	// ================设置自己视频在右下角
	public void SetMyVideoRightBottom() {
		// Moves the local preview into the small corner spot and records it as placed at rectangle
		// 1.
		m_imageView1.setVisibility(View.VISIBLE);
		updateViewPosition(m_MySurfaceList.get(0).m_mySurface, mParamSet.fpm_left_botton_left_video());
		m_MySurfaceList.get(0).setM_mySurfaceRect(1);
		updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText2());

	}

	// ====设置其它视频的布局
	public void SetOtherVideoFpm(int mySurfaceIndex, int LayColum, int nRect, FrameLayout.LayoutParams[] layout) {
		// Moves a remote slot to layout[LayColum], records nRect as its placed rectangle, and
		// places the statistics label to match: 0 to 3 select fpm_VideoText1 to 4, and any other
		// value leaves the label where it is.
		try {
			updateViewPosition(m_MySurfaceList.get(mySurfaceIndex).m_mySurface, layout[LayColum]);
			m_MySurfaceList.get(mySurfaceIndex).setM_mySurfaceRect(nRect);
			switch (nRect) {
			case 0:
				updateViewPosition(m_MySurfaceList.get(mySurfaceIndex).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
				break;
			case 1:
				updateViewPosition(m_MySurfaceList.get(mySurfaceIndex).m_ShowVideoInfo, mParamSet.fpm_VideoText2());
				break;
			case 2:
				updateViewPosition(m_MySurfaceList.get(mySurfaceIndex).m_ShowVideoInfo, mParamSet.fpm_VideoText3());
				break;
			case 3:
				updateViewPosition(m_MySurfaceList.get(mySurfaceIndex).m_ShowVideoInfo, mParamSet.fpm_VideoText4());
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}

	}

	// ====设置其它共享的布局
	public void SetOtherVideoFpmShare(int mySurfaceIndex, int nLow, int mysRect, FrameLayout.LayoutParams[] layout) {
		// Does nothing for slot indexes of 3 or more.
		if (mySurfaceIndex >= 3)
			return;
		updateViewPosition(m_MySurfaceList.get(mySurfaceIndex + 1).m_mySurface, layout[nLow]);
		m_MySurfaceList.get(mySurfaceIndex).setM_mySurfaceRect(mysRect);
		switch (mysRect) {
		case 0:
			updateViewPosition(m_MySurfaceList.get(mySurfaceIndex).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
			break;
		case 1:
			updateViewPosition(m_MySurfaceList.get(mySurfaceIndex).m_ShowVideoInfo, mParamSet.fpm_VideoText2());
			break;
		case 2:
			updateViewPosition(m_MySurfaceList.get(mySurfaceIndex).m_ShowVideoInfo, mParamSet.fpm_VideoText3());
			break;
		case 3:
			updateViewPosition(m_MySurfaceList.get(mySurfaceIndex).m_ShowVideoInfo, mParamSet.fpm_VideoText4());
			break;
		default:
			break;
		}
	}

	// 设置演讲者
	@SuppressWarnings("unused")
	public void SetuserRUN_COURSE() {
		// Runs only for users with admin control. When no teacher or assistant other than this
		// user is present and this user is a teacher or assistant, this user flags themself as
		// running the course.
		boolean m_isfinduserSpeaker = false;
		boolean m_isfinduserRUN_COURSE = false;
		if (UserStatus.isAdminControl()) {// 如果是管理员的
			Iterator<UserList.UserInfo> iter = mUserList.m_usermap.values().iterator();
			while (iter.hasNext()) {
				UserList.UserInfo userinfo = iter.next();
				if ((userinfo.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER) {
					if (userinfo.type != UserList.USER_TYPE_TEACHER && userinfo.type != UserList.USER_TYPE_ASSISTANT) {
						m_isfinduserSpeaker = true;
					}
				}

				if (userinfo.type == UserList.USER_TYPE_TEACHER || userinfo.type == UserList.USER_TYPE_ASSISTANT) {
					if (userinfo.userID != UserStatus.mMyUserID) {
						m_isfinduserRUN_COURSE = true;
					}
				}
			}

			if (!m_isfinduserRUN_COURSE) {
				Iterator<UserList.UserInfo> iter2 = mUserList.m_usermap.values().iterator();
				while (iter2.hasNext()) {
					UserList.UserInfo userinfo = iter2.next();
					if (userinfo.userID == UserStatus.mMyUserID) {
						if (userinfo.type == UserList.USER_TYPE_TEACHER || userinfo.type == UserList.USER_TYPE_ASSISTANT) {
							nativeUserStatus(userinfo.userID, UserStatus.ST_ASSIS_RUN_COURSE, true);
							break;
						}
					}
				}

			}

		}
	}


	/**
	 * Time of the last attendee-list refresh, for the once-per-second limit below.
	 */
	long m_vtime = 0;
	/**
	 * Refreshes the open attendee dialog at most once per second. A call inside the window
	 * replaces any queued 2007 with one due a second later. Calls at 0, 0.3 and 0.6 s refresh at 0
	 * and then once at 1.6 s.
	 */
	private void updateUserList() {
		if (m_Meeting_GridView_Dlg != null && m_Meeting_GridView_Dlg.isShowing()) {
			if (System.currentTimeMillis() - m_vtime > 1000) {
				mHandler.removeMessages(2007);
				m_vtime = System.currentTimeMillis();
				m_Meeting_GridView_Dlg.updateUserList();
			} else {
				mHandler.removeMessages(2007);
				mHandler.sendEmptyMessageDelayed(2007, 1000);
			}
		}
	}

	public boolean all_menu_electronic_hands=true;
	public static int m_ShowVideoIndex = 0;

	/**
	 * Marks an upload as running and starts status polling (message 1078) half a second later. A
	 * non-empty path is uploaded with server index 255. Sharing is paused until the upload
	 * callback re-enables it.
	 */
	public void SetYunDuanZhuanHuan(String strFilePath, String filename) {
		docUpoadFilePath = strFilePath;
		m_UpLoadFile = true;
		mMainHandler.sendEmptyMessageDelayed(1078, 500);
		if (strFilePath != null && !strFilePath.equals("")) {
			m_UpLoadFile = true;
			int nServerIndex = 255;
			nativeCGlobal_UploadFile_UploadOneFile(strFilePath.getBytes(), nServerIndex, filename.getBytes());
		}
		m_NeedShare = false;
	}

	/**
	 * Shows a document page on the whiteboard, first claiming the speaker role when no admin mode
	 * or speaker exists. A cached file opens at once. Otherwise a type-4 download starts, and its
	 * CNTS_EWBFileDown reply posts 1073 to open the file. Either way the layout switches to
	 * LS_EWBFULL at once.
	 */
	public void ShareFile(String filePath) {
		surfaceEwb.closeWeb(false);
		surfaceEwb.mShareEwbJpg = true;
		if (!UserStatus.bAdminMode && !mUserList.HaveSpeakerOrAdmin()) {
			nativeUserStatus(UserStatus.mMyUserID, UserStatus.ST_SPEAKER, true);
		}
		surfaceEwb.m_movesuofang = false;
		Log.i("ActiveMeeting", "ShareFile: file1:" + mLocalFilePath + filePath);
		if (surfaceEwb.fileIsExists(mLocalFilePath + filePath)) {
			Log.i("ActiveMeeting", "ShareFile: file:" + mLocalFilePath + filePath);
			surfaceEwb.ViewJpgFile(mLocalFilePath + filePath, true);
		} else {
			// 本地没有该文件，先下载
			nativeDownloadFile(filePath.getBytes(), 4);
		}
		surfaceEwb.snapToDestination(0);
		mLayoutState = LS_EWBFULL;
		SetSurfaceIndex();
	}

	public void onAllMenuClick(View v) {
		// Click dispatch for the bottom menu entries: attendees, raise hand, whiteboard, mic,
		// chat, settings, split screen, hang up, camera switch, all-video toggle, stream model and
		// documents.
		int id = v.getId();
		if (id == R.id.imm_all_menu_attendees_layout) {
			// 与会人员的实现
			showToolbar(false);
			showPopUpList();
		} else if (id == R.id.imm_all_menu_electronic_hands) {
			if (all_menu_electronic_hands) {
				if (mUserStatus != null) {
					mUserStatus.SetHandup(1);
					all_menu_electronic_hands = !all_menu_electronic_hands;
				}
			} else {
				if (mUserStatus != null) {
					mUserStatus.SetHandup(0);
					all_menu_electronic_hands = !all_menu_electronic_hands;
				}
			}
		} else if (id == R.id.imm_all_menu_electronic_whiteboard) {
			// 显示、隐藏电子白板
			if (mLayoutState != LS_EWBFULL)
				m_ShowLay_EwbScr = !m_ShowLay_EwbScr;

			SetMessageSurfaceIndex();
		} else if (id == R.id.imm_all_menu_voicetospeak_layout) {
			showToolbar(true);
			SetVoiceSpeak();
		} else if (id == R.id.imm_all_menu_written_communication) {
			if (lay_chatText == null)
				return;
			expandChatView(!mbExpand);
		} else if (id == R.id.imm_all_menu_setting_layout) {
			// 进入设置界面
			showToolbar(false);
			goSettingActivity();
		} else if (id == R.id.imm_all_menu_fenping_layout) {
			showToolbar(true);
			Setall_menu_fenping();
		} else if (id == R.id.imm_all_menu_hangup_layout) {
			// 退出
			exit();
		} else if (id == R.id.imm_all_menu_camara_change_layout) {
			showToolbar(true);
			vidEncWnd.changeCamera();
		} else if (id == R.id.imm_all_menu_video_controll_layout) {
			// 打开关闭视频
			showToolbar(true);
			OpenCloseAllVideo();
		} else if (id == R.id.imm_all_menu_video_model_layout) {
			// 视频码流设置
			ShowStream_Set_Dlg();
		} else if (id == R.id.imm_all_menu_document_layout) {
			// 打开文档服务器列表
			showDocumentDialog();
		}
	}

	public static Stream_Set_Dlg m_Stream_Set_Dlg = null;

	/**
	 * Replaces any showing stream dialog with a new one at two thirds of the width and three
	 * quarters of the height, so 1280x720 gives 853x540. The list is filled after show.
	 */
	private void ShowStream_Set_Dlg() {
		if (m_Stream_Set_Dlg != null && m_Stream_Set_Dlg.isShowing()) {
			m_Stream_Set_Dlg.dismiss();
		}
		m_Stream_Set_Dlg = new Stream_Set_Dlg(m_ActiveMeeting7Activity,
				R.style.imm_FullHeightDialog1);
		m_Stream_Set_Dlg.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = m_Stream_Set_Dlg.getWindow()
				.getAttributes();
		lp.alpha = 0.9f; // 透明度

		int width = getWindowManager().getDefaultDisplay().getWidth();
		lp.width = width * 2 / 3;
		lp.height = getWindowManager().getDefaultDisplay().getHeight() * 3 / 4;
		lp.gravity = Gravity.CENTER;

		m_Stream_Set_Dlg.getWindow().setAttributes(lp);
		Window window = m_Stream_Set_Dlg.getWindow();
		window.setBackgroundDrawable(new BitmapDrawable());
		m_Stream_Set_Dlg.show();

		m_Stream_Set_Dlg.UpdateStreamList();
	}

	public boolean SetVoiceSpeak() {

		// Returns false only when the mic is off and the third-party audio setting requires a
		// headset that is not plugged in; isWiredHeadsetOn shows the toast.
		if (!is_speak_open && !isWiredHeadsetOn()) {
			return false;
		} // 静音

		// In free-speech mode, with admin control, when already speaking, or as speaker, the mic
		// toggles and 1024 applies the change. Opening always ends with the close label and the on
		// icon, whatever the branch above set.
		if (UserStatus.bSpeakFreeMode || UserStatus.isAdminControl()
				|| is_speak_open || UserStatus.bSpeaker) { // 自由发言模式、管理员控制模式、已打开或已是发言人
			// 关闭/打开麦克风
			if (is_speak_open) { // 关闭 底部菜单 spe_1
				imm_all_menu_voicetospeak_text
						.setText(R.string.imm_all_menu_voicetospeak_open);
				is_speak_open = false;
				m_imageViewspeak.setImageResource(R.drawable.imm_btn_click_menu1);
			} else { // 打开 spe_9
				if (!UserStatus.bAdminMode || UserStatus.bSpeakFreeMode == true) {
					imm_all_menu_voicetospeak_text
							.setText(R.string.imm_all_menu_voicetospeak_open);
					m_imageViewspeak
							.setImageDrawable(getResources().getDrawable(
									R.drawable.imm_btn_click_menu1));
				} else {
					if (!UserStatus.isAdminControl()) {
						imm_all_menu_voicetospeak_text
								.setText(R.string.imm_tv_electronic_hands);
						m_imageViewspeak
								.setImageDrawable(getResources().getDrawable(
										R.drawable.imm_btn_click_menu11));
					} else {
						imm_all_menu_voicetospeak_text
								.setText(R.string.imm_all_menu_voicetospeak_open);
						m_imageViewspeak
								.setImageDrawable(getResources().getDrawable(
										R.drawable.imm_btn_click_menu1));
					}
				}
				imm_all_menu_voicetospeak_text
						.setText(R.string.imm_all_menu_voicetospeak_close);

				is_speak_open = true;
				m_imageViewspeak.setImageResource(R.drawable.imm_btn_click_menu9);
			}
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1024);
			mHandler.sendMessage(tMsg1);
		} else {
			// Without permission to speak, the button raises the hand on the server, or lowers it
			// when already raised, and keeps the mic off.
			if (!UserStatus.bHandup) {
				Toast.makeText(this,
						getString(R.string.imm_admin_allow_speak_wait),
						Toast.LENGTH_SHORT).show();
				m_imageViewspeak
						.setImageDrawable(getResources().getDrawable(
								R.drawable.imm_btn_click_menu11));
				imm_all_menu_voicetospeak_text
						.setText(R.string.imm_tv_electronic_hands_cancle);
				all_menu_electronic_hands = true;
				is_speak_open = false;
				nativeUserStatus(UserStatus.mMyUserID, UserStatus.ST_HANDUP,
						true);
			} else {
				m_imageViewspeak
						.setImageDrawable(getResources().getDrawable(
								R.drawable.imm_btn_click_menu1));
				imm_all_menu_voicetospeak_text
						.setText(R.string.imm_tv_electronic_hands);
				all_menu_electronic_hands = false;
				is_speak_open = false;
				nativeUserStatus(UserStatus.mMyUserID, UserStatus.ST_HANDUP,
						false);
			}
		}
		return true;
	}

	@SuppressLint("NewApi")
	public void Setall_menu_fenping() {
		// Tiled-only slot counts cannot change layout, so the button only shows a toast.
		if (m_RcvVideoMaxCount == 6 || m_RcvVideoMaxCount == 9) {
			Toast.makeText(m_ActiveMeeting7Activity, "当前模式，无法切换布局",
					Toast.LENGTH_SHORT).show();
			return;
		}
		boolean havePicture_in_picture = false;
		for (int i = 1; i < m_MySurfaceList.size(); i++) {
			if (m_MySurfaceList.get(i).isOpen()
					&& !isDshare(m_MySurfaceList.get(i).getnChannel())) {
				havePicture_in_picture = true;
				break;
			}
		}
		showToolbar(true);
		// In room type 0 with a camera video open, states cycle normal, tiled, whiteboard full;
		// without one, only normal and whiteboard full. The counter wraps, for example (2 + 1) % 3
		// = 0 returns to normal.
		if (m_roomtype == 0) {
			// 大小样式
			if (havePicture_in_picture) {
				g_fenping = ++g_fenping % 3;
				switch (g_fenping) {
				case 0:
					mLayoutState = LS_NORMAL;
					SetMessageSurfaceIndex();
					break;
				case 1:
					mLayoutState = 5;
					SetMessageSurfaceIndex();
					break;
				case 2:
					// 文档缩放
					mLayoutState = LS_EWBFULL;
					SetMessageSurfaceIndex();
					break;
				default:
					break;
				}
			} else {
				g_fenping = ++g_fenping % 2;
				switch (g_fenping) {
				case 0:

					// 设置界面样式
					mLayoutState = LS_NORMAL;
					SetMessageSurfaceIndex();
					break;
				case 1:
					// 设置界面样式
					mLayoutState = LS_EWBFULL;
					SetMessageSurfaceIndex();
					break;
				default:
					break;
				}
			}
		} else {
			// Other room types cycle m_ShowVideoIndex through 0 to 2 when both remote slots are
			// open, or when one is open and the server show flag is not 0.
			if (m_MySurfaceList.get(1).isOpen()
					&& m_MySurfaceList.get(2).isOpen()) {
				m_ShowVideoIndex = ++m_ShowVideoIndex % 3;
				mLayoutState = LS_NORMAL;
				SetMessageSurfaceIndex();
			} else if ((m_MySurfaceList.get(1).isOpen() || m_MySurfaceList
					.get(2).isOpen()) && (m_nShowMyVideoImg != 0)) {
				mLayoutState = LS_NORMAL;
				m_ShowVideoIndex = ++m_ShowVideoIndex % 3;
				SetMessageSurfaceIndex();
			}
		}
	}

	@SuppressWarnings("unused")
	private void ShowFenpingDialog() {
		// Dialog built from the split layout and kept in fenpingdlg so Back can close it.
		fenpingdlg = new Dialog(ActiveMeeting7Activity.this, android.R.style.Theme_Dialog);
		LinearLayout layout_sendfile = (LinearLayout) inflater.inflate(
				R.layout.imm_fenpingdlg, null);
		fenpingdlg.setContentView(layout_sendfile);
		fenpingdlg.setTitle("分屏选择");
		fenpingdlg.show();
	}

	private void showPopUpList() {
		// The attendee dialog is built once, docked right at 45% of the width and full height;
		// later calls show it again and reload its contents.
		if (m_Meeting_GridView_Dlg == null) {
			m_Meeting_GridView_Dlg = new Meeting_GridView_Dlg(
					ActiveMeeting7Activity.this, R.style.imm_FullHeightDialogCenter);
			m_Meeting_GridView_Dlg.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams lp = m_Meeting_GridView_Dlg.getWindow()
					.getAttributes();
			lp.alpha = 1.0f; // 透明度

			int width = getWindowManager().getDefaultDisplay().getWidth();
			lp.width = (int) (width * 0.45);
			lp.height = getWindowManager().getDefaultDisplay().getHeight();
			lp.gravity = Gravity.RIGHT;
			m_Meeting_GridView_Dlg.getWindow().setAttributes(lp);
			Window window = m_Meeting_GridView_Dlg.getWindow();
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setWindowAnimations(R.style.imm_mSlide_meet_dlg);
			m_Meeting_GridView_Dlg.show();
		} else {
			m_Meeting_GridView_Dlg.show();
			m_Meeting_GridView_Dlg.init();
			m_Meeting_GridView_Dlg.updateUserList();
		}
	}

	public DocumentSearchDialog m_DocumentSearchDialog;
	

	public void showDocumentSearchDialog() {
		try {
			// Document search dialog, built once with the same right-docked sizing; errors are
			// swallowed.
			if (m_DocumentSearchDialog == null) {
				m_DocumentSearchDialog = new DocumentSearchDialog(
						ActiveMeeting7Activity.this,
						R.style.imm_FullHeightDialogCenter);
				m_DocumentSearchDialog.setCanceledOnTouchOutside(true);
				WindowManager.LayoutParams lp = m_DocumentSearchDialog
						.getWindow().getAttributes();
				lp.alpha = 1.0f; // 透明度

				int width = getWindowManager().getDefaultDisplay().getWidth();
				lp.width = (int) (width * 0.45);
				lp.height = getWindowManager().getDefaultDisplay().getHeight();
				lp.gravity = Gravity.RIGHT;
				m_DocumentSearchDialog.getWindow().setAttributes(lp);
				Window window = m_DocumentSearchDialog.getWindow();
				window.setBackgroundDrawable(new BitmapDrawable());
				window.setWindowAnimations(R.style.imm_mSlide_meet_dlg);
				m_DocumentSearchDialog.show();
			} else {
				m_DocumentSearchDialog.show();
			}

		} catch (Exception e) {
		}
	}
	
	private void showDocumentDialog() {
		try {
			// Document server list dialog, built once; later calls refresh its list before
			// showing.
			if (m_DocumentServerList_Dlg == null) {
				m_DocumentServerList_Dlg = new DocumentServerList_Dlg(
						ActiveMeeting7Activity.this,
						R.style.imm_FullHeightDialogCenter);
				m_DocumentServerList_Dlg.setCanceledOnTouchOutside(true);
				WindowManager.LayoutParams lp = m_DocumentServerList_Dlg
						.getWindow().getAttributes();
				lp.alpha = 1.0f; // 透明度

				int width = getWindowManager().getDefaultDisplay().getWidth();
				lp.width = (int) (width * 0.45);
				lp.height = getWindowManager().getDefaultDisplay().getHeight();
				lp.gravity = Gravity.RIGHT;
				m_DocumentServerList_Dlg.getWindow().setAttributes(lp);
				Window window = m_DocumentServerList_Dlg.getWindow();
				window.setBackgroundDrawable(new BitmapDrawable());
				window.setWindowAnimations(R.style.imm_mSlide_meet_dlg);
				m_DocumentServerList_Dlg.show();
			} else {
				m_DocumentServerList_Dlg.updateList();
				m_DocumentServerList_Dlg.show();
			}
		} catch (Exception e) {

		}
	}
	
	public void updateStatus(int status, int nCurPage, int percentage, String filePath){
		// Forwards upload and conversion progress to the document dialog; message 1079 calls this.
		m_DocumentServerList_Dlg.updateStatus(status,nCurPage,percentage,filePath);
	}

	private void notifyVideoCast(int index) {
		// index is the native decode index, so the slot is index + 1. GL slots redraw on their own
		// and need no refresh.
		if (mFlagAboveGingerbread2)
			return;
		if (mFlagAboveGingerbread) {
			m_MySurfaceList.get(index + 1).m_videoRender.refresh();
		} else {
			m_MySurfaceList.get(index + 1).m_VidDecWindow.refresh();
		}
	}

	public void SetInfoShow() {
		// Applies the configured statistics visibility to every slot label and both packet-loss
		// labels.
		m_ShowVideoInfo = configEntity.isShowVideoInfo;
		if (m_ShowVideoInfo) {
			for (int i = 0; i < m_RcvVideoMaxCount + 1; i++) {
				m_MySurfaceList.get(i).m_ShowVideoInfo
						.setVisibility(View.VISIBLE);
			}
			m_lost_pack_1.setVisibility(View.VISIBLE);
			m_lost_pack_2.setVisibility(View.VISIBLE);
		} else {
			for (int i = 0; i < m_RcvVideoMaxCount + 1; i++) {
				m_MySurfaceList.get(i).m_ShowVideoInfo
						.setVisibility(View.GONE);
			}
			m_lost_pack_1.setVisibility(View.GONE);
			m_lost_pack_2.setVisibility(View.GONE);
		}
	}

	private void refreshUI() {
		// A hidden menu is shown; a visible one is hidden and the statistics restored. The normal
		// and whiteboard states then request a relayout.
		SetattendeesImage();
		// 判断bottom菜单是否显示
		if (layout_bottom.getVisibility() == View.GONE) {

			showReturnMenuBtn(false);
		} else {
			SetInfoShow();
			layout_bottom.setVisibility(View.GONE);
			SetInfoShow();
		}

		switch (mLayoutState) {
		case LS_NORMAL:
			SetMessageSurfaceIndex();
			break;
		case LS_EWBFULL:
			SetMessageSurfaceIndex();
			break;
		default:
			break;
		}
	}

	public void layoutNormal(boolean isShow) {
		// Parks the whiteboard and every slot in the minimized spot, marks all slots unplaced,
		// restores the fixed panels to their defaults and hides the three preview icons. The menu
		// is shown only when isShow is set.
		FrameLayout.LayoutParams params = null;
		// 共享窗口
		params = mParamSet.fpm_minEncVideo();// 小窗口1
		updateViewPosition(lay_EwbScr, params);
		for (int i = 0; i < m_RcvVideoMaxCount + 1; i++) {
			updateViewPosition(m_MySurfaceList.get(i).m_mySurface, params);
			updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, params);
			m_MySurfaceList.get(i).setM_mySurfaceRect(-1);
		}
		// 聊天窗口
		updateViewPosition(mBottomLayChat, mParamSet.fpm_left_botton_left());

		// 顶部布局
		params = mParamSet.fpm_top();
		updateViewPosition(mLayoutTop, params);

		// 菜单布局
		params = mParamSet.fpm_menu_layout();
		updateViewPosition(layout_bottom, params);

		// 最大布局
		params = mParamSet.fpm_match_parent();
		updateViewPosition(mLayoutMain, params);
		updateViewPosition(mFrameTop, params);

		// 记录板
		updateViewPosition(lay_Notepad, mParamSet.fpm_lay_chatText());
		// 聊天界面
		updateViewPosition(lay_chatText, mParamSet.fpm_lay_chatText());

		params = mParamSet.fpm_left_botton_left_video();
		updateViewPosition(m_imageView1, params);
		params = mParamSet.fpm_left_botton_center();
		updateViewPosition(m_imageView2, params);
		params = mParamSet.fpm_left_botton_right();
		updateViewPosition(m_imageView3, params);

		// 聊天菜单布局
		params = mParamSet.fpm_left_botton_left();

		// 我的视频位置
		params = mParamSet.fpm_moving_video();
		m_imageView1.setVisibility(View.GONE);
		m_imageView2.setVisibility(View.GONE);
		m_imageView3.setVisibility(View.GONE);

		if (isShow)
			showReturnMenuBtn(false);
		mLayoutTop.setBackgroundColor(getResources().getColor(R.color.imm_black));
	}

	public void showReturnMenuBtn(boolean isgurationChanged) {
		// Shows the menu and hides the statistics while it is up, and relayouts unless tiled or
		// whiteboard full. Each call removes the pending 1076 and queues a new one 8 seconds
		// later, so the menu hides 8 seconds after the last call.
		IsHasNetwork();

		mHandler.removeMessages(1076);
		// 判断menubot显示
		if (layout_bottom.getVisibility() == View.GONE) {
			layout_bottom.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < m_RcvVideoMaxCount + 1; i++) {
			m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.GONE);
		}
		m_lost_pack_1.setVisibility(View.GONE);
		m_lost_pack_2.setVisibility(View.GONE);

		// The tiled and whiteboard-full layouts stay as they are while the menu opens.
		if (mLayoutState != 5 && mLayoutState != LS_EWBFULL)
			SetMessageSurfaceIndex();

		// 8秒后发送1076，期间再次调用会清除该定时
		mHandler.sendEmptyMessageDelayed(1076, 8000);
	}

	public void showReturnMenuBtn1(boolean isShowMenu) {
		// A hidden menu is shown with focus on the mic button for D-pad use. A visible menu is
		// hidden 100 ms later when isShowMenu is false. Otherwise the 8-second auto-hide restarts.
		IsHasNetwork();

		mHandler.removeMessages(1076);
		if (layout_bottom.getVisibility() == View.GONE) {
			layout_bottom.setVisibility(View.VISIBLE);
			for (int i = 0; i < m_RcvVideoMaxCount + 1; i++) {
				m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.GONE);
			}
			m_lost_pack_1.setVisibility(View.GONE);
			m_lost_pack_2.setVisibility(View.GONE);
			if (mLayoutState != 5 && mLayoutState != LS_EWBFULL)
				SetMessageSurfaceIndex();
			m_imageViewspeak.setFocusable(true);
			m_imageViewspeak.setFocusableInTouchMode(true);
			m_imageViewspeak.requestFocus();

		} else {
			if (!isShowMenu) {
				mHandler.sendEmptyMessageDelayed(1076, 100);
				return;
			}
		}
		mHandler.sendEmptyMessageDelayed(1076, 8000);
	}

	public void IsHasNetwork() {
		// Without network, the status label shows a no-network text and 1017 raises the
		// interruption dialog.
		if (!HttpUtil.hasNetwork(m_ActiveMeeting7Activity)) {
			mTvlost_pack.setText("无网络");
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1017);
			mHandler.sendMessage(tMsg1);

		}
	}


	/*
	 *切换白板按钮的显示状态
	 *
	 */
	public void layoutViewlay_EwbScr()
	{
		//		默认情况下，视频是显示的，所以要点击才是要隐藏了
		if(!isShowEwbScr)
		{
			// Flips the whiteboard flag and its icon together, then requests a relayout.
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
		// Counts open remote slots that are not shared content. With slot 1 a camera, slot 2 a
		// channel-100 share and slot 3 closed, the result is 1.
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
		// Tiled layout: parks all slots and the whiteboard, then lays out by count. Room type 1
		// shows one video full, two side by side, or the whiteboard when neither applies; other
		// room types use SetThreeScreens. It then marks the state as 5 and resets the side panels.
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
		// Tiled placement for room types other than 1. With the preview shown: one remote video
		// splits left and right, two make a three-pane layout with the preview top-left, three
		// make a four-pane grid, and none shows the preview full. Without the preview, the remote
		// videos or the whiteboard fill the panes.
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
				// Fills the four panes from slot 0 upward, stepping over share slots. With slots 1
				// to 3 all cameras, panes 1 to 4 take slots 0 to 3; a walk that reaches slot index
				// 4 stops early.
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
			// The hidden preview stays parked and only remote videos or the whiteboard are placed.
			updateViewPosition(m_MySurfaceList.get(0).m_mySurface,mParamSet.fpm_minEncVideo());
			if (nIndexSum == 1)
			{
				if (m_ShowLay_EwbScr)  // 有人主讲
				{
					// With a speaker present and whiteboard permission, or screen-share mode, the
					// video sits left and lay_EwbScr right; otherwise the one video fills the
					// screen.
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

		// The background view fills the screen.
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

		// Parks every view and closes every open remote slot except channels 100 and 110, flagging
		// each one m_allClose. OpenCloseAllVideo reopens exactly the flagged slots, and the
		// default background then fills the whiteboard spot.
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
		// Device model and app version separated by a space, for version reports.
		return  Build.MODEL+" "+versionName;

	}
	static public void callbackVocData(byte[] data,int nLen )        // 音频解码回调
	{
		// Decoded audio goes straight into playback with no handler hop; empty buffers and packets
		// after exit are dropped.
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
		// Copies the decoded screen into the bitmap only when the buffer already exists at
		// sizeX*sizeY*2 bytes and SetBitmapSize did not return 1. Otherwise a new buffer is
		// allocated and registered under index 10, and this frame is not drawn. 1280x720 needs
		// 1843200 bytes.
		int nTmp = screenDecWnd.SetBitmapSize(sizeX, sizeY);
		// Locking on the bitmap object keeps this copy from overlapping other code that
		// synchronizes on the same bitmap.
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
		// Oversized screen frames are dropped before reaching the handler.
		if (sizeX > MAX_SCREEN_WIDTH || sizeY > MAX_SCREEN_HEIGHT) {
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
		// pSrc is the native decode index; values outside 0..m_RcvVideoMaxCount-1 are ignored.
		if (pSrc < 0 || pSrc >= m_RcvVideoMaxCount) {
			return;
		}
		// GL slots only need a redraw request, VideoRender slots only a size update, and
		// VidDecWindow slots use the same buffer scheme as the shared screen, with the buffer
		// registered under pSrc.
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
			// SetBitmapSize returning 1 is treated like a size change: the buffer is reallocated
			// and that frame skipped.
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
		// Message has only two int arguments, so the width travels boxed in obj; handler case 1008
		// unboxes it.
		Message tMsg1 = AppMessage.GetMessage(mHandler,1008,Integer.valueOf(sizeX),sizeY,pSrc);
		mHandler.sendMessage(tMsg1);
	}
    /**
     * Status value for the document upload result packet handled in callbackEWBData.
     */
    public static int CNTS_CNT_UploadCallback = 160;

	public static void callbackEWBData(byte[] lpData, int nLen, int status)
	{
		if(!m_isExit) return;
		// Page data (status 8) goes to the whiteboard through 1074. File-download notices (status
		// 9) use the layout int length, name bytes, one type byte: type 0 records the file name
		// and shows where it was saved, and type 4 opens the page through 1073.
		if(status == CNTS_EWBPage)
		{
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1074, nLen);
			tMsg1.obj = lpData;
			mHandler.sendMessage(tMsg1);
		}
		else if(status == CNTS_EWBFileDown)
		{
			// layout: int length (little-endian), file name bytes, one type byte
			int nOff = 0;
			if(!hasBytes(lpData, nOff, 4)) return;
			byte[] temp = new byte[4];
			System.arraycopy(lpData, nOff, temp, 0, 4);
			nOff += 4;
			int len = UDPServer.toIntegerLE(temp);
			// The name and the type byte after it must both fit: a length of 10 needs at least 4 +
			// 10 + 1 = 15 bytes.
			if(!hasBytes(lpData, nOff, len) || !hasBytes(lpData, nOff + len, 1)) return;
			temp = new byte[len];
			System.arraycopy(lpData, nOff, temp, 0, len);
			nOff += len;
			String filename = new String( temp );
			int nType = lpData[nOff++];
			if(nType == 0) {
				sendFileName = filename;
				Message tMsg1 = AppMessage.GetMessage(mHandler, 1063);
				mHandler.sendMessage(tMsg1);
			} else if(nType == 4) {
				Message tMsg1 = AppMessage.GetMessage(mHandler, 1073, filename);
				mHandler.sendMessage(tMsg1);
			}
		}
		else if(status == CNTS_CNT_UploadCallback)
		{
			// Upload result layout: length-prefixed local name, length-prefixed server name, run
			// type, result type, and a length-prefixed file length string. A short packet makes
			// System.arraycopy throw, which is caught and logged.
			try
            {
                // length-prefixed strings and ints, all little-endian
                int nOff = 0;
                byte[] temp = new byte[4];
                System.arraycopy(lpData, nOff, temp, 0, 4);
                nOff += 4;
                int len = UDPServer.toIntegerLE(temp);

                if (!hasBytes(lpData, nOff, len)) throw new IllegalArgumentException("length");
                temp = new byte[len];
                System.arraycopy(lpData, nOff, temp, 0, len);
                String szFileName = new String( temp );
                nOff += len;

                temp = new byte[4];
                System.arraycopy(lpData, nOff, temp, 0, 4);
                nOff += 4;
                len = UDPServer.toIntegerLE(temp);
                if (!hasBytes(lpData, nOff, len)) throw new IllegalArgumentException("length");
                temp = new byte[len];
                System.arraycopy(lpData, nOff, temp, 0, len);
                String szUploadName = new String( temp );
                nOff += len;

                temp = new byte[4];
                System.arraycopy(lpData, nOff, temp, 0, 4);
                nOff += 4;
                int nRunType = UDPServer.toIntegerLE(temp);

                temp = new byte[4];
                System.arraycopy(lpData, nOff, temp, 0, 4);
                nOff += 4;
                int nType = UDPServer.toIntegerLE(temp);

                temp = new byte[4];
                System.arraycopy(lpData, nOff, temp, 0, 4);
                nOff += 4;
                len = UDPServer.toIntegerLE(temp);
                if (!hasBytes(lpData, nOff, len)) throw new IllegalArgumentException("length");
                temp = new byte[len];
                System.arraycopy(lpData, nOff, temp, 0, len);
                String dwFileLen = new String( temp );
                nOff += len;

				// Backslashes in the server name become forward slashes before the name is stored.
				szUploadName = szUploadName.replace("\\", "/");
                Log.i("ActiveMeeting","callbackEWBData 160 szFileName="+szFileName+
                " szUploadName="+szUploadName+" nRunType="+nRunType+ " dwFileLen="+dwFileLen
                );

                // Type 0 means success: the server name is stored under room id and local path and
                // persisted, and the dialog gets status 3. Any other type reports status 4 and
                // allows sharing again.
                if(nType==0) {
                    if (!docUploadJson.has(m_roomid + "")) {
                        docUploadJson.put(m_roomid + "", new JSONObject());
                    }
                    JSONObject doc_room = docUploadJson.getJSONObject(m_roomid + "");
                    doc_room.put(docUpoadFilePath, szUploadName);
                    SpUtil.setStringSharedPerference(sp, DocumentServerList_Dlg.SPDOCINFO, docUploadJson.toString());

                    Message tMsg1 = AppMessage.GetMessage(mHandler, 1079);
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 3);
                    bundle.putInt("percentage", 0);
                    tMsg1.setData(bundle);
                    mHandler.sendMessage(tMsg1);
                } else {
                    Message tMsg1 = AppMessage.GetMessage(mHandler, 1079);
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 4);
                    bundle.putInt("percentage", 0);
                    tMsg1.setData(bundle);
                    mHandler.sendMessage(tMsg1);
					m_NeedShare = true;
                }
				// Upload polling (message 1078) stops on its next run.
				m_UpLoadFile = false;
			}catch(Exception e)
            {
				Log.i("ActiveMeeting", "callbackEWBData 160 Exception");
            }
		}
	}
	
	private static boolean hasBytes(byte[] data, int off, int len)
	{
		// Range check written as len <= length - off so that off + len cannot overflow. For a
		// 20-byte array, off 4 with len 16 passes and len 17 fails; null data always fails.
		return data != null && off >= 0 && len >= 0 && off <= data.length && len <= data.length - off;
	}

	public static void SetLiveUpdateUrl()
    {
        try
        {
            // Replaces everything from the first to the last '|' with CONST_SERVER and drops any
            // '|' left, so "x|a|b|y" becomes "xCONST_SERVERy". Message 1013 later puts the saved
            // server address in place of the placeholder.
            if(m_strCNT_LiveUpdateUrl.contains("|")){
                int nstart =m_strCNT_LiveUpdateUrl.indexOf("|");
                int nend =m_strCNT_LiveUpdateUrl.lastIndexOf("|");
                String str = m_strCNT_LiveUpdateUrl.substring(nstart, nend+1);
                m_strCNT_LiveUpdateUrl = m_strCNT_LiveUpdateUrl.replace(str, "CONST_SERVER");
                m_strCNT_LiveUpdateUrl = m_strCNT_LiveUpdateUrl.replace("|", "");
                Log.i("", "strCNT_LiveUpdateUrl="+m_strCNT_LiveUpdateUrl);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	public static void Callbackopengl(int incel)
	{
		if(!m_isExit) return;
		// Decode index n redraws GL slot n + 1; out-of-range indexes are ignored.
		if(incel >= 0 && incel < m_RcvVideoMaxCount)
		{
			m_MySurfaceList.get(incel+1).getM_GLRenderer().setOpen(false);
			((DrawGLSurfaceView) m_MySurfaceList.get(incel+1).m_mySurface).requestRender();
		}
	}

	/**
	 * Status values for whiteboard page data and file-download notices, shared by callbackEWBData
	 * and callbackStatus.
	 */
	public static int CNTS_EWBPage  = 8;
	public static int CNTS_EWBFileDown  = 9;

	/**
	 * Latest loss percentages from CNTS_CALLLOSTPACK packets. Message 1023 sums the real up and
	 * down rates over five reports to show averages.
	 */
	private static int nUpLostRate = -1;
	private static int nUpRealLostRate = -1;
	private static int nUpRestoreLostRate = -1;
	private static int nDownLostRate = -1;
	private static int nDownRealLostRate = -1;
	private static int nDownRestoreLostRate = -1;
	private static int nUpLostRateSum = 0;
	private static int nDownLostRateSum = 0;

	public static boolean isInput = false;

	/**
	 * JSON command numbers. JsonParser matches the strings "106", "104" and "110", the values of
	 * JSON_SetDevParam, JSON_GetMediaInfo and JSON_Meeting_sign.
	 */
	public static final int JSON_GetDevInfo = 100;
	public static final int JSON_GetDevInfo_Ack = 101;
	public static final int JSON_GetVideoInfo = 102;
	public static final int JSON_GetVideoInfo_Ack = 103;
	public static final int JSON_GetMediaInfo = 104;
	public static final int JSON_GetMediaInfo_Ack = 105;
	public static final int JSON_SetDevParam = 106;
	public static final int JSON_LockSecond = 107;
	public static final int JSON_Reboot = 109;
	public static final int JSON_Meeting_sign = 110;
	public static final int JSON_Singin_Ack = 111;

	/**
	 * Status codes for callbackStatus; values must match the numbers native code passes in.
	 */
	public static int CNTS_LoginFailed = 1; //登录失败
	public static int CNTS_LoginInit = 2;  //登录成功
	public static int CNTS_UserLogin = 3; // 用户登录信息
	public static int CNTS_UserLogout = 4; // 用户退出信息
	public static int CNTS_UserStatus = 5;	// 用户状态信息
	public static int CNTS_StartVoice = 6; //主持人允许麦克风发语音
	public static int CNTS_StopVoice = 7;	// 主持人禁止麦克风发语音
	public static int CNTS_ClassStatus = 10; // 房间状态信息
	public static int CNTS_HtmlText = 11; // web形式的教学文本
	public static int CNTS_RoomList = 12;	// 房间列表信息
	public static int CNTS_VideoCast = 13; // 请求视频互动

	public static int CNTS_USERLIST = 14;   // 当前在线用户信息
	public static int CNTS_USER_OTHER_STATUS = 15;
	public static int CNTS_RoomName = 16;
	public static int CNTS_ScreenCast = 17;
	public static int CNTS_KICKOUT = 18; // 被踢信息
	public static int CNTS_CALLPHONE = 19; // 打电话是否能成功
	public static int CNTS_CALLPHONETIMEOUT = 20;

	public static int CNTS_CALLPHONEDOWNGKFAILURE = 21;
	public static int CNTS_CALLPHONEGETGKFAILURE = 23;

	public static int CNTS_CALLLOSTPACK = 24; ///丢包率

	public static int CNTS_CALLLOSTPACK_INDEX = 25;
	public static int CNTS_CALLMYVIDEOLENGTH = 26; //流量
	public static int CNTS_CALLCALCVOLUME = 27;
	public static int CNTS_CNT_PopWinShow = 28;
	public static int CNT_SEND_FILE = 22;
	public static int CNTS_JsonCmd = 40;	///json
	public static int CNTS_CNT_UploadCallbackstatus = 161; //文档转换
	public static int CNTS_CNT_RequestEWbDataAll = 60;
	public static int CNTS_CombineStreamInfo = 36;
	public static int CNTS_BandwidthChanged = 35;
	/**
	 * Dispatches one status packet by code. Integers are little-endian and read in fixed order.
	 * Most branches only parse and post a numbered message so that views change on the handler
	 * thread. Several branches check lengths with isPacketRange, while others rely on
	 * System.arraycopy throwing inside a try.
	 */
	public static void callbackStatus(byte[] lpData, int nLen, int status) {
		if(!m_isExit){
			return;
		}
		Message tMsg = null;
		// Login success: 1016 is posted, then the user id, room type and maximum bandwidth are
		// read as three ints, and the login screen gets 1070.
		if(status == CNTS_LoginInit){
			int nOff = 0;
			tMsg = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1016);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg);

			byte[] c = new byte[4];
			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			UserStatus.mMyUserID = UDPServer.toIntegerLE(c);
			isInput = true;

			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			m_roomtype = UDPServer.toIntegerLE(c);

			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			m_MaxBandWidth = UDPServer.toIntegerLE(c);
			tMsg = AppMessage.GetMessage(Login1Activity.myHandler, 1070);
			Login1Activity.myHandler.sendMessage(tMsg);
		} else if(status == CNTS_CNT_UploadCallbackstatus){
			// Conversion progress layout: length-prefixed file name, one skipped int, then current
			// page, total pages, conversion result, conversion status and overall status. Only
			// status 2 or 5 reaches the dialog, with the total page count under the "percentage"
			// key.
			try{
				int nOff = 0;
				byte[] temp = new byte[4];
				System.arraycopy(lpData, nOff, temp, 0, 4);
				nOff += 4;
				int len = UDPServer.toIntegerLE(temp);
				if(!isPacketRange(lpData, nOff, len)){
					throw new IndexOutOfBoundsException("file name length " + len);
				}

				temp = new byte[len];
				System.arraycopy(lpData, nOff, temp, 0, len);
				nOff += len;
				String  strFileName = new String(temp);

				temp = new byte[4];
				System.arraycopy(lpData, nOff, temp, 0, 4);
				nOff += 4;
				UDPServer.toIntegerLE(temp);

				temp = new byte[4];
				System.arraycopy(lpData, nOff, temp, 0, 4);
				nOff += 4;
				int nCurPage = UDPServer.toIntegerLE(temp);

				temp = new byte[4];
				System.arraycopy(lpData, nOff, temp, 0, 4);
				nOff += 4;
				int nTotalPage = UDPServer.toIntegerLE(temp);

				temp = new byte[4];
				System.arraycopy(lpData, nOff, temp, 0, 4);
				nOff += 4;
				int nConvertRes = UDPServer.toIntegerLE(temp);

				temp = new byte[4];
				System.arraycopy(lpData, nOff, temp, 0, 4);
				nOff += 4;
				int nConvertStatus = UDPServer.toIntegerLE(temp);

				temp = new byte[4];
				System.arraycopy(lpData, nOff, temp, 0, 4);
				nOff += 4;
				int nStatus = UDPServer.toIntegerLE(temp);
				if(nStatus == 2 || nStatus == 5)
				{
					tMsg = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1079);
					Bundle bundle = new Bundle();
					bundle.putInt("status", nStatus);
					bundle.putInt("percentage", nTotalPage);
					bundle.putInt("ncurpage", nCurPage);
					tMsg.setData(bundle);
					ActiveMeeting7Activity.mHandler.sendMessage(tMsg);

				}
				Log.i("ActiveMeeting", "callbackEWBData 60 CNTS_CNT_UploadCallbackstatus nCurPage:"+nCurPage+" nTotalPage:"+nTotalPage
						+" nConvertRes:"+nConvertRes
						+" nConvertStatus:"+nConvertStatus
						+" nStatus:"+nStatus
				);
			}catch (Exception e){
				Log.i("ActiveMeeting", "callbackEWBData 60 CNTS_CNT_UploadCallbackstatus Exception" );
			}
		} else if (status == CNT_LiveUpdateUrl) {
			// The whole packet is the update URL text, placeholdered here and completed by 1013.
			if(!isPacketRange(lpData, 0, nLen)){
				return;
			}
			byte[] temp = new byte[nLen];
			System.arraycopy(lpData, 0, temp, 0, nLen);
			m_strCNT_LiveUpdateUrl = new String(temp);

			SetLiveUpdateUrl();
			tMsg = AppMessage.GetMessage(mHandler, 1013);
			mHandler.sendMessage(tMsg);
			return;
		} else if(status == 149) {
			// Encoded video frame, decoded right here instead of through the handler. Frames are
			// dropped while paused or when the 30-byte header does not fit.
			if (m_isonPauseLogin){
				return;
			}
			if(!isPacketRange(lpData, 0, 30)){
				return;
			}
			// After 4 skipped bytes come five ints (decode index, interval, source, channel, data
			// length), a mode byte, width and height shorts, and an index byte, ending at offset
			// 30.
			int nOff = 4;
			int nDecIndex = UDPServer.toIntegerLE(lpData, nOff);
			nOff += 4;
			int nTimeInterval = UDPServer.toIntegerLE(lpData, nOff);
			nOff += 4;
			long dwSrcID = UDPServer.toIntegerLE(lpData, nOff);
			nOff += 4;
			int nChannel = UDPServer.toIntegerLE(lpData, nOff);
			nOff += 4;
			int nDataLen = UDPServer.toIntegerLE(lpData, nOff);
			nOff += 4;
			byte byCmpMode = lpData[nOff++];
			int nWidth = UDPServer.toShort2(lpData, nOff);
			nOff += 2;
			int nHeight = UDPServer.toShort2(lpData, nOff);
			nOff += 2;
			int nIndex = lpData[nOff++] & 0xff;
			// The data length counts the six header bytes after it (mode, width, height, index),
			// so the payload is nDataLen - 6 bytes from offset 30. Decode index 0 goes to slot 1.
			if(m_MySurfaceList == null || nDecIndex + 1 < 0 || nDecIndex + 1 >= m_MySurfaceList.size()
					|| !isPacketRange(lpData, nOff, nDataLen - 6)){
				return;
			}
			MySurfaceCLS mysurface = m_MySurfaceList.get(nDecIndex+1);
			if(mFlagAboveGingerbread2
					&&mysurface.m_GLRenderer!=null){
				mysurface.m_GLRenderer.onRcvH264Data(dwSrcID, nChannel, nIndex,nTimeInterval,nWidth,nHeight, lpData, nOff, nDataLen-6);
			}else if(mysurface.m_VidDecWindow != null){
				mysurface.m_VidDecWindow.onRcvH264Data(dwSrcID, nChannel, nIndex,nTimeInterval,nWidth,nHeight, lpData, nOff, nDataLen-6);
			}
		}else if(status == CNTS_LoginFailed){
			// Before login the error code goes to the login screen as 1071; a failure during the
			// meeting raises the network-interruption dialog.
			if(!isLogined){
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int errorcode = UDPServer.toIntegerLE(c);
				tMsg = AppMessage.GetMessage(Login1Activity.myHandler, 1071,errorcode);
				Login1Activity.myHandler.sendMessage(tMsg);
			}else{
				tMsg = AppMessage.GetMessage(mHandler, 1017);
				mHandler.sendMessage(tMsg);
			}
		}else if(status == CNTS_KICKOUT){
			// Being removed from the meeting shows the quit dialog through 1018.
			tMsg = AppMessage.GetMessage(mHandler, 1018);
			mHandler.sendMessage(tMsg);
		} else if(status == CNTS_CALLLOSTPACK){
			// Six ints: up, real up and restored up loss, then the same three for down. 1023 is
			// posted even when parsing fails.
			try{
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				nUpLostRate = UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				nUpRealLostRate = UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				nUpRestoreLostRate = UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				nDownLostRate = UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				nDownRealLostRate = UDPServer.toIntegerLE(c);


				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				nDownRestoreLostRate = UDPServer.toIntegerLE(c);
			}catch(Exception e){
				Log.d("ActiveMeeting", "catch Exception");
			}
			tMsg = AppMessage.GetMessage(mHandler, 1023);
			mHandler.sendMessage(tMsg);
		} else if(status == CNTS_CALLMYVIDEOLENGTH){
			// Bytes sent are added to slot 0's counter until 1023 resets it.
			try{
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nlength = UDPServer.toIntegerLE(c);
				m_MySurfaceList.get(0).m_videoData.nGetDataLength += nlength;
			}catch(Exception e){}
		}
		else if (status == CNTS_CombineStreamInfo){
			// Stream list layout: current stream id, count, then five ints per stream (id, width,
			// height, bandwidth, codec). The list is cleared first, so the packet replaces it
			// completely, and 1012 refreshes the stream UI.
			try {
				m_StreamIDclsList.clear();
				byte[] c=new byte[4];
				int nOff = 0;
				System.arraycopy(lpData, nOff, c, 0, 4);
				Stream_Set_Dlg.m_nCurStreamID = UDPServer.toIntegerLE(c);
				nOff += 4;
				System.arraycopy(lpData, nOff, c, 0, 4);
				int StreamIDSum = UDPServer.toIntegerLE(c);
				nOff += 4;
				for(int i = 0; i < StreamIDSum; i++)
				{
					StreamIDCls streamIDCls = new StreamIDCls();
					System.arraycopy(lpData, nOff, c, 0, 4);
					streamIDCls.m_StreamID = UDPServer.toIntegerLE(c);
					nOff += 4;
					System.arraycopy(lpData, nOff, c, 0, 4);
					streamIDCls.m_StreamWidth = UDPServer.toIntegerLE(c);
					nOff += 4;
					System.arraycopy(lpData, nOff, c, 0, 4);
					streamIDCls.m_StreamHeight = UDPServer.toIntegerLE(c);
					nOff += 4;
					System.arraycopy(lpData, nOff, c, 0, 4);
					streamIDCls.m_StreamnBandwidth = UDPServer.toIntegerLE(c);
					nOff += 4;
					System.arraycopy(lpData, nOff, c, 0, 4);
					int h265 = UDPServer.toIntegerLE(c);
					// Only a codec value equal to Util.m_cmp265 relabels a stream as H.265; all
					// others keep the H.264 default.
					if(h265 == Util.m_cmp265){
						streamIDCls.m_h265 = "H.265 ";
						streamIDCls.m_ish265=true;
					}
					nOff += 4;
					m_StreamIDclsList.add(streamIDCls);
				}
				tMsg = AppMessage.GetMessage(mHandler, 1012);
				mHandler.sendMessage(tMsg);
				return;
			}catch(Exception e){
				Log.e("ActiveMeeting","CNTS_CombineStreamInfo error");
			}
		}
		else if (status == CNTS_BandwidthChanged){
			try {
				int nOff = 0;
				byte[] c = new byte[1];
				System.arraycopy(lpData, nOff, c, 0, 1);
				nOff += 1;
				int CurStreamID = -1;
				// A first byte of 1 is followed by one more byte that is read and not kept; any
				// other value is followed by the new stream id, which is applied by 1015.
				int isUpStream = UDPServer.tobyte(c);
				if(isUpStream == 1){
					System.arraycopy(lpData, nOff, c, 0, 1);
					nOff += 1;
					int Downchangescreenres_kaiguan = UDPServer.tobyte(c);
				}else{
					c = new byte[4];
					System.arraycopy(lpData, nOff, c, 0, 4);
					nOff += 4;
					CurStreamID = UDPServer.toIntegerLE(c);
					tMsg = AppMessage.GetMessage(mHandler, 1015, CurStreamID);
					mHandler.sendMessage(tMsg);
				}
			}catch(Exception e){
				Log.e("ActiveMeeting","CNTS_BandwidthChanged error");
			}
		}
		else if(status == CNTS_CNT_PopWinShow){
			// Layout: show flag int and record count byte, then per record an int kind. Kind 1
			// (local video) carries six shorts of template and rectangle when the flag is 0. Other
			// kinds carry a source int, a channel byte and four shorts that are read and dropped.
			// A change of the flag resets m_ShowVideoIndex and relayouts.
			try {
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nShow = UDPServer.toIntegerLE(c);
				byte[] c2 = new byte[1];
				System.arraycopy(lpData, nOff, c2, 0, 1);
				int nRecCount = UDPServer.tobyte(c2);
				nOff += 1;
				boolean m_speakImg = false;
				for(int i = 0; i < nRecCount; i++){
					System.arraycopy(lpData, nOff, c, 0, 4);
					nOff += 4;
					int ismyvideo = UDPServer.toIntegerLE(c);
					if(ismyvideo == 1){
						if(nShow != 0){
							continue;
						}
						int n_MouldWidth = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int n_MouldHeight = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int n_m_cx = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int n_m_cy = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int n_m_cw = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int n_m_ch = UDPServer.toShort2(lpData, nOff);
						nOff += 2;

						// Identical geometry is skipped, so a repeated packet causes no relayout.
						if(n_MouldWidth == nMouldWidth
								&& n_MouldHeight == nMouldHeight
								&& m_cx == n_m_cx
								&& m_cy == n_m_cy
								&& n_m_cw == m_cw
								&& n_m_ch == m_ch){
							continue;
						}
						nMouldWidth = n_MouldWidth;
						nMouldHeight = n_MouldHeight;
						m_cx = n_m_cx;
						m_cy = n_m_cy;
						m_cw = n_m_cw;
						m_ch = n_m_ch;
						SetMessageSurfaceIndex();
						Log.i("ActiveMeeting","CNTS_CNT_PopWinShow my n_m_cx:"+n_m_cx
								+" n_m_cy:"+n_m_cy
								+" n_m_cw:"+n_m_cw
								+" n_m_ch="+ n_m_ch
								+" nMouldWidth:"+ nMouldWidth
								+" nMouldHeight:"+ nMouldHeight
						);
						continue;
					}else{
						c = new byte[4];
						System.arraycopy(lpData, nOff, c, 0, 4);
						int mysrcid = UDPServer.toIntegerLE(c);
						nOff += 4;

						byte[] c1 = new byte[1];
						System.arraycopy(lpData, nOff, c1, 0, 1);
						int mychannel = UDPServer.tobyte(c1);
						nOff += 1;

						int mnouldWidth = UDPServer.toShort2(lpData, nOff);
						nOff += 2;

						int mnouldHeight = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int mcx = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int mcy = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
					}

				}
				if(nShow != m_nShowMyVideoImg){
					m_nShowMyVideoImg = nShow;
					m_ShowVideoIndex = 0;
					SetMessageSurfaceIndex();
				}
				return;
			}catch (Exception e){}

		}
		else if(status == CNTS_CALLCALCVOLUME){
			try {
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nSpeakVolume = UDPServer.toIntegerLE(c);
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
			}catch (Exception e){}
		}
		else if(status == CNTS_CALLLOSTPACK_INDEX){
			// Seven ints: decode index, width, height, bytes, codec, channel, user. On channels
			// other than 110, a slot whose decoder codec differs from the packet's switches
			// between H.264 and H.265 on its own surface. The statistics go to slot nIndex + 1.
			try {
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nIndex = UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nWidth = UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nHeight= UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nLiuliang= UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nbyCmpMode= UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nchannel= UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int userid= UDPServer.toIntegerLE(c);
				if (nchannel!=110){
					for(int i=0;i<m_MySurfaceList.size();i++){
						if((m_MySurfaceList.get(i).getM_nSrcID()==userid) && (m_MySurfaceList.get(i).getnChannel()==nchannel) && (m_MySurfaceList.get(i).m_VidDecWindow!=null)){
							if(nbyCmpMode == Util.m_cmp265){
								m_MySurfaceList.get(i).m_h265="H.265 ";
								if(m_MySurfaceList.get(i).m_VidDecWindow.m_decodetype == 0){
									m_MySurfaceList.get(i).m_VidDecWindow.m_decodetype=1;
									m_MySurfaceList.get(i).m_VidDecWindow.ChangeDecodeH265Orh264(m_MySurfaceList.get(i).m_mySurface.getHolder().getSurface());
								}
							}else{
								if(m_MySurfaceList.get(i).m_VidDecWindow.m_decodetype == 1){
									m_MySurfaceList.get(i).m_VidDecWindow.m_decodetype=0;
									m_MySurfaceList.get(i).m_VidDecWindow.ChangeDecodeH265Orh264(m_MySurfaceList.get(i).m_mySurface.getHolder().getSurface());
								}
								m_MySurfaceList.get(i).m_h265="H.264 ";
							}
						}
					}
				}

				m_MySurfaceList.get(nIndex+1).m_videoData.nWidth = nWidth;
				m_MySurfaceList.get(nIndex+1).m_videoData.nGetDataLength += nLiuliang;
				m_MySurfaceList.get(nIndex+1).m_videoData.nHeight = nHeight;
				m_MySurfaceList.get(nIndex+1).m_videoData.m_frame_rate++;
			}catch(Exception e){
				Log.d("ActiveMeeting", "catch Exception");
			}
		}
		else if(status == CNTS_CALLPHONE) {
			// Call outcomes close the dialog's progress spinner first. A value of 0 reports
			// success; any other value, and the three failure statuses below, report failure.
			Meeting_GridView_Dlg.closeProgressDialog();
			byte[] c = new byte[4];
			System.arraycopy(lpData, 0, c, 0, 4);
			int value = UDPServer.toIntegerLE(c);
			if(value==0){
				tMsg = AppMessage.GetMessage(mHandler, 1021);
				mHandler.sendMessage(tMsg);
			}else{
				tMsg = AppMessage.GetMessage(mHandler, 1020);
				mHandler.sendMessage(tMsg);
			}

			return;
		}else if(status == CNTS_CALLPHONEDOWNGKFAILURE) {
			Meeting_GridView_Dlg.closeProgressDialog();
			tMsg = AppMessage.GetMessage(mHandler, 1020);
			mHandler.sendMessage(tMsg);
			return;
		}else if(status == CNTS_CALLPHONEGETGKFAILURE) {
			Meeting_GridView_Dlg.closeProgressDialog();
			tMsg = AppMessage.GetMessage(mHandler, 1020);
			mHandler.sendMessage(tMsg);
			return;
		}else if(status == CNTS_CALLPHONETIMEOUT) {
			Meeting_GridView_Dlg.closeProgressDialog();
			tMsg = AppMessage.GetMessage(mHandler, 1020);
			mHandler.sendMessage(tMsg);
			return;
		}
		else if(status == CNTS_StartVoice){
			// 允许发声音
			tMsg = AppMessage.GetMessage(mHandler, 1022);
			mHandler.sendMessage(tMsg);
		}else if(status == CNTS_StopVoice){
			// 禁止发声音
			tMsg = AppMessage.GetMessage(mHandler, 1025);
			mHandler.sendMessage(tMsg);
		}else if(status == CNTS_EWBPage){
			// EWBpage
			tMsg = AppMessage.GetMessage(mHandler, 1074, nLen);
			tMsg.obj = lpData;
			mHandler.sendMessage(tMsg);
		}else if(status == CNTS_ScreenCast){
			// openScreencast
			byte[] temp = new byte[4];
			// The first int is the screen-share switch applied by 1028.
			System.arraycopy(lpData, 0, temp, 0, 4);
			int bSet = UDPServer.toIntegerLE(temp);
			tMsg = AppMessage.GetMessage(mHandler, 1028, bSet);
			mHandler.sendMessage(tMsg);
		}else if(status == CNTS_EWBFileDown){
			int nOff = 0;
			byte[] temp =new byte[4];
			System.arraycopy(lpData, nOff, temp, 0, 4);
			nOff += 4;
			int len = UDPServer.toIntegerLE(temp);
			// Besides the range check, at least one byte must follow the name to hold the type.
			if(!isPacketRange(lpData, nOff, len) || nOff + len >= lpData.length){
				return;
			}
			temp = new byte[len];
			System.arraycopy(lpData, nOff, temp, 0, len);
			nOff += len;

			String filename = new String(temp);

			int nType = lpData[nOff++];
			Log.d("ActiveMeeting","file download finish, file:"+filename+", type:"+nType );
			if (nType == 0) {
				// send file, update file name
				sendFileName = filename;
				tMsg = AppMessage.GetMessage(mHandler, 1063);
				mHandler.sendMessage(tMsg);
			}else if (nType == 4) {
				tMsg = AppMessage.GetMessage(mHandler, 1073, filename);
				mHandler.sendMessage(tMsg);
			}


		}else if(status == CNTS_UserStatus){
			// onSetUserStatus
			Log.d("CNTS_VideoCast","CNTS_UserStatus:"+CNTS_UserStatus );
			// User and room status packets are parsed by UserStatus itself.
			if (mUserStatus != null) {
				mUserStatus.OnSetUserStatus(lpData, nLen);
			}
		}else if(status == CNTS_ClassStatus){
			// OnSetRoomStatus
			if (mUserStatus != null) {
				mUserStatus.OnSetRoomStatus(lpData, nLen);
			}
		}else if(status == CNTS_HtmlText){
			//GetText
			rcvText = new String(lpData);
			// Incoming chat HTML is appended to the history, and rcvText keeps the newest line for
			// the one-line preview.
			mStrRcvText += rcvText;
			tMsg = AppMessage.GetMessage(mHandler, 1029);
			mHandler.sendMessage(tMsg);
		}else if(status == CNTS_RoomList){
			//OnGetRoomListData
			mClassList.OnGetRoomListData(lpData, nLen);
			tMsg = AppMessage.GetMessage(mHandler, 1051);
			mHandler.sendMessage(tMsg);
		}else if(status == CNTS_RoomName){
			// Room name: a length int, then name bytes decoded by LocalHelper. The length must be
			// positive and fit both the packet and the copy buffer; otherwise the name is left
			// alone, but 1052 still refreshes the title.
			int nOff = 0;

			byte [] c = new byte[nLen];
			System.arraycopy(lpData, nOff, c, 0, 4);
			int nNameLen = UDPServer.toIntegerLE(c);
			nOff +=4;
			if(nNameLen > 0 && nNameLen <= c.length && isPacketRange(lpData, nOff, nNameLen)){
				System.arraycopy(lpData, nOff, c, 0, nNameLen);
				try {
					mRoomName = localHelper.getStringFromeServerString(c,0,nNameLen);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			nOff += nNameLen;
			tMsg = AppMessage.GetMessage(mHandler, 1052);
			mHandler.sendMessage(tMsg);
		}else if(status == CNTS_VideoCast){
			Log.d("CNTS_VideoCast","CNTS_VideoCast:"+CNTS_VideoCast );
			// Four ints: decode index, start flag (1 means start), source, channel. 1011 applies
			// the change. The source value -16 is reported separately through 1054 on start or
			// 1055 on stop; every other source gets 1053.
			int nVidDecodeIndex = -1;
			boolean bStart = false;
			int nOff = 0;
			byte [] c = new byte[4];
			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			nVidDecodeIndex = UDPServer.toIntegerLE(c);

			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			bStart = UDPServer.toIntegerLE(c)==1 ? true : false;

			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			int nSrcID = UDPServer.toIntegerLE(c);

			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			int nChannel = UDPServer.toIntegerLE(c);

			tMsg = AppMessage.GetMessage(mHandler, 1011);
			Bundle bundle = new Bundle();
			bundle.putInt("nChannel", nChannel);
			bundle.putBoolean("bStart", bStart);
			bundle.putInt("nSrcID", nSrcID);
			bundle.putInt("nVidDecodeIndex", nVidDecodeIndex);
			tMsg.setData(bundle);
			mHandler.sendMessage(tMsg);

			if(nSrcID == -16){
				if(bStart){
					tMsg = AppMessage.GetMessage(mHandler, 1054, nVidDecodeIndex);
					mHandler.sendMessage(tMsg);
				}else{
					tMsg = AppMessage.GetMessage(mHandler, 1055, nVidDecodeIndex);
					mHandler.sendMessage(tMsg);
				}
			}else{
				tMsg = AppMessage.GetMessage(mHandler, 1053, nVidDecodeIndex);
				mHandler.sendMessage(tMsg);
			}
		}else if(status == CNTS_USER_OTHER_STATUS){
			//onUserOtherStatus
			UserList.UserOtherStatus uos = mUserList.onUserOtherStatus(lpData, nLen);
			// Parsed by UserList; 1057 stores the result and updates capture visibility.
			if(uos != null){
				tMsg = AppMessage.GetMessage(mHandler, 1057, uos);
				mHandler.sendMessage(tMsg);
			}
		}else if(status == CNTS_USERLIST){
			Log.d("CNTS_VideoCast","CNTS_USERLIST:"+CNTS_USERLIST );
		}
		else if(status == CNTS_UserLogin){
			//onUserLogin
			UserList.UserInfo user = mUserList.onUserLogin(lpData, nLen);
			if(user != null){
				tMsg = AppMessage.GetMessage(mHandler, 1060, user);
				mHandler.sendMessage(tMsg);
			}
		}
		else if(status == CNTS_UserLogout){
			//onUserLogout
			int id = mUserList.onUserLogout(lpData, nLen);
			if(id != -1){
				tMsg = AppMessage.GetMessage(mHandler, 1061, id);
				mHandler.sendMessage(tMsg);
			}
		}
		else if(status == CNT_SEND_FILE){
			// File offer layout: source, another int, name length, name, size, and a type byte.
			// Only type 0 prompts the user through 1062.
			try {
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);

				nOff += 4;
				sendFileSrcID = UDPServer.toIntegerLE(c);
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nCrtID = UDPServer.toIntegerLE(c);
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nNameLen = UDPServer.toIntegerLE(c);
				if(!isPacketRange(lpData, nOff, nNameLen)){
					throw new IndexOutOfBoundsException("file name length " + nNameLen);
				}

				byte[] cName = new byte[nNameLen];
				System.arraycopy(lpData, nOff, cName, 0, nNameLen);
				nOff += nNameLen;
				sendFileName = new String(cName);
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				sendFileSize = UDPServer.toIntegerLE(c);

				fileType = lpData[nOff++];
				if(fileType == 0) {
					tMsg = AppMessage.GetMessage(mHandler, 1062);
					mHandler.sendMessage(tMsg);
				}
			}catch (Exception e){}
		}else if(status == CNTS_CNT_RequestEWbDataAll){
			// Command 3 jumps the whiteboard to that user's page and sends all whiteboard data to
			// that user.
			try {
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int uid = UDPServer.toIntegerLE(c);
				byte[] b = new byte[1];
				System.arraycopy(lpData, nOff, b, 0, 1);
				nOff += 1;
				int nsCmd = UDPServer.tobyte(b);
				Log.i("ActiveMeeting","CNTS_CNT_RequestEWbDataAll: uid"+uid+" nsCmd+"+nsCmd);
				if(nsCmd == 3){
					surfaceEwb.snapToDestination(uid);
					surfaceEwb.sentAllDataEwb(uid);
				}
			}catch (Exception e){
				Log.i("ActiveMeeting","CNTS_CNT_RequestEWbDataAllError: uid"+e.getMessage());
			}
		}else if(status == CNTS_JsonCmd){
			// The first 4 bytes are skipped and the rest up to nLen is JSON text, handed to
			// JsonParser through 2001.
			try {
				String strJson = "";
				int nOff = 4;
				if(!isPacketRange(lpData, nOff, nLen - nOff)){
					throw new IndexOutOfBoundsException("json length " + nLen);
				}
				byte[] strCNTS_JsonCmd = new byte[nLen - nOff];
				System.arraycopy(lpData, nOff, strCNTS_JsonCmd, 0, nLen - nOff);
				nOff += nLen - nOff;
				strJson = new String(strCNTS_JsonCmd);
				tMsg = AppMessage.GetMessage(mHandler, 2001, strJson);
				mHandler.sendMessage(tMsg);
			}catch (Exception e){}
		}else if(status == CNT_VIDEOOSDINFO){
			// OSD layout: color int, 2-byte size, position byte, and for position 0 two more
			// 2-byte values, left and top. 2009 then applies the nickname text.
			try{
				Log.i("ActiveMeeting", "CNT_VIDEOOSDINFO start");
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				m_osd_color = UDPServer.toIntegerLE(c);
				c = new byte[2];
				System.arraycopy(lpData, nOff, c, 0, 2);
				nOff += 2;
				m_osd_size = UDPServer.toIntegerLE2(c);
				c = new byte[1];
				System.arraycopy(lpData, nOff, c, 0, 1);
				nOff += 1;
				m_osd_pos = UDPServer.tobyte(c);

				Message msg = Message.obtain();
				msg.what = 2009;
				Bundle bundle1 = new Bundle();
				if(m_osd_pos == 0){
					c = new byte[2];
					System.arraycopy(lpData, nOff, c, 0, 2);
					nOff += 2;
					m_osd_left = UDPServer.toIntegerLE2(c);
					c = new byte[2];
					System.arraycopy(lpData, nOff, c, 0, 2);
					nOff += 2;
					m_osd_top = UDPServer.toIntegerLE2(c);
					bundle1.putInt("m_osd_left", m_osd_left);
					bundle1.putInt("m_osd_top", m_osd_top);
				}
				bundle1.putInt("m_osd_color", m_osd_color);
				bundle1.putInt("m_osd_size", m_osd_size);
				bundle1.putInt("m_osd_pos", m_osd_pos);
				msg.setData(bundle1);
				mHandler.sendMessage(msg);
				Log.i("ActiveMeeting", "CNT_VIDEOOSDINFO end");
			}catch (Exception e){}
		}else if(status == CNT_CNTS_Title){
			try{
				Message msg = AppMessage.GetMessage(mHandler, 2002);
				Bundle bundle1 = new Bundle();

				int nOff = 0;
				byte[] c = new byte[1];
				System.arraycopy(lpData, nOff, c, 0, 1);
				nOff += 1;
				int Show = UDPServer.tobyte(c);
				bundle1.putInt("Show", Show);
				// A Show of 0 only hides the marquee; other fields are sent only when it is shown.
				if(Show == 0){
					msg.setData(bundle1);
					mHandler.sendMessage(msg);
					return;
				}
				c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int FontColor = UDPServer.toIntegerLE(c);

				c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int FontSize = UDPServer.toIntegerLE(c);

				c = new byte[1];
				System.arraycopy(lpData, nOff, c, 0, 1);
				nOff += 1;
				int AutoClose = UDPServer.tobyte(c);

				c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int ShowTime = UDPServer.toIntegerLE(c);

				c = new byte[1];
				System.arraycopy(lpData, nOff, c, 0, 1);
				nOff += 1;
				int Roll = UDPServer.tobyte(c);

				c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int RollRate = UDPServer.toIntegerLE(c);

				c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int TextLen = UDPServer.toIntegerLE(c);
				if(!isPacketRange(lpData, nOff, TextLen)){
					throw new IndexOutOfBoundsException("text length " + TextLen);
				}

				c = new byte[TextLen];
				System.arraycopy(lpData, nOff, c, 0, TextLen);
				nOff += TextLen;

				// Marquee text is decoded as GBK.
				String strText = new String(c,0,TextLen,"GBK");

				Log.d("ActiveMeeting7", "Show="+Show+" FontColor="+FontColor+"FontSize="+FontSize+"  AutoClose="+AutoClose+
						"  ShowTime="+ShowTime+"  Roll="+Roll+"  RollRate="+RollRate+"  TextLen="+TextLen+"  strTextData="+strText);

				bundle1.putInt("Show", Show);
				bundle1.putInt("FontColor", FontColor);
				bundle1.putInt("FontSize", FontSize);
				bundle1.putInt("AutoClose", AutoClose);
				bundle1.putInt("ShowTime", ShowTime);
				bundle1.putInt("Roll", Roll);
				bundle1.putInt("RollRate", RollRate);
				bundle1.putString("strTextData", strText);

				msg.setData(bundle1);
				mHandler.sendMessage(msg);
			}catch (Exception e){}
		}
	}

	private static boolean isPacketRange(byte[] data, int off, int len) {
		// Same overflow-safe range check as hasBytes.
		return data != null && off >= 0 && len >= 0 && off <= data.length && len <= data.length - off;
	}
    
    public void SetCNTS_VideoCast(int nChannel, boolean bStart, int nSrcID, int nVidDecodeIndex){

    	// A stopped stream clears its native video item before the slot state changes.
    	if(bStart == false){
    		nativeClearVideoItem(nVidDecodeIndex);
    	}
    	
    	//第一路视频我们单独处理（当做窗口1）
    	if(nVidDecodeIndex >=0 && nVidDecodeIndex < m_RcvVideoMaxCount) {
    		// Records the stream in slot index + 1 and opens or closes its renderer, whichever
    		// kind exists.
    		m_MySurfaceList.get(nVidDecodeIndex+1).setnIndex(nVidDecodeIndex);
    		m_MySurfaceList.get(nVidDecodeIndex+1).setOpen(bStart);
    		m_MySurfaceList.get(nVidDecodeIndex+1).setM_nSrcID(nSrcID);
    		m_MySurfaceList.get(nVidDecodeIndex+1).setnChannel(nChannel);
    		if(mFlagAboveGingerbread2 && m_MySurfaceList.get(nVidDecodeIndex+1).getM_GLRenderer()!=null){
        		m_MySurfaceList.get(nVidDecodeIndex+1).getM_GLRenderer().setOpen(bStart);
        	}
        	else if(mFlagAboveGingerbread && m_MySurfaceList.get(nVidDecodeIndex+1).m_videoRender != null){
        		m_MySurfaceList.get(nVidDecodeIndex+1).getM_videoRender().setOpen(bStart);
        	}
        	else if(m_MySurfaceList.get(nVidDecodeIndex+1).m_VidDecWindow != null){
        		m_MySurfaceList.get(nVidDecodeIndex+1).getM_VidDecWindow().setOpen(bStart);
        	}
    	}
    	
    	// Marks the sending user's matching capture and the user as showing or not.
    	Iterator<UserList.UserInfo> iterator=mUserList.m_usermap.values().iterator(); 
  		UserList.UserInfo  single = null; 
  		UserList.VideoShowInfo videoShowInfo = null;
  		while (iterator.hasNext()) { 
  			single = iterator.next(); 
  			if(single.userID == nSrcID && single != null){
  				videoShowInfo = single.findByChannel(nChannel);
  				if(videoShowInfo != null){
  					videoShowInfo.setShowing(bStart);
  					single.isShowing = bStart;
  					Log.d("ActiveMeeting","show "+ single.isShowing);
  				}else{
					single.isShowing = bStart;
				}
  			}
  		} 
  
  		ActiveMeeting7Activity.SetMessageSurfaceIndex();
    }

    public static void SetMessageSurfaceIndex(){
    	// The relayout runs later on the handler through case 1031, so several calls in a row each
    	// queue their own pass.
    	Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1031);
    	mHandler.sendMessage(tMsg1);
    }
    
    public void SetCNTS_VideoCast2(int nChannel, boolean bStart, int nSrcID, int nVidDecodeIndex){
    	// Applies a video start or stop coming from message 1011. For shared content, the layout
    	// and speaker state also follow the stream.
    	int n_shareIndex = -1;
    	//共享流关闭时，若没有类型为1、3、15的用户，则清除发言状态
    	if(bStart == false && isDshare(nChannel)){
    		// A closed share returns the layout to normal. If no teacher, assistant or type-15
    		// user remains, the speaker flag is cleared from everyone else holding it.
    		mLayoutState = LS_NORMAL;
    		boolean isfindteacherandassistant = false;
    		for(UserList.UserInfo userInfo : mUserList.m_usermap.values()){
    			if(userInfo.type == UserList.USER_TYPE_ASSISTANT || userInfo.type == UserList.USER_TYPE_TEACHER || userInfo.type == 15){
    				isfindteacherandassistant = true;
    			}
    		}
    		if(!isfindteacherandassistant){
    			for(UserList.UserInfo userInfo : mUserList.m_usermap.values()){
    				if(userInfo.type != UserList.USER_TYPE_ASSISTANT && userInfo.type != UserList.USER_TYPE_TEACHER
    						&& (userInfo.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER){
    					nativeUserStatus(userInfo.userID, UserStatus.ST_SPEAKER, false);
    				}
    			}
    		}
    	}
    	
    	if(bStart == false){
    		nativeClearVideoItem(nVidDecodeIndex);
    	}
    	
    	// Only decode indexes 0 to 2 update a slot; the renderer kind is picked by checking slot
    	// 1.
    	if(nVidDecodeIndex >=0 && nVidDecodeIndex < 3) {
    		m_MySurfaceList.get(nVidDecodeIndex+1).setnIndex(nVidDecodeIndex);
    		m_MySurfaceList.get(nVidDecodeIndex+1).setOpen(bStart);
    		m_MySurfaceList.get(nVidDecodeIndex+1).setM_nSrcID(nSrcID);
    		m_MySurfaceList.get(nVidDecodeIndex+1).setnChannel(nChannel);
    		if(mFlagAboveGingerbread2 && m_MySurfaceList.get(1).getM_GLRenderer()!=null){
        		m_MySurfaceList.get(nVidDecodeIndex+1).getM_GLRenderer().setOpen(bStart);
        	}
        	else if(mFlagAboveGingerbread && m_MySurfaceList.get(1).m_videoRender != null){
        		m_MySurfaceList.get(nVidDecodeIndex+1).getM_videoRender().setOpen(bStart);
        	}
        	else if(m_MySurfaceList.get(1).m_VidDecWindow != null){
        		m_MySurfaceList.get(nVidDecodeIndex+1).getM_VidDecWindow().setOpen(bStart);
        	}
    	}
    	
    	for(UserList.UserInfo user : mUserList.m_usermap.values()){
    		if(user != null && user.userID == nSrcID){
    			UserList.VideoShowInfo videoInfo = user.findByChannel(nChannel);
    			if(videoInfo != null){
    				videoInfo.setShowing(bStart);
    				user.isShowing = bStart;
    			}else{
    				user.isShowing = bStart;
    			}
    		}
    	}
    	
    	// Opening a share shows the whiteboard area full size and asks the sender for a key frame
    	// so decoding can start. The flags record whether a share is open and whether it is this
    	// user's.
    	if(isDshare(nChannel)){
    		m_ShowVideoIndex = 0;
    		if(nSrcID == UserStatus.mMyUserID && bStart){
    			m_isStopVideoStream = true;
    		}else{
    			m_isStopVideoStream = false;
    		}
    		n_shareIndex = nVidDecodeIndex;
    		m_isStopVideoDoubleStream = bStart;
    		if(bStart){
    			mLayoutState = LS_EWBFULL;
    			nativeRequestKeyFrame(nSrcID, nChannel);
    		}
    	}
    	SetMessageSurfaceIndex();
    }
	
	public void SetToast(String strToast){
		Toast.makeText(this, strToast, Toast.LENGTH_SHORT).show();
	}	

	public void JsonParser(String strJson){
		try{
			// Unknown commands and malformed JSON are ignored; command 110 asks the user to
			// confirm the sign-in.
			JSONObject dataJson = new JSONObject(strJson);
			String strcmd = dataJson.getString("cmd");
			if(strcmd.equals("106")){
				SetconfigEntity(dataJson, strcmd);
			}else if(strcmd.equals("104")){
				SetJSON_GetMediaInfo();
			}else if(strcmd.equals("110")){
				new AlertDialog.Builder(this).setTitle(getString(R.string.imm_prompt))
					.setMessage(getString(R.string.imm_meeting_sign_ack))
					.setPositiveButton(getString(R.string.imm_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SetsigninUser();
							dialog.dismiss();
						}
					}).show();
			}
		}catch (Exception e) {
		}
	}
	
	int m_method = -1;
	int m_userid = -1;
    public static final int MYVIDEO_INSCREEN_JSON = 11;
    private String []listSize;
    private String []listSize1;
    private String []listrecording_equipment;
    JsonBody jsonbody;
    /**
     * Builds {"method":110,"userid":id,"body":{"cmd":2}} and sends it. The request must carry an
     * integer body.cmd, or the getInt throws and nothing is sent.
     */
    public void SetJSON_Meeting_sign(JSONObject dataJson, int userid){	
			try{			
				Log.i("ActiveMeeting", "SetconfigEntity start");
				JSONObject body = dataJson.getJSONObject("body");
				body.getInt("cmd");
				String jsonresult = "";
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("method", JSON_Meeting_sign);
				jsonObj.put("userid", userid);
				
				JSONObject jsonjj = new JSONObject();
				jsonjj.put("cmd", 2);
				
				jsonObj.put("body", jsonjj);				
				jsonresult = jsonObj.toString();
				nativeCGlobal_SendExpandJsonData(jsonresult.getBytes(),userid,true);
				Log.i("ActiveMeeting", "SetJSON_Meeting_sign jsonresult="+jsonresult);
				
			} catch (Exception e) {
			}
    }
	
	/**
	 * Applies a device-parameter request. Nickname and stream id are optional and each is handled
	 * on its own. The "media" object must exist, or the method stops before saving. Its fields are
	 * each optional, and the settings are then saved and pushed to the handler as 1066.
	 */
	public void SetconfigEntity(JSONObject dataJson, String strcmd){
		try{			
			Log.i("ActiveMeeting", "SetconfigEntity start");
			JSONObject body = dataJson.getJSONObject("body");
			String devname ="";
			try{
				devname = body.getString("devname");				
				configEntity.m_nickName = devname;
				ConfigService.SaveConfig(this, configEntity);
				this.SetBitmap();
			}catch (Exception e) {
				
			}  //获得昵称
			
			try{				
				int streamid = body.getInt("streamid");
				Stream_Set_Dlg.m_nCurStreamID = streamid;
				mHandler.sendEmptyMessage(2010);
				if(m_Stream_Set_Dlg != null && m_Stream_Set_Dlg.isShowing()){
					m_Stream_Set_Dlg.SetCurStream(Stream_Set_Dlg.m_nCurStreamID);
				}
				
			}catch (Exception e) {	
				
			}//获得用户所在streamid
						
			JSONObject medio = body.getJSONObject("media");
			int echo_suppression = 0;
			try{
				echo_suppression = medio.getInt("echo_suppression");
				// The flag is inverted: echo_suppression 0 stores isAECEnable 1, and any other
				// value stores 0.
				configEntity.isAECEnable = echo_suppression == 0 ? 1: 0 ;
			}catch (Exception e) {
				
			}//获得是否回音消除；
			
			int showlayout = 0;
			try{
				showlayout = medio.getInt("showlayout");
				m_ShowVideoIndex = showlayout;
			}catch (Exception e) {
				
			}//获得排屏方式；
			
			int play_audio_volume = 0;
			try{
				play_audio_volume = medio.getInt("play_audio_volume");
				AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);			
				int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);				
				// The percentage is scaled to the music stream's range: 60 with a maximum of 15
				// gives 9.
				play_audio_volume = maxVolume * play_audio_volume / 100;
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,play_audio_volume,0);  
			}catch (Exception e) {
				
			}// 获得扬声器的音量
			
			int record_audio_volume = 0;
			try{
				record_audio_volume = medio.getInt("record_audio_volume");			   	     
			}catch (Exception e) {				
			}//获得录音器的音量
			
			try{
				medio.getString("recordaudio_guid");
			}catch (Exception e) {				
			}
			
			try{
				medio.getString("playaudio_guid");
			}catch (Exception e) {				
			}
			
			String size = "";
			try{
				// Only channel 0 updates the stored preview size ("w*h") and bandwidth; other
				// channels are read and dropped.
				JSONArray arr_videoJsonArray = body.getJSONArray("arr_video");				
				for(int i=0;i<arr_videoJsonArray.length();i++){
					int width, height;
					JSONObject arr_video = arr_videoJsonArray.getJSONObject(i);
					
					int channel = arr_video.getInt("channel");
					//根据channel判断是哪条通道
					try{
						width = arr_video.getInt("width");
						height = arr_video.getInt("height");					
						
						size = width + "*" + height;
						if (channel == 0)
							configEntity.previewSize = size;
					}catch (Exception e) {				
					}//获得分辨率
					
					try{
						int bandwidth = arr_video.getInt("bandwidth");	
						if( channel == 0 ){							
							configEntity.flow = bandwidth;
						}							
					}catch (Exception e) {				
					}//获得宽带
				
					
				}							
			}catch (Exception e) {				
			}//获得上行带宽，分辨率											
		
			ConfigService.SaveConfig(this, configEntity);
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1066,configEntity);
			mHandler.sendMessage(tMsg1);
			if(m_settingDialog != null && m_settingDialog.isShowing()){
				m_settingDialog.setData();
			}
			
			Log.i("ActiveMeeting", "SetconfigEntity end");				
		} catch (Exception e) {
		}
	}	
	
	/**
	 * Replies with {"cmd":111} to confirm the sign-in.
	 */
	public void SetsigninUser(){
		Log.i("ActiveMeeting", "JsonParser JSON_Meeting_sign");
		String jsonresult = "";
		try {
			JSONObject jsonjj = new JSONObject();
			jsonjj.put("cmd", JSON_Singin_Ack);			
			jsonresult = jsonjj.toString();
			nativeSendMtctrlJsonAck(jsonresult.getBytes());
		}catch (Exception e) {
		}
	}
	
	/**
	 * Replies to a media-info request with command 105. The reply holds the nickname (the login
	 * name when none is set), the layout id, the playback volume as a percent, a fixed record
	 * volume of 100, the AEC flag, the camera sizes and bandwidth options from SetJson, and the
	 * stream ids.
	 */
	public void SetJSON_GetMediaInfo(){
		
		String jsonresult = "";
		JSONObject jsonObj = new JSONObject();  // 构建json的总包；
		try {
		    //获取本地的摄像头与分辨率；
			SetJson();
			jsonObj.put("cmd", JSON_GetMediaInfo_Ack);// 构建json的包cmd部分
			JSONObject jsonjj = new JSONObject();  // 构建json的包体部分；
			
			if(configEntity.m_nickName.equals("")){
				configEntity.m_nickName = mUserName;
			}
			jsonjj.put("devname", configEntity.m_nickName);
			jsonjj.put("showlayout", MYVIDEO_INSCREEN_JSON);
			
			
			//获取扬声器音量
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolume = 10;
			currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Current music volume as a percent of the maximum: 9 of 15 gives 60.
			jsonjj.put("play_audio_volume", currentVolume * 100 / maxVolume);
			//////////////////////////////////////////////////////////////////////////////////////////////////////
			
			int recordvalue = 20;
			
			try{
				recordvalue = 100;
			}catch (Exception e) {
				e.printStackTrace();
			}
			jsonjj.put("record_audio_volume", 100);
			
			
			//////////////////////////////////////////////////////////////////////////////////////////////////////
			
			//获取设置回音消除开关
			jsonjj.put("echo_suppression", jsonbody.echo_suppression);
			//////////////////////////////////////////////////////////////////////////
					
			String []listFlow = getResources().getStringArray(R.array.imm_camara_setting_flow_array);
			
			JSONArray jsonarray3 = new JSONArray();  // 构建视频的一维；   video        
			for(int i=0;i< jsonbody.arr_video.size();i++){
				
				JSONObject jsonObjarr_video = new JSONObject();  // 构建视频的二维 video自己
				jsonObjarr_video.put("channel", jsonbody.arr_video.get(i).channel);
				jsonObjarr_video.put("name", jsonbody.arr_video.get(i).name);
				jsonObjarr_video.put("width", jsonbody.arr_video.get(i).width);
			   	jsonObjarr_video.put("height", jsonbody.arr_video.get(i).height);
			   	jsonObjarr_video.put("bandwidth", jsonbody.arr_video.get(i).bandwidth);
			   	
			   	JSONArray jsonarray4 = new JSONArray();  // 构建视频的三维 arr_size
				for(int j=0;j<jsonbody.arr_video.get(i).arr_size.size();j++){
				
				   	JSONObject jsonObjarr_size = new JSONObject(); // 构建视频的四维 size
				   	jsonObjarr_size.put("width", jsonbody.arr_video.get(i).arr_size.get(j).width);
				   	jsonObjarr_size.put("height", jsonbody.arr_video.get(i).arr_size.get(j).height);
				   	jsonarray4.put(jsonObjarr_size);
				}			
				
				jsonObjarr_video.put("arr_size", jsonarray4);
				
				/////////////////////////////////////////////////////////////////////////////////////////////
				JSONArray jsonarray5 = new JSONArray();  // 构建视频的四维 arr_bandwidth
				
				for(int k=0;k<listFlow.length;k++){
				 	// Each bandwidth option is cut at its first space, so only the leading value
				 	// is sent.
				 	listFlow[k] = listFlow[k].substring(0, listFlow[k].indexOf(' '));
				}
				
				for(int j=0;j<listFlow.length;j++){				
					JSONObject jsonObjbandwidth= new JSONObject(); // 构建视频的四维的一维 bandwidth
					jsonObjbandwidth.put("size", listFlow[j]);
				   	jsonarray5.put(jsonObjbandwidth);
				}						
				jsonObjarr_video.put("arr_bandwidth", jsonarray5);						
				/////////////////////////////////////////////////////////////////////////////////////////////
		   						
			   	jsonarray3.put(jsonObjarr_video);
			}
			
			jsonjj.put("arr_video", jsonarray3);
			
			/////////////////////////////////////////////////////////////////////////////////////
			JSONArray jsonarray6 = new JSONArray();  // 构建视频的二维 arr_stream
			for(int i=0;i< m_StreamIDclsList.size();i++){
				
				JSONObject jsonObjarr_stream = new JSONObject(); // 构建视频的二维 stream
			   	jsonObjarr_stream.put("id", m_StreamIDclsList.get(i).m_StreamID);
			   	jsonarray6.put(jsonObjarr_stream);
			}			
			
			jsonjj.put("arr_stream", jsonarray6);			
			
	    	jsonObj.put("body", jsonjj);	     	
	    	
	    	jsonresult = jsonObj.toString();	    	
	    	Log.i("ActiveMeeting", "jsonresult="+jsonresult);	    	   
	    	nativeSendMtctrlJsonAck(jsonresult.getBytes());
		} catch (JSONException e) {			
		    e.printStackTrace();
		}
	}	
	
	private static List<String> sizeListToStringList(List<Camera.Size> SizeList) {
		// Formats each camera size as "w*h", the same form the size resource uses.
		List<String> sizeStringList = new ArrayList<String>();
		for(Camera.Size size:SizeList) {
			 sizeStringList.add(String.format("%d*%d", size.width,size.height));    	//添加数据 
		}
		return sizeStringList;
	}

	public void filterUnsupported(List<String> supportedValues) {
		// Keeps only the entries of listSize that the camera also reports, in listSize order. A
		// null or empty list leaves listSize unchanged.
		if (supportedValues == null || supportedValues.size() <= 0)
		   return;
		
		ArrayList<CharSequence> entries = new ArrayList<CharSequence>();
		int len = listSize.length;
		for (int i = 0; i < len; i++) {
			if (supportedValues.indexOf(listSize[i]) >= 0)
			   entries.add(listSize[i]);
		}
		
		int size = entries.size();
		listSize = entries.toArray(new String[size]);
	}
	
	public void SetJson(){
		// Builds the single channel-0 video entry: the size list comes from resources filtered by
		// the camera's supported preview sizes, and the current size is parsed from
		// configEntity.previewSize "w*h".
		listSize = getResources().getStringArray(R.array.imm_camara_setting_size_array);		
		listrecording_equipment = new String[] {"100"};
	
		jsonbody = new JsonBody();
		jsonbody.arr_video = new ArrayList<Video>(); // 视频的一维 video和body同层；
		
		// Same inversion as in SetconfigEntity, so sending and receiving agree.
		jsonbody.echo_suppression = configEntity.isAECEnable==0?1:0;
				
		// 视频部分：channel（通道），name（上行设备名称），width（宽度），height（高度），bandwidth(视频上行带宽)	
		Video video = new Video();
		video.channel = 0; //int				
		video.name = getString(R.string.imm_usbname);
		
		String previewsize = configEntity.previewSize;
		String []strpreviewsize;
		strpreviewsize = getNode(previewsize, "*");
		
		video.width = Integer.parseInt(strpreviewsize[0]);
		video.height = Integer.parseInt(strpreviewsize[1]);
		video.bandwidth = configEntity.flow;
		
		video.arr_size = new ArrayList<ViewSize>(); // 视频的三维 arr_size，与aar_video同层；
				
		try {				
			if(VidEncWindow.mParameters != null ){
				List<Camera.Size> sizesList = VidEncWindow.mParameters.getSupportedPreviewSizes();
				List<String> sizesStringList = sizeListToStringList(sizesList);
				filterUnsupported(sizesStringList); 
			}
		}
		catch (Exception e) {
		}
		
		for(int i=0;i<listSize.length;i++){
			ViewSize viewSize = new ViewSize();  
			
			String []strsize;				
			strsize = getNode(listSize[i], "*");;
			
			if(strsize != null){			    
				viewSize.width = Integer.parseInt(strsize[0]);
				viewSize.height = Integer.parseInt(strsize[1]);
				video.arr_size.add(viewSize); // 视频的四维 size
			}	
		}				
		
		jsonbody.arr_video.add(video); // 视频的一维 video自己，含channel，name,四维的size,带宽4个元素
	}
	
	public static String[] getNode(String str,String splid){
		// Splits on splid, but a separator at index 0 never splits. "640*480" gives ["640","480"],
		// "640*" gives ["640"] because an empty last piece is dropped, "*480" stays ["*480"], and
		// null gives null.
		if (str == null) {
			return null;
		}
		Vector<String> v = new Vector<String>();
		int begin = 0,end = 0,splidlength = splid.length();
		int strlength = str.length();
		while(  str.indexOf(splid,begin) > 0 ){		
			end = str.indexOf(splid,begin);
			v.addElement(str.substring(begin,end));
			begin = end + splidlength;	
		}
		if (begin < strlength){
			v.addElement(str.substring(begin));
		}
		String[] result = new String[v.size()];
		for(int i=0;i<v.size();i++){
			result[i] = v.elementAt(i);
		}
		return result;
		
	}


	/**
	 * Holds only the values SetJSON_GetMediaInfo serialises.
	 */
	public class JsonBody
	{
	  // arr_video;    JSON body里面的视频部分，这是一个容器，一个容器里面装着一个元素，这个元素为视频部分；
	  String devname = "";
	  List<Video> arr_video;
	  int echo_suppression;
	}
	
	public class Video
	{
	  // 视频的二维 video自己，含channel，name等元素，包括视频四维（arr_size）数据；
	  int channel;
	  String name;
	  List<ViewSize> arr_size;
	  int width;
	  int height;
	  int bandwidth;
	}
	
    public class ViewSize{
	
	int width;
	int height;
	}
 
    
	public class Playaudio{
		
		String name;
		String guid;
	}
	public class Recordaudio{
		
		String name;
		String guid;
	}
	/**
	 * Shows the sender's nickname, file name and size from the last file offer. Receive starts the
	 * download with the offered file type; Refuse only closes.
	 */
	public void showRcvFileDialog(){
		final Dialog dlg = new Dialog(this,android.R.style.Theme_Dialog);

		LinearLayout layout_sendfile = (LinearLayout) inflater.inflate(R.layout.imm_sendfile, null);
		
		String username = new String();
		for(final UserList.UserInfo user:mUserList.m_usermap.values()) {
			if(user.userID==sendFileSrcID) {
				username = user.nickName;
				break;
			}
		}
		
		((TextView)layout_sendfile.findViewById(R.id.imm_sender)).setText(username);
		((TextView)layout_sendfile.findViewById(R.id.imm_filename)).setText(sendFileName);
		((TextView)layout_sendfile.findViewById(R.id.imm_filesize)).setText(String.valueOf(sendFileSize)+" bytes");
		
		((Button) layout_sendfile.findViewById(R.id.imm_button_receive)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				nativeDownloadFile(sendFileName.getBytes(),fileType);
				dlg.dismiss();	
			}
		});
		
		((Button) layout_sendfile.findViewById(R.id.imm_button_refuse)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();	
			}
		});
		dlg.setContentView(layout_sendfile);
		dlg.setTitle(R.string.imm_sendfile_title);
		dlg.show();							
	}
	/**
	 * Extra pixels per marquee step, taken from the title packet.
	 */
	int m_RollRate ;
	int m_textLength = -1;
	public void SetcomputeScroll(){
		// Moves the marquee left by 3 + RollRate pixels per tick and wraps it to the right edge
		// once all of its text has passed the left edge. RollRate 2 moves 5 pixels every 300 ms
		// tick.
		if( m_startx <= -m_textLength){
		   m_startx = m_displayWidth;
		}else{		
			m_startx -=  3 + m_RollRate;
		}
		updateViewPosition(paomadeng_id, mParamSet.fpm_text_paomadeng(m_startx));
	}	

    private static String strRoomID = "";
    private static String strSrvIP = "";
    public static String strfrom = "";

    /**
     * Starts the marquee tick loop at once.
     */
    public void SetMarqueeTick() {
        mMainHandler.postDelayed(m_marqueeTick, 0);
    }

    /**
     * Each run posts 2004, which moves the marquee and re-posts this runnable 300 ms later.
     * removeCallbacks stops the loop.
     */
    static Runnable m_marqueeTick = new Runnable() {
        @Override
        public void run() {
            Message message = AppMessage.GetMessage(mMainHandler, 2004);
            mMainHandler.sendMessage(message);
        }
    };

    private void showpaomadeng() {
        // Only one timer is kept; with AutoClose 1, the TimerTask posts 2003 after ShowTime
        // seconds, because the timer's own thread must not touch views.
        if (timerpaomadeng_id != null) {
            timerpaomadeng_id.cancel();
        }
        timerpaomadeng_id = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = AppMessage.GetMessage(mMainHandler, 2003);
                mMainHandler.sendMessage(message);
            }
        };
        if (m_AutoClose == 1) {
            timerpaomadeng_id.schedule(task, m_ShowTime * 1000);
        }
    }

    /**
     * Marquee settings from the last title packet.
     */
    static int m_Show = -1;
    static int m_AutoClose = -1;
    static int m_ShowTime = 0;
    static String m_strText = "";

    /**
     * Runs on the looper of the thread that built it, the main thread through init. A message is
     * processed only while the weak reference is alive and m_isExit is true. Cases reach the
     * activity through m_ActiveMeeting7Activity, and any exception in a case is caught so the loop
     * continues.
     */
    public static class MainHandler extends Handler {

        WeakReference<Activity> mActivityReference;

        public MainHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        public MainHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                final Activity activity = mActivityReference.get();
                if (activity != null && m_isExit) {
                    super.handleMessage(msg);
                    Bundle tBundle;
                    tBundle = msg.getData();
                    switch (msg.what) {
                        // Input volume is shown capped at 100.
                        case 1001:
                            int volume = msg.arg1;
                            volume = volume > 100 ? 100 : volume;
                            m_ActiveMeeting7Activity.mPbVolumeIn.setProgress(volume);
                            break;
                        // Skipped only when both source and channel are -1.
                        case 1002:
                            int srcid = msg.arg1;
                            int nChannel = msg.arg2;
                            if (srcid != -1 || nChannel != -1)
                                nativeOpenCloseVideo(srcid, nChannel);
                            break;
                        case 1003:
                            volume = msg.arg1;
                            volume = volume > 100 ? 100 : volume;
                            m_ActiveMeeting7Activity.mPbVolumeOut.setProgress(volume);
                            m_ActiveMeeting7Activity.RecorderTimerVolume(volume);
                            break;
                        case 1004:
                            m_ActiveMeeting7Activity.SetattendeesImage();

                            break;
                        // Album pick: the image is read twice, because the first decode of the
                        // stream only measures it. calculateInSampleSize then reduces a 3000x2000
                        // image by 4 to 750x500 before it is pasted into the whiteboard.
                        case 1005:
                            try {
                                ContentResolver cr = m_ActiveMeeting7Activity.getContentResolver();

                                Intent intent = (Intent) msg.obj;
                                Uri uri = intent.getData();

                                SurfaceEwb.mbDraw = true;

                                int reqWidth = 480;
                                int reqHeight = 480;

                                BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                                bmpFactoryOptions.inJustDecodeBounds = true;
                                bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                                Rect outpadding = new Rect(-1, -1, -1, -1);
                                try (InputStream in = cr.openInputStream(uri)) {
                                    BitmapFactory.decodeStream(in, outpadding,
                                            bmpFactoryOptions);
                                }
                                bmpFactoryOptions.inSampleSize = calculateInSampleSize(
                                        bmpFactoryOptions, reqWidth, reqHeight);
                                bmpFactoryOptions.inJustDecodeBounds = false;

                                Bitmap bmp;
                                try (InputStream in = cr.openInputStream(uri)) {
                                    bmp = BitmapFactory.decodeStream(in, outpadding,
                                            bmpFactoryOptions);
                                }

                                surfaceEwb.pasteBmp(bmp);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1006:
                            int nlen = msg.arg1;
                            byte[] pixels = (byte[]) msg.obj;
                            nativeEWBData(pixels, nlen);
                            break;
                        case 1080:
                            int nlen1 = msg.arg1;
                            int uid = msg.arg2;
                            byte[] pixels1 = (byte[]) msg.obj;
                            nativeEWBDataToUser(pixels1, nlen1, uid, 0);
                            break;

                        case 1007:
                            int nWidth = msg.arg1;
                            int nHeight = msg.arg2;
                            byte[] pixels3 = (byte[]) msg.obj;
                            nativeShowBitmap(pixels3, nWidth, nHeight);
                            break;
                        // Unboxes the width carried in obj; arg1 is the height and arg2 the decode
                        // index.
                        case 1008:
                            int sizeX = (Integer) msg.obj;
                            int sizeY = msg.arg1;
                            int nIndex = msg.arg2;
                            m_ActiveMeeting7Activity.SetcallbackVideoData(sizeX, sizeY, nIndex);
                            break;
                        case 1009:
                            sizeX = msg.arg1;
                            sizeY = msg.arg2;
                            m_ActiveMeeting7Activity.SetcallbackScrData(sizeX, sizeY);
                            break;
                        case 1010:
                            int nChannel2 = msg.arg1;
                            int dwSrcID = msg.arg2;
                            nativeRequestKeyFrame(dwSrcID, nChannel2);
                            break;

                        case 1011:
                            int nChannel3 = tBundle.getInt("nChannel");
                            boolean bStart = tBundle.getBoolean("bStart");
                            int nSrcID = tBundle.getInt("nSrcID");
                            int nVidDecodeIndex = tBundle.getInt("nVidDecodeIndex");
                            m_ActiveMeeting7Activity.SetCNTS_VideoCast2(nChannel3, bStart, nSrcID, nVidDecodeIndex);
                            break;
                        // Room type 1 shows the stream-model entry, refreshes the stream dialog,
                        // and moves off a stream that is too wide.
                        case 1012:
                            if (m_roomtype == 1)
                                m_ActiveMeeting7Activity.imm_all_menu_video_model_layout
                                        .setVisibility(View.VISIBLE);

                            if (m_Stream_Set_Dlg != null) {
                                m_Stream_Set_Dlg.UpdateStreamList();
                            }
                            m_ActiveMeeting7Activity.SetCurStreamItem();
                            break;
                        // Puts the saved server address in place of the placeholder. When "oem="
                        // is present, everything after it is replaced by a fixed client tag. The
                        // result is saved under "CNT_LiveUpdateUrl".
                        case 1013:
                            sp = SpUtil
                                    .getSharePerference(m_ActiveMeeting7Activity);
                            SharedPreferences.Editor ed = sp.edit();
                            String strip = sp.getString("join_et_server", "meeting-server.example");
                            m_strCNT_LiveUpdateUrl = m_strCNT_LiveUpdateUrl.replace("CONST_SERVER", strip);
                            int ntmp = m_strCNT_LiveUpdateUrl.indexOf("oem=");
                            if (ntmp >= 0) {
                                m_strCNT_LiveUpdateUrl = m_strCNT_LiveUpdateUrl.substring(0, ntmp + 4);
                                m_strCNT_LiveUpdateUrl += "IA-ANDROID-PHONE";
                            }
                            ed.putString("CNT_LiveUpdateUrl", m_strCNT_LiveUpdateUrl);
                            Log.e("ActiveMeeting", "strCNT_LiveUpdateUrl1= " + m_strCNT_LiveUpdateUrl);
                            ed.commit();
                            break;
                        case 1015:
                            int CurStreamID = msg.arg1;
                            Log.e("ActiveMeeting", "ActiveMeetingStream  CurStreamID=" + CurStreamID);
                            Stream_Set_Dlg.m_nCurStreamID = CurStreamID;
                            if (m_Stream_Set_Dlg != null) {
                                m_Stream_Set_Dlg.SetCurStream(CurStreamID);
                            }
                            break;
                        // Login success: the first one installs the meeting view. Every login then
                        // rebuilds audio on a new thread, turning an open mic off first and back
                        // on afterwards. The encoder's compressing state is saved before the
                        // rebuild and the preview restarted. The bandwidth control is disabled
                        // with its display left on.
                        case 1016:
                            Log.e("ActiveMeeting", "AppMessageLoginSuccess 111111111111111111111");
                            if (!isLogined) {
                                isLogined = true;
                                m_ActiveMeeting7Activity.startWorkView();
                            }

                            try {
                                boolean iscompressing = false;
                                iscompressing = vidEncWnd.isCompressing;
                                boolean isspeakopen = false;
                                if (is_speak_open) {
                                    isspeakopen = true;
                                    m_ActiveMeeting7Activity.SetVoiceSpeak();
                                }
                                if (audio != null)
                                    audio.end();
                                try {
                                    if (m_ActiveMeeting7Activity.audioThread != null) {
                                        m_ActiveMeeting7Activity.audioThread.stop();
                                        m_ActiveMeeting7Activity.audioThread = null;
                                    }
                                } catch (Exception ee) {
                                }
                                m_ActiveMeeting7Activity.audioThread = new Thread(new AudioCreator());
                                m_ActiveMeeting7Activity.audioThread.start();
                                if (vidEncWnd.mCamera != null && vidEncWnd.mEncoder != null)
                                    vidEncWnd.mEncoder.StopVideoCompress();
                                if (vidEncWnd.mCamera != null)
                                    mUserStatus.SetHaveCamera(1);
                                vidEncWnd.isCompressing = iscompressing;
                                if (m_ShowMyVideoCloseBtn && iscompressing) {
                                    vidEncWnd.StartPreview();
                                    m_ShowMyVideoCloseBtn = true;
                                }
                                if (isspeakopen)
                                    m_ActiveMeeting7Activity.SetVoiceSpeak();
                            } catch (Exception ee) {
                            }

                            nativeSetSmartNetBWCtrl(false, true);

                            if (!mbServerUtf8) {
                                m_ActiveMeeting7Activity.imm_all_menu_document_layout.setVisibility(View.GONE);
                            }
                            break;
                        // Network loss marks the user logged out and shows a dialog asking to log
                        // in again.
                        case 1017:
                            isLogined = false;
                            CommonUtil.showInfoDialog(m_ActiveMeeting7Activity, "网络中断！请检查网络并重新登录", R.string.imm_comm_dialog_title, R.string.imm_comm_dialog_positive, null);
                            break;
                        case 1018:
                            String quitstr1 = m_ActiveMeeting7Activity.getString(R.string.imm_please_quit);
                            String quitstr2 = m_ActiveMeeting7Activity.getString(R.string.imm_please_quit1);
                            int quittime = 5;
                            m_ActiveMeeting7Activity.Setm_Please_quitDialog(quitstr1, quitstr2, quittime);
                            break;
                        case 1019:
                            m_ActiveMeeting7Activity.exit();
                            break;

                        case 1020:
                            Toast.makeText(m_ActiveMeeting7Activity, "拨号失败",
                                    Toast.LENGTH_SHORT).show();
                            break;

                        case 1021:
                            Toast.makeText(m_ActiveMeeting7Activity, "拨号成功",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        // The server allowed speaking: the mic opens and the button shows its
                        // close label.
                        case 1022:
                            m_sticCanSpeak = true;
                            is_speak_open = true;
                            m_ActiveMeeting7Activity.speakStateChanged(false);
                            m_ActiveMeeting7Activity.m_imageViewspeak.setImageResource(R.drawable.imm_btn_click_menu9);
                            m_ActiveMeeting7Activity.imm_all_menu_voicetospeak_text.setText(R.string.imm_all_menu_voicetospeak_close);
                            break;
                        // Five reports add their real loss rates, and the sixth shows the averages
                        // of those five and starts over. The larger average grades the network in
                        // five steps: 0, under 5, under 15, under 25, and 25 or more. Up rates 2,
                        // 4, 6, 0, 3 sum to 15, which averages 3.
                        case 1023:
                            // 累计5次丢包率后取平均值显示网络状态
                            try {
                                if (m_GetLOSTPACK < 5) {
                                    nUpLostRateSum += nUpRealLostRate;
                                    nDownLostRateSum += nDownRealLostRate;
                                    m_GetLOSTPACK++;
                                    if (m_roomtype == 1)
                                        for (int i = 1; i < m_RcvVideoMaxCount + 1; i++) {
                                            if (!m_ActiveMeeting7Activity.isDshare(m_MySurfaceList.get(i).getnChannel())) {
                                                // Room type 1 statistics use bytes*8/1024 as kbps,
                                                // at least 1 when any bytes arrived: 64000 bytes
                                                // shows 500. They cover bytes since the previous
                                                // 1023.
                                                m_MySurfaceList.get(i).m_ShowVideoInfo.setText(m_MySurfaceList.get(i).m_h265 + "接收带宽:" +
                                                        (m_MySurfaceList.get(i).m_videoData.nGetDataLength == 0 ? 0 :
                                                                (m_MySurfaceList.get(i).m_videoData.nGetDataLength * 8 / 1024 < 1 ? 1 :
                                                                        m_MySurfaceList.get(i).m_videoData.nGetDataLength * 8 / 1024)) +
                                                        "kbps 帧率:" + m_MySurfaceList.get(i).m_videoData.m_frame_rate + "  fps" + " 分辨率:"
                                                        + m_MySurfaceList.get(i).m_videoData.nWidth + "*" + m_MySurfaceList.get(i).m_videoData.nHeight +
                                                        "\n" + m_MySurfaceList.get(0).m_h265 + "发送带宽:" +
                                                        (m_MySurfaceList.get(0).m_videoData.nGetDataLength == 0 ? 0 :
                                                                (m_MySurfaceList.get(0).m_videoData.nGetDataLength * 8 / 1024 < 1 ? 1 :
                                                                        m_MySurfaceList.get(0).m_videoData.nGetDataLength * 8 / 1024))
                                                        + "kbps 帧率:" + m_MySurfaceList.get(0).m_videoData.m_frame_rate + "  fps"
                                                        + " 分辨率:" + m_ActiveMeeting7Activity.configEntity.previewSize);
                                            }
                                        }
                                } else {
                                    m_GetLOSTPACK = 0;
                                    int nLostRate = nUpLostRateSum / 5;
                                    m_ActiveMeeting7Activity.m_lost_pack_1.setText("发送丢包:" + nUpLostRateSum / 5 + "%");
                                    m_ActiveMeeting7Activity.m_lost_pack_2.setText("接收丢包:" + nDownLostRateSum / 5 + "%");
                                    if (nDownLostRateSum > nUpLostRateSum)
                                        nLostRate = nDownLostRateSum / 5;
                                    if (nLostRate == 0)
                                        m_ActiveMeeting7Activity.mTvlost_pack.setText("网络状态:" + "很好");
                                    else if (nLostRate < 5)
                                        m_ActiveMeeting7Activity.mTvlost_pack.setText("网络状态:" + "较好");
                                    else if (nLostRate < 15)
                                        m_ActiveMeeting7Activity.mTvlost_pack.setText("网络状态:" + "一般");
                                    else if (nLostRate < 25)
                                        m_ActiveMeeting7Activity.mTvlost_pack.setText("网络状态:" + "较差");
                                    else if (nLostRate >= 25)
                                        m_ActiveMeeting7Activity.mTvlost_pack.setText("网络状态:" + "很差");

                                    nUpLostRateSum = 0;
                                    nDownLostRateSum = 0;
                                }
                            } catch (Exception ee) {
                            }
                            // Byte counters restart for every slot after each report; frame counts
                            // restart only for remote slots.
                            for (int i = 0; i < m_RcvVideoMaxCount + 1; i++) {
                                if (i == 0) {
                                    m_MySurfaceList.get(0).m_videoData.nGetDataLength = 0;
                                } else {
                                    m_MySurfaceList.get(i).m_videoData.nGetDataLength = 0;
                                    m_MySurfaceList.get(i).m_videoData.m_frame_rate = 0;
                                }
                            }

                            break;
                        case 1024:
                            m_ActiveMeeting7Activity.speakStateChanged(true);
                            break;
                        // Speaking stopped by the server. Under admin mode without admin control
                        // or speaker status, the button turns into raise-hand and speaking is
                        // blocked.
                        case 1025:
                            //停止发言
                            is_speak_open = false;
                            m_ActiveMeeting7Activity.speakStateChanged(false);
                            m_ActiveMeeting7Activity.m_imageViewspeak.setImageResource(R.drawable.imm_btn_click_menu1);
                            if (UserStatus.bAdminMode && !UserStatus.isAdminControl() && !UserStatus.bSpeaker) {
                                m_sticCanSpeak = false;
                                m_ActiveMeeting7Activity.imm_all_menu_voicetospeak_text.setText(R.string.imm_tv_electronic_hands);//电子举手
                            } else {
                                m_ActiveMeeting7Activity.imm_all_menu_voicetospeak_text.setText(R.string.imm_all_menu_voicetospeak_open);
                            }
                            break;
                        // 1 shows the decoded screen and hides the whiteboard; any other value
                        // does the reverse.
                        case 1028:
                            // 在屏幕共享与电子白板之间切换
                            int bSet = msg.arg1;
                            if (bSet == 1) {
                                screenDecWnd.setOpen(true);
                                m_ActiveMeeting7Activity.screenView.setVisibility(View.VISIBLE);
                                surfaceEwb.setVisibility(View.GONE);
                                mCurScreenMode = SCR_MODE_SCR;
                            } else {
                                screenDecWnd.setOpen(false);
                                m_ActiveMeeting7Activity.screenView.setVisibility(View.GONE);
                                surfaceEwb.setVisibility(View.VISIBLE);
                                mCurScreenMode = SCR_MODE_WEB;
                            }
                            break;
                        // While the chat is collapsed, the newest line is shown as "name said:
                        // text". The name is the text between the last '>' before "</a>" and
                        // "</a>". The text runs from after "</a>" to "</Font>", with &nbsp;, <br>
                        // and colons removed. The full history is then reloaded, with NUL
                        // characters turned into spaces.
                        case 1029:
                            if (!mbExpand) {
                                if (rcvText != null) {
                                    String username = new String();
                                    String content = new String();
                                    try {
                                        int pos = rcvText.indexOf("</a>");
                                        int pos1 = rcvText.substring(0, pos).lastIndexOf(">");
                                        username = rcvText.substring(pos1 + 1, pos);
                                        username = username.replace(":", "");
                                        int pos2 = rcvText.indexOf("</Font>");

                                        content = new String();
                                        if (pos != -1 && pos2 != -1) {
                                            content = rcvText.substring(pos + 4, pos2);
                                            content = content.replaceAll("&nbsp;", "");
                                            content = content.replaceAll("<br>", "");
                                            content = content.replace(":", "");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String text = username + "说:" + content;
                                    m_ActiveMeeting7Activity.mTvChat.setText(text);
                                    rcvText = null;
                                    m_ActiveMeeting7Activity.mBottomLayChat.setVisibility(View.VISIBLE);
                                }
                            }
                            String mimeType = "text/html";
                            String encoding = "utf-8";
                            try {
                                m_ActiveMeeting7Activity.web_chat.loadDataWithBaseURL(null, mStrRcvText.replaceAll("\0", " "), "text/html", "utf-8", null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1030:
                            if (!isLogined)
                                break;
                            m_ActiveMeeting7Activity.refreshUI();

                            break;
                        // A pending whiteboard request becomes the LS_EWBFULL state once, just
                        // before the layout pass.
                        case 1031:
                            if (m_ShowLay_EwbScr) {
                                m_ActiveMeeting7Activity.mLayoutState = m_ActiveMeeting7Activity.LS_EWBFULL;
                                m_ShowLay_EwbScr = false;
                            }
                            m_ActiveMeeting7Activity.SetSurfaceIndex();

                            break;
                        // The slot matching source arg1 and channel arg2 switches to software
                        // decoding, once per VidDecWindow. All remote slots are then parked and
                        // laid out again.
                        case 1040:
                            VidDecWindow wnd = null;
                            for (int i = 1; i < m_RcvVideoMaxCount + 1; i++) {
                                int id = m_MySurfaceList.get(i).getM_nSrcID();
                                int channel = m_MySurfaceList.get(i).getnChannel();
                                if ((id == msg.arg1 && channel == msg.arg2)) {
                                    if (mFlagAboveGingerbread2)
                                        m_MySurfaceList.get(i).m_GLRenderer.setSoftDecode(id, channel);
                                    else
                                        wnd = m_MySurfaceList.get(i).getM_VidDecWindow();
                                    break;
                                }
                            }
                            if (wnd != null) {
                                if (wnd.m_isDecorderVideo) {
                                    wnd.m_isDecorderVideo = false;
                                    wnd.setSoftDecode();
                                }
                            }
                            for (int i = 1; i < m_RcvVideoMaxCount + 1; i++) {
                                m_ActiveMeeting7Activity.updateViewPosition(
                                        m_MySurfaceList.get(i).m_mySurface,
                                        m_ActiveMeeting7Activity.mParamSet.fpm_minEncVideo());
                            }
                            SetMessageSurfaceIndex();
                            break;
                        // Encoder-control and whiteboard-refresh messages; 1042 and 1046 also stop
                        // this user's share stream if it is running.
                        case 1041:
                            if (vidEncWnd != null)
                                vidEncWnd.encodeSizeSmall();
                            break;
                        case 1042:
                            if (m_isStopVideoStream) {
                                m_isStopVideoStream = false;
                                nativeStopContentStream();
                            }
                            SetMessageSurfaceIndex();
                            m_ActiveMeeting7Activity.updateUserList();
                            break;
                        case 1043:
                            if (vidEncWnd.mEncoder == null)
                                vidEncWnd.StartPreview();
                            if (vidEncWnd.mEncoder != null)
                                vidEncWnd.mEncoder.StartVideoCompress();
                            break;
                        case 1044:
                            if (vidEncWnd != null && vidEncWnd.mEncoder != null) {
                                vidEncWnd.mEncoder.StopVideoCompress();
                            }
                            break;
                        case 1045:
                            surfaceEwb.updateToolView();
                            if (m_ActiveMeeting7Activity.m_DocumentServerList_Dlg != null)
                                m_ActiveMeeting7Activity.m_DocumentServerList_Dlg.updateStatus();
                            break;
                        case 1046:
                            surfaceEwb.updateToolView();
                            if (m_isStopVideoStream) {
                                m_isStopVideoStream = false;
                                nativeStopContentStream();
                            }
                            SetMessageSurfaceIndex();
                            if (m_ActiveMeeting7Activity.m_DocumentServerList_Dlg != null)
                                m_ActiveMeeting7Activity.m_DocumentServerList_Dlg.updateStatus();
                            break;
                        // Admin mode on (1047, also used by the retry in OpenbAdminMode) and off
                        // (1048).
                        case 1047:
                            m_ActiveMeeting7Activity.OpenbAdminMode(false);
                            break;
                        case 1048:
                            m_ActiveMeeting7Activity.CloseAdminMode();
                            break;

                        case 1049:
                            Log.d("ActiveMeeting7", "EnableSpeakFreeMode");

                            m_sticCanSpeak = true;
                            m_ActiveMeeting7Activity.m_imageViewspeak.setEnabled(true);
                            m_ActiveMeeting7Activity.updateUserList();

                            break;
                        case 1050:
                            if (!UserStatus.isAdminControl() && !UserStatus.bSpeaker) {
                                //不在麦序中，发音按钮不能用
                                m_sticCanSpeak = false;
                                m_ActiveMeeting7Activity.SpeakClose();
                            }
                            m_ActiveMeeting7Activity.updateUserList();
                            break;

                        // Room list packets are forwarded to the login screen as 1069.
                        case 1051:
                            Message tmsg = AppMessage.GetMessage(Login1Activity.myHandler, 1069);
                            Login1Activity.myHandler.sendMessage(tmsg);
                            break;
                        case 1052:
                            m_ActiveMeeting7Activity.mTvMeetingName.setText(mRoomName);
                            break;
                        // Video-cast notices refresh the slot's renderer and the attendee list;
                        // 1054 also records the slot, and 1055 resets to the normal layout.
                        case 1053:
                            int index = msg.arg1;
                            m_ActiveMeeting7Activity.notifyVideoCast(index);
                            m_ActiveMeeting7Activity.updateUserList();
                            break;
                        case 1054:
                            m_ShowIndex0 = msg.arg1;
                            m_ActiveMeeting7Activity.notifyVideoCast(m_ShowIndex0);
                            m_ActiveMeeting7Activity.updateUserList();
                            break;
                        case 1055:
                            int m_ShowIndex = msg.arg1;
                            m_ActiveMeeting7Activity.notifyVideoCast(m_ShowIndex);
                            m_ActiveMeeting7Activity.updateUserList();
                            m_ActiveMeeting7Activity.layoutNormal(true);
                            break;

                        // Status change: obj is the user id, arg1 the status bit, arg2 whether it
                        // is set.
                        case 1056:
                            tBundle = msg.getData();
                            int userid = (Integer) msg.obj;
                            int status = msg.arg1;
                            int bset = msg.arg2;
                            mUserList.onSetStatus(userid, status, bset);
                            m_ActiveMeeting7Activity.updateUserList();
                            break;
                        case 1057:
                            UserList.UserOtherStatus uos = (UserList.UserOtherStatus) msg.obj;
                            mUserList.setUserOtherStatus(uos);
                            m_ActiveMeeting7Activity.SetVideoIsShowing();
                            break;

                        case 1060:
                            UserList.UserInfo user = (UserList.UserInfo) msg.obj;
                            mUserList.addUser(user);
                            m_ActiveMeeting7Activity.updateUserList();
                            break;

                        case 1061:

                            int id = msg.arg1;
                            mUserList.removeUserById(id);
                            m_ActiveMeeting7Activity.updateUserList();
                            break;
                        case 1062:
                            m_ActiveMeeting7Activity.showRcvFileDialog();
                            break;
                        case 1063:
                            Toast.makeText(
                                    m_ActiveMeeting7Activity.getApplicationContext(),
                                    m_ActiveMeeting7Activity.getString(R.string.imm_filesavepath) + mLocalFilePath + sendFileName,
                                    Toast.LENGTH_LONG).show();
                            break;
                        case 1065:
                            if (audio != null)
                                audio.setParams();
                            break;
                        // Applies saved settings: audio and video parameters, then an H.265 change
                        // made in the settings dialog. The preview restarts and the codec label
                        // changes only when UserStatus.bH265Camera is set. After that come the
                        // transport protocol, the statistics visibility, and a relayout.
                        case 1066:
                            ConfigEntity configEntity = (ConfigEntity) msg.obj;
                            m_ActiveMeeting7Activity.configEntity = configEntity;
                            audio.setParams();
                            vidEncWnd.setVideoParams();

                            if (m_isCanEncodeH265 && m_ActiveMeeting7Activity.m_settingDialog != null) {
                                if (m_isUseEncodeH265 != SettingDialog.m_setisUseEncodeH265) {
                                    m_isUseEncodeH265 = SettingDialog.m_setisUseEncodeH265;
                                    if (UserStatus.bH265Camera) {
                                        vidEncWnd.StartPreview();
                                        if (m_isUseEncodeH265)
                                            m_MySurfaceList.get(0).m_h265 = "H.265 ";
                                        else
                                            m_MySurfaceList.get(0).m_h265 = "H.264 ";
                                    }
                                }
                            }
                            nativeChangeProtocol(configEntity.protocol, configEntity.protocolsend);
                            m_ShowVideoInfo = configEntity.isShowVideoInfo;
                            if (m_ShowVideoInfo) {
                                for (int i = 0; i < m_RcvVideoMaxCount + 1; i++)
                                    m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.VISIBLE);
                                m_ActiveMeeting7Activity.m_lost_pack_1.setVisibility(View.VISIBLE);
                                m_ActiveMeeting7Activity.m_lost_pack_2.setVisibility(View.VISIBLE);
                            } else {
                                for (int i = 0; i < m_RcvVideoMaxCount + 1; i++)
                                    m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.GONE);
                                m_ActiveMeeting7Activity.m_lost_pack_1.setVisibility(View.GONE);
                                m_ActiveMeeting7Activity.m_lost_pack_2.setVisibility(View.GONE);
                            }
                            SetMessageSurfaceIndex();
                            break;

                        // The speaker-off icon is shown while playback of voice is not allowed.
                        case 2005:
                            if (UserStatus.bCanplayerVoice)
                                m_ActiveMeeting7Activity.m_playclose.setVisibility(View.GONE);
                            else
                                m_ActiveMeeting7Activity.m_playclose.setVisibility(View.VISIBLE);
                            break;
                        case 1067:

                            m_ActiveMeeting7Activity.SetVideoShow();
                            break;
                        case 1073:
                            String filename = (String) msg.obj;
                            surfaceEwb.m_movesuofang = false;
                            surfaceEwb.ViewJpgFile(filename, true);
                            Log.i("ActiveMeeting", "AppMessageViewJpgFile dev1 filename：+" + filename);
                            break;

                        case 1078:
                            // 上传文件期间每秒查询一次上传状态
                            if (m_UpLoadFile) {
                                // Polls the upload status every second while an upload runs; the
                                // upload callback ends the loop by clearing m_UpLoadFile.
                                mMainHandler.sendEmptyMessageDelayed(1078, 1000);
                                nativeCGlobal_UploadFile_GetStatus(255);
                            } else {
                                mMainHandler.removeMessages(1078);
                            }
                            break;
                        // "percentage" carries the total page count from conversion packets and 0
                        // from upload results.
                        case 1079:
                            tBundle = msg.getData();

                            int status2 = tBundle.getInt("status");
                            int percentage2 = tBundle.getInt("percentage");
                            int ncurpage = tBundle.getInt("ncurpage");
                            m_ActiveMeeting7Activity.updateStatus(status2, ncurpage, percentage2, docUpoadFilePath);
                            break;
                        case 1074:
                            byte[] lpData = (byte[]) msg.obj;
                            int nLen = msg.arg1;
                            if (surfaceEwb != null) {
                                try {
                                    surfaceEwb.onRcvRawData(lpData, nLen);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            break;

                        // Auto-hide: a visible menu is hidden, the statistics restored, and the
                        // layout refreshed.
                        case 1076:
                            if (m_ActiveMeeting7Activity.layout_bottom.getVisibility() == View.VISIBLE) {
                                m_ActiveMeeting7Activity.layout_bottom.setVisibility(View.GONE);
                                m_ActiveMeeting7Activity.SetInfoShow();
                                SetMessageSurfaceIndex();
                            }
                            break;

                        // Show 0 hides the marquee and stops its loop. Otherwise the text, size
                        // and color are applied and it starts from the right edge. Roll 0 pins it
                        // at x 0, and any other value starts the tick loop.
                        case 2002:
                            m_Show = tBundle.getInt("Show");
                            if (m_Show == 0) {
                                m_ActiveMeeting7Activity.m_startx = 0;
                                m_ActiveMeeting7Activity.paomadeng_id.setText("");
                                m_ActiveMeeting7Activity.paomadeng_id.setVisibility(View.GONE);
                                mMainHandler.removeCallbacks(m_marqueeTick);
                                m_ActiveMeeting7Activity.SetSurfaceIndex();
                            } else {
                                m_ActiveMeeting7Activity.m_startx = m_ActiveMeeting7Activity.m_displayWidth;
                                m_ActiveMeeting7Activity.paomadeng_id.setVisibility(View.VISIBLE);

                                int FontColor = tBundle.getInt("FontColor");

                                int FontSize = tBundle.getInt("FontSize");
                                m_AutoClose = tBundle.getInt("AutoClose");
                                m_ShowTime = tBundle.getInt("ShowTime");
                                int Roll = tBundle.getInt("Roll");
                                m_ActiveMeeting7Activity.m_RollRate = tBundle.getInt("RollRate");
                                m_strText = tBundle.getString("strTextData");

                                // Title colors keep blue in the low byte, so 0xFF8000 gives red
                                // 0xFF, green 0x80 and blue 0x00.
                                int blue = FontColor & 0xFF;
                                int green = (FontColor & 0xFF00) >> 8;
                                int red = (FontColor & 0xFF0000) >> 16;
                                m_ActiveMeeting7Activity.paomadeng_id.setText(m_strText);
                                // The scroll length decides when SetcomputeScroll wraps the text
                                // back to the right edge.
                                m_ActiveMeeting7Activity.m_textLength = m_ActiveMeeting7Activity.paomadeng_id.calculateScrollingLen();
                                m_ActiveMeeting7Activity.paomadeng_id.setTextColor(Color.rgb(red, green, blue));
                                m_ActiveMeeting7Activity.paomadeng_id.setTextSize(FontSize);
                                m_ActiveMeeting7Activity.SetSurfaceIndex();//重新设置界面布局
                                m_ActiveMeeting7Activity.paomadeng_id.setRndDuration(0);
                                if (Roll == 0) {
                                    m_ActiveMeeting7Activity.m_startx = 0;

                                    m_ActiveMeeting7Activity.updateViewPosition(
                                            m_ActiveMeeting7Activity.paomadeng_id,
                                            m_ActiveMeeting7Activity.mParamSet.fpm_text_paomadeng(m_ActiveMeeting7Activity.m_startx));

                                    mMainHandler.removeCallbacks(m_marqueeTick);
                                } else {
                                    mMainHandler.removeCallbacks(m_marqueeTick);
                                    mMainHandler.postDelayed(m_marqueeTick, 0);
                                }
                                m_ActiveMeeting7Activity.showpaomadeng();
                            }
                            break;

                        // Auto-close: hides the marquee, stops the tick loop and drops the timer.
                        case 2003:
                            m_ActiveMeeting7Activity.paomadeng_id.setText("");
                            m_ActiveMeeting7Activity.paomadeng_id.setVisibility(View.GONE);
                            mMainHandler.removeCallbacks(m_marqueeTick);
                            m_ActiveMeeting7Activity.m_startx = 0;
                            if (m_ActiveMeeting7Activity.timerpaomadeng_id != null) {
                                m_ActiveMeeting7Activity.timerpaomadeng_id.cancel();
                                m_ActiveMeeting7Activity.timerpaomadeng_id = null;
                            }
                            m_ActiveMeeting7Activity.SetSurfaceIndex();
                            break;
                        case 2004:
                            m_ActiveMeeting7Activity.SetcomputeScroll();
                            mMainHandler.postDelayed(m_marqueeTick, 300);
                            break;

                        case 2007:
                            if (m_ActiveMeeting7Activity.m_Meeting_GridView_Dlg != null && m_ActiveMeeting7Activity.m_Meeting_GridView_Dlg.isShowing())
                                m_ActiveMeeting7Activity.m_Meeting_GridView_Dlg.updateUserList();
                            break;
                        case 2008:
                            m_ActiveMeeting7Activity.SetVoiceSpeak();
                            break;
                        case 2000:
                            m_ActiveMeeting7Activity.SetEWb_layout_change();
                            break;
                        case 2001:
                            String strJson = (String) msg.obj;
                            if (strJson != null && !strJson.equals("")) {
                                m_ActiveMeeting7Activity.JsonParser(strJson);
                            }
                            break;
                        // Delayed quit posted by exit; runs the logout and finish once.
                        case 2006:
                            m_ActiveMeeting7Activity.QuitMeeting();
                            break;
                        // OSD settings arrived: native code gets the nickname, or the login name
                        // when none is set, and the layout is redone.
                        case 2009:
                            // 视频上叠加显示昵称，未设置昵称时使用用户名
                            String m_nickName = "";
                            if (m_ActiveMeeting7Activity.configEntity.m_nickName.equals("")) {
                                m_nickName = mUserName;
                            } else {
                                m_nickName = m_ActiveMeeting7Activity.configEntity.m_nickName;
                            }
                            Log.i("ActiveMeeting", "nativeSetOsdText m_nickName=" + m_nickName);
                            nativeSetOsdText(m_nickName);
                            m_ActiveMeeting7Activity.SetSurfaceIndex();
                            break;
                        // Selects the current stream id on the server.
                        case 2010:
                            nativeSelectCombineStream(Stream_Set_Dlg.m_nCurStreamID);
                            break;
                        // Joining another meeting: the room, server and source are saved to
                        // "loginInfo" with the "newmeeting" flag set, the login screen is
                        // finished, and this session exits.
                        case 2012:
                            // 保存会议信息后退出
                            sp = m_ActiveMeeting7Activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                            ed = sp.edit();
                            if (strRoomID != null && !"".equals(strRoomID)) {
                                ed.putString("join_et_roomId1", "" + strRoomID);
                            } else {
                                ed.putString("join_et_roomId1", "");
                            }
                            ed.putString("strfrom", "" + strfrom);
                            ed.putString("join_et_server1", "" + strSrvIP);
                            ed.putString("newmeeting", "1");
                            ed.commit();
                            try {
                                Login1Activity.m_LoginActivity.finish();
                            } catch (Exception e) {
                            }
                            m_ActiveMeeting7Activity.exit();
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

	String m_Downfilename = "";

	// Remembers the directory of the downloaded file; the first new directory switches the layout.
	public void setDownNewfilename(String filename) {
		try {
			// Keeps the directory of the last downloaded page: "/a/b/c.jpg" stores "/a/b". The
			// first non-empty directory switches to the whiteboard layout; later new directories
			// are only remembered. A name without '/' makes substring throw, and that is caught.
			if (m_Downfilename.equals("")) {
				m_Downfilename = filename.substring(0, filename.lastIndexOf("/"));
				if (!m_Downfilename.equals("")) {
					Log.i("ActiveMeeting", "surfaceEwb AppMessageViewJpgFile 有新文件");
					mLayoutState = LS_EWBFULL;
					SetSurfaceIndex();
				}
			} else if (!filename.contains(m_Downfilename)) {
				m_Downfilename = filename.substring(0, filename.lastIndexOf("/"));
				Log.i("ActiveMeeting", "surfaceEwb AppMessageViewJpgFile 有新文件");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Outside the whiteboard layout, resets the split icon to its switch image.
	 */
	public void SetEWb_layout_change() {
		if (mLayoutState != LS_EWBFULL) {
			m_imageViewfenping.setImageResource(R.drawable.imm_split_screen_change);
			m_ShowLay_EwbScr_change = false;
		}
	}

	public void SetEWb_layout_Normal() {

		m_ShowLay_EwbScr_change = false;
		m_imageViewfenping.setImageResource(R.drawable.imm_btn_click_menu6);
	}

	// Largest power-of-two sample size that keeps both halved dimensions at or above the requested size.
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// Doubles the sample size while both half-dimensions, divided by it, still reach the
		// request. A 3000x2000 image with 480x480 gives 4. A 1000x800 image gives 1, because 400
		// is below 480 at the first test.
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	public long time1 = 0;
	public long time2 = 0;
	int nSum_voice = 0;

	private void PlayTimerVolume(int nvolue) {
	}

	int nRecorderSum = 0;
	int nRecordernvoice = 0;
	long time3 = 0;
	long time4 = 0;

	public void RecorderTimerVolume(int nvolue) {
	}

	/**
	 * Syncs the camera checkbox and reports the camera as present or absent.
	 */
	public void OnCheckCameraStatus(boolean bChecked) {
		check_video_bottom.setChecked(bChecked);
		if (bChecked) {
			if (mUserStatus != null) {
				mUserStatus.SetHaveCamera(1);
			}
		} else if (mUserStatus != null) {
			mUserStatus.SetHaveCamera(0);
		}
	}

	UpdataInfo info = null;
	String versionname = null;
	long lastInstallTime = 0;
	private NotificationManager mNotificationManager;
	private Intent mIntent;
	private PendingIntent mPendingIntent;
	private Notification mNotification;

	/**
	 * Returns null when the package info cannot be read.
	 */
	public String getVersionName() {
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			return packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("ActiveMeeting", "获取版本异常");
			return null;
		}
	}

	/**
	 * Returns Integer.MAX_VALUE when the package info cannot be read.
	 */
	public int getVersionCode() {

		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			return packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("ActiveMeeting", "获取版本异常");
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * While a session is live, and except on the flagged model, the headset receiver is
	 * unregistered. m_isonPauseLogin makes incoming video packets drop, and the settings are
	 * saved.
	 */
	protected void onPause() {
		Log.d("ActiveMeeting", "onPause");
		super.onPause();
		try {
			if (!isHisenseZ1) {
				if (m_isExit) {
					showNotification();

					if (headsetPlugReceiver != null && isLogined) {
						Log.d("ActiveMeeting", "unregisterReceiver onResume");
						unregisterReceiver(headsetPlugReceiver);
						headsetPlugReceiver = null;
						m_isonPauseLogin = true;
					}
					ConfigService.SaveConfig(this, configEntity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Back in front, video packets are accepted again. When logged in, the headset receiver
	 * returns and a relayout runs a second later, once the surfaces exist again.
	 */
	protected void onResume() {
		Log.e("ActiveMeeting", "ActiveMeeting onResume");
		try {
			dismissNotification();
			if (!isHisenseZ1) {
				m_isonPauseLogin = false;
				if (isLogined) {
					Log.d("ActiveMeeting", "registerHeadsetPlugReceiver onResume");
					registerHeadsetPlugReceiver();
					mHandler.sendEmptyMessageDelayed(1031, 1000);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onResume();
	}

	/**
	 * exit queues a delayed quit, but both handler queues are then cleared, so QuitMeeting is
	 * called directly. It runs before InitData because InitData clears the handler and the
	 * singleton that QuitMeeting's steps use.
	 */
	protected void onDestroy() {
		Log.d("ActiveMeeting", "onDestory");
		try {
			dismissNotification();
			exit();
			// 在数据清空前移除这个消息，并立即执行其中的退出
			try {
				Login1Activity.myHandler.removeCallbacksAndMessages(null);
				mHandler.removeCallbacksAndMessages(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			QuitMeeting();
			InitData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void showNotification() {
	}

	private void dismissNotification() {
		try {
			Log.d("ActiveMeeting", "dismissNotification");
		} catch (Exception e2) {
		}
	}

	/**
	 * Fills the notification's custom view with an icon, a title and a text; mNotification must
	 * already exist.
	 */
	private void initializeNotificationView(String title, String content, int notificationImage) {
		RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.imm_notification);
		contentView.setImageViewResource(R.id.imm_notification_image, notificationImage);
		contentView.setTextViewText(R.id.imm_notification_text_tiele, title);
		contentView.setTextViewText(R.id.imm_notification_text_content, content);
		mNotification.contentView = contentView;
	}

	/**
	 * Any previous receiver is unregistered first so there is only ever one registered.
	 * ACTION_HEADSET_PLUG is a sticky broadcast, so the new receiver is also told the current plug
	 * state right away.
	 */
	private void registerHeadsetPlugReceiver() {
		if (headsetPlugReceiver != null) {
			unregisterReceiver(headsetPlugReceiver);
			headsetPlugReceiver = null;
		}
		headsetPlugReceiver = new HeadsetPlugReceiver();
		// 构建过滤条件，我们只过滤有关物理插拔的广播
		headsetPlugReceiver.m_speakphoneon = true;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetPlugReceiver, intentFilter);
	}

	/**
	 * Reports the speakerphone flag kept by the headset receiver; with no receiver registered it
	 * reports true.
	 */
	public boolean GetPohoneOpen() {
		if (headsetPlugReceiver != null)
			return headsetPlugReceiver.m_speakphoneon;

		return true;
	}

	/**
	 * Source user of the first open shared-content slot, or -1 when none is open.
	 */
	public int GetChannelUserID() {
		int userid = -1;
		for (int i = 1; i < m_MySurfaceList.size(); i++) {
			if (isDshare(m_MySurfaceList.get(i).getnChannel()))
			{
				if (m_MySurfaceList.get(i).isOpen()) {
					userid = m_MySurfaceList.get(i).getM_nSrcID();
					break;
				}
			}
		}
		return userid;
	}

	/**
	 * Turning video off hides the camera, split and stream-model entries; turning it on shows them
	 * again. The stream-model entry reappears only with more than one stream and a first stream at
	 * most 1920 wide. The flag then flips and the camera starts or stops. When video comes back,
	 * only slots closed by layoutVideoCliseScreen are reopened, through message 1002.
	 */
	private void OpenCloseAllVideo() {
		if (video_open_status) {
			imm_all_menu_video_controll.setImageResource(R.drawable.imm_menu_all_video_open);
			imm_all_menu_video_controll_text.setText(R.string.imm_mueu_video_controll_open_text);
			imm_all_menu_camara_change_layout.setVisibility(View.GONE);
			imm_all_menu_fenping_layout.setVisibility(View.GONE);
			imm_all_menu_video_model_layout.setVisibility(View.GONE);
		} else {
			imm_all_menu_video_controll.setImageResource(R.drawable.imm_menu_all_video_close);
			imm_all_menu_video_controll_text.setText(R.string.imm_mueu_video_controll_close_text);
			imm_all_menu_camara_change_layout.setVisibility(View.VISIBLE);
			imm_all_menu_fenping_layout.setVisibility(View.VISIBLE);
			if (m_StreamIDclsList.size() > 1) {
				if (m_StreamIDclsList.get(0).m_StreamWidth > 1920)
					imm_all_menu_video_model_layout.setVisibility(View.GONE);
				else
					imm_all_menu_video_model_layout.setVisibility(View.VISIBLE);
			}
		}

		video_open_status = !video_open_status;
		vidEncWnd.startOrStopCamera();
		if (video_open_status) {
			if (m_roomtype == 0) {

				// In room type 0 a closed slot reopens only if its user is still video-casting (in
				// admin mode) or still has a camera (otherwise).
				for (int i = 1; i < m_MySurfaceList.size(); i++) {
					if (!m_MySurfaceList.get(i).isOpen() && m_MySurfaceList.get(i).getM_nSrcID() != -1 && m_MySurfaceList.get(i).getnChannel() != -1) {
						for (UserList.UserInfo user : mUserList.m_usermap.values()) {
							if (user.userID == m_MySurfaceList.get(i).getM_nSrcID()
									&& (UserStatus.bAdminMode && ((user.status & UserStatus.ST_VIDEOCAST) != 0) || !UserStatus.bAdminMode && ((user.status & UserStatus.ST_HAVE_CAMERA) != 0))
									&& m_MySurfaceList.get(i).m_allClose) {
								m_MySurfaceList.get(i).m_allClose = false;
								SetnativeOpenCloseVideo(m_MySurfaceList.get(i).getM_nSrcID(), m_MySurfaceList.get(i).getnChannel());
							}
						}
					}
				}
			} else {
				for (int i = 1; i < m_MySurfaceList.size(); i++) {
					if (!m_MySurfaceList.get(i).isOpen() && m_MySurfaceList.get(i).m_nChannel != 100 && m_MySurfaceList.get(i).m_nChannel != 110
							&& m_MySurfaceList.get(i).m_allClose) {
						m_MySurfaceList.get(i).m_allClose = false;
						SetnativeOpenCloseVideo(m_MySurfaceList.get(i).m_nSrcID, m_MySurfaceList.get(i).m_nChannel);
					}

				}
			}
		}
		SetMessageSurfaceIndex();
	}

	/**
	 * Channels 110, 100 and 95 are shared-content streams; layout and counting code treat them
	 * apart from camera video.
	 */
	public boolean isDshare(int channel) {
		if (channel != 110 && channel != 100 && channel != 95) {
			return false;
		} else
			return true;
	}

	/**
	 * Keeps the current stream when it is listed at 1920 wide or less. Otherwise, if one is set,
	 * it picks the first other stream at most 1920 wide and selects it through 2010. Streams 1
	 * (3840 wide) and 2 (1920 wide) with current 1 switch to 2.
	 */
	public void SetCurStreamItem() {
		try {
			if (m_StreamIDclsList == null) {
				return;
			}

			for (int i = 0; i < m_StreamIDclsList.size(); i++) {
				if (Stream_Set_Dlg.m_nCurStreamID == m_StreamIDclsList.get(i).m_StreamID && m_StreamIDclsList.get(i).m_StreamWidth <= 1920) {
					return;
				}
			}

			if (Stream_Set_Dlg.m_nCurStreamID == -1) {
				return;
			}

			for (int j = 0; j < m_StreamIDclsList.size(); j++) {

				if ((Stream_Set_Dlg.m_nCurStreamID != -1) && (Stream_Set_Dlg.m_nCurStreamID != m_StreamIDclsList.get(j).m_StreamID)) {
					if (m_StreamIDclsList.get(j).m_StreamWidth <= 1920) {

						Stream_Set_Dlg.m_nCurStreamID = m_StreamIDclsList.get(j).m_StreamID;
						mHandler.sendEmptyMessage(2010);
						break;
					}

				}
			}
		} catch (Exception e) {
		}
	}

	NewMeetingDialog m_newMeetingDialog = null;

	/**
	 * Remembers the target room, server and source for message 2012, then replaces any showing
	 * new-meeting dialog with one that closes only from its own controls.
	 */
	public void InputNewMeeting(String roomID, String SrvIP, String from) {

		strRoomID = roomID;
		strSrvIP = SrvIP;
		strfrom = from;

		if (m_newMeetingDialog != null && m_newMeetingDialog.isShowing()) {
			m_newMeetingDialog.dismiss();
		}

		m_newMeetingDialog = new NewMeetingDialog(this, R.style.imm_FullHeightDialog1);
		m_newMeetingDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		Window window = m_newMeetingDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.9f;
		m_newMeetingDialog.setCancelable(false);// 设置点击父窗口 其它地方 Dialog不消失
		window.setAttributes(lp);
		m_newMeetingDialog.show();
	}

	/**
	 * Hands a bitmap to native code through handler case 1007.
	 */
	public static void SetnativeShowBitmap(byte[] pixels, int nWidth, int nHeight) {

		Message tMsg1 = AppMessage.GetMessage(mHandler, 1007, nWidth, nHeight);
		tMsg1.obj = pixels;
		mHandler.sendMessage(tMsg1);

	}

	/**
	 * uid 0 broadcasts the whiteboard data through 1006; any other uid goes to that user only
	 * through 1080.
	 */
	public static void SetnativeEWBData(byte[] pixels, int nlen, int uid) {

		if (uid == 0) {
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1006, nlen);
			tMsg1.obj = pixels;
			mHandler.sendMessage(tMsg1);
		} else {

			Message tMsg1 = AppMessage.GetMessage(mHandler, 1080, nlen, uid);
			tMsg1.obj = pixels;
			mHandler.sendMessage(tMsg1);
		}

	}

	/**
	 * The headset rule applies only when a string resource named by
	 * R.string.imm_voice_open_third_party exists; otherwise this always reports true.
	 */
	public boolean isWiredHeadsetOn() {
		int resID = CommonUtil.getResourceID(this, getString(R.string.imm_voice_open_third_party), "string", 0);
		if (resID > 0) {
			if (am.isWiredHeadsetOn() == false) {
				CommonUtil.showToast(this, R.string.imm_please_insert_the_headset, Toast.LENGTH_LONG);
				return false;
			} else {

				return true;
			}
		} else {
			return true;
		}
	}

	private void startBackgroundThread() {
		mBackgroundThread = new HandlerThread("CameraBackground");
		mBackgroundThread.start();
		mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
	}

	/**
	 * quitSafely lets messages already due run before the looper stops, and join waits for the
	 * thread to end before the references are cleared.
	 */
	private void stopBackgroundThread() {
		if (mBackgroundThread != null) {
			try {
				mBackgroundThread.quitSafely();
				mBackgroundThread.join();
				mBackgroundThread = null;
				mBackgroundHandler = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Status codes for the update URL, title and OSD packets in callbackStatus.
	 */
	public static final int CNT_LiveUpdateUrl = 31;
	public static final int CNT_CNTS_Title = 33;
	public static final int CNT_VIDEOOSDINFO = 64;
	/**
	 * Request codes for startActivityForResult. Only REQ_LOGIN, ALBUM_OK and REQ_DOC_ADD get
	 * handling in onActivityResult.
	 */
	private static final int REQ_LOGIN = 10;
	private static final int REQ_SNAPSHOT = 11;
	private static final int REQ_SETTING = 12;
	private static final int REQ_INVITE = 13;
	private static final int REQ_CALLPHONE = 14;
	public static final int REQ_DOC_ADD = 40;
	public static final int ALBUM_OK = 15;
	public static final int RESULT_LoginSuccess = 21;
	public static final int IACTIVESIPPHONE = 23;

	public static final int ERR_UPDATA = 1001;
	public static final int ERR_MEETING_IN = 1002;
	public static final int ERR_INIT_IN = 1003;

	public static final int ERR_NO_RESPONSE = 1100;
	public static final int ERR_INVITING = 1101;
	public static final int ERR_NOHARDWARE = 1102;
	public static final int ERR_HANGUP = 1103;
	public static final int ERR_HANGWAITING = 1104;
	public static final int ERR_HANGNOJOIN = 1105;
}
