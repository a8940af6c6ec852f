/*
 * Computes, from one width and height given to the constructor, a fixed set of pixel sizes, then
 * builds FrameLayout LayoutParams (and one LinearLayout LayoutParams) that place video tiles,
 * their text labels, close buttons, a bottom bar and top-left buttons inside a FrameLayout. The
 * constructor must run first, because every builder reads the sizes it derives; the static border
 * and border1 it writes are shared by all instances and by the static fpm_view_location. Each
 * builder returns a newly built object, and some also keep the last one in a field of the same
 * name. Tile builders and their label builders come in matching groups for two, three, four, five,
 * six and nine tiles, and the array builders keep tile i and label i at the same index.
 * SetHeightTop drops the bottom-bar height, which shifts every later result that adds
 * height_bottom.
 */
package com.gallelor.android.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;

/**
 * Worked numbers below use a size of 1280 by 720 and assume a parent FrameLayout of that same
 * size; for it the constructor yields border 21, height_bottom 102, width_video 213 and
 * height_video 159.
 */
public class LayoutParamSet {
	/**
	 * Held so fpm_zhuliuLayoutImage can read m_sticImageBorder; the constructor fills it by
	 * casting the given Context to this activity type.
	 */
	ActiveMeeting7Activity mContext = null;
	public int width=0;
	public int height=0;	
	/**
	 * Static, so each new instance overwrites the value seen by all earlier instances and by the
	 * static fpm_view_location; set to 3 percent of the height, rounded down by integer division.
	 */
	public static int border=0;
    /**
     * Static like border; a multiple of 8 that is at least 8, derived from border at the end of
     * the constructor.
     */
    public static  int  border1 = 0;
	private int width_top = 0;
	private int height_top = 0;
	private int width_bottom = 0;
	private int height_bottom = 0;
	private int width_top_left  = 0;
	private int width_top_right  = 0;
	/**
	 * Height of the top-left buttons, one tenth of the height; those buttons are built twice as
	 * wide as this.
	 */
	private int quitheightBtn  = 0;
	    /**
	     * Size of one thumbnail in the bottom rows: one sixth of the width, with a 4:3 height.
	     */
	    public int width_video  = 0;
		public int height_video = 0;

		/**
		 * Tile size for the two-up layout: half the width at 4:3.
		 */
		public int width_two = 0;
		public int height_two = 0;

		private int width_three_left = 0;
		private int height_three_left = 0;
		private int width_three_right = 0;
		private int height_three_right = 0;
		private int width_three = 0;
		private int height_three = 0;
		private int width_four_left = 0;
		private int height_four_left = 0;
		private int width_four_right = 0;
		private int height_four_right = 0;
		private int width_five_left = 0;
		private int height_five_left = 0;
		private int width_five_right = 0;
		private int height_five_right = 0;
		private int width_six_left = 0;
		private int height_six_left = 0;
		private int width_six_right = 0;
		private int height_six_right = 0;
		
