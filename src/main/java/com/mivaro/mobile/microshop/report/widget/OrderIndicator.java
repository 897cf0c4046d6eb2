/*
 * Shows a horizontal strip of tab views that keeps exactly one selected child in step with a
 * ViewPager. Page changes from the pager go through selectTab, and tab clicks go through
 * updateSelection. Both paths hand the old and new tab to a single selection listener, which
 * recolors TextView tabs and, on selection, moves the pager to that tab's position. Tabs are found
 * by view id, so each child's id must equal its page index.
 */
package com.mivaro.mobile.microshop.report.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

public class OrderIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private View selectedView;

    public OrderIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public OrderIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 42dp converted to pixels, whatever the parent offers,
        // while the width spec passes through unchanged.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                DensityUtils.dip2px(getContext(), 42.0F), View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void onPageScrolled(int position, final float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swiping the pager updates the tab highlight, so both stay on the same index.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }



    /**
     * When a tab is selected, a TextView tab gets the highlight color and the pager is moved to
     * that position. When a tab is unselected, it gets the normal color back. A repeat selection
     * changes nothing.
     */
    final OnTabSelectListener tabSelectListener = new OnTabSelectListener() {

        @Override
        public void onTabSelected(View view, int position) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(ActivityCompat.getColor(getContext(), R.color.color_fa163d));
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(position);
            }
        }

        @Override
        public void onTabReselected(View view, int position) {

        }

        @Override
        public void onTabUnselected(View view, int position) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(ActivityCompat.getColor(getContext(), R.color.color_333333));
            }
        }
    };

    /**
     * The previous tab's id is used as its position when it is unselected, which relies on ids
     * equalling page indexes. selectedView is then updated so the next call compares against this
     * tab.
     */
    private void updateSelection(View view, final int position) {
        if (view == selectedView) {
            tabSelectListener.onTabReselected(view, position);
        } else {
            if (selectedView != null) {
                tabSelectListener.onTabUnselected(selectedView, selectedView.getId());
            }
            tabSelectListener.onTabSelected(view, position);
        }
        selectedView = view;
    }

    final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The statistics event code is offset by the tab id, so the tab with id 2 sends
            // "800001003". It is sent even when no pager is attached, although the selection then
            // does not change.
            StatisticsTools.setClickEvent(String.valueOf(800001001 + v.getId()));
            if (viewPager != null) {
                updateSelection(v, v.getId());
            }
        }
    };

    public void selectTab(int position) {
        // The tab is looked up by id rather than by child index. An unknown position leaves the
        // current selection as it is. Unlike updateSelection, selecting the same tab again fires
        // no reselect callback.
        View tab = findViewById(position);
        if (tab != null) {
            if (tab != selectedView) {
                if (selectedView != null) {
                    tabSelectListener.onTabUnselected(selectedView, selectedView.getId());
                }
                tabSelectListener.onTabSelected(tab, position);
            }
            selectedView = tab;
        }
    }

    interface OnTabSelectListener {

        /**
         * 选中
         */
        void onTabSelected(View view, final int position);

        /**
         * 重复选中
         */
        void onTabReselected(View view, final int position);

        /**
         * 取消选中
         */
        void onTabUnselected(View view, final int position);
    }
}
