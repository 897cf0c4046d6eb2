/*
 * Draws a thin rounded bar in two layers: a full-width bar in progressColor, then a bar in
 * trackColor starting at the left whose length follows progress, minValue and maxValue. onMeasure
 * fixes the height and sets up the three rectangles, and onDraw sets their right edges on every
 * frame. When the second bar is no longer than the corner radius, it is drawn as a segment of the
 * left circle, and up to twice the radius as that segment plus a square-cornered strip.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class GradeLevelProgressView extends View {
    private Paint paint;
    private RectF barRect;
    private RectF clipRect;
    private RectF leftArcRect;
    private int progressColor;
    private int trackColor;
    private int cornerRadius;
    private int minValue;
    private int maxValue;
    private int animDuration;
    private float progress;//表示value/maxValue的比例，也就是数值在进度条上的占比

    public GradeLevelProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public GradeLevelProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray ta = null;
        try {
            // Indexes into ProgressView: 0 is the progress color, 1 the track color, 2 the
            // animation duration and 3 the corner radius. The finally block recycles the array
            // even if a read throws.
            ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressView, 0, 0);
            progressColor = ta.getColor(0, ActivityCompat.getColor(context,R.color.color_be985f));
            trackColor = ta.getColor(1, ActivityCompat.getColor(context,R.color.white));
            cornerRadius = ta.getDimensionPixelSize(3,
                    getResources().getDimensionPixelSize(R.dimen.android_public_space_6dp));
            animDuration = ta.getInt(2, 1500);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        barRect = new RectF();
        leftArcRect = new RectF();
        clipRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        //如果外层布局控件设置wrap+content,那么这里得到的宽高值是mode = AT_MOST + size。
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            // An exact height spec is kept unless it is below 3.5dp; any other mode uses 3.5dp.
            // For example, an exact 4px spec on a screen where 3.5dp is 7px gives 7px.
            height = Math.max(DensityUtils.dip2px(getContext(), 3.5f), heightSize);
        } else {
            height = DensityUtils.dip2px(getContext(), 3.5f);
        }
        // An exact width is used as given; in any other mode the horizontal padding is added to
        // the spec size.
        this.setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                        ? width : width + getPaddingLeft() + getPaddingRight(),
                getPaddingTop() + getPaddingBottom() + height);

        barRect.left = getPaddingLeft();
        barRect.top = getPaddingTop();
        barRect.bottom = barRect.top + height;

        leftArcRect.left = getPaddingLeft();
        leftArcRect.top = getPaddingTop();
        leftArcRect.bottom = leftArcRect.top + height;
        // right equals bottom here, so leftArcRect is a square whose side is the bar height.
        leftArcRect.right = leftArcRect.bottom;

        // clipRect starts at x = cornerRadius itself, with no left padding added.
        clipRect.left = cornerRadius;
        clipRect.top = getPaddingTop();
        clipRect.bottom = clipRect.top + height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制进度条
        paint.setColor(progressColor);
        // barRect.right is reused below to hold the second bar's end, so it must be reset to the
        // full width on every draw.
        barRect.right = getMeasuredWidth() - getPaddingRight();
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);

        //绘制轨道条
        if (maxValue == 0 || maxValue < minValue) {
            barRect.right = barRect.left;
        } else {
            // right = left + d + progress * (max - min) * (fullRight - d) / max, where d is the
            // 24hdp offset. For example, with left 0, fullRight 300, d 40, min 0, max 100 and
            // progress 0.5: 40 + 0.5 * 260 = 170. Progress 0 still leaves width d.
            barRect.right = barRect.left + getResources().getDimensionPixelSize(R.dimen.android_public_space_24hdp) +
                    progress * (maxValue - minValue)
                            * (barRect.right - getResources().getDimensionPixelSize(R.dimen.android_public_space_24hdp))
                            / maxValue;//barRect.right是一直在改变的
        }
        paint.setColor(trackColor);

        //当轨道条的右边缘,在进度条左边圆弧覆盖的范围内时,只绘制左边圆弧部分.
        if (barRect.right <= cornerRadius) {
            drawLeftArc(canvas);
        } else if (cornerRadius < barRect.right && barRect.right <= 2 * cornerRadius) {
            //当轨道条的右边缘,在进度条左半边覆盖的范围内时,需绘制左边圆弧加部分实心条.
            drawLeftArc(canvas);
            clipRect.right = barRect.right;
            // Fills from cornerRadius to the bar's end with square corners, joining the arc drawn
            // just before.
            canvas.drawRoundRect(clipRect, 0, 0, paint);
        } else {
            drawFullBar(canvas);
        }
    }

    private void drawLeftArc(Canvas canvas) {
        // acos((r - x) / r) is the half-angle of the circle cut off at x. With r 6 and x 3 this is
        // 60 degrees, so drawing starts at 120 and sweeps 120; with x 6 it starts at 90 and sweeps
        // 180, the full left half.
        double angle = Math.toDegrees(Math.acos((double) (cornerRadius - barRect.right) / (double) cornerRadius));
        canvas.drawArc(leftArcRect, (float) (90 - angle + 90), (float) angle * 2, false, paint);
    }

    private void drawFullBar(Canvas canvas) {
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
    }

    private final ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            progress = animation.getAnimatedFraction();
            postInvalidate();
        }
    };

}
