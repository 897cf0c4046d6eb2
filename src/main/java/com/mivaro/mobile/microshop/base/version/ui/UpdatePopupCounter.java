package com.mivaro.mobile.microshop.base.version.ui;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

/**
 * Counts how often the update popup was cancelled, in all and on the current day, against the
 * limits the server sent with the update info (VersionPrefKeys.TIMES, DAY_TIMES).
 */
public class UpdatePopupCounter {

    /**
     * Limit used while the server has sent none.
     */
    private static final int DEFAULT_TIMES = 3;

    /**
     * True while both counts are below their limits.
     */
    public static boolean shouldShowPopup() {
        SuningSP sp = SuningSP.getInstance();
        int totalCancel = sp.getPreferencesVal(VersionPrefKeys.TOTAL_CANCEL, 0);
        int dayCancel = sp.getPreferencesVal(VersionPrefKeys.DAY_CANCEL, 0);
        return totalCancel < sp.getPreferencesVal(VersionPrefKeys.TIMES, DEFAULT_TIMES)
                && dayCancel < sp.getPreferencesVal(VersionPrefKeys.DAY_TIMES, DEFAULT_TIMES);
    }

    public static void recordCancel() {
        SuningSP sp = SuningSP.getInstance();
        sp.putPreferencesVal(VersionPrefKeys.TOTAL_CANCEL, sp.getPreferencesVal(VersionPrefKeys.TOTAL_CANCEL, 0) + 1);
        sp.putPreferencesVal(VersionPrefKeys.DAY_CANCEL, sp.getPreferencesVal(VersionPrefKeys.DAY_CANCEL, 0) + 1);
    }

    public static void resetTotalCancel() {
        SuningSP.getInstance().putPreferencesVal(VersionPrefKeys.TOTAL_CANCEL, 0);
    }

    public static void resetDayCancel() {
        SuningSP.getInstance().putPreferencesVal(VersionPrefKeys.DAY_CANCEL, 0);
    }
}
