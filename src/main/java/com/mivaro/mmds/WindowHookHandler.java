package com.mivaro.mmds;

import android.app.Activity;
import android.view.Window;

import java.lang.ref.WeakReference;

/**
 * Hooks the views of one activity's window for collecting, and lets the activity go when it is
 * left.
 */
public class WindowHookHandler {

    private WeakReference<Activity> activityRef;

    public WindowHookHandler(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    public void hook() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            HookLauncher.hookView(window.getDecorView());
        }
    }

    public void unhook(String key) {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }
}
