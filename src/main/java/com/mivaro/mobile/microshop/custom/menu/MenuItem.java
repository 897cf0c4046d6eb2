package com.mivaro.mobile.microshop.custom.menu;

/**
 * One entry of a PopupMenu: its id, title, icon resource and the message mark shown beside it.
 */
public class MenuItem {

    private final int id;

    private final CharSequence title;

    private final int iconResId;

    private String message;

    MenuItem(int id, CharSequence title, int iconResId) {
        this.id = id;
        this.title = title;
        this.iconResId = iconResId;
    }

    public int getId() {
        return id;
    }

    public CharSequence getTitle() {
        return title;
    }

    int getIconResId() {
        return iconResId;
    }

    String getMessage() {
        return message;
    }

    void setMessage(String message) {
        this.message = message;
    }
}
