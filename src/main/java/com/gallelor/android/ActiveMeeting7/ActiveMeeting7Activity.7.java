package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;
import com.gallelor.android.util.ScrollTextView;
import java.util.ArrayList;
import java.util.Iterator;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener, View.OnClickListener {
	static MainHandler mMainHandler;
	public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;
	public static MainHandler mHandler;

	LinearLayout layout_bottom = null;
	public LayoutParamSet mParamSet = null;
	public int mLayoutState = 0;

	public static UserList mUserList = null;// 与会人员列表
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;// 显示视频 surfaceview, 其中 0号为主流，其他为显示共享的

	public boolean m_isFirstLogin = true;

	public static boolean m_ShowMyVideoCloseBtn = true;// 是否要显示自己视频按钮
	public static int m_roomtype = 0;// 房间类型
	public static int m_nShowMyVideoImg = -1;

	public static int m_RcvVideoMaxCount = 3;// 最多可以接收多少路视频数据

	private static boolean m_isStopVideoDoubleStream = false;

	public static int m_cx = 0;
	public static int m_cy = 0;
	public static int m_cw = 0;
	public static int m_ch = 0;

	// ===========================监听返回关闭。
	public static boolean m_isExit = true;
	private LinearLayout lay_EwbScr = null;
	private LinearLayout lay_DefaultScr = null;
	public ImageView m_imageView1;
	public ImageView m_imageView2;
	public ImageView m_imageView3;

	Meeting_GridView_Dlg m_Meeting_GridView_Dlg = null;

	public int m_startx = 0;
	private ScrollTextView paomadeng_id = null;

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
			layoutVideoCliseScreen();
			return;
		}
		// ============恢复界面

		updateViewPosition(lay_DefaultScr, mParamSet.fpm_minEncVideo());

		updateViewPosition(paomadeng_id, mParamSet.fpm_text_paomadeng(m_startx));
		mParamSet = new LayoutParamSet(displayWidth, displayHeight, this);
		mParamSet.SetHeightTop();

		updateViewPosition(layout_bottom, mParamSet.fpm_menu_layout());
		for (int i = 0; i < m_MySurfaceList.size(); i++) {
			updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_minEncVideo());
			updateViewPosition(m_MySurfaceList.get(i).getM_ShowVideoInfo(), mParamSet.fpm_minEncVideo());
			m_MySurfaceList.get(i).setM_mySurfaceRect(-1);
		}
		updateViewPosition(lay_EwbScr, mParamSet.fpm_minEncVideo());// 首先处理主流的
		if (mLayoutState == 1) {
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
		} else if (mLayoutState != 0) {
			return;
		}// ============================窗口正常显示
		layoutNormal(false);
		boolean isFirstVideo = false;// 是否第一个位置已经设置了显示
		boolean is_second___Video = false;// 是否第2个位置已经设置了显示
		boolean is_share_video = false;
		FrameLayout.LayoutParams[] layout = mParamSet.fpm_GetLayoutLeft();// 得到标准运行的界面
		if (m_roomtype == 0) {
			if (nVideoCount == 0) {// 没有视频显示
				if (m_ShowMyVideoCloseBtn) {
					updateViewPosition(m_MySurfaceList.get(0).m_mySurface, layout[0]);// 自己视频在第一个位置
					m_MySurfaceList.get(0).setM_mySurfaceRect(0);
					updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText1());

					if (m_isFirstLogin) {
						m_isFirstLogin = false;
						mHandler.sendEmptyMessageDelayed(1031, 1000);
					}

				} else {
					// 如果不显示摄像头，只显示主流的
					updateViewPosition(lay_EwbScr, layout[0]);
				}
			} else {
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
									if (is_second___Video) {
										SetOtherVideoFpm(i, 3, 3, layout);
										break;
									}
									if (isFirstVideo) {
										SetOtherVideoFpm(i, 2, 2, layout);
										is_second___Video = true;
									} else {
										SetOtherVideoFpm(i, 0, 0, layout);// 设置第一个视频
										isFirstVideo = true;
									}
								} else {
									if (is_second___Video) {
										SetOtherVideoFpmShare(i, 3, 3, layout);
										break;
									}
									if (isFirstVideo) {
										SetOtherVideoFpmShare(i, 2, 2, layout);
										is_second___Video = true;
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
									if (is_second___Video) {
										SetOtherVideoFpm(i, 2, 2, layout);
										break;
									}
									if (isFirstVideo) {
										SetOtherVideoFpm(i, 1, 1, layout);
										is_second___Video = true;
									} else {
										SetOtherVideoFpm(i, 0, 0, layout);// 设置第一个视频
										isFirstVideo = true;
									}
								} else {
									if (is_second___Video) {
										SetOtherVideoFpmShare(i, 2, 2, layout);
										break;
									}
									if (isFirstVideo) {
										SetOtherVideoFpmShare(i, 1, 1, layout);
										is_second___Video = true;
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
		if (m_nShowMyVideoImg == 0) {
			updateViewPosition(m_MySurfaceList.get(0).m_mySurface,
					mParamSet.GetRelative_position2(m_cx, m_cy, m_cw, m_ch, nwD, nhD, nLayw, nLayh));
			m_MySurfaceList.get(0).m_mySurface.bringToFront();
		}
	}

	// ================设置自己视频在右下角
	public void SetMyVideoRightBottom() {
		m_imageView1.setVisibility(View.VISIBLE);
		updateViewPosition(m_MySurfaceList.get(0).m_mySurface, mParamSet.fpm_left_botton_left_video());
		m_MySurfaceList.get(0).setM_mySurfaceRect(1);
		updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo, mParamSet.fpm_VideoText2());

	}

	// ====设置其它视频的布局
	public void SetOtherVideoFpm(int mySurfaceIndex, int LayColum, int nRect, FrameLayout.LayoutParams[] layout) {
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
		boolean m_isfinduserSpeaker = false;
		boolean m_isfinduserRUN_COURSE = false;
		if (UserStatus.isAdminControl()) {// 如果是管理员的
			Iterator<UserList.UserInfo> iter = mUserList.m_usermap.values().iterator();
			while (iter.hasNext()) {
				UserList.UserInfo userinfo = iter.next();
				if ((userinfo.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER) {
					if (userinfo.type != 1 && userinfo.type != 3) {
						m_isfinduserSpeaker = true;
					}
				}

				if (userinfo.type == 1 || userinfo.type == 3) {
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
						if (userinfo.type == 1 || userinfo.type == 3) {
							nativeUserStatus(userinfo.userID, UserStatus.ST_ASSIS_RUN_COURSE, true);
							break;
						}
					}
				}

			}

		}
	}


	long m_vtime = 0;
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

	public static boolean m_sticCanSpeak = true;// 是否可发言

	public ImageView m_imageViewspeak = null;
	public ImageView m_imageViewchat = null;
	public ImageView m_imageViewwb = null;// 白板0
	public LinearLayout m_imageViewwb_layout = null;// 白板1
	public ImageView m_imageViewfenping = null;
	public static ImageView m_imageViewattendees = null;
	public ImageView m_imageViewsetting = null;
	public ImageView m_hangup = null;
	public ImageView m_camara_change = null;// 切换摄像头

	// ======================
	public ImageView imm_all_menu_video_controll = null;// 摄像头控制
	public ImageView imm_all_menu_video_model = null;// 视频模式
	public LinearLayout imm_all_menu_hangup_layout, imm_all_menu_camara_change_layout,
			imm_all_menu_voicetospeak_layout, imm_all_menu_fenping_layout,
			imm_all_menu_attendees_layout,// 参会人员
			imm_all_menu_setting_layout, imm_all_menu_video_controll_layout,// 摄像头控制帧布局
			imm_all_menu_video_model_layout, imm_all_menu_document_layout;

	TextView imm_all_menu_voicetospeak_text = null;
	TextView m_imageViewattendees_text = null;// 参会人员
	TextView imm_all_menu_video_controll_text, imm_all_menu_video_model_text;

	public boolean all_menu_electronic_hands=true;
	public static boolean is_speak_open = false;
	public static int m_ShowVideoIndex = 0;

	public boolean video_open_status = true;

	// ===================云端转换
	public static boolean m_NeedShare = true;
	public static boolean m_UpLoadFile = false;
	private static String docUpoadFilePath = "";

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
}
