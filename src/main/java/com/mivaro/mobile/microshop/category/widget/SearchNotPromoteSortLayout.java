/*
 * Horizontal sort bar with three tabs built from TITLE_RES_IDS; one is a price tab that switches
 * between ascending and descending order. Each tab's id is its position, and the internal listener
 * uses that id to index TITLE_RES_IDS and find the price tab. Clicks and selectTab go through
 * selectView, which compares with selectedTab and calls the internal listener's selected,
 * unselected or reselected hook. The price tab keeps its current order as a String tag, and order
 * changes go to OnGoodSortListener, with a null order for the other tabs.
 */
package com.mivaro.mobile.microshop.category.widget;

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
import com.mivaro.mobile.microshop.category.ThemeColors;

public class SearchNotPromoteSortLayout extends LinearLayout {

    /**
     * Index 0 is the neutral price icon used while no order is set, 1 goes with GOOD_SORT_UP and 2
     * with GOOD_SORT_DOWN.
     */
    private static final int[] SORT_ICONS = {R.mipmap.icon_price_sort, R.mipmap.icon_sort_price_up, R.mipmap.icon_price_sort_down};
    /**
     * This order fixes the tab order and, since each tab's id is its index, the pos values the
     * listeners receive.
     */
    public static final int[] TITLE_RES_IDS = {R.string.act_search_comprehensive_ranking, R.string.act_search_price, R.string.act_search_sales};
    private OnTabSelectedListener tabListener;
    private OnGoodSortListener goodSortListener;
    /**
     * Currently highlighted tab; null until the first selection or resetSelection.
     */
    private SortItemView selectedTab;

    public SearchNotPromoteSortLayout(final Context context, final AttributeSet attrs, final int styleAttr) {
        super(context, attrs, styleAttr);
        initLayout(context, attrs);
    }

    public SearchNotPromoteSortLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Position must be a child index from 0 to 2; picking the current tab again goes down the
     * reselect path, which flips the price order.
     */
    public void selectTab(final int position) {
        selectView((SortItemView) getChildAt(position));
    }

    /**
     * Highlights the first tab without firing onTabSelected, so no sort callback is sent; a
     * different previously selected tab is unselected through the listener, which also resets a
     * price tab to no order and the neutral icon.
     */
    public void resetSelection() {
        SortItemView v = (SortItemView) getChildAt(0);
        if (v != null) {
            v.setSelected(true);
            v.setTextColorRes(ActivityCompat.getColor(v.getContext(), R.color.color_ff4c42));
        }
        if (selectedTab != null && selectedTab != v) {
            tabSelectionListener.onTabUnselected(selectedTab, selectedTab.getId());
        }
        selectedTab = v;
    }

    public void setGoodSortListener(OnGoodSortListener goodSortListener) {
        this.goodSortListener = goodSortListener;
    }

    //--------------------static members----------------start.

    public static final class SortItemView extends FrameLayout {

        private final TextView label;

        public SortItemView(final Context context) {
            super(context);
            label = new TextView(context);
            label.setGravity(Gravity.CENTER_VERTICAL);
            final LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            labelParams.gravity = Gravity.CENTER;
            addView(label, labelParams);
        }

        /**
         * Takes a resolved colour value, not a resource id; callers pass ActivityCompat.getColor
         * results.
         */
        public SortItemView setTextColorRes(final int id) {
            label.setTextColor(id);
            return this;
        }

        public SortItemView setTextSizeValue(final int unit, final float value) {
            label.setTextSize(unit, value);
            return this;
        }

        public TextView getLabel() {
            return label;
        }

