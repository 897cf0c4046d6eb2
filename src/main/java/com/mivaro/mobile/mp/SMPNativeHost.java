/*
 * Supplies React Native with a ReactInstanceManager built from SMP settings. Its JavaScript comes
 * from the bundle path passed in, or from the bundle asset when that path is null. Its packages
 * come from the SMPManager config plus CustomPackageManager, so SMPManager must be initialized
 * before packages are requested. Developer support is on when the debug constructor flag is set or
 * the config reports debug. The SMP exception handler receives native-module call exceptions only
 * when developer support is off.
 */
package com.mivaro.mobile.mp;

import android.app.Application;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainPackageConfig;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.mivaro.mobile.mp.config.FrescoConfig;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * ReactNativeHost
 *
 */
public class SMPNativeHost extends ReactNativeHost {

    private Application application;
    private String bundlePath;

    /**
     * Set only by the three-argument constructor. When it is false, getUseDeveloperSupport defers
     * to the config.
     */
    private boolean mIsDebug = false;


    public SMPNativeHost(Application application, String bundlePath) {
        super(application);
        this.application = application;
        this.bundlePath = bundlePath;
    }

    public SMPNativeHost(Application application, String bundlePath, boolean isDebug) {
        super(application);
        this.application = application;
        this.bundlePath = bundlePath;
        this.mIsDebug = isDebug;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        if (mIsDebug) {
            return true;
        } else {
            SMPConfig config = SMPManager.getInstance().getConfig();
            // Before initialize there is no config, so this returns false.
            return config != null && config.isDebug();
        }
    }

    @Override
    protected List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        SMPConfig config = SMPManager.getInstance().getConfig();
        // The config's Fresco settings win; otherwise FrescoConfig builds a default from the
        // application.
        packages.add(getMainReactPackage(config.getFrescoConfig() == null ? FrescoConfig.getDefaultConfig(application) : config.getFrescoConfig()));
        packages.add(new SMPPackage(config));
        // 框架内部自定义模块加入
        if (config.getCustomPackages() != null)
            packages.addAll(config.getCustomPackages());
        if (CustomPackageManager.getInstance().getCustomPackages() != null) {
            packages.addAll(CustomPackageManager.getInstance().getCustomPackages());
        }
        return packages;
    }

    /**
     * 根据Fresco配置创建MainReactPackage
     *
     * @param config Fresco配置，可为null
     * @return MainReactPackage
     */
    private MainReactPackage getMainReactPackage(ImagePipelineConfig config) {
        // A null Fresco config yields the plain MainReactPackage with its default image pipeline
        // settings.
        return config != null
                ? new MainReactPackage(new MainPackageConfig.Builder()
                .setFrescoConfig(config).build())
                : new MainReactPackage();
    }

    @Nullable
    @Override
    protected String getJSBundleFile() {
        if (bundlePath == null) {
            SMPLog.i("getJSBundleFile bundlePath == null");
        }
        return bundlePath;
    }

    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_START);
        // The two ReactMarker calls bracket the whole build so it shows in React Native's
        // performance markers. The manager starts in BEFORE_CREATE until a host activity advances
        // it.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(application)
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setRedBoxHandler(getRedBoxHandler())
                .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);
        // In developer mode no handler is set, so React Native's default handling applies instead
        // of the process exit in SMPExceptionHandler.
        if (!getUseDeveloperSupport()) {
            builder.setNativeModuleCallExceptionHandler(SMPManager.getInstance().getExceptionHandler());
        }
        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }

        String jsBundleFile = getJSBundleFile();
        if (jsBundleFile != null) {
            builder.setJSBundleFile(jsBundleFile);
        } else {
            // Without a bundle path the asset name must be non-null, or Assertions.assertNotNull
            // fails.
            builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
        }

        ReactInstanceManager reactInstanceManager = builder.build();
        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_END);

        return reactInstanceManager;
    }

    public ViewManager getViewManager(ReactApplicationContext context, Class requestViewManagerClass) {
        // Returns the first view manager that is an instance of the requested class (subclasses
        // count), or null when none matches. The call may create the view managers for the given
        // context.
        List<ViewManager> viewManagerList = getReactInstanceManager().getOrCreateViewManagers(context);
        for (ViewManager viewManager : viewManagerList) {
            if (requestViewManagerClass.isInstance(viewManager)) {
                return viewManager;
            }
        }
        return null;
    }

    @Override
    protected String getJSMainModuleName() {
        // Module path used when bundles are requested in developer mode.
        return "index";
    }
}
