/*
 * Pull-to-refresh header built around a lion-head graphic. While the user pulls, onPull turns the
 * head in step with the pull. When refreshing starts, the head spins continuously and the mouth
 * image switches from open to closed. LoadingLayout's state callbacks swap the hint text. The
 * refreshing flag makes onPull ignore pulls until onReset clears it. In image mode a picture
 * replaces the hint text, though the text is still updated.
 */
package com.mivaro.mobile.base.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.base.R;
import com.mivaro.mobile.ebuy.snsdk.view.pading.ILoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;

/**
 * 下拉刷新的头部视图
 */
public class HeaderLoadingLayout extends LoadingLayout {

    private LinearLayout headerRoot;
    private TextView hintText;
    private boolean refreshing;

    private ImageView refreshImage;
    private ImageView lionHead;
    private ImageView lionOpen;
    private boolean showImageMode;

    private RotateAnimation rotateAnimation;

    public HeaderLoadingLayout(Context context, boolean showImageMode) {
        super(context);
        // Must be assigned before initViews, which reads it to choose between image and text.
        this.showImageMode = showImageMode;
        initViews();
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // showImageMode stays false here, so headers inflated from XML show the text hint.
        initViews();
    }

    private void initViews() {
        // These lookups expect the layout returned by createLoadingView to already be in this
        // view's hierarchy.
        headerRoot = (LinearLayout) findViewById(R.id.pull_to_refresh_header_root);
        lionHead = (ImageView) findViewById(R.id.lion_head);
        lionOpen = (ImageView) findViewById(R.id.lion_open);

        // 狮子头的旋转动画
        rotateAnimation = new RotateAnimation(720, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Running from 720 to 0 degrees over 3000 ms at constant speed gives two full turns per
        // cycle, 240 degrees per second, against the direction of positive rotation. It restarts
        // from 720 and repeats until cleared.
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);

        hintText = (TextView) findViewById(R.id.lion_header_hint_text_view);
        refreshImage = (ImageView) findViewById(R.id.iv_pull_refresh_img);
        if (showImageMode) {
            refreshImage.setVisibility(VISIBLE);
            hintText.setVisibility(GONE);
        } else {
            refreshImage.setVisibility(GONE);
            hintText.setVisibility(VISIBLE);
        }
        // Puts the header in its idle look, with the normal hint, the open lion and refreshing
        // off, as soon as the views are found.
        onReset();
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return View.inflate(context, R.layout.layout_header_lion, null);
    }

    @Override
    public int getContentHeight() {
        // Falls back to 60dp converted to pixels while headerRoot is null; at density 2.0 that
        // gives 120.
        return headerRoot != null ? headerRoot.getHeight() : (int) (60 * getResources().getDisplayMetrics().density);
    }

    public int getHeaderHeight() {
        // Unlike getContentHeight, this returns 0 instead of a default when headerRoot is null.
        return headerRoot != null ? headerRoot.getHeight() : 0;
    }

    @Override
    protected void onPrepareReset() {
        // Stops the endlessly repeating spin started in onRefreshing; without this it would keep
        // running after the reset.
        lionHead.clearAnimation();
    }

    @Override
    protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        hintText.setText(R.string.cpt_ptr_header_hint_normal);
        lionOpen.setImageResource(R.drawable.cpt_ptr_lion_open);
        // Clearing the flag lets onPull rotate the head again.
        refreshing = false;
    }

    @Override
    protected void onReleaseToRefresh() {
        hintText.setText(R.string.cpt_ptr_header_hint_ready);
    }

    @Override
    protected void onPullToRefresh() {
        hintText.setText(R.string.cpt_ptr_header_hint_normal);
    }

    @Override
    protected void onRefreshing() {

        // Replaces any rotation set by onPull with the infinite spin.
        lionHead.startAnimation(rotateAnimation);
        lionOpen.setImageResource(R.drawable.cpt_ptr_lion_close);
        hintText.setText(R.string.cpt_ptr_header_hint_loading);
        refreshing = true;
    }

    @Override
    public void onPull(float scale) {
        // While refreshing, the spin animation controls the head, so pull rotation is skipped.
        if (refreshing) {
            return;
        }
        // A scale of 0.25 gives 180 degrees and 0.5 gives 360, so a scale of 1 gives two full
        // turns.
        lionHead.setRotation(720 * scale);
    }
}
