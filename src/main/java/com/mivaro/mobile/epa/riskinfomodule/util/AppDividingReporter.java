package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;

/**
 * Checks whether a second instance of the app is running at the same time (multi-open), with
 * MultiOpenChecker under the name of the risk token.
 */
public class AppDividingReporter {

    public static void report(Context context, String riskToken) {
        MultiOpenChecker.startCheck(context, riskToken);
    }

    /** Whether the last check found another instance. */
    public static boolean checkMoreOpen() {
        return MultiOpenChecker.isMultiOpen();
    }
}
