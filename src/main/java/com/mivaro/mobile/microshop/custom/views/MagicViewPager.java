/*
 * ViewPager that, in its dispatch, intercept and touch paths, tells parentView whether it may
 * intercept, based on the static disallowParentIntercept. Because the flags are static, changing
 * one affects every instance at once. When blockTouch is true, the pager neither intercepts nor
 * consumes touches.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class MagicViewPager extends ViewPager {
    public MagicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True by default, so a set parent is kept from intercepting.
     */
    public static boolean disallowParentIntercept = true;
    private ViewGroup parentView;

    public static boolean scrollLocked = false;

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The parent's disallow flag is cleared by the framework at each ACTION_DOWN, so it is
        // asserted again on every event.
        if (parentView != null && disallowParentIntercept) {
            // 按开关禁止父容器拦截触摸事件
            parentView.requestDisallowInterceptTouchEvent(true);
        } else {
            if (parentView != null) {
                parentView.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentView != null && disallowParentIntercept) {
            parentView.requestDisallowInterceptTouchEvent(true);
        } else {
            if (parentView != null) {
                parentView.requestDisallowInterceptTouchEvent(false);
            }
        }
        // While blockTouch is set, the pager never intercepts, so touches fall through to its
        // children.
        if (blockTouch) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    private static boolean blockTouch = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (parentView != null && disallowParentIntercept) {
            parentView.requestDisallowInterceptTouchEvent(true);
        } else {
            if (parentView != null) {
                parentView.requestDisallowInterceptTouchEvent(false);
            }
        }
        if (blockTouch) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
