package cn.plu.sdk.react;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.selterel.tga.core.BaseApplicationLogic;

import java.util.List;

/**
 * Stand-in for the push module's React Native runtime (the platform pages are React Native
 * bundles): React Native is a stand-in in this build with no JS engine, so the bundle is never
 * loaded and the JS side never becomes active.
 */
public class PushReactLogic extends BaseApplicationLogic {

    /** The native packages the bundle's pages use. */
    public interface ReactPackageProvider {
        List<ReactPackage> getReactPackages();
    }

    public PushReactLogic(Application application, String bundleKey, String bundleAsset, boolean debug,
                          ReactPackageProvider packageProvider) {
        // Without a JS engine there is no bundle to load or package to register.
        this.mApplication = application;
    }

    /** Whether the JS runtime has started; never, without a JS engine. */
    public static boolean isJSActive() {
        return false;
    }
}
