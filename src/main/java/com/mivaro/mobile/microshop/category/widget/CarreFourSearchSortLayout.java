/*
 * A horizontal row of four equal-width sort tabs for search results, built in code from titleIds.
 * Taps and selectTab both go through onTabClicked, which compares the tab with selectedTab and
 * calls tabSelectedCallback to select, unselect or reselect; the callback recolours the tabs and
 * reports to goodSortListener. The price tab alone keeps a sort state, stored as a view tag under
 * ThemeColors.themeColor, that flips between up and down on reselect and returns to none when the
 * tab is unselected.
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

public class CarreFourSearchSortLayout extends LinearLayout {
    /**
     * Tab order; each tab's id is its index here, and the callbacks look titles up with that id.
     */
    public static final int[] titleIds = new int[]{
            R.string.act_search_comprehensive_ranking,
            R.string.act_search_commission_price,
            R.string.act_search_price,
            R.string.act_search_sales
    };
    /**
     * Price-tab icons: index 0 for the none state, 1 shown with GOOD_SORT_UP, 2 with
     * GOOD_SORT_DOWN.
     */
    private static final int[] sortIcons = new int[]{
            R.mipmap.icon_price_sort,
            R.mipmap.icon_sort_price_up,
            R.mipmap.icon_price_sort_down
    };

    private OnTabSelectedListener tabSelectedListener;
    /**
     * Last tab passed to onTabClicked or resetToFirstTab; null until then.
     */
    private SortTab selectedTab;
    private OnGoodSortListener goodSortListener;

    public CarreFourSearchSortLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarreFourSearchSortLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupLayout(context, attrs);
    }

    /**
     * which is a child index, equal to the tab id; behaves exactly like a tap, so calling it for
     * the current price tab flips its sort.
     */
    public void selectTab(int which) {
        View view = getChildAt(which);
        onTabClicked((SortTab)view);
    }

    /**
     * Marks the first tab selected without calling onTabSelected, so goodSortListener is not told;
     * a different previous tab is unselected through the callback, which resets the sort tag when
     * that tab was price.
     */
    public void resetToFirstTab() {
        View view = getChildAt(0);
        SortTab sortTab = (SortTab)view;
        if (sortTab != null) {
            sortTab.setSelected(true);
            sortTab.setLabelColor(ActivityCompat.getColor(sortTab.getContext(), R.color.color_ff4c42));
        }
        if (selectedTab != null && selectedTab != sortTab) {
            tabSelectedCallback.onTabUnselected(selectedTab, selectedTab.getId());
        }
        selectedTab = sortTab;
    }

    public void setOnGoodSortListener(OnGoodSortListener listener) {
        goodSortListener = listener;
    }

    private void setupLayout(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        initTabs(context);
    }

    private void initTabs(Context context) {
        // Zero width with weight 1 splits the row equally among the tabs.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F);

        for(int i = 0; i < titleIds.length; i++) {
            SortTab sortTab = new SortTab(context);
            // Only the price tab gets the neutral sort icon and the GOOD_SORT_NONE tag that the
            // callbacks read.
            if (titleIds[i] == R.string.act_search_price) {
                sortTab.setIconRes(sortIcons[0]);
                sortTab.getLabel().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp));
                sortTab.setTag(ThemeColors.themeColor, "GOOD_SORT_NONE");
            }
            // The id is set to the loop index.
            sortTab.setTitleRes(titleIds[i])
                    .setLabelSize(TypedValue.COMPLEX_UNIT_SP, 14)
                    .setLabelColor(ActivityCompat.getColor(context, R.color.color_333333))
                    .setId(i);
            sortTab.setOnClickListener(tabClickListener);
            addView(sortTab, i, layoutParams);
        }
    }

    /**
     * Three cases: no tab selected yet, a different tab (unselect the old one, then select the new
     * one), or the same tab again (reselect).
     */
    private void onTabClicked(SortTab tab) {
        if (selectedTab == null) {
            tabSelectedCallback.onTabSelected(tab, tab.getId());
        } else if (selectedTab != tab) {
            tabSelectedCallback.onTabUnselected(selectedTab, selectedTab.getId());
            tabSelectedCallback.onTabSelected(tab, tab.getId());
        } else {
            tabSelectedCallback.onTabReselected(tab, tab.getId());
        }

        // Updated after the callbacks, so during them selectedTab still points at the previous
        // tab.
        selectedTab = tab;
    }

    final OnTabSelectedListener tabSelectedCallback = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(SortTab tab, int where) {
            tab.setSelected(true);
            tab.setLabelColor(ActivityCompat.getColor(tab.getContext(), R.color.color_ff4c42));
            if (titleIds[where] == R.string.act_search_price) {
                if (goodSortListener != null) {
                    // From NONE the first selection becomes UP; any other stored tag gives DOWN.
                    // The tag advances only while goodSortListener is set.
                    String sort = ((String) tab.getTag(ThemeColors.themeColor)).equals("GOOD_SORT_NONE") ? "GOOD_SORT_UP" : "GOOD_SORT_DOWN";
                    tab.setTag(ThemeColors.themeColor, sort);
                    goodSortListener.onGoodSortChanged(where, sort);
                }
                tab.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcons[1], 0);
            } else {
                if (goodSortListener != null) {
                    // Non-price tabs report a null sort.
                    goodSortListener.onGoodSortChanged(where, null);
                }
            }

            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(tab, where);
            }
        }

        @Override
        public void onTabUnselected(SortTab tab, int where) {
            tab.setSelected(false);
            tab.setLabelColor(ActivityCompat.getColor(CarreFourSearchSortLayout.this.getContext(), R.color.color_333333));

            if (titleIds[where] == R.string.act_search_price) {
                // Leaving the price tab clears its sort so the next selection starts at UP again.
                tab.setTag(ThemeColors.themeColor, "GOOD_SORT_NONE");
                tab.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcons[0], 0);
            }
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabUnselected(tab, where);
            }
        }

        @Override
        public void onTabReselected(SortTab tab, int where) {
            if (titleIds[where] == R.string.act_search_price) {
                Object tag = tab.getTag(ThemeColors.themeColor);

                // Reselect flips the order: DOWN becomes UP with icon 1, anything else becomes
                // DOWN with icon 2. Example: select price (UP), tap again (DOWN), tap again (UP).
                boolean sortUp = "GOOD_SORT_DOWN".equals(tag);
                String s = sortUp ? "GOOD_SORT_UP" : "GOOD_SORT_DOWN";
                tab.setTag(ThemeColors.themeColor, s);
                tab.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortUp ? sortIcons[1] : sortIcons[2], 0);

                if (goodSortListener != null) {
                    goodSortListener.onGoodSortChanged(where, s);
                }
            }
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabReselected(tab, where);
            }
        }
    };

    final View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            onTabClicked((SortTab)v);
        }
    };

    /**
     * One tab: a FrameLayout holding a single centred TextView; setters return the tab so calls
     * can be chained.
     */
    public static final class SortTab extends FrameLayout {
        private final TextView label;

        public SortTab(Context context) {
            super(context);
            label = new TextView(context);
            label.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The label sits centred in the tab.
            layoutParams.gravity = Gravity.CENTER;
            addView(label, layoutParams);
        }

        public CarreFourSearchSortLayout.SortTab setLabelColor(int color) {
            label.setTextColor(color);
            return this;
        }

        public CarreFourSearchSortLayout.SortTab setLabelSize(int unit, float label) {
            this.label.setTextSize(unit, label);
            return this;
        }

        public TextView getLabel() {
            return label;
        }

        /**
         * Places the icon at the end of the label; on API 17 and later the relative call lets that
         * end side follow layout direction.
         */
        public CarreFourSearchSortLayout.SortTab setIconRes(int res) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, res, 0);
            } else {
                label.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
            }

            return this;
        }

        public CarreFourSearchSortLayout.SortTab setTitleRes(int title) {
            label.setText(title);
            return this;
        }
    }

    /**
     * where is the tab index; sort is GOOD_SORT_UP or GOOD_SORT_DOWN for the price tab and null
     * for the others.
     */
    public interface OnGoodSortListener {
        void onGoodSortChanged(int where, String sort);
    }

    /**
     * Internal select, unselect and reselect events; where is the tab id.
     */
    interface OnTabSelectedListener {
        void onTabSelected(SortTab tab, int where);
        void onTabUnselected(SortTab tab, int where);
        void onTabReselected(SortTab tab, int where);
    }
}
