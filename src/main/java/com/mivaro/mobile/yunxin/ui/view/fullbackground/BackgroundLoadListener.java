package com.mivaro.mobile.yunxin.ui.view.fullbackground;

/**
 * 全屏背景加载完成的回调
 */
public interface BackgroundLoadListener {

    /**
     * @param isSpecial 是否使用了图片背景（否则为默认渐变背景）
     */
    void onLoadSuccess(boolean isSpecial);
}
