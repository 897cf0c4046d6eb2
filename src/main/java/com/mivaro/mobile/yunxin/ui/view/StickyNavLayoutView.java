package com.mivaro.mobile.yunxin.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.ui.view.subscription.StickyLayoutView;

/**
 * 品牌号页的吸顶布局：头部滚出后标题栏出现，行为同 StickyLayoutView
 */
public class StickyNavLayoutView extends StickyLayoutView {

    public StickyNavLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
