/*
 * Draws a rounded rectangle with chosen sides pushed outward by the corner radius, so the rounded
 * corners on those sides lie beyond the shape's bounds.
 */
package com.mivaro.mobile.microshop.custom.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RectShape;

/**
 * 圆角矩形，按模式把部分边向外扩出一个半径，使该侧的圆角不显示
 */
public class CornerRoundRectShape extends RectShape {

    private float radius;
    /**
     * 1, or any value expandRect does not handle, keeps all four corners round.
     */
    private int cornerMode = 1;

    public CornerRoundRectShape(float radius, int cornerMode) {
        this.radius = radius;
        setCornerMode(cornerMode);
    }

    public void setCornerMode(int cornerMode) {
        this.cornerMode = cornerMode;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Copies the bounds, because expandRect edits the rect in place and rect() returns the
        // shape's stored bounds.
        RectF rect = new RectF(this.rect());
        rect = expandRect(rect);

        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    /**
     * Modes 2 to 5 extend two sides and keep one corner: 2 top-left, 3 top-right, 4 bottom-left, 5
     * bottom-right. Modes 6 to 9 extend a single side. With bounds 0,0,100,50, radius 10 and mode
     * 7, bottom becomes 60.
     */
    private RectF expandRect(RectF rect) {
        if ((cornerMode == 2)) {
            rect.bottom += radius;
            rect.right += radius;
        } else if (cornerMode == 3) {
            rect.bottom += radius;
            rect.left -= radius;
        } else if (cornerMode == 4) {
            rect.top -= radius;
            rect.right += radius;
        } else if (cornerMode == 5) {
            rect.top -= radius;
            rect.left -= radius;
        } else if (cornerMode == 6) {
            rect.right += radius;
        } else if (cornerMode == 7) {
            rect.bottom += radius;
        } else if (cornerMode == 8) {
            rect.left -= radius;
        } else if (cornerMode == 9) {
            rect.top -= radius;
        }

        return rect;
    }
}
