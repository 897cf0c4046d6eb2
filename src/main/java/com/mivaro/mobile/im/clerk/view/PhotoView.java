/*
 * Zoomable ImageView that builds its image matrix from two parts. baseMatrix fits the drawable to
 * the view width and centres it vertically when it fits; suppMatrix holds the user's pan and zoom,
 * and getDrawMatrix concatenates it after the base. When zoomable, onTouchEvent passes events
 * first to a GestureDetector for taps and double taps, then to ScaleHelper, which calls back
 * onDrag, onScale and onFling. Each change goes through applyMatrix, which centres or clamps the
 * image before setting it. setZoomable(true) creates these helpers; until then touches go to
 * ImageView.
 */
package com.mivaro.mobile.im.clerk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.mivaro.mobile.util.Logger;

@TargetApi(9)
public class PhotoView extends ImageView implements GestureDetector.OnDoubleTapListener, GestureListener {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Returns the shared drawMatrix, rebuilt on every call; a caller that keeps the reference sees
     * it change on the next call.
     */
    protected Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Reuses matrixValues as a buffer; whichValue is one of the Matrix index constants.
     */
    private float getMatrixValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];

    }

    /**
     * Maps the drawable's intrinsic bounds through the given matrix; returns null when there is no
     * drawable.
     */
    private RectF getDisplayRect(Matrix matrix) {
        RectF rect = null;
        Drawable d = getDrawable();
        if (d != null) {
            rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    private void updateBaseMatrix(Drawable d) {
        if (d == null) {
            return;
        }
        // Uses the current view size, which is 0 before the first layout; setFrame calls this
        // again whenever the frame changes.
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        final int dWidth = d.getIntrinsicWidth();
        final int dHeight = d.getIntrinsicHeight();
        baseMatrix.reset();
        // Example: a 1080x1920 view with a 540x800 drawable gives scale 2 and a scaled height of
        // 1600, so yOffset is 160 and xOffset is 0. A 540x1200 drawable scales to 2400, taller
        // than the view, and stays top-aligned.
        float scale = viewWidth / dWidth;
        baseMatrix.postScale(scale, scale);
        Logger.d("PhotoView", "viewHeight= " + viewHeight + " dHeight*scale= " + dHeight*scale  +" dHeight= "+dHeight);
        if (0 != dHeight)
         {
            if (viewHeight >= dHeight * scale) {
                float yOffset = (viewHeight - dHeight * scale) / 2;
                float xOffset = (viewWidth - dWidth * scale) / 2;
                baseMatrix.postTranslate(xOffset, yOffset);

            } else {
                baseMatrix.postTranslate(0, 0);
            }

        }
        // Any user zoom or pan is dropped whenever the base fit is recomputed.
        resetMatrix();

    }

     /**
      * Every pan and zoom step passes through here, so bounds are corrected before the matrix is
      * shown.
      */
     final void applyMatrix() {
        checkMatrixBounds();
        setImageMatrix(getDrawMatrix());
    }

    private void checkMatrixBounds() {
        final Drawable d = getDrawable();
        if (null == d)
            return;
        final RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        final float height = rect.height();
        final float width = rect.width();
        float deltaX = 0, deltaY = 0;
        
        final int viewHeight = getHeight();
        // Vertically, an image shorter than the view is centred; otherwise a gap at the top or
        // bottom is closed. Example: view height 1920 and image height 1600 at top 0 gives deltaY
        // 160.
        if (height < viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        final int viewWidth = getWidth();
        // The horizontal branch also records which edges are reached. It is BOTH when the image is
        // narrower than the view, LEFT or RIGHT when that side was pulled in, and NONE when the
        // image overflows both sides. onTouchEvent uses this to decide whether the parent may take
        // the gesture.
        if (width < viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            horizontalEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            horizontalEdge = EDGE_LEFT;
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            horizontalEdge = EDGE_RIGHT;
        } else {
            horizontalEdge = EDGE_NONE;
        }
        Logger.d("PhotoView", "checkMatrixBounds deltaX: " + deltaX+ " deltaY:"+deltaY);
        // The correction goes into suppMatrix, so it persists in later draws.
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    //停止惯性运动
    private void cancelFling() {
        if (flingRunner != null) {
            flingRunner.cancel();
            flingRunner = null;
        }
    }

    private void resetMatrix() {
        suppMatrix.reset();
        setImageMatrix(getDrawMatrix());
        horizontalEdge = EDGE_BOTH;
    }

    /**
     * Corrects suppMatrix first, so the returned rect matches what applyMatrix would show.
     */
    public RectF getDisplayRect() {
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    @Override
    public void onDrag(float dx, float dy) {
        Logger.d("PhotoView", "onDrag dx: " + dx+ " dy: "+dy);
        suppMatrix.postTranslate(dx,dy);
        applyMatrix();
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Zooming in stops once the scale reaches MAX_ZOOM, but a single step can pass it (2.9 ×
        // 1.2 = 3.48). Zooming out is not blocked here, even below MIN_ZOOM.
        if (getScale() < MAX_ZOOM || scaleFactor < 1f) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            applyMatrix();
        }
    }

    //滑动惯性运动
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        /**若快速滑动的速度超过某个值启动惯性运动*/
        if ((Math.abs(velocityX) > minFlingVelocity) || Math.abs(velocityY) > minFlingVelocity) {
            // Started only when either speed exceeds the system minimum fling velocity read in
            // setZoomable.
            flingRunner = new FlingRunner(this);
            flingRunner.fling((int) velocityX, (int) velocityY);
            post(flingRunner);
        }
    }

    public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        this.photoTapListener = onPhotoTapListener;
    }

    public void setZoomable(boolean zoomable) {
        Logger.d("PhotoView", "setZoomable");
        this.zoomable = zoomable;
        if (this.zoomable) {
            // The touch helpers and the fling threshold exist only from here on. Switching to
            // false resets the user matrix but keeps the helpers and the MATRIX scale type.
            scaleHelper = ScaleHelper.create(getContext(), this);
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener());
            gestureDetector.setOnDoubleTapListener(this);
            minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
            setScaleType(ScaleType.MATRIX);
            updateBaseMatrix(getDrawable());
        } else {
            resetMatrix();
        }
    }

    public float getScale() {
        // Reads only the user zoom from suppMatrix, so 1 means the base fit regardless of the
        // drawable's real size.
        return getMatrixValue(suppMatrix, Matrix.MSCALE_X);

    }

    /**
     * 通过view.post执行ZoomRunnable，缩放到指定比例
     */
    public void zoomTo(float scale, float x, float y) {
        post(new ZoomRunnable(this, scale, x, y));
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        try {
            float scale = getScale();
            float x = ev.getX();
            float y = ev.getY();

            // Double taps cycle the zoom 1 → 1.75 → 3 → 1, and ZoomRunnable receives the tap point
            // as its focus.
            if (scale < FIT_CENTER_MAX_ZOOM) {
                zoomTo(FIT_CENTER_MAX_ZOOM, x, y);
            } else if (scale >= FIT_CENTER_MAX_ZOOM && scale < MAX_ZOOM) {
                zoomTo(MAX_ZOOM, x, y);
            } else {
                zoomTo(MIN_ZOOM, x, y);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.e("WD", "Exception", e);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        if (photoTapListener != null) {
            final RectF displayRect = getDisplayRect();
            if (null != displayRect) {
                final float x = ev.getX(), y = ev.getY();
                if (displayRect.contains(x, y)) {
                    // Gives the tap position as a fraction of the displayed image. Example: rect
                    // left 0, width 1080 and tap x 540 give 0.5.
                    float xResult = (x - displayRect.left) / displayRect.width();
                    float yResult = (y - displayRect.top) / displayRect.height();
                    photoTapListener.onPhotoTap(this, xResult, yResult);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomable) {
            // Parent interception is blocked by default so pans inside the image are not taken by
            // the container.
            getParent().requestDisallowInterceptTouchEvent(true);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cancelFling();
                    break;
            }
            if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            } else if (scaleHelper != null && scaleHelper.onTouch(ev)) {
                // Once any horizontal edge is reached, the parent may intercept again, so further
                // horizontal drags can move the container.
                if (horizontalEdge != EDGE_NONE) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // When a pinch ends below the base size, the zoom springs back to
                        // MIN_ZOOM.
                        if (getScale() < MIN_ZOOM && animateEnabled) {
                            post(new ZoomRunnable(this, MIN_ZOOM, 0, 0));
                        }
                        break;
                }
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
                return super.onTouchEvent(ev);
            }
        } else {
            return super.onTouchEvent(ev);
        }
        return true;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Logger.d("PhotoView", "setFrame");
        final boolean changed = super.setFrame(l, t, r, b);
        // The base fit depends on the view size, so it is rebuilt on every frame change; the
        // method returns true only in this branch.
        if (zoomable && changed) {
            updateBaseMatrix(getDrawable());
            return true;
        }
        return false;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Logger.d("PhotoView", "setImageDrawable");
        super.setImageDrawable(drawable);
        if (zoomable) {
            updateBaseMatrix(drawable);
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        // Every matrix change, including resets, reports the new display rect to
        // matrixChangeListener when one is set.
        if (matrixChangeListener != null) {
            RectF displayRect = getDisplayRect(matrix);
            if (null != displayRect) {
                matrixChangeListener.onMatrixChanged(displayRect);
            }
        }
    }

    /**
     * These scales are relative to the base fit held in baseMatrix.
     */
    final static float MAX_ZOOM = 3.0f;
    final static float FIT_CENTER_MAX_ZOOM = 1.75f;
    final static float MIN_ZOOM = 1.f;

    /**
     * Values for horizontalEdge; resetMatrix also sets EDGE_BOTH.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private GestureDetector gestureDetector;
    private MatrixChangeListener matrixChangeListener;
    private OnPhotoTapListener photoTapListener;
    private FlingRunner flingRunner;
    private ScaleHelper scaleHelper;

    /**
     * Package-visible, unlike the other matrices.
     */
    final Matrix suppMatrix = new Matrix();
    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch buffer reused by getMatrixValue on every call.
     */
    private final float[] matrixValues = new float[9];
    private int horizontalEdge = EDGE_BOTH;
    private boolean zoomable = false;
    private boolean animateEnabled = true;
    /**
     * Stays 0 until setZoomable(true) reads the platform value.
     */
    private float minFlingVelocity;

}
