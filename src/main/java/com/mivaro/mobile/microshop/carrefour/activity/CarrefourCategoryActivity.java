/*
 * Shows a category browsing page with a top-level category list, a second level shown either as a
 * horizontal tab strip or a four-column expanded grid, a banner pager, and a paged goods list. It
 * also has a search bar that shrinks and moves as the content scrolls. The presenter created in
 * onCreate loads categories, banners and goods, and the public show and append methods fill the
 * views with the loaded beans. The presenter's page number holds the paging state: each new
 * selection resets it to 1 and clears the list before loading. Scroll and pull callbacks from the
 * category layout move the search bar between a full-width expanded layout and a narrow collapsed
 * one beside the back button.
 */
package com.mivaro.mobile.microshop.carrefour.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.carrefour.adapter.Carrefour2thAdapter;
import com.mivaro.mobile.microshop.carrefour.adapter.Carrefour3th2Adapter;
import com.mivaro.mobile.microshop.carrefour.adapter.Carrefour3thAdapter;
import com.mivaro.mobile.microshop.carrefour.adapter.CarrefourBannerAdapter;
import com.mivaro.mobile.microshop.carrefour.adapter.CarrefourGoodsAdapter;
import com.mivaro.mobile.microshop.carrefour.presenter.CarrefourCategoryPresenter;
import com.mivaro.mobile.microshop.carrefour.bean.Carrefour2thBean;
import com.mivaro.mobile.microshop.carrefour.bean.Carrefour3thBean;
import com.mivaro.mobile.microshop.carrefour.bean.CarrefourCategoryBean;
import com.mivaro.mobile.microshop.carrefour.bean.CarrefourGoodBean;
import com.mivaro.mobile.microshop.carrefour.bean.CmsChildBean;
import com.mivaro.mobile.microshop.carrefour.view.BannerIndicatorView;
import com.mivaro.mobile.microshop.carrefour.view.BannerViewPager;
import com.mivaro.mobile.microshop.carrefour.view.CarrefourCategoryLayout;
import com.mivaro.mobile.microshop.carrefour.view.CarrefourCategoryView;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.weex.ScreenUtils;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

public class CarrefourCategoryActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener, Carrefour2thAdapter.Carrefour2thClickListener, Carrefour3th2Adapter.Carrefour3th2ClickListener, Carrefour3thAdapter.Carrefour3thClickListener, CarrefourGoodsAdapter.CarrefourGoodClickListener, CarrefourCategoryLayout.OnAnimationScrollChangeListener, CarrefourCategoryLayout.PullToRefreshListener, CarrefourCategoryView {
    private CarrefourCategoryLayout categoryLayout;
    private RelativeLayout searchLayout;
    private ImageView backImage;
    private ImageView titleLeftImage;
    private ImageView titleCenterImage;
    private RelativeLayout headLayout;
    private RelativeLayout topView;
    private BannerViewPager bannerViewPager;
    private BannerIndicatorView bannerIndicatorView;
    private LinearLayout categoryTopView;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView category2thRecycler;
    private RecyclerView category3thRecycler;
    private RecyclerView category3th2Recycler;
    private Carrefour2thAdapter adapter2th;
    private Carrefour3thAdapter adapter3th;
    private Carrefour3th2Adapter adapter3th2;
    private CarrefourGoodsAdapter goodsAdapter;
    private CarrefourCategoryPresenter presenter;
    private CarrefourBannerAdapter bannerAdapter;
    private ImageView downArrowImage;
    private View shadeView;
    private LinearLayout layout2th;
    private TextView allCategoryText;
    private TextView searchHintText;
    private Context context;
    private StatisticsPageBean pageBean;
    /**
     * These search-bar sizes are pixel values computed once in initViews and used as the two end
     * points between which onScroll and adjustSearchBarByPull interpolate.
     */
    private int scrolledLeftMargin;
    private int expandedLeftMargin;
    private int expandedTopMargin;
    private int scrolledSearchWidth;
    private int expandedSearchWidth = 0;
    /**
     * This flag is true while banner auto-scroll is allowed; onScroll uses it so the delayed
     * restart message is queued only once when scrolling back above the threshold.
     */
    private boolean bannerAutoScroll = true;
    /**
     * This flag is true while the header uses the transparent style with the white back icon, and
     * false once the white header is applied; onScroll checks it so backgrounds are swapped only
     * on a change of state.
     */
    private boolean searchCollapsed = false;
    private Drawable searchBgDrawable;
    private Drawable searchBgWhiteDrawable;
    /**
     * This is the scroll distance (110dp in px) beyond which banner auto-scroll is stopped.
     */
    private int scrollThreshold;
    private ImageView tabShadowImage;

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    public void onLoad(Object recyclerView) {
        // The pull listeners hand over an Object, which is cast back to the list's RecyclerView.
        loadMoreData((RecyclerView) recyclerView);
    }