		/**
		 * Fixed pixel amount subtracted from label offsets so that a label sits about this far
		 * inside the top edge of its tile; also the right margin of fpm_CloseVideo1.
		 */
		private int closebmpwidth = 30;
		/**
		 * Precondition: context must be an ActiveMeeting7Activity, or the cast throws
		 * ClassCastException. All sizes are derived here once, by integer division, from the width
		 * and height given, so a change of size needs a new instance.
		 */
		public LayoutParamSet(int width,int height,Context context){
		mContext = (ActiveMeeting7Activity)context;
		// width_bottom and width_top take the full width; width_bottom sizes the bar built by
		// fpm_bottom.
		this.width_bottom = width;
		this.width_top = width;
		this.width = width;
		this.height=height;
		// Written through this, but the field is static. For height 720: 720*3/100 = 21.
		this.border=this.height*3/100;	
		
	  this.quitheightBtn=this.height/10;
	  
	  // Clamps the bottom-bar height to the range 90 to 140 around one seventh of the height: 480
	  // gives 68, raised to 90; 720 gives 102, kept; 1200 gives 171, lowered to 140.
	  int nheight =(this.height/7)<90?90:this.height/7;
	  height_bottom = nheight>140?140:nheight; 
	  // For width 1280: 1280/6 = 213 wide and 213*3/4 = 159 high.
	  width_video = width/6;
	  height_video = width_video*3/4;
	  // Area above the bottom bar: 720 - 102 = 618.
	  height_top = this.height-height_bottom;
	  ///////////////////////////////////////////////////
	  /////////////分区局部参数初始化/////////////////////
	  //////////////////////////////////////////////////
	  width_two = width/2;
	  height_two = width_two*3/4;
	  
	  // Three-up sizes: two stacked left tiles of a third of the width at 4:3 (426 by 319 for
	  // 1280), and a right tile taking the rest of the width (854) and twice the left height
	  // (638), set a few lines below.
	  width_three_left = width/3;
	  height_three_left = width_three_left*3/4;
	  
	  // Half-by-half tiles for the grid three-up layout: 640 by 360 for 1280 by 720.
	  height_three = height/2;
	  width_three = width/2;
	  
	  // Division comes before multiplication, so 1280/3*2-1 gives 851 where 1280*2/3-1 would give
	  // 852; the -1 trims each tile by a pixel. The small size, width/3-1 by height/3-1 (425 by
	  // 239), is also the tile size of the nine-up grid.
	  width_six_left = width/3*2-1;
	  height_six_left = height/3*2-1;
	  width_six_right = width/3-1;
	  height_six_right = height/3-1;
	  
	  width_three_right = width - width_three_left;
	  height_three_right = height_three_left*2;
	  
	  // Four-up with a side column: three 4:3 tiles each a third of the height (320 by 240 for
	  // 720), and a right tile taking the remaining width (960) at full height.
	  height_four_left = height/3;
	  width_four_left = height_four_left*4/3;
	  width_four_right = width - width_four_left;
	  height_four_right = height;
	  
	  // Five-up: four 4:3 tiles each a quarter of the height (240 by 180 for 720), and a right
	  // tile taking the remaining width (1040) at full height.
	  height_five_left = height/4;
	  width_five_left = height_five_left*4/3;
	  width_five_right = width - width_five_left;
	  height_five_right = height;
      // Rounds half the border down to a multiple of 8, with 8 as the floor: border 21 gives
      // 21/2/8 = 1, so 8; border 32 gives 2, so 16; border 10 gives 0, which is below 1, so 8.
      border1 = border/2/8<1?8:(border/2/8)*8;  
      
      
	}
		/**
		 * First of three tiles stacked in the left column from the bottom: a margin of 2*240 = 480
		 * puts it at the top for height 720. With Open2, Open3 and Open4 it fills the height
		 * exactly only when 3*height_four_left equals height, which integer division can miss by
		 * up to two pixels.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_Four_surfaceEwbOpen1(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_four_left,height_four_left,android.view.Gravity.BOTTOM|
					android.view.Gravity.LEFT);
			flp.bottomMargin =  height_four_left*2;
			flp.leftMargin = 0;
			return flp;
		}
		/**
		 * Middle tile of the left column, raised by one tile height.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_Four_surfaceEwbOpen2(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_four_left,height_four_left,android.view.Gravity.BOTTOM|
					android.view.Gravity.LEFT);
			flp.bottomMargin =  height_four_left;
			flp.leftMargin = 0;
			return flp;
		}
		/**
		 * Bottom tile of the left column, resting on the bottom edge.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_Four_surfaceEwbOpen3(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_four_left,height_four_left,android.view.Gravity.BOTTOM|
					android.view.Gravity.LEFT);
			flp.bottomMargin =  0;
			flp.leftMargin = 0;
			return flp;
		}
		
		/**
		 * Right tile: the rest of the width at full height, pinned to the bottom-right corner.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_Four_surfaceEwbOpen4(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_four_right,height_four_right,android.view.Gravity.BOTTOM|
					android.view.Gravity.RIGHT);
			flp.bottomMargin =  0;
			flp.rightMargin = 0;
			return flp;
		}
		
		/**
		 * Quadrant tiles. FrameLayout centres a CENTER_VERTICAL child, then moves it down by
		 * topMargin and up by bottomMargin, so a half-height tile on 720 starts at 180 and this
		 * bottomMargin of 180 lifts it to 0, the top-left quadrant.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_Four_surfaceEwbclose1(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width/2,height/2,android.view.Gravity.CENTER_VERTICAL|
					android.view.Gravity.LEFT);
			flp.bottomMargin =  height/4;
			return flp;
		}
		/**
		 * Same tile moved down by a quarter height instead: it starts at 360, the bottom-left
		 * quadrant.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_Four_surfaceEwbclose2(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width/2,height/2,android.view.Gravity.CENTER_VERTICAL|
					android.view.Gravity.LEFT);
			flp.topMargin =  height/4;
			return flp;
		}
		/**
		 * Top-right quadrant, mirroring fpm_Four_surfaceEwbclose1 on the right edge.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_Four_surfaceEwbclose3(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width/2,height/2,android.view.Gravity.CENTER_VERTICAL|
					android.view.Gravity.RIGHT);
			flp.bottomMargin =  height/4;
			return flp;
		}
		/**
		 * Bottom-right quadrant.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_Four_surfaceEwbclose4(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width/2,height/2,android.view.Gravity.CENTER_VERTICAL|
					android.view.Gravity.RIGHT);
			flp.topMargin =  height/4;
			return flp;
		}
		/**
		 * Left column of four quarter-height tiles counted from the top: a margin of 3*180 = 540
		 * on height 720 puts this one at the top, and fpm_Five_2 to fpm_Five_4 step down by one
		 * tile each.
		 */
		public android.widget.FrameLayout.LayoutParams fpm_Five_1(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_five_left,height_five_left,android.view.Gravity.BOTTOM|
					android.view.Gravity.LEFT);
			flp.bottomMargin =  3*height_five_left;
			flp.leftMargin = 0;
			return flp;
		}
		
		public android.widget.FrameLayout.LayoutParams fpm_Five_2(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_five_left,height_five_left,android.view.Gravity.BOTTOM|
					android.view.Gravity.LEFT);
			flp.bottomMargin =  2*height_five_left;
			flp.leftMargin = 0;
			return flp;
		}
		public android.widget.FrameLayout.LayoutParams fpm_Five_3(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_five_left,height_five_left,android.view.Gravity.BOTTOM|
					android.view.Gravity.LEFT);
			flp.bottomMargin =   height_five_left;
			flp.leftMargin = 0;
			return flp;
		}
		public android.widget.FrameLayout.LayoutParams fpm_Five_4(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_five_left,height_five_left,android.view.Gravity.BOTTOM|
					android.view.Gravity.LEFT);
			flp.bottomMargin = 0;
			flp.leftMargin = 0;
			return flp;
		}
		
		/**
		 * Right tile: the remaining width at full height, in the bottom-right corner.
		 */
		public android.widget.FrameLayout.LayoutParams fpm_Five_5(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_five_right,height_five_right,android.view.Gravity.RIGHT|
					android.view.Gravity.BOTTOM);
			flp.bottomMargin = 0;
			flp.leftMargin = 0;
			return flp;
		}

		/**
		 * Removes the bottom bar: height_bottom becomes 0 and height_top the full height. It
		 * affects only params built afterwards, such as fpm_bottom (zero height), fpm_top_right,
		 * fpm_lay_chatText and the thumbnail, label and close-button rows, which then sit on the
		 * bottom edge.
		 */
		public void SetHeightTop(){
			height_bottom = 0;
			height_top = height -height_bottom;
		}

		/**
		 * Full-size params with top gravity; FILL_PARENT is the same -1 value as MATCH_PARENT.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_top(){
			return new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT,android.widget.FrameLayout.LayoutParams.FILL_PARENT,android.view.Gravity.TOP);
		}
		/**
		 * Button twice as wide as tall (144 by 72 for height 720), 5 pixels in from the top-left
		 * corner.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_callquit(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(quitheightBtn*2,quitheightBtn,android.view.Gravity.TOP|
					  android.view.Gravity.LEFT);
			flp.leftMargin = 5;
			  flp.topMargin = 5;
			  return flp;
		}
		
		/**
		 * Same size, placed under the quit button: that button ends at 5 + 72 = 77, and 15 + 72 =
		 * 87 leaves a 10-pixel gap.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_adminmode(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(quitheightBtn*2,quitheightBtn,android.view.Gravity.TOP|
					  android.view.Gravity.LEFT);
			flp.leftMargin = 5;
			  flp.topMargin = 15 + quitheightBtn;
			  return flp;
		}
		 
		/**
		 * Same size, to the right of the quit button: that button ends at 5 + 144 = 149, and 144 +
		 * 10 = 154 leaves a 5-pixel gap.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_OrientationBtn(){
		  android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(quitheightBtn*2,quitheightBtn,android.view.Gravity.TOP|
				  android.view.Gravity.LEFT);
		  flp.leftMargin = quitheightBtn*2+10;
		  flp.topMargin = 5;
		return flp;
		}
		/**
		 * Fills the parent less 3 pixels at the top and right and 3 plus the bottom-bar height
		 * below (105 for a 102 bar); the left side keeps no margin.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_top_right(){
		  android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT,android.widget.FrameLayout.LayoutParams.FILL_PARENT,android.view.Gravity.TOP|
				  android.view.Gravity.RIGHT);
		  flp.rightMargin = 3;
		  flp.topMargin = 3;
		  flp.bottomMargin = 3 + height_bottom;
		return flp;
		}
		/**
		 * Width less 6 with a 3-pixel right margin leaves 3 pixels free on each side; it rests on
		 * top of the bottom bar and grows upward with its content.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_lay_chatText(){
			  android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width - 6,android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.BOTTOM|
					  android.view.Gravity.RIGHT);
			  flp.rightMargin = 3;
			  flp.bottomMargin =  height_bottom;
			  
			return flp;
		}
		/**
		 * Wrap-content view inset by border from the top-right corner (21 for height 720).
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_lay_lock_pack(){
			android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
					android.view.Gravity.RIGHT|android.view.Gravity.TOP);
			Flp.topMargin = border;
			Flp.rightMargin = border;
			  return Flp;
		}
		/**
		 * Same corner, three borders down (63), so it stays clear of the view from
		 * fpm_lay_lock_pack while that view is at most two borders tall.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_lay_lock_pack1(){
			android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
					android.view.Gravity.RIGHT|android.view.Gravity.TOP);
			Flp.topMargin = border*2 + border;
			Flp.rightMargin = border;
			  return Flp;
		}		
		
		/**
		 * Full-size params with no gravity given; fpm_EwbScr builds the same thing.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_match_parent(){
		    return new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT,android.widget.FrameLayout.LayoutParams.FILL_PARENT);
		}
		/**
		 * The bar itself: width_bottom by height_bottom at the bottom; after SetHeightTop its
		 * height is 0.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_bottom(){
			return new android.widget.FrameLayout.LayoutParams(width_bottom,height_bottom,android.view.Gravity.BOTTOM);
		}
		
	    /**
	     * Wrap-content, bottom-left corner, with no margins.
	     */
	    public android.widget.FrameLayout.LayoutParams fpm_m_playclose_layout(){
		 	android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
					android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
					android.view.Gravity.LEFT|android.view.Gravity.BOTTOM);
			return Flp;
		}
		/**
		 * Full width and content height at the top-left; the ScrollView constants are the
		 * ViewGroup values shared by every LayoutParams class.
		 */
		public android.widget.FrameLayout.LayoutParams fpm_menu_layout(){
			
			android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.ScrollView.LayoutParams.FILL_PARENT,android.widget.ScrollView.LayoutParams.WRAP_CONTENT,
					android.view.Gravity.TOP|android.view.Gravity.LEFT);
			return  Flp;
		}
		/**
		 * Wrap-content at the top-left with no margins.
		 */
		public android.widget.FrameLayout.LayoutParams fpm_sexiangtoubmp(){
			android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
					android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
					android.view.Gravity.TOP|android.view.Gravity.LEFT);
			return  Flp;
		}
		/**
		 * Static, so it reads only the static border. The top equals view's top on screen, and the
		 * left is view's right edge pulled in by border and two widths of v: a view at (100, 50)
		 * with measured width 400, border 21 and v 30 wide gives left 100+400-21-60 = 419. Screen
		 * coordinates become margins directly, so the result lines up only when the parent
		 * FrameLayout starts at the screen origin.
		 */
		public static android.widget.FrameLayout.LayoutParams fpm_view_location(View view,View v){
			android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
					android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.TOP|android.view.Gravity.LEFT);
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int width = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();
			// A width of 10 or less, such as 0 before v has been laid out, is replaced by 18.
			int bmpwidth = v.getWidth();
	         if(bmpwidth<=10)
	        	 bmpwidth = 18;
			Flp.topMargin = location[1];
			Flp.leftMargin = location[0] + width - border - 2*bmpwidth;
			return  Flp;
			}
		/**
		 * Top-right box a quarter of the width at 16:9 (320 by 180 for 1280); a left of 320*3-8 =
		 * 952 plus 320 ends at 1272, leaving the same border1 of 8 on the right as on top.
		 */
		public  android.widget.FrameLayout.LayoutParams fpm_zhuliuLayout(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width/4,(width/4) * 9/16,android.view.Gravity.TOP|android.view.Gravity.LEFT);
		        flp.topMargin = border1;
		        flp.leftMargin = width/4*3 - border1;
		        return flp;
		}
		/**
		 * Frame around the fpm_zhuliuLayout box: m_sticImageBorder larger each way and pulled out
		 * by half of it at the top and right, so with 4 it is 324 by 184 at top 6 and right 6,
		 * reaching 2 pixels past the box on every side. m_sticImageBorder is read from the
		 * activity on each call.
		 */
		public  android.widget.FrameLayout.LayoutParams fpm_zhuliuLayoutImage(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width/4+mContext.m_sticImageBorder,(width/4) * 9/16+mContext.m_sticImageBorder,
					android.view.Gravity.RIGHT|android.view.Gravity.TOP);
		        flp.topMargin = border1-mContext.m_sticImageBorder/2;
		        flp.rightMargin = border1-mContext.m_sticImageBorder/2;
		        return flp;
		}
		/**
		 * Label near the top of the right quarter: top at border, left at three quarters of the
		 * width plus half a border (960 + 10 = 970).
		 */
		public android.widget.FrameLayout.LayoutParams fpm_VideoText6(){
			android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.TOP|android.view.Gravity.LEFT);
			Flp.topMargin = border;
			Flp.leftMargin = width*3/4+border/2;
		return  Flp;
	}
	/**
	 * Label inset by border from the top-left corner.
	 */
	public android.widget.FrameLayout.LayoutParams fpm_VideoText1(){
		android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
			android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.TOP|android.view.Gravity.LEFT);
		Flp.topMargin = border;
		Flp.leftMargin = border;
	return  Flp;
	}
    /**
     * Labels for the left bottom thumbnail row. The bottom margin 102 + 159 - 30 = 231 puts the
     * label's bottom edge at 489 on height 720, 31 pixels below the thumbnails' top at 458;
     * fpm_VideoText3 and fpm_VideoText4 step right by one width_video each.
     */
    public android.widget.FrameLayout.LayoutParams fpm_VideoText2(){
		android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
			android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.BOTTOM|android.view.Gravity.LEFT);
			Flp.bottomMargin = height_bottom+height_video-closebmpwidth;
			Flp.leftMargin = 5;
		return  Flp;
	}
	public android.widget.FrameLayout.LayoutParams fpm_VideoText3(){
		android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.BOTTOM|android.view.Gravity.LEFT);
			Flp.bottomMargin = height_bottom+height_video-closebmpwidth;
			Flp.leftMargin = width_video + 5;	
        return Flp;
	}
	public android.widget.FrameLayout.LayoutParams fpm_VideoText4(){
		android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.BOTTOM|android.view.Gravity.LEFT);
			Flp.bottomMargin = height_bottom+height_video-closebmpwidth;
			Flp.leftMargin = width_video*2 + 5;	
        return Flp;
	}
	
	/**
	 * Labels for the two-up tiles. Centred vertically, then lifted by 240 - 30 = 210 for a
	 * height_two of 480, so the label's centre is at 150 on height 720, 30 below the tiles' top at
	 * 120.
	 */
	public android.widget.FrameLayout.LayoutParams fpm_VideoText2_1(){
		android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.CENTER_VERTICAL|android.view.Gravity.LEFT);
			Flp.bottomMargin = height_two/2-closebmpwidth;
			Flp.leftMargin = 5;	
        return Flp;
	}
	/**
	 * Same height, moved right by half the width onto the right tile.
	 */
	public android.widget.FrameLayout.LayoutParams fpm_VideoText2_2(){
		android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.CENTER_VERTICAL|android.view.Gravity.LEFT);
			Flp.bottomMargin = height_two/2 - closebmpwidth;
			Flp.leftMargin = width/2 + 5 ;	
        return Flp;
	}
	
	/**
	 * Labels for the grid three-up tiles: this one is for the top-left tile, 5 pixels in from its
	 * left.
	 */
	public android.widget.FrameLayout.LayoutParams fpm_VideoText3_1(){
	    android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.TOP|android.view.Gravity.LEFT);
	  rpm.leftMargin = 5; 
	  return rpm;
	  }
  /**
   * Top-right tile, which starts at width_three.
   */
  public android.widget.FrameLayout.LayoutParams fpm_VideoText3_2(){
      android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
              android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
              android.view.Gravity.TOP|android.view.Gravity.LEFT);
      rpm.leftMargin = width_three + 5;
      return rpm;
  }
  /**
   * Bottom tile, which is centred horizontally: on 1280 it starts at (1280-640)/2 = 320, so the
   * label's left is 325 and its top is height_three.
   */
  public android.widget.FrameLayout.LayoutParams fpm_VideoText3_3(){
      android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
              android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
              android.view.Gravity.TOP|android.view.Gravity.LEFT);
          Flp.topMargin = height_three;
          Flp.leftMargin = (width_three)/2 + 5 ; 
      return Flp;
  }
		/**
		 * Labels for the left column of fpm_Four_surfaceEwbOpen tiles. With height_four_left 240,
		 * the bottom margins 690, 450 and 210 put the label bottoms at 30, 270 and 510 on height
		 * 720, 30 below the tops of the three tiles.
		 */
		public android.widget.FrameLayout.LayoutParams fpm_VideoText4_1(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
					android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.BOTTOM|android.view.Gravity.LEFT);
			flp.bottomMargin =  height_four_left*3-closebmpwidth;
			flp.leftMargin = 5;
			return flp;
		}
		
		public android.widget.FrameLayout.LayoutParams  fpm_VideoText4_2(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
					android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.BOTTOM|android.view.Gravity.LEFT);
			flp.bottomMargin =  height_four_left*2-closebmpwidth;
			flp.leftMargin = 5;
			return flp;
		}
		public android.widget.FrameLayout.LayoutParams  fpm_VideoText4_3(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
					android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.BOTTOM|android.view.Gravity.LEFT);
			flp.bottomMargin = height_four_left-closebmpwidth;
			flp.leftMargin = 5;
			return flp;
		}
		/**
		 * Label on the bottom thumbnail row, two thumbnail widths in from the right: 1280 - 426 +
		 * 5 = 859.
		 */
		public android.widget.FrameLayout.LayoutParams fpm_VideoText4_4(){
			android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
					android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.BOTTOM|android.view.Gravity.LEFT);
				Flp.bottomMargin = height_bottom+height_video-closebmpwidth;
				Flp.leftMargin = width - width_video*2 + 5;	
	        return Flp;
		}
	/**
	 * Close button at the top-right, border down and closebmpwidth in from the right edge.
	 */
	public android.widget.FrameLayout.LayoutParams fpm_CloseVideo1(){
		android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.TOP|android.view.Gravity.RIGHT);
			Flp.topMargin = border;
			Flp.rightMargin = closebmpwidth;
		return  Flp;	
	}
	/**
	 * Close buttons for the right bottom thumbnail row (fpm_right_botton_*), at the same height as
	 * the row labels. Right margins 10, 223, 436 and 649 from fpm_CloseVideo2, 3, 4 and 5 sit 9 or
	 * 10 pixels inside the right edges of the thumbnails at 1, 213, 426 and 639 for a width_video
	 * of 213.
	 */
	public android.widget.FrameLayout.LayoutParams fpm_CloseVideo3(){
		android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.BOTTOM|android.view.Gravity.RIGHT);
			Flp.bottomMargin = height_bottom+height_video-closebmpwidth;
			Flp.rightMargin = width_video+10;
		return  Flp;
	}
	public android.widget.FrameLayout.LayoutParams fpm_CloseVideo4(){
		android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.BOTTOM|android.view.Gravity.RIGHT);
			Flp.bottomMargin = height_bottom+height_video-closebmpwidth;
			Flp.rightMargin = width_video*2+10;
		return  Flp;
	}
	public android.widget.FrameLayout.LayoutParams fpm_CloseVideo5(){
		android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.BOTTOM|android.view.Gravity.RIGHT);
			Flp.bottomMargin = height_bottom+height_video-closebmpwidth;
			Flp.rightMargin = width_video*3+10;
		return  Flp;
	}
   /**
    * Rightmost close button, over the thumbnail from fpm_right_botton_right.
    */
   public android.widget.FrameLayout.LayoutParams fpm_CloseVideo2(){
   	  android.widget.FrameLayout.LayoutParams Flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
   			android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.BOTTOM|android.view.Gravity.RIGHT);
	   		Flp.bottomMargin = height_bottom+height_video-closebmpwidth;
			Flp.rightMargin = 10;
       return  Flp;
   }
		/**
		 * The full width by height given to the constructor, at the top-left.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_myvideo(){
			return new android.widget.FrameLayout.LayoutParams(width,height,android.view.Gravity.TOP|android.view.Gravity.LEFT);
		}
		public android.widget.FrameLayout.LayoutParams  fpm_EwbScr(){
		    return new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT,android.widget.FrameLayout.LayoutParams.FILL_PARENT);
		}
		/**
		 * Rightmost thumbnail of the right bottom row, 1 pixel above the bar and 1 pixel from the
		 * right edge; two pixels shorter than height_video (157).
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_right_botton_right(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_video,height_video - 2,android.view.Gravity.BOTTOM|android.view.Gravity.RIGHT);
			    flp.bottomMargin = height_bottom+1;
			    flp.rightMargin = 1;
			    return flp;
			}
		/**
		 * Wrap-content just above the bar at the left edge.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_left_botton_m_speakopen(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.BOTTOM|android.view.Gravity.LEFT);
			    flp.bottomMargin = height_bottom+1;
			    flp.rightMargin = 1;
			return flp;
		}
		/**
		 * Wrap-content just above the bar, 1 pixel in from the left.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_left_botton_left(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.BOTTOM|android.view.Gravity.LEFT);
			    flp.bottomMargin = height_bottom+1;
			    flp.leftMargin = 1;
			return flp;
		}
		/**
		 * First thumbnail of the left bottom row at full height_video; fpm_left_botton_center and
		 * fpm_left_botton_right follow at 215 and 430 for a width_video of 213.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_left_botton_left_video(){//本地分屏时左侧的摄像头
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_video,height_video,android.view.Gravity.BOTTOM|android.view.Gravity.LEFT);
			    flp.bottomMargin = height_bottom+1;
			    flp.leftMargin = 1;
			return flp;
		}
		public android.widget.FrameLayout.LayoutParams fpm_left_botton_center(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_video,height_video,android.view.Gravity.BOTTOM|android.view.Gravity.LEFT);
			    flp.bottomMargin = height_bottom+1;
			    flp.leftMargin = width_video+2;
			   
			return flp;
		}
		public android.widget.FrameLayout.LayoutParams fpm_left_botton_right(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_video,height_video,android.view.Gravity.BOTTOM|android.view.Gravity.LEFT);
			    flp.bottomMargin = height_bottom+1;
			    flp.leftMargin = width_video*2+4;
		    return flp;
		}
		/**
		 * Fourth slot of the left row, at 3*213 = 639 and two pixels shorter, as in the right row.
		 */
		public android.widget.FrameLayout.LayoutParams  fpm_left_botton_lay_EwbScr(){
			android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_video,height_video - 2,android.view.Gravity.BOTTOM|android.view.Gravity.LEFT);
			    flp.bottomMargin = height_bottom+1;
			    flp.leftMargin = width_video*3;
			return flp;
		}

		
		/**
		 * Returns the view's id when the screen point lies within the view's on-screen bounds,
		 * else -1. Rect.contains counts the left and top edges but not the right and bottom, and
		 * is false for a view of zero width or height; a view whose id is -1 gives the same result
		 * on a hit as on a miss.
		 */
		public int  fpm_RectContains(View view,Point point){
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			Rect rect = new Rect(location[0],location[1],location[0]+view.getWidth(),location[1]+view.getHeight());
			if(rect.contains(point.x,point.y)){
				return view.getId();
			}
			return -1;
		}
		/**
		 * Index order is fixed: 0 full size, 1 to 3 the right row from the right edge inward, 4
		 * the 1 by 1 fpm_minEncVideo, 5 the fourth slot; each call builds new objects.
		 */
		public android.widget.FrameLayout.LayoutParams[] fpm_GetLayout(){
			android.widget.FrameLayout.LayoutParams[] flplist = new android.widget.FrameLayout.LayoutParams[6];
			flplist[0] = fpm_myvideo();
			flplist[1] = fpm_right_botton_right();
			flplist[2] = fpm_right_botton_center();
			flplist[3] = fpm_right_botton_left();
		    flplist[4] = fpm_minEncVideo();
		    flplist[5] = fpm_right_botton_lay_EwbScr();
			
			return flplist;
		}
		
		/**
		 * Same slots and order as fpm_GetLayout, mirrored onto the left row.
		 */
		public android.widget.FrameLayout.LayoutParams[] fpm_GetLayoutLeft(){
			android.widget.FrameLayout.LayoutParams[] flplist = new android.widget.FrameLayout.LayoutParams[6];
			flplist[0] = fpm_myvideo();
			flplist[1] = fpm_left_botton_left_video();
			flplist[2] = fpm_left_botton_center();
			flplist[3] = fpm_left_botton_right();
		    flplist[4] = fpm_minEncVideo();
		    flplist[5] = fpm_left_botton_lay_EwbScr();
			
			return flplist;
		}
		
		
			/**
			 * Middle thumbnail of the right row, width_video in from the right edge.
			 */
			public android.widget.FrameLayout.LayoutParams fpm_right_botton_center(){
				android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_video,height_video - 2,android.view.Gravity.BOTTOM|android.view.Gravity.RIGHT);
				    flp.bottomMargin = height_bottom+1;
				    flp.rightMargin = width_video;
				return flp;
			}
			public android.widget.FrameLayout.LayoutParams fpm_right_botton_left(){
				android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_video,height_video - 2,android.view.Gravity.BOTTOM|android.view.Gravity.RIGHT);
				    flp.bottomMargin =  height_bottom+1;
				    flp.rightMargin = width_video*2;
				return flp;
			}
			public android.widget.FrameLayout.LayoutParams  fpm_right_botton_lay_EwbScr(){
				android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(width_video,height_video - 2,android.view.Gravity.BOTTOM|android.view.Gravity.RIGHT);
				    flp.bottomMargin =  height_bottom+1;
				    flp.rightMargin = width_video*3;
				return flp;
			}
			
			/**
			 * Full size at the top-left with zero margins.
			 */
			public android.widget.FrameLayout.LayoutParams fpm_menuhengping(){
				android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT,android.widget.FrameLayout.LayoutParams.FILL_PARENT,android.view.Gravity.TOP|android.view.Gravity.LEFT);
				    flp.topMargin = 0;
				    flp.leftMargin = 0;
				return flp;
			}
	    	/**
	    	 * The field and the method share a name; each call builds new params and keeps the
	    	 * last one here, so objects returned earlier are not changed by later calls.
	    	 */
	    	FrameLayout.LayoutParams  fpm_moving_video = null;
			public android.widget.FrameLayout.LayoutParams  fpm_moving_video(){
				// Half a thumbnail, 106 by 79 for a width_video of 213, at the top-left.
				fpm_moving_video = new android.widget.FrameLayout.LayoutParams(width_video/2,height_video/2,android.view.Gravity.TOP|android.view.Gravity.LEFT);
				return fpm_moving_video;
			}
			FrameLayout.LayoutParams fpm_min = null;
			public android.widget.FrameLayout.LayoutParams fpm_minEncVideo(){
				// A 1 by 1 placeholder at the right edge, centred vertically.
				fpm_min = new android.widget.FrameLayout.LayoutParams(1,1,android.view.Gravity.RIGHT |android.view.Gravity.CENTER_VERTICAL);
				return fpm_min;
				}
			 LinearLayout.LayoutParams lpm_match_parent = null;
			  /**
			   * LinearLayout params that fill the parent both ways.
			   */
			  public LinearLayout.LayoutParams lpm_match_parent(){
				 lpm_match_parent = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT,android.widget.LinearLayout.LayoutParams.FILL_PARENT);
					return lpm_match_parent;
				}
			 android.widget.FrameLayout.LayoutParams  fpm_twolay_left = null;
			  public android.widget.FrameLayout.LayoutParams  fpm_twolay_left(){
				  // Left two-up tile, centred vertically by its margin: (720 - 480)/2 = 120. If
				  // width is more than 8/3 of height, height_two exceeds height and this margin
				  // goes negative: 2400 by 720 gives 900 and -90.
				  fpm_twolay_left = new android.widget.FrameLayout.LayoutParams(width_two,height_two,android.view.Gravity.TOP|android.view.Gravity.LEFT);
				  fpm_twolay_left.leftMargin = 0;
				  fpm_twolay_left.topMargin = (height - height_two)/2;
					return fpm_twolay_left;
				}
			  android.widget.FrameLayout.LayoutParams  fpm_twolay_right = null;
				 public android.widget.FrameLayout.LayoutParams  fpm_twolay_right(){
					  // The right tile reaches the same height through CENTER_VERTICAL gravity
					  // rather than a top margin, starting half the width in.
					  fpm_twolay_right = new android.widget.FrameLayout.LayoutParams(width_two,height_two,android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
					   fpm_twolay_right.leftMargin = width_two;
					return fpm_twolay_right;
				}
			 android.widget.FrameLayout.LayoutParams  fpm_threelay_left_top = null;
				 public android.widget.FrameLayout.LayoutParams  fpm_threelay_left_top(){
					  // Three-up left pair: each tile is centred vertically, then moved up or down
					  // by half its height, so on 720 with height 319 the upper one starts at 200
					  // - 159 = 41 and the lower at 200 + 159 = 359, stacked around the middle.
					  fpm_threelay_left_top = new android.widget.FrameLayout.LayoutParams(width_three_left,height_three_left,android.view.Gravity.CENTER_VERTICAL|android.view.Gravity.LEFT);				   
					  fpm_threelay_left_top.bottomMargin = height_three_left/2;  
					return fpm_threelay_left_top;
					}
				 android.widget.FrameLayout.LayoutParams  fpm_threelay_left_bottom = null;
					 public android.widget.FrameLayout.LayoutParams  fpm_threelay_left_bottom(){
						  fpm_threelay_left_bottom = new android.widget.FrameLayout.LayoutParams(width_three_left,height_three_left,android.view.Gravity.CENTER_VERTICAL|android.view.Gravity.LEFT);	
					      fpm_threelay_left_bottom.topMargin = height_three_left/2;      
						return fpm_threelay_left_bottom;
						}
				 android.widget.FrameLayout.LayoutParams  fpm_threelay_right = null;
						public android.widget.FrameLayout.LayoutParams  fpm_threelay_right(){
							  // Right tile, 854 by 638, spanning the height of the left pair.
							  fpm_threelay_right = new android.widget.FrameLayout.LayoutParams(width_three_right,height_three_right,android.view.Gravity.RIGHT|android.view.Gravity.CENTER_VERTICAL);
							return  fpm_threelay_right;
					}
					android.widget.FrameLayout.LayoutParams  fpm_threelay_top_left = null;
					   public android.widget.FrameLayout.LayoutParams  fpm_threelay_top_left(){
					   // Grid three-up: two half-size tiles across the top, the top-right one
					   // offset by width_three, and a third centred along the bottom.
					   fpm_threelay_top_left = new android.widget.FrameLayout.LayoutParams(width_three,height_three,android.view.Gravity.LEFT|android.view.Gravity.TOP);
								return  fpm_threelay_top_left;
					    }
					android.widget.FrameLayout.LayoutParams  fpm_threelay_top_right = null;
						  public android.widget.FrameLayout.LayoutParams  fpm_threelay_top_right(){
						  fpm_threelay_top_right = new android.widget.FrameLayout.LayoutParams(width_three,height_three,android.view.Gravity.LEFT|android.view.Gravity.TOP);
						  fpm_threelay_top_right.leftMargin = width_three;
						  return  fpm_threelay_top_right;
						  }
					android.widget.FrameLayout.LayoutParams  fpm_threelay_bottom = null;
							  public android.widget.FrameLayout.LayoutParams  fpm_threelay_bottom(){
								  fpm_threelay_bottom = new android.widget.FrameLayout.LayoutParams(width_three,height_three,android.view.Gravity.CENTER_HORIZONTAL|android.view.Gravity.BOTTOM);
			                      return  fpm_threelay_bottom;
			                      }
							  
						/**
						 * Maps a rectangle given as corners (x, y) to (w, h) in the mould space of
						 * ActiveMeeting7Activity.nMouldWidth by nMouldHeight onto a wD by hD area,
						 * then lowers it by layh. Multiplying before dividing keeps precision. For
						 * mould 1920 by 1080, x 960, y 0, w 1920, h 540, wD 1280, hD 720 and layh
						 * 50, the result is 640 by 360 at left 640, top 50. Both mould sizes must
						 * be nonzero, or the division throws ArithmeticException.
						 */
						public android.widget.FrameLayout.LayoutParams  GetRelative_position2(int x,int y,int w,int h,int wD,int hD,int layw,int layh){
									int fx = x*wD/ActiveMeeting7Activity.nMouldWidth;
									int fy = y*hD/ActiveMeeting7Activity.nMouldHeight;
									int fw = (w - x)*wD/ActiveMeeting7Activity.nMouldWidth;
									int fh = (h - y)*hD/ActiveMeeting7Activity.nMouldHeight;
									// A reversed corner collapses the result to zero size at the
									// left edge, with the top at layh.
									if(fw<0||fh<0){
										fw = 0;
										fh = 0;
										fx = 0;
										fy = 0;
									}
	
							// Logs every mapping at info level.
							Log.i("GetRelative_position2","GetRelative_position2 x="+x+" y="+y+" w="+w+" h="+h+" wD="+wD+" hD="+hD+" nMouldWidth"+ActiveMeeting7Activity.nMouldWidth+" nMouldHeight"+
									ActiveMeeting7Activity.nMouldHeight+" fx="+fx+" fy="+fy+" fw="+fw+" fh="+fh);
									 android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(fw+0,fh,android.view.Gravity.TOP|android.view.Gravity.LEFT);
									 flp.topMargin = fy+layh;
									 flp.leftMargin = fx;
									 return flp;
						}
						/**
						 * Six-up: one large tile plus five small ones. Centred vertically and
						 * lifted by height/6: on 720 a tile 479 high starts at 120 - 120 = 0, so
						 * it takes the top-left two thirds.
						 */
						public android.widget.FrameLayout.LayoutParams  fpm_Video6_1(){
							android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(width_six_left,height_six_left,android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
							rpm.bottomMargin = height/6;
							return rpm;
							}
					/**
					 * Small tile moved down by a third: 240 + 240 = 480 on 720, the bottom row at
					 * the left.
					 */
					public android.widget.FrameLayout.LayoutParams  fpm_Video6_2(){
						android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(width_six_right,height_six_right,android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
						rpm.topMargin= height/3;
						return rpm;
						}
						/**
						 * CENTER gravity: bottom row, middle column, starting at (1280 - 425)/2 =
						 * 427 across.
						 */
						public android.widget.FrameLayout.LayoutParams  fpm_Video6_3(){
							android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(width_six_right,height_six_right,android.view.Gravity.CENTER);
							rpm.topMargin= height/3;
							return rpm;
							}
				    /**
				     * Bottom row, right column.
				     */
				    public android.widget.FrameLayout.LayoutParams  fpm_Video6_4(){
							android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(width_six_right,height_six_right,android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.RIGHT);
							rpm.topMargin=(height/3);
							return rpm;
							}
					/**
					 * Right column, middle row, with no margin.
					 */
					public android.widget.FrameLayout.LayoutParams  fpm_Video6_5(){
						android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(width_six_right,height_six_right,android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.RIGHT);
						return rpm;
						}
					/**
					 * Right column, top row; the small tiles thus run along the bottom row from
					 * left to right, then up the right column.
					 */
					public android.widget.FrameLayout.LayoutParams  fpm_Video6_6(){
						android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(width_six_right,height_six_right,android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.RIGHT);
						rpm.bottomMargin=(height/3);
						return rpm;
						}
				/**
				 * Nine tiles in row-major order, index 0 top-left to 8 bottom-right; index i
				 * matches label i of fpm_GetNineVideoTextList.
				 */
				public android.widget.FrameLayout.LayoutParams[]  fpm_GetNineVideoList(){
					android.widget.FrameLayout.LayoutParams[] flplist = new android.widget.FrameLayout.LayoutParams[9];
					flplist[0] = fpm_Video9_1();
					flplist[1] = fpm_Video9_2();
					flplist[2] = fpm_Video9_3();
					flplist[3] = fpm_Video9_4();
					flplist[4] = fpm_Video9_5();
					flplist[5] = fpm_Video9_6();
					flplist[6] = fpm_Video9_7();
					flplist[7] = fpm_Video9_8();
					flplist[8] = fpm_Video9_9();
					return flplist;
				}
				
				/**
				 * Six tiles in the order large, bottom-left, bottom-middle, bottom-right,
				 * middle-right, top-right; fpm_GetVideoTextList keeps their labels at the same
				 * indexes.
				 */
				public android.widget.FrameLayout.LayoutParams[]  fpm_GetVideoList(){
					android.widget.FrameLayout.LayoutParams[] flplist = new android.widget.FrameLayout.LayoutParams[6];
					flplist[0] = fpm_Video6_1();
					flplist[1] = fpm_Video6_2();
					flplist[2] = fpm_Video6_3();
					flplist[3] = fpm_Video6_4();
					flplist[4] = fpm_Video6_5();
					flplist[5] = fpm_Video6_6();
					return flplist;
				}
				
				public android.widget.FrameLayout.LayoutParams[]  fpm_GetVideoTextList(){
					android.widget.FrameLayout.LayoutParams[] flplist = new android.widget.FrameLayout.LayoutParams[6];
					flplist[0] = fpm_VideoText6_1();
					flplist[1] = fpm_VideoText6_2();
					flplist[2] = fpm_VideoText6_3();
					flplist[3] = fpm_VideoText6_4();
					flplist[4] = fpm_VideoText6_5();
					flplist[5] = fpm_VideoText6_6();
					return flplist;
				}
				
				public android.widget.FrameLayout.LayoutParams[]  fpm_GetNineVideoTextList(){
					android.widget.FrameLayout.LayoutParams[] flplist = new android.widget.FrameLayout.LayoutParams[9];
					flplist[0] = fpm_VideoText9_1();
					flplist[1] = fpm_VideoText9_2();
					flplist[2] = fpm_VideoText9_3();
					flplist[3] = fpm_VideoText9_4();
					flplist[4] = fpm_VideoText9_5();
					flplist[5] = fpm_VideoText9_6();
					flplist[6] = fpm_VideoText9_7();
					flplist[7] = fpm_VideoText9_8();
					flplist[8] = fpm_VideoText9_9();
					return flplist;
				}
				
					/**
					 * Six-up labels, each centred about 30 pixels below its tile's top and 5 past
					 * its left. Here height/2 - 30 = 330 lifts a centred label to a centre of 30
					 * on height 720, at the large tile's top-left.
					 */
					public android.widget.FrameLayout.LayoutParams  fpm_VideoText6_1(){
						android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
								android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
						rpm.bottomMargin = height/2 - closebmpwidth;
						rpm.leftMargin = 5;
						return rpm;
						}
					/**
					 * Centre at 360 + 150 = 510, 30 below the bottom row's top at 480, in the left
					 * column.
					 */
					public android.widget.FrameLayout.LayoutParams  fpm_VideoText6_2(){
						android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
								android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
						rpm.topMargin= height/6  +  closebmpwidth;
						rpm.leftMargin = 5;
						return rpm;
						}
					/**
					 * Bottom row, middle column: 5 past width/3 (431), near the tile's left at
					 * 427.
					 */
					public android.widget.FrameLayout.LayoutParams  fpm_VideoText6_3(){
						android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
								android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
						rpm.topMargin=height/6 + closebmpwidth;
						rpm.leftMargin= 5 + width/3;
						return rpm;
						}
					/**
					 * Bottom row, right column: 5 + 852 = 857, near the tile's left at 855.
					 */
					public android.widget.FrameLayout.LayoutParams  fpm_VideoText6_4(){
						android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(
								android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
								,android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
						rpm.topMargin= height/6  + closebmpwidth;
						rpm.leftMargin= 5 + (width/3)*2;
						return rpm;
						}
					/**
					 * Right column, middle row: lifted by 120 - 30 = 90, centre at 270, 30 below
					 * the row's top at 240.
					 */
					public android.widget.FrameLayout.LayoutParams  fpm_VideoText6_5(){
						android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
						android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
						rpm.bottomMargin=height/6-closebmpwidth;
						rpm.leftMargin= 5 + (width/3)*2;
						return rpm;
						}
					/**
					 * Right column, top row: same lift as fpm_VideoText6_1, centre at 30.
					 */
					public android.widget.FrameLayout.LayoutParams  fpm_VideoText6_6(){
						android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
						android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
						rpm.bottomMargin= (height/2) - closebmpwidth;
						rpm.leftMargin= 5 + (width/3)*2;
						return rpm;
						}
					
	
				 /**
				  * Nine-up labels reuse six-up ones wherever the grid cell matches: top-left here,
				  * top-right in fpm_VideoText9_3, middle-right in 9_6 and the whole bottom row in
				  * 9_7 to 9_9. Each call still returns a new object.
				  */
				 public android.widget.FrameLayout.LayoutParams  fpm_VideoText9_1(){
					return fpm_VideoText6_1();
					}
				 /**
				  * Top row, middle column.
				  */
				 public android.widget.FrameLayout.LayoutParams  fpm_VideoText9_2(){
						android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
								android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
						rpm.bottomMargin = height/2 - closebmpwidth;
						rpm.leftMargin = (width/3) + 5;
						return rpm;
						}
				 
				 public android.widget.FrameLayout.LayoutParams  fpm_VideoText9_3(){
					 return fpm_VideoText6_6();
				 }	
				 /**
				  * Middle row, left column: centre at 360 - 90 = 270.
				  */
				 public android.widget.FrameLayout.LayoutParams  fpm_VideoText9_4(){
						android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
								android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
						rpm.bottomMargin = height/6 - closebmpwidth;
						rpm.leftMargin = 5;
						return rpm;
						}
				 
				 /**
				  * Middle row, middle column.
				  */
				 public android.widget.FrameLayout.LayoutParams  fpm_VideoText9_5(){
						android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
								android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
						rpm.bottomMargin = height/6 - closebmpwidth;
						rpm.leftMargin = 5 + width/3;
						return rpm;
						}   
				 public android.widget.FrameLayout.LayoutParams  fpm_VideoText9_6(){					
						return fpm_VideoText6_5();
					}
					public android.widget.FrameLayout.LayoutParams  fpm_VideoText9_7(){
						return fpm_VideoText6_2();
					}
					
					public android.widget.FrameLayout.LayoutParams  fpm_VideoText9_8(){
						return fpm_VideoText6_3();					
						}
					public android.widget.FrameLayout.LayoutParams  fpm_VideoText9_9(){
						return fpm_VideoText6_4();
						}
					
					/**
					 * Nine-up grid of width/3-1 by height/3-1 tiles. Centring and then lifting by
					 * height/3 gives the top row (240 - 240 = 0 on 720); no margin gives the
					 * middle row, a top margin of height/3 gives the bottom row, and LEFT, CENTER
					 * and RIGHT pick the column.
					 */
					public android.widget.FrameLayout.LayoutParams  fpm_Video9_1(){
						android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(width_six_right,height_six_right,android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
					    rpm.bottomMargin= height/3;
						return rpm;
						}
						public android.widget.FrameLayout.LayoutParams  fpm_Video9_2(){
							android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(width_six_right,height_six_right,android.view.Gravity.CENTER);
						    rpm.bottomMargin= height/3;
							return rpm;
							}
						public android.widget.FrameLayout.LayoutParams  fpm_Video9_3(){
							android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(width_six_right,height_six_right,android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.RIGHT);
						    rpm.bottomMargin=(height/3);
							return rpm;
							}
						public android.widget.FrameLayout.LayoutParams  fpm_Video9_4(){
							android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(width_six_right,height_six_right,android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
							return rpm;
							}
						public android.widget.FrameLayout.LayoutParams  fpm_Video9_5(){
							android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(width_six_right,height_six_right,android.view.Gravity.CENTER);
							return rpm;
							}
						public android.widget.FrameLayout.LayoutParams  fpm_Video9_6(){
							android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(width_six_right,height_six_right,android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.RIGHT);
							return rpm;
							}
						public android.widget.FrameLayout.LayoutParams  fpm_Video9_7(){
							android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(width_six_right,height_six_right,android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
							rpm.topMargin=(height/3);
							return rpm;
							}
						public android.widget.FrameLayout.LayoutParams  fpm_Video9_8(){
						 	android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(width_six_right,height_six_right,android.view.Gravity.CENTER);
							rpm.topMargin=(height/3);
							return rpm;
							}
						public android.widget.FrameLayout.LayoutParams  fpm_Video9_9(){
					        android.widget.FrameLayout.LayoutParams rpm = new android.widget.FrameLayout.LayoutParams(width_six_right,height_six_right,android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.RIGHT);
							rpm.topMargin=(height/3);
							return rpm;
							}
					
					/**
					 * Five-up labels, one for each quarter-height tile of fpm_Five_1 to
					 * fpm_Five_4, each centred border below its tile's top and border from the
					 * left: here 360 - 21 = 339 lifts the centre to 21 on height 720.
					 */
					public android.widget.FrameLayout.LayoutParams  fpm_VideoText5_1(){//center_vertical
					    android.widget.FrameLayout.LayoutParams flp=new android.widget.FrameLayout.LayoutParams(
					    		android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
					    		android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
					    flp.bottomMargin=height/2-border;
					    flp.leftMargin=border;
					    return  flp;
					    }
					/**
					 * Second tile: centre at 360 - (180 - 21) = 201, 21 below its top at 180.
					 */
					public android.widget.FrameLayout.LayoutParams  fpm_VideoText5_2(){//center_vertical
					    android.widget.FrameLayout.LayoutParams flp=new android.widget.FrameLayout.LayoutParams(
					    		android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
					    		android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
					    flp.bottomMargin=height/4-border;
					    flp.leftMargin=border;
					    return  flp;
					    	
					    }
					 /**
					  * Third tile: centre at 360 + 21 = 381.
					  */
					 public android.widget.FrameLayout.LayoutParams  fpm_VideoText5_3(){//center_vertical
						    android.widget.FrameLayout.LayoutParams flp=new android.widget.FrameLayout.LayoutParams(
						    		android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
						    		android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
						    flp.topMargin=border;
						    flp.leftMargin=border;
						    return  flp;
						    	
						    }		
					  /**
					   * Fourth tile: centre at 360 + 180 + 21 = 561.
					   */
					  public android.widget.FrameLayout.LayoutParams  fpm_VideoText5_4(){//center_vertical
				    	
						    android.widget.FrameLayout.LayoutParams flp=new android.widget.FrameLayout.LayoutParams(
						    		android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
						    		android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
						    flp.topMargin=height/4 + border;
						    flp.leftMargin=border;
						    return  flp;
						    	
						    }

					  /**
					   * Labels for the quadrant tiles of fpm_Four_surfaceEwbclose1 to 4, in the
					   * same order: top-left here, centred border below the top. Each call
					   * replaces the same-named field with the new object.
					   */
					  FrameLayout.LayoutParams fpm_VideoText4_1_1 = null; 
				    public android.widget.FrameLayout.LayoutParams  fpm_VideoText4_1_1(){//center_vertical
				    	fpm_VideoText4_1_1 = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
				    		android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
				    		android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);

				    	fpm_VideoText4_1_1.bottomMargin=height/2-border;
				    	fpm_VideoText4_1_1.leftMargin=border;
				    	return fpm_VideoText4_1_1;
					}
					 
					 /**
					  * Bottom-left quadrant: centre at 360 + 21.
					  */
					 FrameLayout.LayoutParams fpm_VideoText4_1_2 = null;
					 public FrameLayout.LayoutParams fpm_VideoText4_1_2(){//center_vertical
						 fpm_VideoText4_1_2 = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
						    		android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
						    		android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
						    fpm_VideoText4_1_2.topMargin = border;
						    fpm_VideoText4_1_2.leftMargin=border;
						 	return fpm_VideoText4_1_2;
					 }
					 /**
					  * Top-right quadrant: half the width plus border from the left.
					  */
					 FrameLayout.LayoutParams fpm_VideoText4_1_3 = null;
					 public FrameLayout.LayoutParams  fpm_VideoText4_1_3(){//center_vertical
						 fpm_VideoText4_1_3 = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
						    		android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
						    		android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);

						   fpm_VideoText4_1_3.bottomMargin=height/2-border;
						   fpm_VideoText4_1_3.leftMargin=width/2 + border;
				          	return fpm_VideoText4_1_3;
					 }

					 
					 /**
					  * Places a view of the given size at (x, y) from the top-left; the width and
					  * height parameters hide the fields of the same name here.
					  */
					 FrameLayout.LayoutParams fpm_MyVideoBmp = null;
					 public FrameLayout.LayoutParams  fpm_MyVideoBmp(int x,int y,int width,int height){
						                              	 fpm_MyVideoBmp = new android.widget.FrameLayout.LayoutParams(width,height
						                              		,android.view.Gravity.TOP|android.view.Gravity.LEFT);
						                              	fpm_MyVideoBmp.topMargin = y;
						                             	 fpm_MyVideoBmp.leftMargin = x;
						                             	 fpm_MyVideoBmp.bottomMargin=5;
											    	 return fpm_MyVideoBmp;
					 }
					 
					 FrameLayout.LayoutParams fpm_MyVideoBmp1 = null;
					 /**
					  * Only a mode exactly equal to BOTTOM|LEFT changes y; any other value, BOTTOM
					  * alone included, keeps it. Gravity stays TOP|LEFT, and the new y is the
					  * instance height less the view height, so 720 and 180 give 540.
					  */
					 public FrameLayout.LayoutParams  fpm_MyVideoBmp(int x,int y,int width,int height,int mode){
						 fpm_MyVideoBmp1 = new android.widget.FrameLayout.LayoutParams(width,height
							,android.view.Gravity.TOP|android.view.Gravity.LEFT);
						 // bottom-left mode: pin the view to the bottom edge
						 if(mode==(android.view.Gravity.BOTTOM|android.view.Gravity.LEFT))
							 y = this.height - height;
						 	fpm_MyVideoBmp1.topMargin = y;
						 	fpm_MyVideoBmp1.leftMargin = x;
						 	
				    	 return fpm_MyVideoBmp1;
					 }
					 
					 /**
					  * Bottom-right quadrant label.
					  */
					 FrameLayout.LayoutParams fpm_VideoText4_1_4 = null;
					public FrameLayout.LayoutParams  fpm_VideoText4_1_4(){//center_vertical
					    
						 fpm_VideoText4_1_4 = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
						    		android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
						    		android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
						   
						 fpm_VideoText4_1_4.topMargin = border;
						 fpm_VideoText4_1_4.leftMargin=width/2+border;
						 return fpm_VideoText4_1_4;
					 }

					/**
					 * Wrap-content resting on the bottom bar, with its left edge start pixels in;
					 * each call returns a new object.
					 */
					public android.widget.FrameLayout.LayoutParams fpm_text_paomadeng(int start){
			        android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
			        		android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.view.Gravity.BOTTOM|android.view.Gravity.LEFT);
			        flp.bottomMargin =height_bottom;
			        flp.leftMargin = start;
			       return flp;
					}
}
