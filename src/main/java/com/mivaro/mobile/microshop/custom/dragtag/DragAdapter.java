package com.mivaro.mobile.microshop.custom.dragtag;

import android.view.View;

/**
 * Makes and binds the item views of a DragFlowLayout: every item gets a view inflated from
 * getItemLayoutId(), bound by onBindData, and getData reads the item back from its view.
 */
public abstract class DragAdapter<T> {

    /** The layout of one item view. */
    public abstract int getItemLayoutId();

    /** Shows data in itemView, the view at position. */
    public abstract void onBindData(View itemView, int position, T data);

    /** The item an item view shows. */
    public abstract T getData(View itemView);
}
