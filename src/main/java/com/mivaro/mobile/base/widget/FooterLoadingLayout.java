/*
 * Footer view for loading more content. It inflates the load-more layout as its loading view,
 * passes pull and state changes unchanged to LoadingLayout, and reports its own laid-out height as
 * its content height.
 */
package com.mivaro.mobile.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.base.R;
import com.mivaro.mobile.ebuy.snsdk.view.pading.ILoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;

/**
 * 上拉加载更多的底部视图
 */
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
    protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        super.onStateChanged(curState, oldState);
    }

    @Override
    public int getContentHeight() {
        // getHeight is the laid-out height, so this is 0 until the first layout pass.
        return getHeight();
    }
}
