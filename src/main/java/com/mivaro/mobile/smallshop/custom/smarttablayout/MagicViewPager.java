package com.mivaro.mobile.smallshop.custom.smarttablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * The small shop's category pager inside a scrolling page: while it is touched its parent may not
 * take the touch over. With touch turned off (setInterceptDisabled) it leaves all touches to its
 * pages and is paged only by its tabs.
 */
public class MagicViewPager extends ViewPager {
    private static boolean interceptDisabled;
    private ViewGroup parentGroup;

    public MagicViewPager(Context context) {
        super(context);
    }

    public MagicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentGroup(ViewGroup parentGroup) {
        this.parentGroup = parentGroup;
    }

    /**
     * Acts on every MagicViewPager.
     */
    public static void setInterceptDisabled(boolean disabled) {
        interceptDisabled = disabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (parentGroup != null) {
            parentGroup.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !interceptDisabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !interceptDisabled && super.onTouchEvent(ev);
    }
}
