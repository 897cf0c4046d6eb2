/*
 * Horizontal LinearLayout that keeps its construction context; it adds no children of its own, and
 * its onDraw only defers to LinearLayout.
 */
package com.mivaro.mobile.microshop.popularize.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RecommedationBannerIndicatorView extends LinearLayout {

    private Context context;

    public RecommedationBannerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        this.context = context;

        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
