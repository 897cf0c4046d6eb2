/*
 * Keeps one lazily created overlay holder. Its dismiss detaches the container layout from its
 * parent when both are held, then clears every reference and the showing flag.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LoadingOverlay {
    private static LoadingOverlay instance;
    private ViewGroup parentView;
    private View overlayView;
    private LinearLayout containerLayout;
    private boolean showing = false;

    private LoadingOverlay() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized LoadingOverlay getInstance() {
        if (instance == null) {
            instance = new LoadingOverlay();
        }
        return instance;
    }

    private void reset() {
        showing = false;
        overlayView = null;
        parentView = null;
        containerLayout = null;
    }

    public void dismiss() {
        if (parentView != null && containerLayout != null) {
            parentView.removeView(containerLayout);
        }
        // reset runs even when nothing was attached, so a second dismiss only clears fields that
        // are already null.
        reset();
    }
}
