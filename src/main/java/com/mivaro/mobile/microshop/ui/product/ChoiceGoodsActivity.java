/*
 * Lists recommended goods page by page in a list that can only be pulled from its end to fetch
 * more. Each request goes through ChoiceGoodsManager with this activity's handler. The handler
 * advances the offset on a full page and stops paging on a short one, then passes the page to
 * addGoods, which grows goodsList and the adapter. Empty and network-error states replace the list
 * with the EmptyView.
 */
package com.mivaro.mobile.microshop.ui.product;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase.Mode;
import com.mivaro.mobile.im.clerk.view.pullfresh.OnRefreshListener;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshListView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.ChoiceGoodsAdapter;
import com.mivaro.mobile.microshop.request.ChoiceGoodsManager;
import com.mivaro.mobile.microshop.entity.ChoiceGoods;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.EmptyView;
import com.mivaro.mobile.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoiceGoodsActivity extends BaseStoreActivity implements View.OnClickListener,
        OnRefreshListener<ListView> {
    PullToRefreshListView pullListView;
    private ListView listView;
    private ChoiceGoodsAdapter adapter;
    private EmptyView emptyView;
    private List<ChoiceGoods> goodsList = new ArrayList<ChoiceGoods>();
    /**
     * Start of the next page request; grows by pageSize only after a full page arrives.
     */
    int offset = 0;
    private final int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_choice);
        setPageName("值得卖");
    }

    @Override
    protected void findViews() {
        super.findViews();
        ((TextView) findViewById(R.id.titleTv)).setText("值得卖");
        emptyView = (EmptyView) findViewById(R.id.no_data_image);
        pullListView = (PullToRefreshListView) findViewById(R.id.lv_product_pick);
        pullListView.setMode(Mode.PULL_FROM_END);
        pullListView.setOnRefreshListener(this);
        listView = pullListView.getRefreshableView();
        findViewById(R.id.titleTv).setOnClickListener(this);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        // The first load shows the progress dialog; loads triggered by a pull rely on the pull
        // indicator instead.
        loadGoods(false);
    }

    /** The list pulls from its end only (Mode.PULL_FROM_END): that pull loads the next page. */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        loadGoods(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    @Override
    public void onPullCanceled(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    /**
     * isRefresh is true for pull-triggered loads. Offline, an empty list becomes the network-error
     * view, while existing items stay and a toast is shown; a pending pull is ended after 500 ms.
     */
    public void loadGoods(boolean isRefresh) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (!isRefresh) {
                showProgress((CharSequence) "");
            }
            // Nothing is reset: each call asks for the page at the current offset, for example
            // "10" and "10" after one full page.
            ChoiceGoodsManager.getInstance().requestChoiceGoods(offset + "", pageSize + "", handler);
        } else {
            if (CollectionUtil.isEmpty(goodsList)) {
                showNetworkError();
            } else {
                showToastRes(R.string.please_check_your_network);
            }
            if (pullListView != null && isRefresh) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullListView.onRefreshComplete();
                    }
                }, 500);
            }
        }
    }

    private void showNetworkError() {
        pullListView.setVisibility(View.GONE);
        emptyView.setEmptyImage(R.drawable.date_pic_nocontent);
        emptyView.setEmptyText(getString(R.string.please_check_your_network));
        emptyView.setEmptyDesc("");
        emptyView.setVisibility(View.VISIBLE);
    }

    final void showEmpty() {
        pullListView.setVisibility(View.GONE);
        emptyView.setEmptyImage(R.drawable.img_no_message);
        emptyView.setEmptyText(getString(R.string.no_selection_of_goods));
        emptyView.setEmptyDesc("");
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showList() {
        pullListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * what 895 carries a List of ChoiceGoods and 896 signals failure. The pull indicator and
     * progress dialog are cleared first for every message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pullListView.onRefreshComplete();
            hideProgress();
            switch (msg.what) {
            // goods loaded
            case 895: {
                List<ChoiceGoods> newGoods = (List<ChoiceGoods>) msg.obj;
                // A page shorter than pageSize marks the end: pulling is disabled and offset
                // stays, so 4 items after a first page of 10 leave offset at 10. A full page adds
                // 10 and keeps pulling enabled.
                if (newGoods.size() < pageSize) {
                    pullListView.setMode(Mode.DISABLED);
                } else {
                    offset += pageSize;
                    pullListView.setMode(Mode.PULL_FROM_END);
                }
                addGoods(newGoods);
                break;
            }
            // request failed
            case 896:
                // A failure replaces the list only when nothing has been loaded; goods already
                // shown stay visible.
                if (CollectionUtil.isEmpty(goodsList)) {
                    showEmpty();
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Appends the page. The adapter is created on the first non-empty result and afterwards gets
     * the same goodsList and a notify. If the page and the list are both empty, the empty view is
     * shown.
     */
    private void addGoods(List<ChoiceGoods> newGoods) {
        pullListView.onRefreshComplete();
        goodsList.addAll(newGoods);
        if (!goodsList.isEmpty()) {
            showList();
            if (adapter == null) {
                adapter = new ChoiceGoodsAdapter(this, goodsList, imageLoader);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(goodsList);
                adapter.notifyDataSetChanged();
            }
        } else {
            showEmpty();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titleTv:
            // Tapping the title scrolls the list back to the top.
            listView.smoothScrollToPosition(0);
            break;
        default:
            break;
        }
    }

    public boolean resumed = true;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Swaps the closing animation for a slide to the right, after super has started finishing.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
