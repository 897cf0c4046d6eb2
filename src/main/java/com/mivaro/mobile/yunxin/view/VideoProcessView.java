package com.mivaro.mobile.yunxin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 小视频录制进度条：录制中（setRemove(true)）按已录时长从左向右填充，停止后清空
 */
public class VideoProcessView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMax = 100;
    private int mProgress;
    private boolean mRemove;

    public VideoProcessView(Context context) {
        this(context, null);
    }

    public VideoProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#ffaa00"));
    }

    public void setMax(int max) {
        mMax = max > 0 ? max : 1;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    /**
     * @param remove true 表示正在录制，显示进度；false 表示录制结束，不再显示
     */
    public void setRemove(boolean remove) {
        mRemove = remove;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mRemove || mProgress <= 0) {
            return;
        }
        float right = getWidth() * mProgress / (float) mMax;
        canvas.drawRect(0, 0, right, getHeight(), mPaint);
    }
}
