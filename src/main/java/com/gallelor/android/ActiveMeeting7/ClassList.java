package com.gallelor.android.ActiveMeeting7;

import android.content.Context;

import com.gallelor.android.util.HanziToPinyinCls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClassList {
    public class ClassInfo {
	int utp;
	int roomtype;
	public String roomPass;
	public String roomName;
	public String pingyinName = "#";
	public int nTOnline;
	public int nTotalUser;
	public int nOnlineUser;
	public int roomid;
        
    }
    private ActiveMeeting7Activity mContext;
    public List<ClassInfo> roomList = null;
    private HanziToPinyinCls hanziToPinyinCls;
    public ClassList(Context context) {
	mContext = (ActiveMeeting7Activity) context;
	roomList = new ArrayList<ClassInfo>();
	hanziToPinyinCls = HanziToPinyinCls.getInstance();
    }

    /**
     * Parses a little-endian room list: a 4-byte count, then for each room five ints (id, online,
     * total, T-online, name length), the name, a 4-byte password length, the password, then room
     * type and utp. A truncated record ends parsing, and rooms read so far are kept and still
     * sorted.
     */
    public void OnGetRoomListData(byte[] byData, int nLen) {
	if (nLen == 0 || byData == null)
		return;
	if (nLen > byData.length)
		nLen = byData.length;
	if (nLen < 4)
		return;
	// Cleared only after the length checks, so input under 4 bytes leaves the previous list
	// untouched.
	if (roomList.size() > 0) {
		roomList.clear();
	}
	int nOff = 0;
	// Every copy below is at most nLen - nOff bytes, so a buffer of nLen bytes always fits it.
	byte[] buf = new byte[nLen];
	System.arraycopy(byData, nOff, buf, 0, 4);
	int nRoomCount = UDPServer.toIntegerLE(buf);
	nOff += 4;
	for (int i = 0; i < nRoomCount; i++) {
		if (!hasBytes(nOff, 20, nLen))
			break;
		ClassInfo sroom = new ClassInfo();
		System.arraycopy(byData, nOff, buf, 0, 4);
		sroom.roomid = UDPServer.toIntegerLE(buf);
		nOff += 4;
		System.arraycopy(byData, nOff, buf, 0, 4);
		sroom.nOnlineUser = UDPServer.toIntegerLE(buf);
		nOff += 4;
		System.arraycopy(byData, nOff, buf, 0, 4);
		sroom.nTotalUser = UDPServer.toIntegerLE(buf);
		nOff += 4;
		System.arraycopy(byData, nOff, buf, 0, 4);
		sroom.nTOnline = UDPServer.toIntegerLE(buf);
		nOff += 4;
		System.arraycopy(byData, nOff, buf, 0, 4);
		int nNameLen = UDPServer.toIntegerLE(buf);
		nOff += 4;
		if (!hasBytes(nOff, nNameLen, nLen))
			break;
		if (nNameLen > 0) {
			System.arraycopy(byData, nOff, buf, 0, nNameLen);
			try {
			    sroom.roomName = ActiveMeeting7Activity.localHelper.getStringFromeServerString(
					buf, 0, nNameLen);
			    String pinyin = hanziToPinyinCls.getPinYin(sroom.roomName);
				// An empty pinyin throws here, and the catch leaves pingyinName at "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();
				String sortLetter = "#";
				// 检查string的首字母是否在A-Z之间
				if (sortString.matches("[A-Z]")) {
					sortLetter = sortString.toUpperCase();
				}
				sroom.pingyinName = sortLetter;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		nOff += nNameLen;
		if (!hasBytes(nOff, 4, nLen))
			break;
		System.arraycopy(byData, nOff, buf, 0, 4);
		int nPassLen = UDPServer.toIntegerLE(buf);
		nOff += 4;
		// A zero or negative length means no password, and no bytes are consumed.
		if (nPassLen > 0) {
			if (!hasBytes(nOff, nPassLen, nLen))
				break;
			System.arraycopy(byData, nOff, buf, 0, nPassLen);
			sroom.roomPass = new String(buf, 0, nPassLen);
			nOff += nPassLen;
		} else
			sroom.roomPass = null;
		
		if (!hasBytes(nOff, 8, nLen))
			break;
		System.arraycopy(byData, nOff, buf, 0, 4);
		sroom.roomtype = UDPServer.toIntegerLE(buf);
		nOff += 4;
		System.arraycopy(byData, nOff, buf, 0, 4);
		sroom.utp = UDPServer.toIntegerLE(buf);
		nOff += 4;
		
		if (roomList != null)
			roomList.add(sroom);
	}
	SetRoomList();
    }

    /**
     * Written as nOff <= nLen - nCount so a large count cannot overflow nOff + nCount. Negative
     * counts are rejected.
     */
    private static boolean hasBytes(int nOff, int nCount, int nLen) {
	return nCount >= 0 && nOff >= 0 && nOff <= nLen - nCount;
    }
    
    public void SetRoomList() {
	    try {
		// 按在线人数降序排序，人数相同时按拼音首字母排序
		Collections.sort(roomList, new Comparator<ClassInfo>() {
		    @Override
		    public int compare(ClassInfo room1, ClassInfo room2) {
			try{
			    if(room1.nOnlineUser > room2.nOnlineUser){
			        return -1;
			    }else if(room1.nOnlineUser == room2.nOnlineUser){
				return room1.pingyinName.compareTo(room2.pingyinName);
			    }else{
				return 1;
			    }
			}catch(Exception e) {
			    return 1;
			}
		    }

		});
	    }catch(Exception e){}
    }
    
    public void LoginRoom(int roomID) {
    }
}
