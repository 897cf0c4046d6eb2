/*
 * Lays out banner pages in a RecyclerView with prefetch turned off and each item filling the
 * parent by default, and scrolls to a page with a slower smooth scroller.
 */
package com.mivaro.mobile.paysdk.pay.common.banner;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class BannerLayoutManager extends LinearLayoutManager {

    private float speedFactor = 75F;

    public BannerLayoutManager(Context context) {
        this(context, LinearLayoutManager.HORIZONTAL, false);
        setItemPrefetchEnabled(false);
    }

    public BannerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setItemPrefetchEnabled(false);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This returns milliseconds per pixel. LinearSmoothScroller's default uses 25, so
                // 75 is three times slower: at 480 dpi, 75/480 = 0.156 ms per pixel, or about 169
                // ms across 1080 px.
                return speedFactor / (float) displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
