/*
 * Draws an ImageView with rounded corners and a triangular pointer on one side. draw renders the
 * view into an off-screen bitmap, the four corner methods erase outside each rounded corner, and
 * one arrow method erases a side strip except for a triangle. The bitmap is then copied to the
 * real canvas. cornerStyle chooses the strip side: 1 puts it on the left, and every other value on
 * the right. All sizes are dp defaults converted to pixels once in init.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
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

public class RoundAngleImageView extends ImageView {

    private int radiusX = 8; // 矩形圆角X方向上的长度，单位为dp
    private int radiusY = 8; // 矩形圆角Y方向上的长度，单位为dp
    private Paint cornerPaint, bitmapPaint;

    // 箭头样式：1为左侧箭头，其余为右侧箭头；为2时左侧两角不留箭头位置
    private int cornerStyle = 2;
    private int arrowWidth = 8;  // 箭头尖到箭头底之间的长度，单位为dp
    private int arrowHeight = 9; // 箭头宽度（垂直宽度），单位为dp
    private int arrowTipY = 20;  // 在Y方向上，箭头尖端离View内容部分头顶的距离，单位为dp


    public RoundAngleImageView(Context context) {

        super(context);
        init(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        radiusX = (int) (radiusX * dm.density);
        radiusY = (int) (radiusY * dm.density);
        // At density 2 this gives radii of 16 px, arrowWidth 16, arrowHeight 18 and arrowTipY 40.
        // The int cast truncates, so arrowHeight 9 at density 1.5 becomes 13.
        arrowWidth = (int) (arrowWidth * dm.density);
        arrowHeight = (int) (arrowHeight * dm.density);
        arrowTipY = (int) (arrowTipY * dm.density);

        // 初始化画笔
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true); // 设置抗锯齿
        // DST_OUT clears the cache bitmap wherever a corner or arrow shape is drawn, leaving
        // transparent pixels.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null); // 重置绘图的模式

    }

    @Override
    public void draw(Canvas canvas) {

        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        /**
         * 先创建一个与该View相同大小的缓存区
         */
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cacheCanvas = new Canvas(bmp);

        super.draw(cacheCanvas); // 绘制该View的内容

        // 将4个角裁剪为圆角
        drawTopLeft(cacheCanvas);
        drawTopRight(cacheCanvas);
        drawBottomLeft(cacheCanvas);
        drawBottomRight(cacheCanvas);

        // 绘制箭头需要在最后
        if (cornerStyle == 1) {
            drawLeftArrow(cacheCanvas);
        } else {
            drawRightArrow(cacheCanvas);
        }

        /**
         * 将绘制好的Bitmap绘制到当前画布
         */
        canvas.drawBitmap(bmp, 0, 0, bitmapPaint);
        // A hardware canvas still refers to the bitmap after this call, so only a software canvas
        // lets it be recycled here.
        if (!canvas.isHardwareAccelerated()) {
            bmp.recycle();
        }
    }

    /**
     * 绘制左上角
     *
     * @param canvas
     */
    private void drawTopLeft(Canvas canvas) {

        Path path = new Path();

        // Style 2 has no arrow strip on the left, so the corner sits at x = 0. Otherwise it starts
        // arrowWidth in, at the inner edge of the strip.
        if (cornerStyle == 2) {
            path.moveTo(0, radiusY);
            path.lineTo(0, 0);
            path.lineTo(radiusX, 0);
            path.arcTo(new RectF(0, 0, radiusX * 2, radiusY * 2), -90, -90);
        } else {
            path.moveTo(0 + arrowWidth, radiusY);
            path.lineTo(0 + arrowWidth, 0);
            path.lineTo(radiusX + arrowWidth, 0);
            path.arcTo(new RectF(0 + arrowWidth, 0, radiusX * 2 + arrowWidth, radiusY * 2), -90, -90);
        }


        path.close(); // 封闭
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 绘制左下角
     *
     * @param canvas
     */
    private void drawBottomLeft(Canvas canvas) {

        Path path = new Path();

        if (cornerStyle == 2) {
            path.moveTo(0, getHeight() - radiusY);
            path.lineTo(0, getHeight());
            path.lineTo(radiusX, getHeight());
            path.arcTo(new RectF(//
                    0, getHeight() - radiusY * 2, //
                    0 + radiusX * 2, getHeight()), 90, 90);
        } else {

            path.moveTo(0 + arrowWidth, getHeight() - radiusY);
            path.lineTo(0 + arrowWidth, getHeight());
            path.lineTo(radiusX + arrowWidth, getHeight());
            path.arcTo(new RectF(//
                    0 + arrowWidth, getHeight() - radiusY * 2, //
                    0 + arrowWidth + radiusX * 2, getHeight()), 90, 90);
        }

        path.close(); // 封闭
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 绘制右下角
     *
     * @param canvas
     */
    private void drawBottomRight(Canvas canvas) {

        Path path = new Path();

        // Only style 1 leaves the right edge free. For 2 and every other value the corner sits
        // arrowWidth left of the view edge, where the right strip begins.
        if (cornerStyle == 1) {
            path.moveTo(getWidth() - radiusX, getHeight());
            path.lineTo(getWidth(), getHeight());
            path.lineTo(getWidth(), getHeight() - radiusY);
            path.arcTo(new RectF(//
                    getWidth() - radiusX * 2, getHeight() - radiusY * 2, //
                    getWidth(), getHeight()), 0, 90);
        } else {

            path.moveTo(getWidth() - arrowWidth - radiusX, getHeight());
            path.lineTo(getWidth() - arrowWidth, getHeight());
            path.lineTo(getWidth() - arrowWidth, getHeight() - radiusY);
            path.arcTo(new RectF(//
                    getWidth() - arrowWidth - radiusX * 2, getHeight() - radiusY * 2, //
                    getWidth() - arrowWidth, getHeight()), 0, 90);
        }
        path.close(); // 封闭
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 绘制右上角
     *
     * @param canvas
     */
    private void drawTopRight(Canvas canvas) {

        Path path = new Path();

        if (cornerStyle == 1) {
            path.moveTo(getWidth(), radiusY);
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth() - radiusX, 0);
            path.arcTo(new RectF(//
                    getWidth() - radiusX * 2, 0, //
                    getWidth(), 0 + radiusY * 2), -90, 90);
        } else {

            path.moveTo(getWidth() - arrowWidth, radiusY);
            path.lineTo(getWidth() - arrowWidth, 0);
            path.lineTo(getWidth() - arrowWidth - radiusX, 0);
            path.arcTo(new RectF(//
                    getWidth() - arrowWidth - radiusX * 2, 0, //
                    getWidth() - arrowWidth, 0 + radiusY * 2), -90, 90);
        }
        path.close(); // 封闭
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 在有箭头时绘制右侧箭头
     *
     * @param canvas
     */
    private void drawRightArrow(Canvas canvas) {

        Path path = new Path();

        // Two shapes fill the strip of width arrowWidth at the right edge: one from the top down
        // to the arrow's upper base point and tip, and one from the bottom up to its lower base
        // point and tip. What remains is a triangle with its base on x = width - arrowWidth and
        // its tip on the edge at arrowTipY. With the density-2 sizes the base spans y 31 to 49
        // (arrowHeight / 2 = 9) and the tip is at y 40.
        path.moveTo(getWidth() - arrowWidth, 0);
        path.lineTo(getWidth() - arrowWidth, arrowTipY - arrowHeight / 2);
        path.lineTo(getWidth(), arrowTipY);
        path.lineTo(getWidth(), 0);

        path.moveTo(getWidth() - arrowWidth, getHeight());
        path.lineTo(getWidth() - arrowWidth, arrowTipY + arrowHeight / 2);
        path.lineTo(getWidth(), arrowTipY);
        path.lineTo(getWidth(), getHeight());

        path.close(); // 封闭
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 在有箭头时绘制左侧箭头
     *
     * @param canvas
     */
    private void drawLeftArrow(Canvas canvas) {

        Path path = new Path();

        // Mirror of the right arrow: the strip from x 0 to arrowWidth is erased except a triangle
        // whose tip touches the left edge at arrowTipY.
        path.moveTo(arrowWidth, 0);
        path.lineTo(arrowWidth, arrowTipY - arrowHeight / 2);
        path.lineTo(0, arrowTipY);
        path.lineTo(0, 0);

        path.moveTo(arrowWidth, getHeight());
        path.lineTo(arrowWidth, arrowTipY + arrowHeight / 2);
        path.lineTo(0, arrowTipY);
        path.lineTo(0, getHeight());

        path.close(); // 封闭
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 设置箭头及四个角的样式
     *
     * @param style
     */
    public void setCornerStyle(int style) {
        // Takes effect at the next draw. No redraw is requested here, so a caller who needs the
        // change shown now must invalidate the view.
        cornerStyle = style;
    }
}
