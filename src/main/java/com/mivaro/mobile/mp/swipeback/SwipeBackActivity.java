package com.mivaro.mobile.mp.swipeback;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that closes when the user drags from its left edge across a third of the screen,
 * while swipe-back is enabled (the default).
 */
public class SwipeBackActivity extends AppCompatActivity {
    private static final float EDGE_DP = 20f;
    private boolean mSwipeBackEnable = true;
    private boolean mTracking;
    private float mDownX;
    private float mDownY;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    public boolean isSwipeBackEnable() {
        return mSwipeBackEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeBackEnable) {
            int width = getWindow().getDecorView().getWidth();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getRawX();
                    mDownY = ev.getRawY();
                    mTracking = mDownX <= EDGE_DP * getResources().getDisplayMetrics().density;
                    break;
                case MotionEvent.ACTION_UP:
                    if (mTracking && width > 0) {
                        float dx = ev.getRawX() - mDownX;
                        float dy = Math.abs(ev.getRawY() - mDownY);
                        int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                        if (dx > width / 3f && dx > dy && dx > slop) {
                            mTracking = false;
                            finish();
                            return true;
                        }
                    }
                    mTracking = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mTracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
