package com.mivaro.mobile.epa.riskinfomodule.util.multiopen;

import android.content.Context;

/**
 * Tells whether the app runs as a clone ("app dividing": a second copy in a dual-app space or in
 * a cloning app). A clone's data folder is not the app's own one of user 0.
 */
public class AppDividingChecker {

    private static volatile String sAppDividing = "0";

    /** Checks the app's data folder and keeps the answer ("1" a clone, "0" not). */
    public static void startCheck(Context context, String riskToken) {
        if (context == null) {
            return;
        }
        String dataDir = context.getApplicationInfo().dataDir;
        String own = "/data/user/0/" + context.getPackageName();
        String legacy = "/data/data/" + context.getPackageName();
        boolean clone = dataDir != null && !dataDir.equals(own) && !dataDir.equals(legacy);
        sAppDividing = clone ? "1" : "0";
    }

    /** The answer of the last check, "0" before one. */
    public static String getAppDividing() {
        return sAppDividing;
    }

    public static String checkAppDividing() {
        return sAppDividing;
    }
}
