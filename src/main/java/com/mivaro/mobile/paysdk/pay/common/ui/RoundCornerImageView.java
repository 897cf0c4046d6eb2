/*
 * Draws the image with rounded corners by rendering it into an offscreen layer and then filling a
 * rounded-rect path with a DST_IN transfer mode, which keeps only the image pixels inside that
 * path. onSizeChanged fills in the corner radii and both rectangles from the new size, and onDraw
 * depends on them. The path and paint are shared by the corner clip and the optional border, so
 * each drawing step resets them before use.
 */
package com.mivaro.mobile.paysdk.pay.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Description 圆角
 */
public class RoundCornerImageView extends AppCompatImageView {
    private Context context;
    /**
     * Eight values, an x/y pair for each corner, in the order Path.addRoundRect expects (top-left,
     * top-right, bottom-right, bottom-left).
     */
    private float radii[];
    /**
     * Corner radii for the clip, reduced by half the stroke width; for example, radius 10 with a
     * stroke of 4 gives 8.
     */
    private float innerRadii[];
    private RectF borderRect;
    private RectF layerRect;
    private Xfermode xfermode;
    private int borderWidth;
    private int viewHeight;
    private int defaultRadius = 10;
    private int strokeWidth;
    private int strokeColor;
    private boolean showBorder;
    private Path path = new Path();
    private Paint paint = new Paint();
    /**
     * //初始化所有圆角半径
     */
    private void initRadii() {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = defaultRadius;
            innerRadii[i] = defaultRadius - strokeWidth / 2f;
        }
    }

    private void setBorderPaint(int strokeWidth, int strokeColor) {
        // Clears the corner-clip path left over from onDraw, so the border path holds only the
        // border rectangle.
        path.reset();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
    }

    private void drawBorder(Canvas canvas) {
        drawRoundRectBorder(canvas, strokeWidth, strokeColor, borderRect, radii);
    }

    private void drawRoundRectBorder(Canvas canvas, int strokeWidth, int strokeColor, RectF borderRect, float[] radii) {
        setBorderPaint(strokeWidth, strokeColor);
        path.addRoundRect(borderRect, radii, Path.Direction.CCW);
        canvas.drawPath(path, paint);
    }

    /**
     * 更新边框的矩形区域
     */
    private void updateBorderRect() {
        // Insets the rectangle by half the stroke because a stroke is centred on the path; with a
        // stroke of 4 on a 100x50 view this gives (2, 2, 98, 48), which keeps the whole border
        // inside the view.
        borderRect.set(strokeWidth / 2f, strokeWidth / 2f, borderWidth - strokeWidth / 2f, viewHeight - strokeWidth / 2f);
    }

    /**
     * 更新内层矩形区域，用于saveLayer
     */
    private void updateLayerRect() {
        layerRect.set(0, 0, borderWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //新建一个全透明的圖層，如果圖像ARGB的值都為0，则此圖層是全透明的，之後所有操作都在此圖層上進行
        canvas.saveLayer(layerRect, null, Canvas.ALL_SAVE_FLAG);
        //将内容缩小，留出边框。如果图像有完全覆盖边框，就不用缩小  计算图片缩放值
        canvas.scale((1.0f * (borderWidth - strokeWidth * 2)) / borderWidth, (1.0f * (viewHeight - strokeWidth * 2)) / viewHeight, borderWidth / 2f, viewHeight / 2f);
        super.onDraw(canvas);//绘制原图像
        //绘制圆角
        paint.reset();
        path.reset();
        path.addRoundRect(layerRect, innerRadii, Path.Direction.CCW);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode);
        canvas.drawPath(path, paint);
        // Clears the transfer mode so the border drawn after restore is painted normally.
        paint.setXfermode(null);
        // Composites the clipped layer onto the canvas and undoes the scale, so the border below
        // is drawn at full size and is not clipped.
        canvas.restore();
        if (showBorder) {//是否需要绘制边框
            drawBorder(canvas);
        }
    }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      borderWidth = w;
      viewHeight = h;
      initRadii();
      updateBorderRect();
      updateLayerRect();
   }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        radii = new float[8];
        innerRadii = new float[8];
        borderRect = new RectF();
        layerRect = new RectF();
        // DST_IN keeps the existing pixels only where the drawn path is opaque, which turns the
        // filled rounded rect into a mask.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }
}
