/*
 * Pull-to-refresh header built from layout_header_lion. While pulling, the head image turns with
 * the pull fraction; during refresh it spins without end and the open image changes to the closed
 * one. The hint text follows each state, and one constructor can show an image hint instead of the
 * text. isRefreshing blocks pull rotation while spinning and is cleared in onReset.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.view.pading.ILoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;
import com.mivaro.mobile.microshop.R;

/**
 * 下拉刷新头部
 *
 */
public class HeaderLoadingLayout extends LoadingLayout {

    private LinearLayout headerRoot;
    private ImageView lionHead;
    private ImageView lionOpen;
    private TextView hintTextView;
    private RotateAnimation rotateAnimation;
    private boolean isRefreshing;
    private boolean showImageHint;
    private ImageView pullImage;

    /**
     * showImageHint must be set before initViews, which reads it; the AttributeSet constructor
     * leaves it false, so the text hint shows.
     */
    public HeaderLoadingLayout(Context context, boolean showImageHint) {
        super(context);
        this.showImageHint = showImageHint;
        initViews();
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Looks up views inside the layout returned by createLoadingView, then calls onReset to set
     * the first hint and the open image.
     */
    private void initViews() {
        headerRoot = (LinearLayout) findViewById(R.id.pull_to_refresh_header_root);
        lionHead = (ImageView) findViewById(R.id.lion_head);
        lionOpen = (ImageView) findViewById(R.id.lion_open);
        // Turns from 720 to 0 degrees about the center over 3s at a steady speed, restarting
        // forever; fillAfter keeps the last frame once it stops.
        rotateAnimation = new RotateAnimation(720, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        hintTextView = (TextView) findViewById(R.id.lion_header_hint_text_view);
        pullImage = (ImageView) findViewById(R.id.iv_pull_refresh_img);
        if (showImageHint) {
            pullImage.setVisibility(View.VISIBLE);
            hintTextView.setVisibility(View.GONE);
        } else {
            pullImage.setVisibility(View.GONE);
            hintTextView.setVisibility(View.VISIBLE);
        }
        onReset();
    }

    public void setPullImageResource(int resId) {
        if (null != pullImage) {
            pullImage.setImageResource(resId);
        }
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return View.inflate(context, R.layout.layout_header_lion, null);
    }

    @Override
    public int getContentHeight() {
        // Falls back to 60dp worth of pixels when the root view is missing.
        if (headerRoot != null)
            return headerRoot.getHeight();
        else
            return (int) (getResources().getDisplayMetrics().density * 60);
    }

    /**
     * Unlike getContentHeight, gives 0 when the root view is missing.
     */
    public int getHeaderHeight() {
        if (headerRoot != null)
            return headerRoot.getHeight();
        else
            return 0;
    }

    @Override
    protected void onPrepareReset() {
        // Stops the spin before onReset restores the text and the open image.
        lionHead.clearAnimation();
    }

    @Override
    protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        hintTextView.setText(R.string.cpt_ptr_header_hint_normal);
        lionOpen.setImageResource(R.drawable.cpt_ptr_lion_open);
        isRefreshing = false;
    }

    @Override
    protected void onReleaseToRefresh() {
        hintTextView.setText(R.string.cpt_ptr_header_hint_ready);
    }

    @Override
    protected void onPullToRefresh() {
        hintTextView.setText(R.string.cpt_ptr_header_hint_normal);
    }

    @Override
    protected void onRefreshing() {
        lionHead.startAnimation(rotateAnimation);
        lionOpen.setImageResource(R.drawable.cpt_ptr_lion_close);
        hintTextView.setText(R.string.cpt_ptr_header_hint_loading);
        isRefreshing = true;
    }

    @Override
    public void onPull(float scaleOfLayout) {
        // Maps the pull fraction to degrees, e.g. 0.25 gives 180; skipped during refresh so the
        // running spin is left alone.
        if (isRefreshing) return;
        lionHead.setRotation(scaleOfLayout * 720);
    }

}
