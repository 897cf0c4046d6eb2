package com.mivaro.mobile.mp.snview.swiper;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * One page of a swiper, with its item id.
 */
public class SwiperItem extends ReactViewGroup {
    String itemId;

    public SwiperItem(Context context) {
        super(context);
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
