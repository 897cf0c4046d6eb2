package com.mivaro.mobile.permission.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The context a permission request runs in. Screens are started for a result when it is an
 * activity, otherwise as a new task.
 */
public class PermissionCore {

    private final Context context;

    public PermissionCore(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
