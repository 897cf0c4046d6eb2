package com.mivaro.statistics.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.statistics.MAAService;
import com.mivaro.statistics.service.StatisticsService;

/**
 * Follows the network while the app is in the foreground: a change of connection updates the
 * network type, and once connected again the data kept meanwhile is sent. The phone listener
 * keeps the signal level.
 */
public final class NetworkMonitor {

    public static BroadcastReceiver receiver;
    /** False until the first broadcast after registering has passed (it only tells the state). */
    public static volatile boolean ready = false;
    public static PhoneStateListener phoneListener;
    public static TelephonyManager telephonyManager;

    private NetworkMonitor() {
    }

    public static class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            String type = DeviceInfo.getNetworkType(context);
            MAAService.setNetworkType(type);
            if (ready && !TextUtils.isEmpty(type)) {
                StatisticsService.getInstance().sendRemainData();
            }
        }
    }
}
