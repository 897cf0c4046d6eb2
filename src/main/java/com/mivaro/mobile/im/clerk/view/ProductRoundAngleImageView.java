/*
 * Draws an ImageView whose four corners are cut to quarter-ellipses. draw paints the normal view
 * into an off-screen ARGB bitmap, and the four corner methods then erase the area outside each arc
 * with a DST_OUT paint. The result is copied onto the real canvas. The radii are fixed once in
 * init, from layout attributes in pixels or from a density-scaled default, and every corner method
 * reads them with the current width and height.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.RoundRectStyleable;

public class ProductRoundAngleImageView extends ImageView {

    /**
     * The default is used as the fallback pixel value when the XML attribute is absent, and is
     * scaled by density for views created in code (10 at density 3 becomes 30 px).
     */
    private int radiusX = 10; // 矩形圆角X方向上的长度，单位为px
    private int radiusY = 10; // 矩形圆角Y方向上的长度，单位为px
    private Paint cornerPaint, bitmapPaint;
    private Context context;


    public ProductRoundAngleImageView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public ProductRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);
    }

    public ProductRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        // Indexes 0 and 1 of the styleable array give the X and Y radii already rounded to whole
        // pixels.
        if (attrs != null) { // 判断是否通过XML布局文件进行加载
            TypedArray typedArray = context.obtainStyledAttributes(attrs, RoundRectStyleable.ROUND_ANGLE_IMAGE_VIEW);
            radiusX = typedArray.getDimensionPixelSize(0, radiusX);
            radiusY = typedArray.getDimensionPixelSize(1, radiusY);
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            radiusX = (int) (radiusX * dm.density);
            radiusY = (int) (radiusY * dm.density);
        }

        // 初始化画笔
        cornerPaint = new Paint();
        // Under DST_OUT only this paint's alpha matters, so an opaque color erases each corner
        // fully.
        cornerPaint.setColor(this.context.getResources().getColor(R.color.common_line_color));
        cornerPaint.setAntiAlias(true); // 设置抗锯齿
        // DST_OUT keeps the destination only where the drawn shape is absent, which turns each
        // corner shape into transparent pixels in the cache bitmap.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null); // 重置绘图的模式

    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap rejects a zero width or height, so a view without a size yet is
        // drawn as it is.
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

        /**
         * 将绘制好的Bitmap绘制到当前画布
         */
        canvas.drawBitmap(bmp, 0, 0, bitmapPaint);
        // A new full-size bitmap is allocated on every draw. A software canvas has copied it out by
        // now, so it is recycled there; a hardware canvas still refers to it after this call.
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
        // Goes from (0, radiusY) to the corner, then along the top to (radiusX, 0). The arc on the
        // 2*radiusX by 2*radiusY oval starts at -90 and sweeps -90, running from the oval's top
        // back to its left side, so only the sliver outside the rounding is filled.
        Path path = new Path();

        path.moveTo(0, radiusY);
        path.lineTo(0, 0);
        path.lineTo(radiusX, 0);
        path.arcTo(new RectF(0, 0, radiusX * 2, radiusY * 2), -90, -90);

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

        // Mirror of the top-left shape at the bottom edge: the arc runs from 90 (oval bottom)
        // through 90 more to 180 (oval left), ending where the path began.
        path.moveTo(0, getHeight() - radiusY);
        path.lineTo(0, getHeight());
        path.lineTo(radiusX, getHeight());
        path.arcTo(new RectF(//
                0, getHeight() - radiusY * 2, //
                0 + radiusX * 2, getHeight()), 90, 90);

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

        // The arc on the oval touching the right and bottom edges starts at 0, the point radiusY
        // above the bottom. It sweeps 90 to the point radiusX left of the corner.
        path.moveTo(getWidth() - radiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - radiusY);
        path.arcTo(new RectF(//
                getWidth() - radiusX * 2, getHeight() - radiusY * 2, //
                getWidth(), getHeight()), 0, 90);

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

        // Starts radiusY down the right edge and goes through the corner to radiusX left of it.
        // The arc from -90 (oval top), sweeping 90 to 0 (oval right), returns to the start.
        path.moveTo(getWidth(), radiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - radiusX, 0);
        path.arcTo(new RectF(//
                getWidth() - radiusX * 2, 0, //
                getWidth(), 0 + radiusY * 2), -90, 90);

        path.close(); // 封闭
        canvas.drawPath(path, cornerPaint);
    }
}
