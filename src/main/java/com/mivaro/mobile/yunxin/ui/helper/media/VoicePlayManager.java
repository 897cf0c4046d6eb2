package com.mivaro.mobile.yunxin.ui.helper.media;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 语音消息播放：同一时刻只播一条，离开聊天页时停止
 */
public class VoicePlayManager {

    private static VoicePlayManager sInstance;

    private MediaPlayer mMediaPlayer;

    private VoicePlayManager() {
    }

    public static synchronized VoicePlayManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VoicePlayManager();
        }
        return sInstance;
    }

    /**
     * 停止并释放正在播放的语音
     */
    public synchronized void stopPlayVoice() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                // 尚未开始播放
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
