/*
 * Plays one spoken prompt at a time through a single shared MediaPlayer. playCue maps a cue to a
 * raw sound and calls playSound, which stops and frees any player still held before creating the
 * next, so a new cue cuts off the previous one. release frees the held player and returns early
 * when none exists.
 */
package com.sensetime.liveness.motion.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.sensetime.sample.common.motion.R;

public final class AudioPlayer {

    /**
     * Loaded on the first getInstance call, so the instance is built lazily, once, without
     * locking.
     */
    private static class Holder {
        private static final AudioPlayer INSTANCE = new AudioPlayer();
    }

    private MediaPlayer mPlayer = null;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return Holder.INSTANCE;
    }

    public void release() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.setOnPreparedListener(null);
        mPlayer.stop();
        mPlayer.reset();
        mPlayer.release();
        mPlayer = null;
    }

    public void playCue(Context context, int cue) {
        // 0: blink, 2: yaw, 3: nod
        switch (cue) {
            case 0:
                playSound(context, R.raw.common_notice_blink);
                break;
            case 2:
                playSound(context, R.raw.common_notice_yaw);
                break;
            case 3:
                playSound(context, R.raw.common_notice_nod);
                break;
            default:
                break;
        }
    }

    private void playSound(Context context, int resId) {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested on the music stream before each playback.
        audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        mPlayer = MediaPlayer.create(context, resId);
        // create returns null on failure; mPlayer then stays null and nothing plays.
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

}
