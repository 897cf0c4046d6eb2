/*
 * Shows a pull-to-refresh, load-more list of recommended commodities inside RecommendActivity,
 * following the same view contract as the rank list. onCreateView reads the page id, module id and
 * type from the arguments. onActivityCreated configures the adapter with them and asks
 * RecommendPresenter to load by type. showList appends rows (clearing them first after a refresh),
 * showEmptyState appends an empty-state row, and showError replaces every row with an error row.
 * An item click records a click statistic and then opens a share guide or a plain commodity guide.
 */
package com.mivaro.mobile.microshop.home;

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
import com.mivaro.mobile.microshop.home.activity.RecommendActivity;
import com.mivaro.mobile.microshop.home.adapter.GoodsRecommendAdapter;
import com.mivaro.mobile.microshop.home.adapter.RbaseAdapter;
import com.mivaro.mobile.microshop.home.bean.BaseGoodBean;
import com.mivaro.mobile.microshop.home.presenter.RecommendPresenter;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.home.view.RankListView;
import com.mivaro.mobile.microshop.home.view.RefreshLoadView;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.List;

public class RecommendFragment extends WidgetBaseFragment implements RbaseAdapter.OnItemClickListener, RankListView, RefreshLoadView.LoadAndRefreshListener {
    private View rootView;
    private RefreshLoadView refreshView;
    private GoodsRecommendAdapter recommendAdapter;
    private RecommendPresenter presenter;
    /**
     * Set once from the arguments; type is both the adapter's layout mode and the key passed to
     * every load.
     */
    private String pageId, modId, type;
    /**
     * Set by onRefresh and cleared by the next showList, which then clears the existing rows
     * before appending.
     */
    private boolean isRefreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommeded_layout, container, false);
        readArguments();
        return rootView;
    }

    private void readArguments() {
        // getArguments() must be non-null here, or these reads throw.
        pageId = getArguments().getString("pageID");
        modId = getArguments().getString("modID");
        type = getArguments().getString("type");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshView = rootView.findViewById(R.id.refresh_load_recyclerView);
        // The adapter takes the page id as its page source, the module id as its channel and the
        // type as its layout mode.
        recommendAdapter = new GoodsRecommendAdapter(getActivity(), 1);
        recommendAdapter.setPageSource(pageId);
        recommendAdapter.setChannel(modId);
        recommendAdapter.setLayoutMode(type);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        refreshView.getRecyclerView().setLayoutManager(manager);
        refreshView.getRecyclerView().setAdapter(recommendAdapter);
        refreshView.setLoadAndRefreshListener(this);
        refreshView.setRefreshListener(new RefreshLoadView.RefreshListtener() {
            @Override
            public boolean canRefresh() {
                // Assumes the host is RecommendActivity; pulling to refresh is allowed only while
                // it reports scrolled to the top.
                return ((RecommendActivity) getActivity()).isScrolledToTop();
            }
        });
        presenter = new RecommendPresenter(this);
        presenter.loadRecommend(type);
        recommendAdapter.setOnItemClickListener(this);
    }

    public void showPrivacyDialogIfNeeded() {
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more make the same loadRecommend(type) call. Only this flag makes
        // showList clear the old rows, and load-more is re-enabled after a possible empty or error
        // result.
        isRefreshing = true;
        presenter.loadRecommend(type);
        refreshView.setLoadDisabled(false);
    }

    @Override
    public void onLoadMore() {
        presenter.loadRecommend(type);
    }

    public void showList(List<CommodityItem> list) {
        if (isRefreshing) {
            recommendAdapter.clear();
            isRefreshing = false;
        }
        // showList calls both stop methods, so the refresh indicator and the load indicator both
        // end after a list arrives.
        recommendAdapter.addCommodities(list);
        stopRefresh();
        stopLoadMore();
    }

    public void showEmptyState() {
        BaseGoodBean bean = new BaseGoodBean();
        bean.setLayoutType(1);
        recommendAdapter.addItem(bean);
        refreshView.setLoadDisabled(true);
    }

    public void showError(boolean isMessageError) {
        refreshView.setLoadDisabled(true);
        // All rows are cleared so the type-2 error row stands alone, and load-more stays disabled
        // until the next refresh.
        recommendAdapter.clear();
        BaseGoodBean bean = new BaseGoodBean();
        bean.setLayoutType(2);
        recommendAdapter.addItem(bean);
        stopLoadMore();
    }

    public void stopRefresh() {
        refreshView.finishLoad();
    }

    public void stopLoadMore() {
        refreshView.finishRefresh();
    }
    @Override
    public void onItemClick(int pos, CommodityItem item) {
        // The click statistic uses the module id as its title and the price type as its level
        // text; the subtitle is built from the clicked position.
        CommodityDetail2 detail2 = new CommodityDetail2.Builder().withPrimaryKey(pageId).withTitle(modId)
                .withSubtitle("sp" + Utils.appendPaddedTwo("", pos)).withPriceText("prd").withCategory(item.getCommodityCode())
                .withShopName(item.getSupplierCode()).withShopId(item.getSupplierCode()).withLevelText(item.getPriceTypeCode()).build();
        UnionStatisticsUtil.trackClick(detail2);
        // Price type "99" with a non-empty action id opens the share guide; every other item opens
        // the plain commodity guide.
        if (("99").equals(item.getPriceTypeCode()) && !TextUtils.isEmpty(item.getPgActionId())) {
            CommodityKeyUtils.showCommodityShareGuide(getActivity(), 0, item, false);
        } else {
            CommodityKeyUtils.showCommodityGuide(getActivity(), 0, item, false);
        }
    }
}
