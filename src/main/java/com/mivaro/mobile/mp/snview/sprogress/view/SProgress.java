/*
 * Horizontal progress bar whose setters only store values, so nothing changes on screen until
 * refresh applies them all together. refresh shows or hides the percent text, then sets the bar's
 * progress and its pixel height. When either color is set, it swaps in a rounded two-layer
 * drawable, and it can also animate the progress. lastPercent carries the last animation target
 * between refresh calls so the forwards mode continues from there.
 */
package com.mivaro.mobile.mp.snview.sprogress.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.mp.R;

/**
 * SProgress
 */
public class SProgress extends LinearLayout {

    ProgressBar mProgressBarPB;
    TextView mPercentTV;

    boolean showInfo = false;
    float percent;

    /**
     * Layout height of the bar in raw pixels, applied on every refresh.
     */
    int strokeWidth = 6;

    /**
     * Both colors stay null until set; while both are null, refresh keeps the inflated drawable,
     * and a single null one falls back to a default in setProgressBarDrawable.
     */
    Integer activeColor;

    Integer backgroundColor;

    boolean active = false;

    /**
     * Only backwards and forwards start an animation; any other string leaves the bar at its
     * directly set progress.
     */
    String activeMode = "backwards";

    /**
     * Starts at 0 and is updated only when an animation actually starts.
     */
    int lastPercent;


    public SProgress(Context context) {
        super(context);
        init(context);
    }


    public SProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public SProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.smp_view_progress, this, true);
        mProgressBarPB = (ProgressBar) rootView.findViewById(R.id.pb_progressbar);
        mPercentTV = (TextView) rootView.findViewById(R.id.tv_persend);
    }


    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }


    public void setPercent(float percent) {
        this.percent = percent;
    }


    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }


    public void setActiveColor(Integer activeColor) {
        this.activeColor = activeColor;
    }


    public void setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
    }


    public void setActive(boolean active) {
        this.active = active;
    }


    public void setActiveMode(String activeMode) {
        this.activeMode = activeMode;
    }


    public void refresh() {
        // handle percent info
        if (!showInfo) {
            mPercentTV.setVisibility(GONE);
        } else {
            mPercentTV.setVisibility(VISIBLE);
            // The float is concatenated as is, so a percent of 50 shows as 50.0%.
            mPercentTV.setText(percent + "%");
        }
        // Fractions are truncated for the bar, e.g. 42.7 becomes progress 42; if an animation
        // starts below, its frames then override this value.
        mProgressBarPB.setProgress((int) percent);
        // handle percent info end
        // handle stroke width
        ViewGroup.LayoutParams layoutParams = mProgressBarPB.getLayoutParams();
        layoutParams.height = strokeWidth;
        mProgressBarPB.setLayoutParams(layoutParams);
        // handle stroke width end

        if (activeColor != null || backgroundColor != null) {
            this.setProgressBarDrawable();
        }

        // handle animation
        if (active) {
            ValueAnimator valueAnimator = null;
            if ("backwards".equals(activeMode)) {
                // Backwards replays from 0 each time, e.g. percent 70.9 animates 0 to 70 over 350
                // ms on every refresh.
                valueAnimator = ValueAnimator.ofInt(0, (int) this.percent).setDuration(350);
            } else if ("forwards".equals(activeMode)) {
                // Forwards continues from the previous target, e.g. lastPercent 30 and percent
                // 70.9 animates 30 to 70, after which lastPercent becomes 70.
                valueAnimator = ValueAnimator.ofInt(lastPercent, (int) this.percent).setDuration(350);
            }
            // unknown modes have no animation
            if (valueAnimator != null) {
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mProgressBarPB.setProgress((Integer) animation.getAnimatedValue());
                    }
                });
                valueAnimator.start();
                lastPercent = (int) this.percent;
            }
        }
        // handle animation end
    }


    /**
     * set progress bar color
     */
    public void setProgressBarDrawable() {
        // Eight values give an x and y radius of 10 px for each of the four corners; the track and
        // the fill share this array.
        float[] outerRadii = new float[] {10, 10, 10, 10, 10, 10, 10, 10};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(roundRectShape);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        if (this.activeColor == null) {
            shapeDrawable.getPaint().setColor(Color.parseColor("#ffd300"));
        } else {
            shapeDrawable.getPaint().setColor(this.activeColor);
        }
        // The clip reveals the fill from the left edge in proportion to the drawable's level,
        // which ProgressBar drives from its progress.
        ClipDrawable clipDrawable = new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        RoundRectShape bgRoundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable bgShapeDrawable = new ShapeDrawable();
        bgShapeDrawable.setShape(bgRoundRectShape);
        bgShapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        if (this.backgroundColor == null) {
            bgShapeDrawable.getPaint().setColor(Color.parseColor("#000000"));
        } else  {
            bgShapeDrawable.getPaint().setColor(this.backgroundColor);
        }

        // 设置ProgressBar的属性
        Drawable[] progressDrawables = {bgShapeDrawable, clipDrawable};
        LayerDrawable drawables = new LayerDrawable(progressDrawables);
        // ProgressBar finds the track and the clipped fill by these ids, so the layers and ids
        // must stay paired this way.
        drawables.setId(0, android.R.id.background);
        drawables.setId(1, android.R.id.progress);

        mProgressBarPB.setProgressDrawable(drawables);
    }

}
