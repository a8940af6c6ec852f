/*
 * Decodes incoming H.264 or H.265 packets with an Android MediaCodec that renders directly onto a
 * given Surface. StartMediaCodecDecoder must run first to create the codec and reset the key-frame
 * state. OnRcvMeidaData then drops packets until one with index 255 arrives, asking the sender for
 * a key frame through the activity's handler. After that it feeds each packet in and releases
 * every ready output buffer for display. StopMediaDecoder tears the codec down so the next start
 * builds a fresh one.
 */
package com.gallelor.android.ActiveMeeting7;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import cn.com.lanrator.utils.AppMessage;

import java.nio.ByteBuffer;

public class AvcDecoder
{
	private final String TAG = "AvcDecoder";

	private MediaCodec mMediaCodecDecoder = null;
	private boolean mRunning;
	MediaCodec.BufferInfo mBufferInfo;
	private long mCalcTime = 0;
	private int mWidth = 0;
	private int mHeight = 0;

	public long m_curTime = 0;

	ActiveMeeting7Activity mContext;

	
	
	public AvcDecoder(ActiveMeeting7Activity context) 
	{
		mContext = context;
	}
	

	/**
	 * Minimum gap in milliseconds between two key-frame requests while waiting; reset to 3000 on
	 * each start and stop.
	 */
	public int m_KeyFrameTime = 3000;
	private long mRefTime;
	private long mLastAskKeyFrameTime;
	private boolean mHasRcvKeyFrame;
	private int mLostDecoderPacket;
	/**
	 * Static, so all decoder instances share it; zeroed on start and whenever an input buffer is
	 * obtained.
	 */
	public static int m_errorSum  = 0;
	Surface m_videoDisplaySurface;
	@SuppressLint("NewApi")
	public void StartMediaCodecDecoder(Surface videoDisplaySurface,
			int nWidth, int nHeight,int decodetype) 
	{
			m_videoDisplaySurface = videoDisplaySurface;
			String strdecodetype = "video/avc";
			m_errorSum = 0;
			if (decodetype == 1)
				strdecodetype = "video/hevc";	
			
			// A decoder that is already running keeps its codec and size; only the surface field
			// and m_errorSum above have changed.
			if (mRunning) return;	 	
			
			
			mWidth = nWidth;
			mHeight = nHeight;
			
	
				// On any failure the half-built codec is released and the method returns before
				// mRunning is set, so OnRcvMeidaData rejects every packet.
				if (mMediaCodecDecoder == null) 
				{
					try
					{
						mBufferInfo = new MediaCodec.BufferInfo();
						mMediaCodecDecoder = MediaCodec.createDecoderByType(strdecodetype);
						MediaFormat mediaFormat = MediaFormat.createVideoFormat(strdecodetype, nWidth, nHeight);
						mMediaCodecDecoder.configure(mediaFormat, videoDisplaySurface, null, 0);
						mMediaCodecDecoder.start();
						Log.i(TAG, "StartMediaCodecDecoder StartMediaCodecDecoder!=null end");						
					}
					catch (Exception e)
					{
						e.printStackTrace();
						Log.e(TAG, "StartMediaCodecDecoder start error" );						
						if (mMediaCodecDecoder != null)
							mMediaCodecDecoder.release();
						mMediaCodecDecoder = null;
						return;
				    }
				}

				// Because mLastAskKeyFrameTime is 0, the first packet without index 255 sends a
				// key-frame request at once.
				m_KeyFrameTime = 3000;
				mHasRcvKeyFrame = false;
				mRefTime = 0;
				mLastAskKeyFrameTime = 0;
				mLostDecoderPacket = 0;
				mRunning = true;					
				m_curTime = 0;
	}

	@SuppressLint("NewApi")
	public void StopMediaDecoder() 
	{	
		try
		{
			if (mRunning) 
			{			
				mRunning = false;
				m_KeyFrameTime = 3000;
				if (mMediaCodecDecoder != null)
				{					
					// Flush, stop and release each sit in their own try, so one failing step does
					// not skip the rest.
					try
					{
						mMediaCodecDecoder.flush();		
					}
					catch(Exception e)
					{
						Log.i(TAG, "mMediaCodecDecoder.flush  catch");
					}
					try
					{
						mMediaCodecDecoder.stop();
					}
					catch(Exception e)
					{
						Log.i(TAG, "mMediaCodecDecoder.stop  catch");
					}
					try
					{
					  mMediaCodecDecoder.release();
					}
					catch(Exception e)
					{
						Log.i(TAG, "mMediaCodecDecoder.release  catch");
					}
				}
				// Nulling the field makes the next StartMediaCodecDecoder create a new codec.
				mMediaCodecDecoder = null;
				mRefTime = 0;
			}
		}
		catch(Exception e)
		{
			
		}
	}

