/*
 * Looks up no views and binds nothing, so the wrapped layout appears as inflated whatever item,
 * even null, is passed to bind.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.holder;

import android.content.Context;
import android.view.View;

import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.GiftBase;

/**
 * 占位的空ViewHolder
 */
public class EmptyViewHolder extends GiftViewHolder {

    public EmptyViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void bindViews(View itemView) {

    }

    @Override
    public void bind(GiftBase giftBase) {
    }
}
