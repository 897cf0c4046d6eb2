/*
 * Footer for a LoadingLayout whose loading view is one centred TextView, blue 20sp text on grey
 * with 30 pixels of vertical padding. Its state callbacks only change that view's hint text and
 * visibility. The constructor sets the RESET state once the base constructor has finished.
 */
package com.mivaro.mobile.commonview.pading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class FooterLoadingLayout extends LoadingLayout {

    private TextView hintView;

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState(context);
    }

    private void resetState(Context context) {
        setState(ILoadingLayout.LoadingState.RESET);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        // The field is assigned here, and the other callbacks below write through it, so they need
        // this method to have run first.
        hintView = new TextView(context);
        hintView.setTextSize(20);
        hintView.setTextColor(Color.BLUE);
        hintView.setPadding(0, 30, 0, 30);
        hintView.setGravity(Gravity.CENTER);
        hintView.setBackgroundColor(Color.GRAY);
        return hintView;
    }

    @Override
    public int getContentHeight() {
        // The full height of this layout, which stays 0 until it has been laid out.
        return getHeight();
    }

    @Override
    protected void onStateChanged(ILoadingLayout.LoadingState oldState, ILoadingLayout.LoadingState newState) {
        super.onStateChanged(oldState, newState);
    }

    @Override
    protected void onReset() {
        // Unlike the other handlers, this one leaves the visibility as it is.
        hintView.setText("pull to load");
    }

    @Override
    protected void onPrepareReset() {

    }

    @Override
    protected void onPullToRefresh() {
        hintView.setVisibility(VISIBLE);
        hintView.setText("pull to load");
    }

    @Override
    protected void onReleaseToRefresh() {
        hintView.setVisibility(VISIBLE);
        hintView.setText("release to load");
    }

    @Override
    protected void onRefreshing() {
        hintView.setVisibility(VISIBLE);
        hintView.setText("on loading...");
    }

    @Override
    protected void onNoMoreData() {
        hintView.setVisibility(VISIBLE);
        hintView.setText("no more data");
    }
}
