package com.mivaro.mobile.smallshop.base;

import android.graphics.drawable.Drawable;

/**
 * One entry of PopupMenu: its id, title, icon (a drawable or an image URL) and a mark shown
 * beside it (null none, "" a dot, else the text).
 */
public class MenuItem {
    private int id;
    private String title;
    private Drawable icon;
    private String imageUrl;
    private String mark;
    private boolean visible = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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
