package com.mivaro.mobile.microshop.home.interfaces;

/**
 * 广告位点击回调
 */
public interface IBannerSelectListener {

    /**
     * @param type 点击对象类型
     * @param data 参数
     */
    void onBannerSelected(int type, String data);
}
