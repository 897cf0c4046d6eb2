/*
 * Does nothing in bindViews or bind; any item, null included, leaves the inflated layout
 * unchanged.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.holder;

import android.content.Context;
import android.view.View;

import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.GiftBase;

/**
 * Recycler View占位item的
 */
public class PlaceholderViewHolder extends GiftViewHolder {
    public PlaceholderViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void bindViews(View itemView) {

    }

    @Override
    public void bind(GiftBase giftBase) {
    }
}
