package com.mivaro.mobile.im.clerk.view;

import android.graphics.RectF;
import android.widget.OverScroller;

/**
 * Lets a zoomed PhotoView's picture glide on after a fling, within the picture's edges.
 */
class FlingRunner implements Runnable {

    private final PhotoView view;
    private final OverScroller scroller;
    private int currentX;
    private int currentY;

    FlingRunner(PhotoView view) {
        this.view = view;
        scroller = new OverScroller(view.getContext());
    }

    void fling(int velocityX, int velocityY) {
        RectF rect = view.getDisplayRect();
        if (rect == null) {
            return;
        }
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int startX = Math.round(-rect.left);
        int startY = Math.round(-rect.top);
        int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
        int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
        currentX = startX;
        currentY = startY;
        scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY);
    }

    void cancel() {
        scroller.forceFinished(true);
    }

    @Override
    public void run() {
        if (scroller.isFinished() || !scroller.computeScrollOffset()) {
            return;
        }
        int newX = scroller.getCurrX();
        int newY = scroller.getCurrY();
        view.suppMatrix.postTranslate(currentX - newX, currentY - newY);
        view.applyMatrix();
        currentX = newX;
        currentY = newY;
        view.postOnAnimation(this);
    }
}
