package com.mivaro.mobile.microshop.adapter;

/**
 * Told when goods were added to or removed from the store from a product list page, so the page
 * reports a change when it closes.
 */
public interface ProductCallback {

    void onProductChanged();
}
