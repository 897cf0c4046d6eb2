/*
 * Redraws the whole view whenever a drawable invalidates itself, but only after text has been set
 * while the view is attached; otherwise TextView's default handling applies. The attach and detach
 * callbacks, including temporary detach, toggle two flags: isAttached follows window attachment,
 * and hasAttached is set only by setText while attached and cleared on every detach.
 */
package com.mivaro.cyzt.chatlist.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class AsyncImgTextView extends TextView {
    private Rect mRect = new Rect();

    public AsyncImgTextView(Context context) {
        this(context, null);
    }

    public AsyncImgTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImgTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Text set before attachment leaves hasAttached false, so its drawables get the default
        // handling until setText runs again while attached.
        if(isAttached){
            hasAttached = true;
        }
    }

    private boolean isAttached;
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attach();
    }

    private void attach() {
        isAttached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detach();
    }

    private void detach() {
        isAttached = false;
        // Because attach() never restores this flag, a reattached view needs a new setText before
        // full redraws resume.
        hasAttached = false;
    }

    @Override
    public void dispatchStartTemporaryDetach() {
        super.dispatchStartTemporaryDetach();
        detach();
    }

    @Override
    public void dispatchFinishTemporaryDetach() {
        super.dispatchFinishTemporaryDetach();
        attach();
    }

    private boolean hasAttached;
    /**
     * 重写Drawable的回调
     */
    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
            // invalidate() redraws the entire view rather than only the area TextView chooses for
            // this drawable.
            if (hasAttached) {
                invalidate();
            } else {
                super.invalidateDrawable(drawable);
            }
    }
}
