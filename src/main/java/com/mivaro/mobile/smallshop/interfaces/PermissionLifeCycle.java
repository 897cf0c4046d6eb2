package com.mivaro.mobile.smallshop.interfaces;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Waits for one screen to come back (e.g. from the system settings): when it resumes, the
 * listener is told once and the callbacks unregister themselves.
 */
public class PermissionLifeCycle implements Application.ActivityLifecycleCallbacks {

    public interface OnActivityResumeListener {
        void onActivityResume(Activity activity);
    }

    private final Activity target;
    private final OnActivityResumeListener listener;

    public PermissionLifeCycle(Activity target, OnActivityResumeListener listener) {
        this.target = target;
        this.listener = listener;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != target) {
            return;
        }
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        if (listener != null) {
            listener.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == target) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
