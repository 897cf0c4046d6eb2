package com.mivaro.mobile.microshop.report.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * How far a list has been scrolled from its top, in pixels.
 */
public class ScrollDistanceUtils {

    private ScrollDistanceUtils() {
    }

    public static int getScrollDistance(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return 0;
        }
        return recyclerView.computeVerticalScrollOffset();
    }
}
