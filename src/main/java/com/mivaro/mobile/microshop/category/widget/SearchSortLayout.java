/*
 * Builds a horizontal row of five weighted sort tabs for product search and tracks which one is
 * selected. Clicks and selectTab both go through selectTabView, which compares the tab with the
 * stored selection and calls the shared tabCallback to unselect, select or reselect. The callback
 * recolors the tabs. For the price tab it also cycles a sort direction kept as a string in the
 * tab's view tag, updates the arrow icon and reports the result to the sort listener. Each tab's
 * view id is its index in sortTitles, which is how the callbacks map a tab back to its title.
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

import androidx.annotation.ColorInt;
import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.category.ThemeColors;

/**
 * 商品搜索的商品分类组件
 *
 * 实现：{@link OnTabSelectedListener}
 * 行为：点击切换TAB，点击价格TAB切换升序或降序，且有{@link OnGoodSortListener}回调
 */
public class SearchSortLayout extends LinearLayout {

    // 标题文字
    public static final int[] sortTitles = {
            R.string.act_search_comprehensive_ranking,
            R.string.act_search_commission_price,
            R.string.act_search_price,
            R.string.act_search_sales,
            R.string.act_search_commission_rate};

    // 图标
    private static final int[] sortIcons = {
            R.mipmap.icon_price_sort,
            R.mipmap.icon_sort_price_up,
            R.mipmap.icon_price_sort_down
    };

    /**
     * The currently selected tab; it is null until the first selection, and every later selection
     * change is compared against it.
     */
    private SortTabView selectedTab;
    private OnGoodSortListener goodSortListener;
    private OnTabSelectedListener tabListener;
    /**
     * Shared by all tabs so the selection styling and the price sort states live in one place. idx
     * is the tab's id, which equals its position in sortTitles.
     */
    final OnTabSelectedListener tabCallback = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(SortTabView tab, int idx) {
            tab.setSelected(true);
            tab.setLabelColor(ActivityCompat.getColor(tab.getContext(), R.color.color_ff4c42));

            if (sortTitles[idx] == R.string.act_search_price) {
                String sort;
                if (goodSortListener != null) {
                    // Entering the price tab from another tab gives ascending, because unselecting
                    // resets the tag to GOOD_SORT_NONE; any other stored value gives descending.
                    if (((String) tab.getTag(ThemeColors.themeColor)).equals("GOOD_SORT_NONE")) {
                        sort = "GOOD_SORT_UP";
                    } else {
                        sort = "GOOD_SORT_DOWN";
                    }
                    // The tag and the listener call happen only when a sort listener is set, but
                    // the ascending icon below is shown either way.
                    tab.setTag(ThemeColors.themeColor, sort);
                    goodSortListener.onGoodSortChanged(idx, sort);
                }
                tab.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcons[1], 0);
            } else {
                if (goodSortListener != null) {
                    // Non-price tabs report a null sort value.
                    goodSortListener.onGoodSortChanged(idx, null);
                }
            }

