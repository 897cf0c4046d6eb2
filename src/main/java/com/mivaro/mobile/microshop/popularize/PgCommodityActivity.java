/*
 * Shows the detail page of one pin-group commodity and drives the actions a promoter can take on
 * it. readIntent supplies the commodity, supplier and activity codes, and initViews then sends the
 * detail request. When the 74133 result arrives, the shared commodityBean is replaced and bound to
 * the banner, title, prices, commission, bottom buttons and package list. A request for similar
 * items follows, and its coupon and selected-state follow-ups are merged back into similarList.
 * Buy, share and add-to-shop taps become network tasks, and onNetResult dispatches each result by
 * task id.
 */
package com.mivaro.mobile.microshop.popularize;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.category.bean.Commodity;
import com.mivaro.mobile.microshop.category.request.CouponInfoRequest;
import com.mivaro.mobile.microshop.category.request.QueryMySelectedRequest;
import com.mivaro.mobile.microshop.category.request.SaveMySelectedRequest;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.category.widget.CommonEmptyView;
import com.mivaro.mobile.microshop.category.widget.DividerDecoration;
import com.mivaro.mobile.microshop.custom.banner.BannerView;
import com.mivaro.mobile.microshop.custom.menu.MenuItem;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.custom.span.VerticalCenterImageSpan;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.pingou.util.SearchTypeMapper;
import com.mivaro.mobile.microshop.popularize.event.ResultEvent;
import com.mivaro.mobile.microshop.popularize.adapter.PackageGoodsAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.SimilarProductAdapter;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.microshop.popularize.bean.ImageItem;
import com.mivaro.mobile.microshop.popularize.bean.PackageListBean;
import com.mivaro.mobile.microshop.popularize.bean.PgCommodityMergeBean;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
import com.mivaro.mobile.microshop.popularize.bean.SimilarCommodityBean;
import com.mivaro.mobile.microshop.popularize.bean.SimilarListBean;
import com.mivaro.mobile.microshop.popularize.bean.UnionProgramBean;
import com.mivaro.mobile.microshop.popularize.task.CreatePgsShareTask;
import com.mivaro.mobile.microshop.popularize.task.PgCommodityInfoTask;
import com.mivaro.mobile.microshop.popularize.task.SelfBuyUrlTask;
import com.mivaro.mobile.microshop.popularize.task.SimilarPicTask;
import com.mivaro.mobile.microshop.popularize.utils.MyScrollView;
import com.mivaro.mobile.microshop.popularize.widget.CustomListView;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.mobile.components.area.SelectAreaDialog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 拼购商品详情
 */
public class PgCommodityActivity extends CommodityBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CommodityBaseActivity.IUnionProgramCallback, onCouponCallBack, onGradeCallBack {

    /**
     * Used as both the code and the payload of the CommonEvent posted after the commodity is added
     * to the shop.
     */
    public final int eventCode = 666;
    /**
     * Vertical distance in the window from the banner to the similar-items title. It is measured
     * one second after the similar list is shown, and the scroll listener shows the back-to-top
     * button once the scroll passes it. It is 0 until then.
     */
    private int scrollThreshold = 0;
    /**
     * readIntent overwrites this with the intent value, defaulting to 0, so -1 only survives when
     * there is no intent. updateAddShopState posts a ResultEvent only when the value is not -1 and
     * not 219, 220 or 221.
     */
    private int fromFlag = -1;
    /**
     * Sent back inside the ResultEvent together with fromFlag, so the receiver can find its own
     * row for this commodity.
     */
    private int position;

    /**
     * At most four non-empty banner image URLs, in display order, or the four built default URLs.
     * This order is kept in the share JSON.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    /**
     * Starts as an empty bean so that code run before the detail arrives reads empty values
     * instead of null. The 74133 branch replaces it.
     */
    private PgCommodityMergeBean commodityBean = new PgCommodityMergeBean();
    /**
     * Filled asynchronously by the image preload callbacks with the URLs whose resized copy
     * loaded. buildPicJsonArray prefers this list over picUrls.
     */
    private List<String> loadedPicUrls = new ArrayList<>();

    private CommonEmptyView emptyView;
    private BannerView<ImageItem> imageBanner;
    private FrameLayout bannerLayout;
    private LinearLayout bannerContainer;
    private TextView nameText, salesPointText;
    private TextView afterPriceLabel, afterPriceValue, nowPriceValue, salesValue, commissionValue, buySelfText, toPopularizeText;
    private TextView getCouponText, getCouponDiscountText, changeAreaText, addShopText, addShopGreyText, soldOutText;
    private TextView packageNumText, loadingText, chantOnlineText, toDetailText;
    private ImageView backTopButton, arrowImage;
    private ImageLoader imageLoader;
    private MyScrollView scrollView;
    private LinearLayout contentLayout, similarTitleLayout;
    private RecyclerView similarRecycler;
    private CustomListView packageListView;
    private LinearLayout loadingLayout, bottomLayout, buySelfLayout, toPopularizeLayout, soldOutLayout;
    private RelativeLayout totalPackagesLayout, packageListLayout, changeAreaLayout;
    private ProgressBar loadingProgress;
    private View packageLine;

    private PackageGoodsAdapter packageAdapter;

    private FloorAdapter<BaseFloorCell> floorAdapter;
    private List<BaseFloorCell> floorItems;
    private HomeProductController productController;
    private List<SimilarCommodityBean> similarList;

    /**
     * Created once with id 8582 and loading type 2. Later calls only replace the product parameter
     * and send the same task again.
     */
    private CouponInfoRequest couponTask;
    /**
     * Same reuse as couponTask, with id 8583. It is only sent for a logged-in user.
     */
    private QueryMySelectedRequest selectedStatusTask;
    /**
     * Starts empty, so its show type matches neither "1" nor "2" and startPurchaseFlow takes the
     * no-coupon path until onCouponSelected stores a real coupon.
     */
    private HomeCouponItemInfoBean couponInfo = new HomeCouponItemInfoBean();

    private String commodityCode;
    private String supplierCode;
    private String pgActivityId;
    private String activityId;
    private SNAddress selectedAddress;
    private String areaCode;
    /**
     * Taken from the package list. When both the main codes are set, the similar-items request
     * uses them in place of the current commodity's codes.
     */
    private String mainCommodityCode;
    private String mainSupplierCode;
    /**
     * Filled in onCreate after readIntent, so the product and shop ids hold the intent codes. Its
     * page value is passed on in onPause.
     */
    private StatisticsPageBean pageStatistics = new StatisticsPageBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both callbacks are registered before any request is sent, so coupon and union-program
        // results can reach this activity.
        setCouponCallback(this);
        setUnionProgramCallback(this);
        setContentView(R.layout.activity_commodity_new);
        StatusBarUtils.applyStatusBar(this, true);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        imageLoader = new ImageLoader(this);

        // readIntent must run before initViews, because initViews ends in loadInitialData, which
        // sends the detail request with commodityCode, supplierCode and pgActivityId.
        readIntent();
        initViews();

