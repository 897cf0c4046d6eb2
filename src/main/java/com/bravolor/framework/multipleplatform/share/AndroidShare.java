package com.bravolor.framework.multipleplatform.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Shares through the system's send intent, straight to one app.
 */
public class AndroidShare {

    public static class QQShare {
        private static final ComponentName QQ_SHARE = new ComponentName("com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity");

        public void shareText(Context context, String text) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setComponent(QQ_SHARE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
