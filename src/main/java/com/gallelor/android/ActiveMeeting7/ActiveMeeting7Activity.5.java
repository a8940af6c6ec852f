package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;
import com.gallelor.android.util.ScrollTextView;
import java.util.ArrayList;

// Meeting screen activity. initUI builds the main layout, the chat panel, the notepad,
// the menu buttons and the video surfaces.
public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener,
		View.OnClickListener {
	
	public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;
	LayoutInflater inflater = null;
	FrameLayout mFrameMain = null;
	FrameLayout mLayoutMain = null;
	FrameLayout mLayoutTop = null;
	LinearLayout layout_bottom = null;

	public FrameLayout mFrameTop = null;
	private Button mBtnNormal = null;
	public LayoutParamSet mParamSet = null;

	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2 = false;

	public static VidEncWindow vidEncWnd = null;
	public static SurfaceEwb surfaceEwb = null;
	static VidDecWindow1 screenDecWnd = null;

	public static ArrayList<MySurfaceCLS> m_MySurfaceList;

	public static boolean m_ShowVideoInfo = false;

	public static int m_RcvVideoMaxCount = 3; // 视频数量
	public ImageView m_playclose = null;

	private View.OnClickListener sendTextListener = new View.OnClickListener() {
		public void onClick(View v) {
			sendText();
		}
	};

	// 记事板加载/保存
	private View.OnClickListener saveNoteListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == mBtnLoad.getId()) {
				loadNote();
			} else {
				saveNote();
			}
		}
	};

	private View.OnClickListener closeNoteListener = new View.OnClickListener() {
		public void onClick(View v) {
			mbNoting = false;
			showNotepad(mbNoting);
		}
	};

	// 白板
	private TextView admin_textview = null;
	private SurfaceView screenView = null;
	private LinearLayout lay_EwbScr = null;
	private LinearLayout lay_DefaultScr = null;

	// 聊天文字控件
	private LinearLayout lay_chatText = null;
	private WebView web_chat = null;
	private TextView m_lost_pack_1 = null;
	private TextView m_lost_pack_2 = null;
	private EditText mChatInput = null;
	private Button mBtnSendText = null;
	// 记事板控件
	private LinearLayout lay_Notepad = null;
	private Button mBtnLoad = null;
	public ImageView m_imageViewspeak = null;
	public ImageView m_imageViewchat = null;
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
	public LinearLayout imm_all_menu_setting_layout;
	public LinearLayout imm_all_menu_video_controll_layout;
	public LinearLayout imm_all_menu_video_model_layout;
	public LinearLayout imm_all_menu_document_layout;
	TextView imm_all_menu_voicetospeak_text = null;
	TextView m_imageViewattendees_text = null;
	TextView imm_all_menu_video_controll_text;
	TextView imm_all_menu_video_model_text;

	/* 数据结构 */
	public class videoData {
		public int nIndex = 0;
		public int nWidth = 0;
		public int nHeight = 0;
		public int nGetDataLength = 0;
		public int m_frame_rate = 0;
	}

	private ScrollTextView paomadeng_id = null;
	private Button mBtnSave = null;
	private Button mBtnClose = null;
	private EditText mEditNote = null;
	private Boolean mbNoting = false;
	public LinearLayout lay_Menu_Btn = null;

	public CheckBox check_video_bottom = null;
	private TextView mTvMeetingName = null;
	private TextView mTvlost_pack = null;
	private LinearLayout mBottomLayChat = null;
	private LinearLayout menulayoutidLayout = null;
	private TextView mTvChat = null;
	private ProgressBar mPbVolumeIn = null;
	private ProgressBar mPbVolumeOut = null;
	public TextView mCountOnline = null;
	public ImageView m_imageView1;
	public ImageView m_imageView2;
	public ImageView m_imageView3;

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
		mBottomLayChat.getBackground().setAlpha(100);
		mLayoutTop = new FrameLayout(this);
		mLayoutTop.setLayoutParams(mParamSet.fpm_match_parent());

		mFrameMain = new FrameLayout(this);
		mFrameTop = new FrameLayout(this);

		// 顶层触摸不做处理，事件继续传递
		mFrameTop.setOnTouchListener(new View.OnTouchListener() {
			public synchronized boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		mFrameMain.addView(mLayoutMain, mParamSet.fpm_match_parent());
		mFrameMain.addView(mFrameTop, mParamSet.fpm_match_parent());

		mBtnNormal = new Button(this);
		mBtnNormal.setId(1201);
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
		lay_EwbScr.setId(1013);
		lay_EwbScr.setOnTouchListener(this);
		// 视频播放lay
		lay_DefaultScr = new LinearLayout(this);
		lay_DefaultScr.setId(1014);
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
			mySurface.m_mySurface.setId(1003 + i);
			mySurface.m_videoData = new videoData();

			mySurface.m_ShowVideoInfo = (TextView) inflater.inflate(
					R.layout.imm_textview_info, null);
			mySurface.m_ShowVideoInfo.setTextColor(getResources().getColor(
					R.color.imm_white));
			mySurface.m_ShowVideoInfo.setBackgroundColor(getResources()
					.getColor(R.color.imm_time_color));
			mySurface.m_ShowVideoInfo.getBackground().setAlpha(150);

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
		screenView.setId(1001);// 屏幕共享接收端
		surfaceEwb.setId(1002);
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

		vidEncWnd.createCv(m_MySurfaceList.get(0).m_mySurface, nWidth,
				nHeight, 0);
		screenDecWnd.createVv(screenView, mParamSet.width,
				mParamSet.height, 0);
		if (!mFlagAboveGingerbread2 && !mFlagAboveGingerbread) {
			for (int i = 0; i < (m_RcvVideoMaxCount + 1); i++) {
				if (i > 0) {
					m_MySurfaceList.get(i).m_VidDecWindow.createVv(
							m_MySurfaceList.get(i).m_mySurface, nWidth, nHeight,
							0);
				}
			}
		}

		for (int i = 0; i < 4; i++) {
			m_MySurfaceList.get(i).myVideoBmp = new ImageView(this);
			m_MySurfaceList.get(i).myVideoBmp
					.setLayoutParams(new WindowManager.LayoutParams(
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT));
		}

	}

	public static boolean m_speak_btn_down = false;

	public void SetattendeesImage() {
		if (UserStatus.isAdminControl() == true) {
			m_imageViewattendees_text.setText(m_ActiveMeeting7Activity.getString(
					R.string.imm_all_menu_room_control_text));
		} else {
			m_imageViewattendees_text.setText(m_ActiveMeeting7Activity.getString(
					R.string.imm_all_menu_attendees_text));
		}
	}

}
