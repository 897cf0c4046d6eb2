package com.mivaro.mobile.smallshop.mvp.search.view;

import com.mivaro.mobile.smallshop.model.QueryCommodityBean;

/**
 * 小店商品搜索页面: 搜索结果的展示
 */
public interface ISearchView {

    /** 一页搜索结果 */
    void showCommodityList(QueryCommodityBean commodityBean);

    /** 结束加载更多和刷新 */
    void finishLoadMore();

    void setLoadMoreEnabled(boolean enabled);

    /** 收起键盘和历史, 显示结果列表 */
    void showSearchResult();

    /** 第一页无结果 */
    void showEmpty();

    void displayToast(int resId);
}
