/*
 * React root view that turns changes in its own height into show and hide calls on a
 * NavigationListener, and skips size changes that are only a rotation. A shrinking height calls
 * show and a growing height calls hide, each with the new and old height.
 */
package com.mivaro.mobile.mp.layoutview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;

import com.facebook.react.ReactRootView;
import com.mivaro.mobile.mp.util.SMPLog;

public class SNReactRootView extends ReactRootView {

    public SNReactRootView(Context context) {
        super(context);
    }

    public SNReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SNReactRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Optional. While it is null, size changes are only logged.
     */
    private NavigationListener mNavigationListener;

    public void setNavigationListener(NavigationListener mProNavigationListener) {
        this.mNavigationListener = mProNavigationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (SMPLog.logEnabled) {
            Log.e("onSizeChanged1", "height == " + h + "oldHeight == " + oldh);
            Log.e("onSizeChanged2", "width == " + w + "oldwidth == " + oldw);
            Log.e("orientation", "direc == " + getResources().getConfiguration().orientation);
        }
        if (getResources() == null || getResources().getConfiguration() == null) {
            return;
        }
        // Skip size changes where width and height were swapped
        if (w == oldh && getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        // Example: rotating a 1080x2000 view gives w=2000, h=1080, oldw=1080 and oldh=2000. In
        // landscape, h equals oldw and the change is skipped. Rotating back gives w=1080, which
        // equals oldh in portrait, and that change is skipped too.
        if (h == oldw && getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        if (null != mNavigationListener) {
            // A change from 2000 to 1850 calls show(1850, 2000). A width-only change, where h
            // equals oldh, calls neither method.
            if (h < oldh) {
                mNavigationListener.show(h, oldh);
            }
            if (h > oldh) {
                mNavigationListener.hide(h, oldh);
            }
        }
    }

    public interface NavigationListener {

        void show(int height, int oldHeight);

        void hide(int height, int oldHeight);
    }
}
