/*
 * Hosts a BaseIndicatorDrawable, sizes it to the padded content area and draws it offset by the
 * padding. Visibility changes, attach and detach call startAnimation or stopAnimation. Starting
 * only sets a flag; the indicator's own start() runs in the next onDraw, after the indicator has
 * been drawn once. As the drawable's callback, the view turns the drawable's invalidations into
 * redraws of the matching area.
 */
package com.mivaro.mobile.paysdk.kernel.view.loading.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.view.loading.drawable.BaseIndicatorDrawable;

public class LoadingIndicatorView extends View {
    private BaseIndicatorDrawable indicator;
    /**
     * True between a startAnimation request and the onDraw that actually starts the indicator.
     */
    private boolean animating;

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(BaseIndicatorDrawable indicator) {
        // Clearing the old drawable's callback first stops it from invalidating this view after it
        // has been replaced.
        if (this.indicator != indicator) {
            if (this.indicator != null) {
                this.indicator.setCallback(null);
                unscheduleDrawable(this.indicator);
            }
            this.indicator = indicator;
            if (indicator != null)
                indicator.setCallback(this);
            postInvalidate();
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (verifyDrawable(drawable)) {
            final Rect dirty = drawable.getBounds();
            // Adds scroll and padding to the drawable's bounds, because onDraw translates by the
            // padding before drawing.
            final int scrollX = getScrollX() + getPaddingLeft();
            final int scrollY = getScrollY() + getPaddingTop();
            invalidate(dirty.left + scrollX, dirty.top + scrollY,
                    dirty.right + scrollX, dirty.bottom + scrollY);
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        return drawable == indicator || super.verifyDrawable(drawable);
    }

    void startAnimation() {
        // A view that is not visible is not started; setVisibility or onVisibilityChanged calls
        // this method again once it becomes visible.
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (indicator instanceof Animatable) {
            animating = true;
        }
        postInvalidate();
    }

    void stopAnimation() {
        if (indicator instanceof Animatable) {
            indicator.stop();
            animating = false;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator != null) {
            final int saveCount = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            indicator.draw(canvas);
            canvas.restoreToCount(saveCount);
            if (animating) {
                if (indicator instanceof Animatable) {
                    // The indicator is started here, after it has been drawn at its current
                    // bounds. The flag is then cleared so that later draws do not call start()
                    // again.
                    indicator.start();
                    animating = false;
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateIndicatorBounds(w, h);
    }

    private void updateIndicatorBounds(int w, int h) {
        // The bounds are the view size minus padding, placed at 0,0 because onDraw already
        // translates by the left and top padding. A 200x100 view with 10 px padding on every side
        // gives bounds 0,0,180,80.
        int right = w - (getPaddingRight() + getPaddingLeft());
        int bottom = h - (getPaddingTop() + getPaddingBottom());
        if (indicator != null) {
            indicator.setBounds(0, 0, right, bottom);
        }
    }

    @Override
    public void setVisibility(int v) {
        // Only an actual change of visibility stops or starts the animation, so repeated calls
        // with the same value do nothing.
        if (getVisibility() != v) {
            super.setVisibility(v);
            if (v == GONE || v == INVISIBLE) {
                stopAnimation();
            } else {
                startAnimation();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == GONE || visibility == INVISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
        EpaLog.debug("LoadingIndicatorView", "onVisibilityChanged");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
        EpaLog.debug("LoadingIndicatorView", "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation before the base detach, while the view is still attached.
        stopAnimation();
        super.onDetachedFromWindow();
        EpaLog.debug("LoadingIndicatorView", "onDetachedFromWindow");
    }
}
