package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.mivaro.mobile.epa.kits.EpaKitsApplication;

/**
 * Follows the battery (level and charging) while registered, for the risk data.
 */
public class BatteryMonitor extends BroadcastReceiver {

    private static final BatteryMonitor INSTANCE = new BatteryMonitor();

    private boolean registered;
    private volatile int level = -1;
    private volatile boolean charging;

    private BatteryMonitor() {
    }

    public static BatteryMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void register() {
        Context context = EpaKitsApplication.getInstance();
        if (registered || context == null) {
            return;
        }
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registered = true;
    }

    public synchronized void unregister() {
        Context context = EpaKitsApplication.getInstance();
        if (!registered || context == null) {
            return;
        }
        context.unregisterReceiver(this);
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        level = raw < 0 || scale <= 0 ? -1 : raw * 100 / scale;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
