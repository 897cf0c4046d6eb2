/*
 * Draws a circle filled with a linear gradient and, while detection runs, two translucent sine
 * waves clipped to the same circle on top of it. onMeasure passes the measured size to all three
 * drawers and shifts the second wave's phase by a fifth of the width so the two curves do not
 * coincide. startDetectAnimation switches wave drawing on and starts both waves; stopDetect stops
 * them and redraws with the gradient alone. The view must be measured before startDetectAnimation:
 * the wave speed comes from mViewWidth, and a speed of 0 makes the drawers ignore the start call.
 */
package com.mivaro.xiaopai.suningpush.livesetting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.xiaopai.suningpush.livesetting.view.drawpaint.CircleWaveDrawPaint;
import com.mivaro.xiaopai.suningpush.livesetting.view.drawpaint.LinearGradientDrawPaint;

/**
 * 音频波导
 * 渐变色
 *
 */
public class NetworkDetectCircle extends View {

    private CircleWaveDrawPaint mWavePaint;
    private CircleWaveDrawPaint mWavePaint2;
    private LinearGradientDrawPaint mGradientDrawPaint;
    private boolean mUseWave = false;
    private int mViewWidth;
    private int mViewHeight;
    public NetworkDetectCircle(Context context) {
        this(context,null);
    }

    public NetworkDetectCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NetworkDetectCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mWavePaint = new CircleWaveDrawPaint();
        mWavePaint2 = new CircleWaveDrawPaint();
        mGradientDrawPaint = new LinearGradientDrawPaint();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getMeasuredWidth和getMeasuredHeight必须在onMeasure之后调用
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();

        mWavePaint.onMeasure(getMeasuredWidth(),getMeasuredHeight());
        mWavePaint2.onMeasure(getMeasuredWidth(),getMeasuredHeight());
        // 设置第2个音频波的起始位置
        mWavePaint2.setWaveXtrans(getMeasuredWidth() / 5.0f);
        mGradientDrawPaint.onMeasure(getMeasuredWidth(),getMeasuredHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mGradientDrawPaint.onDraw(canvas);
        // Only the wave drawers post the next invalidate, so once mUseWave is false and they are
        // no longer drawn, the redraw loop ends after this frame.
        if(mUseWave){
            mWavePaint.onDraw(canvas);
            mWavePaint2.onDraw(canvas);
        }
    }

    public void startDetectAnimation(float upTime,float startWaveYtrans) {
        mUseWave = true;
        // Both waves get the same speed of width/100 phase units per second, e.g. a 500 px wide
        // view gives 5; upTime is in seconds.
        mWavePaint.startXMoveWithUp(this, mViewWidth / 100.0f ,upTime,startWaveYtrans);
        mWavePaint2.startXMoveWithUp(this, mViewWidth / 100.0f ,upTime,startWaveYtrans);
    }

    public void stopDetect(){
        mUseWave = false;
        mWavePaint.stopMove();
        mWavePaint2.stopMove();
        // 重绘
        this.invalidate();
    }

    /**
     * With isUseRid true the two values are resolved as color resource ids through ContextCompat;
     * otherwise they are used as color ints as given.
     */
    public void setGradientColor(int startColor,int endColor,boolean isUseRid) {
        if(mGradientDrawPaint != null){
            if(isUseRid){
                mGradientDrawPaint.setColor(ContextCompat.getColor(this.getContext(), startColor),
                        ContextCompat.getColor(this.getContext(), endColor));
            }else {
                mGradientDrawPaint.setColor(startColor, endColor);
            }
        }
    }
}
