/*
 * Builds the search result sort row, in which the price and commission-rate tabs also carry a sort
 * direction and an end icon. Clicks and selectTabAt go through selectTab, which picks
 * tabListener's select, unselect or reselect hook by comparing the tab with selectedTab. The hooks
 * update color, tag and icon and report to goodSortListener and tabSelectedListener.
 * selectFirstTab marks the first tab as selected without running onTabSelected, so it sends no
 * onGoodSort. Positions are the tabs' view ids, equal to their index in titleResIds.
 */
package com.mivaro.mobile.microshop.category.widget;

import android.content.Context;
import android.os.Build;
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
import com.mivaro.mobile.microshop.category.ThemeColors;

/**
 * The price and commission-rate tabs keep a sort direction in the ThemeColors.themeColor tag
 * and show a matching icon. The other tabs behave like the home sort row.
 */
public class DouYinSearchSortLayout extends LinearLayout {

    /**
     * Direction handling keys off the title resource at the tab's position, so reordering
     * titleResIds moves the behavior with the title.
     */
    final OnTabSelectedListener tabListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(SortTab tab, int position) {
            tab.setSelected(true);
            tab.setTextColor(ActivityCompat.getColor(tab.getContext(), R.color.color_ff4c42));
            // On a fresh selection the tag is GOOD_SORT_NONE, because addTabs and onTabUnselected
            // both leave it so; price then starts at GOOD_SORT_UP and shows icon index 1.
            if (titleResIds[position] == R.string.act_search_price) {
                if (goodSortListener != null) {
                    // The String cast relies on addTabs having tagged this tab, and here the tag
                    // changes only when goodSortListener is set.
                    if (((String) tab.getTag(ThemeColors.themeColor)).equals("GOOD_SORT_NONE")) {
                        tab.setTag(ThemeColors.themeColor, "GOOD_SORT_UP");
                        goodSortListener.onGoodSort(position, tab.getTag(ThemeColors.themeColor).toString());
                    } else {
                        tab.setTag(ThemeColors.themeColor, "GOOD_SORT_DOWN");
                        goodSortListener.onGoodSort(position, tab.getTag(ThemeColors.themeColor).toString());
                    }
                }
                tab.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIconResIds[1], 0);
            } else if (titleResIds[position] == R.string.act_search_commission_rate) {
                if (goodSortListener != null) {
                    if (((String) tab.getTag(ThemeColors.themeColor)).equals("GOOD_SORT_NONE")) {
                        tab.setTag(ThemeColors.themeColor, "GOOD_SORT_DOWN");
                        goodSortListener.onGoodSort(position, tab.getTag(ThemeColors.themeColor).toString());
                    } else {
                        tab.setTag(ThemeColors.themeColor, "GOOD_SORT_UP");
                        goodSortListener.onGoodSort(position, tab.getTag(ThemeColors.themeColor).toString());
                    }
                }
                tab.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIconResIds[2], 0);
            } else {
                // Ranking and sales tabs have no direction, so they report null.
                if (goodSortListener != null) {
                    goodSortListener.onGoodSort(position, null);
                }
            }
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(tab, position);
            }
        }

        @Override
        public void onTabUnselected(SortTab tab, int position) {
            tab.setSelected(false);
            tab.setTextColor(ActivityCompat.getColor(getContext(), R.color.color_333333));
            // Leaving a directional tab resets it, so returning to it later starts from its first
            // direction again; for example, price goes back to UP.
            if (titleResIds[position] == R.string.act_search_price
                    || titleResIds[position] == R.string.act_search_commission_rate) {
                tab.setTag(ThemeColors.themeColor, "GOOD_SORT_NONE");
                tab.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIconResIds[0], 0);
            }
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabUnselected(tab, position);
            }
        }

        @Override
        public void onTabReselected(SortTab tab, int position) {
            // A repeat tap flips the direction: DOWN becomes UP, and UP or NONE becomes DOWN, with
            // the matching icon. Unlike onTabSelected, the tag and icon change even without
            // goodSortListener. Example: tapping price three times gives UP, DOWN, UP.
            if (titleResIds[position] == R.string.act_search_price
                    || titleResIds[position] == R.string.act_search_commission_rate) {
                if ("GOOD_SORT_DOWN".equals(tab.getTag(ThemeColors.themeColor))) {
                    tab.setTag(ThemeColors.themeColor, "GOOD_SORT_UP");
                    tab.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIconResIds[1], 0);
                    if (goodSortListener != null) {
                        goodSortListener.onGoodSort(position, "GOOD_SORT_UP");
                    }
                } else {
                    tab.setTag(ThemeColors.themeColor, "GOOD_SORT_DOWN");
                    tab.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIconResIds[2], 0);
                    if (goodSortListener != null) {
                        goodSortListener.onGoodSort(position, "GOOD_SORT_DOWN");
                    }
                }
            }
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabReselected(tab, position);
            }
        }
    };

    /**
     * The hooks use these indexes as 0 for no direction, 1 shown with GOOD_SORT_UP, and 2 shown
     * with GOOD_SORT_DOWN.
     */
    private static final int[] sortIconResIds = {R.mipmap.icon_price_sort, R.mipmap.icon_sort_price_up, R.mipmap.icon_price_sort_down};

    /**
     * The order fixes each tab's id and reported position; the direction logic finds tabs by
     * resource, not by index.
     */
    public static final int[] titleResIds = new int[]{
            R.string.act_search_comprehensive_ranking,
            R.string.act_search_sales,
            R.string.act_search_price,
            R.string.act_search_commission_rate
    };

    /**
     * Tab change or sort direction change, with the tab position and its sort value (null for tabs
     * without a direction).
     */
    public interface OnGoodSortListener {
        void onGoodSort(int position, String sortValue);
    }

    interface OnTabSelectedListener {

        void onTabSelected(SortTab tab, int position);

        void onTabUnselected(SortTab tab, int position);

        void onTabReselected(SortTab tab, int position);
    }

    private SortTab selectedTab;
    private OnGoodSortListener goodSortListener;
    private OnTabSelectedListener tabSelectedListener;

    /**
     * Highlights tab 0 directly, then runs onTabUnselected for the previous tab, which resets a
     * directional tab's tag and icon. Because onTabSelected is skipped, no onGoodSort fires. A
     * later tap on tab 0 then arrives as a reselect, which for a tab without direction only
     * reaches tabSelectedListener.
     */
    public void selectFirstTab() {
        SortTab tab = (SortTab) getChildAt(0);
        if (tab != null) {
            tab.setSelected(true);
            tab.setTextColor(ActivityCompat.getColor(tab.getContext(), R.color.color_ff4c42));
        }
        // Skipping the same tab keeps a repeat call from clearing tab 0's own highlight.
        if (selectedTab != null && selectedTab != tab) {
            tabListener.onTabUnselected(selectedTab, selectedTab.getId());
        }
        selectedTab = tab;
    }

    final View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            selectTab((SortTab) view);
        }
    };

    public DouYinSearchSortLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DouYinSearchSortLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * position must be a valid child index, 0 to 3 here.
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
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < titleResIds.length; i++) {
            final SortTab sortTab = new SortTab(context);
            // Only the two directional tabs get the neutral icon, a 5dp gap and the NONE tag; the
            // other tabs keep a null tag.
            if (titleResIds[i] == R.string.act_search_price || titleResIds[i] == R.string.act_search_commission_rate) {
                sortTab.setEndDrawable(sortIconResIds[0]);
                sortTab.getTitleView().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp));
                //0代表GOOD_SORT_NONE，1代表GOOD_SORT_UP,2表示GOOD_SORT_DOWN
                sortTab.setTag(ThemeColors.themeColor, "GOOD_SORT_NONE");
            }
            sortTab.setTitleRes(titleResIds[i])
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    .setTextColor(ActivityCompat.getColor(context, R.color.color_333333))
                    .setId(i);
            sortTab.setOnClickListener(clickListener);
            addView(sortTab, i, params);
        }
    }

    /**
     * Routes a tap as a first selection, a change of tab (unselect the old tab, then select the
     * new one) or a reselect. selectedTab is set last so that the unselect hook gets the old tab.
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
        selectedTab = tab;
    }


    /**
     * A frame holding one centered TextView, with chainable setters and access to the TextView for
     * icon changes.
     */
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

        public TextView getTitleView() {
            return titleView;
        }

        /**
         * On API 17 and above the icon is set as the end drawable, which follows layout direction;
         * older versions put it on the right.
         */
        public SortTab setEndDrawable(int res) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, res, 0);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
            }
            return this;
        }

        public SortTab setTitleRes(int res) {
            titleView.setText(res);
            return this;
        }
    }
}
