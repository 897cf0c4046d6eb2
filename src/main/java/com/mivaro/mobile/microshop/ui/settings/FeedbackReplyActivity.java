/*
 * Paged list of replies to the user's feedback. loadReplies registers handler25 with
 * AppExitManager and requests 10 replies from pageOffset. Code 930 brings a list that is appended
 * to replies and shown; 931 ends the refresh. After each page, pulling from the end is enabled
 * only if the page was full, so a short page stops paging. The first load runs in onViewsReady,
 * which also clears the feedback_remind flag. The screen switches between the list, an empty state
 * and a network-error state through EmptyView.
 */
package com.mivaro.mobile.microshop.ui.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshListView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.manager.AppExitManager;
import com.mivaro.mobile.microshop.entity.FeedbackReply;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.EmptyView;
import com.mivaro.mobile.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈意见回复
 */
public class FeedbackReplyActivity extends BaseStoreActivity {
    /**
     * Each page received is appended here; this class never clears the list.
     */
    private List<FeedbackReply> replies = new ArrayList<FeedbackReply>();//数据源
    private EmptyView emptyView;//空视图
    private ListView listViewInner;//内部实际listview
    private FeedbackReplyAdapter adapter;//适配器
    /**
     * It is sent unchanged as the type argument of every load request.
     */
    private String replyType = "1";
    PullToRefreshListView listView;//刷新listview
    /**
     * The offset advances by 10 only when a non-empty page arrives, so an empty response repeats
     * the same offset; after two full pages the next request uses 20.
     */
    int pageOffset = 0;//分页信息

    /**
     * 加载反馈意见回复信息
     */
    final void loadReplies() {
        // loadReplies checks connectivity itself and shows the error state instead of sending a
        // request when there is none.
        if (NetworkUtil.isConnected(this)) {
            showProgress("");
            // The handler is set on the shared manager before the request so that the reply is
            // delivered here.
            AppExitManager.getInstance().setHandler(handler25);
            AppExitManager.getInstance().loadReplies(String.valueOf(pageOffset), String.valueOf(10), replyType);
        } else {
            showNetworkError();
        }
    }

    /**
     * 显示回复数据列表
     */
    private void showReplies(List<FeedbackReply> list) {
        listView.onRefreshComplete();
        replies.addAll(list);
        // A full page suggests more may follow: 10 items enables PULL_FROM_END, while 7 sets
        // DISABLED.
        if (list.size() >= 10) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // This tests the accumulated list, not the page, so an empty later page keeps earlier
        // replies visible.
        if (!replies.isEmpty()) {
            showList();
            // The adapter is created on the first non-empty result; later pages pass the same list
            // again and trigger a redraw.
            if (adapter == null) {
                adapter = new FeedbackReplyAdapter(this, this, replies);
                listViewInner.setAdapter(adapter);
            } else {
                adapter.setData(replies);
                adapter.notifyDataSetChanged();
            }
        } else {
            showEmpty();
        }
    }

    /**
     * 显示网络错误
     */
    private void showNetworkError() {
        listView.setVisibility(View.GONE);
        emptyView.setEmptyImage(R.drawable.date_pic_nocontent);
        emptyView.setEmptyText(getString(R.string.please_check_your_network));
        emptyView.setEmptyDesc("");
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示空数据
     */
    final void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyView.setEmptyImage(R.drawable.img_no_message);
        emptyView.setEmptyText("老板，暂时没有意见回复哦~");
        emptyView.setEmptyDesc("");
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示列表
     */
    private void showList() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    // 反馈意见回复消息处理
    private Handler handler25 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            switch (msg.what) {
                case 931:
                    listView.onRefreshComplete();
                    // 931 shows the empty state only if nothing has loaded yet; replies already
                    // shown stay.
                    if (FeedbackReplyActivity.this.replies.isEmpty()) {
                        showEmpty();
                    }
                    break;
                case 930:
                    // This local shadows the field, which is why the check above qualifies it with
                    // FeedbackReplyActivity.this.
                    List<FeedbackReply> replies = (ArrayList<FeedbackReply>) msg.obj;
                    if (replies.size() > 0) {
                        pageOffset = pageOffset + 10;
                    }
                    showReplies(replies);
                    break;
            }
        }

    };

    @Override
    protected void findViews() {
        super.findViews();
        emptyView = (EmptyView) findViewById(R.id.no_data_image);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(new FeedbackReplyRefreshListener(this));
        // Pulling starts disabled; showReplies enables pulling from the end once a full page
        // arrives.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(TimeUtil.getCurrentTime());
        listViewInner = listView.getRefreshableView();
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        // Clears the stored reply reminder once this screen is ready.
        ClientConfig.putBoolean(32, "feedback_remind", false);
        if (NetworkUtil.isConnected(this)) {
            loadReplies();
        } else {
            showNetworkError();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_reply);
        setTitle2(getString(R.string.feedback_reply_title));
        setPageName("反馈回复详情");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress indicator still showing when the screen goes away.
        hideProgress();
    }
}
