package com.mivaro.mobile.epa.fingerprintsdk.util;

import android.app.Application;

import com.mivaro.mobile.epa.fingerprintsdk.FpApplication;

/**
 * Resources of the SDK, read through the Application its host gave it.
 */
public class ResourceUtil {

    /**
     * The string of resId, or "" before the host has given the Application.
     */
    public static String getString(int resId) {
        Application application = FpApplication.getFpApplication();
        return application == null ? "" : application.getString(resId);
    }
}
