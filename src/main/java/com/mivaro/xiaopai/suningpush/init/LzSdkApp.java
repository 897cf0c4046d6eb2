package com.mivaro.xiaopai.suningpush.init;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import cn.plu.sdk.react.ReactNativeActivity;

import com.selterel.tga.core.BaseApplicationLogic;
import com.selterel.tga.util.ActivityMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * The push module's application: the host drives it through PushApplication, it runs the
 * module's application logics with the host Application through their lifetime and answers the
 * application context.
 */
public class LzSdkApp {

    private static final LzSdkApp INSTANCE = new LzSdkApp();

    private Application application;
    private BaseApplicationLogic[] logics = new BaseApplicationLogic[0];
    /** The module's own application: its logics register the repositories and the router providers. */
    private LzSdkMdImpl mdApp;

    public static LzSdkApp getInstance() {
        return INSTANCE;
    }

    /** The host Application, or null before onCreate. */
    public static Context getAppContext() {
        return INSTANCE.application;
    }

    public void onCreate(Application application, BaseApplicationLogic[] logics) {
        this.application = application;
        mdApp = new LzSdkMdImpl(application);
        mdApp.onCreate();
        // PushApplication looks its logics up by name: one that is not there is a null entry.
        List<BaseApplicationLogic> present = new ArrayList<>();
        if (logics != null) {
            for (BaseApplicationLogic logic : logics) {
                if (logic != null) {
                    present.add(logic);
                }
            }
        }
        this.logics = present.toArray(new BaseApplicationLogic[0]);
        for (BaseApplicationLogic logic : this.logics) {
            logic.setApplication(application);
            logic.onCreate();
        }
    }

    public void onTerminate() {
        if (mdApp != null) {
            mdApp.onTerminate();
        }
        for (BaseApplicationLogic logic : logics) {
            logic.onTerminate();
        }
    }

    public void onLowMemory() {
        if (mdApp != null) {
            mdApp.onLowMemory();
        }
        for (BaseApplicationLogic logic : logics) {
            logic.onLowMemory();
        }
    }

    public void onTrimMemory(int level) {
        if (mdApp != null) {
            mdApp.onTrimMemory(level);
        }
        for (BaseApplicationLogic logic : logics) {
            logic.onTrimMemory(level);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mdApp != null) {
            mdApp.onConfigurationChanged(newConfig);
        }
        for (BaseApplicationLogic logic : logics) {
            logic.onConfigurationChanged(newConfig);
        }
    }

    /** Finishes the module's React Native pages. */
    public void finishReactNativeActivity() {
        ActivityMgr.removeActivity(ReactNativeActivity.class);
    }
}
