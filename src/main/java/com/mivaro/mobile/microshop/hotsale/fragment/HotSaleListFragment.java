/*
 * Shows one ranking category as a refreshable list. It reads categoryCode and tabID from its
 * arguments, builds a HotSaleGoodsAdapter whose item width is a third of the screen less 75dp, and
 * asks CommodityRankPresenter to load the category. Results enter through the public show methods:
 * showGoods appends commodities, showLoadingView adds a layout-type-1 row and disables loading
 * more, and showError either toasts or replaces the list with a layout-type-2 row. A refresh
 * resets the presenter to page 1 and marks the next result to replace the current rows.
 */
package com.mivaro.mobile.microshop.hotsale.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.home.adapter.RbaseAdapter;
import com.mivaro.mobile.microshop.home.bean.BaseGoodBean;
import com.mivaro.mobile.microshop.home.view.HotSaleListView;
import com.mivaro.mobile.microshop.home.view.RefreshLoadView;
import com.mivaro.mobile.microshop.hotsale.activity.HotSaleActivity;
import com.mivaro.mobile.microshop.hotsale.adapter.HotSaleGoodsAdapter;
import com.mivaro.mobile.microshop.hotsale.bean.RankCommodityList;
import com.mivaro.mobile.microshop.hotsale.presenter.CommodityRankPresenter;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class HotSaleListFragment extends WidgetBaseFragment implements RbaseAdapter.OnItemClickListener, HotSaleListView, RefreshLoadView.LoadAndRefreshListener {
    private String categoryCode;
    private View rootView;
    private RefreshLoadView refreshView;
    private HotSaleGoodsAdapter adapter;
    private CommodityRankPresenter presenter;
    /**
     * Set by onRefresh so that the next showGoods clears the old rows before adding the new ones.
     */
    private boolean refreshing;
    private int tabId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hot_sale_layout, container, false);
        // Requires the fragment to have been created with an arguments bundle holding categoryCode
        // and tabID, as HotSaleActivity builds it.
        readArguments();
        return rootView;
    }

    private void readArguments() {
        categoryCode = getArguments().getString("categoryCode");
        tabId = getArguments().getInt("tabID");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        refreshView = rootView.findViewById(R.id.refresh_load_recyclerView);
        adapter = new HotSaleGoodsAdapter(getActivity());
        adapter.setTabType(tabId);
        adapter.setChannelCode("aYLbXgaAaa");
        // Example: if the screen is 1080px wide and 75dp converts to 225px, each item is (1080 −
        // 225) / 3 = 285px.
        final int itemWidth = (getScreenWidth3() - DensityUtils.dip2px(getActivity(), 75.0F)) / 3;
        adapter.setItemWidth(itemWidth);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        refreshView.getRecyclerView().setLayoutManager(layoutManager);
        refreshView.getRecyclerView().setAdapter(adapter);
        refreshView.setLoadAndRefreshListener(this);
        refreshView.setRefreshListener(new RefreshLoadView.RefreshListtener() {
            @Override
            public boolean canRefresh() {
                // The cast requires the host to be HotSaleActivity; refresh is offered only while
                // its outer scroll is at the top.
                final HotSaleActivity activity = (HotSaleActivity)getActivity();
                return activity.isScrolledToTop();
            }
        });
        presenter = new CommodityRankPresenter(this);
        presenter.loadCategory(categoryCode);
        adapter.setOnItemClickListener(this);
    }

    public void showPrivacyDialogIfNeeded() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // Reloads page 1 and re-enables loading more, since showLoadingView or showError may have
        // disabled it.
        presenter.setPageNo(1);
        presenter.loadCategory(categoryCode);
        refreshView.setLoadDisabled(false);
    }

    @Override
    public void onLoadMore() {
        // No page number is set here, unlike onRefresh, so the presenter's current page setting
        // decides what loads.
        presenter.loadCategory(categoryCode);
    }

    @Override
    public void onItemClick(int position, CommodityItem item) {
    }

    public void showGoods(final RankCommodityList lists) {
        if (refreshing) {
            adapter.clear();
            refreshing = false;
        }
        adapter.addHotSaleLists(lists.getCommodities());
        // Both finishers run, so whichever gesture started the request is ended.
        stopRefresh();
        stopLoadMore();
    }

    public void showLoadingView() {
        BaseGoodBean bean = new BaseGoodBean();
        bean.setLayoutType(1);
        adapter.addItem(bean);
        stopRefresh();
        refreshView.setLoadDisabled(true);
    }

    public void showError(boolean shouldClearAdapter) {
        // When rows are already shown, a toast is enough. An empty list instead gets a single
        // error row, and loading more is disabled.
        if (adapter.getItemCount() > 0) {
            showToast(R.string.network_error_title);
            stopLoadMore();
        } else {
            refreshView.setLoadDisabled(true);
            adapter.clear();
            BaseGoodBean bean = new BaseGoodBean();
            bean.setLayoutType(2);
            adapter.addItem(bean);
            stopLoadMore();
        }
    }

    public void stopRefresh() {
        refreshView.finishLoad();
    }

    public void stopLoadMore() {
        refreshView.finishRefresh();
    }
}
