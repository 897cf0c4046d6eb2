/*
 * A gallery that sits inside a NoPreloadViewPager. Once it is given that pager, it asks the pager
 * on every touch event not to intercept, so horizontal swipes move the gallery instead of turning
 * the pager's pages.
 */
package com.mivaro.mobile.microshop.custom.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.mivaro.mobile.components.view.GalleryFlow;
import com.mivaro.mobile.components.view.NoPreloadViewPager;

public class CustomGalleryFlow extends GalleryFlow {
    /**
     * Optional; until setViewPager is called, the three touch overrides only delegate to the base
     * class.
     */
    private NoPreloadViewPager viewPager;

    public CustomGalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(NoPreloadViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(viewPager != null){
            viewPager.requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(event);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(viewPager != null){
            viewPager.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(viewPager != null){
            viewPager.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    public void selectNext(){
        // Moves the selection on by one item by sending the right D-pad key code with no key event
        // object.
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,null);
    }
}
