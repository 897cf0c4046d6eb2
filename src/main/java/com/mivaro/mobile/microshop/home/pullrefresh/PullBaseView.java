/*
 * Vertical container that stacks a header indicator, the content view inside a frame, and a footer
 * indicator, then hides both indicators with negative top and bottom padding. Touch handling moves
 * the whole container with scrollTo. A downward drag while the subclass reports the content at its
 * top makes scrollY negative to reveal the header; an upward drag at the bottom makes it positive
 * to reveal the footer. Pull distance drives the indicator's state. Releasing past the threshold
 * sets REFRESHING and posts the listener after a short delay, while ScrollRunnable animates the
 * snap back or to the parked position. Subclasses supply the content view and the two readiness
 * checks.
 */
package com.mivaro.mobile.microshop.home.pullrefresh;

import static com.mivaro.mobile.microshop.home.pullrefresh.ILoadingLayout.LoadingState.NONE;
import static com.mivaro.mobile.microshop.home.pullrefresh.ILoadingLayout.LoadingState.PULL_TO_REFRESH;
import static com.mivaro.mobile.microshop.home.pullrefresh.ILoadingLayout.LoadingState.REFRESHING;
import static com.mivaro.mobile.microshop.home.pullrefresh.ILoadingLayout.LoadingState.RELEASE_TO_REFRESH;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mivaro.mobile.microshop.home.pullrefresh.ILoadingLayout.LoadingState;

public abstract class PullBaseView<V extends View> extends LinearLayout implements IPullAction<V> {
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private FrameLayout contentContainer;
    private OnRefreshListener<V> refreshListener;
    private OnLoadListener<V> loadListener;

    private int headerHeight;
    private int footerHeight;
    /**
     * Finger movement is divided by this, so a 13 px drag scrolls 10 px.
     */
    private float pullRatio = 1.3F;
    /**
     * Y of the last handled touch event, shared by interception and touch handling so both measure
     * deltas from the same point.
     */
    private float lastY = -1;
    private int touchSlop;

    private boolean headerPullEnabled = true;
    private boolean footerPullEnabled = false;

    private boolean touchEnabled = true;

    private ScrollRunnable scrollRunnable;

    /**
     * Set once a drag has been claimed from the content, in onInterceptTouchEvent; onTouchEvent
     * reads it to decide whether a release counts.
     */
    private boolean intercepting = false;
    /**
     * Mirrors the state last pushed to each indicator; isHeaderRefreshing and isFooterRefreshing
     * read these.
     */
    private LoadingState headerState = NONE;
    private LoadingState footerState = NONE;

    V contentView;

    public PullBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerLayout = createHeaderLayout(context, attrs);
        if (headerLayout != null) {
            headerLayout.setOnSizeChangedListener(new LoadingLayout.OnSizeChangedListener() {
                @Override
                public void onSizeChanged2(LoadingLayout layout) {
                    // The indicator's height is only known after layout, so padding is recomputed
                    // whenever that height changes.
                    updatePadding();
                }
            });
        }
        footerLayout = createFooterLayout(context, attrs);
        if (footerLayout != null) {
            footerLayout.setOnSizeChangedListener(new LoadingLayout.OnSizeChangedListener() {
                @Override
                public void onSizeChanged2(LoadingLayout layout) {
                    updatePadding();
                }
            });
        }

        contentView = createContentView(context, attrs);
        if (contentView == null) {
            throw new NullPointerException("Pull ContentView can not be null.");
        }

        addContentView(context, contentView);

