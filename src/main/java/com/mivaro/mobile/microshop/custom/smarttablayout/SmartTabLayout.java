package com.mivaro.mobile.microshop.custom.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager: one tab per page with the page title, the selected tab in bold
 * and its own colour with an indicator line under it, scrolled into view as the pages change. A
 * tab click selects its page and is reported to the OnTabClickListener.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * Callback when a tab is clicked.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private static final int DEFAULT_TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_TEXT_COLOR = 0xFF222222;
    private static final int INDICATOR_COLOR = 0xFFFF5500;

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabClickListener tabClickListener;
    private boolean tabClickDisabled;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * While disabled, a click on a tab neither changes the page nor is reported.
     */
    public void setTabClickDisabled(boolean disabled) {
        this.tabClickDisabled = disabled;
    }

    /**
     * The listener receives the pager's page events after the tabs have followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        tabStrip.removeAllViews();
        this.viewPager = pager;
        if (pager != null && pager.getAdapter() != null) {
            pager.addOnPageChangeListener(new PageListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, 0, padding, 0);
            tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickDisabled) {
                        return;
                    }
                    viewPager.setCurrentItem(position);
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(position);
                    }
                }
            });
            tabStrip.addView(tab);
        }
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            boolean selected = i == position;
            child.setSelected(selected);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(selected ? SELECTED_TEXT_COLOR : DEFAULT_TEXT_COLOR);
                ((TextView) child).setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }

    /**
     * Moves the indicator to the tab at position plus offset and keeps that tab in view.
     */
    private void scrollToTab(int position, float offset) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        tabStrip.onViewPagerPageChanged(position, offset);
        View tab = tabStrip.getChildAt(position);
        int extra = 0;
        if (offset > 0 && position + 1 < tabStrip.getChildCount()) {
            extra = (int) ((tab.getWidth() + tabStrip.getChildAt(position + 1).getWidth()) / 2 * offset);
        }
        int x = tab.getLeft() + tab.getWidth() / 2 + extra - getWidth() / 2;
        scrollTo(Math.max(0, x), 0);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollToTab(position, positionOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(position, 0);
            }
            selectTab(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The tabs in a row, with the indicator line drawn under the selected one.
     */
    private static class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            indicatorPaint.setColor(INDICATOR_COLOR);
            indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
            setBackgroundColor(Color.TRANSPARENT);
        }

        void onViewPagerPageChanged(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (getChildCount() == 0 || selectedPosition >= getChildCount()) {
                return;
            }
            View selected = getChildAt(selectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            if (selectionOffset > 0 && selectedPosition + 1 < getChildCount()) {
                View next = getChildAt(selectedPosition + 1);
                left = selectionOffset * next.getLeft() + (1 - selectionOffset) * left;
                right = selectionOffset * next.getRight() + (1 - selectionOffset) * right;
            }
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }
}
