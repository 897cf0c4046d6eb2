/*
 * A ShapeDrawable that paints its shape, then hands a separate stroke paint to the
 * EbuyRoundRectShape's drawBorder. The border paint starts with width 0 and a transparent colour.
 * The border step runs only after a positive width and a shape have both been set.
 */
package com.mivaro.mobile.components.view.round;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class EbuyRoundShapeDrawable extends ShapeDrawable {

    private Paint mBorderPaint;

    /**
     * Set separately from the Shape passed to the constructor; draw needs it for the border step.
     */
    private EbuyRoundRectShape mRoundRectShape;

    public EbuyRoundShapeDrawable() {
        super();
        this.init();
    }

    public EbuyRoundShapeDrawable(Shape s) {
        super(s);
        this.init();
    }

    private void init() {
        this.mBorderPaint = new Paint();
        this.mBorderPaint.setAntiAlias(true);
        this.mBorderPaint.setStyle(Paint.Style.STROKE);
        this.mBorderPaint.setStrokeWidth(0);
        this.mBorderPaint.setColor(Color.TRANSPARENT);
    }

    public void setBorderWith(float borderSize) {
        this.mBorderPaint.setStrokeWidth(borderSize);
    }

    public void setBorderColor(String borderColor) {
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        this.setBorderColor(Color.parseColor(borderColor));
    }

    public void setBorderColor(int borderColor) {
        this.mBorderPaint.setColor(borderColor);
    }

    public void setRoundRectShape(EbuyRoundRectShape roundRectShape) {
        this.mRoundRectShape = roundRectShape;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mBorderPaint.getStrokeWidth() > 0 && this.mRoundRectShape != null) {
            this.mRoundRectShape.drawBorder(canvas, this.mBorderPaint, getBounds());
        }
    }
}
