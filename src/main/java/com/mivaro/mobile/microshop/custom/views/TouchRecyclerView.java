/*
 * Subclass of RestoreRecycleView that adds only the two-argument constructor used for XML
 * inflation, plus an empty OnTouchChanger interface.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.util.AttributeSet;

public class TouchRecyclerView extends RestoreRecycleView {

    public TouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTouchChanger {
    }
}
