package com.mivaro.mobile.epa.fingerprintsdk.util;

import android.app.Activity;

/**
 * Whether an activity can still take a result from an answer that arrives later.
 */
public class ActivityStateUtil {

    /**
     * True for a null activity and for one that is finishing or destroyed.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
