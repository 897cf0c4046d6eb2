package com.selterel.coreviews.recyclerview.adapter;

import android.content.Context;

/**
 * The one-layout list adapter that the pages extend.
 */
public abstract class QuickRcvAdapter<T> extends BaseRcvQuickAdapter<T> {

    public QuickRcvAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }
}
