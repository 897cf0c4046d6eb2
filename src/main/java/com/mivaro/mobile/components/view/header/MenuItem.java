package com.mivaro.mobile.components.view.header;

import android.graphics.drawable.Drawable;

/**
 * One entry of a PopupMenu: its id, title, icon (a drawable or a picture address), whether it
 * shows, and the mark beside it (null: none, "": a dot, else the text).
 */
public class MenuItem {

    private int itemId;
    private CharSequence title;
    private Drawable icon;
    private String iconUrl;
    private String markText;
    private boolean visible = true;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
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

    public String getMarkText() {
        return markText;
    }

    public void setMarkText(String markText) {
        this.markText = markText;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
