package com.mivaro.mobile.smallshop.custom.smarttablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.mivaro.mobile.smallshop.widget.smallTblayout.XTabLayout;

/**
 * The tab row over the small shop's category pager: one tab per page, titled by the page, kept in
 * step with the pager; the shop's page listener hears the pager's page changes.
 */
public class JXSmartTabLayout extends XTabLayout {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public JXSmartTabLayout(Context context) {
        super(context);
    }

    public JXSmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMode(MODE_SCROLLABLE);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        setupWithViewPager(viewPager);
        if (pageChangeListener != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (viewPager != null && listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }
}
