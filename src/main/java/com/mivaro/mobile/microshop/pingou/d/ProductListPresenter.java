/*
 * Extends the goods promotion presenter so a caller can start loading coupons and item status for
 * a product list and be told when the list view refreshes. loadProducts stores the listener before
 * the inherited loads run. The overridden refreshListView calls the parent's refresh and then
 * passes each refresh on to that listener. getDisplayName picks the text shown as an item's price.
 */
package com.mivaro.mobile.microshop.pingou.d;

import android.text.TextUtils;

import com.mivaro.mobile.base.utils.ArrayUtils;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.home.interfaces.IRefreshListener;
import com.mivaro.mobile.microshop.popularize.presenter.GoodsPromotionPresenter;

import java.util.List;

public class ProductListPresenter extends GoodsPromotionPresenter {
    /**
     * Holds only the listener from the latest loadProducts call; a later call replaces it.
     */
    private IRefreshListener<Void> refreshListener;

    public ProductListPresenter(SuningActivity activity) {
        super(activity);
    }

    public void loadProducts(List<CommodityItem> products, IRefreshListener<Void> listener) {
        refreshListener = listener;
        loadCoupons(products, SuningApplication.getInstance());
        loadItemStatus(products);
    }

    @Override
    public void refreshListView() {
        super.refreshListView();
        if (refreshListener != null) {
            // The listener is typed on Void, so null is the only payload it can receive.
            refreshListener.onRefresh(null);
        }
    }

    /**
     * Falls back in order: the extra info's price text, then the selection option at index 1, then
     * the commodity price. For example, with no extra info and an empty option at index 1, the
     * commodity price is returned. The item must not be null.
     */
    public static String getDisplayName(CommodityItem item) {
        PriceInfoBean priceInfo = item.getExtraInfo();
        if (priceInfo != null && !TextUtils.isEmpty(priceInfo.getPriceText())) {
            return priceInfo.getPriceText();
        } else {
            String[] selectionModes = item.getSelectionOptions(true);
            if (selectionModes != null && !TextUtils.isEmpty(ArrayUtils.getElement(selectionModes, 1))) {
                return ArrayUtils.getElement(selectionModes, 1);
            } else {
                return item.getCommodityPrice();
            }
        }
    }
}
