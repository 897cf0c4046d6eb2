/*
 * Builds a horizontal bar of five equal-width sort tabs, one per entry in sortLabels, and tracks
 * which one is selected. Taps and selectTab both go through onTabClick, which compares the tab
 * with selectedTab and routes to internalTabListener as a select, an unselect followed by a
 * select, or a reselect. Only the tab labelled home_search_price keeps a sort direction, stored in
 * a view tag as none, up or down; that tag drives its arrow icon and the status passed to
 * OnGoodSortListener. Each tab's id equals its child index and its index in sortLabels, and the
 * callbacks rely on this.
 */
package com.mivaro.mobile.microshop.home.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.microshop.R;

/**
 * 商品排序条
 */
public class CommoditySortLayout extends LinearLayout {


    /**
     * Selection callbacks; position is the tab id, which also indexes sortLabels.
     */
    interface OnTabSelectedListener {

        void onTabSelected(SortTab tab, int position);

        void onTabUnselected(SortTab tab, int position);

        void onTabReselected(SortTab tab, int position);
    }


    /**
     * Tab chosen by the last onTabClick; null until the first click. It is assigned only after the
     * callbacks run, so onTabClick can compare against the previous selection.
     */
    private SortTab selectedTab;
    private OnTabSelectedListener tabSelectedListener;
    /**
     * 商品排序的初始label
     */
    public static final int[] sortLabels = {R.string.act_search_comprehensive_ranking,
            R.string.act_search_commission_rate, R.string.act_search_commission_price,
            R.string.act_search_sales, R.string.home_search_price};
    /**
     * 排序icon的正序、倒序图标。
     */
    private static final int[] sortIcons = {
            R.mipmap.icon_price_sort, R.mipmap.icon_sort_price_up,
            R.mipmap.icon_price_sort_down};
    private OnGoodSortListener goodSortListener;

    public CommoditySortLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommoditySortLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    /**
     * id is a child index and must be 0 to 4; getChildAt returns null otherwise, and onTabClick
     * would then fail on tab.getId().
     */
    public void selectTab(int id) {
        onTabClick((SortTab) getChildAt(id));
    }

    public void setGoodSortListener(OnGoodSortListener listener) {
        goodSortListener = listener;
    }



