package com.mivaro.oneplayer.player.utils;

import android.media.MediaPlayer;
import android.util.SparseArray;

/**
 * Messages for the player's error codes.
 */
public class PlayerErrorCodeUtils {

    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    public static synchronized void init() {
        if (MESSAGES.size() > 0) {
            return;
        }
        MESSAGES.put(MediaPlayer.MEDIA_ERROR_UNKNOWN, "unknown player error");
        MESSAGES.put(MediaPlayer.MEDIA_ERROR_SERVER_DIED, "media server died");
        MESSAGES.put(MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK, "not valid for progressive playback");
        MESSAGES.put(MediaPlayer.MEDIA_ERROR_IO, "network or file error");
        MESSAGES.put(MediaPlayer.MEDIA_ERROR_MALFORMED, "malformed media");
        MESSAGES.put(MediaPlayer.MEDIA_ERROR_UNSUPPORTED, "unsupported media");
        MESSAGES.put(MediaPlayer.MEDIA_ERROR_TIMED_OUT, "timed out");
    }

    public static String getErrorMessage(int what) {
        String message = MESSAGES.get(what);
        return message == null ? "player error " + what : message;
    }
}