        pageStatistics.setPgcate("10008");
        pageStatistics.setPgtitle(getResources().getString(R.string.commodity_popularize_title_new));
        pageStatistics.setPrdid(commodityCode);
        pageStatistics.setShopid(supplierCode);
        pageStatistics.setPageid("hH7K");
    }

    /**
     * 浮动导航栏
     */
    @Override
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        // The floating menu holds only the home entry.
        List<SatelliteMenuActor> menuActors = new ArrayList<SatelliteMenuActor>();
        SatelliteMenuActor homeMenu = getHomeMenu();
        menuActors.add(homeMenu);
        return menuActors;
    }

    @Override
    protected void onResume() {
        super.onResume();

        UnionStatisticsUtil.pagerOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        UnionStatisticsUtil.pagerOnPause(this, getResources().getString(R.string.commodity_popularize_title), "", pageStatistics.getPageValue(), "");
    }

    /**
     * When there is no intent, every code stays null and fromFlag keeps -1.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        commodityCode = intent.getStringExtra("commodityCode");
        if (!TextUtils.isEmpty(commodityCode)) {
            // The regex strips only leading zeros: "000123" becomes "123", and "000" becomes the
            // empty string.
            commodityCode = commodityCode.replaceFirst("^0*", "");//去掉前导0
        }
        supplierCode = intent.getStringExtra("supplierCode");
        // The default here is 0, unlike the field's -1, so a launch without this extra still lets
        // updateAddShopState post its ResultEvent.
        fromFlag = intent.getIntExtra("fromFlag", 0);
        position = intent.getIntExtra("position", 0);
        activityId = intent.getStringExtra("activityId");
        pgActivityId = intent.getStringExtra("pgActivityId");
    }

    private void initViews() {
        setHeaderTitle(getResources().getString(R.string.commodity_popularize_title));
        scrollView = (MyScrollView) findViewById(R.id.sv_content);
        bannerLayout = (FrameLayout) findViewById(R.id.layout_banner_img);
        toDetailText = (TextView) findViewById(R.id.tv_to_detail);
        // Both dimensions wrap content, so the banner container added later in bindCommodity
        // decides the size.
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerLayout.setLayoutParams(bannerParams);
        nameText = (TextView) findViewById(R.id.tv_name);
        afterPriceLabel = (TextView) findViewById(R.id.tv_after_price);
        afterPriceValue = (TextView) findViewById(R.id.tv_after_price_value);
        nowPriceValue = (TextView) findViewById(R.id.tv_now_price_value);
        salesValue = (TextView) findViewById(R.id.tv_sales_value);
        commissionValue = (TextView) findViewById(R.id.tv_commision_value);
        Utils.setPriceTypeface(this, afterPriceLabel);
        Utils.setPriceTypeface(this, commissionValue);
        Utils.setPriceTypeface(this, nowPriceValue);
        Utils.setPriceTypeface(this, afterPriceValue);
        emptyView = (CommonEmptyView) findViewById(R.id.cv_empty);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        similarTitleLayout = (LinearLayout) findViewById(R.id.layout_similar_title);
        backTopButton = (ImageView) findViewById(R.id.iv_back_top);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        loadingText = (TextView) findViewById(R.id.loading_text);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        toPopularizeLayout = (LinearLayout) findViewById(R.id.commodity_to_popularize);
        buySelfLayout = (LinearLayout) findViewById(R.id.commodity_buy_self);
        soldOutLayout = (LinearLayout) findViewById(R.id.commodity_sold_out);
        salesPointText = (TextView) findViewById(R.id.tv_sales_point);
        buySelfText = (TextView) findViewById(R.id.tv_buy_self);
        toPopularizeText = (TextView) findViewById(R.id.tv_to_popularize);
        addShopText = (TextView) findViewById(R.id.commodity_add_shop);
        addShopGreyText = (TextView) findViewById(R.id.commodity_add_shop_grey);
        soldOutText = (TextView) findViewById(R.id.tv_commodity_sold_out);
        changeAreaLayout = (RelativeLayout) findViewById(R.id.layout_change_area);
        changeAreaText = (TextView) findViewById(R.id.tv_change_area);
        getCouponText = (TextView) findViewById(R.id.tv_get_coupon);
        getCouponDiscountText = (TextView) findViewById(R.id.tv_get_coupon_discount);
        packageListLayout = (RelativeLayout) findViewById(R.id.rl_package_list_layout);
        packageListView = (CustomListView) findViewById(R.id.lv_package_list);
        packageLine = findViewById(R.id.v_package_line);
        totalPackagesLayout = (RelativeLayout) findViewById(R.id.rl_total_packages_layout);
        arrowImage = (ImageView) findViewById(R.id.iv_arrow_right);
        packageNumText = (TextView) findViewById(R.id.tv_package_num);
        // The adapter is attached empty. bindPackages fills it once the detail arrives.
        packageAdapter = new PackageGoodsAdapter(this);
        packageListView.setAdapter(packageAdapter);
        chantOnlineText = (TextView) findViewById(R.id.commodity_chant_online);
        initRecyclerView();
        toDetailText.setOnClickListener(this);
        toPopularizeLayout.setOnClickListener(this);
        buySelfLayout.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
        addShopText.setOnClickListener(this);
        changeAreaText.setOnClickListener(this);
        totalPackagesLayout.setOnClickListener(this);
        packageListView.setOnItemClickListener(this);
        chantOnlineText.setOnClickListener(this);
        // This sends the detail request before the switch below is read. The reply comes later
        // through onNetResult.
        loadInitialData();
        // When the switch value is "1", the online-chat entry is made INVISIBLE, not GONE, so the
        // bottom bar keeps its space. A missing switch reads as "0" and leaves it shown.
        if (TextUtils.equals("1",
                SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("sn_tk_FirstGuildSwitch", "0"))) {
            chantOnlineText.setVisibility(View.INVISIBLE);
        }
    }

    private void initRecyclerView() {
        similarRecycler = (RecyclerView) findViewById(R.id.rrv_similar_commodity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        similarRecycler.setLayoutManager(layoutManager);
        DividerDecoration divider = new DividerDecoration();
        divider.setDivider(getResources().getDrawable(R.drawable.common_divider));
        divider.setDividerSize(getResources().getDimensionPixelSize(R.dimen.android_public_space_130dp));
        // With the last divider skipped, no divider is drawn after the final cell, which is the
        // no-more-data footer.
        divider.setSkipLast(true);
        similarRecycler.addItemDecoration(divider);
        // Nested scrolling is off because the list lives inside the scroll view. It therefore
        // never scrolls by itself, and bindSimilarItems gives it an explicit height that fits
        // every row.
        similarRecycler.setHasFixedSize(true);
        similarRecycler.setNestedScrollingEnabled(false);
        floorAdapter = new FloorAdapter<BaseFloorCell>();
        similarRecycler.setAdapter(floorAdapter);
    }

    private void loadInitialData() {
        // The city code is kept in areaCode so that a later login reload and the self-buy URL
        // request use the same area.
        areaCode = Utils.getCityCode(this);
        requestDetail(areaCode);
        // The page stays hidden until a detail result calls showEmptyState, which always makes the
        // scroll view visible again.
        scrollView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        bottomLayout.setOnClickListener(null);
    }

    private void requestDetail(String areaCode) {
        // Wraps the two codes as "[code_supplier]": commodity "123" with supplier "456" gives
        // "[123_456]".
        String visitParams = "[" + commodityCode + "_" + supplierCode + "]";
        PgCommodityInfoTask task = new PgCommodityInfoTask();
        task.setId(74133);
        task.setCommodityParams(commodityCode, supplierCode, pgActivityId, 600, visitParams, areaCode);
        executeNetTask(task);
    }

    /**
     * The order matters. bindCommodity decides availability and the button layout first, and the
     * add-to-shop state depends on it. bindPackages then sets the main codes that the
     * similar-items request reads.
     */
    private void onDetailLoaded(SuningJsonTask task) {
        bindCommodity();
        if (isUnavailable()) {
            addShopText.setVisibility(View.GONE);
            addShopGreyText.setVisibility(View.VISIBLE);
        } else {
            addShopGreyText.setVisibility(View.GONE);
            addShopText.setVisibility(View.VISIBLE);
            // The on-shelf query is only sent for an available commodity. An unavailable one keeps
            // the grey add-to-shop button.
            requestFloorGoods();
        }
        showEmptyState(View.GONE, getResources().getString(R.string.commodity_create_no_popularize));
        bindPackages(commodityBean);
    }

    /**
     * Sends a one-item query holding the current commodity and supplier codes through the shared
     * product controller.
     */
    private void requestFloorGoods() {
        List<FloorItemGoodBean> floorGoods = new ArrayList<>();
        FloorItemGoodBean shop = new FloorItemGoodBean();
        shop.setCommodityCode(commodityCode);
        shop.setSupplierCode(supplierCode);
        floorGoods.add(shop);
        getProductController().requestCommodityOnShelfForActivity(this, floorGoods);
    }

    /**
     * Called again by bindCommodity, onDetailLoaded and updateActionButtons. Each call re-reads
     * the current bean, so they agree after every detail reload.
     */
    private boolean isUnavailable() {
        if (commodityBean == null) {
            return true;
        }
        // The item counts as unavailable on zero stock, on a sale status other than 1, or when the
        // pin-group price is not below the regular price. For example, pgPrice "9.9" and snPrice
        // "9.9" is unavailable. Both prices are read with Utils.parseFloatSafe, so null or
        // non-numeric text does not throw.
        return commodityBean.getStockAmount() == 0 || commodityBean.getSaleStatus() != 1
                || Utils.parseFloatSafe(commodityBean.getPgPrice()) >= Utils.parseFloatSafe(commodityBean.getSnPrice());
    }

    /**
     * Created lazily and then shared by the on-shelf query, the sale-store request, every
     * similar-item cell and onNetResult, which passes it every result.
     */
    private HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    /**
     * Rebuilds both the banner items and picUrls from the current bean, so a detail reload
     * replaces the previous images.
     */
    private void bindBanner() {
        List<ImageItem> images = new ArrayList<>();
        picUrls.clear();
        ArrayList<String> picList = commodityBean.getPicList();
        if (!picList.isEmpty()) {
            for (int i = 0; i < picList.size(); i++) {
                // The limit counts list positions, not usable images. For a six-URL list with an
                // empty entry at index 1, only indexes 0, 2 and 3 are shown.
                if (i == 4) {
                    break;
                }
                if (!TextUtils.isEmpty(picList.get(i))) {
                    ImageItem item = new ImageItem();
                    item.setImageUrl(picList.get(i));
                    images.add(item);
                    picUrls.add(picList.get(i));
                }
            }
        }
        // Default images are used only when no usable URL was found, so an all-empty list still
        // shows four images.
        if (picUrls.isEmpty()) {
            addDefaultImages(images);
        }
        imageBanner.setData(images);
        preloadImages();
    }

    /**
     * 预加载图片
     */
    private void preloadImages() {
        // Only URLs whose resized copy actually loaded end up in loadedPicUrls. Callbacks can
        // arrive after this method returns.
        loadedPicUrls.clear();
        for (int i = 0; i < picUrls.size(); i++) {
            final String url = buildResizedImageUrl(picUrls.get(i), 1);
            Meteor.with(this).loadImage(url, new LoadListener(){
                @Override
                public void onLoadCompleted(View target, ImageInfo info) {
                    if (info.isLoadSuccess()) {
                        for (String picUrl : picUrls) {
                            // The extension is stripped from the resized URL, and every original
                            // URL that starts with the result is marked loaded. One successful
                            // load can therefore mark more than one entry.
                            if (picUrl.startsWith(stripUrlExtension(url))) {
                                loadedPicUrls.add(picUrl);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds four URLs numbered 1 to 4 from the commodity and supplier codes at size 600. They are
     * added both to the banner items and to picUrls.
     */
    private void addDefaultImages(List<ImageItem> images) {
        String code;
        for (int i = 1; i <= 4; i++) {
            ImageItem item = new ImageItem();
            code = ImageUrlBuilder.buildImgMoreURI(commodityBean.getCommodityCode(), commodityBean.getSupplierCode(), i, 600, "");
            item.setImageUrl(code);
            images.add(item);
            picUrls.add(code);
        }
    }

    /**
     * Can run more than once, after an area change or a login. The old banner's auto-scroll is
     * stopped and its container removed first, so only one banner stays in the layout.
     */
    private void bindCommodity() {
        if (imageBanner != null) {
            imageBanner.stopAutoScroll();
            bannerLayout.removeView(bannerContainer);
        }
        imageBanner = new BannerView<ImageItem>(imageLoader, this.getApplicationContext());
        // Creates a 720 by 720 banner with the 12dp and 24dp spacing values. The container it
        // returns is what gets added to bannerLayout.
        bannerContainer = (LinearLayout) imageBanner.createTextBanner(720, 720, getResources().getDimensionPixelSize(R.dimen.android_public_space_12dp), getResources().getDimensionPixelSize(R.dimen.android_public_space_24dp));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerContainer.setLayoutParams(params);
        bannerLayout.addView(bannerContainer);
        // Tapping any banner image starts the same purchase flow as the buy-self button.
        imageBanner.setItemClickListener(itemClickListener);
        bindBanner();
        nameText.setText(buildTitleSpan());

        if (!TextUtils.isEmpty(commodityBean.getSellingPoint())) {
            salesPointText.setVisibility(View.VISIBLE);
            salesPointText.setText(commodityBean.getSellingPoint());
        } else {
            salesPointText.setVisibility(View.GONE);
        }
        salesValue.setVisibility(View.VISIBLE);
        // Joins the member count, the share-count string and the formatted sold count into one
        // text.
        String salesCountText = commodityBean.getMemberNum()+getString(R.string.pg_commodity_share_nums) + Utils.formatSalesCount(commodityBean.getSaledStore() + "", this);
        salesValue.setText(salesCountText);
        // The commission is computed before the availability check. The unavailable branch below
        // then hides the commission view but keeps its space.
        updateCommission();
        // An unavailable item shows the no-sale text at 18sp in place of the price, and clears the
        // sales and original-price texts.
        if (isUnavailable()) { //商品不可售
            afterPriceLabel.setVisibility(View.GONE);
            afterPriceValue.setVisibility(View.VISIBLE);
            afterPriceValue.setTextColor(getResources().getColor(R.color.color_222222));
            afterPriceValue.setTextSize(18);
            afterPriceValue.setText(getString(R.string.no_sale));
            salesValue.setText("");
            nowPriceValue.setVisibility(View.VISIBLE);
            nowPriceValue.setText("");
            commissionValue.setVisibility(View.INVISIBLE);
        } else {
            afterPriceLabel.setVisibility(View.VISIBLE);
            afterPriceLabel.setText(getString(R.string.pg_tab_price));
            afterPriceValue.setVisibility(View.VISIBLE);
            afterPriceValue.setTextColor(getResources().getColor(R.color.color_ff0837));
            afterPriceValue.setTextSize(24);
            afterPriceValue.setText(CommodityLabelSpans.buildYuanSizedText(this, commodityBean.getPgPrice(), R.dimen.android_public_text_size_16sp));
            // setFlags replaces all paint flags with strike-through plus anti-alias, so the
            // original price is drawn crossed out.
            nowPriceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            nowPriceValue.setVisibility(View.VISIBLE);
            nowPriceValue.setText(Utils.formatPrice(this, commodityBean.getSnPrice()));
            commissionValue.setVisibility(View.VISIBLE);
        }
        updateActionButtons();
        // The coupon request is sent after the prices are bound. onCouponSelected, when called,
        // overwrites these price labels with the after-coupon values.
        requestCoupon(commodityBean.getCommodityCode(), commodityBean.getSupplierCode(),
                SearchTypeMapper.convertType(commodityBean.getOrigin()), commodityBean.getPgPrice(), "99");
    }

    /**
     * Builds the title as an optional origin tag, then the pin-group tag, the free-shipping tag
     * and the name. Each tag's text is covered by a vertically centred icon span, and an empty
     * name gives an empty title.
     */
    private CharSequence buildTitleSpan() {
        if (commodityBean == null || TextUtils.isEmpty(commodityBean.getCommodityName())) {
            return "";
        }
        SpannableStringBuilder titleSpan = new SpannableStringBuilder();
        String ziyinTag = getString(R.string.act_search_ziyin);
        String overseaTag = getString(R.string.commodity_oversea);
        String overseaZiyinTag = getString(R.string.commodity_oversea_ziyin);
        String textTag = getString(R.string.act_search_empty_space);
        String baoyouTag = getString(R.string.commodity_baoyou);
        String pgTag = getString(R.string.pricetype_pg);

        if (!TextUtils.isEmpty(commodityBean.getOrigin())) {
            // Origins 1, 3, 4, 7, 8, 10 and 11 get the self-run icon, 9 gets the overseas self-run
            // icon, and 5 gets the overseas icon. Any other origin gets no origin tag.
            if ("1".equals(commodityBean.getOrigin()) || "3".equals(commodityBean.getOrigin()) || "4".equals(commodityBean.getOrigin())
                    || "7".equals(commodityBean.getOrigin()) || "8".equals(commodityBean.getOrigin()) || "10".equals(commodityBean.getOrigin())
                    || "11".equals(commodityBean.getOrigin())) { //自营
                titleSpan.append(ziyinTag).append(textTag);
                titleSpan.setSpan(new VerticalCenterImageSpan(PgCommodityActivity.this, R.mipmap.icon_ziyin), 0,
                        ziyinTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("9".equals(commodityBean.getOrigin())) { //海外自营
                titleSpan.append(overseaZiyinTag).append(textTag);
                titleSpan.setSpan(new VerticalCenterImageSpan(PgCommodityActivity.this, R.mipmap.ic_oversea_ziyin), 0,
                        overseaZiyinTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("5".equals(commodityBean.getOrigin())) { //海外
                titleSpan.append(overseaTag).append(textTag);
                titleSpan.setSpan(new VerticalCenterImageSpan(PgCommodityActivity.this, R.mipmap.ic_oversea), 0,
                        overseaTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        titleSpan.append(pgTag).append(textTag);
        // The start index is looked up in the built text because the origin tag before it may or
        // may not be there and differs in length.
        int pgTagIndex = titleSpan.toString().indexOf(pgTag);
        titleSpan.setSpan(new VerticalCenterImageSpan(PgCommodityActivity.this, R.mipmap.icon_pg), pgTagIndex,
                pgTagIndex + pgTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        titleSpan.append(baoyouTag).append(textTag);
        int baoyouTagIndex = titleSpan.toString().indexOf(baoyouTag);
        titleSpan.setSpan(new VerticalCenterImageSpan(PgCommodityActivity.this, R.mipmap.icon_baoyou), baoyouTagIndex,
                baoyouTagIndex + baoyouTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleSpan.append(commodityBean.getCommodityName());
        return titleSpan;
    }

    /**
     * Chooses the bottom bar. An unavailable item shows only the sold-out bar and the change-area
     * link. Otherwise the buy-self and share buttons are shown and the change-area link is hidden.
     */
    private void updateActionButtons() {
        if (isUnavailable()) { // 商品不可售（无货或缺货或下架）
            //底部仅显示售罄
            buySelfLayout.setVisibility(View.GONE);
            toPopularizeLayout.setVisibility(View.GONE);
            soldOutLayout.setVisibility(View.VISIBLE);
            soldOutLayout.setOnClickListener(null);
            soldOutText.setText(getString(R.string.no_sale));
            // The change-area link lets the user pick another city, which reloads the detail for
            // that area.
            changeAreaLayout.setVisibility(View.VISIBLE);
        } else if (commodityBean.getSaleStatus() != 1) {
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
    }

    /**
     * Fills the package list and picks the main commodity: the first entry whose isMain is "1"
     * supplies its non-empty codes.
     */
    private void bindPackages(PgCommodityMergeBean commodityBean) {
        List<PackageListBean> packageList = commodityBean.getPackageList();
        if (packageList != null && packageList.size() > 0) {
            packageAdapter.clearList();
            packageAdapter.setPackageList(packageList);
            packageAdapter.notifyDataSetChanged();
            //获取主商品code
            for (PackageListBean packageGoodBean : packageList) {
                if (!TextUtils.isEmpty(packageGoodBean.getIsMain()) && packageGoodBean.getIsMain().equals("1")) {
                    if (!TextUtils.isEmpty(packageGoodBean.getCommodityCode())) {
                        mainCommodityCode = packageGoodBean.getCommodityCode();
                    }
                    if (!TextUtils.isEmpty(packageGoodBean.getSupplierCode())) {
                        mainSupplierCode = packageGoodBean.getSupplierCode();
                    }
                    break;
                }
            }
            // The first package entry is used only when neither main code was found. For example,
            // a list with no isMain "1" entry takes its codes from entry 0.
            if (TextUtils.isEmpty(mainCommodityCode) && TextUtils.isEmpty(mainSupplierCode)) {
                if (!TextUtils.isEmpty(packageList.get(0).getCommodityCode())) {
                    mainCommodityCode = packageList.get(0).getCommodityCode();
                }
                if (!TextUtils.isEmpty(packageList.get(0).getSupplierCode())) {
                    mainSupplierCode = packageList.get(0).getSupplierCode();
                }
            }
            // The count shown comes from the bean's commodity count, not from the size of the
            // list.
            packageNumText.setText(String.format(getString(R.string.package_total_num), commodityBean.getCommodityCount()));
            packageListLayout.setVisibility(View.VISIBLE);
            packageLine.setVisibility(View.VISIBLE);
        } else {
            packageListLayout.setVisibility(View.GONE);
            // The expandable list is hidden along with its header, so a later reload starts with
            // the list collapsed.
            packageListView.setVisibility(View.GONE);
            packageLine.setVisibility(View.GONE);
        }
        // The similar-items request follows every bound detail, whether or not there are packages.
        requestSimilarForMain();
    }

    private void requestSimilarForMain() {
        if (!TextUtils.isEmpty(mainSupplierCode) && !TextUtils.isEmpty(mainCommodityCode)) {
            requestSimilarList(mainCommodityCode, mainSupplierCode);
        } else {
            requestSimilarList(commodityCode, supplierCode);
        }
    }

    /**
     * Sends task 8581. The city code is read fresh from Utils, so an area picked in the dialog
     * does not change this request.
     */
    private void requestSimilarList(String commodityCode, String supplierCode) {
        SimilarPicTask task = new SimilarPicTask();
        task.setId(8581);
        task.setLoadingType(0);
        task.setParams(commodityCode, supplierCode, Utils.getCityCode(this), "200", "200");
        executeNetTask(task);
    }

    /**
     * Shows the list, schedules the layout adjustment and attaches the scroll listener. It then
     * sends the coupon-info and selected-state requests, whose results are merged into this list
     * by handleCouponResult.
     */
    private void showSimilarList(List<SimilarCommodityBean> similarList) {
        if (similarList != null && !similarList.isEmpty()) {
            loadingLayout.setVisibility(View.GONE);
            similarRecycler.setVisibility(View.VISIBLE);
            bindSimilarItems(similarList);
            adjustSimilarLayout();
            scrollView.setScrollViewListener(scrollListener);
            requestCouponInfo(buildCommodityParams(similarList));
            requestSelectedStatus(buildCommodityCodes(similarList));
            // Only pin-group items get the sale-store request. Its callback only redraws every
            // row, so the cells read the updated values themselves.
            ArrayList<ICommodity> pgRequestList = new ArrayList<>();
            for (SimilarCommodityBean commodityBean : similarList) {
                if(commodityBean.isPgGood()){
                    pgRequestList.add(commodityBean);
                }
            }
            if(!pgRequestList.isEmpty()){
                getProductController().requestSaleStoreForActivity(this, pgRequestList);
                getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
                    @Override
                    public void showPrivacyDialogIfNeeded() {

                    }

                    @Override
                    public void onSaleStoreUpdated() {
                        if(floorAdapter != null && floorAdapter.getItemCount() > 0){
                            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                        }
                    }

                    @Override
                    public void onSecondCouponUpdated() {

                    }
                });
            }
        } else {
            // A null or empty list shows the no-similar-products text with no retry tap.
            showSimilarError(1);
        }
    }

    /**
     * Rebuilds the cell list from scratch, and is called again after every coupon or
     * selected-state merge. The footer cell is added after the loop, so the count used for the
     * height does not include it.
     */
    private void bindSimilarItems(List<SimilarCommodityBean> similarList) {
        this.similarList = similarList;
        if (floorItems != null) {
            floorItems.clear();
        } else {
            floorItems = new ArrayList<>();
        }
        int index = 0;
        for (int i = 0; i < similarList.size(); i++) {
            SimilarCommodityBean data = similarList.get(i);
            // Gives a two-digit position: index 0 gives "01", index 9 gives "10", and index 11
            // gives "12". The first item's click id is therefore "200005001".
            String pos = i < 9 ? "0" + (i + 1) : (i + 1) + "";
            String clickEventId = "20" + "00050" + pos;
            floorItems.add(new SimilarProductAdapter(this, imageLoader, data, 6, floorAdapter, clickEventId, getProductController(), 0));
            index++;
        }
        floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
        floorAdapter.clearItems();
        floorAdapter.setItems(floorItems);
        // The height is fixed from the item count because the list sits inside the scroll view
        // with nested scrolling off. For 3 items it is 3 × 130dp + 30dp + 3 × the 0hdp dimension.
        // The bottom padding that adjustSimilarLayout set for the bottom bar is added on top.
        int height = getResources().getDimensionPixelSize(R.dimen.android_public_space_130dp) * index + getResources().getDimensionPixelSize(R.dimen.android_public_space_30dp)
                + index * getResources().getDimensionPixelSize(R.dimen.android_public_space_0hdp) + similarRecycler.getPaddingBottom();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        similarRecycler.setLayoutParams(params);
    }

    /**
     * The one-second delay gives the bottom bar and the list time to be laid out, so the measured
     * heights and window positions are real.
     */
    private void adjustSimilarLayout() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int bottomHeight = bottomLayout.getMeasuredHeight();
                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    bottomHeight = 0;
                }
                // The old bottom padding already in the height is swapped for the bar height. When
                // the bottom bar is hidden or not yet measured, the padding is reset to 0.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) similarRecycler.getLayoutParams();
                params.height = params.height - similarRecycler.getPaddingBottom() + bottomHeight;
                similarRecycler.setLayoutParams(params);
                similarRecycler.setPadding(0, 0, 0, bottomHeight);
                //计算返回顶部按钮显示的临界值
                int[] location = new int[2];
                bannerLayout.getLocationInWindow(location);
                int[] location2 = new int[2];
                similarTitleLayout.getLocationInWindow(location2);
                // The banner's window position is subtracted from the title's, so the threshold is
                // the scroll distance at which the similar-items title reaches the banner's
                // position.
                scrollThreshold = location2[1] - location[1];
            }
        }, 1000);
    }

    // 请求是否已加入选品库接口
    private void requestSelectedStatus(String commodityCodes) {
        if (TextUtils.isEmpty(commodityCodes) || !SuningApplication.getInstance().getUserService().isLogin()) {
            return;
        }
        if (selectedStatusTask == null) {
            selectedStatusTask = new QueryMySelectedRequest();
            selectedStatusTask.setId(8583);
            selectedStatusTask.setLoadingType(2);
        }
        selectedStatusTask.setQuery(commodityCodes);
        executeNetTask(selectedStatusTask);
    }

    /**
     * Skipped on empty parameters. The 8582 result carries one coupon entry per item, merged by
     * handleCouponResult.
     */
    private void requestCouponInfo(String commodityParams) {
        if (TextUtils.isEmpty(commodityParams)) {
            return;
        }
        if (couponTask == null) {
            couponTask = new CouponInfoRequest();
            couponTask.setLoadingType(2);
            couponTask.setId(8582);
        }
        couponTask.setProducts(commodityParams);
        executeNetTask(couponTask);
    }


    /**
     * The commission is the pin-group price times the rate, cut to two decimals by rounding down.
     * "29.9" at 0.1 gives "2.99", and "19.99" at 0.05 gives 0.9995, which becomes "0.99". A
     * non-empty price must be numeric text, because BigDecimal parses it directly.
     */
    private void updateCommission() {
        String commission = "";
        if (!TextUtils.isEmpty(commodityBean.getPgPrice()) && commodityBean.getCommissionRate() != null) {
            commission = new BigDecimal(commodityBean.getPgPrice()).multiply(new BigDecimal(String.valueOf(commodityBean.getCommissionRate()))).setScale(2, RoundingMode.DOWN).toString();
        }
        if (!TextUtils.isEmpty(commission)) {
            commissionValue.setVisibility(View.VISIBLE);
            commissionValue.setText(CommodityLabelSpans.buildMakeMoneyPrefixSpan(this, commission, R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
        } else {
            commissionValue.setVisibility(View.GONE);
        }
    }


    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        getProductController().onTaskResult(task, result, null);
        switch (task.getId()) {
            case 8581: {
                if (result.isSuccess()) {
                    // A successful response whose data is not a SimilarListBean is treated like a
                    // failure: the retry state is shown.
                    if (result.getData() == null || !(result.getData() instanceof SimilarListBean)) {
                        showSimilarError(0);
                        return;
                    }
                    SimilarListBean bean = (SimilarListBean) result.getData();
                    showSimilarList(bean.getSimilarList());
                } else {
                    showSimilarError(0);
                    BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivity.class, task.getUrl(), "tuike-detail-1003", "详情页-推荐商品获取失败");
                }
                break;
            }
            case 8582: {
                if (result.isSuccess()) {
                    handleCouponResult(result, true);
                }
                break;
            }
            case 8583: {

                if (result.isSuccess()) {
                    handleCouponResult(result, false);
                } else {
                    String host = AppConfig.UrlConfig.sumisUrl;
                    BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivity.class, host + "myselected/batchQueryIsMySelected.json", "tkapp-0404-2001", "调用商品是否上架接口失败");
                }
                break;
            }
            case 8704: {
                if (result.isSuccess()) {
                    // An empty list leaves the button as it is. A selected item gets the disabled
                    // state without a ResultEvent. Otherwise the button is re-enabled with the
                    // add-to-shop text.
                    ArrayList<FloorItemGoodBean> dataList = (ArrayList<FloorItemGoodBean>) result.getData();
                    if (ViewUtils2.isListEmpty(dataList)) {
                        return;
                    }
                    FloorItemGoodBean shopBean = dataList.get(0);
                    if (shopBean.isSelected()) {
                        updateAddShopState(false);
                    } else {
                        addShopText.setOnClickListener(this);
                        addShopText.setText(getResources().getString(R.string.commodity_to_microshop));
                    }
                }
                break;
            }
            case 8706: {
                if (result.isSuccess()) {
                    // A successful save disables the button, posts a ResultEvent through
                    // updateAddShopState, and posts the CommonEvent.
                    updateAddShopState(true);
                    EventBus.getDefault().post(new CommonEvent<Integer>(eventCode, eventCode));
                } else {
                    // Error "3000" is treated as a success and still posts the ResultEvent, but
                    // not the CommonEvent. Errors "3002" and "3001" get their own toasts, and any
                    // other failure gets the generic toast.
                    if (result.getData() instanceof String) {
                        String errorCode = (String) result.getData();
                        if ("3000".equals(errorCode)) {//已加入
                            displayToast("已经加入选品!");
                            updateAddShopState(true);
                            return;
                        } else if ("3002".equals(errorCode)) {//未推广
                            displayToast(R.string.add_microshop_no_popularize);
                            return;
                        } else if ("3001".equals(errorCode)) {//选品数量限制弹窗
                            ToastHelper.showToast(PgCommodityActivity.this, getString(R.string.add_microshop_fail), getString(R.string.add_microshop_fail_more_100), com.mivaro.mobile.microshop.R.mipmap.icon_toast_error);
                            return;
                        }
                    }
                    displayToast("加入选品失败!");
                }
                break;
            }
            case 74130: {
                // Only a non-empty string opens the returned URL. An empty string and a failed
                // request both get the network toast.
                if (result.isSuccess() && result.getData() != null) {
                    String url = (String) result.getData();
                    if (!TextUtils.isEmpty(url)) {
                        routeToUrl(url);
                    } else {
                        displayToast(R.string.act_not_network);
                    }
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;
            }
            case 8585: {
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CreateShareLinkBean) {
                        CreateShareLinkBean bean = (CreateShareLinkBean) result.getData();
                        if (bean != null && commodityBean != null) {
                            // The returned type picks the action. Type 1 opens the share URL. Type
                            // 2 loads the mini-program page when one is given and otherwise opens
                            // the share URL. Any other type builds the share page data below.
                            if (1 == bean.getType()) {
                                routeToUrl(bean.getShareUrl());
                            } else if (2 == bean.getType()) {
                                if(!TextUtils.isEmpty(bean.getSpPageUrl())){
                                    requestUnionProgram(bean.getSpPageUrl(), bean.getShareUrl(), 2);
                                }else{
                                    routeToUrl(bean.getShareUrl());
                                }
                            } else {
                                String filterPrice = "";
                                // For a red-packet coupon (show type "1") smaller than the price,
                                // commission is taken on the price after the coupon. For example,
                                // (29.9 − 5) × 0.1 = 2.49. Otherwise it is taken on the plain
                                // pin-group price. If that price is empty or the rate is missing,
                                // filterPrice stays "".
                                if (commodityBean.getCommissionRate() != null && couponInfo != null && TextUtils.equals("1", couponInfo.getCouponShowType())
                                        && !TextUtils.isEmpty(couponInfo.getCouponText())
                                        && Utils.parseFloatSafe(couponInfo.getCouponText()) < Utils.parseFloatSafe(commodityBean.getPgPrice())) {
                                    filterPrice = new BigDecimal(commodityBean.getPgPrice()).subtract(new BigDecimal(couponInfo.getCouponText())).multiply(new BigDecimal(String.valueOf(commodityBean.getCommissionRate()))).setScale(2,RoundingMode.DOWN).toString();
                                } else if (commodityBean.getCommissionRate() != null && !TextUtils.isEmpty(commodityBean.getPgPrice())) {
                                    filterPrice = new BigDecimal(commodityBean.getPgPrice()).multiply(new BigDecimal(String.valueOf(commodityBean.getCommissionRate()))).setScale(2, RoundingMode.DOWN).toString();
                                }
                                // The rate is shown as a percent cut to two decimals: 0.1 gives
                                // "10.00", and 0.12345 gives "12.34". A missing rate gives "".
                                PgShareBean pgBean = new PgShareBean(commodityBean.getCommodityName(),
                                        commodityBean.getSnPrice(),
                                        commodityBean.getPgPrice(),
                                        commodityBean.getCommissionRate() == null ? "" : new BigDecimal(Double.toString(commodityBean.getCommissionRate().doubleValue())).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_DOWN) + "",
                                        filterPrice,
                                        bean.getShareUrl(),
                                        buildPicJsonArray(),
                                        "");

                                // The share data uses the codes from the intent, not those in the
                                // bean. Free shipping is always "1", matching the free-shipping
                                // tag that is always drawn in the title.
                                pgBean.setCommodityCode(commodityCode);
                                pgBean.setSupplierCode(supplierCode);
                                pgBean.setIsFreeShipping("1");
                                pgBean.setSpType(bean.getSpType());
                                String ispSupportBySp = bean.getIsSupportBySp();
                                // 0：不支持 1：支持；spType 为 1 时置为不支持
                                if(TextUtils.equals("1",bean.getSpType())){
                                    ispSupportBySp = "0";
                                }
                                pgBean.setIsSupportBySp(ispSupportBySp);
                                pgBean.setWxQrcodeUrl(bean.getSpQRCode());
                                pgBean.setSpPageUrl(bean.getSpPageUrl());
                                pgBean.setOrigin(commodityBean.getOrigin());
                                pgBean.setFromType(1);
                                // The coupon values come from the last coupon passed to
                                // onCouponSelected, or from the empty starting bean.
                                pgBean.setCouponShowType(couponInfo.getCouponShowType());
                                pgBean.setCouponText(couponInfo.getCouponText());
                                IntentNavigator navigator = new IntentNavigator(PgCommodityActivity.this);
                                navigator.goToPgShare(pgBean, false);

                                // A missing mini-program code is only reported after the share
                                // page has already been opened.
                                if (TextUtils.isEmpty(bean.getSpQRCode())) {
                                    BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivity.class, task.getUrl(), "tuike-share-1003", "拼购分享页-小程序太阳码链接为空");
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 74129: {
                // Opens the target URL in the web view whenever it is non-empty, without checking
                // whether the request succeeded.
                if (!TextUtils.isEmpty(commodityBean.getTargetUrl())) {
                    IntentNavigator intentNavigator = new IntentNavigator(this);
                    intentNavigator.goToWebView(commodityBean.getTargetUrl());
                }
                break;
            }
            case 74133: {
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof PgCommodityMergeBean) {
                        if (commodityBean == null) {
                            showEmptyState(View.VISIBLE, getResources().getString(R.string.act_category_empty_des));
                            requestSimilarForMain();
                            return;
                        }
                        // A successful detail replaces the whole bean before onDetailLoaded binds
                        // it, so every bound view reflects the new response.
                        commodityBean = (PgCommodityMergeBean) result.getData();
                        showEmptyState(View.GONE, getResources().getString(R.string.act_category_empty_des));
                        onDetailLoaded(task);
                        break;
                    }
                    // Data of any other type shows the empty state. The similar-items request is
                    // still sent, using the main codes from an earlier bind or else the intent
                    // codes.
                    showEmptyState(View.VISIBLE, getResources().getString(R.string.act_category_empty_des));
                    requestSimilarForMain();
                    return;
                }
                showEmptyState(View.VISIBLE, getResources().getString(R.string.act_category_empty_des));
                requestSimilarForMain();
                BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivity.class, task.getUrl(), "tuike-detail-1001", "详情页-详情信息获取失败");
                break;
            }
        }
    }

    /**
     * State 1 means no similar items, and the text cannot be tapped. State 0 means a failure, and
     * tapping retries through onClick. Any other value only hides the progress bar.
     */
    private void showSimilarError(int state) {
        loadingProgress.setVisibility(View.INVISIBLE);
        if (state == 1) {
            loadingText.setText(getResources().getString(R.string.no_similar_products));
            loadingLayout.setOnClickListener(null);
        } else if (state == 0) {
            loadingText.setText(getResources().getString(R.string.similar_error_refresh));
            loadingLayout.setOnClickListener(this);
        }

    }

    /**
     * Disables the button and shows it at half opacity with the added text. Only an explicit add
     * also tells the launching screen, through a ResultEvent carrying the position and commodity
     * code.
     */
    private void updateAddShopState(boolean isExplicit) {
        addShopText.setOnClickListener(null);
        addShopText.setAlpha(0.5f);
        addShopText.setText(getResources().getString(R.string.commodity_has_add_shop));
        if (isExplicit && fromFlag != -1 && commodityBean != null) {
            if (220 == fromFlag || 219 == fromFlag || 221 == fromFlag) {
                return;
            }
            ResultEvent.EventData data = new ResultEvent.EventData(fromFlag, position, commodityBean.getCommodityCode());
            EventBus.getDefault().post(new ResultEvent(data));
        }
    }

    /**
     * Converts the result into similar-item beans, merges them into similarList and rebuilds the
     * cells. The 8582 and 8583 requests are only sent from showSimilarList after similarList has
     * been set.
     */
    private synchronized void handleCouponResult(SuningNetResult result, boolean isCouponResult) {
        List<SimilarCommodityBean> itemList;
        if (isCouponResult) {
            HomeCouponInfoBean resultData = (HomeCouponInfoBean) result.getData();
            itemList = convertCoupons(resultData.getCouponInfoBeen());
        } else {
            List<Commodity> resultData = (List<Commodity>) result.getData();
            itemList = convertCommodities(resultData);
        }
        bindSimilarItems(SimilarCommodityBean.appendFiled(similarList, itemList, isCouponResult));
    }

    /**
     * Makes one bean per coupon entry, in the same order, so the merge can pair the entries.
     */
    private List<SimilarCommodityBean> convertCoupons(List<HomeCouponItemInfoBean> couponInfoBeen) {
        List<SimilarCommodityBean> couponList = new ArrayList<>();
        for (HomeCouponItemInfoBean couponInfoBean : couponInfoBeen) {
            SimilarCommodityBean bean = new SimilarCommodityBean();
            bean.copyCouponValue(couponInfoBean);
            couponList.add(bean);
        }
        return couponList;
    }

    /**
     * Makes one bean per commodity, in the same order, carrying the selected-state values.
     */
    private List<SimilarCommodityBean> convertCommodities(List<Commodity> commodityBeen) {
        List<SimilarCommodityBean> commodityList = new ArrayList<>();
        for (Commodity commodity : commodityBeen) {
            SimilarCommodityBean bean = new SimilarCommodityBean();
            bean.copyValue(commodity);
            commodityList.add(bean);
        }
        return commodityList;
    }

    /**
     * The button is shown above the threshold and hidden below it. A scroll exactly at the
     * threshold changes nothing. The title alpha follows every scroll.
     */
    MyScrollView.ScrollViewListener scrollListener = new MyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(int x, int y, int oldx, int oldy) {
            if (y > scrollThreshold && backTopButton.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
            } else if (y < scrollThreshold && backTopButton.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopButton, View.GONE);
            }
            setTitleAlpha(y);
        }
    };

    /**
     * The scroll view is always shown. VISIBLE hides the content, the bottom bar and the
     * change-area link. GONE shows the content and the bottom bar but leaves the change-area link
     * as updateActionButtons set it.
     */
    private void showEmptyState(int state, String emptyDes) {
        scrollView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(state);
        emptyView.setTitleText(emptyDes);
        if (state == View.VISIBLE) {
            contentLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            changeAreaLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commodity_buy_self:
                UnionStatisticsUtil.commClickWithShop("hH7K", "pingou", "zimaifan", commodityBean.getSupplierCode(), commodityBean.getCommodityCode());
                startPurchaseFlow();
                break;
            case R.id.commodity_add_shop:
                // The click event is logged before the login check, so taps by logged-out users
                // are counted too.
                StatisticsTools.setClickEvent("200006002");
                if (!SuningApplication.getInstance().getUserService().isLogin()) {
                    IntentNavigator navigator = new IntentNavigator(this);
                    navigator.goToLogin();
                    return;
                }
                UnionStatisticsUtil.commClickWithShop("hH7K", "pingou", "shangjia", commodityBean.getSupplierCode(), commodityBean.getCommodityCode());
                // Sends the 8706 save request for the current commodity.
                initMenuItems();
                break;
            case R.id.commodity_to_popularize:
                if (commodityBean == null) {
                    return;
                }
                IntentNavigator intentNavigator = new IntentNavigator(this);
                // Sharing needs a login. The share statistic is recorded whether or not the user
                // is logged in.
                if (isLogin()) {
                    requestShareLink(0);
                } else {
                    intentNavigator.goToLogin();
                }
                UnionStatisticsUtil.commClickWithShop("hH7K", "pingou", "lijifenxiang", commodityBean.getSupplierCode(), commodityBean.getCommodityCode());
                break;
            case R.id.iv_back_top:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.loading_layout:
                // Shows progress and sends the request again. The tap listener is removed so taps
                // do nothing until the next failure sets it back.
                loadingProgress.setVisibility(View.VISIBLE);
                loadingText.setText(getResources().getString(R.string.pullrefresh_load_more));
                requestSimilarForMain();
                loadingLayout.setOnClickListener(null);
                break;
            case R.id.rl_total_packages_layout: {//组合套装更多商品
                // Toggles the package list and swaps the arrow to match.
                if (packageListView.getVisibility() == View.VISIBLE) {
                    packageListView.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.drawable.arrow_right);
                } else {
                    packageListView.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.drawable.arrow_down);
                }
                break;
            }
            case R.id.tv_change_area:
                StatisticsTools.setClickEvent("200006003");
                showAreaDialog();
                break;

            case R.id.commodity_chant_online:
                // Only the login check happens here. A logged-in user's tap has no further effect
                // in this method.
                if (!SuningApplication.getInstance().getUserService().isLogin()) {
                    IntentNavigator navigator = new IntentNavigator(this);
                    navigator.goToLogin();
                    return;
                }
                break;
            case R.id.tv_to_detail:
                UnionStatisticsUtil.commClickWithShop("hH7K", "pingou", "xiangqing", commodityBean.getSupplierCode(), commodityBean.getCommodityCode());
                startPurchaseFlow();
                break;
        }
    }

    /**
     * A logged-in user with a coupon of show type "1" or "2" gets share link type 1. Without such
     * a coupon, the short self-buy URL is used when the bean is null or the app version is
     * unsupported, and share link type 2 otherwise. Logged-out users are sent to login.
     */
    private void startPurchaseFlow() {
        if (isLogin()) {
            if (TextUtils.equals(couponInfo.getCouponShowType(), "1") || TextUtils.equals(couponInfo.getCouponShowType(), "2")) {
                requestShareLink(1);
            } else {
                if (commodityBean == null || !Utils.isEbuyVersionSupported(this)) {
                    requestShortUrl();
                } else {
                    requestShareLink(2);
                }
            }
        } else {
            IntentNavigator navigator = new IntentNavigator(this);
            navigator.goToLogin();
        }
    }

    /**
     * Opens with the last picked address, or else the location service's address. A pick hides the
     * change-area link, keeps the city code and reloads the whole detail for it.
     */
    private void showAreaDialog() {
        SelectAreaDialog.Builder builder = new SelectAreaDialog.Builder();
        builder.setAddress(selectedAddress != null ? selectedAddress : SuningApplication.getInstance().getLocationService().getAddress());
        builder.setAreaType(1);
        builder.setOnAreaSelectedListener(new SelectAreaDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(SNAddress address) {
                changeAreaLayout.setVisibility(View.GONE);
                selectedAddress = address;
                areaCode = address.getCityPDCode();
                requestDetail(address.getCityPDCode());
            }
        });
        builder.show(getFragmentManager());
    }

    private void routeToUrl(String url) {
        SuningLog.i(TAG, "shortUrl url:" + url);
        PageRouterUtils.homeBtnForward(url);
    }

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.commodity_popularize_title);
    }

    @Override
    protected boolean onBackKeyPressed() {
        StatisticsTools.setClickEvent("200002001");
        return super.onBackKeyPressed();
    }

    @Override
    protected boolean onSatelliteHomeClick(MenuItem clicked) {
        StatisticsTools.setClickEvent("200001001");
        return super.onSatelliteHomeClick(clicked);
    }

    @Override
    protected boolean onSatelliteFeedbackClick(MenuItem clicked) {
        StatisticsTools.setClickEvent("200001003");
        return super.onSatelliteFeedbackClick(clicked);
    }

    /**
     * Returns false. onResume and onPause send this page's statistics through UnionStatisticsUtil.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    /**
     * Sends the save request, id 8706, for the current commodity. Its result drives the
     * add-to-shop button in onNetResult.
     */
    public void initMenuItems() {
        SaveMySelectedRequest selectedRequest = new SaveMySelectedRequest();
        selectedRequest.setCommodityCode(commodityBean.getCommodityCode());
        selectedRequest.setSupplierCode(commodityBean.getSupplierCode());
        selectedRequest.setId(8706);
        executeNetTask(selectedRequest);
    }

    /**
     * Unlike the similar-items request, this uses areaCode, so it follows the area picked in the
     * dialog.
     */
    private void requestShortUrl() {
        SelfBuyUrlTask task = new SelfBuyUrlTask();
        task.setSelfBuyParams(areaCode, commodityBean.getCommodityCode(), commodityBean.getSupplierCode(), pgActivityId);
        task.setId(74130);
        task.setLoadingType(1);
        executeNetTask(task);
    }

    /**
     * A logout only redraws the similar rows. A login reloads the detail for the current area,
     * which rebinds the whole page.
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        super.onSuningEvent(event);
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            requestDetail(areaCode);
        }
    }

    public void onSuningEvent(ResultEvent resultEvent) { // 选品库状态订阅
        if (resultEvent.getData() == null) return;
        ResultEvent.EventData data = resultEvent.getData();
        SuningLog.i(TAG, "--- onSuningEvent updateSelection:" + data.getStatus());
        // For status 212 the score is used as an index into the adapter's cells. It must point at
        // a similar-item cell, not at the footer, because the cell is cast without a check. The
        // item is marked selected only when its code matches the label.
        if (212 == data.getStatus()) {
            int index = data.getScore();
            SimilarProductAdapter listData = (SimilarProductAdapter) floorAdapter.getItems().get(index);
            if (listData.data instanceof SimilarCommodityBean) {
                if (TextUtils.equals(((SimilarCommodityBean) listData.data).getCommodityCode(), data.getLabel())) {
                    ((SimilarCommodityBean) listData.data).setSelected(true);
                }
            }
            floorAdapter.notifyItemChanged(index);
        }
    }

    /**
     * isNewUser is "1" only when an activity id came with the intent. The coupon id is the stored
     * coupon's activity id, and the pin-group type is mapped from the origin.
     */
    private void requestShareLink(int type) {
        CreatePgsShareTask task = new CreatePgsShareTask();
        task.setId(8585);
        task.setShareType(type);
        String isNewUser = TextUtils.isEmpty(activityId) ? "" : "1";
        String currentCID = commodityCode;
        String currentSupplierCode = supplierCode;
        String couponActivityId = activityId;
        String pgType = SearchTypeMapper.convertType(commodityBean.getOrigin());
        String priceActivityId = pgActivityId;
        String couponId = couponInfo != null ? couponInfo.getActivityId() : "";
        task.setParams(currentCID, currentSupplierCode, couponActivityId, isNewUser, pgType, priceActivityId, couponId);
        executeNetTask(task);
    }

    /**
     * When some preloads succeeded, only those URLs are kept, in picUrls order. For example,
     * picUrls a, b, c with c and a loaded gives the JSON array a, c. Otherwise every URL in
     * picUrls is used.
     */
    private String buildPicJsonArray() {
        List<String> urls = new ArrayList<>();
        // 优先使用加载的缓存
        if (!loadedPicUrls.isEmpty()) {
            // 保持图片左右顺序
            for (int i = 0; i < picUrls.size(); i++) {
                String url = picUrls.get(i);
                if (loadedPicUrls.contains(url)) {
                    urls.add(url);
                }
            }
        } else {
            urls = this.picUrls;
        }
        // 创建一个JSONArray来存放图片的URL
        JSONArray jsonArray = new JSONArray();
        // 遍历列表并将每个URL添加到JSONArray中
        for (String url : urls) {
            jsonArray.put(url);
        }
        // 返回JSONArray的字符串表示
        return jsonArray.toString();
    }

    /**
     * Ignored unless the buy-self button is visible, which only happens for an available item. A
     * red packet with a value also rewrites the price, and the show type then decides which label
     * replaces the buy-self text.
     */
    @Override
    public void onCouponSelected(HomeCouponItemInfoBean couponInfo) {
        if (buySelfLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        this.couponInfo = couponInfo;
        if (TextUtils.equals("1", couponInfo.getCouponShowType()) && !TextUtils.isEmpty(couponInfo.getCouponText())) {
            updateCouponPrice(couponInfo.getCouponText());
        }
        if (TextUtils.equals("1", this.couponInfo.getCouponShowType())) { //红包
            buySelfText.setVisibility(View.GONE);
            getCouponDiscountText.setVisibility(View.GONE);
            getCouponText.setVisibility(View.VISIBLE);
            getCouponText.setText(String.format(getString(R.string.commodity_get_coupon), couponInfo.getCouponText()));
        } else if (TextUtils.equals("2", this.couponInfo.getCouponShowType())) { //优惠券
            buySelfText.setVisibility(View.GONE);
            getCouponText.setVisibility(View.GONE);
            getCouponDiscountText.setVisibility(View.VISIBLE);
            getCouponDiscountText.setText(String.format(getString(R.string.commodity_get_discount_coupon), couponInfo.getCouponText()));
        } else {
            buySelfText.setVisibility(View.VISIBLE);
            getCouponText.setVisibility(View.GONE);
            getCouponDiscountText.setVisibility(View.GONE);
        }
    }

    /**
     * 更新券后价格
     *
     * @param couponText 券面额
     */
    private void updateCouponPrice(String couponText) {
        if (soldOutLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (Utils.parseFloatSafe(couponText) >= Utils.parseFloatSafe(commodityBean.getPgPrice())) {
            return;
        }
        BigDecimal saleAmount = new BigDecimal(commodityBean.getPgPrice()).subtract(new BigDecimal(couponText));
        afterPriceLabel.setVisibility(View.VISIBLE);
        afterPriceValue.setVisibility(View.VISIBLE);
        afterPriceLabel.setText(getString(R.string.fragment_home_item_good_ticket_after));
        afterPriceValue.setText(CommodityLabelSpans.buildYuanSizedText(PgCommodityActivity.this, String.valueOf(saleAmount), R.dimen.android_public_text_size_16sp));
        // A coupon of "0" leaves the amount equal to the price, so the original price text is
        // cleared instead of being struck through.
        if (Utils.parseFloatSafe(commodityBean.getPgPrice()) <= saleAmount.floatValue()) {
            nowPriceValue.setText("");
        } else {
            nowPriceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            nowPriceValue.setVisibility(View.VISIBLE);
            nowPriceValue.setText(Utils.formatPrice(PgCommodityActivity.this, commodityBean.getPgPrice()));
        }

        if (commodityBean.getCommissionRate() == null) {
            return;
        }
        BigDecimal commission = saleAmount.multiply(new BigDecimal(String.valueOf(commodityBean.getCommissionRate()))).setScale(2, RoundingMode.DOWN); //佣金
        commissionValue.setText(CommodityLabelSpans.buildMakeMoneyPrefixSpan(PgCommodityActivity.this, commission + "", R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
    }

    /**
     * Entries without a pin-group action id open the regular commodity page with their codes and
     * activity id. The others open another pin-group detail page, with the tapped position in the
     * bundle.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PackageListBean bean = (PackageListBean) parent.getAdapter().getItem(position);
        if (bean != null) {
            IntentNavigator navigator = new IntentNavigator(this);
            if (TextUtils.isEmpty(bean.getPgActionId())) { //非拼购
                Bundle bundle = new Bundle();
                bundle.putString("commodityCode", bean.getCommodityCode());
                bundle.putString("supplierCode", bean.getSupplierCode());
                bundle.putString("activityId", bean.getActivityId());
                navigator.goToCommodityNew(bundle);
            } else { //拼购
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                navigator.goToPgCommodityDetail(bean.getCommodityCode(), bean.getSupplierCode(),
                        bean.getPgActionId(), bean.getActivityId(), bundle);
            }

        }
    }

    /**
     * Every banner image leads to the same purchase flow. The tapped position is not used.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            startPurchaseFlow();
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the banner's auto-scroll and releases the image loader, so neither keeps working
        // after the page is gone.
        super.onDestroy();
        if (imageBanner != null) {
            imageBanner.stopAutoScroll();
        }
        if (imageLoader != null) {
            imageLoader.destory();
        }
    }

    /**
     * Builds a deep link that returns to the union page through an encoded back URL. A pin-group
     * type of "2" uses supplier_commodity as the ad id, and any other type uses the pin-group
     * activity id. The three tracking values are appended as raw segments joined by '&'.
     */
    @Override
    public void onUnionProgramLoaded(UnionProgramBean data) {
        try {
            String url = "sntkUnion://union.example/index.html?adTypeCode=3015&" + "adId=" +
                    commodityCode + "_" + supplierCode + "_" + pgActivityId;

            String backUrl = URLEncoder.encode(url, "UTF-8");
            StringBuilder sb = new StringBuilder();
            sb.append("shopapp://m.shop.example/index?");
            if (commodityBean.getPgType().equals("2")) {
                sb.append("adTypeCode=1214&adId=").append(supplierCode).append("_").append(commodityCode);
            } else {
                sb.append("adTypeCode=1165&adId=").append(pgActivityId);
            }
            sb.append("&").append(data.getUtmSource())
                    .append("&").append(data.getUtmMedium())
                    .append("&").append(data.getUtmCampaign())
                    .append("&backurl=").append(backUrl);
            String route = sb.toString();

            Uri uri = Uri.parse(route);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The link is started only when some activity can handle it. Otherwise nothing opens,
            // and only an encoding or activity-not-found error falls back to the program's own
            // URL.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.toString());
            routeToUrl(data.getUrl());
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
            routeToUrl(data.getUrl());
        }
    }

    @Override
    public void onPopupItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