            if (tabListener != null) {
                tabListener.onTabSelected(tab, idx);
            }
        }

        @Override
        public void onTabUnselected(SortTabView tab, int idx) {
            tab.setSelected(false);
            tab.setLabelColor(ActivityCompat.getColor(getContext(), R.color.color_333333));
            if (sortTitles[idx] == R.string.act_search_price) {
                // Leaving the price tab clears its direction and restores the neutral icon, so the
                // next selection starts fresh.
                tab.setTag(ThemeColors.themeColor, "GOOD_SORT_NONE");
                tab.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcons[0], 0);
            }
            if (tabListener != null) {
                tabListener.onTabUnselected(tab, idx);
            }
        }

        @Override
        public void onTabReselected(SortTabView tab, int idx) {
            if (sortTitles[idx] == R.string.act_search_price) {
                Object tag = tab.getTag(ThemeColors.themeColor);
                // Repeated clicks on the price tab toggle the direction. GOOD_SORT_UP or
                // GOOD_SORT_NONE becomes GOOD_SORT_DOWN with icon index 2, and GOOD_SORT_DOWN
                // becomes GOOD_SORT_UP with icon index 1.
                boolean isDown = "GOOD_SORT_DOWN".equals(tag);
                String sort = isDown ? "GOOD_SORT_UP" : "GOOD_SORT_DOWN";
                tab.setTag(ThemeColors.themeColor, sort);
                tab.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        isDown ? sortIcons[1] : sortIcons[2], 0);
                if (goodSortListener != null) {
                    goodSortListener.onGoodSortChanged(idx, sort);
                }
            }
            if (tabListener != null) {
                tabListener.onTabReselected(tab, idx);
            }
        }
    };

    final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            SortTabView tab = (SortTabView) v;
            // Only SortTabView instances get this listener, so the cast holds.
            selectTabView(tab);
        }
    };

    public SearchSortLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSortLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 选择第idx个标签
     */
    public void selectTab(int idx) {
        // idx is a child index, which matches the tab's position in sortTitles because createTabs
        // adds the tabs in that order.
        View tabView = getChildAt(idx);
        selectTabView((SortTabView) tabView);
    }

    /**
     * 选择默认标签
     */
    public void selectDefaultTab() {
        // Marks the first tab selected directly instead of through tabCallback.onTabSelected, so
        // no sort callback fires. A different, previously selected tab is unselected through the
        // callback, which resets the price state if that tab was the price tab.
        SortTabView tab = (SortTabView) getChildAt(0);
        if (tab != null) {
            tab.setSelected(true);
            tab.setLabelColor(ActivityCompat.getColor(tab.getContext(), R.color.color_ff4c42));
        }
        if (selectedTab != null && selectedTab != tab) {
            tabCallback.onTabUnselected(selectedTab, selectedTab.getId());
        }
        selectedTab = tab;
    }

    public void setOnGoodSortListener(OnGoodSortListener l) {
        this.goodSortListener = l;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        createTabs(context);
    }

    private void createTabs(final Context context) {
        // Tabs use wrap-content width with weight 1, so the leftover width is shared evenly among
        // them.
        final int idx = LinearLayout.LayoutParams.WRAP_CONTENT;
        LayoutParams params = new LayoutParams(idx, LayoutParams.MATCH_PARENT, 1f);
        for (int i = 0; i < sortTitles.length; i++) {
            SortTabView tabView = new SortTabView(context);
            if (sortTitles[i] == R.string.act_search_price) {
                tabView.setEndIcon(sortIcons[0]);
                tabView.getLabel().setCompoundDrawablePadding(getResources().
                        getDimensionPixelSize(R.dimen.android_public_space_5dp));
                // The price tab starts with the neutral icon and GOOD_SORT_NONE, which the
                // selection logic reads back from the tag.
                tabView.setTag(ThemeColors.themeColor, "GOOD_SORT_NONE");
            }
            tabView.setLabelText(sortTitles[i]).setLabelSize(TypedValue.COMPLEX_UNIT_SP, 14)
                    .setLabelColor(ActivityCompat.getColor(context, R.color.color_333333)).setId(i);
            tabView.setOnClickListener(tabClickListener);
            addView(tabView, i, params);
        }
    }

    /**
     * 选择一个标签
     */
    private void selectTabView(SortTabView tabView) {
        // A first selection only selects. Switching tabs unselects the old tab before selecting
        // the new one, and clicking the selected tab reselects it. The stored selection is updated
        // afterward in every case.
        if (selectedTab == null) {
            tabCallback.onTabSelected(tabView, tabView.getId());
        } else if (selectedTab != tabView) {
            tabCallback.onTabUnselected(selectedTab, selectedTab.getId());
            tabCallback.onTabSelected(tabView, tabView.getId());
        } else {
            tabCallback.onTabReselected(tabView, tabView.getId());
        }
        selectedTab = tabView;
    }

    /**
     * A tab is a frame holding one centered label; the chained setters return the tab for fluent
     * setup.
     */
    public static final class SortTabView extends FrameLayout {

        private final TextView label;

        public SortTabView(Context context) {
            super(context);

            // 标题
            this.label = new TextView(context);
            label.setGravity(Gravity.CENTER_VERTICAL);
            // The label keeps its own size and is centered in the tab.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(label, params);
        }

        public SortTabView setLabelColor(@ColorInt int color) {
            label.setTextColor(color);
            return this;
        }

        public SortTabView setLabelSize(int unit, float size) {
            label.setTextSize(unit, size);
            return this;
        }

        public TextView getLabel() {
            return label;
        }

        public SortTabView setEndIcon(int drawableId) {
            // From API 17 the icon goes in the end slot, which follows layout direction; earlier
            // versions use the right slot.
            if (Build.VERSION.SDK_INT >= 17) {
                label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableId, 0);
            } else {
                label.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
            }
            return this;
        }

        public SortTabView setLabelText(int resId) {
            label.setText(resId);
            return this;
        }
    }

    interface OnTabSelectedListener {
        /**
         * 标签被选择
         *
         * @param tab 选中的TAB布局
         * @param i   索引下标
         */
        public void onTabSelected(SortTabView tab, int i);

        /**
         * 标签被取消选择
         *
         * @param tab 选中的TAB布局
         * @param i   索引下标
         */
        public void onTabUnselected(SortTabView tab, int i);

        /**
         * 标签被重复点击
         *
         * @param tab 选中的TAB布局
         * @param i   索引下标
         */
        public void onTabReselected(SortTabView tab, int i);
    }

    /**
     * 商品分类切换，升降序回调
     */
    public interface OnGoodSortListener {
        public void onGoodSortChanged(int position, String sortValue);
    }
}
