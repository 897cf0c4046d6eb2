package com.mivaro.mobile.epa.kits.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 左滑显示隐藏按钮的控件: 第一个子view为内容, 其后的子view在左滑时露出.
 * 触摸事件由外层(WrapView)通过onRequireTouchEvent转交.
 */
public class SlideView extends LinearLayout {

    /** A move counts as a slide only when it is this many times wider than it is high. */
    private static final int TAN = 2;

    private final Scroller mScroller;

    private OnSlideListener mOnSlideListener;

    private SlideClickListener mSlideClickListener;

    private int mLastX;

    private int mLastY;

    private boolean mMoved;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mScroller = new Scroller(context);
    }

    public interface OnSlideListener {

        enum SLIDE_STATUS {
            SLIDE_STATUS_OFF, SLIDE_STATUS_START_SCROLL, SLIDE_STATUS_ON
        }

        void onSlide(View view, SLIDE_STATUS status);
    }

    /**
     * 点击(未滑动)时回调
     */
    public interface SlideClickListener {
        void onSlideClick(View view);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    public void setSlideClickListener(SlideClickListener slideClickListener) {
        mSlideClickListener = slideClickListener;
    }

    /** Width that can be revealed: every child after the first. */
    private int getHolderWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getWidth();
        }
        return width;
    }

    /**
     * 处理外层转交的触摸事件
     */
    public void onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = getScrollX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mMoved = false;
                notifySlide(OnSlideListener.SLIDE_STATUS.SLIDE_STATUS_START_SCROLL);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                if (deltaX == 0 || Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
                    break;
                }
                mMoved = true;
                int newScrollX = Math.max(0, Math.min(scrollX - deltaX, getHolderWidth()));
                scrollTo(newScrollX, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int holderWidth = getHolderWidth();
                boolean on = holderWidth > 0 && scrollX > holderWidth / 2;
                smoothScrollTo(on ? holderWidth : 0);
                notifySlide(on ? OnSlideListener.SLIDE_STATUS.SLIDE_STATUS_ON
                        : OnSlideListener.SLIDE_STATUS.SLIDE_STATUS_OFF);
                if (!mMoved && event.getAction() == MotionEvent.ACTION_UP && mSlideClickListener != null) {
                    mSlideClickListener.onSlideClick(this);
                }
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
    }

    /**
     * 滑回初始位置
     */
    public void reScroll() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    private void notifySlide(OnSlideListener.SLIDE_STATUS status) {
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, status);
        }
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
