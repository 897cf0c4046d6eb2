/*
 * Places a pull-to-refresh header above a collapsible top view, an indicator and a list container,
 * and moves them together by changing its own scrollY in response to nested scrolls and flings
 * from the child lists. A negative scrollY reveals the header, which sits at -headerHeight..0, and
 * a positive scrollY up to topViewHeight hides the top view. Lifting the finger past 60% of the
 * header height starts a refresh and calls the PullToRefreshListener; resetRefresh must then be
 * called to scroll the header back. The hosting context must be a CarrefourCategoryActivity.
 */
package com.mivaro.mobile.microshop.carrefour.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.carrefour.activity.CarrefourCategoryActivity;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class CarrefourCategoryLayout extends LinearLayout implements
        View.OnTouchListener, NestedScrollingParent {

    private TextView hintTextView;
    private ImageView pullRefreshImage;
    private OverScroller scroller;
    //下拉刷新控件的高度
    private int headerHeight, topViewHeight, firstPositionThreshold = 4;
    private View topView, headerView, indicatorView;
    private RotateAnimation rotateAnimation;
    //刷新状态
    private int state = 3, idleState = 3;
    private LinearLayout recyclerLayout;
    private ImageView lionHeadImage;
    private int touchSlop, maxFlingVelocity, minFlingVelocity;
    private Context context;
    private OnAnimationScrollChangeListener scrollChangeListener;
    private PullToRefreshListener pullToRefreshListener;
    private ValueAnimator scrollAnimator;
    private Interpolator interpolator;

    public CarrefourCategoryLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop(); // 移动最小距离
        maxFlingVelocity = ViewConfiguration.get(context)
                .getScaledMaximumFlingVelocity(); // 滑行最大速度
        minFlingVelocity = ViewConfiguration.get(context)
                .getScaledMinimumFlingVelocity(); // 滑行最小速度
        // The header is added at index 0 before the XML children are inflated, so onFinishInflate
        // finds it as child 0 and the XML content starts at child 1.
        addHeaderView(context);
        initRotateAnimation();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        //判断布局拦截还是子view执行刷新
        Log.i("CarrefourCategoryLayout", "onStartNestedScroll");
        // While a refresh is running and the header still shows, nested scrolls are refused so the
        // list cannot drag the header; otherwise every nested scroll is accepted.
        if (getScrollY() < 0 && state == 2) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        Log.i("CarrefourCategoryLayout", "onNestedScrollAccepted");
    }

    @Override
    public void onStopNestedScroll(View target) {
        Log.i("CarrefourCategoryLayout", "onStopNestedScroll");
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Log.i("CarrefourCategoryLayout", "onNestedScroll");
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
//        狮子头下拉刷新处理
        CarrefourCategoryActivity carrefourCategoryActivity = (CarrefourCategoryActivity) context;
        // The cast above throws ClassCastException unless this view lives in a
        // CarrefourCategoryActivity. A positive dy means the finger moves up, which hides the top
        // view first.
        if (dy > 0) {
            boolean needHideTabLayout = dy > 0 && getScrollY() < topViewHeight;
            boolean pullToRefresh = dy > 0 && getScrollY() < 0;
            // While the top view shows, the whole dy scrolls this layout. Once the top view is
            // gone, dy is only reported as a pull distance while scrollY is non-negative;
            // otherwise it closes a visible header.
            if (needHideTabLayout || !carrefourCategoryActivity.isTitleLeftVisible()) {
                //隐藏tab
                if (topView.getVisibility() == View.VISIBLE) {
                    scrollBy(0, dy);
                    // Writing consumed[1] tells the child list how much of dy was used here, so
                    // the list scrolls only by the remainder.
                    consumed[1] = dy;
                    if (scrollChangeListener != null) {
                        scrollChangeListener.onScroll(dy, getScrollY());
                    }
                } else if (getScrollY() >= 0) {
                    //响应上下滑动
                    if (scrollChangeListener != null) {
                        scrollChangeListener.onPullDistance(dy);
                    }
                } else {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                }
            } else if (pullToRefresh) {
                if (getScrollY() >= -headerHeight * 0.6f) {
                    state = 0;
                } else {
                    state = 1;
                }
                updateHint(state);
                int distance = (int) (dy * 0.5f);
                scrollBy(0, distance);
                consumed[1] = distance;
                lionHeadImage.setRotation(getScrollY());
            }

        } else if (dy < 0) {
            //tab吸顶
            boolean needHideTabLayout = dy < 0 && getScrollY() >= 0 && !ViewCompat.canScrollVertically(target, -1);


            // A downward drag acts only once the child list cannot scroll further up. It brings
            // the top view back while scrollY is non-negative; otherwise it pulls the header until
            // scrollY reaches -headerHeight.
            boolean pullToRefresh = dy < 0 && getScrollY() >= -headerHeight && !ViewCompat.canScrollVertically(target, -1);

            // The top view is restored only while the activity's search layout top margin is below
            // 40dp.
            if (needHideTabLayout && carrefourCategoryActivity.getSearchLayoutParams().topMargin < DensityUtils.dip2px(context, 40.0F)) {
                if (topView.getVisibility() == View.VISIBLE) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                    if (scrollChangeListener != null) {
                        scrollChangeListener.onScroll(dy, getScrollY());
                    }
                } else {
                    if (scrollChangeListener != null) {
                        scrollChangeListener.onPullDistance(dy);
                    }
                }

            } else if (pullToRefresh) {
                // The hint switches at 60% of the header height: with headerHeight 200 the
                // threshold is -120, so scrollY -100 gives state 0 and -150 gives state 1.
                if (getScrollY() >= -headerHeight * 0.6f) {
                    state = 0;
                } else {
                    state = 1;
                }
                updateHint(state);
                // The drag is damped to 40% of the finger motion; for example, dy -10 scrolls by
                // -4.
                int distance = (int) (dy * 0.4f);
                scrollBy(0, distance);
                consumed[1] = distance;
                // The lion head rotates one degree per pixel of scroll, so scrollY -120 turns it
                // to -120 degrees.
                lionHeadImage.setRotation(getScrollY());
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        // Only a finger lift outside a running refresh is handled, so the header stays where it is
        // while a refresh runs.
        if (action == MotionEvent.ACTION_UP && state != 2) {

            // A pull past 60% of the header starts the refresh; a shorter pull is animated back to
            // 0 by the scroller, which computeScroll drives.
            if (getScrollY() < -headerHeight * 0.6f) {
                state = 2;
                updateHint(2);
            } else if (getScrollY() < 0) {
                scroller.startScroll(0, getScrollY(), 0, -getScrollY());
                invalidate();
            }

        }
        // Returning false lets the list handle the same touch normally.
        return false;
    }

    public void setOnAnimationScrollChangeListener(OnAnimationScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    public interface OnAnimationScrollChangeListener {
        void onScroll(float dy, float scrolledY);

        void onPullDistance(float dy);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // For a downward fling on a RecyclerView, the fling counts as consumed only when the
        // list's first child is past adapter position 4, so a list scrolled far down keeps the
        // fling.
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView
                    .getChildAdapterPosition(firstChild);
            consumed = childAdapterPosition > firstPositionThreshold;
        }
        // Either way this method returns true, so the child does not get the fling.
        if (!consumed) {
            animateScroll(velocityY, calculateDuration(0), consumed);
        } else {
            animateScroll(velocityY, calculateDuration(velocityY), consumed);
        }
        return true;
    }

    @Override
    public int getNestedScrollAxes() {
        Log.e("CarrefourCategoryLayout", "getNestedScrollAxes");
        return 0;
    }

    /**
     * 计算动画执行时间
     */
    private int calculateDuration(float velocityY) {
        int distance;
        if (velocityY > 0) {
            // When collapsing, the distance is what remains to topViewHeight; the else expression
            // reduces to the absolute scrollY, which is the distance back to 0.
            distance = Math.abs(topViewHeight - getScrollY()); // 收起视图
        } else {
            distance = Math.abs(topViewHeight - (topViewHeight - getScrollY())); // 显示视图
        }
        final float absVelocityY = Math.abs(velocityY);
        int duration;
        if (absVelocityY > 0) {
            // The duration is three times the travel time at this speed; for example, 300 px at
            // 2000 px/s gives 3 * 150 = 450 ms.
            duration = 3 * Math.round(1000 * (distance / absVelocityY));
        } else {
            // With no velocity, the duration grows from 150 ms with the distance's share of the
            // view height; for example, 300 px in a 1500 px view gives 1.2 * 150 = 180 ms.
            final float distanceRatio = (float) distance / getHeight();
            duration = (int) ((distanceRatio + 1) * 150);
        }

        return duration;
    }

    private void animateScroll(float velocityY, int duration, boolean consumed) {
        final int currentOffset = getScrollY();
        final int topHeight = topViewHeight;
        // The animator is built once and reused; a running animation is cancelled first so it does
        // not keep moving scrollY.
        if (scrollAnimator == null) {
            scrollAnimator = new ValueAnimator();
            scrollAnimator.setInterpolator(interpolator);
            scrollAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (animation.getAnimatedValue() instanceof Integer) {
                                scrollTo(
                                        0,
                                        (Integer) animation.getAnimatedValue());
                            }
                        }
                    });
        } else {
            scrollAnimator.cancel();
        }
        // A computed 450 ms stays as it is, while 900 ms drops to 600.
        duration = Math.min(duration, 600); // 动画执行时间最大为600ms
        scrollAnimator.setDuration(duration);
        // A non-negative velocity collapses the top view to topViewHeight. A negative velocity
        // reopens it to 0 only when the list did not consume the fling; otherwise nothing starts
        // after the cancel.
        if (velocityY >= 0) {
            scrollAnimator.setIntValues(currentOffset, topHeight);
            scrollAnimator.start();
        } else if (!consumed) {
            // 只有列表完全滑动到了顶部且继续上滑才显示
            scrollAnimator.setIntValues(currentOffset, 0);
            scrollAnimator.start();
        }
    }

    private void initRotateAnimation() {
        // The lion head spins from 720 to 0 degrees around its centre every 3000 ms, repeating
        // until resetRefresh clears it.
        rotateAnimation = new RotateAnimation(720f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);

        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    private void addHeaderView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        View headerView = LayoutInflater.from(context).inflate(
                R.layout.refresh_header_layout, this, false);
        addView(headerView, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.id_carrelayout_topview);
        indicatorView = findViewById(R.id.id_carrelayout_indicator);
        View childView = findViewById(R.id.id_carrelayout_recycler);
        // Child 0 is the header added in the constructor.
        headerView = getChildAt(0);
        pullRefreshImage = (ImageView) findViewById(R.id.iv_pull_refresh_img);

        lionHeadImage = (ImageView) findViewById(R.id.lion_head);
        // If the list container is not a LinearLayout, the method stops here and hintTextView and
        // the touch listeners stay unset.
        if (!(childView instanceof LinearLayout)) {
            return;
        }
        recyclerLayout = (LinearLayout) childView;
        // The touch listener goes on both lists, so a finger lift from either one reaches onTouch.
        hintTextView = (TextView) findViewById(R.id.lion_header_hint_text_view);
        ((RefreshLoadRecyclerView) findViewById(R.id.carre_four_list_recyclerView)).getContentView().setOnTouchListener(this);
        ((RecyclerView) findViewById(R.id.carre_four_2th_recyclerView)).setOnTouchListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header sits just above the top edge, so it is visible only while scrollY is
        // negative.
        headerView.layout(0, -headerHeight, getWidth(), 0);
        if (topView.getVisibility() == View.VISIBLE) {
            topView.layout(0, 0, getWidth(),
                    topView.getMeasuredHeight());
            recyclerLayout.layout(0, topView.getMeasuredHeight(),
                    getWidth(), getBottom());
        } else {
            recyclerLayout.layout(0, 0, getWidth(), getBottom());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Child 1 is measured with an unspecified height so it takes its full content height.
        getChildAt(1).measure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The list container is sized to this view's height minus the indicator, so the indicator
        // and list fill the view once the top view is scrolled away.
        recyclerLayout.getLayoutParams().height = getMeasuredHeight()
                - indicatorView.getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), topView.getMeasuredHeight() + indicatorView.getMeasuredHeight() + recyclerLayout.getMeasuredHeight());

        // headerHeight is read here, so scrollTo and the refresh thresholds only work with the
        // real value after the first measure pass.
        headerHeight = headerView.getMeasuredHeight();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (topView.getVisibility() == View.VISIBLE) {
            // topViewHeight is the collapse target for animateScroll; it is 0 when the top view is
            // hidden.
            topViewHeight = topView.getMeasuredHeight();
        } else {
            topViewHeight = 0;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Scrolling is clamped from below only: with headerHeight 200, a request for -300 lands at
        // -200.
        y = y < -headerHeight ? -headerHeight : y;
        super.scrollTo(x, y);
    }

    @Override
    public void computeScroll() {
        // Each frame advances the OverScroller and invalidates again until it finishes, which
        // animates the snap-back and the refresh moves.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    private void updateHint(int state) {
        switch (state) {
            case 0:
                hintTextView.setText("下拉刷新");
                break;
            case 1:
                hintTextView.setText("释放刷新");
                break;
            case 2:
                hintTextView.setText("正在刷新");
                startRefresh();
                break;
            case 3:
                hintTextView.setText("加载完成");
                break;
        }
    }

    private void startRefresh() {
        // The header settles at 60% of its height: from scrollY -180 with headerHeight 200, the
        // scroller moves by -120 - (-180) = 60.
        scroller.startScroll(0, getScrollY(), 0, (int) (-headerHeight * 0.6f
                - getScrollY()));
        invalidate();
        lionHeadImage.startAnimation(rotateAnimation);
        if (pullToRefreshListener != null) {
            pullToRefreshListener.onRefresh2();
        }
    }

    public void resetRefresh() {
        // The owner must call this after the refresh finishes, because until then
        // onStartNestedScroll refuses nested scrolls while the header shows.
        if (state == 2) {
            lionHeadImage.clearAnimation();
            state = 0;
            scroller.startScroll(0, getScrollY(), 0, -getScrollY());
            invalidate();
        }
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        pullToRefreshListener = listener;
    }

    public interface PullToRefreshListener {
        void onRefresh2();
    }
}
