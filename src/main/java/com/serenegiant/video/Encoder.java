/*
 * Runs an H.264 MediaCodec encoder on its own worker thread and sends each encoded frame through a
 * native call as 640x480 compressed video. The constructor starts the worker and blocks until it
 * is running. Other threads then call startRecording, frameAvailable and stopRecording, which
 * change flags under mSync and wake the worker. Each drain request pulls output from the codec.
 * The first output that begins with a 00 00 00 01 start code is kept in m_info as the SPS/PPS
 * data. Later outputs are queued, given start codes as needed, prefixed with m_info when they are
 * IDR frames, and sent. A stop request drains once more and then releases the codec.
 */
package com.serenegiant.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public abstract class Encoder  implements Runnable{
    private static final boolean DEBUG = false;
    private static final String TAG = "Encoder";

    protected static final int TIMEOUT_USEC = 100;	// 100[usec]

    /**
     * release calls onRelease; onPreapared is not called by any code here.
     */
    public interface EncodeListener {
        public void onPreapared(Encoder encoder);
        public void onRelease(Encoder encoder);
    }

    private class H264EncoderBuffer
    {
        public byte[] mBuffer;           //视频编码后的一帧数据
        public int mBufferSize;          //视频编码后的一帧数据的长度
        public int mPosOff;              //有效数据在mBuffer中的起始偏移
    }

    /**
     * Guards mRequestDrain and the stop and capture flags, and is the monitor that the worker
     * sleeps on.
     */
    protected final Object mSync = new Object();
    /**
     * Flag that indicate this encoder is capturing now.
     */
    protected volatile boolean mIsCapturing;
    /**
     * Number of pending drain requests (frame data will be available soon).
     */
    private int mRequestDrain;
    /**
     * Flag to request stop capturing
     */
    protected volatile boolean mRequestStop;
    /**
     * Flag that indicate encoder received EOS(End Of Stream)
     */
    protected boolean mIsEOS;

    protected int mTrackIndex;
    protected boolean mMuxerStarted;
    protected MediaCodec mMediaCodec;
    protected MediaCodec.BufferInfo mBufferInfo;

    protected EncodeListener mEncodeListener;

    /**
     * The new thread cannot enter mSync until wait() here gives up the monitor, so the worker's
     * notify in run cannot be missed.
     */
    public Encoder() {
        synchronized (mSync) {
            //开启线程，等待线程启动后再返回
            new Thread(this, getClass().getSimpleName()).start();
            try {
                mSync.wait();
            } catch (final InterruptedException e) {
            }
        }
    }

    /**
     * Retunrn whether it is during capturing
     */
    public boolean isCapturing() {
        return mIsCapturing;
    }


    /**
     * request start recording from other thread
     */
    public void startRecording() {
        // Clears any earlier stop request and wakes the worker.
        synchronized (mSync) {
            mIsCapturing = true;
            mRequestStop = false;
            mSync.notifyAll();
        }
    }

    /**
     * request stop recording from other thread
     */
    public void stopRecording() {
        // Set outside the lock so that frameAvailable starts rejecting frames immediately, even
        // before the worker wakes.
        mRequestStop = true;	// for rejecting newer frame
        synchronized (mSync) {
            if (!mIsCapturing) return;	// can't work if already stop
            mSync.notifyAll();
        }
    }

    /**
     * top abstract method.<br>
     * do initialization of encoder class
     * @throws IOException
     */
    public abstract void prepare() throws IOException;


    /**
     * set EncoderListener to get several events
     * @param listener
     */
    public void setEncodeListener(final EncodeListener listener) {
        mEncodeListener = listener;
    }

    /**
     * notify the frame data will be available soon.
     * @return true when this encoder already started to capture, otherewise return false
     */
    public boolean frameAvailable() {
        // Adds one pending drain. Three calls before the worker wakes lead to three drain passes.
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) return false;
            mRequestDrain++;
            mSync.notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        // Resets the request state and releases the constructor, which is blocked in mSync.wait().
        synchronized (mSync) {
            mRequestStop = false;
            mRequestDrain = 0;
            mSync.notify();//唤醒等待中的构造函数
        }
        final boolean isRunning = true;
        boolean localRequestStop;
        boolean localRequestDrain;
        // Each pass copies the flags under the lock and uses up at most one drain request. A stop
        // request takes priority over pending drains.
        while (isRunning) {
            synchronized (mSync) {
                localRequestStop = mRequestStop;
                localRequestDrain = (mRequestDrain > 0);
                if (localRequestDrain)
                    mRequestDrain--;
            }
            if (localRequestStop) {
                drain();
                // request stop recording
                // process output data again for EOS signale
                release();
                break;
            }
            if (localRequestDrain) {
                drain();//若是请求的次数大于0,则提取数据
            } else {
                synchronized (mSync) {
                    try {
                        // Rechecked under the lock, so a request posted after the snapshot is not
                        // slept through.
                        if (!mRequestStop && mRequestDrain == 0)
                            mSync.wait();//编码线程进入休眠
                    } catch (final InterruptedException e) {
                        break;
                    }
                }
            }
        } // end of while
        // Leaves the encoder marked stopped, whether the loop ended by stop or by interrupt.
        synchronized (mSync) {
            mRequestStop = true;
            mIsCapturing = false;
        }
    }

    /**
     * notify the listener and release the codec
     */
    protected void release() {
        // The listener is called first. If none is set, the resulting exception is caught and
        // logged, and the codec is still stopped and released.
        try {
            mEncodeListener.onRelease(this);
        } catch (final Exception e) {
            Log.e(TAG, "failed onStopped", e);
        }
        mIsCapturing = false;
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
                mMediaCodec.release();
                mMediaCodec = null;
            } catch (final Exception e) {
                Log.e(TAG, "failed releasing MediaCodec", e);
            }
        }
        mBufferInfo = null;
    }

    /**
     * drain encoded data and send them
     */
    protected void drain() {
        // Loops only while capturing, taking output buffers with a 100 µs timeout each.
        if (mMediaCodec == null) return;
        ByteBuffer[] encoderOutputBuffers = mMediaCodec.getOutputBuffers();
        int encoderStatus, count = 0;
        LOOP:while (mIsCapturing) {
            // get encoded data with maximum timeout duration of TIMEOUT_USEC(=100[usec])
            encoderStatus = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Before EOS, five empty polls in a row end this drain pass, so it waits about 0.5
                // ms at most.
                if (!mIsEOS) {//未收到EOS时，最多等待5回(100us * 5)
                    if (++count > 5)
                        break LOOP;//out of while
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // this shoud not come when encoding
                encoderOutputBuffers = mMediaCodec.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // this status indicate the output format of codec is changed
                // this should come only once before actual encoded data
                if (mMuxerStarted) {	// second time request is error
                    throw new RuntimeException("format changed twice");
                }
                mMediaCodec.getOutputFormat();
            } else if (encoderStatus < 0) {
                // unexpected status
            } else {
                final ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    // this never should come...may be a MediaCodec internal error
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }
                try{
                    SendVedioData(encodedData);
                }catch (Exception e){
                    Log.e(TAG, "failed sending frame", e);
                }
                // The buffer is returned to the codec even if sending failed, because send errors
                // are caught above.
                mMediaCodec.releaseOutputBuffer(encoderStatus, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {//编码结束(EOS)标志
                    mIsCapturing = false;
                    mMuxerStarted = false;
                    break;      // out of while
                }
            }
        }
    }


    //数据上传到服务器
    public void SendVedioData(ByteBuffer mBuffer)
    {
        // Reads mBufferInfo.size bytes from the buffer's current position. An empty output is
        // skipped.
        if (mBufferInfo.size != 0)
        {
            byte[] byVideoData = new byte[mBufferInfo.size];
            mBuffer.get(byVideoData);
            if(m_info != null)
            {
                getH264ImageData(byVideoData);
            }
            else
            {
                // Until m_info is set, an output whose first four bytes read as the big-endian int
                // 1 (00 00 00 01) is saved as the SPS/PPS data. Nothing is queued on this path, so
                // the list-size check below returns.
                ByteBuffer spsPpsBuffer = ByteBuffer.wrap(byVideoData);
                if(spsPpsBuffer.getInt() == 0x00000001)
                {
                    m_info = new byte[byVideoData.length];
                    System.arraycopy(byVideoData, 0, m_info, 0, byVideoData.length);
                }
                else
                {
                    Log.i(TAG, "AvcEncoder  -1-1-1");
                }
            }

            // getH264ImageData has just queued one entry, so the entry removed here is normally
            // the frame that was just copied.
            if(mEncoderBufferList.size() == 0)
                return;

            H264EncoderBuffer H264Buffer = mEncoderBufferList.remove(0);
            int nEncoderLen = H264Buffer.mBufferSize;

            int nNalType = 0;
            //判断是否有起始码0x00 00 00 01
            boolean bHaveStartCode = false;
            // Checks the first four bytes of the array, not the bytes at mPosOff.
            if((H264Buffer.mBuffer[0] == 0x00) && (H264Buffer.mBuffer[1] == 0x00) && (H264Buffer.mBuffer[2] == 0x00) && (H264Buffer.mBuffer[3] == 0x01))
                bHaveStartCode = true;

            // The first m_npack_head bytes are left as zeros. The frame must fit in the remaining
            // 460800 - 26 bytes, or arraycopy throws, and drain catches and logs the exception.
            byte[] output = new byte[640 * 480 * 3 / 2];
            //判断是否是IDR帧
            if(bHaveStartCode)
                nNalType = H264Buffer.mBuffer[H264Buffer.mPosOff + 4];//判断nal类型。类型分为 7：sps 8:pps  1:B/P帧 5：I帧
            else
                nNalType = H264Buffer.mBuffer[0];

            // NAL type 5 marks an IDR frame, so m_info goes in front of it. For example, a
            // 5000-byte IDR frame that has a start code, with 30 bytes of m_info, gives
            // nEncoderLen 5030 and occupies output[26..5055].
            if((nNalType & 0x1f) == 0x05)
            {
                System.arraycopy(m_info, 0, output, m_npack_head, m_info.length);
                if(bHaveStartCode == false)
                {
                    //信息数据帧偏移
                    output[m_npack_head + m_info.length] = 0x00;
                    output[m_npack_head + m_info.length + 1] = 0x00;
                    output[m_npack_head + m_info.length + 2] = 0x00;
                    output[m_npack_head + m_info.length + 3] = 0x01;
                    nEncoderLen += 4;

                    //数据负载帧偏移
                    System.arraycopy(H264Buffer.mBuffer, H264Buffer.mPosOff, output, m_npack_head + m_info.length + 4, H264Buffer.mBufferSize);
                    nEncoderLen += m_info.length;

                }
                else
                {
                    //数据负载帧偏移
                    System.arraycopy(H264Buffer.mBuffer, H264Buffer.mPosOff, output, m_npack_head + m_info.length, H264Buffer.mBufferSize);
                    nEncoderLen += m_info.length;
                }
            }
            else
            {
                // Frames without a start code get 00 00 00 01 in front, and the length grows by 4.
                if(bHaveStartCode == false)
                {
                    //起始码
                    output[m_npack_head] = 0x00;
                    output[m_npack_head + 1] = 0x00;
                    output[m_npack_head + 2] = 0x00;
                    output[m_npack_head + 3] = 0x01;
                    nEncoderLen += 4;

                    //数据负载帧偏移
                    System.arraycopy(H264Buffer.mBuffer, H264Buffer.mPosOff, output, m_npack_head + 4, H264Buffer.mBufferSize);
                }
                else
                {
                    //数据负载帧偏移
                    System.arraycopy(H264Buffer.mBuffer, H264Buffer.mPosOff, output, m_npack_head, H264Buffer.mBufferSize);
                }
            }

            //发送数据到服务器
            ActiveMeeting7Activity.m_MySurfaceList.get(0).m_videoData.nGetDataLength += nEncoderLen;
            // The sent length counts only the frame bytes, not the m_npack_head bytes at the start
            // of output.
            ActiveMeeting7Activity.nativeSendCmpVideo (640, 480, output, nEncoderLen, 3);
        }
    }

    //编码生成的数据帧
    public ArrayList<H264EncoderBuffer> mEncoderBufferList = new ArrayList<H264EncoderBuffer>();
    /**
     * When the first NAL after the 4-byte start code is type 6 or 9, mPosOff moves to the next
     * start code so that those units are skipped. For example, 00 00 00 01 09 xx followed by 00 00
     * 00 01 65... gives mPosOff 6. If no start code follows, the whole buffer is kept. outData
     * must hold at least five bytes.
     */
    public void getH264ImageData(byte [] outData)
    {
        H264EncoderBuffer h264buff = new H264EncoderBuffer();

        h264buff.mPosOff = 0;
        if(outData[4] == 0x06 || outData[4] == 0x09)//nal 为 SEI、AUD帧，则查找下一个起始码
        {
            h264buff.mPosOff = 4;

            while(h264buff.mPosOff + 3 < outData.length)
            {
                if(outData[h264buff.mPosOff] == 0x00 && outData[h264buff.mPosOff + 1] == 0x00
                    && outData[h264buff.mPosOff + 2] == 0x00 && outData[h264buff.mPosOff + 3] == 0x01)
                {
                    break;
                }
                else
                    ++h264buff.mPosOff;
            }
            if(h264buff.mPosOff + 3 >= outData.length)//其后没有起始码，整帧发送
                h264buff.mPosOff = 0;
        }

        h264buff.mBuffer   = outData;
        h264buff.mBufferSize = outData.length - h264buff.mPosOff;
        mEncoderBufferList.add(h264buff);
    }

    /**
     * Number of leading bytes in each output buffer that come before the frame data.
     */
    int m_npack_head	    = 26;
    //保存 sps、pps帧数据
    byte[] m_info = null;


    private long prevOutputPTSUs = 0;
    /**
     * get next encoding presentationTimeUs
     * @return
     */
    protected long getPTSUs() {
        // Microseconds from nanoTime. If the clock reads lower than the last value, the expression
        // works out to prevOutputPTSUs (prev 1000, now 990 gives 1000), so the results never
        // decrease.
        long result = System.nanoTime() / 1000L;
        if (result < prevOutputPTSUs)
            result = (prevOutputPTSUs - result) + result;
        prevOutputPTSUs = result;
        return result;
    }


    /**
     * Returns the first encoder in MediaCodecList order whose supported types match mimeType,
     * ignoring case, or null if none does.
     */
    public static final MediaCodecInfo selectCodec(final String mimeType) {
        final int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }

            final String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

}
