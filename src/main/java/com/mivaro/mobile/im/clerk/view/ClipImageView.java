/*
 * An ImageView for choosing a crop. The picture is drawn through baseMatrix concatenated with
 * suppMatrix. baseMatrix fits and centres the image on the first global layout that finds a
 * drawable; suppMatrix is a second layer that starts as identity. Touches are passed on to
 * ClipTouchHandler. updateDisplayMatrix shifts suppMatrix so the image keeps covering the central
 * clip rectangle. getClippedBitmap renders the view and cuts out a frame sized by the attached
 * ClipView. The clip margins are copied from ClipView's static fields when the base matrix is
 * built.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.mivaro.mobile.util.Logger;

public class ClipImageView extends ImageView implements View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * These are static, so all instances share the margins last copied from ClipView.
     */
    private static int clipWidth;
    private static int clipHeight;
    private ClipView clipView;

    private ClipTouchHandler touchHandler;

    private boolean initialized;

    /** 缩放 最小尺寸*/
    float minScale = 1F;
    /** 缩放 中间默认尺寸*/
    float midScale = 2F;
    /** 缩放 最大尺寸*/
    float maxScale = 4F;

    /** 控件中心图片矩阵 */
    private final Matrix baseMatrix = new Matrix();
    /**
     * getDrawMatrix rebuilds and returns this same object on each call, so its contents change on
     * the next call.
     */
    private final Matrix drawMatrix = new Matrix();
    /** 移动、放大  图片矩阵 */
    final Matrix suppMatrix = new Matrix();
    /** 图片当前显示区域，用于计算移动边界 */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    /**
     * 可裁剪区域的宽高，边距在ClipView.horizontalMargin、ClipView.verticalMargin
     */
    private int clipRectWidth;
    private int clipRectHeight;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        setOnTouchListener(this);
        touchHandler = new ClipTouchHandler(this, context);
    }

    /**
     * Maps the drawable's intrinsic bounds through the given matrix into the shared displayRect,
     * which the next call overwrites. Returns null when no drawable is set.
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = this.getDrawable();
        if (d != null) {
            displayRect.set(0, 0, d.getIntrinsicWidth(),
                    d.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            return displayRect;
        }

        return null;
    }

    /**
     * 计算缩放值，使图片较短边填满裁剪区域并居中
     */
    private void initBaseMatrix() {

        super.setScaleType(ScaleType.MATRIX);

        Drawable d = this.getDrawable();
        // With no drawable, initialized stays false, so the next global layout tries again.
        if (d == null)
            return;

        float viewWidth = this.getWidth();
        float viewHeight = this.getHeight();
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();

        ClipImageView.clipWidth = ClipView.horizontalMargin;
        ClipImageView.clipHeight = ClipView.verticalMargin;

        // clip area size
        clipRectWidth = (int) (viewWidth - clipWidth * 2);
        clipRectHeight = (int) (viewHeight - clipHeight * 2);

        // Example: a 600x800 view with margins 50 and 150 gives a 500x500 clip area. A 1000x2000
        // image (w <= h) gets scale 0.5 and becomes 500x1000, then is moved by (50, -100) to
        // centre it. Both branches divide clipRectWidth by the shorter image side.
        float scale;
        if (w <= h) {
            baseMatrix.reset();
            scale = clipRectWidth / (float) w;
            baseMatrix.postScale(scale, scale);
        } else {
            baseMatrix.reset();
            scale = clipRectWidth / (float) h;
            baseMatrix.postScale(scale, scale);
        }

        // horizontal center.
        float deltaX = (viewWidth - w * scale) / 2;
        // vertical center.
        float deltaY = (viewHeight - h * scale) / 2;
        baseMatrix.postTranslate(deltaX, deltaY);

        resetMatrix();

        initialized = true;
    }

    final void updateDisplayMatrix() {
        centerDisplayRect();
        setImageMatrix(getDrawMatrix());
    }

    /**
     * Any image edge lying inside the clip area is pulled back to the clip edge. For an 800-high
     * view with a 500-high clip area (top at 150), an image top at 170 gives deltaY = -20. When
     * both opposite edges are inside, the bottom or right check runs last and wins. The shift is
     * posted into suppMatrix, so it persists.
     */
    private void centerDisplayRect() {

        float deltaX = 0, deltaY = 0;

        Matrix m = getDrawMatrix();
        RectF rect = getDisplayRect(m);
        if (rect != null) {
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            if (rect.top > (viewHeight - clipRectHeight) / 2) {
                deltaY = (viewHeight - clipRectHeight) / 2 - rect.top;
            }
            if (rect.bottom < (clipRectHeight + viewHeight) / 2) {
                deltaY = (clipRectHeight + viewHeight) / 2 - rect.bottom;
            }
            if (rect.left > (viewWidth - clipRectWidth) / 2) {
                deltaX = (viewWidth - clipRectWidth) / 2 - rect.left;
            }
            if (rect.right < (clipRectWidth + viewWidth) / 2) {
                deltaX = (clipRectWidth + viewWidth) / 2 - rect.right;
            }

            suppMatrix.postTranslate(deltaX, deltaY);
        }

    }

    private void resetMatrix() {
        if (suppMatrix != null) {
            suppMatrix.reset();
            setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * Reads only the x scale of suppMatrix, the zoom on top of the base fit; 1 means no extra
     * zoom.
     */
    public final float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 16 ms is about one frame at 60 Hz.
     */
    final void postFrame(View v, Runnable what) {
        v.postDelayed(what, 16);
    }

    public void setClipView(ClipView clipView) {
        this.clipView = clipView;
    }

    protected Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Draws the whole view into an ARGB_8888 bitmap and cuts out a centred region of ClipView's
     * frame size. Returns null when no ClipView is set or an OutOfMemoryError occurs.
     */
    public Bitmap getClippedBitmap() {
        Bitmap bitmap = null;
        Bitmap clippedBitmap = null;
        if (clipView != null) {
            try {
                bitmap = Bitmap.createBitmap(getWidth(),
                        getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                this.draw(canvas);

                clippedBitmap = Bitmap.createBitmap(bitmap,
                        (getWidth() - clipView.getFrameWidth()) / 2,
                        (getHeight() - clipView.getFrameHeight()) / 2,
                        clipView.getFrameWidth(), clipView.getFrameHeight());
            } catch (OutOfMemoryError e) {
                Logger.error("WD", "异常", e);
            }
        }
        return clippedBitmap;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow; onGlobalLayout builds the base matrix
        // once the view has a size.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (!initialized)
            initBaseMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return touchHandler.onTouchEvent(event);
    }

}
