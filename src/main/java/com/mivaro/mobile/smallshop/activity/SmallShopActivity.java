/*
 * Drives the shop home screen as a chain of network requests whose responses all arrive in
 * onNetResult and are routed by task type. A home CMS load supplies the category tags, the header
 * floor and the category descriptors. Location is then resolved from cached coordinates, a cached
 * point of interest or built-in defaults, and that leads to a nearby-store query. The chosen
 * store's codes feed an optional pre-sale probe, then the first-level category list, then paged
 * commodity requests. The handlers share storeCode, supplierCode, categoryCode, pageIndex and
 * sortType, plus the pg_city_code and pg_district_code preference keys. One reused commodityTask's
 * tag records the current listing mode, and retry, the sort tabs and load-more all replay that
 * mode from it.
 */
package com.mivaro.mobile.smallshop.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.item.ChoiceHeaderItem;
import com.mivaro.mobile.smallshop.item.FooterItem;
import com.mivaro.mobile.smallshop.adapter.BaseListAdapter;
import com.mivaro.mobile.smallshop.adapter.CategoryAdapter;
import com.mivaro.mobile.smallshop.adapter.CommodityItem;
import com.mivaro.mobile.smallshop.adapter.PgSelectMenuAdapter;
import com.mivaro.mobile.smallshop.adapter.StoreAdapter;
import com.mivaro.mobile.smallshop.adapter.base.AdapterItem;
import com.mivaro.mobile.smallshop.base.ShopBaseActivity;
import com.mivaro.mobile.smallshop.base.SmallShopDialog;
import com.mivaro.mobile.smallshop.bean.CategoryBean;
import com.mivaro.mobile.smallshop.bean.CategoryDataBean;
import com.mivaro.mobile.smallshop.task.CategoryRequestTask;
import com.mivaro.mobile.smallshop.task.CityNameRequest;
import com.mivaro.mobile.smallshop.task.CityNameTask;
import com.mivaro.mobile.smallshop.task.CommodityListTask;
import com.mivaro.mobile.smallshop.task.HomeCmsTask;
import com.mivaro.mobile.smallshop.task.StoreListTask;
import com.mivaro.mobile.smallshop.custom.smarttablayout.FragmentPagerItem;
import com.mivaro.mobile.smallshop.custom.smarttablayout.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.smallshop.custom.smarttablayout.JXSmartTabLayout;
import com.mivaro.mobile.smallshop.custom.smarttablayout.MagicViewPager;
import com.mivaro.mobile.smallshop.fragment.CommodityFragment;
import com.mivaro.mobile.smallshop.model.CityNameBean;
import com.mivaro.mobile.smallshop.model.CommodityBeans;
import com.mivaro.mobile.smallshop.model.PoiDataBean;
import com.mivaro.mobile.smallshop.model.ShopCMSBean;
import com.mivaro.mobile.smallshop.model.StoreBean;
import com.mivaro.mobile.microshop.home.bean.TagCMSBean;
import com.mivaro.mobile.smallshop.permission.PermissionManager;
import com.mivaro.mobile.smallshop.util.CommonUtil;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.smallshop.util.PreferenceUtil;
import com.mivaro.mobile.smallshop.util.StatisticsUtil;
import com.mivaro.mobile.smallshop.util.permission.PermissionChecker2;
import com.mivaro.mobile.smallshop.widget.RefreshLoadRecyclerView;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 小店首页
 *
 */
public class SmallShopActivity extends ShopBaseActivity implements View.OnClickListener, IPullAction.OnLoadListener {

    // 布局
    private RelativeLayout errorLayout;     // 错误页面布局
    private TextView locationText;          // 定位地址文本
    private LinearLayout searchLayout;      // 搜索显示布局
    private LinearLayout contentLayout;     // 主显示布局
    private LinearLayout rightContentLayout;// 主显示右侧布局
    private LinearLayout noCommodityLayout;  // 无商品显示布局
    private RelativeLayout vegetableMarketLayout;  // 主显示右侧菜场分类布局
    private ImageView tabShadow;            // Tab阴影
    private JXSmartTabLayout tabLayout;     // pager子标题
    private ImageView tabArrow;             // pager子标题右侧小箭头
    /**
     * Pager for second-level category pages; it gets a new adapter each time showCategoryGrid
     * runs.
     */
    private MagicViewPager tabViewPager;    // pager二级分类标签
    /**
     * Replaced on every showCategoryGrid call, so getCachedFragment lookups only see fragments
     * from the latest grid.
     */
    private FragmentStatePagerItemAdapter pagerAdapter;
    private LinearLayout sideMenuLayout;    // 二级分类列表菜单布局
    private ImageView sideMenuArrow;        // 二级分类列表菜单小箭头
    private RecyclerView sideMenuRecycler;  // 二级分类列表菜单
    private RecyclerView leftCategoryRecycler;          // 左侧一级分类RecyclerView
    private RecyclerView storeRecycler;                 // 小店选择RecyclerView
    private RecyclerView contentRecycler;               // 主内容RecyclerView
    private TextView commErrorButton;                   // 商品获取错误点击重试按钮
    private LinearLayout noShopLayout;      // 附近无小店布局
    private TextView shopErrorButton;       // 错误时切换地址按钮
    private LinearLayout errorRefreshLayout;   // 网络不佳刷新请求布局
    private RefreshLoadRecyclerView refreshRecycler;    // 上拉加载更多控件
    /**
     * Row holding the four sort tabs; it is shown for categories other than index 0 and hidden for
     * the index-0 choice listing.
     */
    private LinearLayout shopIndicatorLayout;           // tab
    /**
     * First sort tab; selecting it sends sortType "0", which is also the value every new category
     * starts with.
     */
    private LinearLayout firstIndicatorLayout;
    private TextView firstIndicatorText;
    private View firstIndicatorLine;
    private LinearLayout secondIndicatorLayout;
    private TextView secondIndicatorText;
    private View secondIndicatorLine;
    private LinearLayout thirdIndicatorLayout;
    private TextView thirdIndicatorText;
    private View thirdIndicatorLine;
    private LinearLayout fourthIndicatorLayout;
    private TextView fourthIndicatorText;
    private View fourthIndicatorLine;

