/*
 * Fills a circle centred in the view with a diagonal linear gradient running from the top-left to
 * the bottom-right corner. onMeasure builds the shader, the circular clip path and the fill
 * rectangle together; onDraw clips to the circle and paints the rectangle. setColor may be called
 * before or after measuring: before, it only stores the colors for onMeasure to use; after, it
 * rebuilds the shader at once.
 */
package com.mivaro.xiaopai.suningpush.livesetting.view.drawpaint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 渐变蒙层
 *
 */
public class LinearGradientDrawPaint extends DrawPaint {

    private int mStartColor = Color.parseColor("#FF449FFF");
    private int mEndColor = Color.parseColor("#FF1285FF");
    private Paint mGradientPaint;
    private LinearGradient gradient;
    private RectF mRectF;
    private Path mCirclePath;

    public LinearGradientDrawPaint() {
        super();
        mGradientPaint = new Paint();
        mGradientPaint.setAntiAlias(true);
        mGradientPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mCirclePath = new Path();
    }

    public void setColor(int startColor, int endColor) {
        this.mStartColor = startColor;
        this.mEndColor = endColor;
        // The shader is rebuilt only once a height is known. This path uses CLAMP, while the first
        // shader from onMeasure uses REPEAT.
        if(mViewHeight > 0) {
            gradient = new LinearGradient(0, 0, mViewWidth, mViewHeight, mStartColor, mEndColor, Shader.TileMode.CLAMP);
            mGradientPaint.setShader(gradient);
        }
    }

    @Override
    public void onMeasure(int mWidthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(mWidthMeasureSpec, heightMeasureSpec);

        // Runs only the first time a positive height arrives while no shader exists, so later size
        // changes keep the first circle and rectangle. The centre uses integer division, e.g. a
        // width of 301 gives an x of 150.
        if(heightMeasureSpec > 0 && gradient == null) {
            gradient = new LinearGradient(0, 0, mWidthMeasureSpec, heightMeasureSpec, mStartColor, mEndColor, Shader.TileMode.REPEAT);
            mGradientPaint.setShader(gradient);

            int r = mViewHeight< mViewWidth?mViewHeight: mViewWidth;
            r = r/2;
            mCirclePath.addCircle(mViewWidth /2,mViewHeight/2,r, Path.Direction.CCW);

            mRectF = new RectF(0, 0, mWidthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Relies on onMeasure having already created mRectF and the circle path.
        canvas.save();
        canvas.clipPath(mCirclePath);
        canvas.drawRect(mRectF , mGradientPaint);
        canvas.restore();
    }
}
