package com.mivaro.mobile.ebuy.barcode.base;

import android.graphics.drawable.Drawable;

/**
 * One entry of the barcode pages' {@link PopupMenu}: id, title, an icon (drawable or URL), an optional mark text
 * and whether it is shown.
 */
public class MenuItem2 {
    private int id;
    private CharSequence title;
    private Drawable icon;
    private String iconUrl;
    private String mark;
    private boolean visible = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public boolean isVisible() {
        return visible;
    }
}
