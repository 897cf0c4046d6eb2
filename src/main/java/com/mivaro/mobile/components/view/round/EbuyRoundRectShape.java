/*
 * Draws a rounded rectangle with the given paint, with each corner either rounded or squared.
 * EbuyRoundImageView sets the radii, the corner bit mask and the target rectangle, and
 * EbuyRoundShapeDrawable calls draw with its shader paint.
 */
package com.mivaro.mobile.components.view.round;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RectShape;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class EbuyRoundRectShape extends RectShape {

    private static final String TAG = "EbuyRoundRectShape";

    private float rx = 0;
    private float ry = 0;

    /**
     * Rectangle to draw in; when it is null, draw falls back to the shape's own rect set by
     * resize.
     */
    private RectF mRoundRect;
    private int mCornerType = EbuyRoundImageView.CORNER_ALL;

    public EbuyRoundRectShape(float inResx, float inResy) {
        rx = inResx;
        ry = inResy;
    }

    public void setRoundType(int cornerType) {
        this.mCornerType = cornerType;
    }

    public void setRoundRect(RectF roundRect) {
        this.mRoundRect = roundRect;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(rect());
        if (this.mRoundRect != null) {
            rectF = mRoundRect;
        }

        // When logging is on, the rectangle is logged at error level on every draw.
        if (SuningLog.logEnabled) {
            SuningLog.e(TAG, rectF.toString());
        }

        canvas.drawRoundRect(rectF, rx, ry, paint);
        // 未设置为圆角的角，用直角矩形覆盖.
        int rectType = (mCornerType ^ EbuyRoundImageView.CORNER_ALL);
        // XOR with CORNER_ALL leaves the bits of the corners that are not rounded. Each such
        // corner is covered by an rx x ry rectangle in the same paint, which squares it. For
        // example, CORNER_TOP_ALL 3 gives 12, squaring both bottom corners.
        if ((rectType & EbuyRoundImageView.CORNER_TOP_LEFT) != 0) {
            // Left-Top.
            canvas.drawRect(rectF.left, rectF.top, rectF.left + rx, rectF.top + ry, paint);
        }

        if ((rectType & EbuyRoundImageView.CORNER_TOP_RIGHT) != 0) {
            // Right-Top.
            canvas.drawRect(rectF.right - rx, rectF.top, rectF.right, rectF.top + ry, paint);
        }

        if ((rectType & EbuyRoundImageView.CORNER_BOTTOM_LEFT) != 0) {
            // Left-Bottom.
            canvas.drawRect(rectF.left, rectF.bottom - ry, rectF.left + rx, rectF.bottom, paint);
        }

        if ((rectType & EbuyRoundImageView.CORNER_BOTTOM_RIGHT) != 0) {
            // Right-Bottom.
            canvas.drawRect(rectF.right - rx, rectF.bottom - ry, rectF.right, rectF.bottom, paint);
        }
    }

    /**
     * Called by EbuyRoundShapeDrawable.draw only when the border stroke width is positive. Being
     * protected, it can be overridden to paint the border.
     */
    protected void drawBorder(Canvas canvas, Paint borderPaint, Rect borderRect) {
    }
}
