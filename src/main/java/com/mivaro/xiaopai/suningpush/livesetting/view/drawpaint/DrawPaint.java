package com.mivaro.xiaopai.suningpush.livesetting.view.drawpaint;

import android.graphics.Canvas;

/**
 * One layer that a view draws: it learns the view's size in onMeasure and draws itself in onDraw.
 */
public abstract class DrawPaint {

    protected int mViewWidth;
    protected int mViewHeight;

    public void onMeasure(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    public abstract void onDraw(Canvas canvas);
}
