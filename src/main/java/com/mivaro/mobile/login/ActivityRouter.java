/*
 * Starts activities from the Context it was built with and can finish the calling Activity
 * afterwards; openInBackground opens the login screen whose class name LoginManager holds, passing
 * a phone number along.
 */
package com.mivaro.mobile.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityRouter {

    private Context context;
    private boolean finishOnStart;

    public ActivityRouter(Context context) {
        this(context, false);
    }

    public ActivityRouter(Context context, boolean finishOnStart) {
        this.context = context;
        this.finishOnStart = finishOnStart;
    }

    /**
     * A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
     * there; finish runs only after startActivity and only when the context is an Activity.
     */
    private void startIntent(Intent intent) {
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (finishOnStart && isActivity) {
            ((Activity) context).finish();
        }
    }

    public void openInBackground(String phoneNo) {
        // Does nothing until a login activity class name has been set on LoginManager.
        if (LoginManager.getInstance().getLoginActivityClassName() != null) {
            Intent intent = new Intent();
            intent.setClassName(context, LoginManager.getInstance().getLoginActivityClassName());
            intent.putExtra("background", phoneNo);
            startIntent(intent);
        }
    }
}
