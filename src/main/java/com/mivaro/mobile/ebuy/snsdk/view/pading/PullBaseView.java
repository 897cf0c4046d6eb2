package com.mivaro.mobile.ebuy.snsdk.view.pading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A vertical layout of header, content and footer. The header and footer sit outside the visible area (negative
 * padding); pulling the content down past its top scrolls the header in, and releasing beyond
 * {@link #getRefreshTrigger()} starts a refresh; pulling up at its end does the same with the footer and a load.
 * The subclass gives the content view and tells when it is at its top or end.
 *
 * @param <V> the content view
 */
public abstract class PullBaseView<V extends View> extends LinearLayout implements IPullAction<V> {
    private static final int SCROLL_DURATION = 150;
    private static final float OFFSET_RADIO = 2.5f;
    private static final long LISTENER_DELAY = 100;

    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private V mContentView;
    private FrameLayout mContentWrapper;

    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mPullAutoLoadEnabled = false;
    private boolean mInterceptEventEnabled = true;
    private boolean mIsHandledTouchEvent = false;

    private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;
    private ILoadingLayout.State mPullUpState = ILoadingLayout.State.NONE;

    private int mTouchSlop;
    private float mLastMotionY = -1;
    private SmoothScrollRunnable mSmoothScrollRunnable;

    private IPullAction.OnRefreshListener<V> mOnRefreshListener;
    private IPullAction.OnLoadListener<V> mOnLoadListener;

    public PullBaseView(Context context) {
        this(context, null);
    }

    public PullBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderLayout = createHeaderLoadingLayout(context, attrs);
        mFooterLayout = createFooterLoadingLayout(context, attrs);
        mContentView = createContentView(context, attrs);
        if (mContentView == null) {
            throw new NullPointerException("Content view can not be null.");
        }

        if (mHeaderLayout != null) {
            addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mContentWrapper = new FrameLayout(context);
        mContentWrapper.addView(mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mContentWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        if (mFooterLayout != null) {
            addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshLoadingViewsSize();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /** The content view, created once by {@link #createContentView}. */
    protected abstract V createContentView(Context context, AttributeSet attrs);

    /** True when the content is at its top, so a pull down moves the header. */
    protected abstract boolean isReadyForRefresh();

    /** True when the content is at its end, so a pull up moves the footer. */
    protected abstract boolean isReadyForLoad();

    /** The header, or null for none. */
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return null;
    }

    /** The footer, or null for none. */
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return null;
    }

    /** The pull distance beyond which releasing starts a refresh: the header's content height. */
    protected int getRefreshTrigger() {
        return mHeaderLayout != null ? mHeaderLayout.getContentHeight() : 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        final int height = h;
        ViewGroup.LayoutParams lp = mContentWrapper.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /** Hides header and footer behind negative top and bottom padding of their content heights. */
    protected void refreshLoadingViewsSize() {
        int headerHeight = mHeaderLayout != null ? mHeaderLayout.getContentHeight() : 0;
        int footerHeight = mFooterLayout != null ? mFooterLayout.getContentHeight() : 0;
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mInterceptEventEnabled || (!isPullRefreshEnabled() && !isPullLoadEnabled())) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsHandledTouchEvent = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastMotionY;
                float absDiff = Math.abs(deltaY);
                if (absDiff > mTouchSlop || isPullRefreshing() || isPullLoading()) {
                    mLastMotionY = event.getY();
                    if (isPullRefreshEnabled() && isReadyForRefresh()) {
                        mIsHandledTouchEvent = (Math.abs(getScrollYValue()) > 0 || deltaY > 0.5f);
                        if (mIsHandledTouchEvent && mContentView != null) {
                            mContentView.onTouchEvent(event);
                        }
                    } else if (isPullLoadEnabled() && isReadyForLoad()) {
                        mIsHandledTouchEvent = (Math.abs(getScrollYValue()) > 0 || deltaY < -0.5f);
                    }
                }
                break;
            default:
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getY() - mLastMotionY;
                mLastMotionY = ev.getY();
                if (isPullRefreshEnabled() && isReadyForRefresh()) {
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else if (isPullLoadEnabled() && isReadyForLoad()) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else {
                    mIsHandledTouchEvent = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsHandledTouchEvent) {
                    mIsHandledTouchEvent = false;
                    if (isReadyForRefresh()) {
                        if (mPullRefreshEnabled && mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startRefreshing();
                            handled = true;
                        }
                        resetHeaderLayout();
                    } else if (isReadyForLoad()) {
                        if (isPullLoadEnabled() && mPullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startLoading();
                            handled = true;
                        }
                        resetFooterLayout();
                    }
                }
                break;
            default:
                break;
        }
        return handled;
    }

    /** Moves the header by delta pixels (positive pulls it in) and updates its state. */
    protected void pullHeaderLayout(float delta) {
        int oldScrollY = getScrollYValue();
        if (delta < 0 && (oldScrollY - delta) >= 0) {
            setScrollTo(0, 0);
            return;
        }
        setScrollBy(0, -(int) delta);
        if (mHeaderLayout != null && mHeaderLayout.getContentHeight() != 0) {
            float scale = Math.abs(getScrollYValue()) / (float) mHeaderLayout.getContentHeight();
            mHeaderLayout.onPull(scale);
        }
        int scrollY = Math.abs(getScrollYValue());
        if (isPullRefreshEnabled() && !isPullRefreshing()) {
            mPullDownState = scrollY > getRefreshTrigger() ? ILoadingLayout.State.RELEASE_TO_REFRESH
                    : ILoadingLayout.State.PULL_TO_REFRESH;
            if (mHeaderLayout != null) {
                mHeaderLayout.setState(mPullDownState);
            }
        }
    }

    /** Moves the footer by delta pixels (negative pulls it in) and updates its state. */
    protected void pullFooterLayout(float delta) {
        int oldScrollY = getScrollYValue();
        if (delta > 0 && (oldScrollY - delta) <= 0) {
            setScrollTo(0, 0);
            return;
        }
        setScrollBy(0, -(int) delta);
        if (mFooterLayout != null && mFooterLayout.getContentHeight() != 0) {
            float scale = Math.abs(getScrollYValue()) / (float) mFooterLayout.getContentHeight();
            mFooterLayout.onPull(scale);
        }
        int scrollY = Math.abs(getScrollYValue());
        if (isPullLoadEnabled() && !isPullLoading()) {
            int footerHeight = mFooterLayout != null ? mFooterLayout.getContentHeight() : 0;
            mPullUpState = scrollY > footerHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
                    : ILoadingLayout.State.PULL_TO_REFRESH;
            if (mFooterLayout != null) {
                mFooterLayout.setState(mPullUpState);
            }
        }
    }

    /** Scrolls the header back: to its full height while refreshing, else out of sight. */
    protected void resetHeaderLayout() {
        final int scrollY = Math.abs(getScrollYValue());
        final boolean refreshing = isPullRefreshing();
        if (refreshing && scrollY <= getRefreshTrigger()) {
            smoothScrollTo(0);
            return;
        }
        if (refreshing) {
            smoothScrollTo(-getRefreshTrigger());
        } else {
            smoothScrollTo(0);
        }
    }

    /** Scrolls the footer back: to its full height while loading, else out of sight. */
    protected void resetFooterLayout() {
        int scrollY = Math.abs(getScrollYValue());
        boolean loading = isPullLoading();
        int footerHeight = mFooterLayout != null ? mFooterLayout.getContentHeight() : 0;
        if (loading && scrollY <= footerHeight) {
            smoothScrollTo(0);
            return;
        }
        if (loading) {
            smoothScrollTo(footerHeight);
        } else {
            smoothScrollTo(0);
        }
    }

    public boolean isPullRefreshing() {
        return mPullDownState == ILoadingLayout.State.REFRESHING;
    }

    public boolean isPullLoading() {
        return mPullUpState == ILoadingLayout.State.REFRESHING;
    }

    /** Shows the header as refreshing and, after a short delay, tells the refresh listener. */
    protected void startRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        mPullDownState = ILoadingLayout.State.REFRESHING;
        if (mHeaderLayout != null) {
            mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        }
        if (mOnRefreshListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(mContentView);
                    }
                }
            }, LISTENER_DELAY);
        }
    }

    /** Shows the footer as loading and, after a short delay, tells the load listener. */
    protected void startLoading() {
        if (isPullLoading()) {
            return;
        }
        mPullUpState = ILoadingLayout.State.REFRESHING;
        if (mFooterLayout != null) {
            mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
        if (mOnLoadListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onLoad(mContentView);
                    }
                }
            }, LISTENER_DELAY);
        }
    }

    /** Ends a refresh: the header goes back to rest. */
    public void onPullRefreshCompleted() {
        if (isPullRefreshing()) {
            mPullDownState = ILoadingLayout.State.RESET;
            if (mHeaderLayout != null) {
                mHeaderLayout.setState(ILoadingLayout.State.RESET);
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setInterceptTouchEventEnabled(true);
                    resetHeaderLayout();
                }
            }, SCROLL_DURATION);
            setInterceptTouchEventEnabled(false);
        }
    }

    /** Ends a load: the footer goes back to rest. */
    public void onPullLoadCompleted() {
        if (isPullLoading()) {
            mPullUpState = ILoadingLayout.State.RESET;
            if (mFooterLayout != null) {
                mFooterLayout.setState(ILoadingLayout.State.RESET);
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setInterceptTouchEventEnabled(true);
                    resetFooterLayout();
                }
            }, SCROLL_DURATION);
            setInterceptTouchEventEnabled(false);
        }
    }

    /** Ends a refresh; hasMoreData turns loading more on or off. */
    public void onPullRefreshCompleted(boolean hasMoreData) {
        onPullRefreshCompleted();
        setPullLoadEnabled(hasMoreData);
    }

    /** Ends a load; hasMoreData turns loading more on or off. */
    public void onPullLoadCompleted(boolean hasMoreData) {
        onPullLoadCompleted();
        setPullLoadEnabled(hasMoreData);
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled && mHeaderLayout != null;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled && mFooterLayout != null;
    }

    public void setPullAutoLoadEnabled(boolean pullAutoLoadEnabled) {
        mPullAutoLoadEnabled = pullAutoLoadEnabled;
    }

    public boolean isPullAutoLoadEnabled() {
        return mPullAutoLoadEnabled;
    }

    public V getContentView() {
        return mContentView;
    }


    public LoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    public void setOnRefreshListener(IPullAction.OnRefreshListener<V> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadListener(IPullAction.OnLoadListener<V> listener) {
        mOnLoadListener = listener;
    }

    private void setInterceptTouchEventEnabled(boolean enabled) {
        mInterceptEventEnabled = enabled;
    }

    private int getScrollYValue() {
        return getScrollY();
    }

    private void setScrollTo(int x, int y) {
        scrollTo(x, y);
    }

    private void setScrollBy(int x, int y) {
        scrollBy(x, y);
    }

    protected void smoothScrollTo(int newScrollValue) {
        if (mSmoothScrollRunnable != null) {
            mSmoothScrollRunnable.stop();
        }
        int oldScrollValue = getScrollYValue();
        if (oldScrollValue != newScrollValue) {
            mSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, SCROLL_DURATION);
            post(mSmoothScrollRunnable);
        }
    }

    private final class SmoothScrollRunnable implements Runnable {
        private final Interpolator mInterpolator = new DecelerateInterpolator();
        private final int mScrollToY;
        private final int mScrollFromY;
        private final long mDuration;
        private boolean mContinueRunning = true;
        private long mStartTime = -1;

        SmoothScrollRunnable(int fromY, int toY, long duration) {
            mScrollFromY = fromY;
            mScrollToY = toY;
            mDuration = duration;
        }

        @Override
        public void run() {
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            } else {
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                final int deltaY = Math.round((mScrollFromY - mScrollToY)
                        * mInterpolator.getInterpolation(normalizedTime / 1000f));
                setScrollTo(0, mScrollFromY - deltaY);
            }
            if (mContinueRunning && mScrollToY != getScrollYValue()) {
                PullBaseView.this.postDelayed(this, 16);
            }
        }

        void stop() {
            mContinueRunning = false;
            removeCallbacks(this);
        }
    }
}
