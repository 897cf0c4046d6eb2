/*
 * Draws a circular progress ring: a full background circle in one colour, with a round-capped arc
 * over it that is filled with a diagonal two-colour gradient. The arc's sweep is progress out of
 * maxProgress times 360 degrees. Stroke width and colours come from layout attributes with
 * defaults, and each setter stores its value and calls invalidate so onDraw rebuilds the ring.
 * setProgressAnimated moves progress from 0 to a target through a ValueAnimator.
 */
package com.mivaro.mobile.microshop.custom.views.shape;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.mivaro.mobile.microshop.R;

public class CircleProgressView extends View {

    private Paint paint;
    private Paint secondaryPaint;
    private Context context;
    private String text = "";
    private int progressColor;
    private int backColor;
    private int maxProgress = 100;
    private int progress = 0;
    private int strokeWidth;
    private float sweepAngle;
    private int[] gradientColors = new int[]{Color.parseColor("#D0963E"), Color.parseColor("#F8D99E")};

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray attrArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.circleProgressBar, defStyleAttr, 0);
        int count = attrArray.getIndexCount();
        // The default stroke is 5dp converted to pixels, e.g. 15px at density 3.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        progressColor = context.getResources().getColor(R.color.color_D0963E);
        backColor = context.getResources().getColor(R.color.color_efefef);
        // Only attributes present in the layout are visited, so an absent one keeps the default
        // set above.
        for (int i = 0; i < count; i++) {
            int index = attrArray.getIndex(i);
            switch (index) {
                case R.styleable.circleProgressBar_progress_width:
                    strokeWidth = attrArray.getDimensionPixelSize(index, (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                                    .getDisplayMetrics()));
                    break;
                case R.styleable.circleProgressBar_progress_color:
                    progressColor = attrArray.getColor(index, context.getResources().getColor(R.color.color_D0963E));
                    break;
                case R.styleable.circleProgressBar_back_color:
                    backColor = attrArray.getColor(index, context.getResources().getColor(R.color.color_efefef));
                    break;
            }
        }
        attrArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(strokeWidth);

        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setDither(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both sides take the smaller of the offered sizes so the ring is always square; the spec
        // mode is ignored, so wrap_content gets the full available size.
        setMeasuredDimension(Math.min(width, height), Math.min(width, height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int center = getWidth() / 2;
        // Insetting by half the stroke keeps the stroke inside the view: width 100 and stroke 10
        // give centre 50 and radius 45, so the stroke spans 40 to 50 from the centre.
        int radius = center - strokeWidth / 2;
        drawProgress(canvas, center, radius);
    }

    private void drawProgress(Canvas canvas, int center, int radius) {
        // The shader set for the arc stays on the shared paint between draws, so it is cleared
        // here or the background circle would be painted with the gradient.
        paint.setShader(null);
        paint.setColor(backColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, radius, paint);

        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius);
        Shader mShader = new LinearGradient(strokeWidth, strokeWidth, getMeasuredWidth() - strokeWidth, getMeasuredHeight() - strokeWidth, gradientColors, null, Shader.TileMode.MIRROR);
        paint.setShader(mShader);
        paint.setColor(progressColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The float cast comes first, so the division does not truncate: progress 25 of 100 gives
        // 25 * 360 / 100 = 90 degrees.
        sweepAngle = (float) progress * 360 / maxProgress * 1.0f;
        // The arc starts at -45 degrees, up and to the right of the centre, and sweeps clockwise.
        canvas.drawArc(oval, -45, sweepAngle, false, paint);
    }

    public void setGradientColors(int[] colors) {
        gradientColors = colors;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressAnimated(int fromProgress, boolean isAnimated) {
        // The product is integer arithmetic divided by 100 before conversion to float; with
        // maxProgress 100 the value is unchanged, so 150 is then clamped to 100 and -5 becomes 0.
        float toProgress = fromProgress * maxProgress / 100;
        int end = toProgress < 0 ? 0 : (int) toProgress;
        end = end > 100 ? 100 : end;
        if (isAnimated) {
            // Each animation starts again at 0 rather than at the current progress, and runs for
            // one second with ease-in and ease-out.
            ValueAnimator animator = ValueAnimator.ofInt(0, end);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(1000);
            animator.start();
        } else {
            // Without animation the argument is stored as given, without the scaling and clamping
            // applied above.
            setProgress(fromProgress);
        }
    }
}
