/*
 * Holder that looks up no views and ignores every item, so its layout is shown exactly as
 * inflated.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.holder;

import android.content.Context;
import android.view.View;

import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.GiftBase;

public class BlankViewHolder extends GiftViewHolder {
    public BlankViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void bindViews(View itemView) {

    }

    @Override
    public void bind(GiftBase giftBase) {
    }
}
