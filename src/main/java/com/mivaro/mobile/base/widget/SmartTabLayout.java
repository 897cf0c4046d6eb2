/*
 * Horizontally scrolling tab bar: a TabStripLayout child holds the tab views, and scrollToTab
 * keeps the selected tab in view. The constructor reads the stl_ attributes into defaults for text
 * color, size, padding, title offset and click handling, then builds the strip. In
 * indicator-always-in-center mode, onSizeChanged pads both ends so the first and last tabs can
 * reach the middle. scrollToTab then centers the selected tab. Clicks on strip children restyle
 * the old and new title text, then move the ViewPager. Layout changes re-scroll to the pager's
 * current item.
 */
package com.mivaro.mobile.base.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.base.R;
import com.mivaro.mobile.base.util.ViewLayoutUtil;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * Gives a color per tab position for the indicator and the divider.
     */
    public interface TabColorizer {

        int getIndicatorColor(int position);

        int getDividerColor(int position);

    }

    public interface TabProvider {
    }

    /**
     * Interface definition for a callback to be invoked when a tab is clicked.
     */
    public interface OnTabClickListener {
        /**
         * Callback when a tab is clicked.
         *
         * @param position Position of the clicked tab.
         */
        void onTabClick(int position);
    }

    // Default values
    private boolean selectedTabBold;
    /**
     * Pixel offset kept between the left edge and the selected tab. The value -1 means center the
     * tab instead.
     */
    private int tabTitleOffset;
    private int defaultTabBackground;
    private boolean defaultTabTextAllCaps;
    private ColorStateList defaultTabTextColor;
    private ColorStateList selectedTabTextColor;
    private float defaultTabTextSize;
    private float selectedTabTextSize;
    private int tabTextHorizontalPadding;
    private int tabTextMinWidth;

    // Values used for drawing tabs.
    private TabProvider tabProvider;

    private boolean distributeEvenly;

    /**
     * Null when stl_clickable2 is false.
     */
    private TabClickListener tabClickHandler;
    /**
     * Created after the attributes are read, from the same AttributeSet, and queried for
     * indicatorAlwaysInCenter.
     */
    protected final TabStripLayout tabStrip;

    /**
     * The {@link OnTabClickListener} listener delegated to receive tab click events.
     */
    private OnTabClickListener tabClickListener;

    /**
     * Holds the layout, text view and tag view resource ids, plus the bold flag, for custom tab
     * views. The inflater is built once from the given context.
     */
    private static class CustomTabProvider implements TabProvider {

        private Context context;
        private final LayoutInflater inflater;

        private final int layoutId;
        private final int textViewId;
        private final int tagViewId;
        private boolean boldText;

        private CustomTabProvider(Context context, int layoutId, int textViewId, int tagViewId, boolean boldText) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.layoutId = layoutId;
            this.textViewId = textViewId;
            this.tagViewId = tagViewId;
            this.boldText = boldText;
        }
    }


    private ViewPager viewPager;
    private OnScrollChangeListener scrollChangeListener;

    public interface OnScrollChangeListener {
        void onScrollPositionChanged(int scrollX, int oldScrollX);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every attribute has a local default, so a missing XML value keeps the default; color lists
     * fall back to a fixed color when absent.
     */
    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        selectedTabBold = false;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        float DEFAULT_BAR_UNDERLINE_THICKNESS_DIPS = 12F;
        // Both sizes convert 12sp to pixels using scaled density; at scaledDensity 2 each is 24px.
        // They become the default and selected text sizes unless XML overrides them.
        float underlineThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_BAR_UNDERLINE_THICKNESS_DIPS, dm);
        float dividerThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_BAR_UNDERLINE_THICKNESS_DIPS, dm);

        // Density-scaled defaults: at density 2 the title offset is 48px and the horizontal text
        // padding is 32px.
        int DEFAULT_DIVIDER_THICKNESS_DIPS = (int) (24 * density);
        int DEFAULT_TAB_BACKGROUND = -1;
        int DEFAULT_TAB_TEXT_HORIZONTAL_PADDING = (int) (16 * density);
        int DEFAULT_TAB_TEXT_MIN_WIDTH = 0;

        // 读取XML中的设置
        int titleOffset = DEFAULT_DIVIDER_THICKNESS_DIPS;
        int tabBackground = DEFAULT_TAB_BACKGROUND;
        boolean textAllCaps = true;
        ColorStateList tabTextColor = null;
        ColorStateList selectedTabTextColor = null;
        float selectedTabTextSize = underlineThickness;
        float defaultTabTextSize = dividerThickness;
        boolean isNeedSelectedTextSizeLarge = false;
        int tabTextHorizontalPadding = DEFAULT_TAB_TEXT_HORIZONTAL_PADDING;

        int tabTextMinWidth = DEFAULT_TAB_TEXT_MIN_WIDTH;
        int customTabTextLayoutId = -1;
        int customTabTextViewId = -1;
        int customTabTagViewId = -1;
        boolean tabLayoutDistributeEvenly = false;
        boolean tabLayoutClickable = true;
        boolean isBoldTabTextView = false;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout2, defStyle, 0);
        tabBackground = a.getResourceId(R.styleable.stl_SmartTabLayout2_stl_defaultTabBackground2, tabBackground);
        textAllCaps = a.getBoolean(R.styleable.stl_SmartTabLayout2_stl_defaultTabTextAllCaps2, textAllCaps);
        tabTextColor = a.getColorStateList(R.styleable.stl_SmartTabLayout2_stl_defaultTabTextColor2);
        selectedTabTextColor = a.getColorStateList(R.styleable.stl_SmartTabLayout2_stl_selectedTabTextColor2);
        // getDimension returns pixels, which is why the click handler later sets sizes in
        // COMPLEX_UNIT_PX.
        selectedTabTextSize = a.getDimension(R.styleable.stl_SmartTabLayout2_stl_selectedTabTextSize2, selectedTabTextSize);
        defaultTabTextSize = a.getDimension(R.styleable.stl_SmartTabLayout2_stl_defaultTabTextSize2, defaultTabTextSize);
        isNeedSelectedTextSizeLarge = a.getBoolean(R.styleable.stl_SmartTabLayout2_stl_isNeedSelectedTextSizeLarge2, isNeedSelectedTextSizeLarge);
        tabTextHorizontalPadding = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout2_stl_defaultTabTextHorizontalPadding2,
                tabTextHorizontalPadding);
        tabTextMinWidth = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout2_stl_defaultTabTextMinWidth2, tabTextMinWidth);
        customTabTextLayoutId = a.getResourceId(R.styleable.stl_SmartTabLayout2_stl_customTabTextLayoutId2, customTabTextLayoutId);
        customTabTextViewId = a.getResourceId(R.styleable.stl_SmartTabLayout2_stl_customTabTextViewId2, customTabTextViewId);
        customTabTagViewId = a.getResourceId(R.styleable.stl_SmartTabLayout2_stl_customTabTagViewId2, customTabTagViewId);
        tabLayoutDistributeEvenly = a.getBoolean(R.styleable.stl_SmartTabLayout2_stl_distributeEvenly2, tabLayoutDistributeEvenly);
        tabLayoutClickable = a.getBoolean(R.styleable.stl_SmartTabLayout2_stl_clickable2, tabLayoutClickable);

        isBoldTabTextView = a.getBoolean(R.styleable.stl_SmartTabLayout2_stl_isBoldTabTextView2,
                isBoldTabTextView);
        selectedTabBold = a.getBoolean(R.styleable.stl_SmartTabLayout2_stl_isSelectBoldTabTextView2,
                selectedTabBold);
        // getLayoutDimension also accepts match_parent, which yields -1, the value scrollToTab
        // treats as "center the selected tab".
        titleOffset = a.getLayoutDimension(R.styleable.stl_SmartTabLayout2_stl_titleOffset2, titleOffset);
        a.recycle();
        tabTitleOffset = titleOffset;
        this.defaultTabBackground = tabBackground;
        defaultTabTextAllCaps = textAllCaps;

        defaultTabTextColor = tabTextColor == null ? ColorStateList.valueOf(0xFC000000) : tabTextColor;
        this.selectedTabTextColor = selectedTabTextColor == null ? ColorStateList.valueOf(0xFC000000) : selectedTabTextColor;
        this.defaultTabTextSize = defaultTabTextSize;
        // The larger selected size only takes effect when stl_isNeedSelectedTextSizeLarge2 is
        // true; otherwise the selected and default sizes are equal.
        if (isNeedSelectedTextSizeLarge) {
            this.selectedTabTextSize = selectedTabTextSize;
        } else {
            this.selectedTabTextSize = this.defaultTabTextSize;
        }
        this.tabTextHorizontalPadding = tabTextHorizontalPadding;
        this.tabTextMinWidth = tabTextMinWidth;
        tabClickHandler = tabLayoutClickable ? new TabClickListener() : null;
        distributeEvenly = tabLayoutDistributeEvenly;

        // -1 is the fallback when no custom layout is given; the provider is built only when a
        // layout id was set.
        if (customTabTextLayoutId != -1) {
            setCustomTabViews(customTabTextLayoutId, customTabTextViewId, customTabTagViewId, isBoldTabTextView);
        }


        tabStrip = new TabStripLayout(context, attrs);

        // Evenly distributed tabs and an always-centered indicator cannot be combined; the
        // constructor throws if both are set.
        if (tabLayoutDistributeEvenly && tabStrip.isIndicatorAlwaysInCenter()) {
            throw new UnsupportedOperationException("'distributeEvenly' and 'indicatorAlwaysInCenter'"
                    + " both use does not support");
        }
        // In centered mode the strip is not stretched to the viewport, so the padding added in
        // onSizeChanged can make it scrollable.
        setFillViewport(!tabStrip.isIndicatorAlwaysInCenter());

        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollPositionChanged(l, oldl);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // If indicator always in center, we should let tabStrip auto expand,
        // which help us draw indicator better.
        if (tabStrip.isIndicatorAlwaysInCenter() && tabStrip.getChildCount() > 0) {
            View first = tabStrip.getChildAt(0);
            View last = tabStrip.getChildAt(tabStrip.getChildCount() - 1);
            // Padding lets the first and last tabs scroll to the middle. With w=1080, a 200px
            // first tab and a 10px start margin, paddingStart is 440 − 10 = 430.
            int paddingStart = (w - ViewLayoutUtil.getMeasuredWidth(first)) / 2 - ViewLayoutUtil.getMarginStart(first);
            int paddingEnd = (w - ViewLayoutUtil.getMeasuredWidth(last)) / 2 - ViewLayoutUtil.getMarginEnd(last);
            // The strip's current measured width becomes its minimum width.
            tabStrip.setMinimumWidth(tabStrip.getMeasuredWidth());
            ViewCompat.setPaddingRelative(this, paddingStart, getPaddingTop(), paddingEnd,
                    getPaddingBottom());
            // Without this, tabs drawn in the new padding area would be clipped.
            setClipToPadding(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a layout change re-scrolls, at zero offset, to the pager's current item.
        if (changed && viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    public void setCustomTabViews(int layoutResId, int textResId, int tagResId, boolean boldText) {
        tabProvider = new CustomTabProvider(getContext(), layoutResId, textResId, tagResId, boldText);
    }

    /**
     * positionOffset is the swipe fraction toward tabIndex + 1. Out-of-range indexes and an empty
     * strip leave the scroll unchanged.
     */
    private void scrollToTab(int tabIndex, float positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        boolean isLayoutRtl = ViewLayoutUtil.isLayoutRtl(this);

        View selectedChild = tabStrip.getChildAt(tabIndex);
        // Default extra scroll is the swipe fraction of the selected tab's width plus its
        // horizontal margins.
        int extraOffset = (int) (positionOffset * (ViewLayoutUtil.getWidth(selectedChild) +
                ViewLayoutUtil.getMarginHorizontally(selectedChild)));
        if (tabStrip.isIndicatorAlwaysInCenter()) {
            // Mid-swipe, the offset is spread over half the selected tab plus half the next tab.
            // With widths 200 and 100 and no margins, an offset of 0.5 gives round(0.5 × 150) =
            // 75.
            if ((0.0f < positionOffset && positionOffset < 1.0f)) {
                View nextChild = tabStrip.getChildAt(tabIndex + 1);
                final int selectedWidth = ViewLayoutUtil.getWidth(selectedChild) / 2 +
                        ViewLayoutUtil.getMarginEnd(selectedChild) +
                        ViewLayoutUtil.getWidth(nextChild) / 2 +
                        ViewLayoutUtil.getMarginStart(nextChild);
                extraOffset = Math.round(positionOffset * selectedWidth);
            }
            View firstTab = tabStrip.getChildAt(0);
            int scrollBy = 0;
            // The side padding was computed from the first tab's width, so half the width
            // difference between the first tab and the selected tab is subtracted to center the
            // selected tab.
            int validStartPadding = isLayoutRtl
                    ? ViewLayoutUtil.getWidth(firstTab) + ViewLayoutUtil.getMarginEnd(firstTab)
                    : ViewLayoutUtil.getWidth(firstTab) + ViewLayoutUtil.getMarginStart(firstTab);
            int validEndPadding = isLayoutRtl
                    ? ViewLayoutUtil.getWidth(selectedChild) + ViewLayoutUtil.getMarginEnd(selectedChild)
                    : ViewLayoutUtil.getWidth(selectedChild) + ViewLayoutUtil.getMarginStart(selectedChild);
            if (isLayoutRtl) {
                scrollBy = ViewLayoutUtil.getEnd(selectedChild)
                        - ViewLayoutUtil.getMarginEnd(selectedChild) - extraOffset;
                scrollBy -= (validStartPadding - validEndPadding) / 2;
            } else {
                scrollBy = ViewLayoutUtil.getStart(selectedChild)
                        - ViewLayoutUtil.getMarginStart(selectedChild) + extraOffset;
                // LTR example with no margins: first tab 200, selected tab 100 starting at 500
                // gives 500 − (200 − 100)/2 = 450.
                scrollBy -= (validStartPadding - validEndPadding) / 2;
            }

            scrollTo(scrollBy, 0);
            return;
        }

        int scrollBy = 0;
        // Only the -1 offset takes this centering branch; any other value pins the tab at that
        // offset.
        if (tabTitleOffset == -1) {
            // A title offset of -1 keeps the selected tab centered.
            if ((0.0f < positionOffset && positionOffset < 1.0f)) {
                View nextChild = tabStrip.getChildAt(tabIndex + 1);
                final int selectedWidth = ViewLayoutUtil.getWidth(selectedChild) / 2 +
                        ViewLayoutUtil.getMarginEnd(selectedChild) +
                        ViewLayoutUtil.getWidth(nextChild) / 2 +
                        ViewLayoutUtil.getMarginStart(nextChild);
                extraOffset = Math.round(positionOffset * selectedWidth);
            }

            if (isLayoutRtl) {
                scrollBy = -ViewLayoutUtil.getWidthWithMargin(selectedChild) / 2 + getWidth() / 2
                        - ViewLayoutUtil.getPaddingStart(this);
            } else {
                // Half the tab minus half this view plus start padding, then the tab's start is
                // added below. A 200px tab at start 800 in a 1080px view with no padding gives 100
                // − 540 + 800 = 360, putting its center at 540.
                scrollBy = ViewLayoutUtil.getWidthWithMargin(selectedChild) / 2 - getWidth() / 2
                        + ViewLayoutUtil.getPaddingStart(this);
            }
        } else {
            int width;
            if (isLayoutRtl) {
                width = tabIndex > 0 || positionOffset > 0 ? tabTitleOffset : 0;
            } else {
                // The first tab at rest gets no offset, so it stays flush with the edge. Any later
                // tab, or a swipe in progress, is shifted by the offset: a tab starting at 500
                // with offset 48 scrolls to 452.
                width = tabIndex > 0 || positionOffset > 0 ? -tabTitleOffset : 0;
            }
            scrollBy = width;
        }

        // RTL measures from the right edge, so the extra offset is subtracted and the view width
        // and both paddings are added.
        if (isLayoutRtl) {
            scrollBy += ViewLayoutUtil.getStart(selectedChild)
                    + ViewLayoutUtil.getMarginStart(selectedChild) - extraOffset - getWidth()
                    + ViewLayoutUtil.getPaddingHorizontally(this);
        } else {
            scrollBy += ViewLayoutUtil.getStart(selectedChild)
                    - ViewLayoutUtil.getMarginStart(selectedChild) + extraOffset;
        }
        scrollTo(scrollBy, 0);
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Finds the clicked tab by identity with a linear scan; a view that is not a direct
            // strip child is ignored.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    // The listener is called before the pager moves, even when the clicked tab is
                    // already selected.
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(i);
                    }

                    // Only a change of tab restyles titles. The previously selected tab's tv_title
                    // returns to the default color and size; the clicked tab's tv_title gets the
                    // selected ones.
                    if (i != viewPager.getCurrentItem()) {
                        TextView tv = tabStrip.getChildAt(viewPager.getCurrentItem()).findViewById(R.id.tv_title);
                        if (tv != null) {
                            tv.setTextColor(defaultTabTextColor);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTabTextSize);
                        }
                        tv = tabStrip.getChildAt(i).findViewById(R.id.tv_title);
                        if (tv != null) {
                            tv.setTextColor(selectedTabTextColor);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTabTextSize);
                        }
                    }

                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }


}
