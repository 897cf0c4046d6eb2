package com.mivaro.mobile.ucwv.ui.title;

import android.graphics.drawable.Drawable;

/**
 * 网页标题栏弹出菜单的一项：图标（图片或网络地址）、标题、红点或未读数
 */
public class MenuItem {

    private int itemId;
    private String title;
    private Drawable icon;
    private String iconStr;
    private boolean showCircle;
    private boolean showNumText;
    private String numText;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getIconStr() {
        return iconStr;
    }

    public void setIconStr(String iconStr) {
        this.iconStr = iconStr;
    }

    public boolean isShowCircle() {
        return showCircle;
    }

    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
    }

    public boolean isShowNumText() {
        return showNumText;
    }

    public String getNumText() {
        return numText;
    }

    /**
     * show为true且numText不为空时显示未读数numText
     */
    public void setShowMsgNum(boolean show, String numText) {
        this.showNumText = show;
        this.numText = numText;
    }
}
