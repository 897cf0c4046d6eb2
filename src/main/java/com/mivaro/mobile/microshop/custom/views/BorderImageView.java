package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bordered picture of the share image lists: the ImageView of category.widget that draws a
 * border around its picture.
 */
public class BorderImageView extends com.mivaro.mobile.microshop.category.widget.BorderImageView {

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
