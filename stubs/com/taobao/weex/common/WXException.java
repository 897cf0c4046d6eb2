// Stand-in for the Weex SDK (com.taobao.weex), which is not rebuilt: no JS engine renders Weex pages here, and
// WeexPageLauncher opens such pages in the WebView on x86. A failed registration.
package com.taobao.weex.common;

public class WXException extends Exception {

    public WXException(String message) {
        super(message);
    }
}
