/*
 * Contract for a list cell: getViewType names its layout kind, createViewHolder inflates a holder
 * for that type, and bindViewHolder fills the holder for a position.
 */
package com.mivaro.mobile.microshop.home.floorframe.base;

import android.view.ViewGroup;

import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;

public interface IItemCell {

    public void bindViewHolder(FloorViewHolder holder, int position);

    public void release();

    public int getViewType();

    FloorViewHolder createViewHolder(ViewGroup parent, int viewType);
}
