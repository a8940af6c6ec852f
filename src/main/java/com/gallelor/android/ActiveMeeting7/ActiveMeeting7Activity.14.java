package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.CommonUtil;
import com.gallelor.android.dialog.NewMeetingDialog;
import com.gallelor.android.dialog.Stream_Set_Dlg;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;
import com.gallelor.android.domain.UpdataInfo;
import com.gallelor.android.util.MySurfaceCLS;
import java.util.ArrayList;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener, View.OnClickListener {
	public static boolean isHisenseZ1 = false;
	public static MainHandler mHandler;
	public static boolean isLogined = false;
	public HandlerThread mBackgroundThread;
	public Handler mBackgroundHandler;
	public ConfigEntity configEntity;
	public static VidEncWindow vidEncWnd = null;
	public int mLayoutState = 0;
	private AudioManager am;

	public static UserStatus mUserStatus = null;
	public static UserList mUserList = null;
	public static ArrayList<StreamIDCls> m_StreamIDclsList;
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	public static boolean m_ShowLay_EwbScr_change = false;
	public static int m_roomtype = 0;

	public static boolean m_isExit = true;
	public CheckBox check_video_bottom = null;
	public ImageView m_imageViewfenping = null;
	public ImageView imm_all_menu_video_controll = null;
	public LinearLayout imm_all_menu_camara_change_layout;
	public LinearLayout imm_all_menu_fenping_layout;
	public LinearLayout imm_all_menu_video_model_layout;
	TextView imm_all_menu_video_controll_text;
	public boolean video_open_status = true;

	String m_Downfilename = "";

	// Remembers the directory of the downloaded file; the first new directory switches the layout.
	public void setDownNewfilename(String filename) {
		try {
			if (m_Downfilename.equals("")) {
				m_Downfilename = filename.substring(0, filename.lastIndexOf("/"));
				if (!m_Downfilename.equals("")) {
					Log.i("ActiveMeeting", "surfaceEwb AppMessageViewJpgFile 有新文件");
					mLayoutState = 1;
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

	public void SetEWb_layout_change() {
		if (mLayoutState != 1) {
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
	private ProgressDialog pd;
	long lastInstallTime = 0;
	private NotificationManager mNotificationManager;
	private Intent mIntent;
	private PendingIntent mPendingIntent;
	private Notification mNotification;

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

	public static boolean m_isonPauseLogin = false;

	private HeadsetPlugReceiver headsetPlugReceiver;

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

	protected void onDestroy() {
		Log.d("ActiveMeeting", "onDestory");
		try {
			dismissNotification();
			exit();
			// 在数据清空前移除这个消息
			try {
				Login1Activity.myHandler.removeCallbacksAndMessages(null);
				mHandler.removeCallbacksAndMessages(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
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

	private void initializeNotificationView(String title, String content, int notificationImage) {
		RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.imm_notification);
		contentView.setImageViewResource(R.id.imm_notification_image, notificationImage);
		contentView.setTextViewText(R.id.imm_notification_text_tiele, title);
		contentView.setTextViewText(R.id.imm_notification_text_content, content);
		mNotification.contentView = contentView;
	}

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

	public boolean GetPohoneOpen() {
		if (headsetPlugReceiver != null)
			return headsetPlugReceiver.m_speakphoneon;

		return true;
	}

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

				for (int i = 1; i < m_MySurfaceList.size(); i++) {
					if (!m_MySurfaceList.get(i).isOpen() && m_MySurfaceList.get(i).getM_nSrcID() != -1 && m_MySurfaceList.get(i).getnChannel() != -1) {
						for (UserList.UserInfo user : mUserList.m_usermap.values()) {
							if (user.userID == m_MySurfaceList.get(i).getM_nSrcID()
									&& (UserStatus.bAdminMode && ((user.status & UserStatus.ST_VIDEOCAST) != 0) || !UserStatus.bAdminMode && ((user.status & UserStatus.ST_HAVE_CAMERA) != 0))
									&& m_MySurfaceList.get(i).m_allClose) {
								m_MySurfaceList.get(i).m_allClose = false;
								SetSetnativeOpenCloseVideo(m_MySurfaceList.get(i).getM_nSrcID(), m_MySurfaceList.get(i).getnChannel());
							}
						}
					}
				}
			} else {
				for (int i = 1; i < m_MySurfaceList.size(); i++) {
					if (!m_MySurfaceList.get(i).isOpen() && m_MySurfaceList.get(i).m_nChannel != 100 && m_MySurfaceList.get(i).m_nChannel != 110
							&& m_MySurfaceList.get(i).m_allClose) {
						m_MySurfaceList.get(i).m_allClose = false;
						SetSetnativeOpenCloseVideo(m_MySurfaceList.get(i).m_nSrcID, m_MySurfaceList.get(i).m_nChannel);
					}

				}
			}
		}
		SetMessageSurfaceIndex();
	}

	public boolean isDshare(int cancel) {
		if (cancel != 110 && cancel != 100 && cancel != 95) {
			return false;
		} else
			return true;
	}

	int m_curStreamIDIndex = 0;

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

						int StreamID = m_StreamIDclsList.get(j).m_StreamID;
						Stream_Set_Dlg.m_nCurStreamID = StreamID;
						mHandler.sendEmptyMessage(2010);
						break;
					}

				}
			}
		} catch (Exception e) {
		}
	}

	private static String strRoomID = "";
	private static String strSrvIP = "";
	public static String strfrom = "";

	NewMeetingDialog m_newMeetingDialog = null;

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

	public static void SetnativeShowBitmap(byte[] pixels, int nWidth, int nHeight) {

		Message tMsg1 = AppMessage.GetMessage(mHandler, 1007, nWidth, nHeight);
		tMsg1.obj = pixels;
		mHandler.sendMessage(tMsg1);

	}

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

	public static int m_osd_color = -1;
	public static int m_osd_size = -1;
	public static int m_osd_pos = -1;
	public static int m_osd_left = -1;
	public static int m_osd_top = -1;

	public static int CNTS_LoginFailed = 1;
	public static int CNTS_LoginInit = 2;
	public static int CNTS_UserLogin = 3;
	public static int CNTS_UserLogout = 4;
	public static int CNTS_UserStatus = 5;
	public static int CNTS_StartVoice = 6;
	public static int CNTS_StopVoice = 7;
	public static int CNTS_EWBPage = 8;
	public static int CNTS_EWBFileDown = 9;
	public static int CNTS_ClassStatus = 10;
	public static int CNTS_HtmlText = 11;
	public static int CNTS_RoomList = 12;
	public static int CNTS_VideoCast = 13;
	public static int CNTS_USERLIST = 14;
	public static int CNTS_USER_OTHER_STATUS = 15;
	public static int CNTS_RoomName = 16;
	public static int CNTS_ScreenCast = 17;
	public static int CNTS_KICKOUT = 18;
	public static int CNTS_CALLPHONE = 19;
	public static int CNTS_CALLPHONETIMEOUT = 20;
	public static int CNTS_CALLPHONEDOWNGKFAILURE = 21;
	public static int CNTS_CALLPHONEGETGKFAILURE = 23;
	public static int CNTS_CALLLOSTPACK = 24;
	public static int CNTS_CALLLOSTPACK_INDEX = 25;
	public static int CNTS_CALLMYVIDEOLENGTH = 26;
	public static int CNTS_CALLCALCVOLUME = 27;
	public static int CNTS_CNT_PopWinShow = 28;

	public static final int CNT_LiveUpdateUrl = 31;
	public static int CNT_SEND_FILE = 22;
	public static final int CNT_CNTS_Title = 33;
	public static int CNTS_JsonCmd = 40;
	public static int CNTS_CNT_UploadCallback = 160;
	public static int CNTS_CNT_UploadCallbackstatus = 161;
	public static int CNTS_CNT_RequestEWbDataAll = 60;
	public static final int CNT_VIDEOOSDINFO = 64;
	private static final int REQ_LOGIN = 10;
	private static final int REQ_SNAPSHOT = 11;
	private static final int REQ_SETTING = 12;
	private static final int REQ_INVITE = 13;
	private static final int REQ_CALLPHONE = 14;
	public static final int REQ_DOC_ADD = 40;
	public static final int ALBUM_OK = 15;
	public static final int RESULT_LoginSuccess = 21;
	public static final int IACTIVESIPPHONE = 23;

	public static int CNTS_CombineStreamInfo = 36;
	public static int CNTS_BandwidthChanged = 35;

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
