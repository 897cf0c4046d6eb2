package com.mivaro.mobile.login.custom;

import android.content.Context;

/**
 * 登录页头部的弹出菜单：公共头部菜单，带消息红点的开关
 */
public class PopupMenu extends com.mivaro.mobile.components.view.header.PopupMenu {

    public PopupMenu(Context context) {
        super(context);
    }

    /**
     * 显示或隐藏菜单项itemId的红点（空的标记文本为红点，null为不显示）
     */
    public void setMarkVisible(int itemId, boolean visible) {
        updateMessageItem(itemId, visible ? "" : null);
    }
}
