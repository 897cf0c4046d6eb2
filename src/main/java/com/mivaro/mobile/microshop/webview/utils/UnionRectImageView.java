/*
 * Image view measured as a square, using the width for both sides.
 */
package com.mivaro.mobile.microshop.webview.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UnionRectImageView extends ImageView {
    public UnionRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Passes the width spec for both dimensions without calling super, so the drawable's own size
     * plays no part.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以宽度为边长，保持正方形
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }
}
