package com.mivaro.mobile.microshop.custom.picbrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * The ViewPager of the picture browsers. A zoomable picture can make ViewPager's touch
 * interception throw (pointer index out of range); such an event is logged and not intercepted,
 * so the picture keeps the gesture.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            SuningLog.e("HackyViewPager", e.toString());
            return false;
        }
    }
}
