/*
 * Keeps horizontal swipes inside the banner pager while letting clearly vertical drags pass to a
 * scrolling parent, and reports touch start and end to an optional listener. Each event is
 * inspected before the normal ViewPager dispatch, which still receives every event.
 */
package com.mivaro.mobile.microshop.custom.views.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class HomeBannerViewPager extends ViewPager {

    private float downX = 0;
    private float downY = 0;

    private ControlBannerListener listener;

    public HomeBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                notifyTouchStart();
                downX = ev.getX();
                downY = ev.getY();
                // 将父类拦截的事件取消通知父类的不要拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                notifyTouchStart();
                final float x = ev.getX();
                final float y = ev.getY();
                final float xDistance = Math.abs(x - downX);
                final float yDistance = Math.abs(y - downY);
                if (xDistance > yDistance) {
                    // 判断左右滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (xDistance + ViewConfiguration.get(getContext()).getScaledTouchSlop() < yDistance) {
                    // 判断下上滑动
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                notifyTouchEnd();
                break;
            // Cancel and other actions also count as the end of a touch.
            default:
                notifyTouchEnd();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void notifyTouchEnd() {
        if (null != listener) {
            listener.onTouchEnd();
        }
    }

    private void notifyTouchStart() {
        if (null != listener) {
            listener.onTouchStart();
        }
    }

    public interface ControlBannerListener {
        void onTouchEnd();

        void onTouchStart();
    }
}
