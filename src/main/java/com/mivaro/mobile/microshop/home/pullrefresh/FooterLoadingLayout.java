/*
 * Supplies the bottom loading indicator for the pull container by inflating a fixed footer layout.
 * Its loading height is simply its own current height, and pull progress and state changes go to
 * the base class hooks unchanged.
 */
package com.mivaro.mobile.microshop.home.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.microshop.R;

public class FooterLoadingLayout extends LoadingLayout {

    public FooterLoadingLayout(Context context) {
        super(context);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return View.inflate(context, R.layout.layout_load_more_footer, null);
    }

    @Override
    public void onPull(float scale) {
        super.onPull(scale);

    }

    @Override
    protected void onStateChanged(LoadingState state, LoadingState oldState) {
        super.onStateChanged(state, oldState);
    }

    @Override
    public int getLoadingHeight() {
        return getHeight();
    }
}
