/*
 * Represents a text box drawn on a canvas and exchanged as a binary record: a style header, a
 * 60-byte font block, packed 16-bit points and escaped UTF-16LE text. getRect measures the text
 * and moves the second point to the box's bottom-right corner, so drawing and hit-testing both
 * depend on it. getNetData and onNetData write and read the same field order, and getDataLen must
 * report the same byte count that getNetData returns. replacy02t and replacyt20 are the escape and
 * unescape pair applied to the text bytes on each side.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 
 * @ClassName: GText 
 * @Description: 文本框
 */
public class GText extends Graph {
	private String TAG = "GText";
	/**
	 * Paint text size used for measuring and drawing; onNetData replaces it with the absolute font
	 * height, so a received height of -14 gives size 14.
	 */
	private int size = 14;
	private String text;//文本
	/**
	 * Sent as a fixed 60-byte block on every getNetData call and replaced wholesale by onNetData.
	 */
	LOGFONT font = new LOGFONT();
	/**
	 * Font description in the field order of the 60-byte wire block: five 32-bit values, eight
	 * single bytes, then a 32-byte face name.
	 */
	class LOGFONT{
		long lfHeight = 14;//规定字体高度（以逻辑单位计）。
		long lfWidth = 0;//规定字体的平均宽度（以逻辑单位计）。
		long lfEscapement = 0;//规定字符串的书写角度（以十分之一度计）。
		long lfOrientation = 0;//规定每个字符的书写角度（以十分之一度计）。
		long lfWeight = 400;//规定字体的粗细。字体的粗细范围的是 0 - 1000，比如 400 为标准，700 为粗体。
		byte lfItalic = 0;//规定斜体字体。
		byte lfUnderline = 0;//规定下划线字体。
		byte lfStrikeOut = 0;//规定删除线字体。
		byte lfCharSet = 0;//规定字符集。
		byte lfOutPrecision = 1;//规定输出精度。
		byte lfClipPrecision = 5;//规定剪切精度。
		byte lfQuality = 0;//规定输出质量。
		byte lfPitchAndFamily = 0;//规定字距和字体族。
		byte[] lfFaceName = new byte[32];//规定字体的名称（比如 "Arial"）。
		
		/**
		 * The face name array becomes the 6 bytes of "Tahoma", not a 32-byte buffer; toBytes
		 * leaves the remaining 26 name bytes as zero.
		 */
		public LOGFONT(){
			this.lfFaceName = "Tahoma".getBytes();
		}
		
		/**
		 * Keeps the caller's face name array reference, so onNetData hands over its freshly read
		 * 32-byte buffer.
		 */
		public LOGFONT(long lfHeight, long lfWidth, long lfEscapement,
				long lfOrientation, long lfWeight, byte lfItalic,
				byte lfUnderline, byte lfStrikeOut, byte lfCharSet,
				byte lfOutPrecision, byte lfClipPrecision, byte lfQuality,
				byte lfPitchAndFamily, byte[] lfFaceName) {
			super();
			this.lfHeight = lfHeight;
			this.lfWidth = lfWidth;
			this.lfEscapement = lfEscapement;
			this.lfOrientation = lfOrientation;
			this.lfWeight = lfWeight;
			this.lfItalic = lfItalic;
			this.lfUnderline = lfUnderline;
			this.lfStrikeOut = lfStrikeOut;
			this.lfCharSet = lfCharSet;
			this.lfOutPrecision = lfOutPrecision;
			this.lfClipPrecision = lfClipPrecision;
			this.lfQuality = lfQuality;
			this.lfPitchAndFamily = lfPitchAndFamily;
			this.lfFaceName = lfFaceName;
		}

