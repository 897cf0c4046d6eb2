package com.mivaro.mobile.components.view.header;

/**
 * An entry of a page's header menu and what a click on it does. Its text and icon are either
 * resources or a text and a picture address.
 */
public class SatelliteMenuActor {

    public interface MenuClickListener {
        void onMenuClick(MenuItem item);
    }

    public int menuId;
    public int menuTextResId;
    public int menuIconResId;
    public String menuText;
    public String menuIconUrl;
    public MenuClickListener menuClickListener;

    public SatelliteMenuActor(int menuId, int menuTextResId, int menuIconResId, MenuClickListener listener) {
        this.menuId = menuId;
        this.menuTextResId = menuTextResId;
        this.menuIconResId = menuIconResId;
        this.menuClickListener = listener;
    }

    public SatelliteMenuActor(int menuId, String menuText, String menuIconUrl, MenuClickListener listener) {
        this.menuId = menuId;
        this.menuText = menuText;
        this.menuIconUrl = menuIconUrl;
        this.menuClickListener = listener;
    }
}
