/*
 * Runs a shared whiteboard on a SurfaceView. Shapes (Graph objects) for every page live in one
 * list. drawToBitmap paints the current page's background image and its shapes into an offscreen
 * RGB_565 bitmap at logical board size. A polling thread copies that bitmap to the surface, scaled
 * and panned, whenever the static mbDraw flag is set. When the view is editable and the toolbar is
 * shown, touches create or edit shapes; otherwise they pan, pinch-zoom and flip pages. Local
 * shapes and page, clear and delete actions are written as little-endian packets to the activity's
 * native send calls, and incoming packets pass through onRcvRawData and onUnitData, which update
 * the list and request a redraw.
 */
package com.gallelor.android.ewb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.lanrator.utils.AppMessage;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserStatus;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public  class SurfaceEwb extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Doubles as the lock the render thread holds while drawing. Setting it to null makes that
	 * thread's loop return.
	 */
	public SurfaceHolder mSurfaceHolder = null;
	private Thread myThread = null;
	/*****************全局变量**********************/
	private int defaultX = 640;
	private int defaultY = 480;
	/**
	 * Logical board size used when no background page image has set mBkgSizeX and mBkgSizeY.
	 */
	private int CX_WB = 2100;
	private int CY_WB = 1600;
	private int defaultPageCount = 24;
	private VelocityTracker mVelocityTracker;
	private static final int TOUCH_STATE_RESET = 0;
	private static final int TOUCH_STATE_MOVING = 1;
	private int touchState = TOUCH_STATE_RESET;
	
	private static final int TOUCH_SLOP = 5;
	/**
	 * Horizontal fling speed in pixels per second, since velocity is computed over 1000 ms. A
	 * faster release flips the page in onTouchEvent1.
	 */
	private static final int SNAP_VELOCITY = 600;
	private float mLastMotionX, mLastMotionY;
	
	private boolean isEditable = false;
	/**
	 * Pan offsets in screen pixels, subtracted from every draw position. mOffsetX may go negative,
	 * down to -m_nChangeWidth, which shows the previous page sliding in.
	 */
	private int mOffsetX = 0;
	private int mOffsetY = 0;
	
	static final int TOUCH_MODE_NONE = 0;
	static final int TOUCH_MODE_DRAG = 1;
	static final int TOUCH_MODE_ZOOM = 2;
	/**
	 * Pinch state: the finger distance when the second finger went down, and the midpoint between
	 * the fingers, used as the zoom centre.
	 */
	float oldDist = 1f;
	PointF  mid = new PointF();
	int mode = TOUCH_MODE_NONE; 
	/**
	 * mFitScale is the zoom at which the whole board fits the view. mScale is the user zoom, kept
	 * by pinching between mFitScale and 3.0.
	 */
	private float mFitScale = 1.0f;
	private float mScale = 1.0f;
	private final float ZOOM_SPEED = 0.8f;
	
	private static final int BUTTON = 1001; 
	private List<IAButton> mlistButton =    new ArrayList<IAButton>();
	 
	private boolean bToolShow = false;

	private Bitmap mBitmap = null;
	/**
	 * Board-to-view scale. Every caller builds it from the width ratio alone, so x and y are equal
	 * and the board keeps its aspect ratio.
	 */
	private PointF mPtScale = null;

	private int mWidth = 0;
	private int mHeight = 0;
	
	private int mScreenWidth = 0;
    private int mScreenHeight = 0;
	private int mBtnWidth = 0;
	private int mBtnHeight = 0;
	
	/**
	 * Size in view pixels of the page at mScale 1. Draw, DptoLp and LPtoDp centre the page using
	 * these values.
	 */
	private int mRealWidth = 0;
	private int mRealHeight = 0;
	/**
	 * Logical board size: the pixel size of the current background JPG, or CX_WB by CY_WB for a
	 * blank board. mBitmap is allocated at this size.
	 */
	public  int mBkgSizeX = 0;
	public  int mBkgSizeY = 0;
	/**
	 * Images for the current, previous and next page. The neighbours are drawn beside the current
	 * page while swiping, and setCurPage rotates them through these slots.
	 */
	private Bitmap mBackBitmap = null;
	private Bitmap mPreBitmap = null;
	private Bitmap mNextBitmap = null;
	/**
	 * Path up to and including the last underscore of a page image. Page index n maps to prefix +
	 * (n+1) + ".jpg".
	 */
	private String mCurFilePrefix = null;
	private String mCurFilePath = null;
	private long   mDir = 0; // 压缩包中的目录
	private Bitmap mToolBmp = null;
	private RectF mRectTool = null;

	private Bitmap mToolButtonHideBg = null;
	private Bitmap mToolButtonShowBg = null;
	private Bitmap mToolButtonHide = null;
	private Bitmap mToolButtonShow = null;
	private Bitmap mToolButtonClear = null;
	private Bitmap mToolButtonBack = null;
	private Bitmap mToolButtonLine = null;
	private Bitmap mToolButtonColor = null;
	private Bitmap mToolButtonChange = null;
	private Bitmap mToolButtonClose = null;

	private RectF mBtnRect = null;
	private static final int BUTTONNHOLD = 15;
	/**
	 * BTNCOUNT is the number of toolbar slots along the bottom edge that FindPostion tests,
	 * numbered 1 to 7.
	 */
	private static final int BUTTONCOUNT = 9;
	private static final int BTNCOUNT = 7;
	private int mCurTool = GTP_PENTRAIL;
	/**
	 * Shape being drawn, moved or used as a selection rectangle. It is not yet in mListGraph,
	 * except for pen chunks that touchMove commits.
	 */
	private Graph mCurGraph = null;
	/**
	 * Shapes for all pages. Each shape's EwbInfo page decides whether drawToBitmap paints it.
	 */
	private List<Graph> mListGraph = null;
	/**
	 * Template info: current type, colour, width, page and scale. createGraph copies it into every
	 * new shape.
	 */
	private EwbInfo mInfo = null;

	private int mCurPage = 0;
	private int mCurEwb = 0;

	/**
	 * Indexes into mPenSize and mPenColors. They are not widths or colours themselves: index 3
	 * means width 5.
	 */
	private int mCurPenSize = 3;
	private int mCurPenColor = 0;
	private int mPageCount = defaultPageCount;
	private int mPermission = EWB_PMS_DRAW | EWB_PMS_TURN;

	/**
	 * Width of one page slot on screen, the larger of the view width and the zoomed page width.
	 * Neighbour pages are drawn this far to the left and right.
	 */
	int m_nChangeWidth = 0;
	/************************************************/
	
	private ActiveMeeting7Activity mContext;
	private boolean mbLoop = false;
	/**
	 * True while the default background image is in use. It is cleared when a page image is drawn
	 * or when a packet longer than 21 bytes arrives.
	 */
	private boolean isBrowser = true;
	/**
	 * Read in a field initializer. This works because the superclass constructor has already
	 * attached the resources.
	 */
	private int[] mPenColors = getResources().getIntArray(R.array.imm_ewb_pen_colors);
	private int[] mPenSize = {1, 2, 3, 5, 8, 12, 16};
	/**
	 * Gate for ViewJpgFile: it returns at once while this is false. onUnitData sets it on a page
	 * packet, and fresh(1) clears it.
	 */
	public boolean mShareEwbJpg = false;
	String[] roomusernum;

	/**
	 * Releases every bitmap and drops all references. Each recycle sits in its own try, so one
	 * failure does not skip the rest. Afterwards Draw and the render loop exit because
	 * mSurfaceHolder is null.
	 */
	public void ClearSurfaceEwb(){
		try {
			if (mToolBmp != null && !mToolBmp.isRecycled()) {
				mToolBmp.recycle();
				mToolBmp = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mToolButtonHide != null && !mToolButtonHide.isRecycled()) {
				mToolButtonHide.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mToolButtonShow != null && !mToolButtonShow.isRecycled()) {
				mToolButtonShow.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mNextBitmap != null && !mNextBitmap.isRecycled()) {
				mNextBitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mPreBitmap != null && !mPreBitmap.isRecycled()) {
				mPreBitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mBackBitmap != null && !mBackBitmap.isRecycled()) {
				mBackBitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (m_browser != null && !m_browser.isRecycled()) {
				m_browser.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Each IAButton holds normal, focus and disabled bitmaps, and all three are recycled.
			// An exception stops the loop for the remaining buttons.
			for(int i =0;i<mlistButton.size();i++)
			{
				mlistButton.get(i).getBitmapNormal().recycle();
				mlistButton.get(i).getBitmapFocus().recycle();
				mlistButton.get(i).getBitmapDisable().recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
        
		try{	
			mlistButton = null;
			mSurfaceHolder = null;
			mBitmap = null;
			mPtScale = null;
			mBackBitmap = null;
			mNextBitmap = null;
			mPreBitmap = null;
			mToolBmp = null;
			mRectTool = null;

			mToolButtonHide = null;
			mToolButtonShow = null;
			mBtnRect = null;
			mCurGraph = null;
			mListGraph = null;
			mInfo = null;
			roomusernum = null;
			m_browser = null;
			mbDraw = false; 
			// Stops the render thread directly, because mbLoop is left true here. Exceptions from
			// this block are ignored.
			if(myThread!=null){
				myThread.stop();
				myThread = null;
			}
		}catch(Exception e){
			
		}
	}

	public SurfaceEwb(Context context) {
		super(context);
		// The context must be the meeting activity, otherwise this cast throws. mbDraw is static,
		// so setting it requests a redraw from every instance.
		mContext = (ActiveMeeting7Activity) context;
		mbDraw = true;
		Initialize();
	}

	public SurfaceEwb(Context context, AttributeSet attrs) {
		super(context, attrs);
		mbDraw = true;
		mContext = (ActiveMeeting7Activity) context;
		Initialize();
	}

	public SurfaceEwb(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mbDraw = true;
		mContext = (ActiveMeeting7Activity) context;
		Initialize();
	}
	
	/**
	 * Builds the initial state. defaultX is a 4:3 width for the screen height; a 1280x720 screen
	 * gives 960x720. setBackBitmap must run after mInfo and mListGraph exist, because it calls
	 * setScale and drawToBitmap, which read them.
	 */
	public void Initialize() {
		
		mScreenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = mContext.getWindowManager().getDefaultDisplay().getHeight();
		defaultY = mScreenHeight;
		defaultX = 4 * mScreenHeight / 3;
		
		mScale = 1.0f;
		mFitScale = 1.0f;
		m_movesuofang = false;
		
		mRealWidth = defaultX;
		mRealHeight = defaultY;
		try {
			mBitmap = Bitmap.createBitmap(defaultX, defaultY,
					Bitmap.Config.RGB_565);
		} catch (Exception e) {
			e.printStackTrace();
		}
		roomusernum = getResources().getStringArray(R.array.imm_linenum);
		mToolBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_toolbar);
		mToolButtonHide = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_control_edit_hide);
		
		mToolButtonShow = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_control_edit_show);
		
		mToolButtonHideBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_btn_hide_bg);
		
		mToolButtonShowBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_btn_show_bg);
		
		mToolButtonClear = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_btn_clear);
		
		mToolButtonBack = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_btn_back);
		
		mToolButtonLine = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_btn_line_5);
		
		mToolButtonColor = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_btn__color_black);
		
		mToolButtonChange = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_btn_change);
		mToolButtonClose = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_btn_close);

		// Temporary toolbar rectangle sized to the toolbar image. onLayout replaces it with the
		// bottom button strip.
		mRectTool = new RectF(0, 0, mToolBmp.getWidth(), mToolBmp.getHeight());
		
		mBtnRect = new RectF(0, 0, 0, 0);
		mInfo = new EwbInfo();
		
		setTool(GTP_PENTRAIL);
		mListGraph = new ArrayList<Graph>();
		
		setScale(new PointF(1, 1));
		
		setBackBitmap(null,false);
		
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);		
		isEditable = false;
		mbLoop = true;

		try {
			Bitmap imageview_bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.imm_ewb_back1);
			
			// Scales the default background so its height equals mRealHeight as computed by
			// setBackBitmap at this point. If scaling throws, m_browser stays null and
			// drawToBitmap later decodes it unscaled.
			float scale_x = ((float)mRealHeight) / ((float)imageview_bmp.getHeight());
			
			Matrix matrix = new Matrix();
			matrix.postScale(scale_x, scale_x);
			
			m_browser = Bitmap.createBitmap(imageview_bmp, 0, 0, 
					imageview_bmp.getWidth(), imageview_bmp.getHeight(), matrix, true);			
		} catch (Exception e) {
		}		
		updateToolView();
	}
	
	/**
	 * Default background drawn when there is no page image.
	 */
	Bitmap m_browser = null;
	/**
	 * Shared redraw request. Any instance or thread sets it, and the render thread clears it
	 * before calling Draw.
	 */
	public static volatile Boolean mbDraw = true;
	
	/**
	 * Polls the redraw flag every 20 ms while mbLoop is true. It returns early once the holder has
	 * been set to null.
	 */
	private class MyThread implements Runnable {
			public void run() {
				while (mbLoop) { 	
					if (mSurfaceHolder == null) {
						return; 
					}
					synchronized (mSurfaceHolder) {
						if (mbDraw) {
							mbDraw = false;// 先清标志：Draw 期间别的线程再置的要求留到下一轮画
							Draw();
						}
					}

					try {
						Thread.sleep(20);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Removing before adding keeps the callback from being registered twice. A new render thread
	 * starts every time the surface is created.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (mSurfaceHolder != null) {
			mSurfaceHolder.removeCallback(this);
		}
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		mbLoop = true;
		mbDraw = true;
		myThread = new Thread(new MyThread());
		myThread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only ends the loop: the thread exits after its current sleep.
		mbLoop = false;
	}
	int border;
    /**
     * Board-to-view scale for other classes. Both fields receive the x ratio.
     */
    public static float m_xScale = 0.0f;
    public static float m_yScale = 0.0f;
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

         // All layout work, including super.onLayout, happens only when
         // ActiveMeeting7Activity.m_isExit is true.
         if( ActiveMeeting7Activity.m_isExit == false ){
        	 return;
         }
		super.onLayout(changed, left, top, right, bottom);

		Log.i("SurfaceEwb", "onLayout ");
		
		// Previous board scale, kept so the pan offsets can be rescaled further down.
		float oldScale = mPtScale.x;
		
		mWidth = getWidth();
		mHeight = getHeight();		
	    mBtnWidth = mToolButtonHide.getWidth();
		mBtnHeight = mToolButtonHide.getHeight();
		m_nChangeWidth = mWidth;
		mScale = 1.0f;
		mFitScale = 1.0f;

		border = 50;

		if (mWidth / BUTTONNHOLD > (mHeight - border * 2 - 4) / BUTTONCOUNT) {
			mRectTool.set(mWidth / 15 + border - (mHeight - border * 2 - 4)
					/ BUTTONCOUNT, 2 + border, mWidth / 15 + border,
					mHeight - border * 2 - 4);
			mBtnRect.set(
					(int) (mWidth / 15 + border - (mHeight - border * 2 - 4)
							/ BUTTONCOUNT) + 270,
					(int) (mHeight - ((mHeight - border * 2 - 4) / BUTTONCOUNT + border + 2)),
					(int) ((mWidth / 15 + border) + 270), (int) (mHeight
							- border - 2));
		} else {
			mRectTool.set(border, 2 + border,
					(mHeight - border * 2 - 4) / BUTTONCOUNT + border,
					mHeight - border * 2 - 4);
			mBtnRect.set(border + 300,
					(int) (mHeight - ((mHeight - border * 2 - 4) / BUTTONCOUNT + border + 2)),
					(int) (mWidth / 15 + border) + 300, mHeight - border - 2);
		}
        
		// These two sets decide the final hit areas. The toolbar is BTNCOUNT button widths along
		// the bottom edge, and mBtnRect is its first slot. With 80x60 buttons on a 720-high view,
		// mRectTool is (0,660,560,720) and mBtnRect is (0,660,80,720).
		mRectTool.set(0, mHeight - mBtnHeight, mBtnWidth * BTNCOUNT, mHeight);
		
		mBtnRect.set(0, mHeight - mBtnHeight, mBtnWidth, mHeight);
		
		// Fit-to-view zoom is min(width/(bkgX*ptX), height/(bkgY*ptY)). With a 1280x720 view and a
		// 2100x1600 board, ptX is about 0.61 and the board is about 975 px tall, so mFitScale =
		// min(1, 0.738) = 0.738.
		if (mBkgSizeX != 0 && mBkgSizeY != 0) {
			float xScale = ((float) mWidth) / mBkgSizeX;
			float yScale = ((float) mHeight) / mBkgSizeY;
			
			m_xScale = xScale;
			m_yScale = xScale;
			setScale(new PointF(xScale, xScale));

			if (mBkgSizeX > 0 && mPtScale.x > 0 && mBkgSizeY > 0 && mPtScale.y > 0)
				mFitScale = ((float) getWidth()) / (mBkgSizeX * mPtScale.x) < (float) getHeight()
						/(mBkgSizeY * mPtScale.y) ? ((float) getWidth())/ (mBkgSizeX * mPtScale.x)
						: ((float) getHeight())/ (mBkgSizeY * mPtScale.y);
		} else {
			// With no background size yet, the default board size is used and the same fit is
			// computed.
			mBkgSizeX = CX_WB;
			mBkgSizeY = CY_WB;
			float xScale = ((float) mWidth) / mBkgSizeX;
			float yScale = ((float) mHeight) / mBkgSizeY;
			
			m_xScale = xScale;
			m_yScale = xScale;
			
			setScale(new PointF(xScale, xScale));
			
			if (mBkgSizeX > 0 && mPtScale.x > 0 && mBkgSizeY > 0 && mPtScale.y > 0)
				mFitScale = ((float) getWidth())/ (mBkgSizeX * mPtScale.x) < (float) getHeight()
					/(mBkgSizeY * mPtScale.y) ? ((float) getWidth())/ (mBkgSizeX * mPtScale.x)
					: ((float) getHeight())/ (mBkgSizeY * mPtScale.y);
		}
       
		// Keeps the same content under the view by scaling the pan by newScale/oldScale. Both axes
		// use the x ratio.
		mOffsetX = (int) (mOffsetX * mPtScale.x / oldScale);
		mOffsetY = (int) (mOffsetY * mPtScale.x / oldScale);
	
		try {
			Runtime.getRuntime().gc();
			// Reallocates the offscreen board at full logical size: 2100x1600 in RGB_565 is about
			// 6.7 MB. gc is requested first so the old bitmap's memory can be reclaimed.
			mBitmap = Bitmap.createBitmap(
					mBkgSizeX > 0 ? mBkgSizeX : defaultX, mBkgSizeY > 0 ? mBkgSizeY
							: defaultY, Bitmap.Config.RGB_565);
			
			mRealWidth = mWidth > 0 ? mWidth : defaultX;
			// Page height in view pixels at mScale 1; for example 1600 * 0.61 ≈ 975.
			mRealHeight = mBkgSizeY > 0 ? (int) (mBkgSizeY * mPtScale.y) : defaultY;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		drawToBitmap();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {	
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// getWidth here still returns the size from the previous layout pass, because measuring
		// happens before layout.
		mWidth = getWidth();
		mHeight = getHeight();
		m_nChangeWidth = mWidth;
	}
	
	
	/**
	 * Repaints mBitmap in board coordinates: clear, background colour, page image at 1:1 (the
	 * bitmap has the page's size), then every shape of mCurPage. It ends by setting mbDraw so the
	 * render thread copies the result to the screen.
	 */
	public synchronized void drawToBitmap(){
		
		if (mBitmap == null)			
		{
			return;
		}		
		
		Canvas canvas = null;		
		Matrix matrix = new Matrix();
    	Paint txtPaint = new Paint();
    	txtPaint.setAntiAlias(true); 
    	txtPaint.setFilterBitmap(true);
		txtPaint.setColor(Color.GREEN );
		txtPaint.setTextSize(25);
		txtPaint.setAlpha(160);
		
		try {
			
		   canvas = new Canvas(mBitmap); 		   
		   canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);			   
           canvas.drawColor(getResources().getColor(R.color.imm_color_ewb_bkg));
           
		   canvas.setMatrix(matrix);
		   if (mBackBitmap != null){
				isBrowser = false;
				canvas.drawBitmap(mBackBitmap, new Matrix(), null); 
				
				if( isBrowser == false ){
					canvas.setMatrix(matrix);
				
			      // Page label is 1-based: mCurPage 2 of 12 prints "3/12" near the top-left
			      // corner.
			      String str = Integer.toString(mCurPage+1) + "/"
				+ Integer.toString(mPageCount);
			    canvas.drawText(str, 25,30,txtPaint);
				}
				
		    } else {
		    	try {
		    		Paint paint = new Paint();
		    		
		    		paint.setAntiAlias(true);     // 设置画笔的锯齿效果
		    		paint.setFilterBitmap(true);

		    		if( m_browser == null ){
		    			m_browser = BitmapFactory.decodeResource(getResources(), R.drawable.imm_ewb_back1);
		    		}
				    
				    int m_browser_width = 0;
				    int m_browser_height = 0;				    
				    
				    m_browser_width = canvas.getWidth();
				    m_browser_height = canvas.getHeight();
				    
				    if ((float)mScreenWidth/mScreenHeight > (float)m_browser.getWidth()/m_browser.getHeight()) {
				    	
				    	m_browser_height = canvas.getHeight();
				    	m_browser_width = canvas.getHeight();
				    } 

				    m_browser_height = canvas.getHeight();
				    m_browser_width = canvas.getWidth();
				    
					// The default image is stretched over the whole board bitmap.
					canvas.drawBitmap(m_browser, null,new Rect(0,0,m_browser_width,m_browser_height),null);
		    	}
		    	catch (Exception e) {
		    		e.printStackTrace();
				}
		    	
			}	
		    try 
			{
				// Any exception from a shape ends this loop silently, leaving later shapes
				// unpainted for this pass.
				for (Graph p : mListGraph) {
					EwbInfo info = p.getInfo();
					
					if (info.getPageOwenTo() == mCurPage)
					{
						p.draw(canvas);
					}
				}
			}
		    catch(Exception e)
		    {
		    	
		    }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		mbDraw = true;
	}
	
	/**
	 * Incremental paint: draws one shape over the existing bitmap without clearing, and only if it
	 * belongs to mCurPage. Passing false for bDraw also clears any pending redraw request.
	 */
	public synchronized void drawPartToBitmap(Graph graph , Boolean bDraw) {
		
		if (graph == null)
			return;
		
		if (mBitmap == null)			
			return;
		
		Canvas canvas = new Canvas(mBitmap);
		Matrix matrix = new Matrix();
		
		try {
			canvas.setMatrix(matrix);
		
			if (graph != null && graph.getInfo().getPageOwenTo() == mCurPage)
			{
				graph.draw(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		mbDraw = bDraw;
	}
	
	/**
	 * Paints the shape with DST_IN so that its old drawing is affected on the board. Pen trails
	 * and flags with bDraw false take the incremental path. Every other case triggers a full
	 * redraw, during which the shape, if it is in mListGraph, is painted with that mode. The mode
	 * is removed afterwards.
	 */
	public synchronized void erasePartFromBitmap(Graph graph , Boolean bDraw) {
		
		if (graph == null)
			return;

		mbDraw = bDraw;
		graph.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));				
		if( !bDraw && (graph.getType() == GTP_PENTRAIL || graph.getType() == GTP_PENFLAG))
		{
		   drawPartToBitmap(graph, false);
		}
		else
		{
			drawToBitmap();
		}
		graph.setXfermode(null);
		
	}
	/**
	 * Composites one frame onto the surface. It draws the board bitmap scaled by mScale, centred
	 * when narrower than the view and shifted by the pan offsets, then the neighbour pages, the
	 * shape in progress and the toolbar.
	 */
	public synchronized void Draw() {	
		
		if (mSurfaceHolder == null || mBitmap == null)
			return;
		
		Canvas canvas = null;
		
		try {
			canvas = mSurfaceHolder.lockCanvas();
			if (canvas == null)
				return;
			
			canvas.drawColor(getResources().getColor(R.color.imm_color_ewb_bkg));
			
			// Centring offset: a 1280-wide view showing a 1280-px page at mScale 0.738 gets (1280
			// - 944)/2 = 167 px. It is 0 when the zoomed page is wider than the view.
			int offsetX = (int) (getWidth() - mRealWidth * mScale) / 2 > 0 ? (int) (getWidth() - mRealWidth * mScale) / 2 :0;
			int offsetY = (int) (getHeight() - mRealHeight * mScale) / 2 > 0 ? (int) (getHeight() - mRealHeight * mScale) / 2 :0;
			
			Rect rectBkgSrc = null;
			Rect rectDes = null;
			Rect rectBitmap = null;
			
			if (mBackBitmap != null) {
				rectBkgSrc = new Rect(0, 0, mBackBitmap.getWidth(), mBackBitmap.getHeight());				
			}
			
			if (mBitmap != null) {
				rectBitmap = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			}
			
			if( mBackBitmap == null ){			
				Log.i("SurfaceEwb","yang mBackBitmap null");
			}
			
			if( mBitmap == null ){	
				Log.i("SurfaceEwb","yang mBitmap null");
			}
			
			Paint paint = new Paint();
			paint.setAntiAlias(true);     // 设置画笔的锯齿效果
			paint.setFilterBitmap(true);  
			
			m_nChangeWidth = getWidth() < (int) (mRealWidth * mScale) ?  (int) (mRealWidth * mScale) : getWidth();
			
			// Neighbour pages appear only in browse mode, one m_nChangeWidth slot left and right
			// of the current page, so a horizontal pan reveals them.
			if (!isEditable && mCurPage > 0 && mPreBitmap != null){
				 rectDes = new Rect(m_nChangeWidth * -1 + offsetX - mOffsetX, 
						offsetY - mOffsetY,
						m_nChangeWidth * -1 + (int)(mRealWidth * mScale) + offsetX - mOffsetX,
						(int)(mRealHeight * mScale) + offsetY - mOffsetY);
				canvas.drawBitmap(mPreBitmap, rectBkgSrc, rectDes, paint);
			}
			
			rectDes = new Rect(-mOffsetX + offsetX , 
					-mOffsetY + offsetY,
					(int)(mRealWidth * mScale) - mOffsetX + offsetX,
					(int)(mRealHeight * mScale) - mOffsetY + offsetY );
			
			Log.i("SurfaceEwb","draw() left:"+rectDes.left+" rectDes.top:"+ rectDes.top
					+" rectDes.right:"+rectDes.right+" rectDes.bottom:"+rectDes.bottom);
			
			canvas.drawBitmap(mBitmap, rectBitmap, rectDes, paint);
			
			
			if (!isEditable && mCurPage < mPageCount - 1 && mNextBitmap != null){
				rectDes = new Rect(m_nChangeWidth + offsetX - mOffsetX, 
						offsetY - mOffsetY,
						m_nChangeWidth + (int)(mRealWidth * mScale) + offsetX - mOffsetX,
						(int)(mRealHeight * mScale) + offsetY - mOffsetY);
				canvas.drawBitmap(mNextBitmap, rectBkgSrc, rectDes, paint);
			}
			
			// The shape in progress is not in mBitmap yet, so it is drawn straight onto the
			// surface. The matrix maps board coordinates to screen coordinates: it scales by
			// mPtScale*mScale, then translates by centring minus pan.
			if (mCurGraph != null && mCurGraph.getInfo().getType() != GTP_BMP) {
					Matrix matrix = new Matrix();
					matrix.postScale(mPtScale.x * mScale, mPtScale.y * mScale);
					matrix.postTranslate(offsetX - mOffsetX, offsetY - mOffsetY);
					canvas.setMatrix(matrix);
					if( mCurGraph.getInfo().getPageOwenTo() == mCurPage)
					  	mCurGraph.draw(canvas);
					matrix.reset();
					canvas.setMatrix(matrix);
			}
				
			Paint toolPaint = new Paint();
			toolPaint.setColor(Color.RED);
			toolPaint.setStrokeWidth(3);
			toolPaint.setStyle(Paint.Style.STROKE);
						
			if (bToolShow) {
				if (isEditable) {
					
					 // Icons are decoded from resources on every frame while the toolbar is shown.
					 // The width icon follows mCurPenSize 0 to 6, matching mPenSize entries 1, 2,
					 // 3, 5, 8, 12 and 16.
					 if (mCurPenSize == 0)
					 {
						mToolButtonLine = BitmapFactory.decodeResource(getResources(),
									R.drawable.imm_ewb_btn_line_1);
					 } 
					 else if (mCurPenSize == 1)
					 {
						mToolButtonLine = BitmapFactory.decodeResource(getResources(),
									R.drawable.imm_ewb_btn_line_2);
					 } 
					 else if (mCurPenSize == 2) 
					 {
						mToolButtonLine = BitmapFactory.decodeResource(getResources(),
									R.drawable.imm_ewb_btn_line_3);
					 } 
					 else if (mCurPenSize == 3) 
					 {
						mToolButtonLine = BitmapFactory.decodeResource(getResources(),
									R.drawable.imm_ewb_btn_line_5);
					 } 
					 else if (mCurPenSize == 4) 
					 {
						mToolButtonLine = BitmapFactory.decodeResource(getResources(),
									R.drawable.imm_ewb_btn_line_8);
					 } 
					 else if (mCurPenSize == 5) 
					 {
						mToolButtonLine = BitmapFactory.decodeResource(getResources(),
									R.drawable.imm_ewb_btn_line_12);
					 } 
					 else if (mCurPenSize == 6) 
					 {
						mToolButtonLine = BitmapFactory.decodeResource(getResources(),
									R.drawable.imm_ewb_btn_line_16);
					 }
					
					// Colour icon chosen by index into mPenColors. The order of the resource array
					// is what pairs each index with its colour.
					if (mCurPenColor == 0) {
						mToolButtonColor = BitmapFactory.decodeResource(
								getResources(), R.drawable.imm_ewb_btn__color_blue);
					}
					if (mCurPenColor == 1) {
						mToolButtonColor = BitmapFactory.decodeResource(
								getResources(),
								R.drawable.imm_ewb_btn__color_black);
					}
					if (mCurPenColor == 2) {
						mToolButtonColor = BitmapFactory.decodeResource(
								getResources(), R.drawable.imm_ewb_btn__color_gray);
					}
					if (mCurPenColor == 3) {
						mToolButtonColor = BitmapFactory.decodeResource(
								getResources(), R.drawable.imm_ewb_btn__color_red);
					}
					if (mCurPenColor == 4) {
						mToolButtonColor = BitmapFactory.decodeResource(
								getResources(),
								R.drawable.imm_ewb_btn__color_orange);
					}
					if (mCurPenColor == 5) {
						mToolButtonColor = BitmapFactory.decodeResource(
								getResources(),
								R.drawable.imm_ewb_btn__color_bluelight);
					}
					if (mCurPenColor == 6) {
						mToolButtonColor = BitmapFactory.decodeResource(
								getResources(),
								R.drawable.imm_ewb_btn__color_yellow);
					}
					if (mCurPenColor == 7) {
						mToolButtonColor = BitmapFactory.decodeResource(
								getResources(),
								R.drawable.imm_ewb_btn__color_green);
					}
					if (mCurPenColor == 8) {
						mToolButtonColor = BitmapFactory.decodeResource(
								getResources(),
								R.drawable.imm_ewb_btn__color_porple);
					}
					
					
					mToolButtonClear = BitmapFactory.decodeResource(getResources(),
							R.drawable.imm_ewb_btn_clear);
					mToolButtonBack = BitmapFactory.decodeResource(getResources(),
							R.drawable.imm_ewb_btn_back);
					
				    mToolButtonClose = BitmapFactory.decodeResource(getResources(),
							R.drawable.imm_ewb_btn_close);
				
				}else {
					
					// When not editable, the drawing buttons show their disabled images.
					mToolButtonClear = BitmapFactory.decodeResource(getResources(),
							R.drawable.imm_ewb_btn_clear_disable);
					mToolButtonBack = BitmapFactory.decodeResource(getResources(),
							R.drawable.imm_ewb_btn_back_disable);
					mToolButtonLine = BitmapFactory.decodeResource(getResources(),
								R.drawable.imm_ewb_btn_line_disable);
					mToolButtonColor = BitmapFactory.decodeResource(getResources(),
								R.drawable.imm_ewb_btn__color_disable);
					mToolButtonClose = BitmapFactory.decodeResource(getResources(),
							R.drawable.imm_ewb_btn_close_disable);
				}

				Rect rect1 = new Rect(0, 0, mToolBmp.getWidth(), mToolBmp
						.getHeight());
				RectF rect2 = new RectF(mBtnRect);
				toolPaint.setAntiAlias(true);     // 设置画笔的锯齿效果
				toolPaint.setFilterBitmap(true);
			
				// Icons go left to right, one toggle-icon width apart: toggle, clear, undo, width,
				// colour, rotate, close. These are the slots 1 to 7 that FindPostion returns and
				// touchUp switches on.
				canvas.drawBitmap(mToolButtonShowBg, null, mRectTool,toolPaint);
				canvas.drawBitmap(mToolButtonShow, null, mBtnRect, toolPaint);
				
				rect2.offset(mToolButtonShow.getWidth(), 0);
				canvas.drawBitmap(mToolButtonClear, null, rect2, toolPaint);
				
				rect2.offset(mToolButtonShow.getWidth(), 0);
				canvas.drawBitmap(mToolButtonBack, null, rect2, toolPaint);
				
				rect2.offset(mToolButtonShow.getWidth(), 0);
				canvas.drawBitmap(mToolButtonLine, null, rect2, toolPaint);
				
				rect2.offset(mToolButtonShow.getWidth(), 0);
				canvas.drawBitmap(mToolButtonColor, null, rect2, toolPaint);
				
				rect2.offset(mToolButtonShow.getWidth(), 0);
				canvas.drawBitmap(mToolButtonChange, null, rect2, toolPaint);
				
				rect2.offset(mToolButtonShow.getWidth(), 0);
				canvas.drawBitmap(mToolButtonClose, null, rect2, toolPaint);
				
				rect2.offset(mToolButtonShow.getWidth(), 0);
				
			} else {
				
				Rect rect2 = new Rect((int) mBtnRect.left,(int) mBtnRect.top,(int) mBtnRect.right, (int) mBtnRect.bottom);
				Rect rect1 = new Rect(0, 0, mToolButtonHide.getWidth(),mToolButtonHide.getHeight());
				
				toolPaint.setAntiAlias(true);     // 设置画笔的锯齿效果
				toolPaint.setFilterBitmap(true); 
				rect2.set(0, mHeight-mToolButtonHide.getHeight()/2, mToolButtonHide.getWidth()/2, mHeight);
				// With the toolbar hidden, only the toggle button is drawn, in mBtnRect.
				canvas.drawBitmap(mToolButtonHideBg, rect1, mBtnRect, toolPaint);
				canvas.drawBitmap(mToolButtonHide, rect1, mBtnRect, toolPaint);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			
			// Posts the frame only if lockCanvas returned a canvas.
			if (canvas != null)
				mSurfaceHolder.unlockCanvasAndPost(canvas);
		}
		
	}

	/**
	 * Linear search of mlistButton for a matching id. Returns null when none matches.
	 */
	public IAButton findButtonById(List<IAButton> list,int id)
	{
		for (IAButton button : mlistButton) {
			
			if(button.getId() == id)
			{
				return button;
			}
		}
		return null;		
	}
	
	/**
	 * Tap timestamps for double-tap detection: the first pair is for the first finger, the second
	 * pair for a second finger.
	 */
	private long firClick = 0,secClick = 0,distanceTime = 0,firClick2 = 0,secClick2 = 0;
	private final int DOUBLE_CLICK_TIME = 500;
	/**
	 * Browse-mode touch handling: panning, pinch zoom, double taps and page flings. It requests a
	 * redraw after every event it does not return early from.
	 */
	public boolean onTouchEvent1(MotionEvent event) {
		
		// While the toolbar is hidden, every first-finger press sends message 1030 to the
		// activity.
		if( !bToolShow && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
		{			 
			Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1030);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
		}
		
		if(mVelocityTracker == null){
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		
		
		// In the normal layout state, the activity gets message 1031 and the event is consumed
		// with no panning.
		if( mContext.mLayoutState == mContext.LS_NORMAL )
		{   
			Log.e("SurfaceEwb", "CMD_LAYMENU  1111");
			Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1031);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
			return true;
		}
		
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		{   
			mContext.showReturnNormal();   
			Calendar myCalendar = Calendar.getInstance();
			
			// A second press within 300 ms of the first records the gap. A gap between 50 and 500
			// ms sets isReleased on the activity. For example, presses at t=1000 and t=1200 give
			// 200. A gap of 50 ms or less only resets the pair.
			if( firClick != 0 && (myCalendar.getTimeInMillis() - firClick) <= 300)
			{
				if( secClick == 0 )
				{
					secClick = myCalendar.getTimeInMillis();
					distanceTime = secClick - firClick ;
				}
			}
			else 
			{
				firClick = myCalendar.getTimeInMillis();
				distanceTime = 0;
			}
			
			
			if( distanceTime>50 && distanceTime < 500)
			{

				mContext.isReleased = true;
				
				firClick = 0;
				secClick = 0;
			}
			else if( distanceTime > 0 )
			{  
				firClick = 0;
				secClick = 0;
			}
			
		if (touchState == TOUCH_STATE_RESET) {
				touchState = TOUCH_STATE_MOVING;
			}
			mode = TOUCH_MODE_DRAG;
		}			
		break;
		case MotionEvent.ACTION_MOVE: {			
				if (mode == TOUCH_MODE_DRAG) {
					if (touchState == TOUCH_STATE_MOVING) {
						int deltaX = (int) (x - mLastMotionX);
						int deltaY = (int) (y - mLastMotionY);	
						
						// Pan clamp: mOffsetX stays within ±m_nChangeWidth, and mOffsetY within 0
						// to the zoomed board height minus the view height. Dragging right by 30
						// px lowers mOffsetX by 30, so the content follows the finger.
						mOffsetX = mOffsetX - deltaX <= -(m_nChangeWidth) ? -(m_nChangeWidth) : ( mOffsetX - deltaX > (m_nChangeWidth) ? (m_nChangeWidth) : mOffsetX - deltaX);
						mOffsetY = mOffsetY - deltaY <= 0 ? 0 : ( mOffsetY - deltaY > (int) ((mBkgSizeY > 0 ? mBkgSizeY : defaultY) * mPtScale.y * mScale - mHeight) ? (int) ((mBkgSizeY > 0 ? mBkgSizeY : defaultY) * mPtScale.y * mScale - mHeight) : mOffsetY - deltaY);
						
						// Page 0 cannot be pulled right to show a previous page. On the last page
						// the pan stops at the right edge of a page wider than the view.
						if( mCurPage == 0 && mOffsetX < 0 ){
							mOffsetX = 0;
						}else if (   mCurPage == mPageCount - 1 && m_nChangeWidth > mWidth &&
								m_nChangeWidth - mWidth  <= mOffsetX ) {
							mOffsetX = m_nChangeWidth - mWidth;
						}
				
						mLastMotionX = x;
						mLastMotionY = y;
					}
				} else if (mode == TOUCH_MODE_ZOOM) {
					float newDist = spacing(event);
					if (newDist > 10f) {
						
						float scale;
						
						// oldDist is not updated while moving, so this factor compounds on every
						// move event. With oldDist 200 and a spread of 300, each move multiplies
						// mScale by 1 + 100/4000 = 1.025, within [mFitScale, 3].
						scale = 1 + (newDist - oldDist)/ (oldDist * 20);
						
						scale *= mScale;
						
						scale = scale < mFitScale ? mFitScale : scale;
						scale = scale > 3.0f ? 3.0f : scale;
						
						if (scale != mScale) {
							// Shifts the pan by the scale change times the pinch midpoint so the
							// zoom centres near the fingers. The result is clamped to
							// 0..m_nChangeWidth*(scale-1) horizontally and to the zoomed board
							// height minus the view height vertically.
							mOffsetX = mOffsetX - (mScale - scale) * mid.x <= 0 ? 0 : ( mOffsetX - (mScale - scale) * mid.x > (int) (m_nChangeWidth * (scale - 1 < 0 ? 0 : scale - 1)) ? (int) (m_nChangeWidth * (scale - 1 < 0 ? 0 : scale - 1)) : (int) (mOffsetX - (mScale - scale) * mid.x));
							mOffsetY = mOffsetY - (mScale - scale) * mid.y <= 0 ? 0 : ( mOffsetY - (mScale - scale) * mid.y > (int) ((mBkgSizeY > 0 ? mBkgSizeY : defaultY) * mPtScale.y * scale - mHeight) ? (int) ((mBkgSizeY > 0 ? mBkgSizeY : defaultY) * mPtScale.y * scale - mHeight) : (int) (mOffsetY - (mScale - scale) * mid.y));							
							mScale = scale;
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN: {
			// A second finger cancels any pending single-finger double tap.
			firClick = 0;
			secClick = 0;
			Calendar myCalendar = Calendar.getInstance();
			
			if( firClick2 != 0 && (myCalendar.getTimeInMillis() - firClick2) <= 300)
			{
				if( secClick2 == 0 )
				{
					secClick2 = myCalendar.getTimeInMillis();
					distanceTime = secClick2 - firClick2 ;
				}
			}
			else 
			{
				firClick2 = myCalendar.getTimeInMillis();
				distanceTime = 0;
			}
			
			
			// A double tap with two fingers resets the pan and switches mScale between mFitScale
			// and 1.0.
			if( distanceTime>50 && distanceTime < 500)
			{
				mOffsetX = 0;
				mOffsetY = 0;
				
				if (mScale != mFitScale) {
					mScale = mFitScale;
				} else {
					mScale = 1.0f;
				}					
				
				firClick2 = 0;
				secClick2 = 0;
				mbDraw = true;
			}
			else if( distanceTime > 0 )
			{
				firClick2 = 0;
				secClick2 = 0;
			}
			
			oldDist = spacing(event);
			// Zoom starts only if the fingers are more than 10 px apart, which avoids dividing by
			// a tiny distance later.
			if (oldDist > 10f) {
				midPoint(mid, event);
				mode = TOUCH_MODE_ZOOM;
			}
		}
			break;
		case MotionEvent.ACTION_UP: 
		{
			int uid=0;
				
			int buttonId = -1;
			
			// A release on the toolbar strip or the toggle button goes to touchUp's button
			// handling instead of the fling logic.
			if (mRectTool.contains(event.getX(), event.getY()) || mBtnRect.contains(event.getX(), event.getY()) ) 
			{
				touchUp(new PointF(event.getX(), event.getY()));
			} else
			{
				buttonId = hitButton(new PointF(x,y));
				if (buttonId != -1) {
					float oldScale;
					oldScale = mScale;
					
					if( oldScale != mScale )
					{
						mOffsetX = mOffsetX - (oldScale-mScale)*m_nChangeWidth/2 <= 0 ? 0 : ( mOffsetX - (oldScale-mScale)*m_nChangeWidth/2 > (int) (m_nChangeWidth * (mScale - 1 < 0 ? 0 : mScale - 1 )) ? (int) (m_nChangeWidth * (mScale - 1 < 0 ? 0 : mScale - 1)) : (int) (mOffsetX - (oldScale-mScale)*m_nChangeWidth/2));
						mOffsetY = mOffsetY - (oldScale-mScale)*mHeight/2 <= 0 ? 0 : ( mOffsetY - (oldScale-mScale)*mHeight/2 > (int) ((mBkgSizeY > 0 ? mBkgSizeY : defaultY) * mPtScale.y * mScale - mHeight) ? (int) ((mBkgSizeY > 0 ? mBkgSizeY : defaultY) * mPtScale.y * mScale - mHeight) : (int) (mOffsetY - (oldScale-mScale)*mHeight/2) );
						
						
						try {
							if(mVelocityTracker != null){
								mVelocityTracker.recycle();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						finally{
							mVelocityTracker = null;
						}
						
						touchState = TOUCH_STATE_RESET;
					    
						mode = TOUCH_MODE_NONE;
						mbDraw = true;
						return true;
					}
				}
			}
						
			// Velocity is measured in px/s. For example, 900 px/s rightward on page 3 calls
			// snapToScreen(2). Below ±600, snapToDestination decides from how far the page was
			// dragged.
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			
			if (velocityX > SNAP_VELOCITY && mCurPage > 0) {
				// Fling enough to move left
				snapToScreen(mCurPage - 1,uid);
			} else if (velocityX < -SNAP_VELOCITY && mCurPage < mPageCount - 1) {
				// Fling enough to move right
				snapToScreen(mCurPage + 1,uid);
			} else {				
				snapToDestination(uid);
			}
			
			try{
				if (mVelocityTracker != null) {
				    mVelocityTracker.recycle();
					}
			}catch(Exception e){
			    e.printStackTrace();
			}
			finally{
				   mVelocityTracker = null;
			}
			
			touchState = TOUCH_STATE_RESET;
			mode = TOUCH_MODE_NONE;
			
		}			
		break;
		
		// Lifting one finger of a pinch sets m_movesuofang. The next snapToScreen call then clears
		// it and returns, so ending a pinch does not flip or re-snap the page.
		case MotionEvent.ACTION_POINTER_UP:
			mode = TOUCH_MODE_NONE;
			this.m_movesuofang = true;
		break;
		}
		
		// Recorded for every action, so the first move after a press measures from the press
		// point.
		mLastMotionX = x;
		mLastMotionY = y;	

		mbDraw = true;

		return true;
	}

    /**
     * True for admin control, the speaker, or a user granted the whiteboard.
     */
    public boolean canUseWeb(){
    	boolean candraw = false;
    	if( UserStatus.isAdminControl()
    		|| UserStatus.bSpeaker
			|| UserStatus.bCanUseWb){
    		candraw = true;
    	}
    	return candraw;
    }
    /**
     * Both branches request a redraw so the toolbar switches between enabled and disabled icons.
     */
    public void updateToolView() {
		if (canUseWeb()) {
			isEditable = true;
			mbDraw = true;
		} else {
			isEditable = false;
			mbDraw = true;
		}
	}	
	
    public boolean m_movesuofang = false;
	/**
	 * Decides the page after a slow release. When the page is wider than the screen (1600 vs
	 * 1280), dragging past its right edge by a sixth of the screen (offset 533 or more) goes to
	 * the next page, and dragging left past -213 goes to the previous one. Small overshoots snap
	 * back to the edge. Otherwise half a screen (640) is the threshold.
	 */
	public void snapToDestination(int uid) {
        final int screenWidth = getWidth();
        
        int destScreen = mCurPage;
        
        if ( m_nChangeWidth > screenWidth ) {
        	if (mOffsetX >= (  m_nChangeWidth - screenWidth + screenWidth / 6 ) ){
    		        mOffsetX = 0;
    		        destScreen = mCurPage + 1;
        		    snapToScreen(destScreen,uid);
    		}else if(  mOffsetX <= -(screenWidth / 6 )  ){
    			    mOffsetX = 0;
    			    destScreen = mCurPage - 1;
        		    snapToScreen(destScreen,uid);
    		}else if(  mOffsetX >= -( screenWidth/6) && mOffsetX <= 0.0f ){
    			mOffsetX = 0;
    		}
    		else if(  mOffsetX >= (  m_nChangeWidth - screenWidth  ) &&
    				( mOffsetX <= (  m_nChangeWidth - screenWidth + screenWidth / 6 ) )
    				){
    			mOffsetX = m_nChangeWidth - screenWidth ;
    		}else if ( (mOffsetX <= -( m_nChangeWidth - screenWidth  ) ) &&
    				(mOffsetX >= -( m_nChangeWidth - screenWidth + screenWidth / 6 ) )  ){
    			
    			snapToScreen(mCurPage,uid);
       }
		}else{

		   // A snap to the same page reaches setCurPage, which resets the horizontal pan.
		   destScreen = (mOffsetX > screenWidth / 2 ?  (mCurPage + 1) : ((mOffsetX < -screenWidth/2) ? ( mCurPage - 1 ) : mCurPage));
		   snapToScreen(destScreen,uid);
	      }
	}

	/**
	 * Clamps the target into 0..mPageCount-1, broadcasts the page turn if this user may lead, then
	 * changes the local page.
	 */
	public void snapToScreen(int whichScreen,int uid) {
        if( m_movesuofang ){
        	m_movesuofang = false;
        	return ;
        }
		
        whichScreen = Math.max(0, Math.min(whichScreen, mPageCount - 1));
        
        Log.d("SurfaceEwb","snapToScreen whichScreen=" + whichScreen);
		
        
        // Packet layout: page, userId, id, GTP_PAGE_NUM, 4 bytes of mDir, then a length-prefixed
        // relative path of the page image. All integers are little-endian.
        if( ( UserStatus.isAdminControl() && UserStatus.bCanUseWb)
        		|| UserStatus.bSpeaker )
        {   
        		    byte[] temp = null;
    	    		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
    	    		DataOutputStream out = new DataOutputStream(baos); 
    	    	try {
    		    		int nOff = 0;	    				    		
		    		temp = intToBytes(whichScreen);
		    		out.write(temp);
		    		nOff += 4;
		    		
		    		temp = intToBytes(mInfo.getUserId());
		    		out.write(temp);
		    		nOff += 4;
		    		temp = intToBytes(mInfo.getId());
		    		out.write(temp);
		    		nOff += 4;
		    		temp = intToBytes(GTP_PAGE_NUM);
		    		out.write(temp);
		    		nOff += 4;
		    		
		    		temp = longToBytes(mDir);
		    		out.write(temp);
		    		nOff += 4;
		    		
		    		int type = whichScreen+1;
		    		// Relative path: with mLocalFilePath "/root" and prefix "/root/docs/77_12_",
		    		// page 2 becomes "docs\77_12_3.jpg". Leading slashes are stripped and
		    		// separators become backslashes.
		    		String file = mCurFilePrefix + type;
		    		file += ".jpg";
		    			
		    		//去掉路径
		    		file = file.replace(ActiveMeeting7Activity.mLocalFilePath,"");
		    		while(file.charAt(0) == '/')
	    				file = file.substring(1);
	    			
                 
	    			file = file.replace("/", "\\");
	    			Log.d("SurfaceEwb", "file:" + file +", dwDir:"+ mDir);
		    		byte[] bytes = file.getBytes();
		    		
		    		// Without a file prefix, the path is sent empty: the length field is 0.
		    		if (mCurFilePrefix == null)
		    			bytes = new byte[0];
		    		
		    		temp = intToBytes(bytes.length);
		    		out.write(temp);
		    		nOff += 4;
		    		out.write(bytes);
		    		nOff += bytes.length;
		    		
		    		temp = baos.toByteArray();
		    		out.close();
		    		baos.close();
		    		
		    		// nOff equals the bytes written, 24 plus the path length, and is passed as the
		    		// packet length.
		    		ActiveMeeting7Activity.SetnativeEWBData(temp, nOff,uid);    		    	
	    	    	} catch (IOException e) {
	    				e.printStackTrace();
	    			}
	    		    
        }
		
		setCurPage(whichScreen);
	}

	/**
	 * Last point that caused a redraw while drawing, used to throttle redraws to moves over 5 px.
	 */
	private PointF lastpoint = new PointF();
	private int beforeSize = 0;
	private int lastSize = 0;

	/**
	 * Accumulates the board area changed by a received packet so onUnitData can pan it into view.
	 * It is reset after each use.
	 */
	private RectF rectFresh = new RectF(0, 0, 0, 0);
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Drawing mode applies only when the user may edit and the toolbar is shown. Everything
		// else goes to the browse handler.
		if (isEditable && bToolShow) {
			
			if(mVelocityTracker == null){
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);
			
			PointF point = new PointF(event.getX(), event.getY());
			final float x = event.getX();
			final float y = event.getY();
			
			if( mContext.mLayoutState == mContext.LS_NORMAL )
			{   
				Log.e("SurfaceEwb", "CMD_LAYMENU  2222");
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1031);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
				return super.onTouchEvent(event);
			}
			
			// The action is not masked, so second-finger events match no case and fall through to
			// the superclass.
			switch (event.getAction()) {
			// 第一个手指陆续按下
			case MotionEvent.ACTION_DOWN:
				
				mContext.showReturnNormal();
				touchDown(point);		
			    lastpoint = new PointF(x,y);
				return true;	
				
			case MotionEvent.ACTION_UP:
				touchUp(point);	
				try{
					if(mVelocityTracker!=null)
					  mVelocityTracker.recycle();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				mVelocityTracker = null;
				// Full repaint so the finished shape, already added to mListGraph by touchUp,
				// lands in the board bitmap.
				drawToBitmap();
				return true;
			// 滑动
			case MotionEvent.ACTION_MOVE:
				touchMove(point);
				
			    // Redraws only after more than 5 px of movement, limiting frames while a stroke is
			    // drawn.
			    if( Math.abs(lastpoint.x-x) > 5 || Math.abs(lastpoint.y-y) > 5 ){				     
				        lastpoint.set(x,y);
				        mbDraw = true;		
			    }
				return true;
			}
		} else
			return onTouchEvent1(event);

		return super.onTouchEvent(event);
				
	}

	/**
	 * Starts a shape at a screen point, which DptoLp converts to board coordinates in place.
	 * Presses on the toolbar strip are ignored.
	 */
	public void touchDown(PointF point) {
		if (mRectTool.contains(point.x, point.y))
			return;

		beforeSize = mListGraph.size();
		DptoLp(point);

		if (mCurGraph != null) {
			// A press inside the selected shape keeps it and records the start point for a move.
			// Otherwise the selection is dropped.
			if (mCurGraph.getRect().contains(point.x, point.y)) {
				mCurGraph.setPtLast(point);
				return;
			}
			mCurGraph.setState(GST_NONE);
			mCurGraph = null;
		}

		mCurGraph = createGraph(mCurTool);
		if (mCurGraph != null) {
			mCurGraph.setPtLast(point);
			// A pen trail starts with one point. The laser pen gets an 8x8 box around the press.
			// Other shapes get two equal points, and touchMove then updates the second.
			if (mCurTool == GTP_PENTRAIL) {
				mCurGraph.addPoint(point);
			} else if (mCurTool == GTP_LASERPEN) {
				mCurGraph.addPoint(new PointF(point.x - 4, point.y - 4));
				mCurGraph.addPoint(new PointF(point.x + 4, point.y + 4));
			} else {
				mCurGraph.addPoint(point);
				mCurGraph.addPoint(point);
			}
		}
	}

	/**
	 * Pen points added since the last chunk was committed. It is not reset on a new press, so the
	 * count carries across strokes.
	 */
	private int mPointCount = 1;
	private int mMaxPointCount = 10;
	protected static final int GTP_OBJECT = 0;	///< 对象(对象选择)
	protected static final int GTP_IMAGE  = 1; 	///< 图片
	protected static final int GTP_PENTRAIL = 2; 	///< 笔迹
	protected static final int GTP_CLOSE = 20;		///< 白板关闭


	protected static final int GTP_OPENFILE = 21;
	protected static final int GTP_LINE  = 3;		///< 直线
	protected static final int GTP_RECT = 4;		///< 矩形
	protected static final int GTP_ROUNDRECT = 5;	///< 圆角矩形
	protected static final int GTP_CIRCLE  = 6;	///< 圆
	protected static final int GTP_ELLIPSE = 7;	///< 椭圆
	protected static final int GTP_DEL = 9;		///< 擦除
	protected static final int GTP_MOVE = 10;		///< 移动
	protected static final int GTP_REFRESH = 11;	///< 刷新
	protected static final int GTP_BMP = 12;		///< 位图
	protected static final int GTP_GROUP = 13;	///< 组合
	protected static final int GTP_PAGE_NUM = 14;	///< 页号
	protected static final int GTP_EMF  = 15;		///< Windows Metafile
	protected static final int GTP_PENFLAG = 16;
	protected static final int GTP_INDICATOR = 17;
	protected static final int GTP_LASERPEN = 18;
	protected static final int GTP_CursorPEN = 19;

	/**
	 * A packet type equal to this marks an extended header: the next two words are mDir and the
	 * real type (see onUnitData).
	 */
	protected static final int GTP_VerEx = 0xffff;
	//图元状态
	protected static final int GST_NONE		= 0;	///< 不选择
	protected static final int GST_CREATE	= 1;	///< 创建
	protected static final int GST_EDIT	= 2;		///< 编辑
	protected static final int GST_SEL		= 4;	///< 选择, 不针对个别图元
	
	/**
	 * Permission bits combined with OR: DRAW=1, TURN=2, SEND=4.
	 */
	public static final int EWB_PMS_NONE			= 0;			///< 不能编辑
	public static final int EWB_PMS_DRAW			= 1;			///< 可以画图
	public static final int EWB_PMS_TURN			= 1<<1;	///< 可以翻页
	public static final int EWB_PMS_SEND			= 1<<2;		///< 有权发送

	/**
	 * Sub-commands in the first word of a raw packet. onRcvRawData acts on EWB_NORMAL, EWB_FLUSH
	 * and EWB_RCVLAST.
	 */
	private static final int EWB_NORMAL	= 0;
	private static final int EWB_PGDN 		= 1;
	private static final int EWB_RCVLAST = 2;
	private static final int EWB_DIR 		= 3;
	private static final int EWB_ADD_PAGE =4;
	private static final int EWB_FLUSH = 5;
    private static final int EWB_CENTER_POINT = 6;
    
	private static final int EWB_ROTA     = 7;
	private static final String TAG = "SurfaceEwb" ;
	/**
	 * Updates the shape in progress for a moved finger, in board coordinates.
	 */
	public void touchMove(PointF point) {
		// 笔迹时特别处理
		if (mRectTool.contains(point.x, point.y))
			return;

		if (mCurGraph == null)
			return;

		DptoLp(point);

		switch (mCurTool) {
		case GTP_OBJECT:
			// The selector either moves a selected shape by the offset from its last point, or
			// stretches its selection rectangle by updating corner 1.
			if (mCurGraph.getState() == GST_EDIT)
				mCurGraph.move(point, mCurGraph.getPtLast());
			else
				mCurGraph.setPointByIndex(1, point);
			break;
		case GTP_PENTRAIL:
			mCurGraph.addPoint(point);
			// The check happens before the increment, so a chunk is committed on every tenth move.
			// The first chunk holds the press point plus ten moves, 11 points in all.
			if( mPointCount++ >= mMaxPointCount )
			{
				if (mCurGraph != null && mCurGraph.getInfo().getType() != GTP_OBJECT) {
					// The chunk joins the list and, when this user may send, goes out with a
					// 16-byte header plus its data.
					mListGraph.add(mCurGraph);

					if (UserStatus.bAdminMode == false
							|| UserStatus.bIsAdmin == true
							|| UserStatus.bSpeaker == true) {

						int len = mCurGraph.getDataLen() + 16;
						byte[] data = new byte[len];
						len = onGetUnitData(data, len,
								mCurGraph);
						ActiveMeeting7Activity.SetnativeEWBData(data, len,0);
					}				
					
				}

				// The next chunk starts at the same point, so consecutive chunks join without a
				// gap.
				mCurGraph = createGraph(mCurTool);
				mCurGraph.addPoint(point);				
				mPointCount = 1;
				
				drawToBitmap();
			}
			
			break;

		case GTP_LINE:
		case GTP_RECT:
		case GTP_ROUNDRECT:
		case GTP_CIRCLE:
		case GTP_ELLIPSE:
			mCurGraph.setPointByIndex(1, point);
			break;
		case GTP_DEL:
			mCurGraph.setPointByIndex(1, point);
			break;
		case GTP_LASERPEN:
			mCurGraph.move(point, mCurGraph.getPtLast());
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the gallery picker. The activity receives the chosen image through ALBUM_OK. Failures
	 * are ignored.
	 */
	public void SetImageOpen() {
		try {

			Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
			albumIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			mContext.startActivityForResult(albumIntent, ActiveMeeting7Activity.ALBUM_OK);

		}

		catch (Exception e) {

		}

	}
	
    /**
     * Recursive scan of bottom-row slots from position up to BTNCOUNT. Slot n spans x from
     * (n-1)*mBtnWidth to n*mBtnWidth. With 80-px buttons, a tap at x=250 returns 4. It returns -1
     * after slot 7.
     */
    public int FindPostion(PointF point,int position)
    {
		RectF rectf = new RectF((position -1) * mBtnWidth, mHeight - mBtnHeight, mBtnWidth * position, mHeight);
		
		if(position > BTNCOUNT)
			return -1;
		else
		{
			if (rectf.contains(point.x, point.y)) {
				return position;
			}
			else
			{
				position +=1;
				return FindPostion(point,position);
			}
		}
		
    }
    
	/**
	 * Ends a touch. On the toolbar it acts on the tapped button. On the board it finishes, selects
	 * or erases shapes and sends the result.
	 */
	public void touchUp(PointF point) {
		
		if (mRectTool.contains(point.x, point.y) || mBtnRect.contains(point.x, point.y)) {
			
			// With the toolbar hidden, only the toggle button reacts: it shows the toolbar.
			if(mBtnRect.contains(point.x, point.y) && (!bToolShow)){
				Log.i("SurfaceEwb", "bToolShow:"+bToolShow);
				bToolShow = !bToolShow;
				mbDraw = true;
				return;
			}
			
			
			if(!bToolShow)
				return;
		    RectF rectf = new RectF(mBtnRect);
		    int index = FindPostion(point,1);
			
			// The toggle (slot 1) and rotate (slot 6) buttons work even when the user may not
			// edit. The other slots need isEditable.
			if( index != -1 && (index==6||index==1||isEditable))
			{
				
				switch (index) {
				case 1:
					Log.i("SurfaceEwb", "index:"+index);
		    		bToolShow = !bToolShow;
		    		mbDraw = true;
					return;
					
				case 8:
					setTool(GTP_BMP);
					SetImageOpen();
					break;
				case 9:
					setTool(GTP_PENTRAIL);
					break;					
				case 4:
					mCurPenSize++;

					// Cycles through the seven widths: after index 6 (width 16) it returns to 0
					// (width 1).
					if (mCurPenSize > mPenSize.length - 1)
						mCurPenSize = 0;

					setLineWidth(mPenSize[mCurPenSize]);
					mbDraw = true;
					
					break;
				case 3:	
					// Undo works only if the newest shape belongs to the current page. It keeps
					// removing from the tail until the tail is a shape flagged as an end point, so
					// a whole stroke, including all its pen chunks, is removed together.
					if(mListGraph.size()>0 && mListGraph.get(mListGraph.size()-1).getInfo().getPageOwenTo()==mCurPage)
					{
					int pointNum = 1;
					List<Graph> removeGraph = new ArrayList<Graph>();
					
					removeGraph.add(mListGraph.get(mListGraph.size()-1));
					mListGraph.remove(mListGraph.size() - 1);

					for(;;)
					{
						if( mListGraph.size() == 0 || mListGraph.get(mListGraph.size()-1).isEndPoint() )
						{   
							break;
						}
						else{
							removeGraph.add(mListGraph.get(mListGraph.size()-1));
							mListGraph.remove(mListGraph.size() - 1);
							pointNum+=1;
						}

						if(mListGraph.size() == 0)
							break;
					}
					
					drawToBitmap();
					
					// Delete packet: page, own userId and id, GTP_DEL, count, then userId/id
					// pairs, then mDir and a length-prefixed ".acz" path built from mCurPage
					// without the +1 used for JPG names.
					if ((UserStatus.isAdminControl() && UserStatus.bCanUseWb) || UserStatus.bSpeaker) {
						byte[] temp = null;
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						DataOutputStream out = new DataOutputStream(baos);

						try {
							int nOff = 0;
							temp = intToBytes(mCurPage);// page
							out.write(temp);
							nOff += 4;

							temp = intToBytes(mInfo.getUserId());
							out.write(temp);
							nOff += 4;

							temp = intToBytes(mInfo.getId());
							out.write(temp);
							nOff += 4;

							temp = intToBytes(GTP_DEL);
							out.write(temp);
							nOff += 4;
							
							temp = intToBytes(pointNum);
							out.write(temp);
							nOff += 4;					
							
							for(Graph graph:removeGraph)
							{
								temp = intToBytes(graph.getInfo().getUserId());
								out.write(temp);
								nOff += 4;
								
								temp = intToBytes(graph.getInfo().getId());
								out.write(temp);
								nOff += 4;
							}										
							
							temp = longToBytes(mDir);
							out.write(temp);
							nOff += 4;
							
							String file = mCurFilePrefix + mCurPage + ".acz";
							
				    		//去掉路径
				    		file = file.replace(ActiveMeeting7Activity.mLocalFilePath,"");
				    		while(file.charAt(0) == '/')
			    				file = file.substring(1);
			    			
			    			file = file.replace("/", "\\");
			    			Log.d(TAG, "file:" + file +", dwDir:"+ mDir);
				    		byte[] bytes = file.getBytes();
							
							temp = intToBytes(bytes.length);
							out.write(temp);
							nOff += 4;
							out.write(bytes);
							nOff += bytes.length;
							
							temp = baos.toByteArray();
							out.close();
							baos.close();

							// 发送网络数据
							ActiveMeeting7Activity.SetnativeEWBData(temp, nOff,0);

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					}
					break;
				case 5:
					mCurPenColor++;

					if (mCurPenColor > mPenColors.length - 1)
						mCurPenColor = 0;

					setColor(mPenColors[mCurPenColor]);	
					mbDraw = true;
					
					break;

				case 6:
					// rotateBitmap recycles the old page image and returns a rotated copy. The
					// cached neighbour images are left as they were.
					mBackBitmap = rotateBitmap(mBackBitmap, 90);
					drawToBitmap();
					break;
				case 2:
					clearWeb();
					break;
				case  7:
					 closeWeb(true);
					 break;
				}
				
				mbDraw = true;
				
			}
			else
			{
				Log.i("SurfaceEwb", "guolv:");
			}
		} else {
			if (mCurGraph == null)
				return;

			DptoLp(point);

			
			switch (mCurTool) {
			case GTP_OBJECT:
				// Releasing after dragging a selected shape commits the move, sends the shape and
				// clears the selection.
				if (mCurGraph.getState() == GST_EDIT && mCurGraph.getType() != GTP_OBJECT) {
					mCurGraph.move(point, mCurGraph.getPtLast());
					mCurGraph.setState(GST_NONE);

					if (UserStatus.bAdminMode == false
							|| UserStatus.bIsAdmin == true
							|| UserStatus.bSpeaker == true) {
						int len = mCurGraph.getDataLen() + 16;
						byte[] data = new byte[len];
						len = onGetUnitData(data, len, mCurGraph);
						ActiveMeeting7Activity.SetnativeEWBData(data, len,0);
					}
					mCurGraph = null;
				} else {
					try {
						// A plain selection rectangle selects the first shape in the list that
						// lies entirely inside it and marks that shape as being edited.
						int size = mListGraph.size();
						for (int i = 0; i < size; i++) {
							if (mCurGraph.getRect().contains(mListGraph.get(i).getRect())) {
								mCurGraph = mListGraph.get(i);
								mCurGraph.setState(GST_EDIT);
								return;
							}
						}
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return;

			case GTP_PENTRAIL:
				mCurGraph.addPoint(point);
				break;

			case GTP_LINE:
			case GTP_RECT:
			case GTP_ROUNDRECT:
			case GTP_CIRCLE:
			case GTP_ELLIPSE:
				mCurGraph.setPointByIndex(1, point);
				break;

			case GTP_DEL:// 选择区域
			{ 
				// Eraser: removes every shape whose bounds lie fully inside the rectangle,
				// whatever its page. i and size are decremented so the shifted list is scanned
				// correctly.
				int size = mListGraph.size();		
				
				List<Graph> removeGraph = new ArrayList<Graph>();
				
				for (int i = 0; i < size; i++) {
					Graph gp = mListGraph.get(i);
					if (mCurGraph.getRect().contains(gp.getRect())) {
						removeGraph.add(gp);
						mListGraph.remove(i);
						i--;size--;
					}
				}
				
				
				if ((UserStatus.bAdminMode == false
						|| UserStatus.bIsAdmin == true
						|| UserStatus.bSpeaker == true)) {
							
							byte[] temp = null;
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							DataOutputStream out = new DataOutputStream(baos);
						
							try {
								int nOff = 0;
								temp = intToBytes(mCurPage);// page
								out.write(temp);
								nOff += 4;
								
								temp = intToBytes(mInfo.getUserId());
								out.write(temp);
								nOff += 4;
	
								temp = intToBytes(mInfo.getId());
								out.write(temp);
								nOff += 4;
	
								// The type sent here is mInfo's, which createGraph set to GTP_DEL
								// when the eraser rectangle was created.
								temp = intToBytes(mInfo.getType());
								out.write(temp);
								nOff += 4;
								
								temp = intToBytes(removeGraph.size());
								out.write(temp);
								nOff += 4;
								
								for (Graph graph : removeGraph) {
									temp = intToBytes(graph.getInfo().getUserId());
									out.write(temp);
									nOff += 4;
									temp = intToBytes(graph.getInfo().getId());
									out.write(temp);
									nOff += 4;
								}
								temp = baos.toByteArray();
								out.close();
								baos.close();
								// 发送网络数据
								ActiveMeeting7Activity.SetnativeEWBData(temp, nOff,0);
							} catch (IOException e) {
								e.printStackTrace();
							}
					}

				mCurGraph = null;
				return;
			}
			default:
				break;
			}
			
			// A finished shape joins the list and is sent. The selector itself is never kept.
			if(mCurGraph!=null&& mCurGraph.getInfo().getType() != GTP_OBJECT) {
				mListGraph.add(mCurGraph);

				if ((UserStatus.bAdminMode == false
						|| UserStatus.bIsAdmin == true
						|| UserStatus.bSpeaker == true) ){
					  int len = mCurGraph.getDataLen() + 16;
					  byte[] data = new byte[len];
					  len = onGetUnitData(data, len, mCurGraph);
					  ActiveMeeting7Activity.SetnativeEWBData(data, len,0);
				}
			}
			mCurGraph = null;
			
			if( mListGraph.size()>0 ){
				// The newest shape is flagged as a stroke end, which is where undo stops.
				mListGraph.get(mListGraph.size()-1).setEndPoint(true);				
			}
		}
	}

	/**
	 * Receivers run fresh on the flag byte, so the 17-byte GTP_REFRESH packet with flag 1 wipes
	 * all pages everywhere. Afterwards the speaker role may be recalled and the page resets to 0.
	 */
	public void closeWeb(boolean recycleSpeaker) {

		// 关闭web白板
        fresh(1);

		if ((canUseWeb())) {
			byte[] temp = null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(baos);
			try {
				int nOff = 0;
				temp = intToBytes(mCurPage);// page
				out.write(temp);
				nOff += 4;

				temp = intToBytes(mInfo.getUserId());
				out.write(temp);
				nOff += 4;

				temp = intToBytes(mInfo.getId());
				out.write(temp);
				nOff += 4;

				temp = intToBytes(GTP_REFRESH);
				out.write(temp);
				nOff += 4;

				out.write(1);
				nOff += 1;

				temp = baos.toByteArray();
				out.close();
				baos.close();

				// 发送网络数据
				ActiveMeeting7Activity.SetnativeEWBData(temp, nOff,0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
		if( recycleSpeaker && 
			UserStatus.bSpeaker && 
			UserStatus.bAdminMode==false && 
			ActiveMeeting7Activity.mUserList.HaveTeacherORAssistant()==false ){			
			ActiveMeeting7Activity.nativeSetCGlobal_RecallSpeaker(0);
		}
		mCurPage = 0;
		mInfo.setPageOwenTo(mCurPage);
	}
	
	/**
	 * Clears this page's shapes locally, then sends GTP_REFRESH with flag byte 0 so other users
	 * clear only this page too.
	 */
	public void clearWeb() {
		fresh(0);
		if ((canUseWeb())) {
			byte[] temp = null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(baos);
			try {
				int nOff = 0;
				temp = intToBytes(mCurPage);// page
				out.write(temp);
				nOff += 4;

				temp = intToBytes(mInfo.getUserId());
				out.write(temp);
				nOff += 4;

				temp = intToBytes(mInfo.getId());
				out.write(temp);
				nOff += 4;

				temp = intToBytes(GTP_REFRESH);
				out.write(temp);
				nOff += 4;
				out.write(0);
				nOff += 1;
				temp = baos.toByteArray();
				out.close();
				baos.close();

				// 发送网络数据
				ActiveMeeting7Activity.SetnativeEWBData(temp, nOff,0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public void textInput(PointF point) {

		final Dialog dlg = new Dialog(getContext(), android.R.style.Theme_Panel);
		PointF ptDp = new PointF(point.x, point.y);
		LayoutInflater factory = LayoutInflater.from(getContext());
		final View inputView = factory.inflate(R.layout.imm_textinput, null);
		final EditText etInput = (EditText) inputView
				.findViewById(R.id.imm_textInput);
		Button btnOK = (Button) inputView.findViewById(R.id.imm_finish);
		Button btnCancel = (Button) inputView.findViewById(R.id.imm_cancel);

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling the text dialog switches the tool to the object selector.
				setTool(GTP_OBJECT);
				dlg.dismiss();

			}
		});
		dlg.setContentView(inputView);
		dlg.show();
	}

	/**
	 * Wraps a bitmap in a GBmp at the board origin. It is added to the list only if pasteBmp
	 * succeeds, but it is drawn and sent in either case.
	 */
	public void pasteBmp(Bitmap bitmap) {
		mCurGraph = createGraph(GTP_BMP);
		if (mCurGraph == null)
			return;

		if (((GBmp) mCurGraph).pasteBmp(bitmap, new Point(0, 0), 0, 0, null,
				false))
			mListGraph.add(mCurGraph);

		drawPartToBitmap(mCurGraph, true);

		if (UserStatus.bAdminMode == false || UserStatus.bIsAdmin == true
				|| UserStatus.bSpeaker == true) {

			int len = mCurGraph.getDataLen() + 16;
			byte[] data = new byte[len];
			len = onGetUnitData(data, len, mCurGraph);
			ActiveMeeting7Activity.SetnativeEWBData(data, len,0);
		}

		mCurGraph = null;
	}

	public Boolean getIsEdit() {
		return isEditable; 
	}
	/**
	 * 0 removes the current page's shapes. 1 removes all shapes, stops JPG sharing and resets to
	 * the blank board. 2 does the same and returns to browser mode with the whiteboard layer flag
	 * cleared. Any other value only repaints.
	 */
	public void fresh(int freshType) {

		if (freshType == 0) // flush cur page
		{
			
			for (int i = 0; i < mListGraph.size(); i++) {
				if (mListGraph.get(i).getInfo().getPageOwenTo() == mCurPage) {
					mListGraph.remove(i);
					i--;
				}
			}

		}else if(freshType == 1)
		{// flush all page
		    mShareEwbJpg = false;
			mListGraph.clear();
			setBackBitmap(null,false);
		}
		else if( freshType == 2 )
		{
			mListGraph.clear();
			isBrowser = true;
			ActiveMeeting7Activity.m_ShowLay_EwbScr = false;
			
			setBackBitmap(null,false);
		}

		drawToBitmap();
	}
		
	
	/**
	 * Builds a full snapshot for a late joiner: count, then per shape [length, page, userId, id,
	 * type, data], then the share id and current page. The count and lengths are written as
	 * placeholders and patched into the finished array afterwards.
	 */
	public Object[] getAllData(){
		byte[] temp = null;

		int nOff = 0;
		int nCount = 0;
		int nLenData = 0;
		int[] posLen = new int[mListGraph.size() * 2];

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);

		try {
			// Placeholder only: writeInt is big-endian, but the little-endian count overwrites it
			// at the end.
			out.writeInt(nCount);
			nOff += 4;

			for (int i = 0; i < mListGraph.size(); i++) {
				Graph p = mListGraph.get(i);
				EwbInfo info = p.getInfo();

				// Records where each length field starts and, further down, its value (16 + data).
				// With 30-byte and 50-byte shapes, the fields sit at offsets 4 and 54 and hold 46
				// and 66, for a total of 132 bytes.
				posLen[nCount << 1] = nOff;
				nCount += 1;
				temp = intToBytes(p.getDataLen() + 16);
				out.write(temp);
				nOff += 4;

				temp = intToBytes(info.getPageOwenTo());
				out.write(temp);
				nOff += 4;

				temp = intToBytes(info.getUserId());
				out.write(temp);
				nOff += 4;

				temp = intToBytes(info.getId());
				out.write(temp);
				nOff += 4;

				temp = intToBytes(info.getType());
				out.write(temp);
				nOff += 4;

				if (p instanceof GBmp)
					((GBmp) p).m_bSend = true;// 迟到者还没有这张图，图的数据要一起送
				nLenData = p.getDataLen();
				byte[] uData = new byte[nLenData];
				nLenData = p.getNetData(uData);

				baos.write(uData, 0, nLenData);
				nOff += nLenData;

				posLen[((nCount - 1) << 1) + 1] = 16 + nLenData;
			}

			// 增加分享Id和当前分享页
			temp = intToBytes(mCurEwb);
			out.write(temp);
			nOff += 4;

			temp = intToBytes(mCurPage);
			out.write(temp);
			nOff += 4;

			temp = baos.toByteArray();
			out.close();
			baos.close();
		} catch (IOException e) {
			Log.i("SurfaceEwb", "getAllData:IOException");
			e.printStackTrace();
		}

		// Patches the real count and lengths in place, in the same little-endian form the rest of
		// the packet uses.
		System.arraycopy(intToBytes(nCount), 0, temp, 0, 4);
		for (int i = 0; i < nCount; i++) {
			System.arraycopy(intToBytes(posLen[(i << 1) + 1]), 0, temp,
					posLen[i << 1], 4);
		}
		
		Object[] data =new Object[2];
		data[0] = temp ;
		data[1] = (nOff)  ;
		
		return data; 
	}

	/**
	 * Size estimate of 24 bytes per shape plus its data, plus 8. Two shapes of 30 and 50 bytes
	 * give 136. It returns 0 for an empty list.
	 */
	public int getAllDataLen() {
		int nLen = 0;
		if (mListGraph.size() == 0)
			return 0;

		for (int i = 0; i < mListGraph.size(); i++)
			nLen += 24 + mListGraph.get(i).getDataLen();

		// 多加 分享ID，页号；
		nLen += 8;
		return nLen;
	}

	/**
	 * Sends the snapshot to the user uid. Any exception is ignored.
	 */
	public void sentAllDataEwb(int uid) {
		
		Log.i("SurfaceEwb", "sentAllDataEwbIn: uid:" + uid);
		
		Object[] data = getAllData();
		int nLen = 0;
		try {
			byte[] temp = (byte[]) data[0];
			nLen = Integer.parseInt(data[1].toString()) ;
			
			Log.i("SurfaceEwb", "sentAllDataEwb: uid:" + uid + " nLen:" + nLen);
			ActiveMeeting7Activity.nativeEWBRestoreLastData(temp, nLen,uid);
			
		}catch(Exception e) {
		}
	}
	
	// 收网络数据包
	public synchronized void onRcvRawData(byte[] data, int len) throws Exception {
        // The first 4 bytes are a little-endian sub-command. The rest of the packet goes to the
        // handler for that command, and packets shorter than 4 bytes are ignored.
        int nOff = 0;
		if (len < 4) {
			Log.i("ewb","surfaceEwb onRcvRawData before, len<4");
			return;
		}

		byte[] temp = new byte[4];
		System.arraycopy(data, nOff, temp, 0, 4);
		nOff += 4;
		
		int nScmd = BytesToInt(temp);
		temp = new byte[len-4];
		System.arraycopy(data, nOff, temp, 0, len - 4);
		nOff += len - 4;

		
                switch (nScmd) 
                {
                case EWB_NORMAL:
		    case EWB_FLUSH:
		    	{
		    		 onUnitData(temp,len-4);
		    		 
	            		// The first packet longer than 21 bytes received in browser mode sends
	            		// message 2000 so the activity shows the whiteboard layout. Browser mode
	            		// then ends.
	            		if (len > 21) {
	            			if( isBrowser ){
	            				ActiveMeeting7Activity.m_ShowLay_EwbScr_change = true;
	            				Message tMsg2 = AppMessage.GetMessage(
 					    			   ActiveMeeting7Activity.mHandler,
 					    			   2000);		    			   
	            				ActiveMeeting7Activity.mHandler.sendMessage(tMsg2);
	            			}	            			
	            			isBrowser = false;
					    }
		    		 
			       }
				break;
		    case EWB_RCVLAST:
		    	{
		    		// A full snapshot replaces nothing by itself: each record is applied as a
		    		// unit, then the board is repainted once.
		    		onRcvAllData(temp, len-4);
		    		drawToBitmap();
	            		if (len > 21) {
					    	if(isBrowser){
						    	ActiveMeeting7Activity.m_ShowLay_EwbScr_change = true;
						    	 Message tMsg3 = AppMessage.GetMessage(
	 					    			   ActiveMeeting7Activity.mHandler,
	 					    			   2000);
	 					    	 ActiveMeeting7Activity.mHandler.sendMessage(tMsg3);
					    	}
	            			isBrowser = false;
						}
			    }
				break;
		    default:
		    	break;
		}
	}				
	
	/**
	 * Reads a count, then length-prefixed records, each a 16-byte header plus data, passed to
	 * onUnitData. It stops early if a record would run past len. The trailing share id and page
	 * are not read.
	 */
	public void onRcvAllData(byte[] data, int len) {
		Log.i("ewb", "onRcvAllData");
		int nOff = 0;
		byte[] temp = new byte[4];
		System.arraycopy(data, nOff, temp, 0, 4);
		nOff += 4;
		int nCount = BytesToInt(temp);

		for (int i = 0; i < nCount; i++) {
			System.arraycopy(data, nOff, temp, 0, 4);
			nOff += 4;

			int length = BytesToInt(temp);

			if (nOff + length > len)
				break;
			byte[] param = new byte[length];
			System.arraycopy(data, nOff, param, 0, length);
			onUnitData(param, length);
			nOff += length;
		}
	}
	
   /**
    * Applies one record. The header holds page, userId, id and type. The type selects delete, page
    * change, refresh or shape data. Afterwards the changed area is panned into view and a redraw
    * is requested.
    */
   public synchronized Boolean onUnitData(byte[] data, int len) {

		byte[] temp = new byte[4];
		int nOff = 0;
		Boolean bObjectExist = false;
		int ewbId = 0;
		
		System.arraycopy(data, nOff, temp, 0, 4);
		nOff += 4;
		int page = BytesToInt(temp);// page

		System.arraycopy(data, nOff, temp, 0, 4);
		nOff += 4;
		int userId = BytesToInt(temp);

		System.arraycopy(data, nOff, temp, 0, 4);
		nOff += 4;
		int id = BytesToInt(temp);

		System.arraycopy(data, nOff, temp, 0, 4);
		nOff += 4;
		int type = BytesToInt(temp);

		// Extended header: mDir, then the real type, follow the four base words.
		if (type == GTP_VerEx) { //此版本多出公共字段
			System.arraycopy(data, nOff, temp, 0, 4);
			nOff += 4;
			mDir = BytesToLong(temp);

			System.arraycopy(data, nOff, temp, 0, 4);
			nOff += 4;
			type = BytesToInt(temp);

		}
		// Delete record: a count, then userId/id pairs. Matches of any type are removed, the
		// selection is cleared if it was removed, and the board is repainted after the last pair.
		// A count of 0 repaints nothing.
		if (type == GTP_DEL) { // 擦除组件；
			System.arraycopy(data, nOff, temp, 0, 4);
			nOff += 4;
			int nCount = BytesToInt(temp);

			for (int i = 0; i < nCount; i++) {

				System.arraycopy(data, nOff, temp, 0, 4);
				nOff += 4;
				int uId = BytesToInt(temp);

				System.arraycopy(data, nOff, temp, 0, 4);
				nOff += 4;
				int gId = BytesToInt(temp);

				int idx = find(mListGraph, uId, gId, -1);

				if (idx >= 0) {
					Graph p = mListGraph.get(idx);
					RectF rect = p.getRect();
					rectFresh.union((int) rect.left, (int) rect.top,
							(int) rect.right, (int) rect.bottom);
					if (mListGraph.get(idx) == mCurGraph)
						mCurGraph = null;

					mListGraph.remove(idx);
				}

				if (i == nCount - 1)
					drawToBitmap();
			}

		} else if (type == GTP_MOVE) { // 移动组件；

		} else if (type == GTP_PAGE_NUM || type == GTP_VerEx) {
			 
			// Page record: mDir, a string length and the image path. The path is stored only if it
			// contains mDir in decimal. Sharing is switched on and the image is loaded before the
			// page changes.
			if (type == GTP_PAGE_NUM) {
				System.arraycopy(data, nOff, temp, 0, 4);
				nOff += 4;
				mDir = BytesToInt(temp);

				System.arraycopy(data, nOff, temp, 0, 4);
				nOff += 4;
				int slen = BytesToInt(temp);

				if (slen > 0 && (len - nOff) >= 0) {
					String filePath = new String(data, nOff, slen);
					if (filePath.contains(String.format("%d", mDir))) {
						mCurFilePath = filePath;
						mContext.setDownNewfilename(mCurFilePath);
						Log.d(TAG, filePath);
					}
					
					mShareEwbJpg = true;
					ViewJpgFile(filePath,false); 
				}
			}
			if (mCurPage != page ) {
				
				setCurPage(page);
			}
			drawToBitmap();
		   
		} 
		else if(type == GTP_REFRESH){
			
			int byFlushType;
			
			// The flag is a single byte after the header: 0, 1 or 2 as in fresh.
			byFlushType = data[nOff];
			nOff += 1;
			
			fresh(byFlushType);
			return true;
		}else {
			Graph pGraph = null;

			// An existing shape with the same user, id and type is updated in place after its old
			// drawing is erased. Otherwise a new shape of that type is created.
			int idx = find(mListGraph, userId, id, type);
			if (idx >= 0) {
				RectF rect = mListGraph.get(idx).getRect();
				int w = mListGraph.get(idx).getInfo().getLineWidth();
				rect.inset(-(w / 2), -(w / 2));
				rectFresh.union((int) rect.left, (int) rect.top,
						(int) rect.right, (int) rect.bottom);
				pGraph = mListGraph.get(idx);
				erasePartFromBitmap(pGraph,false);
				bObjectExist = true;
			} else
				pGraph = createGraph(type);
			if (pGraph != null && len > nOff) {
				byte[] param = new byte[len - nOff];
				System.arraycopy(data, nOff, param, 0, len - nOff);
				pGraph.onNetData(ewbId, page, userId, id, param, len - nOff);
				
				// A record that leaves the shape without points is dropped, and false is returned.
				if(pGraph.points.size() == 0)
					return false;
				
				if (pGraph != null && bObjectExist == false)
					mListGraph.add(pGraph);

				//只有此页才进行更新白板
	    		if (mCurPage != page) {
	    			return true;
	    		}
	    		
				drawPartToBitmap(pGraph, false);
				RectF rect = pGraph.getRect();
				int w = pGraph.getInfo().getLineWidth();
				rect.inset(-(w / 2), -(w / 2));
				rectFresh.union((int) rect.left, (int) rect.top,
						(int) rect.right, (int) rect.bottom);
				
				
			}
		}

		// Grows the changed area by 5 board units on each side. For example, (100,200,300,400)
		// becomes (95,195,305,405), before it is converted to screen coordinates.
		rectFresh.inset(-5, -5);
		
		RectF rect = LPtoDPRect(rectFresh);
		
		// If the change extends past the right edge, the pan moves right just far enough to show
		// it, for example to 1500-1280 = 220. It never moves left from here and never goes past
		// the zoomed board width minus the view width.
		if( rect.right > mWidth )
			mOffsetX = (int) rect.right - mWidth < mOffsetX ? mOffsetX : (int) rect.right - mWidth > (int) ((mBkgSizeX > 0 ? mBkgSizeX : defaultX) * mPtScale.x * mScale - mWidth) ? (int) ((mBkgSizeX > 0 ? mBkgSizeX : defaultX) * mPtScale.x * mScale - mWidth) : (int) rect.right - mWidth;

		if( rect.bottom > mHeight )
			mOffsetY = (int) rect.bottom - mHeight < mOffsetY ? mOffsetY : (int) rect.bottom - mHeight > (int) ((mBkgSizeY > 0 ? mBkgSizeY : defaultY) * mPtScale.y * mScale - mHeight) ? (int) ((mBkgSizeY > 0 ? mBkgSizeY : defaultY) * mPtScale.y * mScale - mHeight) : (int) rect.bottom - mHeight;

		// The left and top edges pull the pan back. The top keeps a 100-px margin above the
		// change, never going below 0.
		if( rect.left < mOffsetX )
			mOffsetX = (int) rect.left < 0 ? 0 : (int) rect.left;

		if( rect.top < mOffsetY )
			mOffsetY = (int) rect.top - 100 < 0 ? 0 : (int) rect.top - 100;
		
		rectFresh.set(0, 0, 0, 0);

		mbDraw = true;
		
		return true; 
	}
			
	/**
	 * Serializes one shape as a 16-byte header (page, userId, id, type) plus its getNetData bytes
	 * into the caller's array. Callers size the array as getDataLen()+16. It returns the bytes
	 * written.
	 */
	public synchronized int onGetUnitData(byte[] data, int len, Graph graph) {
		byte[] temp = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		
		
		int nOff = 0;
		EwbInfo info = graph.getInfo();

		try {
			temp = intToBytes(info.getPageOwenTo());
			out.write(temp);
			nOff += 4;

			temp = intToBytes(info.getUserId());
			out.write(temp);
			nOff += 4;

			temp = intToBytes(info.getId());
			out.write(temp);
			nOff += 4;

			temp = intToBytes(info.getType());
			out.write(temp);
			nOff += 4;

			int nLenData = graph.getDataLen();
			byte[] uData = new byte[nLenData];
			nLenData = graph.getNetData(uData);

			baos.write(uData, 0, nLenData);
			nOff += nLenData;
			
			System.arraycopy(baos.toByteArray(), 0, data, 0, nOff);
			out.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return nOff;
	}
	
	/**
	 * Maps a tool type to a new shape: the selector serves both object selection and erasing, and
	 * unknown types return null. It also sets mInfo's type, then gives the shape a copy of mInfo
	 * carrying the local user id.
	 */
	public Graph createGraph(int type) {

		Graph graph = null;
		switch (type) {
		case GTP_OBJECT:
			graph = new GSelector();
			break;
		case GTP_PENTRAIL:
			graph = new GCurve();
			break;
		case GTP_LINE:
			graph = new GLine();
			break;
		case GTP_RECT:
			graph = new GRect();
			break;
		case GTP_ROUNDRECT:
			graph = new GRoundRect();
			break;
		case GTP_CIRCLE:
			graph = new GCircle();
			break;
		case GTP_ELLIPSE:
			graph = new GOval();
			break;
		case GTP_DEL:
			graph = new GSelector();
			break;
		case GTP_BMP:
			graph = new GBmp();
			break;
		case GTP_PENFLAG:
			graph = new GPenFlag();
			break;
		case GTP_LASERPEN:
			graph = new GLaserPen();// 激光笔
			break;
		default:
			break;
		}
		if (graph != null) {
			mInfo.setType(type);
			EwbInfo info = new EwbInfo(mInfo);
			info.setType(type);
			graph.setInfo(info);
			info.setUserId(UserStatus.mMyUserID);
		}

		return graph;
	}
	
	
	/**
	 * Index of the first shape with this id and user. A type of -1 matches any type, and -1 is
	 * returned when nothing matches.
	 */
	public int find(List<Graph> listGraph, int userId, int gId, int type) {
		for (int i = 0; i < listGraph.size(); i++) {
			Graph p = listGraph.get(i);
			if (p.getInfo().getId() == gId
					&& p.getInfo().getUserId() == userId) {
				if (p.getInfo().getType() == type || type == -1) {
					return i;
				}
			}
		}

		return -1;
	}
    
	/**
	 * Loads a page image named "<dir>_<total>_<page>.jpg". From "/r/docs/77_12_3.jpg" it reads dir
	 * 77, 12 pages, page 3 and the prefix "/r/docs/77_12_". A name that does not fit this pattern
	 * throws while parsing.
	 */
	public void ViewJpgFile(String strFileName,boolean isFileDownFinish) {
		
	     if (!mShareEwbJpg)
	    	 return;
	     
		File file = new File(strFileName);
		Boolean isNeedFresh = false;

		int pos1 = strFileName.lastIndexOf('/');
		int pos2 = strFileName.indexOf('_', pos1+1);
		int pos3 = strFileName.lastIndexOf('_');
		int pos4 = strFileName.lastIndexOf('.');

		// 得到总的页数
		int totalPage = Integer.valueOf(strFileName
				.substring(pos2 + 1, pos3));
		setTotalPage(totalPage);

		// 得到当前的页数
		int page = Integer.valueOf(strFileName
				.substring(pos3 + 1, pos4));
		String strSame = strFileName.substring(0, pos3 + 1);
		
		// After a download completes, the view refreshes only if the file is the current page.
		// When opening, it refreshes only if the prefix names a different document.
		if( true == isFileDownFinish ){
			if (mCurFilePrefix == null || !mCurFilePrefix.equals(strSame)) {
				mCurFilePrefix = strSame;
			}	
			
			if( strSame.equals(mCurFilePrefix) && (page-1  == mCurPage) ){
				isNeedFresh = true;
			}
		} else {
			// 两次打开的路径不同则刷新
			if (mCurFilePrefix == null || !mCurFilePrefix.equals(strSame)) {
				mCurFilePrefix = strSame;
				isNeedFresh = true;
			}	
		}
		
		
		if (isNeedFresh && fileIsExists(strFileName) ) {
			
			if (isNeedFresh) {		
				
				mDir = Long.valueOf(strFileName.substring(pos1 + 1, pos2));
		        ActiveMeeting7Activity.m_ShowLay_EwbScr = true;

                Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1031);
			    ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
			}

			Bitmap BitmapOrg = null;
			
			try {
				BitmapOrg = BitmapFactory.decodeFile(strFileName);
			} catch (OutOfMemoryError e) {
				Log.i("SurfaceEwb","ViewJpgFile OutOfMemoryError");
				e.printStackTrace();
			}
			if( BitmapOrg == null )
				return;

			int dx = BitmapOrg.getWidth();
			int dy = BitmapOrg.getHeight();

			float xScale = ((float) getWidth()) / dx;
			float yScale = ((float) getHeight()) / dy;
			
			// The board takes the image's pixel size and width-fitted scale.
			if (isNeedFresh){
				setScale(new PointF(xScale, xScale)); 
				mBkgSizeX = dx;
				mBkgSizeY = dy;
			}

			do {				
				// Steps mScale down by 0.8 until it reaches mFitScale. From 1.0 with a fit of 0.6
				// it goes 0.8, then 0.64, then 0.6. It always ends at mFitScale, and setBackBitmap
				// then sets mScale again from a freshly computed fit.
				mScale = mScale * ZOOM_SPEED < mFitScale 
						? mFitScale : mScale * ZOOM_SPEED;
			} while (mScale != mFitScale);
			
			if(isNeedFresh)			
				setBackBitmap(BitmapOrg,true);
		}
	}

	public boolean fileIsExists(String filename) {
		File file = new File(filename);

		if (!file.exists())
			return false;
		return true;

	}

	/**
	 * Deletes the local copy and requests the file again with a path relative to mLocalFilePath,
	 * using backslash separators.
	 */
	public void reDownloadFile(String filename) {
		File file = new File(filename);

		if (file.exists()) {
			file.delete();
		}

		String Downfile = filename.replace(ActiveMeeting7Activity.mLocalFilePath + '/', "");
		Downfile = Downfile.replace('/', '\\');
		ActiveMeeting7Activity.nativeDownloadFile(Downfile.trim().getBytes(), 4);
	}

	/**
	 * Page indexes are 0-based, and the file number is page+1. A missing file returns null without
	 * a download. A file that cannot be decoded is re-requested and also returns null. With
	 * bMatrix, the image is stretched to the view size on each axis separately.
	 */
	public Bitmap readJpgFile(int page, Boolean bMatrix){
		
		if( page < 0 || page > mPageCount )
			return null;
		
		Bitmap BitmapOrg = null;

		String filename = mCurFilePrefix + (page + 1) + ".jpg";

		if (!fileIsExists(filename)) { // 找不到文件
			Log.e("SurfaceEwb",filename+"  not exist downloading");
			return null;
		}
		
		try {
			Log.e("SurfaceEwb",filename+"   exist open");
			BitmapOrg = BitmapFactory.decodeFile(filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (BitmapOrg == null) {
			Log.e("SurfaceEwb",filename+"  can't open, redownloading");
			reDownloadFile(filename);
			return null;
		}

		if( bMatrix == true ){
			float xScale = ((float) mWidth) / BitmapOrg.getWidth();
			float yScale = ((float) mHeight) / BitmapOrg.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(xScale, yScale);
			
			try {
				BitmapOrg = Bitmap.createBitmap(BitmapOrg, 0, 0, BitmapOrg.getWidth(),
						BitmapOrg.getHeight(), matrix, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return BitmapOrg;
	}
	
	private void setTool(int type) {
		mCurTool = type;
		mInfo.setType(type);
	}

	/**
	 * Also stored in mInfo, so shapes created afterwards carry the current scale.
	 */
	public void setScale(PointF ptScale) {
		mPtScale = ptScale;
		mInfo.setScaleX(mPtScale.x);
		mInfo.setScaleY(mPtScale.y);
	}

	public PointF getScale() {
		return mPtScale;
	}
	public String getCurFilePath() {
		return mCurFilePrefix;
	}

	public void setCurFilePath(String m_strCurFilePath) {
		this.mCurFilePrefix = m_strCurFilePath;
	}

	/**
	 * With bSet false, it frees all page images and resets to a blank 2100x1600 board at fit zoom,
	 * page 0 and 0 pages. With bSet true, it installs the image as the current page, fits it and
	 * preloads the neighbours. Both paths reallocate and repaint the board bitmap.
	 */
	public void setBackBitmap(Bitmap bitmap,Boolean bSet) {
		  
		if(bSet == false)
		{
			if (mBackBitmap != null) {
				mBackBitmap.recycle();
				mBackBitmap = null;
			}
			if (mPreBitmap != null) {
				mPreBitmap.recycle();
				mPreBitmap = null;
			}
			if (mNextBitmap != null) {
				mNextBitmap.recycle();
				mNextBitmap = null;
			}
			mCurFilePrefix = null;
			mPageCount = defaultPageCount;
			
			mBkgSizeX = CX_WB;
			mBkgSizeY = CY_WB;
			float xScale = ((float) mWidth) / mBkgSizeX;
			float yScale = ((float) mHeight) / mBkgSizeY;
			setScale(new PointF(xScale, xScale));
			if (mBkgSizeX > 0 && mPtScale.x > 0 && mBkgSizeY > 0 && mPtScale.y > 0)
				mFitScale = ((float) getWidth()) / (mBkgSizeX * mPtScale.x) < (float) getHeight()
						/(mBkgSizeY * mPtScale.y) ? ((float) getWidth())/ (mBkgSizeX * mPtScale.x)
						: ((float) getHeight())/ (mBkgSizeY * mPtScale.y);

			mScale = mFitScale;
			mOffsetX = 0;
			mOffsetY = 0;
			
			ActiveMeeting7Activity.m_ShowLay_EwbScr = false;
			
			mCurPage = 0;
			mPageCount = 0;
			mCurFilePrefix = null;
			
		}else
			{
			mBackBitmap = bitmap;
			
			// mBkgSizeX and mBkgSizeY must already hold the image size. For a 1920x1080 page in a
			// 1280x720 view, ptScale is 0.667 and the fit is min(1, 720/720) = 1.0.
			float xScale = ((float) getWidth()) / mBkgSizeX;
			float yScale = ((float) getHeight()) / mBkgSizeY;
			
			setScale(new PointF(xScale, xScale));
			if (mBkgSizeX > 0 && mPtScale.x > 0 && mBkgSizeY > 0 && mPtScale.y > 0)
				mFitScale = ((float) getWidth()) / (mBkgSizeX * mPtScale.x) < (float) getHeight()
						/(mBkgSizeY * mPtScale.y) ? ((float) getWidth())/ (mBkgSizeX * mPtScale.x)
						: ((float) getHeight())/ (mBkgSizeY * mPtScale.y);
	
			mScale = mFitScale;
			mOffsetY = 0;
			
			if (mCurPage > 0)
				mPreBitmap = readJpgFile(mCurPage-1, false);
			if (mCurPage < mPageCount-1)
				mNextBitmap = readJpgFile(mCurPage+1, false);
		}

		try {
			Runtime.getRuntime().gc();
			mBitmap = Bitmap.createBitmap(
					mBkgSizeX > 0 ? mBkgSizeX : defaultX, mBkgSizeY > 0 ? mBkgSizeY
							: defaultY, Bitmap.Config.RGB_565);
			
			mRealWidth = mWidth > 0 ? mWidth : defaultX;
			mRealHeight = mBkgSizeY > 0 ? (int) (mBkgSizeY * mPtScale.y) : defaultY;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		drawToBitmap();
	}

	/**
	 * Rotates about the centre into a new bitmap and recycles the source. For 90 degrees the width
	 * and height swap. A value of 0 or a null bitmap is returned unchanged.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (degrees == 0 || null == bitmap) {
			return bitmap;
		}
		Matrix m = new Matrix();
		m.setRotate(degrees, bitmap.getWidth() / 2,
				bitmap.getHeight() / 2);

		Bitmap bmp = null;
		bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), m, true);

		if (null != bitmap) { bitmap.recycle(); }
		
		return bmp;
	}

	public Bitmap getBackBitmap() {
		return mBackBitmap;
	}

	/**
	 * Sets the share id and page without loading images. Unlike setCurPage(int), it accepts pageID
	 * equal to mPageCount. scrollTo resets the View scroll, not mOffsetX or mOffsetY.
	 */
	public void setCurPage(int ewbId, int pageID) {
		if (pageID < 0 || pageID > mPageCount)
			return;
		
    	mCurEwb = ewbId;
		mCurPage = pageID;
		mInfo.setPageOwenTo(mCurPage);

		scrollTo(0, 0);
		return;
	}

	/**
	 * Changes the page and reuses cached neighbours. Moving from page 5 to 4 of 10, the current
	 * image becomes the next one, the cached previous becomes current, and only page 3 (file
	 * "_4.jpg") is read. A jump to a distant page reads all three.
	 */
	public void setCurPage(int page) {
		if (page < 0 || page > mPageCount - 1)
			return;

		// The same page only resets the horizontal pan, which is how a snap back after dragging
		// ends.
		if (page == mCurPage) {
			mOffsetX = 0;
			
			mbDraw = true;
			return;
		}
		
		if (page > 0 && page < mPageCount - 1 && mCurFilePrefix != null) {
			if (page == mCurPage - 1) {
				mNextBitmap = mBackBitmap;
				
				if (mPreBitmap != null)
					mBackBitmap = mPreBitmap;
				else
					mBackBitmap = readJpgFile(page, false);
				
				mPreBitmap = readJpgFile(page-1, false);				
			} else if (page == mCurPage + 1) {
				mPreBitmap = mBackBitmap;
				
				if (mNextBitmap != null)
					mBackBitmap = mNextBitmap;
				else 
					mBackBitmap = readJpgFile(page, false);
				
				mNextBitmap = readJpgFile(page+1, false);		
			} else {
				mNextBitmap = readJpgFile(page+1, false);	
				mBackBitmap = readJpgFile(page, false);
				mPreBitmap = readJpgFile(page-1, false);
			}
		}
		
		// Page 0 has no previous image. The last page reloads its previous image and has no next
		// one.
		if (page == 0 && mCurFilePrefix != null) {
			if (page == mCurPage - 1) {
				mNextBitmap = mBackBitmap;
				mBackBitmap = mPreBitmap;
			} else {
				mBackBitmap = readJpgFile(page, false);
				mNextBitmap = readJpgFile(page+1, false);
			}
			mPreBitmap = null;			
		}
		
		if (page == mPageCount - 1 && mCurFilePrefix != null) {
			mPreBitmap = readJpgFile(page-1, false);
			mBackBitmap = readJpgFile(page, false);
			mNextBitmap = null;
		}

		mCurPage = page;
     	mOffsetX = 0;
     	mOffsetY = 0;
		
		mInfo.setPageOwenTo(mCurPage);
		
		if (mBackBitmap != null){
			int dx = mBackBitmap.getWidth();
			
			// A page of a different width resizes the board and zooms down to fit, as in
			// ViewJpgFile.
			if (mBkgSizeX != dx) {
				int dy = mBackBitmap.getHeight();

				float xScale = ((float) getWidth()) / dx;
				float yScale = ((float) getHeight()) / dy;
				setScale(new PointF(xScale, xScale));

				mBkgSizeX = dx;
				mBkgSizeY = dy;

				do {
					mScale = mScale * ZOOM_SPEED < mFitScale ? mFitScale
							: mScale * ZOOM_SPEED;
				} while (mScale != mFitScale);
			}
		}
		
		drawToBitmap();
	}

	public void setInvalidate()
	{
		mbDraw = true;
	}
	public int getCurPage() {
		return mCurPage;
	}

	public void setTotalPage(int pageCount) {
		mPageCount = pageCount;
	}
	
	public int getTotalPage(){
		return mPageCount;
	}

	public void setColor(int color) {
		mInfo.setFrameColor(color);
	}

	public void setLineWidth(int lineWidth) {
		mInfo.setLineWidth(lineWidth);
	}


	public List<Graph> getmListGraph() {
		return mListGraph;
	}

	public void setmListGraph(List<Graph> mListGraph) {
		this.mListGraph = mListGraph;
	}

	/**
	 * Reports whether the board has left browser mode.
	 */
	public boolean GetmPermission() {
		return isBrowser == true ? false : true;
	}

	/**
	 * Rebuilds the permission bits from the user state. A non-speaker with bCanUseWb gets
	 * DRAW|SEND (5), plus TURN (7) when not in admin mode. A speaker gets all three.
	 */
	public void notifyPermissionChange() {
		mPermission = EWB_PMS_NONE;

		if (UserStatus.bSpeaker) {
			mPermission = EWB_PMS_DRAW | EWB_PMS_TURN | EWB_PMS_SEND;
		}
		
		if( UserStatus.bCanUseWb ){
			mPermission |= EWB_PMS_DRAW | EWB_PMS_SEND;
		}
		
		if (!UserStatus.bAdminMode
				&& UserStatus.bCanUseWb) {
			mPermission |= EWB_PMS_TURN;
		}
		
		mbDraw = true;
	}
    
    /**
     * Returns the id of the first button whose area contains the point, or -1.
     */
    public int hitButton(PointF point) {
		for (IAButton button : mlistButton) {
			if (button.hitPoint(point)) {
				return button.getId();
			}
		}
		return -1;
	}
    
	/**
	 * Distance between the first two pointers. The event must have at least two.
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
	
	/**
	 * Board to screen, in place: multiplies by mPtScale*mScale, adds the centring offset and
	 * subtracts the pan.
	 */
	void LPtoDp(PointF point) {
		
		int offsetX = (int) (getWidth() - mRealWidth * mScale) / 2 > 0 ? (int) (getWidth() - mRealWidth * mScale) / 2 : 0;
		int offsetY = (int) (getHeight() - mRealHeight * mScale) / 2 > 0 ? (int) (getHeight() - mRealHeight * mScale) / 2 : 0;		
		
		point.x = point.x * mPtScale.x * mScale + offsetX - mOffsetX;
		point.y = point.y * mPtScale.y * mScale + offsetY - mOffsetY;
	}

	/**
	 * Screen to board, in place. With a 1280-px view and page at mScale 1 (no centring), ptScale
	 * 0.6095 and mOffsetX 100, a touch at x=500 maps to 600/0.6095 ≈ 984.
	 */
	void DptoLp(PointF point) {
		
		int offsetX = (int) (getWidth() - mRealWidth * mScale) / 2 > 0 ? (int) (getWidth() - mRealWidth * mScale) / 2 : 0;
		int offsetY = (int) (getHeight() - mRealHeight * mScale) / 2 > 0 ? (int) (getHeight() - mRealHeight * mScale) / 2 : 0;
		
		point.x = (point.x - offsetX + mOffsetX) / mScale / mPtScale.x ;
		point.y = (point.y - offsetY + mOffsetY) / mScale / mPtScale.y;
	}

	/**
	 * Board rectangle to screen, in place, using mInfo's scale and offset point plus centring.
	 * Unlike LPtoDp, the pan offsets are not applied.
	 */
	public RectF LPtoDPRect(RectF rect) {
		
		int offsetX = (int) (getWidth() - mRealWidth * mScale) / 2 > 0 ? (int) (getWidth() - mRealWidth * mScale) / 2 : 0;
		int offsetY = (int) (getHeight() - mRealHeight * mScale) / 2 > 0 ? (int) (getHeight() - mRealHeight * mScale) / 2 : 0;	
		
		rect.left = ((rect.left * mInfo.getScaleX() + mInfo.getOffPoint().x) * mScale) + offsetX;
		rect.right = ((rect.right * mInfo.getScaleX() + mInfo.getOffPoint().x) * mScale) + offsetX;
		
		rect.top = ((rect.top * mInfo.getScaleY() + mInfo.getOffPoint().y) * mScale) + offsetY;
		rect.bottom = ((rect.bottom * mInfo.getScaleY() + mInfo.getOffPoint().y) * mScale) + offsetY;

		return rect;
	}

	/**
	 * Reverse mapping in place: subtracts mInfo's offset point, divides by its scale, subtracts
	 * centring, then divides by mScale.
	 */
	public RectF DPtoLPRect(RectF rect) {
		
		int offsetX = (int) (getWidth() - mRealWidth * mScale) / 2 > 0 ? (int) (getWidth() - mRealWidth * mScale) / 2 : 0;
		int offsetY = (int) (getHeight() - mRealHeight * mScale) / 2 > 0 ? (int) (getHeight() - mRealHeight * mScale) / 2 : 0;
		
		rect.left = ((rect.left - mInfo.getOffPoint().x) / mInfo.getScaleX() - offsetX) / mScale;
		rect.right = ((rect.right - mInfo.getOffPoint().x) / mInfo.getScaleX() - offsetX) / mScale;

		rect.top = ((rect.top - mInfo.getOffPoint().y) / mInfo.getScaleY() - offsetY) / mScale;
		rect.bottom = ((rect.bottom - mInfo.getOffPoint().y) / mInfo.getScaleY()- offsetY) / mScale;
		
        return rect;
	}

	/**
	 * Integer version of the float mapping. Each edge is truncated toward zero.
	 */
	public Rect LPtoDPRect(Rect rect) {
		
		int offsetX = (int) (getWidth() - mRealWidth * mScale) / 2 > 0 ? (int) (getWidth() - mRealWidth * mScale) / 2 : 0;
		int offsetY = (int) (getHeight() - mRealHeight * mScale) / 2 > 0 ? (int) (getHeight() - mRealHeight * mScale) / 2 : 0;
		
		rect.left = (int) ((rect.left * mInfo.getScaleX() + mInfo.getOffPoint().x) * mScale)
				+ offsetX;
		rect.right = (int) ((rect.right * mInfo.getScaleX() + mInfo.getOffPoint().x) * mScale) + offsetX;

		rect.top = (int) ((rect.top * mInfo.getScaleY() + mInfo.getOffPoint().y) * mScale) + offsetY;
		rect.bottom = (int) ((rect.bottom * mInfo.getScaleY() + mInfo.getOffPoint().y) * mScale) + offsetY;
		return rect;
	}

	public Rect DPtoLPRect(Rect rect) {
		
        int offsetX = (int) (getWidth() - mRealWidth * mScale) / 2 > 0 ? (int) (getWidth() - mRealWidth * mScale) / 2 : 0;
		int offsetY = (int) (getHeight() - mRealHeight * mScale) / 2 > 0 ? (int) (getHeight() - mRealHeight * mScale) / 2 : 0;
		
		rect.left = (int) (((rect.left - mInfo.getOffPoint().x) / mInfo.getScaleX() - offsetX) / mScale);
		rect.right = (int) (((rect.right - mInfo.getOffPoint().x) / mInfo.getScaleX() - offsetX) / mScale);

		rect.top = (int) (((rect.top - mInfo.getOffPoint().y) / mInfo.getScaleY() - offsetY) / mScale);
		rect.bottom = (int) (((rect.bottom - mInfo.getOffPoint().y) / mInfo.getScaleY() - offsetY) / mScale);
		
	    return rect;
	}
	
	/**
	 * Little-endian: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}, the byte order every packet here
	 * uses.
	 */
	public static byte[] intToBytes(int i) {
		byte[] bt = new byte[4];
		bt[0] = (byte) (0xff & i);
		bt[1] = (byte) ((0xff00 & i) >> 8);
		bt[2] = (byte) ((0xff0000 & i) >> 16);
		bt[3] = (byte) ((0xff000000 & i) >> 24);
		return bt;
	}

	/**
	 * Writes only the low 32 bits in 4 little-endian bytes. Higher bits are dropped.
	 */
	public static byte[] longToBytes(long i) {
		byte[] bt = new byte[4];
		bt[0] = (byte) (0xff & i);
		bt[1] = (byte) ((0xff00 & i) >> 8);
		bt[2] = (byte) ((0xff0000 & i) >> 16);
		bt[3] = (byte) ((0xff000000 & i) >> 24);
		return bt;
	}
	
	/**
	 * Inverse of intToBytes: {0xFF,0xFF,0xFF,0xFF} gives -1.
	 */
	public static int BytesToInt(byte[] b) {
		int s = 0;
		s = b[3] & 0xff;
		s = s << 8 | b[2] & 0xff;
		s = s << 8 | b[1] & 0xff;
		s = s << 8 | b[0] & 0xff;
		return s;
	}
	
	/**
	 * Reads 4 bytes as an unsigned 32-bit value: {0xFF,0xFF,0xFF,0xFF} gives 4294967295, where
	 * BytesToInt would give -1.
	 */
	public static long BytesToLong(byte[] b) {
		long s = 0;
		s = b[3] & 0xff;
		s = s << 8 | b[2] & 0xff;
		s = s << 8 | b[1] & 0xff;
		s = s << 8 | b[0] & 0xff;
		return s;
	}
}