		/**
		 * Each long field is cast to int, so only its low 32 bits are sent; offsets run 0-20 for
		 * the five ints, 20-28 for the bytes and 28-60 for the name.
		 */
		public byte[] toBytes() {
			byte[] b = new byte[60];
			int nOff = 0;
			System.arraycopy(intToBytesL((int) lfHeight), 0, b, nOff, 4);//高度0-4
			nOff += 4;
			System.arraycopy(intToBytesL((int) lfWidth), 0, b, nOff, 4);//宽度4-8
			nOff += 4;
			System.arraycopy(intToBytesL((int) lfEscapement), 0, b, nOff, 4);//字符串的书写角度8-12
			nOff += 4;
			System.arraycopy(intToBytesL((int) lfOrientation), 0, b, nOff, 4);//每个字符的书写角度12-16
			nOff += 4;
			System.arraycopy(intToBytesL((int) lfWeight), 0, b, nOff, 4);//定字体的粗细16-20
			nOff += 4;
			b[nOff] = lfItalic;//斜体。
			++nOff;
			b[nOff] = lfUnderline;//下划线字体。
			++nOff;
			b[nOff] = lfStrikeOut;//删除线字体。
			++nOff;
			b[nOff] = lfCharSet;//字符集。
			++nOff;
			b[nOff] = lfOutPrecision;//输出精度。
			++nOff;
			b[nOff] = lfClipPrecision;//剪切精度。
			++nOff;
			b[nOff] = lfQuality;//输出质量。
			++nOff;
			b[nOff] = lfPitchAndFamily;//字距和字体族。
			++nOff;
			byte[] fn = lfFaceName;
			// Copies as many bytes as the name holds; a name longer than 32 bytes would run past
			// the 60-byte array and throw.
			System.arraycopy(fn, 0, b, nOff, fn.length);//名称
			nOff += 32;
			return b;
		}
		
		@Override
		public String toString() {
			return "LOGFONT [lfHeight=" + lfHeight + ", lfWidth=" + lfWidth
					+ ", lfEscapement=" + lfEscapement + ", lfOrientation="
					+ lfOrientation + ", lfWeight=" + lfWeight + ", lfItalic="
					+ lfItalic + ", lfUnderline=" + lfUnderline
					+ ", lfStrikeOut=" + lfStrikeOut + ", lfCharSet="
					+ lfCharSet + ", lfOutPrecision=" + lfOutPrecision
					+ ", lfClipPrecision=" + lfClipPrecision + ", lfQuality="
					+ lfQuality + ", lfPitchAndFamily=" + lfPitchAndFamily
					+ ", lfFaceName=" + Arrays.toString(lfFaceName) + "]";
		}
		
	}
	
