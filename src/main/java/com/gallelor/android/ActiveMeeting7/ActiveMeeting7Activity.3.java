package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.CommonUtil;
import com.gallelor.android.dialog.DocumentServerList_Dlg;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener ,
View.OnClickListener{
	public static MainHandler mHandler;
	public ConfigEntity configEntity;
	LayoutInflater inflater = null;
	
	public FrameLayout mFrameTop = null;
    public LayoutParamSet mParamSet = null;
	public static SurfaceEwb surfaceEwb = null;
	
	public int mLayoutState = 0;
	static AudioRecPlay audio;
	
	public String imageFilePath = null;
	
	public static UserStatus mUserStatus = null;
    public static UserList mUserList = null;
    protected static String mUserName = null;
	
    public static ArrayList<MySurfaceCLS>  m_MySurfaceList;
    
    public static  boolean m_ShowLay_EwbScr = false;
    public static int m_roomtype = 0;
    
    int userType = 0;
    public static boolean m_isUseEncodeH265 = false;
    private LinearLayout lay_EwbScr = null;
    private LinearLayout lay_chatText = null;
    private static Boolean mbExpand = false;
    private Boolean mbNoting = false;
    public CheckBox check_video_bottom=null;
	private TextView mTvMeetingName = null;
	
	public LinearLayout imm_all_menu_setting_layout;
	public static boolean is_speak_open=false;

    Meeting_GridView_Dlg m_Meeting_GridView_Dlg = null;
    public DocumentServerList_Dlg m_DocumentServerList_Dlg;
    
    public static String mRoomName =null;
    public static int m_osd_pos = -1;



    public static boolean deleteFile(File delFile){
        if (delFile.isDirectory()){
            File[] files = delFile.listFiles();
            for(File f : files){
                deleteFile(f);
            }
        }
        delFile.delete();

        return true;
    }




    
    
    // 临摹底栏
    private LinearLayout mLayToolbar = null;
	
	SettingDialog m_settingDialog;
	
	LinearLayout m_settingLayout ; 
	private synchronized void showToolbar(boolean isShow){
		showReturnMenuBtn1(isShow);
 	}
	
 
	
	private void initToolbar(){
		mLayToolbar = (LinearLayout)inflater.inflate(R.layout.imm_view_toolbar, null);
		
		check_video_bottom=(CheckBox)mLayToolbar.findViewById(R.id.imm_checkVideo);
		check_video_bottom.setOnCheckedChangeListener(stateChangedListener);
		check_video_bottom.setOnClickListener(this);
		int resID =CommonUtil.getResourceID(this, getString(R.string.imm_is_hide_setting), "string", 0);
		if (resID>0)
		{
			imm_all_menu_setting_layout.setVisibility(LinearLayout.GONE);
		}
		 
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
 		return super.onCreateOptionsMenu(menu);
	}
 	//平板端，视频点击事件
 	public synchronized void onClick(View v) {
		int id = v.getId();
		if (id == R.id.imm_button_sound) { // 声音
			showToolbar(false);
		} else if (id == R.id.imm_button_handup) { // 举手
			showToolbar(false);
		} else if (id == R.id.imm_button_layout) { // 切换布局
			showToolbar(false);
		} else if (id == R.id.imm_button_setting || id == 1260) { // 设置
			showToolbar(false);
			goSettingActivity();
		} else if (id == R.id.imm_button_chat) { // 聊天
			if (lay_chatText==null) {
				return;
			}
			expandChatView(!mbExpand);
			showToolbar(false);
		} else if (id == R.id.imm_button_notepad) { // 白板
			mbNoting = !mbNoting;
			showNotepad(mbNoting);
			showToolbar(false);
		} else if (id == R.id.imm_button_exit) { // 退出
			showToolbar(false);
			backListener(1);
		} else if (id == R.id.imm_tv_chat) { // 展开聊天
			expandChatView(true);
		} else if (id == 1201) { // 恢复默认布局
			mLayoutState = 0;
			refreshUI();
		} else if (id == R.id.imm_checkVideo) {
			showToolbar(false);
			Message tMsg = AppMessage.GetMessage(mHandler, 1064);
			mHandler.sendMessage(tMsg);
		} else if (id == R.id.imm_checkUserList || id == R.id.imm_checkHand) {
			showToolbar(false);
		} else if (id == R.id.imm_all_menu_hangup) {
			exit();
		} else if (id == 1021) { // 开关第 1 路远端视频
			nativeOpenCloseVideo(m_MySurfaceList.get(1).getM_nSrcID(),
					m_MySurfaceList.get(1).getnChannel());
		} else if (id == 1022) { // 开关第 2 路远端视频
			nativeOpenCloseVideo(m_MySurfaceList.get(2).getM_nSrcID(),
					m_MySurfaceList.get(2).getnChannel());
		} else if (id == 1023) { // 开关第 3 路远端视频
			nativeOpenCloseVideo(m_MySurfaceList.get(3).getM_nSrcID(),
					m_MySurfaceList.get(3).getnChannel());
		} else if (id == 1031) { // 白板选项
			OpenCloseEwbScrBtn();
		}
	}

 	public void OpenCloseEwbScrBtn(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择");

		builder.setPositiveButton("全屏白板", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SetMessageSurfaceIndex();
				dialog.dismiss();
			}
		});
		String strCloseSer = "关闭白板";
		builder.setNegativeButton(strCloseSer, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//文档布局归位
				updateViewPosition(lay_EwbScr,mParamSet.fpm_minEncVideo());
 	 			m_ShowLay_EwbScr = false;
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	public void goInviteActivityInputActivity()
	{

		try {
			String sdk_packagename="";
			String sdk_clsename="";
			
			//自定义uc 平台入口类
			sdk_packagename=CommonUtil.getApkPackageName(this);
			sdk_clsename=getResources().getString(R.string.imm_sdk_call_upper_interface_clsname);
			if (CommonUtil.isBlank(sdk_packagename)||CommonUtil.isBlank(sdk_clsename) ) { 
				if (userType>0) {
					//调用 主流程通讯录
					sdk_clsename=getResources().getString(R.string.imm_sdk_call_org_constact_interface_clsname);
					
					if (!sdk_clsename.startsWith(sdk_packagename)) {
						sdk_clsename=getResources().getString(R.string.imm_sdk_call_constact_interface_clsname);
					}
					
					ComponentName component = new ComponentName(sdk_packagename,sdk_clsename);
					Intent intent = new Intent();
					intent.setComponent(component);
			        startActivity(intent);
				}
				else
				{
					//调用默认 通讯录
					Intent intent = new Intent(ActiveMeeting7Activity.this, InviteActivityInput.class);
			        startActivityForResult(intent, 13);
				}
				
			}
			else {
				ComponentName component = new ComponentName(
						sdk_packagename,
						sdk_clsename);
				Intent intent = new Intent();
				intent.setComponent(component);
		        startActivity(intent);
			}

		} catch (Exception e) {
			Log.e("call_upper", "sdk_call_upper_interface_error");
		}
		
	    	m_Meeting_GridView_Dlg.dismiss();
	    
	}
	/*
	 * 拨打电话
	 * 
	 */
	public void goCallPhoneActivity() {

		Intent intent = new Intent(ActiveMeeting7Activity.this,CallPhoneActivity.class);
		startActivityForResult(intent, 14);
		
	}


 	
	private void goSettingActivity() {
		ShowSettingDialog();
	}
	
	private void ShowSettingDialog() {
		if (m_settingDialog == null) {
			m_settingDialog = new SettingDialog(this,
					R.style.imm_FullHeightDialog1);
			m_settingDialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams lp = m_settingDialog.getWindow()
					.getAttributes();
			lp.alpha = 1.0f;
			int width = getWindowManager().getDefaultDisplay().getWidth();
			lp.width = (int) (width * 0.45);
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.gravity = Gravity.RIGHT;
			m_settingDialog.getWindow().setAttributes(lp);
			Window window = m_settingDialog.getWindow();
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setWindowAnimations(R.style.imm_mSlide_meet_dlg);
			m_settingDialog.show();
		} else {
			SettingDialog.m_setisUseEncodeH265 = m_isUseEncodeH265;
			m_settingDialog.show();
		}
	}
	
	
	RelativeLayout laySnapshot = null;
	ImageView imageSnapshot= null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10)
		{
 			if (resultCode == RESULT_OK)
			{
 				mRoomName = data.getStringExtra("roomName");
				if (mTvMeetingName!=null) {
 					mTvMeetingName.setText(mRoomName);
				}
			}
			else if (resultCode ==RESULT_CANCELED) {
				exit();
			}
		}
		else if (15 == requestCode)
		{
			Message tmsg = AppMessage.GetMessage(mHandler, 1005);
			tmsg.obj = data;
			mHandler.sendMessage(tmsg);
		}
		else if (requestCode == 40) {
			 
			m_DocumentServerList_Dlg.updateList();
		}
	}
	
	 public static int getStrlength(String value){
		    if(value == null){
		      return 0;
		    }
		    char[] c = value.toCharArray();
		    int len = 0;
		    for(int i=0;i<c.length;i++){
		      len++;
		      if(!isLetter(c[i])){
		        len++;
		      }
		    }
		    return len;
		  }
		  
		  public static boolean isLetter(char c){
		    int k = 0x80;
		    return c/k == 0 ? true : false;
		  }
	
    public void SetBitmap(){    
    	String m_nickName = mUserName;
    	
    	if (configEntity.m_nickName.equals(""))
    	{
    		  m_nickName = mUserName;
    	} 
	    	
		else
    	{
    		 m_nickName = configEntity.m_nickName;
	
    	}
		
		
    	if (m_osd_pos!=-1)
		{
			nativeSetOsdText(m_nickName);			
			return;
			
		}

    	
    	try 
	    {
    		
			Log.i(TAG,"[SetBitmap] mUserName="+mUserName);
	    	int dw=16;
	    	int dh=16;
	
	    	Bitmap bitmap=null;
	    	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    	paint.setColor(Color.WHITE);
	
	    	//防锯齿
	    	paint.setAntiAlias(true);  
	    	//过滤
	    	paint.setFilterBitmap(true);  
	    	
	    	float w1 = 64;
	    	if (getStrlength(m_nickName)>20)
	    	{
	    		w1 = 64;
	    	} 
	    	else
	    	{
	    		w1 = 96;
	    	}
	    	
	    	paint.setTextSize(w1);
	    	paint.setTypeface(Typeface.DEFAULT_BOLD);
	    	
	
			Matrix matrix = new Matrix();
			Rect rect = new Rect();
			paint.getTextBounds(m_nickName, 0, m_nickName.length(), rect);
			// 宽高向上取整到 16 的倍数
			dw = (rect.width() + rect.left + 15)/16*16;
			dh = (rect.height() + rect.bottom + 15)/16*16;
	
			bitmap = Bitmap.createBitmap(dw,dh,Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.setMatrix(matrix);
			canvas.drawText(m_nickName,0, (rect.height()), paint);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();  
			
			byte[] nickBmp = Bitmap2Bytes(bitmap,dw,dh);
			nativeSetNickNameBitmap(nickBmp, dw, dh); 
	    	
	    } catch (Exception e) {
		}
    }
 
    public byte[] Bitmap2Bytes(Bitmap bm,int sizeX,int sizeY) {
		byte[] mPixelbuffer = new byte[sizeX * sizeY * 4];
		ByteBuffer bfer = ByteBuffer.wrap(mPixelbuffer);
	    try {
	    	bm.copyPixelsToBuffer(bfer);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	    byte[] byte1 = bfer.array();
	    return byte1;
    }
    
    
	private View.OnClickListener snapshotListener = new View.OnClickListener(){
		@SuppressWarnings("deprecation")
		public void onClick(View v) {
			mFrameTop.removeView(laySnapshot);
			if (v.getId() == R.id.imm_button_snapshot_send){
				int dw = surfaceEwb.mBkgSizeX;
				int dh = surfaceEwb.mBkgSizeY; 
				Bitmap bmp = null;
				
				BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
				bmpFactoryOptions.inJustDecodeBounds = true;
				bmp=BitmapFactory.decodeFile(imageFilePath, bmpFactoryOptions);
				
				float heightRatio = (float)dh/bmpFactoryOptions.outHeight;
				float widthRatio = (float)dw/bmpFactoryOptions.outWidth;
				float scale = heightRatio<widthRatio?heightRatio:widthRatio;
				
				bmpFactoryOptions.inJustDecodeBounds = false;
				bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				bmp = BitmapFactory.decodeFile(imageFilePath, bmpFactoryOptions);
				
				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
		    		
		    	surfaceEwb.pasteBmp(bmp);
 			}
			if (v.getId() == R.id.imm_button_snapshot_send){
				return ;
			}
		}
	};
	
	private void speakStateChanged(boolean isMine) {
		if (is_speak_open) {
			if (mUserStatus != null) {
				mUserStatus.SetStartVoice(1, isMine);
				if(audio!=null)
					audio.startVoice();

			}
		} else {
			if (mUserStatus != null) {
				if(audio!=null)
					audio.stopVoice();
				mUserStatus.SetStartVoice(0, isMine);
			}
		}
		nativeUserStatus(UserStatus.mMyUserID, UserStatus.ST_HANDUP, false);
	}
    private CompoundButton.OnCheckedChangeListener stateChangedListener = new CompoundButton.OnCheckedChangeListener(){

		public void onCheckedChanged(CompoundButton v, boolean isChecked){
			if (v.getId() == R.id.imm_checkHand) {
				if (isChecked) {
					if (mUserStatus != null) {
						mUserStatus.SetHandup(1);	
					}
				}else{
					if (mUserStatus != null) {
						mUserStatus.SetHandup(0);		
					}
				}
			}
		}
	};
   
	public int mRawX;
	public int mRawY;
	private int mLastMotionX;
	private int mLastMotionY;
	public boolean isMoved;
	public boolean isDown = false;
	public boolean isReleased;
	public int mCounter = 0;


	static final public int TOUCH_SLOP = 20;
	
    protected static final String TAG = "ActiveMeeting";
	
	private boolean bViewFloating = false;
    public boolean bFloating = false;

    public View viewPress = null;
    
    public synchronized void startDragView()
    {
    }
       
	public synchronized void updateViewPosition(View view, FrameLayout.LayoutParams params_floating)
	{	
		if(view.getParent().getClass().getName().equals("android.widget.FrameLayout"))
		{
			((FrameLayout)view.getParent()).updateViewLayout(view, params_floating);
		}
		
		int right    = params_floating.rightMargin;
		int bottom   = params_floating.bottomMargin;
		int left     = params_floating.leftMargin;
		int top      = params_floating.topMargin;
		int width    = params_floating.width;
		int height   = params_floating.height;
		int gravity  = params_floating.gravity;
		if (view == m_MySurfaceList.get(0).m_mySurface)
		{
			SetBitmapMyVideo(mUserName,left,top,bottom,width,height,true,0,gravity);
		}
		for (int i = 1; i < m_MySurfaceList.size() ; i++) {
			if (m_roomtype == 0 && view == m_MySurfaceList.get(i).m_mySurface)
			{
				m_MySurfaceList.get(i).myVideoBmp.bringToFront();
				if (!m_MySurfaceList.get(i).isOpen()|| m_MySurfaceList.get(i).getnChannel()==0x6e) {
					// 视频未打开时清除昵称图
					SetBitmapMyVideo("", 0,0,0,0,0,true,i,gravity);
					return;
				}
				int speaker_userId = m_MySurfaceList.get(i).getM_nSrcID();
				for (UserList.UserInfo user :mUserList.m_usermap.values()) {
					if (user.userID==speaker_userId) {
						String nickname = user.nickName;
						if (!(user.utpEx==53||user.utpEx==59||user.utpEx==55)) {
							continue;
						}
						SetBitmapMyVideo(nickname,left,top,bottom,width,height,true,i,gravity);
						return;
					}
				}
				
				return;
			}	
		}
		
		 
	}
	
	
	public int m_x =0;
    public int m_y = 0;
    public int m_w = 0;
    public int m_h = 0;

}
