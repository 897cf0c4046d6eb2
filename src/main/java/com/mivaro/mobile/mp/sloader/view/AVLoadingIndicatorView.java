package com.mivaro.mobile.mp.sloader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading dots of the mini-program loading page: three balls in a row that grow and shrink
 * in turn while the view is shown. setIndicator names the animation; every name draws this one.
 */
public class AVLoadingIndicatorView extends View {
    private static final long CYCLE_MS = 900;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mIndicator;
    private long mStartTime;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mStartTime = System.currentTimeMillis();
    }

    public void setIndicator(String indicatorName) {
        mIndicator = indicatorName;
        mStartTime = System.currentTimeMillis();
        invalidate();
    }

    public String getIndicator() {
        return mIndicator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float maxRadius = Math.min(width / 6f, height / 2f);
        float phase = ((System.currentTimeMillis() - mStartTime) % CYCLE_MS) / (float) CYCLE_MS;
        for (int i = 0; i < 3; i++) {
            float ballPhase = (phase + i / 3f) % 1f;
            float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * ballPhase));
            canvas.drawCircle(width / 6f * (2 * i + 1), height / 2f, maxRadius * scale, mPaint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
