/*
 * An ImageButton whose setImageResource swaps in the module's own drawables when given the
 * platform's stock media pause or play drawable. Any other resource id is passed through
 * unchanged.
 */
package com.mivaro.mobile.components.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.components.R;

/**
 * Desc: 控制暂停和播放图片
 */

public class CompatImageButton extends ImageButton {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CompatImageButton(Context context) {
        super(context);
    }

    public CompatImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageResource(int resId) {
        // When PatchProxy reports the call as supported, the method returns at once and this body
        // sets no image.
        if (PatchProxy.proxy(new Object[]{resId}, this, changeQuickRedirect, false, 2927, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // The id is compared exactly, so only these two platform ids are remapped. For example,
        // ic_media_play becomes ijk_ic_media_play.
        if (resId == android.R.drawable.ic_media_pause) {
            super.setImageResource(R.drawable.ijk_ic_media_pause);
        } else if (resId == android.R.drawable.ic_media_play) {
            super.setImageResource(R.drawable.ijk_ic_media_play);
        } else {
            super.setImageResource(resId);
        }
    }
}
