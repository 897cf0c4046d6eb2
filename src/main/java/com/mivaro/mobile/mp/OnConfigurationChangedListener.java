package com.mivaro.mobile.mp;

import android.content.res.Configuration;

/**
 * Told when the mini-program page's configuration (e.g. orientation) changes.
 */
public interface OnConfigurationChangedListener {
    void onConfigurationChanged(Configuration configuration);
}
