/*
 * Extends RefreshLoadRecyclerView so that refresh is never ready and no header loading layout is
 * created, by returning false and null from its two overrides.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;

public class PlatformGiftLoadRecyclerView extends RefreshLoadRecyclerView {


    public PlatformGiftLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected boolean isReadyForRefresh() {
        return false;
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return null;
    }
}
