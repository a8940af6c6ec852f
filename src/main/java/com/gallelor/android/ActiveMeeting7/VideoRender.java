/*
 * Binds a SurfaceView to a native video rendering slot identified by index. When the surface
 * changes, its Surface is handed to nativeSetVideoSurface as active. When it is destroyed, the
 * background bitmap is released and the surface is reported as inactive. refresh can paint a
 * placeholder on the surface while video display is open: the background bitmap stretched to fill
 * it, or white when there is none.
 */
package com.gallelor.android.ActiveMeeting7;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoRender implements SurfaceHolder.Callback {
	private String TAG="VideoRender";
	ActiveMeeting7Activity mContext;
	private SurfaceHolder mHolder;
	private Boolean isOpen;//是否打开了视频显示
	private SurfaceView mSurfaceview;
	private int index=-1;//被绑定的显示渲染层索引
	private int width,height;
	private Bitmap backgroundBitmap;
	
	@SuppressLint("NewApi")
	public VideoRender(Context context, int _index, SurfaceView _surfaceview,Boolean isOpen){	
		// The cast requires the context to be an ActiveMeeting7Activity.
		mContext=(ActiveMeeting7Activity)context;
		this.index=_index;
		this.isOpen=isOpen;
		mSurfaceview=_surfaceview;
		mSurfaceview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.imm_ewb_back));
		mHolder = mSurfaceview.getHolder();
		mHolder.addCallback(this);
	}
	
	public Boolean isOpen(){
		return this.isOpen;
	}
	public void setOpen(Boolean _isOpen){
		this.isOpen=_isOpen;
	}
	public SurfaceView getSurfaceview(){
		return mSurfaceview;
	}
	public void setSurfaceview(SurfaceView _surfaceview){
		// The callback is moved from the old holder to the new one, so only the current view's
		// surface events reach this object.
		mHolder.removeCallback(this);
		mSurfaceview=_surfaceview;
		mHolder = mSurfaceview.getHolder();
		mHolder.addCallback(this);
	}
	public int  getIndex(){
		return this.index;
	}
	public void setIndex(int newIndex){
		this.index=newIndex;
	}
	
	public Bitmap getBackgroundBitmap(){
		return backgroundBitmap;
	}
	
	public void setBackgroundBitmap(Bitmap newbitmap){
		backgroundBitmap=newbitmap;
	}
	
	public int getWidth(){
		return width;
	}
	public int getHeight(){
		return height;
	}
	public void setVideoSize(int _width, int _height){
		Log.i(TAG, "SetVideoSize width="+_width +", height="+_height);
		this.width=_width;
		this.height=_height;
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i(TAG, "surfaceChanged");
		// Called after every size or format change, so native code receives the surface again each
		// time.
		ActiveMeeting7Activity.nativeSetVideoSurface(mHolder.getSurface(), true, index);
	}
	@Override
	public void surfaceCreated(SurfaceHolder _holder) {
		Log.i(TAG, "surfaceCreated");
		
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.i(TAG, "surfaceDestroyed");
		try{
			// The bitmap is recycled when the surface goes away, so a later refresh draws white
			// until a new one is set.
			if(backgroundBitmap!=null && backgroundBitmap.isRecycled()==false)
				backgroundBitmap.recycle();
			backgroundBitmap=null;
		}catch(Exception ex){}
		// Tells native code to stop using this surface for the same index.
		ActiveMeeting7Activity.nativeSetVideoSurface(mHolder.getSurface(), false, index);
	}
	
	public synchronized void refresh(){
		// The drawable background is restored first and removed only when open, so a closed render
		// keeps showing it.
		mSurfaceview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.imm_ewb_back));
		if(isOpen && mHolder!=null)
		{
			mSurfaceview.setBackgroundResource(0);
			
			Canvas canvas=null;
			try{
				canvas=mHolder.lockCanvas();
				if (canvas != null) {
					if(backgroundBitmap!=null){//有图像就显示
						// The whole bitmap is scaled to the full canvas, ignoring the size set by
						// setVideoSize.
						Rect rectdst = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
						Rect rectSrc = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
						canvas.drawBitmap(backgroundBitmap, rectSrc, rectdst, new Paint());
					}
					else canvas.drawColor(Color.WHITE);
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if (canvas != null)
					mHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
	
}
