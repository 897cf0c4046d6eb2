package com.mivaro.sastatistics.tools;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * Keeps the current signal level with the collected system values.
 */
final class PhoneStateHandler extends PhoneStateListener {

    private final StatisticsService service;

    PhoneStateHandler(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        if (signalStrength != null && service.prefs != null) {
            service.prefs.putString("signal", String.valueOf(signalStrength.getLevel()));
        }
    }
}
