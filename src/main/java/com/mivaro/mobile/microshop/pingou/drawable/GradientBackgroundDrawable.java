package com.mivaro.mobile.microshop.pingou.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a chosen region of a bitmap, given as fractions of its size, stretched to fill the
 * drawable's bounds; alpha and color filter are kept on the paint used for that draw.
 */
public class GradientBackgroundDrawable extends Drawable {
    private final Paint paint;
    private final Bitmap bitmap;
    /**
     * Source region in bitmap pixels; it stays empty until setCropRect is called.
     */
    private final Rect srcRect;

    public GradientBackgroundDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint = new Paint();
        srcRect = new Rect();
    }

    public GradientBackgroundDrawable(Resources resources, int resId) {
        this(BitmapFactory.decodeResource(resources, resId));
    }

    //参数为整张图的比例
    public void setCropRect(float left, float top, float right, float bottom) {
        // Fractions are scaled by the bitmap size and truncated: on a 200x100 bitmap, (0, 0.5, 1,
        // 1) gives the rect 0,50 to 200,100, the bottom half.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        srcRect.left = (int) (left * w);
        srcRect.right = (int) (right * w);
        srcRect.top = (int) (top * h);
        srcRect.bottom = (int) (bottom * h);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, srcRect, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
