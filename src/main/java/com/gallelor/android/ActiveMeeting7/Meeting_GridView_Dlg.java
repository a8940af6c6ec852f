/*
 * Shows the meeting's online participants in pages of ten, with room-mode and invite controls and
 * a way to cast a participant's video. The constructor loads the layout, binds the views in init,
 * then calls updateUserList, so init must run first. updateUserList takes a snapshot of the
 * activity's shared user map, filters and sorts it (SetUserlist), cuts out the current page into
 * mPageUsers, asks the native layer for details of users on that page, and refreshes the list
 * adapter and the admin-dependent labels. The page buttons change m_curPage and rebuild the list.
 * SetUserVideo asks SetCastUserVideo to cast a chosen channel; when that returns false it falls
 * back to nativeOpenCloseVideo.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.adapter.UserListAdapter;
import cn.com.lanrator.adapter.VideoShowInfoAdapter;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.SpUtil;

import com.gallelor.android.domain.ConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Meeting_GridView_Dlg  extends Dialog implements View.OnClickListener
{
	String strWX_APP_ID="WX_APP_ID_PLACEHOLDER";
	
	 private SharedPreferences sp;
	int userType = 0;
	/**
	 * Static and public, so every instance shares it; each construction replaces it. It holds the
	 * filtered, sorted users that all paging works from.
	 */
	public static List<UserList.UserInfo> mOnlineUsers = null;
	/**
	 * Page size, used both to count pages and to slice out a page.
	 */
	private int m_pageshowusersum = 10;
	/**
	 * One-based page index, kept between 1 and m_sumPage by updateUserList and the page buttons.
	 */
	public int m_curPage = 1;
	public int m_sumPage = 1;
	/**
	 * The adapter is built over this same list object, so it is cleared and refilled in place;
	 * replacing the object would leave the adapter showing stale rows.
	 */
	public static List<UserList.UserInfo> mPageUsers = null;
	List<UserList.UserInfo> mappingList = null;
	ActiveMeeting7Activity m_context;
	ListView m_meeting_gridView;


	
	public Meeting_GridView_Dlg(Context context, int theme)
	{
		super(context, theme);
		// The context must be an ActiveMeeting7Activity, otherwise this cast throws
		// ClassCastException.
		m_context=(ActiveMeeting7Activity)context;
		// This must come before init, because init looks up every view with findViewById in this
		// layout.
		setContentView(R.layout.imm_layout_meetlist_gridview);
		mOnlineUsers = new ArrayList<UserList.UserInfo>();
		mPageUsers = new ArrayList<UserList.UserInfo>();
		mappingList = new ArrayList<UserList.UserInfo>(ActiveMeeting7Activity.mUserList.m_usermap.values());
		sp=SpUtil.getSharePerference(m_context);
		userType=sp.getInt("userType", 0);
		// init has to run before updateUserList, which uses the page buttons, list view and labels
		// it binds.
		init();
		updateUserList();
	}
	

	
	private String[] texts = null;
	private int[] images = null;

	TextView mCountOnline;
	Button m_room_mode=null;
	Button m_online_please_id=null;
	ImageView imm_room_mode_icon;
	TextView imm_room_info;
	LinearLayout imm_room_mode_layout;
	LinearLayout imm_online_please_id_layout;
	LinearLayout imm_room_info_layout;
	
	
	
	/**
	 * Created lazily by initDialogVideoSelect on the first SetUserVideo call for a user with more
	 * than two capture entries, then reused.
	 */
	private Dialog mDlgVideoSelect = null;
	private LinearLayout layVideoSelect = null;
	private ListView mListVideoSelect = null;
	UserListAdapter adapter =null;
	

	PopupWindow popupWindow;
	

	 private ConfigEntity configEntity;
	/**
	 * Builds the channel picker as a panel-themed dialog around an inflated layout; a touch
	 * outside it cancels it.
	 */
	private void initDialogVideoSelect()
	{
		mDlgVideoSelect = new Dialog(m_context, android.R.style.Theme_Panel);
		layVideoSelect = (LinearLayout)m_context.inflater.inflate(R.layout.imm_list_video_select, null);
		mListVideoSelect = (ListView)layVideoSelect.findViewById(R.id.imm_listview_videoselect);		
		mDlgVideoSelect.setCanceledOnTouchOutside(true);
		mDlgVideoSelect.setContentView(layVideoSelect);
	}
	
	public void updateUserList(){
		try {
			// With an empty user map it returns at once, leaving the previous page, page count and
			// online count on screen.
			if (ActiveMeeting7Activity.mUserList.m_usermap.size() == 0){
				return ;
			}
			SetUserlist();//获取在线用户
			mPageUsers.clear();
			
			String strOnline = "";
			//计算总页数
			if(mOnlineUsers.size()%m_pageshowusersum==0)
			{
				m_sumPage = mOnlineUsers.size()/m_pageshowusersum;
			}
			else
			{
				m_sumPage = mOnlineUsers.size()/m_pageshowusersum+1;
			}
			// The paging buttons appear only when there is more than one page.
			if(m_sumPage>1)
			{
				m_uppagebtn.setVisibility(View.VISIBLE);
				m_downpagebtn.setVisibility(View.VISIBLE);
			}
			else
			{
				m_uppagebtn.setVisibility(View.GONE);
				m_downpagebtn.setVisibility(View.GONE);
			}
			
			//当前页不能超过总页数
			if(m_curPage>m_sumPage)
			{
				m_curPage = m_sumPage;
			}
			//判断小于1个10页的人数（全部被过滤时总页数为0）
			if(m_sumPage<=1)
			{
				m_curPage=1;
				for(int i=0;i<mOnlineUsers.size();i++)
				{
					mPageUsers.add(mOnlineUsers.get(i));
				}
			}
			else
			{
				mPageUsers.clear();//清空
				int nsum=0;
				// The page starts at (m_curPage-1)*10 and stops after ten users or at the list
				// end; page 3 of 23 users takes indexes 20 to 22.
				for(int i=(m_curPage-1)*m_pageshowusersum;i<mOnlineUsers.size();i++)
				{
					mPageUsers.add(mOnlineUsers.get(i));
					nsum++;
					if(nsum==m_pageshowusersum)
					{
						break;
					}
				}
			}		
			
			// Details are requested only for users who are now on the visible page.
			GetNativeAskUserDetails();//获取用户信息
			// The adapter is created once, over mPageUsers; later calls only notify it, because
			// the list object stays the same.
			if(m_meeting_gridView.getAdapter()==null)
			{
				adapter = new UserListAdapter(m_context, mPageUsers, this);
			
			m_meeting_gridView.setAdapter(adapter);
			}
			else
			{
				adapter.notifyDataSetChanged();
			}
			// Without admin control, the room-mode and invite rows are hidden and greyed. The info
			// line shows one of four mode labels, chosen from the admin and speak-free flags, then
			// the room name and the room id in parentheses.
			if (!UserStatus.isAdminControl()) {		
				imm_online_please_id_layout.setClickable(false);
				imm_room_mode_layout.setClickable(false);
				imm_online_please_id_layout.setVisibility(View.GONE);
				imm_room_mode_layout.setVisibility(View.GONE);
				m_online_please_id.setTextColor(m_context.getResources().getColor(R.color.imm_gray_font));
				m_room_mode.setTextColor(m_context.getResources().getColor(R.color.imm_gray_font));
				if ((UserStatus.bAdminMode) && (!UserStatus.bSpeakFreeMode)){
					imm_room_info.setText(m_context.getString(R.string.imm_room_mode_master)+" "+ActiveMeeting7Activity.mRoomName+"("+ActiveMeeting7Activity.m_roomid+")");
				} else if ((UserStatus.bAdminMode) && (UserStatus.bSpeakFreeMode)){
					
					imm_room_info.setText(m_context.getString(R.string.imm_room_mode_master_free)+" "+ActiveMeeting7Activity.mRoomName+"("+ActiveMeeting7Activity.m_roomid+")");
				} else if ((!UserStatus.bAdminMode) && (UserStatus.bSpeakFreeMode)){
					
					imm_room_info.setText(m_context.getString(R.string.imm_room_mode_free)+" "+ActiveMeeting7Activity.mRoomName+"("+ActiveMeeting7Activity.m_roomid+")");
				} else {
					
					imm_room_info.setText(m_context.getString(R.string.imm_room_mode_free_no)+" "+ActiveMeeting7Activity.mRoomName+"("+ActiveMeeting7Activity.m_roomid+")");
				}
				
			} else {
				// The invite row is hidden when CommonUtil.getResourceID returns a positive id for
				// the name held in imm_is_hide_room_invite.
				int resID = CommonUtil.getResourceID(m_context, m_context.getString(R.string.imm_is_hide_room_invite), "string", 0);
				if(resID > 0) {
					imm_online_please_id_layout.setVisibility(View.GONE);	
				}
				imm_room_info_layout.setVisibility(View.GONE);
				//将房间模式的文本变量绑定
				if (UserStatus.bAdminMode) {
					m_room_mode.setText(m_context.getString(R.string.imm_room_mode_close_master));
					imm_room_mode_icon.setImageResource(R.drawable.imm_room_mode_icon_master);
				} else {
					m_room_mode.setText(m_context.getString(R.string.imm_room_mode_open_master));
					imm_room_mode_icon.setImageResource(R.drawable.imm_room_mode_icon_free);
				}
				
			}
			
			// imm_count_online is a format string that takes the online count, and the result is
			// rendered as HTML.
			strOnline = m_context.getString(R.string.imm_count_online);
			strOnline = String.format(strOnline, mOnlineUsers.size());
			mCountOnline.setText(Html.fromHtml(strOnline));
		} catch (Exception e) {
			// Any exception is only logged, so the dialog keeps whatever state it had reached.
			Log.e("meetinggridview", "updateUserList", e);
		}
		
	}
	
	/**
	 * The number of capture entries picks the path. More than two shows the picker. Exactly two
	 * uses the channel at index 1, since index 0 is the close-video entry. Fewer than two uses
	 * channel 0 with isMoreInfo false.
	 */
	public void SetUserVideo(UserList.UserInfo user) {
		if (user.getCapCount() > 2) {
			if (mDlgVideoSelect == null) {
				initDialogVideoSelect();
			}
			
			// A new adapter and click listener are set on each call, so the picker always acts on
			// the user passed in this time.
			VideoShowInfoAdapter adapter = new VideoShowInfoAdapter(m_context,user.getCapArray());
			mListVideoSelect.setAdapter(adapter);
			mListVideoSelect.setOnItemClickListener(
					new AdapterView.OnItemClickListener()
							{
								@Override
								public void onItemClick( AdapterView<?> parent, View v, int position, long id)
								{
									// Position 0 means all: indexes 1 to count-1 are cast. Any
									// channel that SetCastUserVideo rejects is toggled through
									// nativeOpenCloseVideo instead.
									int channel = -1;
									//第一个是 全部
									if (position == 0) {
											for (int i = 1; i < user.getCapCount(); i++) {
												boolean isTrue = SetCastUserVideo(user,user.userID,	user.getCapArray().get(i).getChannel(), true);
												// 摄像头打开关闭视频
												if (!isTrue) {
													ActiveMeeting7Activity.nativeOpenCloseVideo(user.userID,user.getCapArray().get(i).getChannel());
												}
									}
									} else {
										// For a single entry, a successful cast closes the picker
										// and returns early; otherwise that channel's video is
										// toggled natively.
										boolean isTrue = SetCastUserVideo(user,user.userID,	user.getCapArray().get(position).getChannel(),true);
										if (isTrue) {
											mDlgVideoSelect.dismiss();
											return;
										}
										channel = user.getCapArray().get(position).getChannel();
										// 摄像头打开关闭视频
										ActiveMeeting7Activity.nativeOpenCloseVideo(user.userID,channel);
										Log.i("meetinggridview", "user.userID="+user.userID+"   cannel="+channel);
									}
									mDlgVideoSelect.dismiss();
					
								}
							});
			mDlgVideoSelect.show();
			
			
		} else if (user.getCapCount() == 2) {
			//只有一个直播位的时候，直接设置直播位
			//第一位是关闭视频的设置
			//第二位是第一个直播位
			int channel = user.getCapArray().get(1).getChannel();
			Log.i("meetinggridview", "user.userID="+user.userID+"   cannel="+channel);
			boolean isTrue = SetCastUserVideo(user,user.userID, channel,	true);
			if (isTrue) {
				return;
			}
			ActiveMeeting7Activity.nativeOpenCloseVideo(user.userID, channel);
			
		} else {
			// With isMoreInfo false, SetCastUserVideo decides from the ST_VIDEOCAST status bit
			// instead of scanning channels.
			boolean isTrue = SetCastUserVideo(user,
					user.userID, 0, false);
			if (isTrue) {
				return;
			}
			ActiveMeeting7Activity.nativeOpenCloseVideo(user.userID, 0);
		}
	}
	
	/**
	 * 是否开启直播
	 * 
	 * @param user
	 * @return
	 */
	public boolean SetCastUserVideo(UserList.UserInfo user,int userID,int userchannel,boolean isMoreInfo) {
		// 判断当前用户是否当前发言者，如果是当前发言者，开启或者停止
		if (ActiveMeeting7Activity.m_roomtype==0&& UserStatus.bAdminMode && UserStatus.isAdminControl()) {
			if (isMoreInfo) {
				// 存在多个直播位或者即没摄像头
					for (int i = 0; i < user.getCapArray().size(); i++) {
						// The index of a matching entry in the capture array is also used in
						// user.uos.arrVidCap. If that capture is showing, video and voice are
						// stopped; otherwise both are started.
						if (user.getCapArray().get(i).getChannel() == userchannel) {
							// 正在直播，停止直播
							if (user.uos.arrVidCap.get(i).isShowing()) {
								m_context.nativeCastUserVideo(userID, userchannel, false);
								m_context.nativeCastUserVoice(userID, false);
							} else {
								m_context.nativeCastUserVideo(userID, userchannel, true);
								m_context.nativeCastUserVoice(userID, true);
							}
						}
				}
				return true;
				// 只有一个直播位
			} else if ((user.status & UserStatus.ST_VIDEOCAST) != 0) {
				// 正在直播，停止直播
				m_context.nativeCastUserVideo(userID, userchannel, false);
				m_context.nativeCastUserVoice(userID, false);
			} else {
				// 还未发言或者停止发言，需要设为发言状态，开启发言
				m_context.nativeCastUserVideo(userID, userchannel, true);
				m_context.nativeCastUserVoice(userID, true);
		
			}
			return true;
		} else {
			//没有权限
			return false;
		}
		
	
	}
	
	/**
	 * Shows a 120 by 120 popup on a grey background containing an inflated layout. Its y position
	 * is the anchor's screen y minus the popup height, so it appears above the view. The drawable
	 * background lets outside touches dismiss it.
	 */
	private void showPopUp(View v) {
		LinearLayout layout1 = new LinearLayout(m_context);
		layout1.setBackgroundColor(Color.GRAY);
		LinearLayout layout_sendfile = (LinearLayout)m_context.inflater.inflate(R.layout.imm_fenpingdlg, null);
		layout1.addView(layout_sendfile);
		popupWindow = new PopupWindow(layout1, 120, 120);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		//显示在控件上方
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
	}
	
	/**
	 * getAdapter() is used directly, so call this only after updateUserList has set an adapter. It
	 * moves focus to the first row when the list has any rows.
	 */
	public void SetFocusableBtn() {
		if (m_meeting_gridView.getAdapter().getCount() > 0) {
			m_meeting_gridView.setSelection(0);
			m_meeting_gridView.setFocusable(true);
			m_meeting_gridView.setFocusableInTouchMode(true);
			m_meeting_gridView.requestFocus();
		}
	}
	
	Button m_addusermsm=null;
	Button m_adduserphone=null;
	Button m_adduserweixin=null;
	
	Button m_uppagebtn=null;
	Button m_downpagebtn=null;

	/**
	 * Binds views and click listeners; the paging buttons start hidden until updateUserList has
	 * counted the pages.
	 */
	public void init() {
		m_uppagebtn = (Button)findViewById(R.id.uppagebtn);
		m_downpagebtn=(Button)findViewById(R.id.downpagebtn);
		m_downpagebtn.setOnClickListener(this);
		m_uppagebtn.setOnClickListener(this);
		m_downpagebtn.setVisibility(View.GONE);
		m_uppagebtn.setVisibility(View.GONE);
		m_meeting_gridView = (ListView) findViewById(R.id.imm_gridview_meetingid);
		
		mCountOnline = (TextView)findViewById(R.id.imm_tvCount);

		m_addusermsm = (Button)findViewById(R.id.imm_adduser);
		m_adduserphone = (Button)findViewById(R.id.imm_adduserphone);
		m_adduserweixin = (Button) findViewById(R.id.imm_adduserweixin);
		
		
		m_room_mode=(Button)findViewById(R.id.imm_room_mode);
		m_online_please_id=(Button)findViewById(R.id.imm_online_please_id);
		imm_room_info=(TextView)findViewById(R.id.imm_room_info);
		
		imm_room_mode_icon=(ImageView)findViewById(R.id.imm_room_mode_icon);
		imm_room_mode_layout=(LinearLayout)findViewById(R.id.imm_room_mode_layout);
		imm_online_please_id_layout=(LinearLayout)findViewById(R.id.imm_online_please_id_layout);
		imm_room_info_layout=(LinearLayout)findViewById(R.id.imm_room_info_layout);
		
		m_addusermsm.setOnClickListener(this);
		m_adduserphone.setOnClickListener(this);
		m_adduserweixin.setOnClickListener(this);
		imm_room_mode_layout.setOnClickListener(this);
		imm_online_please_id_layout.setOnClickListener(this);	
		m_adduserweixin.setVisibility(View.VISIBLE);
		
		// For users without admin control, init picks the info label from admin mode alone;
		// updateUserList later refines it with the speak-free flag.
		if (!UserStatus.isAdminControl()) {				
			imm_online_please_id_layout.setClickable(false);
			imm_room_mode_layout.setClickable(false);
			imm_online_please_id_layout.setVisibility(View.GONE);
			imm_room_mode_layout.setVisibility(View.GONE);
			m_online_please_id.setTextColor(m_context.getResources().getColor(R.color.imm_gray_font));
			m_room_mode.setTextColor(m_context.getResources().getColor(R.color.imm_gray_font));
			if (UserStatus.bAdminMode) {
				imm_room_info.setText(m_context.getString(R.string.imm_room_mode_master)+" "+ActiveMeeting7Activity.mRoomName+"("+ActiveMeeting7Activity.m_roomid+")");
			} else {
				imm_room_info.setText(m_context.getString(R.string.imm_room_mode_free)+" "+ActiveMeeting7Activity.mRoomName+"("+ActiveMeeting7Activity.m_roomid+")");		
			}
		} else {
			// Here the invite row is hidden for admins when mbServerUtf8 is false; updateUserList
			// applies its own resource-based rule.
			if(!ActiveMeeting7Activity. mbServerUtf8) {
				imm_online_please_id_layout.setVisibility(View.GONE);		
			}
			imm_room_info_layout.setVisibility(View.GONE);
		if (UserStatus.bAdminMode) {
			m_room_mode.setText(m_context.getString(R.string.imm_room_mode_close_master));
			imm_room_mode_icon.setImageResource(R.drawable.imm_room_mode_icon_master);
		} else {
			m_room_mode.setText(m_context.getString(R.string.imm_room_mode_open_master));
			imm_room_mode_icon.setImageResource(R.drawable.imm_room_mode_icon_free);
			
		}
		}
		// The weixin and phone buttons end hidden in every case, whatever was set above.
		m_adduserweixin.setVisibility(View.GONE);
		m_adduserphone.setVisibility(View.GONE);//电话呼叫
		
		
	}

	/**
	 * One listener for every bound control, dispatched on the view id.
	 */
	public void onClick(View v) {
		int id=v.getId();
		if (id == R.id.imm_online_please_id_layout) {
			m_context.goInviteActivityInputActivity();
		}else if (id == R.id.imm_adduser) {
			m_context.goInviteActivityInputActivity();
		}else if (id == R.id.imm_adduserphone) {
			m_context.goCallPhoneActivity();
		}else if (id == R.id.imm_adduserweixin) {
			// 不处理
		}else if (id == R.id.imm_room_mode_layout) {
			
			// Turning admin mode off clears it locally and on the server, enables speak-free, then
			// calls CloseAdminMode. Turning it on enables admin, disables speak-free and, in room
			// type 0 with admin control, stops the cast passed 0 and 0 before SpeakOpen, then
			// calls OpenbAdminMode.
			if (UserStatus.bAdminMode) {
					//修改房间模式
					UserStatus.bAdminMode = !UserStatus.bAdminMode;
					m_context.nativeChangeClassStatus(UserStatus.TUT_ADMIN_MODE, false);
					m_context.nativeChangeClassStatus(UserStatus.TUT_SPEAKFREE_MODE, true);
					
					//设置更新房间模式
					m_context.CloseAdminMode();

			
			} else {			
					UserStatus.bAdminMode = !UserStatus.bAdminMode;
					m_context.nativeChangeClassStatus(UserStatus.TUT_ADMIN_MODE, true);
					m_context.nativeChangeClassStatus(UserStatus.TUT_SPEAKFREE_MODE, false);//发言控制
					if (ActiveMeeting7Activity.m_roomtype == 0 && UserStatus.isAdminControl()){
						m_context.nativeCastUserVideo(0, 0, false);
						m_context.nativeCastUserVoice(0, false);
						m_context.SpeakOpen();// 把自己的音和视频打开
					}
					//重置房间模式
					m_context.OpenbAdminMode(true);  
			}
			// m_firstIsAdmin is only ever set to true here, never cleared.
			if (UserStatus.bAdminMode) {
				ActiveMeeting7Activity.m_firstIsAdmin = true;
			}
			Setm_AdminMode_BtnShow();
		}
		else if(v.getId()==R.id.uppagebtn){
			// The page moves only inside 1..m_sumPage; at either end a toast is shown instead.
			if(m_curPage>1) {
				m_curPage--;
				updateUserList();
			} else {
				Toast.makeText(m_context, "已经到第一页", Toast.LENGTH_SHORT).show();
			}
		}

		else if(v.getId()==R.id.downpagebtn)
		{
			if(m_curPage<m_sumPage)
			{
				m_curPage++;
				// This runs before updateUserList, while mPageUsers still holds the previous page.
				GetNativeAskUserDetails();
				updateUserList();
				
			}
			else
			{
				Toast.makeText(m_context, "已经到最后一页", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
    /**
     * A single static progress dialog shared by all callers.
     */
    private static ProgressDialog progressDialog = null;
    /**
     * Any open dialog is closed first, so each call shows a fresh one; exceptions are ignored.
     */
    public static void  showProgressDialog(CallPhoneActivity m_context){
    	try {
			closeProgressDialog();
			if(progressDialog == null){
				progressDialog = new ProgressDialog(m_context, R.style.imm_dialog);
			}
			progressDialog.setMessage("正在拨号，请稍后");
			progressDialog.show();  	
		} catch (Exception e) {
		}
    
    }
    
    /**
     * Setting the field to null after dismiss lets the next show build a new dialog.
     */
    public static void closeProgressDialog(){
    	try {
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog= null;
			}
		} catch (Exception e) {
		}
    
    }
	
	

	/**
	 * 改变视频状态
	 */
	public void Setm_AdminMode_BtnShow() {

		// Acts only under admin control: the button text follows the new mode. When admin mode is
		// on in room type 0 and the user is not an assistant, the user's own channel 0 cast is set
		// from m_ShowMyVideoCloseBtn.
		if (UserStatus.isAdminControl()) {
			// 关闭老师模式
			if (!UserStatus.bAdminMode) {
				m_room_mode.setText(m_context.getString(R.string.imm_room_mode_open_master));
					// m_firstSpeakOpen is set when admin mode is turned off and cleared when it is
					// turned on.
					m_context.m_firstSpeakOpen = true;
			} else {
				// 打开老师模式
				m_room_mode.setText(m_context.getString(R.string.imm_room_mode_close_master));
				if (UserStatus.bIsAssistant == false && ActiveMeeting7Activity.m_roomtype == 0) {
						if (ActiveMeeting7Activity.m_ShowMyVideoCloseBtn) {
							m_context.nativeCastUserVideo(UserStatus.mMyUserID, 0, true);
						} else {
							m_context.nativeCastUserVideo(UserStatus.mMyUserID, 0, false);
						}
				}
				if (m_context.m_firstSpeakOpen) {
					m_context.m_firstSpeakOpen = false;
				}
			}
		}
	}
	
	

	/**
	 * Rebuilds mOnlineUsers from a fresh snapshot of the map values, skipping users of type 15 or
	 * 32. It sorts by collection, then userID, both ascending. For example (1,5), (0,9), (1,2)
	 * becomes (0,9), (1,2), (1,5).
	 */
	public void SetUserlist() {
		mOnlineUsers.clear();
		mappingList.clear();
		// A new snapshot is taken on each call, so changes to the map since the last call are
		// picked up; the list holds the same UserInfo objects as the map.
		mappingList = new ArrayList<UserList.UserInfo>(ActiveMeeting7Activity.mUserList.m_usermap.values());
		for (int i = 0; i < mappingList.size(); i++) {
			if(mappingList.get(i).type != 15 && mappingList.get(i).type != 32)
			{
					mOnlineUsers.add(mappingList.get(i));				
			}
		}
		Collections.sort(mOnlineUsers,new Comparator<UserList.UserInfo>() {
			
			public int compare(UserList.UserInfo arg0, UserList.UserInfo arg1) {
				if(arg0.collection > arg1.collection){
					return 1;
				}else if(arg0.collection == arg1.collection){
					if(arg0.userID>arg1.userID) {
						return 1;
					} else {
						return -1;
					}
				}else{
					return -1;
				}
					
			} 
		});

	}
	
	/**
	 * Marks m_GetUserDetail before asking, so each page user is requested at most once; users
	 * whose bHaveGetDetailsInfo is nonzero are skipped.
	 */
	public void GetNativeAskUserDetails()
	{
		for(int i=0;i<mPageUsers.size();i++)
		{
			if((mPageUsers.get(i).bHaveGetDetailsInfo==0)&&mPageUsers.get(i).m_GetUserDetail==false)
			{
				mPageUsers.get(i).m_GetUserDetail=true;
				ActiveMeeting7Activity.nativeAskUserDetails(mPageUsers.get(i).userID);//获取用户信息
			}
		}
	
		
	}
	
	
	

	 

}
