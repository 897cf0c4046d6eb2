/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.scroll;

import android.content.Context;
import android.widget.HorizontalScrollView;

import com.facebook.react.views.view.ReactViewBackgroundDrawable;

/** The view of a horizontal JS ScrollView, with background and borders. */
public class ReactHorizontalScrollView extends HorizontalScrollView {
    private final FpsListener mFpsListener;
    private ReactViewBackgroundDrawable mBackground;

    public ReactHorizontalScrollView(Context context) {
        this(context, null);
    }

    public ReactHorizontalScrollView(Context context, FpsListener fpsListener) {
        super(context);
        mFpsListener = fpsListener;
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
