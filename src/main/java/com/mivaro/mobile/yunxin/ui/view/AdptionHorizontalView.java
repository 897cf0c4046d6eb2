package com.mivaro.mobile.yunxin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.mivaro.mobile.yunxin.ui.bean.SubscribeHomeMenuEntity;

/**
 * 订阅号底部可横向滚动的菜单栏；菜单项点击回调 OnItemClickListener
 */
public class AdptionHorizontalView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(SubscribeHomeMenuEntity entity);
    }

    public AdptionHorizontalView(Context context) {
        super(context);
    }

    public AdptionHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
