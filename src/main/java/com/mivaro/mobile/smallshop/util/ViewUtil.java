package com.mivaro.mobile.smallshop.util;

import android.view.View;

/**
 * View helpers.
 */
public class ViewUtil {

    /** Sets the visibility only where it changes; a null view is skipped. */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
