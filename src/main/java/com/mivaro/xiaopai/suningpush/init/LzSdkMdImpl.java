/*
 * Sets up the app module. It configures packageId and deviceId once per class load, registers a
 * lifecycle observer, and in initializeLogic initializes shared utilities before registering the
 * application logics, including a React Native logic with its packages. One Handler on the
 * constructing thread's looper serves every finish method. Each of them clears that handler's
 * pending work before posting its own, so the latest request replaces earlier ones. The observer's
 * hooks use the same handler, so a new activity start cancels a pending exit.
 */
package com.mivaro.xiaopai.suningpush.init;

import android.app.Application;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.plu.sdk.react.PushReactLogic;
import cn.plu.sdk.react.ReactNativeActivity;

import com.facebook.react.ReactPackage;
import com.selterel.coreviews.dialog.DialogManager;
import com.selterel.image.ImageLoadLogic;
import com.selterel.image.fresco.FrescoUtil;
import com.selterel.live.sn_location.LocationLogic;
import com.selterel.livenet.config.NetConfig;
import com.selterel.livenet.LiveNetLogic;
import com.selterel.tga.core.MdAppImpl;
import com.selterel.tga.core.MdConfig;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.ProcessUtil;
import com.selterel.tga.core.service.LocalRouter1Service;
import com.selterel.tga.core.service.LocalRouter2Service;
import com.selterel.tga.router.forapp.RouterApplication;
import com.selterel.tga.util.ActivityMgr;
import com.selterel.utils.android.AppContextUtils;
import com.selterel.utils.android.CacheManager;
import com.selterel.utils.android.DeviceUtils;
import com.mivaro.live.pusher.StreamPusherLogic;
import com.mivaro.xiaopai.suningpush.logic.AppApplicationLogic;

import java.util.ArrayList;
import java.util.List;

public class LzSdkMdImpl extends MdAppImpl {

    private Application application;
    private ActivityLifecycleObs activityLifecycleObs;
    static {
        //packageId
        MdConfig.instance().config("packageId", "13")
                .config("deviceId", String.valueOf(4));
    }
    /**
     * Instance field initializers, including handler, run before this body, so the observer's
     * overrides can use handler. With a null application no observer is registered and trim events
     * are not forwarded.
     */
    public LzSdkMdImpl(Application application) {
        super(application);
        this.application = application;
        if(application != null){
            activityLifecycleObs = new ActivityLifecycleObs(){

                @Override
                public void launchPlugin() {
                    // Called when the first activity starts, so it cancels an exit or React Native
                    // finish still waiting on the handler.
                    handler.removeCallbacksAndMessages(null);
                }

                @Override
                public void exitPlugin() {
                    // Called once the last activity is destroyed; it asks for the shorter 200 ms
                    // exit delay.
                    finishPlugin(false);
                }
                
            };
            application.registerActivityLifecycleCallbacks(activityLifecycleObs);
        }

    }

    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Returns without doing anything when the current process name equals the package name. In any
     * other process, after 300 ms (isDelay) or 200 ms, it finishes all activities, stops the
     * router and ends the process with System.exit(0).
     */
    public void finishPlugin(boolean isDelay) {
        String pkName = application.getPackageName();
        boolean isMainProcess = (pkName != null && pkName.equals(ProcessUtil.getProcessName(ProcessUtil.getMyProcessId())));
        if (isMainProcess) return;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               ActivityMgr.finishAllActivity(false);
                MdRouter.instance().stopSelf();
                System.exit(0);
            }
        }, isDelay ? 300 : 200);
    }

    /**
     * Removes React Native activities from ActivityMgr after 300 ms; finishPluginImmediately does
     * the same after 10 ms. Either call drops any pending exit.
     */
    public void finishPlugin() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               finishAllReactNativeActivity();
            }
        }, 300);
    }

    public void finishPluginImmediately() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               finishAllReactNativeActivity();
            }
        }, 10);
    }


    private void finishAllReactNativeActivity(){
        ActivityMgr.removeActivity(ReactNativeActivity.class);
    }

    @Override
    public void initializeLogic() {
        // The shared utilities and ActivityMgr's context are set before any logic is registered,
        // so the logics below can rely on them.
        NetConfig.init(application, 10);
        DialogManager.init(application);
        AppContextUtils.init(application);
        DeviceUtils.init();
        ActivityMgr.setContext(application);

        registerApplicationLogic(1000, new RouterApplication());
        registerApplicationLogic(1000, new LiveNetLogic());
        registerApplicationLogic(1000, new ImageLoadLogic());
        registerApplicationLogic(1000, new AppApplicationLogic());
        registerApplicationLogic(1000, new StreamPusherLogic());
        registerApplicationLogic(1000, new LocationLogic());
        registerApplicationLogic(1000, new com.mivaro.center.datareport.DataReportLogic());
        // The provider builds a new list of the image picker and geolocation packages on each
        // call.
        registerApplicationLogic(1000, new PushReactLogic(application, "RN_100_105", "RN_PLU_android_100.zip", false, new PushReactLogic.ReactPackageProvider() {
            @Override
            public List<ReactPackage> getReactPackages() {
                Log.e("getReactPackages","getReactPackages");
                List<ReactPackage> packages = new ArrayList<>();
                packages.add(new com.imagepicker.ImagePickerPackage());
                packages.add(new com.reactnativecommunity.geolocation.GeolocationPackage());
                return packages;
            }
        }));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            CacheManager.getInstance().trim(2);
            FrescoUtil.clearMemoryCaches();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            // The observer is updated before the caches are trimmed. An exception from either step
            // is printed and swallowed so the system callback does not fail.
            if(activityLifecycleObs != null) activityLifecycleObs.onTrimMemory(level);
            CacheManager.getInstance().trim(2);
            FrescoUtil.clearMemoryCaches();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isHost(String packageName) {
        return false;
    }

    @Override
    public ComponentName getLocalRouter() {
        String pkName = ProcessUtil.getProcessName(ProcessUtil.getMyProcessId());
        // Chooses the router service from the process name: names containing "1" get
        // LocalRouter1Service, all others LocalRouter2Service.
        if (pkName.contains("1")){
            return new ComponentName(application.getPackageName(), LocalRouter1Service.class.getName());
        }else {
            return new ComponentName(application.getPackageName(), LocalRouter2Service.class.getName());
        }
    }
}
