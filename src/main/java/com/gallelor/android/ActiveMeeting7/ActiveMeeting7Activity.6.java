package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;
import com.gallelor.android.dialog.Please_quit;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;
import com.gallelor.android.util.ScrollTextView;
import java.util.ArrayList;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener,
		View.OnClickListener {
	public static MainHandler mHandler;

	public static int mode = 2;
	public ConfigEntity configEntity;

	FrameLayout mFrameMain = null;
	FrameLayout mLayoutMain = null;
	FrameLayout mLayoutTop = null;
	LinearLayout layout_bottom = null;
	public FrameLayout mFrameTop = null;
	private Button mBtnNormal = null;
	public LayoutParamSet mParamSet = null;
	public static SurfaceEwb surfaceEwb = null;
	public int mLayoutState = 0;
	public static UserList mUserList = null;
	public static boolean m_firstIsAdmin = false;
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	public static boolean m_ShowMyVideoCloseBtn = true; 
	public static int m_roomtype = 0;
	public static int m_RcvVideoMaxCount = 3;
	private static boolean m_isStopVideoStream = false;
	public ImageView m_playclose = null;

	public static boolean m_isExit = true;
	private SurfaceView screenView = null;
	private LinearLayout lay_EwbScr = null;
	private LinearLayout lay_DefaultScr = null;
	private LinearLayout lay_chatText = null;
	private TextView m_lost_pack_1 = null;
	private TextView m_lost_pack_2 = null;
	private static Boolean mbExpand = false;
	private LinearLayout lay_Notepad = null;
	private Boolean mbNoting = false;
	public LinearLayout lay_Menu_Btn = null;
	private LinearLayout mBottomLayChat = null;
	private LinearLayout menulayoutidLayout = null;
	public ImageView m_imageView1, m_imageView2, m_imageView3;
	public ImageView m_imageViewspeak = null;
	public static boolean is_speak_open = false;
	public int m_startx = 0;
	private ScrollTextView paomadeng_id = null;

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
		if (Build.VERSION.SDK_INT > 18
				&& Build.VERSION.SDK_INT <= 25) {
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
		mFrameMain.addView(mFrameTop, 1, params);
		mFrameTop.bringToFront();
	}

	private void startWorkView() {
		if (mode == 1) {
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
							if (((UserList.VideoShowInfo) user.getCapArray().get(j)).getChannel() == m_MySurfaceList
									.get(i).getnChannel()) {
								((UserList.VideoShowInfo) user.getCapArray()
										.get(j))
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
					if ((user.status & UserStatus.ST_HAVE_CAMERA) != 0) {
						if (user.userID != UserStatus.mMyUserID) {
							int channel = 0;
							if (user.getCapCount() > 2
									&& m_roomtype == 0) {
								for (int i = 1; i < user
										.getCapArray().size(); i++) {
									if (((UserList.VideoShowInfo) user.getCapArray().get(i))
											.isShowing()
											&& (user.status & UserStatus.ST_VIDEOCAST) == 0) {
										nativeOpenCloseVideo(user.userID,
												((UserList.VideoShowInfo) user.getCapArray().get(i))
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
						if (user.type == 1
								&& user.userID == UserStatus.mMyUserID
								&& isMyControl) {
							nativeCastUserVideo(user.userID, 0, true);
							nativeCastUserVoice(user.userID, true);
						}
					}
				}
			}
		}
		if (m_isStopVideoStream) {
			m_isStopVideoStream = false;
			nativeStopContentStream();
		}
		Setm_AdminMode_BtnShow();
		updateUserList();
	}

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
						if (user.getCapCount() >= 2) {
							channel = ((UserList.VideoShowInfo) user.getCapArray().get(1))
									.getChannel();
						}
						if (!user.isShowing1 && m_roomtype == 0
								&& !m_firstIsAdmin) {
							nativeOpenCloseVideo(user.userID, channel);
							user.isShowing1 = true;
						}
					}
				}
			}
		}
	}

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

	public void Setlay_EwbScr() {
		SetEWb_layout_Normal();
		m_imageView1.setVisibility(View.GONE);
		m_imageView2.setVisibility(View.GONE);
		m_imageView3.setVisibility(View.GONE);
		android.widget.FrameLayout.LayoutParams params = mParamSet
				.fpm_minEncVideo();
		if (mLayoutState == 1) {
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
			mLayoutState = 1;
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

	private static void SetSetnativeOpenCloseVideo(int srcid, int nChannel) {
		if (!m_isExit) {
			return;
		}
		Message tMsg1 = AppMessage
				.GetMessage(mHandler, 1002, srcid, nChannel);
		mHandler.sendMessage(tMsg1);
	}

}
