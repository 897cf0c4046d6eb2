/*
 * Stacks a banner, a navigation bar and a ViewPager vertically, and acts as the nested scrolling
 * parent for scrolls that start inside them. Before a child scrolls, onNestedPreScroll moves this
 * whole view by up to bannerHeight + extraOffset, so the banner slides away first and the child
 * scrolls only once that range is used up. The banner comes back only after the child has reached
 * its own top. onMeasure fills bannerHeight and navHeight, and onLayout, scrollTo and
 * onNestedPreScroll all read them. The horizontal RecyclerView from the inflated layout is exposed
 * for adapters.
 */
package com.mivaro.mobile.microshop.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.microshop.R;

/**
 * 排行榜
 */
public class RankLinearLayoutEx extends LinearLayout implements NestedScrollingParent2 {
    private RecyclerView recyclerView;
    private ViewPager viewPager;
    private View bannerLayout;
    private RelativeLayout navLayout;
    /**
     * Extra distance in pixels the view may scroll past the banner; it is added both to the scroll
     * limit and to the pager's measured height.
     */
    private int extraOffset;
    private Context context;
    private OnAnimationScrollChangeListener scrollListener;
    private int bannerHeight;//banner高度
    private int navHeight;//导航条高度
    private final OverScroller scroller;
    private OnTopListener topListener;

    public void setOnTopListener(OnTopListener topListener) {
        this.topListener = topListener;
    }

    public interface OnAnimationScrollChangeListener {
        void onScrollChanged(float scrollRange, float currentPosition);
    }

    public interface OnTopListener {
        void onTopChanged(boolean isTop);
    }

