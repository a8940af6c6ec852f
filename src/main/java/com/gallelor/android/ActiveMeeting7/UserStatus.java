/*
 * Keeps the local user's and the room's state as static flags that the activity and its handlers
 * read directly. The constructor resets them, and the packet handlers update them. OnSetRoomStatus
 * and OnSetUserStatus each decode a little-endian packet and pass the values to an int-based
 * handler. That handler changes the flags and posts numbered messages to the activity's static
 * handler. The change methods go the other way: ChangeMyStatus sends a status bit to the native
 * layer and mirrors it into the user list, and the small setters wrap it for single bits.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.com.lanrator.utils.AppMessage;

/**
 * Most state is static, so any code reading UserStatus fields sees the values left by the latest
 * constructor call and packet handlers.
 */
public class UserStatus {
	//用户属性
	public static int ST_LOGINSRV		= 0x0001;
	public static int ST_LOGINCLS		= 0x0002;	//先登录服务器再登录课堂		
	public static int ST_VOICECAST		= 0x0004;	//用户说话
	public static int ST_VIDEOCAST		= 0x0008;	//用户视频广播
	public static int ST_EWBCAST		= 0x0010;	//用户电子白板广播
	public static int ST_HANDUP			= 0x0020;	//学生用户举手
	public static int ST_SCREENCAST		= 0x0040;	//用户屏幕广播
	public static int ST_WEBCAST		= 0x0080;	//用户WEB广播
	public static int ST_MOVIECAST		= 0x0100;	//用户多媒体广播
	public static int ST_LOCK			= 0x0200;	//该用户已被锁定!
	public static int ST_ALWREC			= 0x0400;	//记录不会被教室模式锁定
	public static int ST_WB				= 0x0800;	//可以作为普通用户使用白板来画图
	public static int ST_GET_MSG		= 0x1000;  //可以获取未读消息
	public static int ST_GET_GROUPLIST	= 0x2000;//获取我管理的群信息
	public static int ST_GET_FRIENDLIST	= 0x4000;//获取朋友列表
	public static int ST_GET_COLLECTION	= 0x8000;//收藏
	/**
	 * Bits from 16 up are built by shifting, e.g. 0x0001 << 16 = 0x10000 = 65536.
	 */
	public static int ST_GET_UHOST		= 0x0001 << 16;//根据uhost获取用户信息
	public static int ST_GET_DEPT_INFO	= 0x0001 << 17;//根据部门名称获取用户信息
	public static int ST_GET_ALL_DEPT_USER = 0x0001 << 18;//获取服务器上所有用户的部门信息
	public static int ST_ASSIS_VIDEO_CONTROL	= 0x1000;//  助教控制视频	4096
	public static int ST_ASSIS_AUDIO_CONTROL	= 0x2000;//  助教控制音频	8192
	public static int ST_ASSIS_SCREEN_CAST		= 0x4000;// 助教有屏幕共享权限	16384
	public static int ST_ASSIS_RUN_COURSE		= 0x8000;// 助教播放课件	32768
	public static int ST_ASSIS_CONTROL_STU		= 0x10000;// 助教控制用户权限 65536
	public static int ST_RCV_STU_2_NORMAL		= 0x20000;// 接收学生端为普通模式 131072
	// 服务器扩展
	public static int ST_BAN_PLAYVOC	= 0x0001 << 29;//禁止放声音 
	public static int ST_SPEAKER    	= 0x0001 << 20;//扬声器 
	public static int ST_HAVE_PAN	= 0x0001 << 21;//备用字段为“pan” 
	public static int ST_BANTEXT	= 0x0001 << 22;//禁止文本
	public static int ST_HAVE_CAMERA= 0x0001 << 23;//用户拥有摄像头 
	public static int ST_PHONE		= 0x0001 << 24;//话机用户，无法得到用户状态
	public static int ST_APPLAUD	= 0x0001 << 25;//鼓掌
	public static int ST_SMILE		= 0x0001 << 26;//笑脸
	public static int ST_BANSENDFILE= 0x0001 << 27;//文件传输控制
	public static int ST_BANP2P		= 0x0001 << 28;//禁止点对点通信（即禁止私聊）

	//教室状态值定义
	public static int TUT_ADMIN_MODE	= 20;	//个人模式,互斥
	public static int TUT_SPEAKFREE_MODE= 39;	//自由发言模式

	public static boolean bIsAdmin = false;			//是不是管理员
	public static boolean bIsAssistant;
	
