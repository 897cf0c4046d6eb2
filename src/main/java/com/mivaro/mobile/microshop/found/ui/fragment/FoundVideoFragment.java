/*
 * Shows a two-column staggered grid of video material cells that loads one page at a time and then
 * fills in view counts with a second request. The list request (id 8193) brings back up to 20
 * videos per page. Each video becomes a VideoFloorAdapter cell, which is appended to the shared
 * items list. A share-count request (id 8217) is then sent, tagged with that page's VideoBean list
 * so its reply can be matched back to those beans. onJsonResult routes each reply by task id.
 * Refresh and the error retry reset page to 1 and empty items, and load-more increments page;
 * setMoreMode must run before onCreateView so the statistics page and product-code filter match
 * the mode.
 */
package com.mivaro.mobile.microshop.found.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.found.adapter.VideoFloorAdapter;
import com.mivaro.mobile.microshop.found.bean.FoundVideoAndPicListBean;
import com.mivaro.mobile.microshop.found.bean.ShareCntBean;
import com.mivaro.mobile.microshop.found.bean.ShareCntlistBean;
import com.mivaro.mobile.microshop.found.bean.VideoBean;
import com.mivaro.mobile.microshop.found.request.FoundVideoAndPicListTask;
import com.mivaro.mobile.microshop.found.request.ShareContentTask;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.popularize.widget.VideoAndPicActivity;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the pull listeners of RefreshLoadRecyclerView itself, so onRefresh and onLoad below
 * are the only entry points for user-driven reloads besides the error retry button.
 */
