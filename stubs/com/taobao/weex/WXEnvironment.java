// Stand-in for the Weex SDK (com.taobao.weex), which is not rebuilt: no JS engine renders Weex pages here, and
// WeexPageLauncher opens such pages in the WebView. The engine's debug switches, and whether it can render.
package com.taobao.weex;

import com.taobao.weex.utils.LogLevel;

public class WXEnvironment {

    public static LogLevel sLogLevel = LogLevel.DEBUG;
    public static boolean sRemoteDebugMode = false;
    public static boolean sDebugMode = false;

    /** Whether Weex pages can render here: never, there is no JS engine. */
    public static boolean isSupport() {
        return false;
    }
}
