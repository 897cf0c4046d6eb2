/*
 * Three-dot loading indicator. Each dot has its own alpha animator, and each animator's update
 * listener stores the dot's alpha and invalidates. drawIndicator then paints the dots across the
 * middle of the bounds with those alphas. setAnimators must be called before the base class first
 * starts, because createAnimators configures the animators only at that point.
 */
package com.mivaro.mobile.paysdk.kernel.view.loading.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;

import java.util.ArrayList;

/**
 * @ 三点状loading
 */

public class LoadingIndicatorConfig extends BaseIndicatorDrawable implements Animatable{

    float spacing;
    int duration = 600;
    /**
     * Current alpha per dot; the update listeners write it and each draw reads it.
     */
    int[] alphas = new int[]{255,255,255};
    private ArrayList<ValueAnimator> alphaAnimators;

    public LoadingIndicatorConfig() {
        alphaAnimators = new ArrayList<>();
        // Each animator peaks at 255 at a different point in the cycle: the first dot at the
        // start, the second halfway through, and the third at the end.
        alphaAnimators.add(ValueAnimator.ofInt(255, 78, 78));
        alphaAnimators.add(ValueAnimator.ofInt(78, 255, 78));
        alphaAnimators.add(ValueAnimator.ofInt(78, 78, 255));
    }

    public void setSpacing(float value) {
        spacing = value;
    }

    public void setDuration(int value) {
        duration = value;
    }

    public void setAnimators(ArrayList<ValueAnimator> animatorlist) {
        alphaAnimators.clear();
        alphaAnimators.addAll(animatorlist);
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animatorlist = new ArrayList<>();
        // Takes exactly the first three animators, so a list passed to setAnimators needs at least
        // three entries.
        for (int i = 0; i < 3; i++) {
            setupAnimator(alphaAnimators.get(i), i);
            animatorlist.add(alphaAnimators.get(i));
        }
        return animatorlist;
    }
    private void setupAnimator(ValueAnimator animator, final int index) {
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alphas[index] = (int) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    @Override
    public void drawIndicator(Canvas canvas, Paint paint) {
        // Three diameters plus two gaps fill the width. With width 120 and spacing 12, the radius
        // is (120 - 24) / 6 = 16 and x is 60 - (12 + 32) = 16, so the dot centres land at 16, 60
        // and 104.
        float radius = (getIndicatorWidth() - spacing * 2) / 6;
        float x = getIndicatorWidth() / 2 - (spacing + 2 * radius);
        float y = getIndicatorHeight() / 2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + spacing * i;
            canvas.translate(translateX, y);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }
}
