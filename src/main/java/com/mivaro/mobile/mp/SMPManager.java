/*
 * Keeps one process-wide manager that holds the SMP config, the Application and an ordered list of
 * live SMP activities. initialize runs once and sets up SoLoader, the URL environment, optional
 * Glide, OkHttp, the exception handler and an activity lifecycle listener; the config-dependent
 * getters need it to have run. The listener keeps the most recently created or resumed SMP
 * activity at the end of the list. getSMPActivity returns that activity, and getReactNativeHost
 * reuses its host. Data handed back from React to native is held until it is read once.
 */
package com.mivaro.mobile.mp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.soloader.SoLoader;
import com.mivaro.mobile.mp.config.GlideConfig;
import com.mivaro.mobile.mp.config.OkHttpConfig;
import com.mivaro.mobile.mp.config.SMPUrl;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;
import com.mivaro.mobile.mp.snmodule.exitsnmp.ExitListener;
import com.mivaro.mobile.mp.snmodule.statistics.StatisticsInterface;
import com.mivaro.mobile.mp.util.SMPLog;
import com.mivaro.mobile.mp.util.TestLog;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * SMPManager
 *
 */
public final class SMPManager {

    private final String TAG = "SMPManager";

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile SMPManager instance;
    private SMPConfig mConfig;
    private Application mApplication;
    private CaptureStrategy mCaptureStrategy;
    private ReadableMap backToNativeData;
    private SMPExceptionHandler mExceptionHandler;
    /**
     * Ordered oldest to newest, and the last entry is the current SMP activity. It is created in
     * initialize, so it stays null until then.
     */
    private List<PreLoadReactActivity> mActivities;

    private SMPManager() {
    }

    /**
     * 获取单例
     *
     * @return SMPManager
     */

    public static SMPManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the lock,
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SMPManager.class) {
                if (instance == null) {
                    instance = new SMPManager();
                }
            }
        }
        return instance;
    }

    /**
     * 该方法通常推荐放在Application的onCreate方法中初始化
     */
    public void initialize(Application application, SMPConfig smpConfig) {
        initialize(application, smpConfig, null);
    }

    /**
     * 初始化第三方
     *
     * @param application Application
     * @param smpConfig   SMPConfig
     * @param callback    Callback
     */
    public void initialize(Application application, SMPConfig smpConfig, final Callback callback) {
        // This is applied before the already-initialized check, so a repeated call still changes
        // the log flag while everything else is skipped.
        SMPLog.logEnabled = smpConfig.logEnable();
        if (isInitialized()) {
            SMPLog.i(TAG, "SMP has already been initialized!");
            // A repeated call returns here without invoking the callback.
            return;
        }
        TestLog.appStart();
        SoLoader.init(application, false);
        mApplication = application;
        // isInitialized tests mConfig for non-null, so from here on later initialize calls take
        // the early return above.
        mConfig = smpConfig;

        SMPUrl.initEnvironment(smpConfig.getEnvironment());

        if (smpConfig.isInitializeGlide()) {
            GlideConfig.config(mApplication);
        }

        OkHttpConfig.config(mConfig);// 初始化网络框架

        mExceptionHandler = new SMPExceptionHandler(application);

        mActivities = new ArrayList<>();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof SMPActivity) {
                    // Removing first keeps each activity in the list at most once.
                    mActivities.remove(activity);
                    mActivities.add((PreLoadReactActivity) activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Moves the resumed activity to the end unless it is already last. For example,
                // with list [A, B], resuming A finds index 0, not 1, so the list becomes [B, A].
                if (activity instanceof SMPActivity && mActivities.indexOf(activity) != mActivities.size() - 1) {
                    mActivities.remove(activity);
                    mActivities.add((PreLoadReactActivity) activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Each destroyed SMP activity is dropped from the list. If the config has an exit
                // listener, that listener's exited() is called once per destroyed activity.
                if (activity instanceof SMPActivity) {
                    mActivities.remove(activity);
                    if (mConfig != null) {
                        ExitListener exitListener = mConfig.getExitListener();
                        if (exitListener != null) {
                            exitListener.exited();
                        }
                    }
                }
            }
        });

        if (callback != null) {
            callback.invoke();
        }
    }


    /**
     * 判断SMP是否已经初始化
     */
    public boolean isInitialized() {
        return mConfig != null;
    }

    public Application getApplication() {
        return mApplication;
    }

    public String getAppPackageName() {
        return getApplication().getPackageName();
    }

    public SMPConfig getConfig() {
        return mConfig;
    }

    public CaptureStrategy getCaptureStrategy() {
        // Precedence is a strategy from the config first, then the cached default. Otherwise a new
        // default is built from the package name plus ".smp.fileprovider" and cached. This needs
        // initialize, since getConfig() is dereferenced.
        CaptureStrategy configStrategy = getConfig().getCaptureStrategy();
        if (configStrategy != null) {
            return configStrategy;
        }
        if (mCaptureStrategy != null) {
            return mCaptureStrategy;
        }
        mCaptureStrategy = new CaptureStrategy(true, getAppPackageName() + ".smp.fileprovider");
        return mCaptureStrategy;
    }

    public SMPExceptionHandler getExceptionHandler() {
        return mExceptionHandler;
    }

    public StatisticsInterface getStatisticsInterface() {

        // Needs initialize to have run, since mConfig is dereferenced directly.
        return mConfig.getStatisticsInterface();

    }

    public ReactNativeHost getReactNativeHost() {
        ReactNativeHost smpRNHost = null;

        PreLoadReactActivity activity = getSMPActivity();
        if (activity != null) {
            smpRNHost = activity.getReactNativeHost();
        }

        // When there is no SMP activity, or its host is null, a new SMPNativeHost with a null
        // bundle path is built on each call, so it loads from the bundle asset.
        if (smpRNHost == null) {
            smpRNHost = new SMPNativeHost(mApplication, null);
        }

        return smpRNHost;
    }

    public PreLoadReactActivity getSMPActivity() {
        return (mActivities == null || mActivities.isEmpty()) ? null : mActivities.get(mActivities.size() - 1);
    }

    public void setBackToNativeData(ReadableMap backToNativeData) {
        this.backToNativeData = backToNativeData;
    }

    public WritableMap getBackToNativeData() {
        // This is a one-shot read. The stored map is merged into a new WritableMap and then
        // cleared, so a second call returns null until setBackToNativeData runs again.
        WritableMap map = null;
        if (backToNativeData != null) {
            map = Arguments.createMap();
            map.merge(backToNativeData);
            backToNativeData = null;
        }
        return map;
    }
}
