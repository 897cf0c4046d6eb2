/*
 * Shows a store commodity page as a vertical list of floors and lets a logged-in user buy through
 * a share link or open the promotion screen. onCreate reads the intent extras, binds views, builds
 * the recycler and a code-only ViewPager for the inherited tab layout, then sends
 * CarrefourDetailTask. Every network reply comes back through onNetResult, which picks a handler
 * by task type. A detail reply resets the floor set, the tab list and the tab-to-position map,
 * rebuilds them and pushes them to the adapter and tabs, so a repeat request after an area change
 * replaces the page. The scroll listener and tab clicks keep the selected tab, title alpha and
 * back-to-top button in step with the list, and buy-self runs a login check, a channel choice, a
 * share-link request and then the launch of the chosen target.
 */
package com.mivaro.mobile.microshop.popularize;

import android.content.ActivityNotFoundException;
import android.content.Intent;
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
import com.mivaro.mobile.base.router.Router;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.menu.MenuItem;
import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.custom.picbrowser.ImgPagerUriImpl;
import com.mivaro.mobile.microshop.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.microshop.custom.views.CustomLinearLayoutManager;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.found.ui.activity.CommodityFoundGraphicPreviewActivity;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityGraphicFloor;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityHeadAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityTitleAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityVideoFloor;
import com.mivaro.mobile.microshop.popularize.adapter.EbuyEmptyFloor;
import com.mivaro.mobile.microshop.popularize.adapter.FloorCommodityHead;
import com.mivaro.mobile.microshop.popularize.adapter.WebBannerBean;
import com.mivaro.mobile.microshop.popularize.adapter.WebViewFloor;
import com.mivaro.mobile.microshop.popularize.bean.CarrefourShareBean;
import com.mivaro.mobile.microshop.popularize.bean.UnionProgramBean;
import com.mivaro.mobile.microshop.popularize.task.CarrefourDetailTask;
import com.mivaro.mobile.microshop.popularize.task.CarrefourShareLinkTask;
import com.mivaro.mobile.microshop.popularize.task.CommodityShortUrlTask;
import com.mivaro.mobile.microshop.popularize.task.UnionProgramTask;
import com.mivaro.mobile.microshop.popularize.utils.FloorComparator;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.mobile.components.area.SelectAreaDialog;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Relies on members it does not declare and so inherits from CommodityBaseActivity: tabLayout,
 * sourceUrl, extraParam, setTitleAlpha, executeNetTask, requestUnionProgram, displayToast and
 * isLogin.
 */
public class CarrefourCommodityActivity extends CommodityBaseActivity implements View.OnClickListener {

    private String subTitle;

    private RefreshLoadRecyclerView refreshRecyclerView;

    private ImageView backTopButton;

    public RecyclerView recyclerView;
    private CustomLinearLayoutManager layoutManager;

    private FloorAdapter<BaseFloorCell> floorAdapter;
    /**
     * Floors are ordered by FloorComparator, not by insertion. As in any TreeSet, two floors the
     * comparator ranks equal count as one, so the second add is dropped.
     */
    private Set<BaseFloorCell> floorSet = new TreeSet<BaseFloorCell>(new FloorComparator());

    private LinearLayout bottomLayout;
    private RelativeLayout changeAreaLayout;
    private LinearLayout buySelfLayout;
    private LinearLayout toPopularizeLayout;
    private LinearLayout soldOutLayout;

    private TextView soldOutText;
    private TextView changeAreaText;
    private TextView buySelfText;

    /**
     * Null until the user picks an area; until then showAreaSelector starts from the located
     * address.
     */
    private SNAddress selectedAddress;

    /**
     * Set only by a successful detail reply and not cleared by a failed one. Share requests are
     * skipped while it is null.
     */
    private CommodityItem commodityDetail;

    /**
     * Built on each buy-self click. It is sent as the data-flow id of the share request and added
     * to the page statistics in onPause.
     */
    private String shareId;

    // 1: union program link, 2: WeChat mini program, 3: short link
    private int shareChannel = 3;

    /**
     * Running sum of dy from onScrolled. The listener clamps it and scrollToTab resyncs it, and it
     * is the value passed to setTitleAlpha.
     */
    private int scrollOffset;
    /**
     * Set by a tab click so the next onScrolled skips choosing a tab from the visible floor. That
     * same callback clears it again.
     */
    private boolean tabClickScrolling;

