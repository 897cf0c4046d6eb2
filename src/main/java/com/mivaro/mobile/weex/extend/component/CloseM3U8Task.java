/*
 * A Weex component whose host view is a plain TextView with LinkMovementMethod set, so link spans
 * in its text respond to clicks; no text is set here.
 */
package com.mivaro.mobile.weex.extend.component;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class CloseM3U8Task extends WXComponent {
    public CloseM3U8Task(WXSDKInstance instance, WXDomObject dom,
                         WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected View initComponentHostView(Context context) {
        return createTextView(context);
    }
    /**
     * Kept separate from initComponentHostView so that subclasses can override it and supply a
     * different TextView.
     */
    protected TextView createTextView(Context context) {
        TextView view = new TextView(context);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }
}