    @Override
    public void onRefresh(Object recyclerView) {
        onRefreshData((RecyclerView) recyclerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carre_four);
        initViews();
        // With a dark status bar, topView is sized to the status bar height so it fills the strip
        // behind the bar.
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtils.setStatusBarMode(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topView.getLayoutParams();
            params.height = DensityUtils.getStatusBarHeight(this);
            topView.setLayoutParams(params);
        }
        // The presenter must exist before the loads start, and before any click or scroll callback
        // that uses it.
        presenter = new CarrefourCategoryPresenter(this);
        presenter.loadCategory();
        presenter.loadCms();
        //pv统计
        pageBean = new StatisticsPageBean();
        pageBean.setPgcate("10003");
        pageBean.setPgtitle("家乐福列表页新");
        pageBean.setPageid("An0wddaAAa");
    }

    private void initViews() {
        context = this;
        searchBgDrawable = getResources().getDrawable(R.mipmap.tk_carre_four_search_1);
        searchBgWhiteDrawable = getResources().getDrawable(R.mipmap.tk_carre_four_search_2);
        categoryLayout = findViewById(R.id.id_carrelayout);
        searchLayout = findViewById(R.id.search_layout);
        backImage = findViewById(R.id.img_back);
        titleLeftImage = findViewById(R.id.img_title_left);
        titleCenterImage = findViewById(R.id.img_title_center);
        headLayout = findViewById(R.id.head_layout);
        topView = findViewById(R.id.top_view);
        category2thRecycler = findViewById(R.id.carre_four_2th_recyclerView);
        category3thRecycler = findViewById(R.id.carre_four_3th_recyclerView);
        category3th2Recycler = findViewById(R.id.carre_four_3th2_recyclerView);
        refreshRecyclerView = findViewById(R.id.carre_four_list_recyclerView);
        categoryTopView = findViewById(R.id.id_carrelayout_topview);
        downArrowImage = findViewById(R.id.tk_carre_four_down);
        shadeView = findViewById(R.id.carre_shade_view);
        layout2th = findViewById(R.id.carre_2th_layout);
        allCategoryText = findViewById(R.id.tv_all_category);
        searchHintText = findViewById(R.id.tv_search_hint);
        tabShadowImage=findViewById(R.id.iv_pg_tab_shadow);
        bannerIndicatorView = findViewById(R.id.banner_indicator_view);
        downArrowImage.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        //配置二级分类
        LinearLayoutManager layoutManager2th = new LinearLayoutManager(context);
        adapter2th = new Carrefour2thAdapter(context);
        category2thRecycler.setLayoutManager(layoutManager2th);
        category2thRecycler.setAdapter(adapter2th);
        //配置三级分类
        LinearLayoutManager layoutManager3th = new LinearLayoutManager(context);
        layoutManager3th.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter3th = new Carrefour3thAdapter(context);
        category3thRecycler.setLayoutManager(layoutManager3th);
        category3thRecycler.setAdapter(adapter3th);
        GridLayoutManager layoutManager3th2 = new GridLayoutManager(context, 4);
        adapter3th2 = new Carrefour3th2Adapter(context);
        category3th2Recycler.setLayoutManager(layoutManager3th2);
        category3th2Recycler.setAdapter(adapter3th2);
        //配置商品
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        goodsAdapter = new CarrefourGoodsAdapter(context);
        refreshRecyclerView.getContentView().setLayoutManager(layoutManager);
        refreshRecyclerView.getContentView().setAdapter(goodsAdapter);
        // The recycled view pool for view type 0 is raised to 20 views.
        refreshRecyclerView.getContentView().getRecycledViewPool().setMaxRecycledViews(0, 20);
        // Pull-to-refresh on the goods list is turned off; refreshing goes through the category
        // layout's PullToRefreshListener (onRefresh2), and the list only loads more.
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);
        //搜索布局尺寸
        scrolledLeftMargin = DensityUtils.dpToPx(context, 138);
        scrolledSearchWidth = ScreenUtils.getScreenWidth(this) - scrolledLeftMargin - DensityUtils.dpToPx(context, 12);
        expandedTopMargin = DensityUtils.dpToPx(this, 40);
        expandedLeftMargin = DensityUtils.dpToPx(this, 12);
        scrollThreshold=DensityUtils.dpToPx(context, 110);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
        // The chained assignment also stores the expanded width in its field; in the example above
        // it is 1080−72 = 1008.
        params.width = expandedSearchWidth = ScreenUtils.getScreenWidth(this) - DensityUtils.dpToPx(context, 24);
        params.leftMargin = expandedLeftMargin;
        searchLayout.setLayoutParams(params);
        //分类滑动监听器
        categoryLayout.setOnAnimationScrollChangeListener(this);
        //初始化轮播图
        bannerViewPager = findViewById(R.id.viewpager);
        bannerViewPager.setPageMargin(20);
        bannerViewPager.setOffscreenPageLimit(3);
        bannerAdapter = new CarrefourBannerAdapter(context);
        bannerViewPager.setAdapter(bannerAdapter);
        //分类顶部空白视图
        View view = new View(context);
        view.setMinimumHeight(DensityUtils.dpToPx(context, 12));
        view.setMinimumWidth(-1);
        categoryTopView.addView(view);
        //绑定事件
        adapter2th.setClickListener(this);
        adapter3th.setClickListener(this);
        adapter3th2.setClickListener(this);
        goodsAdapter.setClickListener(this);
        backImage.setOnClickListener(this);
        categoryLayout.setPullToRefreshListener(this);
    }

    @Override
    protected void onDestroy() {
        // Message 0 is the banner auto-scroll tick (onScroll posts it with a 3000 ms delay). It is
        // removed here so that no tick reaches the pager after the activity is destroyed.
        bannerViewPager.getHandler().removeMessages(0);
        bannerViewPager.setHandler(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page-leave statistic is reported with the value built into pageBean in onCreate.
        UnionStatisticsUtil.pagerOnPause(this, "家乐福列表页新", "", pageBean.getPageValue(), "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnionStatisticsUtil.pagerOnResume(this);
    }

    public void onRefreshData(RecyclerView recyclerView) {

    }

    public void loadMoreData(RecyclerView recyclerView) {
        // With the first category selected, "load more" reloads through loadCategory; otherwise it
        // fetches the next goods for the selected third-level code.
        if (adapter2th.isFirstCategorySelected()) {
            presenter.loadCategory();
        } else {
            presenter.loadGoodList(adapter3th.getSelectedCode());
        }
    }

    private void refreshListState() {
        // Both pull states are ended, and pull-to-refresh is switched off again.
        refreshRecyclerView.completeLoad(true);
        refreshRecyclerView.completeRefresh(true);
        setRefreshEnabled(false);

    }

    private void setRefreshEnabled(boolean enabled) {
        refreshRecyclerView.setPullRefreshEnabled(enabled);
    }

    private void setLoadEnabled(boolean enabled) {
        refreshRecyclerView.setPullLoadEnabled(enabled);
    }

    public void showCategories(CarrefourCategoryBean bean) {
        // This ends any pull-to-refresh running on the category layout, which onRefresh2 starts.
        categoryLayout.resetRefresh();
        List<Carrefour2thBean> categories = bean.getCategory();
        // When isOpenJx is set, a synthetic entry with code "001" is put at index 0 of the bean's
        // own list; onItemClick recognises it by that position and code.
        if (bean.isOpenJx()) {
            Carrefour2thBean carrefour2thBean = new Carrefour2thBean();
            carrefour2thBean.setName("精选");
            carrefour2thBean.setCode("001");
            categories.add(0, carrefour2thBean);
            // The featured view hides sales counts and the second-level strip.
            goodsAdapter.setSaleCountVisible(false);
            layout2th.setVisibility(View.GONE);
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("An0wddaAAa").withTitle("tab0").withSubtitle("tab0tab0").build(), false);
        } else {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("An0wddaAAa").withTitle("tab1").withSubtitle("tab1tab1").build(), false);
        }
        adapter2th.setItems(categories);
        // The first entry, featured or not, is marked selected after every load.
        adapter2th.selectItem(0);
    }

    /**
     * A single item of layout type 1 is shown as a placeholder, and load-more is turned off so no
     * further page is requested.
     */
    public void showDefaultGoods() {
        List<CarrefourGoodBean> goodBeans = new ArrayList<>();
        CarrefourGoodBean goodBean = new CarrefourGoodBean();
        goodBean.setLayoutType(1);
        goodBeans.add(goodBean);
        goodsAdapter.addGoods(goodBeans);
        refreshListState();
        setLoadEnabled(false);
    }

    public void showBanners(List<CmsChildBean> banners) {
        // When there are no banners, the header stays in its current visibility.
        if (CollectionUtils2.isEmpty(banners))
            return;
        categoryTopView.setVisibility(View.VISIBLE);
        bannerAdapter.setBanners(banners);
        // The indicator gets the pager's handler, the same one that carries auto-scroll message 0.
        bannerIndicatorView.createIndicators(banners.size(), bannerViewPager.getHandler());
        bannerIndicatorView.bindViewPager(bannerViewPager);
    }

    public void appendGoods(List<CarrefourGoodBean> goods) {
        // Page 1 means a fresh selection, so the old goods are dropped; on later pages the new
        // goods are appended after the existing ones.
        if (presenter.getPage() == 1)
            goodsAdapter.clearGoods();
        goodsAdapter.addGoods(goods);
        refreshListState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The arrow toggles between the tab strip and the expanded grid. The grid state shows
            // the shade and the "all categories" text with an up arrow, and hides the strip and
            // its shadow.
            case R.id.tk_carre_four_down:
                if(category3th2Recycler.getVisibility()==View.GONE){
                    category3th2Recycler.setVisibility(View.VISIBLE);
                    downArrowImage.setImageDrawable(getResources().getDrawable(R.mipmap.tk_carre_four_arrow_up));
                    shadeView.setVisibility(View.VISIBLE);
                    allCategoryText.setVisibility(View.VISIBLE);
                    category3thRecycler.setVisibility(View.GONE);
                    tabShadowImage.setVisibility(View.GONE);
                }
                else {
                    category3th2Recycler.setVisibility(View.GONE);
                    downArrowImage.setImageDrawable(getResources().getDrawable(R.mipmap.tk_carre_four_arrow_down));
                    shadeView.setVisibility(View.GONE);
                    allCategoryText.setVisibility(View.GONE);
                    category3thRecycler.setVisibility(View.VISIBLE);
                    tabShadowImage.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.search_layout:
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("An0wddaAAa").withTitle("ssk").withSubtitle("ssk").build());

                Bundle bundle = new Bundle();
                // The search screen receives the presenter's banners as hot words and the search
                // banner's name and link; empty strings are used when there is no search banner.
                bundle.putParcelableArrayList("hot_words", presenter.getBanners());
                bundle.putString("default_word", presenter.getSearchBanner() == null ? "" : presenter.getSearchBanner().getElementName());
                bundle.putString("default_word_link_url", presenter.getSearchBanner() == null ? "" : presenter.getSearchBanner().getLinkUrl());
                new IntentNavigator(context).goToCarrefourSearch(bundle);
                break;
        }
    }

    @Override
    public void onScroll(float x, float y) {
        //轮播图自动滚动
        if (categoryTopView.getVisibility() == View.VISIBLE) {
            // Past the threshold, auto-scroll is stopped and its pending tick removed. Coming
            // back, a tick is queued only if auto-scroll had been stopped, which avoids stacking
            // messages.
            if (y >= scrollThreshold) {
                bannerAutoScroll = false;
                bannerViewPager.getHandler().removeMessages(0);
            } else {
                if (!bannerAutoScroll)
                    bannerViewPager.getHandler().sendEmptyMessageDelayed(0, 3000);
                bannerAutoScroll = true;
            }
        }

        // The scroll distance is scaled by 0.4, so the search bar moves slower than the content.
        y = y * 0.4f;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
        //搜索框向上收缩至40dp
        if (y <= expandedTopMargin) {
            //搜索栏x坐标，宽度，距左边距同步收缩
            params.topMargin = (int) (expandedTopMargin - y);
            // Width and left margin move linearly with y between the expanded and scrolled values.
            // For example, in the sizes above with y = 80 (a raw scroll of 200): topMargin 40,
            // width 1008 − 378·80/120 = 756, leftMargin 36 + 252 = 288.
            params.width = (int) (expandedSearchWidth - ((expandedSearchWidth - scrolledSearchWidth) * y / expandedTopMargin));
            params.leftMargin = (int) (expandedLeftMargin + ((scrolledLeftMargin - expandedLeftMargin) * y / expandedTopMargin));
            // The centre title hides once y passes 10dp.
            if (y > DensityUtils.dpToPx(context, 10))
                titleCenterImage.setVisibility(View.INVISIBLE);
            titleLeftImage.setVisibility(View.INVISIBLE);
            if (!searchCollapsed) {
                searchLayout.setBackground(searchBgDrawable);
                headLayout.setBackground(null);
                topView.setBackground(null);
                backImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back_white));
                searchCollapsed = true;
            }
        }
        //搜索框顶住头部
        else if (y > expandedTopMargin) {
            // Past the top margin, the bar is pinned at its collapsed size and the header turns
            // white with a dark back icon.
            params.topMargin = DensityUtils.dpToPx(context, 0);
            params.width = scrolledSearchWidth;
            params.leftMargin = scrolledLeftMargin;
            //头部白底，搜索框白底，返回需变为黑色
            titleLeftImage.setVisibility(View.VISIBLE);
            if (searchCollapsed) {
                headLayout.setBackgroundColor(getResources().getColor(R.color.white));
                topView.setBackgroundColor(getResources().getColor(R.color.white));
                backImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
                searchLayout.setBackground(searchBgWhiteDrawable);
                searchCollapsed = false;
            }
        }
        //恢复默认
        if (y <= 0) {
            // At zero or negative scroll, the expanded layout and centre title are restored;
            // titleLeftImage stays hidden from the first branch.
            titleCenterImage.setVisibility(View.VISIBLE);
            params.leftMargin = expandedLeftMargin;
            params.width = expandedSearchWidth;
            params.topMargin = expandedTopMargin;
        }
        // The layout params are changed in place above, so they must be set back for the layout to
        // update.
        searchLayout.setLayoutParams(params);
    }

    @Override
    public void onPullDistance(float deltaDistance) {
        adjustSearchBarByPull(deltaDistance);
    }

    public RelativeLayout.LayoutParams getSearchLayoutParams() {
        return (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
    }

    /**
     * On a pull with a positive delta, all three sizes change by the raw delta (1:1), until
     * topMargin reaches 0 and snaps to the collapsed layout. A negative delta increases topMargin
     * and recomputes width and left margin proportionally, clamped at the expanded values.
     */
    private void adjustSearchBarByPull(float delta) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
        if (delta > 0) {
            if (params.topMargin <= expandedTopMargin) {
                params.topMargin = (int) (params.topMargin - delta);
                params.width = (int) (params.width - delta);
                params.leftMargin = (int) (params.leftMargin + delta);
                //搜索框顶住头部
                if (params.topMargin <= 0) {
                    headLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    topView.setBackgroundColor(getResources().getColor(R.color.white));
                    backImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
                    searchLayout.setBackground(searchBgWhiteDrawable);
                    params.topMargin = 0;
                    params.width = scrolledSearchWidth;
                    params.leftMargin = scrolledLeftMargin;
                    titleLeftImage.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (delta < 0) {
            if (params.topMargin <= expandedTopMargin) {
                params.topMargin = (int) (params.topMargin - delta);
                // This uses integer arithmetic. For example, topMargin 60 with delta −30 gives
                // topMargin 90, width 630 + 378·90/120 = 913 and leftMargin 414 − 283 = 131.
                params.width = scrolledSearchWidth + (expandedSearchWidth - scrolledSearchWidth) * params.topMargin / expandedTopMargin;
                params.leftMargin = scrolledLeftMargin - (scrolledLeftMargin - expandedLeftMargin) * params.topMargin / expandedTopMargin;
                titleLeftImage.setVisibility(View.INVISIBLE);
                searchLayout.setBackground(searchBgDrawable);
                headLayout.setBackground(null);
                topView.setBackground(null);
                backImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back_white));
            }
            if (params.topMargin >= expandedTopMargin) {
                params.topMargin = expandedTopMargin;
                params.width = expandedSearchWidth;
                params.leftMargin = expandedLeftMargin;
            }
        }
        // The centre title shows only while the bar is more than 30dp from the top.
        if (params.topMargin <= DensityUtils.dpToPx(context, 30)) {
            titleCenterImage.setVisibility(View.INVISIBLE);
        } else {
            titleCenterImage.setVisibility(View.VISIBLE);
        }
        searchLayout.setLayoutParams(params);
    }

    @Override
    public void onItemClick(int position, Carrefour2thBean carrefour2thBean) {
        // An open grid is collapsed back to the tab strip before the new category loads.
        if (category3th2Recycler.getVisibility() == View.VISIBLE) {
            category3th2Recycler.setVisibility(View.GONE);
            downArrowImage.setImageDrawable(getResources().getDrawable(R.mipmap.tk_carre_four_arrow_down));
            shadeView.setVisibility(View.GONE);
            allCategoryText.setVisibility(View.GONE);
            category3thRecycler.setVisibility(View.VISIBLE);
            tabShadowImage.setVisibility(View.VISIBLE);
        }
        // Every top-level selection restarts paging: the page is reset to 1, the list is cleared
        // and load-more is enabled.
        presenter.setPage(1);
        goodsAdapter.clearGoods();
        setLoadEnabled(true);
        //显示精选
        if (position == 0 && carrefour2thBean.getCode().equals("001")) {
            layout2th.setVisibility(View.GONE);
            presenter.loadCategory();
            goodsAdapter.setSaleCountVisible(false);
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("An0wddaAAa").withTitle("tab0").withSubtitle("tab0tab0").build());
        }
        //显示具体分类
        else {
            // When hasFirstCategory is false the position is shifted by one, so position 0 gives
            // id 1; otherwise the id equals the position. The id feeds the adapters and the "tab"
            // statistic names.
            int partitionId = !adapter2th.hasFirstCategory() ? position + 1 : position;
            goodsAdapter.setSaleCountVisible(true);
            adapter2th.selectItem(position);
            adapter3th.setItemsWithCategory(carrefour2thBean.getSubCategory(), partitionId);
            adapter3th2.setItemsWithCategory(carrefour2thBean.getSubCategory(), partitionId);

            // With no subcategories, the strip is hidden and no goods are requested, so the list
            // stays empty.
            if (CollectionUtils2.isEmpty(carrefour2thBean.getSubCategory())) {
                layout2th.setVisibility(View.GONE);
            } else {
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("An0wddaAAa").withTitle("tab" + partitionId).withSubtitle("tab" + partitionId + "tab1").build());
                layout2th.setVisibility(View.VISIBLE);
                // The first subcategory is selected, and its goods are loaded.
                adapter3th.selectItem(0);
                presenter.loadGoodList(carrefour2thBean.getSubCategory().get(0).getCategoryCode());
            }
        }
    }

    /**
     * The given list replaces the grid's items. The position must lie within it, because its
     * category code is loaded.
     */
    @Override
    public void onItemClick(int position, List<Carrefour3thBean> carrefour3thBeans) {
        adapter3th.selectItem(position);
        adapter3th2.setItems(carrefour3thBeans);
        goodsAdapter.clearGoods();
        setLoadEnabled(true);
        presenter.setPage(1);
        presenter.loadGoodList(carrefour3thBeans.get(position).getCategoryCode());
    }

    @Override
    public void onItemClick(int position, Carrefour3thBean carrefour3thBean) {
        presenter.setPage(1);
        goodsAdapter.clearGoods();
        adapter3th.selectItem(position);
        // After a choice, the grid is redrawn and collapsed back to the strip before that
        // category's goods load.
        adapter3th2.notifyDataSetChanged();
        category3th2Recycler.setVisibility(View.GONE);
        downArrowImage.setImageDrawable(getResources().getDrawable(R.mipmap.tk_carre_four_arrow_down));
        shadeView.setVisibility(View.GONE);
        allCategoryText.setVisibility(View.GONE);
        category3thRecycler.setVisibility(View.VISIBLE);
        presenter.loadGoodList(carrefour3thBean.getCategoryCode());
        tabShadowImage.setVisibility(View.VISIBLE);

    }

    @Override
    public void onItemClick(int position, CarrefourGoodBean carrefourGoodBean) {
        DeviceInfoService deviceService = SuningApplication.getInstance().getDeviceInfoService();
        // The detail URL is built from the item's commodity and supplier codes plus the app
        // version name; getUnionCommodity must be non-null.
        String url = UrlConfig.cMobileHost + "/tkjlf.html#/fourth?commodityCode=" + carrefourGoodBean.getUnionCommodity().getCommodityCode() + "&supplierCode=" + carrefourGoodBean.getUnionCommodity().getSupplierCode() + "&version=" + deviceService.versionName;
        PageRouterUtils.homeBtnForward(url);
    }

    /**
     * The call is ignored unless it concerns the category on screen. Otherwise the list is
     * replaced by one item of layout type 2, and load-more is turned off.
     */
    public void showEmptyGoods(boolean isCurrentCategory){
        if(isCurrentCategory){
            goodsAdapter.clearGoods();
            List<CarrefourGoodBean> beans=new ArrayList<>();
            CarrefourGoodBean goodBean=new CarrefourGoodBean();
            goodBean.setLayoutType(2);
            beans.add(goodBean);
            goodsAdapter.addGoods(beans);
            refreshListState();
            setLoadEnabled(false);
        }
    }

    @Override
    public void onEmptyRetry() {
        // The guards cover a retry arriving before onCreate has set up the presenter and adapters.
        if (presenter == null)
            return;
        if (adapter2th == null)
            return;
        goodsAdapter.clearGoods();
        // This repeats the loadMoreData choice but after clearing the list; the page number is
        // left as it is.
        if (adapter2th.isFirstCategorySelected()) {
            presenter.loadCategory();
        } else {
            presenter.loadGoodList(adapter3th.getSelectedCode());
        }
    }

    public void showSearchHint(String hintText) {
        searchHintText.setText(hintText);
    }

    @Override
    public void onRefresh2() {
        // A pull on the category layout restarts from page 1 and reloads categories;
        // showCategories then calls resetRefresh to end the pull.
        presenter.setPage(1);
        presenter.loadCategory();
    }

    public boolean isTitleLeftVisible(){
        // This is true only in the collapsed state, where onScroll and adjustSearchBarByPull show
        // the left title image.
        return titleLeftImage.getVisibility()==View.VISIBLE;
    }
}
