/*
 * Keeps the meeting roster as a map from user ID to UserInfo and turns little-endian binary
 * payloads (full user list, login, logout, per-user capture status) into UserInfo and
 * UserOtherStatus objects. Parsed users enter the map through addUser, which gives each one a
 * collection number from its type and status bits. It also updates the shared UserStatus flags and
 * posts messages to the activity's handler. onSetStatus flips one status bit on a stored user, and
 * setUserOtherStatus attaches a parsed channel list while keeping the old per-channel shown flags.
 * Both constructors cast the Context to ActiveMeeting7Activity, so they need that activity.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.os.Message;

import cn.com.lanrator.utils.AppMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UserList
{
	/**
	 * Role codes compared with UserInfo.type; teacher and assistant pick collections 2 and 3 in
	 * addUser and are the roles the Have* queries look for.
	 */
	public static final int USER_TYPE_TEACHER = 0x00000001;
	public static final int USER_TYPE_STUDENT = 0x00000002;
	public static final int USER_TYPE_ASSISTANT = 0x00000003;
	public static final int USER_TYPE_CALLPHONE = 0x00000009;
	
	public static final int USER_TYPE_IPHONE = 0x0000000B;
	public static final int USER_TYPE_IPAD	= 0x0000000C;
	public static final int USER_TYPE_APHONE = 0x0000000D;
	public static final int USER_TYPE_WPHONE = 0x0000000E;
	public static final int USER_TYPE_APAD = 0x0000000F;
	public static final int USER_TYPE_WPAD = 0x00000010;
	
	public static final int USER_TYPE_MCU = 0x00000020;
	//用户登陆类型
	public static final int USER_EX_TYPE_PC = 0x00000000 ;//APP登陆
	public static final int USER_EX_TYPE_GK_H323 = 0x00000000;	//H323 GK登陆
	public static final int USER_EX_TYPE_GK_SIP	= 0x00000006;	//SIP GK登陆
	public static final int USER_EX_TYPE_EX_SDK = 0x00000032;	//SDK外部登陆
	public static final int USER_EX_TYPE_EX_IPHONE = 0x00000033;	//iPhone
	public static final int USER_EX_TYPE_EX_IPAD = 0x00000034;	//iPad
	public static final int USER_EX_TYPE_EX_ANDROID = 0x00000035;	//ANDROID
	public static final int USER_EX_TYPE_EX_WINPHONE = 0x00000036;	//WINPHONE
	public static final int USER_EX_TYPE_EX_HARDWARE = 0x00000037;	//硬件设备登陆
	public static final int USER_EX_TYPE_EX_ONLINE = 0x00000038;	//Web登陆
	public static final int USER_EX_TYPE_EX_TELEPRESENCE = 0x00000039;	//远程呈现接入
	public static final int USER_EX_TYPE_EX_MAC = 0x0000003A;	//MACOS
	public static final int USER_EX_TYPE_EX_TV = 0x0000003B;	//TV
	
	/**
	 * Both constructors set nickname ordering, and getSortType reports the stored value.
	 */
	public static final int USERLIST_SORT_TYPE_NONE = 0;
	public static final int USERLIST_SORT_TYPE_ID = 1;
	public static final int USERLIST_SORT_TYPE_NICKNAME = 2;

	private static final String TAG = "UserList";
    /**
     * Inner (non-static) class, so each instance is tied to an enclosing UserList; one record per
     * roster user, keyed in m_usermap by userID.
     */
    public class UserInfo
    {
    	public int userID;
    	public int status;
    	public int type;
    	public int vidCapStatus;
    	public int nCapCount;
    	/**
    	 * addUser sets this to 1 (local user), 2 (teacher), 3 (assistant), 4 (voice caster), 5
    	 * (hand up) or 6 (audience); 10 is the value before classification.
    	 */
    	int collection;	// 用户所在集合
    	int bHaveGetDetailsInfo;	// 是否已经得到此用户的详细信息，0-未得到；1-已得到
    	
    	boolean m_GetUserDetail;
    	
    	public int utpEx;
    	public String nickName;
    	
    	public UserOtherStatus uos;
    	
    	public boolean isShowing = false;
    	int isSpeaking;
    	public boolean isAutoOpened = false;
    	
    	/**
    	 * userID -1 and utpEx -1 mark a record whose fields have not been parsed yet; the nickname
    	 * starts empty so later string use gets no null.
    	 */
    	public UserInfo()
    	{
    		collection = 10;
    		bHaveGetDetailsInfo = 0;
    		m_GetUserDetail = false;
    		userID = -1;
    		utpEx = -1;
    		status = 0;
    		isSpeaking = 0;
    		nickName = "";
    	}
    	
    	/**
    	 * Copies ID, status, type and nickname; vidCapStatus, nCapCount, utpEx and collection go
    	 * back to the defaults of the no-argument constructor. The uos reference is shared with
    	 * the source, not duplicated.
    	 */
    	public UserInfo(UserInfo user)
    	{
    		this();
    		this.userID = user.userID;
    		this.status = user.status;
    		this.type = user.type;
    		this.nickName = new String(user.nickName == null ? "" : user.nickName);
    		this.uos = user.uos;
    	}

		public void setShowing(boolean isShowing) {
			this.isShowing = isShowing;
		}

		public UserOtherStatus getUos() {
			return uos;
		}

		/**
		 * Three cases: a null status, or one with no shown channel, replaces the current one
		 * directly. A status with the same channel count as the current one is ignored and the old
		 * list stays. Otherwise the new list is taken and each channel that also exists in the old
		 * list inherits its shown flag. Example: old {-1 off, 0 on}, new {-1, 0, 2} gives 0 on and
		 * 2 off. The size check reads this.uos, so a current status must already be set when the
		 * new one shows a channel.
		 */
		public void setUos(UserOtherStatus uos) {
			
			if(uos == null || !uos.isShowing())
			{
				this.uos = uos;
				return ;
			}
			if(this.uos.arrVidCap.size() == uos.arrVidCap.size())
			{
				return;
			}
			// 替换通道列表，并保留旧列表中同一通道的显示状态
			UserOtherStatus temp = this.uos ;
			this.uos = uos;
			VideoShowInfo info;
			int size = this.uos.arrVidCap.size();
			for( int i = 0; i < size; i ++)
			{
				info = temp.findByChannel( this.uos.arrVidCap.get(i).nChannel) ;
				if(info != null)
					this.uos.arrVidCap.get(i).setShowing(info.isShowing);
			}
		
    	}

		public VideoShowInfo findByChannel(int nChannel) {
			if(uos != null)
				return uos.findByChannel(nChannel);
			return null;
		}
		
		/**
		 * With a channel list present, the cached flag is refreshed from it on each call, so
		 * setShowing only has lasting effect while uos is null.
		 */
		public boolean isShowing()
		{
			if(uos != null)
				isShowing = uos.isShowing();
			return isShowing;
		}
		
		/**
		 * Counts every entry of the channel list, including the leading all-video entry that
		 * onUserOtherStatus inserts; 0 without a list.
		 */
		public int getCapCount()
		{
			return uos != null ? uos.arrVidCap.size() : 0;
		}

		/**
		 * Returns the live list, so callers that change it change this user's channels; null when
		 * no status is attached.
		 */
		public List<VideoShowInfo> getCapArray() {
			if(uos != null)
				return uos.arrVidCap;
			return null;
		}
    }
    
    public class UserOtherStatus//其他描述用户的信息
    {
    	public int userID;
    	public int vidCapStatus;  //视频采集状态,最多支持32路	
    	public int mainVidCap = 0;
    	public int captureCount;
    	public List<VideoShowInfo> arrVidCap;  //待拉取的通道信息列表

    	public UserOtherStatus(int id) {
    		userID = id;
    		arrVidCap = new ArrayList<VideoShowInfo>();
		}
		/**
		 * Keeps the given list by reference; callers should not reuse it for another user.
		 */
		public UserOtherStatus(
				int id, 
				int vidCapStatus, 
				int mainVidCap, 
				int captureCount,
				List< VideoShowInfo > arrVidCap)
		{
			this.userID = id;
			this.vidCapStatus = vidCapStatus;
			this.mainVidCap = mainVidCap;
			this.captureCount = captureCount;
			this.arrVidCap = arrVidCap;
		}
		/**
		 * Linear scan returning the first entry with that channel number, or null if none matches.
		 */
		public VideoShowInfo findByChannel(int nChannel) {
			for (VideoShowInfo iterator : arrVidCap) {
				if(iterator.nChannel == nChannel)
					return iterator;
			}
			return null;
		}
		/**
		 * True as soon as one channel is shown; an empty list yields false.
		 */
		public boolean isShowing() {
			for (VideoShowInfo iterator : arrVidCap) {
				if(iterator.isShowing())
					return true;
			}
			return false;
		}
    }
    
    /**
     * One selectable video channel: channel -1 is the all-video entry built by onUserOtherStatus,
     * and 100 replaces the fifth channel there.
     */
    public class VideoShowInfo
    {
    	private int nChannel;
    	private String videoName;
    	private boolean isShowing;
		public VideoShowInfo(int nChannel, String videoName, boolean isShowing)
		{
			this.nChannel = nChannel;
			this.videoName = videoName;
			this.isShowing = isShowing;
		}
		public void setShowing(boolean isShowing)
		{
			this.isShowing = isShowing;
		}
		public boolean isShowing()
		{
			return isShowing;
		}
		public void setChannel(int nChannel)
		{
			this.nChannel = nChannel;
		}
		public int getChannel()
		{
			return nChannel;
		}
		public String getVideoName()
		{
			return videoName;
		}
    }
    
    /**
     * Scans the roster values for the local user's ID; that record alone decides the result. False
     * when the map is empty or the local user is not in it.
     */
    public boolean isASSISTANT()
    {
    	UserInfo user;
    	if (m_usermap != null&&m_usermap.size()>0)
    	{
        	for(Iterator iterator = m_usermap.values().iterator(); iterator.hasNext();)
        	{
        		user = (UserInfo)iterator.next();
	    		if(user.userID == UserStatus.mMyUserID)
	    		{
	    			if(user.type == USER_TYPE_ASSISTANT)
	    			{
	    				return true;
	    			}
	    			else
	    				return false;
	    		}
	    	}
    	}
    	return false;
    }
    
    private int mSortType;
    public ActiveMeeting7Activity mContext;
    /**
     * Keyed by userID; addUser replaces any earlier record under the same key.
     */
    public HashMap<Integer, UserInfo> m_usermap = null;

    public UserList(Context context)
    {
    	mSortType = USERLIST_SORT_TYPE_NICKNAME;
    	mContext = (ActiveMeeting7Activity)context;
    	m_usermap = new HashMap<Integer, UserInfo>();
    }
    
    /**
     * Each non-null entry goes through addUser, so it is classified and triggers the same flag
     * updates and messages as a live add. The UserInfo objects are shared with the source map.
     */
    public UserList(Context context, HashMap<Integer, UserInfo> ulist)
	{
		mSortType = USERLIST_SORT_TYPE_NICKNAME;	// 缺省按照nick name排列
    	mContext = (ActiveMeeting7Activity)context;
    	m_usermap = new HashMap<Integer, UserInfo>();
    	
    	for(Iterator iterator = ulist.values().iterator();iterator.hasNext();)
    	{
    		UserInfo user;
			user = (UserInfo)iterator.next();
        	if(user != null)
        		addUser(user);
    	}
	}
    
    /**
     * uos must be non-null because its userID is read first; a status for a user not in the roster
     * is dropped.
     */
    public void setUserOtherStatus(UserOtherStatus uos)
    {
    	UserInfo user = getUserById(uos.userID);
    	if(user != null)
    		user.setUos(uos);
    }
    
    /**
     * Merges through addUser; a user already present under the same ID is replaced by the incoming
     * record.
     */
    public void addUserList(HashMap<Integer, UserInfo> userList)
    {
    	for(Iterator iterator = userList.values().iterator();iterator.hasNext();)
    	{
    		UserInfo user;
			user = (UserInfo)iterator.next();
        	if(user != null)
        		addUser(user);
    	}
    }
    
	public int getSortType()
	{
		return mSortType;
	}

	public void setSortType(int sortType)
	{
	}
	// 根据id获得用户
	public UserInfo getUserById(int nId)
	{
		if(m_usermap != null)
		{
			for(Iterator iterator = m_usermap.values().iterator();iterator.hasNext();)
			{
	       		UserInfo user = (UserInfo)iterator.next();
	    		if(user.userID == nId)
	    			return user;
	    	}
		}
			
		return null;
	}
	
	/**
	 * 按用户身份和状态确定其所在集合，再放入用户表。
	 * @param user
	 */
	public void addUser(UserInfo	user)
	{
    	if(user == null)
    		return ;

        boolean bFound = false;
           
    	// The local user gets collection 1, but the teacher and assistant branches below overwrite
    	// it, so a local assistant ends in collection 3.
    	if(user.userID == UserStatus.mMyUserID)	// My user information
    	{
    		user.collection = 1;		
			bFound = true;
    	}

    	// bIsAdmin takes its value from whichever teacher is added last: true only if that teacher
    	// is the local user. Message 1004 is sent after the flag is set.
    	if(user.type == UserList.USER_TYPE_TEACHER)	// teacher information
        {
            user.collection = 2;

            Message tMsg = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1004);
            if(user.userID == UserStatus.mMyUserID)
            	UserStatus.bIsAdmin = true;
            else
            	UserStatus.bIsAdmin = false;
            ActiveMeeting7Activity.mHandler.sendMessage(tMsg);

			bFound = true;
        }
        else if(user.type == UserList.USER_TYPE_ASSISTANT) // Assistant information
        {
        	user.collection = 3;
			bFound = true;

			// Only the local assistant sets bIsAssistant and posts message 1004; a remote
			// assistant changes no shared flag.
			if(user.userID == UserStatus.mMyUserID)//我是这个用户
			{
				UserStatus.bIsAssistant = true;
			
				Message tMsg = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1004);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg);
			}						
        }
		// Voice casting wins over a raised hand. Example: status with both ST_VOICECAST and
		// ST_HANDUP gives collection 4. A local non-teacher user skips this block and keeps
		// collection 1.
		if(!bFound)		// 不是管理员和助教信息
		{
			if((user.status & UserStatus.ST_VOICECAST) != 0)
			{	// voiceCaster
				user.collection = 4;
			}
			else if((user.status & UserStatus.ST_HANDUP)	!= 0)
			{	// hand up
				user.collection = 5;
			}
			else
			{	// audience
				user.collection = 6;
			}
		}
        // Removing before putting replaces the stored entry even when a different object with the
        // same ID was there.
        m_usermap.remove(user.userID);
        m_usermap.put(user.userID, user);
	}

	/**
	 * 从用户表中删除用户。
	 * @param dwID
	 * @return 总是null
	 */
	public UserInfo removeUserById(int	dwID)
	{
		UserInfo user = null;
		if (m_usermap != null)
		{
	        if(m_usermap != null && m_usermap.containsKey(dwID))
	            m_usermap.remove(dwID);
		}
		return user;
	}
	
	/**
	 * 类结构初步创建时就有了user信息后的用于结构内存赋值
	 * @param lpData
	 * @param nLen
	 */
	public HashMap<Integer, UserInfo> 	onGetUserListData(byte []	lpData, final	int nLen)
	{
		UserInfo user;
        int nOff;
        byte [] c = new byte[4];
        int nCount = 0;
        int nNameLen = 0;
        // The buffer is reused across records and enlarged when a name exceeds it; only the first
        // nNameLen bytes are decoded, so leftovers from a longer earlier name are ignored.
        byte []	cName = new byte[128];
        nOff = 0;
        if(nLen == 0)
        	return null;
        
        HashMap<Integer, UserInfo> userList = new HashMap<Integer, UserInfo>();

        System.arraycopy(lpData, nOff, c, 0, 4);
        nOff += 4;
        nCount = UDPServer.toIntegerLE(c);

		for(int count = 0; count < nCount; count ++) {
			user = new UserInfo();
           
            System.arraycopy(lpData, nOff, c, 0, 4);
            nOff += 4;
            user.userID = UDPServer.toIntegerLE(c);
			
            System.arraycopy(lpData, nOff, c, 0, 4);
            nOff += 4;
            user.status = UDPServer.toIntegerLE(c);
        
            System.arraycopy(lpData, nOff, c, 0, 4);
            nOff += 4;
            user.vidCapStatus = UDPServer.toIntegerLE(c);
        
            System.arraycopy(lpData, nOff, c, 0, 4);
            nOff += 4;
            user.nCapCount = UDPServer.toIntegerLE(c);
        
            System.arraycopy(lpData, nOff, c, 0, 4);
            nOff += 4;
            user.type = UDPServer.toIntegerLE(c);
                   
            System.arraycopy(lpData, nOff, c, 0, 4);			 
			nOff += 4;
			user.utpEx = UDPServer.toIntegerLE(c);
            
			System.arraycopy(lpData, nOff, c, 0, 4);			 
			nOff += 4;
			nNameLen = UDPServer.toIntegerLE(c);
			if(nNameLen > cName.length)
				cName = new byte[nNameLen];
            System.arraycopy(lpData, nOff, cName, 0, nNameLen);			 
			nOff += nNameLen;

			if(nNameLen > 0)
			{
                try {
					// If decoding throws, the nickname keeps its empty default.
					user.nickName = ActiveMeeting7Activity.localHelper.getStringFromeServerString(cName, 0, nNameLen);
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				
				// For the local user, the decoded name is published to the activity and SetBitmap
				// is called.
				if(user.userID == UserStatus.mMyUserID)
            	{
					ActiveMeeting7Activity.mUserName = user.nickName;
            	    mContext.SetBitmap();
            	}
			}

			// Users with status 0 are left out; for repeated IDs the later record wins.
			if(userList != null && user.status != 0)
				userList.put(user.userID, user);
        }
        return userList;
	}

	/**
	 * 解析用户登录信息。
	 * @param lpData
	 * @param nLen
	 */
	public UserInfo onUserLogin(byte [] lpData, int nLen)
	{
		byte [] c = new byte[4];
		int nOff = 0;

		if(nLen == 0)			return null;

		UserInfo user = new UserInfo();
			
		System.arraycopy(lpData, nOff, c, 0, 4);
		nOff += 4;
		user.userID = UDPServer.toIntegerLE(c);
			
		System.arraycopy(lpData, nOff, c, 0, 4);
		nOff += 4;
		user.status = UDPServer.toIntegerLE(c);

		System.arraycopy(lpData, nOff, c, 0, 4);
		nOff += 4;
		user.vidCapStatus = UDPServer.toIntegerLE(c);
		System.arraycopy(lpData, nOff, c, 0, 4);
		nOff += 4;
		user.nCapCount = UDPServer.toIntegerLE(c);
		System.arraycopy(lpData, nOff, c, 0, 4);
		 nOff += 4;
		user.type = UDPServer.toIntegerLE(c);
				
		System.arraycopy(lpData, nOff, c, 0, 4);
		 nOff += 4;
		user.utpEx = UDPServer.toIntegerLE(c);
        
        if(nOff < nLen)
        {
        	System.arraycopy(lpData, nOff, c, 0, 4);
        	 nOff += 4;
        	int nNameLen = UDPServer.toIntegerLE(c);
        	
        	byte [] cName = new byte[nNameLen];
        	System.arraycopy(lpData, nOff, cName, 0, nNameLen);
        	nOff += nNameLen;

        	if(nNameLen > 0)
        	{
                try {
					user.nickName	= ActiveMeeting7Activity.localHelper.getStringFromeServerString(cName, 0, nNameLen);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
                
        	// Only reached when the name part exists; the local user's record is then stored in
        	// UserStatus.mMyuser.
        	if(user.userID == UserStatus.mMyUserID)
        	{
        		ActiveMeeting7Activity.mUserName = user.nickName;
        		UserStatus.mMyuser = user;
        	    mContext.SetBitmap();
        	}
        }
        
        if(nOff + 4 <= nLen)
        {
        	System.arraycopy(lpData, nOff, c, 0, 4);
        	nOff += 4;
        	user.bHaveGetDetailsInfo = UDPServer.toIntegerLE(c);
        }

        // For the local user without details, the native side is asked for them and null is
        // returned, so callers should not add this record; a remote user is returned regardless of
        // the flag.
        if(user.userID == UserStatus.mMyUserID)
        {
        	if(user.bHaveGetDetailsInfo == 0)
			{
				ActiveMeeting7Activity.nativeAskUserDetails(UserStatus.mMyUserID);
				return null;
			}
        }
		return user;
	}
	
	/**
	 * 解析用户退出信息。
	 * @param lpData
	 * @param nLen
	 * @return 退出用户的id，数据为空时返回-1
	 */
	public int onUserLogout(byte [] lpData, int nLen)
	{
		int dwID = 0;
		int nOff = 0;
		
		if(nLen <= 0)
			return -1;
		
		byte [] c = new byte[4];
	  
		System.arraycopy(lpData, nOff, c, 0, 4);
		nOff += 4;
		dwID = UDPServer.toIntegerLE(c);
		
		return dwID;
	}
	/**
	 * 设置或清除用户的状态位。
	 * @param userID
	 * @param st 状态位
	 * @param se 1-设置；其他-清除
	 */
	public Boolean onSetStatus(int userID, int st, int se)
	{
		// Finds the first stored record with that ID by walking the values; false when none
		// exists.
		UserInfo user = null;
		boolean find = false;
		for(Iterator iterator = m_usermap.values().iterator();iterator.hasNext();){
       		user= (UserInfo)iterator.next();
    		if(user.userID == userID){
    			find = true;
    			break;
    		}
    	}
		if(!find)// 不存在这样的用户
		{
			return false;
		}
		// Only the first bit found, in the order screencast, assistant-run-course, hand up, voice
		// cast, video cast, camera, speaker, is applied. Example: st holding ST_HANDUP and
		// ST_SPEAKER changes only ST_HANDUP. A st with none of these bits returns false.
		if((st & UserStatus.ST_SCREENCAST) != 0)// 桌面共享		
		{
			if(se == 1)
				user.status |= UserStatus.ST_SCREENCAST;	// Set
			else
				user.status &= ~UserStatus.ST_SCREENCAST;	// Reset
		}
		else if((st & UserStatus.ST_ASSIS_RUN_COURSE) != 0)// 助教角色取消
		{
			if(se == 1)
				user.status |= UserStatus.ST_ASSIS_RUN_COURSE;	// Set
			else
			{
				user.status &= ~UserStatus.ST_ASSIS_RUN_COURSE;	// Reset
				// Clearing this bit on the local user, when that user is an assistant or teacher,
				// posts message 1042; setting it posts nothing.
				if(user.userID == UserStatus.mMyUserID)	// 是本用户发来的
				{
					if(user.type == UserList.USER_TYPE_ASSISTANT || user.type == UserList.USER_TYPE_TEACHER)
					{	// 本用户
						
						Message tMsg = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1042);
						ActiveMeeting7Activity.mHandler.sendMessage(tMsg);
					}
				}
			}
		}
		else if((st & UserStatus.ST_HANDUP) != 0)
		{
			if(se == 1)
				user.status |= UserStatus.ST_HANDUP;	// Set
			else
				user.status &= ~UserStatus.ST_HANDUP;	// Reset
			// UserStatus.bHandup mirrors the local user's hand-up bit after each change.
			if(userID == UserStatus.mMyUserID)
			{	// 此my user
				if(se == 1)
					UserStatus.bHandup = true;
				else
					UserStatus.bHandup = false;
			}
		}

		else if((st & UserStatus.ST_VOICECAST) != 0)
		{	// 变换为voicecaster
			if(se == 1)
				user.status |= UserStatus.ST_VOICECAST;	// Set
			else
				user.status &= ~UserStatus.ST_VOICECAST;	// Reset
		}
		else if((st & UserStatus.ST_VIDEOCAST) != 0)		// 成为主播
		{
			if(se == 1)
				user.status |= UserStatus.ST_VIDEOCAST;	// Set
			else
				user.status &= ~UserStatus.ST_VIDEOCAST;	// Reset
			
			// Message 1067 is posted on both set and clear, and the camera branch below does the
			// same.
			Message tMsg = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1067);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg);
		}
		else if((st & UserStatus.ST_HAVE_CAMERA) != 0)	//用户获得摄像头
		{
			if(se == 1)
				user.status |= UserStatus.ST_HAVE_CAMERA;	// Set
			else
				user.status &= ~UserStatus.ST_HAVE_CAMERA;	// Reset
			
			Message tMsg = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1067);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg);
		}
		
		else if((st & UserStatus.ST_SPEAKER) != 0)
		{	// 变换为speaker
			if(se == 1)
				user.status |= UserStatus.ST_SPEAKER;	// Set
			else
				user.status &= ~UserStatus.ST_SPEAKER;	// Reset
			// The record is passed through addUser again, which recomputes its collection from the
			// current status and repeats addUser's flag updates and messages.
			m_usermap.remove(user.userID);
			addUser(user);
		}
		else
			return false;
		
		return true;
	}
	/**
	 * 解析用户的视频采集通道信息。
	 * @param lpData
	 * @param nLen
	 */
	public UserOtherStatus onUserOtherStatus(byte [] lpData, final int nLen)
	{
		int userID, nCapStatus, nMainVidCap, nCapCount;

        int nOff = 0;
        byte [] c = new byte[4];

        if(nLen < 16)
            return null;

        System.arraycopy(lpData, nOff, c, 0, 4);
        nOff += 4;
        userID = UDPServer.toIntegerLE(c);
        
        System.arraycopy(lpData, nOff, c, 0, 4);
        nOff += 4;
        nCapStatus = UDPServer.toIntegerLE(c);
               
        System.arraycopy(lpData, nOff, c, 0, 4);
        nOff += 4;
        nMainVidCap = UDPServer.toIntegerLE(c);
         
        System.arraycopy(lpData, nOff, c, 0, 4);
        nOff += 4;
        nCapCount = UDPServer.toIntegerLE(c);
		
        List<VideoShowInfo> arrVidCap;
        arrVidCap = new ArrayList<VideoShowInfo>();
        arrVidCap.add(new VideoShowInfo(-1, mContext.getString(R.string.imm_all_video), false));
        
        for(int i = 0; i < nCapCount; i ++)
        {
        	if( ( nCapStatus & (1<<i) ) == (1<<i) )
        	{
        		arrVidCap.add(new VideoShowInfo(i, mContext.getString(R.string.imm_video) + (i + 1), false));
        	}
        }
        // 共5路且第5路在采集时，最后一路使用通道号100
		if(nCapCount == 5 && (nCapStatus & (1 << (nCapCount - 1))) == 1 << (nCapCount - 1))
			arrVidCap.get(arrVidCap.size() - 1).nChannel = 100;
		return new UserOtherStatus(userID, nCapStatus, nMainVidCap, nCapCount, arrVidCap);
	}

	/**
	 * True when any stored user is a teacher or assistant, or has the ST_SPEAKER bit set.
	 */
	public boolean HaveSpeakerOrAdmin()
	{
		UserInfo user_find;
		for(Iterator iterator = m_usermap.values().iterator();iterator.hasNext();){
    		user_find= (UserInfo)iterator.next();
    		if(user_find.type == USER_TYPE_TEACHER ||///判断是否是老师或者助教
    			user_find.type == USER_TYPE_ASSISTANT ||
    			((user_find.status & UserStatus.ST_SPEAKER) != 0 &&///判断是否是讲话者
    			!(user_find.type == USER_TYPE_TEACHER || user_find.type == USER_TYPE_ASSISTANT)))
    		return true;
    	}
		return false;
	}
	
	/**
	 * Counts only ST_SPEAKER holders that are neither teacher nor assistant; teachers and
	 * assistants with the bit do not make this true.
	 */
	public boolean HaveSpeaker()
	{
		UserInfo user_find;
		for(Iterator iterator = m_usermap.values().iterator();iterator.hasNext();){
    		user_find= (UserInfo)iterator.next();
    		if(((user_find.status & UserStatus.ST_SPEAKER) != 0 &&///判断是否是讲话者
    				!(user_find.type == USER_TYPE_TEACHER || user_find.type == USER_TYPE_ASSISTANT)))
    			return true;
    	}
		return false;
	}
	
	/**
	 * True once any stored user's type is teacher or assistant; false on an empty roster.
	 */
	public boolean HaveTeacherORAssistant()
	{
		UserInfo user_find;
		for(Iterator iterator = m_usermap.values().iterator();iterator.hasNext();){
    		user_find= (UserInfo)iterator.next();
    		if(user_find.type == USER_TYPE_TEACHER ||///判断是否是老师或者助教
    			user_find.type == USER_TYPE_ASSISTANT)
    			return true;
    	}
		return false;
	}
}
