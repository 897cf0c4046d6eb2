/*
 * Scroll container that reports its vertical offset to an optional listener on each scroll change.
 * It also takes every touch gesture for its own scrolling instead of passing it to its children.
 */
package com.mivaro.mobile.microshop.carrefour.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class CarreFourNestScrollView extends NestedScrollView {

    private Context context;
    private OnAnimationScrollChangeListener scrollListener;

    public CarreFourNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollListener) {
            // Both arguments carry the current absolute scrollY rather than a change in position.
            scrollListener.onScroll(getScrollY(), getScrollY());
        }
    }

    /**
     * Returning true takes each gesture at its first event, so child views do not get to handle
     * the touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 始终拦截触摸事件
        return true;
    }

    public interface OnAnimationScrollChangeListener{
        void onScroll(float dy, float scrolledY);
    }
}
