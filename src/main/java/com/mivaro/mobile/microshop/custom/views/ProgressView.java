/*
 * Draws a rounded track with a filled section and up to three text labels over it. init reads the
 * text and color attributes and loads the label strings. onMeasure fixes the view size and the
 * left, top and bottom of the shared bounds rectangle, and onDraw sets its right edge for each
 * layer, so onDraw depends on onMeasure having run. The fill always covers the first label's
 * section and extends over the rest of the track by animatedFraction times (maxValue -
 * currentValue) / maxValue.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class ProgressView extends View {

    private TextPaint textPaint;
    private Paint paint;

    private int backgroundColor;

    private float textWidth;
    private int spacing;
    private String extraText;
    private String yuanText;
    private String ticketText;

    private int animationDuration;
    private int maxValue;
    private int currentValue;
    private int progressColor;
    private RectF bounds;
    private int cornerRadius;

    private float animatedFraction;

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Text size and color set here are fallbacks; the block below replaces them with attribute
        // values or the same defaults.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtils.sp2px(context, 11.0F));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        {
            TypedArray array = null;
            // Attributes are read by numeric position in R.styleable.ProgressView, and the finally
            // block recycles the TypedArray even if a read throws.
            try {
                array = context.obtainStyledAttributes(attrs, R.styleable.ProgressView, 0, 0);

                int textSize = array.getDimensionPixelSize(5,
                        DensityUtils.sp2px(context, 11.0F));
                textPaint.setTextSize(textSize);

                int textColor = array.getColor(4, Color.WHITE);
                textPaint.setColor(textColor);

                backgroundColor = array.getColor(0,
                        ActivityCompat.getColor(context, R.color.color_FFB9C5));
                progressColor = array.getColor(1,
                        ActivityCompat.getColor(context, R.color.color_fa163d));
                cornerRadius = array.getDimensionPixelSize(3,
                        getResources().getDimensionPixelSize(R.dimen.android_public_space_2dp));
                animationDuration = array.getInt(2, 1500);
            } finally {
                if (array != null) {
                    array.recycle();
                }
            }
        }

        extraText = getResources().getString(R.string.fragment_home_item_good_ticket_extra);
        yuanText = getResources().getString(R.string.fragment_home_item_good_yuan);
        ticketText = getResources().getString(R.string.fragment_home_item_good_ticket);
        // Only the ticket label is measured, and its width plus spacing forms the fixed left
        // section of the fill.
        textWidth = textPaint.measureText(ticketText);

        spacing = getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp);
        bounds = new RectF();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        // An exact spec is raised to at least 151 dp wide and 13 dp tall, any other mode uses
        // exactly those sizes, and padding is then added on top. With an exact 100 px width,
        // density 2 and 8 px side padding, the width becomes max(302, 100) + 16 = 318.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = Math.max(DensityUtils.dip2px(getContext(), 151.0F), widthSize);
        } else {
            width = DensityUtils.dip2px(getContext(), 151.0F);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = Math.max(DensityUtils.dip2px(getContext(), 13.0F), heightSize);
        } else {
            height = DensityUtils.dip2px(getContext(), 13.0F);
        }

        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
                height + getPaddingTop() + getPaddingBottom());

        // bounds keeps these three edges between frames; onDraw changes only the right edge and
        // writes it twice per frame.
        bounds.left = getPaddingLeft();
        bounds.top = getPaddingTop();
        bounds.bottom = bounds.top + height;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // 背景
        paint.setColor(backgroundColor);
        // The right edge is reset to the inner end of the track each frame because the progress
        // step below shrinks it.
        bounds.right = getMeasuredWidth() - getPaddingRight();
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        // 进度
        if (this.maxValue == 0) {
            // With maxValue 0, the fill covers just the label section, which also avoids the
            // division by zero below.
            bounds.right = bounds.left + textWidth + spacing;
        } else {
            // The fill grows with the remaining amount. With maxValue 100, currentValue 30 and
            // animatedFraction 1, mainProgress is 0.7, so the fill covers the label section plus
            // 70% of the rest of the track.
            float progress = animatedFraction * (this.maxValue - this.currentValue);
            float mainProgress = progress / this.maxValue;

            bounds.right = bounds.left + textWidth + spacing
                    + mainProgress * (bounds.right - bounds.left - textWidth - spacing);

        }
        paint.setColor(this.progressColor);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        // 文字
        textPaint.setStrokeWidth(0);
        int remainingheight = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centers the text vertically: half the inner height minus half the glyph height, plus
        // leading minus ascent to turn a top position into a baseline. With inner height 40,
        // ascent -10, descent 3 and leading 0, the baseline is 20 - 6.5 + 10 = 23.5.
        float tv = (0.5f * remainingheight - 0.5f * textHeight(fm));
        tv += baselineOffset(fm);
        // The text is center-aligned, so x is the label's middle: half its width past spacing.
        canvas.drawText(ticketText, 0, ticketText.length(), textWidth * 0.5f + this.spacing, tv, textPaint);
        // Labels that still contain a %s placeholder are skipped. The yuan label's center sits one
        // more spacing past the ticket label, plus half its own width.
        if (!yuanText.contains("%s")) {
            float offset = bounds.left + this.spacing * 2 + textWidth + textPaint.measureText(yuanText) * 0.5f;
            canvas.drawText(yuanText, 0, yuanText.length(), offset, tv, textPaint);
        }
        if (!extraText.contains("%s")) {
            // The center x is bounds.left plus half of this sum: the inner width, minus spacing
            // and the ticket label's width, plus the text's own width.
            float offset = bounds.left + (getMeasuredWidth() - getPaddingRight()
                    - getPaddingLeft() - this.spacing - textWidth
                    + textPaint.measureText(extraText)) * 0.5f;
            canvas.drawText(extraText, 0, extraText.length(), offset, tv, textPaint);
        }
    }


    private float textHeight(Paint.FontMetrics fm) {
        return fm.descent - fm.ascent;
    }

    /**
     * fm.ascent is negative, so this gives the distance from a line's top to its baseline, plus
     * leading.
     */
    private float baselineOffset(Paint.FontMetrics fm) {
        return fm.leading - fm.ascent;
    }

    /**
     * Stores the animator's 0-to-1 fraction and schedules a redraw, which postInvalidate allows
     * from any thread.
     */
    private final ValueAnimator.AnimatorUpdateListener animatorUpdateListener
            = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            animatedFraction = animation.getAnimatedFraction();
            postInvalidate();
        }
    };
}
