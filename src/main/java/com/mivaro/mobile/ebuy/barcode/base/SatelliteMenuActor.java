package com.mivaro.mobile.ebuy.barcode.base;

/**
 * A menu entry that a barcode page offers ({@link BarcodeBaseActivity#getMenuActors()}): its id, title and icon
 * (as resources, or as text and icon URL) and what a click does.
 */
public class SatelliteMenuActor {

    public interface MenuClickListener {
        void onMenuClick(MenuItem2 item);
    }

    public final int id;
    public final int titleResId;
    public final int iconResId;
    public final String title;
    public final String icon;
    public final MenuClickListener listener;

    public SatelliteMenuActor(int id, int titleResId, int iconResId, MenuClickListener listener) {
        this.id = id;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.title = null;
        this.icon = null;
        this.listener = listener;
    }
}
