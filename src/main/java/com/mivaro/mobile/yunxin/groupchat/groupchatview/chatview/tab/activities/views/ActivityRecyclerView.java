/*
 * A RecyclerView that notices a vertical drag between finger down and finger up. If the drag is
 * longer than the system touch slop, it tells an optional listener. It always passes the event on
 * to the normal RecyclerView handling, so scrolling works as usual.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class ActivityRecyclerView extends RecyclerView {
    private OnFullScreenListener mListener;
    private float mLastY;
    /**
     * This is the platform's scaled touch slop in pixels, read once when the view is built.
     */
    private int mTouchSlop;

    public ActivityRecyclerView(Context context) {
        this(context, null);
    }

    public ActivityRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Only the down position is stored; moves in between are not looked at.
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Only the distance counts, not the direction. With a slop of 24, a down at y=100
                // and an up at y=140 give 40, which fires the listener, while an up at y=110 does
                // not.
                float deltaY = y - mLastY;
                if (Math.abs(deltaY) > mTouchSlop && mListener != null) {
                    mListener.onScreenFull();
                }
                break;
            }
            default: {
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        mListener = listener;
    }

    public interface OnFullScreenListener {
        public void onScreenFull();
    }
}
