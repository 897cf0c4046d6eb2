package com.mivaro.mobile.mp.snmodule.share;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Callback;

/**
 * Host side of sharing from a mini program; the share page's result comes back through
 * onActivityResult.
 */
public interface ShareInterface {
    void share(Activity activity, String url, Callback success, Callback fail);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
