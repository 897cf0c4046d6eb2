package com.mivaro.mobile.yunxin.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mivaro.mobile.yunxin.R;

/**
 * 聊天页的页头容器：沉浸（全屏）时背景透明，否则用标题栏底色
 */
public class ChatFullScreenView extends LinearLayout {

    public ChatFullScreenView(Context context) {
        super(context);
    }

    public ChatFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetBackground(boolean needFullScreen) {
        if (needFullScreen) {
            setBackgroundColor(Color.TRANSPARENT);
        } else {
            setBackgroundResource(R.color.white);
        }
    }
}
