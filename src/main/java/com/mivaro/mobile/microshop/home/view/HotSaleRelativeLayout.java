/*
 * Nested-scrolling parent that slides a banner header up above a RefreshLoadView list before the
 * list scrolls. onNestedPreScroll consumes vertical scroll so this layout scrolls between 0 and
 * maxScrollY first. It scrolls up until the header reaches maxScrollY, and down only once the
 * child is at its top. scrollTo clamps every scroll to that range. onMeasure sets maxScrollY and
 * the list height, and onLayout overlaps the list onto the banner by bannerOffset. The children
 * found in onFinishInflate are used by measure and layout.
 */
package com.mivaro.mobile.microshop.home.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class HotSaleRelativeLayout extends RelativeLayout implements NestedScrollingParent2 {
    private RefreshLoadView refreshLoadView;
    private RelativeLayout bannerLayout;
    /**
     * Upper bound of this layout's own scrollY, computed in onMeasure.
     */
    private int maxScrollY;
    private int headerHeight = 0;
    private OverScroller scroller;
    private boolean scrolling;
    /**
     * How far the list's top overlaps the bottom of the banner.
     */
    private int bannerOffset = ResourceUtils.getDimensionPixelSize(R.dimen.android_public_space_32hdp);

    private Context context;
    private OnAnimationScrollChangeListener scrollChangeListener;

    public HotSaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new OverScroller(context);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void setOnAnimationScrollChangeListener(OnAnimationScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        boolean isMoveBanner;
        boolean isDownScroll;
        Log.d("HotSaleLayout", "target = " + target + ", dx = " + dx + ", dy = " + dy);
        // Content dragged up while the header is not yet at maxScrollY.
        isMoveBanner = dy > 0 && getScrollY() < maxScrollY;
        // Dragged down only when the child cannot scroll further up and this layout is scrolled.
        isDownScroll = dy < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(target, -1);
        if (isMoveBanner || isDownScroll) {
            scrolling = true;
            if (dy > 0) {
                if (getScrollY() + dy < maxScrollY) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                } else {
                    // Only the remaining distance is consumed; with maxScrollY 100, scrollY 80 and
                    // dy 30, consumed is 20, scrollTo clamps to 100, and the child gets the other
                    // 10.
                    consumed[1] = maxScrollY - getScrollY();
                    scrollBy(0, dy);
                }
            } else if (dy < 0) {
                if (getScrollY() + dy > 0) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                } else {
                    // With scrollY 20 and dy -50, consumed is -20 and scrollTo clamps to 0,
                    // leaving -30 for the child.
                    consumed[1] = -getScrollY();
                    scrollBy(0, dy);
                }
            }
            if (scrollChangeListener != null) {
                // Reports the range and the clamped position after every consumed step.
                scrollChangeListener.onScrollChanged(maxScrollY, getScrollY());
            }
        } else {
            scrolling = false;
        }
    }


    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        boolean nestedFling = super.onNestedFling(target, velocityX, velocityY, consumed);
        return nestedFling;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // Accepting every nested scroll, of any axis or type, makes sure onNestedPreScroll is
        // always called.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {

    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning false lets the child fling on its own.
        return false;
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
        refreshLoadView = (RefreshLoadView) findViewById(R.id.refresh_load_recyclerView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        bannerLayout.layout(0, 0, getWidth(), bannerLayout.getMeasuredHeight());
        // The list begins bannerOffset above the banner's bottom edge.
        refreshLoadView.layout(0, bannerLayout.getMeasuredHeight() - bannerOffset, getWidth(), getBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 170dp header and 126dp range; at density 2, maxScrollY is 252px before the status bar is
        // subtracted.
        headerHeight = DensityUtils.dip2px(context, 170f);
        maxScrollY = DensityUtils.dip2px(context, 126f);
        ViewGroup.LayoutParams layoutParams = refreshLoadView.getLayoutParams();
        layoutParams.height = getMeasuredHeight() - DensityUtils.dip2px(context, 44f);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // The context is cast to Activity, so this view must be inflated with an Activity
            // context.
            maxScrollY -= DensityUtils.getStatusBarHeight((Activity) context);
            layoutParams.height -= DensityUtils.getStatusBarHeight((Activity) context);
        }
        // Measured height is the header plus the list, so there is content above the list to
        // scroll past.
        setMeasuredDimension(getMeasuredWidth(), headerHeight + refreshLoadView.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void scrollTo(int x, int y) {
        Log.d("HotSaleLayout", "" + y);
        // View.scrollBy calls scrollTo, so this clamp covers the nested pre-scroll and
        // computeScroll as well.
        if (y < 0)
            y = 0;
        if (y > maxScrollY)
            y = maxScrollY;
        super.scrollTo(x, y);
    }

    @Override
    public void computeScroll() {
        // While the OverScroller is animating, each frame moves to its current Y and invalidates
        // to request the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    public void setBannerOffset(int offset){
        bannerOffset = offset;
    }

    public interface OnAnimationScrollChangeListener {
        /**
         * Receives maxScrollY and the current scrollY, both in pixels.
         */
        void onScrollChanged(float scrollYDistance, float scrollY);
    }
}