    private List<String> pendingTitles = new ArrayList<>();

    public CommodityHeadAdapter commodityFloor;

    private WebViewFloor detailFloor;

    private ArrayList<String> imageUrls = new ArrayList<>();

    private FragmentStatePagerItemAdapter pagerAdapter;

    private ViewPager tabViewPager;

    /**
     * Counts floors during the current rebuild. Its value when a tab is registered becomes that
     * tab's adapter position in tabPositions.
     */
    private int tabIndex;

    /**
     * Tabs for the current response, in pager order. tabs.indexOf turns a floor type into a pager
     * item.
     */
    private ArrayList<FragmentPagerItem> tabs = new ArrayList<FragmentPagerItem>();

    private FragmentPagerItem commodityTab;

    private FragmentPagerItem materialTab;

    private FragmentPagerItem detailTab;

    /**
     * Maps a tab title to the adapter position that scrollToTab jumps to. It is rebuilt together
     * with tabs on every detail reply.
     */
    private HashMap<String, Integer> tabPositions = new HashMap<String, Integer>();

    private View backView;

    private CarrefourShareBean shareBean;

    private boolean isCarrefourBusinessSend;

    private String commodityCode;

    private String supplierCode;

    private String storeCode;

    private String cityCode;

    private String bizCode;

    private String storeCount;

