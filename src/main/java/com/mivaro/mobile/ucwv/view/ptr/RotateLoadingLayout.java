/*
 * A car-themed pull-down header. While pulling, the car slides from the left edge toward the
 * centre in step with the pull scale. While refreshing, the car is centred, its image is swapped,
 * and a MovingBackgroundView scrolls behind it. In onPrepareReset the background stops and the car
 * drives off to the right over 200 ms, and onReset puts everything back at the start.
 * mOnRefreshing stops pull updates from moving the car during a refresh, and resetHeader sizes the
 * parts from the screen width.
 */
package com.mivaro.mobile.ucwv.view.ptr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.view.pading.ILoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;
import com.mivaro.mobile.ucwv.R;
import com.mivaro.mobile.ucwv.view.MovingBackgroundView;

/**
 * 下拉头：car刷新
 */
public class RotateLoadingLayout extends LoadingLayout {

    private LinearLayout mHeaderContainer;

    /** 提示文本 **/
    private TextView mHintTextView;

    /** 标题 **/
    private View mTitle;

    /** 汽车 **/
    private ImageView mCar;

    /** 汽车移动背景**/
    private MovingBackgroundView mCarBackground;

    /** 汽车背景装饰 **/
    private View mCarBackFront;

    /** 汽车布局 **/
    private View mCarLayout;

    /** 正在刷新中**/
    private boolean mOnRefreshing;

    public RotateLoadingLayout(Context context) {
        super(context);
        init();
    }

    public RotateLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The views come from the layout returned by createLoadingView. onReset runs before
        // resetHeader, and both need these fields to be set.
        mHeaderContainer = (LinearLayout) findViewById(R.id.pull_to_refresh_header_content);
        mCarLayout = findViewById(R.id.fl_ptr_car);
        mCarBackground = (MovingBackgroundView) findViewById(R.id.mbv_ptr_car);
        mCarBackFront = findViewById(R.id.iv_ptr_carbg);
        mCar = (ImageView) findViewById(R.id.iv_ptr_car);
        mHintTextView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
        mTitle = findViewById(R.id.iv_ptr_title);
        onReset();
        resetHeader();
    }
    
    @Override
    public int getContentHeight() {
        // Falls back to 60 dp when the container is missing; at density 3 that is 180 px.
        if (mHeaderContainer != null) {
            return mHeaderContainer.getHeight();
        }
        return (int) (60 * getResources().getDisplayMetrics().density);
    }
    
    /**
     * The trigger is the car area's height plus the hint's height. Both are 0 before layout.
     */
    public int getRefreshTrigger() {
        int trigger = 0;
        if (mCarLayout != null) {
            trigger +=mCarLayout.getHeight();

        }
        if (mHintTextView != null) {
            trigger += mHintTextView.getHeight();

        }

        return trigger;
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {

        return LayoutInflater.from(context).inflate(R.layout.ucwv_pull_to_refresh_header2, null);
    }

    @Override
    protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        mCar.clearAnimation();
        // Translation 0 puts the car back at its starting left position.
        mCar.setTranslationX(0);
        mCar.setImageResource(R.drawable.ucwv_bg_ptr_car1);
        mCarBackground.stop();
        mCarBackground.setVisibility(View.INVISIBLE);
        mCarBackFront.setVisibility(View.INVISIBLE);
        mOnRefreshing = false;
    }

    @Override
    protected void onReleaseToRefresh() {
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected void onPrepareReset() {
        mCarBackground.stop();
        mCarBackground.setVisibility(View.INVISIBLE);
        mCarBackFront.setVisibility(View.INVISIBLE);
        // Moving by the header's width drives the car out of view to the right.
        mCar.animate().translationX(getWidth()).setDuration(200).start();
    }

    @Override
    protected void onPullToRefresh() {
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
        // The title comes back only while the car area is shown.
        if (mCarLayout.getVisibility() == View.VISIBLE) {
            mTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRefreshing() {
        mCarBackFront.setVisibility(View.VISIBLE);
        mCarBackground.setVisibility(View.VISIBLE);
        mCarBackground.start();
        // The car is centred: with a 1080 px header and a 200 px car, left is 440.
        int left = (getWidth() - mCar.getWidth()) >> 1;
        mCar.setTranslationX(left);
        mCar.setImageResource(R.drawable.ucwv_bg_ptr_car2);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
        mOnRefreshing = true;
    }

    @Override
    public void onPull(float scale) {
        if (mOnRefreshing) {
            // 正在刷新
            return;
        }
        // The car moves in proportion to the pull: scale 0.5 with maxLeft 440 gives 220, and
        // larger scales stop at 440.
        int maxLeft = (getWidth() - mCar.getWidth()) >> 1;
        float f = maxLeft * scale;
        if (f > maxLeft) f = maxLeft;
        mCar.setTranslationX(f);
    }

    /**
     * 设置汽车高度等一些重置操作
     */
    protected void resetHeader() {
        setCarVisibility(View.VISIBLE);
        // Clears any background. setHeaderContainerBackground can set one again.
        mHeaderContainer.setBackgroundDrawable(null);

        // The header is a square as wide as the screen.
        int width = getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
        mHeaderContainer.setLayoutParams(layoutParams);
        
        // The car area is 2/5 of the width, with height 91/260 of that: a 1080 px screen gives 432
        // × 151.
        width = width * 2 / 5;
        int height = width * 91 / 260;
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(width, height);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        mCarBackground.setLayoutParams(layoutParams1);
        
        layoutParams1 = new FrameLayout.LayoutParams(width, height);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        mCarBackFront.setLayoutParams(layoutParams1);
        
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        mCarLayout.setLayoutParams(layoutParams2);
    }

    /**
     * The title and the car area are always shown or hidden together.
     */
    protected void setCarVisibility(int visibility) {
        mTitle.setVisibility(visibility);
        mCarLayout.setVisibility(visibility);
    }

    protected void setHeaderContainerBackground(Drawable background) {
        mHeaderContainer.setBackgroundDrawable(background);
    }
}
