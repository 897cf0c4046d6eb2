package com.mivaro.mobile.yunxin.ui.view.common.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 四角可分别设置圆角的图片（见 YXRoundImageView）
 */
public class YXImageView extends YXRoundImageView {

    public YXImageView(Context context) {
        super(context);
    }

    public YXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
