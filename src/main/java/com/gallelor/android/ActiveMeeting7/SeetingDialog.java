/*
 * Shows a settings dialog for the meeting activity that edits one ConfigEntity in memory and
 * writes it to storage only when OK is pressed. The constructor sets the layout, loads the entity
 * through ConfigService, binds views and listeners, then fills the choice arrays and labels in
 * setData. That order matters because setData writes into views that InitViews found. Each row
 * click in onClick either toggles a value or opens a single-choice AlertDialog whose callback
 * updates the entity field and its label together. Three tab buttons switch which rows are visible
 * through SetGUIDShow, and OK saves, dismisses and posts the entity to the activity's static
 * handler.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;

import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements its own click listener, so every registered row and button reaches the single onClick
 * dispatcher, which tells them apart by view id.
 */
public class SeetingDialog extends Dialog implements View.OnClickListener {
	/**
	 * Set by casting the constructor's context. It is the parent for nested pickers, the source of
	 * resources and the context passed to SaveConfig.
	 */
	ActiveMeeting7Activity m_context;
    /**
     * Working copy of the settings. Every picker and toggle writes here, and it reaches storage
     * only through saveConfig.
     */
    private ConfigEntity configEntity;
    private LayoutInflater inflater;
    /**
     * Label arrays loaded in setData. Stored indexes such as quality, videoCompact or
     * audioAlgorithm are used directly as positions in these arrays, so they must stay within each
     * array's length.
     */
    private String[] listQuality;
    /**
     * Preview sizes as "W*H" strings. Unlike the other lists, this one may be shortened by
     * filterUnsupported to the sizes the camera reports.
     */
    private String[] listSize;
    private String[] listFlow;
    private String[] listVideoFps;
    private String[] listvideo_compact_array;
    private String[] listhardware_expedite_array;
    private String[] listaudioAlgorithm;
    private String[] listcheckbox_AEC;
    private String[] listShowVideoInfo;
    @SuppressWarnings("unused")
	private String[] listprotocol;
    //压缩比
    public int m_ncompact_array = 0;
    //帧速
    public int m_nVideoFps = 0;
    //vedio size
    public int m_nlistSize = 0;
    public int m_nlistQuality = 0;
    
    public int m_nlistFlow = 0;
    //硬件加速
    public int m_expedite_array = 0;
    
    private TextView m_tvvideo_compact_array;
    private TextView m_tvVideoFps;
    private TextView m_tvlistSize;
    private TextView m_tvlistQuality;
    private TextView m_tvlistFlow;
    private TextView m_tvhardware_expedite_array;
    private TextView m_tvcheckbox_AEC;
    private TextView m_tvaudioAlgorithm;
    private TextView m_tv_showvedioinfo;
    private Button tv_guid1;
    private Button tv_guid2;
    private Button tv_guid3;
    /**
     * Tab currently shown, 0 to 2. SetGUIDShow sets it and setData resets it to 0.
     */
    private int currIndex = 0;
    
    public LinearLayout m_linear1 = null;
    public LinearLayout m_linear2 = null;
    public LinearLayout m_linear3 = null;
    public LinearLayout m_linear4 = null;
    public LinearLayout m_linear5 = null;
    public LinearLayout m_linear6 = null;
    public LinearLayout m_linear7 = null;
    public LinearLayout m_linear8 = null;
    public LinearLayout linearmaxrcvvideo = null;
    public LinearLayout linearLayoutsettcpudp = null;
    public LinearLayout linearLayoutsettcpudpsend = null;
    private TextView tv_tcpudp;
    private TextView tv_tcpudpsend;
    private TextView tv_maxrcvvideo;
    /**
     * Fixed to {"TCP","UDP"} in setData. The toggles use protocol values as positions here, so
     * those values must be 0 or 1.
     */
    private String[] listTcpUdp_Array; 
    /**
     * Allowed receive counts as strings. The entity's int is matched against them by comparing
     * decimal text.
     */
    private String[] listmaxrcvvideo_Array;
    public LinearLayout m_linearshowvideo = null;
    public Button m_btnDefault = null;
    public Button m_setOK = null;
    public Button m_setCancel = null;

