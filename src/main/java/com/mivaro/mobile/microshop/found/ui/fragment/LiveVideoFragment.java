/*
 * Shows a single-column live-broadcast list that pages forward with a tag returned by the server.
 * Each reply is built into pendingItems: first a banner cell if the reply has banners, then one
 * cell per vertical live entry. refreshAdapter then appends those cells to items and to the
 * adapter. Page 1 sends an empty tag and passes true as the loading flag; later pages send the
 * stored pageTag and pass false. hasMore is set while a reply is handled and then passed to
 * finishLoading to end the pull indicators.
 */
package com.mivaro.mobile.microshop.found.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.found.adapter.LiveVideoBannerFloor;
import com.mivaro.mobile.microshop.found.adapter.LiveVideoDownFloor;
import com.mivaro.mobile.microshop.found.bean.LiveVideoBean;
import com.mivaro.mobile.microshop.found.request.LiveVideoListTask;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoDataFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.utils.AccountUtil;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoFragment extends VisibleTabFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    private ImageView liveEntryButton;
    private TextView entryGuideText;
    private ImageView closeButton;
    private RefreshLoadRecyclerView refreshView;
    private RecyclerView recyclerView;
    private LinearLayout errorLayout;
    private FloorAdapter<BaseFloorCell> adapter;
    private ImageLoader imageLoader;
    private LinearLayoutManager layoutManager;

    /**
     * loadMore
     */
    private String pageTag;
    /**
     * items holds every cell shown so far; pendingItems holds only the cells built from the latest
     * reply.
     */
    private ArrayList<BaseFloorCell> items;
    private List<BaseFloorCell> pendingItems;
    private int page;
    /**
     * Whether the current reply had banners; it is passed to each vertical cell built from that
     * same reply.
     */
    private boolean hasBanner;
    /**
     * Starts true; set false by failures, missing data and empty pages, then passed to
     * completeLoad and completeRefresh.
     */
    private boolean hasMore;
    private boolean liveEntranceEnabled;

    public LiveVideoFragment() {
        items = new ArrayList<BaseFloorCell>();
        pendingItems = new ArrayList<BaseFloorCell>();
        page = 1;
        hasMore = true;
    }

    @Override
    public void onLoad(Object view) {
        loadNextPage((RecyclerView) view);
    }

    @Override
    public void onRefresh(Object view) {
        refreshData((RecyclerView) view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_video_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The switch defaults to "1" when no value is set, so the entrance counts as enabled in
        // that case.
        String switchValue = SwitchManager.getInstance(getActivity()).getSwitchValue("liveBroadcastEntrance", "1");
        liveEntranceEnabled = TextUtils.equals(switchValue, "1");
        initViews(view);
        showPrivacyDialogIfNeeded();
    }

    private void showPrivacyDialogIfNeeded() {
        // A new adapter replaces any earlier one on each call, before the first page is requested.
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        loadLiveList();
        // Social info is fetched whenever either the nickname or the head picture is empty.
        if (TextUtils.isEmpty(AccountUtil.getInstance().getNickName()) || TextUtils.isEmpty(AccountUtil.getInstance().getHeadPic())) {
            AccountUtil.requestSocialInfo();
        }
    }

    private void initViews(View rootView) {
        findViews(rootView);
        imageLoader = new ImageLoader(getActivity());
        // The RecyclerView comes from the refresh view, which findViews must have looked up first.
        recyclerView = refreshView.getContentView();
        refreshView.setPullRefreshEnabled(true);
        refreshView.setLoadFooterEnabled(true);
        refreshView.setPullLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        layoutManager = (new LinearLayoutManager(getActivity()));
        recyclerView.setLayoutManager(layoutManager);
        bindClickListeners(rootView);
        // The entry button, guide text and close button all start hidden.
        liveEntryButton.setVisibility(View.GONE);
        entryGuideText.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);


    }

    private void bindClickListeners(View containerView) {
        liveEntryButton.setOnClickListener(this);
        containerView.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void findViews(View containerView) {
        liveEntryButton = (ImageView) containerView.findViewById(R.id.btn_yjkb);
        entryGuideText = (TextView) containerView.findViewById(R.id.guide_yjkb);
        closeButton = (ImageView) containerView.findViewById(R.id.btn_close);
        refreshView = containerView.findViewById(R.id.refresh_view);
        errorLayout = containerView.findViewById(R.id.layout_net_error);
    }

    public void refreshData(RecyclerView recyclerView) {
        // When the base class disallows a refresh, only the spinner is stopped; otherwise page 1
        // is reloaded and old items stay until a successful reply clears them.
        if (isRefreshAllowed()) {
            page = 1;
            loadLiveList();
        } else {
            refreshView.completeRefresh(true);
        }
    }

    public void loadNextPage(RecyclerView recyclerView) {
        // The index moves forward before the request, even if that request later fails.
        page++;
        loadLiveList();
    }

    private void loadLiveList() {
        // The first page sends an empty tag; later pages send the tag saved from the previous
        // reply.
        if (page == 1) {
            LiveVideoListTask listTask = new LiveVideoListTask(page, "");
            listTask.setLoadingType(1);
            executeTaskWithLoading(listTask, true);
        } else {
            LiveVideoListTask listTask = new LiveVideoListTask(page, pageTag);
            listTask.setLoadingType(1);
            executeTaskWithLoading(listTask, false);
        }

    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // Replies from any task other than a LiveVideoListTask are ignored.
        if (task == null || result == null
                || !(task instanceof LiveVideoListTask)) {
            return;
        }
        handleLiveResult(task, result);
        // Runs after handling, so the hasMore flag set by this reply decides how the indicators
        // finish.
        finishLoading(hasMore);
    }

    private void handleLiveResult(SuningJsonTask task, SuningNetResult result) {
        if (result.isSuccess()) {
            if (result.getData() == null
                    || !(result.getData() instanceof LiveVideoBean)) {
                // Data of an unexpected type is reported as no data and stops paging; the shown
                // list is left unchanged.
                logError(1, task);
                hasMore = false;
            } else {
                // On page 1 the old list is cleared only once a successful reply arrives, so a
                // failed refresh leaves the old cells in place.
                if (page == 1) {
                    adapter.clear();
                    items.clear();
                }
                toggleErrorView(false);
                LiveVideoBean liveVideoBean = (LiveVideoBean) result
                        .getData();
                if (liveVideoBean == null) {
                    hasMore = false;
                } else {
                    buildItems(liveVideoBean);
                }
            }
        } else {
            hasMore = false;
            // A failed request is reported and the error layout replaces the list.
            logError(2, task);
            toggleErrorView(true);
        }
    }

    private void buildItems(LiveVideoBean liveVideoBean) {
        if (pendingItems == null) {
            pendingItems = new ArrayList<BaseFloorCell>();
        } else {
            pendingItems.clear();
        }

        if (liveVideoBean == null) {
            hasMore = false;
            setLoadEnabled(false);
            // With no data, a later page gets a no-more cell and load disabled, while page 1 gets
            // a no-data cell.
            if (page != 1) {
                pendingItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                refreshView.setPullLoadEnabled(false);
            } else {
                pendingItems.add(new NoDataFloorCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无直播数据", "赶紧去推广其他商品吧～"), 6));

            }
            refreshAdapter();
            return;
        }

        // When both lists are empty, page 1 shows a no-data cell, while a later page ends with a
        // no-more cell and stops pull-to-load.
        if (liveVideoBean != null && liveVideoBean.bannerList.size() <= 0
                && liveVideoBean.verticalLiveList.size() <= 0
                && page == 1) {
            hasMore = false;
            pendingItems.add(new NoDataFloorCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无直播数据", "赶紧去推广其他商品吧～"), 6));
            refreshAdapter();
            return;
        } else if (liveVideoBean != null && liveVideoBean.bannerList.size() <= 0
                && liveVideoBean.verticalLiveList.size() <= 0
                && page != 1) {
            hasMore = false;
            pendingItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
            refreshView.setPullLoadEnabled(false);
            refreshAdapter();
            return;
        }

        hasMore = true;
        // header
        if (liveVideoBean.bannerList != null
                && liveVideoBean.bannerList.size() > 0) {
            // hasBanner is recomputed for every reply, so a later page without banners gives its
            // vertical cells false.
            pendingItems.add(new LiveVideoBannerFloor(getActivity(),
                    imageLoader, liveVideoBean, 1, adapter));
            hasBanner = true;
        } else {
            hasBanner = false;
        }

        // body

        if (liveVideoBean.verticalLiveList != null
                && liveVideoBean.verticalLiveList.size() > 0) {
            for (int i = 0; i < liveVideoBean.verticalLiveList.size(); i++) {
                pendingItems.add(new LiveVideoDownFloor(getActivity(), this,
                        liveVideoBean.verticalLiveList.get(i), adapter, 2,
                        hasBanner));
            }

        }

        // The tag is kept for the next loadLiveList call; a missing tag becomes an empty string.
        if (liveVideoBean.pageTag != null) {
            pageTag = liveVideoBean.pageTag;
        } else {
            pageTag = "";
        }

        refreshAdapter();
    }

    private void finishLoading(boolean hasMore) {
        // Both indicators receive the same flag, whichever pull started the request.
        refreshView.completeLoad(hasMore);
        refreshView.completeRefresh(hasMore);
        setRefreshEnabled(true);
    }

    private void setRefreshEnabled(boolean enabled) {
        refreshView.setPullRefreshEnabled(enabled);
    }

    private void toggleErrorView(boolean showError) {
        refreshView.setVisibility(showError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, showError ? View.VISIBLE : View.GONE);
    }

    private void setLoadEnabled(boolean enabled) {
        refreshView.setPullLoadEnabled(enabled);
    }

    private void refreshAdapter() {
        // items grows by the new cells; an empty adapter gets the whole list, otherwise only the
        // new cells are appended, for example setData with 3 cells and then addData with 2 more,
        // leaving items at 5.
        items.addAll(pendingItems);
        if (adapter.getItemCount() == 0) {
            adapter.setData(items);
        } else {
            adapter.addData(pendingItems);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_network_error_refresh) {
            // Retry reloads the current page without resetting it; the error layout is hidden only
            // when a later successful reply calls toggleErrorView(false).
            loadLiveList();
        } else if (v.getId() == R.id.btn_yjkb) {
            MicroshopRouter.getInstance().homeBtnForward("https://m.mall.example/?adTypeCode=3034");
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AhF0TrAaaa").withTitle("zhibo").withSubtitle("yjkb").build());
        } else if (v.getId() == R.id.btn_close) {
            entryGuideText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            // Saves the guide's dismissal under key "guide_yjkb" with value "1" and logs the close
            // click.
            SearchPrefsUtils.putString2("guide_yjkb", "1");
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AhF0TrAaaa").withTitle("zhibo").withSubtitle("xrydgb").build());
        }

    }

    /**
     * Type 1 reports missing data and type 2 a failed request; any other type reports nothing.
     */
    public void logError(int type, SuningJsonTask task) {
        if (type == 1) {
            BusiExceptionUtil.reportBusiExceptionForClass(LiveVideoFragment.class, task.getUrl(), "tk_live_livelist_data_space", "直播_直播列表_无数据");
        } else if (type == 2) {
            BusiExceptionUtil.reportBusiExceptionForClass(LiveVideoFragment.class, task.getUrl(), "tk_live_livelist_fail", "直播_直播列表_失败");

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is released and set to null so it is released only once.
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }
}
