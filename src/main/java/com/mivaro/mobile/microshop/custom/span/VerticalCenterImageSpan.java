/*
 * An ImageSpan that draws its image vertically centered on its text line. getSize widens the
 * line's font metrics around the image's height and returns the image's width. draw then shifts
 * the canvas so the image sits midway between the line's top and bottom. Two helpers render a
 * drawable into a bitmap and make a scaled copy of it.
 */
package com.mivaro.mobile.microshop.custom.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * @Description: 自定义ImageSpan，使图片与文字竖直居中
 */
public class VerticalCenterImageSpan extends ImageSpan {

    private Context context;

    /**
     * 用于微调
     */
    private float verticalOffset = 0f;

    public VerticalCenterImageSpan(Context context, int drawableResId) {
        super(context.getApplicationContext(), drawableResId);

        this.context = context;
    }

    public VerticalCenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    public VerticalCenterImageSpan(Context context, Bitmap b) {
        super(context.getApplicationContext(), b);

        this.context = context.getApplicationContext();
    }

    /**
     * Only when fm is given, it rewrites the metrics so the line spans the image's height,
     * centered on a quarter of the font height. For example, a 40px image with font top -30 and
     * bottom 10 gives fontHeight 40, centerY 20 and fontCenterY 10, so ascent becomes -30 and
     * descent 10.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            int centerY = drHeight / 2 ;
            int fontCenterY = fontHeight / 4;
            int bottom = centerY - fontCenterY;
            fm.ascent = -(centerY + fontCenterY);
            fm.top = fm.ascent;
            fm.bottom = bottom;
            fm.descent = bottom;
        }
        // The width is the right edge of the bounds, which equals the image width only when the
        // bounds start at x 0.
        return rect.right;
    }
    
    /**
     * 按比例缩放drawable
     * @param context
     * @param drawable
     * @param scale
     * @return
     */
    public Drawable scaleDrawable(Context context, Drawable drawable, float scale) {
        // Draws the drawable into a bitmap at its intrinsic size, then makes a filtered copy
        // scaled on both axes. For example, an 80x40 drawable with scale 0.5 gives a 40x20
        // BitmapDrawable.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap bitmap = drawableToBitmap(drawable);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), matrix, true);
        BitmapDrawable resizeDrawable = new BitmapDrawable(context.getResources(), resizeBmp);
        return  resizeDrawable;
    }

    /**
     * Centers the image between the line's top and bottom using integer division. For example, top
     * 0, bottom 60 and a drawable bottom of 40 give transY = 10. The canvas is saved and restored
     * so the translation does not affect later drawing.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();

        float transY = 0;

        // 获得将要显示的文本高度-图片高度除2 = 居中位置+top(换行情况)
        transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        transY += verticalOffset;
        
        // 绘制图片位置
        canvas.translate(x, transY);
        
        drawable.draw(canvas);
        canvas.restore();

    }

    /**
     * @see 将drawable转换为bitmap
     * @param drawable
     * @return
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
    	// Uses the intrinsic size, which Drawable returns as -1 when there is none, and
    	// Bitmap.createBitmap rejects sizes that are not positive. setBounds also overwrites the
    	// drawable's own bounds, so anything else using this drawable sees the new bounds.
    	int width = drawable.getIntrinsicWidth();
    	int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(
        		width,
        		height,
        		drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
