/*
 * Glide transformation that crops a bitmap to its centre square, paints it as a circle and strokes
 * a ring along the edge. The border width arrives in dp and is turned into pixels once, using the
 * system display density.
 */
package com.mivaro.mobile.microshop.campus.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleBorderTransformation extends BitmapTransformation {

    private float borderWidth;
    private Paint borderPaint;

    public CircleBorderTransformation(Context context, float borderWidth, int borderColor) {
        super();
        // Converted with the system density, so a width of 2 on a density-3 screen becomes 6 px.
        this.borderWidth = borderWidth * Resources.getSystem().getDisplayMetrics().density;
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The square is the shorter side minus half the border, truncated: a 100x80 source with a
        // 6 px border gives (int)(80 - 3) = 77.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth / 2f);

        // Centres the square: for 100x80 and size 77, x = 11 and y = 1.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // A pooled bitmap is reused when available; a new one is made only if the pool returns
        // null.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderPaint != null) {
            // The stroke is centred on its path, so shrinking the radius by half the width keeps
            // the whole ring inside the bitmap.
            canvas.drawCircle(r, r, r - borderWidth / 2f, borderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
