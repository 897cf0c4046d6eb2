package com.mivaro.mobile.im.clerk.imageloader;

import android.os.Handler;
import android.util.Pair;

/**
 * How much of a file has come down: loaded of total.
 */
public class LoadProgress {

    /** The message what of a progress report. */
    public static final int MSG_PROGRESS = 775;

    public final int loaded;
    public final int total;

    public LoadProgress(int loaded, int total) {
        this.loaded = loaded;
        this.total = total;
    }

    /** Reports progress to handler as MSG_PROGRESS with obj Pair(url, progress). */
    public static void send(Handler handler, String url, LoadProgress progress) {
        handler.obtainMessage(MSG_PROGRESS, Pair.create(url, progress)).sendToTarget();
    }
}
