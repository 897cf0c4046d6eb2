package com.mivaro.mobile.mp.snview.sscrollview;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactScrollView;

/**
 * The runtime's scroll view. Each scroll change is handed to doSScrollViewBusiness and
 * doSPageBussiness, which subclasses fill (SPage sends its page events from the latter).
 */
public class SScrollView extends ReactScrollView {

    public SScrollView(ReactContext context) {
        super(context);
    }

    public SScrollView(ReactContext context, FpsListener fpsListener) {
        super(context, fpsListener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        doSScrollViewBusiness(l, t, oldl, oldt);
        doSPageBussiness(l, t, oldl, oldt);
    }

    protected void doSScrollViewBusiness(int l, int t, int oldl, int oldt) {
    }

    protected void doSPageBussiness(int x, int y, int oldx, int oldy) {
    }
}
