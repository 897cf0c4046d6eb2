/*
 * Builds a horizontal row of tabs from titleResIds and tracks which one is selected. A click, or
 * selectTabAt, goes through selectTab, which compares the tab with selectedTab and calls one of
 * tabListener's unselect, select or reselect hooks. The hooks recolor the tab, report a newly
 * selected position to goodSortListener with a null sort order, and forward the event to
 * tabSelectedListener when it is set. A tab's position is its view id, which addTabs sets to the
 * tab's index in titleResIds.
 */
package com.mivaro.mobile.microshop.category.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.microshop.R;

public class DouYinHomeSortLayout extends LinearLayout {

    /**
     * Selection state lives in two places, the views' selected flag and color and the selectedTab
     * field, and these hooks keep the views side in step.
     */
    final OnTabSelectedListener tabListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(SortTab tab, int position) {
            tab.setSelected(true);
            tab.setTextColor(ActivityCompat.getColor(tab.getContext(), R.color.color_ff4c42));
            if (goodSortListener != null) {
                // The home row has no sort direction, so the order argument is always null, and
                // onGoodSort fires only on a change of tab, not on a repeat tap.
                goodSortListener.onGoodSort(position, null);
            }
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(tab, position);
            }
        }

        @Override
        public void onTabUnselected(SortTab tab, int position) {
            tab.setSelected(false);
            tab.setTextColor(ActivityCompat.getColor(getContext(), R.color.color_333333));

            if (tabSelectedListener != null) {
                tabSelectedListener.onTabUnselected(tab, position);
            }
        }

        @Override
        public void onTabReselected(SortTab tab, int position) {
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabReselected(tab, position);
            }
        }
    };

    public interface OnGoodSortListener {
        void onGoodSort(int position, String sortOrder);
    }

    /**
     * The order here fixes each tab's index, its view id and the position reported to listeners.
     */
    public static final int[] titleResIds = new int[]{
            R.string.act_search_comprehensive_ranking,
            R.string.act_search_sales,
            R.string.act_search_commission_rate,
            R.string.act_search_commission_price
    };

    interface OnTabSelectedListener {

        void onTabSelected(SortTab tab, int position);

        void onTabUnselected(SortTab tab, int position);

        void onTabReselected(SortTab tab, int position);
    }

    private SortTab selectedTab;
    private OnGoodSortListener goodSortListener;
    private OnTabSelectedListener tabSelectedListener;

    final View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            selectTab((SortTab) view);
        }
    };

    public DouYinHomeSortLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DouYinHomeSortLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * position must be a child index from 0 to titleResIds.length - 1, and selecting the current
     * tab again counts as a reselect.
     */
    public void selectTabAt(int position) {
        selectTab((SortTab) getChildAt(position));
    }

    public void setGoodSortListener(OnGoodSortListener goodSortListener) {
        this.goodSortListener = goodSortListener;
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        addTabs(context);
    }

    private void addTabs(Context context) {
        // Each tab has weight 1, so the tabs split the row's spare width equally while filling its
        // height.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < titleResIds.length; i++) {
            final SortTab sortTab = new SortTab(context);
            // setId(i) is what later yields the position in selectTab, so ids and indexes must
            // stay equal.
            sortTab.setTitleRes(titleResIds[i])
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    .setTextColor(ActivityCompat.getColor(context, R.color.color_333333))
                    .setId(i);
            sortTab.setOnClickListener(clickListener);
            addView(sortTab, i, params);
        }
    }

    /**
     * Example: with tab 1 selected, tapping tab 3 calls onTabUnselected(tab 1, 1) then
     * onTabSelected(tab 3, 3); tapping tab 3 again calls onTabReselected(tab 3, 3).
     */
    private void selectTab(SortTab tab) {
        if (selectedTab == null) {
            tabListener.onTabSelected(tab, tab.getId());
        } else if (selectedTab != tab) {
            tabListener.onTabUnselected(selectedTab, selectedTab.getId());
            tabListener.onTabSelected(tab, tab.getId());
        } else {
            tabListener.onTabReselected(tab, tab.getId());
        }
        // Set only after the hooks run, so onTabUnselected still receives the old tab.
        selectedTab = tab;
    }


    public static final class SortTab extends FrameLayout {

        private final TextView titleView;

        public SortTab(Context context) {
            super(context);

            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(titleView, params);
        }

        public SortTab setTextColor(int color) {
            titleView.setTextColor(color);
            return this;
        }

        public SortTab setTextSize(int unit, float size) {
            titleView.setTextSize(unit, size);
            return this;
        }

        public SortTab setTitleRes(int res) {
            titleView.setText(res);
            return this;
        }
    }
}
