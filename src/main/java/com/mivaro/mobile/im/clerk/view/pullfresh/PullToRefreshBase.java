package com.mivaro.mobile.im.clerk.view.pullfresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.mivaro.mobile.microshop.R;

/**
 * A view (list, grid) that refreshes when pulled past its start or its end, as its Mode allows.
 * While pulled, the header (or footer) grows with half the finger's travel; let go beyond its
 * refresh height, it stays open and the listener is told, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int touchSlop;
    private final int refreshHeight;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> refreshListener;

    private float initialY;
    private boolean beingDragged;
    private boolean pullingFromStart;
    private boolean refreshing;
    private boolean scrollingWhileRefreshing = true;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode != null ? mode : Mode.DISABLED;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    /** The header and footer, for their last-updated label. */
    public final LoadingLayout getLoadingLayoutProxy() {
        return pullingFromStart || !mode.permitsPullFromEnd() ? header : footer;
    }

    /** Whether the view scrolls while a refresh is open (default true); false holds its touches until onRefreshComplete. */
    public final void setScrollingWhileRefreshingEnabled(boolean scrollingWhileRefreshingEnabled) {
        scrollingWhileRefreshing = scrollingWhileRefreshingEnabled;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Closes the open header or footer once the refresh is done. */
    public final void onRefreshComplete() {
        refreshing = false;
        setPullHeight(header, 0);
        setPullHeight(footer, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing && !scrollingWhileRefreshing) {
            return true;
        }
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    beingDragged = true;
                    pullingFromStart = true;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    beingDragged = true;
                    pullingFromStart = false;
                }
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            return super.onTouchEvent(event);
        }
        LoadingLayout layout = pullingFromStart ? header : footer;
        int pulled = (int) (Math.abs(event.getY() - initialY) / FRICTION);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setPullHeight(layout, pulled);
                layout.setStateText(getContext().getText(pulled >= refreshHeight
                        ? (pullingFromStart ? R.string.pull_to_refresh_header_hint_ready
                                : R.string.pull_to_refresh_from_bottom_release_label)
                        : (pullingFromStart ? R.string.pull_to_refresh_header_hint_normal
                                : R.string.pull_to_refresh_from_bottom_pull_label)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                if (pulled >= refreshHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    setPullHeight(layout, refreshHeight);
                    layout.setStateText(getContext().getText(R.string.pull_to_refresh_refreshing_label));
                    if (refreshListener != null) {
                        if (pullingFromStart) {
                            refreshListener.onPullDownToRefresh(this);
                        } else {
                            refreshListener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    setPullHeight(layout, 0);
                    if (refreshListener != null) {
                        refreshListener.onPullCanceled(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private static void setPullHeight(View layout, int height) {
        LayoutParams params = (LayoutParams) layout.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            layout.setLayoutParams(params);
        }
    }
}
