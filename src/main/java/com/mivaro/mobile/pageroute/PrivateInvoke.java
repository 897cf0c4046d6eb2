/*
 * Callback given the prepared intent, run by invokeAfterLogin once login allows.
 */
package com.mivaro.mobile.pageroute;

import android.content.Intent;

public interface PrivateInvoke {
    void invoke(Intent intent);
}
