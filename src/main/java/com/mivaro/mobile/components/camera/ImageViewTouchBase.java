package com.mivaro.mobile.components.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows a bitmap fitted into it (the base matrix) and lets subclasses zoom and
 * pan over it (the supplementary matrix); the view's image matrix is the two together.
 */
public abstract class ImageViewTouchBase extends ImageView {

    /** The shown bitmap. */
    protected final DisplayedBitmap mBitmapDisplayed = new DisplayedBitmap();

    /** Fits the bitmap into the view. */
    protected Matrix mBaseMatrix = new Matrix();

    /** The zoom and pan on top of the fit. */
    protected Matrix mSuppMatrix = new Matrix();

    private final Matrix displayMatrix = new Matrix();

    private final float[] matrixValues = new float[9];

    protected final Handler mHandler = new Handler();

    private float maxZoom = 1f;

    private int thisWidth = -1;

    private int thisHeight = -1;

    private Runnable onLayoutRunnable;

    /**
     * Holds the shown bitmap.
     */
    public static class DisplayedBitmap {

        private Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        thisWidth = right - left;
        thisHeight = bottom - top;
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
        if (mBitmapDisplayed.getBitmap() != null) {
            setBaseMatrix(mBitmapDisplayed.getBitmap(), mBaseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * Shows the bitmap fitted into the view; resetSupp drops the zoom and pan.
     */
    public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
        if (getWidth() <= 0) {
            onLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    setImageBitmapResetBase(bitmap, resetSupp);
                }
            };
            return;
        }
        if (bitmap != null) {
            setBaseMatrix(bitmap, mBaseMatrix);
        } else {
            mBaseMatrix.reset();
        }
        mBitmapDisplayed.setBitmap(bitmap);
        super.setImageBitmap(bitmap);
        if (resetSupp) {
            mSuppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        maxZoom = computeMaxZoom();
    }

    /**
     * Shows nothing.
     */
    public void clear() {
        setImageBitmapResetBase(null, true);
    }

    private void setBaseMatrix(Bitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        matrix.reset();
        float scale = Math.min(Math.min(viewWidth / w, 2f), Math.min(viewHeight / h, 2f));
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
    }

    /**
     * The base and supplementary matrices together.
     */
    protected Matrix getImageViewMatrix() {
        displayMatrix.set(mBaseMatrix);
        displayMatrix.postConcat(mSuppMatrix);
        return displayMatrix;
    }

    private float computeMaxZoom() {
        Bitmap bitmap = mBitmapDisplayed.getBitmap();
        if (bitmap == null || thisWidth <= 0 || thisHeight <= 0) {
            return 1f;
        }
        float fw = (float) bitmap.getWidth() / thisWidth;
        float fh = (float) bitmap.getHeight() / thisHeight;
        return Math.max(fw, fh) * 4;
    }

    /**
     * The zoom of the supplementary matrix (1: fitted).
     */
    public float getScale() {
        mSuppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Moves the picture so that it fills the view where it can, or sits in its middle where it is
     * smaller than the view, on the asked axes.
     */
    public void center(boolean horizontal, boolean vertical) {
        Bitmap bitmap = mBitmapDisplayed.getBitmap();
        if (bitmap == null) {
            return;
        }
        Matrix m = getImageViewMatrix();
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        float deltaScale = scale / getScale();
        mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /**
     * Zooms to scale around the point over durationMs milliseconds.
     */
    protected void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        final float incrementPerMs = (scale - getScale()) / durationMs;
        final float oldScale = getScale();
        final long startTime = System.currentTimeMillis();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                float currentMs = Math.min(durationMs, now - startTime);
                zoomTo(oldScale + incrementPerMs * currentMs, centerX, centerY);
                if (currentMs < durationMs) {
                    mHandler.post(this);
                }
            }
        });
    }

    protected void zoomIn() {
        zoomIn(1.25f);
    }

    protected void zoomOut() {
        zoomOut(1.25f);
    }

    private void zoomIn(float rate) {
        if (getScale() >= maxZoom || mBitmapDisplayed.getBitmap() == null) {
            return;
        }
        mSuppMatrix.postScale(rate, rate, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(getImageViewMatrix());
    }

    private void zoomOut(float rate) {
        if (mBitmapDisplayed.getBitmap() == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        Matrix tmp = new Matrix(mSuppMatrix);
        tmp.postScale(1f / rate, 1f / rate, cx, cy);
        tmp.getValues(matrixValues);
        if (matrixValues[Matrix.MSCALE_X] < 1f) {
            mSuppMatrix.setScale(1f, 1f, cx, cy);
        } else {
            mSuppMatrix.postScale(1f / rate, 1f / rate, cx, cy);
        }
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    protected void postTranslate(float deltaX, float deltaY) {
        mSuppMatrix.postTranslate(deltaX, deltaY);
    }

    protected void panBy(float deltaX, float deltaY) {
        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }
}
