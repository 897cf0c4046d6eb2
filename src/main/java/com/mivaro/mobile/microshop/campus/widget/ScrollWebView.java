/*
 * WebView that logs each scroll change and passes it on to one optional listener, with the view
 * and the new and old offsets. Setting a listener replaces the earlier one, and null stops the
 * forwarding.
 */
package com.mivaro.mobile.microshop.campus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Description: 监听滑动的ScrollWebView
 */
public class ScrollWebView extends WebView {

    private OnScrollChangeListener scrollChangeListener;

    public ScrollWebView(Context context, AttributeSet attrs) throws RuntimeException {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, then the debug log, then the listener, which gets this view
        // as the scrolled view.
        super.onScrollChanged(l, t, oldl, oldt);
        SuningLog.d("MyWebView", "x = " + l + ", y = " + t + ", oldX = " + oldl + ", oldY = " + oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onWebScrolled(this, l, t, oldl, oldt);
        }
    }

    public void setScrollChangeListener(OnScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public interface OnScrollChangeListener {
        void onWebScrolled(View view, int l, int t, int oldl, int oldt);
    }
}