	public GText() {
		setType(GTP_TEXT);//设置类型，文字为8
	}
    /*
    * 1.-- 绘制文本
    * 输入参数：Canvas canvas 画布
    * 返回值：void
    */
	@Override
	public void draw(Canvas canvas) {
		// Any exception while measuring or drawing is printed and swallowed, so super.draw still
		// runs.
		try{
			Paint p = new Paint();
			p.setStyle(Paint.Style.FILL);
			p.setColor(info.getFrameColor());
			p.setTextSize(size);
			p.setAntiAlias(true);//抗锯齿	
			if (xfermode != null)
			{
				p.setXfermode(xfermode);
			}
			// getRect also rewrites points[1], so drawing updates the stored corner as a side
			// effect.
			RectF	rect = getRect();
			// Empty or null text yields an empty rect and nothing is drawn; the baseline sits a
			// quarter of the box height above its bottom edge.
			if (!rect.isEmpty())
				canvas.drawText(text, rect.left - 1, rect.bottom - rect.height()/4, p);//绘制文本
		}
		catch (Exception e){
			e.printStackTrace();
		}
		
		super.draw(canvas);
	}
    /*
    * 2.-- 文本矩形与pt 点击测试
    * 输入参数：PointF pt 点
    * 返回值：Boolean true，false
    */
	@Override
	public Boolean ptInMe(PointF pt) {
		// Uses the freshly recomputed box, so hit-testing follows the current text and size.
		return getRect().contains(pt.x, pt.y);
	}
    /*
    * 3.-- 计算文本矩形
    * 输入参数：  文本
    * 返回值：RectF 矩形
    */
	@Override
	public RectF getRect() {		
		// Requires at least two points, since points[1] is overwritten with set rather than added.
		if (text!= null && !text.equals("")) {
			Paint p = new Paint();
			p.setStyle(Paint.Style.FILL);
			p.setColor(info.getFrameColor());
			p.setTextSize(size);
			Rect rect = new Rect();			
			// The bounds are relative to the baseline, so top is usually negative; only their
			// width and height survive the offset below.
			p.getTextBounds(text, 0, text.length(), rect);
			RectF rectf= new RectF(rect);
			// Negative insets grow the box, e.g. 40x14 text bounds become 60x24.
			rectf.inset(-10, -5);//矩形水平与垂直外扩
			// Moves the box's top-left corner onto points[0] and stores its bottom-right corner as
			// points[1].
			rectf.offsetTo(points.get(0).x, points.get(0).y);
			points.set(1, new PointF(rectf.right, rectf.bottom)) ;	
			return new RectF(points.get(0).x, points.get(0).y, points.get(1).x, points.get(1).y);
		}
		else return  new RectF(0, 0, 0, 0);
	}
    /*
    * 4.-- 写入文字
    * 输入参数：String 文字
    * 返回值：void
    */
	public void setText(String s) {
		text = s;		
	}
    /*
    * 5.-- 获取网络数据
    * 输入参数：byte[] bData 网络数据
    * 返回值：int len 数据长度
    */
	@Override
	public int getNetData(byte[] bData) {
		// Writes the record into a stream, then copies it to bData; nOff counts bytes in step with
		// each write and is the returned length.
		int nOff = 0;
		byte[] temp = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		try {
			// Header: frame colour (4), line style (1), line width (1), fill colour (4), fill
			// style (1), 11 bytes in all.
			temp = intToBytesL(colorToCOLORREF(info.getFrameColor()));
			out.write(temp);
			nOff += 4;
			out.write(info.getLineStyle());
			nOff += 1;
			out.write(info.getLineWidth());//写入线宽
			nOff += 1;
			temp = intToBytesL(colorToCOLORREF(info.getFillColor()));
			out.write(temp);
			nOff += 4;
			out.write(info.getFillStyle());
			nOff += 1;
			//写入LOGFONT
			byte[] fonts = font.toBytes();
			out.write(fonts,0,60);
			nOff += 60;
			temp = intToBytesL(points.size());
			out.write(temp);
			nOff += 4;

			for (int i = 0; i < points.size(); i++)//点
			{
				// Negative coordinates get 65536 added so each fits in 16 bits, e.g. x = -3
				// becomes 0xFFFD; y goes in the high half, x in the low half.
				int x = points.get(i).x >= 0 ? (int) points.get(i).x : (int) points.get(i).x + 65536;				
				int y = points.get(i).y >= 0 ? (int) points.get(i).y : (int) points.get(i).y + 65536;	
				temp = intToBytesL((y << 16) | x);
				out.write(temp);
				nOff += 4;
			}

			// For empty text the count grows by one although no byte is written.
			if(text == null || text.equals("")){
			  nOff += 1;
			}
			else {
				byte[] b = text.getBytes("UTF-16LE");		
				// A null result from the escaper is counted as one byte as well.
				b = replacy02t(b, b.length);
				if(b == null){
					nOff +=1;
				}else{
					out.write(b);
					nOff += b.length;
				}
			}
			
			temp = baos.toByteArray();
			// Copies nOff-1 bytes, so the final counted byte is left out: the trailing 0 of the
			// escaped end marker, or the unwritten byte for empty text.
			System.arraycopy(temp, 0, bData, 0, nOff-1);
			out.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return nOff;
	}
    /*
    * 6.-- 获取数据长
    * 返回值：int len 数据长度
    */
	@Override
	public int getDataLen() {
		// 3 single bytes plus 4*(points+3) covers the two colours and the point count, e.g. 2
		// points give 23, and 83 after the font block, matching getNetData's 11+60+4+8.
		int nOff = 3 + 4*(points.size() + 3);

		//加了一个字体结构
		nOff += 60; 
		
		// Text bytes are counted through the same escaping as getNetData so both lengths agree.
		if(text == null || text.equals("")){
			nOff += 1;
		}else{
			try {
				byte[] b = text.getBytes("UTF-16LE");
				b = replacy02t(b, b.length);
				if(b == null){
					nOff +=1;
				}else{
					nOff += b.length;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return nOff;
	}
    /*
    * 7.-- 写入网络数据
    * 输入参数：int ewbId, int pageNum, int userId, int id,    // 命令头部
	            byte[] data, int len
    * 返回值：void
    */
	@Override
	public void onNetData(int ewbId, int pageNum, int userId, int id,
			byte[] data, int len) {
		// Reads fields in the order getNetData writes them; the style fields are stored on info
		// only after the whole record is parsed without an IOException.
		int nOff = 0;
		byte[] buffer = new byte[4];
		ByteArrayInputStream binput = new ByteArrayInputStream(data);
		DataInputStream dinput = new DataInputStream(binput);
		int crFrame = 0, lineStyle = 0, lineWidth = 0, crFill = 0, fillStyle = 0;
		
		try {
			dinput.read(buffer);//读取颜色
			nOff += 4;			
			crFrame = bytesToIntL(buffer);
			lineStyle = dinput.read(); //读取线形
			nOff += 1;			
			lineWidth = dinput.read(); //读取线宽
			nOff += 1;	
			dinput.read(buffer);//读取填充颜色
			nOff += 4;
			crFill =  bytesToIntL(buffer);
			fillStyle = dinput.read(); //读取填充样式
			nOff += 1;			 		
		   //读取字体结构  
			
		   dinput.read(buffer); //高度	
		   nOff += 4;
		   long  height = bytesToIntL(buffer);
		   
		   dinput.read(buffer); //宽度	
		   nOff += 4;
		   long width = bytesToIntL(buffer);
		   
		   dinput.read(buffer); //lfEscapement	
		   nOff += 4;
		   long escapement = bytesToIntL(buffer);
		   
		   dinput.read(buffer); //lfOrientation	
		   nOff += 4;
		   long orientation = bytesToIntL(buffer);
		   
		   dinput.read(buffer); //lfWeight	
		   nOff += 4;
		   long weight = bytesToIntL(buffer);//字体粗细
		   
		   byte italic = dinput.readByte(); //lfItalic	
		   ++nOff;
		   
		   byte underline = dinput.readByte(); //lfUnderline	
		   ++nOff;
		   
		   byte strikeOut = dinput.readByte(); //lfStrikeOut	
		   ++nOff;
		   
		   byte charSet = dinput.readByte(); //lfCharSet	
		   ++nOff;
		   
		   byte outPrecision = dinput.readByte(); //lfOutPrecision	
		   ++nOff;
		   
		   byte clipPrecision = dinput.readByte(); //lfClipPrecision	
		   ++nOff;
		   
		   byte quality = dinput.readByte(); //lfQuality	
		   ++nOff;
		   
		   byte pitchAndFamily = dinput.readByte(); //lfPitchAndFamily	
		   ++nOff;
		   
		   byte facename[] = new byte[32]; //lfFaceName	
		   dinput.read(facename);
		   nOff += 32;
		   Log.d(TAG, "height="+height+",width="+width+",weight="+weight);
		   font = new LOGFONT(height, width, escapement, orientation, weight, italic, underline,
				   strikeOut, charSet, outPrecision, clipPrecision, quality, pitchAndFamily, facename);
		   // The font and text size are replaced before the point count is checked, so they change
		   // even when the method returns early below.
		   size = (int)Math.abs(height);
			
		   dinput.read(buffer);//读取点的长度
		   nOff += 4;
		   int ptCount = bytesToIntL(buffer);//点的个数
		   // A count that is negative or needs more 4-byte slots than remain ends parsing, leaving
		   // the old points, text and style untouched.
		   int dataEnd = Math.min(len, data.length);
		   if (ptCount < 0 || ptCount > (dataEnd - nOff) / 4)
			   return;

			// Existing points are cleared only after the count has passed the check.
			while(points.size()!=0)	{
				points.remove(0); 
			}
			for (int i = 0; i < ptCount; i++) //读取坐标
			{				
				dinput.read(buffer);
				nOff += 4;//读取坐标
				int nPt = bytesToIntL(buffer);
				// Casting each 16-bit half to short restores the sign, so 0xFFFD reads back as -3.
				points.add(new PointF((short)(nPt & 0x0000FFFF), (short)(nPt >> 16 & 0x0000FFFF)));//x,y坐标，低16位为x，高16位为y（有符号）
			}

			// With one byte or less left the text is empty; otherwise every remaining byte up to
			// dataEnd is taken as escaped text.
			if (dataEnd - nOff <= 1)
				text = "";//空文本
			else {
				byte[] lpData = new byte[dataEnd - nOff];
				System.arraycopy(data, nOff, lpData, 0, lpData.length);
				nOff += lpData.length;  //当前偏移地址
				lpData = replacyt20(lpData, lpData.length);
				text = new String(lpData, "UTF-16LE");
			}

			
			dinput.close();
			binput.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Log.i("GText", "onNetData:crFrame="+crFrame + ",lineWidth=" + lineWidth);
		// Colours arrive in the COLORREF form written by colorToCOLORREF and are converted back
		// before storing.
		info.setFrameColor(COLORREFToColor(crFrame));
		info.setLineStyle(lineStyle);
		info.setLineWidth(lineWidth);
		info.setFillColor(COLORREFToColor(crFill));
		info.setFillStyle(fillStyle);
		info.setUserId(userId);
		info.setId(id);
		info.setStatus(GST_NONE);
		info.setEwbId(ewbId);
		info.setPageOwenTo(pageNum);
	}
	
    /*
    * 8.-- 还原转义数据：两个0xFF还原为0，两个0xFE还原为0xFF
    * 输入参数：byte[] lpData 数据,int nLen数组个数
    * 返回值：byte[] 数据
    */
	    byte[] replacyt20(byte[] lpData, int nLen)
	    {
	        if (nLen > 3 * nLen + 1)
	            return null;
	        // Undoes replacy02t: FF FF becomes 00, FE FE becomes FF, any other byte is copied as
	        // is.
	        byte[] byDest = new byte[3*nLen + 1];
            for (int i = 0; i < 3*nLen + 1; i++) byDest[i] = 0;
	        int nDestLen = 0;
	        for (int i = 0; i < nLen; ++i)
	        {
	            if (lpData[i] == (byte) 0xFF && i != nLen - 1 && lpData[i + 1] == (byte)0xFF)//若找到两个0xff
	            {
	                byDest[nDestLen++] = 0;
	                ++i;
	            }
	            else if (lpData[i] == (byte)0xFe && i != nLen - 1 && lpData[i + 1] == (byte)0xFe)//若找到两个0xfe
	            {
	                byDest[nDestLen++] = (byte)-1;
	                ++i;
	            }
	            else
	            {
	                byDest[nDestLen++] = lpData[i];
	            }
	        }
	        // Trailing zero pairs are trimmed, e.g. "A" sent as 41 FF FF FF FF FF FF decodes to 41
	        // 00 00 00 and trims to 41 00.
	        while (nDestLen > 1 && byDest[nDestLen - 1] == 0 && byDest[nDestLen - 2] == 0)//去除末尾多余的0
	        {
	            --nDestLen;			
	        }
	        // An odd length is padded by one byte for UTF-16 and the last byte is then set to 0.
	        int reLen = nDestLen%2 == 0 ? nDestLen : nDestLen + 1;
	        byte[] res1 = new byte[reLen];
	        System.arraycopy(byDest, 0, res1, 0, nDestLen);
	        res1[reLen-1] = 0;
	        return res1; 
	    }
    /*
    * 9.-- 转义数据
    * 输入参数：byte[] lpData 数据,int nLen数组个数
    * 返回值：byte[] 数据
    */
	    byte[] replacy02t(byte[] lpData, int nLen)//将0转成两个0xFF，将0xFF转成两个0xFE
	    {
	        // Inputs over 102400 bytes return null, which callers count as a single byte.
	        if (nLen > 102400)
	            return null;
	        byte[] byDest = new byte[3*nLen + 1];
	        for(int i = 0; i< 3*nLen + 1; i++) byDest[i] = 0;
	        int nDestLen = 0;
	        for (int i = 0; i < nLen; ++i) 
	        {
	            // Escapes so zero bytes never appear in the body: 00 becomes FF FF, FF becomes FE
	            // FE, e.g. "A" (41 00) becomes 41 FF FF.
	            if (lpData[i] == 0)
	            {
	                byDest[nDestLen++] = (byte)-1;
	                byDest[nDestLen++] = (byte)-1;
	            }
	            else if (lpData[i] == (byte)-1)
	            {
	                byDest[nDestLen++] = (byte)0xFe;
	                byDest[nDestLen++] = (byte)0xFe;
	            }
	            else
	            {
	                byDest[nDestLen++] = lpData[i];
	            }
	        }
	        // The end marker is four FF bytes and a 0; after decoding, each FF FF pair becomes a
	        // zero byte.
	        byDest[nDestLen++] = (byte)-1; //在字符串末尾补结束标志0xFF,0xFF,0xFF,0xFF,0
	        byDest[nDestLen++] = (byte)-1;
	        byDest[nDestLen++] = (byte)-1;
	        byDest[nDestLen++] = (byte)-1;
	        byDest[nDestLen++] = 0;
	        byte[] res1 = new byte[nDestLen];
	        System.arraycopy(byDest, 0, res1, 0, nDestLen);//仅复制nDestLen个数据
	        return res1;
	    }


}
