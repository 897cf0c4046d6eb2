/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.facebook.react.uimanager.Spacing;

/**
 * Background of a view: its color, a border per side (width and color, ALL as the default) and a
 * corner radius for the whole box.
 */
public class ReactViewBackgroundDrawable extends Drawable {
    private final float[] mBorderWidth = new float[Spacing.ALL + 1];
    private final int[] mBorderColor = new int[Spacing.ALL + 1];
    private final boolean[] mHasColor = new boolean[Spacing.ALL + 1];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.TRANSPARENT;
    private float mRadius;

    public void setColor(int color) {
        mColor = color;
        invalidateSelf();
    }

    public void setBorderWidth(int position, float width) {
        mBorderWidth[position] = width;
        invalidateSelf();
    }

    public void setBorderColor(int position, float rgb, float alpha) {
        if (Float.isNaN(rgb) || Float.isNaN(alpha)) {
            mHasColor[position] = false;
        } else {
            mBorderColor[position] = ((int) alpha << 24) | ((int) rgb & 0x00FFFFFF);
            mHasColor[position] = true;
        }
        invalidateSelf();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidateSelf();
    }

    private float width(int side) {
        return mBorderWidth[side] != 0 ? mBorderWidth[side] : mBorderWidth[Spacing.ALL];
    }

    private int color(int side) {
        return mHasColor[side] ? mBorderColor[side] : (mHasColor[Spacing.ALL] ? mBorderColor[Spacing.ALL] : Color.BLACK);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF box = new RectF(getBounds());
        mPaint.setStyle(Paint.Style.FILL);
        if (Color.alpha(mColor) != 0) {
            mPaint.setColor(mColor);
            canvas.drawRoundRect(box, mRadius, mRadius, mPaint);
        }
        float left = width(Spacing.LEFT);
        float top = width(Spacing.TOP);
        float right = width(Spacing.RIGHT);
        float bottom = width(Spacing.BOTTOM);
        if (left > 0) {
            mPaint.setColor(color(Spacing.LEFT));
            canvas.drawRect(box.left, box.top, box.left + left, box.bottom, mPaint);
        }
        if (top > 0) {
            mPaint.setColor(color(Spacing.TOP));
            canvas.drawRect(box.left, box.top, box.right, box.top + top, mPaint);
        }
        if (right > 0) {
            mPaint.setColor(color(Spacing.RIGHT));
            canvas.drawRect(box.right - right, box.top, box.right, box.bottom, mPaint);
        }
        if (bottom > 0) {
            mPaint.setColor(color(Spacing.BOTTOM));
            canvas.drawRect(box.left, box.bottom - bottom, box.right, box.bottom, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
