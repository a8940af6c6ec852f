package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.SpUtil;
import com.gallelor.android.dialog.DocumentServerList_Dlg;
import com.gallelor.android.dialog.Stream_Set_Dlg;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;
import com.gallelor.android.util.ScrollTextView;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener,
        View.OnClickListener {

    static MainHandler mMainHandler;

    public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;

    public static boolean isLogined = false;

    /**
     * 滚动字幕定时器
     */
    Timer timerpaomadeng_id = null;

    /**
     * 包含所有配置信息
     */
    public ConfigEntity configEntity;

    LinearLayout layout_bottom = null;

    /**
     * 布局工具类
     */
    public LayoutParamSet mParamSet = null;

    /**
     * 判断是安卓版本大于2.3(true)还是小于2.3(false)
     */
    public static Boolean mFlagAboveGingerbread2 = false;

    public static VidEncWindow vidEncWnd = null;
    public static SurfaceEwb surfaceEwb = null;
    static VidDecWindow1 screenDecWnd = null;

    /**
     * 当前布局状态
     */
    public int mLayoutState = 0;

    static AudioRecPlay audio;

    public static String mLocalFilePath = Environment
            .getExternalStorageDirectory() + "/ActiveMeeting7/";


    static int SCR_MODE_WEB = 0;
    static int SCR_MODE_SCR = 1;

    /**
     * 默认为网页布局
     */
    static int mCurScreenMode = SCR_MODE_WEB;

    public static UserStatus mUserStatus = null;
    public static UserList mUserList = null;

    /**
     * 是否使用UTF8
     */
    public static boolean mbServerUtf8 = false;

    /**
     * 用户名
     */
    protected static String mUserName = null;

    public static boolean m_UpLoadFile = false;

    public static ArrayList<MySurfaceCLS> m_MySurfaceList;
    public static boolean m_ShowLay_EwbScr = false;
    public static boolean m_ShowMyVideoCloseBtn = true;
    public static boolean m_ShowVideoInfo = false;
    public static int m_roomtype = 0;
    public static int m_ShowIndex0 = 0;
    public static int m_RcvVideoMaxCount = 3;
    private static boolean m_isStopVideoStream = false;
    public static String m_strCNT_LiveUpdateUrl = "";
    public static SharedPreferences sp;
    private static String docUpoadFilePath = "";

    public ImageView m_playclose = null;

    int m_displayWidth = 0;

    public static boolean m_isCanEncodeH265 = false;
    public static boolean m_isUseEncodeH265 = false;

    /**
     * 录音线程
     */
    private static class MyThread1 implements Runnable {
        @Override
        public void run() {
            audio = new AudioRecPlay(m_ActiveMeeting7Activity);
        }
    }

    Thread audioThread = null;

    /**
     * 退出网络标志
     */
    public static boolean m_isExit = true;

    SettingDialog m_settingDialog;

    /**
     * 接收内容辅流
     */
    private SurfaceView screenView = null;
    private WebView web_chat = null;

    private TextView m_lost_pack_1 = null;
    private TextView m_lost_pack_2 = null;

    private static Boolean mbExpand = false;
    private static String mStrRcvText;
    private TextView mTvMeetingName = null;
    private TextView mTvlost_pack = null;
    private LinearLayout mBottomLayChat = null;
    private TextView mTvChat = null;

    private ProgressBar mPbVolumeIn = null;
    private ProgressBar mPbVolumeOut = null;

    public static int m_GetLOSTPACK = 0;

    public static boolean m_sticCanSpeak = true;
    public ImageView m_imageViewspeak = null;
    /**
     * 视频列表
     */
    public LinearLayout imm_all_menu_video_model_layout;
    /**
     * 文档列表
     */
    public LinearLayout imm_all_menu_document_layout;
    /**
     * 发言按钮文本
     */
    TextView imm_all_menu_voicetospeak_text = null;

    public static boolean is_speak_open = false;

    /**
     * 码流大屏视频列表
     */
    public static Stream_Set_Dlg m_Stream_Set_Dlg = null;

    /**
     * 九宫格视频列表
     */
    Meeting_GridView_Dlg m_Meeting_GridView_Dlg = null;
    /**
     * 文档列表
     */
    public DocumentServerList_Dlg m_DocumentServerList_Dlg;

    private static String rcvText = null;
    public static String mRoomName = null;

    private static int nUpRealLostRate = -1;
    private static int nDownRealLostRate = -1;
    private static int nUpLostRateSum = 0;
    private static int nDownLostRateSum = 0;

    private static String sendFileName;

    public int m_startx = 0;
    private ScrollTextView paomadeng_id = null;//滚动栏目

    int m_RollRate;
    int m_textLength = -1;

    private static String strRoomID = "";
    private static String strSrvIP = "";
    public static String strfrom = "";

    public void SetVcR() {
        mMainHandler.postDelayed(_vcR, 0);
    }

    static Runnable _vcR = new Runnable() {
        @Override
        public void run() {
            Message message = AppMessage.GetMessage(mMainHandler, 2004);
            mMainHandler.sendMessage(message);
        }
    };

    private void showpaomadeng() {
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

    static int m_Show = -1;
    static int m_AutoClose = -1;
    static int m_ShowTime = 0;
    static String m_strText = "";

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
                        case 1001:
                            int volume = msg.arg1;
                            volume = volume > 100 ? 100 : volume;
                            m_ActiveMeeting7Activity.mPbVolumeIn.setProgress(volume);
                            break;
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
                                BitmapFactory.decodeStream(
                                        cr.openInputStream(uri), outpadding,
                                        bmpFactoryOptions);
                                bmpFactoryOptions.inSampleSize = calculateInSampleSize(
                                        bmpFactoryOptions, reqWidth, reqHeight);
                                bmpFactoryOptions.inJustDecodeBounds = false;

                                Bitmap bmp = BitmapFactory.decodeStream(
                                        cr.openInputStream(uri), outpadding,
                                        bmpFactoryOptions);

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
                        case 1012:
                            if (m_roomtype == 1)
                                m_ActiveMeeting7Activity.imm_all_menu_video_model_layout
                                        .setVisibility(View.VISIBLE);

                            if (m_Stream_Set_Dlg != null) {
                                m_Stream_Set_Dlg.SetData1();
                            }
                            m_ActiveMeeting7Activity.SetCurStreamItem();
                            break;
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
                                m_ActiveMeeting7Activity.audioThread = new Thread(new MyThread1());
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
                        case 1022:
                            m_sticCanSpeak = true;
                            is_speak_open = true;
                            m_ActiveMeeting7Activity.speakStateChanged(false);
                            m_ActiveMeeting7Activity.m_imageViewspeak.setImageResource(R.drawable.imm_btn_click_menu9);
                            m_ActiveMeeting7Activity.imm_all_menu_voicetospeak_text.setText(R.string.imm_all_menu_voicetospeak_close);
                            break;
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
                                    int nLostRate = nUpLostRateSum;
                                    m_ActiveMeeting7Activity.m_lost_pack_1.setText("发送丢包:" + nUpLostRateSum / 5 + "%");
                                    m_ActiveMeeting7Activity.m_lost_pack_2.setText("接收丢包:" + nDownLostRateSum / 5 + "%");
                                    if (nDownLostRateSum > nUpLostRateSum)
                                        nLostRate = nDownLostRateSum;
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
                        case 1031:
                            if (m_ShowLay_EwbScr) {
                                m_ActiveMeeting7Activity.mLayoutState = 1;
                                m_ShowLay_EwbScr = false;
                            }
                            m_ActiveMeeting7Activity.SetSurfaceIndex();

                            break;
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

                        case 1051:
                            Message tmsg = AppMessage.GetMessage(Login1Activity.myHandler, 1069);
                            Login1Activity.myHandler.sendMessage(tmsg);
                            break;
                        case 1052:
                            m_ActiveMeeting7Activity.mTvMeetingName.setText(mRoomName);
                            break;
                        case 1053:
                            int index = msg.arg1;
                            m_ActiveMeeting7Activity.notifyVideoCast(index);
                            m_ActiveMeeting7Activity.updateUserList();
                            break;
                        case 1054:
                            m_ShowIndex0 = (int) Integer.valueOf(msg.arg1);
                            m_ActiveMeeting7Activity.notifyVideoCast(m_ShowIndex0);
                            m_ActiveMeeting7Activity.updateUserList();
                            break;
                        case 1055:
                            int m_ShowIndex = (int) Integer.valueOf(msg.arg1);
                            m_ActiveMeeting7Activity.notifyVideoCast(m_ShowIndex);
                            m_ActiveMeeting7Activity.updateUserList();
                            m_ActiveMeeting7Activity.layoutNormal(true);
                            break;

                        case 1056:
                            tBundle = msg.getData();
                            int userid = (Integer) msg.obj;
                            int status = (int) Integer.valueOf(msg.arg1);
                            int bset = (int) Integer.valueOf(msg.arg2);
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

                            int id = (int) Integer.valueOf(msg.arg1);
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
                                mMainHandler.sendEmptyMessageDelayed(1078, 1000);
                                nativeCGlobal_UploadFile_GetStatus(255);
                            } else {
                                mMainHandler.removeMessages(1078);
                            }
                            break;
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

                        case 1076:
                            if (m_ActiveMeeting7Activity.layout_bottom.getVisibility() == View.VISIBLE) {
                                m_ActiveMeeting7Activity.layout_bottom.setVisibility(View.GONE);
                                m_ActiveMeeting7Activity.SetInfoShow();
                                SetMessageSurfaceIndex();
                            }
                            break;

                        case 2002:
                            m_Show = tBundle.getInt("Show");
                            if (m_Show == 0) {
                                m_ActiveMeeting7Activity.m_startx = 0;
                                m_ActiveMeeting7Activity.paomadeng_id.setText("");
                                m_ActiveMeeting7Activity.paomadeng_id.setVisibility(View.GONE);
                                mMainHandler.removeCallbacks(_vcR);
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

                                int blue = FontColor & 0xFF;
                                int green = (FontColor & 0xFF00) >> 8;
                                int red = (FontColor & 0xFF0000) >> 16;
                                m_ActiveMeeting7Activity.paomadeng_id.setText(m_strText);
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

                                    mMainHandler.removeCallbacks(_vcR);
                                } else {
                                    mMainHandler.removeCallbacks(_vcR);
                                    mMainHandler.postDelayed(_vcR, 0);
                                }
                                m_ActiveMeeting7Activity.showpaomadeng();
                            }
                            break;

                        case 2003:
                            m_ActiveMeeting7Activity.paomadeng_id.setText("");
                            m_ActiveMeeting7Activity.paomadeng_id.setVisibility(View.GONE);
                            mMainHandler.removeCallbacks(_vcR);
                            m_ActiveMeeting7Activity.m_startx = 0;
                            if (m_ActiveMeeting7Activity.timerpaomadeng_id != null) {
                                m_ActiveMeeting7Activity.timerpaomadeng_id.cancel();
                                m_ActiveMeeting7Activity.timerpaomadeng_id = null;
                            }
                            m_ActiveMeeting7Activity.SetSurfaceIndex();
                            break;
                        case 2004:
                            m_ActiveMeeting7Activity.SetcomputeScroll();
                            mMainHandler.postDelayed(_vcR, 300);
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
                        case 2006:
                            m_ActiveMeeting7Activity.QuitMeeting();
                            break;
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
                        case 2010:
                            nativeSelectCombineStream(Stream_Set_Dlg.m_nCurStreamID);
                            break;
                        case 2012:
                            // 保存会议信息后退出
                            sp = m_ActiveMeeting7Activity.getSharedPreferences("loginInfo", 0);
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

}
