/*
 * Vertical layout whose XML children must include a RelativeLayout banner, a RelativeLayout nav
 * bar and a ViewPager, which onFinishInflate finds by id; it acts as the nested scrolling parent
 * for them. onNestedPreScroll slides the whole view up by as much as scrollRange before a child
 * scrolls. It slides back down only once the child is at its own top, and after each move it
 * reports the range and position to an optional listener. onMeasure derives headerHeight and
 * scrollRange from fixed dp values, the status bar and the nav bar's visibility, so scrolling
 * depends on a measure pass having run.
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

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.DensityUtils;

/**推荐拖拽View**/
public class RecommendLinearLayout extends LinearLayout implements NestedScrollingParent2 {
    private RelativeLayout navLayout;
    private RelativeLayout bannerLayout;
    private ViewPager viewPager;
    private OnAnimationScrollChangeListener scrollListener;
    private boolean isScrolling;
    private  int headerHeight = 0;
    private Context context;
    /**
     * Largest allowed scrollY in pixels; it is recomputed on every measure pass, and scrollTo
     * clamps to it.
     */
    private int scrollRange;
    private OverScroller scroller;

    public interface OnAnimationScrollChangeListener{
        void onScrollChanged(float scrollRange,float currentPosition);
    }

    public RecommendLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        scroller = new OverScroller(context);
        initView(context);
    }
    private void initView(Context context){
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;

    }

    public void setOnAnimationScrollChangeListener(OnAnimationScrollChangeListener scrollListener){
        this.scrollListener = scrollListener;
    }
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {

    // Accepts every nested scroll on any axis; horizontal movement is never consumed.
    return true;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {

    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {

    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        boolean isScrollDown = dy > 0 && getScrollY() < scrollRange;
        // A finger moving down is taken only once the target cannot scroll up any further, so its
        // content is back at the top first.
        boolean isScrollUp = dy < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(target, -1);
        if (isScrollDown || isScrollUp) {
            isScrolling = true;
            if (dy > 0) {
                if ((getScrollY() + dy) < scrollRange) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                } else {
                    // Only the remainder up to scrollRange is reported as consumed, while scrollTo
                    // clamps the full dy. With range 246, scrollY 200 and dy 100, 46 is consumed,
                    // scrollY becomes 246 and the child keeps 54.
                    consumed[1] = scrollRange - getScrollY();
                    scrollBy(0, dy);

                }
            } else if (dy < 0) {
                if ((getScrollY() + dy) > 0) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                } else {
                    consumed[1] = -getScrollY();
                    scrollBy(0, dy);
                }
            }
            if (scrollListener != null){
                // Fires only on moves this view took; currentPosition / scrollRange runs from 0 at
                // rest to 1 at full scroll.
                scrollListener.onScrollChanged(scrollRange,getScrollY());
            }
        } else {
            // Cleared whenever a pre-scroll is left entirely to the child.
            isScrolling = false;
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        navLayout = (RelativeLayout) findViewById(R.id.nav_layout);
        bannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        bannerLayout.layout(0, 0, getWidth(), bannerLayout.getMeasuredHeight());
        if (navLayout.getVisibility() == View.VISIBLE) {
            navLayout.layout(0, bannerLayout.getMeasuredHeight(), getWidth(), bannerLayout.getMeasuredHeight() + navLayout.getMeasuredHeight());
            // The pager starts below the banner and nav bar and ends at getBottom(), which is this
            // view's bottom edge in its parent's coordinates.
            viewPager.layout(0, (bannerLayout.getMeasuredHeight() + navLayout.getMeasuredHeight()), getWidth(), getBottom());
        }else {
            // If the nav bar is not VISIBLE (INVISIBLE or GONE), it gets no slot and the pager
            // sits directly under the banner.
            viewPager.layout(0, (bannerLayout.getMeasuredHeight()), getWidth(), getBottom());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fixed dp values set the sizes. Taking 184dp = 368px, 140dp = 280px, a 50px status bar
        // and a visible nav bar (43dp = 86px, 8dp = 16px), headerHeight is 368 + 86 = 454 and
        // scrollRange is 280 - 50 + 16 = 246.
        headerHeight = DensityUtils.dpToPx(context, 184);
        scrollRange = DensityUtils.dpToPx(context, 140);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Only the pager's layout params change here, and the pager takes this height when it is
        // next measured; setMeasuredDimension below uses the height the pager already measured.
        layoutParams.height = getMeasuredHeight() - DensityUtils.dpToPx(context, 44);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The cast requires this view to be built with an Activity context on API 21 and
            // above. The status bar height is taken off both the scroll range and the pager
            // height.
            scrollRange -= DensityUtils.getStatusBarHeight((Activity) context);
            layoutParams.height -= DensityUtils.getStatusBarHeight((Activity) context);
        }
        if (navLayout.getVisibility() == View.VISIBLE) {
            layoutParams.height -= DensityUtils.dpToPx(context, 35);
            headerHeight += DensityUtils.dpToPx(context, 43);
            scrollRange += DensityUtils.dpToPx(context, 8);

        }
        // The total height is headerHeight plus the pager's measured height, in place of the sum
        // super.onMeasure computed from the children.
        setMeasuredDimension(getMeasuredWidth(), headerHeight + viewPager.getMeasuredHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        // Every scroll path, including scrollBy and computeScroll, is clamped here to
        // 0..scrollRange.
        if (y > scrollRange) {
            y = scrollRange;
        }
        super.scrollTo(x, y);
    }

    @Override
    public void computeScroll() {
        // Advances while the OverScroller reports motion; invalidate leads to the next
        // computeScroll call.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }
}
