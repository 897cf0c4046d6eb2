/*
 * A lion-themed pull-down header. While pulling, the head turns in step with the pull, at 720
 * degrees times the scale. While refreshing, it spins two turns every 3 seconds and the face
 * changes to its closed image. onPrepareReset stops the spin, and onReset restores the hint and
 * the open face. mOnRefreshing stops pull updates from turning the head during a refresh.
 */
package com.mivaro.mobile.ucwv.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.view.pading.ILoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;
import com.mivaro.mobile.ucwv.R;

/**
 * 下拉头：狮子张嘴
 */
public class RotateLoadingLayout2 extends LoadingLayout {

    /** 旋转角度 */
    private static final float ROTATE_DEGREE = 720F;

    /** 动态头部 */
    private LinearLayout mHeaderContainer;

    private TextView mHintTextView;

    /** 脸部层 */
    private ImageView mLionFace;
    
    /** 头部层 */
    private ImageView mLionHeader;

    /** 头动画 */
    private RotateAnimation mRotateAnimation;
    
    private boolean mOnRefreshing;

    public RotateLoadingLayout2(Context context) {
        super(context);
        init();
    }

    public RotateLoadingLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHeaderContainer = (LinearLayout) findViewById(R.id.pull_to_refresh_header_content);
        mLionHeader = (ImageView) findViewById(R.id.lion_head);
        mLionFace = (ImageView) findViewById(R.id.lion_open);

        // The rotation runs from 720 to 0 degrees around the head's centre at constant speed for
        // 3000 ms and restarts forever, which is two counterclockwise turns per cycle.
        mRotateAnimation = new RotateAnimation(ROTATE_DEGREE, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(3000);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        // The hint is looked up before onReset, which writes to it.
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        onReset();
        resetHeader();
    }

    @Override
    public int getContentHeight() {
        if (mHeaderContainer != null) {
            return mHeaderContainer.getHeight();
        }
        // Falls back to 60 dp when the container is missing.
        return (int) (60 * getResources().getDisplayMetrics().density);
    }
    
    /**
     * The views are looked up by id on each call. Any view that is absent adds nothing to the sum.
     */
    public int getRefreshTrigger() {
        int trigger = 0;
        View view = findViewById(R.id.iv_title);
        if (view != null) {
            trigger += view.getHeight();
        }
        view = findViewById(R.id.ll_content);
        if (view != null) {
            trigger += view.getHeight();
        }
        
        return trigger;
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {

        return LayoutInflater.from(context).inflate(R.layout.ucwv_pull_to_refresh_header3, null);
    }

    @Override
    protected void onPrepareReset() {

        // This stops the spin animation only. The rotation set by onPull is a separate property
        // and is not reset here.
        mLionHeader.clearAnimation();
    }

    @Override
    protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
        mLionFace.setImageResource(R.drawable.ucwv_lion_open);
        mOnRefreshing = false;
    }

    @Override
    protected void onReleaseToRefresh() {
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected void onPullToRefresh() {
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected void onRefreshing() {
        // The pull rotation set earlier stays as a property while the animation spins the head.
        mLionHeader.startAnimation(mRotateAnimation);
        mLionFace.setImageResource(R.drawable.ucwv_lion_close);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
        mOnRefreshing = true;
    }

    @Override
    public void onPull(float scale) {
        if (mOnRefreshing) {
            return;
        }

        // For example, scale 0.25 gives 180 degrees. There is no clamp, so scales above 1 keep
        // turning the head.
        mLionHeader.setRotation(ROTATE_DEGREE * scale);

    }

    /**
     * 设置头部正方形
     */
    protected void resetHeader() {
        // Makes the header a square as wide as the screen in pixels.
        int width = getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
        mHeaderContainer.setLayoutParams(layoutParams);
    }
}
