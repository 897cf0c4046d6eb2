package com.mivaro.mobile.epa.fingerprintsdk;

import android.app.Application;

/**
 * The Application that the fingerprint SDK works in, given by its host before the first call.
 */
public class FpApplication {

    private static Application sApplication;

    public static synchronized void setFpApplication(Application application) {
        if (application != null) {
            sApplication = application;
        }
    }

    public static synchronized Application getFpApplication() {
        return sApplication;
    }
}
