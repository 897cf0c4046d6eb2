package com.mivaro.mobile.microshop.custom.dragtag;

import android.view.View;

/**
 * DragAdapter under the names the kind dialog uses: getCount() gives the item layout,
 * bindView binds an item view and createView reads the item back from it.
 */
public abstract class ViewBinder extends DragAdapter<Object> {

    /** The item an item view shows. */
    public abstract Object createView(View view);

    /** The layout of one item view. */
    public abstract int getCount();

    /** Shows object in view, the view at position. */
    public abstract void bindView(View view, int position, Object object);

    @Override
    public int getItemLayoutId() {
        return getCount();
    }

    @Override
    public void onBindData(View itemView, int position, Object data) {
        bindView(itemView, position, data);
    }

    @Override
    public Object getData(View itemView) {
        return createView(itemView);
    }
}
