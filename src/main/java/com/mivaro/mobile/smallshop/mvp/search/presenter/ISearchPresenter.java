package com.mivaro.mobile.smallshop.mvp.search.presenter;

import android.content.Intent;

/**
 * 小店商品搜索页面: 读取小店和供应商编码, 搜索商品
 */
public interface ISearchPresenter {

    /** 读取启动页面时传入的小店编码和供应商编码 */
    void handleIntent(Intent intent);

    /** 搜索一页商品; type为排序方式, pageIndex从1开始 */
    void search(String keyword, String type, int pageIndex);
}
