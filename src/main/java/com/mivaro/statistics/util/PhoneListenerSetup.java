package com.mivaro.statistics.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.mivaro.statistics.data.Log2;

/**
 * Registers the listener that keeps the phone's signal level in the run data.
 */
public class PhoneListenerSetup implements Runnable {

    private final Context context;

    public PhoneListenerSetup(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return;
            }
            PhoneStateListener listener = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    if (signalStrength != null) {
                        RunInfo.stats.put("signalLevel", signalStrength.getLevel());
                    }
                }
            };
            tm.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            NetworkMonitor.phoneListener = listener;
            NetworkMonitor.telephonyManager = tm;
        } catch (Exception e) {
            Log2.warn(e);
        }
    }
}
