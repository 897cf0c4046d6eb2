/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The view of a JS View: a box with background and borders that holds children. */
public class ReactViewGroup extends FrameLayout {
    private ReactViewBackgroundDrawable mBackground;

    public ReactViewGroup(Context context) {
        super(context);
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