    // 数据
    private int offscreenPageLimit = 2;
    private int startIndex = 0;
    /**
     * Compared with pageIndex to detect the last page, e.g. page 3 × 10 = 30 ≥ a total of 27 ends
     * the list.
     */
    private int pageSize = 10;              // 页的大小
    private int maxColumns = 8;
    /**
     * Index of the selected first-level category; a click on the same index is ignored, so it must
     * be reset to 0 whenever the list is rebuilt.
     */
    private int currentSubIndex = 0;        // 当前一级分类下标
    /**
     * Sort value sent with non-choice requests: "0" for the first tab, filterSelected for the
     * second, "3" for the third and filterSalesRank for the fourth.
     */
    private String sortType;                // 排序方式
    /**
     * Starts as the first tag's description of the home_category floor and is replaced by the code
     * of each clicked category.
     */
    private String categoryCode;            // 分类编码
    /**
     * Comma-joined element descriptions from the home_Interven floor, e.g. tags "a", "b", "c" give
     * "a,b,c"; only the task_choice requests send it.
     */
    private String categoryDescs = "";      // 分类设定值
    private String filterDefault = "0";
    private String filterEnabled = "1";
    private String filterPromotion = "2";
    private String filterSelected = "1";
    /**
     * Supplies the fourth sort tab's value, while filterSelected above supplies the second tab's.
     */
    private String filterSalesRank = "2";
    private String filterAll = "0";
    /**
     * The default* values below are used by resolveLocation when neither cached coordinates nor a
     * complete cached point of interest exist; defaultPoiName is also the label fallback when a
     * name is empty.
     */
    private String defaultPoiId = "1079100000004025";   // 默认兴趣点ID
    private String defaultPoiName = "示例园区";       // 默认兴趣点名称
    private String defaultCityCode = "025";             // 默认城市编码
    private String defaultLatitude = "32.084973";       // 默认纬度
    private String defaultLongitude = "118.892763";     // 默认经度
    private String fallbackCityCode = "025";            // 兜底城市编码
    private String defaultDistrictCode = "0250199";     // 默认区县
    private String flagOn = "1";
    private String flagOff = "0";
    /**
     * Set from the store list (directly when one store is returned, or from the picker); the
     * search screen only opens once this is non-empty.
     */
    private String storeCode;               // 小店编码
    private String supplierCode;            // 供应商编码
    /**
     * Written by resolveLocation and requestAgainLocation and read later by handleCityName, so the
     * point-of-interest request uses whatever these hold when the city name arrives.
     */
    private String latitude, longitude;     // 经纬度
    /**
     * Tag put on city-name requests made after a store is chosen; handlePoiResult sees it and only
     * refreshes the label and cache instead of reloading stores.
     */
    private String againRequestTag = "again_request";   // 重复地址定位请求，不更换当前已选择的默认地址
    private String preSaleTag = "0";
    /**
     * 1-based page number; onLoad increments it, and new categories, sort changes, new locations
     * and failed or empty responses set it back to 1.
     */
    private int pageIndex = 1;              // 查找商品页码
    /**
     * Left-hand category tags taken from CMS; the market-category entry may be removed from the
     * list and a pre-sale tag may be inserted at position 1 before it is shown.
     */
    private List<TagCMSBean> categoryTags;
    /**
     * Taken from the first node of the home_category floor; if a later load has no nodes, the
     * value from an earlier load stays.
     */
    private List<TagCMSBean> subCategoryTags;
    /**
     * Items for the choice listing: the header item followed by the commodity items; handleHomeCms
     * creates it the first time.
     */
    private List<AdapterItem> adapterItems;
    /**
     * Holds only the items built from the latest response page; the adapter keeps the accumulated
     * list.
     */
    private List<AdapterItem> commodityItems;
    private List<TagCMSBean> picTags;
    private PgSelectMenuAdapter sideMenuAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * Single task reused for all paged commodity requests; its tag (task_choice, task_other, and
     * so on) is the record of the current listing mode.
     */
    private CommodityListTask commodityTask;
    private ImageLoader imageLoader;
    private StoreAdapter storeAdapter;
    private BaseListAdapter<AdapterItem> commodityAdapter;
    /**
     * Kept equal to the pager's current page, so the side menu opens with the right entry
     * selected.
     */
    private int sideMenuIndex = 0;          // 二级分类列表选中下标
    /**
     * Created once from the first home_choice floor and then reused; clearCommodityItems and
     * handleStoreList put it back at the head of adapterItems.
     */
    private ChoiceHeaderItem headerItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        CommonUtil.initActivity(this);
        // Installs the main layout; every findViewById in initViews depends on it being set first.
        setContentView(R.layout.activity_main_shop, true);
        setHeaderTitle(R.string.shop_title_text);
        setHeaderBackActionImageResource(R.mipmap.icon_back_small);
        setSatelliteMenuVisible(false);
        // initViews fills the view, adapter and task fields that all response handlers use, so it
        // has to run before init starts the first request.
        initViews();
        init();

    }

    /**
     * 控件创建与关联
     */
    private void initViews() {
        errorLayout = (RelativeLayout) findViewById(R.id.rl_error);
        locationText = (TextView) findViewById(R.id.tv_top_location);
        // Shows the default place name until a location resolves and replaces the label.
        locationText.setText(getResources().getString(R.string.small_send_to) + defaultPoiName);
        locationText.setOnClickListener(this);
        searchLayout = (LinearLayout) findViewById(R.id.ll_top_search);
        searchLayout.setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_shop_content);
        rightContentLayout = (LinearLayout) findViewById(R.id.content_right);
        noCommodityLayout = (LinearLayout) findViewById(R.id.error_no_comm);
        vegetableMarketLayout = (RelativeLayout) findViewById(R.id.vegetable_market_right);
        tabShadow = (ImageView) findViewById(R.id.iv_pg_tab_shadow);
        tabArrow = (ImageView) findViewById(R.id.iv_pg_arrow);
        tabLayout = (JXSmartTabLayout) findViewById(R.id.tab_layout);
        tabViewPager = (MagicViewPager) findViewById(R.id.vp_tab);
        sideMenuLayout = (LinearLayout) findViewById(R.id.select_menu_lay);
        sideMenuArrow = (ImageView) findViewById(R.id.iv_home_arrow);
        sideMenuRecycler = (RecyclerView) findViewById(R.id.gv_home_select_menu);
        commErrorButton = (TextView) findViewById(R.id.comm_error_btn);

        leftCategoryRecycler = (RecyclerView) findViewById(R.id.ryc_shop_left);
        storeRecycler = (RecyclerView) findViewById(R.id.ryc_store);
        refreshRecycler = (RefreshLoadRecyclerView) findViewById(R.id.ryc_shop_right);
        // The list only supports pull-up loading, started by hand (auto-load is off), and each
        // pull calls onLoad.
        refreshRecycler.setPullRefreshEnabled(false);
        refreshRecycler.setPullLoadEnabled(true);
        refreshRecycler.setPullAutoLoadEnabled(false);
        refreshRecycler.setOnLoadListener(this);
        // The wrapper's inner view is the RecyclerView that actually shows the commodity items.
        contentRecycler = (RecyclerView) refreshRecycler.getContentView();
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        noShopLayout = (LinearLayout) findViewById(R.id.error_no_shop);
        shopErrorButton = (TextView) findViewById(R.id.shop_error_btn);
        shopIndicatorLayout = (LinearLayout) findViewById(R.id.shop_indicator);
        firstIndicatorLayout = (LinearLayout) findViewById(R.id.indicator_1st);
        firstIndicatorLayout.setOnClickListener(this);
        firstIndicatorText = (TextView) findViewById(R.id.indicator_tv_1st);
        firstIndicatorLine = findViewById(R.id.indicator_v_1st);
        secondIndicatorLayout = (LinearLayout) findViewById(R.id.indicator_2nd);
        secondIndicatorLayout.setOnClickListener(this);
        secondIndicatorText = (TextView) findViewById(R.id.indicator_tv_2nd);
        secondIndicatorLine = findViewById(R.id.indicator_v_2nd);
        thirdIndicatorLayout = (LinearLayout) findViewById(R.id.indicator_3rd);
        thirdIndicatorLayout.setOnClickListener(this);
        thirdIndicatorText = (TextView) findViewById(R.id.indicator_tv_3rd);
        thirdIndicatorLine = findViewById(R.id.indicator_v_3rd);
        fourthIndicatorLayout = (LinearLayout) findViewById(R.id.indicator_4th);
        fourthIndicatorLayout.setOnClickListener(this);
        fourthIndicatorText = (TextView) findViewById(R.id.indicator_tv_4th);
        fourthIndicatorLine = findViewById(R.id.indicator_v_4th);
        errorRefreshLayout = (LinearLayout) findViewById(R.id.error_to_refresh);
        findViewById(R.id.btn_refresh).setOnClickListener(this);

        // These lists and adapters must exist before any response arrives, because
        // clearCommodityItems and handleCommodityList use them without null checks; adapterItems
        // is created later, in handleHomeCms.
        imageLoader = new ImageLoader(this);
        categoryAdapter = new CategoryAdapter();
        commodityItems = new ArrayList<>();
        commodityAdapter = new BaseListAdapter<>();
        contentRecycler.setAdapter(commodityAdapter);

        // Names this page for the statistics layer with a fixed category, title and page id
        // string.
        getPageStatisticsData()
                .setLayerPageName("pgcate=10003;pgtitle=" + getResources().getString(R.string.small_home) + ";pageid=ANtPYdAaAa");

        leftCategoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        storeRecycler.setLayoutManager(new LinearLayoutManager(this));

        // Created before bindCategoryClick because the category click listener reads and updates
        // this task.
        commodityTask = new CommodityListTask();
        bindCategoryClick();
        sideMenuLayout.setOnClickListener(this);
        tabArrow.setOnClickListener(this);
        sideMenuArrow.setOnClickListener(this);

        setHeaderBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the back click event before the screen closes.
                StatisticsTools.setClickEvent("130001001");
                finish();
            }
        });

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Location picked on another screen, delivered to this already-running activity as six
        // string extras.
        String poiId = intent.getStringExtra("shop_poiId");
        String poiName = intent.getStringExtra("shop_poiId_name");
        String cityCode = intent.getStringExtra("shop_cityCode");
        String locLat = intent.getStringExtra("shop_locLat");
        String locLng = intent.getStringExtra("shop_locLng");
        String pgDistrictCode = intent.getStringExtra("shop_pg_districtCode");      // 区县编码
        // All six values are required; if any one is empty the intent is ignored and the current
        // location stays.
        if (TextUtils.isEmpty(poiId) || TextUtils.isEmpty(poiName) || TextUtils.isEmpty(cityCode)
                || TextUtils.isEmpty(locLat) || TextUtils.isEmpty(locLng) || TextUtils.isEmpty(pgDistrictCode)) {
            return;
        }
        // Returns the screen to the first sort tab, category 0 and an empty list before reloading
        // for the new place.
        resetIndicators();
        selectIndicator(firstIndicatorText, firstIndicatorLine);
        currentSubIndex = 0;
        clearCommodityItems();
        // 清除经纬度
        PreferenceUtil.putString("latitude", "");
        PreferenceUtil.putString("longitude", "");
        PreferenceUtil.putString("sn_poiId", poiId);
        PreferenceUtil.putString("sn_poiId_name", poiName);
        PreferenceUtil.putString("sn_cityCode", cityCode);
        PreferenceUtil.putString("sn_locLat", locLat);
        PreferenceUtil.putString("sn_locLng", locLng);
        // The city code is stored as it arrives, but the district code is padded, e.g. a
        // 6-character code gets a trailing 9.
        PreferenceUtil.putString("pg_city_code", cityCode);
        PreferenceUtil.putString("pg_district_code", padDistrictCode(pgDistrictCode));
        // Restarts the full chain (CMS, location, stores, categories, commodities) for the new
        // place.
        requestHomeCms();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // A missing task or result, or a closing screen, only stops the load indicator and handles
        // nothing.
        if (task == null || result == null || isFinishing()) {
            completeRefresh();
            return;
        }
        // The type checks are separate ifs, not else-ifs, so each check that matches runs its own
        // handler.
        if (task instanceof CityNameRequest) {
            handleCityName(task, result);
        }
        if (task instanceof CityNameTask) {
            handlePoiResult(task, result);
        }
        if (task instanceof HomeCmsTask) {
            handleHomeCms(task, result);
        }
        if (task instanceof StoreListTask) {
            handleStoreList(task, result);
        }
        if (task instanceof CommodityListTask) {
            // Id 4369 is set only by requestPreSale on a CommodityListTask; paged requests use
            // 4357 and go to handleCommodityList.
            if (task.getId() == 4369) {
                handlePreSaleList(task, result);
            } else {
                handleCommodityList(task, result);
            }
        }
        if (task instanceof CategoryRequestTask) {
            // cateFlag becomes true only for a successful response with no usable category list; a
            // failed request leaves it false and keeps every tag.
            boolean cateFlag = false;
            if (result.isSuccess()) {
                if (result.getData() == null || !(result.getData() instanceof CategoryDataBean)) {
                    cateFlag = true;
                } else {
                    CategoryDataBean categoryData = (CategoryDataBean) result.getData();
                    if (categoryData == null) {
                        cateFlag = true;
                    } else {
                        ArrayList<CategoryBean> categoryList = categoryData.getCategoryList();
                        if (categoryList == null || categoryList.isEmpty()) {
                            cateFlag = true;
                        } else {
                            cateFlag = false;
                        }
                    }
                }
            }
            // With no categories for this city and district, the entry with the fixed
            // market-category name is dropped; break stops iterating right after the removal,
            // before the loop's iterator moves over the changed list.
            if (cateFlag) {
                for (TagCMSBean tag : categoryTags) {
                    if (tag != null && !TextUtils.isEmpty(tag.getElementName()) && TextUtils.equals("苏宁菜场", tag.getElementName())) {
                        categoryTags.remove(tag);
                        break;
                    }
                }
            }
            // The category list and the first choice request follow in every case, whatever the
            // category response held.
            showCategoryList();
        }
    }

    /**
     * 请求一级分类数据，城市或区县编码缺失时直接展示分类
     */
    private void requestCategories() {
        // With no city or district code stored, the category request is skipped and the CMS tags
        // are shown unchanged.
        if (TextUtils.isEmpty(PreferenceUtil.getString("pg_city_code")) || TextUtils.isEmpty(PreferenceUtil.getString("pg_district_code"))) {
            showCategoryList();
        } else {
            // 根据城市和区县编码获取商品一级分类
            CategoryRequestTask categoryRequestTask = new CategoryRequestTask();
            // Requests page 1 with 10 categories for the selected store, supplier, city and
            // district; the first two filter arguments are left empty.
            categoryRequestTask.setCategoryParams("", "", storeCode, supplierCode, PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), 1, 10);
            // Shares id 4369 with the pre-sale request, but onNetResult checks the task type
            // first, so this one goes to the category branch.
            categoryRequestTask.setId(4369);
            categoryRequestTask.setLoadingType(1);
            executeNetTask(categoryRequestTask);
            // 恢复加载更多
            setLoadMoreEnabled(true);
        }
    }

    /**
     * 点击事件
     */
    private void bindCategoryClick() {
        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index, String cataCode, String specialType, boolean isCentralWarehouse, boolean isGrid) {
                // Logs a click event for indices 1 to 10, e.g. index 3 gives 1000 × 3 + 130002001
                // = 130005001; index 0 and higher indices log nothing.
                if (index != 0 && index < 11) {
                    StatisticsTools.setClickEvent(String.valueOf(1000 * index + 130002001));
                }
                // The index is stored even when the click is ignored below, and new CommodityItems
                // and the sort-tab statistics read it.
                commodityTask.setCategoryIndex(index);
                // A click on the current category, or one made while a commodity request is
                // running, does nothing else.
                if (currentSubIndex != index && !commodityTask.isRunning()) {
                    // Hides the grid view that only the grid category uses, and resets the tabs
                    // and list before loading another category.
                    vegetableMarketLayout.setVisibility(View.GONE);
                    resetIndicators();
                    selectIndicator(firstIndicatorText, firstIndicatorLine);
                    currentSubIndex = index;
                    clearCommodityItems();
                    // Index 0 is the choice listing, which uses the CMS descriptors; every other
                    // index is a normal category with sort tabs.
                    if (index != 0) {
                        sortType = "0";
                        pageIndex = 1;
                        categoryCode = cataCode;
                        // The listing mode is picked in order: group buy (sent with special type
                        // "1"), pre-sale, central warehouse, grid, then the normal category
                        // request.
                        if ("is_group_buy".equals(specialType)) {
                            requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                                    sortType, supplierCode, "task_is_group_buy", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "1");
                        } else if ("is_pre_sale".equals(specialType)) {
                            requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                                    sortType, supplierCode, "task_is_pre_sale", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
                        } else if (isCentralWarehouse) {
                             requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                                     sortType, supplierCode, "task_is_central_warehouse", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
                        } else if (isGrid) {
                            // Grid categories send no commodity request here; showCategoryGrid
                            // builds per-sub-category fragment pages instead.
                            showCategoryGrid();
                        } else {
                            requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                                    sortType, supplierCode, "task_other", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
                        }
                        // Shows the sort tabs and scrolls to the top for the new non-choice
                        // listing.
                        shopIndicatorLayout.setVisibility(View.VISIBLE);
                        contentRecycler.scrollToPosition(0);
                    } else {
                        sortType = "0";
                        pageIndex = 1;
                        categoryCode = cataCode;
                        // The choice listing sends categoryDescs with no sort type, under the
                        // task_choice tag.
                        requestCommodities(storeCode, categoryCode, pageSize, pageIndex, categoryDescs,
                                null, supplierCode, "task_choice", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
                        shopIndicatorLayout.setVisibility(View.GONE);
                        contentRecycler.scrollToPosition(0);
                    }
                }
            }
        });
    }

    private void handleHomeCms(SuningJsonTask task, SuningNetResult result) {
        // Set only when a home_category floor is processed; without one, a category failure is
        // reported after the floors are read.
        boolean areNodesNull = false;
        // The failure and empty-data cases each send their own report here, and both are reported
        // again together just below.
        if (!result.isSuccess()) {
            // 上报埋点
            BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(),
                    "tk_small_shop_homeNew_fail", "首页示例门店_根据cms版本号获取cms楼层信息_失败");
        } else {
            if (result.getData() == null) {
                // 上报埋点
                BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(),
                        "tk_small_shop_homeNew_data_space", "首页示例门店_根据cms版本号获取cms楼层信息_无数据");
            }
        }
        if (!result.isSuccess() || result.getData() == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(), "tuike-shopHome-1005", "小店首页-获取分类失败");
            // Failure or empty data switches to the network-error view, whose refresh button calls
            // requestHomeCms again.
            showNetworkError();
        } else {
            // The data is expected to be a list of CMS floors; an empty list shows the no-shop
            // error view instead.
            ArrayList<ShopCMSBean> homeCmsList = (ArrayList<ShopCMSBean>) result.getData();
            if (homeCmsList == null || homeCmsList.isEmpty()) {
                showErrorState();
            } else {
                // The same list is reused on reload, so stale header and commodity items do not
                // carry over.
                if (adapterItems != null) {
                    adapterItems.clear();
                } else {
                    adapterItems = new ArrayList<>();
                }
                // Cleared first so a reload does not append the descriptors to those from the
                // previous load.
                categoryDescs = "";
                for (int i = 0; i < homeCmsList.size(); i++) {
                    ShopCMSBean homeCmsItem = homeCmsList.get(i);
                    // A floor is skipped when it is null, has no model code, or has no tags and
                    // its code is not "pageCode"; a "pageCode" floor passes even without tags but
                    // matches no case.
                    if (homeCmsItem == null || TextUtils.isEmpty(homeCmsItem.getModelFullCode())
                            || (!TextUtils.equals(
                            homeCmsItem.getModelFullCode(),
                            "pageCode")
                            && (homeCmsItem.getTag() == null || homeCmsItem.getTag()
                            .isEmpty()))) {
                        continue;
                    }
                    // Codes are trimmed so surrounding spaces from the CMS still match the cases.
                    String classCode = homeCmsItem.getModelFullCode().trim();
                    // 判断分类
                    switch (classCode) {
                        case "shop_PIC":
                            // 小店图片数据
                            picTags = homeCmsItem.getTag();
                            break;
                        // Joins every tag's description with commas and no trailing comma, e.g.
                        // "x", "y" gives "x,y".
                        case "home_Interven":
                            // 分类编码
                            for (int j = 0; j < homeCmsItem.getTag().size(); j++) {
                                if (j != homeCmsItem.getTag().size() - 1) {
                                    categoryDescs += homeCmsItem.getTag().get(j).getElementDesc() + ",";
                                } else {
                                    categoryDescs += homeCmsItem.getTag().get(j).getElementDesc();
                                }
                            }
                            break;
                        case "home_choice":
                            // 精选头部
                            if (headerItem == null) {
                                headerItem = new ChoiceHeaderItem(this, imageLoader, homeCmsItem, 0);
                            }
                            break;
                        case "home_category":
                            // 一级分类
                            categoryCode = homeCmsItem.getTag().get(0).getElementDesc();
                            categoryTags = homeCmsItem.getTag();
                            // 开关关闭时移除菜场分类
                            if (categoryTags != null && !categoryTags.isEmpty() && TextUtils.equals("0", SwitchManager.getInstance(this).getSwitchValue("vegetableMarketSwitch", "0"))) {
                                for (TagCMSBean tag : categoryTags) {
                                    if (tag != null && !TextUtils.isEmpty(tag.getElementName()) && TextUtils.equals("苏宁菜场", tag.getElementName())) {
                                        categoryTags.remove(tag);
                                        break;
                                    }
                                }
                            }
                            // 二级分类
                            if (homeCmsItem.getNodes() == null || homeCmsItem.getNodes().isEmpty()
                                    || homeCmsItem.getNodes().get(0) == null
                                    || homeCmsItem.getNodes().get(0).getTag() == null
                                    || homeCmsItem.getNodes().get(0).getTag().isEmpty()) {
                                tabArrow.setVisibility(View.GONE);
                                tabShadow.setVisibility(View.GONE);
                            } else {
                                subCategoryTags = homeCmsItem.getNodes().get(0).getTag();
                                tabArrow.setVisibility(View.VISIBLE);
                                tabShadow.setVisibility(View.VISIBLE);
                            }
                            areNodesNull = true;
                            break;
                        default:
                            break;

                    }
                }
                // 获取定位信息
                resolveLocation();
            }
            // This report is also sent when the floor list was empty, because the flag is still
            // false then.
            if (!areNodesNull) {
                BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(), "tuike-shopHome-1005", "小店首页-获取分类失败");
            }
        }

    }

    private void handleStoreList(SuningJsonTask task, SuningNetResult result) {
        if (!result.isSuccess()) {
            // 上报埋点
            BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(),
                    "tk_small_StoreAddress_fail", "首页示例门店_根据兴趣点获取附近的小店_失败");
        } else {
            if (result.getData() == null) {
                // 上报埋点
                BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(),
                        "tk_small_StoreAddress_data_space", "首页示例门店_根据兴趣点获取附近的小店_无数据");
            }
        }
        if (!result.isSuccess() || result.getData() == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(), "tuike-shopHome-1004", "小店首页-获取示例门店失败");
            showNetworkError();
        } else {
            StoreBean storeBean = (StoreBean) result.getData();
            // Every store result starts the next listing with the default sort.
            sortType = "0";
            // A response without stores shows the no-shop view, whose button opens the address
            // screen.
            if (storeBean == null || storeBean.getResultDate() == null || storeBean.getResultDate().isEmpty()) {
                BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(), "tuike-shopHome-1004", "小店首页-获取示例门店失败");
                showErrorState();
            } else {
                // 处理小店数据
                if ("1".equals(storeBean.getResultCount())) {
                    storeRecycler.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    // 获取小店编码、供应商编码
                    storeCode = storeBean.getResultDate().get(0).getStoreCode();
                    supplierCode = storeBean.getResultDate().get(0).getSupplierCode();
                    if (headerItem != null) {
                        headerItem.setStoreInfo(storeCode, supplierCode);
                    }

                    // 重新请求地址
                    requestAgainLocation(storeBean.getResultDate().get(0).getLocLng(), storeBean.getResultDate().get(0).getLocLat());
                    // 获取小店预售数据
                    checkPreSaleSwitch();
                } else if ("2".equals(storeBean.getResultCount())) {
                    showStoreContent();         // 显示存在的小店选择
                    storeRecycler.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    storeAdapter = new StoreAdapter();
                    storeAdapter.setOnItemClickListener(new StoreAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, String storeCode, String supplierCode, String locLng, String locLat) {
                            SmallShopActivity.this.storeCode = storeCode;
                            SmallShopActivity.this.supplierCode = supplierCode;
                            if (headerItem != null) {
                                headerItem.setStoreInfo(SmallShopActivity.this.storeCode, SmallShopActivity.this.supplierCode);
                            }
                            // 重新请求地址
                            requestAgainLocation(locLng, locLat);
                            // 获取小店预售数据
                            checkPreSaleSwitch();
                        }
                    });
                    // The store picker also gets the images from the shop_PIC floor, which may be
                    // null if that floor was missing.
                    storeAdapter.setData(storeBean.getResultDate(), picTags);
                    storeRecycler.setAdapter(storeAdapter);
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(), "tuike-shopHome-1004", "小店首页-获取示例门店失败");
                    showErrorState();
                }
                // adapterItems is non-null here because headerItem is only created in
                // handleHomeCms after that list exists; this leaves the header as the only item.
                if (headerItem != null) {
                    adapterItems.clear();
                    adapterItems.add(headerItem);
                }
            }
        }
    }

    private void handleCommodityList(SuningJsonTask task, SuningNetResult result) {
        // Stops the load-more indicator first, whatever the response.
        completeRefresh();
        if (!result.isSuccess() || result.getData() == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(), "tuike-shopHome-1006", "小店首页-获取分类数据失败");
            // A failed page resets paging and turns off load-more, and the retry button on the
            // empty view sends the current mode again.
            pageIndex = 1;
            setLoadMoreEnabled(false);
            showNoCommodity();
        } else {
            showContentLayout();
            CommodityBeans commodityBeans = (CommodityBeans) result.getData();
            if ((commodityBeans == null) || (commodityBeans.getCommodityList() == null) || (commodityBeans.getCommodityList().isEmpty())) {
                BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(), "tuike-shopHome-1006", "小店首页-获取分类数据失败");
                pageIndex = 1;
                setLoadMoreEnabled(false);
                showNoCommodity();
            } else {

                // Keeps only this page's items, so the adapter is not given earlier pages twice.
                if (commodityItems != null) {
                    commodityItems.clear();
                }
                for (int i = 0; i < commodityBeans.getCommodityList().size(); i++) {
                    // Each commodity is wrapped with the category index taken from the shared
                    // task.
                    CommodityItem commodityItem = new CommodityItem(this,
                            commodityBeans.getCommodityList().get(i), 0, commodityTask.getCategoryIndex());
                    commodityItems.add(commodityItem);
                }
                // Marks the last page when the pages loaded so far cover the total, e.g. page 2 ×
                // 10 = 20 ≥ 15 adds the footer and turns off load-more, while a total of 25 keeps
                // it on.
                if (pageIndex * pageSize >= commodityBeans.getRelCount()) {
                    FooterItem footerItem = new FooterItem(null);
                    commodityItems.add(footerItem);
                    setLoadMoreEnabled(false);
                }
                // In choice mode the first page is added after the header in adapterItems; later
                // pages are appended directly to the adapter.
                if (task.getTag() == "task_choice") {
                    if (commodityAdapter.getItemCount() == 0) {
                        adapterItems.addAll(commodityItems);
                        commodityAdapter.setItems(adapterItems);
                    } else {
                        commodityAdapter.addItems(commodityItems);
                    }
                } else {
                    // In other modes the first page replaces the adapter contents and later pages
                    // are appended.
                    if (commodityAdapter.getItemCount() == 0) {
                        commodityAdapter.setItems(commodityItems);
                    } else {
                        commodityAdapter.addItems(commodityItems);
                    }
                }
            }
        }
    }

    private void handlePreSaleList(SuningJsonTask task, SuningNetResult result) {
        // A failed probe still moves on to the category list, just without a pre-sale entry.
        if (!result.isSuccess() || result.getData() == null) {
            requestCategories();
        } else {
            CommodityBeans commodityBeans = (CommodityBeans) result.getData();
            boolean hasCommodity = true;
            if ((commodityBeans == null) || (commodityBeans.getCommodityList() == null) || (commodityBeans.getCommodityList().isEmpty())) {
                hasCommodity = false;
            }
            // A pre-sale tab is added only when the probe found commodities and there is a
            // category list to add it to.
            if (hasCommodity && categoryTags != null && !categoryTags.isEmpty()) {
                TagCMSBean preSaleTag = new TagCMSBean();
                preSaleTag.setElementName("小店预售");
                preSaleTag.setElementDesc("");
                // This special type sends a click on the tab down the task_is_pre_sale branch of
                // the category click handler.
                preSaleTag.setSpecialType("is_pre_sale");
                // Inserted at position 1, right after the first (choice) category.
                categoryTags.add(1, preSaleTag);
            }
            requestCategories();
        }
    }

    /**
     * 显示小店选择列表
     */
    private void showStoreContent() {
        // Store-picker state: only the location label and store list are visible; search and
        // content stay hidden until a store is chosen.
        errorLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        storeRecycler.setVisibility(View.VISIBLE);
        noShopLayout.setVisibility(View.GONE);
        errorRefreshLayout.setVisibility(View.GONE);
        locationText.setVisibility(View.VISIBLE);
    }

    /**
     * 显示附近无小店布局
     */
    private void showErrorState() {
        // No-shop state, also used for missing stores or points of interest; its button opens the
        // address screen through onClick.
        errorLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        storeRecycler.setVisibility(View.GONE);
        noShopLayout.setVisibility(View.VISIBLE);
        // The button listener is attached when this view is shown.
        shopErrorButton.setOnClickListener(this);
        errorRefreshLayout.setVisibility(View.GONE);
        locationText.setVisibility(View.VISIBLE);
    }

    /**
     * 显示网络错误布局
     */
    private void showNetworkError() {
        // Network-error state hides even the location label; the only way forward is the refresh
        // button, which restarts with requestHomeCms.
        errorLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        storeRecycler.setVisibility(View.GONE);
        noShopLayout.setVisibility(View.GONE);
        errorRefreshLayout.setVisibility(View.VISIBLE);
        locationText.setVisibility(View.GONE);
    }

    /**
     * 显示小店主体内容
     */
    private void showContent() {
        // Normal state once a store and category list exist: search, content and location are
        // visible.
        errorLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        storeRecycler.setVisibility(View.GONE);
        noShopLayout.setVisibility(View.GONE);
        errorRefreshLayout.setVisibility(View.GONE);
        locationText.setVisibility(View.VISIBLE);
    }

    /**
     * 处理定位信息：缓存的经纬度、缓存的兴趣点信息或默认兴趣点信息
     */
    private void resolveLocation() {
        // 获取缓存经纬度信息
        String cacheLatitude = PreferenceUtil.getString("latitude");
        String cacheLongitude = PreferenceUtil.getString("longitude");
        // 获取缓存兴趣点信息
        String cacheLatestPoiId = PreferenceUtil.getString("sn_poiId");
        String cacheLatestPoiName = PreferenceUtil.getString("sn_poiId_name");
        String cacheLatestCityCode = PreferenceUtil.getString("sn_cityCode");
        String cacheLatestLocLat = PreferenceUtil.getString("sn_locLat");
        String cacheLatestLocLng = PreferenceUtil.getString("sn_locLng");
        String cacheDistrictCode = PreferenceUtil.getString("pg_district_code");
        String cacheCityCode = PreferenceUtil.getString("pg_city_code");
        // Priority order: one-shot cached coordinates, then a complete cached point of interest,
        // then the built-in defaults.
        if (!TextUtils.isEmpty(cacheLatitude) && !TextUtils.isEmpty(cacheLongitude)) {
            latitude = cacheLatitude;
            longitude = cacheLongitude;
            // 清除缓存
            PreferenceUtil.putString("latitude", "");
            PreferenceUtil.putString("longitude", "");
            // Starts the chain requestCityName → handleCityName → point-of-interest request →
            // handlePoiResult → applyLocation.
            requestCityName(cacheLatitude, cacheLongitude);
        } else if (!TextUtils.isEmpty(cacheLatestPoiId) && !TextUtils.isEmpty(cacheLatestPoiName)
                && !TextUtils.isEmpty(cacheLatestCityCode) && !TextUtils.isEmpty(cacheLatestLocLat)
                && !TextUtils.isEmpty(cacheLatestLocLng)) {
            // The district and city codes are reused as they were stored, without padding again.
            applyLocation(cacheLatestPoiId, cacheLatestCityCode, cacheLatestLocLat, cacheLatestLocLng, cacheLatestPoiName, "0", cacheCityCode, cacheDistrictCode);
        } else {
            // The defaults are written to the preferences first, because applyLocation with type
            // "1" skips the cache write and later requests read these keys.
            PreferenceUtil.putString("pg_district_code", defaultDistrictCode);
            PreferenceUtil.putString("pg_city_code", defaultCityCode);
            applyLocation(defaultPoiId, defaultCityCode, defaultLatitude, defaultLongitude, defaultPoiName, "1", defaultCityCode, defaultDistrictCode);
        }
    }

    /**
     * 选中下标
     *
     * @param textView
     * @param view
     */
    private void selectIndicator(TextView textView, View view) {
        // Highlights the chosen tab; resetIndicators must run first so only one tab stays
        // highlighted.
        textView.setTextColor(getResources().getColor(R.color.color_ff7c00));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 重置下标
     */
    private void resetIndicators() {
        // Returns all four tabs to grey, normal weight and no underline.
        firstIndicatorText.setTextColor(getResources().getColor(R.color.color_666666));
        firstIndicatorText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        firstIndicatorLine.setVisibility(View.GONE);
        secondIndicatorText.setTextColor(getResources().getColor(R.color.color_666666));
        secondIndicatorText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        secondIndicatorLine.setVisibility(View.GONE);
        thirdIndicatorText.setTextColor(getResources().getColor(R.color.color_666666));
        thirdIndicatorText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        thirdIndicatorLine.setVisibility(View.GONE);
        fourthIndicatorText.setTextColor(getResources().getColor(R.color.color_666666));
        fourthIndicatorText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        fourthIndicatorLine.setVisibility(View.GONE);
    }

    /**
     * 清空商品数据
     */
    private void clearCommodityItems() {
        // Keeps the header as the only choice-list item so the next first page is added after it.
        if (adapterItems != null) {
            adapterItems.clear();
            if (headerItem != null) {
                adapterItems.add(headerItem);
            }
        }
        commodityItems.clear();
        // Empties the shown list at once, before the next request replies.
        commodityAdapter.clearItems();
        commodityAdapter.notifyDataSetChanged();
    }

    /**
     * 显示主显示区域
     */
    private void showContentLayout() {
        contentLayout.setVisibility(View.VISIBLE);
        rightContentLayout.setVisibility(View.VISIBLE);
        noCommodityLayout.setVisibility(View.GONE);
        // The retry button gets its listener here and when the no-goods view is shown.
        commErrorButton.setOnClickListener(this);
    }

    /**
     * 显示主显示区域，无商品区域
     */
    private void showNoCommodity() {
        // Keeps the category column visible but swaps the commodity list for the empty view.
        contentLayout.setVisibility(View.VISIBLE);
        rightContentLayout.setVisibility(View.GONE);
        noCommodityLayout.setVisibility(View.VISIBLE);
        // The retry button sends the current listing mode again through onClick.
        commErrorButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 检查是否拥有定位权限
     *
     * @return 是否已授权定位
     */
    private boolean checkLocationPermission() {
        // Checks only fine location access, with request code 0.
        PermissionChecker2 permissionChecker = new PermissionChecker2(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, this, 0);
        // When access is missing, shows a dialog that cannot be dismissed by tapping outside;
        // cancel just closes it and confirm opens the app settings.
        if (!permissionChecker.hasPermissions()) {
            showDialog(new SmallShopDialog.DialogBuilder()
                    .setContext(this)
                    .setMessage(getResources().getString(R.string.small_dialog_message))
                    .setNegativeButton(getResources().getString(R.string.small_dialog_cancel), R.color.color_999999, -1,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                    .setPositiveButton(getResources().getString(R.string.small_dialog_confirm), R.color.color_FF8800, -1,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 权限设置
                                    PermissionManager.getInstance().openSettings(SmallShopActivity.this);
                                }
                            })
                    .setCancelable(false)
                    .build());
            // init goes on to requestHomeCms whatever this returns, since location can fall back
            // to cached or default values.
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        int vID = view.getId();
        // The location label and the no-shop button both open the nearby-address screen; only the
        // label click logs an event.
        if (vID == R.id.tv_top_location || vID == R.id.shop_error_btn) {
            if (vID == R.id.tv_top_location) {
                StatisticsTools.setClickEvent("130001002");
            }
            Intent locationIntent = new Intent(this, SSNearbyAddressActivity.class);
            startActivity(locationIntent);
        } else if (vID == R.id.ll_top_search) {
            StatisticsTools.setClickEvent("130001003");
            StatisticsUtil.trackClick("1QjW", "caozuo", "ssk", "", "", "");
            // Search opens only once a store is known, and it passes the store and supplier codes.
            if (!TextUtils.isEmpty(storeCode)) {
                Intent searchIntent = new Intent(this, SmallShopSearchActivity.class);
                searchIntent.putExtra("search_storecode", storeCode);
                searchIntent.putExtra("search_suppliercode ", supplierCode);
                startActivity(searchIntent);
            }
        } else if (vID == R.id.comm_error_btn) {
            // Retry repeats the current mode from the task tag with the current pageIndex; the
            // choice, group-buy, pre-sale and central-warehouse branches send no sort type.
            if (commodityTask.getTag() == "task_choice") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, categoryDescs,
                        null, supplierCode, "task_choice", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            } else if (commodityTask.getTag() == "task_is_group_buy") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        null, supplierCode, "task_is_group_buy", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "1");
            } else if (commodityTask.getTag() == "task_is_pre_sale") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        null, supplierCode, "task_is_pre_sale", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            } else if (commodityTask.getTag() == "task_is_central_warehouse") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        null, supplierCode, "task_is_central_warehouse", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            } else {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_other", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            }
        } else if (vID == R.id.indicator_1st) {
            // Sort tabs are ignored while a commodity request is running, so two pages cannot load
            // at once.
            if (commodityTask.isRunning()) {
                return;
            }
            // Each tab has its own statistics digit (2, 3, 5, 4), e.g. category 1 with the first
            // tab gives 1000 + 130002000 + 2 = 130003002.
            int index = 2;
            StatisticsTools.setClickEvent(String.valueOf(1000 * commodityTask.getCategoryIndex() + 130002000 + index));
            // Clears the list and goes back to page 1 before requesting with the new sort; the
            // mode stays the one in the task tag.
            clearCommodityItems();
            resetIndicators();
            selectIndicator(firstIndicatorText, firstIndicatorLine);
            pageIndex = 1;
            sortType = "0";
            // There is no task_choice branch because the tabs are hidden in choice mode.
            if (commodityTask.getTag() == "task_is_group_buy") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_is_group_buy", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "1");
            } else if (commodityTask.getTag() == "task_is_pre_sale") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_is_pre_sale", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            } else if (commodityTask.getTag() == "task_is_central_warehouse") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_is_central_warehouse", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            } else {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_other", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            }
        } else if (vID == R.id.indicator_2nd) {
            if (commodityTask.isRunning()) {
                return;
            }
            // Second tab: statistics digit 3, and the sort value is filterSelected.
            int index = 3;
            StatisticsTools.setClickEvent(String.valueOf(1000 * commodityTask.getCategoryIndex() + 130002000 + index));
            clearCommodityItems();
            resetIndicators();
            selectIndicator(secondIndicatorText, secondIndicatorLine);
            pageIndex = 1;
            sortType = filterSelected;
            if (commodityTask.getTag() == "task_is_group_buy") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_is_group_buy", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "1");
            } else if (commodityTask.getTag() == "task_is_pre_sale") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_is_pre_sale", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            } else if (commodityTask.getTag() == "task_is_central_warehouse") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_is_central_warehouse", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            } else {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_other", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            }

        } else if (vID == R.id.indicator_3rd) {
            if (commodityTask.isRunning()) {
                return;
            }
            // Third tab: statistics digit 5, and the sort value is "3".
            int index = 5;
            StatisticsTools.setClickEvent(String.valueOf(1000 * commodityTask.getCategoryIndex() + 130002000 + index));
            clearCommodityItems();
            resetIndicators();
            selectIndicator(thirdIndicatorText, thirdIndicatorLine);
            pageIndex = 1;
            sortType = "3";
            if (commodityTask.getTag() == "task_is_group_buy") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_is_group_buy", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "1");
            } else if (commodityTask.getTag() == "task_is_pre_sale") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_is_pre_sale", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            } else if (commodityTask.getTag() == "task_is_central_warehouse") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_is_central_warehouse", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            } else {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_other", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            }
        } else if (vID == R.id.indicator_4th) {
            if (commodityTask.isRunning()) {
                return;
            }
            // Fourth tab: statistics digit 4, and the sort value is filterSalesRank.
            int index = 4;
            StatisticsTools.setClickEvent(String.valueOf(1000 * commodityTask.getCategoryIndex() + 130002000 + index));
            clearCommodityItems();
            resetIndicators();
            selectIndicator(fourthIndicatorText, fourthIndicatorLine);
            pageIndex = 1;
            sortType = filterSalesRank;
            if (commodityTask.getTag() == "task_is_group_buy") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_is_group_buy", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "1");
            } else if (commodityTask.getTag() == "task_is_pre_sale") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_is_pre_sale", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            } else if (commodityTask.getTag() == "task_is_central_warehouse") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_is_central_warehouse", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            } else {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_other", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            }
        } else if (vID == R.id.btn_refresh) {
            // Restarts the whole load chain from the CMS request.
            requestHomeCms();
        } else if (vID == R.id.iv_pg_arrow) {
            showSideMenu();
        } else if (vID == R.id.iv_home_arrow || vID == R.id.select_menu_lay) {
            // Tapping the menu's background or its arrow closes the menu.
            sideMenuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示二级分类列表
     */
    private void showSideMenu() {
        // Without second-level tags the menu does not open.
        if (subCategoryTags == null || subCategoryTags.isEmpty()) {
            return;
        }
        // A new adapter is built on each open, starting from the currently selected page.
        sideMenuAdapter = new PgSelectMenuAdapter(this, subCategoryTags, sideMenuIndex);
        sideMenuAdapter.setOnItemClickListener(new PgSelectMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Moves the pager to the chosen page and keeps the selection index in step.
                tabViewPager.setCurrentItem(position);
                sideMenuLayout.setVisibility(View.GONE);
                sideMenuIndex = position;
            }
        });
        sideMenuRecycler.setAdapter(sideMenuAdapter);
        sideMenuLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoad(Object obj) {
        // The page number goes up before the request; if that page fails, handleCommodityList sets
        // it back to 1.
        pageIndex++;
        // Load-more repeats the mode in the task tag with the current sort, except choice mode,
        // which sends the descriptors and no sort.
        if (commodityTask.getTag() == "task_choice") {
            requestCommodities(storeCode, categoryCode, pageSize, pageIndex, categoryDescs,
                    null, supplierCode, "task_choice", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
        } else {
            if (commodityTask.getTag() == "task_is_group_buy") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_is_group_buy", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "1");
            } else if (commodityTask.getTag() == "task_is_pre_sale") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_is_pre_sale", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            } else if (commodityTask.getTag() == "task_is_central_warehouse") {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_is_central_warehouse", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            } else {
                requestCommodities(storeCode, categoryCode, pageSize, pageIndex, null,
                        sortType, supplierCode, "task_other", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
            }
        }
    }

    private void setLoadMoreEnabled(boolean enabled) {
        // Turns pull-up loading on or off; requestCommodities turns it on and the last or a failed
        // page turns it off.
        refreshRecycler.setPullLoadEnabled(enabled);
    }

    /**
     * 请求小店预售商品
     *
     * @param storeCode    小店编码
     * @param categoryCode 分类编码
     * @param supplierCode 供货商编码
     * @param pgCityCode   城市编码
     * @param pgDistrictCode 区县编码
     */
    private void requestPreSale(String storeCode, String categoryCode, String supplierCode, String pgCityCode, String pgDistrictCode) {
        // Uses its own task so the shared commodityTask's tag and running state stay as they are;
        // it always asks for page 1 with sort "0".
        CommodityListTask preSaleTask = new CommodityListTask();
        preSaleTask.setRequestParams(storeCode, categoryCode, pageSize, 1, "", "0", supplierCode, "task_is_pre_sale", pgCityCode, pgDistrictCode, null, "0");
        // Id 4369 sends the reply to handlePreSaleList instead of the paged commodity handler.
        preSaleTask.setId(4369);
        executeNetTask(preSaleTask);
    }

    /**
     * 加载
     */
    private void init() {
        // The permission prompt does not block loading; the CMS request starts right away.
        checkLocationPermission();
        requestHomeCms();
    }

    /**
     * 主页数据加载
     */
    private void requestHomeCms() {
        // A new task with id 4355 is made on every call, so refresh and new-location reloads do
        // not share one task.
        HomeCmsTask tmpTask = new HomeCmsTask();
        tmpTask.setId(4355);
        executeNetTask(tmpTask);
    }

    /**
     * 刷新完成
     */
    private void completeRefresh() {
        refreshRecycler.finishLoad(true);
    }

    /**
     * 城市定位请求接口
     *
     * @param latitude
     * @param longitude
     */
    private void requestCityName(String latitude, String longitude) {
        CityNameRequest task = new CityNameRequest();
        // setLocation takes longitude first, so the arguments are passed in swapped order.
        task.setLocation(longitude, latitude);
        // Id 4353 marks the first geocoding; re-geocoding after a store is chosen uses 4359 and
        // the again-request tag.
        task.setId(4353);
        executeNetTask(task);
    }

    /**
     * 城市定位处理
     *
     * @param task
     * @param result
     */
    private void handleCityName(SuningJsonTask task, SuningNetResult result) {
        if (!result.isSuccess() || result.getData() == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(), "tuike-shopHome-1002", "小店首页-获取城市失败");
            showNetworkError();
        } else {
            CityNameBean cityNameBean = (CityNameBean) result.getData();
            // An empty city name is only reported; the screen is not changed and no
            // point-of-interest request is sent.
            if (cityNameBean == null || TextUtils.isEmpty(cityNameBean.getCityName())) {
                BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(), "tuike-shopHome-1002", "小店首页-获取城市失败");
            } else {
                CityNameTask poiDataTask = new CityNameTask();
                // Copies the tag so the again-request marker reaches handlePoiResult.
                poiDataTask.setTag(task.getTag());
                // Uses the latitude and longitude fields, which resolveLocation or
                // requestAgainLocation set before the city-name request.
                poiDataTask.setPoiParams(cityNameBean.getCityName(), longitude, latitude, "0");
                poiDataTask.setId(4354);
                executeNetTask(poiDataTask);
            }
        }
    }

    /**
     * 处理POI点
     *
     * @param task
     * @param result
     */
    private void handlePoiResult(SuningJsonTask task, SuningNetResult result) {

        if (!result.isSuccess()) {
            // 上报埋点
            BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(), "tk_small_locate_fail", "首页示例门店_根据城市名经纬度获取兴趣点_失败");
        } else {
            if (result.getData() == null) {
                // 上报埋点
                BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(), "tk_small_locate_data_space", "首页示例门店_根据城市名经纬度获取兴趣点_无数据");
            }
        }

        if (!result.isSuccess() || result.getData() == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(), "tuike-shopHome-1003", "小店首页-获取兴趣点失败");
            showNetworkError();
        } else {
            PoiDataBean poiDataBean = (PoiDataBean) result.getData();
            if (poiDataBean == null || poiDataBean.getPoiInfo() == null) {
                showErrorState();
                BusiExceptionUtil.reportBusiExceptionForClass(SmallShopActivity.class, task.getUrl(), "tuike-shopHome-1003", "小店首页-获取兴趣点失败");
            } else {
                // A reply to a re-geocode after store selection only refreshes the label and
                // cached point of interest; without this branch, applyLocation would fetch stores
                // again and start another re-geocode.
                if (againRequestTag.equals(task.getTag())) {
                    // 重复地址定位请求，不更换当前已选择的默认地址
                    String poiName = poiDataBean.getPoiInfo().getPoiName();
                    if (!TextUtils.isEmpty(poiName)) {
                        locationText.setText(getResources().getString(R.string.small_send_to) + poiName);
                    } else {
                        locationText.setText(getResources().getString(R.string.small_send_to) + defaultPoiName);
                    }
                    PreferenceUtil.putString("sn_poiId", poiDataBean.getPoiInfo().getPoiId());
                    PreferenceUtil.putString("sn_poiId_name", poiDataBean.getPoiInfo().getPoiName());
                    PreferenceUtil.putString("sn_cityCode", poiDataBean.getPoiInfo().getCityCode());
                    PreferenceUtil.putString("sn_locLat", poiDataBean.getPoiInfo().getLocLat());
                    PreferenceUtil.putString("sn_locLng", poiDataBean.getPoiInfo().getLocLng());
                } else if (TextUtils.isEmpty(poiDataBean.getPoiInfo().getPoiId()) || TextUtils.isEmpty(poiDataBean.getPoiInfo().getCityCode())) {
                    showErrorState();
                } else {
                    // A new location is cached with type "0" and padded city and district codes,
                    // then the store list is requested.
                    applyLocation(poiDataBean.getPoiInfo().getPoiId(), poiDataBean.getPoiInfo().getCityCode(),
                            poiDataBean.getPoiInfo().getLocLat(), poiDataBean.getPoiInfo().getLocLng(),
                            poiDataBean.getPoiInfo().getPoiName(), "0",
                            padDistrictCode(poiDataBean.getPoiInfo().getCityCode()),
                            padDistrictCode(poiDataBean.getPoiInfo().getDistrictCode()));
                }
            }
        }
    }

    /**
     * 重新设置定位信息
     *
     * @param pgPoiId            兴趣点ID
     * @param pgCityCode         城市编码
     * @param pgLocLat           纬度
     * @param pgLocLng           经度
     * @param pgPoiName          兴趣点名称
     * @param pgLocationType     定位类型，"1"时不写入缓存
     * @param pgCity6DgtCode     补位后的城市编码
     * @param pgDistrict6DgtCode 补位后的区县编码
     */
    private void applyLocation(String pgPoiId, String pgCityCode, String pgLocLat, String pgLocLng,
                               String pgPoiName, String pgLocationType, String pgCity6DgtCode, String pgDistrict6DgtCode) {
        // Type "1" marks the built-in default, which is not cached as the user's point of
        // interest.
        if (!"1".equals(pgLocationType)) {
            PreferenceUtil.putString("sn_poiId", pgPoiId);
            PreferenceUtil.putString("sn_poiId_name", pgPoiName);
            PreferenceUtil.putString("sn_cityCode", pgCityCode);
            PreferenceUtil.putString("sn_locLat", pgLocLat);
            PreferenceUtil.putString("sn_locLng", pgLocLng);
            PreferenceUtil.putString("pg_district_code", pgDistrict6DgtCode);
            PreferenceUtil.putString("pg_city_code", pgCity6DgtCode);
        }
        // A new location starts its first commodity page at 1.
        pageIndex = 1;
        if (!TextUtils.isEmpty(pgPoiName)) {
            locationText.setText(getResources().getString(R.string.small_send_to) + pgPoiName);
        } else {
            locationText.setText(getResources().getString(R.string.small_send_to) + defaultPoiName);
        }
        StoreListTask storeTask = new StoreListTask();
        // The location type is passed to the store request along with the place values.
        storeTask.setStoreParams(pgPoiId, pgCityCode, pgLocLat, pgLocLng, pgLocationType);
        storeTask.setId(4356);
        executeNetTask(storeTask);
    }

    /**
     * 显示二级分类标签页
     */
    private void showCategoryGrid() {
        // Without second-level tags the grid view is not built and the previous content stays.
        if (subCategoryTags == null || subCategoryTags.isEmpty()) {
            return;
        }
        // In grid mode the side menu shows four items per row instead of a list.
        GridLayoutManager gridManager = new GridLayoutManager(this, 4);
        gridManager.setOrientation(LinearLayoutManager.VERTICAL);
        sideMenuRecycler.setLayoutManager(gridManager);
        vegetableMarketLayout.setVisibility(View.VISIBLE);
        rightContentLayout.setVisibility(View.GONE);
        noCommodityLayout.setVisibility(View.GONE);
        // The pager is given its own parent view, and the static call below turns off the pager's
        // touch interception.
        ViewGroup viewGroup = (ViewGroup) tabViewPager.getParent();
        tabViewPager.setParentGroup(viewGroup);
        // A new adapter on each call drops the fragments of any earlier grid.
        pagerAdapter = new FragmentStatePagerItemAdapter(
                getFragmentManager(), null);
        tabViewPager.setAdapter(pagerAdapter);
        MagicViewPager.setInterceptDisabled(true);
        ArrayList<FragmentPagerItem> items = new ArrayList<>();
        for (int i = 0; i < subCategoryTags.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("category", subCategoryTags.get(i).getElementName());
            bundle.putString("categorycode", subCategoryTags.get(i).getElementDesc());
            bundle.putString("tabName", subCategoryTags.get(i).getElementName());
            // Page positions are passed 1-based as strings, e.g. the first tab gets "1".
            bundle.putString("category_index", String.valueOf(i + 1));
            bundle.putString("commodity_code", "");
            bundle.putString("store_code", storeCode);
            bundle.putString("supplier_code", supplierCode);
            items.add(FragmentPagerItem.of(this, subCategoryTags.get(i).getElementName(),
                    CommodityFragment.class, bundle, 0));
        }
        pagerAdapter.setPagerItems(items);
        tabViewPager.setCurrentItem(0);
        // Keeps more pages alive for longer tab rows, e.g. 6 tabs keep 5 offscreen pages and 3
        // tabs keep 2.
        if (items.size() > 4) {
            tabViewPager.setOffscreenPageLimit(5);
        } else {
            tabViewPager.setOffscreenPageLimit(2);
        }
        tabLayout.setViewPager(tabViewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a fragment that the adapter has already created and cached is told that its
                // page was selected.
                Fragment fragment = pagerAdapter.getCachedFragment(position);
                if (fragment != null) {
                    if (fragment instanceof CommodityFragment) {
                        ((CommodityFragment) fragment).onSelected();
                    }
                }
                // Keeps the side menu's selection the same as the swiped page.
                sideMenuIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 请求商品数据
     *
     * @param storeCode    小店编码
     * @param categoryCode 分类编码
     * @param pageSize     每页展示商品个数
     * @param pageIndex    页码
     * @param categoryDesc 设定值
     * @param sortType     排序方式
     * @param supplierCode 供应商编码
     * @param tag          task标签
     * @param pgCityCodee    城市编码
     * @param pgDistrictCode 区县编码
     * @param storeShareId 分享小店编码
     * @param specialType 一级分类匹配特殊请求
     */
    private void requestCommodities(String storeCode, String categoryCode, int pageSize, int pageIndex, String categoryDesc, String sortType, String supplierCode, String tag, String pgCityCodee, String pgDistrictCode, String storeShareId, String specialType) {
        // 设置有加载更多
        setLoadMoreEnabled(true);
        // The tag is set before the request runs because retry, sort tabs, load-more and
        // handleCommodityList all read the mode from this shared task.
        commodityTask.setTag(tag);
        commodityTask.setRequestParams(storeCode, categoryCode, pageSize, pageIndex, categoryDesc,
                sortType, supplierCode, tag, pgCityCodee, pgDistrictCode, storeShareId, specialType);
        // Id 4357 sends the reply to handleCommodityList rather than the pre-sale handler.
        commodityTask.setId(4357);
        executeNetTask(commodityTask);
    }

    /**
     * 请求定位描述
     *
     * @param lng 经度
     * @param lat 纬度
     */
    private void requestAgainLocation(String lng, String lat) {
        // These fields are overwritten so the point-of-interest request that follows the city name
        // uses the store's coordinates.
        longitude = lng;
        latitude = lat;
        CityNameRequest task = new CityNameRequest();
        task.setTag(againRequestTag);
        task.setLocation(lng, lat);
        // Id 4359, together with the again-request tag, makes handlePoiResult update only the
        // label and cache.
        task.setId(4359);
        executeNetTask(task);
    }

    /**
     * 编码补位：5位补"99"，6位补"9"
     * @param originDistrictCode
     * @return String
     */
    private String padDistrictCode(String originDistrictCode) {
        // A null or empty code gives an empty string, which later counts as "missing" in
        // requestCategories.
        if (TextUtils.isEmpty(originDistrictCode)) {
            return "";
        }
        // A 5-character code gets "99", e.g. "12345" gives "1234599"; a 6-character code gets the
        // int 9 joined as text, e.g. "123456" gives "1234569"; other lengths are returned
        // unchanged.
        if (originDistrictCode.length() == 5) {
            originDistrictCode += "99";
        } else if (originDistrictCode.length() == 6) {
            originDistrictCode += 9;
        }
        return originDistrictCode;
    }

    /**
     * 根据预售开关决定是否请求小店预售数据
     */
    private void checkPreSaleSwitch() {
        // The switch defaults to "0", so the pre-sale probe runs only when it is explicitly "1";
        // either way the category list follows.
        if ("1".equals(SwitchManager.getInstance(this).getSwitchValue("needPreSale", "0"))) {
            requestPreSale(storeCode, categoryCode, supplierCode, PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"));
        } else {
            requestCategories();
        }
    }

    /**
     * 展示一级分类并请求精选商品
     */
    private void showCategoryList() {
        // Shows the current tags, including any removed or inserted entries, in the left column.
        categoryAdapter.setTags(categoryTags);
        categoryAdapter.notifyDataSetChanged();
        leftCategoryRecycler.setAdapter(categoryAdapter);
        // Starts the choice listing with the current pageIndex and descriptors under the
        // task_choice tag.
        requestCommodities(storeCode, categoryCode, pageSize, pageIndex, categoryDescs, null, supplierCode,
                "task_choice", PreferenceUtil.getString("pg_city_code"), PreferenceUtil.getString("pg_district_code"), null, "0");
        // Switches to the normal content state while the first commodity page loads.
        showContent();
    }
}
