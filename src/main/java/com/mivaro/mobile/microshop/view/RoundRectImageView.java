/*
 * Draws an image with its top two corners rounded. It renders the normal ImageView output into an
 * offscreen bitmap, erases the area outside each top arc and copies the result onto the real
 * canvas, leaving the bottom corners square. The radii come from layout attributes when the view
 * is inflated, or from a default of 12 dp when it is created in code.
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
import android.widget.ImageView;

import com.mivaro.mobile.microshop.RoundRectStyleable;
import com.mivaro.mobile.util.Logger;

public class RoundRectImageView extends ImageView {
	
	// 圆角半径  
    private int cornerRadiusX = 12;
    private int cornerRadiusY = 12;
    // 2个画笔，一个用于绘制圆角，一个用于绘制图片 
    private Paint cornerPaint; 
    private Paint layerPaint; 
 
    public RoundRectImageView(Context context) {
        super(context);
        init(context, null);
    }
 
    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
 
    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
 
    /**
     * With attrs, indices 0 and 1 of the styleable array give the radii in pixels, and a missing
     * attribute falls back to 12 taken as raw pixels; without attrs, 12 is scaled by the display
     * density, so a density of 2.0 gives 24 px.
     */
    private void init(Context context, AttributeSet attrs) {
        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, RoundRectStyleable.roundRectImageView);
            // 获取 布局文件设置的 圆角大小
            cornerRadiusX = typedArray.getDimensionPixelSize(0, cornerRadiusX);
            cornerRadiusY = typedArray.getDimensionPixelSize(1, cornerRadiusY);
            typedArray.recycle();
        } else {
        	float d = context.getResources().getDisplayMetrics().density;
            cornerRadiusX = (int) (cornerRadiusX * d);
            cornerRadiusY = (int) (cornerRadiusY * d);
        }
        // 绘制圆角的画笔
        cornerPaint = new Paint();
        // Under DST_OUT only this paint's alpha matters: opaque white removes every destination
        // pixel it covers.
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // 利用 DST_OUT 擦除圆角外的直角部分
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
 
        // 绘制 Bitmap 的画笔
        layerPaint = new Paint();
        // No transfer mode, so the finished bitmap is drawn over the canvas normally.
        layerPaint.setXfermode(null);
    }
 
    // 绘制左上角
    private void drawTopLeftCorner(Canvas canvas) {
        // Traces the sliver between the corner and the arc: from (0, ry) up to the corner, across
        // to (rx, 0), then a 90° counter-clockwise arc of the ellipse in (0, 0, 2rx, 2ry) back to
        // (0, ry). Filling it with cornerPaint erases that sliver.
        Path path = new Path();
        // 移动到圆角处
        path.moveTo(0, cornerRadiusY);
        path.lineTo(0, 0);
        path.lineTo(cornerRadiusX, 0);
        // 绘制圆弧
        path.arcTo(new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }
 
    // 绘制右上角
    private void drawTopRightCorner(Canvas canvas) {
    	// Mirror of the top-left path: from (width, ry) up to the corner, across to (width - rx,
    	// 0), then a clockwise 90° arc back down to (width, ry).
    	Path path = new Path();
    	// 移动到圆角处
    	path.moveTo(getWidth(), cornerRadiusY);
    	path.lineTo(getWidth(), 0);
    	path.lineTo(getWidth() - cornerRadiusX, 0);
    	// 绘制圆弧
    	path.arcTo(new RectF(getWidth() - cornerRadiusX * 2, 0, getWidth(), 0 + cornerRadiusY * 2), -90, 90);
    	path.close();
    	canvas.drawPath(path, cornerPaint);
    }
    
    @Override
    public void draw(Canvas canvas) {
        // A new ARGB_8888 bitmap the size of the view is allocated on each draw; if that runs out
        // of memory, the error is logged and nothing is drawn for that frame.
        try {
            // 获取一个和 View 同样大小的bitmap，drawBitmap的时候画在(0,0)点。
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            // The corners are erased only after super.draw has painted the image into the bitmap;
            // done earlier, there would be nothing to cut.
            super.draw(bitmapCanvas);
            drawTopLeftCorner(bitmapCanvas);
            drawTopRightCorner(bitmapCanvas);
            // layerPaint 不带 Xfermode，直接绘制bitmap
            canvas.drawBitmap(bitmap, 0, 0, layerPaint);
        } catch (OutOfMemoryError e) {
        	Logger.error("WD", "异常", e);
        }
    } 
}
