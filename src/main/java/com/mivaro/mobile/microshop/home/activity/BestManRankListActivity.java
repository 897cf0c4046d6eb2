/*
 * Shows a paged ranking of users and their commodities, with a header image and background colour
 * fetched separately. Two network tasks are sent through executeNetTask and told apart in
 * onNetResult by id: 10 for the header, 11 for the ranking. pageNum decides whether a ranking
 * result replaces the list (page 1, via onRefresh) or extends it (later pages, via onLoadMore).
 * Scroll changes reported by the outer HotSaleRelativeLayout restyle the top bar and gate
 * pull-to-refresh. Commodities from each page are handed to the presenter in batches, and the
 * presenter's refresh callback redraws the adapter.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.BaseBusinessActivity;
import com.mivaro.mobile.microshop.bean.BullBoardResponse;
import com.mivaro.mobile.microshop.bean.BullBoardUser;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.StatisticsData;
import com.mivaro.mobile.microshop.home.adapter.BestManAdapter2;
import com.mivaro.mobile.microshop.home.bean.BestRankPicBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.presenter.BestManPresenter;
import com.mivaro.mobile.microshop.home.request.BullBillboardTask;
import com.mivaro.mobile.microshop.home.request.TemplateQueryTask;
import com.mivaro.mobile.microshop.home.view.HotSaleRelativeLayout;
import com.mivaro.mobile.microshop.home.view.RefreshLoadView;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推客牛人榜
 *
 */
