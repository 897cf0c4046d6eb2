// Stand-in for the Weex SDK (com.taobao.weex), which is not rebuilt: no JS engine renders Weex pages here. Base of a component: its page instance,
// node and parent, the host view it creates, and the activity's pause and resume.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public class WXComponent {

    private final WXSDKInstance instance;
    private final WXDomObject domObject;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this.instance = instance;
        this.domObject = dom;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public String getInstanceId() {
        return instance == null ? null : instance.getInstanceId();
    }

    public WXDomObject getDomObject() {
        return domObject;
    }

    protected View initComponentHostView(Context context) {
        return new View(context);
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }
}
