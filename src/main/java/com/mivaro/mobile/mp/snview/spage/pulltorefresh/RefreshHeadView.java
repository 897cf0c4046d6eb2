/*
 * A vertical LinearLayout used as a pull-to-refresh header. It fills its parent's width, wraps its
 * content height, centres its children and pads them by 10 px on every side.
 */
package com.mivaro.mobile.mp.snview.spage.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * 刷新头
 */

public class RefreshHeadView extends LinearLayout {
    private Context context;

    public RefreshHeadView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public RefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void init(Context context) {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        // Padding is given in raw pixels, so its visual size changes with screen density.
        this.setPadding(10,10,10,10);
    }

    public void setHeadBackgroundColor(String backgroundColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        this.setBackgroundColor(Color.parseColor(backgroundColor));
    }

}
