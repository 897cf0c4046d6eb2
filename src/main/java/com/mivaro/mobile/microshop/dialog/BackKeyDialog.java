package com.mivaro.mobile.microshop.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Dialog of a share page shown when its back key is pressed. It has no content of its own: the
 * page finishes right after showing it, and the dialog is dismissed when the page is destroyed.
 */
public class BackKeyDialog extends Dialog {

    private final Activity activity;

    public BackKeyDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Shows the dialog while its page is still alive.
     */
    public void showDialog() {
        if (activity.isFinishing()) {
            return;
        }
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    dismiss();
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
        show();
    }
}
