package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress views of the payment SDK.
 */
public class CircleProgressView {

    /**
     * Indeterminate loading ring: a quarter arc that keeps turning while the view is visible.
     */
    public static class CircleProgressBar extends View {

        private static final int DEGREES_PER_FRAME = 12;

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bounds = new RectF();
        private int startAngle;

        public CircleProgressBar(Context context) {
            this(context, null);
        }

        public CircleProgressBar(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.parseColor("#FF6600"));
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        }

        public void setColor(int color) {
            paint.setColor(color);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float inset = paint.getStrokeWidth() / 2;
            bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                    getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
            canvas.drawArc(bounds, startAngle, 90, false, paint);
            if (getVisibility() == VISIBLE) {
                startAngle = (startAngle + DEGREES_PER_FRAME) % 360;
                postInvalidateOnAnimation();
            }
        }
    }
}
