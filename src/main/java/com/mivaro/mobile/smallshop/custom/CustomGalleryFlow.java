/*
 * Wraps GalleryFlow so that, once setViewPager has supplied the pager it sits inside, touch events
 * reaching this view ask that pager not to intercept, letting swipes move the gallery instead of
 * flipping pages. The three touch callbacks share the viewPager field. Each callback first offers
 * the event to a Robust redirect through changeQuickRedirect and returns that result when it is
 * supported. Otherwise it falls through to GalleryFlow's own handling.
 */
package com.mivaro.mobile.smallshop.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.view.GalleryFlow;
import com.mivaro.mobile.components.view.NoPreloadViewPager;

public class CustomGalleryFlow extends GalleryFlow {
    /**
     * Read by every PatchProxy.proxy call below; when the proxy result isSupported, its value is
     * returned in place of the method's own result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setViewPager is called; while null, touches are handled exactly as in
     * GalleryFlow.
     */
    private NoPreloadViewPager viewPager;

    public CustomGalleryFlow(Context context) {
        super(context);
    }

    public CustomGalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGalleryFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPager(NoPreloadViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 21599, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Keep the enclosing pager from taking over touches meant for the gallery
        if (viewPager != null)
            viewPager.requestDisallowInterceptTouchEvent(true);

        // The request is made before the base dispatch, so it is already in place when GalleryFlow
        // and its children see the event.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 21600, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (viewPager != null)
            viewPager.requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 21601, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (viewPager != null)
            viewPager.requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
