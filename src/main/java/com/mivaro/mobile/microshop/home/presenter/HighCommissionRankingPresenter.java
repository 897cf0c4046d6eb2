/*
 * Loads the commission ranking ten items per page through the base promotion presenter and routes
 * each JSON response to the view callback. loadPage records the page, and onJsonResult uses it to
 * choose between retry, empty and error handling. For non-empty pages it also starts coupon, price
 * and item-status loading. The firstLoad flag allows one automatic retry of page 1.
 */
package com.mivaro.mobile.microshop.home.presenter;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.PagedCommodityList;
import com.mivaro.mobile.microshop.home.activity.HighCommissionRankingActivity;
import com.mivaro.mobile.microshop.home.request.HighCommissionListTask;
import com.mivaro.mobile.microshop.popularize.presenter.GoodsPromotionPresenter;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.List;

/**
 * 佣金排行榜
 */
public class HighCommissionRankingPresenter extends GoodsPromotionPresenter {

    private boolean firstLoad = true;
    int page;
    HighCommissionRankingActivity activity;
    RefreshViewInterface refreshView;

    public HighCommissionRankingPresenter(HighCommissionRankingActivity activity, RefreshViewInterface refreshViewInterface) {
        super(activity);
        this.activity = activity;
        this.refreshView = refreshViewInterface;
    }


    /**
     * Stores the page before executing, so the response handler checks against the latest request.
     */
    public void loadPage(int page) {
        this.page = page;
        HighCommissionListTask task = new HighCommissionListTask();
        task.setRequestParams(String.valueOf(page), "10");
        execute(task);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if (task != null && result != null){
            // A success that arrives while the activity is finishing also goes to the else branch
            // below.
            if (result.isSuccess() && !activity.isFinishing()) {
                if (result.getData() != null && result.getData() instanceof PagedCommodityList) {
                    PagedCommodityList data = (PagedCommodityList) result.getData();
                    List<CommodityItem> list = data.getCommodities();
                    // Empty first page: retry once on the first load. Otherwise, if the adapter
                    // already holds items, show a load error with a toast; if not, show the empty
                    // view. Empty later pages skip this and only check the last-page flag.
                    if (CollectionUtils2.isEmpty(list) && page == 1) {
                        if (firstLoad && page == 1) {
                            loadPage(page);
                        } else if (activity.adapter != null && activity.adapter.getItemCount() > 0) {
                            refreshView.showLoadError();
                            activity.displayToast(R.string.network_error_title);
                        } else {
                            refreshView.showEmpty();
                        }
                        firstLoad = false;
                        return;
                    }
                    if (!CollectionUtils2.isEmpty(list)) {
                        refreshView.showList(list, Utils.parseIntSafe(data.getShowPushCount()));
                        loadCoupons(list, activity);
                        loadPrices(list);
                        loadItemStatus(list);
                    }
                    // A last-page marker of "1" shows the no-more footer, even after an empty
                    // later page.
                    if (TextUtils.equals(data.getIsLastPage(), "1")) {
                        refreshView.showNoMore();
                    }
                    firstLoad = false;
                    return;
                }
            } else {
                // Mirrors the empty-first-page rules, but the retry also needs a live activity,
                // and the error or empty view can appear for any page. Once firstLoad is cleared,
                // later page-1 failures no longer retry.
                if (firstLoad && page == 1 && !activity.isFinishing()) {
                    loadPage(page);
                } else if (activity.adapter != null && activity.adapter.getItemCount() > 0) {
                    refreshView.showLoadError();
                    activity.displayToast(R.string.network_error_title);
                } else {
                    refreshView.showEmpty();
                }
                firstLoad = false;
            }
        }
    }

    /**
     * After the base refresh, switches the view to its loading state.
     */
    @Override
    public void refreshListView() {
        super.refreshListView();
        refreshView.showLoading();
    }

    public interface RefreshViewInterface {

        void showList(List<CommodityItem> list, int pushCount);

        /**
         * 显示加载的view
         */
        void showLoading();

        void showNoMore();

        void showEmpty();

        /**
         * 加载错误时的view
         */
        void showLoadError();

    }
}
