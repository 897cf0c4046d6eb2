/*
 * Fetches a device id from an IAuthenticator on a background thread and passes it to
 * onDeviceIdLoaded on the main thread, which subclasses override to use the value.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ifaa.sdk.auth.IAuthenticator;

public class DeviceIdTask extends AsyncTask<Void, Void, String> {

    private IAuthenticator authenticator;


    public DeviceIdTask(IAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    protected String doInBackground(Void... params) {
        return loadDeviceId(params);
    }

    /**
     * Returns null when there is no authenticator. If the first result is null or empty it asks
     * once more and returns that second answer as is, even if it is still empty.
     */
    protected String loadDeviceId(Void... params) {
        String deviceId = null;
        if (authenticator != null) {
            deviceId = authenticator.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = authenticator.getDeviceId();//可重试一次
            }
        }

        return deviceId;
    }

    @Override
    protected void onPostExecute(String s) {
        onDeviceIdLoaded(s);
    }

    /**
     * Does nothing here. It receives null when no authenticator was given.
     */
    protected void onDeviceIdLoaded(String deviceId) {

    }

}