    public RankLinearLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);

        initView(context);
    }

    private void initView(Context context){
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;

        // attachToRoot true adds the inflated children directly to this layout, and the ids looked
        // up next must exist in that layout, because measure and layout use these fields without
        // null checks.
        LayoutInflater.from(context).inflate(R.layout.layout_rank_linearlayout_ex,this,true);
        navLayout = (RelativeLayout) findViewById(R.id.nav_layout);
        bannerLayout = findViewById(R.id.banner_layout);
        viewPager = findViewById(R.id.viewpager);
        recyclerView = findViewById(R.id.list_2th_recyclerview);
        // 设置横向
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
    }
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts every nested scroll, on any axis and from any descendant; only the vertical dy
        // is acted on later, and consumed[0] is never set.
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

        // Upper bound of this view's own scrollY, the same limit scrollTo clamps to.
        int maxScroll = bannerHeight + extraOffset;
        // A finger moving up (dy > 0) is taken only while the banner is not yet fully scrolled
        // away.
        boolean isScrollDown = dy > 0 && getScrollY() < maxScroll;
        // A finger moving down is taken only once the target cannot scroll up any further, so the
        // child's content is back at its top before the banner reappears.
        boolean isScrollUp = dy < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(target, -1);
        if (isScrollDown || isScrollUp) {
            if (dy > 0) {
                if ((getScrollY() + dy) < maxScroll) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                } else {
                    // Only the distance left to the limit is reported as consumed, while scrollBy
                    // gets the full dy and scrollTo clamps it. With maxScroll 350, scrollY 300 and
                    // dy 80, 50 is consumed, scrollY ends at 350 and the child keeps 30.
                    consumed[1] = maxScroll - getScrollY();
                    scrollBy(0, dy);

                }
            } else if (dy < 0) {
                if ((getScrollY() + dy) > 0) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                } else {
                    // The same applies on the way back: with scrollY 30 and dy -50, -30 is
                    // consumed, scrollTo clamps to 0 and the child gets the remaining -20.
                    consumed[1] = -getScrollY();
                    scrollBy(0, dy);
                }
            }
            if (scrollListener != null) {
                scrollListener.onScrollChanged(maxScroll, getScrollY());
            }
        }
        // The listener is told on every pre-scroll, whether or not this view moved, so it can
        // receive the same value many times in a row.
        if (topListener != null) {
            //本次未消耗纵向滑动距离，且已滚动到最大距离时视为到顶
            boolean isTop = (ListUtils.get(consumed, 1) == 0 && Math.abs(dy) >= 0 && getScrollY() == maxScroll);
            topListener.onTopChanged(isTop);
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        // Returning false leaves every fling to the child; this view does not fling in response.
        return false;
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // These calls replace LinearLayout's placement. The pager ends at the measured height,
        // which already includes extraOffset, so it still fills the view when fully scrolled.
        bannerLayout.layout(0, 0, getWidth(), bannerHeight);
        navLayout.layout(0, bannerHeight, getWidth(), bannerHeight + navHeight);
        viewPager.layout(0, (bannerHeight + navHeight), getWidth(), getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A GONE banner adds no height, and that includes a ViewStub that was never inflated,
        // since a ViewStub starts GONE; the scroll limit then shrinks to extraOffset.
        if (bannerLayout.getVisibility() != View.GONE) {
            bannerHeight = bannerLayout.getMeasuredHeight();
        } else {
            bannerHeight = 0;
        }

        navHeight = navLayout.getMeasuredHeight();
        if (navLayout.getVisibility() == View.GONE) {
            navHeight = 0;
        }

        int measureHeight = getMeasuredHeight();
        // The pager gets the full measured height, minus the nav bar, plus extraOffset. With 1000
        // measured, nav 100, banner 300 and offset 50, the pager gets 950 and the view reports 300
        // + 100 + 950 = 1350.
        int height = measureHeight - navHeight + extraOffset;
        viewPager.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        int h = viewPager.getMeasuredHeight();
        int viewMeasureHeight = bannerHeight + navHeight + h;
        // The reported height always exceeds the parent-given height by exactly bannerHeight +
        // extraOffset (1350 - 1000 = 350 above), which is the same range scrollTo allows.
        setMeasuredDimension(getMeasuredWidth(), viewMeasureHeight);

    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll passes through here, including scrollBy and computeScroll, so scrollY stays
        // between 0 and bannerHeight + extraOffset.
        if (y < 0) {
            y = 0;
        }
        if (y > (bannerHeight + extraOffset)) {
            y = bannerHeight + extraOffset;
        }
        super.scrollTo(x, y);
    }

    @Override
    public void computeScroll() {
        // Steps the OverScroller while it reports motion; invalidate schedules another draw, which
        // calls computeScroll again until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    public void inflateBannerLayout(int layoutId) {
        // Only the first call inflates. Afterwards the field holds the inflated view instead of
        // the stub, so later calls do nothing and their layout id is ignored.
        if (bannerLayout instanceof ViewStub) {
            ((ViewStub) bannerLayout).setLayoutResource(layoutId);
            bannerLayout = ((ViewStub) bannerLayout).inflate();
        }
    }

    public void setBannerBackground(Drawable drawable) {
        if (bannerLayout != null) {
            bannerLayout.setBackground(drawable);
        }
    }

    public void setRecyclerAdapter(RecyclerView.Adapter<?> adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

    }

    public void setPagerAdapter(PagerAdapter adapter, ViewPager.OnPageChangeListener pageChangeListener) {
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            // Clearing first keeps a single listener across repeated calls, but it also removes
            // any listener added to the pager elsewhere.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    public void setCurrentPage(int position){
        if (viewPager != null){
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * The value is read in onMeasure and onNestedPreScroll, so a change made after layout only
     * appears once a new measure pass runs.
     */
    public void setExtraOffset(int height) {
        this.extraOffset = height;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // The null check covers calls made before initView looks up the banner; setOrientation
        // switching to vertical is one such call. The banner is then asked to lay out again along
        // with this view.
        if (bannerLayout != null) {
            bannerLayout.requestLayout();
        }
    }
}