	public LinearLayout linearLayoutsethard_solution = null;
	public TextView tv_setting_hard_solution = null;
	/**
	 * Mirrors the entity's open_hard_solution. The initial 1 is replaced in setData before any
	 * click can read it.
	 */
	private int m_openhardsolution = 1;
    
    @SuppressWarnings("deprecation")
	public SeetingDialog(Context context, int theme) {
    	super(context, theme);
    	// The context must be an ActiveMeeting7Activity, otherwise this cast throws
    	// ClassCastException.
    	m_context = (ActiveMeeting7Activity)context;
        setContentView(R.layout.imm_setting_lay1);
        // The entity must be loaded before setData, which reads it to fill every label.
        configEntity = ConfigService.LoadConfig(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.InitTextView();
        // Views must be bound before setData runs, because setData calls setText on them and would
        // hit null fields otherwise.
        InitViews();
        setData();
	}

    /**
     * Formats each camera size as width, asterisk, height, for example 640 by 480 becomes
     * "640*480", so it matches the strings in the size resource array.
     */
    private static List<String> sizeListToStringList(
        List<Camera.Size> sizeList) {
        ArrayList<String> strList = new ArrayList<String>();
        for (Camera.Size size : sizeList) {
            strList.add(String.format("%d*%d", size.width, size.height));
        }
        return strList;
    }
    
    /**
     * Keeps only the entries of listSize that appear exactly in supportedList, in the resource
     * array's order. A null or empty list leaves listSize unchanged. listSize must already be
     * loaded, as setData does just before calling this.
     */
    public void filterUnsupported(List<String> supportedList) {
        if (supportedList == null || supportedList.size() <= 0) return;
        ArrayList<CharSequence> sel = new ArrayList<CharSequence>();
        int len = this.listSize.length;
        for (int i = 0; i < len; i++) {
            // indexOf compares with equals, so only identical text counts: "640*480" matches,
            // while any other spelling of the same size does not.
            int idx = supportedList.indexOf(this.listSize[i]);
            if (idx >= 0) sel.add(this.listSize[i]);
        }
        int slen = sel.size();
        // Replaces the array, so later lookups and the size picker see only the sizes that
        // survived. If nothing matches, the array becomes empty.
        this.listSize = sel.toArray(new String[slen]);
    }
	
	private void setData(){
        this.listTcpUdp_Array = new String[]{"TCP", "UDP"};
        this.listmaxrcvvideo_Array = new String[]{"4", "6", "9"};
        this.listSize = this.m_context.getResources().getStringArray(R.array.imm_camara_setting_size_array);
        // The camera parameters are static on VidEncWindow. When they are null, the full resource
        // list is offered unfiltered.
        if (VidEncWindow.mParameters != null) {
            this.filterUnsupported(SeetingDialog.sizeListToStringList(VidEncWindow.mParameters.getSupportedPreviewSizes()));
        }
        this.listQuality = this.m_context.getResources().getStringArray(R.array.imm_camara_setting_quality_array);
        this.listFlow = this.m_context.getResources().getStringArray(R.array.imm_camara_setting_flow_array);
        for (int i = 0; i < this.listFlow.length; i++) {
            String tmpflow = this.listFlow[i];
            int nlist = Integer.parseInt(tmpflow.substring(0, tmpflow.indexOf(' ')));
            if (nlist > ActiveMeeting7Activity.m_MaxBandWidth) break;
        }
        this.listVideoFps = this.m_context.getResources().getStringArray(R.array.imm_setting_video_fps_array);
        this.listvideo_compact_array = this.m_context.getResources().getStringArray(R.array.imm_setting_video_compact_array);
        this.listhardware_expedite_array = this.m_context.getResources().getStringArray(R.array.imm_setting_video_hardware_expedite_array);
        this.listaudioAlgorithm = this.m_context.getResources().getStringArray(R.array.imm_setting_audio_algorithm_array);
        this.listcheckbox_AEC = this.m_context.getResources().getStringArray(R.array.imm_setting_checkbox_AEC);
        this.listShowVideoInfo = this.m_context.getResources().getStringArray(R.array.imm_setting_show_video);
        // Each stored setting picks its label by index, so an out-of-range stored value throws
        // ArrayIndexOutOfBoundsException here while the dialog is being built.
        this.m_tvvideo_compact_array.setText(this.listvideo_compact_array[this.configEntity.videoCompact]);
        this.m_tvVideoFps.setText("" + this.configEntity.frameRate);
        this.m_tvlistSize.setText(this.configEntity.previewSize);
        this.m_tvlistQuality.setText(this.listQuality[this.configEntity.quality]);
        // Shown as the number followed by " kbps", the same text as the flow list entries, so
        // onClick can later find the current flow by string equality.
        this.m_tvlistFlow.setText(this.configEntity.flow + " kbps");
        this.m_tvhardware_expedite_array.setText(this.listhardware_expedite_array[this.configEntity.hardware_expedite]);
        this.m_tvcheckbox_AEC.setText(this.listcheckbox_AEC[this.configEntity.isAECEnable]);
        // true maps to entry 0 and false to entry 1. The show-video toggle in onClick uses the
        // same mapping.
        if (this.configEntity.isShowVideoInfo) this.m_tv_showvedioinfo.setText(this.listShowVideoInfo[0]);
        else this.m_tv_showvedioinfo.setText(this.listShowVideoInfo[1]);
        this.m_tvaudioAlgorithm.setText(this.listaudioAlgorithm[this.configEntity.audioAlgorithm]);
        if (this.configEntity.protocol == ConfigEntity.PROTOCOL_TCP) this.tv_tcpudp.setText("TCP");
        else this.tv_tcpudp.setText("UDP");
        if (this.configEntity.protocolsend == ConfigEntity.PROTOCOL_TCP) this.tv_tcpudpsend.setText("TCP");
        else this.tv_tcpudpsend.setText("UDP");
        this.tv_maxrcvvideo.setText(this.configEntity.max_rcvvideo + "");

        this.m_openhardsolution = configEntity.open_hard_solution;
        // The hard-solution label reuses the hardware-expedite label array, so open_hard_solution
        // must be a valid position in that array.
        this.tv_setting_hard_solution.setText(listhardware_expedite_array[m_openhardsolution]);

        // Marks the first tab button as current. Row visibility is not changed here; only
        // SetGUIDShow changes it.
        this.currIndex = 0;
        this.setButton(tv_guid1);
	}

	/**
	 * Branches on the clicked view's id. nlistcount and nselect are scratch values for finding the
	 * current value's position before opening a picker. An unknown id falls through and does
	 * nothing.
	 */
	public void onClick(View view) {
		int nlistcount = 0;
		int nselect = 0;
	    int viewId = view.getId();
        if (viewId == R.id.imm_linearLayoutsethard_solution) {
            // Cycles through the label array and wraps to 0. With two labels the value goes 0, 1,
            // 0, and the entity is updated at once.
            this.m_openhardsolution++;
            // hard solution
            this.m_openhardsolution = this.m_openhardsolution % listhardware_expedite_array.length;
            this.tv_setting_hard_solution.setText( listhardware_expedite_array[m_openhardsolution] + "");
            this.configEntity.open_hard_solution = m_openhardsolution;
        }
            //设置协议
        else if (viewId == R.id.imm_linearLayoutsettcpudp) {
            // Flips between the two protocol constants. Any value other than PROTOCOL_TCP becomes
            // TCP.
            if (this.configEntity.protocol == ConfigEntity.PROTOCOL_TCP){
                this.configEntity.protocol = ConfigEntity.PROTOCOL_UDP;
            } else {
                this.configEntity.protocol = ConfigEntity.PROTOCOL_TCP;
            }
            this.tv_tcpudp.setText(listTcpUdp_Array[this.configEntity.protocol]);
        }
            //设置请求数量
        else if (viewId == R.id.imm_linearmaxrcvvideo) {
            // Finds the position of the current count by its decimal text. For example,
            // max_rcvvideo 6 yields position 1 in {"4","6","9"}.
            int defaultpos = 0;
            try{
                int i=0;
                for (i = 0; i < this.listmaxrcvvideo_Array.length; i++) {
                    if (this.listmaxrcvvideo_Array[i].equals("" + this.configEntity.max_rcvvideo)) break;
                }
                defaultpos = i;
            } catch (Exception ex){
            }
            // The title tells the user the choice takes effect after restart. The callback only
            // updates the entity and the label.
            AlertDialog.Builder tAlert10 = new AlertDialog.Builder(this.m_context).setTitle("请选择(重启生效)");
            tAlert10.setSingleChoiceItems(listmaxrcvvideo_Array, defaultpos,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The chosen entry is one of the fixed numeric strings, so parseInt
                            // turns for example "9" into 9.
                            configEntity.max_rcvvideo = Integer.parseInt(listmaxrcvvideo_Array[which]);
                            tv_maxrcvvideo.setText(listmaxrcvvideo_Array[which]);
                            dialog.dismiss();
                        }
                    }).show();
        }
        //设置协议
        else if (viewId == R.id.imm_linearLayoutsettcpudpsend) {
            // Same flip as the receive protocol, applied to protocolsend and its own label. The
            // two directions are independent.
            if (this.configEntity.protocolsend == ConfigEntity.PROTOCOL_TCP){
                this.configEntity.protocolsend = ConfigEntity.PROTOCOL_UDP;
            } else {
                this.configEntity.protocolsend = ConfigEntity.PROTOCOL_TCP;
            }

            this.tv_tcpudpsend.setText(listTcpUdp_Array[this.configEntity.protocolsend]);
        } else if (viewId == R.id.imm_linearLayoutset1) {
            AlertDialog.Builder cAlert1 = new AlertDialog.Builder(this.m_context).setTitle("请选择");
            // The stored videoCompact is used directly as the checked item, and the chosen
            // position is stored back unchanged.
            cAlert1.setSingleChoiceItems(listvideo_compact_array,
                    configEntity.videoCompact,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            configEntity.videoCompact = which;
                            m_tvvideo_compact_array.setText(listvideo_compact_array[configEntity.videoCompact]);
                            dialog.dismiss();
                        }
                    }).show();
        } else if (viewId == R.id.imm_linearLayoutset2) {
            // Searches for the frame rate as text. When no entry matches, nselect ends equal to
            // nlistcount.
            nlistcount = this.listVideoFps.length;
            for (nselect=0; nselect < nlistcount; nselect++) {
                if (("" + this.configEntity.frameRate).equals(this.listVideoFps[nselect]) == true) break;
             }
             // Only a found frame rate opens the picker. If the stored rate is not in the list,
             // clicking the row shows nothing.
             if(nselect >= 0 && nselect < nlistcount){
                 AlertDialog.Builder spAlert = new AlertDialog.Builder(this.m_context).setTitle("请选择");
                 spAlert.setSingleChoiceItems(listVideoFps, nselect, 
                             new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // A non-numeric entry leaves frameRate and its label
                                        // unchanged, but the picker still closes.
                                        configEntity.frameRate = Integer.parseInt(listVideoFps[which]);
                                        m_tvVideoFps.setText(configEntity.frameRate + "");
                                    } catch (Exception ex) {}
                                    dialog.dismiss();
                                 }
                     }).show();
             }
        } else if (viewId == R.id.imm_linearLayoutset3) {
            // Searches for the stored size. If the last entry is reached without a match, the
            // position falls back to 0. For example, with sizes {"320*240","640*480"} and a stored
            // "1280*720" the picker opens on the first entry. An empty list also gives 0.
            nlistcount = this.listSize.length;
            for (nselect=0; nselect < nlistcount; nselect++) {
                if (this.configEntity.previewSize.equals(this.listSize[nselect]) == true) break;
                if (nselect == (nlistcount - 1)) {
                    nselect = 0;
                    break;
                }
             }
                 
             AlertDialog.Builder sBuilder = new AlertDialog.Builder(this.m_context).setTitle("请选择");
             sBuilder.setSingleChoiceItems(listSize, nselect,
                     new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                        	 // Stores the entry text itself, so previewSize always comes from the
                        	 // possibly filtered listSize.
                        	 configEntity.previewSize = listSize[which];
                             m_tvlistSize.setText(configEntity.previewSize);
                             dialog.dismiss();
                         }
                 }).show();
        } else if (viewId == R.id.imm_linearLayoutset4) {
            AlertDialog.Builder qAlert = new AlertDialog.Builder(this.m_context).setTitle("请选择");
            // The stored quality serves as both the checked item and, after a choice, the label
            // index.
            qAlert.setSingleChoiceItems(listQuality, configEntity.quality, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    configEntity.quality = which;
                    m_tvlistQuality.setText(listQuality[configEntity.quality]);
                    dialog.dismiss();
                }
            }).show();
        } else if (viewId == R.id.imm_linearLayoutset5) {
            // Matches entries such as "512 kbps" against the stored flow plus " kbps". If nothing
            // matches, the picker opens at position 0.
            nlistcount = this.listFlow.length;
            for (nselect=0; nselect < nlistcount; nselect++) {
                if (this.listFlow[nselect].equals(this.configEntity.flow + " kbps") == true) break;
             }
             if (nselect == nlistcount) {
                 nselect = 0;
             }
                 
             AlertDialog.Builder fAlert = new AlertDialog.Builder(this.m_context).setTitle("请选择");
             fAlert.setSingleChoiceItems(listFlow, nselect, new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Parses the text before the first space, so "512 kbps" gives 512.
                                // An entry with no space makes substring throw, and flow falls
                                // back to 384.
                                configEntity.flow = Integer.parseInt(listFlow[which].substring(0,listFlow[which].indexOf(' ')));
                            } catch (Exception ex) {
                                configEntity.flow = 384;
                            }
                            m_tvlistFlow.setText(configEntity.flow + " kbps");
                            dialog.dismiss();
                         }
                     }).show();
        } else if (viewId == R.id.imm_linearLayoutset6) {
            // Toggles between 0 and 1. Any stored value other than 0 becomes 0.
            if(this.configEntity.hardware_expedite == 0){
            	this.configEntity.hardware_expedite = 1;
            } else {
            	this.configEntity.hardware_expedite = 0;
            }
            
            this.m_tvhardware_expedite_array.setText(listhardware_expedite_array[this.configEntity.hardware_expedite]);
        } else if (viewId == R.id.imm_linearLayoutset2_1) {
            AlertDialog.Builder tAlert = new AlertDialog.Builder(this.m_context).setTitle("请选择");
            // isAECEnable is an int index, used both as the checked item and as the label
            // position.
            tAlert.setSingleChoiceItems(listcheckbox_AEC, configEntity.isAECEnable,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            configEntity.isAECEnable = which;
                            m_tvcheckbox_AEC.setText(listcheckbox_AEC[configEntity.isAECEnable]);
                            dialog.dismiss();
                        }
                    }).show();
        } else if (viewId == R.id.imm_linearLayoutset2_2) {
            AlertDialog.Builder audioAlertDialog = new AlertDialog.Builder(this.m_context).setTitle("请选择");
            // The chosen list position becomes the audioAlgorithm value directly.
            audioAlertDialog.setSingleChoiceItems(listaudioAlgorithm, configEntity.audioAlgorithm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    configEntity.audioAlgorithm = which;
                    m_tvaudioAlgorithm.setText(listaudioAlgorithm[configEntity.audioAlgorithm]);
                    dialog.dismiss();
                }
            }).show();
        } else if (viewId == R.id.imm_linearLayoutsetshowvideo) {
            // nshowvideo is the label index for the new state: turning the flag off shows entry 1
            // and turning it on shows entry 0, matching setData.
            int nshowvideo = 0;
            if (this.configEntity.isShowVideoInfo == true){
            	nshowvideo = 1;
            	this.configEntity.isShowVideoInfo = false;
            } else {
            	nshowvideo = 0;
            	this.configEntity.isShowVideoInfo = true;
            }
            
            this.m_tv_showvedioinfo.setText(listShowVideoInfo[nshowvideo]);
        } else if (viewId == R.id.imm_linearLayoutset2_3) { // 设置默认参数
            // Devices whose manufacturer string contains HUAWEI in upper or lower case get hard
            // solution 0. All others get 1.
            if (Build.MANUFACTURER.contains("HUAWEI") || Build.MANUFACTURER.contains("huawei")) {
                this.m_openhardsolution = 0;
            } else {
                this.m_openhardsolution = 1;
            }
            this.tv_setting_hard_solution.setText(listhardware_expedite_array[m_openhardsolution] + "");
            this.configEntity.open_hard_solution = m_openhardsolution;

            this.configEntity.videoCompact = ConfigEntity.VIDEO_COMPACT_H264;
            this.m_tvvideo_compact_array.setText(this.listvideo_compact_array[this.configEntity.videoCompact]);

            // Uses the third frame-rate entry as the default, so that array needs at least three
            // numeric entries.
            this.configEntity.frameRate = Integer.parseInt(this.listVideoFps[2]);
            this.m_tvVideoFps.setText(this.configEntity.frameRate + "");

            // Both protocol labels are set as literal text rather than looked up in
            // listTcpUdp_Array, so they must stay in step with the constants set below.
            this.tv_tcpudpsend.setText("UDP");
            this.tv_tcpudp.setText("UDP");
            this.configEntity.protocol = ConfigEntity.PROTOCOL_UDP;
            this.configEntity.protocolsend = ConfigEntity.PROTOCOL_UDP;

            // Sets 640*480 first, then checks it against the filtered size list below.
            this.configEntity.previewSize = "640*480";
            this.configEntity.max_rcvvideo = 4;

            this.tv_maxrcvvideo.setText(this.configEntity.max_rcvvideo + "");

            // Same search as the size picker. If "640*480" was filtered out, the first remaining
            // size becomes the default.
            int j = 0;
            for (j = 0; j < this.listSize.length; j++) {
                if (this.configEntity.previewSize.equals(this.listSize[j]) == true) break;
                if (j == (this.listSize.length - 1)) {
                    j = 0;
                    break;
                }
            }

            this.configEntity.previewSize = this.listSize[j];
            this.m_tvlistSize.setText(this.configEntity.previewSize);

            this.configEntity.quality = 1;
            this.m_tvlistQuality.setText(this.listQuality[this.configEntity.quality]);

            // Takes the fourth flow entry and parses its number before the first space. The array
            // needs at least four entries with a space.
            this.configEntity.flow = Integer.parseInt(this.listFlow[3].substring(0, this.listFlow[3].indexOf(' ')));
            this.m_tvlistFlow.setText(this.configEntity.flow + " kbps");

            this.configEntity.hardware_expedite = 1;
            this.m_tvhardware_expedite_array.setText(this.listhardware_expedite_array[this.configEntity.hardware_expedite]);

            this.configEntity.isAECEnable = 0;
            this.m_tvcheckbox_AEC.setText(this.listcheckbox_AEC[this.configEntity.isAECEnable]);

            this.configEntity.audioAlgorithm = ConfigEntity.AUDIO_ALGORITHM_13;
            this.m_tvaudioAlgorithm.setText(this.listaudioAlgorithm[this.configEntity.audioAlgorithm]);

            this.configEntity.isShowVideoInfo = false;
            this.m_tv_showvedioinfo.setText(this.listShowVideoInfo[1]);
        } else if (viewId == R.id.imm_set_layout1_ok) {
            // Saves before dismissing and posting. The posted message carries this same entity
            // object, so the handler sees the values just saved.
            this.saveConfig();
            this.dismiss();
            Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1066, this.configEntity);
            ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
        } else if (viewId == R.id.imm_set_layout1_cancel) {
            // Closes without calling saveConfig, so edits made in this dialog's entity are not
            // written to storage.
            this.dismiss();
        }
         // 第1个按钮
        else if (viewId == R.id.imm_tv_guid1) {
        	// Tab buttons map to indexes 0, 1 and 2 for SetGUIDShow.
        	this.SetGUIDShow(0);
        } else if (viewId == R.id.imm_tv_guid2) {
        	this.SetGUIDShow(1);
        } else if (viewId == R.id.imm_tv_guid3) {
        	this.SetGUIDShow(2);
        }

	}
	
	/**
	 * Shows one group of rows and hides the rest, records the tab in currIndex and highlights its
	 * button. Tab 0 shows rows 1 to 5, tab 1 shows the two rows bound to imm_linearLayoutset2_1
	 * and 2_2, and tab 2 shows the rest. Any other index changes nothing.
	 */
	public void SetGUIDShow(int ncurrIndex){
		switch(ncurrIndex){
		case 0:
			this.currIndex = 0;
			this.m_linear1.setVisibility(LinearLayout.VISIBLE);
            this.m_linear2.setVisibility(LinearLayout.VISIBLE);
            this.m_linear3.setVisibility(LinearLayout.VISIBLE);
            this.m_linear4.setVisibility(LinearLayout.VISIBLE);
            this.m_linear5.setVisibility(LinearLayout.VISIBLE);
            this.m_linear6.setVisibility(LinearLayout.GONE);
            this.m_linear7.setVisibility(LinearLayout.GONE);
            this.m_linear8.setVisibility(LinearLayout.GONE);
            this.linearmaxrcvvideo.setVisibility(LinearLayout.GONE);
            this.m_linearshowvideo.setVisibility(LinearLayout.GONE);
            this.linearLayoutsettcpudp.setVisibility(LinearLayout.GONE);
            this.linearLayoutsethard_solution.setVisibility(LinearLayout.GONE);
            this.linearLayoutsettcpudpsend.setVisibility(LinearLayout.GONE);
            this.setButton(tv_guid1);
			break;
		case 1:
			this.currIndex = 1;
			this.m_linear1.setVisibility(LinearLayout.GONE);
            this.m_linear2.setVisibility(LinearLayout.GONE);
            this.m_linear3.setVisibility(LinearLayout.GONE);
            this.m_linear4.setVisibility(LinearLayout.GONE);
            this.m_linear5.setVisibility(LinearLayout.GONE);
            this.m_linear6.setVisibility(LinearLayout.GONE);
            this.m_linear7.setVisibility(LinearLayout.VISIBLE);
            this.m_linear8.setVisibility(LinearLayout.VISIBLE);
            this.linearmaxrcvvideo.setVisibility(LinearLayout.GONE);
            this.m_linearshowvideo.setVisibility(LinearLayout.GONE);
            this.linearLayoutsettcpudp.setVisibility(LinearLayout.GONE);
            this.linearLayoutsethard_solution.setVisibility(LinearLayout.GONE);
            this.linearLayoutsettcpudpsend.setVisibility(LinearLayout.GONE);
            this.setButton(tv_guid2);
			break;
		case 2:
			this.currIndex = 2;
			this.m_linear1.setVisibility(LinearLayout.GONE);
            this.m_linear2.setVisibility(LinearLayout.GONE);
            this.m_linear3.setVisibility(LinearLayout.GONE);
            this.m_linear4.setVisibility(LinearLayout.GONE);
            this.m_linear5.setVisibility(LinearLayout.GONE);
            this.m_linear6.setVisibility(LinearLayout.VISIBLE);
            this.m_linear7.setVisibility(LinearLayout.GONE);
            this.m_linear8.setVisibility(LinearLayout.GONE);
            this.linearmaxrcvvideo.setVisibility(LinearLayout.VISIBLE);
            this.m_linearshowvideo.setVisibility(LinearLayout.VISIBLE);
            this.linearLayoutsettcpudp.setVisibility(LinearLayout.VISIBLE);
            this.linearLayoutsethard_solution.setVisibility(LinearLayout.VISIBLE);
            this.linearLayoutsettcpudpsend.setVisibility(LinearLayout.VISIBLE);
            this.setButton(tv_guid3);
			break;
		}
	}
	
	  private void InitTextView() {
	  } 
	  
	  /**
	   * Looks up every view by id in the layout set in the constructor and registers this dialog
	   * as the listener. A row that never gets setOnClickListener never reaches onClick.
	   */
	  private void InitViews() {
	      this.m_tvvideo_compact_array = (TextView) findViewById(R.id.imm_tv_video_compact);
	      this.m_tvVideoFps = (TextView) findViewById(R.id.imm_tv_camara_fps);
	      this.m_tvlistSize = (TextView) findViewById(R.id.imm_setting_camara_size);
          this.m_tvlistQuality = (TextView) findViewById(R.id.imm_setting_camara_quality);
          this.m_tvlistFlow = (TextView) findViewById(R.id.imm_setting_camara_flow);
          this.m_tvhardware_expedite_array = (TextView) findViewById(R.id.imm_setting_camara_hardware_expedite);
          this.m_tvcheckbox_AEC = (TextView) findViewById(R.id.imm_tv_checkbox_aec);
          this.m_tvaudioAlgorithm = (TextView) findViewById(R.id.imm_tv_audioalgorithm);
          this.m_tv_showvedioinfo =  (TextView) findViewById(R.id.imm_tv_showvedioinfo);
          this.tv_tcpudp = (TextView)findViewById(R.id.imm_tv_tcpudp);
          this.tv_tcpudpsend = (TextView) findViewById(R.id.imm_tv_tcpudpsend);
          this.tv_maxrcvvideo = (TextView)findViewById(R.id.imm_tv_maxrcvvideo);
          this.tv_setting_hard_solution = (TextView) findViewById(R.id.imm_tv_setting_hard_solution);

          this.linearLayoutsethard_solution = (LinearLayout) findViewById(R.id.imm_linearLayoutsethard_solution);
          this.linearLayoutsethard_solution.setOnClickListener(this);
          this.linearLayoutsettcpudp = (LinearLayout) findViewById(R.id.imm_linearLayoutsettcpudp);
          this.linearLayoutsettcpudpsend = (LinearLayout) findViewById(R.id.imm_linearLayoutsettcpudpsend);
          this.m_linear1 = (LinearLayout)findViewById(R.id.imm_linearLayoutset1);
          this.m_linear2 = (LinearLayout)findViewById(R.id.imm_linearLayoutset2);
          this.m_linear3 = (LinearLayout)findViewById(R.id.imm_linearLayoutset3);
          this.m_linear4 = (LinearLayout)findViewById(R.id.imm_linearLayoutset4);
          this.m_linear5 = (LinearLayout)findViewById(R.id.imm_linearLayoutset5);
          this.m_linear6 = (LinearLayout)findViewById(R.id.imm_linearLayoutset6);
          this.m_linear7 = (LinearLayout)findViewById(R.id.imm_linearLayoutset2_1);
          this.m_linear8 = (LinearLayout)findViewById(R.id.imm_linearLayoutset2_2);
          this.linearmaxrcvvideo = (LinearLayout)findViewById(R.id.imm_linearmaxrcvvideo);
          tv_guid1 = (Button)findViewById(R.id.imm_tv_guid1);
          tv_guid2 = (Button)findViewById(R.id.imm_tv_guid2);
          tv_guid3 = (Button)findViewById(R.id.imm_tv_guid3);
          this.m_linearshowvideo = (LinearLayout)findViewById(R.id.imm_linearLayoutsetshowvideo);
          // The defaults button uses the id imm_linearLayoutset2_3, which is the id the defaults
          // branch in onClick tests.
          this.m_btnDefault = (Button)findViewById(R.id.imm_linearLayoutset2_3);
          this.m_linear1.setOnClickListener(this);
          tv_guid1.setOnClickListener(this);
          tv_guid2.setOnClickListener(this);
          tv_guid3.setOnClickListener(this);
          this.m_linear2.setOnClickListener(this);
          this.m_linear3.setOnClickListener(this);
          this.m_linear4.setOnClickListener(this);
          this.m_linear5.setOnClickListener(this);
          this.m_linear6.setOnClickListener(this);
          this.m_linear7.setOnClickListener(this);
          this.m_linear8.setOnClickListener(this);
          this.linearmaxrcvvideo.setOnClickListener(this);
          this.linearLayoutsettcpudpsend.setOnClickListener(this);
          this.linearLayoutsettcpudp.setOnClickListener(this);
          this.m_linearshowvideo.setOnClickListener(this);
          this.m_btnDefault.setOnClickListener(this);

          this.m_setOK = (Button) findViewById(R.id.imm_set_layout1_ok);
          this.m_setCancel = (Button) findViewById(R.id.imm_set_layout1_cancel);
          this.m_setOK.setOnClickListener(this);
          this.m_setCancel.setOnClickListener(this);
	  }
	  
	  /**
	   * Restores the default drawable on the previously highlighted button and paints the new one
	   * with the highlight color. When nothing is highlighted yet, or the same button is chosen
	   * again, only the highlight is applied.
	   */
	  private void setButton(View v) {
		  if (this.currentButton != null && this.currentButton.getId() != v.getId())
		      this.currentButton.setBackgroundDrawable(this.m_context.getResources().getDrawable(R.drawable.imm_set_btnitem1));
		  v.setBackgroundColor(this.m_context.getResources().getColor(R.color.imm_xiala_color));
		  this.currentButton = v;
	  }
	  
	  /**
	   * Button currently highlighted by setButton. It is null until the first call from setData.
	   */
	  private View currentButton;
		/**
		 * Writes the working entity through ConfigService. OK is the only caller, so toggles and
		 * picks stay in memory until then.
		 */
		private void saveConfig(){
			ConfigService.SaveConfig(this.m_context, this.configEntity);
		}
}
