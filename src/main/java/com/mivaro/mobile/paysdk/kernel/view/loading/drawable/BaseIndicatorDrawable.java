/*
 * Base for animated loading indicators. A subclass supplies createAnimators() and drawIndicator(),
 * and this class owns the shared Paint, the current bounds and the start/stop lifecycle. start()
 * builds the animator list once, starts every animator unless they are already running, and
 * invalidates. draw() hands the canvas and paint to drawIndicator, which sizes the shape from
 * getIndicatorWidth() and getIndicatorHeight().
 */
package com.mivaro.mobile.paysdk.kernel.view.loading.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseIndicatorDrawable extends Drawable implements Animatable {

    private Paint paint;
    private int alpha;
    private ArrayList<ValueAnimator> animators;
    /**
     * Set once the animator list has been built and never cleared, so createAnimators() runs at
     * most once per drawable and later start() calls reuse the same animators.
     */
    private boolean started;
    /**
     * Replaced with a new Rect whenever the bounds change. It starts empty, so width and height
     * read 0 until bounds are set.
     */
    protected Rect bounds;

    public BaseIndicatorDrawable() {
        paint = new Paint();
        bounds = new Rect();
        alpha = 255;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setColor(int color){
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        drawIndicator(canvas, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    public void updateBounds(Rect bounds) {
        setRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public void setRect(int left, int top, int right, int bottom) {
        this.bounds = new Rect(left, top, right, bottom);
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    public abstract void drawIndicator(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> createAnimators();

    @Override
    public boolean isRunning() {
        // The first animator stands for the whole list, because start() and stop() act on all of
        // them together.
        if (animators == null) return false;
        Iterator<ValueAnimator> iterator = animators.iterator();
        if (iterator.hasNext()) {
            return iterator.next().isRunning();
        }
        return false;
    }

    @Override
    public void start() {
        ensureAnimators();
        if (animators == null){
            return;
        }
        // Skips the start when the first animator is already started, so repeated start() calls do
        // not reset the animation.
        if (hasStartedAnimators()) return;
        startAnimators();
        // Requests a redraw so that a first frame appears before any animator update arrives.
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators != null){
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    // end() moves each started animator to its final value instead of leaving it
                    // part-way through.
                    animator.end();
                }
            }
        }
    }

    private void ensureAnimators() {
        if (!started) {
            animators = createAnimators();
            started = true;
        }
    }

    private boolean hasStartedAnimators() {
        if (animators == null) return false;
        Iterator<ValueAnimator> iterator = animators.iterator();
        if (iterator.hasNext()) {
            return iterator.next().isStarted();
        }
        return false;
    }

    private void startAnimators() {
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            animator.start();
        }
    }

    public int getIndicatorWidth() {
        return bounds.width();
    }

    public int getIndicatorHeight() {
        return bounds.height();
    }
}
