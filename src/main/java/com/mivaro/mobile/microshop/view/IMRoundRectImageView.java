/*
 * An image view with rounded corners. draw renders the normal image into an offscreen bitmap, cuts
 * the four corner regions out of it, and copies the bitmap to the real canvas. The cut uses a
 * DST_OUT paint, which erases the bitmap wherever the corner shapes are drawn. Radii come from the
 * RoundRectImageView attributes in pixels, or default to 10 scaled by screen density when the view
 * is created from code.
 */
package com.mivaro.mobile.microshop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.mivaro.mobile.microshop.RoundRectStyleable;

/**
 * 
 * 圆角矩形图片控件
 */
public class IMRoundRectImageView extends ImageView {
    /** 圆角在X轴上的半径 */
    private int cornerRadiusX = 10;
    /** 圆角在Y轴上的半径 */
    private int cornerRadiusY = 10;

    /**
     * Under DST_OUT only its alpha matters: opaque white clears fully, and anti-aliasing softens
     * the curved edge.
     */
    private Paint cornerPaint;
    /**
     * It has no transfer mode, so the finished bitmap is drawn normally over the canvas.
     */
    private Paint bitmapPaint;

    public IMRoundRectImageView(Context context) {
        super(context);
        this.initAttrs(context, null);
    }

    public IMRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttrs(context, attrs);
    }

    public IMRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, RoundRectStyleable.RoundRectImageView);
            // 索引0：X轴半径，索引1：Y轴半径
            this.cornerRadiusX = typedArray.getDimensionPixelSize(0, this.cornerRadiusX);
            this.cornerRadiusY = typedArray.getDimensionPixelSize(1, this.cornerRadiusY);
            typedArray.recycle();
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Views created from code scale the default by density; for example, density 2.0 gives
            // 20 px.
            this.cornerRadiusX = (int) (this.cornerRadiusX * dm.density);
            this.cornerRadiusY = (int) (this.cornerRadiusY * dm.density);
        }

        this.cornerPaint = new Paint();
        this.cornerPaint.setColor(Color.WHITE);
        this.cornerPaint.setAntiAlias(true);
        this.cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setXfermode(null);
    }

    private void drawTopLeftCorner(Canvas canvas) {
        // Traces two sides of the corner square, then returns along a quarter ellipse from (rx, 0)
        // to (0, ry), leaving only the piece outside the curve. For example, radius 10 erases a
        // 10x10 square minus a quarter circle.
        Path trianglePath = new Path();
        trianglePath.moveTo(0, this.cornerRadiusY);
        trianglePath.lineTo(0, 0);
        trianglePath.lineTo(this.cornerRadiusX, 0);
        // Angles run clockwise from the positive x axis, so -90 is the oval's top point, and a -90
        // sweep ends at its left point.
        trianglePath.arcTo(new RectF(0, 0, this.cornerRadiusX * 2, this.cornerRadiusY * 2), -90.0f, -90.0f);
        trianglePath.close();
        canvas.drawPath(trianglePath, this.cornerPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path trianglePath = new Path();
        trianglePath.moveTo(0, this.getHeight() - this.cornerRadiusY);
        trianglePath.lineTo(0, this.getHeight());
        trianglePath.lineTo(this.cornerRadiusX, this.getHeight());
        // The arc runs from 90 (the bottom point) to 180 (the left point), starting where the line
        // ends at (rx, height).
        trianglePath.arcTo(new RectF(0, this.getHeight() - this.cornerRadiusY * 2, 0 + this.cornerRadiusX * 2,
                this.getHeight()), 90.0f, 90.0f);
        trianglePath.close();
        canvas.drawPath(trianglePath, this.cornerPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path trianglePath = new Path();
        trianglePath.moveTo(this.getWidth() - this.cornerRadiusX, this.getHeight());
        trianglePath.lineTo(this.getWidth(), this.getHeight());
        trianglePath.lineTo(this.getWidth(), this.getHeight() - this.cornerRadiusY);
        // The arc runs from 0, at the right point (width, height - ry), to 90 at the bottom point,
        // starting where the lines end.
        trianglePath.arcTo(new RectF(this.getWidth() - this.cornerRadiusX * 2, this.getHeight() - this.cornerRadiusY
                * 2, this.getWidth(), this.getHeight()), 0.0f, 90.0f);
        trianglePath.close();
        canvas.drawPath(trianglePath, this.cornerPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path trianglePath = new Path();
        trianglePath.moveTo(this.getWidth(), this.cornerRadiusY);
        trianglePath.lineTo(this.getWidth(), 0);
        trianglePath.lineTo(this.getWidth() - this.cornerRadiusX, 0);
        // The arc runs from -90, at the top point (width - rx, 0), to 0 at the right point (width,
        // ry).
        trianglePath.arcTo(new RectF(this.getWidth() - this.cornerRadiusX * 2, 0, this.getWidth(),
                this.cornerRadiusY * 2 + 0), -90.0f, 90.0f);
        trianglePath.close();
        canvas.drawPath(trianglePath, this.cornerPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        // A bitmap cannot have zero width or height, so a view that is not yet laid out draws
        // directly.
        if (this.getWidth() <= 0 || this.getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // The background, the image and anything else the view draws go into the bitmap first, so
        // the corner cuts affect all of them.
        super.draw(c);
        this.drawTopLeftCorner(c);
        this.drawTopRightCorner(c);
        this.drawBottomLeftCorner(c);
        this.drawBottomRightCorner(c);
        // The bitmap is the only thing drawn to the real canvas.
        canvas.drawBitmap(bitmap, 0, 0, this.bitmapPaint);
    }

}
