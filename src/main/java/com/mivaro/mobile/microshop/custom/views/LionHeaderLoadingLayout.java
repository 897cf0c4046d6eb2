/*
 * Pull-to-refresh header built from pullrefresh_header_lion: pulling turns the head image by the
 * pull fraction, refreshing spins it without end and shows the closed image, and the hint text
 * follows each state. isRefreshing, set in onRefreshing and cleared in onReset, stops onPull from
 * rotating the head during the spin.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
 * 下拉刷新狮子头部
 *
 */
public class LionHeaderLoadingLayout extends LoadingLayout {

    private LinearLayout headerContent;
    private ImageView lionHead;
    private ImageView lionOpen;
    private TextView hintTextView;
    private RotateAnimation rotateAnimation;
    private boolean isRefreshing;

    public LionHeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The ids are resolved inside the layout from createLoadingView; the final onReset sets the
     * first hint and the open image.
     */
    private void initViews() {
        headerContent = (LinearLayout) findViewById(R.id.pull_to_refresh_header_content);
        lionHead = (ImageView) findViewById(R.id.lion_head);
        lionOpen = (ImageView) findViewById(R.id.lion_open);
        // Repeats every 3s from 720 to 0 degrees about the center at a steady speed; fillAfter
        // holds the last frame.
        rotateAnimation = new RotateAnimation(720, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        hintTextView = (TextView) findViewById(R.id.lion_header_hint_text_view);
        onReset();
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return LayoutInflater.from(context).inflate(R.layout.pullrefresh_header_lion, null);
    }

    @Override
    public int getContentHeight() {
        // With no content view, reports 60dp converted with the screen density.
        if (headerContent != null)
            return headerContent.getHeight();
        else
            return (int) (getResources().getDisplayMetrics().density * 60);
    }

    @Override
    protected void onPrepareReset() {
        // Clears the spin ahead of onReset.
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
        // Rotation is pull fraction times 720, e.g. 0.5 gives 360 degrees; ignored during refresh.
        if (isRefreshing) return;
        lionHead.setRotation(scaleOfLayout * 720);
    }
}
