/*
 * A Weex div that forwards the host activity's pause and resume to script code. The constructor
 * registers the component with its instance as an activity-state listener. Each callback fires the
 * matching event on this component's ref only when the DOM object lists that event.
 */
package com.mivaro.mobile.weex.extend.component;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;

public class ActivityStateDiv extends WXDiv {
    public ActivityStateDiv(WXSDKInstance instance, WXDomObject dom,
                            WXVContainer parent) {
        super(instance, dom, parent);
        getInstance().registerActivityStateListener(this);
    }

    @Override
    public void onActivityPause() {
        // Skips the bridge call when no pause handler is bound. The fired event carries an empty
        // params map.
        if (getDomObject().getEvents() != null && getDomObject().getEvents().contains("pause")) {
            HashMap<String, Object> params = new HashMap<>();
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getDomObject().getRef(), "pause", params);
        }
    }

    @Override
    public void onActivityResume() {
        if (getDomObject().getEvents() != null && getDomObject().getEvents().contains("resume")) {
            HashMap<String, Object> params = new HashMap<>();
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getDomObject().getRef(), "resume", params);
        }
    }
}
