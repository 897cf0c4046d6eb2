package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.mivaro.mobile.im.clerk.util.DensityUtil2;

/**
 * The bar under a row of tabs: as wide as one tab, it follows the pager as its pages scroll.
 */
public class TabIndicator extends View {

    /** How many tabs share the width. */
    public int tabCount = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offset;

    public TabIndicator(Context context) {
        super(context);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * @param positionOffsetPixels how far (in pager pixels) the pager has moved past the page
     * @param position             the page it has moved from
     */
    public void updateOffset(int positionOffsetPixels, int position) {
        int tabWidth = getWidth() / Math.max(tabCount, 1);
        offset = position * tabWidth + (float) positionOffsetPixels / Math.max(tabCount, 1);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getResources().getDisplayMetrics().widthPixels,
                DensityUtil2.dip2px(getContext(), 2.0F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int tabWidth = getWidth() / Math.max(tabCount, 1);
        canvas.drawRect(offset, 0, offset + tabWidth, getHeight(), paint);
    }
}
