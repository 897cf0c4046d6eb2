package com.mivaro.mobile.imageloader;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round image view of com.mivaro.mobile.commonview.CircleImageView, under the name the clerk
 * pages use.
 */
public class CircleImageView extends com.mivaro.mobile.commonview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
