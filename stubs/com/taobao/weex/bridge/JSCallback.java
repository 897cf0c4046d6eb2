// Stand-in for the Weex SDK (com.taobao.weex), which is not rebuilt: no JS engine renders Weex pages here. The answer of a module method to the page script.
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);
}
