/*
 * Base for the header and footer indicators. It wraps the subclass-built loading view in a
 * full-width frame and tracks the current and previous LoadingState. Each real state change
 * becomes one hook call that subclasses override. It also reports its own size changes to a single
 * listener, which the pull container uses to recompute its padding.
 */
package com.mivaro.mobile.microshop.home.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private View loadingView;
    private LoadingState state = LoadingState.NONE;
    private LoadingState previousState = LoadingState.NONE;

    private OnSizeChangedListener sizeChangedListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs during construction, so createLoadingView executes before any subclass constructor
        // body or field initializer; subclasses must not depend on their own fields there.
        setupLoadingView(context, attrs);
    }

    protected void setupLoadingView(Context context, AttributeSet attrs) {
        loadingView = createLoadingView(context, attrs);
        if (loadingView == null) {
            // A subclass that returns no view fails construction at once instead of later in
            // layout.
            throw new NullPointerException("Loading view can not be null.");
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width and natural height, so the indicator is exactly as tall as its inflated
        // content.
        addView(loadingView, params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(sizeChangedListener != null){
            sizeChangedListener.onSizeChanged2(this);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener){
        this.sizeChangedListener = listener;
    }

    public void setState(LoadingState state) {
        // Only an actual change is forwarded. The pull code calls this on every move event, and
        // repeated calls with the same value trigger no hook.
        if(this.state != state){
            previousState = this.state;
            this.state = state;
            onStateChanged(this.state, previousState);
        }
    }
    protected void onStateChanged(LoadingState state, LoadingState oldState) {
        // NONE has no hook; every other state maps to exactly one callback.
        switch (state) {
            case RESET:
                onReset();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            case NONE:
                break;
        }
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    public void onPull(float scale) {

    }

    protected void onReset() {

    }

    protected void onReleaseToRefresh() {

    }

    protected void onPullToRefresh() {

    }

    protected void onRefreshing() {

    }

    protected void onNoMoreData() {

    }

    public interface OnSizeChangedListener {
        /**
         * @param layout this loading layout
         */
        void onSizeChanged2(LoadingLayout layout);
    }

}
