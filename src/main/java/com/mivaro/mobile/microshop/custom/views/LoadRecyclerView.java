/*
 * RefreshLoadRecyclerView variant whose header factory returns null, so no pull-to-refresh header
 * is built; everything else is inherited.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;

/**
 * 不创建下拉刷新头部的RefreshLoadRecyclerView
 *
 */
public class LoadRecyclerView extends RefreshLoadRecyclerView {

    public LoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return null;
    }

}
