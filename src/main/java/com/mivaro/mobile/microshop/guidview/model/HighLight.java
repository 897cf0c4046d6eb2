/*
 * Describes one highlighted area of a guide. getRect yields its bounds for a given view, and the
 * other getters supply padding, shape, radius, gravity and optional extras. HighLightShape lists
 * the five supported shapes.
 */
package com.mivaro.mobile.microshop.guidview.model;

import android.graphics.RectF;
import android.view.View;

public interface HighLight {
    /**
     * Get rect of highlight view.
     *
     */
    RectF getRect(View targetView);

    int getPadding();

    HighLightOptions getOptions();

    HighLightShape getShape();

    float getRadius();

    int getGravity();

    enum HighLightShape {
        CIRCLE,
        RECTANGLE,
        OVAL,
        VIEW,
        ROUND_RECTANGLE
    }
}
