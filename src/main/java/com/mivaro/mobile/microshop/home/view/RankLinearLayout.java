/*
 * A vertical layout that acts as nested-scrolling parent for a header (a banner plus an optional
 * nav bar) above a ViewPager. Before the inner scrolling child moves, onNestedPreScroll scrolls
 * this layout itself to collapse the header up to scrollRange. It pulls the header back down only
 * once the child is at its top. onMeasure sizes the header, scroll range and ViewPager in dp,
 * onLayout stacks the three children by hand, and scrollTo clamps every scroll into
 * 0..scrollRange.
 */
package com.mivaro.mobile.microshop.home.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class RankLinearLayout extends LinearLayout implements NestedScrollingParent2 {
    private RelativeLayout bannerLayout;
    private RelativeLayout navLayout;
    // 滑动最大距离
    private int scrollRange;
    // 中间的viewpage
    private ViewPager viewPager;
    private OnAnimationScrollChangeListener scrollListener;
    /**
     * Set on each pre-scroll to whether this layout took part of the movement.
     */
    private boolean scrollConsumed;
    //顶部区域高度
    private int headerHeight = 0;
    private Context context;
    /**
     * Drives computeScroll; each frame's Y goes through the clamped scrollTo.
     */
    private OverScroller scroller;

    /**
     * Only the XML constructor exists. On API 21 and up, onMeasure casts the context to Activity,
     * so the context must be an Activity there.
     */
    public RankLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.context = context;
        scroller = new OverScroller(context);
        initContext(context);
    }

    private void initContext(Context context) {
        setOrientation(VERTICAL);
        this.context = context;
    }

    public void setScrollListener(OnAnimationScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * hideTop means the gesture moves content up while the header is not fully collapsed. showTop
     * means it moves content down while the header is partly collapsed and the target cannot
     * scroll further up. In every other case the target gets the whole dy.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        boolean hideTop = dy > 0 && getScrollY() < scrollRange;
        boolean showTop = dy < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(target, -1);
        if (hideTop || showTop) {
            scrollConsumed = true;
            // consumed is limited to the room left. With scrollRange 300, scrollY 250 and dy 80,
            // consumed[1] is 50 and scrollBy asks for 330, which scrollTo clamps to 300; the child
            // gets the other 30.
            if (dy > 0) {
                if (getScrollY() + dy < scrollRange) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                } else {
                    consumed[1] = scrollRange - getScrollY();
                    scrollBy(0, dy);
                }
            } else if (dy < 0) {
                if (getScrollY() + dy > 0) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                } else {
                    consumed[1] = -getScrollY();
                    scrollBy(0, dy);
                }
            }
            // The listener gets both values after the clamp, so curProgress divided by maxProgress
            // runs from 0 to 1.
            if (scrollListener != null) {
                scrollListener.onScrollChanged(scrollRange, getScrollY());
            }
        } else {
            scrollConsumed = false;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        navLayout = findViewById(R.id.nav_layout);
        bannerLayout = findViewById(R.id.banner_layout);
        viewPager = findViewById(R.id.viewpager);
    }

    /**
     * Overrides the LinearLayout positions from super: the banner goes at the top, the nav below
     * it when visible, and the ViewPager from the end of the header to getBottom().
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        bannerLayout.layout(0, 0, getWidth(), bannerLayout.getMeasuredHeight());
        if (navLayout.getVisibility() == View.VISIBLE) {
            navLayout.layout(0, bannerLayout.getMeasuredHeight(), getWidth(), navLayout.getMeasuredHeight() + bannerLayout.getMeasuredHeight());
            viewPager.layout(0, navLayout.getMeasuredHeight() + bannerLayout.getMeasuredHeight(), getWidth(), getBottom());
        } else {
            viewPager.layout(0, bannerLayout.getMeasuredHeight(), getWidth(), getBottom());
        }
    }

    /**
     * super measures the children first. The header is 184dp and the scroll range 140dp, and on
     * API 21 and up both the range and the ViewPager's height lose the status-bar height. A
     * visible nav adds 54dp to the header and 16dp to the range and takes 38dp from the ViewPager,
     * so without the status-bar cut the range is 156dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        headerHeight = DensityUtils.dip2px(context, 184);
        scrollRange = DensityUtils.dip2px(context, 140);

        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        lp.height = getMeasuredHeight() - DensityUtils.dip2px(context, 44);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scrollRange = scrollRange - DensityUtils.getStatusBarHeight((Activity) context);
            lp.height = lp.height - DensityUtils.getStatusBarHeight((Activity) context);
        }

        if (navLayout.getVisibility() == View.VISIBLE) {
            lp.height = lp.height - DensityUtils.dip2px(context, 38);
            headerHeight = headerHeight + DensityUtils.dip2px(context, 54);
            scrollRange = scrollRange + DensityUtils.dip2px(context, 16);
        }

        // The final height uses the ViewPager's height from super's pass; the lp.height set above
        // is read on a later measure.
        setMeasuredDimension(getMeasuredWidth(), headerHeight + viewPager.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Clamps y into 0..scrollRange, so neither scrollBy nor the scroller can push the header past
     * either end.
     */
    @Override
    public void scrollTo(int x, int y) {
        //判断是否越界
        if (y < 0) {
            y = 0;
        }
        super.scrollTo(x, y > scrollRange ? scrollRange : y);
    }

    @Override
    public void computeScroll() {
        // invalidate requests the next frame, so computeScroll keeps running until the scroller
        // finishes.
        if (scroller.computeScrollOffset()) {//返回true,表示还没有滚动完成
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public void onStopNestedScroll(View target, int type) {

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

    }

    /**
     * Accepts every nested scroll, on any axis and of any input type.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {

    }

    /**
     * Never consumes a fling before the child, so flings go to the child.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    /**
     * maxProgress is scrollRange and curProgress the current scrollY, both in pixels; the listener
     * is only called from onNestedPreScroll.
     */
    public interface OnAnimationScrollChangeListener {
        void onScrollChanged(float maxProgress, float curProgress);
    }
}
