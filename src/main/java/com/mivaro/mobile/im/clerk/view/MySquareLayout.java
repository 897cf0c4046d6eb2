/*
 * Forces a square layout whose side equals the width it is offered.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MySquareLayout extends RelativeLayout {
    public MySquareLayout(Context context) {
        super(context);
    }

    public MySquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //此处保证宽高一致

        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        // getDefaultSize returns the spec's size for AT_MOST and EXACTLY, and 0 for UNSPECIFIED.
        // Example: a width spec of 300 AT_MOST gives the children 300 EXACTLY for both width and
        // height, whatever height was offered.
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
