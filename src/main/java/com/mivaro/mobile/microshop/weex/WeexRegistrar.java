/*
 * Registers TabMenuComponent and JsBridgeModule with the Weex engine under their name constants.
 * WeexPageLauncher calls this right after it initializes the engine.
 */
package com.mivaro.mobile.microshop.weex;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.weex.component.TabMenuComponent;
import com.mivaro.mobile.microshop.weex.module.JsBridgeModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class WeexRegistrar {

    public static void registerWeexExtends() {
        try {
            //注册组件
            WXSDKEngine.registerComponent(TabMenuComponent.menuTitle,
                    TabMenuComponent.class);

            // 注册module
            WXSDKEngine.registerModule(JsBridgeModule.TAG,
                    JsBridgeModule.class);
        } catch (WXException e) {
            // A WXException is logged, not rethrown. If the component fails to register, the
            // module is not registered either.
            SuningLog.e("WXExtends WXException", e);
        }
    }
}
