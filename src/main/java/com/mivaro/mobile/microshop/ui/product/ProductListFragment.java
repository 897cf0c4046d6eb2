package com.mivaro.mobile.microshop.ui.product;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mivaro.mobile.imageloader.AvatarLoader;
import com.mivaro.mobile.microshop.adapter.ProductCallback;
import com.mivaro.mobile.microshop.adapter.ProductDataListener;
import com.mivaro.mobile.microshop.adapter.ProductListAdapter;
import com.mivaro.mobile.microshop.entity.CategoryLabel;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.request.ProductRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of one category on the high-commission and recommended/hot pages, to add to the store's
 * label. At the end of a full list (10 a page) the next page is asked for; the answer reaches the
 * page's handler, which hands the goods back here.
 */
public class ProductListFragment extends android.support.v4.app.Fragment implements ProductDataListener {

    private final List<StoreInfo.Commodity> products = new ArrayList<StoreInfo.Commodity>();
    StoreInfo.Label label;
    String categoryId;
    /** The category's sub-categories; the first is the one whose goods are shown. */
    List<CategoryLabel> subs;
    /** Set for the high-commission page, whose categories have sub-categories. */
    private boolean highCommission;
    Handler handler;
    int mode;
    private boolean loading;
    private int requestedCount = -1;
    ProductListAdapter adapter;

    public ProductListFragment() {
    }

    public ProductListFragment(List<StoreInfo.Commodity> goods, StoreInfo storeInfo, StoreInfo.Label label, String categoryId) {
        if (goods != null) {
            products.addAll(goods);
        }
        this.label = label;
        this.categoryId = categoryId;
    }

    public static ProductListFragment newInstance(List<StoreInfo.Commodity> goods, StoreInfo storeInfo, StoreInfo.Label label,
            String categoryId, List<CategoryLabel> subs) {
        ProductListFragment fragment = new ProductListFragment(goods, storeInfo, label, categoryId);
        fragment.highCommission = true;
        fragment.subs = subs;
        return fragment;
    }

    /** The page's handler and its tab mode (1 recommended, 2 hot), for the next pages' answers. */
    public void setHandler(Handler handler, int mode) {
        this.handler = handler;
        this.mode = mode;
    }

    public List<StoreInfo.Commodity> getProducts() {
        return products;
    }

    public void setProducts(List<StoreInfo.Commodity> goods) {
        onProductsLoaded(goods);
    }

    public void onProductsLoaded(List<StoreInfo.Commodity> goods) {
        loading = false;
        if (goods != null) {
            products.addAll(goods);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** 1 = the first sub-category when the category has any, else 0. */
    public int getSelectedSubIndex() {
        return subs != null && !subs.isEmpty() ? 1 : 0;
    }

    /** The page came into view: its rows are drawn again (goods may have been added elsewhere). */
    public void onSelected() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onLoadComplete() {
        loading = false;
    }

    public void onLoadFailed() {
        loading = false;
    }

    @Override
    public void onCommoditiesChanged() {
        if (getActivity() instanceof ProductCallback) {
            ((ProductCallback) getActivity()).onProductChanged();
        }
    }

    /** Asks for a page of this category's goods, answered to the page's handler. */
    void requestPage(String page) {
        String category = getSelectedSubIndex() > 0 ? subs.get(getSelectedSubIndex() - 1).id : categoryId;
        ProductRequestManager.getInstance().setHandler(handler);
        if (highCommission) {
            ProductRequestManager.getInstance().requestProducts(page, "10", category, categoryId);
        } else {
            ProductRequestManager.getInstance().requestProducts(categoryId, page, "10", mode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ProductListAdapter(getActivity(), products, label, new AvatarLoader(getActivity()), this);
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    requestedCount = -1;
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (!loading && handler != null && total > 0 && first + visible >= total && total % 10 == 0
                        && products.size() != requestedCount) {
                    loading = true;
                    requestedCount = products.size();
                    requestPage(String.valueOf(total / 10));
                }
            }
        });
        return list;
    }
}
