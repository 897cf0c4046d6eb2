package com.mivaro.mobile.yunxin.ui.helper.media;

import android.content.Context;
import android.media.MediaRecorder;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;

/**
 * 语音消息录音：录成 AMR 文件，录音中可取当前音量用于波形显示
 */
public class VoiceRecorder {

    private static final String TAG = "VoiceRecorder";

    private MediaRecorder mRecorder;
    private String mVoiceFilePath;
    private long mStartTime;

    /**
     * 开始录音，文件放在应用缓存目录
     *
     * @return 是否已开始
     */
    public synchronized boolean start(Context context) {
        stop();
        try {
            File dir = new File(context.getCacheDir(), "voice");
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            mVoiceFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mVoiceFilePath);
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#start:" + e);
            release();
            return false;
        }
    }

    /**
     * 停止录音
     *
     * @return 录音时长（毫秒），未在录音时为 0
     */
    public synchronized long stop() {
        if (mRecorder == null) {
            return 0;
        }
        long duration = System.currentTimeMillis() - mStartTime;
        try {
            mRecorder.stop();
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#stop:" + e);
            duration = 0;
        }
        release();
        return duration;
    }

    private void release() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * 自上次调用以来的最大振幅，未在录音时为 0
     */
    public synchronized int getMaxAmplitude() {
        try {
            return mRecorder == null ? 0 : mRecorder.getMaxAmplitude();
        } catch (Exception e) {
            return 0;
        }
    }

    public String getVoiceFilePath() {
        return mVoiceFilePath;
    }
}
