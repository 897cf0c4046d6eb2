package com.mivaro.mobile.microshop.custom.views.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RectShape;

/**
 * Rectangle with rounded corners of radius (radiusX, radiusY), used by RoundCornerDrawable.
 * shapeType is kept as RoundImageView sets it (1 there).
 */
public class RoundCornerShape extends RectShape {
    private final float radiusX;
    private final float radiusY;
    private int shapeType = 1;

    public RoundCornerShape(float radiusX, float radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public int getShapeType() {
        return shapeType;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        drawInRect(canvas, paint, rect());
    }

    /** Draws the rounded rectangle into the given bounds. */
    void drawInRect(Canvas canvas, Paint paint, RectF bounds) {
        canvas.drawRoundRect(bounds, radiusX, radiusY, paint);
    }
}
