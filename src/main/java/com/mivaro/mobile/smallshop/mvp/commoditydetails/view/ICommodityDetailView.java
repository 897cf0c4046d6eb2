package com.mivaro.mobile.smallshop.mvp.commoditydetails.view;

import com.mivaro.mobile.smallshop.model.QueryCommodityBean;
import com.mivaro.mobile.smallshop.model.SSCommodityInfoBean;

import java.util.List;

/**
 * 小店商品详情页面: 详情、推荐商品和各种状态的展示
 */
public interface ICommodityDetailView {

    /** 展示商品详情 */
    void bindCommodity(SSCommodityInfoBean commodityInfoBean);

    /** 展示推荐商品 */
    void bindRecommendations(List<QueryCommodityBean.Commodity> commodities);

    /** 没有更多推荐商品 */
    void showNoMoreRecommendations();

    /** 没有商品数据 */
    void showNoData();

    void showNetworkError();

    void showContent();

    void showLoadingView(boolean cancelable);

    void hideLoadingView();
}
