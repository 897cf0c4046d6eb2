/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.scroll;

import android.view.MotionEvent;
import android.widget.ScrollView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.views.view.ReactViewBackgroundDrawable;

/** The view of a JS ScrollView: a vertical scroll view with background and borders. */
public class ReactScrollView extends ScrollView {
    private final FpsListener mFpsListener;
    private ReactViewBackgroundDrawable mBackground;
    private boolean mScrollEnabled = true;

    public ReactScrollView(ReactContext context) {
        this(context, null);
    }

    public ReactScrollView(ReactContext context, FpsListener fpsListener) {
        super(context);
        mFpsListener = fpsListener;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollEnabled && super.onTouchEvent(ev);
    }

    private ReactViewBackgroundDrawable background() {
        if (mBackground == null) {
            mBackground = new ReactViewBackgroundDrawable();
            setBackground(mBackground);
        }
        return mBackground;
    }

    @Override
    public void setBackgroundColor(int color) {
        background().setColor(color);
    }

    public void setBorderWidth(int position, float width) {
        background().setBorderWidth(position, width);
    }

    public void setBorderColor(int position, float rgb, float alpha) {
        background().setBorderColor(position, rgb, alpha);
    }

    public void setBorderRadius(float borderRadius) {
        background().setRadius(borderRadius);
    }
}