	public void GetRequestKeyFrame(int dwSrcID,int nChannel)
	{
		// Builds a message with code 1010 from the channel and source id and posts it to the
		// activity's static handler.
		Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1010, nChannel, dwSrcID);
		ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);	
	
	}

	@SuppressLint("NewApi")
	public boolean OnRcvMeidaData(long dwSrcID,  int nChannel, int nIndex,
			int nTimeInterval, int nWidth, int nHeight, byte[] lpData,
			int nOffset, int nLen) 
	{
		int inputBufIndex = 0;
		if(mRunning && mMediaCodecDecoder != null)
		{
			if(mWidth == 0 && mHeight == 0)
			{
				mWidth = nWidth;
				mHeight = nHeight;
			}
			else
			{
				// A size change flushes pending buffers and waits for a new index-255 packet
				// before decoding again.
				if(nWidth != mWidth || nHeight != mHeight) 	
				{
					try
					{
						mHasRcvKeyFrame = false;
						mMediaCodecDecoder.flush();					
					}
					catch(Exception e)
					{
						e.printStackTrace();						
					}
					
					mHasRcvKeyFrame = false;
					mWidth = nWidth;
					mHeight = nHeight;
					Log.i(TAG, "[OnRcvMeidaData] width or height change,Flush Buffer!!");
				}
			}
		
			
			// Until an index-255 packet arrives, packets are dropped and a request goes out at
			// most once per m_KeyFrameTime ms. For example, drops at 1000 and 3500 ms after a
			// request send a second request only at 3500.
			if(nIndex != 255 && !mHasRcvKeyFrame)
			{
				if(mLastAskKeyFrameTime == 0 || (System.currentTimeMillis() - mLastAskKeyFrameTime) > m_KeyFrameTime)
				{
					GetRequestKeyFrame((int)dwSrcID,nChannel);
					mLastAskKeyFrameTime = System.currentTimeMillis();
				}
				return false;
			}
			// The first index-255 packet enables decoding and still sends one more request.
			if(nIndex == 255 && !mHasRcvKeyFrame)
			{
				mHasRcvKeyFrame = true;
				GetRequestKeyFrame((int)dwSrcID,nChannel);
			}
			try 
			{		
				ByteBuffer[] inputBuffers = mMediaCodecDecoder.getInputBuffers();	
				while(true)
				{
					// Waits up to 10 ms for an input buffer. If none is free, the key-frame flag
					// is cleared, outputs are drained and the loop retries the same packet.
					inputBufIndex = mMediaCodecDecoder.dequeueInputBuffer(10000);
					if(inputBufIndex >= 0)
					{
						m_errorSum = 0;
						ByteBuffer inputBuffer = inputBuffers[inputBufIndex];
						inputBuffer.clear();
						inputBuffer.put(lpData, nOffset, nLen);
						mLostDecoderPacket = 0;
						// Example: the fourth packet after a start has mRefTime 3, so pts = 132 +
						// 3 * 1000000 / 30 = 100132 microseconds.
						long pts = computePresentationTime(mRefTime);
						mMediaCodecDecoder.queueInputBuffer(inputBufIndex, 0, nLen, pts, 0);
						mRefTime++;
					}	
					else
					{
							mHasRcvKeyFrame = false;						
					}
					
					int outputBufferIndex = mMediaCodecDecoder.dequeueOutputBuffer(
							mBufferInfo, 10000);

					// Each ready output buffer is released with render set to true, which shows it
					// on the configured surface.
					while (outputBufferIndex >= 0) {

						mMediaCodecDecoder
								.releaseOutputBuffer(outputBufferIndex, true);

						outputBufferIndex = mMediaCodecDecoder
								.dequeueOutputBuffer(mBufferInfo, 10000);
					}
	
					if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) 
					{
						Log.i(TAG, "----------- INFO_OUTPUT_BUFFERS_CHANGED");
					}
					
					// The loop ends only once this packet has been queued.
					if(inputBufIndex >= 0)
						break;
					
				}	
			} 
			catch (Exception e) 
			{
				// Codec errors are logged here and the method still returns true.
				Log.i(TAG, "[OnRcvMeidaData] Exception No Input Buffer Index!!");
				e.printStackTrace();
			}
		}
		else
		{
			Log.i(TAG, "[OnRcvMeidaData] No Decoder Index:"+nIndex);
			return false;
		}
		return true;
	}

	/**
	 * Spaces timestamps at a fixed 30 frames per second from a base of 132; mRefTime restarts at 0
	 * on each start and stop.
	 */
	private long computePresentationTime(long frameIndex) 
	{
		return 132 + frameIndex * 1000000 / 30;
	}		
}