public class BestManRankListActivity extends BaseBusinessActivity implements View.OnClickListener,
        BestManPresenter.refreshViewInterface,
        HotSaleRelativeLayout.OnAnimationScrollChangeListener,
        RefreshLoadView.LoadAndRefreshListener{
    /**
     * 1-based page index sent with every ranking request. Page 1 means a fresh load that clears
     * the adapter; onRefresh resets it and onLoadMore increments it.
     */
    private int pageNum= 1;
    private HotSaleRelativeLayout recommendLayout;
    private BestManPresenter presenter;
    private RefreshLoadView refreshView;
    private BestManAdapter2 adapter;
    /**
     * Allows a failed first-page ranking request to be resent once. It is set here but never
     * reset, so at most one retry happens for the life of the activity.
     */
    private boolean hasRetried = false;

    private ImageView backButton;
    private ImageView moreButton;
    private TextView titleView;
    private View topBar;
    private StatisticsPageBean pageBean;
    private ImageView advImage;

    /**
     * Views are set up before initData so that adapter, refreshView and advImage exist by the time
     * any network result is handled.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_best_man_rank_list;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    private void initViews() {
        advImage = (ImageView) findViewById(R.id.adv_img);

        topBar = findViewById(R.id.head_lay);
        backButton = (ImageView) findViewById(com.mivaro.mobile.base.R.id.iv_back);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        titleView = (TextView) findViewById(com.mivaro.mobile.login.R.id.tv_title);

        refreshView = (RefreshLoadView) findViewById(R.id.refresh_load_recyclerView);
        recommendLayout = (HotSaleRelativeLayout) findViewById(R.id.recommend_relay);

        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // Puts a gap the size of the 9dp dimension below every row and no gap above it.
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = (int)getResources().getDimension(R.dimen.android_public_space_9dp);
                outRect.top = 0;
            }
        };

        RecyclerView recyclerView = refreshView.getRecyclerView();
        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(decoration);
        // Pull-to-refresh is allowed only while the outer layout's scroll offset is 0, so dragging
        // down inside scrolled content scrolls rather than refreshes.
        refreshView.setRefreshListener(new RefreshLoadView.RefreshListtener() {
            @Override
            public boolean canRefresh() {
                return isScrolledToTop();
            }
        });
        recyclerView.setAdapter(adapter = new BestManAdapter2(this));
        // On API 21 and above the top bar is stretched to cover the status bar, so its height
        // becomes the status bar height plus 44dp converted to pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.widget.RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            layoutParams.height = DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this,44);
        }
        refreshView.setLoadAndRefreshListener(this);
        recommendLayout.setOnAnimationScrollChangeListener(this);
    }

    private void initData() {
        pageBean = new StatisticsPageBean();
        pageBean.setPgcate("10003");
        pageBean.setPgtitle("推客牛人榜");
        pageBean.setPageid("AYlExaaAAA");

        // Null when the intent has no such extra; it is passed to the template query unchanged.
        String templateId = getIntent().getStringExtra("template_id");
        presenter = new BestManPresenter(this,this);
        // Both requests go out together and may finish in either order, since each result is
        // routed by its task id.
        requestBestRankPic(templateId);
        requestRankList();
    }

    private void requestRankList() {
        // Asks for page pageNum with 20 rows per page. Id 11 routes the result to
        // handleRankResult.
        BullBillboardTask task = new BullBillboardTask();
        task.setPageSize(pageNum,20);
        task.setId(11);
        executeNetTask(task);
    }

    private void requestBestRankPic(String templateId) {
        TemplateQueryTask task = new TemplateQueryTask(templateId);
        // Id 10 marks this as the header image and colour result in onNetResult.
        task.setId(10);
        executeNetTask(task);
    }

    /**
     * The threshold is overHeight minus 30dp. Below it, including scrollY <= 0, the bar is
     * transparent with white icons, no title and the dark status-bar flag off. At or above it the
     * bar is white, shows the title and dark icons, and sets the flag on. Example: with overHeight
     * 600px and 30dp = 90px, scrollY 509 stays transparent and 510 switches.
     */
    public void updateTitleStyle(int scrollY,int overHeight) {
        if (scrollY <= 0) {
            topBar.setBackgroundColor(getResources().getColor(R.color.translucent_00000000));
            titleView.setText("");
            backButton.setImageResource(R.mipmap.icon_back_white);
            moreButton.setImageResource(R.mipmap.tk_more_white);
            StatusBarUtil2.setDarkStatusBar(this, false);
        } else if (scrollY < overHeight - DensityUtils.dip2px(this, 30)) {

            topBar.setBackgroundColor(getResources().getColor(R.color.translucent_00000000));
            titleView.setText("");
            backButton.setImageResource(R.mipmap.icon_back_white);
            moreButton.setImageResource(R.mipmap.tk_more_white);
            StatusBarUtil2.setDarkStatusBar(this, false);
        } else if (scrollY >= overHeight - DensityUtils.dip2px(this, 30)) {
            topBar.setBackgroundColor(getResources().getColor(R.color.white));
            titleView.setText("推客牛人榜");
            backButton.setImageResource(R.mipmap.icon_commodity_title_back);
            moreButton.setImageResource(R.mipmap.icon_commodity_title_more);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
    }

    /**
     * Checks the outer layout's scroll offset, not the RecyclerView's.
     */
    public boolean isScrolledToTop() {
        return recommendLayout.getScrollY() == 0;
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The base class handles every result first, including ones this method then ignores.
        super.onNetResult(task, result);
        if (task == null) {
            return;
        }
        int id = task.getId();
        if (id == 10) {
            if (result ==null || !(result.getData()instanceof BestRankPicBean)) {
                return;
            }
            BestRankPicBean rankPicBean = (BestRankPicBean) result.getData();
            if (!TextUtils.isEmpty(rankPicBean.getHeadImageUrl())) {
                Meteor.with(this).loadImage(rankPicBean.getHeadImageUrl() ,advImage);
            }
            // Color.parseColor throws on a malformed string. The exception is logged, and the
            // layout keeps its existing background.
            if (!TextUtils.isEmpty(rankPicBean.getBackgroundColor())) {
                try {
                    int backgroundColor = Color.parseColor(rankPicBean.getBackgroundColor());
                    recommendLayout.setBackgroundColor(backgroundColor);
                } catch (Exception e) {
                    SuningLog.d(e.getMessage());
                }
            }
        } else if (id == 11) {
            handleRankResult(result);
        }
    }

    /**
     * Applies a ranking page to the adapter and refresh view on success. On failure it retries
     * once if on page 1, or ends paging if on a later page.
     */
    private void handleRankResult(SuningNetResult result) {
        //获取榜单商品流成功
        if (result != null && result.getData() instanceof BullBoardResponse) {
            BullBoardResponse data = (BullBoardResponse) result.getData();
            adapter.setReportFlag(data.getShowFlag());
            boolean lastPage = data.isLastPage();
            // Only the first page stops the refresh spinner and clears old rows before the new
            // ones are set.
            if (pageNum == 1) {
                refreshView.finishRefresh();
                adapter.clearItems();
            }
            refreshView.finishLoad();
            List<BullBoardUser> bullList = data.getBullInfoList();
            if (ListUtils.getSize(bullList) > 0) {
                adapter.setData(bullList);
                // Collects up to the first 3 non-null commodities of each user and skips null
                // users. Example: users with 5, 2 and 0 commodities give 3 + 2 = 5 items.
                List<CommodityItem> allItemsList = new ArrayList<>();
                for (BullBoardUser bullItem : bullList) {
                    if (bullItem != null && !ListUtils.isEmpty(bullItem.getCommodities())) {
                        List<CommodityItem> items = bullItem.getCommodities();
                        int count = ListUtils.getSize(items);
                        for (int i = 0; i < Math.min(count, 3); i++) {
                            CommodityItem item = items.get(i);
                            if (item != null) {
                                allItemsList.add(item);
                            }
                        }
                    }
                }

                // Splits the collected items into chunks of 20 and flushes the last partial chunk
                // at the final index. Example: 45 items give updateList calls with 20, 20 and 5.
                // Setting items to null makes each call receive a new list.
                List<CommodityItem> items = null;
                int count = allItemsList.size();
                for (int i = 0; i < count; i++) {
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    items.add(allItemsList.get(i));
                    if(items.size() == 20 || i == count - 1) {
                        presenter.updateList(items);
                        items = null;
                    }
                }
            }
            // On the last page the footer is refreshed and load-more is switched off; otherwise
            // load-more stays enabled.
            if (lastPage) {
                adapter.refreshFooter();
                refreshView.setLoadDisabled(true);
            } else {
                refreshView.setLoadDisabled(false);
            }
        } else {
            //如果是第一页才做retry处理，列表部分请求失败和预期一样显示为0条
            if (pageNum == 1 ) {
                if (!hasRetried) {
                    requestRankList();
                    hasRetried = true;
                } else {
                    refreshView.finishRefresh();
                }
            } else {
                refreshView.finishLoad();
                adapter.refreshFooter();
                refreshView.setLoadDisabled(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the next result clear the old rows before adding new ones.
        pageNum = 1;
        requestRankList();
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, so the result handler sees the page it
        // asked for.
        pageNum++;
        requestRankList();
    }

    @Override
    public void onScrollChanged(float overHeight, float scrollY) {
        // Both float values are truncated to int before the threshold comparison.
        updateTitleStyle((int) scrollY, (int) overHeight);
    }

    @Override
    public void refresh() {
        // Presenter callback that redraws the whole list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The back button logs a click event before closing the screen.
        int id = v.getId();
        if (id == com.mivaro.mobile.base.R.id.iv_back) {
            StatisticsData clickData = new StatisticsData();
            clickData.setTitle("cz");
            clickData.setSubtitle("tc");
            clickData.setPrimaryKey("AYlExaaAAA");
            UnionStatisticsUtil.trackClick(clickData);
            finish();
        } else if (id == R.id.iv_more) {
            showMenu(v);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "推客牛人榜";
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        // Automatic page statistics are off; onPause reports the page manually.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pageBean is null only if onPause runs before initData has created it.
        if (pageBean != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "推客牛人榜", "", pageBean.getPageValue(), "");
        }
    }

}
