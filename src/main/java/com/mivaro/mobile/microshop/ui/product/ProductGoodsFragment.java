package com.mivaro.mobile.microshop.ui.product;

import android.content.Intent;

import com.mivaro.mobile.imageloader.ImageFetcher;
import com.mivaro.mobile.microshop.entity.CategoryLabel;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.view.SharePopupWindow;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.util.List;

/**
 * The goods of one category of the product library (mode 1 recommended, else by library mode); the
 * next pages come from BrandRequestManager, answered to the library page's handler.
 */
public class ProductGoodsFragment extends ProductListFragment {

    public ProductGoodsFragment() {
    }

    public static ProductGoodsFragment newInstance(List<StoreInfo.Commodity> goods, ImageFetcher imageLoader,
            StoreInfo.Label label, String categoryId, List<CategoryLabel> subs) {
        ProductGoodsFragment fragment = new ProductGoodsFragment();
        if (goods != null) {
            fragment.getProducts().addAll(goods);
        }
        fragment.label = label;
        fragment.categoryId = categoryId;
        fragment.subs = subs;
        return fragment;
    }

    public List<StoreInfo.Commodity> getGoods() {
        return getProducts();
    }

    public void setGoods(List<StoreInfo.Commodity> goods) {
        onProductsLoaded(goods);
    }

    /** A Weibo answer reaching the library page goes to the share window a row of this page opened. */
    public void handleNewIntent(Intent intent) {
        SharePopupWindow share = adapter == null ? null : adapter.getShareHelper();
        if (share != null && share.getShareApi() != null && getActivity() instanceof IWeiboHandler.Response) {
            share.getShareApi().handleWeiboResponse(intent, (IWeiboHandler.Response) getActivity());
        }
    }

    public void onPageShown() {
        onSelected();
    }

    @Override
    void requestPage(String page) {
        BrandRequestManager.getInstance().setHandler(handler);
        if (mode == 1) {
            String category = getSelectedSubIndex() > 0 ? subs.get(getSelectedSubIndex() - 1).id : categoryId;
            BrandRequestManager.getInstance().requestRecomProducts(page, "10", category, categoryId);
        } else {
            BrandRequestManager.getInstance().requestProducts(categoryId, page, "10", mode);
        }
    }
}
