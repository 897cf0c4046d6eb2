package com.mivaro.mobile.mp.snmodule.customapi;

import android.os.Bundle;

/**
 * Answer of a custom API call: resultCode 1 success, 2 fail, 3 cancel, with the extra values.
 */
public interface SCustomApiCallback {
    void invoke(int resultCode, Bundle bundle);
}
