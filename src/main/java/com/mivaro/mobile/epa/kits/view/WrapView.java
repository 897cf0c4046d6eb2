/*
 * Forwards touch events to a SlideView child and shows or hides an optional hideView as that child
 * slides on or off. The first forwarded event scans the children, attaches the shared listener to
 * each SlideView and caches one in mSlideView; later events go straight to the cached view. The
 * listener records the slide status in mStatus, which resetSlide reads to scroll back and hide
 * hideView.
 */
package com.mivaro.mobile.epa.kits.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 用户的点击事件拦截洗底功能
 */
public class WrapView extends FrameLayout {

    private SlideView mSlideView;
    private SlideView.OnSlideListener mOnSlideListener;
    public SlideView.OnSlideListener.SLIDE_STATUS mStatus;

    /**
     * 将要隐藏的view
     */
    private View hideView;

    public WrapView(Context context) {
        super(context);
        initView();
    }

    public WrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The listener hides hideView on SLIDE_STATUS_OFF and shows it on any other status.
     */
    private void initView() {
        mOnSlideListener = new SlideView.OnSlideListener() {

            @Override
            public void onSlide(View view, SlideView.OnSlideListener.SLIDE_STATUS status) {
                mStatus = status;
                if (status == SlideView.OnSlideListener.SLIDE_STATUS.SLIDE_STATUS_OFF) {
                    if (hideView != null) {
                        hideView.setVisibility(View.GONE);
                    }
                } else {
                    if (hideView != null)
                        hideView.setVisibility(View.VISIBLE);
                }
            }

        };
    }

    /**
     * 触摸事件
     */
    public void onRequireTouchEvent(MotionEvent event) {
        if (mSlideView != null) {
            mSlideView.onRequireTouchEvent(event);
        } else {
            // Every SlideView child gets the listener and this event, and mSlideView ends as the
            // last one found. With no SlideView child nothing is cached and the next event scans
            // again.
            for (int i = 0; i < getChildCount(); ++i) {
                View nowView = getChildAt(i);
                if (nowView instanceof SlideView) {
                    SlideView slideView = (SlideView) nowView;
                    slideView.setOnSlideListener(mOnSlideListener);
                    slideView.onRequireTouchEvent(event);
                    mSlideView = slideView;
                }
            }
        }
    }

    /**
     * 重置滑动到初始状态
     */
    public void resetSlide() {
        // Acts only when the recorded status is ON; it scrolls back, records OFF and hides
        // hideView without waiting for the listener.
        if (mStatus == SlideView.OnSlideListener.SLIDE_STATUS.SLIDE_STATUS_ON) {
            mSlideView.reScroll();
            mStatus = SlideView.OnSlideListener.SLIDE_STATUS.SLIDE_STATUS_OFF;
            if (mStatus == SlideView.OnSlideListener.SLIDE_STATUS.SLIDE_STATUS_OFF) {
                if (hideView != null) {
                    hideView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置滑动控件的内部点击事件
     */
    public void setSlideClickListener(SlideView.SlideClickListener clickListener) {
        // Has no effect before the first onRequireTouchEvent has cached a SlideView.
        if (mSlideView != null) {
            mSlideView.setSlideClickListener(clickListener);
        }
    }

    public View getHideView() {
        return hideView;
    }

    public void setHideView(View hideView) {
        this.hideView = hideView;
    }
}