	public static boolean    bRun_course    = false;
	//用户状态
	public static boolean bStartVoice;		//开始说话
	public static boolean bCanUseWb;		//能上台画图，学生专用
	public static boolean bHaveCamera;		//是否有摄像头
	public static boolean bSpeaker;			//是否有扬声器
	public static boolean bBanText;			//是否禁文本
	public static boolean bApplaud;			//鼓掌
	public static boolean bHandup;			//是否举手
	public static boolean bAllowRec;		//是否允许录制
	public static boolean bStartVideo;     //开始视频
	
	
	//是否进行了H.265编码
	public static boolean bH265Camera;
	
	//教室状态
	public static boolean bAdminMode;		//互斥模式
	public static boolean bSpeakFreeMode = true;	//允许举手

	//用户自己
	public static int mMyUserID;		//我的用户ID
	
	public static UserList.UserInfo mMyuser = null;//我的UserInfo对象
	
	public static boolean isAdminControl(){
		if(bIsAdmin || bIsAssistant ){
			return true;
		}else{
			return false;
		}
	}
	
	private ActiveMeeting7Activity mContext;
	
	private static final String TAG_USERSTATUS = "UserStatus";
	
	/**
	 * The context must be an ActiveMeeting7Activity, or the cast throws ClassCastException. Only
	 * the static flags assigned here are reset (bSpeakFreeMode to true, the others to false or 0),
	 * so making a new instance wipes the state gathered under an earlier one.
	 */
	public UserStatus(Context context){
		this.mContext = (ActiveMeeting7Activity)context;
		
		bStartVoice		= false;		//开始说话
		 bCanUseWb		= false;		//能上台画图，学生专用
		 bHaveCamera	= false;		//是否有摄像头
		 bSpeaker		= false;		//是否有扬声器
		 bBanText		= false;		//是否禁文本
		 bApplaud		= false;		//鼓掌
		 bHandup		= false;		//是否举手
		  bAllowRec		= false;		//是否允许录制
		 bStartVideo	= false;     	//开始视频
		
		//教室状态
		 bAdminMode		= false;		//互斥模式
		 bSpeakFreeMode	= true;			//允许举手

		//用户自己
		mMyUserID	= 0;			//我的用户ID
		mMyuser     =null;//我的UserInfo对象
		
		bIsAdmin   =false;
		bIsAssistant=false;
	    bRun_course     = false;
	    
		//是否进行了H.265编码
		bH265Camera		=	false;
	}
	
	//调整房间状态
	void OnSetRoomStatus(byte[] lpData,int nLen)
	{
		// Layout: a 4-byte mode, a 4-byte set value, then an optional third 4-byte field, all
		// little-endian. With 4 to 7 bytes the mode is read but the method returns before acting.
		if (nLen < 4) 
		{
			return;//如果小于4自返回
		}
		int nOff = 0;
		
		byte[] buf = new byte[4];
		System.arraycopy(lpData, nOff, buf, 0, 4);
		nOff = nOff + 4;
		int nMode = UDPServer.toIntegerLE(buf);
		
		if (nOff + 4 > nLen)
		{
			return;
		}
		
		System.arraycopy(lpData, nOff, buf, 0, 4);
		nOff = nOff + 4;
		int nSet = UDPServer.toIntegerLE(buf);
		
		if (nOff + 4 <= nLen)
		{
			System.arraycopy(lpData, nOff, buf, 0, 4);
			nOff = nOff + 4;
		}
		// Only the mode and set values reach the int overload.
		OnSetRoomStatus(nMode, nSet);
	}
	
