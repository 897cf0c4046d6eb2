/*
 * Lays out a fixed header stack (banner and an optional nav bar) above a pager, and moves the
 * whole container up by a bounded amount before its nested scrolling children scroll themselves.
 * onMeasure works out maxScroll and the header height from dp values, the status bar height and
 * whether the nav bar is visible. onLayout then places the children at fixed dp offsets.
 * onNestedPreScroll consumes vertical drag until the scroll reaches 0 or maxScroll, and scrollTo
 * clamps every scroll into that range. After each consumed step the listener receives maxScroll
 * and the current scroll.
 */
package com.mivaro.mobile.microshop.hotsale.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.MagicViewPager;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class HotLinearLayout extends RelativeLayout implements NestedScrollingParent2 {
    private int headerHeight = 0;
    private RelativeLayout navLayout, bannerLayout;

    /**
     * Upper bound for getScrollY in pixels. It is recomputed on every onMeasure, and both scrollTo
     * and onNestedPreScroll depend on it, so a measure pass must run before nested scrolling
     * starts.
     */
    private int maxScroll;

    private OverScroller scroller;
    private boolean isNestedScrolling;

    private MagicViewPager viewPager;
    private OnAnimationScrollChangeListener scrollChangeListener;
    private Context context;

    public HotLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new OverScroller(context);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void setOnAnimationScrollChangeListener(OnAnimationScrollChangeListener onAnimationScrollChangeListener) {
        this.scrollChangeListener = onAnimationScrollChangeListener;
    }

    public interface OnAnimationScrollChangeListener {
        void onScrollChanged(float maxScroll, float currentScroll);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // Accepts every nested scroll on any axis; the real filtering is done per step in
        // onNestedPreScroll, which only looks at dy.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // A downward drag (dy > 0) is taken while the container still has room below maxScroll.
        boolean hasAbilityDown = dy > 0 && getScrollY() < maxScroll;
        // An upward drag is taken only when the container is scrolled and the target can no longer
        // scroll toward its top. The inner list therefore reaches its own top before the header
        // slides back.
        boolean hasAbilityUp = dy < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(target, -1);
        if (hasAbilityDown || hasAbilityUp) {
            isNestedScrolling = true;
            if (dy > 0) {
                if (getScrollY() + dy < maxScroll) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                } else {
                    // Only the remaining distance is reported as consumed, while scrollBy gets the
                    // full dy and scrollTo clamps it. Example: scrollY 150, maxScroll 183, dy 50
                    // gives consumed 33, the scroll ends at 183, and the child keeps the other 17.
                    consumed[1] = maxScroll - getScrollY();
                    scrollBy(0, dy);
                }
            } else if (dy < 0) {
                if (getScrollY() + dy > 0) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                } else {
                    // Mirror of the downward case. Example: scrollY 20, dy -50 gives consumed -20,
                    // and the clamp in scrollTo stops the scroll at 0.
                    consumed[1] = -getScrollY();
                    scrollBy(0, dy);
                }
            }
            if (scrollChangeListener != null) {
                scrollChangeListener.onScrollChanged(maxScroll, getScrollY());
            }
        } else {
            isNestedScrolling = false;
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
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
        navLayout = (RelativeLayout) findViewById(R.id.hot_nav_layout);
        bannerLayout = (RelativeLayout) findViewById(R.id.hot_banner_layout);

        viewPager = (MagicViewPager) findViewById(R.id.hot_mvp);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Children sit at fixed offsets: banner at the top, nav bar at 105dp and pager from 145dp
        // down to the container bottom. These positions replace whatever RelativeLayout placed.
        bannerLayout.layout(0, 0, getWidth(), bannerLayout.getMeasuredHeight());
        if (navLayout.getVisibility() == VISIBLE) {
            navLayout.layout(0, DensityUtils.dpToPx(context, 105), getWidth(), navLayout.getMeasuredHeight() + DensityUtils.dpToPx(context, 105));
        }
        viewPager.layout(0, DensityUtils.dpToPx(context, 145), getWidth(), getBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example at density 3: header 170dp is 510px and maxScroll 61dp is 183px. On API 21+ with
        // a 72px status bar, maxScroll becomes 111. A visible nav bar adds 40dp (120px), so the
        // header becomes 630px.
        headerHeight = DensityUtils.dpToPx(context, 170);
        maxScroll = DensityUtils.dpToPx(context, 61);

        ViewGroup.LayoutParams mlp = viewPager.getLayoutParams();
        mlp.height
                = getMeasuredHeight() - DensityUtils.dpToPx(context, 44);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The cast requires the view's context to be an Activity on API 21 and above.
            maxScroll = maxScroll - DensityUtils.getStatusBarHeight((Activity) context);
            mlp.height
                    = mlp.height - DensityUtils.getStatusBarHeight((Activity) context);
        }
        if (navLayout.getVisibility() == VISIBLE) {
            mlp.height = mlp.height - DensityUtils.dpToPx(context, 40);
            headerHeight += DensityUtils.dpToPx(context, 40);
        }
        viewPager.setLayoutParams(mlp);

        // Total height is the pager's height from the super pass plus the header. The new pager
        // height set just above only reaches getMeasuredHeight on a later measure pass.
        setMeasuredDimension(getMeasuredWidth(), viewPager.getMeasuredHeight() + headerHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy and the scroller path, is forced into 0..maxScroll
        // here.
        if (y < 0) {
            y = 0;
        }
        if (y > maxScroll) {
            y = maxScroll;
        }
        super.scrollTo(x, y);
    }

    @Override
    public void computeScroll() {
        // Advances the OverScroller one frame at a time. Each offset goes through the clamped
        // scrollTo, and invalidate keeps frames coming until the scroller reports it is finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

}
