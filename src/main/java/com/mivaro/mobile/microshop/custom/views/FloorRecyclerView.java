/*
 * RecyclerView that never shows over-scroll glow, records where each gesture went down and, on
 * every move, checks whether the last item is fully visible. Reaching the end on two checks in a
 * row while isScrollingDown is true calls onDragMore on dragMoreListener, when one is set. atTop
 * carries the "end already reached" state between move events, scroll-state changes and
 * onScrolled. The parent interception calls only act when parentView is non-null.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * 自定义RecyclerView
 */
public class FloorRecyclerView extends RecyclerView {

    /**
     * Updated on every onScrolled call from the sign of deltaX.
     */
    boolean isScrollingDown = false;
    /**
     * Becomes true after a check finds the last item fully visible; the next matching check then
     * fires the listener.
     */
    private boolean atTop = false;

    private ViewGroup parentView;

    public interface OnDragMoreListenner {
        public void onDragMore();
    }

    private OnDragMoreListenner dragMoreListener;

    public FloorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        // Any requested mode is ignored, so no edge glow is shown.
        super.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        SuningLog.i("FloorRecyclerView", "onInterceptTouchEvent");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下的坐标
                lastDownX = ev.getX();
                lastDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                checkLoadMore();
                // A zero vertical distance counts as horizontal before any division happens.
                // Otherwise the ratio decides: dx 30 and dy 10 give 3, which is horizontal, so the
                // parent is kept from intercepting; dx 10 and dy 30 give 0.33, which is vertical.
                if (0 == Math.abs(lastDownY - ev.getY())
                        || Math.abs(lastDownX - ev.getX()) / Math.abs(lastDownY - ev.getY()) > 1)// 横向滑动
                {
                    if (parentView != null) {
                        parentView.requestDisallowInterceptTouchEvent(true);
                    }
                } else {//纵向滑动
                    if (parentView != null) {
                        parentView.requestDisallowInterceptTouchEvent(false);
                    }
                }
                // At the end of the list the parent may intercept whatever the direction,
                // overriding the choice made just above.
                if (parentView != null && atTop) {
                    parentView.requestDisallowInterceptTouchEvent(false);
                }
                break;
            // On release the parent is again kept from intercepting.
            case MotionEvent.ACTION_UP:
                if (parentView != null) {
                    parentView.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private float lastDownX;
    private float lastDownY;


    @Override
    public void onScrolled(int deltaX, int deltaY) {
        super.onScrolled(deltaX, deltaY);
        // A zero or negative deltaX also sets atTop, so the next end check can fire the listener
        // at once.
        isScrollingDown = deltaX > 0;
        if (deltaX <= 0) atTop = true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (!(getLayoutManager() instanceof LinearLayoutManager))
            return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        // This end check runs only when scrolling stops.
        if (state == SCROLL_STATE_IDLE) {
            // End test: the last fully visible position equals itemCount - 1, e.g. index 19 of 20
            // items. On an empty list both sides are -1, so the test matches.
            if (lastVisibleItemPosition == (totalItemCount - 1) && isScrollingDown) {
                if (atTop) {
                    if (this.dragMoreListener != null) {
                        this.dragMoreListener.onDragMore();
                    }
                }
                atTop = true;
            } else {
                atTop = false;
            }
        }
    }

    /**
     * Called on each ACTION_MOVE: the first matching call only sets atTop, a second matching call
     * fires the listener, and any call that does not match clears atTop.
     */
    private void checkLoadMore() {
        if (!(getLayoutManager() instanceof LinearLayoutManager))
            return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        if (lastVisibleItemPosition == (totalItemCount - 1) && isScrollingDown) {
            if (atTop) {
                if (this.dragMoreListener != null) {
                    this.dragMoreListener.onDragMore();
                }
            }
            atTop = true;
        } else {
            atTop = false;
        }
    }
}
