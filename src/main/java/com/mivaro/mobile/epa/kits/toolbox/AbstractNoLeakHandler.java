package com.mivaro.mobile.epa.kits.toolbox;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its activity weakly and drops messages once the activity is
 * gone or finishing, so a pending message neither leaks nor touches a dead screen.
 */
public abstract class AbstractNoLeakHandler extends Handler {

    private final WeakReference<Activity> mActivityRef;

    public AbstractNoLeakHandler(Activity activity) {
        super(Looper.getMainLooper());
        mActivityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        Activity activity = mActivityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        continueHandleMessage(msg);
    }

    public abstract void continueHandleMessage(Message message);
}
