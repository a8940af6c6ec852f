/*
 * Shows a video frame bitmap on a SurfaceView and lets the user pan, pinch-zoom and double-tap it.
 * createVv binds the view and registers this object as its surface callback. surfaceCreated starts
 * a thread that redraws about every 60 ms, and surfaceDestroyed stops and joins it. The drawing
 * thread, SetBitmapSize and setOpen(false) all lock on mSurfaceHolderVv before touching VideoBit,
 * so createVv must run first: locking on a null holder throws NullPointerException. Touch input
 * changes drawStart and mCanvasX/Y, which Draw uses as the destination rectangle. A double tap can
 * also switch the activity's mLayoutState.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.lanrator.utils.AppMessage;

import java.util.Calendar;

public class VidDecWindow1 implements SurfaceHolder.Callback, Runnable, View.OnTouchListener  {
	
	
	private ActiveMeeting7Activity mContext=null;
	//视频Holder
	public SurfaceView svv;
	public SurfaceHolder mSurfaceHolderVv=null;
	//视频大小
	int mSizeX=0;
	/**
	 * mSizeX/Y is the source size of VideoBit, mCanvasX/Y the zoomed destination size, and
	 * mOrgCanvasX/Y the unzoomed view size.
	 */
	int mSizeY=0;
	int mCanvasX=0;
	int mCanvasY=0;	//动态大小
	int mOrgCanvasX=0;
	int mOrgCanvasY=0;	//原始大小
	//循环视频线程
	Thread thThis;
	/**
	 * Volatile so the drawing thread sees the false written by surfaceDestroyed and leaves its
	 * loop.
	 */
	volatile boolean mbLoop=false;
	//视频位图
	Bitmap VideoBit;
	
	//视频显示模式
	int mViewMode=0;
	
	private Boolean mbOpen=false;
		
	public VidDecWindow1(Context context){
		// The cast means the context must be an ActiveMeeting7Activity, or a ClassCastException is
		// thrown.
		mContext = (ActiveMeeting7Activity)context;
	}

	public void setViewMode(int nMode)
	{
		mViewMode = nMode;
	}
	
	public void ViewJpgFile(String strFileName)
	{
		// Files are loaded only when the view mode is non-zero. A file that fails to decode leaves
		// the current bitmap as it is.
		if( mViewMode==0 ){return;}
		
		Bitmap VideoBitOrg = BitmapFactory.decodeFile(strFileName);
		if( VideoBitOrg == null ){return;}
		
		// Bitmap.createBitmap may hand back the source object itself, so the original is recycled
		// only when a distinct copy was made.
		VideoBit= Bitmap.createBitmap(VideoBitOrg, 0, 0, VideoBitOrg.getWidth(),VideoBitOrg.getHeight());
	    mSizeX = VideoBit.getWidth();
	    mSizeY = VideoBit.getHeight();
	    
		if(VideoBitOrg!=VideoBit) VideoBitOrg.recycle();
	}
	
	//创建视频Layer
	@SuppressWarnings("deprecation")
	public void createVv(SurfaceView SurfaceViewVv,int xWidth, int zHeight, int margintop) {
		this.svv = SurfaceViewVv;
		this.mSurfaceHolderVv=svv.getHolder();	//Holder对象
		this.mSurfaceHolderVv.addCallback(this);	//回调函数
		
		int lHeight=zHeight;
		// A height of 0 keeps the height already set in the view's layout parameters.
		if(zHeight==0){
			ViewGroup.LayoutParams lp=svv.getLayoutParams();
			lHeight=lp.height;
		} 

		LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(xWidth,lHeight);
		param.setMargins(0, margintop, 0, 0);
		svv.setLayoutParams(param);				
		svv.setDrawingCacheBackgroundColor(Color.TRANSPARENT);//黑色透明
		//触摸屏Listener
		svv.setOnTouchListener(this);
		
		// The source, destination and original sizes all start equal to the view, so the image is
		// drawn 1:1 until SetBitmapSize or a zoom changes them.
		mOrgCanvasX=xWidth;
		mCanvasX=xWidth;
		mSizeX=xWidth;
		
		mOrgCanvasY=lHeight;
		mCanvasY=lHeight;
		mSizeY=lHeight;
		
	}

	//设置视频大小
	public int SetBitmapSize(int sizeX, int sizeY){
		
		//不改变返回
		if(mSizeX==sizeX && mSizeY==sizeY && VideoBit!=null) {return 0;}	
		
		// Returns 0 when the size is unchanged and a bitmap exists. Otherwise it recycles the old
		// bitmap and allocates a new RGB_565 one, returning 1.
		mSizeX=sizeX;
		mSizeY=sizeY;
		// The lock keeps the drawing thread from drawing the bitmap while it is being recycled.
		synchronized (mSurfaceHolderVv) {
			if(VideoBit!=null && VideoBit.isRecycled()==false)VideoBit.recycle();
		}
		//产生新位图
		VideoBit= Bitmap.createBitmap(mSizeX,mSizeY, Bitmap.Config.RGB_565);
		
		return 1;
	}

	//标准函数///////////////////////////
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// The sizes below are taken only when m_isExit is true. They reset both the zoomed and
		// original canvas sizes to the surface size.
		if(ActiveMeeting7Activity.m_isExit==false) return;
		try {
			Canvas canvas = mSurfaceHolderVv.lockCanvas();
			if (canvas != null) {
				mCanvasX=mOrgCanvasX=canvas.getWidth();
				mCanvasY=mOrgCanvasY=canvas.getHeight();
				mSurfaceHolderVv.unlockCanvasAndPost(canvas);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Moves the callback registration to the view's current holder.
		if(mSurfaceHolderVv!=null){
			mSurfaceHolderVv.removeCallback(this);
			mSurfaceHolderVv=svv.getHolder();
			mSurfaceHolderVv.addCallback(this);
		}
		
		mbLoop=true;
		thThis=new Thread(this);
		thThis.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		mbLoop=false;
		try
		{
			// The thread is joined before the bitmap is recycled, so Draw cannot still be using
			// it.
			if(thThis!=null) thThis.join();
			if(VideoBit!=null){
				if(VideoBit.isRecycled()==false) VideoBit.recycle();
			}
			VideoBit=null;
		}catch(Exception ex){}
	}

	public void refresh() {
	}

	//显示线程
	public void run() {
		while(mbLoop){
			try	{
				Thread.sleep(60);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// Each frame is drawn under the same lock used by SetBitmapSize and setOpen.
			synchronized (mSurfaceHolderVv) {
				Draw();	//显示全部的图像
			}
		}
	}

	//显示全部的图像
	public void Draw(){
		if (mSurfaceHolderVv == null) return;
		Canvas canvas = null;
		try {
			
			canvas = mSurfaceHolderVv.lockCanvas();
			if (canvas == null) return;
			
			// With a zero size nothing is drawn, but the canvas is still posted in finally.
			if( mSizeX>0 && mSizeY>0 )
			{
				// If the view is closed or has no usable bitmap, it is filled with the background
				// color instead.
				if(mbOpen==true && VideoBit!=null && VideoBit.isRecycled()==false){
					Rect rectSrc = new Rect(0, 0, mSizeX, mSizeY);
					// The destination is the zoomed size shifted by the pan offset, inset 1 pixel
					// on each side.
					Rect rectDest = new Rect( (int)drawStart.x+1, (int)drawStart.y+1, mCanvasX+ (int) drawStart.x-1 , mCanvasY+ (int) drawStart.y-1 );
					canvas.drawBitmap(VideoBit, rectSrc, rectDest, null);
				}else
					canvas.drawColor(mContext.getResources().getColor(R.color.imm_main_video_bkg));
			}

		}catch(Exception e){
			e.printStackTrace();
			
		}finally{
			if (canvas != null){
				mSurfaceHolderVv.unlockCanvasAndPost(canvas);
			}		
		}
		
	}
	
	//标准函数///////////////////////////

	//触摸EVENT///////////////////////////
	// These matrices will be used to scale points of the video
	private long firClick=0;
	private long secClick=0;
	private long distanceTime=0;
	private final int DOUBLE_CLICK_TIME=300;
	
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	int mode = NONE;

	Matrix mmatrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	// These PointF objects are used to record the point(s) the user is
	// touching
	PointF start = new PointF();
	PointF end = new PointF();
	PointF mid = new PointF();
	
	PointF drawStart = new PointF();
	float oldDist = 1f;
	float mOldScale =1.0f;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(mmatrix);
			start.set(event.getX(), event.getY());
			end.set(event.getX(), event.getY());
			mode = DRAG;
			
			Calendar myCalendar = Calendar.getInstance();
			// A second press within 300 ms of the first counts as a double tap. For example,
			// presses at 1000 ms and 1200 ms give distanceTime 200, which switches the layout.
			// Presses 30 ms apart fail the 50 ms floor and only clear both timestamps.
			if(firClick != 0 &&(myCalendar.getTimeInMillis()-firClick) <= DOUBLE_CLICK_TIME ){
				if(secClick == 0){
					secClick = myCalendar.getTimeInMillis();
					distanceTime = secClick-firClick;
				}
				
				if(distanceTime>50 && distanceTime <DOUBLE_CLICK_TIME ){
					int old=mContext.mLayoutState;
					
					// Views 1001, 1004 and 1005 each toggle mLayoutState between 0 and their own
					// state (1, 3 and 4).
					if(v.getId()== 1001){
						if(mContext.mLayoutState==1){
							mContext.mLayoutState=0;
						}else
							mContext.mLayoutState=1;							
					}
					
					if(v.getId()== 1004){
						if(mContext.mLayoutState==3){
							mContext.mLayoutState=0;
						}else
							mContext.mLayoutState=3;							
					}
					
					if(v.getId()== 1005){
						if(mContext.mLayoutState==4){
							mContext.mLayoutState=0;
						}else
							mContext.mLayoutState=4;							
					}
					
					// Message 1030 is sent only when the state actually changed.
					if(old!=mContext.mLayoutState){	//布局变化后通知刷新
						Message tMsg=AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1030);
						ActiveMeeting7Activity.mHandler.sendMessage(tMsg);
					}
					firClick=0;
					secClick=0;
				}
				else{
					firClick=0;
					secClick=0;
				}
			}else{
				firClick =  myCalendar.getTimeInMillis();
				distanceTime = 0;
			}
			
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Zoom mode starts only when the two fingers are more than 10 px apart.
			if (oldDist > 10f) {
				savedMatrix.set(mmatrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				mmatrix.set(savedMatrix);
				mmatrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
				// The pan offset grows by the movement since the previous event, not since the
				// press.
				drawStart.x += (event.getX() - end.x);
				drawStart.y += (event.getY() - end.y);
				
				// The offset is clamped to between mOrgCanvasX-mCanvasX and 0. For example, a 400
				// px view zoomed to 800 px allows x from -400 to 0, so the image never leaves a
				// gap at an edge.
				drawStart.x=drawStart.x>0 ? 0 : drawStart.x;
				drawStart.y=drawStart.y>0 ? 0 : drawStart.y;
				
				drawStart.x = mCanvasX+(int) drawStart.x-mOrgCanvasX <0 ? mOrgCanvasX-mCanvasX: drawStart.x;
				drawStart.y = mCanvasY+(int) drawStart.y-mOrgCanvasY <0 ? mOrgCanvasY-mCanvasY: drawStart.y;
				
				end.x = event.getX();
				end.y = event.getY();
				
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					mmatrix.set(savedMatrix);
					// The scale is 1 plus a tenth of the relative spread. For example, oldDist 100
					// and newDist 200 give 1 + 100/1000 = 1.1.
					float scale = 1 + (newDist - oldDist) / (10 * oldDist);
					mmatrix.postScale(scale, -1f * scale, mid.x, mid.y);
					// Each move event multiplies the stored scale again, so holding fingers apart
					// keeps growing it, limited to the range 1 to 3.
					float thisScale = mOldScale * scale;
					thisScale = thisScale < 1 ? 1 : thisScale;
					thisScale = thisScale >3 ? 3 : thisScale;

					// Shifts the offset by the size change at the pinch midpoint. For example,
					// going from 1.0 to 1.1 with mid.x 200 moves x by -20, keeping that point
					// roughly in place.
					drawStart.x += (mOldScale - thisScale) * mid.x;
					drawStart.y += (mOldScale - thisScale) * mid.y;
					
					mCanvasX= (int)(mOrgCanvasX*thisScale);
					mCanvasY= (int)(mOrgCanvasY*thisScale);
					
					drawStart.x=drawStart.x>0 ? 0 : drawStart.x;
					drawStart.y=drawStart.y>0 ? 0 : drawStart.y;
					
					drawStart.x = mCanvasX+(int) drawStart.x-mOrgCanvasX <0 ? mOrgCanvasX-mCanvasX: drawStart.x;
					drawStart.y = mCanvasY+(int) drawStart.y-mOrgCanvasY <0 ? mOrgCanvasY-mCanvasY: drawStart.y;
					
					// Remembered so the next move event builds on the clamped scale.
					mOldScale = thisScale;
				}
			}
			break;
		}
		return true; // indicate event was handled
	}

	private float spacing(MotionEvent event) {
		// Distance between the first two pointers, used as the pinch spread.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		// Average of the first two pointers' positions.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	public Boolean isOpen(){
		return mbOpen;
	}
	
	public void setOpen(Boolean bOpen)
	{
		//判断是否需要擦除之前画的图像
		if(bOpen){
			// Reopening blacks out the old frame rather than showing stale content.
			if(VideoBit!=null)VideoBit.eraseColor(Color.BLACK);
		}
		else{
			// Closing recycles and drops the bitmap under the drawing lock, so Draw falls back to
			// the background color.
			synchronized (mSurfaceHolderVv) {
				try
				{
					if(VideoBit!=null){
						if(VideoBit.isRecycled()==false) VideoBit.recycle();
					}
				}catch(Exception ex){}
				VideoBit=null;
			}
		}
		mbOpen = bOpen;
	}
}
