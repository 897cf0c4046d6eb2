package com.mivaro.mobile.commonview.pading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the header and footer hint views. The subclass gives its content view
 * ({@link #createLoadingView}, called from this constructor) and reacts to each state in the on...
 * hooks; setting the state it already has does nothing.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private LoadingState curState = LoadingState.NONE;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View loadingView = createLoadingView(context, attrs);
        if (loadingView != null) {
            addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    public void setState(LoadingState state) {
        if (curState != state) {
            LoadingState oldState = curState;
            curState = state;
            onStateChanged(oldState, state);
        }
    }

    protected void onStateChanged(LoadingState oldState, LoadingState newState) {
        switch (newState) {
            case RESET:
                onPrepareReset();
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            default:
                break;
        }
    }

    protected void onPrepareReset() {
    }

    protected void onReset() {
    }

    protected void onPullToRefresh() {
    }

    protected void onReleaseToRefresh() {
    }

    protected void onRefreshing() {
    }

    protected void onNoMoreData() {
    }
}
