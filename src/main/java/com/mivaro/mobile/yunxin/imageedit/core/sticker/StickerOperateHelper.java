package com.mivaro.mobile.yunxin.imageedit.core.sticker;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.mivaro.mobile.yunxin.imageedit.view.OnStickerListener;
import com.mivaro.mobile.yunxin.imageedit.view.StickerView;

/**
 * 贴图状态：是否激活，所在区域，并把激活、删除、拖动、双击告诉回调
 */
public class StickerOperateHelper {

    private final StickerView mView;
    private final RectF mFrame = new RectF();
    private OnStickerListener mCallback;
    private boolean isShowing;

    public StickerOperateHelper(StickerView view) {
        mView = view;
    }

    public boolean show() {
        if (isShowing) {
            return false;
        }
        isShowing = true;
        mView.invalidate();
        if (mCallback != null) {
            mCallback.onShowing(mView);
        }
        return true;
    }

    public boolean dismiss() {
        if (!isShowing) {
            return false;
        }
        isShowing = false;
        mView.invalidate();
        if (mCallback != null) {
            mCallback.onDismiss(mView);
        }
        return true;
    }

    public boolean remove() {
        return mCallback != null && mCallback.onRemove(mView);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void startDrag() {
        if (mCallback != null) {
            mCallback.onStartDrag(mView);
        }
    }

    public void dragging(MotionEvent event) {
        if (mCallback != null) {
            mCallback.onDragging(event);
        }
    }

    public void endDrag() {
        if (mCallback != null) {
            mCallback.onEndDrag(mView);
        }
    }

    public void doubleTap() {
        if (mCallback != null) {
            mCallback.onDoubleTap(mView);
        }
    }

    /**
     * 贴图在父视图中的区域（含平移与缩放）
     */
    public RectF getFrame() {
        float width = mView.getWidth() * mView.getScaleX();
        float height = mView.getHeight() * mView.getScaleY();
        float left = mView.getX() + (mView.getWidth() - width) / 2;
        float top = mView.getY() + (mView.getHeight() - height) / 2;
        mFrame.set(left, top, left + width, top + height);
        return mFrame;
    }

    public void registerCallback(OnStickerListener callback) {
        mCallback = callback;
    }

    public void unregisterCallback(OnStickerListener callback) {
        if (mCallback == callback) {
            mCallback = null;
        }
    }
}
