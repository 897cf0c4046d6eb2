/*
 * Serializable value that holds the title text, icon drawable resource and numeric id of one share
 * option. ShareItemAdapter and ShareItemView display the title and icon, and they pass only the id
 * to their listeners.
 */
package com.mivaro.mobile.microshop.share.main;

import java.io.Serializable;

public class ShareItem implements Serializable {
    private static final long serialVersionUID = -1287917835668283179L;

    private String title;
    private int iconResId;
    private int id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
