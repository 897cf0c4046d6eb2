package com.mivaro.mobile.microshop.ui.product;

import android.widget.ListView;

import com.mivaro.mobile.im.clerk.view.pullfresh.OnRefreshListener;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;

import com.mivaro.mobile.microshop.request.BrandRequestManager;

/**
 * Pulling the goods of a label: down reloads them, from the end loads the next page. A shopping
 * list reloads its goods either way.
 */
class ProductRefreshListener implements OnRefreshListener<ListView> {
    private final MyLabelProductActivity labelPage;
    private final ShoppingListProductActivity shoppingListPage;

    ProductRefreshListener(MyLabelProductActivity activity) {
        this.labelPage = activity;
        this.shoppingListPage = null;
    }

    ProductRefreshListener(ShoppingListProductActivity activity) {
        this.labelPage = null;
        this.shoppingListPage = activity;
    }

    /** The label page asks for its next page (from the start when reset). */
    private void load(boolean reset) {
        // A shopping list loads its first 20 goods again, without the progress dialog.
        if (shoppingListPage != null) {
            shoppingListPage.loadProducts(false, false);
            return;
        }
        if (reset) {
            labelPage.offset = 0;
        }
        BrandRequestManager.getInstance().setHandler(labelPage.handler20);
        BrandRequestManager.getInstance().queryProductList(labelPage.label.id, labelPage.offset + "", "10");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        load(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        load(false);
    }

    @Override
    public void onPullCanceled(PullToRefreshBase<ListView> refreshView) {
    }
}
