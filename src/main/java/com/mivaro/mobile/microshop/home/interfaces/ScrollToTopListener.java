/*
 * Links a back-to-top view to a RecyclerView. The constructor makes the view's click jump the list
 * to position 0. Each scroll event compares the first visible adapter position with the threshold
 * to show or hide the view.
 */
package com.mivaro.mobile.microshop.home.interfaces;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滚动超过阈值时显示返回顶部按钮，点击按钮回到顶部
 */
public class ScrollToTopListener extends RecyclerView.OnScrollListener {

    private final View backToTopView;

    public ScrollToTopListener(final RecyclerView recyclerView, final View backToTopView) {
        this.backToTopView = backToTopView;
        this.backToTopView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });
    }

    /**
     * Returns this so it can be chained after construction. Until it is called the threshold is 0,
     * so the view appears as soon as any item is first visible.
     */
    public ScrollToTopListener setThreshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    private int threshold;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only LinearLayoutManager and its subclasses are handled. Example with threshold 10:
        // first visible position 12 turns a GONE view VISIBLE, and scrolling back to 9 hides it
        // again. An INVISIBLE view matches neither branch and is never changed.
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItemPosition >= threshold && backToTopView.getVisibility() == View.GONE) {
                backToTopView.setVisibility(View.VISIBLE);
            } else if (firstVisibleItemPosition < threshold && backToTopView.getVisibility() == View.VISIBLE) {
                backToTopView.setVisibility(View.GONE);
            }
        }
    }
}
