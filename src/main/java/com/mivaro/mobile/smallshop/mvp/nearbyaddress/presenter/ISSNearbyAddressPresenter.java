package com.mivaro.mobile.smallshop.mvp.nearbyaddress.presenter;

/**
 * 附近页面: 定位并请求当前位置和附近位置
 */
public interface ISSNearbyAddressPresenter {

    /** 检测定位权限后开始定位, 结果交给页面 */
    void startLocation();

    /** 页面销毁时释放定位 */
    void release();
}
