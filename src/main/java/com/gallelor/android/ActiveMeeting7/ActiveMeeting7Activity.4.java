package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.utils.AppMessage;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener,View.OnClickListener{
	//MainHandler消息通知
	public static MainHandler mHandler = null;	

	//主界面布局
	LinearLayout layout_bottom = null;	//底层布局
	public ConfigEntity configEntity = null;		//全局配置属性
	
	public LayoutParamSet mParamSet = null;
	public int mLayoutState = 0;
	static String mNotefilePath = "/mnt/sdcard/note.txt";	//文件名称
	protected static String mUserName = null;	//用户名称
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;	//用视频接收列表
	public static boolean m_ShowMyVideoCloseBtn = true;	
	public static boolean m_ShowVideoInfo = false;
	//当前房间类型
    public static int m_roomtype = 0;
    public static int m_nShowMyVideoImg = -1;
    public static int m_RcvVideoMaxCount = 3;
    public static int nMouldWidth = 0;
    public static int nMouldHeight = 0;
	public void SetBitmapMyVideo(String mUserName,int x, int y,int bottom,int w,int h,
			boolean isSetBitmapServer,int index,int gravity){
		Bitmap scaledBitmap = null;
		String m_nickName = mUserName;
		if(configEntity.m_nickName.equals(""))
		{
			m_nickName = mUserName;
		}
		else
		{
			m_nickName = configEntity.m_nickName;
		}
		try
		{
			m_nickName = m_nickName.replace("（", "(");
			m_nickName = m_nickName.replace("）", ")");
		}
		catch(Exception e){}
		try {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true); 
			if (m_osd_size > 0) {
					int nTempR = m_osd_color & 0x0000ff;
					int nTempG = (m_osd_color & 0x00ff00)>>8;
					int nTepB = (m_osd_color &0xff0000)>>16;
					paint.setTextSize(m_osd_size * w / 1280);
					paint.setColor(Color.rgb(nTempR, nTempG, nTepB));
			}else{
				float w1;
				if(getStrlength(m_nickName)>20)
				{
					w1 = 64*w/1280;
				}else
				{
					w1 = 96*w/1280;
				}
				int size = (int) w1;		//设置是服务发过来的xml
				//设置是本地绘制xml
				if(isSetBitmapServer)
				{
					paint.setTextSize(size);
				}else
				{
					paint.setTextSize(18);
				}
			}
			
			Matrix matrix = new Matrix();
			Rect rect = new Rect();
			paint.getTextBounds(m_nickName, 0, m_nickName.length(), rect);
			int strwid = rect.width()+5;
			int strhei = rect.height()+5+rect.bottom;
			
			scaledBitmap = Bitmap.createBitmap(strwid, strhei,Bitmap.Config.ARGB_8888);	
			Canvas canvas = new Canvas(scaledBitmap);
			canvas.setMatrix(matrix);
			canvas.drawText(m_nickName, 0, rect.height() , paint);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			
			
			m_MySurfaceList.get(index).myVideoBmp.setImageBitmap(scaledBitmap);
			int yy = 0;
			int nIndexSum = getVideoCount();
			if(m_roomtype!=1)
			{
				
				if(nIndexSum==0){
					yy=mParamSet.height-strhei;
				}else if(nIndexSum==1){
					yy=mParamSet.height/2+h/2-strhei;
				}else if(nIndexSum==2){
					yy=mParamSet.height/2-strhei;
				}else if(nIndexSum==3){
					yy=mParamSet.height/2-strhei;
				}
				
				if(mLayoutState==5){
					if(m_ShowMyVideoCloseBtn){
						if(nIndexSum==0){
							x=mParamSet.width/2-strwid/2;
							y=mParamSet.height-strhei;
						}
						else if(nIndexSum==1){
							if(index==0)
							{
								x=mParamSet.width/4-strwid/2;
								y=mParamSet.height/2-strhei+mParamSet.width*3/16;
							}else
							{
								x=mParamSet.width/4*3-strwid/2;
								y=mParamSet.height/2-strhei+mParamSet.width*3/16;
							}
							
						}else if(nIndexSum ==2){
							if(gravity==(Gravity.TOP|Gravity.LEFT)){
								x=x+mParamSet.width/4-strwid/2;
								y=mParamSet.height/2-strhei;
							}else{
								x=x+mParamSet.width/2-strwid/2;
								y=mParamSet.height-strhei;
							}
						}else if(nIndexSum ==3){
							if(gravity==(Gravity.CENTER_VERTICAL|Gravity.LEFT)){
								x=mParamSet.width/4-strwid/2;
							}else{
								x=mParamSet.width/4*3-strwid/2;
							}
							
							if(y>bottom){
								y=mParamSet.height-strhei;
							}else{
								y=mParamSet.height/2-strhei;
							}
						}
					}else{
						if(nIndexSum==0){
							x=0;
							y=0;
							strwid=0;
							strhei=0;
						}
						else if(nIndexSum==1){
							x=mParamSet.width/2-strwid/2;
							y=mParamSet.height-strhei;
						}else if(nIndexSum ==2){
							if(index==1)
							{
								x=mParamSet.width/4-strwid/2;
								y=mParamSet.height/2-strhei+mParamSet.width*3/16;
							}else if(index==2)
							{
								x=mParamSet.width/4*3-strwid/2;
								y=mParamSet.height/2-strhei+mParamSet.width*3/16;
							}
						}else if(nIndexSum ==3){
							if(gravity==(Gravity.TOP|Gravity.LEFT)){
								x=x+mParamSet.width/4-strwid/2;
								y=mParamSet.height/2-strhei;
							}else{
								x=x+mParamSet.width/2-strwid/2;
								y=mParamSet.height-strhei;
							}
						}
					}
					
				}else if(mLayoutState==0){
					if(m_ShowMyVideoCloseBtn){
						if(x>=mParamSet.width_video*2){
							m_MySurfaceList.get(index).m_mySurface.bringToFront();
							m_MySurfaceList.get(index).myVideoBmp.bringToFront();
							m_imageView3.bringToFront();
						}
						if(nIndexSum==0){
							x=mParamSet.width/2-strwid/2;
							y=mParamSet.height-strhei;
						}
						else{
							if(gravity==(Gravity.TOP|Gravity.LEFT)){
								x=mParamSet.width/2-strwid/2;
								y=mParamSet.height-strhei;
							}
							else{
								x=x+mParamSet.width_video/2-strwid/2;
								y=mParamSet.height-strhei;
							}
						}
					}else{
						if(nIndexSum==0){
							x=0;
							y=0;
							strwid=0;
							strhei=0;
						}
						if(gravity==(Gravity.TOP|Gravity.LEFT)){
							x=mParamSet.width/2-strwid/2;
							y=mParamSet.height-strhei;
						}
						else{
							x=x+mParamSet.width_video/2-strwid/2;
							y=mParamSet.height-strhei;
						}
					}
				}else{
					x=0;
					y=0;
					strwid=0;
					strhei=0;
				}
				((FrameLayout)m_MySurfaceList.get(index).myVideoBmp.getParent()).updateViewLayout(m_MySurfaceList.get(index).myVideoBmp, 
						mParamSet.fpm_MyVideoBmp(x, y, strwid, strhei));
			}else{
			
				m_bianjieIndex = 16*w/1280;		//与视频边框的间距
				if(m_osd_pos==1){
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
							mParamSet.fpm_MyVideoBmp(x+m_bianjieIndex, y+m_bianjieIndex, strwid, strhei));
				}
				else if(m_osd_pos==2){		//顶部居中
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
							mParamSet.fpm_MyVideoBmp(x+w/2-strwid/2, y+m_bianjieIndex, strwid, strhei));
				}
				else if(m_osd_pos==3){
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
							mParamSet.fpm_MyVideoBmp(x+w-strwid-m_bianjieIndex, y+m_bianjieIndex, strwid, strhei));
				}
				else if(m_osd_pos==4){
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
							mParamSet.fpm_MyVideoBmp(x+m_bianjieIndex, y+h-strhei-m_bianjieIndex, strwid, strhei));
				}
				else if(m_osd_pos==5){//居中靠下
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
							mParamSet.fpm_MyVideoBmp(x+w/2-strwid/2, y+h-strhei-m_bianjieIndex, strwid, strhei));
				}else if(m_osd_pos==6){	//右下角
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
							mParamSet.fpm_MyVideoBmp(x+w-strwid-m_bianjieIndex, y+h-strhei-m_bianjieIndex, strwid, strhei));
				}
				else if(m_osd_pos==0){//自定义位置
					if(m_ShowMyVideoCloseBtn && (!m_ShowMyVideoCloseBtn || m_nShowMyVideoImg!=1))
					{
						updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
								mParamSet.fpm_MyVideoBmp(x+m_osd_left*w/nMouldWidth+m_bianjieIndex, 
										y+m_osd_top*h/nMouldHeight+m_bianjieIndex, strwid, strhei));
					}else{
						updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
								mParamSet.fpm_MyVideoBmp(x+w/2-strwid/2+m_bianjieIndex, y+h-strhei-m_bianjieIndex, strwid, strhei));
					}
				}
				else{	//默认放到底部居中
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp,
							mParamSet.fpm_MyVideoBmp(x+w/2-strwid/2+m_bianjieIndex, y+h-strhei-m_bianjieIndex, strwid, strhei));
				}				
			}
			

		} catch (Exception e){
		}
	
	}
	public int m_bianjieIndex = 16;
	
	public static int m_osd_color = -1;
	public static int m_osd_size = -1;
	
	public static int m_osd_pos= -1;    //0自定义  1~6默认位置 _osd_top和 _osd_left只有在 _osd_pos==0时才有效
	public static int m_osd_left= -1;
	public static int m_osd_top= -1;
	public synchronized void dropView(final View view, final int nTmp)
	{
	}
	boolean m_isShowSpeak = false;	//是否显示发言
	
	public void showReturnNormal() {
	}
	
	
	private long firClick = 0;       //第一次点击的时间
	private long secClick = 0;       //第二次点击的时间
	private long distanceTime = 0;   //两次点击的时间间隔
	private final int DOUBLE_CLICK_TIME = 500;        //点击的时间间隔(ms)
	private int pressViewId = 0;
	public synchronized boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			Log.d("onTouch","ACTION_CANCEL");
			return true;
		}
		if( (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
		{

			//点击视频或布局区域时切换底部菜单
			if(v.getId() >= ID_ENCODE  && v.getId() <= ID_DECODE9 || v.getId()==ID_EWBLAYOUT
					|| v.getId()==ID_DEFAULTLAYOUT){			
				if(layout_bottom.getVisibility()==View.GONE){
					 showReturnMenuBtn(false);
				}else{
					m_ShowVideoInfo = configEntity.isShowVideoInfo;
					if(m_ShowVideoInfo){
						for(int i=0;i<m_RcvVideoMaxCount+1;i++){
							m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.VISIBLE);
						}
						m_lost_pack_1.setVisibility(View.VISIBLE);
						m_lost_pack_2.setVisibility(View.VISIBLE);
					}
					else{
						for(int i=0;i<m_RcvVideoMaxCount+1;i++){
							m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.GONE);
						}
						m_lost_pack_1.setVisibility(View.GONE);
						m_lost_pack_2.setVisibility(View.GONE);
					}
					layout_bottom.setVisibility(View.GONE);
					
					{
						SetInfoShow();
					}
				}
				SetMessageSurfaceIndex();
			}
		}
		return true;
	}
	public boolean GetPointIsRect(Point m_point, Rect ReDraw)
	{
		if(m_point.x > ReDraw.left &&
		    m_point.y > ReDraw.top &&
		    m_point.x < ReDraw.right &&
		    m_point.y < ReDraw.bottom)
		{

		    return true;
		}
		return false;
	}
	private void expandChatView(Boolean bExpand)
	{
		if(bExpand){
			mbExpand = true;
			lay_chatText.setVisibility(View.VISIBLE);
			lay_chatText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.imm_push_down_in));
			if(mBottomLayChat.getVisibility() == View.VISIBLE){
				mBottomLayChat.setVisibility(View.GONE);
			}
			m_imageViewchat.setImageResource(R.drawable.imm_btn_click_menu7);
		}else{
			mbExpand = false;
			lay_chatText.setVisibility(View.GONE);
			lay_chatText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.imm_push_down_out));
			m_imageViewchat.setImageResource(R.drawable.imm_btn_click_menu2);
		}
	}
	public void initTopWindow(){
		//隐藏聊天窗口
		if(mbExpand){
			mbExpand = false;
			lay_chatText.setVisibility(View.GONE);
			lay_chatText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.imm_push_down_out));
		}
	}
	private View.OnClickListener expandListener = new View.OnClickListener() {
		public void onClick(View v) {
			expandChatView(!mbExpand);
		}
	};
	private View.OnClickListener sendTextListener = new View.OnClickListener() {
		public void onClick(View v) {
			sendText();
		}
	};
	
	private void sendText(){
		String mStrSend;
		String mInputStr =mChatInput.getText().toString();	
		String mUserID = "<span style=\"font-size:10pt;line-height:18pt\"><Font face=宋体 color=";
		
		if(mInputStr.equals("") || UserStatus.bBanText)
		{	
			mChatInput.setText("");
			return;
		}else{
			mStrSend= mUserID + "228800>" +"<a href=\"iapp:userid="+ UserStatus.mMyUserID + "\">"+ TextUtils.htmlEncode(String.valueOf(mUserName)) +":</a>&nbsp;" +TextUtils.htmlEncode(mInputStr)+ "<br>  </Font></span>" ;
			mStrRcvText += mStrSend; 
			nativeChatText(mStrSend.getBytes(),mStrSend.getBytes().length);
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1029);
			mHandler.sendMessage(tMsg1);
			mChatInput.setText("");
			return;
		}
	}
	
	private EditText editFile = null;
	private Boolean saveNote(){
		String text = mEditNote.getText().toString();
		if(text.equals("")){
			Toast.makeText(this, mNotefilePath + this.getString(R.string.imm_note_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		editFile = new EditText(this);
		if(!mNotefilePath.equals("")){
			editFile.setText(mNotefilePath);
		}
			
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(this.getString(R.string.imm_dlg_note_title));
		builder.setView(editFile);
		builder.setPositiveButton(this.getString(R.string.imm_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mNotefilePath = editFile.getText().toString();
				File file = new File(mNotefilePath);
				try {
					FileOutputStream fos = new FileOutputStream(file);
					if(file.exists()){
						fos.write(text.getBytes());
						fos.flush();
						fos.close();
						Toast.makeText(ActiveMeeting7Activity.this, ActiveMeeting7Activity.this.getString(R.string.imm_note_save_success), Toast.LENGTH_SHORT).show();
						SharedPreferences settings = ActiveMeeting7Activity.this.getSharedPreferences("ACTIVEMEETING_PREF", MODE_PRIVATE);
						settings.edit().putString("NotePath", mNotefilePath).commit();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});
		// 取消按钮  
        builder.setNegativeButton(this.getString(R.string.imm_cancel1), new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
       }  
   });  
        AlertDialog saveDlg = builder.create();
    	saveDlg.show();
    	
		return true;
	}
	private Boolean loadNote(){
		if(mNotefilePath.equals("")){
			return false;
		}
		File file = new File(mNotefilePath);		
		try {
			FileInputStream fis = new FileInputStream(file);
			if(file.exists()){
				byte []buffer = new byte[fis.available()];
				fis.read(buffer);
				String text = new String(buffer);
				mEditNote.setText(text);
				fis.close();
				return true;
			}else{
				Toast.makeText(this, this.getString(R.string.imm_note_not_fond), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.d("ActiveMeeting","loadNote error!");
			e.printStackTrace();
		}
		
		return false;
	}
	private View.OnClickListener saveNoteListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(v.getId() == mBtnLoad.getId()){
				loadNote();
			}else{
				saveNote();
			}
		}
	};
	private View.OnClickListener closeNoteListener = new View.OnClickListener() {
		public void onClick(View v) {
			mbNoting = false;
			showNotepad(mbNoting);
		}
	};
	
	/**
	 * 开启关闭Note
	 */
	private void showNotepad(Boolean show){
		if(show){
			lay_Notepad.setVisibility(View.VISIBLE);
			lay_Notepad.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.imm_push_down_in));
		}else{
			lay_Notepad.setVisibility(View.GONE);
			lay_Notepad.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.imm_push_down_out));
		}
	}
	private TextView admin_textview = null;
	public final int ID_BUTTON_SEETING_MENU = 1260;
	public final int ID_BUTTON_QUIT_MENU = 1261;
	public final int ID_BUTTON_ADMIN_MODE = 1263;
	public final int ID_BUTTON_ORIENTATION = 1262;
	public final int ID_BUTTON_NORMAL = 1201;
	public final int ID_SCREEN = 1001;
	public final int ID_EWB = 1002;
	public final int ID_ENCODE = 1003;		//摄像头
	public final int ID_DECODE = 1004;
	public final int ID_DECODE2 = 1005;
	public final int ID_DECODE3 = 1006;
	public final int ID_DECODE4 = 1007;
	public final int ID_DECODE5 = 1008;
	public final int ID_DECODE6 = 1009;
	public final int ID_DECODE7 = 1010;
	public final int ID_DECODE8 = 1011;
	public final int ID_DECODE9 = 1012;
	public final int ID_EWBLAYOUT = 1013;
	public final int ID_DEFAULTLAYOUT = 1014;
	public final int ID_CLOSEVIDEO0 = 1020;	//关闭摄像头的按钮
	public final int ID_CLOSEVIDEO1 = 1021; //关闭指定摄像头
	public final int ID_CLOSEVIDEO2 = 1022;
	public final int ID_CLOSEVIDEO3 = 1023;
	public final int ID_CLOSEVIDEO4 = 1024;
	public final int ID_CLOSEVIDEO5 = 1025;
	public final int ID_CLOSEVIDEO6 = 1026;
	public final int ID_CLOSEVIDEO7 = 1027;
	public final int ID_CLOSEVIDEO8 = 1028;
	public final int ID_CLOSEVIDEO9 = 1029;
	public final int ID_CLOSEVIDEO10 = 1030;
	public final int ID_CLOSEVIDEO11 = 1031;
	
	private SurfaceView screenView = null;
	private int m_index = -1;
	private int m_indexup = -1;
	//底部
	private LinearLayout lay_EwbScr = null;
	private LinearLayout lay_DefaultScr = null;
	//顶部栏
	private LinearLayout lay_chatText = null;
	
	private WebView web_chat = null;
	private TextView m_lost_pack_1 = null;
	private TextView m_lost_pack_2 = null;
	
	private static Boolean mbExpand = false;	//聊天框是否展开
	private EditText mChatInput = null;
	private Button mBtnSendText = null;
	
	private static String mStrRcvText;
	private static String versionName;
	
	private LinearLayout lay_Notepad = null;	//笔记本布局
	private EditText mEditNote = null;
	private Boolean mbNoting = false;
	
	private LinearLayout mBottomLayChat = null;
	private Button mBtnLoad = null;
	
	public ImageView m_imageView3;
	
	public ImageView m_imageViewchat = null;
	
}
