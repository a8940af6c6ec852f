package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.utils.AppMessage;
import com.gallelor.android.dialog.Stream_Set_Dlg;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;
import com.gallelor.android.util.ScrollTextView;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveMeeting7Activity extends Activity implements OnTouchListener, OnClickListener {
 
	LayoutInflater inflater = null;
	
	public static MainHandler mHandler;
	public ConfigEntity configEntity;
	public LayoutParamSet mParamSet = null;
	public static Boolean mFlagAboveGingerbread = Boolean.valueOf(false);
	public static Boolean mFlagAboveGingerbread2 = Boolean.valueOf(false);
	public int mLayoutState = 0;
	
	public static UserList mUserList = null;
	protected static String mUserName = null;
	public static ArrayList<ActiveMeeting7Activity.StreamIDCls> m_StreamIDclsList;
	
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	public static int m_RcvVideoMaxCount = 3;

	private static boolean m_isStopVideoDoubleStream = false;
    private static boolean m_isStopVideoStream = false;
	
	int m_displayWidth = 0;
	SettingDialog m_settingDialog;
	public static int m_ShowVideoIndex = 0;
	
	public static Stream_Set_Dlg m_Stream_Set_Dlg = null;
    
    public void SetCNTS_VideoCast(int nChannel, boolean bStart, int nSrcID, int nVidDecodeIndex){

    	if(bStart == false){
    		nativeClearVideoItem(nVidDecodeIndex);
    	}
    	
    	//第一路视频我们单独处理（当做窗口1）
    	if(nVidDecodeIndex >=0 && nVidDecodeIndex < m_RcvVideoMaxCount) {
    		m_MySurfaceList.get(nVidDecodeIndex+1).setnIndex(nVidDecodeIndex);
    		m_MySurfaceList.get(nVidDecodeIndex+1).setOpen(bStart);
    		m_MySurfaceList.get(nVidDecodeIndex+1).setM_nSrcID(nSrcID);
    		m_MySurfaceList.get(nVidDecodeIndex+1).setnChannel(nChannel);
    		if(mFlagAboveGingerbread2 && m_MySurfaceList.get(nVidDecodeIndex+1).getM_GLRenderer()!=null){
        		m_MySurfaceList.get(nVidDecodeIndex+1).getM_GLRenderer().setOpen(bStart);
        	}
        	else if(mFlagAboveGingerbread && m_MySurfaceList.get(nVidDecodeIndex+1).m_videoRender != null){
        		m_MySurfaceList.get(nVidDecodeIndex+1).getM_videoRender().setOpen(bStart);
        	}
        	else if(m_MySurfaceList.get(nVidDecodeIndex+1).m_VidDecWindow != null){
        		m_MySurfaceList.get(nVidDecodeIndex+1).getM_VidDecWindow().setOpen(bStart);
        	}
    	}
    	
    	Iterator<UserList.UserInfo> iterator=mUserList.m_usermap.values().iterator(); 
  		UserList.UserInfo  single = null; 
  		UserList.VideoShowInfo videoShowInfo = null;
  		while (iterator.hasNext()) { 
  			single = iterator.next(); 
  			if(single.userID == nSrcID && single != null){
  				videoShowInfo = single.findByChannel(nChannel);
  				if(videoShowInfo != null){
  					videoShowInfo.setShowing(bStart);
  					single.isShowing = bStart;
  					Log.d("ActiveMeeting","show "+ single.isShowing);
  				}else{
					single.isShowing = bStart;
				}
  			}
  		} 
  
  		ActiveMeeting7Activity.SetMessageSurfaceIndex();
    }

    public static void SetMessageSurfaceIndex(){
    	Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1031);
    	mHandler.sendMessage(tMsg1);
    }
    
    public void SetCNTS_VideoCast2(int nChannel, boolean bStart, int nSrcID, int nVidDecodeIndex){
    	int n_shareIndex = -1;
    	//共享流关闭时，若没有类型为1、3、15的用户，则清除发言状态
    	if(bStart == false && isDshare(nChannel)){
    		mLayoutState = 0;
    		boolean isfindteacherandassistant = false;
    		for(UserList.UserInfo userInfo : mUserList.m_usermap.values()){
    			if(userInfo.type == 3 || userInfo.type == 1 || userInfo.type == 15){
    				isfindteacherandassistant = true;
    			}
    		}
    		if(!isfindteacherandassistant){
    			for(UserList.UserInfo userInfo : mUserList.m_usermap.values()){
    				if(userInfo.type != 3 && userInfo.type != 1
    						&& (userInfo.status & UserStatus.ST_SPEAKER) != UserStatus.ST_SPEAKER){
    					nativeUserStatus(nSrcID, UserStatus.ST_SPEAKER, false);
    				}
    			}
    		}
    	}
    	
    	if(bStart == false){
    		nativeClearVideoItem(nVidDecodeIndex);
    	}
    	
    	if(nVidDecodeIndex >=0 && nVidDecodeIndex < 3) {
    		m_MySurfaceList.get(nVidDecodeIndex+1).setnIndex(nVidDecodeIndex);
    		m_MySurfaceList.get(nVidDecodeIndex+1).setOpen(bStart);
    		m_MySurfaceList.get(nVidDecodeIndex+1).setM_nSrcID(nSrcID);
    		m_MySurfaceList.get(nVidDecodeIndex+1).setnChannel(nChannel);
    		if(mFlagAboveGingerbread2 && m_MySurfaceList.get(1).getM_GLRenderer()!=null){
        		m_MySurfaceList.get(nVidDecodeIndex+1).getM_GLRenderer().setOpen(bStart);
        	}
        	else if(mFlagAboveGingerbread && m_MySurfaceList.get(1).m_videoRender != null){
        		m_MySurfaceList.get(nVidDecodeIndex+1).getM_videoRender().setOpen(bStart);
        	}
        	else if(m_MySurfaceList.get(1).m_VidDecWindow != null){
        		m_MySurfaceList.get(nVidDecodeIndex+1).getM_VidDecWindow().setOpen(bStart);
        	}
    	}
    	
    	for(UserList.UserInfo user : mUserList.m_usermap.values()){
    		if(user != null && user.userID == nSrcID){
    			UserList.VideoShowInfo videoInfo = user.findByChannel(nChannel);
    			if(videoInfo != null){
    				videoInfo.setShowing(bStart);
    				user.isShowing = bStart;
    			}else{
    				user.isShowing = bStart;
    			}
    		}
    	}
    	
    	if(isDshare(nChannel)){
    		m_ShowVideoIndex = 0;
    		if(nSrcID == UserStatus.mMyUserID && bStart){
    			m_isStopVideoStream = true;
    		}else{
    			m_isStopVideoStream = false;
    		}
    		n_shareIndex = nVidDecodeIndex;
    		m_isStopVideoDoubleStream = bStart;
    		if(bStart){
    			mLayoutState = 1;
    			nativeRequestKeyFrame(nSrcID, nChannel);
    		}
    	}
    	SetMessageSurfaceIndex();
    }
	
	public void SetToast(String strToast){
		Toast.makeText(this, strToast, Toast.LENGTH_SHORT).show();
	}	
    
    //获取视频的各数据类型；
    public class videoData{
    	public int nIndex = 0;
    	public int nWidth = 0;
    	public int nHeight = 0;
    	public int nGetDataLength = 0;
    	public int m_frame_rate = 0;
    }

	public void JsonParser(String strJson){
		try{
			JSONObject dataJson = new JSONObject(strJson);
			String strcmd = dataJson.getString("cmd");
			if(strcmd.equals("106")){
				SetconfigEntity(dataJson, strcmd);
			}else if(strcmd.equals("104")){
				SetJSON_GetMediaInfo();
			}else if(strcmd.equals("110")){
				new AlertDialog.Builder(this).setTitle(getString(R.string.imm_prompt))
					.setMessage(getString(R.string.imm_meeting_sign_ack))
					.setPositiveButton(getString(R.string.imm_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SetsigninUser();
							dialog.dismiss();
						}
					}).show();
			}
		}catch (Exception e) {
		}
	}
	
	int m_method = -1;
	int m_userid = -1;
    public static final int MYVIDEO_INSCREEN_JSON = 11;
    private String []listSize;
    private String []listSize1;
    private String []listrecording_equipment;
    JsonBody jsonbody;
    public void SetJSON_Meeting_sign(JSONObject dataJson, int userid){	
			try{			
				Log.i("ActiveMeeting", "SetconfigEntity start");
				JSONObject body = dataJson.getJSONObject("body");
				body.getInt("cmd");
				String jsonresult = "";
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("method", 110);
				jsonObj.put("userid", userid);
				
				JSONObject jsonjj = new JSONObject();
				jsonjj.put("cmd", 2);
				
				jsonObj.put("body", jsonjj);				
				jsonresult = jsonObj.toString();
				nativeCGlobal_SendExpandJsonData(jsonresult.getBytes(),userid,true);
				Log.i("ActiveMeeting", "SetJSON_Meeting_sign jsonresult="+jsonresult);
				
			} catch (Exception e) {
			}
    }
	
	public void SetconfigEntity(JSONObject dataJson, String strcmd){
		try{			
			Log.i("ActiveMeeting", "SetconfigEntity start");
			JSONObject body = dataJson.getJSONObject("body");
			String devname ="";
			try{
				devname = body.getString("devname");				
				configEntity.m_nickName = devname;
				ConfigService.SaveConfig(this, configEntity);
				this.SetBitmap();
			}catch (Exception e) {
				
			}  //获得昵称
			
			try{				
				int streamid = body.getInt("streamid");
				Stream_Set_Dlg.m_nCurStreamID = streamid;
				mHandler.sendEmptyMessage(2010);
				if(m_Stream_Set_Dlg != null && m_Stream_Set_Dlg.isShowing()){
					m_Stream_Set_Dlg.SetCurStream(Stream_Set_Dlg.m_nCurStreamID);
				}
				
			}catch (Exception e) {	
				
			}//获得用户所在streamid
						
			JSONObject medio = body.getJSONObject("media");
			int echo_suppression = 0;
			try{
				echo_suppression = medio.getInt("echo_suppression");
				configEntity.isAECEnable = echo_suppression == 0 ? 1: 0 ;
			}catch (Exception e) {
				
			}//获得是否回音消除；
			
			int showlayout = 0;
			try{
				showlayout = medio.getInt("showlayout");
				m_ShowVideoIndex = showlayout;
			}catch (Exception e) {
				
			}//获得排屏方式；
			
			int play_audio_volume = 0;
			try{
				play_audio_volume = medio.getInt("play_audio_volume");
				AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);			
				int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);				
				play_audio_volume = maxVolume * play_audio_volume / 100;
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,play_audio_volume,0);  
			}catch (Exception e) {
				
			}// 获得扬声器的音量
			
			int record_audio_volume = 0;
			try{
				record_audio_volume = medio.getInt("record_audio_volume");			   	     
			}catch (Exception e) {				
			}//获得录音器的音量
			
			try{
				medio.getString("recordaudio_guid");
			}catch (Exception e) {				
			}
			
			try{
				medio.getString("playaudio_guid");
			}catch (Exception e) {				
			}
			
			String size = "";
			try{
				JSONArray arr_videoJsonArray = body.getJSONArray("arr_video");				
				for(int i=0;i<arr_videoJsonArray.length();i++){
					int width, height;
					JSONObject arr_video = arr_videoJsonArray.getJSONObject(i);
					
					int channel = arr_video.getInt("channel");
					//根据channel判断是哪条通道
					try{
						width = arr_video.getInt("width");
						height = arr_video.getInt("height");					
						
						size = width + "*" + height;
						if (channel == 0)
							configEntity.previewSize = size;
					}catch (Exception e) {				
					}//获得分辨率
					
					try{
						int bandwidth = arr_video.getInt("bandwidth");	
						if( channel == 0 ){							
							configEntity.flow = bandwidth;
						}							
					}catch (Exception e) {				
					}//获得宽带
				
					
				}							
			}catch (Exception e) {				
			}//获得上行带宽，分辨率											
		
			ConfigService.SaveConfig(this, configEntity);
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1066,configEntity);
			mHandler.sendMessage(tMsg1);
			if(m_settingDialog != null && m_settingDialog.isShowing()){
				m_settingDialog.setData();
			}
			
			Log.i("ActiveMeeting", "SetconfigEntity end");				
		} catch (Exception e) {
		}
	}	
	
	public void SetsigninUser(){
		Log.i("ActiveMeeting", "JsonParser JSON_Meeting_sign");
		String jsonresult = "";
		try {
			JSONObject jsonjj = new JSONObject();
			jsonjj.put("cmd", 111);			
			jsonresult = jsonjj.toString();
			nativeSendMtctrlJsonAck(jsonresult.getBytes());
		}catch (Exception e) {
		}
	}
	
	public void SetJSON_GetMediaInfo(){
		
		String jsonresult = "";
		JSONObject jsonObj = new JSONObject();  // 构建json的总包；
		try {
		    //获取本地的摄像头与分辨率；
			SetJson();
			jsonObj.put("cmd", 105);// 构建json的包cmd部分
			JSONObject jsonjj = new JSONObject();  // 构建json的包体部分；
			
			if(configEntity.m_nickName.equals("")){
				configEntity.m_nickName = mUserName;
			}
			jsonjj.put("devname", configEntity.m_nickName);
			jsonjj.put("showlayout", MYVIDEO_INSCREEN_JSON);
			
			
			//获取扬声器音量
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolume = 10;
			currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			jsonjj.put("play_audio_volume", currentVolume * 100 / maxVolume);
			//////////////////////////////////////////////////////////////////////////////////////////////////////
			
			int recordvalue = 20;
			
			try{
				recordvalue = 100;
			}catch (Exception e) {
				e.printStackTrace();
			}
			jsonjj.put("record_audio_volume", (int)100);
			
			
			//////////////////////////////////////////////////////////////////////////////////////////////////////
			
			//获取设置回音消除开关
			jsonjj.put("echo_suppression", jsonbody.echo_suppression);
			//////////////////////////////////////////////////////////////////////////
					
			String []listFlow = getResources().getStringArray(R.array.imm_camara_setting_flow_array);
			
			JSONArray jsonarray3 = new JSONArray();  // 构建视频的一维；   video        
			for(int i=0;i< jsonbody.arr_video.size();i++){
				
				JSONObject jsonObjarr_video = new JSONObject();  // 构建视频的二维 video自己
				jsonObjarr_video.put("channel", jsonbody.arr_video.get(i).channel);
				jsonObjarr_video.put("name", jsonbody.arr_video.get(i).name);
				jsonObjarr_video.put("width", jsonbody.arr_video.get(i).width);
			   	jsonObjarr_video.put("height", jsonbody.arr_video.get(i).height);
			   	jsonObjarr_video.put("bandwidth", jsonbody.arr_video.get(i).bandwidth);
			   	
			   	JSONArray jsonarray4 = new JSONArray();  // 构建视频的三维 arr_size
				for(int j=0;j<jsonbody.arr_video.get(i).arr_size.size();j++){
				
				   	JSONObject jsonObjarr_size = new JSONObject(); // 构建视频的四维 size
				   	jsonObjarr_size.put("width", jsonbody.arr_video.get(i).arr_size.get(j).width);
				   	jsonObjarr_size.put("height", jsonbody.arr_video.get(i).arr_size.get(j).height);
				   	jsonarray4.put(jsonObjarr_size);
				}			
				
				jsonObjarr_video.put("arr_size", jsonarray4);
				
				/////////////////////////////////////////////////////////////////////////////////////////////
				JSONArray jsonarray5 = new JSONArray();  // 构建视频的四维 arr_bandwidth
				
				for(int k=0;k<listFlow.length;k++){
				 	listFlow[k] = listFlow[k].substring(0, listFlow[k].indexOf(' '));
				}
				
				for(int j=0;j<listFlow.length;j++){				
					JSONObject jsonObjbandwidth= new JSONObject(); // 构建视频的四维的一维 bandwidth
					jsonObjbandwidth.put("size", listFlow[j]);
				   	jsonarray5.put(jsonObjbandwidth);
				}						
				jsonObjarr_video.put("arr_bandwidth", jsonarray5);						
				/////////////////////////////////////////////////////////////////////////////////////////////
		   						
			   	jsonarray3.put(jsonObjarr_video);
			}
			
			jsonjj.put("arr_video", jsonarray3);
			
			/////////////////////////////////////////////////////////////////////////////////////
			JSONArray jsonarray6 = new JSONArray();  // 构建视频的二维 arr_stream
			for(int i=0;i< m_StreamIDclsList.size();i++){
				
				JSONObject jsonObjarr_stream = new JSONObject(); // 构建视频的二维 stream
			   	jsonObjarr_stream.put("id", m_StreamIDclsList.get(i).m_StreamID);
			   	jsonarray6.put(jsonObjarr_stream);
			}			
			
			jsonjj.put("arr_stream", jsonarray6);			
			
	    	jsonObj.put("body", jsonjj);	     	
	    	
	    	jsonresult = jsonObj.toString();	    	
	    	Log.i("ActiveMeeting", "jsonresult="+jsonresult);	    	   
	    	nativeSendMtctrlJsonAck(jsonresult.getBytes());
		} catch (JSONException e) {			
		    e.printStackTrace();
		}
	}	
	
	private static List<String> sizeListToStringList(List<Camera.Size> SizeList) {
		List<String> sizeStringList = new ArrayList<String>();
		for(Camera.Size size:SizeList) {
			 sizeStringList.add(String.format("%d*%d", size.width,size.height));    	//添加数据 
		}
		return sizeStringList;
	}

	public void filterUnsupported(List<String> supportedValues) {
		if (supportedValues == null || supportedValues.size() <= 0)
		   return;
		
		ArrayList<CharSequence> entries = new ArrayList<CharSequence>();
		int len = listSize.length;
		for (int i = 0; i < len; i++) {
			if (supportedValues.indexOf(listSize[i]) >= 0)
			   entries.add(listSize[i]);
		}
		
		int size = entries.size();
		listSize = entries.toArray(new String[size]);
	}
	
	public void SetJson(){
		listSize = getResources().getStringArray(R.array.imm_camara_setting_size_array);		
		listrecording_equipment = new String[] {"100"};
	
		jsonbody = new JsonBody();
		jsonbody.arr_video = new ArrayList<Video>(); // 视频的一维 video和body同层；
		
		jsonbody.echo_suppression = configEntity.isAECEnable==0?1:0;
				
		// 视频部分：channel（通道），name（上行设备名称），width（宽度），height（高度），bandwidth(视频上行带宽)	
		Video video = new Video();
		video.channel = 0; //int				
		video.name = getString(R.string.imm_usbname);
		
		String previewsize = configEntity.previewSize;
		String []strpreviewsize;
		strpreviewsize = getNode(previewsize, "*");
		
		video.width = Integer.parseInt(strpreviewsize[0]);
		video.height = Integer.parseInt(strpreviewsize[1]);
		video.bandwidth = configEntity.flow;
		
		video.arr_size = new ArrayList<ViewSize>(); // 视频的三维 arr_size，与aar_video同层；
				
		try {				
			if(VidEncWindow.mParameters != null ){
				List<Camera.Size> sizesList = VidEncWindow.mParameters.getSupportedPreviewSizes();
				List<String> sizesStringList = sizeListToStringList(sizesList);
				filterUnsupported(sizesStringList); 
			}
		}
		catch (Exception e) {
		}
		
		for(int i=0;i<listSize.length;i++){
			ViewSize viewSize = new ViewSize();  
			
			String []strsize;				
			strsize = getNode(listSize[i], "*");;
			
			if(strsize != null){			    
				viewSize.width = Integer.parseInt(strsize[0]);
				viewSize.height = Integer.parseInt(strsize[1]);
				video.arr_size.add(viewSize); // 视频的四维 size
			}	
		}				
		
		jsonbody.arr_video.add(video); // 视频的一维 video自己，含channel，name,四维的size,带宽4个元素
	}
	
	public static String[] getNode(String str,String splid){
		if (str == null) {
			return null;
		}
		Vector<String> v = new Vector<String>();
		int begin = 0,end = 0,splidlength = splid.length();
		int strlength = str.length();
		while(  str.indexOf(splid,begin) > 0 ){		
			end = str.indexOf(splid,begin);
			v.addElement(str.substring(begin,end));
			begin = end + splidlength;	
		}
		if (begin < strlength){
			v.addElement(str.substring(begin));
		}
		String[] result = new String[v.size()];
		for(int i=0;i<v.size();i++){
			result[i] = v.elementAt(i);
		}
		return result;
		
	}


	public class JsonBody
	{
	  // arr_video;    JSON body里面的视频部分，这是一个容器，一个容器里面装着一个元素，这个元素为视频部分；
	  String devname = "";
	  List<Video> arr_video;
	  int echo_suppression;
	}
	
	public class Video
	{
	  // 视频的二维 video自己，含channel，name等元素，包括视频四维（arr_size）数据；
	  int channel;
	  String name;
	  List<ViewSize> arr_size;
	  int width;
	  int height;
	  int bandwidth;
	}
	
    public class ViewSize{
	
	int width;
	int height;
	}
 
    
	public class Playaudio{
		
		String name;
		String guid;
	}
	public class Recordaudio{
		
		String name;
		String guid;
	}
   
	private static int sendFileSrcID;
	private static String sendFileName;
	private static int sendFileSize;
	private static int fileType;
	public void showRcvFileDialog(){
		final Dialog dlg = new Dialog(this,16973835);

		LinearLayout layout_sendfile = (LinearLayout) inflater.inflate(R.layout.imm_sendfile, null);
		
		String username = new String();
		for(final UserList.UserInfo user:mUserList.m_usermap.values()) {
			if(user.userID==sendFileSrcID) {
				username = user.nickName;
				break;
			}
		}
		
		((TextView)layout_sendfile.findViewById(R.id.imm_sender)).setText(username);
		((TextView)layout_sendfile.findViewById(R.id.imm_filename)).setText(sendFileName);
		((TextView)layout_sendfile.findViewById(R.id.imm_filesize)).setText(String.valueOf(sendFileSize)+" bytes");
		
		((Button) layout_sendfile.findViewById(R.id.imm_button_receive)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				nativeDownloadFile(sendFileName.getBytes(),fileType);
				dlg.dismiss();	
			}
		});
		
		((Button) layout_sendfile.findViewById(R.id.imm_button_refuse)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();	
			}
		});
		dlg.setContentView(layout_sendfile);
		dlg.setTitle(R.string.imm_sendfile_title);
		dlg.show();							
	}

	public int m_startx = 0;
	private ScrollTextView paomadeng_id = null;
	int m_RollRate ;
	int m_textLength = -1;
	public void SetcomputeScroll(){
		if( m_startx <= -m_textLength){
		   m_startx = m_displayWidth;
		}else{		
			m_startx -=  3 + m_RollRate;
		}
		updateViewPosition(paomadeng_id, mParamSet.fpm_text_paomadeng(m_startx));
	}	
	
}
