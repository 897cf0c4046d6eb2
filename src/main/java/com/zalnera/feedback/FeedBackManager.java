package com.zalnera.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * Player feedback (user, error code and message, track list). The feedback is written to the
 * player log; the SDK here has no feedback server, so the upload fails and the listener hears why.
 */
public class FeedBackManager {

    private static FeedBackManager instance;

    public static synchronized FeedBackManager getInstance(Context context) {
        if (instance == null) {
            instance = new FeedBackManager();
        }
        return instance;
    }

    public void uploadFeedBack(String userIDASCIICode, String errcode, String errmsg, String trackList,
                               final FeedBackListener listener) {
        LogUtils.error("feedback user: " + userIDASCIICode + " code: " + errcode + " msg: " + errmsg
                + " tracks: " + trackList);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFail("no feedback server"));
        }
    }
}
