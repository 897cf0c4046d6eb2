package com.mivaro.mobile.smallshop.mvp.search.presenter;

import android.content.Intent;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.model.QueryCommodityBean;
import com.mivaro.mobile.smallshop.mvp.search.view.ISearchView;
import com.mivaro.mobile.smallshop.mvp.search.view.SearchActivity;
import com.mivaro.mobile.smallshop.task.GoodsSearchTask;
import com.mivaro.mobile.smallshop.util.PreferenceUtil;

/**
 * 小店商品搜索, as the built activity.SmallShopSearchActivity does it: GoodsSearchTask with a
 * page size of 10; one request at a time.
 */
public class SearchPresenterImpl implements ISearchPresenter {

    private final ISearchView view;

    /** 小店编码 */
    private String storeCode;

    /** 供应商编码 */
    private String supplierCode;

    private GoodsSearchTask searchTask;

    public SearchPresenterImpl(ISearchView view) {
        this.view = view;
    }

    @Override
    public void handleIntent(Intent intent) {
        storeCode = intent.getStringExtra("search_storecode");
        supplierCode = intent.getStringExtra("search_suppliercode ");
    }

    @Override
    public void search(String keyword, String type, final int pageIndex) {
        if (searchTask == null) {
            searchTask = new GoodsSearchTask();
        }
        // A call made while a search is running is dropped, not queued.
        if (searchTask.isRunning()) {
            return;
        }
        searchTask.setParams(storeCode, keyword, type, "10", Integer.toString(pageIndex), supplierCode,
                PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"));
        searchTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                view.finishLoadMore();
                if (result.isSuccess() && result.getData() instanceof QueryCommodityBean) {
                    view.showSearchResult();
                    view.showCommodityList((QueryCommodityBean) result.getData());
                    return;
                }
                BusiExceptionUtil.reportBusiExceptionForClass(SearchActivity.class, searchTask.getUrl(),
                        "tuike-shopSearch-1001", "小店搜索结果页-搜索无数据");
                view.setLoadMoreEnabled(false);
                if (pageIndex == 1) {
                    view.showEmpty();
                } else {
                    view.displayToast(R.string.ss_search_result_load_fail);
                }
            }
        });
        searchTask.execute();
    }
}
