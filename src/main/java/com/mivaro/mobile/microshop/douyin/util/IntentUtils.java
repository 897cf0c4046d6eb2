/*
 * Reports whether any activity on the device resolves an intent, by asking the package manager for
 * matching activities with no flags and checking for at least one result.
 */
package com.mivaro.mobile.microshop.douyin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentUtils {

    /**
     * 判断 intent 的 Action是否被实现
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        return list.size() > 0;
    }
}
