/*
 * Draws a shape and, once a positive border width is set, strokes a circle over it as a border.
 * The paint starts transparent with zero width, so by default only the shape appears.
 */
package com.mivaro.mobile.commonview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class CircleBorderDrawable extends ShapeDrawable {

    private Paint paint;

    public CircleBorderDrawable() {
        super();
        initPaint();
    }

    public CircleBorderDrawable(Shape s) {
        super(s);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0);
        paint.setColor(Color.TRANSPARENT);
    }

    public void setBorderWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setBorderColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (paint.getStrokeWidth() > 0) {
            Rect bounds = getBounds();
            // Shrinking the radius by half the stroke keeps the stroke inside the bounds: right
            // 100 with width 10 gives radius 45, and the stroke then reaches out to 50.
            float radius = (bounds.right - paint.getStrokeWidth()) / 2;
            canvas.drawCircle(bounds.right / 2.0f, bounds.bottom / 2.0f, radius, paint);
        }
    }
}
