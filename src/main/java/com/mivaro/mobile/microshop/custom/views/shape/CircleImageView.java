package com.mivaro.mobile.microshop.custom.views.shape;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shop's round head image: the ImageView of com.mivaro.mobile.commonview that draws its
 * bitmap clipped to a circle with an optional border.
 */
public class CircleImageView extends com.mivaro.mobile.commonview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the border width; callers pass it already converted to pixels.
     */
    public void setBorderWidthDp(int width) {
        setBorderWidth(width);
    }
}
