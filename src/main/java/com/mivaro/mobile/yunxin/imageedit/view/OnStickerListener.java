package com.mivaro.mobile.yunxin.imageedit.view;

import android.view.MotionEvent;

/**
 * 贴图状态变化的回调：激活、消激活、删除、拖动与双击
 */
public interface OnStickerListener {

    void onShowing(StickerView stickerView);

    void onDismiss(StickerView stickerView);

    boolean onRemove(StickerView stickerView);

    void onStartDrag(StickerView stickerView);

    void onDragging(MotionEvent event);

    void onEndDrag(StickerView stickerView);

    void onDoubleTap(StickerView stickerView);
}
