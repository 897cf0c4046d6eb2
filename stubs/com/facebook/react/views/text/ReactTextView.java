/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.text;

import android.content.Context;
import android.widget.TextView;

import com.facebook.react.views.view.ReactViewBackgroundDrawable;

/** The view of a JS Text, with background and borders. */
public class ReactTextView extends TextView {
    private ReactViewBackgroundDrawable mBackground;

    public ReactTextView(Context context) {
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

    public void setText(ReactTextUpdate update) {
        setText(update.getText());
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
