/*
 * Keeps one picture shape whose encoded bytes live in a per-instance file on external storage, not
 * in memory: m_lpBits is filled only briefly, by LoadFile, pasteBmp or onNetData, and is nulled
 * again by SaveFile or draw, while m_nBits keeps the length. The byte block starts with an 8-byte
 * header, which holds a 2-byte width, a 2-byte height and a 4-byte length, followed by a JPEG or
 * raw RGB_565 pixels. pasteBmp builds this block from a local Bitmap, and onNetData takes it from
 * the network. Both store it with SaveFile. getNetData sends the geometry every time but the block
 * only until m_bSend flips. On its first draw the block is decoded, passed through the activity's
 * SetnativeShowBitmap hook and saved as a JPEG, and later draws decode that JPEG instead.
 */
package com.gallelor.android.ewb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GBmp extends Graph {
	private String TAG="GBmp";
	/**
	 * Transient copy of the encoded block, with spare room at the end; only the first m_nBits
	 * bytes are meaningful.
	 */
	private byte[] m_lpBits;
	private int m_nBits = 0;
	private String fileName = null;
	private File file = null;
	/**
	 * True while the next getNetData must carry the bitmap bytes; pasteBmp sets it and the first
	 * send clears it.
	 */
	Boolean m_bSend = true;
	/**
	 * Path of the JPEG written by SaveBitmapFile; while null, draw decodes the raw block instead.
	 */
	private String bmpName = null;
	private static int sFileCount = 0;
	/**
	 * Each new instance takes the next counter value, so instances created in one process get
	 * distinct file names.
	 */
	private int m_nFile = sFileCount++;
	
	public GBmp() {
		super();
		setType(GTP_BMP);
		fileName = Environment.getExternalStorageDirectory() + "/iactive_bitmap" + m_nFile + ".abp";
	}
	
	@Override
	public void draw(Canvas canvas) {
		try {
			Paint p = new Paint();
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(info.getLineWidth());
			p.setColor(info.getFrameColor());
			p.setAntiAlias(true);
			p.setFilterBitmap(true);
			if(xfermode != null) {
				p.setXfermode(xfermode);
			}
			RectF rect = getRect();
			// Reloads the block from fileName on every draw, even when bmpName is already set, and
			// the block is discarded again after drawing.
			LoadFile();
			Bitmap bmp=null;
			if(bmpName!=null){
				BitmapFactory.Options options = new BitmapFactory.Options();    
		        options.inJustDecodeBounds = true;    
		        BitmapFactory.decodeFile(bmpName, options);
		        int height = options.outHeight;    
		        int width = options.outWidth; 
		        
		        // Picks a sample size from the shorter side: 1080x1920 gives 1080/100 = 10.8,
		        // truncated to 10, and 150 gives 1. At 100 pixels or fewer the size stays 2.
		        int scale=2;
		        int shortLength=0;
		        shortLength=Math.min(height, width);
		        if(shortLength>100){
		        	float rscale=(float)shortLength/(float)100;
		        	scale=(int)rscale;
		        }
		        options.inJustDecodeBounds = false;
		        options.inSampleSize = scale;
		        bmp = BitmapFactory.decodeFile(bmpName, options);
			}else{
				// Skips the 8-byte header so that only the image data is decoded.
				bmp = BitmapFactory.decodeByteArray(m_lpBits, 8, m_nBits - 8);
				if(bmp == null) return;
				// RGB_565 is needed because convertJPEGwithRGB copies exactly 2 bytes per pixel.
				if ( bmp.getConfig() != Bitmap.Config.RGB_565 )
					bmp = bmp.copy(Bitmap.Config.RGB_565, true);
				bmp = convertJPEGwithRGB(bmp);

				// Sets bmpName on success, so later draws take the file branch; if the save fails,
				// the next draw decodes the raw bytes again.
				SaveBitmapFile(bmp);
			}
			Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
			canvas.drawBitmap(bmp, src, rect, p);
		} catch(Exception e) {
			e.printStackTrace();
		}
		m_lpBits = null;
		super.draw(canvas);
	}

	private void SaveBitmapFile(Bitmap bitmap){


		long timestamp = System.currentTimeMillis();
		Date date = new Date(timestamp);
		
		String strDate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
		String imageDir = new String(ActiveMeeting7Activity.mLocalFilePath + File.separator + "images");

		File destDir = new File(imageDir);
		if(!destDir.exists()) {
			destDir.mkdirs();
		}
		
		// The name combines the save time with m_nFile, so two shapes saved in the same second
		// still get different files.
		bmpName = new String(imageDir+File.separator+"imge_"+strDate+"_"+m_nFile+".jpg");

		File f=new File(bmpName);
		FileOutputStream fOut=null;
		try{
			f.createNewFile();
			fOut =new FileOutputStream(f);
			// Quality 100 keeps this local copy as close as possible to the pixels produced by the
			// native hook.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		}catch(Exception e){
			e.printStackTrace();
			bmpName=null;
			if(fOut!=null) {
				try { fOut.close(); } catch(IOException e1) { }
			}
		}
	}
	
	private Bitmap convertJPEGwithRGB(Bitmap bitmap) {
		// bitmap format RGB_565

		int nWidth = bitmap.getWidth();
		int nHeight = bitmap.getHeight();

		Log.d(TAG, "converJpegWithRGB,nWidth="+nWidth+", nHeight="+nHeight+",BitmapFormat:"+bitmap.getConfig());
		
		byte[] pixels565 = null;
		ByteBuffer buffer = null;

		try {
			// Sized for 2 bytes per RGB_565 pixel plus 10 KB of slack, so copyPixelsToBuffer has
			// at least the bitmap's byte count.
			pixels565 = new byte[nWidth * nHeight * 2 + 1024 * 10];
			buffer = ByteBuffer.wrap(pixels565);

			bitmap.copyPixelsToBuffer(buffer);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if(pixels565 == null) return bitmap;
		
		changedBitmapPixels(pixels565, nWidth, nHeight);

		try {
			buffer = ByteBuffer.wrap(pixels565);
			// Writes the bytes, possibly changed in place by the hook, back into the same bitmap
			// and returns it.
			bitmap.copyPixelsFromBuffer(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void changedBitmapPixels(byte[] pixels, int nWidth, int nHeight) {
		// The array is passed by reference, so whatever the static activity method writes into it
		// is what convertJPEGwithRGB and pasteBmp copy back.
		ActiveMeeting7Activity.SetnativeShowBitmap(pixels,nWidth,nHeight);
	}

	@Override
	public Boolean ptInMe(PointF point) {
		RectF rect = getRect();
		if(rect.contains(point.x, point.y)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public RectF getRect() {
		// Uses the first two points as opposite corners and passes them through the base class's
		// rectRegulator.
		return rectRegulator(new RectF(points.get(0).x, points.get(0).y, points.get(1).x, points.get(1).y));
	}

	@Override
	public int getNetData(byte[] data) {
		int nOff = 0;
		byte[] temp = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		try {
			int x,y;
			// Layout: point count, then one 4-byte word per point, then a 4-byte block length
			// followed by the block itself, or a length of 0.
			temp = intToBytesL(points.size());
			out.write(temp);
			nOff += 4;
			for(int i=0;i<points.size();i++) {
				if(points.get(i).x >= 0) {
					x = (int)points.get(i).x;
				} else {
					// Adding 65536 makes a negative coordinate fit in 16 bits: x = -5 becomes
					// 65531 (0xFFFB), and the short cast in onNetData turns it back into -5.
					x = (int)points.get(i).x+65536;
				}
				if(points.get(i).y >= 0) {
					y = (int)points.get(i).y;
				} else {
					y = (int)points.get(i).y+65536;
				}
				// x goes in the low 16 bits and y in the high 16 bits.
				temp = intToBytesL(x | (y<<16));
				out.write(temp);
				nOff += 4;
			}
			
			if(m_bSend) {
				/**
				 * if this is a new bitmap, bitmap data needed
				 */
				LoadFile();
				if(m_lpBits != null) {
					temp = intToBytesL(m_nBits);
					out.write(temp);
					nOff += 4;
					out.write(m_lpBits, 0, m_nBits);
					nOff += m_nBits;
				}
				// After one full send, later updates of this shape carry only the geometry.
				m_bSend = !m_bSend;
			} else {
				temp = intToBytesL(0);
				out.write(temp);
				nOff += 4;
			}
			// The caller's data array must hold at least nOff bytes, and getDataLen gives that
			// bound.
			System.arraycopy(baos.toByteArray(), 0, data, 0, nOff);
			out.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		
		return nOff;
	}

	@Override
	public int getDataLen() {
		// The count field, the points and the length field take 4*(n+2) bytes, so two points plus
		// a 5000-byte block give 16 + 5000. The block is counted even when m_bSend is false, so
		// this is an upper bound.
		return 4 * (points.size()+2) + m_nBits;
	}

	@Override
	public void onNetData(int ewbId, int pageNum, int userId, int id, byte[] data, int len) {
		int nOff = 0;
		byte[] buffer = new byte[4];
		ByteArrayInputStream binput = new ByteArrayInputStream(data);
		DataInputStream dinput = new DataInputStream(binput);
		try {
			dinput.read(buffer);
			nOff += 4;
			int ptCount = bytesToIntL(buffer);
			// Caps the count by the bytes that remain: len 24 leaves 20 bytes, which allows at
			// most 5 points.
			int maxCount = (len - nOff) / 4;
			if(ptCount > maxCount) {
				ptCount = maxCount;
			}
			while(points.size() != 0) {
				points.remove(0);
			}
			for(int i=0;i<ptCount;i++) {
				dinput.read(buffer);
				nOff += 4;
				int nPt = bytesToIntL(buffer);
				points.add(new PointF((short)(nPt & 0x0000ffff), (short)((nPt >> 16) & 0x0000ffff)));
			}
			
			dinput.read(buffer);
			nOff += 4;
			int size = bytesToIntL(buffer);
			// A zero length means a geometry-only update, so the previously saved file and m_nBits
			// stay valid. A length larger than the remaining bytes is ignored.
			if((size != 0 && size <= (len - nOff))) {
				m_nBits = size;
				m_lpBits = new byte[m_nBits + 1024 * 10];
				System.arraycopy(data, nOff, m_lpBits, 0, m_nBits);
				nOff += m_nBits;
				// Persists the block to fileName and nulls m_lpBits, so only the file keeps the
				// data.
				SaveFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		m_lpBits = null;
		
		info.setUserId(userId);
		info.setId(id);
		info.setStatus(GST_NONE);
		info.setEwbId(ewbId);
		info.setPageOwenTo(pageNum);
	}
	
	void SaveFile() {
		if(m_lpBits==null)
			return ;
		file=new File(fileName);
		if(file==null)
			return ;
		try (FileOutputStream os = new FileOutputStream(file)) {
			os.write(m_lpBits, 0, m_nBits);
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		m_lpBits = null;
	}

	void LoadFile() {
		if(m_lpBits != null)
			m_lpBits = null;
		file=new File(fileName);
		// The buffer has 1024 spare bytes. If the file is missing or unreadable, m_nBits becomes
		// 0, so getNetData then sends a zero length.
		m_lpBits=new byte[m_nBits + 1024];
		try (FileInputStream is = new FileInputStream(file)) {
			is.read(m_lpBits, 0, m_nBits);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			m_nBits = 0;
		} catch (IOException e) {
			e.printStackTrace();
			m_nBits = 0;
		}
	}
	
	public boolean pasteBmp(Bitmap bitmap, Point point,float scaleX, float scaleY,Camera.Size size, boolean mLimitSize) {
		int nWidth = bitmap.getWidth();
		int nHeight = bitmap.getHeight();
		int nPexels565 = nWidth * nHeight * 2;
		int nPixels8888 = 0;
		byte[] pixels8888 = null;
		byte[] pixels565 = null;
		// Only ARGB_8888 and RGB_565 bitmaps are handled; for any other config pixels565 stays
		// null and the method returns false.
		if(bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
			nPixels8888 = nWidth * nHeight * 4;
			
			ByteBuffer buffer = null;
			try {
				pixels8888 = new byte[nPixels8888 + 1024];
				buffer = ByteBuffer.wrap(pixels8888);
				bitmap.copyPixelsToBuffer(buffer);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			pixels565 =  new byte[nWidth * nHeight * 2 + 1024];

			convertRGB888toRGB565Pixels(pixels8888, pixels565, 
					nWidth, nHeight);
			pixels8888 = null;
		} else if(bitmap.getConfig() == Bitmap.Config.RGB_565){
			nPexels565 = nWidth * nHeight * 2;
			try {
				pixels565 = new byte[nWidth * nHeight * 2 + 1024];
				ByteBuffer buffer = ByteBuffer.wrap(pixels565);
				bitmap.copyPixelsToBuffer(buffer);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		if(pixels565 == null) {
			return false;
		}

		// Appends the top-left corner and the corner offset by the bitmap size, which getRect uses
		// as the frame; the points are added to any already present.
		this.points.add(new PointF(point));
		PointF pt = new PointF(point);
		pt.x += nWidth;
		pt.y += nHeight;
		points.add(pt);
		
		int i,nTotalLen = 0;
		byte[] temp = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		try {
			byte[] byte2 = new byte[2];
			// Width and height are written low byte first, 2 bytes each, and form the first 4
			// header bytes.
			byte2[0] = (byte) (nWidth&0x00ff);
			byte2[1] = (byte) ((nWidth >> 8) &0x00ff);
			out.write(byte2);
			nTotalLen += 2;
			
			byte2[0] = (byte) (nHeight&0x00ff);
			byte2[1] = (byte) ((nHeight >> 8) &0x00ff);
			out.write(byte2);
			nTotalLen += 2;

			if(!info.getIsBackground()) {	
				changedBitmapPixels(pixels565, nWidth, nHeight);
				// Placeholder for the length field, which is overwritten below.
				temp = intToBytesL(nPexels565);	
				out.write(temp);
				
				Bitmap bmp = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
				try {
					ByteBuffer buffer = ByteBuffer.wrap(pixels565);
					bmp.copyPixelsFromBuffer(buffer);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Foreground pictures are sent as JPEG at quality 85 after the native hook has
				// processed their pixels.
				bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
			} else {
				out.write(pixels565, 0, nPexels565);
			}
			temp = baos.toByteArray();
			pixels565 = null;
			m_nBits = temp.length;
			// Fills header bytes 4..7 with the number of bytes after the 8-byte header: a
			// 20,000-byte JPEG gives m_nBits 20,008 and a field of 20,000.
			byte[] pLen = intToBytesL(m_nBits-8);
			for(i=0;i<4;i++) {
				temp[i+nTotalLen] = pLen[i];
			}
			m_lpBits = new byte[m_nBits + 1024];
			
			if(m_lpBits == null) {
				return false;
			}
			System.arraycopy(temp, 0, m_lpBits, 0, m_nBits);
		} catch (IOException e) {
			Log.i("GBmp", "pasteBmp errer");
			e.printStackTrace();
		}
		
		// The new picture must go out with its bytes on the next getNetData.
		m_bSend = true;

		SaveFile();
		return true;
	}
	
	private void convertRGB888toRGB565Pixels(byte[] pixels8888, byte[] pixels565, int nWidth, int nHeight) {
		short nDes;
		short R,G,B;
		for(int i = 0; i < nHeight; i++) {
			// j advances 2 bytes per pixel in the 565 row, so j*2 is the matching 4-byte offset in
			// the source row, read in R, G, B order.
			for(int j=0; j<nWidth*2; j += 2) { //every pixel convert to 2 bytes
				R = (short)(pixels8888[i*nWidth*4 + j*2 + 0] & 0x00ff);
				G = (short)(pixels8888[i*nWidth*4 + j*2 + 1] & 0x00ff);
				B = (short)(pixels8888[i*nWidth*4 + j*2 + 2] & 0x00ff);
				
				// Keeps the top 5, 6 and 5 bits of R, G and B: (255,128,0) gives 31<<11 | 32<<5 |
				// 0 = 0xFC00, stored low byte first as 0x00, 0xFC.
				nDes = (short)(((R>>3)&0x001f)<<11 | ((G>>2)&0x003f)<<5 | ((B>>3)&0x001f));
				
				pixels565[i*nWidth*2 + j] = (byte)(nDes & 0x00ff);
				pixels565[i*nWidth*2 + j+1] = (byte)((nDes >> 8) & 0x00ff);
			}
		}
	}
}
