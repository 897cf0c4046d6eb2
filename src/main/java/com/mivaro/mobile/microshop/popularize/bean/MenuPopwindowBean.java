package com.mivaro.mobile.microshop.popularize.bean;

/**
 * One row of the title-bar popup menu: an icon resource and its label. Click handlers tell the
 * rows apart by the label.
 */
public class MenuPopwindowBean {

    private int iconId;

    private String name;

    public MenuPopwindowBean() {
    }

    public MenuPopwindowBean(int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
