/*
 * Runs a banner pager that moves forward one page every 3 seconds through a Handler that reposts
 * itself. Any touch clears the pending step, and only a finger lift schedules it again, so
 * autoplay pauses while the user holds the banner.
 */
package com.mivaro.mobile.microshop.carrefour.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager implements View.OnTouchListener {

    /**
     * 自动播放计时器
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick moves to the next item and posts message 0 again, so once started the loop
            // runs until removeMessages cancels it.
            BannerViewPager.this.setCurrentItem(BannerViewPager.this.getCurrentItem() + 1);
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchListener();
    }

    private void setupTouchListener() {
        setOnTouchListener(this);
    }

    /**
     * Overrides View.getHandler to return the autoplay handler, which lets callers start or stop
     * the timer.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Every touch event drops the pending step, and only ACTION_UP restarts the 3000 ms
        // countdown.
        handler.removeMessages(0);
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_UP:

                handler.sendEmptyMessageDelayed(0, 3000);
                break;
            default:
                break;
        }
        // Returning false lets the pager still handle the swipe itself.
        return false;
    }
}
