/*
 * Holds one set of login, room, audio and video settings as public mutable fields with defaults,
 * plus static fields shared by every instance whichever object sets them. The int constants are
 * the codes that the matching int fields take, and nothing here checks that a field holds one of
 * them.
 */
package com.gallelor.android.domain;

public class ConfigEntity {
    /**
     * Codes for protocol and protocolsend, which both default to PROTOCOL_UDP, i.e. 1.
     */
    public static final int PROTOCOL_TCP = 0;
	public static final int PROTOCOL_UDP = 1;
	public static final int PROTOCOL_MTP = 2;
	
	public static final int AT_MEETING = 0;
	public static final int AT_EDUCATION = 1;
	public static final int AT_EUC = 2;
	
	/**
	 * Codes for audioAlgorithm, which defaults to AUDIO_ALGORITHM_24 (2).
	 */
	public static final int AUDIO_ALGORITHM_6dot4 = 0;
	public static final int AUDIO_ALGORITHM_13 = 1;
	public static final int AUDIO_ALGORITHM_24 = 2;

	/**
	 * Static, so this is one flag for the whole process, not one per configuration.
	 */
	public static boolean isAppStart = true;
	
	public static final int VIDEO_COMPACT_MPEG4 = 0;
	public static final int VIDEO_COMPACT_H264 = 1;
	
	public static final int VIDEO_HARDWARE_EXPEDITE = 0;
	public static final int VIDEO_HARDWARE_EXPEDITE1 = 1;
	
	public String serverIp = ""; // 用户登录服务器地址
	public String userName = ""; // 用户名
	public String passwordUser = ""; // 用户密码
	public String passwordRoom = ""; // 进入演讲房间密码
	public String enterpriseName = ""; // 企业名称
	public int protocol = PROTOCOL_UDP; // 用户登录房间使用的协议
	public int protocolsend = PROTOCOL_UDP; // 会议房间的协议
	public int applyType = AT_MEETING; // 用户应用类型
	public String roomID = "";
	public String notePath = "";
	public boolean isLiveUC = false;
	public boolean isSavePassword = true;//保存密码
	public boolean isDeleteCache = true;//清除缓存
	public boolean isShowVideoInfo = false;// 显示视频参数
	
	/**
	 * An int flag, not a boolean, and it starts at 0.
	 */
	public int isAECEnable =0;//是否开启AEC
	public int echoTime = 80;//aec时间
	public int audioAlgorithm = AUDIO_ALGORITHM_24;//音频算法
	
	public String previewSize = ""; // 视频预览大小
	public int frameRate = 15; // 预览帧频
	public int flow = 384; // 视频发送流量
	public int quality = 1; // 视频编码质量
	public int videoCompact = VIDEO_COMPACT_H264; // 视频编码格式
	public int hardware_expedite = VIDEO_HARDWARE_EXPEDITE; //视频硬件加速
	
	public boolean isAutoLogin = false;//自动登录
	/**
	 * Static and separate from userName, so setting one leaves the other unchanged.
	 */
	public static String m_configUserName = ""; //用户名
	public static String m_configPassWord = ""; //语音教室密码
	
	public int  UserType = 0;//用户类型
	public int  ClassPwd= 0;//教室密码标记
	
	public int open_hard_solution = 1;//硬件解码
	public int open_gl = 0;//openGl解码
	
	/**
	 * Static like isAppStart, so it is shared by all instances.
	 */
	public static boolean isFirstOpenApp = true;//软件重启
	public String m_nickName = ""; //用户昵称
	public static String USERNAME = ""; //用户名
	public static String USERPASSWORD = ""; //用户密码
	
	public int max_rcvvideo = 4;//视频展现最大数目
	public int agree_type = 1;//邀请发言是否自动同意
	
	public boolean m_isanonymous = false;// 静默登录
	
	public String m_mcu_infodata = ""; //当前mcu信息
	
}
