// Stand-in for the Weex SDK (com.taobao.weex), which is not rebuilt: no JS engine renders Weex pages here. A module told when its page goes away.
package com.taobao.weex.common;

public interface Destroyable {

    void destroy();
}