public class FoundVideoFragment extends VisibleTabFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    private RefreshLoadRecyclerView refreshRecyclerView;

    private RecyclerView recyclerView;
    private LinearLayout netErrorLayout;
    private LinearLayout noDataLayout;
    private TextView noDataTitle;
    private TextView noDataSubTitle;
    private FloorAdapter<BaseFloorCell> adapter;

    /**
     * Accumulates every cell across all loaded pages; after each page the adapter is cleared and
     * given this whole list again rather than only the new cells.
     */
    private List<BaseFloorCell> items = new ArrayList<>();

    /**
     * One-based page index sent with each list request; onLoad increments it, while onRefresh and
     * the retry click reset it to 1.
     */
    private int page = 1;

    /**
     * Read when the view is created, on hide and pause, and when building requests; it selects the
     * statistics labels and whether sourceId is sent.
     */
    boolean isMoreMode;

    /**
     * Product code taken from a hosting VideoAndPicActivity; stays null under any other host and
     * is only sent in more mode.
     */
    private String sourceId;

    private StaggeredGridLayoutManager layoutManager;
    /**
     * Filled in onCreateView with category, title and page id for the current mode; its page value
     * is reported by onHide and onPause.
     */
    private StatisticsPageBean statisticsPage = new StatisticsPageBean();


    public void setMoreMode(boolean b) {
        isMoreMode = b;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The mode is read here, so setMoreMode called after view creation leaves the statistics
        // page describing the old mode.
        if (isMoreMode) {
            statisticsPage.setPgcate("10009");
            statisticsPage.setPgtitle("更多素材");
            statisticsPage.setPageid("AUayzjAAAa");
        } else {
            statisticsPage.setPgcate("10009");
            statisticsPage.setPgtitle("发现");
            statisticsPage.setPageid("AuD09rAAaa");
        }
        return inflater.inflate(R.layout.fragment_found_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // sourceId is read before the first request is issued two lines below, so a more-mode
        // first page already carries the product code.
        if (getActivity() != null && getActivity() instanceof VideoAndPicActivity) {
            this.sourceId = ((VideoAndPicActivity) getActivity()).productCode;
        }
        showPrivacyDialogIfNeeded();
    }


    private void initViews(View view) {
        refreshRecyclerView = view.findViewById(R.id.refresh_view);
        netErrorLayout = view.findViewById(R.id.layout_net_error);
        noDataLayout = view.findViewById(R.id.layout_no_data);
        noDataTitle = noDataLayout.findViewById(R.id.tv_no_data_title);
        noDataSubTitle = noDataLayout.findViewById(R.id.tv_no_data_sub_title);
        view.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);

        // The refresh view wraps the RecyclerView used for the grid; auto-load is off, so a
        // further page is only requested by an explicit pull up.
        recyclerView = refreshRecyclerView.getContentView();
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);
        recyclerView.setFocusable(false);
        // Two vertical columns whose cells may differ in height; FoundVideoAdapter lets selected
        // cells span both columns.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every side gets 4.5dp, so two neighbouring cells end up 9dp apart (4.5 right of
                // one plus 4.5 left of the other) and the outer edges 4.5dp from the list border.
                outRect.left = DimenUtils.dip2px(getActivity(), 4.5f);
                outRect.right = DimenUtils.dip2px(getActivity(), 4.5f);
                outRect.top = DimenUtils.dip2px(getActivity(), 4.5f);
                outRect.bottom = DimenUtils.dip2px(getActivity(), 4.5f);
            }
        };
        // With no item animator, the full redraws from setData and notifyDataSetChanged apply
        // without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new FoundVideoAdapter();
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onHide() {
        super.onHide();
        // Reports a resume immediately followed by a pause with the mode's label and page value,
        // the same sequence onPause sends.
        UnionStatisticsUtil.pagerOnResume(getActivity());
        if (isMoreMode) {
            UnionStatisticsUtil.pagerOnPause(getActivity(), "更多素材", "", this.statisticsPage.getPageValue(), "");
        } else {
            UnionStatisticsUtil.pagerOnPause(getActivity(), "发现", "", this.statisticsPage.getPageValue(), "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped once the fragment has no activity, since the statistics calls are passed the
        // activity.
        if (getActivity() != null) {
            UnionStatisticsUtil.pagerOnResume(getActivity());
            if (isMoreMode) {
                UnionStatisticsUtil.pagerOnPause(getActivity(), "更多素材", "", this.statisticsPage.getPageValue(), "");
            } else {
                UnionStatisticsUtil.pagerOnPause(getActivity(), "发现", "", this.statisticsPage.getPageValue(), "");
            }
        }
    }


    private void showPrivacyDialogIfNeeded() {
        // Issues the list request for the current page; id 8193 is what onJsonResult matches to
        // send the reply to handleVideoList.
        final FoundVideoAndPicListTask listTask = new FoundVideoAndPicListTask(isMoreMode);
        listTask.setLoadingType(1);
        listTask.setId(8193);
        // Page index and a fixed page size of 20 go as strings, for example "3" and "20" after two
        // load-more pulls.
        listTask.setPaging(page + "", "20");
        if (this.isMoreMode) {
            // Only in more mode is the list narrowed to the product code read from the host
            // activity.
            listTask.setProductCode(this.sourceId);
        }

        executeTask(listTask);
    }

    private void loadShareCounts(String activityId, List<VideoBean> videoBeans) {
        ShareContentTask task = new ShareContentTask();
        task.setLoadingType(1);
        task.setId(8217);
        // The activity id is supplied by the caller and the video ids are joined into one
        // comma-separated string.
        task.setShareParams(activityId, joinVideoIds(videoBeans));
        // The tag carries this page's VideoBean objects so handleShareCounts can update exactly
        // these beans when the reply arrives.
        task.setTag(videoBeans);
        executeTask(task);
    }

    /**
     * Joins ids with commas and no trailing separator: ids 11, 12, 13 give "11,12,13"; an empty
     * list gives an empty string.
     */
    private String joinVideoIds(List<VideoBean> videoBeans) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < videoBeans.size(); i++) {
            if (i == videoBeans.size() - 1) {
                stringBuilder.append(videoBeans.get(i).getId());
            } else {
                stringBuilder.append(videoBeans.get(i).getId());
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        if (task == null || result == null) {
            return;
        }
        int id = task.getId();
        switch (id) {
            // The pull indicators are stopped before the data is handled, so they end even when
            // the reply is a failure or empty.
            case 8193:
                stopRefreshing();
                handleVideoList(result, task);
                break;
            case 8217:
                handleShareCounts(result, task);
                break;
        }
    }

    private void handleShareCounts(SuningNetResult result, SuningJsonTask task) {
        // A failed reply or data of another type leaves the view counts as they were.
        if (!result.isSuccess() || (result.getData() == null || !(result.getData() instanceof ShareCntlistBean))) {
            return;
        }
        ShareCntlistBean shareCntlistBean = (ShareCntlistBean) result.getData();
        if (shareCntlistBean == null) {
            return;
        }
        List<ShareCntBean> shareCntList = shareCntlistBean.getShareCntList();
        // Each count is matched to the first bean whose id, as a string, equals its content id;
        // counts with no matching bean are ignored.
        if (task instanceof ShareContentTask) {
            List<VideoBean> videoBeans = (List<VideoBean>) ((ShareContentTask) task).getTag();
            for (int i = 0; i < shareCntList.size(); i++) {
                ShareCntBean shareCntBean = shareCntList.get(i);
                for (int j = 0; j < videoBeans.size(); j++) {
                    VideoBean videoBean = videoBeans.get(j);
                    if (TextUtils.equals(shareCntBean.getContentId(), videoBean.getId() + "")) {
                        // Beans are updated in place; a single notifyDataSetChanged after the loop
                        // redraws all visible cells with the new counts.
                        videoBean.setViewCnt(shareCntBean.getViewCnt());
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void handleVideoList(SuningNetResult result, SuningJsonTask task) {
        if (!result.isSuccess()) {
            // A failed request reports the error and shows the network-error layout; items already
            // loaded are kept.
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_sc_foundzonevideo_fail", "素材_短视频列表数据接口_失败");
            showNetError();
            return;
        }
        // Missing data or data of another type is treated as an empty result and reported as such.
        if (result.getData() == null || !(result.getData() instanceof FoundVideoAndPicListBean)) {
            showEmpty();
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_sc_foundzonevideo_data_space", "素材_短视频列表数据接口_无数据");
            return;
        }
        FoundVideoAndPicListBean foundVideoAndPicListBean = (FoundVideoAndPicListBean) result.getData();
        if (foundVideoAndPicListBean == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_sc_foundzonevideo_data_space", "素材_短视频列表数据接口_无数据");
            showEmpty();
            return;
        }
        List<VideoBean> videoBeans = foundVideoAndPicListBean.getVideoList();
        // A non-empty page is appended to items, then its view counts are requested separately.
        if (videoBeans != null && !videoBeans.isEmpty()) {
            for (VideoBean videoBean : videoBeans) {
                VideoFloorAdapter videoFloorAdapter = new VideoFloorAdapter(getSuningActivity(), videoBean, 1, isMoreMode);
                this.items.add(videoFloorAdapter);
            }
            // Only this page's beans are sent, so earlier pages keep the counts they already
            // received.
            loadShareCounts("1", videoBeans);
            if (this.items.size() > 0) {
                showList();
                // The adapter is cleared and given the whole accumulated list, for example 40
                // cells after the second page of 20.
                this.adapter.clear();
                this.adapter.setData(this.items);
            } else {
                showEmpty();
            }
        } else {
            // An empty page shows the empty state when nothing is displayed yet; otherwise
            // load-more is disabled and a no-more cell is added at the end.
            if (adapter.getItemCount() == 0) {
                showEmpty();
            } else {
                setLoadMoreEnabled(false);
                showList();
                // items now ends with the NoMoreDataCell, and after clear the adapter gets the
                // full list including it.
                items.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.clear();
                adapter.addData(items);
            }
        }
    }


    @Override
    public void onLoad(Object o) {
        // The next page is requested with the incremented index; its reply is appended in
        // handleVideoList.
        page++;
        showPrivacyDialogIfNeeded();
    }

    @Override
    public void onRefresh(Object o) {
        page = 1;
        // The adapter and items are emptied before the request, so the page-1 reply starts a new
        // list.
        this.adapter.clearAll();
        items.clear();
        showPrivacyDialogIfNeeded();
    }

    private void setLoadMoreEnabled(boolean b) {
        refreshRecyclerView.setPullLoadEnabled(b);
    }

    /**
     * Ends both the load and the refresh indicator, whichever pull started the request.
     */
    private void stopRefreshing() {
        refreshRecyclerView.completeLoad(true);
        refreshRecyclerView.completeRefresh(true);
    }

    @Override
    public void onClick(View v) {
        // Retry hides the error layout and restarts from page 1; the grid stays hidden until a
        // reply calls showList or showEmpty.
        if (v.getId() == R.id.tv_network_error_refresh) {
            ViewUtils2.setVisibility(netErrorLayout, View.GONE);
            this.page = 1;
            this.adapter.clear();
            items.clear();
            showPrivacyDialogIfNeeded();
        }
    }


    private void showNetError() {
        ViewUtils2.setVisibility(refreshRecyclerView, View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
        ViewUtils2.setVisibility(netErrorLayout, View.VISIBLE);
    }

    private void showEmpty() {
        ViewUtils2.setVisibility(refreshRecyclerView, View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(netErrorLayout, View.GONE);
        // The empty state always sets the same title and subtitle and makes the subtitle visible.
        noDataTitle.setText("暂无素材数据");
        noDataSubTitle.setText("赶紧去推广其他商品吧～");
        noDataSubTitle.setVisibility(View.VISIBLE);
    }

    private void showList() {
        ViewUtils2.setVisibility(refreshRecyclerView, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
        ViewUtils2.setVisibility(netErrorLayout, View.GONE);
    }


    /**
     * Adapter that, when a holder is attached under the staggered grid, gives cells of view type
     * Integer.MAX_VALUE the full row width.
     */
    private static class FoundVideoAdapter extends FloorAdapter {
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            // The cast requires every holder this adapter creates to be a FloorViewHolder.
            onItemViewAttached((FloorViewHolder) holder);
        }

        public void onItemViewAttached(FloorViewHolder viewHolder) {
            super.onViewAttachedToWindow(viewHolder);
            // Only holders laid out by a StaggeredGridLayoutManager carry layout params that can
            // be given a full span.
            if (isStaggeredItem(viewHolder)) {
                setFullSpan(viewHolder, viewHolder.getLayoutPosition());
            }
        }

        private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                return true;
            }
            return false;
        }

        // 该类型的条目占满整行
        private void setFullSpan(RecyclerView.ViewHolder holder, int position) {
            // Holders of any other view type keep their single-column layout params.
            if (holder.getItemViewType() == Integer.MAX_VALUE) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)
                        holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
        }
    }

    /**
     * Base-class pager statistics are switched off; this fragment reports its page from onHide and
     * onPause.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

}
