package com.mivaro.mobile.components.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager that keeps as few pages beside the shown one as the pager allows (one on each
 * side), so pages load close to when they are shown.
 */
public class NoPreloadViewPager extends ViewPager {

    public NoPreloadViewPager(Context context) {
        super(context);
        setOffscreenPageLimit(1);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(1);
    }
}
