/*
 * Shows a product detail page as a vertical list of floors, in one of two modes chosen by the
 * fromType extra. In mode "1", NewShopDetailTask supplies both the head floor and a web-view
 * detail floor; otherwise CarrefourCCDetailTask supplies the head and a follow-up
 * CommodityDetailTask supplies an image detail floor. Every network reply arrives in onNetResult,
 * which dispatches by task type into handlers that fill the shared floorSet, tabItems and
 * tabPositions; refreshFloors then pushes them to the adapter and tab strip. Scrolling drives the
 * title alpha, the back-to-top button and the selected tab, and tab clicks scroll back to the
 * recorded floor. The buy-self button chains a share task and a union program request, then opens
 * the shop app or a mini program, or shows a toast, according to shareChannel.
 */
package com.mivaro.mobile.microshop.popularize;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.base.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.menu.MenuItem;
import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.custom.picbrowser.ImgPagerUriImpl;
import com.mivaro.mobile.microshop.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.microshop.custom.views.CustomLinearLayoutManager;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.found.ui.activity.CommodityFoundGraphicPreviewActivity;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.adapter.CarrefourCommodityHeadAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityGraphicFloor;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityPicFloor;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityTitleAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityVideoFloor;
import com.mivaro.mobile.microshop.popularize.adapter.EbuyEmptyFloor;
import com.mivaro.mobile.microshop.popularize.adapter.FloorCommodityHead;
import com.mivaro.mobile.microshop.popularize.adapter.ShopCommodityFloorAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.WebBannerBean;
import com.mivaro.mobile.microshop.popularize.adapter.WebViewFloor;
import com.mivaro.mobile.microshop.popularize.bean.CarrefourCCDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.CarrefourShareBean;
import com.mivaro.mobile.microshop.popularize.bean.CommodityPicDesBean;
import com.mivaro.mobile.microshop.popularize.bean.NewShopShareBean;
import com.mivaro.mobile.microshop.popularize.bean.UnionProgramBean;
import com.mivaro.mobile.microshop.popularize.task.CarrefourCCDetailTask;
import com.mivaro.mobile.microshop.popularize.task.CarrefourCCShareTask;
import com.mivaro.mobile.microshop.popularize.task.CommodityDetailTask;
import com.mivaro.mobile.microshop.popularize.task.CommodityShareTask;
import com.mivaro.mobile.microshop.popularize.task.NewShopDetailTask;
import com.mivaro.mobile.microshop.popularize.task.UnionProgramTask;
import com.mivaro.mobile.microshop.popularize.utils.FloorComparator;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.mobile.components.area.SelectAreaDialog;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CarrefourCCCommodityActivity extends CommodityBaseActivity implements View.OnClickListener {

    /**
     * Updated only in mode "1" by onConfigurationChanged; onClick reads it so that in landscape
     * the back button rotates the video instead of closing the page.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private String fromType;//1：新开店商品，空/其它：正常商品

    /**
     * Set only in mode "1" by addCommodityFloor; the rotation and teardown code reaches its layout
     * manager, indicator and video view, so every use checks it for null first.
     */
    public ShopCommodityFloorAdapter shopFloorAdapter;
    public CarrefourCommodityHeadAdapter headAdapter;
    private WebViewFloor webViewFloor;

    private RefreshLoadRecyclerView refreshView;
    public RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> floorAdapter;

    private ImageView backTopButton;
    private LinearLayout bottomLayout;
    private RelativeLayout changeAreaLayout;
    private LinearLayout buySelfLayout;
    private LinearLayout toPopularizeLayout;
    private LinearLayout soldOutLayout;
    private TextView soldOutView;
    private TextView changeAreaView;
    private TextView buySelfView;
    private View backView;
    private CommodityItem commodityItem;
    private SNAddress selectedAddress;
    /**
     * Floors collected from the replies, kept in the order FloorComparator defines, which also
     * decides when two floors count as the same entry; refreshFloors copies the whole set into
     * floorAdapter.
     */
    private Set<BaseFloorCell> floorSet = new TreeSet<BaseFloorCell>(new FloorComparator());
    private String commodityCode;
    private String supplierCode;
    private String cityCode;
    private String storeCount;
    private CustomLinearLayoutManager layoutManager;
    private List<String> urlList = new ArrayList<String>();
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private StatisticsPageBean pageBean = new StatisticsPageBean();
    private String activityId;
    private ViewPager viewPager;

    private ArrayList<FragmentPagerItem> tabItems = new ArrayList<>();
    private FragmentStatePagerItemAdapter pagerAdapter;
    private FragmentPagerItem commodityTab;
    private FragmentPagerItem materialTab;
    private FragmentPagerItem detailTab;
    /**
     * Maps a tab title to the floor position that scrollToFloor scrolls to; the values come from
     * tabIndex as the result handlers add floors.
     */
    private HashMap<String, Integer> tabPositions = new HashMap<>();
    private int tabIndex;
    /**
     * Running scroll offset that feeds setTitleAlpha; onScrolled adds each dy to it, and it is
     * clamped so it never goes below zero.
     */
    private int scrollY;
    /**
     * Set by a tab click so the scroll it causes does not move the tab selection back; onScrolled
     * clears it after one callback.
     */
    private boolean tabClicked;

    private int shareChannel = 3;//分享渠道：1：打开商城app  2：微信小程序   3：均未安装
    private String storeCode;
    private String bizCode;
    private CommodityDetail2 commodityDetail;
    private String sharePageUrl;
    private String shareId;

    /**
     * Maps a clicked tab to its floor by looking up the tab's title in tabPositions, and raises
     * tabClicked first so the next scroll callback keeps this tab selected.
     */
    private SmartTabLayout.OnTabClickListener tabClickListener = new SmartTabLayout.OnTabClickListener() {

        @Override
        public void onTabClicked(int position) {
            FragmentPagerItem tab = tabItems.get(position);
            String title = (String) tab.getTitle();
            SuningLog.e("title," + title);
            tabClicked = true;
            if (title.equals("商品")) {
                scrollToFloor(tabPositions.get("商品"));
            } else if (title.equals("素材")) {
                scrollToFloor(tabPositions.get("素材"));
            } else if (title.equals("详情")) {
                scrollToFloor(tabPositions.get("详情"));
            }
        }
    };

    /**
     * Places the floor's top just under the status bar plus the 44 dp title bar; for example, with
     * a 72 px status bar and 132 px for 44 dp, the floor lands 204 px from the top. A position of
     * -1 means no floor, so nothing scrolls.
     */
    private void scrollToFloor(int scrollPosition) {
        if (scrollPosition != -1) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPosition, DensityUtils.getStatusBarHeight(this) + DensityUtils.dp2px(this, 44));
            // Shows the back-to-top button once the list is scrolled more than one screen height,
            // the same test onScrolled uses.
            if (recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize(this)[1]) {
                ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backTopButton, View.GONE);
            }
            // Posted so the offset is read after the jump has been laid out; scrollY is then reset
            // from the real offset, because a jump does not pass its distance through onScrolled
            // the way a drag does.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    scrollY = recyclerView.computeVerticalScrollOffset();
                    if (scrollY < 0) {
                        scrollY = 0;
                    }
                    setTitleAlpha(scrollY);
                }
            });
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
            // Tracks the offset incrementally; the clamps below pull it back when it drifts past
            // the real offset.
            scrollY += dy;
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            // The list can report no visible item (-1) or a position outside the floor list while
            // the floors are being replaced, so such callbacks are ignored.
            if (firstPosition < 0 || firstPosition >= floorAdapter.getFloorList().size()) {
                return;
            }
            BaseFloorCell firstFloor = floorAdapter.getFloorList().get(firstPosition);
            if (recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize(CarrefourCCCommodityActivity.this)[1]) {
                ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backTopButton, View.GONE);
            }
            // When the head or empty floor is at the top, the true offset is small and exact, so
            // scrollY is capped to it and the title fades back correctly.
            if ((firstFloor instanceof FloorCommodityHead || firstFloor instanceof EbuyEmptyFloor) && scrollY > recyclerView.computeVerticalScrollOffset()) {
                scrollY = recyclerView.computeVerticalScrollOffset();
            }
            if (scrollY < 0) {
                scrollY = 0;
            }
            setTitleAlpha(scrollY);
            if (!tabClicked) {
                // If the first visible floor has already slid under the title bar (its bottom at
                // or above the status bar plus 44 dp), the next floor decides the tab, since it is
                // the one the user sees.
                if (layoutManager.findViewByPosition(firstPosition).getBottom() <= DensityUtils.getStatusBarHeight(CarrefourCCCommodityActivity.this) + DensityUtils.dp2px(CarrefourCCCommodityActivity.this, 44)) {
                    if (firstPosition + 1 < floorAdapter.getFloorList().size()) {
                        firstFloor = floorAdapter.getFloorList().get(firstPosition + 1);
                    }
                }
                // Floor types map to tabs: the head floor selects the commodity tab, title,
                // graphic and video floors the material tab, and picture floors the detail tab;
                // any other floor leaves the selection unchanged.
                if (firstFloor instanceof CarrefourCommodityHeadAdapter) {
                    viewPager.setCurrentItem(tabItems.indexOf(commodityTab));
                } else if (firstFloor instanceof CommodityTitleAdapter || firstFloor instanceof CommodityGraphicFloor || firstFloor instanceof CommodityVideoFloor) {
                    viewPager.setCurrentItem(tabItems.indexOf(materialTab));
                } else if (firstFloor instanceof CommodityPicFloor) {
                    viewPager.setCurrentItem(tabItems.indexOf(detailTab));
                }
            }
            // Cleared on every callback, so a tab click suppresses tab syncing for just one scroll
            // event.
            tabClicked = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: extras must be read before the first request, and initTabs uses
        // bottomLayout, which findViews sets inside initViews.
        setContentView(R.layout.activity_carrefour_commodity);
        StatusBarUtils.adaptStatusBar(this);
        readIntentExtras();
        initViews();
        initTabs();

        // Mode "1" requests the new-shop detail and builds commodityDetail for click tracking;
        // commodityDetail is built only here, and onPopularizeClick and onBuySelfClick use it only
        // in this same mode.
        if (TextUtils.equals("1", fromType)) {
            requestNewShopDetail();
            pageBean.setPgcate("10009");
            pageBean.setPgtitle("示例超市新开店商品详情页");
            pageBean.setPrdid(commodityCode);
            pageBean.setShopid(supplierCode);
            pageBean.setPageid("bUiEVdaAAA");
            commodityDetail = new CommodityDetail2.Builder().withPrimaryKey("bUiEVdaAAA").withTitle("cz").withCategory(commodityCode).withShopId(supplierCode)
                    .build();
        } else {
            requestCarrefourDetail();
            pageBean.setPgcate("10008");
            pageBean.setPgtitle(getResources().getString(R.string.commodity_popularize_title_new));
            pageBean.setPrdid(commodityCode);
            pageBean.setShopid(supplierCode);
            pageBean.setPageid("hH7K");
        }
    }

    private void initViews() {
        findViews();
        initRecyclerView();
        bindClickListeners();
    }

    private void findViews() {
        refreshView = findViewById(R.id.rrv_refresh);
        backTopButton = findViewById(R.id.iv_back_top);
        bottomLayout = findViewById(R.id.layout_bottom);
        changeAreaLayout = findViewById(R.id.layout_change_area);
        buySelfLayout = findViewById(R.id.commodity_buy_self);
        toPopularizeLayout = findViewById(R.id.commodity_to_popularize);
        soldOutLayout = findViewById(R.id.commodity_sold_out);
        soldOutView = findViewById(R.id.tv_commodity_sold_out);
        changeAreaView = findViewById(R.id.tv_change_area);
        buySelfView = findViewById(R.id.tv_buy_self);
        backView = findViewById(R.id.iv_commodity_back);
    }

    private void initRecyclerView() {
        // Pull-to-refresh and load-more are all turned off, so the wrapper serves only as a holder
        // for its RecyclerView.
        refreshView.setPullRefreshEnabled(false);
        refreshView.setPullLoadEnabled(false);
        refreshView.setPullAutoLoadEnabled(false);

        recyclerView = refreshView.getContentView();
        // The custom layout manager is kept in a field because onScrolled queries visible
        // positions and rotation toggles scrolling on it.
        layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        floorAdapter = new FloorAdapter<BaseFloorCell>();
        recyclerView.setAdapter(floorAdapter);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    private void bindClickListeners() {
        bottomLayout.setOnClickListener(this);
        buySelfLayout.setOnClickListener(this);
        toPopularizeLayout.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
        changeAreaView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only mode "1" reacts to rotation, since only its ShopCommodityFloorAdapter holds a video
        // that can go full screen.
        if (!TextUtils.equals("1", fromType)) {
            return;
        }
        orientation = newConfig.orientation;
        // Back in portrait, scrolling and the indicator come back; in landscape both lists are
        // locked and the video hides its top controls (VideoAndImageVideoView keeps its own
        // play/replay state).
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setMoreVisible(true);
            layoutManager.setScrollEnabled(true);
            if (shopFloorAdapter != null && shopFloorAdapter.layoutManager != null) {
                shopFloorAdapter.layoutManager.setScrollEnabled(true);
            }
            if (shopFloorAdapter != null && shopFloorAdapter.indicatorView != null) {
                shopFloorAdapter.indicatorView.setVisibility(View.VISIBLE);
            }
            if (shopFloorAdapter != null && shopFloorAdapter.goodsAdapter != null && shopFloorAdapter.goodsAdapter.videoView != null) {
                shopFloorAdapter.goodsAdapter.videoView.onScreenOrientationChanged(true);
            }
        } else {
            setMoreVisible(false);
            layoutManager.setScrollEnabled(false);
            if (shopFloorAdapter != null && shopFloorAdapter.layoutManager != null) {
                shopFloorAdapter.layoutManager.setScrollEnabled(false);
            }
            if (shopFloorAdapter != null && shopFloorAdapter.indicatorView != null) {
                shopFloorAdapter.indicatorView.setVisibility(View.GONE);
            }
            if (shopFloorAdapter != null && shopFloorAdapter.goodsAdapter != null && shopFloorAdapter.goodsAdapter.videoView != null) {
                shopFloorAdapter.goodsAdapter.videoView.onScreenOrientationChanged(false);
            }
        }
    }

    private void initTabs() {
        // The ViewPager is created in code and never added to the layout; it exists only to back
        // tabLayout, so selecting a pager page moves the tab highlight.
        viewPager = new ViewPager(this);
        pagerAdapter = new FragmentStatePagerItemAdapter(
                getFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        commodityTab = FragmentPagerItem.create(this, "商品", ShareBaseWidget.class);
        materialTab = FragmentPagerItem.create(this, "素材", ShareBaseWidget.class);
        detailTab = FragmentPagerItem.create(this, "详情", ShareBaseWidget.class);
        tabLayout.setOnTabClickListener(tabClickListener);
        // The bottom bar starts hidden; addCommodityFloor or addEmptyFloor set its state once the
        // commodity reply arrives.
        bottomLayout.setVisibility(View.GONE);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        commodityCode = intent.getStringExtra("commodityCode");
        supplierCode = intent.getStringExtra("supplierCode");
        cityCode = intent.getStringExtra("cityCode");
        // When the extra is empty, the city falls back first to the location service, then to a
        // stored preference, then to the literal "025", so every request gets a non-empty city
        // code.
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = SuningApplication.getInstance().getLocationService().getCityPDCode();
            if (TextUtils.isEmpty(cityCode)) {
                cityCode = SearchPrefsUtils.getString2("store_city_code", "025");
            }
            if (TextUtils.isEmpty(cityCode)) {
                cityCode = "025";
            }
        }
        storeCount = intent.getStringExtra("storeCount");
        storeCode = intent.getStringExtra("storeCode");
        bizCode = intent.getStringExtra("bizCode");
        fromType = intent.getStringExtra("fromType");
    }

    private void requestCarrefourDetail() {
        // Loading type 1 is passed to every request this page sends, and the reply comes back
        // through onNetResult.
        CarrefourCCDetailTask task = new CarrefourCCDetailTask(commodityCode, supplierCode, cityCode);
        task.setLoadingType(1);
        executeNetTask(task);
    }

    private void requestNewShopDetail() {
        NewShopDetailTask task = new NewShopDetailTask(commodityCode, supplierCode, cityCode, storeCode, bizCode);
        task.setLoadingType(1);
        executeNetTask(task);
    }

    private void onPopularizeClick() {
        // Mode "1" tracks the click and opens the share page with store and business codes; the
        // other mode passes empty strings for those two.
        if (TextUtils.equals("1", fromType)) {
            commodityDetail.setSubtitle("fxzan");
            UnionStatisticsUtil.trackClick(commodityDetail);
            new IntentNavigator(this).goToCreateCarrefourShareCc(commodityCode, supplierCode, cityCode, storeCode, bizCode, true);
        } else {
            new IntentNavigator(this).goToCreateCarrefourShare(commodityCode, supplierCode, cityCode, "", "", true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_top:
                recyclerView.scrollToPosition(0);
                break;
            case R.id.tv_change_area:
                showAreaDialog();
                break;
            case R.id.iv_commodity_back:
                // In landscape the back button asks the video to rotate back instead of finishing,
                // which matches the landscape lock set in onConfigurationChanged.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (shopFloorAdapter != null && shopFloorAdapter.goodsAdapter != null && shopFloorAdapter.goodsAdapter.videoView != null) {
                        shopFloorAdapter.goodsAdapter.videoView.toggleOrientationCarrefour();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.commodity_buy_self: {
                // A per-click id built by concatenating the unique id and the current time;
                // onPause copies it into pageBean for statistics.
                shareId = SuningApplication.getUniqueId() + System.currentTimeMillis();
                onBuySelfClick();
                break;
            }
            case R.id.commodity_to_popularize: {
                onPopularizeClick();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onPause() {
        super.onPause();
        // shareId stays null until the buy-self button is first clicked, so the share id is
        // attached to the page statistics only after that.
        if (!TextUtils.isEmpty(shareId)) {
            pageBean.setShareid(shareId);
        }

        UnionStatisticsUtil.pagerOnResume(this);
        // The page title reported to statistics depends on the mode, matching the page category
        // set in onCreate.
        if (TextUtils.equals("1", fromType)) {
            UnionStatisticsUtil.pagerOnPause(this, "示例超市新开店商品详情页",
                    "", pageBean.getPageValue(), "");
        } else {
            UnionStatisticsUtil.pagerOnPause(this, getString(R.string.commodity_popularize_title),
                    "", pageBean.getPageValue(), "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view, the two head floors and the video player; each is created only in
        // one mode or after a successful reply, so each is checked for null.
        if (webViewFloor != null) {
            webViewFloor.clearWebView();
        }
        if (shopFloorAdapter != null) {
            shopFloorAdapter.onViewRecycled();
        }
        if (headAdapter != null) {
            headAdapter.onViewRecycled();
        }
        if (shopFloorAdapter != null && shopFloorAdapter.goodsAdapter != null && shopFloorAdapter.goodsAdapter.videoView != null) {
            shopFloorAdapter.goodsAdapter.videoView.resumePlayback();
            shopFloorAdapter.goodsAdapter.videoView.releasePlayer();
        }
    }



    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.commodity_popularize_title);
    }

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.commodity_popularize_title);
    }

    @Override
    protected boolean onBackKeyPressed() {
        return super.onBackKeyPressed();
    }

    @Override
    protected boolean onSatelliteHomeClick(MenuItem menuItem) {
        return super.onSatelliteHomeClick(menuItem);
    }

    @Override
    protected boolean onSatelliteFeedbackClick(MenuItem menuItem) {
        return super.onSatelliteFeedbackClick(menuItem);
    }

    private void showAreaDialog() {
        SelectAreaDialog.Builder builder = new SelectAreaDialog.Builder();
        // The dialog opens on the last area the user chose, or on the location service's address
        // the first time.
        builder.setAddress(selectedAddress == null ? SuningApplication.getInstance().getLocationService().getAddress()
                : selectedAddress);
        builder.setAreaType(1);
        builder.setOnAreaSelectedListener(new SelectAreaDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(SNAddress address) {
                // Choosing an area replaces cityCode and reloads the page for the current mode,
                // which rebuilds every floor and tab through onNetResult.
                changeAreaLayout.setVisibility(View.GONE);
                selectedAddress = address;
                cityCode = address.getCityPDCode();
                if (TextUtils.equals("1", fromType)) {
                    requestNewShopDetail();
                } else {
                    requestCarrefourDetail();
                }
            }
        });
        builder.show(getFragmentManager());
    }

    private void onBuySelfClick() {
        // A logged-out user is sent to login, and no share task or channel choice happens on that
        // click.
        if (!isLogin()) {
            new IntentNavigator(this).goToLogin();
        } else {
            if (TextUtils.equals("1", fromType)) {
                CommodityShareTask task = new CommodityShareTask(commodityCode, supplierCode, cityCode, storeCode, bizCode);
                task.setLoadingType(1);
                executeNetTask(task);
                commodityDetail.setSubtitle("ljgman");
                UnionStatisticsUtil.trackClick(commodityDetail);

            } else {
                CarrefourCCShareTask task = new CarrefourCCShareTask(commodityCode, supplierCode, cityCode);
                task.setLoadingType(1);
                executeNetTask(task);
            }
            // shareChannel picks the branch in onUnionProgramResult: 1 when the shop app version
            // is supported, 2 when the com.tencent.mm package reports SHARE_NORMAL, and 3
            // otherwise.
            if (Utils.isEbuyVersionSupported(this)) {
                shareChannel = 1;
            } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == ShareUtil.SHARE_NORMAL) {
                shareChannel = 2;
            } else {
                shareChannel = 3;
            }
        }
    }

    @Override
    public void onPopupItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (imageUrls != null && !imageUrls.isEmpty()) {
            // The popup position can run past the image count, so it wraps with a modulo: with 3
            // images, position 7 opens image 1.
            int realPosition = position % imageUrls.size();
            openImagePreview(realPosition);
        }
    }

    /**
     * 商品结果确认
     */
    private void onCommodityResult(SuningNetResult result) {
        // Tab bookkeeping restarts at index 0 on every commodity result, so the commodity tab is
        // always position 0 and a detail tab, if any, is position 1. floorSet is cleared here too,
        // so floors from an earlier response do not stay in the set.
        floorSet.clear();
        // tabIndex restarts at 0 here, and the detail handler increments it before storing the
        // detail tab, which is how the two floors get positions 0 and 1.
        tabItems.clear();
        tabPositions.clear();
        tabIndex = 0;
        boolean commoditySuccess = false;
        if (result.isSuccess() && result.getData() instanceof CommodityItem) {
            commoditySuccess = true;
        }
        // A failed or wrongly typed reply shows the empty floor but still registers the commodity
        // tab, so the tab strip always has at least that tab.
        if (!commoditySuccess) {
            addEmptyFloor();
            return;
        }
        commodityItem = (CommodityItem) result.getData();
        activityId = commodityItem.getActivityId();
        addCommodityFloor();
    }

    /**
     * 详情结果确认
     */
    private void onDetailResult(SuningNetResult result) {
        if (TextUtils.equals("1", fromType)) {
            // Mode "1" gets its detail from the same NewShopDetailTask reply, so a CommodityItem
            // is expected, and the detail is a web page whose query carries the part number,
            // padded vendor code and city.
            boolean detailSuccess = (result != null && result.isSuccess() && result.getData() instanceof CommodityItem);
            if (detailSuccess) {
                CommodityItem commodityItem = (CommodityItem) result.getData();
                String vendorCode = Utils.padTo10Digits(commodityItem.getSupplierCode());
                // The page URL is built by string concatenation with no encoding, so the codes are
                // used exactly as the reply and cityCode give them.
                WebBannerBean bannerBean = new WebBannerBean(UrlConfig.baseUrl + "union-assets/web/sodaFourth/index.html?partNumber="
                        + commodityItem.getCommodityCode() + "&vendorCode=" + vendorCode + "&cityCode=" + cityCode + "&eneityType=JLF");
                webViewFloor = new WebViewFloor(floorAdapter, CarrefourCCCommodityActivity.this, bannerBean, 6);
                floorSet.add(webViewFloor);
                tabIndex++;
                tabItems.add(detailTab);
                tabPositions.put("详情", tabIndex);
            }
        } else {
            // The other mode expects a CommodityPicDesBean from CommodityDetailTask and shows its
            // image list as a picture floor.
            boolean detailSuccess = (result != null && result.isSuccess() && result.getData() instanceof CommodityPicDesBean);
            if (detailSuccess) {
                CommodityPicDesBean commodityPicDesBean = (CommodityPicDesBean) result.getData();
                CommodityPicFloor commodityPicFloor = new CommodityPicFloor(floorAdapter, this, commodityPicDesBean.getImageUrls(), 6);
                floorSet.add(commodityPicFloor);
                tabIndex++;
                tabItems.add(detailTab);
                tabPositions.put("详情", tabIndex);
            }
        }
        // Floors and tabs reach the screen only here, so in the non-"1" mode the head floor stays
        // hidden until the CommodityDetailTask reply arrives, whether or not that reply succeeds.
        refreshFloors();
        updateBuyButtons();
    }

    /**
     * 分享结果确认
     */
    private void onShareResult(SuningNetResult result) {
        if (TextUtils.equals("1", fromType)) {
            boolean success = (result != null && result.isSuccess() && result.getData() instanceof NewShopShareBean);
            if (success) {
                NewShopShareBean newShopShareBean = (NewShopShareBean) result.getData();
                // sharePageUrl is kept for the mini-program branch, and the short URL is forwarded
                // to the union program request, whose reply is handled by onUnionProgramResult.
                sharePageUrl = newShopShareBean.spPageUrl;
                requestUnionProgram(newShopShareBean.shortUrl, newShopShareBean.shortUrl, 1);
            }
        } else {
            boolean success = (result != null && result.isSuccess() && result.getData() instanceof CommodityItem);
            if (success) {
                CommodityItem commodityItem = (CommodityItem) result.getData();
                // The share data sits inside the commodity payload, and it is used only when that
                // payload is a CarrefourCCDetailBean; otherwise nothing further is requested.
                if (commodityItem.getCommodity() instanceof CarrefourCCDetailBean) {
                    CarrefourShareBean carrefourShareBean = ((CarrefourCCDetailBean) commodityItem.getCommodity()).getCarrefourShareBean();
                    sharePageUrl = carrefourShareBean.spPageUrl;
                    requestUnionProgram(carrefourShareBean.shortUrl, carrefourShareBean.shortUrl, 1);
                }
            }
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Replies with no task or result are dropped after the base class sees them.
        if (task == null || result == null) {
            return;
        }
        if (task instanceof CarrefourCCDetailTask) {
            // The commodity reply always triggers the detail request, even when it failed, so
            // onDetailResult still runs and calls refreshFloors to show the empty floor.
            onCommodityResult(result);
            // continue request detail
            CommodityDetailTask detailTask = new CommodityDetailTask();
            detailTask.setCodes(commodityCode, supplierCode);
            detailTask.setEntityType("JLF");
            executeNetTask(detailTask);

        } else if (task instanceof CommodityDetailTask) {
            onDetailResult(result);
        } else if (task instanceof CarrefourCCShareTask) {
            onShareResult(result);
        } else if (task instanceof UnionProgramTask) {
            onUnionProgramResult(result);
        } else if (task instanceof NewShopDetailTask) {
            // One reply feeds both handlers: onCommodityResult resets the tabs and adds the head
            // floor, and onDetailResult then adds the web floor and refreshes; calling them in the
            // other order would clear the detail tab.
            onCommodityResult(result);
            if (TextUtils.equals("1", fromType)) {
                onDetailResult(result);
            }
        } else if (task instanceof CommodityShareTask) {
            onShareResult(result);
        }
    }

    private void onUnionProgramResult(SuningNetResult result) {
        boolean success = (result != null && result.isSuccess() && result.getData() instanceof UnionProgramBean);
        if (success) {
            UnionProgramBean unionProgramBean = (UnionProgramBean) result.getData();
            // Nothing happens unless the union program reply succeeds with a UnionProgramBean, so
            // a failed reply shows no toast.
            switch (shareChannel) {
                case 1:
                    if (TextUtils.equals("1", fromType)) {
                        // The back URL reopens this page in the union app with the same codes, and
                        // mode "1" also adds the store and business codes.
                        String backUrl = "unionapp://union.shop.example/index.html?adTypeCode=100095&commodityCode=" + commodityCode
                                + "&supplierCode=" + supplierCode + "&cityCode=" + cityCode + "&storeCode=" + storeCode + "&bizCode=" + bizCode;
                        try {
                            // The back URL is UTF-8 encoded so its own ?, & and = stay inside the
                            // outer backurl parameter; with commodity 123 and supplier 456 the
                            // outer path is product/456/123.html and adId is 123_456.
                            String encodeStr = URLEncoder.encode(backUrl, "UTF-8");
                            Uri uri = Uri.parse("shopapp://m.shop.example/product/" + supplierCode + "/"
                                    + commodityCode + ".html?adTypeCode=1013&adId=" + commodityCode + "_" + supplierCode + "&carrefourvip=1&"
                                    + unionProgramBean.getData() + "&backurl=" + encodeStr);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            displayToast(R.string.act_not_network);
                        }
                    } else {
                        String backUrl = "unionapp://union.shop.example/index.html?adTypeCode=100095&commodityCode=" + commodityCode
                                + "&supplierCode=" + supplierCode + "&cityCode=" + cityCode;
                        try {
                            String encodeStr = URLEncoder.encode(backUrl, "UTF-8");
                            Uri uri = Uri.parse("shopapp://m.shop.example/product/" + supplierCode + "/"
                                    + commodityCode + ".html?adTypeCode=1013&adId=" + commodityCode + "_" + supplierCode + "&carrefourvip=1&"
                                    + unionProgramBean.getData() + "&backurl=" + encodeStr);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            displayToast(R.string.act_not_network);
                        }
                    }
                    break;
                case 2:
                    // The mini program needs the page URL saved in onShareResult; when it is empty
                    // the user sees the no-network toast.
                    if (TextUtils.isEmpty(sharePageUrl)) {
                        displayToast(R.string.act_not_network);
                        break;
                    }
                    ShareUtils.openMiniProgram(this, "gh_xxxxxxxxxxxx", sharePageUrl);
                    break;
                case 3:
                    displayToast("请安装示例商城或者微信app");
                    break;
                default:
                    break;
            }
        }
    }

    private void addCommodityFloor() {
        // The name runs opposite to the effect: passing GONE makes setBottomBarVisibility show
        // bottomLayout, and the empty-floor path passes VISIBLE to hide it.
        setBottomBarVisibility(View.GONE);
        if (TextUtils.equals("1", fromType)) {
            // Mode "1" uses the shop floor adapter, which holds the video, and the other mode uses
            // the plain head adapter; both take the commodity, 1 and the store count.
            shopFloorAdapter = new ShopCommodityFloorAdapter(floorAdapter, this, commodityItem, 1, storeCount);
            floorSet.add(shopFloorAdapter);
        } else {
            headAdapter = new CarrefourCommodityHeadAdapter(floorAdapter, this, commodityItem, 1, storeCount);
            floorSet.add(headAdapter);
        }
        tabItems.add(commodityTab);
        // The commodity tab is always recorded at the tabIndex value in use here, which
        // onCommodityResult has just reset to 0.
        tabPositions.put("商品", tabIndex);
    }

    private void addEmptyFloor() {
        floorSet.add(new EbuyEmptyFloor(floorAdapter, this, 0));
        setBottomBarVisibility(View.VISIBLE);
        tabItems.add(commodityTab);
        tabPositions.put("商品", tabIndex);
    }

    private void refreshFloors() {
        // The adapter list is replaced as a whole from floorSet, and the tab strip is rebound so
        // it matches tabItems.
        floorAdapter.clearFloors();
        floorAdapter.addFloors(floorSet);
        pagerAdapter.setItems(tabItems);
        tabLayout.setViewPager(viewPager);
    }

    public void openImagePreview(int selectPosition) {
        // Nothing opens when no image URLs are held; otherwise each URL is wrapped as a pager item
        // and the preview starts at the given index.
        if (imageUrls.size() <= 0) {
            return;
        }
        Intent intent = new Intent(this, CommodityFoundGraphicPreviewActivity.class);
        intent.putExtra("image_index", selectPosition);
        ArrayList<IImgPagerUri> images = new ArrayList<IImgPagerUri>();
        for (int i = 0; i < imageUrls.size(); i++) {
            IImgPagerUri uri = new ImgPagerUriImpl();
            uri.setImgUrl(imageUrls.get(i));
            images.add(uri);
        }
        intent.putExtra("image_urls", images);
        startActivity(intent);
    }

    public void setBottomBarScroll(boolean collapse) {
        // changeAreaLayout stays visible only if it is already shown and collapse is true; every
        // other case hides it, and bottomLayout simply follows collapse.
        if (changeAreaLayout.isShown()) {
            if (!collapse) {
                changeAreaLayout.setVisibility(View.GONE);
            }
        } else {
            changeAreaLayout.setVisibility(View.GONE);
        }
        if (collapse) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    private void setBottomBarVisibility(int visibility) {
        // VISIBLE hides both the bottom bar and the area switch, and any other value shows the
        // bottom bar.
        if (visibility == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
            changeAreaLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateBuyButtons() {
        // show buttons or out of stock
        if (commodityItem != null && !TextUtils.isEmpty(commodityItem.getCommodityPrice()) && Utils.parseDoubleSafe(commodityItem.getCommodityPrice()) != 0) {
            // A sale status of exactly "0" shows the buy and promote buttons; any other status,
            // null included, shows the sold-out bar with its click handler removed.
            if (!"0".equals(commodityItem.getSaleStatus())) {
                buySelfLayout.setVisibility(View.GONE);
                toPopularizeLayout.setVisibility(View.GONE);
                soldOutLayout.setVisibility(View.VISIBLE);
                soldOutLayout.setOnClickListener(null);
            } else {
                changeAreaLayout.setVisibility(View.GONE);
                soldOutLayout.setVisibility(View.GONE);
                toPopularizeLayout.setVisibility(View.VISIBLE);
                buySelfLayout.setVisibility(View.VISIBLE);
            }

            // When the remote switch is "1", the buy-self button becomes INVISIBLE rather than
            // GONE, so it keeps its space in the bar.
            if (TextUtils.equals("1",
                    SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("sn_tk_SelfBuyCashbackSwitch", "0"))) {
                buySelfLayout.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // Without a usable price, the sold-out bar shows the no-sale text, which replaces whatever
        // label it had.
        buySelfLayout.setVisibility(View.GONE);
        toPopularizeLayout.setVisibility(View.GONE);
        soldOutLayout.setVisibility(View.VISIBLE);
        soldOutLayout.setOnClickListener(null);
        soldOutView.setText(getString(R.string.no_sale));
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }
}
