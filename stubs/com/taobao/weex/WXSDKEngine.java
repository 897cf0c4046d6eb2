// Stand-in for the Weex SDK (com.taobao.weex), which is not rebuilt: no JS engine renders Weex pages here, and
// WeexPageLauncher opens such pages in the WebView. Keeps the engine's set-up: custom options, the
// adapters of InitConfig and the registered components and modules.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {

    private static final Map<String, String> customOptions = new HashMap<String, String>();
    private static final Map<String, Class<?>> components = new HashMap<String, Class<?>>();
    private static final Map<String, Class<?>> modules = new HashMap<String, Class<?>>();
    private static volatile boolean initialized;

    public static void addCustomOptions(String key, String value) {
        customOptions.put(key, value);
    }

    public static void initialize(Application application, InitConfig config) {
        WXSDKManager.getInstance().setInitConfig(config);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean registerComponent(String type, Class<?> clazz) throws WXException {
        if (type == null || clazz == null) {
            throw new WXException("component type or class is null");
        }
        components.put(type, clazz);
        return true;
    }

    public static boolean registerModule(String moduleName, Class<?> moduleClass) throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("module name or class is null");
        }
        modules.put(moduleName, moduleClass);
        return true;
    }
}
