/*
 * Holds shared defaults for video and audio encoding, buffer counts and sizes, result codes and
 * recording states, plus logging helpers that all write under one tag, two of them gated by
 * compile-time flags.
 */
package com.gallelor.android.ActiveMeeting7;

import android.util.Log;

public class Util{
    public static final int DEF_WIDTH 			= 1280;
    public static final int DEF_HEIGHT 			= 720;
    public static final int DEF_FRAME_RATE 		= 30;
    public static final int DEF_BITRATE 		= 125000;
    public static final String DEF_MIME_TYPE 	= "video/avc";
    public static final String DEF_MIME_TYPE1 	= "video/hevc";
    
    public static final int    m_cmp265         =  10;
    public static final int    m_cmp264         =  3;
    
    public static final int DEF_AUD_SOURCE 			= 7;
    public static final int DEF_AUD_SAMPLE_RATE 	= 48000;
    public static final int DEF_AUD_CHA_CONFIG 		= 2;
    public static final int DEF_AUD_FORMAT 			= 2;//AudioFormat.ENCODING_PCM_16BIT;
    public static final String DEF_AUD_MIME_TYPE 	= "audio/mp4a-latm";
    /**
     * 128*1024 gives 131072 bits per second.
     */
    public static final int DEF_AUD_BITRATE 		= 128*1024;
    
    public static final int SUCCESS             = 0;
    public static final int ERROR_INVALID_PARAM = -1;
    public static final int ERROR_INVALID_STATE = -2;
    
    public static final int STATE_IDLE      = 0;
    public static final int STATE_PAUSED    = 1;
    public static final int STATE_STARTED   = 2;

    public static final int RAW_VID_BUF_CNT         = 10;
    public static final int ENCODED_VID_BUF_CNT     = 10;
    /**
     * 20 * 1024 = 20480 bytes per buffer, so ten buffers take 204800 bytes.
     */
    public static final int ENCODED_VID_BUF_SIZE    = 20 * 1024;
    public static final int ENCODED_AUD_BUF_CNT     = 50;
    /**
     * 10 * 1024 = 10240 bytes per buffer; fifty of them total 512000 bytes.
     */
    public static final int ENCODED_AUD_BUF_SIZE    = 10 * 1024;
    
    private static String TAG = "VOIP";
    private static final boolean gDebug 		= true;
    private static final boolean gDebugDetail   = false;

    /**
     * Writes at debug level with no flag check.
     */
    public static void logD(String msg)
    {
        Log.d(TAG, msg);
    }

    /**
     * Both flags must be true, so with gDebugDetail false this writes nothing.
     */
    public static void logV(String msg)
    {
        if (gDebugDetail && gDebug)
            Log.d(TAG, msg);
    }

    /**
     * Also writes at debug level, and only while gDebug is true.
     */
    public static void logE(String msg)
    {
        if (gDebug)
        	Log.d(TAG, msg);//添加在logcat中看到
    }
}
