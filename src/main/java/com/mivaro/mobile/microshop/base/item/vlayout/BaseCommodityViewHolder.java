/*
 * Base row holder whose view getters return null by default. Subclasses override the getters for
 * views their layout contains, and the adapter skips any view whose getter returns null.
 * Subclasses also implement the two ICommodityItemView methods, and they need a public constructor
 * taking one View, which the adapter calls by reflection.
 */
package com.mivaro.mobile.microshop.base.item.vlayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.base.item.ICommodityItemView;

public abstract class BaseCommodityViewHolder extends RecyclerView.ViewHolder implements ICommodityItemView {
    public BaseCommodityViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Looks the view up in itemView on each call and returns it as whatever type the caller
     * expects.
     */
    public <T extends View> T getView (int resId) {
        return itemView.findViewById(resId);
    }

    public ImageView getImageView() {
        return null;
    }

    public TextView getNameView() {
        return null;
    }

    public TextView getSalesAmountView() {
        return null;
    }

    public TextView getSoldOutTextView() {
        return null;
    }

    public ImageView getSoldOutImageView() {
        return null;
    }

    public TextView getMarkingPrice() {
        return null;
    }

    public TextView getPriceType() {
        return null;
    }

    public TextView getPriceView() {
        return null;
    }

    /**
     * Delegates to getPriceNameTextView, so overriding that one method covers both.
     */
    public View getPriceNameView() {
        return getPriceNameTextView();
    }

    public TextView getPriceNameTextView() {
        return null;
    }

    public TextView getCommissionView() {
        return null;
    }

    public View getCommissionLayout() {
        return null;
    }

    public TextView getActivityView() {
        return null;
    }

    public View getNotPromoteView() {
        return null;
    }

    public View getRewardLabel() {
        return null;
    }

    public TextView getCouponView() {
        return null;
    }

    public View getCouponLayout() {
        return null;
    }
}
