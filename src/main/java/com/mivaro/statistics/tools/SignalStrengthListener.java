package com.mivaro.statistics.tools;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * Keeps the mobile signal level (0..4) of the session in StatisticsService.connectionSignal.
 */
final class SignalStrengthListener extends PhoneStateListener {

    private final StatisticsService service;

    SignalStrengthListener(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        if (signalStrength != null) {
            service.connectionSignal = signalStrength.getLevel();
        }
    }
}
