package com.mivaro.mobile.smallshop.mvp.nearbyaddress.view;

import com.mivaro.mobile.smallshop.model.PoiDataBean;

/**
 * 附近页面: 定位结果的展示
 */
public interface ISSNearbyAddressView {

    /** 当前位置和附近位置已取得 */
    void onPoiDataLoaded(PoiDataBean data);

    /** 定位或位置请求失败 */
    void onLocateFail();

    /** 没有定位权限 */
    void onLocationServiceUnopened();
}
