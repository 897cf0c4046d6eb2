package com.mivaro.mobile.microshop.adapter;

/**
 * Told by a product list adapter when its list of commodities changed (a label page refreshes its
 * menus and marks itself modified).
 */
public interface ProductDataListener {

    void onCommoditiesChanged();
}
