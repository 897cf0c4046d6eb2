/*
 * Weex component whose native view is a TabMenu, built when Weex asks the component for its host
 * view; it adds no behaviour of its own beyond choosing that view.
 */
package com.mivaro.mobile.microshop.weex.component;

import android.content.Context;
import android.view.View;

import com.mivaro.mobile.components.view.tabmenu.TabMenu;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * 承载 TabMenu 视图的 Weex 组件.
 */

public class TabMenuComponent extends WXComponent {

    public static String menuTitle = "menutitle";

    /**
     * Weex calls this to create the host view, so each component instance gets its own TabMenu
     * bound to the given context.
     */
    @Override
    protected View initComponentHostView (Context context) {
        return new TabMenu(context);
    }

    protected TabMenuComponent (){
        super (null,null,null);
    }

    public TabMenuComponent (WXSDKInstance instance, WXDomObject dom, WXVContainer parent){
        super (instance,dom,parent);
    }
}
