package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.SpUtil;
import com.gallelor.android.dialog.DocumentServerList_Dlg;
import com.gallelor.android.util.MySurfaceCLS;
import java.util.ArrayList;
import org.json.JSONObject;

public class ActiveMeeting7Activity extends Activity implements android.view.View.OnTouchListener, android.view.View.OnClickListener
{
	public static String m_roomid = "";

	public static MainHandler mHandler;
	
	public static boolean m_UpLoadFile = false;
	
	public static boolean m_NeedShare = true;

	public static String m_strCNT_LiveUpdateUrl = "";
	public static SharedPreferences sp;
	public static JSONObject docUploadJson = null;
	private static String docUpoadFilePath = "";
	public static boolean m_isExit = true;
    public static int CNTS_CNT_UploadCallback = 160;

	public static void callbackEWBData(byte[] lpData, int nLen, int status)
	{
		if(!m_isExit) return;
		if(status == CNTS_EWBPage)
		{
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1074, nLen);
			tMsg1.obj = lpData;
			mHandler.sendMessage(tMsg1);
		}
		else if(status == CNTS_EWBFileDown)
		{
			// layout: int length (little-endian), file name bytes, one type byte
			int nOff = 0;
			if(!hasBytes(lpData, nOff, 4)) return;
			byte[] temp = new byte[4];
			System.arraycopy(lpData, nOff, temp, 0, 4);
			nOff += 4;
			int len = UDPServer.toIntegerLE(temp);
			if(!hasBytes(lpData, nOff, len) || !hasBytes(lpData, nOff + len, 1)) return;
			temp = new byte[len];
			System.arraycopy(lpData, nOff, temp, 0, len);
			nOff += len;
			String filename = new String( temp );
			int nType = lpData[nOff++];
			if(nType == 0) {
				sendFileName = filename;
				Message tMsg1 = AppMessage.GetMessage(mHandler, 1063);
				mHandler.sendMessage(tMsg1);
			} else if(nType == 4) {
				Message tMsg1 = AppMessage.GetMessage(mHandler, 1073, filename);
				mHandler.sendMessage(tMsg1);
			}
		}
		else if(status == CNTS_CNT_UploadCallback)
		{
			try
            {
                // length-prefixed strings and ints, all little-endian
                int nOff = 0;
                byte[] temp = new byte[4];
                System.arraycopy(lpData, nOff, temp, 0, 4);
                nOff += 4;
                int len = UDPServer.toIntegerLE(temp);

                if (!hasBytes(lpData, nOff, len)) throw new IllegalArgumentException("length");
                temp = new byte[len];
                System.arraycopy(lpData, nOff, temp, 0, len);
                String szFileName = new String( temp );
                nOff += len;

                temp = new byte[4];
                System.arraycopy(lpData, nOff, temp, 0, 4);
                nOff += 4;
                len = UDPServer.toIntegerLE(temp);
                if (!hasBytes(lpData, nOff, len)) throw new IllegalArgumentException("length");
                temp = new byte[len];
                System.arraycopy(lpData, nOff, temp, 0, len);
                String szUploadName = new String( temp );
                nOff += len;

                temp = new byte[4];
                System.arraycopy(lpData, nOff, temp, 0, 4);
                nOff += 4;
                int nRunType = UDPServer.toIntegerLE(temp);

                temp = new byte[4];
                System.arraycopy(lpData, nOff, temp, 0, 4);
                nOff += 4;
                int nType = UDPServer.toIntegerLE(temp);

                temp = new byte[4];
                System.arraycopy(lpData, nOff, temp, 0, 4);
                nOff += 4;
                len = UDPServer.toIntegerLE(temp);
                if (!hasBytes(lpData, nOff, len)) throw new IllegalArgumentException("length");
                temp = new byte[len];
                System.arraycopy(lpData, nOff, temp, 0, len);
                String dwFileLen = new String( temp );
                nOff += len;

				szUploadName = szUploadName.replace("\\", "/");
                Log.i("ActiveMeeting","callbackEWBData 160 szFileName="+szFileName+
                " szUploadName="+szUploadName+" nRunType="+nRunType+ " dwFileLen="+dwFileLen
                );

                if(nType==0) {
                    if (!docUploadJson.has(m_roomid + "")) {
                        docUploadJson.put(m_roomid + "", new JSONObject());
                    }
                    JSONObject doc_room = docUploadJson.getJSONObject(m_roomid + "");
                    doc_room.put(docUpoadFilePath, szUploadName);
                    SpUtil.setStringSharedPerference(sp, DocumentServerList_Dlg.SPDOCINFO, docUploadJson.toString());

                    Message tMsg1 = AppMessage.GetMessage(mHandler, 1079);
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 3);
                    bundle.putInt("percentage", 0);
                    tMsg1.setData(bundle);
                    mHandler.sendMessage(tMsg1);
                } else {
                    Message tMsg1 = AppMessage.GetMessage(mHandler, 1079);
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 4);
                    bundle.putInt("percentage", 0);
                    tMsg1.setData(bundle);
                    mHandler.sendMessage(tMsg1);
					m_NeedShare = true;
                }
				m_UpLoadFile = false;
			}catch(Exception e)
            {
				Log.i("ActiveMeeting", "callbackEWBData 160 Exception");
            }
		}
	}
	
	private static boolean hasBytes(byte[] data, int off, int len)
	{
		return data != null && off >= 0 && len >= 0 && off <= data.length && len <= data.length - off;
	}

	public static void SetLiveUpdateUrl()
    {
        try
        {
            if(m_strCNT_LiveUpdateUrl.contains("|")){
                int nstart =m_strCNT_LiveUpdateUrl.indexOf("|");
                int nend =m_strCNT_LiveUpdateUrl.lastIndexOf("|");
                String str = m_strCNT_LiveUpdateUrl.substring(nstart, nend+1);
                m_strCNT_LiveUpdateUrl = m_strCNT_LiveUpdateUrl.replace(str, "CONST_SERVER");
                m_strCNT_LiveUpdateUrl = m_strCNT_LiveUpdateUrl.replace("|", "");
                Log.i("", "strCNT_LiveUpdateUrl="+m_strCNT_LiveUpdateUrl);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

	public static int m_RcvVideoMaxCount = 3;
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	
	public static void Callbackopengl(int incel)
	{
		if(!m_isExit) return;
		if(incel >= 0 && incel < m_RcvVideoMaxCount)
		{
			m_MySurfaceList.get(incel+1).getM_GLRenderer().setOpen(false);
			((DrawGLSurfaceView) m_MySurfaceList.get(incel+1).m_mySurface).requestRender();
		}
	}

	private static String sendFileName;

	public static int CNTS_EWBPage  = 8;
	public static int CNTS_EWBFileDown  = 9;

	private static String rcvText = null;

	public static String mRoomName = null;

	private static int nUpLostRate = -1;
	private static int nUpRealLostRate = -1;
	private static int nUpRestoreLostRate = -1;
	private static int nDownLostRate = -1;
	private static int nDownRealLostRate = -1;
	private static int nDownRestoreLostRate = -1;
	private static int nUpLostRateSum = 0;
	private static int nDownLostRateSum = 0;

	public static boolean isInput = false;

	public static final int JSON_GetDevInfo = 100;
	public static final int JSON_GetDevInfo_Ack = 101;
	public static final int JSON_GetVideoInfo = 102;
	public static final int JSON_GetVideoInfo_Ack = 103;
	public static final int JSON_GetMediaInfo = 104;
	public static final int JSON_GetMediaInfo_Ack = 105;
	public static final int JSON_SetDevParam = 106;
	public static final int JSON_LockSecond = 107;
	public static final int JSON_Reboot = 109;
	public static final int JSON_Meeting_sign = 110;
	public static final int JSON_Singin_Ack = 111;
}
