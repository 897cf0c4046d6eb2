package com.mivaro.mobile.microshop.found.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks once a second on the main thread while playback runs, so the control view can follow the
 * play position.
 */
public class PlayerProgressControl {

    private static final long INTERVAL_MS = 1000L;

    public interface ProgressCallback {
        void onProgressUpdate();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressCallback callback;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            notifyProgress();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.post(tick);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void stop() {
        pause();
    }

    /**
     * Reports the position once, whether or not the ticker runs.
     */
    public void notifyProgress() {
        if (callback != null) {
            callback.onProgressUpdate();
        }
    }

    public void release() {
        pause();
        callback = null;
    }
}
