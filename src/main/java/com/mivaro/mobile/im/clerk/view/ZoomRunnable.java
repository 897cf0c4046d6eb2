package com.mivaro.mobile.im.clerk.view;

/**
 * Zooms a PhotoView to a scale around a point, a step per frame (about 200 ms in all).
 */
class ZoomRunnable implements Runnable {

    private static final long DURATION = 200;

    private final PhotoView view;
    private final float targetScale;
    private final float focusX;
    private final float focusY;
    private final float startScale;
    private final long startTime;

    ZoomRunnable(PhotoView view, float targetScale, float focusX, float focusY) {
        this.view = view;
        this.targetScale = targetScale;
        this.focusX = focusX;
        this.focusY = focusY;
        this.startScale = view.getScale();
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void run() {
        float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) DURATION);
        float scale = startScale + (targetScale - startScale) * t;
        float factor = scale / view.getScale();
        view.suppMatrix.postScale(factor, factor, focusX, focusY);
        view.applyMatrix();
        if (t < 1f) {
            view.postOnAnimation(this);
        }
    }
}
