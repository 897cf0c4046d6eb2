package com.mivaro.mobile.mp.snmodule.system;

import android.app.Activity;

/**
 * Host side of the system information a mini program reads: app version and name, the user's
 * address and the device id.
 */
public interface SystemInterface {
    String version();

    String app();

    AppAddress address();

    String deviceId(Activity activity);
}
