/*
 * Encodes camera frames to H.264 with an Android MediaCodec encoder, or to H.265 when
 * UserStatus.bH265Camera and ActiveMeeting7Activity.m_isUseEncodeH265 are both set. The
 * constructor picks the first matching encoder and a supported YUV layout, then configures and
 * starts it. Each offerEncoder call converts one NV21 frame and queues it. It then drains whatever
 * output is ready into mEncoderBufferList and copies one queued packet into the caller's array
 * after a 26-byte gap. The first output, kept in m_info, is placed ahead of each key frame. close
 * stops and releases the codec.
 */
package com.gallelor.android.ActiveMeeting7;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class AvcEncoder 
{
	/**
	 * Encoder dimensions rounded up to a multiple of 16; the m_src fields keep the requested size.
	 */
	int m_width;
	int m_srcWidth;
	int m_height;
	int m_srcHeight;
	/**
	 * Codec-config bytes taken from the first output buffer. While this is null, each output
	 * buffer is treated as that config rather than as a frame.
	 */
	byte[] m_info = null;
	
	ActiveMeeting7Activity mContext;
	
	private final String TAG = "AvcEncoder";
	
	private byte[] yuv420 = null;
	private MediaCodec mediaCodec = null;
	private int mbitrate = 250*500;
	private int mframe_rate = 30;	
	private String mMimeType = "video/avc";
	private int mState = 0;
	private MediaCodec.BufferInfo mBufferInfo;
	private long mframecnt = 0;
	/**
	 * When true and the codec takes semi-planar input, frames are converted from NV21 before
	 * encoding.
	 */
	public boolean m_bNeedConvertNV21 = true;
	private double m_fBitrateScale = 1.0;
    
    int mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;

	/**
	 * Counts calls in a row where dequeueOutputBuffer found nothing; reaching 20 flushes the
	 * codec.
	 */
	public int m_BufferIndex = 0;
	public int m_EncoderSuccess = 0;	
	/**
	 * Turns off the NV21 conversion for four specific Build.HARDWARE names, compared
	 * case-insensitively.
	 */
	void setCustomParsByHandware()
	{
		if ( (Build.HARDWARE.compareToIgnoreCase("Amlogic") ==0)  || (Build.HARDWARE.compareToIgnoreCase("sun8i") ==0) || (Build.HARDWARE.compareToIgnoreCase("hws10101u") == 0) ||(Build.HARDWARE.compareToIgnoreCase("k3v2oem1") == 0))
		{
			m_bNeedConvertNV21 = false;
		}
	}

	/**
	 * One encoded output buffer waiting to be returned; mPosOff is where copying starts and
	 * mBufferSize is the byte count from there.
	 */
	private class H264EncoderBuffer
	{
		public byte[] mBuffer;
		public int mBufferSize;
		public int mPosOff;
	}
	
	public ArrayList<H264EncoderBuffer> mEncoderBufferList = new ArrayList<H264EncoderBuffer>();
	
	/**
	 * 3 selects H.264 NAL parsing and 10 selects H.265 parsing in offerEncoder and
	 * getH264ImageData.
	 */
	public int m_cmpmode = 3;
	
	@SuppressLint("NewApi") 
	public AvcEncoder(Context context, int width, int height, int framerate, int bitrate) 
	{
		mContext = (ActiveMeeting7Activity)context;
		m_srcWidth = width;
		m_srcHeight = height;
		
		// Rounds up to the next multiple of 16, e.g. width 100: 100 % 16 = 4, so 16 - 4 + 100 =
		// 112.
		m_width = width%16 == 0?width:16 - width%16 + width;
		m_height = height%16 == 0?height:16 - height%16 + height;
		m_info = null;
		m_BufferIndex = 0;
		
		setCustomParsByHandware();
		
		if(UserStatus.bH265Camera)
		{
			if(ActiveMeeting7Activity.m_isUseEncodeH265)
			{
				m_cmpmode = 10;	
				mMimeType = "video/hevc";
			}	
			else
			{
				m_cmpmode = 3;
				mMimeType = "video/avc";
			}
		}
		else
		{
			m_cmpmode = 3;
			mMimeType = "video/avc";	
		}
		
		
		
		try 
		{
			MediaCodecInfo codecInfo = selectCodec(mMimeType);
			// Without an encoder or a supported color format, the constructor returns with
			// mediaCodec still null.
			if(codecInfo == null)
			{
				Util.logE("Unable to find an appropriate codec for " + mMimeType);
				return;
			}
			// Prefers semi-planar input and falls back to planar; mColorFormat then steers
			// convertNv21ForEncoder.
			int nWantFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;			
			if (matchColorFormat(codecInfo, mMimeType, nWantFormat) == false) 
			{
				nWantFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
				if(matchColorFormat(codecInfo, mMimeType, nWantFormat) == false)
				{
					return;
				}	
			}
			Util.logD("find colorFormat: " + nWantFormat);
			mColorFormat = nWantFormat;
			mframe_rate = framerate;			
			
			MediaFormat mediaFormat = MediaFormat
					.createVideoFormat(mMimeType, m_srcWidth, m_height);
			
			mediaFormat.setInteger(
					MediaFormat.KEY_COLOR_FORMAT ,
					nWantFormat);
			// The bitrate argument is multiplied by 1024, e.g. 512 becomes 524288 bits per second.
			mediaFormat
					.setInteger(MediaFormat.KEY_BIT_RATE, bitrate * 1024);
			mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE,
					mframe_rate);
			mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
			// Stride and slice height use the rounded sizes, matching the m_width * m_height * 3 /
			// 2 bytes queued per frame.
			mediaFormat.setInteger(MediaFormat.KEY_STRIDE, m_width);
			mediaFormat.setInteger(MediaFormat.KEY_SLICE_HEIGHT, m_height);
			// Variable bitrate mode is requested only above API level 21.
			if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) 
			{
				mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE,
						MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
			}

			mediaCodec = MediaCodec.createByCodecName(codecInfo.getName());
			Log.i("AvcEncoder", "[AvcEncoder] bitRate:"+bitrate * 1024+" frameRate:"+framerate+" Frame Interval:"+5);
			mediaCodec.configure(mediaFormat, null, null,
					MediaCodec.CONFIGURE_FLAG_ENCODE);
			mediaCodec.start();
		} 
		catch (Exception e) 
		{
			Log.d("AvcEncoder", "AvcEncoder error" + e.toString());
			e.printStackTrace();
		}
		
		
		
	}


	/**
	 * Returns the first encoder in MediaCodecList order that lists the MIME type, compared
	 * case-insensitively, or null if none does.
	 */
	@SuppressLint("NewApi") public static MediaCodecInfo selectCodec(String mimeType) 
	{
	    int numCodecs = MediaCodecList.getCodecCount();
	    for (int i = 0; i < numCodecs; i++) 
	    {
	        MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
	        if (codecInfo.isEncoder()) 
	        {
	            String[] types = codecInfo.getSupportedTypes();
	            for (int j = 0; j < types.length; j++) 
	            {
	                if (types[j].equalsIgnoreCase(mimeType)) {
	                    return codecInfo;
	                }
	            }
	        }
	    }
	    return null;
	}
	
	/**
	 * True when the codec lists the wanted color format. If reading the capabilities throws, it
	 * also returns true, so the constructor goes on with that format.
	 */
	@SuppressLint("NewApi") 
	private static boolean matchColorFormat(MediaCodecInfo codecInfo,String mimeType, int nWantFormat) 
	{

		try
		{
		    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);	
		    for (int i = 0; i < capabilities.colorFormats.length; i++) 
		    {
		        if (capabilities.colorFormats[i] == nWantFormat) 
		        {
		            return true;
		        }
		    }
		    return false;
		}
		catch(Exception e)
		{
			Log.d("AvcEncoder", "AvcEncoder error"+ e.toString());
			e.printStackTrace();
		}
		return true;
	}
	
    @SuppressLint("NewApi") 
	public void close() 
	{
		try
		{
			if(mediaCodec == null) return;
			// release runs in finally, so the codec is released even if stop throws.
			try
			{
				mediaCodec.stop();
			}
			finally
			{
				mediaCodec.release();
			}
			m_info = null;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Some buffers start with an H.264 SEI or access unit delimiter (type 6 or 9), or with H.265
	 * NAL header byte 0x4e. For these, copying starts at the next 00 00 00 01 found from offset 4;
	 * if none is found it starts at 0.
	 */
	public void getH264ImageData(byte[] outData)
	{
		H264EncoderBuffer h264buff = new H264EncoderBuffer();
		h264buff.mPosOff = 0;
		if(m_cmpmode == 3 && (outData[4] == 6 || outData[4] == 9) || (m_cmpmode == 10 && outData[4] == 0x4e))
		{
			h264buff.mPosOff = 4;
			while(h264buff.mPosOff + 3 < outData.length)
			{
				if(outData[h264buff.mPosOff] == 0 && outData[h264buff.mPosOff+1] == 0 && outData[h264buff.mPosOff+2] == 0 && outData[h264buff.mPosOff+3] == 1)
				{
					break;
				}
				h264buff.mPosOff++;
			}
			if(h264buff.mPosOff + 3 >= outData.length)
				h264buff.mPosOff = 0;
		}
		h264buff.mBuffer = outData;
		// E.g. a 1200-byte buffer whose next start code sits at offset 20 queues 1180 bytes from
		// offset 20.
		h264buff.mBufferSize = outData.length - h264buff.mPosOff;
		mEncoderBufferList.add(h264buff);	
	
	}
	
     /**
      * Bytes left at the front of the caller's output array; encoded data is written from this
      * offset on.
      */
     int m_npack_head = 26;
	 int m_nPacksPutIn = 0;
		/**
		 * Needs input to hold at least m_width * m_height * 3 / 2 bytes, and output to fit 26
		 * bytes plus m_info, a start code and one packet. Returns the bytes written after the gap,
		 * 0 when nothing is queued, or -1 when the first output lacks a start code.
		 */
		@SuppressLint("NewApi")
		public int offerEncoder(byte[] input, byte[] output)
		{
	        long kTimeOutUs = 10000;
			convertNv21ForEncoder(input, m_width, m_height);

			try
			{
				ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
								
				ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
					
				// Waits up to 10 ms. When no input buffer is free the frame is dropped, but ready
				// output is still drained.
				int inputBufferIndex = mediaCodec.dequeueInputBuffer(kTimeOutUs);
				if (inputBufferIndex >= 0) 
				{	
					
					ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
								
					inputBuffer.clear();
					
					int inputlen = m_width * m_height * 3 / 2;
					inputBuffer.put(input, 0, inputlen);				

			        m_nPacksPutIn ++;
			        // Timestamps count the frames queued, e.g. the third frame at 30 fps gets 3 *
			        // 1000000 / 30 = 100000 microseconds.
			        long presentationTimeUs = ((long) m_nPacksPutIn * 1000000 / mframe_rate);
									
					mediaCodec.queueInputBuffer(inputBufferIndex, 0, inputlen, presentationTimeUs, 0);                                			
				}
							

				MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
				int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, kTimeOutUs);
				if(outputBufferIndex < 0)
				{   
				   m_BufferIndex++;
				}
				// After 20 calls in a row with no output, the codec is flushed and the count
				// restarts.
				if(m_BufferIndex == 20)
				{
					m_BufferIndex = 0;
					try
					{
					   mediaCodec.flush();
					}
					catch(Exception e)
					{						
					}
					
				}
				while (outputBufferIndex >= 0) 
				{
					m_BufferIndex = 0;
					ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
					// The data is copied out before releaseOutputBuffer hands the buffer back to
					// the codec.
					byte[] outData = new byte[bufferInfo.size];				
					outputBuffer.get(outData);


					mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
					outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, kTimeOutUs);
                   
					m_EncoderSuccess = 0;
					 if (m_info != null) 
					 {
						 getH264ImageData(outData);					 
					 } 
					 else
					 {
						ByteBuffer spsPpsBuffer = ByteBuffer.wrap(outData);
						// The first output must begin with 00 00 00 01; otherwise -1 is returned
						// and m_info stays null, so the next output is checked the same way.
						if (spsPpsBuffer.getInt() != 0x00000001)
						{
							Log.i(TAG, "AvcEncoder  -1-1-1");
							return -1;
						}
						  m_info = new byte[outData.length];					
						  System.arraycopy(outData, 0, m_info, 0, outData.length);	
					
					 }					
					
					
					
				}
							
			} catch (Throwable t) 
		    {
				t.printStackTrace();
			}

           // Only one queued packet is returned per call; any others wait for later calls.
           if(mEncoderBufferList.size() == 0) return 0;
			H264EncoderBuffer H264Buffer = mEncoderBufferList.remove(0);
			int nEncoderLen = H264Buffer.mBufferSize;
			int nNalType = 0;

			boolean bHaveStartCode = false;
			if(H264Buffer.mBuffer[0] == 0 && H264Buffer.mBuffer[1] == 0 &&H264Buffer.mBuffer[2] == 0 && H264Buffer.mBuffer[3] == 1)
			{
				bHaveStartCode = true;	
			}
			// The NAL header byte is read just past the start code at mPosOff, or from byte 0 when
			// the buffer has no leading start code.
			nNalType = bHaveStartCode?H264Buffer.mBuffer[H264Buffer.mPosOff + 4]:H264Buffer.mBuffer[0];	
			// Key frames are H.264 IDR (type 5) or H.265 IRAP (types 16 to 23), and these get
			// m_info placed in front.
			if((m_cmpmode == 3 && (nNalType & 0x1f) == 5) || (m_cmpmode == 10 && ((nNalType&0x7e)>>1)>=16&&((nNalType&0x7e)>>1)<=23 ))
			{
				System.arraycopy(m_info, 0, output, m_npack_head, m_info.length);
				if(bHaveStartCode == false)
				{
					// A missing start code is written in, adding 4 to the length. E.g. a 1000-byte
					// frame after 30 bytes of m_info returns 1034.
					output[m_npack_head + m_info.length] = 0;
					output[m_npack_head + m_info.length + 1] = 0;
					output[m_npack_head + m_info.length + 2] = 0;
					output[m_npack_head + m_info.length + 3] = 1;
					nEncoderLen += 4;
					System.arraycopy(H264Buffer.mBuffer, H264Buffer.mPosOff, output, m_npack_head+m_info.length+4, H264Buffer.mBufferSize);
					nEncoderLen += m_info.length;
				}
				else
				{
					System.arraycopy(H264Buffer.mBuffer, H264Buffer.mPosOff, output, m_npack_head+m_info.length, H264Buffer.mBufferSize);
					nEncoderLen += m_info.length;
				}
			}
			else
			{
				if(bHaveStartCode == false)
				{
					output[m_npack_head] = 0;
					output[m_npack_head + 1] = 0;
					output[m_npack_head + 2] = 0;
					output[m_npack_head + 3] = 1;
					nEncoderLen += 4;
					System.arraycopy(H264Buffer.mBuffer, H264Buffer.mPosOff, output, m_npack_head + 4, H264Buffer.mBufferSize);
				}
				else
				{
					System.arraycopy(H264Buffer.mBuffer, H264Buffer.mPosOff, output, m_npack_head, H264Buffer.mBufferSize);
				}				
			}
			
			return nEncoderLen;
		}
		
		/**
		 * Planar codecs get NV21 turned into YV12, and semi-planar ones get NV12 unless
		 * m_bNeedConvertNV21 is false. The same array is then copied into the codec.
		 */
		private void convertNv21ForEncoder(byte[] nv21bytes, int width, int height) 
		{		
			if(mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
			{
				ActiveMeeting7Activity.nativeNv21ToYv12(nv21bytes,width,height);
			}
			else if(m_bNeedConvertNV21)
				ActiveMeeting7Activity.nativeNv21ToNv12(nv21bytes,width,height);							
		}
}
