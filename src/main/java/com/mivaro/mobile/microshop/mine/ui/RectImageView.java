/*
 * Image view that measures its height from the width measure spec and ignores the height spec, so
 * its height always follows its width.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RectImageView extends ImageView {

    public RectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度取宽度的值，显示为正方形
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

}
