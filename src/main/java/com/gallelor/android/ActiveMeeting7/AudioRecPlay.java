/*
 * Owns the call audio path: one static AudioTrack for playback and, while voice is on, an inner
 * capture thread that reads 10 ms blocks of 16 kHz mono PCM and hands each block to the activity's
 * native capture hook. The constructor sets up and starts the playback track. startVoice creates,
 * initializes and starts the capture thread, sets m_bRecording and then applies the echo-canceller
 * and algorithm settings, which only take effect while recording. stopVoice and end tear the
 * capture thread down, and end also releases the track. playBuffer and PlaySilenceData write to
 * the shared track.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

public class AudioRecPlay extends Thread
{
    private static final String TAG = "AudioRecPlay";


    class vocData
    {
        byte[] arrData;
        int nLen;
    };

    /**
     * Puts every field back to its starting value. m_out_trk is static, so setting it to null here
     * drops the shared reference without releasing the track.
     */
    public void ClearAudioData()
    {
        m_out_trk = null;
        m_out_buf_size = 0;
        mAudioRec = null;
        mContext = null;

        m_bPlaying = false;
        m_bRecording = false;
        m_bSQEInitOK = false;
        isEACEnable = 1;
        m_playCalcCount = 0;
        m_capCalcCount = 0;
    }


    int CalcVolumeAndNotify(final byte[] lpData,final int nLen,int nBPS,boolean isPlay)
    {
        return 0;
    }

    Saudioclient mAudioRec = null;

    /**
     * At 16 kHz, 16-bit mono, one second is 32000 bytes, so SAMPLE_RATE_IN_HZ*2/100 = 320 bytes is
     * one 10 ms block.
     */
    private static int SAMPLE_RATE_OUT_HZ = 16000, SAMPLE_RATE_OUT_HZ1 = 16000;
    private static int SAMPLE_RATE_IN_HZ  = 16000;


    ActiveMeeting7Activity mContext;
    boolean m_bPlaying = false;
    boolean m_bRecording = false;
    public static final Object xlock = new Object();

    boolean m_bSQEInitOK = false;
    private int isEACEnable = 1;
    /**
     * Static, so it is shared by all instances; setAECEnable overwrites it with 256 or 512
     * whenever it runs.
     */
    private static int echoTime = 80;

    private static int echoTimeChange = 0;
    static int m_out_buf_size;
    static AudioTrack m_out_trk = null;

    // for vocal
    public int m_playCalcCount = 0, m_capCalcCount = 0;

    /**
     * Calls native code only after login. While capturing, it also re-sends the voice-cast status
     * so the new algorithm applies to the live stream.
     */
    public void setAudioAlgorithm(int algorithmIndex) {
        if (ActiveMeeting7Activity.isLogined) {
            ActiveMeeting7Activity.nativeSetAudioAlgorithm(algorithmIndex);
            if (this.m_bRecording) {
                ActiveMeeting7Activity.nativeChangeStatus(UserStatus.ST_VOICECAST, 1);
            }
        }
    }

    /**
     * Reads the "setting" preferences (AEC mode defaults to 0, echo time to 80, algorithm to 2)
     * and applies them. setParams1 does the same but leaves the algorithm unchanged.
     */
    public void setParams() {
        SharedPreferences share = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        this.isEACEnable = share.getInt("isAECEnable1", 0);
        this.echoTime = share.getInt("echoTime", 80);
        this.setAECEnable(this.isEACEnable);
        this.setAudioAlgorithm(share.getInt("audioAlgorithm1", 2));
    }

    public void setParams1() {
        SharedPreferences share = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        this.isEACEnable = share.getInt("isAECEnable1", 0);
        this.echoTime = share.getInt("echoTime", 80);
        this.setAECEnable(this.isEACEnable);
    }

    /**
     * Does nothing unless recording. It first disables AEC with the current echoTime and then sets
     * echoTime again. Modes 0 and 1 re-enable AEC with 256, or 512 for one brand checked through
     * Build.BRAND. Any other mode ends with a disable call.
     */
    public void setAECEnable(int isEnable) {
        if (m_bRecording) {
            mContext.nativeEnableAEC(0, SAMPLE_RATE_IN_HZ, echoTime);
            if (isEnable == 0) {
                echoTime = 256;
                mContext.nativeEnableAEC(1, SAMPLE_RATE_IN_HZ, echoTime);
            } else {
                if (isEnable == 1) {
                    echoTime = 256;
                    if ("Xiaomi".equals(Build.BRAND))
                        echoTime = 512;
                    mContext.nativeEnableAEC(1, SAMPLE_RATE_IN_HZ, echoTime);
                } else {
                    echoTime = 256;
                    if ("Xiaomi".equals(Build.BRAND))
                        echoTime = 512;
                    mContext.nativeEnableAEC(0, SAMPLE_RATE_IN_HZ, echoTime);
                }
            }
        }
    }


    /**
     * ClearAudioData must run before mContext is set, because it nulls mContext. The cast means
     * the context must be an ActiveMeeting7Activity, or a ClassCastException is thrown.
     */
    public AudioRecPlay(Context context)
    {
        ClearAudioData();
        mContext = (ActiveMeeting7Activity) context;
        //设置通信模式
        if(!ActiveMeeting7Activity.isHisenseZ1) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (mContext.GetPohoneOpen()) {
                am.setMode(AudioManager.MODE_IN_COMMUNICATION);
                am.setSpeakerphoneOn(true);
            }
        }
        m_out_buf_size = AudioTrack.getMinBufferSize(SAMPLE_RATE_OUT_HZ, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // voice call stream, or music stream on Hisense Z1
        if(!ActiveMeeting7Activity.isHisenseZ1)
            m_out_trk = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE_OUT_HZ, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size, AudioTrack.MODE_STREAM);
        else
            m_out_trk = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE_OUT_HZ, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size, AudioTrack.MODE_STREAM);
        // The logged latency is buffer bytes over bytes per millisecond. For example, 1280 bytes *
        // 1000 / (2 * 16000) = 40 ms.
        Log.d("ActiveMeeting7","AudioTrack----getMinBufferSize= "+m_out_buf_size+", Latency="+(m_out_buf_size*1000/(2*SAMPLE_RATE_OUT_HZ)));
        // m_bPlaying is set only when the track initialized; otherwise playBuffer drops every
        // buffer.
        if (m_out_trk.getState() == AudioTrack.STATE_INITIALIZED) {
            m_bPlaying = true;
            m_out_trk.play();
        }
    }

    /**
     * Capture thread. init must be called before start. The run loop keeps going until free clears
     * m_keep_running, and free then stops and releases the recorder.
     */
    public class Saudioclient extends Thread {
        protected AudioRecord m_in_rec;
        protected int m_in_buf_size;
        protected byte[] m_in_bytes;
        protected volatile boolean m_keep_running;

        byte [] play_bytes = new byte[320];
        byte [] out_bytes = new byte[320];
        byte [] bufferNear8k = new byte[160];
        byte [] bufferFar8k  = new byte[160];
        byte [] bufferOut8k  = new byte[160];

        @Override
        public void run() {

            try {
                if(m_in_rec != null && m_in_rec.getState() == AudioRecord.STATE_INITIALIZED) {
                    m_in_rec.startRecording();

                    //设置线程优先级，优先级最高，减少其他线程在实现过程中抢夺CPU时间
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

                    // Runs only while both flags are true. While m_isonPauseLogin is set, the loop
                    // goes round again at once without reading.
                    while (m_keep_running && ActiveMeeting7Activity.m_isExit) {
                        if(ActiveMeeting7Activity.m_isonPauseLogin) {
                            continue;
                        }
                        int nRead = m_in_rec.read(m_in_bytes, 0, SAMPLE_RATE_IN_HZ*2/100); //返回 读入的缓冲区总字节数
                        m_capCalcCount++;

                        if (null != mContext) {
                            mContext.nativeRawVoiceCaptured(m_in_bytes, nRead);
                        }
                        else
                        {
                            Log.i(TAG, "RecorderTimerVolume no send");
                        }

                        // Volume is calculated on every 15th read, and only for a full 320-byte
                        // block. A short block on a multiple of 15 leaves the counter running
                        // until the next full one at a multiple of 15.
                        if (m_capCalcCount % 15 == 0) {
                            if (nRead == SAMPLE_RATE_IN_HZ*2/100) {
                                m_capCalcCount = 0;
                                CalcVolumeAndNotify(m_in_bytes, nRead, 0, false);
                            }
                        }
                    }
                }
                m_in_bytes = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The recorder and m_in_bytes are sized at ten times the minimum buffer, so each 320-byte
         * read fits. If the AudioRecord constructor throws, m_keep_running stays false and run
         * exits without reading.
         */
        public void init() {
            m_in_buf_size = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT) ;
            try {
                m_in_rec = new AudioRecord(
                        MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                        SAMPLE_RATE_IN_HZ,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        m_in_buf_size*10);
                m_in_bytes = new byte[m_in_buf_size*10];
                m_keep_running = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            Log.d("ActiveMeeting7","AudioRecord---getMinBufferSize= "+m_in_buf_size+", Latency="+(m_in_buf_size*1000/(2*SAMPLE_RATE_IN_HZ)));
        }


        /**
         * Clears the flag first so the loop ends, then waits up to 1 s for the thread before
         * stopping and releasing the recorder.
         */
        public void free() {
            m_keep_running = false;
            try {
                join(1000);//wait thread to die
            } catch(Exception e) {}
            if (m_in_rec != null) {
                m_in_rec.stop();
                m_in_rec.release();
                m_in_rec = null;
            }
        }
    }


    /**
     * A second call while a capture thread exists does nothing. m_bRecording is set before
     * setParams because setAECEnable and setAudioAlgorithm only act while recording.
     */
    public void startVoice() {
        if(mAudioRec != null) {
            return;
        }
        mAudioRec = new Saudioclient();
        mAudioRec.init();
        mAudioRec.start();
        m_bRecording = true;

        setParams();
    }

    /**
     * Safe to call repeatedly: once the thread is gone, this only clears the flag.
     */
    public void stopVoice() {
        if(mAudioRec != null) {
            mAudioRec.free();
            mAudioRec = null;
        }
        m_bRecording = false;
    }

    public boolean isRecording() {
        return m_bRecording;
    }

    public void setPlaying(boolean play) {
        m_bPlaying = play;
    }

    public boolean isPlaying() {
        return m_bPlaying;
    }

    // stop record play then stop
    public void end() {
        // The released track is static and is not replaced, so later writes need a new instance to
        // be constructed first.
        stopVoice();
        m_bPlaying = false;
        m_out_trk.release();
    }//关闭音乐播放

    /**
     * Counts every call. A partial write returns before the volume check, so the counter is not
     * reset on that path.
     */
    public void playBuffer(byte [] buffer, int nLen) {
        if(!m_bPlaying) {
            return ;
        }
        m_playCalcCount++;
        int nWrite = m_out_trk.write(buffer, 0, nLen);

        if(nWrite < nLen) {
            return ;
        }
        if(m_playCalcCount % 15 == 0) {
            CalcVolumeAndNotify(buffer, nWrite, 0, true);
            m_playCalcCount = 0;
        }
    }

    // write silence to the output track
    public void PlaySilenceData() {
        // A new byte array is zero-filled, so this writes 20 buffers of silence. With a 1280-byte
        // buffer that is about 20 × 40 ms = 800 ms.
        byte [] byWriteBuffer = new byte[m_out_buf_size];
        for (int i=0 ; i<20 ; i++) {
            m_out_trk.write(byWriteBuffer, 0, m_out_buf_size);
        }
    }
}