	//调整房间状态
	void OnSetRoomStatus(int nStatus,int bSet)
	{
		// Admin mode accepts only set values 0 or 1; any other value leaves bAdminMode untouched.
		// Messages post only on a real change, so a repeated packet with the same value posts
		// nothing.
		if (nStatus == TUT_ADMIN_MODE 
				&& (bSet == 0 || bSet == 1))
		{//个人模式
			boolean isbSet = bSet != 0;
			if ( bAdminMode !=  isbSet)
			{
				bAdminMode = isbSet;
				if (bAdminMode)
				{
					ActiveMeeting7Activity.m_firstIsAdmin = true;
					// Entering admin mode also clears bCanUseWb and sets the activity's
					// m_firstIsAdmin.
					bCanUseWb = false; 
					Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
							1047);
					ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);

				}else 
				{
					Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
							1048);
					ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
					
				}
			}
		}
		
		// Here only 1 counts as on, so a value such as 2 turns speak-free mode off, whereas the
		// admin branch ignores it.
		if (nStatus == TUT_SPEAKFREE_MODE &&
				bSpeakFreeMode != (bSet == 1))
		{
			bSpeakFreeMode = bSet == 1;
			if (bSpeakFreeMode)
			{
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
						1049);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
			}else 
			{
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
						1050);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
			}
		}
		//同步教室状态
		ActiveMeeting7Activity.surfaceEwb.notifyPermissionChange();
	}
	
	//修改用户状态
	void OnSetUserStatus(byte[] lpData,int nLen)
	{
		// Layout: a 4-byte user ID and a 4-byte status mask, both little-endian, then a one-byte
		// set flag. With exactly 8 bytes both ints are read but the method returns before acting.
		if (nLen < 8) 
		{
			return;
		}
		
		int nOff = 0;
		
		byte[] buf = new byte[4];
		System.arraycopy(lpData, nOff, buf, 0, 4);
		nOff = nOff + 4;
		int nUserID = UDPServer.toIntegerLE(buf);
		
		System.arraycopy(lpData, nOff, buf, 0, 4);
		nOff = nOff + 4;
		int nStatus = UDPServer.toIntegerLE(buf);
		
		if (nOff >= nLen)
		{
			return;
		}
		
		// The set flag is a signed byte, so values above 127 arrive negative; the handlers compare
		// it only with 0 or 1.
		byte bSet   = lpData[nOff];
		nOff = nOff + 1;
			
			// The video extension and OnSetMyStatus run only when the packet names mMyUserID; the
			// messages after this block post for any user.
			if (nUserID == mMyUserID)
			{
				//同步自己的属性
				try {
					//如果是本机启动摄像头
					if ((nStatus & ST_VIDEOCAST) != 0 && nOff + 4 <= nLen) {
						System.arraycopy(lpData, nOff, buf, 0, 4);
						UDPServer.toIntegerLE(buf);
						nOff = nOff + 4;
						if (nOff + 4 <= nLen) {
							System.arraycopy(lpData, nOff, buf, 0, 2);
							int width = UDPServer.toShort(buf);
							nOff = nOff + 2;

							System.arraycopy(lpData, nOff, buf, 0, 2);
							UDPServer.toShort(buf);
							nOff = nOff + 2;

							if (ActiveMeeting7Activity.vidEncWnd2 != null) {
								if (ActiveMeeting7Activity.vidEncWnd2.ChangeEncode(width)) {
									ActiveMeeting7Activity.vidEncWnd2.AgainCompress();
								}
							}
						}

						//视频广播扩展字段
						//本地支持H.265
						//本地开启了H.265
						if ((!ActiveMeeting7Activity.mbServerUtf8)
								&& ActiveMeeting7Activity.m_isCanEncodeH265 
								&& ActiveMeeting7Activity.m_isUseEncodeH265
								&& (nOff + 5 <= nLen))
						{
							// This part needs five bytes, a one-byte count and a 4-byte codec id.
							// It is read only when the server is not UTF-8 and local H.265
							// encoding is both possible and enabled.
							buf = new byte[1];
							System.arraycopy(lpData, nOff, buf, 0, 1);//视频格式个数
							UDPServer.tobyte(buf);
							nOff = nOff + 1;
		
							buf = new byte[4];
							System.arraycopy(lpData, nOff, buf, 0, 4);//视频格式标识码
							int codeid = UDPServer.toIntegerLE(buf);
							nOff = nOff + 4;
		
							// Codec id 0x0A sets bH265Camera and labels the first local surface
							// "H.265 "; any other id clears it and labels "H.264 ". When the flag
							// flips while the encoder is compressing, 1044 and then 1043 are
							// posted in that order.
							if (codeid == 0x0A)
							{
								if (!bH265Camera)
								{
									bH265Camera = true;
									if (ActiveMeeting7Activity.vidEncWnd.isCompressing)
									{
										Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
												1044);
										ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
										
										Message tMsg2 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
												1043);
										ActiveMeeting7Activity.mHandler.sendMessage(tMsg2);
									}
								}
								ActiveMeeting7Activity.m_MySurfaceList.get(0).m_h265 = "H.265 ";
							}else
							{
								if (bH265Camera)
								{                          
									bH265Camera = false;
									if (ActiveMeeting7Activity.vidEncWnd.isCompressing)
									{
										Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
												1044);
										ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
										
										Message tMsg2 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
												1043);
										ActiveMeeting7Activity.mHandler.sendMessage(tMsg2);
		
									}
								}
								bH265Camera = false;
								ActiveMeeting7Activity.m_MySurfaceList.get(0).m_h265 = "H.264 ";
							}
						}
					}
				}catch(Exception e){
					
				}
			
				OnSetMyStatus(nStatus, bSet);
			}
			
			// This posts 1045 for any user whose mask has the speaker bit, whatever the set value.
			// For the own user, OnSetMyStatus also posts 1045 or 1046, so turning one's own
			// speaker on posts 1045 twice.
			if ((nStatus & UserStatus.ST_SPEAKER) != 0){
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
						1045);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
			}
			
			// 更新自己的及其他用户的关于电子白板 视频 共享属性
			Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
					1056, Integer.valueOf(nUserID),nStatus,bSet);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
		
	}
	
	//修改用户状态
	void OnSetMyStatus(int nStatus,int bSet)
	{
		// Each bit test below is independent and runs in this order. For voice only 1 counts as
		// on; any other value posts 1025.
		if ((nStatus & UserStatus.ST_VOICECAST) != 0)
		{
			if (bSet == 1)
			{
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
						1022);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
						
			}else 
			{
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
						1025);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
			}
		}
		
		if ((nStatus & UserStatus.ST_BAN_PLAYVOC) != 0)
		{//禁止播音
			// The sense is inverted: the ban bit with set 0 allows playback, and set 1 forbids it.
			bCanplayerVoice = bSet == 0;
			Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
					2005);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
			
		}
		
		if ((nStatus & UserStatus.ST_WB) != 0)
		{//切换上台/下台白板
			bCanUseWb = bSet == 1;
			
		}
		
		if ((nStatus & UserStatus.ST_ALWREC) != 0)
		{
			bAllowRec = bSet == 1;
			
		}
		if ((nStatus & UserStatus.ST_BANTEXT) != 0)
		{
			bBanText = bSet == 1;
			
			Log.d(TAG_USERSTATUS, "On Set My Status bBanText = "+bBanText);
		}
		// Video on posts 1043 and off posts 1044, the same pair the H.265 switch posts to restart.
		if ((nStatus & UserStatus.ST_VIDEOCAST) != 0)
		{
			bStartVideo = bSet == 1;
			Log.d(TAG_USERSTATUS, "On Set My Status bStartVideo = "+bStartVideo);
			if ( bStartVideo){
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
						1043);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);	
			}else{
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
						1044);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
			}
		}
		if ((nStatus & UserStatus.ST_SPEAKER) != 0)
		{
			bSpeaker = bSet == 1;
			if ( bSpeaker){
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
						1045);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);	
			}else{
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
						1046);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
			}
		}
		if ((nStatus & UserStatus.ST_ASSIS_RUN_COURSE) != 0)
		{
			bRun_course=(bSet == 1);
		}
		
		//同步用户状态
		ActiveMeeting7Activity.surfaceEwb.notifyPermissionChange();
		
		
	}
	
	/**
	 * The constructor does not reset this field, so its value survives a new UserStatus.
	 */
	public  static boolean bCanplayerVoice = true; //能够播放声音
		
	/**
	 * The server is told first through the native call, and then the local list is updated; the
	 * list refresh message 1059 posts only when onSetStatus returns true.
	 */
	void ChangeMyStatus(int nStatus,int bSet)
	{
		//向服务器发送状态改变
		ActiveMeeting7Activity.nativeChangeStatus(nStatus, bSet);
		
		//同时同步用户状态
		Boolean ret = ActiveMeeting7Activity.mUserList.onSetStatus(mMyUserID, nStatus, bSet);
		if (ret)
		{
			Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
				1059);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
		}
	}
	
	//开始说话
	void SetStartVoice( int bSet,boolean isMine){
		// Returns early when the requested state already holds, so nothing is sent twice. With
		// isMine true the change goes through ChangeMyStatus. Otherwise the encoder is told
		// through nativeCastVoice and only the local user list is updated.
		if (bStartVoice == (bSet == 1))
		{
			return;
		}
		bStartVoice = (bSet == 1);
		if (isMine) {
			ChangeMyStatus(UserStatus.ST_VOICECAST, bSet);		//先改变自己的状态（传给服务器）
		}else{
			//如果不是自己，自动开启打开说话状态,修改用户状态
			mContext.nativeCastVoice(UserStatus.ST_VOICECAST, bSet);//通知编码端
			Boolean ret = ActiveMeeting7Activity.mUserList.onSetStatus(mMyUserID, UserStatus.ST_VOICECAST, bSet);
			if (ret)
			{//同步用户状态（显示列表刷新）
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
					1059);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);		
			}
		}
	}
	//是否有摄像头
	void SetHaveCamera(int  bSet){
		// Unlike SetStartVoice, this setter and the two below send their change every time, even
		// when the value is unchanged.
		bHaveCamera = (bSet == 1);
		ChangeMyStatus(UserStatus.ST_HAVE_CAMERA, bSet);
	}
	//举手
	void SetHandup(int bSet){
		bHandup = (bSet == 1);
		ChangeMyStatus(UserStatus.ST_HANDUP, bSet);
	}
	//鼓掌
	void setApplaud(int bSet){
		bApplaud = (bSet == 1);
		ChangeMyStatus(ST_APPLAUD, bSet);
	}
}
