package com.gallelor.android.ActiveMeeting7;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.HttpUtil;

import com.gallelor.android.dialog.DocumentSearchDialog;
import com.gallelor.android.dialog.DocumentServerList_Dlg;
import com.gallelor.android.dialog.Stream_Set_Dlg;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;
import java.util.ArrayList;

@SuppressLint("Wakelock")
public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener,
		View.OnClickListener {

	public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;
	public static MainHandler mHandler;

	public ConfigEntity configEntity;

	LayoutInflater inflater = null;
	FrameLayout mLayoutMain = null;
	FrameLayout mLayoutTop = null;
	LinearLayout layout_bottom = null;

	public FrameLayout mFrameTop = null;
	public LayoutParamSet mParamSet = null;

	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2 = false;

	public static VidEncWindow vidEncWnd = null;
	public static SurfaceEwb surfaceEwb = null;

	public int mLayoutState = 0;

	public static String mLocalFilePath = Environment
			.getExternalStorageDirectory() + "/ActiveMeeting7/";

	public static UserStatus mUserStatus = null;
	public static UserList mUserList = null;

	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	public static boolean m_ShowLay_EwbScr = false;
	public static boolean m_ShowVideoInfo = false;
	public static int m_roomtype = 0;
	public static int m_nShowMyVideoImg = -1; // 0：不显示本地视频，1：显示本地视频
	public static int m_RcvVideoMaxCount = 3; // 3：3路桌面视频显示，1：1路视频显示,6
												// ：6路

	// 电子白板，popwindow
	private LinearLayout lay_EwbScr = null; // 整个界面
	private LinearLayout lay_chatText = null; // 聊天界面
	private TextView m_lost_pack_1 = null;
	private TextView m_lost_pack_2 = null;
	private static Boolean mbExpand = false;
	private LinearLayout lay_Notepad = null;// 记录板
	private TextView mTvlost_pack = null;
	private LinearLayout mBottomLayChat = null;
	public ImageView m_imageView1;
	public ImageView m_imageView2;
	public ImageView m_imageView3;
	public ImageView m_imageViewspeak = null; // 发言
	TextView imm_all_menu_voicetospeak_text = null;
	public boolean all_menu_electronic_hands = true; // 手举按钮的状态
	public static boolean is_speak_open = false; // 麦克风有没有打开过程

	public static int m_ShowVideoIndex = 0;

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
		mLayoutState = 1;
		SetSurfaceIndex();
	}

	public void onAllMenuClick(View v) {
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
			if (mLayoutState != 1)
				m_ShowLay_EwbScr = !m_ShowLay_EwbScr;

			SetMessageSurfaceIndex();
		} else if (id == R.id.imm_all_menu_voicetospeak_layout) {
			showToolbar(true);
			SetVoiceSpeak();
		} else if (id == R.id.imm_all_menu_written_communication) {
			if (lay_chatText == null)
				return;
			Boolean expand = !mbExpand;
			expandChatView(expand);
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

		m_Stream_Set_Dlg.SetData1();
	}

	public boolean SetVoiceSpeak() {

		if (!is_speak_open && !isWiredHeadsetOn()) {
			return false;
		} // 静音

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

	public static int g_fenping = 0;

	@SuppressLint("NewApi")
	public void Setall_menu_fenping() {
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
		if (m_roomtype == 0) {
			// 大小样式
			if (havePicture_in_picture) {
				g_fenping = ++g_fenping % 3;
				switch (g_fenping) {
				case 0:
					mLayoutState = 0;
					SetMessageSurfaceIndex();
					break;
				case 1:
					mLayoutState = 5;
					SetMessageSurfaceIndex();
					break;
				case 2:
					// 文档缩放
					mLayoutState = 1;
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
					mLayoutState = 0;
					SetMessageSurfaceIndex();
					break;
				case 1:
					// 设置界面样式
					mLayoutState = 1;
					SetMessageSurfaceIndex();
					break;
				default:
					break;
				}
			}
		} else {
			if (m_MySurfaceList.get(1).isOpen()
					&& m_MySurfaceList.get(2).isOpen()) {
				m_ShowVideoIndex = ++m_ShowVideoIndex % 3;
				mLayoutState = 0;
				SetMessageSurfaceIndex();
			} else if ((m_MySurfaceList.get(1).isOpen() || m_MySurfaceList
					.get(2).isOpen()) && (m_nShowMyVideoImg != 0)) {
				mLayoutState = 0;
				m_ShowVideoIndex = ++m_ShowVideoIndex % 3;
				SetMessageSurfaceIndex();
			}
		}
	}

	Dialog fenpingdlg = null;

	@SuppressWarnings("unused")
	private void ShowFenpingDialog() {
		fenpingdlg = new Dialog(ActiveMeeting7Activity.this, 16973835);
		LinearLayout layout_sendfile = (LinearLayout) inflater.inflate(
				R.layout.imm_fenpingdlg, null);
		fenpingdlg.setContentView(layout_sendfile);
		fenpingdlg.setTitle("分屏选择");
		fenpingdlg.show();
	}

	// 弹出与会人员列表 popwindow
	Meeting_GridView_Dlg m_Meeting_GridView_Dlg = null;

	private void showPopUpList() {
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
	public DocumentServerList_Dlg m_DocumentServerList_Dlg;
	

	public void showDocumentDialog1() {
		try {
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
		m_DocumentServerList_Dlg.updateStatus(status,nCurPage,percentage,filePath);
	}

	private void notifyVideoCast(int index) {
		if (mFlagAboveGingerbread2)
			return;
		if (mFlagAboveGingerbread) {
			m_MySurfaceList.get(index + 1).m_videoRender.refresh();
		} else {
			m_MySurfaceList.get(index + 1).m_VidDecWindow.refresh();
		}
	}

	public void SetInfoShow() {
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
		case 0:
			SetMessageSurfaceIndex();
			break;
		case 1:
			SetMessageSurfaceIndex();
			break;
		default:
			break;
		}
	}

	public void layoutNormal(boolean isShow) {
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

		if (mLayoutState != 5 && mLayoutState != 1)
			SetMessageSurfaceIndex();

		// 8秒后发送1076，期间再次调用会清除该定时
		mHandler.sendEmptyMessageDelayed(1076, 8000);
	}

	public void showReturnMenuBtn1(boolean isShowMenu) {
		IsHasNetwork();

		mHandler.removeMessages(1076);
		if (layout_bottom.getVisibility() == View.GONE) {
			layout_bottom.setVisibility(View.VISIBLE);
			for (int i = 0; i < m_RcvVideoMaxCount + 1; i++) {
				m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.GONE);
			}
			m_lost_pack_1.setVisibility(View.GONE);
			m_lost_pack_2.setVisibility(View.GONE);
			if (mLayoutState != 5 && mLayoutState != 1)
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
		if (!HttpUtil.hasNetwork(m_ActiveMeeting7Activity)) {
			mTvlost_pack.setText("无网络");
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1017);
			mHandler.sendMessage(tMsg1);

		}
	}

	boolean m_firstSpeakOpen = true;
	public boolean isShowEwbScr = false;
}
