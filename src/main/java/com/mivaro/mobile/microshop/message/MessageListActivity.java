/*
 * Shows a paged list of messages for the category named in the launching intent, with
 * pull-to-refresh and load-more. The first screen and both gestures go through requestPage, which
 * reuses one request object and changes only its page index. onNetResult either hands the list to
 * handleListResult, which replaces or appends the adapter data, or rolls the page index back and
 * ends the loading indicators. The shared pageIndex field ties these together: requestFirstPage
 * resets it to 0, loadMoreData raises it before sending, and showMessages reads it to choose
 * between replacing and appending.
 */
package com.mivaro.mobile.microshop.message;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.widget.DividerDecoration;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.message.adapter.MessageListAdapter;
import com.mivaro.mobile.microshop.message.bean.UnionMessageList;
import com.mivaro.mobile.microshop.message.request.MessageListRequest;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends SuningActivity implements IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    private String categoryId;
    private String categoryName;
    private RecyclerView recyclerView;
    private RefreshLoadRecyclerView refreshLoadView;

    private MessageListRequest listTask;
    private MessageListAdapter listAdapter;

    private DividerDecoration dividerDecoration;
    /**
     * Index of the page last requested. It starts at 0 and is lowered by one when a later page
     * fails or comes back empty.
     */
    private int pageIndex;

    @Override
    public void onLoad(Object view) {
        loadMoreData((RecyclerView) view);
    }

    @Override
    public void onRefresh(Object view) {
        refreshData((RecyclerView) view);
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLoadView = new RefreshLoadRecyclerView(this, null);
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(refreshLoadView, true, params);
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = refreshLoadView.getContentView();

        // The divider drawable is a filled rectangle 14.5dp high, converted to pixels for this
        // screen.
        dividerDecoration = new DividerDecoration();
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(getResources().getColor(R.color.color_e6e6e6));
        divider.setShape(GradientDrawable.RECTANGLE);
        divider.setSize(0, DensityUtils.dp2px(this, 14.5f));
        dividerDecoration.setDivider(divider);
        dividerDecoration.setDividerSize(0);
        dividerDecoration.setSkipLast(true);
        recyclerView.addItemDecoration(dividerDecoration);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        refreshLoadView.setOnRefreshListener(this);
        refreshLoadView.setOnLoadListener(this);

        // categoryId must be read before requestFirstPage below, because the request object copies
        // it only once, when requestPage first creates it.
        categoryId = getIntent().getStringExtra("CATEGORY_ID");

        categoryName = getIntent().getStringExtra("CATEGORY_NAME");
        if (!TextUtils.isEmpty(categoryName)) {
            setHeaderTitle(categoryName);
        } else {
            setHeaderTitle(R.string.message_list_title);
        }
        requestFirstPage();
        // Statistics use categoryName, which may be null or empty when the intent does not carry
        // it.
        setupPageStatistics();
    }

    @Override
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        List<SatelliteMenuActor> list = new ArrayList<>();
        list.add(getHomeMenu());
        list.add(getFeedbackMenu());
        return list;
    }

    private void setupPageStatistics() {
        getPageStatisticsData().setPageName(categoryName);
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(categoryName);
    }


    private void requestFirstPage() {
        pageIndex = 0;
        requestPage(pageIndex);
    }

    private void requestPage(int index) {
        // The request is created once and reused, so every later call sends the same category and
        // id with only the page index changed.
        if (listTask == null) {
            listTask = new MessageListRequest();
            listTask.setCategoryId(categoryId);
            listTask.setId(101011);
        }
        listTask.setCurrIndex(index);
        executeNetTask(listTask);
    }


    @Override
    protected void onDestroy() {
        recyclerView.removeItemDecoration(dividerDecoration);
        super.onDestroy();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (result.isSuccess()) {
            if (result.getData() != null) {
                handleListResult(result);
            } else {
                BusiExceptionUtil.reportBusiExceptionForClass(MessageListActivity.class, task.getUrl(), "tk_mine_messages_data_space", "我的推客规则_规则列表_无数据");
                // This undoes the raise made by loadMoreData so that a retry asks for the same
                // page. For example, a failed load of page 2 leaves pageIndex at 1, and the next
                // load-more requests page 2 again. Page 0 is never lowered.
                if (pageIndex > 0) {
                    --pageIndex;
                }
                // Both indicators are ended with true, the same value a full page gives in
                // handleListResult, so loading stays available for a retry.
                refreshLoadView.completeLoad(true);
                refreshLoadView.completeRefresh(true);
            }
        } else {
            BusiExceptionUtil.reportBusiExceptionForClass(MessageListActivity.class, task.getUrl(), "tk_mine_messages_fail", "我的推客规则_规则列表_失败");
            // The same rollback as for an empty reply applies when the request fails.
            if (pageIndex > 0) {
                --pageIndex;
            }
            refreshLoadView.completeLoad(true);
            refreshLoadView.completeRefresh(true);
        }
    }


    private void handleListResult(SuningNetResult result) {
        List<UnionMessageList> list = (List<UnionMessageList>) result.getData();
        showMessages(list);
        // A page counts as full when its size is a non-zero multiple of 20. With 20 or 40 items
        // more may follow, while 0 items, 15 items or a null list end further loading.
        boolean noMore = list == null || list.isEmpty() || list.size() % 20 != 0 ? true : false;
        refreshLoadView.completeLoad(!noMore);
        refreshLoadView.completeRefresh(!noMore);
    }

    private void showMessages(List<UnionMessageList> list) {
        // The first successful reply creates the adapter with its list, whatever the page index.
        // After that, page 0 replaces the data and later pages are appended.
        if (listAdapter == null) {
            listAdapter = new MessageListAdapter(list);
            // The mark_string intent extra is read only here, when the adapter is first made.
            listAdapter.setMark(getIntent().getStringExtra("mark_string"));
            recyclerView.setAdapter(listAdapter);
        } else {
            if (pageIndex == 0) {
                listAdapter.setData(list);
            } else {
                listAdapter.addAll2(list);
            }
        }
    }

    public void refreshData(RecyclerView view) {
        // A refresh always restarts from page 0, so the reply replaces the whole list.
        requestFirstPage();
    }

    public void loadMoreData(RecyclerView view) {
        // pageIndex is raised before the request is sent, which is why the failure paths in
        // onNetResult lower it again.
        ++pageIndex;
        requestPage(pageIndex);
    }
}