    /**
     * Applies text color, selected state, icon and sort direction for each transition, then
     * forwards to tabSelectedListener if one is set.
     */
    final OnTabSelectedListener internalTabListener = new OnTabSelectedListener() {

        @Override
        public void onTabSelected(SortTab tab, int position) {
            //选中后文字变红
            tab.setSelected(true);
            tab.setTextColor(ActivityCompat.getColor(tab.getContext(), R.color.color_ff4c42));
            // The price tab arrives here with tag GOOD_SORT_NONE, set at creation and reset on
            // unselect, so a fresh selection always reports GOOD_SORT_UP.
            if (sortLabels[position] == R.string.home_search_price) {
                if (goodSortListener != null) {
                    String goodSort;
                    if (((String) tab.getTag(com.mivaro.mobile.microshop.category.ThemeColors.themeColor)).equals("GOOD_SORT_NONE")) {
                        goodSort = "GOOD_SORT_UP";
                    } else {
                        goodSort = "GOOD_SORT_DOWN";
                    }
                    tab.setTag(com.mivaro.mobile.microshop.category.ThemeColors.themeColor, goodSort);
                    goodSortListener.onGoodSortChanged(position, goodSort);
                }
                //选中后右侧出现向上图标。
                tab.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcons[1], 0);
            } else {
                // Every tab other than price reports a null status.
                if (goodSortListener != null) goodSortListener.onGoodSortChanged(position, null);
            }

            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(tab, position);
            }
        }

        @Override
        public void onTabUnselected(SortTab tab, int position) {
            tab.setSelected(false);
            tab.setTextColor(ActivityCompat.getColor(CommoditySortLayout.this.getContext(), R.color.color_333333));

            // Leaving the price tab resets its direction and restores the neutral icon, so the
            // next selection starts again at up.
            if (sortLabels[position] == R.string.home_search_price) {
                tab.setTag(com.mivaro.mobile.microshop.category.ThemeColors.themeColor, "GOOD_SORT_NONE");
                tab.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcons[0], 0);
            }

            if (tabSelectedListener != null) {
                tabSelectedListener.onTabUnselected(tab, position);
            }
        }

        @Override
        public void onTabReselected(SortTab tab, int position) {
            // Reselecting a tab other than price changes nothing and does not notify
            // goodSortListener.
            if (sortLabels[position] == R.string.home_search_price) {
                String goodSort;
                int tag = com.mivaro.mobile.microshop.category.ThemeColors.themeColor;

                // Toggles the direction: DOWN becomes UP, and anything else becomes DOWN. Example:
                // select price gives UP, tap again gives DOWN, tap once more gives UP.
                boolean isUp = "GOOD_SORT_DOWN".equals(tab.getTag(tag));

                if (isUp) {
                    goodSort = "GOOD_SORT_UP";
                } else {
                    goodSort = "GOOD_SORT_DOWN";
                }

                tab.setTag(tag, goodSort);
                // sortIcons[1] is shown for UP and sortIcons[2] for DOWN.
                tab.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        isUp ? sortIcons[1] : sortIcons[2], 0);
                if (goodSortListener != null) {
                    goodSortListener.onGoodSortChanged(position, goodSort);
                }
            }

            if (tabSelectedListener != null) {
                tabSelectedListener.onTabReselected(tab, position);
            }
        }
    };

    /**
     * Tab view: a FrameLayout holding one centered TextView, with setters that return the tab for
     * chaining.
     */
    @SuppressWarnings("UnusedReturnValue")
    public static final class SortTab extends FrameLayout {
        private final TextView label;

        public SortTab(Context context) {
            super(context);
            label = new TextView(context);
            label.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(label, params);
        }

        public SortTab setTextColor(int color) {
            label.setTextColor(color);
            return this;
        }

        public SortTab setTextSize(int unit, float size) {
            label.setTextSize(unit, size);
            return this;
        }

        public TextView getLabel() {
            return label;
        }

        public SortTab setDrawableEnd(int drawableResId) {
            // Start/end (relative) compound drawables exist from API 17; older versions place the
            // icon on the right.
            if (Build.VERSION.SDK_INT >= 17) {
                label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableResId, 0);
            } else {
                label.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId, 0);
            }
            return this;
        }

        public SortTab setLabelResId(int resId) {
            label.setText(resId);
            return this;
        }

    }

    /**
     * Shared by every tab; the cast holds because only SortTab views register this listener.
     */
    final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onTabClick((SortTab) v);
        }
    };

    private void initAttributes(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        createTabs(context);
    }

    private void createTabs(Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);//这里是宽度每个平分
        for (int i = 0; i < sortLabels.length; i++) {
            SortTab tab = new SortTab(context);
            int labelResId = sortLabels[i];

            //最后一个价格有排序功能，需要添加图标，注意这个图标是自计算的宽度。
            if (labelResId == R.string.home_search_price) {
                tab.setDrawableEnd(sortIcons[0]);
                tab.getLabel().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp));
                // Initial direction for the price tab; the selection callbacks read and rewrite
                // this tag.
                tab.setTag(com.mivaro.mobile.microshop.category.ThemeColors.themeColor, "GOOD_SORT_NONE");
            }

            // setId(i) makes the id match the child index and the sortLabels position, which
            // selectTab and the callbacks depend on.
            tab.setLabelResId(labelResId)
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP, 14)
                    .setTextColor(ActivityCompat.getColor(context, R.color.color_333333))
                    .setId(i);

            tab.setOnClickListener(tabClickListener);
            addView(tab, i, params);
        }
    }

    /**
     * Three cases: the first selection, a switch where the old tab is unselected before the new
     * one is selected, or a tap on the current tab.
     */
    private void onTabClick(SortTab tab) {

        if (selectedTab == null) {
            internalTabListener.onTabSelected(tab, tab.getId());
        } else if (selectedTab != tab) {
            internalTabListener.onTabUnselected(selectedTab, selectedTab.getId());
            internalTabListener.onTabSelected(tab, tab.getId());
        } else {
            internalTabListener.onTabReselected(tab, tab.getId());
        }
        selectedTab = tab;
    }

    /**
     * status is GOOD_SORT_UP or GOOD_SORT_DOWN for the price tab and null for any other tab.
     */
    public interface OnGoodSortListener {
        void onGoodSortChanged(int position, String status);
    }



}
