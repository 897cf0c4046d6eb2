/*
 * Draws a horizontal progress bar from back to front: a background track, a primary fill, an
 * optional second fill and an optional outline, in one of three shapes chosen from XML attributes.
 * The constructor reads the attributes and then builds one Paint per layer. onDraw uses drawStyle
 * to pick a background, bar and outline routine and paints them in that order, so later layers
 * cover earlier ones. setProgress clamps the value, notifies the listener and restarts a
 * 1.5-second animator; only the rounded-fill style uses the animator's fraction to grow its bar.
 * In that style, a view attached with attachTipView follows the right end of the bar on every
 * frame.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.mivaro.mobile.ebuy.barcode.util.DensityUtil;
import com.mivaro.mobile.microshop.R;

public class MyHorizontalProgressBar extends View {
    private int progress;
    private int max;
    private int backgroundColor;
    private int progressColor;
    private int secondColor;
    private boolean gradientEnabled;
    private int gradientStartColor;
    private int gradientEndColor;
    private boolean secondGradientEnabled;
    private int secondGradientStartColor;
    private int secondGradientEndColor;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint secondPaint;
    private Paint progressGradientPaint;
    private Paint secondGradientPaint;
    private int cornerRadius;
    private int padding;
    /**
     * Shape selector matched against the DRAW_STYLE_ constants in onDraw; a value that matches
     * none of them draws nothing at all.
     */
    private int drawStyle = 0;
    private boolean secondEnabled;
    private int secondProgress;
    /**
     * 0 draws the second layer as a single dot at its position, and any other value draws it as a
     * capsule fill like the primary bar. Only drawPrimaryBar reads this, and only when the second
     * gradient is off.
     */
    private int secondMode;
    private boolean strokeEnabled = false;
    private int strokeColor;
    private Paint strokePaint;
    private int strokeWidth;

    /**
     * Pixels added to the tip view's left margin; setProgress resets the margin to this value
     * before the bar grows again.
     */
    private int tipOffset;
    /**
     * Elapsed share of the current animation, from 0 to 1. It starts at 0, so the rounded-fill
     * style shows no primary fill until setProgress starts an animation.
     */
    private float animatedFraction;
    ValueAnimator animator;
    private boolean clampTipToEdge = false;
    private View tipView;

    private static final int DEFAULT_NORMAL_COLOR = 0XFFFF4081;
    private static final int DEFAULT_STROKE_COLOR = 0XFFFF001F;
    private static final int DEFAULT_BACKGROUND_COLOR = 0XFF3F51B5;
    /**
     * Values of drawStyle; 0 is also the value used when the attribute is absent.
     */
    private final static int DRAW_STYLE_DEFAULT = 0;
    private final static int DRAW_STYLE_FLAT = 1;
    private final static int DRAW_STYLE_FILL_ROUND = 2;

    private OnProgressChangedListener progressListener;

    public interface OnProgressChangedListener {

        /**
         * Notification that the progress level has changed.
         *
         * @param progressBar ProgressBar
         * @param max         the maximum of the ProgressBar
         * @param progress    the progress value
         */
        void onProgressChanged(MyHorizontalProgressBar progressBar, int max, int progress);
    }

    public MyHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Attributes must be read before the paints are built, because initPaints takes its colors and
     * stroke width from the fields filled here.
     */
    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * Reads each setting by its numeric position in R.styleable.MyHorizontalProgressBar, so the
     * positions must stay in step with that array's order. Defaults are max 100, progress 0,
     * corner radius 20 px and stroke width 1 px. The TypedArray is recycled at the end and must
     * not be read after that.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyHorizontalProgressBar);
        max = ta.getInteger(6, 100);
        progress = ta.getInteger(11, 0);
        backgroundColor = ta.getColor(0, DEFAULT_BACKGROUND_COLOR);
        progressColor = ta.getColor(10, DEFAULT_NORMAL_COLOR);
        secondColor = ta.getColor(15, DEFAULT_NORMAL_COLOR);
        padding = ta.getDimensionPixelSize(9, 0);
        secondEnabled = ta.getBoolean(19, false);
        secondProgress = ta.getInteger(16, 0);
        secondMode = ta.getInteger(18, 0);
        gradientEnabled = ta.getBoolean(7, false);
        gradientStartColor = ta.getColor(4, DEFAULT_NORMAL_COLOR);
        gradientEndColor = ta.getColor(5, DEFAULT_NORMAL_COLOR);
        secondGradientEnabled = ta.getBoolean(8, false);
        drawStyle = ta.getInt(17, DRAW_STYLE_DEFAULT);
        secondGradientStartColor = ta.getColor(13, DEFAULT_NORMAL_COLOR);
        secondGradientEndColor = ta.getColor(14, DEFAULT_NORMAL_COLOR);
        cornerRadius = ta.getDimensionPixelSize(12, 20);
        strokeEnabled = ta.getBoolean(3, false);
        strokeWidth = ta.getDimensionPixelSize(2, 1);
        strokeColor = ta.getColor(1, DEFAULT_STROKE_COLOR);
        ta.recycle();
    }

    /**
     * Builds one anti-aliased Paint per layer from the fields just read. The two gradient paints
     * get no color because a new shader is set on them at each draw. Only the stroke paint uses
     * STROKE style with the configured width.
     */
    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        secondPaint = new Paint();
        secondPaint.setColor(secondColor);
        secondPaint.setStyle(Paint.Style.FILL);
        secondPaint.setAntiAlias(true);
        progressGradientPaint = new Paint();
        progressGradientPaint.setStyle(Paint.Style.FILL);
        progressGradientPaint.setAntiAlias(true);
        secondGradientPaint = new Paint();
        secondGradientPaint.setStyle(Paint.Style.FILL);
        secondGradientPaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is no default branch, so a drawStyle other than 0, 1 or 2 leaves the view blank.
        // Each branch paints the background first, then the bars, then the outline on top.
        switch (drawStyle) {
            case DRAW_STYLE_DEFAULT:
                drawBackground(canvas);
                drawPrimaryBar(canvas);
                drawStrokeRounded(canvas);
                break;
            case DRAW_STYLE_FILL_ROUND:
                drawFillRounded(canvas);
                drawRoundedBar(canvas);
                drawStrokeInset(canvas);
                break;
            case DRAW_STYLE_FLAT:
                drawFillRect(canvas);
                drawFlatBar(canvas);
                drawStrokeRect(canvas);
                break;
        }
    }

    /**
     * Default style: draws the capsule-shaped primary fill and, if enabled, the second layer over
     * it. Unlike drawRoundedBar it uses the raw progress, so the fill appears at full length at
     * once, with no animation.
     */
    private void drawPrimaryBar(Canvas canvas) {
        int w = getWidth();
        // Width and height are rounded down to even numbers so that h / 2 and w / 2 are exact and
        // the end circles meet the rectangle edges; a 31 px height becomes 30, with radius 15.
        if (w % 2 != 0) {
            w = w - 1;
        }
        float progressPosition = 0.0f;
        // A max of 0 leaves the position at 0 instead of dividing by zero.
        if (max != 0) {
            progressPosition = progress * 1.0f / max;
        }
        int h = getHeight() - 2 * padding;
        if (h % 2 != 0) {
            h = h - 1;
        }
        if (gradientEnabled) {
            // The gradient runs over the full inner width times the fraction, starting at the left
            // cap's center; MIRROR tiling reflects the colors beyond that run.
            float x = (w - 2 * padding) * progressPosition;
            LinearGradient linearGradient = new LinearGradient(padding + h / 2, padding, padding + h / 2 + x, padding + h, new int[]{gradientStartColor, gradientEndColor}, new float[]{0, 1}, Shader.TileMode.MIRROR);
            progressGradientPaint.setShader(linearGradient);
            int x_center = padding + h / 2;
            int radius;
            // Corner radius is half of the smaller of the view height and the even width, which
            // gives fully round ends.
            if (w > getHeight()) {
                radius = getHeight() / 2;
            } else {
                radius = w / 2;
            }
            // While the fill is shorter than one view height, only the left end circle is drawn,
            // so small progress still shows a round dot instead of a squashed rounded rectangle.
            if (x < getHeight()) {
                canvas.drawCircle(x_center, padding + h / 2, h / 2, progressGradientPaint);
            } else {
                RectF rectF = new RectF(padding, padding, padding + x, padding + h);
                canvas.drawRoundRect(rectF, radius, radius, progressGradientPaint);
            }
        } else {
            // Without a gradient, the capsule is two circles joined by a rectangle, and the right
            // circle's center moves from padding + h/2 to w - padding - h/2. With w 200, padding
            // 0, h 20 and progress 50 of 100, x is 90, the right circle centers at 100 and the
            // fill ends at 110. At progress 0 the two circles coincide and leave one dot.
            float x = (w - 2 * padding - h) * progressPosition;
            progressPaint.setColor(progressColor);
            canvas.drawCircle(padding + h / 2, padding + h / 2, h / 2, progressPaint);
            canvas.drawCircle(padding + h / 2 + x, padding + h / 2, h / 2, progressPaint);
            canvas.drawRect(new RectF(padding + h / 2, padding, padding + h / 2 + x, padding + h), progressPaint);
        }

        // The second layer is painted after the primary fill, so it covers the primary where the
        // two overlap.
        if (secondEnabled) {
            float secondProgressPosition = 0.0f;
            if (max != 0) {
                secondProgressPosition = secondProgress * 1.0f / max;
            }
            int h_second = getHeight() - 2 * padding;
            if (h_second % 2 != 0) {
                h_second = h_second - 1;
            }
            if (secondGradientEnabled) {
                int radius;
                float x = (w - 2 * padding) * secondProgressPosition;
                LinearGradient linearGradient = new LinearGradient(padding + h_second / 2, padding, padding + h_second / 2 + x, padding + h_second,
                        new int[]{secondGradientStartColor, secondGradientEndColor}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                secondGradientPaint.setShader(linearGradient);
                if (w > getHeight()) {
                    radius = getHeight() / 2;

                } else {
                    radius = w / 2;

                }
                if (x < getHeight()) {
                    canvas.drawCircle(padding + h_second / 2, padding + h_second / 2, h_second / 2, secondGradientPaint);
                } else {
                    RectF rectF = new RectF(padding, padding, padding + x, padding + h_second);
                    canvas.drawRoundRect(rectF, radius, radius, secondGradientPaint);
                }
            } else {
                if (secondMode == 0) {
                    // Dot mode: the dot's center sits past the left cap center by the full inner
                    // width times the fraction, and is moved back one height once it reaches the
                    // right cap center. With w 200, padding 0 and h 20, at 50% the center is 110
                    // and stays there; at 100% it is 210, which is not below 190, so it is drawn
                    // at 190.
                    float xDraw = padding + h_second / 2 + (w - 2 * padding) * secondProgressPosition;
                    if (xDraw < w - padding - h_second / 2) {
                        canvas.drawCircle(xDraw, padding + h_second / 2, h_second / 2, secondPaint);
                    } else {
                        xDraw = xDraw - h_second;
                        canvas.drawCircle(xDraw, padding + h_second / 2, h_second / 2, secondPaint);
                    }
                } else {
                    float x = (w - 2 * padding - h_second) * secondProgressPosition;
                    secondPaint.setColor(secondColor);
                    canvas.drawCircle(padding + h_second / 2, padding + h_second / 2, h_second / 2, secondPaint);
                    canvas.drawCircle(padding + h_second / 2 + x, padding + h_second / 2, h_second / 2, secondPaint);
                    canvas.drawRect(new RectF(padding + h_second / 2, padding, padding + h_second / 2 + x, padding + h_second), secondPaint);
                }
            }
        }
    }

    /**
     * Flat style: plain rectangles with no round ends, the primary fill first and the second layer
     * over it, both at the raw progress with no animation. With w 200, padding 10 and progress 25
     * of 100, the fill runs from 10 to 55.
     */
    private void drawFlatBar(Canvas canvas) {
        int w = getWidth();
        if (w % 2 != 0) {
            w = w - 1;
        }
        float progressPosition = 0.0f;
        if (max != 0) {
            progressPosition = progress * 1.0f / max;
        }
        int h = getHeight() - 2 * padding;
        if (h % 2 != 0) {
            h = h - 1;
        }
        if (gradientEnabled) {
            float x = (w - 2 * padding) * progressPosition;
            LinearGradient linearGradient = new LinearGradient(padding + h / 2, padding, padding + h / 2 + x, padding + h, new int[]{gradientStartColor, gradientEndColor}, new float[]{0, 1}, Shader.TileMode.MIRROR);
            progressGradientPaint.setShader(linearGradient);
            int radius;
            if (w > getHeight()) {
                radius = getHeight() / 2;
            } else {
                radius = w / 2;
            }
            canvas.drawRect(new RectF(padding, padding, padding + x, padding + h), progressGradientPaint);
        } else {
            progressPaint.setColor(progressColor);
            canvas.drawRect(new RectF(padding, padding, padding + (w - 2 * padding) * progressPosition, padding + h), progressPaint);
        }
        if (secondEnabled) {
            float secondProgressPosition = 0.0f;
            if (max != 0) {
                secondProgressPosition = secondProgress * 1.0f / max;
            }
            int h_second = getHeight() - 2 * padding;
            if (h_second % 2 != 0) {
                h_second = h_second - 1;
            }
            if (secondGradientEnabled) {
                float x = (w - 2 * padding) * secondProgressPosition;
                LinearGradient linearGradient = new LinearGradient(padding + h_second / 2, padding, padding + h_second / 2 + x, padding + h_second, new int[]{secondGradientStartColor, secondGradientEndColor}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                secondGradientPaint.setShader(linearGradient);
                canvas.drawRect(new RectF(padding, padding, padding + x, padding + h_second), secondGradientPaint);
            } else {
                secondPaint.setColor(secondColor);
                canvas.drawRect(new RectF(padding, padding, padding + (w - 2 * padding) * secondProgressPosition, padding + h_second), secondPaint);
            }
        }
    }

    /**
     * Fill-round style: the primary width is scaled by animatedFraction, so it grows from empty to
     * its target while the animator runs. The second layer is drawn at its full value at once.
     * Fills are inset by half the stroke width to line up with drawFillRounded and
     * drawStrokeInset.
     */
    private void drawRoundedBar(Canvas canvas) {
        int w = getWidth();
        if (w % 2 != 0) {
            w = w - 1;
        }
        float progressPosition = 0.0f;
        if (max != 0) {
            progressPosition = animatedFraction * progress * 1.0f / max;
        }
        int h = getHeight() - 2 * padding;
        if (h % 2 != 0) {
            h = h - 1;
        }
        if (gradientEnabled) {
            // The usable run leaves out the padding on both sides and one stroke width. With w
            // 200, padding 0, stroke 2, progress 50 of 100 and fraction 1, x is 99 and the
            // rectangle spans from 1 to 100.
            float x = (w - 2 * padding - strokeWidth)
                    * progressPosition;
            LinearGradient linearGradient = new LinearGradient(
                    padding + h / 2, padding, padding + h / 2 + x, padding
                    + h, new int[]{gradientStartColor,
                    gradientEndColor}, new float[]{0, 1},
                    Shader.TileMode.MIRROR);
            progressGradientPaint.setShader(linearGradient);
            RectF rectF = new RectF(padding + strokeWidth / 2, padding
                    + strokeWidth / 2, padding + x + strokeWidth / 2, padding
                    + h - strokeWidth / 2);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius,
                    progressGradientPaint);
        } else {
            float x = (w - 2 * padding - strokeWidth)
                    * progressPosition;
            progressPaint.setColor(progressColor);
            RectF rectF = new RectF(padding + strokeWidth / 2, padding
                    + strokeWidth / 2, padding + x + strokeWidth / 2, padding
                    + h - strokeWidth / 2);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius,
                    progressPaint);

            // The tip view follows the fill's right end on every frame, but only in this
            // non-gradient branch. Its layout params must be RelativeLayout.LayoutParams, or the
            // cast throws.
            if (tipView != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
                layoutParams.leftMargin = (int) x + tipOffset;
                // With clamping on, a tip that would pass this view's right edge (in parent
                // coordinates) is pulled back so that its right side stops
                // DensityUtil.dip2px(getContext(), 3.0F) pixels short of that edge.
                if (layoutParams.leftMargin + tipView.getWidth() > getRight() && clampTipToEdge) {
                    layoutParams.leftMargin = getRight() - tipView.getWidth() - DensityUtil.dip2px(getContext(), 3.0F);
                }
                tipView.setLayoutParams(layoutParams);
            }
        }
        if (secondEnabled) {
            float secondProgressPosition = 0.0f;
            if (max != 0) {
                secondProgressPosition = secondProgress * 1.0f / max;
            }
            int h_second = getHeight() - 2 * padding;
            if (h_second % 2 != 0) {
                h_second = h_second - 1;
            }
            if (secondGradientEnabled) {
                // The second layer's right edge is padding + x minus half the stroke, where x
                // comes from the whole inner width rather than the stroke-reduced width used for
                // the primary fill.
                float x = (w - 2 * padding) * secondProgressPosition;
                LinearGradient linearGradient = new LinearGradient(
                        padding + h_second / 2 + strokeWidth / 2, padding + strokeWidth / 2, padding + h_second / 2 + x - strokeWidth / 2, padding
                        + h_second - strokeWidth / 2, new int[]{secondGradientStartColor,
                        secondGradientEndColor}, new float[]{0, 1},
                        Shader.TileMode.MIRROR);
                secondGradientPaint.setShader(linearGradient);
                RectF rectF = new RectF(padding + strokeWidth / 2, padding
                        + strokeWidth / 2, padding + x - strokeWidth / 2, padding
                        + h_second - strokeWidth / 2);
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius,
                        secondGradientPaint);

            } else {
                secondPaint.setColor(secondColor);
                RectF rectF = new RectF(padding + strokeWidth / 2, padding
                        + strokeWidth / 2, padding + (w - 2 * padding) * secondProgressPosition - strokeWidth / 2, padding
                        + h_second - strokeWidth / 2);
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius,
                        secondPaint);

            }
        }
    }

    /**
     * Default-style track: a capsule over the full even-sized view, ignoring padding. It is built
     * from two end circles of radius h/2 and the rectangle between their centers.
     */
    private void drawBackground(Canvas canvas) {
        int h = getHeight();
        if (h % 2 != 0) {
            h = h - 1;
        }
        int w = getWidth();
        if (w % 2 != 0) {
            w = w - 1;
        }
        canvas.drawCircle(h / 2, h / 2, h / 2, backgroundPaint);
        canvas.drawCircle(w - h / 2, h / 2, h / 2, backgroundPaint);
        canvas.drawRect(new RectF(h / 2, 0, w - h / 2, h), backgroundPaint);
    }

    /**
     * Outline that follows drawBackground's capsule. The stroke is centered on the view's edge, so
     * its outer half lies beyond the drawn bounds.
     */
    private void drawStrokeRounded(Canvas canvas) {
        if (strokeEnabled) {

            int h = getHeight();
            if (h % 2 != 0) {
                h = h - 1;
            }
            int w = getWidth();
            if (w % 2 != 0) {
                w = w - 1;
            }
            canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2, h / 2,
                    strokePaint);

        }
    }

    /**
     * Square outline for the flat style, drawn on the full even-sized bounds.
     */
    private void drawStrokeRect(Canvas canvas) {
        if (strokeEnabled) {

            int h = getHeight();
            if (h % 2 != 0) {
                h = h - 1;
            }
            int w = getWidth();
            if (w % 2 != 0) {
                w = w - 1;
            }
            canvas.drawRect(new RectF(0, 0, w, h), strokePaint);

        }
    }

    /**
     * Rounded outline for the fill-round style, inset by half the stroke width so the whole
     * centered stroke stays inside the view; with stroke 4 on a 200 by 30 view, the path runs from
     * 2,2 to 198,28.
     */
    private void drawStrokeInset(Canvas canvas) {
        if (strokeEnabled) {

            int h = getHeight();
            if (h % 2 != 0) {
                h = h - 1;
            }
            int w = getWidth();
            if (w % 2 != 0) {
                w = w - 1;
            }
            canvas.drawRoundRect(new RectF(strokeWidth / 2, strokeWidth / 2, w - strokeWidth / 2, h - strokeWidth / 2), cornerRadius, cornerRadius, strokePaint);

        }
    }

    /**
     * Flat-style background: a plain rectangle over the full even-sized view.
     */
    private void drawFillRect(Canvas canvas) {
        int h = getHeight();
        if (h % 2 != 0) {
            h = h - 1;
        }
        int w = getWidth();
        if (w % 2 != 0) {
            w = w - 1;
        }
        canvas.drawRect(new RectF(0, 0, w, h), backgroundPaint);
    }

    /**
     * Uses the same inset rectangle and cornerRadius as drawStrokeInset, so the outline sits
     * exactly on this background's edge.
     */
    private void drawFillRounded(Canvas canvas) {
        int h = getHeight();
        if (h % 2 != 0) {
            h = h - 1;
        }
        int w = getWidth();
        if (w % 2 != 0) {
            w = w - 1;
        }
        canvas.drawRoundRect(new RectF(strokeWidth / 2, strokeWidth / 2, w - strokeWidth / 2, h - strokeWidth / 2), cornerRadius, cornerRadius, backgroundPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 设置总量
     */
    public void setMax(int max) {
        // The current progress is not clamped again here, so call setMax before setProgress;
        // otherwise setProgress clamps against the old max, which is 100 by default.
        this.max = max;
        invalidate();
    }


    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // Clamps to the range 0 to max, and the listener receives the clamped value.
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > this.max) {
            this.progress = this.max;
        } else {
            this.progress = progress;
        }

        if (progressListener != null) {
            progressListener.onProgressChanged(this, max, this.progress);
        }

        // The tip view goes back to tipOffset here, and drawRoundedBar moves it out again as the
        // animation grows the bar.
        if (tipView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
            layoutParams.leftMargin = tipOffset;
            tipView.setLayoutParams(layoutParams);
        }
        // The update listener reads only the animator's elapsed fraction, so the end value passed
        // here does not change what is drawn.
        animateProgress(progress);
    }

    /**
     * Cancels any running animation first so that only one animator drives animatedFraction. The
     * new one replays from 0 over 1500 ms on a decelerating curve, so each call regrows the bar
     * from empty.
     */
    private void animateProgress(int progress) {
        cancelAnimation();
        animator = ValueAnimator.ofInt(0, progress);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator(1.0f));
        animator.addUpdateListener(animatorUpdateListener);
        animator.start();
    }

    /**
     * Acts only on a running animator, and removes the listener before cancelling so the stopped
     * animator triggers no further redraws.
     */
    private void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.removeUpdateListener(animatorUpdateListener);
            animator.cancel();
        }
    }

    /**
     * Copies the animator's 0-to-1 fraction into animatedFraction and schedules a redraw;
     * postInvalidate also works when called off the UI thread.
     */
    private final ValueAnimator.AnimatorUpdateListener animatorUpdateListener
            = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            animatedFraction = animation.getAnimatedFraction();
            postInvalidate();
        }
    };

    /**
     * Registers the view that drawRoundedBar moves along with the bar. It must already use
     * RelativeLayout.LayoutParams, and clampToEdge decides whether it is held back near the right
     * edge.
     */
    public void attachTipView(View view, int tipOffset, boolean clampToEdge) {
        this.tipView = view;
        this.tipOffset = tipOffset;
        this.clampTipToEdge = clampToEdge;
    }
}
