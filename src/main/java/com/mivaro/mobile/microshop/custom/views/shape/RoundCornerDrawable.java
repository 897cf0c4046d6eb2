package com.mivaro.mobile.microshop.custom.views.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * ShapeDrawable of a RoundCornerShape: fills with its paint (RoundImageView puts the bitmap
 * shader there), then strokes a border of borderWidth in borderColor when the width is above 0.
 */
public class RoundCornerDrawable extends ShapeDrawable {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderWidth = 0;

    public RoundCornerDrawable(RoundCornerShape shape) {
        super(shape);
        getPaint().setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidateSelf();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidateSelf();
    }

    public void setRoundShape(RoundCornerShape shape) {
        setShape(shape);
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        shape.draw(canvas, paint);
        if (borderWidth > 0 && shape instanceof RoundCornerShape) {
            // The stroke is centred on its path, so it is inset by half its width to stay inside.
            float half = borderWidth / 2;
            RectF bounds = new RectF(half, half, shape.getWidth() - half, shape.getHeight() - half);
            ((RoundCornerShape) shape).drawInRect(canvas, borderPaint, bounds);
        }
    }
}
