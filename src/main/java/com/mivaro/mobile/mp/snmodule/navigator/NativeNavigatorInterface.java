package com.mivaro.mobile.mp.snmodule.navigator;

import android.app.Activity;

import com.facebook.react.bridge.Callback;

/**
 * Host side of navigating from a mini program to a native page by its url.
 */
public interface NativeNavigatorInterface {
    void navigateTo(Activity activity, String url, Callback success, Callback fail);
}
