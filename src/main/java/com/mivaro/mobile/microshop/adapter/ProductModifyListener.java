package com.mivaro.mobile.microshop.adapter;

/**
 * Told by a product list when the store's goods were changed from one of its rows, so the page
 * reports a change when it closes.
 */
public interface ProductModifyListener {

    void markModified();
}