        /**
         * Puts the icon on the end side from API 17, where relative drawables exist, and on the
         * right before that.
         */
        public SortItemView setRightDrawable(int iconId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, iconId, 0);
            } else {
                label.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0);
            }
            return this;
        }

        public SortItemView setTitleRes(final int res) {
            label.setText(res);
            return this;
        }
    }

    //--------------------static members----------------end.

    //--------------------private members----------------start.

    private void initLayout(Context context, AttributeSet attrs) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        addTabs(context);
    }


    private void addTabs(Context context) {
        // Weight 1 on every tab splits the spare row width equally among the three.
        LayoutParams paramsCompat = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
        for (int i = 0; i < TITLE_RES_IDS.length; i++) {
            SortItemView view = new SortItemView(context);
            // Only the price tab gets the sort icon and the GOOD_SORT_NONE tag, which the listener
            // later reads and casts to String.
            if (TITLE_RES_IDS[i] == R.string.act_search_price) {
                view.setRightDrawable(SORT_ICONS[0]);
                view.getLabel().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp));
                view.setTag(ThemeColors.themeColor, "GOOD_SORT_NONE");
            }
            view.setTitleRes(TITLE_RES_IDS[i]).setTextSizeValue(TypedValue.COMPLEX_UNIT_SP, 14).
                    setTextColorRes(ActivityCompat.getColor(context, R.color.color_333333)).setId(i);
            view.setOnClickListener(tabClickListener);
            addView(view, i, paramsCompat);
        }
    }

    /**
     * The first selection fires only selected; a different tab fires unselected for the old tab,
     * then selected for the new one; the same tab fires reselected.
     */
    private void selectView(SortItemView v) {
        if (selectedTab == null) {
            tabSelectionListener.onTabSelected(v, v.getId());
        } else if (selectedTab != v) {
            tabSelectionListener.onTabUnselected(selectedTab, selectedTab.getId());
            tabSelectionListener.onTabSelected(v, v.getId());
        } else {
            tabSelectionListener.onTabReselected(v, v.getId());
        }
        selectedTab = v;
    }

    //--------------------private members----------------end.

    //--------------------listeners----------------start.
    interface OnTabSelectedListener {
        void onTabSelected(final SortItemView tabView, final int pos);

        void onTabUnselected(final SortItemView tabView, final int pos);

        void onTabReselected(final SortItemView tabView, final int pos);
    }

    public interface OnGoodSortListener {
        void onGoodSortChanged(int position, String order);//order： GOOD_SORT_DOWN：从高到低，GOOD_SORT_UP：从低到高
    }

    final OnTabSelectedListener tabSelectionListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(SortItemView select, int pos) {
            select.setSelected(true);
            select.setTextColorRes(ActivityCompat.getColor(select.getContext(), R.color.color_ff4c42));
            if (TITLE_RES_IDS[pos] == R.string.act_search_price) {
                if (goodSortListener != null) {
                    // On select the tag holds GOOD_SORT_NONE, both initially and after an
                    // unselect, so this yields GOOD_SORT_UP; with no sort listener set, the tag is
                    // left unchanged.
                    String sort = ((String) select.getTag(ThemeColors.themeColor)).equals("GOOD_SORT_NONE") ? "GOOD_SORT_UP" : "GOOD_SORT_DOWN";
                    select.setTag(ThemeColors.themeColor, sort);
                    goodSortListener.onGoodSortChanged(pos, sort);
                }
                // The up icon is set whether or not a sort listener exists.
                select.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0, SORT_ICONS[1], 0);
            } else if (goodSortListener != null) {
                // Non-price tabs report their position with a null order.
                goodSortListener.onGoodSortChanged(pos, null);

            }
            if (tabListener != null) {
                tabListener.onTabSelected(select, pos);
            }
        }

        @Override
        public void onTabUnselected(SortItemView select, int pos) {
            select.setSelected(false);
            select.setTextColorRes(ActivityCompat.getColor(getContext(), R.color.color_333333));
            // Leaving the price tab clears its order, so the next select starts again from
            // ascending.
            if (TITLE_RES_IDS[pos] == R.string.act_search_price) {
                select.setTag(ThemeColors.themeColor, "GOOD_SORT_NONE");
                select.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0, SORT_ICONS[0], 0);
            }
            if (tabListener != null) {
                tabListener.onTabUnselected(select, pos);
            }
        }

        @Override
        public void onTabReselected(SortItemView select, int pos) {
            if (TITLE_RES_IDS[pos] == R.string.act_search_price) {
                // Flips the order: DOWN becomes UP with icon 1, and anything else, NONE included,
                // becomes DOWN with icon 2. Example: a select gives UP, a second tap DOWN, a third
                // UP.
                boolean isDown = "GOOD_SORT_DOWN".equals(select.getTag(ThemeColors.themeColor));
                String sort = isDown ? "GOOD_SORT_UP" : "GOOD_SORT_DOWN";
                select.setTag(ThemeColors.themeColor, sort);
                select.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0, isDown ? SORT_ICONS[1] : SORT_ICONS[2], 0);
                if (goodSortListener != null) {
                    goodSortListener.onGoodSortChanged(pos, sort);
                }
            }
            if (tabListener != null) {
                tabListener.onTabReselected(select, pos);
            }
        }
    };

    /**
     * Field initialisers run before the constructor body calls addTabs, so this and
     * tabSelectionListener already exist when the tabs are created and clicked.
     */
    final OnClickListener tabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            selectView(((SortItemView) v));
        }
    };

    //--------------------listeners----------------end.
}
