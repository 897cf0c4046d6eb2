/*
 * Shows a pull-to-refresh, load-more rank list of commodities inside RankListActivity.
 * onCreateView reads the arguments. onActivityCreated builds the adapter and the RefreshLoadView,
 * then asks RankPresenter for data. Through the RankListView methods, showList appends rows
 * (clearing them first after a refresh), showEmptyState appends an empty-state row, and showError
 * replaces every row with an error row. The last two also disable load-more. An item click records
 * a click statistic and then opens either a share guide or a plain commodity guide.
 */
package com.mivaro.mobile.microshop.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.home.activity.RankListActivity;
import com.mivaro.mobile.microshop.home.adapter.GoodsRecommendAdapter;
import com.mivaro.mobile.microshop.home.adapter.RbaseAdapter;
import com.mivaro.mobile.microshop.home.bean.BaseGoodBean;
import com.mivaro.mobile.microshop.home.presenter.RankPresenter;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.home.view.RankListView;
import com.mivaro.mobile.microshop.home.view.RefreshLoadView;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.List;

public class RankListFragment extends WidgetBaseFragment
        implements RbaseAdapter.OnItemClickListener, RankListView, RefreshLoadView.LoadAndRefreshListener {
    private View rootView;
    private RefreshLoadView refreshView;
    private GoodsRecommendAdapter rankAdapter;
    private RankPresenter presenter;
    /**
     * Set once from the arguments in onCreateView and reused for every load and every click
     * statistic.
     */
    private String adId, flagId, moduleBgColor, pageId;
    private int categoryPos;
    /**
     * Set by onRefresh and cleared by the next showList, which uses it to drop the old rows before
     * appending new ones.
     */
    private boolean isRefreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommeded_layout, container, false);
        readArguments();
        return rootView;
    }

    private void readArguments() {
        // getArguments() must be non-null here. The colour key is read as "moudleBgColor", exactly
        // as spelled.
        adId = getArguments().getString("adId");
        flagId = getArguments().getString("flagId");
        moduleBgColor = getArguments().getString("moudleBgColor");
        pageId = getArguments().getString("pageID");
        categoryPos = getArguments().getInt("categoryPos");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshView = rootView.findViewById(R.id.refresh_load_recyclerView);
        rankAdapter = new GoodsRecommendAdapter(getActivity(), 2);
        rankAdapter.setPageSource(pageId);
        rankAdapter.setCategoryIndex(categoryPos);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        refreshView.getRecyclerView().setLayoutManager(manager);
        refreshView.getRecyclerView().setAdapter(rankAdapter);
        refreshView.setLoadAndRefreshListener(this);
        // Color.parseColor throws on text it cannot parse, so the background is set only for a
        // non-empty value that passes the hex check.
        if (!TextUtils.isEmpty(moduleBgColor) && Utils.isHexColor(moduleBgColor)) {
            refreshView.setBackgroundColor(Color.parseColor(moduleBgColor));
        }
        refreshView.setRefreshListener(new RefreshLoadView.RefreshListtener() {
            @Override
            public boolean canRefresh() {
                // Assumes the host is RankListActivity; pull-to-refresh is allowed only while that
                // activity reports it is scrolled to the top.
                return ((RankListActivity) getActivity()).isScrolledToTop();
            }
        });
        presenter = new RankPresenter(this);
        presenter.loadRankList(adId, flagId);
        rankAdapter.setOnItemClickListener(this);

    }

    public void showPrivacyDialogIfNeeded() {
        rankAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // The page index goes back to 0 so the refresh fetches the first page. Load-more is
        // re-enabled in case an empty or error result turned it off.
        presenter.setPageIndex(0);
        presenter.loadRankList(adId, flagId);
        refreshView.setLoadDisabled(false);
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the presenter's current page index, unlike onRefresh.
        presenter.loadRankList(adId, flagId);
    }

    public void showList(List<CommodityItem> list) {
        if (isRefreshing) {
            // On a refresh, the old rows are cleared only once the new list arrives, so they stay
            // visible while the request is in flight.
            rankAdapter.clear();
            isRefreshing = false;
        }
        rankAdapter.addCommodities(list);
        stopRefresh();
        stopLoadMore();
    }

    public void showEmptyState() {
        // Layout type 1 is appended after any existing rows as the empty-state row, and further
        // loading is disabled.
        BaseGoodBean bean = new BaseGoodBean();
        bean.setLayoutType(1);
        rankAdapter.addItem(bean);
        refreshView.setLoadDisabled(true);
    }

    public void showError(boolean isMessageError) {
        refreshView.setLoadDisabled(true);
        // All rows are cleared first, so the type-2 error row is shown alone.
        rankAdapter.clear();
        BaseGoodBean bean = new BaseGoodBean();
        bean.setLayoutType(2);
        rankAdapter.addItem(bean);
        stopRefresh();
        stopLoadMore();
    }

    public void stopRefresh() {
        refreshView.finishRefresh();
    }

    public void stopLoadMore() {
        refreshView.finishLoad();
    }

    @Override
    public void onItemClick(int pos, CommodityItem item) {
        CommodityDetail2 detail2;
        // Pages whose id equals this literal get the title "sp" and the price type as level text.
        // All others get "leimu" plus the category index and no level text; category index 3 gives
        // "leimu3".
        if (("atLkuNaaAA").equals(pageId)) {
            detail2 = new CommodityDetail2.Builder().withPrimaryKey(pageId).withTitle("sp")
                    .withSubtitle("sp" + Utils.appendPaddedTwo("", pos)).withPriceText("prd").withCategory(item.getCommodityCode())
                    .withShopName(item.getSupplierCode()).withShopId(item.getSupplierCode())
                    .withLevelText(item.getPriceTypeCode()).build();
        } else {
            detail2 = new CommodityDetail2.Builder().withPrimaryKey(pageId).withTitle("leimu" + categoryPos)
                    .withSubtitle("sp" + Utils.appendPaddedTwo("", pos)).withPriceText("prd").withCategory(item.getCommodityCode())
                    .withShopName(item.getSupplierCode()).withShopId(item.getSupplierCode())
                    .build();
        }
        UnionStatisticsUtil.trackClick(detail2);
        // Price type "99" with a non-empty action id opens the share guide; any other item opens
        // the plain commodity guide.
        if (("99").equals(item.getPriceTypeCode()) && !TextUtils.isEmpty(item.getPgActionId())) {
            CommodityKeyUtils.showCommodityShareGuide(getActivity(), 0, item, false);
        } else {
            CommodityKeyUtils.showCommodityGuide(getActivity(), 0, item, false);
        }
    }
}
