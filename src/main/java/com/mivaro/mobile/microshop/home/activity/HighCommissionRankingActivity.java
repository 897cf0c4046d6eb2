/*
 * Shows a paged commodity list whose pages come from HighCommissionRankingPresenter; results
 * return through showList, showNoMore, showEmpty and showLoadError. RefreshLoadView drives
 * onRefresh and onLoadMore, which share pageIndex and firstLoad so that a refresh restarts at page
 * 1 and replaces the old rows. Scrolling the HotSaleRelativeLayout header calls onScrollChanged,
 * which switches the title bar between transparent and white styles. When the intent carries a
 * template id, a network task with id 10 is sent, and its result recolours the page and loads a
 * header image. A back-to-top button appears once the list has scrolled, and it uses
 * scrollToPosition together with the scroll listener's pending-scroll step.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.utils.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.home.adapter.RbaseAdapter;
import com.mivaro.mobile.microshop.home.adapter.HighCommissionAdapter;
import com.mivaro.mobile.microshop.home.bean.BaseGoodBean;
import com.mivaro.mobile.microshop.home.bean.BestRankPicBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.presenter.HighCommissionRankingPresenter;
import com.mivaro.mobile.microshop.home.request.TemplateQueryTask;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.home.view.HotSaleRelativeLayout;
import com.mivaro.mobile.microshop.home.view.RefreshLoadView;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;

import java.util.ArrayList;
import java.util.List;

public class HighCommissionRankingActivity extends SuningActivity implements View.OnClickListener, RbaseAdapter.OnItemClickListener
        , HighCommissionRankingPresenter.RefreshViewInterface
        , HotSaleRelativeLayout.OnAnimationScrollChangeListener, RefreshLoadView.LoadAndRefreshListener {
    //高佣榜头部、、基本控件
    private LinearLayout headLayout;
    private ImageView backImage;
    private ImageView moreImage;
    private TextView titleText, hotSaleTitleText;

    private RefreshLoadView refreshLoadView;
    private HotSaleRelativeLayout recommendLayout;
    public HighCommissionAdapter adapter;

    /**
     * Page number for the next presenter request; it starts at 1, is reset to 1 on refresh and is
     * pre-incremented on load-more.
     */
    private int pageIndex = 1;

    private HighCommissionRankingPresenter presenter;
    /**
     * Set by onRefresh so that the next showList clears the old rows before appending; it stays
     * false on the first load because the adapter starts empty.
     */
    private boolean firstLoad;

    private MenuPopupWindow popupMenu;
    //手工渠道
    private String handwork;
    private StatisticsPageBean statisticsPage;

    private LinearLayoutManager layoutManager;
    //置顶按钮
    private ImageView backTopImage;
    /**
     * Adapter position that scrollToPosition aims at; the scroll listener reads it when
     * scrollPending is set.
     */
    private int scrollTargetPosition;
    /**
     * Set only when the target was below the last visible row, so that the next onScrolled
     * callback can finish aligning that row to the top.
     */
    private boolean scrollPending;

    //美图id
    private String templateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_high_commission_ranking);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtils.setImmersive(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        statisticsPage = new StatisticsPageBean();
        statisticsPage.setPgcate("10005");
        statisticsPage.setPgtitle("新高佣榜");
        statisticsPage.setPageid("a1j8VoAaAa");

        // initIntentData must run before initPresenter, because requestTemplate reads the
        // templateId it fills in; initViews comes first because the presenter's callbacks use the
        // adapter and refreshLoadView.
        initViews();
        initMenu();
        initIntentData();
        initPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // statisticsPage is assigned in onCreate and never cleared, so the report here uses the
        // page value of that bean.
        if (statisticsPage != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "新高佣榜", "", statisticsPage.getPageValue(), "");
        }
    }

    private void initViews() {
        headLayout = (LinearLayout) findViewById(R.id.head_lay);
        backImage = (ImageView) findViewById(com.mivaro.mobile.base.R.id.iv_back);
        moreImage = (ImageView) findViewById(R.id.iv_more);
        titleText = (TextView) findViewById(com.mivaro.mobile.login.R.id.tv_title);
        hotSaleTitleText = (TextView) findViewById(R.id.hot_sale_commodity_title_tv);

        refreshLoadView = (RefreshLoadView) findViewById(R.id.refresh_load_recyclerView);
        recommendLayout = (HotSaleRelativeLayout) findViewById(R.id.recommend_relay);

        backImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);

        adapter = new HighCommissionAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        refreshLoadView.getRecyclerView().setLayoutManager(layoutManager);
        refreshLoadView.getRecyclerView().setAdapter(adapter);
        refreshLoadView.getRecyclerView().addOnScrollListener(scrollListener);

        refreshLoadView.setLoadAndRefreshListener(this);
        adapter.setOnItemClickListener(this);
        refreshLoadView.setRefreshListener(new RefreshLoadView.RefreshListtener() {
            @Override
            public boolean canRefresh() {
                // Pull-to-refresh is allowed only when the header layout is scrolled fully back
                // (scrollY 0), so a downward drag first scrolls the header back into view.
                return isRecommendAtTop();
            }
        });
        recommendLayout.setBannerOffset((int) ResourceUtils.getDimension(R.dimen.android_public_space_18hdp));
        recommendLayout.setOnAnimationScrollChangeListener(this);

        // The header is made as tall as the status bar plus 44dp, so the title row sits below the
        // status bar on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
            layoutParams.height = DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 44.0f);
        }

        backTopImage = (ImageView) findViewById(R.id.home_iv_back_top);
        backTopImage.setOnClickListener(this);
    }

    private void initIntentData() {
        if (null != getIntent()) {
            handwork = getIntent().getStringExtra("handwork");
            templateId = getIntent().getStringExtra("template_id");
        }

    }

    private void initPresenter() {
        presenter = new HighCommissionRankingPresenter(this, this);
        presenter.loadPage(pageIndex);
        requestTemplate();
    }

    /**
     * 请求美图
     */
    private void requestTemplate() {
        // With no template id, no request is sent and the page keeps its default background and
        // header image.
        if (TextUtils.isEmpty(templateId)) {
            return;
        }
        TemplateQueryTask task = new TemplateQueryTask(templateId);
        // Id 10 is how onNetResult tells this template result apart from any other task's result.
        task.setId(10);
        executeNetTask(task);
    }

    /**
     * Picks the title bar style from how far the header has scrolled. For example, with maxHeight
     * 300px and 30dp equal to 90px at density 3, the threshold is 210. A currentHeight of 100
     * keeps the transparent bar with white icons and no title. A currentHeight of 250 gives a
     * white bar with dark icons and the title text. Values of zero or less also give the
     * transparent style.
     */
    public void updateTitleBar(int currentHeight, int maxHeight) {
        if (currentHeight <= 0) {
            headLayout.setBackgroundColor(getResources().getColor(R.color.translucent_00000000));
            titleText.setText("");
            backImage.setImageResource(R.mipmap.icon_back_white);
            moreImage.setImageResource(R.mipmap.tk_more_white);
        } else if (currentHeight < (maxHeight - DensityUtils.dip2px(this, 30.0f))) {
            headLayout.setBackgroundColor(getResources().getColor(R.color.translucent_00000000));
            titleText.setText("");
            backImage.setImageResource(R.mipmap.icon_back_white);
            moreImage.setImageResource(R.mipmap.tk_more_white);
        } else if (currentHeight >= (maxHeight - DensityUtils.dip2px(this, 30.0f))) {
            headLayout.setBackgroundColor(getResources().getColor(R.color.white));
            titleText.setText("推客高佣榜");
            backImage.setImageResource(R.mipmap.icon_commodity_title_back);
            moreImage.setImageResource(R.mipmap.icon_commodity_title_more);

        }
    }

    public boolean isRecommendAtTop() {
        return recommendLayout.getScrollY() == 0;
    }

    @Override
    public void showList(List<CommodityItem> list, int pushCount) {
        // After a refresh the old rows are dropped only once the new first page arrives, so the
        // list is not left blank while the request runs.
        if (firstLoad) {
            adapter.clear();
            firstLoad = false;
        }
        adapter.setSourceTag(handwork);
        adapter.setPushCount(pushCount);
        adapter.addCommodities(list);

        refreshLoadView.finishLoad();
        refreshLoadView.finishRefresh();
    }

    @Override
    public void showLoading() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMore() {
        // Appends a footer row with layout type 1 and turns off load-more; onRefresh turns it back
        // on.
        BaseGoodBean baseGoodBean = new BaseGoodBean();
        baseGoodBean.setLayoutType(1);
        adapter.addItem(baseGoodBean);
        refreshLoadView.finishLoad();
        refreshLoadView.setLoadDisabled(true);
    }

    @Override
    public void showEmpty() {
        refreshLoadView.finishLoad();
        refreshLoadView.setLoadDisabled(true);
        // Replaces all rows with a single row of layout type 2 and turns off load-more.
        adapter.clear();
        BaseGoodBean baseGoodBean = new BaseGoodBean();
        baseGoodBean.setLayoutType(2);
        adapter.addItem(baseGoodBean);
        refreshLoadView.finishRefresh();
    }

    @Override
    public void showLoadError() {
        refreshLoadView.finishLoad();
        refreshLoadView.finishRefresh();
    }

    @Override
    public void onRefresh() {
        firstLoad = true;
        pageIndex = 1;
        presenter.loadPage(pageIndex);
        refreshLoadView.setLoadDisabled(false);
    }

    @Override
    public void onLoadMore() {
        // The page number is incremented before the request, so the first load-more asks for page
        // 2.
        presenter.loadPage(++pageIndex);
    }

    @Override
    public void onScrollChanged(float scrollYDistance, float scrollY) {
        // The listener passes the maximum distance first and the current offset second, so the two
        // are swapped here to match updateTitleBar's parameter order.
        updateTitleBar((int) scrollY, (int) scrollYDistance);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.mivaro.mobile.base.R.id.iv_back) {
            CommodityDetail2 detail2 = new CommodityDetail2();
            detail2.setTitle("cz");
            detail2.setSubtitle("tc");
            detail2.setPrimaryKey("a1j8VoAaAa");
            // When no manual channel was passed in the intent, "rec" is sent as the brand name.
            detail2.setBrandName(!TextUtils.isEmpty(handwork) ? handwork : "rec");
            UnionStatisticsUtil.trackClick(detail2);
            finish();
        } else if (id == R.id.iv_more) {
            showMenu(moreImage);
        } else if (id == R.id.home_iv_back_top) {
            // The header and the list are both scrolled back. updateTitleBar(0, 0) then takes the
            // currentHeight <= 0 branch and restores the transparent title bar at once, without
            // waiting for a scroll callback.
            if (null != this.recommendLayout) {
                this.recommendLayout.scrollTo(0, 0);
            }
            scrollToPosition(0);
            //重置title
            updateTitleBar(0, 0);
        }
    }

    private void initMenu() {
        int[] iconIds = {R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] names = new String[]{
                getResources().getString(R.string.home_tab),
                getResources().getString(R.string.act_about_score)
        };

        List<MenuPopwindowBean> data = new ArrayList<>();
        // The bound 2 matches the lengths of iconIds and names; adding a menu entry means changing
        // all three.
        for (int i = 0; i < 2; i++) {
            MenuPopwindowBean itemBean = new MenuPopwindowBean();
            itemBean.setIconId(iconIds[i]);
            itemBean.setName(names[i]);
            data.add(itemBean);
        }
        popupMenu = new MenuPopupWindow(this, data);
    }

    private void showMenu(View view) {
        popupMenu.show(this,
                view,
                getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp),
                getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));

        // The listener is attached again on every show. Menu entries are matched by their display
        // text against the same string resources used in initMenu.
        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MenuPopwindowBean item = (MenuPopwindowBean) adapterView.getAdapter().getItem(position);
                String menuName = item.getName();
                if (TextUtils.equals(menuName, getResources().getString(R.string.home_tab))) {
                    //首页
                    IntentNavigator helper = new IntentNavigator(HighCommissionRankingActivity.this);
                    helper.goToHome();
                    // Going home also closes this screen, while the grade entry leaves it open
                    // underneath.
                    finish();
                    popupMenu.dismiss();
                } else if (TextUtils.equals(menuName, getResources().getString(R.string.act_about_score))) {
                    //积分
                    IntentNavigator helper = new IntentNavigator(HighCommissionRankingActivity.this);
                    helper.goToGrade();
                    popupMenu.dismiss();
                }
            }
        });
    }


    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The base class handles the result first; this method then acts only on task id 10 with a
        // successful BestRankPicBean payload.
        super.onNetResult(task, result);
        if (task.getId() == 10) {
            if (result != null && result.isSuccess()) {
                if (result.getData() instanceof BestRankPicBean) {
                    BestRankPicBean bean = (BestRankPicBean) result.getData();
                    applyBestRankStyle(bean);
                }
            }
        }
    }

    private void applyBestRankStyle(BestRankPicBean bean) {
        String backgroundColor = bean.getBackgroundColor();
        String url = bean.getHeadImageUrl();
        View mainView = findViewById(R.id.main_view);
        final ImageView imageView = (ImageView) findViewById(R.id.adv_img);
        if (null != mainView) {
            try {
                if (!TextUtils.isEmpty(backgroundColor)) {
                    // Color.parseColor throws for a malformed colour string; the catch logs the
                    // message and the view keeps its existing background.
                    mainView.setBackgroundColor(Color.parseColor(backgroundColor));
                }
            } catch (Exception e) {
                SuningLog.d(HighCommissionRankingActivity.this, e.getMessage());
            }
        }
        if (null != imageView) {
            if (!TextUtils.isEmpty(url)) {
                // The image loads asynchronously, and the bitmap is set on the header view only
                // when loading completes.
                Meteor.with(HighCommissionRankingActivity.this).loadImage(url, new LoadListener() {
                    @Override
                    public void onLoadCompleted(View image, ImageInfo imageInfo) {
                        imageView.setImageBitmap(imageInfo.getBitmap());
                    }
                });
            }
        }
    }

    @Override
    public void onItemClick(int position, CommodityItem commodity) {
        // The tracking record uses a 1-based position, so the first row is reported as "sp1"; the
        // brand name falls back to "rec" as it does for the back button.
        CommodityDetail2 detail = new CommodityDetail2.Builder().withPrimaryKey("a1j8VoAaAa").withTitle("sp").withSubtitle("sp" + (position + 1))
                .withPriceText("prd").withCategory(commodity.getCommodityCode()).withShopName(commodity.getSupplierCode()).withShopId(commodity.getSupplierCode())
                .withLevelText(commodity.getCommodityType()).withBrandName(!TextUtils.isEmpty(handwork) ? handwork : "rec").build();
        UnionStatisticsUtil.trackClick(detail);
        // A commodity with type "99" and a non-empty pgActionId opens the share dialog; every
        // other commodity opens the commodity dialog.
        if ("99".equals(commodity.getCommodityType()) && !TextUtils.isEmpty(commodity.getPgActionId())) {
            CommodityKeyUtils.showCommodityShareDialog(this, 0,
                    commodity, false, true);
        } else {
            CommodityKeyUtils.showCommodityDialog(this, 0,
                    commodity, false, true);
        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (null == layoutManager) {
                return;
            }
            Log.d("Test", "" + recyclerView.getY());
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            // The back-to-top button shows once the fourth row (index 3) or a later row is the
            // first visible one.
            if (firstVisiblePosition >= 3) {
                backTopImage.setVisibility(View.VISIBLE);
            } else {
                backTopImage.setVisibility(View.GONE);
            }

            // This finishes the far-target case of scrollToPosition. The flag is cleared on the
            // first callback after that call, and the alignment runs only if the target row is
            // among the attached children at that moment. For example, with target 20 and first
            // visible 14, child index 6 is used, and the list scrolls by that child's top so the
            // row reaches the top.
            if (scrollPending) {
                scrollPending = false;
                int n = scrollTargetPosition - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.smoothScrollBy(0, top);
                }
            }
        }
    };

    /**
     * Scrolls the list so the row at position ends up at the top. For a row at or above the first
     * visible row, smoothScrollToPosition is enough. For a row on screen, the list scrolls by that
     * child's top offset; with first 5 and last 12, position 8 uses child index 3. For a row below
     * the screen, the row is first brought into view and the scroll listener then aligns it.
     */
    public void scrollToPosition(int position) {
        if (refreshLoadView == null || refreshLoadView.getRecyclerView() == null) {
            return;
        }
        RecyclerView recyclerView = refreshLoadView.getRecyclerView();
        scrollTargetPosition = position;

        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            //如果跳转位置firstItem 之前(到顶部)，就smoothScrollToPosition可以直接跳转
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            //如果跳转位置在firstItem ， lastItem之间(在当前屏显示)，smoothScrollBy来滑动到指定位置
            int moveSpan = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.smoothScrollBy(0, moveSpan);
        } else {
            //如果要跳转的位置在lastItem 之后(到底部)，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            //再在onScrolled中通过smoothScrollBy滑动到指定位置
            recyclerView.smoothScrollToPosition(position);
            scrollPending = true;
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
