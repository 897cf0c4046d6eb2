package com.mivaro.mobile.yunxin.ui.messagecenter;

/**
 * 节日背景图加载成功的回调
 */
public interface IFestivalBg {

    void loadSuccess();
}
