package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.com.lanrator.utils.AppMessage;
import com.gallelor.android.dialog.Stream_Set_Dlg;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.MySurfaceCLS;
import java.util.ArrayList;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener, View.OnClickListener {
	public static MainHandler mHandler;
	public static boolean isLogined=false;
	public static LocalHelper localHelper = null;
	public static Boolean mFlagAboveGingerbread2 = false;
	public static SurfaceEwb surfaceEwb = null;
	public static UserStatus mUserStatus = null;
	public static ClassList mClassList = null;
	public static UserList mUserList = null;
	public static class StreamIDCls
	{
		public int m_StreamID=0;
		public int m_StreamWidth=0;
		public int m_StreamHeight=0;
		public int m_StreamnBandwidth=0;
		public String m_h265="H.264 ";
		public boolean m_ish265=false;
	}

	public static ArrayList<StreamIDCls> m_StreamIDclsList;

	public static ArrayList<MySurfaceCLS> m_MySurfaceList;

	public static int m_MaxBandWidth = 64;
	public static int m_roomtype = 0;///房间类型
	public static int m_nShowMyVideoImg = -1;
	public static int nMouldWidth=0;
	public static int nMouldHeight=0;
	public static int m_cx=0;
	public static int m_cy=0;
	public static int m_cw=0;
	public static int m_ch=0;
	public static String m_strCNT_LiveUpdateUrl = "";
	public static boolean m_isExit = true;

	private static String mStrRcvText;
	public static int m_ShowVideoIndex = 0;
	private static String rcvText = null;
	public static String mRoomName = null;
	private static int nUpLostRate = -1, nUpRealLostRate = -1, nUpRestoreLostRate = -1;
	private static int nDownLostRate = -1, nDownRealLostRate = -1, nDownRestoreLostRate = -1;
	public static boolean isInput = false;
	private static int sendFileSrcID;
	private static String sendFileName;
	private static int sendFileSize;
	private static int fileType;

	public static boolean m_isonPauseLogin = false;

	public static int m_osd_color = -1;
	public static int m_osd_size = -1;
	public static int m_osd_pos = -1;
	public static int m_osd_left = -1;
	public static int m_osd_top = -1;

	public static int CNTS_LoginFailed = 1; //登录失败
	public static int CNTS_LoginInit = 2;  //登录成功
	public static int CNTS_UserLogin = 3; // 用户登录信息
	public static int CNTS_UserLogout = 4; // 用户退出信息
	public static int CNTS_UserStatus = 5;	// 用户状态信息
	public static int CNTS_StartVoice = 6; //主持人允许麦克风发语音
	public static int CNTS_StopVoice = 7;	// 主持人禁止麦克风发语音
	public static int CNTS_EWBPage = 8;  // 白板数据，用于同步白板
	public static int CNTS_EWBFileDown = 9; // 文件下载完毕：文件名、类型
	public static int CNTS_ClassStatus = 10; // 房间状态信息
	public static int CNTS_HtmlText = 11; // web形式的教学文本
	public static int CNTS_RoomList = 12;	// 房间列表信息
	public static int CNTS_VideoCast = 13; // 请求视频互动

	public static int CNTS_USERLIST = 14;   // 当前在线用户信息
	public static int CNTS_USER_OTHER_STATUS = 15;
	public static int CNTS_RoomName = 16;
	public static int CNTS_ScreenCast = 17;
	public static int CNTS_KICKOUT = 18; // 被踢信息
	public static int CNTS_CALLPHONE = 19; // 打电话是否能成功
	public static int CNTS_CALLPHONETIMEOUT = 20;

	public static int CNTS_CALLPHONEDOWNGKFAILURE = 21;
	public static int CNTS_CALLPHONEGETGKFAILURE = 23;

	public static int CNTS_CALLLOSTPACK = 24; ///丢包率

	public static int CNTS_CALLLOSTPACK_INDEX = 25;
	public static int CNTS_CALLMYVIDEOLENGTH = 26; //流量
	public static int CNTS_CALLCALCVOLUME = 27;
	public static int CNTS_CNT_PopWinShow = 28;
	public static int CNT_SEND_FILE = 22;
	public static int CNTS_JsonCmd = 40;	///json
	public static int CNTS_CNT_UploadCallbackstatus = 161; //文档转换
	public static int CNTS_CNT_RequestEWbDataAll = 60;
	public static int CNTS_CombineStreamInfo = 36;
	public static int CNTS_BandwidthChanged = 35;
	public static void callbackStatus(byte[] lpData, int nLen, int status) {
		if(!m_isExit){
			return;
		}
		Message tMsg = null;
		if(status == CNTS_LoginInit){
			int nOff = 0;
			tMsg = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1016);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg);

			byte[] c = new byte[4];
			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			UserStatus.mMyUserID = UDPServer.toIntegerLE(c);
			isInput = true;

			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			m_roomtype = UDPServer.toIntegerLE(c);

			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			m_MaxBandWidth = UDPServer.toIntegerLE(c);
			tMsg = AppMessage.GetMessage(Login1Activity.myHandler, 1070);
			Login1Activity.myHandler.sendMessage(tMsg);
		} else if(status == CNTS_CNT_UploadCallbackstatus){
			try{
				int nOff = 0;
				byte[] temp = new byte[4];
				System.arraycopy(lpData, nOff, temp, 0, 4);
				nOff += 4;
				int len = UDPServer.toIntegerLE(temp);
				if(!isPacketRange(lpData, nOff, len)){
					throw new IndexOutOfBoundsException("file name length " + len);
				}

				temp = new byte[len];
				System.arraycopy(lpData, nOff, temp, 0, len);
				nOff += len;
				String  strFileName = new String(temp);

				temp = new byte[4];
				System.arraycopy(lpData, nOff, temp, 0, 4);
				nOff += 4;
				UDPServer.toIntegerLE(temp);

				temp = new byte[4];
				System.arraycopy(lpData, nOff, temp, 0, 4);
				nOff += 4;
				int nCurPage = UDPServer.toIntegerLE(temp);

				temp = new byte[4];
				System.arraycopy(lpData, nOff, temp, 0, 4);
				nOff += 4;
				int nTotalPage = UDPServer.toIntegerLE(temp);

				temp = new byte[4];
				System.arraycopy(lpData, nOff, temp, 0, 4);
				nOff += 4;
				int nConvertRes = UDPServer.toIntegerLE(temp);

				temp = new byte[4];
				System.arraycopy(lpData, nOff, temp, 0, 4);
				nOff += 4;
				int nConvertStatus = UDPServer.toIntegerLE(temp);

				temp = new byte[4];
				System.arraycopy(lpData, nOff, temp, 0, 4);
				nOff += 4;
				int nStatus = UDPServer.toIntegerLE(temp);
				if(nStatus == 2 || nStatus == 5)
				{
					tMsg = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1079);
					Bundle bundle = new Bundle();
					bundle.putInt("status", nStatus);
					bundle.putInt("percentage", nTotalPage);
					bundle.putInt("ncurpage", nCurPage);
					tMsg.setData(bundle);
					ActiveMeeting7Activity.mHandler.sendMessage(tMsg);

				}
				Log.i("ActiveMeeting", "callbackEWBData 60 CNTS_CNT_UploadCallbackstatus nCurPage:"+nCurPage+" nTotalPage:"+nTotalPage
						+" nConvertRes:"+nConvertRes
						+" nConvertStatus:"+nConvertStatus
						+" nStatus:"+nStatus
				);
			}catch (Exception e){
				Log.i("ActiveMeeting", "callbackEWBData 60 CNTS_CNT_UploadCallbackstatus Exception" );
			}
		} else if (status == 31) {
			if(!isPacketRange(lpData, 0, nLen)){
				return;
			}
			byte[] temp = new byte[nLen];
			System.arraycopy(lpData, 0, temp, 0, nLen);
			m_strCNT_LiveUpdateUrl = new String(temp);

			SetLiveUpdateUrl();
			tMsg = AppMessage.GetMessage(mHandler, 1013);
			mHandler.sendMessage(tMsg);
			return;
		} else if(status == 149) {
			if (m_isonPauseLogin){
				return;
			}
			byte[] lpData1 = lpData;
			if(!isPacketRange(lpData1, 0, 29)){
				return;
			}
			int nOff = 4;
			int nDecIndex = UDPServer.toIntegerLE2(lpData1, nOff);
			nOff += 4;
			int nTimeInterval = UDPServer.toIntegerLE2(lpData1, nOff);
			nOff += 4;
			long dwSrcID = UDPServer.toIntegerLE2(lpData1, nOff);
			nOff += 4;
			int nChannel = UDPServer.toIntegerLE2(lpData1, nOff);
			nOff += 4;
			int nDataLen = UDPServer.toIntegerLE2(lpData1, nOff);
			nOff += 4;
			byte byCmpMode = lpData1[nOff++];
			int nWidth = UDPServer.toShort2(lpData1, nOff);
			nOff += 2;
			int nHeight = UDPServer.toShort2(lpData1, nOff);
			nOff += 2;
			int nIndex = lpData1[nOff++] & 0xff;
			if(m_MySurfaceList == null || nDecIndex + 1 < 0 || nDecIndex + 1 >= m_MySurfaceList.size()
					|| !isPacketRange(lpData1, nOff, nDataLen - 6)){
				return;
			}
			MySurfaceCLS mysurface = m_MySurfaceList.get(nDecIndex+1);
			if(mFlagAboveGingerbread2
					&&mysurface.m_GLRenderer!=null){
				mysurface.m_GLRenderer.onRcvH264Data(dwSrcID, nChannel, nIndex,nTimeInterval,nWidth,nHeight, lpData1, nOff, nDataLen-6);
			}else if(mysurface.m_VidDecWindow != null){
				mysurface.m_VidDecWindow.onRcvH264Data(dwSrcID, nChannel, nIndex,nTimeInterval,nWidth,nHeight, lpData1, nOff, nDataLen-6);
			}
		}else if(status == CNTS_LoginFailed){
			if(!isLogined){
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int errorcode = UDPServer.toIntegerLE(c);
				tMsg = AppMessage.GetMessage(Login1Activity.myHandler, 1071,errorcode);
				Login1Activity.myHandler.sendMessage(tMsg);
			}else{
				tMsg = AppMessage.GetMessage(mHandler, 1017);
				mHandler.sendMessage(tMsg);
			}
		}else if(status == CNTS_KICKOUT){
			tMsg = AppMessage.GetMessage(mHandler, 1018);
			mHandler.sendMessage(tMsg);
		} else if(status == CNTS_CALLLOSTPACK){
			try{
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				nUpLostRate = UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				nUpRealLostRate = UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				nUpRestoreLostRate = UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				nDownLostRate = UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				nDownRealLostRate = UDPServer.toIntegerLE(c);


				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				nDownRestoreLostRate = UDPServer.toIntegerLE(c);
			}catch(Exception e){
				Log.d("ActiveMeeting", "catch Exception");
			}
			tMsg = AppMessage.GetMessage(mHandler, 1023);
			mHandler.sendMessage(tMsg);
		} else if(status == CNTS_CALLMYVIDEOLENGTH){
			try{
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nlength = UDPServer.toIntegerLE(c);
				m_MySurfaceList.get(0).m_videoData.nGetDataLength += nlength;
			}catch(Exception e){}
		}
		else if (status == CNTS_CombineStreamInfo){
			try {
				m_StreamIDclsList.clear();
				byte[] c=new byte[4];
				int nOff = 0;
				System.arraycopy(lpData, nOff, c, 0, 4);
				Stream_Set_Dlg.m_nCurStreamID = UDPServer.toIntegerLE(c);
				nOff += 4;
				System.arraycopy(lpData, nOff, c, 0, 4);
				int StreamIDSum = UDPServer.toIntegerLE(c);
				nOff += 4;
				for(int i = 0; i < StreamIDSum; i++)
				{
					StreamIDCls streamIDCls = new StreamIDCls();
					System.arraycopy(lpData, nOff, c, 0, 4);
					streamIDCls.m_StreamID = UDPServer.toIntegerLE(c);
					nOff += 4;
					System.arraycopy(lpData, nOff, c, 0, 4);
					streamIDCls.m_StreamWidth = UDPServer.toIntegerLE(c);
					nOff += 4;
					System.arraycopy(lpData, nOff, c, 0, 4);
					streamIDCls.m_StreamHeight = UDPServer.toIntegerLE(c);
					nOff += 4;
					System.arraycopy(lpData, nOff, c, 0, 4);
					streamIDCls.m_StreamnBandwidth = UDPServer.toIntegerLE(c);
					nOff += 4;
					System.arraycopy(lpData, nOff, c, 0, 4);
					int h265 = UDPServer.toIntegerLE(c);
					if(h265 == 10){
						streamIDCls.m_h265 = "H.265 ";
						streamIDCls.m_ish265=true;
					}
					nOff += 4;
					m_StreamIDclsList.add(streamIDCls);
				}
				tMsg = AppMessage.GetMessage(mHandler, 1012);
				mHandler.sendMessage(tMsg);
				return;
			}catch(Exception e){
				Log.e("ActiveMeeting","CNTS_CombineStreamInfo error");
			}
		}
		else if (status == CNTS_BandwidthChanged){
			try {
				int nOff = 0;
				byte[] c = new byte[1];
				System.arraycopy(lpData, nOff, c, 0, 1);
				nOff += 1;
				int CurStreamID = -1;
				int isUpStream = UDPServer.tobyte(c);
				if(isUpStream == 1){
					System.arraycopy(lpData, nOff, c, 0, 1);
					nOff += 1;
					int Downchangescreenres_kaiguan = UDPServer.tobyte(c);
				}else{
					c = new byte[4];
					System.arraycopy(lpData, nOff, c, 0, 4);
					nOff += 4;
					CurStreamID = UDPServer.toIntegerLE(c);
					tMsg = AppMessage.GetMessage(mHandler, 1015, CurStreamID);
					mHandler.sendMessage(tMsg);
				}
			}catch(Exception e){
				Log.e("ActiveMeeting","CNTS_BandwidthChanged error");
			}
		}
		else if(status == CNTS_CNT_PopWinShow){
			try {
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nShow = UDPServer.toIntegerLE(c);
				byte[] c2 = new byte[1];
				System.arraycopy(lpData, nOff, c2, 0, 1);
				int nRecCount = UDPServer.tobyte(c2);
				nOff += 1;
				boolean m_speakImg = false;
				for(int i = 0; i < nRecCount; i++){
					System.arraycopy(lpData, nOff, c, 0, 4);
					nOff += 4;
					int ismyvideo = UDPServer.toIntegerLE(c);
					if(ismyvideo == 1){
						if(nShow != 0){
							continue;
						}
						int n_MouldWidth = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int n_MouldHeight = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int n_m_cx = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int n_m_cy = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int n_m_cw = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int n_m_ch = UDPServer.toShort2(lpData, nOff);
						nOff += 2;

						if(n_MouldWidth == nMouldWidth
								&& n_MouldHeight == nMouldHeight
								&& m_cx == n_m_cx
								&& m_cy == n_m_cy
								&& n_m_cw == m_cw
								&& n_m_ch == m_ch){
							continue;
						}
						nMouldWidth = n_MouldWidth;
						nMouldHeight = n_MouldHeight;
						m_cx = n_m_cx;
						m_cy = n_m_cy;
						m_cw = n_m_cw;
						m_ch = n_m_ch;
						SetMessageSurfaceIndex();
						Log.i("ActiveMeeting","CNTS_CNT_PopWinShow my n_m_cx:"+n_m_cx
								+" n_m_cy:"+n_m_cy
								+" n_m_cw:"+n_m_cw
								+" n_m_ch="+ n_m_ch
								+" nMouldWidth:"+ nMouldWidth
								+" nMouldHeight:"+ nMouldHeight
						);
						continue;
					}else{
						c = new byte[4];
						System.arraycopy(lpData, nOff, c, 0, 4);
						int mysrcid = UDPServer.toIntegerLE(c);
						nOff += 4;

						byte[] c1 = new byte[1];
						System.arraycopy(lpData, nOff, c1, 0, 1);
						int mychannel = UDPServer.tobyte(c1);
						nOff += 1;

						int mnouldWidth = UDPServer.toShort2(lpData, nOff);
						nOff += 2;

						int mnouldHeight = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int mcx = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int mcy = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
					}

				}
				if(nShow != m_nShowMyVideoImg){
					m_nShowMyVideoImg = nShow;
					m_ShowVideoIndex = 0;
					SetMessageSurfaceIndex();
				}
				return;
			}catch (Exception e){}

		}
		else if(status == CNTS_CALLCALCVOLUME){
			try {
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nSpeakVolume = UDPServer.toIntegerLE(c);
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
			}catch (Exception e){}
		}
		else if(status == CNTS_CALLLOSTPACK_INDEX){
			try {
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nIndex = UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nWidth = UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nHeight= UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nLiuliang= UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nbyCmpMode= UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nchannel= UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int userid= UDPServer.toIntegerLE(c);
				if (nchannel!=110){
					for(int i=0;i<m_MySurfaceList.size();i++){
						if((m_MySurfaceList.get(i).getM_nSrcID()==userid) && (m_MySurfaceList.get(i).getnChannel()==nchannel) && (m_MySurfaceList.get(i).m_VidDecWindow!=null)){
							if(nbyCmpMode == 10){
								m_MySurfaceList.get(i).m_h265="H.265 ";
								if(m_MySurfaceList.get(i).m_VidDecWindow.m_decodetype == 0){
									m_MySurfaceList.get(i).m_VidDecWindow.m_decodetype=1;
									m_MySurfaceList.get(i).m_VidDecWindow.ChangeDecodeH265Orh264(m_MySurfaceList.get(i).m_mySurface.getHolder().getSurface());
								}
							}else{
								if(m_MySurfaceList.get(i).m_VidDecWindow.m_decodetype == 1){
									m_MySurfaceList.get(i).m_VidDecWindow.m_decodetype=0;
									m_MySurfaceList.get(i).m_VidDecWindow.ChangeDecodeH265Orh264(m_MySurfaceList.get(i).m_mySurface.getHolder().getSurface());
								}
								m_MySurfaceList.get(i).m_h265="H.264 ";
							}
						}
					}
				}

				m_MySurfaceList.get(nIndex+1).m_videoData.nWidth = nWidth;
				m_MySurfaceList.get(nIndex+1).m_videoData.nGetDataLength += nLiuliang;
				m_MySurfaceList.get(nIndex+1).m_videoData.nHeight = nHeight;
				m_MySurfaceList.get(nIndex+1).m_videoData.m_frame_rate++;
			}catch(Exception e){
				Log.d("ActiveMeeting", "catch Exception");
			}
		}
		else if(status == CNTS_CALLPHONE) {
			Meeting_GridView_Dlg.closeProgressDialog();
			byte[] c = new byte[4];
			System.arraycopy(lpData, 0, c, 0, 4);
			int value = UDPServer.toIntegerLE(c);
			if(value==0){
				tMsg = AppMessage.GetMessage(mHandler, 1021);
				mHandler.sendMessage(tMsg);
			}else{
				tMsg = AppMessage.GetMessage(mHandler, 1020);
				mHandler.sendMessage(tMsg);
			}

			return;
		}else if(status == CNTS_CALLPHONEDOWNGKFAILURE) {
			Meeting_GridView_Dlg.closeProgressDialog();
			tMsg = AppMessage.GetMessage(mHandler, 1020);
			mHandler.sendMessage(tMsg);
			return;
		}else if(status == CNTS_CALLPHONEGETGKFAILURE) {
			Meeting_GridView_Dlg.closeProgressDialog();
			tMsg = AppMessage.GetMessage(mHandler, 1020);
			mHandler.sendMessage(tMsg);
			return;
		}else if(status == CNTS_CALLPHONETIMEOUT) {
			Meeting_GridView_Dlg.closeProgressDialog();
			tMsg = AppMessage.GetMessage(mHandler, 1020);
			mHandler.sendMessage(tMsg);
			return;
		}
		else if(status == CNTS_StartVoice){
			// 允许发声音
			tMsg = AppMessage.GetMessage(mHandler, 1022);
			mHandler.sendMessage(tMsg);
		}else if(status == CNTS_StopVoice){
			// 禁止发声音
			tMsg = AppMessage.GetMessage(mHandler, 1025);
			mHandler.sendMessage(tMsg);
		}else if(status == CNTS_EWBPage){
			// EWBpage
			tMsg = AppMessage.GetMessage(mHandler, 1074, nLen);
			tMsg.obj = lpData;
			mHandler.sendMessage(tMsg);
		}else if(status == CNTS_ScreenCast){
			// openScreencast
			byte[] temp = new byte[4];
			System.arraycopy(lpData, 0, temp, 0, 4);
			int bSet = UDPServer.toIntegerLE(temp);
			tMsg = AppMessage.GetMessage(mHandler, 1028, bSet);
			mHandler.sendMessage(tMsg);
		}else if(status == CNTS_EWBFileDown){
			int nOff = 0;
			byte[] temp =new byte[4];
			System.arraycopy(lpData, nOff, temp, 0, 4);
			nOff += 4;
			int len = UDPServer.toIntegerLE(temp);
			if(!isPacketRange(lpData, nOff, len) || nOff + len >= lpData.length){
				return;
			}
			temp = new byte[len];
			System.arraycopy(lpData, nOff, temp, 0, len);
			nOff += len;

			String filename = new String(temp);

			int nType = lpData[nOff++];
			Log.d("ActiveMeeting","file download finish, file:"+filename+", type:"+nType );
			if (nType == 0) {
				// send file, update file name
				sendFileName = filename;
				tMsg = AppMessage.GetMessage(mHandler, 1063);
				mHandler.sendMessage(tMsg);
			}else if (nType == 4) {
				tMsg = AppMessage.GetMessage(mHandler, 1073, filename);
				mHandler.sendMessage(tMsg);
			}


		}else if(status == CNTS_UserStatus){
			// onSetUserStatus
			Log.d("CNTS_VideoCast","CNTS_UserStatus:"+CNTS_UserStatus );
			if (mUserStatus != null) {
				mUserStatus.OnSetUserStatus(lpData, nLen);
			}
		}else if(status == CNTS_ClassStatus){
			// OnSetRoomStatus
			if (mUserStatus != null) {
				mUserStatus.OnSetRoomStatus(lpData, nLen);
			}
		}else if(status == CNTS_HtmlText){
			//GetText
			rcvText = new String(lpData);
			mStrRcvText += rcvText;
			tMsg = AppMessage.GetMessage(mHandler, 1029);
			mHandler.sendMessage(tMsg);
		}else if(status == CNTS_RoomList){
			//OnGetRoomListData
			mClassList.OnGetRoomListData(lpData, nLen);
			tMsg = AppMessage.GetMessage(mHandler, 1051);
			mHandler.sendMessage(tMsg);
		}else if(status == CNTS_RoomName){
			int nOff = 0;

			byte [] c = new byte[nLen];
			System.arraycopy(lpData, nOff, c, 0, 4);
			int nNameLen = UDPServer.toIntegerLE(c);
			nOff +=4;
			if(nNameLen > 0 && nNameLen <= c.length && isPacketRange(lpData, nOff, nNameLen)){
				System.arraycopy(lpData, nOff, c, 0, nNameLen);
				try {
					mRoomName = localHelper.getStringFromeServerString(c,0,nNameLen);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			nOff += nNameLen;
			tMsg = AppMessage.GetMessage(mHandler, 1052);
			mHandler.sendMessage(tMsg);
		}else if(status == CNTS_VideoCast){
			Log.d("CNTS_VideoCast","CNTS_VideoCast:"+CNTS_VideoCast );
			int nVidDecodeIndex = -1;
			boolean bStart = false;
			int nOff = 0;
			byte [] c = new byte[4];
			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			nVidDecodeIndex = UDPServer.toIntegerLE(c);

			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			bStart = UDPServer.toIntegerLE(c)==1 ? true : false;

			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			int nSrcID = UDPServer.toIntegerLE(c);

			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			int nChannel = UDPServer.toIntegerLE(c);

			tMsg = AppMessage.GetMessage(mHandler, 1011);
			Bundle bundle = new Bundle();
			bundle.putInt("nChannel", nChannel);
			bundle.putBoolean("bStart", bStart);
			bundle.putInt("nSrcID", nSrcID);
			bundle.putInt("nVidDecodeIndex", nVidDecodeIndex);
			tMsg.setData(bundle);
			mHandler.sendMessage(tMsg);

			if(nSrcID == -16){
				if(bStart){
					tMsg = AppMessage.GetMessage(mHandler, 1054, nVidDecodeIndex);
					mHandler.sendMessage(tMsg);
				}else{
					tMsg = AppMessage.GetMessage(mHandler, 1055, nVidDecodeIndex);
					mHandler.sendMessage(tMsg);
				}
			}else{
				tMsg = AppMessage.GetMessage(mHandler, 1053, nVidDecodeIndex);
				mHandler.sendMessage(tMsg);
			}
		}else if(status == CNTS_USER_OTHER_STATUS){
			//onUserOtherStatus
			UserList.UserOtherStatus uos = mUserList.onUserOtherStatus(lpData, nLen);
			if(uos != null){
				tMsg = AppMessage.GetMessage(mHandler, 1057, uos);
				mHandler.sendMessage(tMsg);
			}
		}else if(status == CNTS_USERLIST){
			Log.d("CNTS_VideoCast","CNTS_USERLIST:"+CNTS_USERLIST );
		}
		else if(status == CNTS_UserLogin){
			//onUserLogin
			UserList.UserInfo user = mUserList.onUserLogin(lpData, nLen);
			if(user != null){
				tMsg = AppMessage.GetMessage(mHandler, 1060, user);
				mHandler.sendMessage(tMsg);
			}
		}
		else if(status == CNTS_UserLogout){
			//onUserLogout
			int id = mUserList.onUserLogout(lpData, nLen);
			if(id != -1){
				tMsg = AppMessage.GetMessage(mHandler, 1061, id);
				mHandler.sendMessage(tMsg);
			}
		}
		else if(status == CNT_SEND_FILE){
			try {
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);

				nOff += 4;
				sendFileSrcID = UDPServer.toIntegerLE(c);
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nCrtID = UDPServer.toIntegerLE(c);
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nNameLen = UDPServer.toIntegerLE(c);
				if(!isPacketRange(lpData, nOff, nNameLen)){
					throw new IndexOutOfBoundsException("file name length " + nNameLen);
				}

				byte[] cName = new byte[nNameLen];
				System.arraycopy(lpData, nOff, cName, 0, nNameLen);
				nOff += nNameLen;
				sendFileName = new String(cName);
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				sendFileSize = UDPServer.toIntegerLE(c);

				fileType = lpData[nOff++];
				if(fileType == 0) {
					tMsg = AppMessage.GetMessage(mHandler, 1062);
					mHandler.sendMessage(tMsg);
				}
			}catch (Exception e){}
		}else if(status == CNTS_CNT_RequestEWbDataAll){
			try {
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int uid = UDPServer.toIntegerLE(c);
				byte[] b = new byte[1];
				System.arraycopy(lpData, nOff, b, 0, 1);
				nOff += 1;
				int nsCmd = UDPServer.tobyte(b);
				Log.i("ActiveMeeting","CNTS_CNT_RequestEWbDataAll: uid"+uid+" nsCmd+"+nsCmd);
				if(nsCmd == 3){
					surfaceEwb.snapToDestination(uid);
					surfaceEwb.sentAllDataEwb(uid);
				}
			}catch (Exception e){
				Log.i("ActiveMeeting","CNTS_CNT_RequestEWbDataAllError: uid"+e.getMessage());
			}
		}else if(status == CNTS_JsonCmd){
			try {
				String strJson = "";
				int nOff = 4;
				if(!isPacketRange(lpData, nOff, nLen - nOff)){
					throw new IndexOutOfBoundsException("json length " + nLen);
				}
				byte[] strCNTS_JsonCmd = new byte[nLen - nOff];
				System.arraycopy(lpData, nOff, strCNTS_JsonCmd, 0, nLen - nOff);
				nOff += nLen - nOff;
				strJson = new String(strCNTS_JsonCmd);
				tMsg = AppMessage.GetMessage(mHandler, 2001, strJson);
				mHandler.sendMessage(tMsg);
			}catch (Exception e){}
		}else if(status == 64){
			try{
				Log.i("ActiveMeeting", "CNT_VIDEOOSDINFO start");
				int nOff = 0;
				byte[] c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				m_osd_color = UDPServer.toIntegerLE(c);
				c = new byte[2];
				System.arraycopy(lpData, nOff, c, 0, 2);
				nOff += 2;
				m_osd_size = UDPServer.toIntegerLE2(c);
				c = new byte[1];
				System.arraycopy(lpData, nOff, c, 0, 1);
				nOff += 1;
				m_osd_pos = UDPServer.tobyte(c);

				Message msg = Message.obtain();
				msg.what = 2009;
				Bundle bundle1 = new Bundle();
				if(m_osd_pos == 0){
					c = new byte[2];
					System.arraycopy(lpData, nOff, c, 0, 2);
					nOff += 2;
					m_osd_left = UDPServer.toIntegerLE2(c);
					c = new byte[2];
					System.arraycopy(lpData, nOff, c, 0, 2);
					nOff += 2;
					m_osd_top = UDPServer.toIntegerLE2(c);
					bundle1.putInt("m_osd_left", m_osd_left);
					bundle1.putInt("m_osd_top", m_osd_top);
				}
				bundle1.putInt("m_osd_color", m_osd_color);
				bundle1.putInt("m_osd_size", m_osd_size);
				bundle1.putInt("m_osd_pos", m_osd_pos);
				msg.setData(bundle1);
				mHandler.sendMessage(msg);
				Log.i("ActiveMeeting", "CNT_VIDEOOSDINFO end");
			}catch (Exception e){}
		}else if(status == 33){
			try{
				Message msg = AppMessage.GetMessage(mHandler, 2002);
				Bundle bundle1 = new Bundle();

				int nOff = 0;
				byte[] c = new byte[1];
				System.arraycopy(lpData, nOff, c, 0, 1);
				nOff += 1;
				int Show = UDPServer.tobyte(c);
				bundle1.putInt("Show", Show);
				if(Show == 0){
					msg.setData(bundle1);
					mHandler.sendMessage(msg);
					return;
				}
				c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int FontColor = UDPServer.toIntegerLE(c);

				c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int FontSize = UDPServer.toIntegerLE(c);

				c = new byte[1];
				System.arraycopy(lpData, nOff, c, 0, 1);
				nOff += 1;
				int AutoClose = UDPServer.tobyte(c);

				c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int ShowTime = UDPServer.toIntegerLE(c);

				c = new byte[1];
				System.arraycopy(lpData, nOff, c, 0, 1);
				nOff += 1;
				int Roll = UDPServer.tobyte(c);

				c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int RollRate = UDPServer.toIntegerLE(c);

				c = new byte[4];
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int TextLen = UDPServer.toIntegerLE(c);
				if(!isPacketRange(lpData, nOff, TextLen)){
					throw new IndexOutOfBoundsException("text length " + TextLen);
				}

				c = new byte[TextLen];
				System.arraycopy(lpData, nOff, c, 0, TextLen);
				nOff += TextLen;

				String strText = new String(c,0,TextLen,"GBK");

				Log.d("ActiveMeeting7", "Show="+Show+" FontColor="+FontColor+"FontSize="+FontSize+"  AutoClose="+AutoClose+
						"  ShowTime="+ShowTime+"  Roll="+Roll+"  RollRate="+RollRate+"  TextLen="+TextLen+"  strTextData="+strText);

				bundle1.putInt("Show", Show);
				bundle1.putInt("FontColor", FontColor);
				bundle1.putInt("FontSize", FontSize);
				bundle1.putInt("AutoClose", AutoClose);
				bundle1.putInt("ShowTime", ShowTime);
				bundle1.putInt("Roll", Roll);
				bundle1.putInt("RollRate", RollRate);
				bundle1.putString("strTextData", strText);

				msg.setData(bundle1);
				mHandler.sendMessage(msg);
			}catch (Exception e){}
		}
	}

	private static boolean isPacketRange(byte[] data, int off, int len) {
		return data != null && off >= 0 && len >= 0 && off <= data.length && len <= data.length - off;
	}
}