    private StatisticsPageBean statisticsPage = new StatisticsPageBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrefour_commodity);
        StatusBarUtils.initStatusBar(this);


        // Extras must be read first, because requestCommodity and the statistics fields below use
        // commodityCode, supplierCode and the other codes.
        readIntentExtras();

        // Views and the adapter must exist before setupTabs hides bottomLayout and before any
        // reply reaches refreshFloors.
        initMenuItems();

        setupTabs();

        requestCommodity();

        // Page statistics are filled once here and reported in onPause, together with any share
        // id.
        statisticsPage.setPgcate("10008");
        statisticsPage.setPgtitle(getResources().getString(R.string.commodity_popularize_title_new));
        statisticsPage.setPrdid(commodityCode);
        statisticsPage.setShopid(supplierCode);
        statisticsPage.setPageid("hH7K");

    }

    private void initMenuItems() {

        bindViews();

        setupRecyclerView();

        setClickListeners();
    }

    private void bindViews() {
        refreshRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.rrv_refresh);

        backTopButton = (ImageView) findViewById(R.id.iv_back_top);

        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        changeAreaLayout = (RelativeLayout) findViewById(R.id.layout_change_area);
        buySelfLayout = (LinearLayout) findViewById(R.id.commodity_buy_self);
        toPopularizeLayout = (LinearLayout) findViewById(R.id.commodity_to_popularize);
        soldOutLayout = (LinearLayout) findViewById(R.id.commodity_sold_out);

        soldOutText = (TextView) findViewById(R.id.tv_commodity_sold_out);
        changeAreaText = (TextView) findViewById(R.id.tv_change_area);
        buySelfText = (TextView) findViewById(R.id.tv_buy_self);

        backView = findViewById(R.id.iv_commodity_back);
    }

    private void setupRecyclerView() {
        // Pull refresh and pull load are all off, so the list changes only when a detail reply
        // rebuilds it.
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(false);
        refreshRecyclerView.setPullAutoLoadEnabled(false);

        recyclerView = refreshRecyclerView.getContentView();
        layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        floorAdapter = new FloorAdapter();
        recyclerView.setAdapter(floorAdapter);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    private void setClickListeners() {
        bottomLayout.setOnClickListener(this);
        buySelfLayout.setOnClickListener(this);
        toPopularizeLayout.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
        changeAreaText.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * Each scroll updates three things: back-to-top visibility, title alpha from scrollOffset, and
     * the selected tab, taken from the floor at the top of the list.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            scrollOffset += dy;

            int currFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            // findFirstVisibleItemPosition gives -1 (NO_POSITION) when nothing is laid out. That
            // value, or any position past the floor list, ends the callback early.
            if (currFirstVisibleItem < 0 || currFirstVisibleItem >= floorAdapter.getFloors().size()) {
                return;
            }

            BaseFloorCell floor = floorAdapter.getFloors().get(currFirstVisibleItem);

            // The button shows only when the real scroll offset exceeds the value at index 1 of
            // DensityUtils.getScreenSize, so short scrolls near the top keep it hidden.
            if (recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize(CarrefourCommodityActivity.this)[1]) {
                ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backTopButton, View.GONE);
            }

            // While the head or empty floor is on top, a summed dy larger than the real offset is
            // capped to the real value. For example, a sum of 100 against a real offset of 80
            // becomes 80.
            if (floor instanceof FloorCommodityHead || floor instanceof EbuyEmptyFloor) {
                if (scrollOffset > recyclerView.computeVerticalScrollOffset()) {
                    scrollOffset = recyclerView.computeVerticalScrollOffset();
                }
            }
            // A negative sum is floored at 0, so setTitleAlpha never receives one.
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }

            setTitleAlpha(scrollOffset);

            if (!tabClickScrolling) {
                // once the first floor is hidden behind the title bar, the next floor decides the tab
                if (layoutManager.findViewByPosition(currFirstVisibleItem).getBottom() <= DensityUtils.getStatusBarHeight(CarrefourCommodityActivity.this) + DensityUtils.dip2px(CarrefourCommodityActivity.this, 44.0F)) {
                    if (currFirstVisibleItem + 1 < floorAdapter.getFloors().size()) {
                        floor = floorAdapter.getFloors().get(currFirstVisibleItem + 1);
                    }
                }

                // The head floor selects the commodity tab; title, graphic or video floors select
                // the material tab; the web floor selects the detail tab. Any other floor type,
                // such as the empty floor, leaves the selection unchanged.
                if (floor instanceof FloorCommodityHead) {
                    tabViewPager.setCurrentItem(tabs.indexOf(commodityTab));
                } else if (floor instanceof CommodityTitleAdapter || floor instanceof CommodityGraphicFloor || floor instanceof CommodityVideoFloor) {
                    tabViewPager.setCurrentItem(tabs.indexOf(materialTab));
                } else if (floor instanceof WebViewFloor) {
                    tabViewPager.setCurrentItem(tabs.indexOf(detailTab));
                }
            }
            // Cleared on every callback, so one tab click suppresses tab selection for exactly one
            // onScrolled.
            tabClickScrolling = false;
        }
    };

    private void setupTabs() {

        // This ViewPager is created in code only to feed the inherited tabLayout. Its adapter
        // starts with no items and receives tabs in refreshFloors.
        tabViewPager = new ViewPager(this);
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        tabViewPager.setAdapter(pagerAdapter);

        // All three tabs use ShareBaseWidget as their page class. Their titles are the keys used
        // in tabPositions and in the click handler below.
        commodityTab = FragmentPagerItem.create(this, "商品", ShareBaseWidget.class);
        materialTab = FragmentPagerItem.create(this, "素材", ShareBaseWidget.class);
        detailTab = FragmentPagerItem.create(this, "详情", ShareBaseWidget.class);

        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                String title = (String) tabs.get(position).getTitle();
                SuningLog.e("title," + title);
                // Raised before scrolling so the scroll listener does not pick a tab from the
                // floor that scrolls into view.
                tabClickScrolling = true;

                if (title.equals("商品")) {
                    scrollToTab(tabPositions.get("商品"));
                } else if (title.equals("素材")) {
                    scrollToTab(tabPositions.get("素材"));
                } else if (title.equals("详情")) {
                    scrollToTab(tabPositions.get("详情"));
                }
            }
        });
        // The bottom bar stays hidden until a detail reply decides what it shows.
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Jumps the list so the floor at position sits just under the title bar (status bar plus 44
     * dp), then resyncs the title state. A position of -1 does nothing.
     */
    private void scrollToTab(int position) {
        if (position != -1) {
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(position, DensityUtils.getStatusBarHeight(CarrefourCommodityActivity.this) + DensityUtils.dip2px(CarrefourCommodityActivity.this, 44.0F));
            if (recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize(CarrefourCommodityActivity.this)[1]) {
                ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backTopButton, View.GONE);
            }

            // The jump is applied on the next layout pass. The real offset is therefore read in a
            // posted runnable and replaces the summed scrollOffset, which keeps the title alpha
            // matched to the new position.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    scrollOffset = recyclerView.computeVerticalScrollOffset();
                    if (scrollOffset < 0) {
                        scrollOffset = 0;
                    }
                    setTitleAlpha(scrollOffset);

                }
            });
        }
    }

    /**
     * A null intent leaves every code null, and onCreate still sends the detail request with them.
     * The business-send flag is read under the key spelled isCarreFourBusinessSend and defaults to
     * false.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        commodityCode = intent.getStringExtra("commodityCode");
        supplierCode = intent.getStringExtra("supplierCode");
        storeCode = intent.getStringExtra("storeCode");
        cityCode = intent.getStringExtra("cityCode");
        bizCode = intent.getStringExtra("bizCode");
        storeCount = intent.getStringExtra("storeCount");
        isCarrefourBusinessSend = intent.getBooleanExtra("isCarreFourBusinessSend", false);
    }

    /**
     * Each call replaces the whole page once its reply reaches handleCommodityResult.
     * showAreaSelector calls it again after changing cityCode.
     */
    private void requestCommodity() {
        CarrefourDetailTask reqTask = new CarrefourDetailTask(commodityCode, supplierCode, cityCode, storeCode, bizCode);
        reqTask.setLoadingType(1);
        executeNetTask(reqTask);
    }

    /**
     * Needs a successful detail reply, because the request carries that reply's pg action id.
     * shareId travels as the data-flow id, and handleShareResult handles the reply according to
     * shareChannel.
     */
    private void requestShareInfo() {
        if (commodityDetail == null) {
            return;
        }
        CarrefourShareLinkTask reqTask = new CarrefourShareLinkTask(commodityCode, supplierCode, commodityDetail.getPgActionId());
        reqTask.setDataFlowId(shareId);
        executeNetTask(reqTask);
    }

    private void showPopularizeDialog() {
        // Opens the create-share screen with the same codes that loaded this page, plus the
        // business-send flag.
        new IntentNavigator(this).goToCreateCarrefourShareFull(commodityCode, supplierCode, cityCode, storeCode, bizCode, false, isCarrefourBusinessSend, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commodity_buy_self:
                // Combines the application's getUniqueId value with the click time in
                // milliseconds, so each buy-self tap gets a new id.
                shareId = SuningApplication.getUniqueId() + System.currentTimeMillis();
                onBuySelfClicked();
                break;

            case R.id.commodity_to_popularize:
                showPopularizeDialog();
                break;

            case R.id.iv_back_top:
                // Jumps straight to the top. The button itself is hidden by the next onScrolled.
                recyclerView.scrollToPosition(0);
                break;

            case R.id.iv_commodity_back:
                finish();
                break;

            case R.id.tv_change_area:
                showAreaSelector();
                break;

            // bottomLayout is registered for clicks but has no case here, so its taps do nothing.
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
        if (!TextUtils.isEmpty(shareId)) {
            statisticsPage.setShareid(shareId);
        }
        // Both statistics calls run here, resume before pause. They report the page title, the
        // page value from statisticsPage and any share id.
        UnionStatisticsUtil.pagerOnResume(this);
        UnionStatisticsUtil.pagerOnPause(this, getString(R.string.commodity_popularize_title), "", statisticsPage.getPageValue(), "");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the detail floor's web view and lets the head floor release its views, but only
        // if a reply created them.
        if (detailFloor != null) {
            detailFloor.clearWebView();
        }
        if (commodityFloor != null) {
            commodityFloor.onViewRecycled();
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
    protected boolean onSatelliteHomeClick(MenuItem item) {
        return super.onSatelliteHomeClick(item);
    }

    @Override
    protected boolean onSatelliteFeedbackClick(MenuItem item) {
        return super.onSatelliteFeedbackClick(item);
    }

    private void showAreaSelector() {
        SelectAreaDialog.Builder builder = new SelectAreaDialog.Builder();
        // Starts from the last picked address, or from the location service address when none was
        // picked. After a pick, the change-area row is hidden, cityCode takes the address's
        // getCityPDCode value and the detail is requested again, which rebuilds every floor.
        builder.setAddress(selectedAddress == null ? SuningApplication.getInstance().getLocationService().getAddress() : selectedAddress);
        builder.setAreaType(1);
        builder.setOnAreaSelectedListener(new SelectAreaDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(SNAddress address) {
                changeAreaLayout.setVisibility(View.GONE);
                selectedAddress = address;
                cityCode = selectedAddress.getCityPDCode();
                requestCommodity();
            }
        });
        builder.show(getFragmentManager());
    }

    private void onBuySelfClicked() {
        // Login comes first. A logged-out user is sent to login and nothing is requested.
        boolean isLogin = isLogin();
        if (!isLogin) {
            new IntentNavigator(this).goToLogin();
            return;
        }
        // Channel order: the shop app wins, then WeChat (package com.tencent.mm) when the check
        // returns SHARE_NORMAL, else the short link.
        if (Utils.isEbuyVersionSupported(this)) {
            shareChannel = 1;
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == ShareUtil.SHARE_NORMAL) {
            shareChannel = 2;
        } else {
            shareChannel = 3;
        }
        // The channel chosen above is read later by handleShareResult when the share reply
        // arrives.
        requestShareInfo();
    }

    /**
     * Only status 0 hides both the bottom bar and the change-area row. Any other value shows the
     * bottom bar and leaves the change-area row as it is.
     */
    private void setBottomBarVisible(int status) {
        if (status == 0) {
            bottomLayout.setVisibility(View.GONE);
            changeAreaLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads commodityDetail, so it runs only after a successful detail reply has set it.
     */
    private void updateActionButtons() {
        // An empty price, or one that parses to 0, counts as not for sale. Both action buttons
        // hide, the sold-out row shows the no-sale text, and the method returns before the switch
        // check.
        if (TextUtils.isEmpty(commodityDetail.getCommodityPrice()) || Utils.parseDoubleSafe(commodityDetail.getCommodityPrice()) == 0) {
            buySelfLayout.setVisibility(View.GONE);
            toPopularizeLayout.setVisibility(View.GONE);
            soldOutLayout.setVisibility(View.VISIBLE);
            soldOutLayout.setOnClickListener(null);
            soldOutText.setText(getString(R.string.no_sale));
            changeAreaLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Any sale status other than "0" also shows the sold-out row, but its text keeps whatever
        // it already held.
        if (!"0".equals(commodityDetail.getSaleStatus())) {
            buySelfLayout.setVisibility(View.GONE);
            toPopularizeLayout.setVisibility(View.GONE);
            soldOutLayout.setVisibility(View.VISIBLE);
            soldOutLayout.setOnClickListener(null);
            changeAreaLayout.setVisibility(View.VISIBLE);

        } else {
            changeAreaLayout.setVisibility(View.GONE);
            soldOutLayout.setVisibility(View.GONE);
            toPopularizeLayout.setVisibility(View.VISIBLE);
            buySelfLayout.setVisibility(View.VISIBLE);
        }
        // When the remote switch sn_tk_SelfBuyCashbackSwitch reads "1" (default "0"), buy-self
        // becomes INVISIBLE rather than GONE, so it keeps its space in the bar. This applies after
        // both the sold-out and the normal branch.
        if (TextUtils.equals("1", SwitchManager.getInstance(
                SuningApplication.getInstance()).getSwitchValue("sn_tk_SelfBuyCashbackSwitch", "0"))) {
            buySelfLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPopupItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is wrapped into the image list; for example, position 4 with 3 images opens
        // index 1. An empty list does nothing.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            openImagePreview(position % imageUrls.size());
        }
    }

    private void handleCommodityResult(SuningNetResult result) {
        // Clears the tab list, the position map, the floor counter and the floor set first, so a
        // repeat request rebuilds from scratch instead of appending.
        tabs.clear();
        tabPositions.clear();
        tabIndex = 0;
        floorSet.clear();
        boolean validCommodity = (result.isSuccess()) && (result.getData() instanceof CommodityItem);
        // A failed reply, or data of another type, shows an empty floor plus the web detail floor,
        // keeps the bottom bar hidden and leaves the action buttons as they were.
        if (!validCommodity) {
            addEmptyCommodityFloor();
            addDetailFloor(commodityCode, supplierCode, cityCode);
            refreshFloors();
            return;
        }
        commodityDetail = (CommodityItem) result.getData();

        subTitle = commodityDetail.getActivityId();

        addCommodityFloor();

        // The detail floor is added after the head floor, so tabIndex has reached 1 when the
        // detail tab is registered.
        addDetailFloor(commodityCode, supplierCode, cityCode);
        refreshFloors();
        // Called only after commodityDetail is set, because updateActionButtons reads it.
        updateActionButtons();
    }

    private void handleDataResult(SuningNetResult result) {
        // Expects a non-empty link string. With a supported shop app the link goes through
        // requestUnionProgram; otherwise it is routed directly. A failed reply or an empty string
        // shows the no-network toast.
        if ((result.isSuccess()) && (result.getData() instanceof String)) {
            String data = (String) result.getData();
            if (TextUtils.isEmpty(data)) {
                displayToast(R.string.act_not_network);
                return;
            }
            if (Utils.isEbuyVersionSupported(this)) {
                requestUnionProgram(data, data, 1);
            } else {
                Router.getBridgeInstance().route(data);
            }
        } else {
            displayToast(R.string.act_not_network);
        }
    }

    /**
     * Turns a union program reply into a deep link into the shop app and starts it. The link
     * depends on the commodity's pg type and on whether the inherited sourceUrl is "1" with a
     * non-empty extraParam. commodityDetail must be set.
     */
    public void handleUnionResult(SuningNetResult result) {
        if (result.isSuccess() && result.getData() instanceof UnionProgramBean) {
            UnionProgramBean programBean = (UnionProgramBean)result.getData();
            try {
                // The back URL carries the commodity and supplier codes, plus storeCode when the
                // store condition holds. It is URL-encoded as a whole so its own ?, & and = cannot
                // break the outer query.
                String adIdBackUrl = "sntkUnion://union.shop.example/index.html?adTypeCode=1013&adId=";
                if (TextUtils.equals(sourceUrl, "1") && !TextUtils.isEmpty(extraParam)) {
                    adIdBackUrl += commodityCode + "_" + supplierCode + "&storeCode=" + extraParam;
                } else {
                    adIdBackUrl += commodityCode + "_" + supplierCode;
                }
                adIdBackUrl = URLEncoder.encode(adIdBackUrl, "UTF-8");
                StringBuilder sb = new StringBuilder("shopapp://m.shop.example/index?");
                // Pg type "2" puts the supplier code first in adId, "1" uses the pg action id, and
                // anything else, null included, uses commodity then supplier. For example, codes A
                // and B with no pg type give adTypeCode=1013&adId=A_B.
                if (TextUtils.equals("2", commodityDetail.getPgType())) {
                    sb.append("adTypeCode=1214&adId=").append(supplierCode).append("_").append(commodityCode);
                } else if (TextUtils.equals("1", commodityDetail.getPgType())) {
                    sb.append("adTypeCode=1165&adId=").append(commodityDetail.getPgActionId());
                } else {
                    sb.append("adTypeCode=1013&adId=").append(commodityCode).append("_").append(supplierCode);
                }
                if (TextUtils.equals(sourceUrl, "1") && !TextUtils.isEmpty(extraParam)) {
                    sb.append("&storeCode=");
                    sb.append(extraParam);
                }
                String carrefourType = "&carrefourType=";
                // The reply's data string is appended as-is as further query parameters, followed
                // by the encoded back URL and carrefourType=1.
                Uri uri = Uri.parse(sb.append("&").append(programBean.getData())
                        .append("&backurl=").append(adIdBackUrl)
                        .append(carrefourType).append(1).toString());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            } catch (UnsupportedEncodingException | ActivityNotFoundException | SecurityException e) {
                Router.getBridgeInstance().route(programBean.getUrl());
            }
        }
    }

    private void handleShareResult(SuningNetResult result) {
        // A failed reply shows the no-network toast. A successful reply with data of another type
        // is ignored without any message.
        if (!result.isSuccess()) {
            displayToast(R.string.act_not_network);
            return;
        }
        if (!(result.getData() instanceof CarrefourShareBean)) {
            return;
        }
        shareBean = (CarrefourShareBean) result.getData();
        switch (shareChannel) {
            case 1:
                // Channel 1 needs the short URL and hands it to requestUnionProgram, whose reply
                // goes to handleUnionResult.
                if (TextUtils.isEmpty(shareBean.shortUrl)) {
                    displayToast(R.string.act_not_network);
                    return;
                }
                requestUnionProgram(shareBean.shortUrl, shareBean.shortUrl, 1);
                break;

            case 2:
                // Channel 2 prefers the mini-program page, falls back to routing the short URL,
                // and shows the toast when both are empty.
                if (!TextUtils.isEmpty(shareBean.spPageUrl)) {
                    ShareUtils.openMiniProgram(this, "YOUR_MINI_PROGRAM_ID", shareBean.spPageUrl);
                } else if (!TextUtils.isEmpty(shareBean.shortUrl)) {
                    Router.getBridgeInstance().route(shareBean.shortUrl);
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;

            case 3:
                // Channel 3 routes the short URL, or shows the toast when it is empty.
                if (!TextUtils.isEmpty(shareBean.shortUrl)) {
                    Router.getBridgeInstance().route(shareBean.shortUrl);
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // super runs first, then a null task or result is dropped. The task's class picks the
        // handler, and replies from any other task type get no handling here.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        if (task instanceof CarrefourDetailTask) {
            handleCommodityResult(result);
        } else if (task instanceof CommodityShortUrlTask) {
            handleDataResult(result);
        } else if (task instanceof UnionProgramTask){
            handleUnionResult(result);
        } else if (task instanceof CarrefourShareLinkTask){
            handleShareResult(result);
        }
    }

    private void addCommodityFloor() {
        // View.GONE is 8, not 0, so this call shows the bottom bar. The head floor registers the
        // commodity tab at the current tabIndex, which is 0 after a reset.
        setBottomBarVisible(View.GONE);
        commodityFloor = new CommodityHeadAdapter(floorAdapter, this, commodityDetail, 1, storeCount, isCarrefourBusinessSend);
        floorSet.add(commodityFloor);
        tabs.add(commodityTab);
        tabPositions.put("商品", tabIndex);
    }

    private void addEmptyCommodityFloor() {
        // The empty floor also maps the commodity tab to tabIndex, and status 0 hides the bottom
        // bar and the change-area row.
        floorSet.add(new EbuyEmptyFloor(floorAdapter, this, 0));
        setBottomBarVisible(0);

        tabs.add(commodityTab);
        tabPositions.put("商品", tabIndex);
    }

    private void addDetailFloor(String itemCode, String supplierCode, String cityCode) {
        // The detail page URL combines UrlConfig.baseUrl with the item code, the supplier code as
        // returned by Utils.padTo10Digits, and the city code, appended without encoding.
        String vendorCode = Utils.padTo10Digits(supplierCode);
        WebBannerBean bean = new WebBannerBean(UrlConfig.baseUrl
                + "union-assets/web/sodaFourth/index.html?"
                + "partNumber=" + itemCode
                + "&vendorCode=" + vendorCode
                + "&cityCode=" + cityCode
                + "&eneityType=JLF");
        detailFloor = new WebViewFloor(floorAdapter, this, bean, 6);
        floorSet.add(detailFloor);
        // Incremented before the detail tab is registered, so after one head or empty floor the
        // detail tab maps to position 1.
        tabIndex += 1;
        tabs.add(detailTab);
        tabPositions.put("详情", tabIndex);
    }

    private void refreshFloors() {
        // Replaces the adapter's floors with the sorted set, then gives the new tab list to the
        // pager and rebinds the tab layout so its tabs match this response.
        floorAdapter.clearFloors();
        floorAdapter.addFloors(floorSet);

        pagerAdapter.setItems(tabs);

        tabLayout.setViewPager(tabViewPager);
    }

    public void openImagePreview(int index) {
        // Wraps every image URL in an ImgPagerUriImpl and opens the preview activity at index; it
        // does nothing when there are no images. index is not range-checked here; onPopupItemClick
        // wraps it before calling.
        if (imageUrls.size() <= 0) {
            return;
        }

        Intent intent = new Intent(this, CommodityFoundGraphicPreviewActivity.class);
        intent.putExtra("image_index", index);

        ArrayList<IImgPagerUri> pics = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            IImgPagerUri imagePagerUri = new ImgPagerUriImpl();
            imagePagerUri.setImgUrl(imageUrls.get(i));
            pics.add(imagePagerUri);
        }

        intent.putExtra("image_urls", pics);

        startActivity(intent);
    }

    /**
     * Returns false; this class sends its own page statistics from onPause.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

}
