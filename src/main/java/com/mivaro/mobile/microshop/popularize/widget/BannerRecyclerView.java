/*
 * Auto-advances a banner list. A handler posts itself every 3000 ms and smooth-scrolls to the item
 * after the first fully visible one. A scroll listener stops the loop while the user drags and
 * restarts it on any other scroll-state change. Scrolling begins only after startAutoScroll is
 * called or the first scroll-state change arrives, and the layout manager must be a
 * LinearLayoutManager.
 */
package com.mivaro.mobile.microshop.popularize.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class BannerRecyclerView extends RecyclerView {

    private AutoScrollHandler scrollHandler;

    public BannerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initHandler();
    }

    private void initHandler() {
        scrollHandler = new AutoScrollHandler(this);
        addOnScrollListener(scrollListener);
    }

    public void startAutoScroll() {
        if (scrollHandler != null) {
            scrollHandler.startScrolling();
        }
    }

    public void stopAutoScroll() {
        if (scrollHandler != null) {
            scrollHandler.stopScrolling();
        }
    }

    /**
     * Holds the view weakly so queued messages do not keep a discarded banner alive; once the view
     * is collected, handleMessage returns without reposting and the loop ends.
     */
    private static class AutoScrollHandler extends Handler {

        private WeakReference<BannerRecyclerView> viewRef;

        private long delayMillis = 3000;
        private boolean running;


        public AutoScrollHandler(BannerRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef.get() == null) {
                return;
            }

            BannerRecyclerView view = viewRef.get();
            LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
            // findFirstCompletelyVisibleItemPosition returns -1 (NO_POSITION) when no item is
            // fully visible, which makes the target 0. The repost below does not check running;
            // only removeMessages in stopScrolling breaks the loop.
            int nextPosition = layoutManager.findFirstCompletelyVisibleItemPosition() + 1;

            view.smoothScrollToPosition(nextPosition);
            this.sendEmptyMessageDelayed(0, delayMillis);
        }

        /**
         * 开始自动轮播，已在轮播时不重复发送消息
         */
        public void startScrolling() {
            // A second delayed message would run a parallel loop and scroll twice as often.
            if (!running) {
                this.sendEmptyMessageDelayed(0, delayMillis);
            }
            running = true;
        }

        public void stopScrolling() {
            running = false;
            removeMessages(0);
        }
    }

    /**
     * 拖动Banner时停止轮播，其余状态恢复轮播
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Idle and settling restart scrolling; the settling caused by the auto scroll itself
            // does nothing because running is already true.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                stopAutoScroll();
            } else {
                startAutoScroll();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

    };

}
