package com.mivaro.mobile.mp.snview.sswitch;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * Track of a switch: the shape filled with the paint's color and outlined with a 1 px stroke of
 * the stroke color.
 */
public class StrackDrawable extends ShapeDrawable {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StrackDrawable() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidateSelf();
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        super.onDraw(shape, canvas, paint);
        shape.draw(canvas, strokePaint);
    }
}
