package com.mivaro.mobile.microshop.adapter;

/**
 * Told when the store's goods were changed from a row of the distribution market's list, so the
 * page reports a change when it closes.
 */
public interface OnModifyListener {

    void onModified();
}
