package com.mivaro.mobile.yunxin.ui.view.subscription;

/**
 * 订阅号页面滚动时标题栏的显示变化
 */
public interface OnTitleVisibilityChangeListener {

    void onTitleVisibilityChanged(boolean visible);

    void onViewScrolled(int scrollY);
}
