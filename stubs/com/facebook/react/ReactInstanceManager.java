/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one mini-program instance: its context, the native modules and view managers of its
 * packages, and the host lifecycle it passes on. The JS bundle is recorded but not run.
 */
public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mJSBundleFile;
    private final String mBundleAssetName;
    private final NativeModuleCallExceptionHandler mExceptionHandler;
    private LifecycleState mLifecycleState;
    private ReactApplicationContext mCurrentReactContext;
    private List<ViewManager> mViewManagers;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
    private Activity mCurrentActivity;

    private final DevSupportManager mDevSupportManager = new DevSupportManager() {
        @Override
        public void handleReloadJS() {
        }

        @Override
        public void showDevOptionsDialog() {
        }
    };

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundleFile,
                         String bundleAssetName, NativeModuleCallExceptionHandler exceptionHandler,
                         LifecycleState initialLifecycleState) {
        mApplication = application;
        mPackages = packages;
        mJSBundleFile = jsBundleFile;
        mBundleAssetName = bundleAssetName;
        mExceptionHandler = exceptionHandler;
        mLifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public String getJSBundleFile() {
        return mJSBundleFile != null ? mJSBundleFile : mBundleAssetName;
    }

    /** Makes the context and the native modules of every package, once. */
    public synchronized ReactContext createReactContext() {
        if (mCurrentReactContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(mApplication);
            context.registerNativeModule(new UIManagerModule(context));
            for (ReactPackage reactPackage : mPackages) {
                try {
                    for (NativeModule module : reactPackage.createNativeModules(context)) {
                        context.registerNativeModule(module);
                        module.initialize();
                    }
                } catch (RuntimeException e) {
                    if (mExceptionHandler == null) {
                        throw e;
                    }
                    mExceptionHandler.handleException(e);
                }
            }
            mCurrentReactContext = context;
            if (mLifecycleState == LifecycleState.RESUMED && mCurrentActivity != null) {
                context.onHostResume(mCurrentActivity);
            }
        }
        return mCurrentReactContext;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public DevSupportManager getDevSupportManager() {
        return mDevSupportManager;
    }

    public synchronized List<ViewManager> getOrCreateViewManagers(ReactApplicationContext context) {
        if (mViewManagers == null) {
            List<ViewManager> managers = new ArrayList<>();
            for (ReactPackage reactPackage : mPackages) {
                managers.addAll(reactPackage.createViewManagers(context));
            }
            mViewManagers = managers;
        }
        return mViewManagers;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mCurrentActivity = activity;
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        if (activity != mCurrentActivity) {
            return;
        }
        mDefaultBackButtonImpl = null;
        mLifecycleState = LifecycleState.BEFORE_RESUME;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity != mCurrentActivity) {
            return;
        }
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
        mCurrentActivity = null;
    }

    public void onNewIntent(Intent intent) {
        if (mCurrentReactContext != null && mCurrentActivity != null) {
            mCurrentReactContext.onNewIntent(mCurrentActivity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** No JavaScript takes the back press, so the host's default handling runs. */
    public void onBackPressed() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    public void showDevOptionsDialog() {
        mDevSupportManager.showDevOptionsDialog();
    }

    public synchronized void destroy() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.destroy();
            mCurrentReactContext = null;
        }
        mViewManagers = null;
    }
}
