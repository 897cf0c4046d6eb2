package com.mivaro.sastatistics.tools;

import android.content.Context;

/**
 * The privacy switch of the statistics, kept with the system values that are reported.
 */
public final class StatisticsSwitch {

    private static StatisticsSwitch instance;

    private final boolean privacyEnabled;

    private StatisticsSwitch(boolean privacyEnabled) {
        this.privacyEnabled = privacyEnabled;
    }

    public static synchronized StatisticsSwitch getInstance(boolean privacyEnabled) {
        if (instance == null || instance.privacyEnabled != privacyEnabled) {
            instance = new StatisticsSwitch(privacyEnabled);
        }
        return instance;
    }

    public void init(Context context) {
        PreferenceStore.getInstance(context).putString("privacySwitch", privacyEnabled ? "1" : "0");
    }
}
