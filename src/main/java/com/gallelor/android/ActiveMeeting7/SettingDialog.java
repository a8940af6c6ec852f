/*
 * Shows a settings dialog that edits one ConfigEntity loaded through ConfigService in the
 * constructor. setData builds the option lists, trimming resolutions to those the camera reports
 * and bitrates to the activity's bandwidth cap, then writes the current values into the text
 * views, so the layout must be inflated and the views bound before it runs. Each tap on a row
 * cycles that setting to its next option, and onClick saves the entity after every tap. dismiss
 * stores the H.265 choice in the "loginInfo" preferences when that row is in use and posts message
 * 1066 with the entity to the activity's handler.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;

import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

import java.util.ArrayList;
import java.util.List;

public class SettingDialog extends Dialog implements View.OnClickListener {
	ActiveMeeting7Activity m_context = null;
	public int m_ncompact_array = 0;
	public int m_nVideoFps = 0;
	public int m_nlistSize = 0;
	public int m_nlistQuality = 0;
	public int m_nlistFlow = 0;

	public int m_expedite_array = 0;
	/**
	 * Index into listhardware_expedite_array for the hardware-acceleration row; like m_opengl and
	 * m_h265 it is both the position of the shown label and the stored value.
	 */
	private int m_openhardsolution = 1;

	public int m_opengl=0;
	public int m_h265=1;
	/**
	 * Seeded from ActiveMeeting7Activity.m_isUseEncodeH265 in the constructor and rewritten from
	 * m_h265 in dismiss; being static, it keeps the last choice across dialog instances.
	 */
	public static  boolean m_setisUseEncodeH265=false;

	private TextView m_tvVideoFps;
	private TextView m_tvlistSize;
	private TextView m_tvlistFlow;

	public LinearLayout m_linear2 = null;
	public LinearLayout m_linear3 = null;
	public LinearLayout m_linear5 = null;

	// 视频显示信息开关
	public LinearLayout m_linearshowvideo=null;
	private TextView m_tv_showvedioinfo;

	public LinearLayout linearLayoutsettcpudp = null;
	public LinearLayout linearLayoutsettcpudprcv = null;
	private TextView tv_tcpudp;
	private TextView tv_tcpudprcv;
	/**
	 * The label arrays are indexed directly by protocolsend and protocol, so those values must
	 * equal the array positions.
	 */
	private String[] listTcpUdp_Array;
	private String[] listTcpUdp_Arrayrcv;

	public Button m_btnDefault = null;
	public Button m_setOK = null;
	public Button m_setCancel = null;
	public LinearLayout linearLayoutsethard_solution = null;
	public TextView tv_setting_hard_solution = null;//硬件加速
	public TextView imm_tv_setting_opengl=null;//openglEs

	LinearLayout imm_setting_context_layout = null;

	LinearLayout imm_linearLayoutopengl=null;//openglEs
	LinearLayout imm_linearLayoutencodeh265=null;//h265
	public TextView imm_tv_setting_encodeh265=null;//h265

	private String[] listSize;

	private String[] listSizeView;
	private String[] listFlow;
	private String[] listShowVideoInfo;//视频相关信息开关
	private String[] listVideoFps;
	private String[] listhardware_expedite_array;

	private ConfigEntity configEntity;

 	public SharedPreferences sp;

	/**
	 * Order matters: setContentView comes before InitViews because findViewById needs the inflated
	 * layout, and InitViews comes before setData, which writes into the bound views.
	 */
	public SettingDialog(Context context, int theme) {
		super(context, theme);
		m_context = (ActiveMeeting7Activity) context;
		m_setisUseEncodeH265=ActiveMeeting7Activity.m_isUseEncodeH265;
		setContentView(R.layout.imm_setting_dialog_main);
		configEntity = ConfigService.LoadConfig(context);
		InitTextView();
		InitViews();
		setData();//设置相关信息
	}

	/**
	 * Turns camera sizes into "width*height" strings, so 640x480 becomes "640*480", the same form
	 * as the resource size array, which lets filterUnsupported compare them as text.
	 */
	private static List<String> sizeListToStringList(List<Camera.Size> sizes)
	{
		ArrayList<String> sizeStrings = new ArrayList<String>();

		for (Camera.Size size : sizes)
		{
			sizeStrings.add(String.format("%d*%d", size.width, size.height));
		}
		return sizeStrings;
	}
	/**
	 * Keeps the entries of listSize that also appear in supported, in listSize's order; a null or
	 * empty supported list leaves listSize unchanged, but if nothing matches, listSize becomes
	 * empty.
	 */
	public void filterUnsupported(List<String> supported)
	{
		if(supported == null || supported.size() <= 0) return;
		ArrayList<CharSequence> entries = new ArrayList<CharSequence>();
		int len = listSize.length;
		for(int i=0; i<len; i++)
		{
			if(supported.indexOf(listSize[i]) >= 0) entries.add(listSize[i]);
		}
		int size = entries.size();
		listSize =  entries.toArray(new String[size]);
	}

	//设置相关信息
	public void setData() {
		listTcpUdp_Array = new String[] { "TCP", "UDP" };
		listTcpUdp_Arrayrcv = new String[] { "TCP", "UDP","组播" };
		//得到资源字符串数组
		listSize = m_context.getResources().getStringArray(
				R.array.imm_camara_setting_size_array);
		// VidEncWindow.mParameters is read only when present, so without camera parameters the
		// full resource list is offered.
		if (VidEncWindow.mParameters != null)
		{
			filterUnsupported(sizeListToStringList(VidEncWindow.mParameters.getSupportedPreviewSizes()));
		}

		listFlow = m_context.getResources().getStringArray(
				R.array.imm_camara_setting_flow_array);
		// Each flow entry begins with its rate and a space, such as "512 kbps". Entries are copied
		// until the first one whose rate exceeds m_MaxBandWidth, and a cap of zero keeps them all.
		// If even the first entry exceeds the cap, it is kept alone so the list is never empty.
		// With rates 256, 512, 1024 and a cap of 600 the list is 256 and 512; with a cap of 100 it
		// is just 256.
		List<String> listFlow1 = new ArrayList<String>();
		for(int i = 0; i < listFlow.length; ++i){
			int rate = Integer.parseInt(listFlow[i].substring(0, listFlow[i].indexOf(' ')));
			if(rate > ActiveMeeting7Activity.m_MaxBandWidth && ActiveMeeting7Activity.m_MaxBandWidth!=0){
				if(listFlow1.size() == 0)
					listFlow1.add(listFlow[i]);
				break;
			}
			listFlow1.add(listFlow[i]);
		}
		listFlow = new String[listFlow1.size()];
		for(int i=0; i<listFlow1.size(); i++){
			listFlow[i] = listFlow1.get(i);
		}

		// Clamps the stored bitrate to the highest remaining entry, then saves at once so the
		// persisted config matches what the dialog can offer; in the example above a stored 1024
		// becomes 512.
		if(configEntity.flow > Integer.parseInt(listFlow[listFlow.length-1].substring(0, listFlow[listFlow.length-1].indexOf(' ')))){
			configEntity.flow = Integer.parseInt(listFlow[listFlow.length-1].substring(0, listFlow[listFlow.length-1].indexOf(' ')));
		}

		ConfigService.SaveConfig(m_context, configEntity);
		
		// Display labels parallel listSize index for index.
		listSizeView = new String[listSize.length];
		
		for (int i = 0; i < listSize.length; ++i) {
			String s = listSize[i];
			listSizeView[i] = getViewBySize(s);
		}
		
		listVideoFps = m_context.getResources().getStringArray(
				R.array.imm_setting_video_fps_array);

		listhardware_expedite_array = m_context.getResources().getStringArray(
				R.array.imm_setting_video_hardware_expedite_array);

		m_tvVideoFps.setText("" + configEntity.frameRate);
		m_tvlistSize.setText(getViewBySize(configEntity.previewSize));
		m_tvlistFlow.setText(configEntity.flow + " kbps");

		if (configEntity.protocol==ConfigEntity.PROTOCOL_TCP){
			tv_tcpudprcv.setText("TCP");
		}
		else if(configEntity.protocol==ConfigEntity.PROTOCOL_UDP)
		{
			tv_tcpudprcv.setText("UDP");
		}
		else if(configEntity.protocol == ConfigEntity.PROTOCOL_MTP){
			tv_tcpudprcv.setText("组播");
		}

		// The receive label covers three protocols while send has only two, so any protocolsend
		// other than TCP is shown as UDP.
		if (configEntity.protocolsend == ConfigEntity.PROTOCOL_TCP) {
			tv_tcpudp.setText("TCP");
		} else {
			tv_tcpudp.setText("UDP");
		}

		listShowVideoInfo = m_context.getResources().getStringArray(
				R.array.imm_setting_show_video);
		m_openhardsolution = configEntity.open_hard_solution;
		// open_hard_solution is used directly as an array index, so it must lie within the
		// hardware array's range; the same holds for open_gl below.
		tv_setting_hard_solution.setText( listhardware_expedite_array[m_openhardsolution]);
		if(configEntity.isShowVideoInfo){
			m_tv_showvedioinfo.setText(listShowVideoInfo[0]);
		}else{
			m_tv_showvedioinfo.setText(listShowVideoInfo[1]);
		}
		m_opengl = configEntity.open_gl;
		imm_tv_setting_opengl.setText("" + listhardware_expedite_array[m_opengl]);
		// The H.265 row is hidden when mbServerUtf8 is set or UserStatus.bH265Camera is false.
		// Otherwise it is shown only when m_isCanEncodeH265 holds, and m_h265 is re-read from the
		// activity's current choice (1 on, 0 off).
		if(ActiveMeeting7Activity.mbServerUtf8||!UserStatus.bH265Camera)
			imm_linearLayoutencodeh265.setVisibility(View.GONE );
		else {
			if (ActiveMeeting7Activity.m_isCanEncodeH265) {
				imm_linearLayoutencodeh265.setVisibility(View.VISIBLE);

				if(ActiveMeeting7Activity.m_isUseEncodeH265)
					m_h265= 1;
				else
					m_h265= 0;

				imm_tv_setting_encodeh265.setText(""+listhardware_expedite_array[m_h265]);
			}
		}
	}

	//根据尺寸得到对应的文字描述
	public String getViewBySize(String s) {
		// Maps a "width*height" string to its quality label; any size other than the three listed,
		// including 1920*1080, gets the highest label.
		String view = "";
		if (s.equals("352*288")) {
			view = "标清";
		} else if (s.equals("640*480")) {
			view = "高清";
		} else if (s.equals("1280*720")) {
			view = "超清";
		} else {
			view = "超高清";
		}
		return view;
	}

	//根据文字描述得到对应的尺寸
	public String getSzieByView(String s) {
		// Inverse of getViewBySize; an unknown label falls back to "640*480".
		String size = "";
		if (s.equals("标清")) {
			size = "352*288";
		} else if (s.equals("高清")) {
			size = "640*480";
		} else if (s.equals("超清")) {
			size = "1280*720";
		} else if (s.equals("超高清")) {
			size = "1920*1080";
		} else {
			size = "640*480";
		}

		return size;
	}

	public void SetStream(int index) {
	}


	/**
	 * Each row handler advances its setting one step with wrap-around and refreshes its label. The
	 * trailing saveConfig runs for every click, so changes persist even if the dialog is then
	 * cancelled, and OK saves before dismissing.
	 */
	public void onClick(View v) {
	        int id = v.getId();
			if (id == R.id.imm_linearLayoutsethard_solution) {
				// Cycles through the array; with two entries the index goes 0 -> 1 -> 0.
				m_openhardsolution = (m_openhardsolution + 1) % listhardware_expedite_array.length;
				tv_setting_hard_solution.setText(""+ listhardware_expedite_array[m_openhardsolution]);
				configEntity.open_hard_solution = m_openhardsolution;

			} else if (id == R.id.imm_linearLayoutsetshowvideo) {
				//切换视频信息显示开关
				int i = 0;
				if( configEntity.isShowVideoInfo){
					i = 1;
					configEntity.isShowVideoInfo = false;
				}else{
					i = 0;
					configEntity.isShowVideoInfo = true;
				}
				m_tv_showvedioinfo.setText(listShowVideoInfo[i]);
				
			} else if (id == R.id.imm_linearLayoutopengl) {
				m_opengl = (m_opengl + 1) % listhardware_expedite_array.length;
				imm_tv_setting_opengl.setText(""+ listhardware_expedite_array[m_opengl]);
				configEntity.open_gl = m_opengl;

			} else if (id == R.id.imm_linearLayoutencodeh265) {
				// Only m_h265 changes here; the choice reaches the preferences and
				// m_setisUseEncodeH265 in dismiss.
				m_h265 = (m_h265 + 1) % listhardware_expedite_array.length;//0/1

				imm_tv_setting_encodeh265.setText(""+ listhardware_expedite_array[m_h265]);

			} else if (id == R.id.imm_linearLayoutsettcpudp) {//发送协议
				if (configEntity.protocolsend == ConfigEntity.PROTOCOL_TCP){
					configEntity.protocolsend = ConfigEntity.PROTOCOL_UDP;
				}else{
					configEntity.protocolsend = ConfigEntity.PROTOCOL_TCP;
				}
				// Indexes the label array by the new protocol value, relying on TCP and UDP
				// matching positions 0 and 1.
				tv_tcpudp.setText(listTcpUdp_Array[configEntity.protocolsend]);
			} else if (id == R.id.imm_linearLayoutsettcpudprcv) {//接收协议
				// The receive protocol cycles TCP -> UDP -> multicast -> TCP; an unrecognised
				// value stays unchanged.
				if (configEntity.protocol == ConfigEntity.PROTOCOL_TCP){
					configEntity.protocol = ConfigEntity.PROTOCOL_UDP;
				} else if (configEntity.protocol == ConfigEntity.PROTOCOL_UDP){
					configEntity.protocol = ConfigEntity.PROTOCOL_MTP;
				} else if (configEntity.protocol == ConfigEntity.PROTOCOL_MTP){
					configEntity.protocol = ConfigEntity.PROTOCOL_TCP;
				}
				tv_tcpudprcv.setText(listTcpUdp_Arrayrcv[configEntity.protocol]);
			}else if (id == R.id.imm_linearLayoutset2) {//设置视频帧率
				int len = listVideoFps.length;
				int i = 0;
				for (i = 0; i < len; ++i) {
					if ((""+configEntity.frameRate).equals(listVideoFps[i])) {
						break;
					}
				}
				// Finds the entry equal to the current frame rate and moves to the next one,
				// wrapping from the last entry back to the first; if the current rate is not in
				// the list, nothing changes.
				for (int j = 0; j < listVideoFps.length; j++) {
					if (configEntity.frameRate == Integer
							.parseInt(listVideoFps[j])) {
						j++;
						if (j == listVideoFps.length) {
							j = 0;
						}
						configEntity.frameRate = Integer
								.parseInt(listVideoFps[j]);
						
						m_tvVideoFps.setText("" + configEntity.frameRate);
					} else {
						continue;
					}
				}
			} else if (id == R.id.imm_linearLayoutset3) {//设置分辨率
				// Advances to the next supported size after the current one, wrapping at the end;
				// a previewSize missing from the filtered list is left as it is.
				int len = listSize.length;
				for (int i = 0; i < len; ++i) {
					if (configEntity.previewSize
							.equals(listSize[i])) {
						i = (i + 1) % len;
						configEntity.previewSize = listSize[i];
						
						m_tvlistSize.setText(getViewBySize(configEntity.previewSize));
						break;
					}
				}

			} else if (id == R.id.imm_linearLayoutset5) {//设置网络流量
				int len = listFlow.length;
				for (int i = 0; i < len; ++i) {
					// Matching is done on the "N kbps" text, so a stored rate with no exact entry
					// is not advanced.
					if (listFlow[i].equals(configEntity.flow + " kbps")) {
						i = (i + 1) % len;
						configEntity.flow = Integer.parseInt(listFlow[i].substring(0,listFlow[i].indexOf(' ')));

						m_tvlistFlow.setText(configEntity.flow + " kbps");
						break;
					}
				}

			} else if (id == R.id.imm_set_layout1_ok) {//YES：dismiss 中发送 1066
				saveConfig();
				dismiss();
			} else if (id == R.id.imm_set_layout1_cancel) {
				dismiss();
			}
			saveConfig();
	}

	/**
	 * Lets callers outside the dialog save and close it the same way as the OK button, which also
	 * triggers the 1066 message from dismiss.
	 */
	public void saveConfig1(){
		saveConfig();
		dismiss();//dismiss 中发送 1066
	}

	private void InitTextView() {

	}

	/**
	 * Binds views from the inflated layout and makes the dialog the click listener for each
	 * setting row.
	 */
	private void InitViews() {

		imm_setting_context_layout = (LinearLayout) this
				.findViewById(R.id.imm_setting_context_layout);

		imm_linearLayoutopengl =  (LinearLayout) this
				.findViewById(R.id.imm_linearLayoutopengl);
		imm_linearLayoutencodeh265 =  (LinearLayout)this.findViewById(R.id.imm_linearLayoutencodeh265);

		m_tvVideoFps = (TextView) this.findViewById(R.id.imm_tv_camara_fps);
		m_tvlistSize = (TextView) this.findViewById(R.id.imm_setting_camara_size);
		m_tvlistFlow = (TextView) this.findViewById(R.id.imm_setting_camara_flow);

		imm_tv_setting_opengl= (TextView)this.findViewById(R.id.imm_tv_setting_opengl);

		imm_tv_setting_encodeh265= (TextView)this.findViewById(R.id.imm_tv_setting_encodeh265);

		m_linear2 = (LinearLayout) this.findViewById(R.id.imm_linearLayoutset2);
		m_linear3 = (LinearLayout) this.findViewById(R.id.imm_linearLayoutset3);

		m_linear5 = (LinearLayout) this.findViewById(R.id.imm_linearLayoutset5);
		m_linearshowvideo=(LinearLayout) this.findViewById(R.id.imm_linearLayoutsetshowvideo);

		tv_tcpudp=(TextView)this.findViewById(R.id.imm_tv_tcpudp);
		tv_tcpudprcv=(TextView)this.findViewById(R.id.imm_tv_tcpudprcv);

		tv_setting_hard_solution =  (TextView)this.findViewById(R.id.imm_tv_setting_hard_solution);
		m_tv_showvedioinfo =  (TextView)this.findViewById(R.id.imm_tv_showvedioinfo);
		linearLayoutsethard_solution =  (LinearLayout)this.findViewById(R.id.imm_linearLayoutsethard_solution);

		linearLayoutsettcpudp = (LinearLayout) this.findViewById(R.id.imm_linearLayoutsettcpudp);
		linearLayoutsettcpudprcv = (LinearLayout) this.findViewById(R.id.imm_linearLayoutsettcpudprcv);

		linearLayoutsethard_solution.setOnClickListener(this);

		m_linear2.setOnClickListener(this);
		m_linear3.setOnClickListener(this);
		m_linear5.setOnClickListener(this);
		linearLayoutsettcpudp.setOnClickListener(this);
		m_linearshowvideo.setOnClickListener(this);
		imm_linearLayoutopengl.setOnClickListener(this);
		linearLayoutsettcpudprcv.setOnClickListener(this);
		imm_linearLayoutencodeh265.setOnClickListener(this);

	}

	private void saveConfig() {
		ConfigService.SaveConfig(m_context, configEntity);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Preferences are written only when the H.265 row was shown. The encoder type key stores
		// Util.m_cmp265 or Util.m_cmp264 according to m_h265, and commit writes synchronously.
		if(ActiveMeeting7Activity.m_isCanEncodeH265 && imm_linearLayoutencodeh265.getVisibility() == View.VISIBLE){
			sp=m_context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed=sp.edit();
			if(m_h265==1)
			{
				m_setisUseEncodeH265=true;
				ed.putInt("encodeCodeType",Util.m_cmp265);
				ed.commit();
			}
			else
			{
				m_setisUseEncodeH265=false;
				ed.putInt("encodeCodeType",Util.m_cmp264);
				ed.commit();
			}
		}
		// Posts the whole entity to the activity's handler on every dismiss, whether it comes from
		// OK, Cancel or saveConfig1.
		Message tMsg = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1066, configEntity);
		ActiveMeeting7Activity.mHandler.sendMessage(tMsg);

	}
}
