/*
 * Takes a commodity list supplied from outside and has the base promotion presenter load its
 * coupons and prices. The view callback is told to redraw whenever the base class refreshes.
 */
package com.mivaro.mobile.microshop.home.presenter;

import android.content.Context;

import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.popularize.presenter.GoodsPromotionPresenter;

import java.util.List;

public class BestManPresenter extends GoodsPromotionPresenter {

    Context context;
    refreshViewInterface refreshView;

    public BestManPresenter(SuningActivity activity, refreshViewInterface refreshViewInterface) {
        super(activity);
        this.context = activity;
        this.refreshView = refreshViewInterface;
    }

    public void updateList(List<CommodityItem> list) {
        loadCoupons(list, context);
        loadPrices(list);
    }

    /**
     * Runs the base refresh first, then notifies the view callback, which must be non-null.
     */
    @Override
    public void refreshListView() {
        super.refreshListView();
        refreshView.refresh();
    }

    public interface refreshViewInterface {
        void refresh();
    }
}
