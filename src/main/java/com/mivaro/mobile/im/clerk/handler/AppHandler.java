package com.mivaro.mobile.im.clerk.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * The clerk program's handler on the main thread, for work posted from the message threads.
 */
public class AppHandler extends Handler {

    private static final AppHandler INSTANCE = new AppHandler();

    private AppHandler() {
        super(Looper.getMainLooper());
    }

    public static AppHandler getInstance() {
        return INSTANCE;
    }
}
