/*
 * Binds the meeting's user list to rows that show each participant's role or device icon, name,
 * and audio, video and speaker buttons, and turns taps on those buttons into native meeting
 * commands. getView combines bit flags from each user's status word with static state in
 * UserStatus and ActiveMeeting7Activity to choose drawables, and stores each button's row position
 * and button kind as view tags. One shared click listener reads those tags back, finds the user in
 * userList and dispatches to SetUserVideo, setAudio or setSpeaker, which call native methods on
 * the activity. Feedback goes through setTipText, which writes a tip line in the dialog and clears
 * it about three seconds later through a timer and a handler.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.Meeting_GridView_Dlg;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList;
import com.gallelor.android.ActiveMeeting7.UserList.UserInfo;
import com.gallelor.android.ActiveMeeting7.UserStatus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UserListAdapter extends BaseAdapter {
	/**
	 * Cast to the concrete activity in the constructor so the adapter can reach its native calls,
	 * check_video_bottom and all_menu_electronic_hands. A Context of any other class fails the
	 * cast with ClassCastException.
	 */
	private ActiveMeeting7Activity mContext;
	private static final String TAG = "userlistAdapter";
	/**
	 * Held by reference, not copied, so callers that change this list must call
	 * notifyDataSetChanged to keep the row positions stored as tags in line with list indexes.
	 */
	public List<UserList.UserInfo> userList;
	LayoutInflater mLayoutInflater;
	private int clickTemp = 0;
	private Meeting_GridView_Dlg meeting_GridView_Dlg;
	/**
	 * The dialog's tip line: setTipText writes to it and timerHandler blanks it.
	 */
	private TextView tip_message_text;

	public UserListAdapter(Context context, List<UserList.UserInfo> users,
			Meeting_GridView_Dlg meeting_GridView_Dlg) {
		this.meeting_GridView_Dlg = meeting_GridView_Dlg;
		// Looked up once from the dialog, so the dialog's content must already contain
		// imm_tip_message_text when the adapter is built. Otherwise this is null and setTipText
		// throws NullPointerException.
		tip_message_text = (TextView) meeting_GridView_Dlg
		.findViewById(R.id.imm_tip_message_text);
		mContext = (ActiveMeeting7Activity) context;
		userList = users;
		clickTemp = 0;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return userList.size();
	}

	public Object getItem(int position) {
		return userList.get(position);
	}

	/**
	 * The row position doubles as the id, so ids are not stable when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or reuses one row. A new row gets a holder and a fixed button-kind tag on each
	 * button. A recycled row reuses both, and only the data-dependent parts below are rewritten.
	 * Each visual branch therefore has to set an image, or the image from the row's previous user
	 * stays.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Allocated on every call but replaced by the stored holder when convertView is recycled.
		UserHolder userHolder = new UserHolder();
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.imm_list_user_item, null);
			userHolder.imgeIcon = (ImageView) convertView.findViewById(R.id.imm_userIcon);
			userHolder.tvName = (TextView) convertView.findViewById(R.id.imm_userName);
			userHolder.imgeDesk = (ImageView) convertView.findViewById(R.id.imm_imageDesk);
			userHolder.imgeHand = (ImageView) convertView.findViewById(R.id.imm_imageHand);
			userHolder.imgeAudio = (ImageView) convertView.findViewById(R.id.imm_imageAudio);
			userHolder.imgeVideo = (ImageView) convertView.findViewById(R.id.imm_imageVideo);
			userHolder.imageSpeaker = (ImageView) convertView.findViewById(R.id.imm_imageSpeaker);
			// A view's kind tag never changes, so it is set only at inflation. The click listener
			// compares it with TAG_VIDEO, TAG_AUDIO and TAG_SPEAKER.
			userHolder.imgeDesk.setTag(R.string.imm_TAG_Status, TAG_DESK);
			userHolder.imgeHand.setTag(R.string.imm_TAG_Status, TAG_HANDUP);
			userHolder.imgeAudio.setTag(R.string.imm_TAG_Status, TAG_AUDIO);
			userHolder.imgeVideo.setTag(R.string.imm_TAG_Status, TAG_VIDEO);
			userHolder.imageSpeaker.setTag(R.string.imm_TAG_Status, TAG_SPEAKER);
			convertView.setTag(userHolder);
		} else {
			userHolder = (UserHolder) convertView.getTag();
		}
		// Room type 1 hides the video button, and nothing here makes it visible again.
		if(ActiveMeeting7Activity.m_roomtype==1)//如果是自服务视频关闭摄像头
		{
			userHolder.imgeVideo.setVisibility(View.GONE);
		}
		UserInfo user;
		try {
			// A position past the end returns the row unbound. For example, position 4 after the
			// list shrank to 4 users returns the recycled view as it is. Any other exception while
			// reading the user returns null.
			if (position > this.getCount() - 1){
				return convertView;
			}
			user = userList.get(position);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// 设置文本
		if (user.userID == UserStatus.mMyUserID)
		{
			userHolder.tvName.setText(user.nickName
					+ mContext.getString(R.string.imm_my));
		} else {
			userHolder.tvName.setText(user.nickName);
		}
		// The position is stored as a string and parsed back with Integer.parseInt in onClick. It
		// must be rewritten on every bind, or a recycled row keeps another user's index.
		userHolder.imgeDesk.setTag(R.string.imm_TAG_Position, position + "");
		userHolder.imgeHand.setTag(R.string.imm_TAG_Position, position + "");
		userHolder.imgeAudio.setTag(R.string.imm_TAG_Position, position + "");
		userHolder.imgeVideo.setTag(R.string.imm_TAG_Position, position + "");
		userHolder.imageSpeaker.setTag(R.string.imm_TAG_Position, position+ "");
		
		// Teachers and assistants get role icons here. Everyone else gets a device icon chosen
		// from utpEx below, with the student icon as the fallback.
		switch (user.type) {
		case UserList.USER_TYPE_TEACHER:
			userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_teacher);
			break;
		case UserList.USER_TYPE_ASSISTANT:
			userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_assistant);

			break;
		default:
			
			break;
		}
		if (user.type != UserList.USER_TYPE_TEACHER && user.type != UserList.USER_TYPE_ASSISTANT)
		{
			switch (user.utpEx) {
			case UserList.USER_EX_TYPE_PC:
				userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_wphone);
				break;
			case UserList.USER_EX_TYPE_EX_IPHONE:
				userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_iphone);
				break;
			case UserList.USER_EX_TYPE_EX_IPAD:
				userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_ipad);
				break;
			case UserList.USER_EX_TYPE_EX_WINPHONE:
				userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_wphone);
				break;
			case UserList.USER_EX_TYPE_EX_HARDWARE:
				userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_zhongduan);
				break;
			case UserList.USER_EX_TYPE_EX_ANDROID:
				userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_apad);
				break;   
			case UserList.USER_EX_TYPE_EX_MAC:
				userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_mac);
				break;
			case UserList.USER_EX_TYPE_EX_TV:
				userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_tv);
				break;
			default:
				userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_student);
				break;
			}
			
		}
		// Audio icon precedence: a raised hand without voice cast shows hand-up; voice cast shows
		// open; otherwise the icon is closed. The exception is the local user with no free-speak
		// mode, no admin control and no speaker flag, who gets the default hand-up icon. Example:
		// a status with both HANDUP and VOICECAST set shows open, because the first test needs
		// VOICECAST clear.
		if ((user.status & UserStatus.ST_HANDUP) == UserStatus.ST_HANDUP
				&& (user.status & UserStatus.ST_VOICECAST) != UserStatus.ST_VOICECAST)//用户举手了//用户禁言了
		{
			userHolder.imgeAudio
			.setImageResource(R.drawable.imm_audio_handup);
		} else if ((user.status & UserStatus.ST_VOICECAST) == UserStatus.ST_VOICECAST)//用户当前有声音
		{
			userHolder.imgeAudio.setImageResource(R.drawable.imm_audio_open);
		} else {
			if (UserStatus.bSpeakFreeMode || user.userID != UserStatus.mMyUserID 
					|| UserStatus.isAdminControl()
					|| (user.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER){
				userHolder.imgeAudio.setImageResource(R.drawable.imm_audio_close);
			} else {
				userHolder.imgeAudio.setImageResource(R.drawable.imm_audio_handup_def);
			}
		}
		// 主讲人按钮
		userHolder.imageSpeaker.setImageResource(R.drawable.imm_speaker_display);
		// With the speaker flag, a plain user gets the speaker role icon (replacing the device
		// icon) and the set image. A teacher or assistant gets the set image only when also
		// flagged ST_ASSIS_RUN_COURSE. The display image set just above stays for everyone else.
		if ((user.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER)//主讲人
		{
			if (user.type != UserList.USER_TYPE_ASSISTANT && user.type != UserList.USER_TYPE_TEACHER)
			{
				userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_speaker);
				userHolder.imageSpeaker.setImageResource(R.drawable.imm_speaker_set);
			} else if ((user.status & UserStatus.ST_ASSIS_RUN_COURSE) == UserStatus.ST_ASSIS_RUN_COURSE)//跑课
			{
				userHolder.imageSpeaker.setImageResource(R.drawable.imm_speaker_set);

			}
		}
		
		// Admin mode uses the open/close images, driven by ST_VIDEOCAST and isShowing. The other
		// mode uses the view/view_checked images, driven by ST_HAVE_CAMERA and isShowing.
		if(UserStatus.bAdminMode)//会议显示模式
		{
			if ((user.status & UserStatus.ST_VIDEOCAST) == UserStatus.ST_VIDEOCAST)//用户打开视频
			{
				if (user.isShowing)
		        {
					userHolder.imgeVideo.setImageResource(R.drawable.imm_video_open);
				} else {
					userHolder.imgeVideo.setImageResource(R.drawable.imm_video_close);
				}
                userHolder.imgeVideo.setOnClickListener(listener);
			}
			else
			{
				userHolder.imgeVideo.setImageResource(R.drawable.imm_video_close);
				userHolder.imgeVideo.setOnClickListener(listener);
			}
			// Capture entries from index 1 onward are checked, and if any one is showing, the open
			// image wins even when the main flags say closed. Index 0 is never checked. An
			// exception here is logged and leaves the image chosen above.
			try {
				if(user.getCapArray()!=null)
				{
					if(user.getCapArray().size()>1)
		                for(int i=1;i<user.getCapArray().size();i++)
		                {
		                	if(user.getCapArray().get(i).isShowing())
		                	{
		                		userHolder.imgeVideo.setImageResource(R.drawable.imm_video_open);
		                		break;
		                	}
						}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
		} else {
			if ((user.status & UserStatus.ST_HAVE_CAMERA) == UserStatus.ST_HAVE_CAMERA)//该用户有摄像头
	        {
				if(user.isShowing){
					userHolder.imgeVideo.setImageResource(R.drawable.imm_video_view_checked);
				} else {
					userHolder.imgeVideo.setImageResource(R.drawable.imm_video_view);
				}
                userHolder.imgeVideo.setOnClickListener(listener);
			}
			else
			{
				userHolder.imgeVideo.setImageResource(R.drawable.imm_video_view);
				userHolder.imgeVideo.setOnClickListener(listener);
			}
		}
		// For the local user, the image follows the activity's m_ShowMyVideoCloseBtn instead,
		// overriding every choice made above.
		if (user.userID == UserStatus.mMyUserID)
        {
			if (UserStatus.bAdminMode)
			{
				if (ActiveMeeting7Activity.m_ShowMyVideoCloseBtn)//	关闭自己的摄像头
				{
					userHolder.imgeVideo.setImageResource(R.drawable.imm_video_open);
				}
				else
				{
					userHolder.imgeVideo.setImageResource(R.drawable.imm_video_close);
				}
			}
			else
			{
				if (ActiveMeeting7Activity.m_ShowMyVideoCloseBtn)//	关闭自己的摄像头
				{
					userHolder.imgeVideo.setImageResource(R.drawable.imm_video_view_checked);
				}
				else
				{
					userHolder.imgeVideo.setImageResource(R.drawable.imm_video_view);
				}
				
			}
        }
		
		// One listener serves every row. It identifies the row and the button only through the
		// tags.
		userHolder.imageSpeaker.setOnClickListener(listener);
		userHolder.imgeAudio.setOnClickListener(listener);
		userHolder.imgeVideo.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Reads the position and kind tags written in getView, then takes the user from userList at
	 * that index. A position no longer inside the list throws IndexOutOfBoundsException here.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			int position = Integer.parseInt((String) v.getTag(R.string.imm_TAG_Position));
			String who = (String) v.getTag(R.string.imm_TAG_Status);
			UserInfo user = userList.get(position);
			if (who.equals(TAG_VIDEO))// 添加对视频按钮的反应
			{
				if(ActiveMeeting7Activity.m_roomtype==1)//如果是自服务视频关闭摄像头
				{
					return;
				}
				if (user.type == 15)// 会议控制客户端无需打开摄像头
				{
					setTipText(mContext.getString(R.string.imm_can_not_set_meet_control));
					return;
				}
				else if (user.type == 9)// 桌面共享无需打开摄像头
				{
					return;
				}
				// Another user's video: an admin in admin mode can toggle it whatever its flags.
				// Anyone else can toggle it only when the flag for the current mode is set:
				// ST_VIDEOCAST in admin mode, ST_HAVE_CAMERA otherwise.
				if (user.userID != UserStatus.mMyUserID)// 不是自己的视频
				{
					if (UserStatus.isAdminControl() && UserStatus.bAdminMode)// 管理员模式下
					{
						SetUserVideo(user,position);
					}
					else {
						if ((UserStatus.bAdminMode && (user.status & UserStatus.ST_VIDEOCAST) != 0)
								|| (!UserStatus.bAdminMode && (user.status & UserStatus.ST_HAVE_CAMERA) != 0))
						{
							SetUserVideo(user,position);
						}
					}
				}
				else//自己是管理员，直接修改自己的视频状态
				{
					// The tip is chosen from the checkbox state before the flip, so checked means
					// this tap turns the video off. Outside admin mode, only the checkbox and tip
					// change. In admin mode, the cast sends false when m_ShowMyVideoCloseBtn is
					// set and true when it is not, and then message 1064 goes to the activity's
					// handler.
					if (UserStatus.isAdminControl() || UserStatus.bSpeaker) // 自己是管理员，或者自己是主讲人
					{	
						// 点击前是否已经开启
						if(mContext.check_video_bottom.isChecked()){
							setTipText(user.nickName
									+ mContext.getString(R.string.imm_att_video_close));
						} else {
							setTipText(user.nickName
									+ mContext.getString(R.string.imm_att_video_open));
						}
						// 当前按钮的选中状态的翻转
						mContext.check_video_bottom.setChecked(!mContext.check_video_bottom.isChecked());
						if (UserStatus.bAdminMode)// 当为显示模式时，发送信令要和按钮状态相反
						{
							if (ActiveMeeting7Activity.m_ShowMyVideoCloseBtn) {
								mContext.nativeCastUserVideo(user.userID,
										user.getUos().mainVidCap, false);

							} else {
								mContext.nativeCastUserVideo(user.userID,
										user.getUos().mainVidCap, true);
							}
							
							Message tMsg1 = AppMessage.GetMessage(
									ActiveMeeting7Activity.mHandler,
									1064);
							ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
						} 
					}
				}
			}// 添加对音频按钮的反应
			else if (who.equals(TAG_AUDIO)) {
				if (user.type != 9)// 桌面共享无需打开麦克风
				{
					setAudio(user,position);
				}
			} else if (who.equals(TAG_SPEAKER)) // 设置主讲人
			{
				if (user.type == 15)// 会议控制客户端不能设为主讲人
				{
					setTipText(mContext.getString(R.string.imm_can_not_set_meet_control));
					return;
				}
				// Only an admin can change the speaker. A non-admin tap here does nothing and
				// shows no tip.
				if (UserStatus.isAdminControl())
				{
					setSpeaker(user, position);
				}

			}

		}
	};

	/**
	 * Acts by the tapped user's role. On a teacher row, only the local teacher acts. On an
	 * assistant row, run-course power is handled. On any other row, an admin toggles the speaker
	 * flag.
	 */
	public void setSpeaker(UserInfo user1, int position) {
		// Only the first five entries are scanned: 8 users gives usercount 5, and 3 users gives 3.
		// An assistant placed later in the list is not found. recycleSpeakerVideoAudio uses the
		// same cap.
		int usercount=userList.size()<=5?userList.size():5;//只查找前5个人员
		if (user1.type == UserList.USER_TYPE_TEACHER) {
			if (user1.userID == UserStatus.mMyUserID)// 自己是主持人
			{
				// If the teacher is speaker and not flagged run-course, the first run-course
				// assistant among the first five has its voice stopped, plus channel 0 video in
				// room type 0. Run-course power is then recalled even if no assistant was found. A
				// teacher flagged both speaker and run-course gets no action.
				if ((user1.status & UserStatus.ST_SPEAKER) != 0)
				{
					if ((user1.status & UserStatus.ST_ASSIS_RUN_COURSE) == 0)// 是否为跑课模式
					{
						for (int i = 0; i < usercount; i++) {

							UserInfo user_find = userList.get(i);
							if (user_find.type == UserList.USER_TYPE_ASSISTANT
									&& (user_find.status & UserStatus.ST_ASSIS_RUN_COURSE) != 0)// 找到第一个跑课老师
							{
								mContext.nativeCastUserVoice(user_find.userID,
										false);
								if (ActiveMeeting7Activity.m_roomtype==0){
									mContext.nativeCastUserVideo(
											user_find.userID,
											0, false);
								}
								break;
							}
						}
						ActiveMeeting7Activity
								.nativeSetCGlobal_RecallPower(UserStatus.ST_ASSIS_RUN_COURSE);// 收回跑课巡课权限
					}
				} else {
					// 回收按钮（普通用户的回收，跑课人员权限的回收，回收视频音频）
					recycleSpeakerVideoAudio(false);
					// 主讲人回收
					ActiveMeeting7Activity.nativeSetCGlobal_RecallSpeaker(0);
					// When the teacher is not speaker, run-course power is recalled too, after the
					// plain-user speaker has been recycled and the speaker role recalled.
					ActiveMeeting7Activity
							.nativeSetCGlobal_RecallPower(UserStatus.ST_ASSIS_RUN_COURSE);// 收回跑课巡课权限
				}

			} else {
				setTipText(mContext
						.getString(R.string.imm_noset_speaker_teacher3));
			}
		} else if (user1.type == UserList.USER_TYPE_ASSISTANT) {
			// An assistant tapping its own row acts only when bRun_course is on and it lacks the
			// speaker flag. It then clears the plain-user speaker and recalls the speaker role;
			// otherwise the tap does nothing.
			if (user1.userID == UserStatus.mMyUserID)
			{
				if (UserStatus.bRun_course
						&& (user1.status & UserStatus.ST_SPEAKER) == 0)// 是否为跑课模式
				{
					// 回收按钮（普通用户的回收，跑课人员权限的回收）
					recycleSpeakerVideoAudio(false);
					// 主讲人回收
					ActiveMeeting7Activity.nativeSetCGlobal_RecallSpeaker(0);
				}
			} else {
				// Three-way toggle for another assistant. With no speaker flag: clear the plain
				// speaker, recall the speaker role, grant run-course power and open its voice.
				// With speaker but no run-course: grant power and open voice. With both: close
				// voice and recall the power.
				if ((user1.status & UserStatus.ST_SPEAKER) == 0)// 没有主讲人
				{
					// 回收按钮（普通用户的回收，跑课人员权限的回收）

					recycleSpeakerVideoAudio(false);

					ActiveMeeting7Activity.nativeSetCGlobal_RecallSpeaker(0);
					ActiveMeeting7Activity.nativeSetCGlobal_SetAssPower(user1.userID, UserStatus.ST_ASSIS_RUN_COURSE, true);// 设置跑课模式
					mContext.nativeCastUserVoice(user1.userID, true);//开启巡课人麦克风
				} else if ((user1.status & UserStatus.ST_ASSIS_RUN_COURSE) == 0)// 不为跑课模式设置跑课模式
				{
					// 设置跑课模式
					ActiveMeeting7Activity.nativeSetCGlobal_SetAssPower(user1.userID, UserStatus.ST_ASSIS_RUN_COURSE, true);
					mContext.nativeCastUserVoice(user1.userID, true);
				} else {// 当前为跑课模式，取消跑课模式
					mContext.nativeCastUserVoice(user1.userID, false);
					// 收回跑课巡课权限
					ActiveMeeting7Activity.nativeSetCGlobal_RecallPower(UserStatus.ST_ASSIS_RUN_COURSE);
				}
			}
		} else {
			// nChannel stays 0, so every video command in this branch targets channel 0.
			if (UserStatus.isAdminControl() && user1 != null) {
				String str;
				int nChannel = 0;
				// A new speaker first triggers a recycle of any speaker among the first five,
				// teachers and assistants included. Then the flag is set and voice is opened, and
				// video is opened only in room type 0 with admin mode on.
				if ((user1.status & UserStatus.ST_SPEAKER) == 0)// 没有主讲人
				{
					// 回收上一个主讲人
					recycleSpeakerVideoAudio(true);
					ActiveMeeting7Activity.nativeUserStatus(user1.userID,
							UserStatus.ST_SPEAKER, true);
					mContext.nativeCastUserVoice(user1.userID, true);
					if (ActiveMeeting7Activity.m_roomtype==0&&UserStatus.bAdminMode) {
						mContext.nativeCastUserVideo(user1.userID, nChannel,
								true);
					}
					str = mContext.getString(R.string.imm_set_speaker_success1)+ " "+ user1.nickName+ " "+ mContext.getString(R.string.imm_set_speaker_success2);
					setTipText(str);
				} else//这里是取消主讲人
				{
					// Cancelling recalls the speaker role and closes voice. Video is closed in
					// room type 0 whether or not admin mode is on, unlike the opening path.
					ActiveMeeting7Activity.nativeSetCGlobal_RecallSpeaker(0);
					mContext.nativeCastUserVoice(user1.userID, false);
					if (ActiveMeeting7Activity.m_roomtype==0) {
						mContext.nativeCastUserVideo(user1.userID, nChannel,
								false);
					}
					str = mContext.getString(R.string.imm_off_set_speaker_success1)
							+ user1.nickName
							+ mContext.getString(R.string.imm_off_set_speaker_success2);
					setTipText(str);
				}

			} else {
				setTipText(mContext.getString(R.string.imm_only_compere_set_speaker));
			}
		}

	}
	
	/**
	 * When the caller is admin, the tapped user is speaker, or free-speak mode is on, the branches
	 * below are tried in order and the first match wins. Changes on the caller's own row go
	 * through the activity's SetVoiceSpeak. Other users' voice goes through nativeCastUserVoice.
	 */
	public void setAudio(UserInfo user1, int position) {
		if (UserStatus.isAdminControl() //是当前主持人
				|| (user1.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER //是当前主讲人
				|| UserStatus.bSpeakFreeMode) {//自由发言模式
			// Own row while speaker: the tip reflects the current voice-cast bit, then
			// SetVoiceSpeak toggles the voice.
			if(user1.userID == UserStatus.mMyUserID//用户点击的是自己
					&& (user1.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER) //并且自己当前是是主讲人
			{
				if ((user1.status & UserStatus.ST_VOICECAST) != 0) {
					setTipText(user1.nickName
							+ mContext.getString(R.string.imm_att_voice_close));

				} else {
					
					setTipText(user1.nickName
							+ mContext.getString(R.string.imm_att_voice_open));
				}
				mContext.SetVoiceSpeak();
			} 
			else if (user1.userID == UserStatus.mMyUserID//用户点击的是自己
					&& (user1.status & UserStatus.ST_VOICECAST) != 0)//并且自己当前在发言
			{
				// 关闭自己的声音
				setTipText(user1.nickName
						+ mContext.getString(R.string.imm_att_voice_close));
				mContext.SetVoiceSpeak();
			} 
			else if (user1.userID == UserStatus.mMyUserID
					&& (user1.status & UserStatus.ST_VOICECAST) == 0
					&& UserStatus.isAdminControl()) 
			{
				// 开启自己的声音
				setTipText(user1.nickName
						+ mContext.getString(R.string.imm_att_voice_open));
				mContext.SetVoiceSpeak();
			} 
			else if (user1.userID == UserStatus.mMyUserID
					&& (user1.status & UserStatus.ST_VOICECAST) == 0
					&& !UserStatus.isAdminControl() && !UserStatus.bSpeakFreeMode) 
			{
				// 自己的声音非开启状态,不是管理员，没处于自由模式
				//点击设置主讲人后，再次点击
				if ((user1.status & UserStatus.ST_SPEAKER) == 0 && (user1.status & UserStatus.ST_HANDUP) == 0) 
				{
					setTipText(user1.nickName
							+ mContext.getString(R.string.imm_please_at_main_checked_btn_speaker));
					mContext.all_menu_electronic_hands = false;
					mContext.SetVoiceSpeak();
				}
				else if((user1.status & UserStatus.ST_HANDUP) != 0)
				{	//等待主持人同意发言
					setTipText(mContext.getString(R.string.imm_tv_wait_admin_agreewith_speak));
				}
				else
				{	//开启自己声音
					setTipText(user1.nickName
							+ mContext.getString(R.string.imm_att_voice_open));
					mContext.SetVoiceSpeak();
				}
			}
			else if (user1.userID == UserStatus.mMyUserID
					&& (user1.status & UserStatus.ST_VOICECAST) == 0
					&& !UserStatus.isAdminControl() && UserStatus.bAdminMode
					&& UserStatus.bSpeakFreeMode) {
				if ((user1.status & UserStatus.ST_VOICECAST) == 0) {
					setTipText(user1.nickName
							+ mContext.getString(R.string.imm_att_voice_open));
					mContext.SetVoiceSpeak();
				} else {
					setTipText(user1.nickName
							+ mContext.getString(R.string.imm_att_voice_open));
					mContext.SetVoiceSpeak();
				}
			} else if (user1.userID == UserStatus.mMyUserID
					&& !UserStatus.isAdminControl() && UserStatus.bSpeakFreeMode) 
			{
				if ((user1.status & UserStatus.ST_VOICECAST) == 0) 
				{
					setTipText(user1.nickName+ mContext.getString(R.string.imm_att_voice_open));
					mContext.SetVoiceSpeak();
				} 
				else 
				{
					setTipText(user1.nickName+ mContext.getString(R.string.imm_att_voice_close));
					mContext.SetVoiceSpeak();
				}

			} else if (UserStatus.isAdminControl()) 
			{
				// Admin on another user's row: voice is closed if cast. Otherwise any raised hand
				// is cleared first, then voice is opened.
				if ((user1.status & UserStatus.ST_VOICECAST) != 0)//关闭该用户的声音
				{
					setTipText(user1.nickName+ mContext.getString(R.string.imm_att_voice_close));
					mContext.nativeCastUserVoice(user1.userID, false);
				} 
				else 
				{	//开启该用户的声音，并取消其举手状态
					if ((user1.status & UserStatus.ST_HANDUP) != 0)
					{
						ActiveMeeting7Activity.nativeUserStatus(user1.userID,
								UserStatus.ST_HANDUP, false);
					}
					setTipText(user1.nickName
							+ mContext.getString(R.string.imm_att_voice_open));
					mContext.nativeCastUserVoice(user1.userID, true);
				}
			} 
			else 
			{
				// Reached when a non-admin taps another user's row while that user is speaker or
				// free-speak mode is on.
				setTipText(mContext.getString(R.string.imm_only_compere_open_or_close_voice));
			}
		} 
		else {
			// No permission: tapping your own row raises the hand when it is down and withdraws it
			// when it is up, setting all_menu_electronic_hands before SetVoiceSpeak. Tapping
			// another user's row does nothing.
			if (user1.userID == UserStatus.mMyUserID//点击自己
					&& (user1.status & UserStatus.ST_HANDUP) != UserStatus.ST_HANDUP)
			{
				setTipText(mContext.getString(R.string.imm_tv_wait_admin_agreewith_speak));
				mContext.all_menu_electronic_hands = true;
				mContext.SetVoiceSpeak();
			} 
			else if (user1.userID == UserStatus.mMyUserID
					&& (user1.status & UserStatus.ST_HANDUP) == UserStatus.ST_HANDUP)
			{
				setTipText(mContext.getString(R.string.imm_tv_electronic_hands_cancle_request));
				mContext.all_menu_electronic_hands = false;
				mContext.SetVoiceSpeak();
			}
		}
	}

	/**
	 * Toggles video by capture count. SetCastUserVideo handles the whole toggle and returns true
	 * when room type is 0, admin mode is on and the caller has admin control. Otherwise
	 * nativeOpenCloseVideo runs on the chosen channel and the tip follows isShowing. Example: 3
	 * captures on row 0 toggles entries 1 and 2; 2 captures uses mainVidCap; fewer uses channel 0.
	 */
	public void SetUserVideo(UserInfo user, int position) // 视频的控制
	{
		// -1 never reaches nativeOpenCloseVideo: each path that gets there assigns a channel
		// first.
		int channel = -1;
		if (user.getCapCount() > 2) // 多路视频
		{
			if (position == 0) {
				// Each entry from index 1 on is toggled separately with its own tip, so only the
				// last tip stays visible.
				for (int i = 1; i < user.getCapCount(); i++) {
					boolean isTrue = SetCastUserVideo(user, user.userID, user.getCapArray().get(i).getChannel(), true);
					if (isTrue)
						continue;
					ActiveMeeting7Activity.nativeOpenCloseVideo(user.userID,
							user.getCapArray().get(i).getChannel());
					if (user.isShowing)
					{
						setTipText(user.nickName
								+ mContext.getString(R.string.imm_att_video_close));
					} else {
						setTipText(user.nickName
								+ mContext.getString(R.string.imm_att_video_open));
					}
				}

				return;
			} else {
				
				boolean isTrue = SetCastUserVideo(user, user.userID, user.getUos().mainVidCap, true);
				if (isTrue)
					return;
				channel = user.getUos().mainVidCap;
			}
		} else if (user.getCapCount() == 2) // 一路视频
		{
			channel = user.getUos().mainVidCap;
			boolean isTrue = SetCastUserVideo(user, user.userID, channel, true);
			if (isTrue)
				return;
		} else {
			boolean isTrue = SetCastUserVideo(user, user.userID, 0, false);
			if (isTrue)
				return;
			channel = 0;
		}
		ActiveMeeting7Activity.nativeOpenCloseVideo(user.userID,
				channel);
		if (user.isShowing) {
			setTipText(user.nickName
					+ mContext.getString(R.string.imm_att_video_close));
		} else {
			setTipText(user.nickName
					+ mContext.getString(R.string.imm_att_video_open));
		}
		if (user.getCapCount() > 2) {
			Log.i("meetinggridview",
					"user.userID=" + user.userID + "   cannel=" + channel);
		}
	}

	/**
	 * Returns false and does nothing unless room type is 0, admin mode is on and the caller has
	 * admin control. With isMoreInfo, each capture entry whose channel equals usercannel is
	 * flipped by its own isShowing state. Without it, the user-wide ST_VIDEOCAST flag decides.
	 * Either way it returns true, even when no entry matched.
	 */
	public boolean SetCastUserVideo(UserInfo user, int userID,
			int usercannel, boolean isMoreInfo) {
		if (ActiveMeeting7Activity.m_roomtype==0 && UserStatus.bAdminMode
				&& UserStatus.isAdminControl()) {
			if (isMoreInfo) {
				for (int i = 0; i < user.getCapArray().size(); i++) {
					if (user.getCapArray().get(i).getChannel() == usercannel) {
						if (user.uos.arrVidCap.get(i).isShowing()) { // 处于播放状态
							mContext.nativeCastUserVideo(userID, usercannel,
									false);// 停止视频
						} else {
							mContext.nativeCastUserVideo(userID, usercannel,
									true);// 播放视频
						}
					}
				}
				return true;
			} else {
				if ((user.status & UserStatus.ST_VIDEOCAST) != 0) {
					mContext.nativeCastUserVideo(userID, usercannel, false);
				} else {
					mContext.nativeCastUserVideo(userID, usercannel, true);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Per-row view cache stored as the row's tag, so recycled rows skip findViewById. imgeDesk and
	 * imgeHand get tags, but no image or listener is set on them here.
	 */
	public static final class UserHolder {
		ImageView imgeIcon;
		TextView tvName;
		ImageView imgeDesk;
		ImageView imgeHand;
		ImageView imgeAudio;
		ImageView imgeVideo;
		ImageView imageSpeaker;//添加主持人界面的主讲人按钮

	}

	/**
	 * At most one pending clear timer exists, because setTipText cancels the previous timer before
	 * making a new one.
	 */
	Timer timer = null;

	/**
	 * Each call cancels the prior timer, so a new tip restarts the 3000 ms countdown. The task
	 * runs on the timer's own thread and only posts message 1, so the text is blanked in
	 * timerHandler rather than from that thread.
	 */
	public void setTipText(String message) {
		tip_message_text.setText(message);
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				timerHandler.sendMessage(message);
			}
		};
		timer.schedule(timerTask, 3000);
	}

	/**
	 * what 1 blanks the tip and drops the timer, so the next setTipText starts fresh. Other codes
	 * go only to the base class.
	 */
	Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				tip_message_text.setText("");
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Button-kind values stored under imm_TAG_Status. onClick compares the tag against them with
	 * equals.
	 */
	private static final String TAG_DESK = "tag_desk";
	private static final String TAG_HANDUP = "tag_hand";
	private static final String TAG_AUDIO = "tag_sound";
	private static final String TAG_AUDIO_OUT = "tag_sound_out";
	private static final String TAG_VIDEO = "tag_video";
	private static final String TAG_SPEAKER = "tag_speaker";
	/**
	 * An exception from the base notification is logged and swallowed, so the list stays as last
	 * drawn.
	 */
	@Override
	public void notifyDataSetChanged() {
		try {
			super.notifyDataSetChanged();			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops voice, plus channel 0 video in room type 0, for the first speaker found among the
	 * first five entries, then ends the loop. With false, a teacher or assistant holding the
	 * speaker flag is skipped and the search moves on to plain users. The speaker flag itself is
	 * not cleared here.
	 */
	public void recycleSpeakerVideoAudio(boolean bRecycleSpeaker) {
		int usercount=userList.size()<=5?userList.size():5;
		for (int i = 0; i < usercount; i++) {
			UserInfo user_find = userList.get(i);
			if ((user_find.status & UserStatus.ST_SPEAKER) != 0)
			{
				if (!bRecycleSpeaker
						&& (user_find.type == UserList.USER_TYPE_TEACHER || user_find.type == UserList.USER_TYPE_ASSISTANT))
				{
					continue;
				} 
				else 
				{
					mContext.nativeCastUserVoice(user_find.userID, false);

					if (ActiveMeeting7Activity.m_roomtype==0) {
						mContext.nativeCastUserVideo(user_find.userID, 0,
								false);
					}
					break;

				}
			}
		}

	}

}
