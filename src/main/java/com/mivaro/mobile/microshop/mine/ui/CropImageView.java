/*
 * Image view for choosing a crop area: it keeps a list of CropHelper highlights, draws them over
 * the image and routes touches to them. Each zoom, translate or layout change updates every
 * highlight's matrix and recomputes its display rectangle, so the overlays track the bitmap. Touch
 * handling depends on flags in the hosting CropImageActivity. While it is cropping, touches are
 * ignored; in multiple-face mode a tap picks one highlight and freezes the rest; otherwise a drag
 * moves or resizes the highlight that was hit.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mivaro.mobile.components.camera.ImageViewTouchBase;
import com.mivaro.mobile.microshop.mine.activity.CropImageActivity;

import java.util.ArrayList;

public class CropImageView extends ImageViewTouchBase {
    /**
     * Overlays added through addHighlight. Their order matters because hit testing takes the first
     * match.
     */
    ArrayList<CropHelper> highlights = new ArrayList<CropHelper>();
    CropHelper activeHighlight = null;
    /**
     * Hit-test result saved on ACTION_DOWN and passed to moveHandle on each move, so the same edge
     * or body keeps being dragged.
     */
    int handleMode;

    /**
     * Touch position from the previous event. Moves are applied as deltas from it, and it is
     * updated after each move.
     */
    float lastTouchX;
    float lastTouchY;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Skipped until a bitmap is displayed. The active highlight is zoomed to again after
        // layout, so it stays framed when the view size changes.
        if (this.mBitmapDisplayed.getBitmap() != null) {
            for (CropHelper hh : highlights) {
                hh.imageMatrix.set(getImageMatrix());
                hh.updateDisplayRect();
                if (hh.active) {
                    zoomToHighlight(hh);
                }
            }
        }
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);
        for (CropHelper hh : highlights) {
            hh.imageMatrix.set(getImageMatrix());
            hh.updateDisplayRect();
        }
    }

    @Override
    protected void zoomIn() {
        super.zoomIn();
        for (CropHelper hh : highlights) {
            hh.imageMatrix.set(getImageMatrix());
            hh.updateDisplayRect();
        }
    }

    @Override
    protected void zoomOut() {
        super.zoomOut();
        for (CropHelper hh : highlights) {
            hh.imageMatrix.set(getImageMatrix());
            hh.updateDisplayRect();
        }
    }

    @Override
    protected void postTranslate(float deltaX, float deltaY) {
        super.postTranslate(deltaX, deltaY);
        for (int i = 0; i < highlights.size(); i++) {
            CropHelper hh = highlights.get(i);
            // Each highlight's matrix gets the same post-translation as the image, which keeps
            // overlay and bitmap aligned.
            hh.imageMatrix.postTranslate(deltaX, deltaY);
            hh.updateDisplayRect();
        }
    }

    // Activates the first highlight hit by the touch point.
    private void selectHighlightAt(MotionEvent event) {
        for (int i = 0; i < highlights.size(); i++) {
            CropHelper hh1 = highlights.get(i);
            // Every highlight is deactivated first, so at most one is active after the touch.
            hh1.setActive(false);
            hh1.updateDisplayRect();
        }
        for (int i = 0; i < highlights.size(); i++) {
            CropHelper hh = highlights.get(i);
            // A hitTest result of 1 is treated as a miss; any other value counts as a hit.
            if (hh.hitTest(event.getX(), event.getY()) != 1) {
                if (!hh.isActive()) {
                    hh.setActive(true);
                    hh.updateDisplayRect();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Precondition: the view's context must be a CropImageActivity, because its flags drive
        // all touch handling.
        CropImageActivity cropImage = (CropImageActivity) getContext();
        if (cropImage.cropping) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The active highlight becomes the activity's chosen one, the others are frozen,
                // the view zooms onto it and multiple-face mode ends. If none is active, the event
                // falls through to the reset and re-centering below.
                if (cropImage.multipleFaces) {
                    for (int i = 0; i < highlights.size(); i++) {
                        CropHelper hh = highlights.get(i);
                        if (hh.isActive()) {
                            cropImage.highlightView = hh;
                            for (int j = 0; j < highlights.size(); j++) {
                                if (j == i) {
                                    continue;
                                }
                                highlights.get(j).setFrozen(true);
                            }
                            zoomToHighlight(hh);
                            ((CropImageActivity) getContext()).multipleFaces = false;
                            return true;
                        }
                    }
                } else if (activeHighlight != null) {
                    zoomToHighlight(activeHighlight);
                    activeHighlight.setMode(CropHelper.ModifyMode.None);
                }
                activeHighlight = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (cropImage.multipleFaces) {
                    selectHighlightAt(event);
                } else if (activeHighlight != null) {
                    // Example: lastTouch at (100,100) and a move to (110,95) passes deltas
                    // (10,-5). The view then pans if the rectangle has left the visible area.
                    activeHighlight.moveHandle(handleMode, event.getX() - lastTouchX, event.getY() - lastTouchY);
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    panToHighlight(activeHighlight);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (cropImage.multipleFaces) {
                    selectHighlightAt(event);
                } else {
                    for (int i = 0; i < highlights.size(); i++) {
                        CropHelper hh = highlights.get(i);
                        int mode = hh.hitTest(event.getX(), event.getY());
                        if (mode != 1) {
                            handleMode = mode;
                            activeHighlight = hh;
                            lastTouchX = event.getX();
                            lastTouchY = event.getY();
                            // A hit of 32 moves the whole rectangle; any other hit resizes it.
                            activeHighlight.setMode((mode == 32) ? CropHelper.ModifyMode.Move : CropHelper.ModifyMode.Grow);
                            break;
                        }
                    }
                }
                break;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Lifting the finger always re-centers the image on both axes.
                center(true, true);
                break;
            case MotionEvent.ACTION_MOVE:
                // if we're not zoomed then there's no point in even allowing
                // the user to move the image around.  This call to center puts
                // it back to the normalized location.
                if (getScale() == 1F) {
                    center(true, true);
                }
                break;
        }

        return true;
    }

    // Pan the displayed image to make sure the cropping rectangle is visible.
    private void panToHighlight(CropHelper hh) {
        Rect rect = hh.displayRect;

        // On each axis, a positive delta pulls in an overflow on the left or top and takes
        // precedence; otherwise the non-positive delta pulls in the right or bottom. Example:
        // rect.left at -20 with getLeft 0 gives a pan of +20 on x.
        int panDeltaX1 = Math.max(0, getLeft() - rect.left);
        int panDeltaX2 = Math.min(0, getRight() - rect.right);

        int panDeltaY1 = Math.max(0, getTop() - rect.top);
        int panDeltaY2 = Math.min(0, getBottom() - rect.bottom);

        int panDeltaX = (panDeltaX1 != 0) ? panDeltaX1 : panDeltaX2;
        int panDeltaY = (panDeltaY1 != 0) ? panDeltaY1 : panDeltaY2;
        if (panDeltaX != 0 || panDeltaY != 0) {
            panBy(panDeltaX, panDeltaY);
        }
    }

    // If the cropping rectangle's size changed significantly, change the
    // view's center and scale according to the cropping rectangle.
    private void zoomToHighlight(CropHelper hh) {
        Rect rect = hh.displayRect;
        final float margin = 0.6F;
        float width = rect.width();
        float height = rect.height();
        float thisWidth = getWidth();
        float thisHeight = getHeight();
        // The 0.6 margin aims for the rectangle to fill about 60% of the view. Example: a 1000x800
        // view with a 500x400 rectangle at scale 1 gives z1 = min(1.2, 1.2) = 1.2 and a zoom of
        // 1.2. The relative change 0.2/1.2 is above 0.1, so the view zooms; the zoom never drops
        // below scale 1.
        float z1 = Math.min(thisWidth / width * margin, thisHeight / height * margin);
        float zoom = Math.max(1F, z1 * getScale());
        if ((Math.abs(zoom - getScale()) / zoom) > .1) {
            float[] coordinates = new float[]
                    {
                            hh.cropRect.centerX(), hh.cropRect.centerY()
                    };
            // The crop rectangle's centre is in bitmap coordinates, so it is mapped through the
            // image matrix to get the screen point to zoom around.
            getImageMatrix().mapPoints(coordinates);
            zoomTo(zoom, coordinates[0], coordinates[1], 300F);
        }
        panToHighlight(hh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < highlights.size(); i++) {
            CropHelper hh = highlights.get(i);
            hh.draw(canvas);
        }
    }

    public void addHighlight(CropHelper hh) {
        highlights.add(hh);
        invalidate();
    }
}
