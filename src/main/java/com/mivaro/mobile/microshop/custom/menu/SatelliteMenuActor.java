package com.mivaro.mobile.microshop.custom.menu;

/**
 * One entry of the header's "more" menu and what a click on it does. The menu adds it as
 * addItem(iconResId, titleResId, colorResId): the first value is the entry's id, the second its
 * title and the third its icon. An entry without resources uses title and description instead.
 */
public class SatelliteMenuActor {

    /**
     * Callback when the entry is clicked.
     */
    public interface MenuClickListener {
        void onMenuClick(MenuItem item);
    }

    public int iconResId;

    public int titleResId;

    public int colorResId;

    public String title;

    public String description;

    public MenuClickListener clickListener;

    public SatelliteMenuActor(int iconResId, int titleResId, int colorResId, MenuClickListener clickListener) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.colorResId = colorResId;
        this.clickListener = clickListener;
    }
}