        // The header goes in at index 0 and the footer at the end, after the content, giving
        // header, content, footer from top to bottom.
        addLoadingViews(headerLayout, footerLayout);
    }

    protected void addContentView(Context context, V contentView) {
        contentContainer = new FrameLayout(context);
        contentContainer.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Starts 10 px tall; onSizeChanged later sets it to the container's height so the content
        // fills the visible area.
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 10));
    }

    protected void addLoadingViews(View headerViewWrapper, View footerViewWrapper) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (headerViewWrapper != null) {
            // Detaching first lets this be called again with views already added here, since
            // addView rejects a child that already has a parent.
            if (this == headerViewWrapper.getParent()) {
                removeView(headerViewWrapper);
            }
            addView(headerViewWrapper, 0, params);
        }
        if (footerViewWrapper != null) {
            if (this == footerViewWrapper.getParent()) {
                removeView(footerViewWrapper);
            }
            addView(footerViewWrapper, -1, params);
        }
    }


    protected void updatePadding() {
        // Loading heights, clamped at zero, become the thresholds used for pull scale and state.
        int headerH = headerLayout != null ? headerLayout.getLoadingHeight() : 0;
        int footerH = footerLayout != null ? footerLayout.getLoadingHeight() : 0;
        if (headerH < 0) {
            headerH = 0;
        }
        if (footerH < 0) {
            footerH = 0;
        }
        headerHeight = headerH;
        footerHeight = footerH;

        // Padding prefers the measured height and falls back to the loading height before the
        // first measure, while the measured height is still 0.
        headerH = headerLayout != null ? headerLayout.getMeasuredHeight() : 0;
        if (headerH == 0) {
            headerH = headerHeight;
        }
        footerH = footerLayout != null ? footerLayout.getMeasuredHeight() : 0;
        if (footerH == 0) {
            footerH = footerHeight;
        }

        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();
        // Negative padding pushes the header above and the footer below the visible area. E.g. a
        // 120 px header gives top padding -120, so the header appears only when scrollY goes
        // negative.
        setPadding(pl, -headerH, pr, -footerH);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePadding();
        // Content is sized to this view's full height, so with header and footer hidden it fills
        // the view exactly.
        updateContentHeight(h);
        // Posted so the layout request runs after the current layout pass has finished.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    private void updateContentHeight(int parentHeight) {
        if (contentContainer != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
            if (lp.height != parentHeight) {
                lp.height = parentHeight;
                contentContainer.requestLayout();
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.VERTICAL != orientation) {
            // Header, content and footer are laid out along Y and all scrolling uses scrollY, so
            // other orientations are refused.
            throw new IllegalArgumentException("This View only supports VERTICAL orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (!isTouchEnabled()) {
            return false;
        }
        if (!isFooterEnabled() && !isHeaderEnabled()) {
            return false;
        }

        // Keep intercepting a drag that is already in progress
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_CANCEL && intercepting) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastY = event.getY();
                intercepting = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float diff = event.getY() - lastY;
                // Small moves are ignored until they exceed the system touch slop, except while a
                // refresh runs, when any move may re-capture the pull.
                if ((Math.abs(diff) > touchSlop) || isHeaderRefreshing() || isFooterRefreshing()) {
                    lastY = event.getY();
                    if (isHeaderEnabled() && isReadyForPullDown()) {
                        // Claims the drag if the header is already partly shown or the finger
                        // moves down by more than half a pixel.
                        intercepting = Math.abs(getCurrentScroll()) > 0 || diff > 0.5F;
                        if(intercepting){
                            contentView.onTouchEvent(event);
                        }
                    } else if (isFooterEnabled() && isReadyForPullUp()) {
                        // The footer side mirrors the header: it claims when already scrolled or
                        // when the finger moves up.
                        intercepting = (Math.abs(getCurrentScroll()) > 0) || (diff < -0.5F);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                intercepting = false;
                return false;
            }
            default:
                break;
        }

        if (intercepting) {
            return true;
        }
        return intercepting;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = false;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastY = event.getY();
                intercepting = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // The delta is taken from the previous event, so each move applies only its own
                // increment.
                float diff = event.getY() - lastY;
                lastY = event.getY();
                if (isHeaderEnabled() && isReadyForPullDown()) {
                    // Dividing by pullRatio makes the indicator trail the finger; e.g. a 26 px
                    // move becomes a 20 px pull.
                    pullHeader(diff / pullRatio);
                } else if (isFooterEnabled() && isReadyForPullUp()) {
                    pullFooter(diff / pullRatio);
                } else {
                    // Neither end of the content is reached, so the claim is dropped and the event
                    // is left unconsumed.
                    intercepting = false;
                    break;
                }
                consume = true;

                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Only a drag that was claimed can trigger a refresh or a snap back.
                if (intercepting) {
                    intercepting = false;
                    if (isReadyForPullDown()) {
                        // A refresh starts only if the last move left the header past its
                        // threshold. releaseHeader then either parks the header open or scrolls it
                        // home.
                        if (headerPullEnabled && headerState == RELEASE_TO_REFRESH) {
                            startHeaderRefresh();
                            consume = true;
                        }
                        releaseHeader();
                    } else if (isReadyForPullUp()) {
                        if (isFooterEnabled() && footerState == RELEASE_TO_REFRESH) {
                            startFooterRefresh();
                            consume = true;
                        }
                        releaseFooter();
                    }
                }
                break;
            }

            default:
                break;
        }
        return consume;
    }

    public void setHeaderPullEnabled(boolean enabled) {
        this.headerPullEnabled = enabled;
    }

    public boolean isHeaderEnabled() {
        return headerPullEnabled && headerLayout != null;
    }

    public void setFooterPullEnabled(boolean enabled) {
        this.footerPullEnabled = enabled;
    }

    public boolean isFooterEnabled() {
        return footerPullEnabled && footerLayout != null;
    }

    /**
     * Default will reset header when invoke it.
     */
    protected void releaseHeader() {
        // A running refresh keeps the header shown by scrolling to minus its height. Otherwise the
        // view scrolls back to 0 after a 100 ms delay.
        if (isHeaderRefreshing()) {
            smoothScrollTo(-getHeaderHeight());
        } else {
            smoothScrollTo(0, 100);
        }
    }

    protected void releaseFooter() {
        if (isFooterRefreshing()) {
            smoothScrollTo(footerHeight);
        } else {
            smoothScrollTo(0, 100);
        }
    }

    protected long getRefreshDelay() {
        // Used both as the delay before the refresh and load listeners run and as the length of
        // every ScrollRunnable animation.
        return 150;
    }

    private boolean isTouchEnabled() {
        return this.touchEnabled;
    }

    /**
     * Create the header layout, which is added at the top of this view.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     * @return The Header LoadingLayout's View.
     */
    protected LoadingLayout createHeaderLayout(Context context, AttributeSet attrs) {
        return new HeaderLoadingLayout(context, attrs);
    }

    /**
     * Create the footer layout, which is added at the bottom of this view.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     * @return The Footer LoadingLayout's View.
     */
    protected LoadingLayout createFooterLayout(Context context, AttributeSet attrs) {
        return new FooterLoadingLayout(context, attrs);
    }


    /**
     * Default will update header layout when invoke it.
     *
     * @param deltaY The distance between next move event and current move event
     *               along the Y-axis.
     */
    protected void pullHeader(float deltaY) {
        int absScrollY = getCurrentScroll();

        // An upward move (negative delta) larger than what the header currently shows would
        // overshoot past 0, so the view snaps to 0 instead; e.g. scrollY -20 with delta -30 gives
        // 10, which snaps.
        if (deltaY < 0.0F && absScrollY - deltaY >= 0) {
            setScrollPosition(0);
            return;
        }

        // A finger moving down gives a positive delta and a negative scroll. The cast drops the
        // fraction, so moves under 1 px do nothing.
        scrollByDelta(-(int) deltaY);

        if (headerLayout != null && headerHeight != 0) {
            // Scale is pull distance over header height, e.g. 60 px of a 120 px header gives 0.5.
            float scale = (float) Math.abs(getCurrentScroll()) / headerHeight;
            headerLayout.onPull(scale);
        }

        absScrollY = Math.abs(getCurrentScroll());
        if (isHeaderEnabled() && !isHeaderRefreshing()) {
            // At or beyond the full header height a release would refresh; below it the pull is
            // still in progress. While refreshing, the state is left alone.
            if (absScrollY >= getHeaderHeight()) {
                headerState = RELEASE_TO_REFRESH;
            } else {
                headerState = PULL_TO_REFRESH;
            }
            headerLayout.setState(headerState);
        }
    }

    /**
     * Return the height of header layout.
     *
     * @return The height of header layout.
     */
    protected int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * Default will update footer layout when invoke it.
     *
     * @param deltaY The distance between next move event and current move event
     *               along the Y-axis.
     */
    protected void pullFooter(float deltaY) {
        int absScrollY = getCurrentScroll();

        // Mirrors the header case: a downward move that would bring scrollY to or below 0 snaps to
        // 0.
        if (deltaY > 0.0F && absScrollY - deltaY <= 0) {
            setScrollPosition(0);
            return;
        }

        scrollByDelta(-(int) deltaY);

        if (footerLayout != null && footerHeight != 0) {
            float scale = (float) Math.abs(getCurrentScroll()) / footerHeight;
            footerLayout.onPull(scale);
        }

        absScrollY = Math.abs(getCurrentScroll());
        if (isFooterEnabled() && !isFooterRefreshing()) {
            // Unlike the header, this uses a strict comparison, so the footer must be pulled past
            // its height, not just to it.
            if (absScrollY > getFooterHeight()) {
                footerState = RELEASE_TO_REFRESH;
            } else {
                footerState = PULL_TO_REFRESH;
            }
            footerLayout.setState(footerState);
        }
    }

    protected int getFooterHeight() {
        return footerHeight;
    }

    protected boolean isHeaderRefreshing() {
        return headerState == LoadingState.REFRESHING;
    }

    protected boolean isFooterRefreshing() {
        return footerState == LoadingState.REFRESHING;
    }

    abstract protected V createContentView(Context context, AttributeSet attrs);

    abstract protected boolean isReadyForPullDown();

    abstract protected boolean isReadyForPullUp();

    protected void startHeaderRefresh() {
        // A second release during a refresh changes nothing and does not call the listener again.
        if (isHeaderRefreshing()) {
            return;
        }
        headerState = REFRESHING;
        if (headerLayout != null) {
            headerLayout.setState(REFRESHING);
        }
        if (refreshListener != null) {
            // The callback waits getRefreshDelay, 150 ms by default, and runs through the view's
            // message queue on the UI thread.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListener.onRefresh(contentView);
                }
            }, getRefreshDelay());
        }
    }

    protected void startFooterRefresh() {
        // The subclass scroll listener may call this on every scroll event at the bottom; this
        // guard keeps it to one load per refresh.
        if (isFooterRefreshing()) {
            return;
        }
        footerState = REFRESHING;
        if (footerLayout != null) {
            footerLayout.setState(REFRESHING);
        }
        if (loadListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadListener.onLoad(contentView);
                }
            }, getRefreshDelay());
        }
    }

    private void setScrollPosition(int position) {
        scrollTo(0, position);
    }

    private void scrollByDelta(int delta) {
        scrollBy(0, delta);
    }

    private int getCurrentScroll() {
        return getScrollY();
    }

    protected void smoothScrollTo(int position) {
        smoothScrollTo(position, 0L);
    }

    protected void smoothScrollTo(int y, long duration) {
        // Any running animation is cancelled first so two never fight over scrollY.
        if (scrollRunnable != null) {
            scrollRunnable.stop();
        }
        int oldScrollValue = getCurrentScroll();
        // No runnable is created when the view is already at the target, so scrollRunnable may
        // still refer to a stopped one.
        boolean post = oldScrollValue != y;
        if (post) {
            scrollRunnable = new ScrollRunnable(oldScrollValue, y);
        }
        if (post) {
            if (duration > 0) {
                // The delay only defers the start; the animation length always comes from
                // getRefreshDelay.
                postDelayed(scrollRunnable, duration);
            } else {
                post(scrollRunnable);
            }
        }
    }

    /**
     * Frame-by-frame scroll animation from a start Y to a target Y, reposting itself about every
     * 16 ms until it lands or is stopped.
     */
    final class ScrollRunnable implements Runnable {

        private final long duration;
        private final int targetY;
        private boolean running = true;
        private long startTime = -1;
        private int currentY = -1;
        private final Interpolator interpolator;
        private final int startY;

        public ScrollRunnable(int start, int target) {
            startY = start;
            targetY = target;
            duration = getRefreshDelay();
            interpolator = new DecelerateInterpolator();
        }

        @Override
        public void run() {
            if (duration <= 0) {
                setScrollPosition(targetY);
                return;
            }

            if (startTime == -1) {
                // The first frame only records the start time and does not move.
                startTime = System.currentTimeMillis();
            } else {
                // Elapsed time is scaled to 0..1000 and clamped. E.g. start -200, target 0, at 75
                // ms of 150 gives 500; the decelerate curve gives 1-(1-0.5)^2 = 0.75 and a delta
                // of -150, so scrollY becomes -50.
                long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / duration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                final int deltaY = Math.round((startY - targetY)
                        * interpolator.getInterpolation(normalizedTime / 1000F));
                currentY = startY - deltaY;
                setScrollPosition(currentY);
            }

            // Stops once the computed Y equals the target, which happens when normalized time
            // reaches 1000.
            if (running && (targetY != currentY)) {
                postDelayed(this, 16);
            }
        }

        public void stop() {
            running = false;
            // Also removes any pending post, so a stopped runnable does not run again.
            removeCallbacks(this);
        }
    }
}
