/*
 * Fetches one ranking's commodities by rank code and hands the list to the view callback. It then
 * asks the base promotion presenter to fill in coupons, prices and item status.
 */
package com.mivaro.mobile.microshop.home.presenter;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.bean.CommodityCategory;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.home.activity.HotSaleCommodityActivity;
import com.mivaro.mobile.microshop.home.request.RankCommoditiesTask;
import com.mivaro.mobile.microshop.popularize.presenter.GoodsPromotionPresenter;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;

import java.util.List;

public class HotSaleCommodityPresenter extends GoodsPromotionPresenter {
    Context context;
    RefreshViewInterface refreshView;

    public HotSaleCommodityPresenter(HotSaleCommodityActivity activity, RefreshViewInterface refreshViewInterface) {
        super(activity);
        this.context = activity;
        this.refreshView = refreshViewInterface;
    }

    /**
     * Each call builds a new task for the given rank code; the result comes back through
     * onJsonResult.
     */
    public void loadCommodities(String rankCode) {
        RankCommoditiesTask task = new RankCommoditiesTask();
        task.setRankCode(rankCode);
        execute(task);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if (task != null && result != null){
            // Failed responses, or data of any other type, are ignored and leave the view in its
            // current state.
            if (result.isSuccess()&& result.getData() != null && result.getData() instanceof CommodityCategory) {
                CommodityCategory data = (CommodityCategory) result.getData();
                List<CommodityItem> list = data.getCommodities();
                // An empty list shows the empty view and returns before onLoadComplete is called.
                if (CollectionUtils2.isEmpty(list)) {
                    refreshView.showEmpty();
                    return;
                }
                // The list is shown before the extra data loads start, and onLoadComplete is sent
                // last.
                refreshView.showList(list);
                loadCoupons(list, context);
                loadPrices(list);
                loadItemStatus(list);
                refreshView.onLoadComplete();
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

        void showList(List<CommodityItem> list);

        /**
         * 显示加载的view
         */
        void showLoading();

        /**
         * 加载完成的view
         */
        void onLoadComplete();


        /**
         * 加载为空的view
         */
        void showEmpty();

    }
}
