// Stand-in for the Weex SDK (com.taobao.weex), which is not rebuilt: no JS engine renders Weex pages here, and
// WeexPageLauncher opens such pages in the WebView on x86. Log levels.
package com.taobao.weex.utils;

public enum LogLevel {
    ALL, DEBUG, INFO, WARN, ERROR, OFF
}
