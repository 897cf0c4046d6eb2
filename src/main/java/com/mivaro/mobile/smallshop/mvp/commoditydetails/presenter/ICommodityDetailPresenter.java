package com.mivaro.mobile.smallshop.mvp.commoditydetails.presenter;

import android.content.Intent;

/**
 * 小店商品详情页面: 读取商品参数并请求详情、推荐商品和分享
 */
public interface ICommodityDetailPresenter {

    /** 读取商品参数并请求详情 */
    void parseIntent(Intent intent);

    /** 请求同类目的推荐商品 */
    void queryRecommendations(String catalogCode, String cityCode, String districtCode);

    /** 分享已取得的商品 */
    void share();

    /** 重新请求详情 */
    void refresh();
}
