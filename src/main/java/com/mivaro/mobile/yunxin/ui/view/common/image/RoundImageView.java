package com.mivaro.mobile.yunxin.ui.view.common.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形/圆角图片，类型与圆角可在代码中设置（见 YXRoundImageView）
 */
public class RoundImageView extends YXRoundImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
