package com.mivaro.mobile.paysdk.kernel.system;

import android.content.Context;

/**
 * <p>
 * Top interface which defined system process methods.
 */
public interface AndroidSystem {
    /**
     * Runs the vendor-specific setup; ActivityUtils.initSystem passes the current Activity as the
     * context.
     */
    void init(Context context);
}
