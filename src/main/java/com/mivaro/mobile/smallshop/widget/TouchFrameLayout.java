package com.mivaro.mobile.smallshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that asks for the soft keyboard to be hidden when it is touched (a touch outside the
 * search box), and passes the touch on.
 */
public class TouchFrameLayout extends FrameLayout {

    public interface OnTouchHideKeyBoardListener {
        void onHideKeyBoard();
    }

    private OnTouchHideKeyBoardListener listener;

    public TouchFrameLayout(Context context) {
        super(context);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchHideKeyBoardListener(OnTouchHideKeyBoardListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onHideKeyBoard();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
