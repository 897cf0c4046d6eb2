package com.selterel.tga.core;

import android.app.Application;
import android.content.res.Configuration;

/**
 * One part of the module's start-up and application callbacks (network, images, routing,
 * pushing ...). The module's application runs each registered logic with the host Application.
 */
public class BaseApplicationLogic {

    protected Application mApplication;

    public void setApplication(Application application) {
        this.mApplication = application;
    }

    public void onCreate() {
    }

    public void onTerminate() {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
