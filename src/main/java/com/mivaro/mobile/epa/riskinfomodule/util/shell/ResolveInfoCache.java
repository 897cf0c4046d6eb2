/*
 * Caches the activity list that the package manager resolves for an intent, under a lock on the
 * class, so that the first filled result is shared with every later caller.
 */
package com.mivaro.mobile.epa.riskinfomodule.util.shell;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ResolveInfoCache {

    private static List<ResolveInfo> activityCache = null;

    public static List<ResolveInfo> queryActivities(Context context, Intent intent, int flag) {
        synchronized (ResolveInfoCache.class) {
            // Once filled, the cache is returned as is, whatever intent later callers pass.
            if (activityCache != null) {
                return activityCache;
            }

            // A null context gets a fresh empty list and leaves the cache unset, so a later call
            // can still fill it.
            if (context == null) {
                return new ArrayList<>();
            }

            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            activityCache = resolveInfoList;
            if (activityCache == null) {
                activityCache = new ArrayList<>();
            }
            return activityCache;
        }
    }
}
