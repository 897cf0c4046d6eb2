package com.mivaro.statistics.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app comes to the foreground (first started activity) and goes to
 * the background (last one stopped).
 */
public enum AppStateMonitor implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    public interface Listener {
        void onForeground();

        void onBackground();
    }

    private final List<Listener> listeners = new ArrayList<Listener>();
    private int started = 0;
    private boolean registered = false;

    public synchronized void register(Context context, Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (!registered && context != null && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    /** Starts following the app's activities without a listener. */
    public synchronized void init(Context context) {
        if (!registered && context != null && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    /** Whether an activity of the app is started. */
    public synchronized boolean isForeground() {
        return started > 0;
    }

    private synchronized List<Listener> snapshot() {
        return new ArrayList<Listener>(listeners);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            for (Listener listener : snapshot()) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            for (Listener listener : snapshot()) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        RunInfo.pageShown(activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
