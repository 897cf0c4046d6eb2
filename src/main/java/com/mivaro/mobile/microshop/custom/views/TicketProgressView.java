/*
 * Draws a horizontal progress bar made of three layers: a rounded background across the padded
 * width, a progress shape over it, and a fixed string centred on top. The constructors read
 * colours, radius, text style and animation duration from XML attributes. onMeasure fixes the size
 * and the vertical bounds of the three shared RectF fields, and onDraw fills in their right edges
 * on every pass. The progress length comes from maxValue, currentValue and fraction, and
 * updateListener refreshes fraction and redraws on each animation frame.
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

/**
 * 领券进度条
 */
public class TicketProgressView extends View{

    private Paint paint;
    private TextPaint textPaint;
    //最大值与当前值
    private int maxValue;
    private int currentValue;
    private int backgroundColor;
    private int progressColor;
    private int radius;
    private int animationDuration;
    private float fraction;
    //进度条文本
    private String extraText;

    //背景矩形
    private RectF bgRect;
    //矩形左侧半圆对应的外切矩形
    private RectF arcRect;
    //中间矩形
    private RectF endRect;

    public TicketProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Sets text paint defaults first, then overrides them and fills the other fields from the
     * ProgressView styleable by index: 0 background colour, 1 progress colour, 2 duration, 3
     * radius, 4 text colour, 5 text size. The finally block recycles the TypedArray even if
     * reading throws.
     */
    private void readAttributes(Context context, AttributeSet attrs){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtils.dip2px(context, 9.0F));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressView, 0, 0);
            int textSize = typedArray.getDimensionPixelSize(5, DensityUtils.dip2px(context, 9.0F));
            textPaint.setTextSize(textSize);
            int textColor = typedArray.getColor(4, ActivityCompat.getColor(context, R.color.color_ffffff));
            textPaint.setColor(textColor);
            backgroundColor = typedArray.getColor(0, ActivityCompat.getColor(context, R.color.color_ffc5c2));
            progressColor = typedArray.getColor(1, ActivityCompat.getColor(context, R.color.color_ff4c42));
            radius = typedArray.getDimensionPixelSize(3, getResources().getDimensionPixelSize(R.dimen.android_public_space_7hdp));
            animationDuration = typedArray.getInt(2, 1500);
        } finally {
            if (null != typedArray) {
                typedArray.recycle();
            }
        }

        extraText = getResources().getString(R.string.fragment_home_item_good_ticket_extra);
        bgRect = new RectF();
        arcRect = new RectF();
        endRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int viewHeight;
        //高度为EXACTLY时取15dp与指定高度中的较大值，否则固定为15dp
        if (heightMode == MeasureSpec.EXACTLY) {
            // The width spec size is used as is in every mode, and it already includes the
            // padding.
            width = widthSize;
            viewHeight = Math.max(DensityUtils.dip2px(getContext(), 15.0F), heightSize);
        } else {
            width = widthSize;
            viewHeight = DensityUtils.dip2px(getContext(), 15.0F);
        }
        setMeasuredDimension(width, viewHeight + getPaddingTop() + getPaddingBottom());

        // Only the vertical bounds and the left edges are set here; onDraw sets each right edge
        // because it depends on the measured width and the current progress.
        bgRect.left = getPaddingLeft();
        bgRect.top = getPaddingTop();
        bgRect.bottom = bgRect.top + viewHeight;

        arcRect.left = getPaddingLeft();
        arcRect.top = getPaddingTop();
        arcRect.bottom = arcRect.top + viewHeight;
        // Using the bottom coordinate as the right edge makes the arc box a viewHeight-wide square
        // when left and top padding are equal, and drawLeftCap takes it as the circle for the
        // bar's left end.
        arcRect.right = arcRect.bottom;

        endRect.left = radius;
        endRect.top = getPaddingTop();
        endRect.bottom = endRect.top + viewHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画背景矩形
        paint.setColor(backgroundColor);
        // The right edge is reset to the full padded width on every pass, because the progress
        // step below overwrites it with the progress edge.
        bgRect.right = getMeasuredWidth()- getPaddingRight();
        canvas.drawRoundRect(bgRect, radius, radius, paint);

        if(maxValue != 0 && maxValue >= currentValue){
            // The bar is at least 24hdp wide past the left edge and adds (maxValue - currentValue)
            // / maxValue of the remaining span, scaled by fraction; with left 0, full right 200,
            // 24hdp = 24, max 10, current 4 and fraction 1 this gives 24 + 6 * 176 / 10 = 129.6.
            bgRect.right = bgRect.left + getResources().getDimensionPixelSize(R.dimen.android_public_space_24hdp) + fraction *(maxValue-currentValue) * (bgRect.right - getResources().getDimensionPixelSize(R.dimen.android_public_space_24hdp))/maxValue;
        }else{
            // With maxValue at zero, or currentValue above it, the progress collapses to zero
            // width.
            bgRect.right = bgRect.left;
        }

        paint.setColor(progressColor);
        // The right edge picks the shape; with radius 7, an edge at 5 draws only a circular
        // segment, 10 adds a flat strip from 7 to 10, and 20 draws a full rounded rectangle.
        if(bgRect.right <= radius){
            //进度矩形右外边界未超过左侧半圆时，绘制左侧半圆
            drawLeftCap(canvas);
        }else if(radius < bgRect.right && bgRect.right <= radius*2){
            //进度矩形右外边界在半径与两倍半径之间时，绘制左侧半圆和中间矩形
            drawLeftCap(canvas);
            endRect.right = bgRect.right;
            canvas.drawRoundRect(endRect, 0, 0, paint);
        }else{
            //画圆角矩形
            drawFullRound(canvas);
        }

        //画文字
        textPaint.setStrokeWidth(0);
        int viewHeight = getMeasuredHeight()-getPaddingBottom()-getPaddingTop();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // This centres the text box vertically and then moves to the baseline; with ascent -10,
        // descent 3, leading 0 and a 20px bar, y = 10 - 6.5 + 10 = 13.5.
        float y = viewHeight *0.5f - getTextHeight(fontMetrics) * 0.5f + getBaselineOffset(fontMetrics);

        // The string is drawn as it is only when it has no %s placeholder; otherwise no text is
        // drawn.
        if(!extraText.contains("%s")) {
            float x = 0.5f * (getMeasuredWidth() - getPaddingRight() - getPaddingLeft()) + bgRect.left;
            canvas.drawText(extraText, 0, extraText.length(), x, y, textPaint);
        }
    }

    private void drawLeftCap(Canvas canvas){
        // acos((radius - edge) / radius) is half the angle of the circle slice left of the edge;
        // with radius 7 and edge 3.5 it is 60 degrees, so the arc starts at 120 and sweeps 120
        // degrees around the leftmost point at 180. With useCenter false it fills the segment cut
        // off by the chord.
        double degree = Math.acos(((double)(radius-bgRect.right))/((double)radius));
        double angle = Math.toDegrees(degree);
        canvas.drawArc(arcRect, (float) (90-angle+90), 2*(float)angle, false, paint);
    }

    private void drawFullRound(Canvas canvas){
        canvas.drawRoundRect(bgRect, radius, radius, paint);
    }

    private float getTextHeight(Paint.FontMetrics fm){
        return fm.descent - fm.ascent;
    }

    private float getBaselineOffset(Paint.FontMetrics fm){
        return fm.leading - fm.ascent;
    }

    /**
     * Stores the animator's progress in fraction so the bar length follows the animation;
     * postInvalidate lets this run off the UI thread.
     */
    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            fraction = valueAnimator.getAnimatedFraction();
            postInvalidate();
        }
    };
}
