package com.mivaro.mobile.microshop.home.floorframe.base;

import android.view.ViewGroup;

import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;

/**
 * A floor cell written with the other hook names: a subclass implements either the IItemCell
 * methods or onCreateViewHolder, onBindViewHolder, getLayoutType and onRecycle, which the IItemCell
 * methods hand on to.
 */
public abstract class BaseFloor<T> extends BaseFloorCell<T> {

    public BaseFloor(T data) {
        super(data);
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        onBindViewHolder(holder, position);
    }

    @Override
    public int getViewType() {
        return getLayoutType();
    }

    @Override
    public void release() {
        onRecycle();
    }

    public FloorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void onBindViewHolder(FloorViewHolder holder, int position) {
    }

    public int getLayoutType() {
        return 0;
    }

    public void onRecycle() {
    }

    /**
     * Binds this floor again where it stands in its adapter.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.refreshCell(this);
        }
    }
}
