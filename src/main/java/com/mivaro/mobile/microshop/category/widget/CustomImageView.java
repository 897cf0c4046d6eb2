/*
 * An image view that can clip its picture to a circle or rounded rectangle, darken it while
 * pressed and draw a border. onDraw turns the drawable into a bitmap, masks it inside an offscreen
 * layer, paints the press overlay with paint and then the stroke. onTouchEvent only changes
 * paint's alpha and invalidates, and onSizeChanged stores viewWidth and viewHeight for the circle
 * and layer sizes; shapeType NONE skips all of this and draws like a normal ImageView.
 */
package com.mivaro.mobile.microshop.category.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.mivaro.mobile.microshop.R;

public class CustomImageView extends AppCompatImageView {
    private static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * 边框颜色*
     */
    private int strokeColor;
    /**
     * 按下时透明度*
     */
    private int pressAlpha;
    /**
     * 边框宽度*
     */
    private int strokeWidth;
    /**
     * 触摸时ImageView的显示样式*
     */
    private int pressColor;
    /**
     * 圆角大小*
     */
    private int cornerRadius;
    /**
     * 显示类型*
     */
    private int shapeType;

    /**
     * 控件宽度*
     */
    private int viewWidth;
    /**
     * 控件高度*
     */
    private int viewHeight;
    /**
     * 按下时的实心画笔*
     */
    private Paint paint;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Sets defaults first, then lets MLImageView attributes at indices 0 to 5 override each one;
     * with no attrs the defaults stay.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // DESC:默认边框宽度
        strokeWidth = 6;
        // DESC:默认边框颜色
        strokeColor = 0xddffffff;
        // DESC:默认按下时透明度
        pressAlpha = 66;
        // DESC:默认按下时颜色
        pressColor = 1107296256;
        // DESC:默认圆角大小
        cornerRadius = 16;
        // DESC:默认形状
        shapeType = ShapeType.ROUNDRECT;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MLImageView);
            strokeColor = ta.getColor(0, strokeColor);
            strokeWidth = ta.getDimensionPixelOffset(1, strokeWidth);
            pressAlpha = ta.getInteger(2, pressAlpha);
            pressColor = ta.getColor(3, pressColor);
            cornerRadius = ta.getDimensionPixelOffset(4, cornerRadius);
            shapeType = ta.getInteger(5, shapeType);
            ta.recycle();
        }
        // 初始化画笔
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressColor);
        // setColor also sets alpha, so setAlpha must follow it; alpha 0 hides the press overlay
        // until a touch starts.
        paint.setAlpha(0);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        setDrawingCacheEnabled(true);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shapeType == ShapeType.NONE) {
            super.onDraw(canvas);
            return;
        }
        Drawable drawable = getDrawable();
        if (null == drawable) {
            return;
        }
        // Before layout the size is 0, and scaling the bitmap to a zero size would make
        // createBitmap throw.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap b = drawableToBitmap(drawable);
        drawMaskedBitmap(canvas, b);
        // 绘制按下效果
        if (shapeType == ShapeType.CIRCLE) {
            // The circle is sized by width alone: a 101px-wide view gets centre x 50 and radius
            // 49, the same geometry as the mask.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - 1, paint);
        } else if (shapeType == ShapeType.ROUNDRECT) {
            // The overlay uses the same inset rectangle and radius as the mask so it covers the
            // image exactly.
            canvas.drawRoundRect(new RectF(1, 1, getWidth() - 1, getHeight() - 1), cornerRadius + 1, cornerRadius + 1, paint);
        }
        // 绘制边框
        drawStroke(canvas);
    }


    /**
     * saveLayer gives an empty offscreen layer; the white shape drawn first becomes the
     * destination, SRC_IN then keeps bitmap pixels only where that shape is, and restore
     * composites the result onto the view.
     */
    private void drawMaskedBitmap(Canvas canvas, Bitmap bitmap) {
        Paint paintDefault = new Paint();
        paintDefault.setColor(Color.WHITE);
        paintDefault.setAntiAlias(true);
        Xfermode xfermodeDefault = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        if (shapeType == ShapeType.CIRCLE) {
            //绘制圆形
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - 1, paintDefault);
        } else if (shapeType == ShapeType.ROUNDRECT) {

            canvas.drawRoundRect(new RectF(
                            1, 1, getWidth() - 1,
                            getHeight() - 1),
                    cornerRadius + 1, cornerRadius + 1, paintDefault);
        }
        paintDefault.setXfermode(xfermodeDefault);
        // The bitmap is stretched to the view without keeping its aspect ratio: a 400x400 bitmap
        // in a 200x100 view scales by 0.5 and 0.25.
        float scaleWidth = ((float) getWidth()) / bitmap.getWidth();
        float scaleHeight = ((float) getHeight()) / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // A new scaled bitmap is created on every draw.
        Bitmap bitmapNew = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        canvas.drawBitmap(bitmapNew, 0, 0, paintDefault);
        canvas.restore();
    }

    private void drawStroke(Canvas canvas) {
        if (strokeWidth > 0) {
            Paint paintStroke = new Paint();
            paintStroke.setStrokeWidth(strokeWidth);
            paintStroke.setStyle(Paint.Style.STROKE);
            paintStroke.setColor(strokeColor);
            paintStroke.setAntiAlias(true);
            if (shapeType == ShapeType.CIRCLE) {
                // Radius (viewWidth - strokeWidth) / 2 keeps the centred stroke inside the view:
                // width 100 and stroke 6 give radius 47, so the outer edge lands at 50.
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth - strokeWidth) / 2, paintStroke);
            } else if (shapeType == ShapeType.ROUNDRECT) {
                // Insetting by half the stroke keeps it inside the bounds; integer division makes
                // a 5px stroke inset by 2.
                canvas.drawRoundRect(new RectF(
                                strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2,
                                getHeight() - strokeWidth / 2),
                        cornerRadius, cornerRadius, paintStroke);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN shows the overlay, MOVE keeps it, and UP or any other action such as CANCEL hides
        // it; the event still goes to super so clicks keep working.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                paint.setAlpha(pressAlpha);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                paint.setAlpha(0);
                invalidate();
                break;
            default:
                paint.setAlpha(0);
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 将drawable转换为bitmap
     *
     * @param drawable drawable
     * @return bitmap对象
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        try {
            // A BitmapDrawable's own bitmap is used directly; a ColorDrawable becomes a 1x1 bitmap
            // filled with its color, later stretched to the view; other drawables are drawn at
            // their intrinsic size.
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            } else {
                Bitmap bitmap;
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(1, 1, DEFAULT_BITMAP_CONFIG);
                } else {
                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();
                    bitmap = Bitmap.createBitmap(width, height, DEFAULT_BITMAP_CONFIG);
                }
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            }

        } catch (OutOfMemoryError e) {
            // Running out of memory while allocating is caught and gives null.
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Values compared against shapeType, which comes from attribute index 5 of MLImageView.
     */
    class ShapeType {
        /**
         * 不对ImageView进行裁剪*
         */
        private static final int NONE = 0;
        /**
         * 圆型*
         */
        private static final int CIRCLE = 1;
        /**
         * 圆角矩形*
         */
        private static final int ROUNDRECT = 2;

    }
}
