/*
 * Shows one remote video stream on a SurfaceView in one of two ways. Received H.264 data can go to
 * an AvcDecoder that renders straight onto the surface. In soft-decode mode, a handler loop
 * instead paints the VideoBit bitmap onto the surface canvas. createVv must run first: it binds
 * the view, registers the surface and touch callbacks, creates the main-thread handler and loads
 * the background bitmap. Surface callbacks then rebuild the decoder or restart the paint loop,
 * while touch drag and pinch update drawStart and mCanvasX/Y, which Draw reads to pan and zoom.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.CommonUtil;

import java.io.InputStream;
import java.util.concurrent.locks.ReentrantLock;

public class VidDecWindow implements SurfaceHolder.Callback, View.OnTouchListener
{
	/**
	 * Same object as m_Context, cast to the activity; the constructor throws ClassCastException
	 * for any other Context.
	 */
	private ActiveMeeting7Activity mContext = null;
	private Context m_Context=null;
	public SurfaceView svv = null;
	public SurfaceHolder mSurfaceHolderVv = null;

	int mSizeX = 0;
	int mSizeY = 0;
	/**
	 * mCanvasX/Y hold the zoomed drawing size and mOrgCanvasX/Y the unzoomed surface size; pinch
	 * sets the former to the latter times a scale from 1 to 3.
	 */
	int mCanvasX = 0;
	int mCanvasY = 0;
	int mOrgCanvasX = 0;
	int mOrgCanvasY = 0;

	Thread thThis = null;
	boolean mbLoop = false;
	Bitmap VideoBit = null;
	int mViewMode = 0;
	/**
	 * When false, or VideoBit is missing, Draw paints the m_browser background instead of video.
	 */
	private Boolean mbOpen = false;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    int mode = NONE;

    Matrix mmatrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    PointF start = new PointF();
    PointF end = new PointF();
    PointF mid = new PointF();
    /**
     * Top-left offset of the zoomed picture; touch handling keeps each axis between mOrgCanvas
     * minus mCanvas and 0.
     */
    PointF drawStart = new PointF();
    float oldDist = 1f;
    /**
     * Accumulated zoom factor, clamped to 1..3.
     */
    float mOldScale = 1f;

    public AvcDecoder mAvcDecoder = null;
	public boolean m_isDecorderVideo = true;
	// 关闭视频的时候通过ID和通道号取消解码器
	private int mID = -1;
	private int mChannel = -1;
    // 当前SDK版本小于16用软解码,支持MiniCoder AVC/H264 SoftDecode开关
	private boolean bSoftdecode = false;

	private int m_index = -1;

	public int m_decodetype = 0;

	Bitmap m_browser;

	public VidDecWindow(Context context, int index) {
		// Runs before the fields below are set, so its nulling of mContext does not undo the
		// assignment.
		SetClearDecWindowData();

		mContext = (ActiveMeeting7Activity )context;
		m_Context=context;
		 // JELLY_BEAN is API 16; older systems fall back to painting bitmaps on the canvas.
		 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		    {
		        // Android的MiniCoder AVC/H264是仅4.1以上SDK版本支持
		        bSoftdecode = true;
		    }

			m_index = index;
	}

	/**
	 * Resets sizes and flags, recycles both bitmaps and drops the handler; with _mainHandler null,
	 * RenderRoutine stops reposting itself after its current run.
	 */
	public void SetClearDecWindowData() {
		mContext = null;
		svv = null;
		mSurfaceHolderVv = null;
		mSizeX = 0;
		mSizeY = 0;
		mCanvasX = 0;
		mCanvasY = 0;
		mOrgCanvasX = 0;
		mOrgCanvasY = 0;
		thThis = null;
		mbLoop = false;
		mViewMode = 0;
		mbOpen = false;

		if(m_browser!=null && !m_browser.isRecycled() )
		{
			m_browser.recycle();
		}

		if(VideoBit!=null && !VideoBit.isRecycled() )
		{
			VideoBit.recycle();
		}

		m_browser=null;
		VideoBit=null;

		_mainHandler=null;
	}

	public void setViewMode(int nMode)
	{
		mViewMode = nMode;
	}

	private void ViewJpgFile(String strFileName) {
		// Returns without loading when view mode is 0; otherwise copies the decoded file into
		// VideoBit and frees the decoded original when the copy is a different object.
		if (mViewMode == 0) return;

		Bitmap VideoBitOrg = BitmapFactory.decodeFile(strFileName);
		if ( VideoBitOrg == null) return;

		VideoBit = Bitmap.createBitmap(VideoBitOrg, 0, 0,
				VideoBitOrg.getWidth(), VideoBitOrg.getHeight());
		mSizeX = VideoBit.getWidth();
		mSizeY = VideoBit.getHeight();
		if (VideoBitOrg != VideoBit) VideoBitOrg.recycle();
	}

	public void createVv(SurfaceView view, int width,  int height, int margin)
	{
		svv = view;

		mSurfaceHolderVv = svv.getHolder();
		mSurfaceHolderVv.addCallback(this);

		int lHeight=height;
		// A height of 0 takes the height already set in the view's layout params.
		if(height==0)
		{
		    ViewGroup.LayoutParams lp = svv.getLayoutParams();
		    lHeight =  lp.height;
		}
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, lHeight);
		param.setMargins(0, margin, 0, 0);
		svv.setLayoutParams(param);
		svv.setDrawingCacheBackgroundColor(Color.TRANSPARENT);

		svv.setOnTouchListener(this);
		_mainHandler = new Handler(Looper.getMainLooper());

        // Until a canvas is measured, canvas and bitmap sizes all equal the requested view size.
        mOrgCanvasX = width;
        mCanvasX = width;
        mSizeX = width;
        mOrgCanvasY = lHeight;
		mCanvasY = lHeight;
		mSizeY = lHeight;

		// 背景を設定するbitmap作成
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 uses half the memory per pixel of ARGB_8888.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            int resID=0;

            // The resource is looked up by the name held in a string resource, with a different
            // fallback drawable depending on the activity's m_isActivemeeting flag.
            if(ActiveMeeting7Activity.m_isActivemeeting){

            	resID = CommonUtil.getResourceID(m_Context,
            			m_Context.getString(R.string.imm_video_bg_third_party),
            			"drawable",
            			R.drawable.imm_background_video_on1);
            }else{

            	resID = CommonUtil.getResourceID(m_Context,
            			m_Context.getString(R.string.imm_video_bg_third_party),
            			"drawable",
            			R.drawable.imm_background_video_on);
            }

            // Any failure here leaves m_browser null; Draw then catches the resulting exception
            // and paints black instead.
            InputStream is = mContext.getResources().openRawResource(resID);
            m_browser = BitmapFactory.decodeStream(is, null, opt);
            is.close();
		} catch (Exception e) {
		}
	}


	public int SetBitmapSize(int sizeX, int sizeY)
	{
		// Returns 0 and keeps the bitmap when the size is unchanged and one exists; otherwise
		// recycles and reallocates an RGB_565 bitmap of the new size and returns 1.
		if( mSizeX==sizeX && mSizeY==sizeY && VideoBit!=null )
			return 0;

		mSizeX=sizeX;
		mSizeY=sizeY;

		if(VideoBit!=null && !VideoBit.isRecycled() )
		{
			VideoBit.recycle();
		}

		VideoBit = Bitmap.createBitmap(mSizeX, mSizeY, Bitmap.Config.RGB_565);

	    return 1;
	}

	public void surfaceChanged(SurfaceHolder holder,int format,int width,int height)
	{
		if(!ActiveMeeting7Activity.m_isExit)
		{
			return;
		}

		// Each surface change that gets this far rebuilds the hardware decoder on the new Surface.
		if (!bSoftdecode) {
			// 使用MediaCodec Decoder
			ChangeDecodeH265Orh264(holder.getSurface());
		}

		if (bSoftdecode)
		{
			// 使用Java Decoder
			Canvas canvas = null;
			try {
				canvas = mSurfaceHolderVv.lockCanvas();
				if(canvas!=null)
				{
					// Measuring the canvas also resets the zoomed size to the unzoomed size.
					mCanvasX = mOrgCanvasX = canvas.getWidth();
					mCanvasY = mOrgCanvasY = canvas.getHeight();
					mSurfaceHolderVv.unlockCanvasAndPost(canvas);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void ChangeDecodeH265Orh264(Surface surface) {

		// The old decoder is stopped before a new one is bound to the surface.
		if(mAvcDecoder!=null)
		{
			mAvcDecoder.StopMediaDecoder();
			mAvcDecoder=null;
		}

		mAvcDecoder = new AvcDecoder(mContext);

		// Decoder size is 1920x1080 when Build.HARDWARE matches hi3751 ignoring case, and 1280x720
		// otherwise.
		if(Build.HARDWARE.compareToIgnoreCase("hi3751")==0)
		{
			mAvcDecoder.StartMediaCodecDecoder(surface, 1920,1080, m_decodetype);
		}
		else
		{
			mAvcDecoder.StartMediaCodecDecoder(surface, 1280,720, m_decodetype);
		}
	}

	/**
	 * Does nothing unless soft decoding; otherwise measures the surface by locking and posting one
	 * canvas.
	 */
	public void SetSurfaceCanvas()
	{
		if(bSoftdecode)
		{
			Canvas canvas = null;
			try {
				canvas = mSurfaceHolderVv.lockCanvas();
				if(canvas!=null)
				{
					mCanvasX = mOrgCanvasX = canvas.getWidth();
					mCanvasY = mOrgCanvasY = canvas.getHeight();
					mSurfaceHolderVv.unlockCanvasAndPost(canvas);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			// The paint loop restarts only for soft decoding after an earlier surfaceDestroyed; a
			// Handler made here binds to the calling thread's looper.
			if(bSoftdecode && m_isdestroyed)
			{
				m_isdestroyed=false;
				if(_mainHandler==null)
					_mainHandler = new Handler();

				run1();
			}
		}catch(Exception ex)
		{
		}
	}

	public boolean m_isdestroyed=false;

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Stops the paint loop and the hardware decoder, and marks the surface destroyed so
		// surfaceCreated knows to restart the loop.
		if(RenderRoutine!=null && _mainHandler!=null)
			_mainHandler.removeCallbacks(RenderRoutine);

		m_isdestroyed =true;
		if(mAvcDecoder!=null)
			mAvcDecoder.StopMediaDecoder();
	}

	public void SetStopMediaDecoder()
	{
		if(mAvcDecoder!=null)
			mAvcDecoder.StopMediaDecoder();
	}

	private Handler _mainHandler;

	/**
	 * Removing pending posts first leaves a single queued RenderRoutine, so repeated calls do not
	 * stack extra repaint loops.
	 */
	public void run1()
	{
		synchronized  (RenderRoutine)
		{
			if(RenderRoutine!=null && _mainHandler!=null)
				_mainHandler.removeCallbacks(RenderRoutine);

			_mainHandler.postDelayed(RenderRoutine, 0);
		}
	}

	 private Runnable RenderRoutine= new Runnable() {
		public void run() {
				if(mSurfaceHolderVv!=null)
				{
					// lockCanvas returns null when the surface is not ready; the frame is then
					// skipped but the loop still reposts.
					Canvas c = mSurfaceHolderVv.lockCanvas(null);
					if (c != null) {
						try {
							Draw(c);
						} finally {
							if (c != null)
								mSurfaceHolderVv.unlockCanvasAndPost(c);
						}
					}
				}

				if(_mainHandler!=null)
					_mainHandler.postDelayed(RenderRoutine, 60);
		}
	};


    private boolean RenderWaiting=false;
    private final ReentrantLock lock = new ReentrantLock();

	public void Draw(Canvas canvas) {
		if (mSurfaceHolderVv == null || svv==null) return;

		try {
			if (canvas == null) return;

			// Draws nothing while either bitmap size is 0.
			if (mSizeX > 0 && mSizeY > 0) {
				if (mbOpen && VideoBit!=null  && !VideoBit.isRecycled() ) {
					//背景を黒色で描画
					canvas.drawColor(mContext.getResources().getColor(R.color.imm_black));

					Rect rectSrc = new Rect(0, 0, mSizeX, mSizeY);

					Rect rectDest = null;
					// nscale is the video's height/width ratio and nscale1 the canvas's. For a
					// 1280x720 video (0.5625) on a 1000x800 canvas (0.8) with no offset, the else
					// branch gives nheight (800-562)/2 = 119 and draws into (0,119,1000,681). On a
					// 1000x500 canvas (0.5), the first branch gives (1000-888)/2 = 55 and draws
					// into (55,0,945,500).
					float nscale = (float)mSizeY/ (float)mSizeX;
					int nheight=0;
					float nscale1 = (float)(mCanvasY+drawStart.y)/(float)(mCanvasX+drawStart.x);

					// Room type 0 keeps the video's aspect ratio, centring it with bars.
					if(ActiveMeeting7Activity.m_roomtype==0)
					{
						if(nscale>nscale1)
						{
							nheight = (int)(mCanvasX - mCanvasY/nscale);
							nheight/=2;
							rectDest = new Rect((int)drawStart.x + nheight, (int)drawStart.y, mCanvasX+(int)drawStart.x-nheight, mCanvasY+(int)drawStart.y);
						}
						else
						{
							nheight = (mCanvasY - (int)(mCanvasX*nscale));
							nheight/=2;
							rectDest = new Rect((int)drawStart.x, (int)drawStart.y+nheight, mCanvasX+(int)drawStart.x, mCanvasY+(int)drawStart.y-nheight);
						}
					}else{
						// Any other room type stretches the video over the whole zoomed canvas,
						// since nheight stays 0.
						rectDest = new Rect((int)drawStart.x, (int)drawStart.y+nheight, mCanvasX+(int)drawStart.x, mCanvasY+(int)drawStart.y-nheight);
			        }

					Paint paint = new Paint();
					paint.setAntiAlias(true);// 設置畫筆為抗鋸齒
					paint.setFilterBitmap(true);
					canvas.drawBitmap(VideoBit, rectSrc, rectDest, paint);

				} else {
					try {
							Paint paint = new Paint();
		                    paint.setAntiAlias(true);// 設置畫筆為抗鋸齒
		                    paint.setFilterBitmap(true);
		                    // m_browser is null when loading failed; the NullPointerException
		                    // falls to the catch, which paints black.
		                    Rect rectSrc=new Rect(0, 0, m_browser.getWidth(), m_browser.getHeight());
		                    Rect rectDest = new Rect(0, 0, mCanvasX, mCanvasY);
		                    canvas.drawBitmap(m_browser, rectSrc, rectDest, paint);
					} catch (Exception e) {
						canvas.drawColor(mContext.getResources().getColor(R.color.imm_black));
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

    // 双击
	private long firClick = 0;
	private long secClick = 0;
	private long distanceTime = 0;
    private final int DOUBLE_CLICK_TIME = 300;

	public boolean onTouch(View v, MotionEvent event)
	{
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        	{
	    		savedMatrix.set(mmatrix);
	    		start.set(event.getX(), event.getY());
	    		end.set(event.getX(), event.getY());
	    		mode = DRAG;
	    		// Every touch-down also sends message code 1030 to the activity's handler.
	    		Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1030);
	    		ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
        	}
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            oldDist = spacing(event);
            // A second finger closer than 10 px leaves the mode unchanged.
            if (oldDist > 10f) {
                savedMatrix.set(mmatrix);
                midPoint(mid, event);
                mode = ZOOM;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            mode = NONE;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mode == DRAG) {
                mmatrix.set(savedMatrix);
                mmatrix.postTranslate(event.getX() - start.x, event.getY() - start.y);

                // drawStart moves by the change since the previous move event (tracked in end),
                // while the matrix uses the change since touch-down.
                drawStart.x += (event.getX() - end.x);
                drawStart.y += (event.getY() - end.y);

                // Boundary handling
                drawStart.x = (drawStart.x > 0) ? 0 : drawStart.x;
                drawStart.y = (drawStart.y > 0) ? 0 : drawStart.y;
                // Clamps keep the picture covering the view: at scale 2 on a 1000 px wide surface,
                // mCanvasX is 2000 and drawStart.x stays within -1000..0.
                drawStart.x = ((int)drawStart.x + mCanvasX - mOrgCanvasX < 0) ? mOrgCanvasX - mCanvasX : drawStart.x;
                drawStart.y = ((int)drawStart.y + mCanvasY - mOrgCanvasY < 0) ? mOrgCanvasY - mCanvasY : drawStart.y;

                end.x = event.getX();
                end.y = event.getY();
            } else if (mode == ZOOM) {
                float newDist = spacing(event);

                if (newDist > 10f) {
                    mmatrix.set(savedMatrix);

                    // zoom :direction
                    float scale = (1 + (newDist - oldDist) / (10 * oldDist));
                    mmatrix.postScale(scale, -1 * scale, mid.x, mid.y);

                    // max zoom
                    float thisScale = mOldScale * scale;
                    thisScale = (thisScale < 1) ? 1 : thisScale;
                    thisScale = (thisScale > 3) ? 3 : thisScale;

                    // Shifting by the scale change times the midpoint keeps the pinch point
                    // roughly in place: zooming from 1 to 2 about x=500 moves drawStart.x by -500.
                    drawStart.x +=  (mOldScale - thisScale) * mid.x;
                    drawStart.y +=  (mOldScale - thisScale) * mid.y;
                    mCanvasX = (int)(mOrgCanvasX * thisScale);
                    mCanvasY = (int)(mOrgCanvasY * thisScale);

                    drawStart.x = (drawStart.x > 0) ? 0 : drawStart.x;
                    drawStart.y = (drawStart.y > 0) ? 0 : drawStart.y;
                    drawStart.x = ((int)drawStart.x + mCanvasX - mOrgCanvasX < 0) ? mOrgCanvasX - mCanvasX : drawStart.x;
                    drawStart.y = ((int)drawStart.y + mCanvasY - mOrgCanvasY < 0) ? mOrgCanvasY - mCanvasY : drawStart.y;

                    mOldScale = thisScale;
                }
            }
            break;
        }
        // Returning true consumes every event, so later moves and releases keep arriving here.
        return true;
    }

    /**
     * Needs at least two pointers; it is called only on a second pointer-down or during ZOOM.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }


    public Boolean isOpen() { return mbOpen; }
    /**
     * Opening blacks out an existing bitmap; closing recycles and drops it, so Draw shows the
     * background until a new bitmap is set.
     */
    public void setOpen(Boolean bOpen) {
        if (bOpen) {
        	if(VideoBit!=null )
        		VideoBit.eraseColor(Color.BLACK);
        } else {
            if(VideoBit!=null && !VideoBit.isRecycled() ) {
            	VideoBit.recycle();
            }
            VideoBit=null;
        }
        mbOpen = bOpen;
    }
    public void refresh() {
    }

	public void onRcvH264Data(long dwSrcID, int nChannel, int nIndex, int nTimeInterval, int nWidth, int nHeight, byte[] lpData, int nOffset, int nLen)
	{
		// Data is ignored until a hardware decoder exists. The source id (cast to int) and channel
		// are remembered for setSoftDecode and stay -1 until data arrives.
		if (mAvcDecoder == null) return;

		// 关闭视频的时候通过ID和通道号取消解码器
		mID = (int)dwSrcID;
		mChannel = nChannel;

		mAvcDecoder.OnRcvMeidaData(dwSrcID, nChannel, nIndex, nTimeInterval, nWidth, nHeight, lpData, nOffset, nLen);
	}

	/**
	 * Switches the window from the hardware decoder to canvas painting. It stops the decoder,
	 * tells native code to stop using it for this id and channel, and asks for a key frame. It
	 * then measures the surface and starts the paint loop.
	 */
	public void setSoftDecode() {
		Log.i("ActiveMeeting","setSoftDecode nodecode mChannel="+mChannel+" mID:"+mID);

		// 取消解码器
		SetStopMediaDecoder();
		// 上层不使用外部解码器
		ActiveMeeting7Activity.nativeSetSurpportMediaCodecDecoder(0, mID, mChannel);
		// 向MiniCoder要求视频关键帧
		ActiveMeeting7Activity.nativeRequestKeyFrame(mID, mChannel);
		// 启动画面刷新
		bSoftdecode = true;
		SetSurfaceCanvas();
		if(_mainHandler==null)
			_mainHandler = new Handler();
		run1();
	}

}
