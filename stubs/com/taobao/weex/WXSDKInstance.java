// Stand-in for the Weex SDK (com.taobao.weex), which is not rebuilt: no JS engine renders Weex pages here, and
// WeexPageLauncher opens such pages in the WebView on x86. One page instance: its context and the
// components that follow the activity's pause and resume.
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.List;

public class WXSDKInstance {

    private final Context context;
    private final String instanceId;
    private final List<WXComponent> activityStateListeners = new ArrayList<WXComponent>();

    public WXSDKInstance(Context context) {
        this.context = context;
        this.instanceId = String.valueOf(System.identityHashCode(this));
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void registerActivityStateListener(WXComponent component) {
        activityStateListeners.add(component);
    }

    public void onActivityPause() {
        for (WXComponent component : activityStateListeners) {
            component.onActivityPause();
        }
    }

    public void onActivityResume() {
        for (WXComponent component : activityStateListeners) {
            component.onActivityResume();
        }
    }
}
