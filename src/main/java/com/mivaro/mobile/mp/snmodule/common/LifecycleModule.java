/*
 * Receives lifecycle notifications from the JavaScript side and passes the ones that matter to the
 * pre-load activity found through SMPContext. Most calls only log, and pageOnLoad, pageOnHide and
 * pageOnUnLoad do so only when SMPLog.logEnabled is set. componentDidMount ends a timing
 * measurement and, on the UI thread, calls setShowSnimip(true) and hides the loading view.
 * pageOnShow stores the id of the page being shown.
 */
package com.mivaro.mobile.mp.snmodule.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;
import com.mivaro.mobile.mp.util.TestLog;

@ReactModule(name = LifecycleModule.LIFECYCLE_MODULE_NAME)
public class LifecycleModule extends SBaseModule {
    public final static String LIFECYCLE_MODULE_NAME = "SMPLifecycleModule";

    public LifecycleModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return LIFECYCLE_MODULE_NAME;
    }

    @ReactMethod
    public void componentWillMount() {
        SMPLog.i("React componentWillMount");
    }

    /**
     * Both activity calls touch views, so they are posted to the UI thread; they are skipped with
     * a log line when the activity is not running at that moment.
     */
    @ReactMethod
    public void componentDidMount() {
        TestLog.mpEnd();
        SMPLog.i("小程序渲染完成");
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PreLoadReactActivity activity = SMPContext.getPreLoadReactActivity(getReactApplicationContext());
                if (SMPContext.isActivityRunning(activity)) {
                    PreLoadReactActivity preLoadReactActivity = activity;
                    preLoadReactActivity.setShowSnimip(true);
                    preLoadReactActivity.hideLoadingView();
                }else{
                    SMPLog.i("小程序页面不在运行状态");
                }
            }
        });
    }

    @ReactMethod
    public void pageOnLoad(String pageId) {
        if (SMPLog.logEnabled)
            SMPLog.i("小程序页面 onLoad pageId:" + pageId);
    }

    @ReactMethod
    public void pageOnShow(String pageId) {
        if (SMPLog.logEnabled)
            SMPLog.i("小程序页面 onShow pageId:" + pageId);

        // initScreenNavigation runs whenever an activity exists, even one that is not running,
        // while the current page id is stored only on a running activity.
        PreLoadReactActivity activity = SMPContext.getPreLoadReactActivity(getReactApplicationContext());
        if(activity != null){
            activity.initScreenNavigation();
        }

        if (SMPContext.isActivityRunning(activity)) {
            PreLoadReactActivity preLoadReactActivity = activity;
            preLoadReactActivity.setCurrentPageId(pageId);
        }
    }

    @ReactMethod
    public void pageOnHide(String pageId) {
        if (SMPLog.logEnabled)
            SMPLog.i("小程序页面 onHide pageId:" + pageId);
    }

    @ReactMethod
    public void pageOnUnLoad(String pageId) {
        if (SMPLog.logEnabled)
            SMPLog.i("小程序页面 onUnLoad pageId:" + pageId);
    }

}
