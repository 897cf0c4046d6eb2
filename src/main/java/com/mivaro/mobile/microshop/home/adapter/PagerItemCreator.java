package com.mivaro.mobile.microshop.home.adapter;

import android.content.Context;
import android.os.Bundle;

import android.app.Fragment;

/**
 * A FragmentPagerItem under the name the goods-choosing page makes its pages by.
 */
public class PagerItemCreator extends FragmentPagerItem {

    protected PagerItemCreator(Context context, CharSequence title, float weight, String className, Bundle args,
            int position) {
        super(context, title, weight, className, args, position);
    }

    /** A page of clazz with args, titled title, at position; weight 1. */
    public static PagerItemCreator create(Context context, CharSequence title, Class<? extends Fragment> clazz,
            Bundle args, int position) {
        return new PagerItemCreator(context, title, 1, clazz.getName(), args, position);
    }
}
