package com.mivaro.mobile.mp.sloader.preloadreact;

import android.content.Intent;

/**
 * Told of the results that reach the mini-program page.
 */
public interface PreLoadActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
