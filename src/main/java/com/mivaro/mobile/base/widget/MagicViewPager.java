/*
 * ViewPager that by default stops its parent from intercepting touches, so the parent cannot take
 * over a gesture the pager is handling. The parent is looked up on every dispatch, and the same
 * request is repeated in the intercept and touch callbacks. The flags are static, so changing one
 * affects every instance at once.
 */
package com.mivaro.mobile.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * 解决ViewPager上下滑动手势问题
 */

public class MagicViewPager extends ViewPager {

    /**
     * 关闭父布局的触摸事件
     */
    public static boolean disallowParentIntercept = true;

    public static boolean enabled;

    private ViewGroup parentGroup;

    public MagicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        // Looked up again for each event, so a pager moved to another parent uses the new one; a
        // parent that is not a ViewGroup gives null, and then no request is made.
        parentGroup = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        if (parentGroup != null && disallowParentIntercept) {
            parentGroup.requestDisallowInterceptTouchEvent(true);
        } else if (parentGroup != null) {
            parentGroup.requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(evt);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent evt) {
        // Uses the parent cached by dispatchTouchEvent and applies the same rule again.
        if (parentGroup != null && disallowParentIntercept) {
            parentGroup.requestDisallowInterceptTouchEvent(true);
        } else if (parentGroup != null) {
            parentGroup.requestDisallowInterceptTouchEvent(false);
        }
        if (interceptDisabled) {
            // 禁用所有事件的拦截操作
            return false;
        }
        return super.onInterceptTouchEvent(evt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (parentGroup != null && disallowParentIntercept) {
            parentGroup.requestDisallowInterceptTouchEvent(true);
        } else if (parentGroup != null) {
            parentGroup.requestDisallowInterceptTouchEvent(false);
        }
        if (interceptDisabled) {
            // 禁用所有事件
            return false;
        }
        return super.onTouchEvent(evt);
    }

    /**
     * 禁用所有事件的拦截操作
     */
    private static boolean interceptDisabled;

}
