package com.mivaro.mobile.yunxin.ui.view.common.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带上传进度的圆形/圆角图片（见 YXRoundImageView）
 */
public class ProRoundImageView extends YXRoundImageView {

    public ProRoundImageView(Context context) {
        super(context);
    }

    public ProRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
