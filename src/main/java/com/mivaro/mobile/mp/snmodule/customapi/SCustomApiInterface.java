package com.mivaro.mobile.mp.snmodule.customapi;

import android.app.Activity;

import java.util.HashMap;

/**
 * Host side of the mini program's custom API call: runs the named API with its parameters and
 * answers through the callback.
 */
public interface SCustomApiInterface {
    void customApi(Activity activity, String apiName, HashMap<String, Object> params, SCustomApiCallback callback);
}
