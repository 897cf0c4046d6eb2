/*
 * Base for the gift list holders: the constructor stores the context and then calls bindViews
 * once, and bind fills the views for each item.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.GiftBase;

public abstract class GiftViewHolder extends RecyclerView.ViewHolder {
    protected Context context;

    public GiftViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        // Runs before the subclass constructor body and field initializers. Subclass fields set in
        // bindViews must have no initializers, and fields assigned later, such as
        // GiftCardViewHolder's parentFragment, are still null here.
        bindViews(itemView);
    }

    protected abstract void bindViews(View itemView);


    public abstract void bind(GiftBase giftBase);
}
