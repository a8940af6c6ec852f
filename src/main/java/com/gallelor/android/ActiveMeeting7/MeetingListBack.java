package com.gallelor.android.ActiveMeeting7;

public interface MeetingListBack {
	void MeetingExit();//用户退出会议室
	void finishMeetingwaittingBack(int nType);//1104 加入新会议，1105 留在当前会议
}
