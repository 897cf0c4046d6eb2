package com.mivaro.mobile.yunxin.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在列表项里的网格：按全部内容的高度测量，不自己滚动
 */
public class XChildGridView extends GridView {

    public XChildGridView(Context context) {
        super(context);
    }

    public XChildGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
