package com.mivaro.mobile.yunxin.imageedit.core.sticker;

import android.view.MotionEvent;
import android.view.View;

/**
 * 贴图的手势：单指拖动平移，双指捏合缩放
 */
public class StickerGestureHelper {

    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 4f;

    private float mLastX;
    private float mLastY;
    private float mLastSpacing;
    private boolean mSkipNextMove;

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mSkipNextMove = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastSpacing = spacing(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float spacing = spacing(event);
                    if (mLastSpacing > 0 && spacing > 0) {
                        float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, view.getScaleX() * spacing / mLastSpacing));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    mLastSpacing = spacing;
                } else if (!mSkipNextMove) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - mLastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - mLastY);
                }
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mSkipNextMove = false;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                mLastSpacing = 0;
                mSkipNextMove = true;
                return true;
            default:
                return false;
        }
    }

    private static float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
