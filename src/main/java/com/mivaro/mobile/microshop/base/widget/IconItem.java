/*
 * Holds an icon entry: an integer id, a Bitmap and the click listener for it, read through
 * getters.
 */
package com.mivaro.mobile.microshop.base.widget;

import android.graphics.Bitmap;
import android.view.View;

public class IconItem {
    private int itemId;

    private Bitmap icon;

    private View.OnClickListener listener;

    public int getItemId() {
        return itemId;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, so two items with different icons or listeners but one id are
        // equal.
        return o != null && o instanceof IconItem && ((IconItem) o).itemId == itemId;
    }
}
