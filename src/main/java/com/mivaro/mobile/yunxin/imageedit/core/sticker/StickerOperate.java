package com.mivaro.mobile.yunxin.imageedit.core.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.mivaro.mobile.yunxin.imageedit.view.OnStickerListener;

/**
 * 贴图的操作：激活、消激活、删除，所在区域，画到成图上，状态回调
 */
public interface StickerOperate {

    boolean show();

    boolean dismiss();

    boolean remove();

    boolean isShowing();

    RectF getFrame();

    void onSticker(Canvas canvas);

    void registerCallback(OnStickerListener callback);

    void unregisterCallback(OnStickerListener callback);
}
