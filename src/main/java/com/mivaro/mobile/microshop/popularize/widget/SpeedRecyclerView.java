/*
 * RecyclerView that caps fling speed at 8000 pixels per second on each axis before handing it to
 * the normal fling.
 */
package com.mivaro.mobile.microshop.popularize.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SpeedRecyclerView extends RecyclerView {

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(clampFlingVelocity(velocityX), clampFlingVelocity(velocityY));
    }

    /**
     * Keeps the sign and caps the magnitude: 12000 becomes 8000, -9500 becomes -8000, and 3000 and
     * 0 pass unchanged.
     */
    private int clampFlingVelocity(int velocity) {
        if (velocity > 0) {
            return Math.min(velocity, 8000);
        } else {
            return Math.max(velocity, -8000);
        }
    }
}
