/*
 * Shows a pull-to-refresh list of invite-new-user entries, filtered by the current user's tag.
 * Loading is a two-step chain started when the view is created and again on pull-to-refresh or the
 * retry button: task 8754 (built in requestGradeInfo) returns the user's tag string, which is
 * stored in newUserTags and then triggers task 8753 (built in requestUserInfo), whose
 * InviteGradeBean result is filtered and bound to the adapter. Both answers arrive in
 * onJsonResult, which uses the task id to pick the step. On failure, a toast is shown if the list
 * already has rows, otherwise the network-error layout; the first 8754 failure is retried once
 * automatically.
 */
package com.mivaro.mobile.microshop.invite.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.invite.cells.InviteNewerCell;
import com.mivaro.mobile.microshop.invite.model.InviteGradeBean;
import com.mivaro.mobile.microshop.invite.task.MemberIdTask;
import com.mivaro.mobile.microshop.invite.task.UserInfoTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The click listener serves only the retry text in the network-error layout, and the refresh
 * listener serves pull-to-refresh; both restart the chain at task 8754.
 */
public class InviteNewerFragment extends VisibleTabFragment implements View.OnClickListener, IPullAction.OnRefreshListener {

    private RefreshLoadRecyclerView refreshView;
    private RecyclerView recyclerView;
    private TextView retryView;
    private RelativeLayout networkErrorLayout, noDataLayout;
    private LinearLayout errorLayout;
    private FloorAdapter<BaseFloorCell> adapter;
    private List<BaseFloorCell> items;
    private View rootView;
    /**
     * Tag string from the 8754 response; each element's "&"-separated elementDesc is compared
     * against it in matchesTag. It stays null until the first successful 8754 answer with data.
     */
    private String newUserTags;
    private boolean firstLoad = true;//是否第一次加载页面,第一次加载页面缺失服务器内容则自动请求一次服务

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_home_invite_newer, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        errorLayout = (LinearLayout) view.findViewById(R.id.layout_invite_newer_activity_error);
        networkErrorLayout = (RelativeLayout) view.findViewById(R.id.layout_invite_newer_activity_error_network);
        retryView = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_invite_newer_activity_error_no_data);
        initListeners();

        refreshView = (RefreshLoadRecyclerView) view.findViewById(R.id.rrv_home_invite_newer__activities);
        refreshView.setOnRefreshListener(this);
        refreshView.setPullRefreshEnabled(true);
        refreshView.getContentView().setFocusable(false);
        recyclerView = refreshView.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getSuningActivity()));
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);

        // The first request is sent as soon as the views exist, so the adapter and refreshView
        // must already be set up when its answer arrives.
        setLoadingMessage((CharSequence) getResources().getString(R.string.home_invite_newer_title));
        requestGradeInfo();
    }

    private void initListeners() {
        retryView.setOnClickListener(InviteNewerFragment.this);
    }

    //请求用户信息
    private void requestUserInfo() {
        // Id 8753 is how onJsonResult recognises this answer as the list data to bind.
        UserInfoTask task = new UserInfoTask();
        task.setId(8753);
        task.setLoadingType(1);
        executeTask(task);
    }


    //请求用户等级信息
    private void requestGradeInfo() {
        // Sends the customer number from the user service; id 8754 marks the answer as the user's
        // tag string in onJsonResult.
        MemberIdTask task = new MemberIdTask();
        task.setAccount(getUserService2().getCustNum());
        task.setId(8754);
        task.setLoadingType(1);
        executeTask(task);
    }

    //绑定列表数据
    private void bindGradeData(InviteGradeBean grade) {
        //过滤
        List list = filterItems(grade.getElements());
        // The same list object is reused across refreshes and emptied first, so old rows never mix
        // with new ones.
        if (items != null)
            items.clear();
        else
            items = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            refreshView.setVisibility(View.VISIBLE);
            InviteNewerCell item;
            for (Object value : list) {
                item = new InviteNewerCell(getSuningActivity(), (InviteGradeBean) value, 0);
                items.add(item);
            }
            // A trailing no-more-data footer is appended, and load-more is switched off because
            // the whole list arrives in one response.
            items.add(new NoMoreDataCell(new FloorNoMoreBean()));
            setLoadMoreEnabled(false);
            adapter.clearData();
            adapter.setData(items);
        } else {
            // Also reached when every element was filtered out, not only when the server sent
            // none.
            showNoData();
        }
    }

    //过滤
    private List filterItems(List<InviteGradeBean> items) {
        // Keeps an element when its elementDesc is empty, or when one of its "&"-separated parts
        // equals newUserTags. Example: with tag "b", "a&b" is kept, "a&c" is dropped, and "" is
        // kept.
        List list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.isEmpty(items.get(i).getElementDesc())) {
                list.add(items.get(i));
            } else {
                if (matchesTag(items.get(i).getElementDesc().split("&")))
                    list.add(items.get(i));
            }
        }
        return list;
    }

    /**
     * Compares each part exactly and returns on the first match. When newUserTags is null,
     * TextUtils.equals never matches a split part, so only elements with an empty desc survive
     * filtering.
     */
    private boolean matchesTag(String[] elementDesc) {
        if (elementDesc != null) {
            for (int i = 0; i < elementDesc.length; i++) {
                //与用户标签匹配则显示,否则不显示
                if (TextUtils.equals(this.newUserTags, elementDesc[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    private void stopRefresh() {
        refreshView.completeRefresh(true);
    }

    private void setLoadMoreEnabled(boolean enabled) {
        refreshView.setPullLoadEnabled(enabled);
    }

    /**
     * Shows or hides the network-error layout and the list in opposite states; the no-data layout
     * is always hidden so the two error layouts never show together.
     */
    private void showNetworkError(boolean isShow) {
        refreshView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, isShow ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, isShow ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    private void showNoData() {
        refreshView.setVisibility(View.GONE);
        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // The superclass handler runs first for every task, before the id switch.
        super.onJsonResult(task, result);
        switch (task.getId()) {
            case 8753:
                stopRefresh();
                // A null answer stops the refresh spinner and reports the empty case, but leaves
                // whatever is on screen unchanged.
                if (null == result) {
                    BusiExceptionUtil.reportBusiExceptionForClass(InviteNewerFragment.class, task.getUrl(), "tk_sy_tuikeusernew_data_space", "首页拉新有奖_拉新有奖列表_无数据");
                    return;
                }
                if (result.isSuccess()) {
                    // Data of any other type is ignored without touching the screen.
                    if (null == result.getData() || !(result.getData() instanceof InviteGradeBean))
                        return;
                    bindGradeData((InviteGradeBean) result.getData());
                } else {
                    // If rows are already shown, they are kept and only a toast is shown; the full
                    // error screen appears only when there is nothing to show.
                    if (adapter != null && adapter.getItemCount() > 0) {
                        showToast(R.string.network_error_title);
                    } else {
                        showNetworkError(true);
                    }
                    BusiExceptionUtil.reportBusiExceptionForClass(InviteNewerFragment.class, task.getUrl(), "tk_sy_tuikeusernew_fail", "首页拉新有奖_拉新有奖列表_失败");
                }
                break;
            case 8754:
                // Only the null-answer, failure and no-data branches stop the spinner here; the
                // success path leaves it running until the 8753 answer.
                if (result == null) {
                    stopRefresh();
                    return;
                }
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        // On the very first load, a successful answer without data triggers one
                        // automatic re-request instead of an error.
                        if (firstLoad) {
                            requestGradeInfo();
                            firstLoad = false;
                        } else {
                            stopRefresh();
                            if (adapter != null && adapter.getItemCount() > 0) {
                                showToast(R.string.network_error_title);
                            }
                        }
                        // Cleared after any 8754 answer, so the automatic retry happens at most
                        // once per fragment instance; later refreshes report failures straight
                        // away.
                        firstLoad = false;
                        return;
                    }
                    firstLoad = false;
                    // The data is cast to String, so this task must return the tag string; it is
                    // stored before the 8753 request whose answer is filtered with it.
                    newUserTags = (String) result.getData();
                    requestUserInfo();
                } else {
                    if (firstLoad) {
                        requestGradeInfo();
                        firstLoad = false;
                    } else {
                        stopRefresh();
                        if (adapter != null && adapter.getItemCount() > 0) {
                            showToast(R.string.network_error_title);
                        } else {
                            showNetworkError(true);
                        }
                    }
                    firstLoad = false;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_network_error_refresh:
                // INVISIBLE keeps the error layout's space while the new request runs;
                // showNetworkError or showNoData later set the final state.
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                onRefresh(new Object());
                break;
        }
    }


    @Override
    public void onRefresh(Object obj) {
        // Pull-to-refresh and the retry button both restart the whole chain from the tag request.
        requestGradeInfo();
    }

    @Override
    public String getPagerStatistics() {
        return "拉新有奖";
    }
}
