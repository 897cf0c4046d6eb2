/*
 * A FrameLayout that calls a listener at the start of each touch gesture anywhere inside it,
 * before its children see the event. It then passes every event on, so the children still handle
 * the touch as usual.
 */
package com.mivaro.mobile.microshop.pingou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

//点击非编辑区域
public class TouchFrameLayout extends FrameLayout{


    private OnTouchHideKeyBoardListener touchHideListener;

    public TouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Only ACTION_DOWN triggers the callback, once per gesture; moves and lifts don't.
        if(action == MotionEvent.ACTION_DOWN){
            if(touchHideListener != null){
                touchHideListener.onTouch();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnTouchHideKeyBoardListener(OnTouchHideKeyBoardListener listener){
        this.touchHideListener = listener;
    }

    public interface OnTouchHideKeyBoardListener{
        void onTouch();
    }

}
