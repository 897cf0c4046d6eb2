/*
 * Shows a commodity promotion page: it loads one product's detail for a city, fills the banner,
 * prices, commission, sales and package list, then loads recommended commodities and adds coupon
 * and selection data to them. Each request goes through executeNetTask with a numeric id, and
 * onNetResult switches on that id, so one result often starts the next request (8577 leads to
 * 8581, which leads to 8582 and 8583). productDetail, picUrls, couponInfo and dataFlowId are
 * written by the load path and read by the click handlers that share, buy, add to the shop or open
 * details. Limit-sale extras from the launching intent override the loaded prices after each
 * detail load. A coupon reported through onCouponSelected can replace the shown price and
 * commission.
 */
package com.mivaro.mobile.microshop.popularize;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.category.bean.Commodity;
import com.mivaro.mobile.microshop.category.request.QueryMySelectedRequest;
import com.mivaro.mobile.microshop.category.request.CouponInfoRequest;
import com.mivaro.mobile.microshop.category.request.SaveMySelectedRequest;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.category.widget.CommonEmptyView;
import com.mivaro.mobile.microshop.category.widget.DividerDecoration;
import com.mivaro.mobile.microshop.custom.banner.BannerView;
import com.mivaro.mobile.microshop.custom.menu.MenuItem;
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
import com.mivaro.mobile.microshop.popularize.event.ResultEvent;
import com.mivaro.mobile.microshop.popularize.adapter.PackageGoodsAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.SimilarProductAdapter;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.microshop.popularize.bean.ImageItem;
import com.mivaro.mobile.microshop.popularize.bean.PackageListBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.SimilarCommodityBean;
import com.mivaro.mobile.microshop.popularize.bean.SimilarListBean;
import com.mivaro.mobile.microshop.popularize.bean.UnionProgramBean;
import com.mivaro.mobile.microshop.popularize.task.SimilarPicTask;
import com.mivaro.mobile.microshop.popularize.task.PromotionPicTask;
import com.mivaro.mobile.microshop.popularize.task.CreateShareLinkTask;
import com.mivaro.mobile.microshop.popularize.task.CommodityShortUrlTask;
import com.mivaro.mobile.microshop.popularize.task.ReceiveCouponTask;
import com.mivaro.mobile.microshop.popularize.utils.MyScrollView;
import com.mivaro.mobile.microshop.popularize.widget.CustomListView;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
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

/**
 * 商品推广详情页
 */
public class CommodityActivity extends CommodityBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CommodityBaseActivity.IUnionProgramCallback, onCouponCallBack, onGradeCallBack {

    /**
     * Created in onCreate and handed to the banner and to every similar-product cell; onDestroy
     * releases it and sets it to null.
     */
    private ImageLoader imageLoader;
    /**
     * Starts as an empty bean so the click handlers have an object before the first load. Each
     * successful 8577 result replaces it, and applyLimitSale then overwrites its price fields.
     */
    private ProductDetailBean productDetail = new ProductDetailBean();
    /**
     * Banner image URLs in display order, rebuilt by loadPicList. It holds at most four entries,
     * taken either from the detail's picture list or from fillDefaultImages.
     */
    private ArrayList<String> picUrls = new ArrayList<>();
    /**
     * The entries of picUrls whose resized image finished loading. When it is not empty, the share
     * click passes only these URLs on.
     */
    private List<String> loadedPicUrls = new ArrayList<>();
    private LinearLayout contentLayout;
    private TextView nameText;
    private RecyclerView similarRecycler;
    private ImageView backTopButton;
    /**
     * The list last bound to the recommendation cells. bindRecommendResult merges coupon and
     * selection data into it and rebuilds the cells from the merged list.
     */
    private List<SimilarCommodityBean> similarCommodities;
    private List<BaseFloorCell> floorItems;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    /**
     * Scroll offset past which the back-to-top button appears. It stays 0 until the delayed task
     * in adjustLayoutDelayed measures the layout.
     */
    private int scrollThreshold = 0;
    private CouponInfoRequest couponCommodityTask;
    private LinearLayout soldOutLayout;
    private LinearLayout loadingLayout;
    private ProgressBar loadingProgress;
    private TextView loadingText;
    private RelativeLayout changeAreaLayout;
    private TextView changeAreaText;
    /**
     * Null until the user picks an area in showAreaDialog; until then the dialog opens on the
     * location service's address.
     */
    private SNAddress selectedAddress;
    private MyScrollView scrollView;
    private LinearLayout similarTitleLayout;
    private TextView addShopText;
    private TextView addShopGreyText;
    private QueryMySelectedRequest mySelectedTask;
    private TextView soldOutText;

    /**
     * Launch position, sent back in the ResultEvent that showAddedState posts.
     */
    private int position;
    /**
     * Read from the "isIndepent" extra and passed unchanged to every PromotionPicTask.
     */
    private long independentFlag = 0L;

    private FrameLayout bannerContainer;
    private TextView toDetailText;
    private TextView sellingPointText;
    private TextView afterPriceLabelText;
    private TextView afterPriceText;
    private TextView nowPriceText;
    private TextView commissionText;
    private TextView salesText;
    private CommonEmptyView emptyView;
    private String activityId;

    private LinearLayout popularizeLayout;
    private LinearLayout bottomLayout;
    private LinearLayout buySelfLayout;
    private TextView buySelfText;
    private TextView couponText;
    private TextView couponDiscountText;
    private TextView toPopularizeText;
    private LinearLayout bannerLayout;
    private BannerView<ImageItem> bannerView;
    private String commodityCode;
    private String supplierCode;
    /**
     * Stays -1 only when there is no intent; showAddedState skips its event for -1, 219, 220 and
     * 221.
     */
    private int fromFlag = -1;
    private TextView chantOnlineText;
    private StatisticsPageBean statisticsPage = new StatisticsPageBean();
    /**
     * Share flow id; null until a buy-self or share click, so onPause reports a shareid only after
     * such a click.
     */
    private String dataFlowId;
    private HomeProductController productController;
    /**
     * Starts as an empty bean and is replaced in onCouponSelected. Its show type ("1", "2" or
     * other) decides which share path startPopularize and openDetail take.
     */
    private HomeCouponItemInfoBean couponInfo = new HomeCouponItemInfoBean();
    /**
     * Passed unchanged to the share bundle, CreateShareLinkTask and CommodityShortUrlTask.
     */
    private String unencodeSearchKey;

    private int limitSaleFlag = -1;  //是否为限时抢购来源
    /**
     * Both are read from the intent and default to 0; applyLimitSale shows the time row only when
     * both are non-zero.
     */
    private long limitSaleStartTime, limitSaleEndTime;
    private String limitSaleCommodityPrice, limitSaleLinePrice;  //限时抢购价、划线价
    /**
     * Commission shown in place of the loaded one during a limit sale; an empty value clears the
     * commission text.
     */
    private String limitCommissionPrice;

    //套装的布局
    private RelativeLayout packageListLayout;
    private CustomListView packageListView;
    private PackageGoodsAdapter packageAdapter;
    private View packageLineView;
    private RelativeLayout totalPackagesLayout;//点击区域
    private ImageView arrowRightView;
    private TextView packageNumText;//总个数
    /**
     * Only overwritten when a package entry has a non-empty code, so a value from an earlier load
     * is kept when a new package list supplies none.
     */
    private String packageCommodityCode;//套装包含主商品的标识
    private String packageSupplierCode;//套装包含主商品的标识
    /**
     * Posted as both the code and the payload of a CommonEvent after a successful add to the shop.
     */
    public final int popularizeEventCode = 666;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callbacks are registered before any request starts, so coupon and union-program results
        // can reach onCouponSelected and onUnionProgramLoaded.
        setCouponCallback(this);
        setUnionProgramCallback(this);
        setContentView(R.layout.activity_commodity_new);
        StatusBarUtils.setImmersive(this, true);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        imageLoader = new ImageLoader(this);
        // Must run before bindViews: bindViews ends in initDefaultState, which sends the detail
        // request built from commodityCode, supplierCode and independentFlag.
        readIntentExtras();
        bindViews();
        // Page statistics are filled after readIntentExtras because the product and shop ids come
        // from the intent extras.
        statisticsPage.setPgcate("10008");
        statisticsPage.setPgtitle(getResources().getString(R.string.commodity_popularize_title_new));
        statisticsPage.setPrdid(commodityCode);
        statisticsPage.setShopid(supplierCode);
        statisticsPage.setPageid("hH7K");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnionStatisticsUtil.pagerOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A share id is attached only when a click has generated dataFlowId; otherwise the page
        // value goes out without one.
        if (!TextUtils.isEmpty(dataFlowId)) {
            statisticsPage.setShareid(dataFlowId);
        }
        UnionStatisticsUtil.pagerOnPause(this, getResources().getString(R.string.commodity_popularize_title),
                "", statisticsPage.getPageValue(), "");
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent every extra keeps its initial value: codes null, fromFlag and
        // limitSaleFlag -1, independentFlag 0.
        if (intent == null) {
            return;
        }
        commodityCode = intent.getStringExtra("commodityCode");
        supplierCode = intent.getStringExtra("supplierCode");
        independentFlag = intent.getLongExtra("isIndepent", 0);
        fromFlag = intent.getIntExtra("fromFlag", 0);
        position = intent.getIntExtra("position", 0);
        activityId = intent.getStringExtra("activityId");

        // The default -1 means no limit sale; any other value makes applyLimitSale replace the
        // loaded prices with the extras read below.
        limitSaleFlag = intent.getIntExtra("limitSaleFlag", -1);
        limitSaleStartTime = intent.getLongExtra("limitSaleStartTime", 0);
        limitSaleEndTime = intent.getLongExtra("limitSaleEndTime", 0);
        limitSaleCommodityPrice = intent.getStringExtra("limitSaleCommodityPrice");
        limitSaleLinePrice = intent.getStringExtra("limitSaleLinePrice");
        limitCommissionPrice = intent.getStringExtra("limitCommissionPrice");

        unencodeSearchKey = intent.getStringExtra("unencodeSearchKey");
    }

    private void bindViews() {
        scrollView = (MyScrollView) findViewById(R.id.sv_content);
        bannerContainer = (FrameLayout) findViewById(R.id.layout_banner_img);
        toDetailText = (TextView) findViewById(R.id.tv_to_detail);
        // The banner container wraps its content so its size follows the banner view added in
        // bindProductInfo.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerContainer.setLayoutParams(layoutParams);
        nameText = (TextView) findViewById(R.id.tv_name);
        afterPriceLabelText = (TextView) findViewById(R.id.tv_after_price);
        afterPriceText = (TextView) findViewById(R.id.tv_after_price_value);
        nowPriceText = (TextView) findViewById(R.id.tv_now_price_value);
        // The "now" price is the crossed-out original price shown next to the lower price.
        nowPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        salesText = (TextView) findViewById(R.id.tv_sales_value);
        commissionText = (TextView) findViewById(R.id.tv_commision_value);
        Utils.setPriceTypeface(this, afterPriceLabelText);
        Utils.setPriceTypeface(this, commissionText);
        Utils.setPriceTypeface(this, nowPriceText);
        Utils.setPriceTypeface(this, afterPriceText);

        emptyView = (CommonEmptyView) findViewById(R.id.cv_empty);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        similarTitleLayout = (LinearLayout) findViewById(R.id.layout_similar_title);
        backTopButton = (ImageView) findViewById(R.id.iv_back_top);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        loadingText = (TextView) findViewById(R.id.loading_text);

        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        popularizeLayout = (LinearLayout) findViewById(R.id.commodity_to_popularize);
        buySelfLayout = (LinearLayout) findViewById(R.id.commodity_buy_self);
        soldOutLayout = (LinearLayout) findViewById(R.id.commodity_sold_out);
        sellingPointText = (TextView) findViewById(R.id.tv_sales_point);
        buySelfText = (TextView) findViewById(R.id.tv_buy_self);
        couponText = (TextView) findViewById(R.id.tv_get_coupon);
        couponDiscountText = (TextView) findViewById(R.id.tv_get_coupon_discount);
        toPopularizeText = (TextView) findViewById(R.id.tv_to_popularize);
        addShopText = (TextView) findViewById(R.id.commodity_add_shop);
        addShopGreyText = (TextView) findViewById(R.id.commodity_add_shop_grey);
        soldOutText = (TextView) findViewById(R.id.tv_commodity_sold_out);
        changeAreaLayout = (RelativeLayout) findViewById(R.id.layout_change_area);
        changeAreaText = (TextView) findViewById(R.id.tv_change_area);
        limitSaleLayout = (RelativeLayout) findViewById(R.id.layout_commodity_limitsale);
        limitSaleTimeText = (TextView) findViewById(R.id.tv_limit_sales_time);

        packageListLayout = (RelativeLayout) findViewById(R.id.rl_package_list_layout);
        packageListView = (CustomListView) findViewById(R.id.lv_package_list);//套装listview
        packageLineView = findViewById(R.id.v_package_line);
        totalPackagesLayout = (RelativeLayout) findViewById(R.id.rl_total_packages_layout);//点击查看全部区域
        arrowRightView = (ImageView) findViewById(R.id.iv_arrow_right);//展开箭头
        packageNumText = (TextView) findViewById(R.id.tv_package_num);//套装个数

        // The package adapter starts empty; bindPackageList fills it once a detail result arrives.
        packageAdapter = new PackageGoodsAdapter(this);
        packageListView.setAdapter(packageAdapter);

        chantOnlineText = (TextView) findViewById(R.id.commodity_chant_online);
        initSimilarRecycler();

        toDetailText.setOnClickListener(this);
        popularizeLayout.setOnClickListener(this);
        buySelfLayout.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
        addShopText.setOnClickListener(this);
        changeAreaText.setOnClickListener(this);
        totalPackagesLayout.setOnClickListener(this); //点击查看全部套装区域监听
        packageListView.setOnItemClickListener(this); //点击套装item监听
        chantOnlineText.setOnClickListener(this);
        // Sends the first detail request and hides the content until a result arrives; the click
        // listeners above are set first.
        initDefaultState();
        // The switch defaults to "0", and only the exact value "1" hides the online-chat entry;
        // INVISIBLE keeps its space in the layout.
        String firstGuildSwitch = SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("sn_tk_FirstGuildSwitch", "0");
        if (TextUtils.equals("1", firstGuildSwitch)) {//开关开启
            chantOnlineText.setVisibility(View.INVISIBLE);
        }
    }

    private void initSimilarRecycler() {
        similarRecycler = (RecyclerView) findViewById(R.id.rrv_similar_commodity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        similarRecycler.setLayoutManager(layoutManager);
        DividerDecoration decoration = new DividerDecoration();
        decoration.setDivider(getResources().getDrawable(R.drawable.common_divider));
        decoration.setDividerSize(getResources().getDimensionPixelSize(R.dimen.android_public_space_130dp));
        // No divider is drawn after the last cell, which is the no-more-data cell added in
        // fillFloorItems.
        decoration.setSkipLast(true);
        similarRecycler.addItemDecoration(decoration);
        // Nested scrolling is off, and fillFloorItems gives the list a fixed height computed from
        // its item count.
        similarRecycler.setNestedScrollingEnabled(false);
        floorAdapter = new FloorAdapter<>();
        similarRecycler.setAdapter(floorAdapter);
    }

    private void initDefaultState() {
        // Uses the default city code; showAreaDialog calls loadProductDetail again with the
        // selected city. The scroll view and bottom bar stay hidden until showEmptyView makes them
        // visible on the first result.
        loadProductDetail(Utils.getCityCode(this));
        scrollView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        bottomLayout.setOnClickListener(null);
    }

    // 加载商品信息
    private void loadProductDetail(String cityCode) {
        PromotionPicTask promotionPicTask = new PromotionPicTask();
        // Id 8577 sends the result to the detail case in onNetResult; independentFlag and the
        // fixed 600 are passed through unchanged.
        promotionPicTask.setId(8577);
        promotionPicTask.setParams(commodityCode, supplierCode, cityCode, independentFlag, 600);
        executeNetTask(promotionPicTask);
    }

    private void bindProductDetail(SuningJsonTask task) {
        // Statistics layers take the codes from the loaded detail, not from the intent extras.
        getPageStatisticsData().setLayer5(productDetail.getCommodityCode());
        getPageStatisticsData().setLayer7(productDetail.getSupplierCode());// 供应商编码
        bindProductInfo();

        // A product counts as not on regular sale when its sale status is not 0, its price is
        // empty, or its price parses to 0. Such a product gets the grey add button and no on-shelf
        // query.
        if (productDetail.getSaleStatus() != 0 || TextUtils.isEmpty(productDetail.getCommodityPrice()) ||
                0f == Utils.parseFloatSafe(productDetail.getCommodityPrice())) { //非正价商品
            addShopText.setVisibility(View.GONE);
            addShopGreyText.setVisibility(View.VISIBLE);
        } else {//正价商品
            addShopGreyText.setVisibility(View.GONE);
            addShopText.setVisibility(View.VISIBLE);
            // Only regular-sale products ask whether the commodity is already in the user's shop;
            // case 8704 reads the answer.
            requestFloorGoods();
        }
        // bindPackageList runs last because it ends by requesting recommendations, which use the
        // package's main commodity codes when there are any.
        showEmptyView(View.GONE, getResources().getString(R.string.commodity_create_no_popularize));
        bindPackageList(productDetail);
    }

    /**
     * Created lazily and reused. onNetResult hands every result to it, and bindSimilarList and
     * requestFloorGoods send requests through it.
     */
    private HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    //轮播图
    private void loadPicList() {
        List<ImageItem> imageItems = new ArrayList<>();
        // Cleared first so a reload after an area change or login does not append to the previous
        // banner URLs.
        picUrls.clear();

        ArrayList<String> picList = productDetail.getPicList();
        if (!picList.isEmpty()) {
            // Only indices 0 to 3 are scanned, and empty entries are skipped. For example, a list
            // of six with index 1 empty yields three banner images.
            for (int i = 0; i < picList.size() && i != 4; i++) {
                if (!TextUtils.isEmpty(picList.get(i))) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setImageUrl(picList.get(i));
                    imageItems.add(imageItem);
                    picUrls.add(picList.get(i));
                }
            }
        }

        // When no usable URL was found, four generated image URLs take their place, so the banner
        // is never empty.
        if (picUrls.isEmpty()) {
            fillDefaultImages(imageItems);
        }
        bannerView.setData(imageItems);
        // Preloading starts after picUrls is final, because the load callbacks match their result
        // back against picUrls.
        preloadImages();
    }

    private void preloadImages() {
        // Cleared so the share click never passes URLs left from an earlier banner.
        loadedPicUrls.clear();
        for (int i = 0; i < picUrls.size(); i++) {
            // The resized URL differs from the banner URL, so the callback matches back by prefix:
            // every picUrls entry that starts with the loaded URL minus its extension is recorded
            // as loaded.
            final String imageUrl = buildResizedImageUrl(picUrls.get(i), 1);
            Meteor.with(this).loadImage(imageUrl, new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    if (imageInfo.isLoadSuccess()) {
                        for (String picUrl : picUrls) {
                            if (picUrl.startsWith(stripUrlExtension(imageUrl))) {
                                loadedPicUrls.add(picUrl);
                            }
                        }
                    }
                }
            });
        }
    }

    private void fillDefaultImages(List<ImageItem> imageItems) {
        // Builds four images numbered 1 to 4 from the commodity and supplier codes, image version
        // and the fixed 600 passed to ImageUrlBuilder.
        for (int i = 1; i <= 4; i++) {
            ImageItem imageItem = new ImageItem();
            String imageUrl = ImageUrlBuilder.buildImgMoreURI(productDetail.getCommodityCode(), productDetail.getSupplierCode(), i, 600, productDetail.getImgVersion());
            imageItem.setImageUrl(imageUrl);
            imageItems.add(imageItem);
            picUrls.add(imageUrl);
        }
    }

    private void requestFloorGoods() {
        // Sends a one-item list holding only this commodity's codes.
        List data = new ArrayList<>();
        FloorItemGoodBean floorItemGoodBean = new FloorItemGoodBean();
        floorItemGoodBean.setCommodityCode(productDetail.getCommodityCode());
        floorItemGoodBean.setSupplierCode(productDetail.getSupplierCode());
        data.add(floorItemGoodBean);
        getProductController().requestCommodityOnShelfForActivity(this, data);
    }

    private void bindProductInfo() {
        // A reload stops and removes the old banner before building a new one; without this,
        // banners would stack in the container and the old one would keep scrolling.
        if (bannerView != null) {
            bannerView.stopAutoScroll();
            bannerContainer.removeView(bannerLayout);
        }
        bannerView = new BannerView<>(imageLoader, getApplicationContext());
        bannerLayout = (LinearLayout) bannerView.createTextBanner(720, 720,
                getResources().getDimensionPixelSize(R.dimen.android_public_space_12dp),
                getResources().getDimensionPixelSize(R.dimen.android_public_space_24dp));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerLayout.setLayoutParams(layoutParams);
        bannerContainer.addView(bannerLayout);
        // A tap on any banner image runs openDetail, the same as the detail link.
        bannerView.setItemClickListener(itemClickListener);
        loadPicList();

        // Runs after the banner is filled; setProductInfo goes on to apply the limit sale, update
        // the buttons and request the coupon.
        setProductInfo(productDetail);
    }

    /**
     * Banner taps ignore the position and always go through openDetail.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            openDetail();
        }
    };

    /**
     * 设置商品信息
     */
    private void setProductInfo(ProductDetailBean productDetail) {
        nameText.setText(CommodityLabelSpans.buildCommodityLabels(this, productDetail, false, true, false));

        // The selling point is hidden when empty and when the price type code is "6", where the
        // limit-sale row is shown instead.
        if (TextUtils.isEmpty(productDetail.getSellingPoint()) || "6".equals(productDetail.getPriceTypeCode())) {
            sellingPointText.setVisibility(View.GONE);
        } else {
            sellingPointText.setVisibility(View.VISIBLE);
            sellingPointText.setText(productDetail.getSellingPoint());
        }
        commissionText.setText(CommodityLabelSpans.buildMakeMoneyPrefixSpan(this, productDetail.getCommissionPrice(),
                R.dimen.android_public_textsize_14sp, R.dimen.android_public_textsize_12sp));
        String monthlySales = productDetail.getMonthlySales();
        salesText.setVisibility(View.VISIBLE);
        // The monthly sales string is parsed to an int and back to text before formatting, so for
        // example "0012" becomes "12".
        salesText.setText(String.format(getString(R.string.has_saled), Utils.formatSalesCount("" + Utils.parseIntSafe(monthlySales), this)));

        // Same rule as in bindProductDetail: a not-regular product shows the no-sale text in the
        // price slot and an invisible commission, and clears the sales and original price.
        if (TextUtils.isEmpty(productDetail.getCommodityPrice()) || 0f == Utils.parseFloatSafe(productDetail.getCommodityPrice()) ||
                productDetail.getSaleStatus() != 0) {//非正价商品
            afterPriceLabelText.setVisibility(View.GONE);
            afterPriceText.setVisibility(View.VISIBLE);
            afterPriceText.setTextColor(getResources().getColor(R.color.color_222222));
            afterPriceText.setTextSize(18);
            afterPriceText.setText(getString(R.string.no_sale));
            nowPriceText.setText("");
            salesText.setText("");
            commissionText.setVisibility(View.INVISIBLE);
            // Reports the failed price together with the promotion picture endpoint URL built from
            // UrlConfig.
            String promotionPicUrl = UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json";
            BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class, promotionPicUrl, "tuike-detail-1002",
                    "\u8be6\u60c5\u9875-\u4ef7\u683c\u83b7\u53d6\u5931\u8d25");
        } else {//正价商品
            afterPriceText.setVisibility(View.VISIBLE);
            afterPriceText.setTextColor(getResources().getColor(R.color.color_ff0837));
            afterPriceText.setTextSize(24);
            commissionText.setVisibility(View.VISIBLE);
            //详情页返回价格类型，6，展示限时抢购
            if (TextUtils.equals("6", productDetail.getPriceTypeCode())) {
                afterPriceLabelText.setVisibility(View.VISIBLE);
                afterPriceText.setVisibility(View.VISIBLE);
                afterPriceLabelText.setText(getString(R.string.limit_sale_commodity_share_price));
                afterPriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, productDetail.getCommodityPrice(), R.dimen.android_public_text_size_16sp));
                // The crossed-out price appears only when it is higher: snPrice 129 with price 99
                // shows 129; snPrice 99 with price 99 clears it.
                if (Utils.parseFloatSafe(productDetail.getSnPrice()) <= Utils.parseFloatSafe(productDetail.getCommodityPrice())) {
                    nowPriceText.setText("");
                } else {
                    nowPriceText.setVisibility(View.VISIBLE);
                    nowPriceText.setText(Utils.formatPrice(this, productDetail.getSnPrice()));
                }
            } else {
                afterPriceLabelText.setVisibility(View.GONE);
                afterPriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, productDetail.getCommodityPrice(), R.dimen.android_public_text_size_16sp));
            }
        }

        //限时抢购
        if (TextUtils.equals("6", productDetail.getPriceTypeCode()) && (0 != productDetail.getBgBeginTime()) && (0 != productDetail.getBgEndTime())) {
            // The time row appears only when both begin and end times are non-zero; both are
            // formatted as "MM/dd HH:mm".
            limitSaleLayout.setVisibility(View.VISIBLE);
            String limitSaleTimeStr = String.format(getString(R.string.limit_sale_commodity_time),
                    Utils.formatTimestamp(productDetail.getBgBeginTime(), "MM/dd HH:mm"), Utils.formatTimestamp(productDetail.getBgEndTime(), "MM/dd HH:mm"));
            limitSaleTimeText.setText(limitSaleTimeStr);
        }

        // Order matters: applyLimitSale overwrites productDetail's prices, updateBuyButtons must
        // see those values, and requestCoupon is sent last with the final price and type code.
        applyLimitSale();
        updateBuyButtons();

        requestCoupon(productDetail.getCommodityCode(), productDetail.getSupplierCode(), productDetail.getCommodityType(), productDetail.getCommodityPrice(),productDetail.getPriceTypeCode());
    }

    private TextView limitSaleTimeText;
    private RelativeLayout limitSaleLayout;

    /**
     * 判断是否是限时抢购（分享时间的限时和价格），更新页面显示
     */
    private void applyLimitSale() {
        if (-1 != limitSaleFlag) {
            // productDetail itself is changed, so updateBuyButtons, requestCoupon and the share
            // bundle all use the limit-sale prices. A missing price extra leaves the price null,
            // and updateBuyButtons then shows the no-sale state.
            productDetail.setCommodityPrice(limitSaleCommodityPrice);
            productDetail.setSnPrice(limitSaleLinePrice);
            productDetail.setPriceTypeCode("6"); //限时抢购
            // The name labels are rebuilt because the type code was just set to "6".
            nameText.setText(CommodityLabelSpans.buildCommodityLabels(this, productDetail, false, true, false));
            if(!TextUtils.isEmpty(limitCommissionPrice)){
                commissionText.setText(CommodityLabelSpans.buildMakeMoneyPrefixSpan(this, limitCommissionPrice,
                        R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
            }else{
                commissionText.setText("");
            }

            if ((0 != limitSaleStartTime) && (0 != limitSaleEndTime)) {
                limitSaleLayout.setVisibility(View.VISIBLE);
                String limitSaleTimeStr = String.format(getString(R.string.limit_sale_commodity_time),
                        Utils.formatTimestamp(limitSaleStartTime, "MM/dd HH:mm"), Utils.formatTimestamp(limitSaleEndTime, "MM/dd HH:mm"));
                limitSaleTimeText.setText(limitSaleTimeStr);
            }

            // The no-sale text written by setProductInfo marks a product that is not on regular
            // sale; its price slot is then left unchanged.
            if (!TextUtils.equals(afterPriceText.getText(), getString(R.string.no_sale))) {
                afterPriceLabelText.setVisibility(View.VISIBLE);
                afterPriceLabelText.setText(getString(R.string.limit_sale_commodity_share_price));
                afterPriceText.setVisibility(View.VISIBLE);
                afterPriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, limitSaleCommodityPrice, R.dimen.android_public_text_size_16sp));
                // Same comparison as for the loaded prices: line price 59 and sale price 39 shows
                // 59 crossed out, and equal values clear it.
                if (Utils.parseFloatSafe(limitSaleLinePrice) <= Utils.parseFloatSafe(limitSaleCommodityPrice)) {
                    nowPriceText.setText("");
                } else {
                    nowPriceText.setVisibility(View.VISIBLE);
                    nowPriceText.setText(Utils.formatPrice(this, limitSaleLinePrice));
                }
            }
        }
    }

    private void updateBuyButtons() {
        // Reads productDetail after applyLimitSale, so limit-sale prices decide between the buy
        // buttons and the sold-out bar with its area switch.
        if (TextUtils.isEmpty(productDetail.getCommodityPrice()) || 0f == Utils.parseFloatSafe(productDetail.getCommodityPrice()) ||
                productDetail.getSaleStatus() != 0) { //非正价商品
            buySelfLayout.setVisibility(View.GONE);
            popularizeLayout.setVisibility(View.GONE);
            soldOutLayout.setVisibility(View.VISIBLE);
            soldOutLayout.setOnClickListener(null);
            soldOutText.setText(getString(R.string.no_sale));
            changeAreaLayout.setVisibility(View.VISIBLE);
        } else { //正价商品
            changeAreaLayout.setVisibility(View.GONE);
            soldOutLayout.setVisibility(View.GONE);
            popularizeLayout.setVisibility(View.VISIBLE);
            // The buy-self button appears only when the rebate flag is exactly 1. When it is
            // hidden, onCouponSelected returns early and the coupon is ignored.
            if (1 == productDetail.getIsRebate()) {
                buySelfLayout.setVisibility(View.VISIBLE);
            } else {
                buySelfLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 如果是套装，使用主记录推荐商品包
     */
    private void requestRecommend() {
        // Both package codes must be non-empty; otherwise the page's own codes from the intent are
        // used.
        if (!TextUtils.isEmpty(packageSupplierCode) && !TextUtils.isEmpty(packageCommodityCode)) {
            requestSimilarList(packageCommodityCode, packageSupplierCode);
        } else {
            requestSimilarList(commodityCode, supplierCode);
        }
    }

    /**
     * 获取自动推荐商品
     */
    private void requestSimilarList(String commodityCode, String supplierCode) {
        SimilarPicTask similarPicTask = new SimilarPicTask();
        // Id 8581 routes the result to bindSimilarList or showSimilarState; the two "200" values
        // are passed through unchanged.
        similarPicTask.setId(8581);
        similarPicTask.setLoadingType(0);
        similarPicTask.setParams(commodityCode, supplierCode, Utils.getCityCode(this), "200", "200");
        executeNetTask(similarPicTask);
    }

    private void bindPackageList(ProductDetailBean productDetail) {
        List<PackageListBean> packages = productDetail.getPackageList();
        // A null or empty package list hides the package section and its list.
        if (null != packages && packages.size() > 0) {
            packageAdapter.clearList();
            packageAdapter.setPackageList(packages);
            packageAdapter.notifyDataSetChanged();
            //设置本套装的主商品
            for (PackageListBean b : packages) {
                // The first entry marked main with "1" supplies the codes, and the loop stops
                // there.
                if (!TextUtils.isEmpty(b.getIsMain()) && b.getIsMain().equals("1")) {
                    if (!TextUtils.isEmpty(b.getCommodityCode()))
                        packageCommodityCode = b.getCommodityCode();
                    if (!TextUtils.isEmpty(b.getSupplierCode()))
                        packageSupplierCode = b.getSupplierCode();
                    break;
                }
            }
            // Falls back to the first package only when neither code was set, whether by this list
            // or by an earlier load.
            if (TextUtils.isEmpty(packageCommodityCode) && TextUtils.isEmpty(packageSupplierCode)) {//没有主商品时取第一个
                if (!TextUtils.isEmpty(packages.get(0).getCommodityCode()))
                    packageCommodityCode = packages.get(0).getCommodityCode();
                if (!TextUtils.isEmpty(packages.get(0).getSupplierCode()))
                    packageSupplierCode = packages.get(0).getSupplierCode();
            }
            packageNumText.setText(String.format(getString(R.string.package_total_num), productDetail.getCommodityCount()));
            packageListLayout.setVisibility(View.VISIBLE);
            packageLineView.setVisibility(View.VISIBLE);
        } else {
            // The list view is hidden here too; the total-packages row toggles it in onClick.
            packageListLayout.setVisibility(View.GONE);
            packageListView.setVisibility(View.GONE);
            packageLineView.setVisibility(View.GONE);
        }
        // Recommendations are requested whether or not packages exist, so every detail result
        // leads to a recommendation request.
        requestRecommend();
    }

    private void bindSimilarList(List<SimilarCommodityBean> data) {
        // An empty result shows the no-similar text with no retry tap.
        if (data == null || data.isEmpty()) {
            showSimilarState(1);
            return;
        }

        loadingLayout.setVisibility(View.GONE);
        similarRecycler.setVisibility(View.VISIBLE);

        fillFloorItems(data);
        adjustLayoutDelayed();
        // The scroll listener is attached only after the list exists, so the back-to-top button
        // depends on the threshold measured in adjustLayoutDelayed.
        scrollView.setScrollViewListener(scrollListener);
        // Two follow-up requests (ids 8582 and 8583) enrich the same items; each result is merged
        // by bindRecommendResult.
        requestCouponCommodity(buildCommodityParams(data));

        requestMySelected(buildCommodityCodes(data));

        List<ICommodity> similarList = new ArrayList<>();
        // Only items flagged as pg goods go into the sale-store request.
        for (SimilarCommodityBean bean : data) {
            if (bean.isPgGood()) {
                similarList.add(bean);
            }
        }

        if (!similarList.isEmpty()) {
            getProductController().requestSaleStoreForActivity(CommodityActivity.this, similarList);
            // When sale-store data arrives, every cell is redrawn, because the request carries
            // several items without their positions.
            getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
                @Override
                public void onSaleStoreUpdated() {
                    if (null != floorAdapter && floorAdapter.getItemCount() > 0) {
                        floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                    }
                }

                @Override
                public void onSecondCouponUpdated() {
                }

                @Override
                public void showPrivacyDialogIfNeeded() {
                }
            });
        }
    }

    private void fillFloorItems(List<SimilarCommodityBean> data) {
        // Keeps the list for bindRecommendResult, which merges new fields into it and calls back
        // here.
        similarCommodities = data;
        if (floorItems != null) {
            floorItems.clear();
        } else {
            floorItems = new ArrayList<>();
        }

        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            SimilarCommodityBean similarCommodity = data.get(i);
            String cpId;
            // Ids are zero-padded to two digits: index 0 gives "200005001", index 8 gives
            // "200005009", and index 9 gives "200005010".
            if (i < 9) {
                cpId = "2000050" + "0" + (i + 1);
            } else {
                cpId = "2000050" + (i + 1) + "";
            }
            floorItems.add(new SimilarProductAdapter(this, imageLoader, similarCommodity, 6, floorAdapter, cpId, getProductController(), 0));
            count++;
        }
        // The no-more-data cell always comes last and is not counted in count, so it gets no
        // per-item height.
        floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
        floorAdapter.clearCells();
        floorAdapter.setCells(floorItems);

        // The height is per-item height times the item count, plus one fixed extra, plus a second
        // per-item dimension times the count; for five items that is 5 × space_130dp + space_30dp
        // + 5 × space_0hdp.
        int recyclerHeight = getResources().getDimensionPixelSize(R.dimen.android_public_space_130dp) * count +
                getResources().getDimensionPixelSize(R.dimen.android_public_space_30dp) + count * getResources().getDimensionPixelSize(R.dimen.android_public_space_0hdp);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, recyclerHeight);
        similarRecycler.setLayoutParams(lparams);
    }

    private void adjustLayoutDelayed() {
        // Delayed one second so the bottom bar and banner have been measured and placed before
        // their sizes are read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int bottomHeight = bottomLayout.getMeasuredHeight();
                // A hidden bottom bar adds nothing; a visible one adds its height to the list
                // height and to its bottom padding.
                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    bottomHeight = 0;
                }

                if (bottomHeight > 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) similarRecycler.getLayoutParams();
                    params.height += bottomHeight;
                    similarRecycler.setLayoutParams(params);
                }

                similarRecycler.setPadding(0, 0, 0, bottomHeight);

                int[] bannerLocation = new int[2];
                bannerContainer.getLocationInWindow(bannerLocation);

                int[] listLocation = new int[2];
                similarTitleLayout.getLocationInWindow(listLocation);

                // The threshold is the vertical window distance from the banner's top to the
                // similar-list title; a banner at y 200 and a title at y 1400 give 1200.
                scrollThreshold = listLocation[1] - bannerLocation[1];
            }
        }, 1000);
    }

    MyScrollView.ScrollViewListener scrollListener = new MyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(int x, int y, int xOld, int yOld) {
            // Above the threshold the button is shown, below it the button is hidden, and an
            // offset exactly equal to it changes nothing.
            if (y > scrollThreshold && (backTopButton.getVisibility() == View.GONE)) {
                ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
            } else if (y < scrollThreshold && (backTopButton.getVisibility() == View.VISIBLE)) {
                ViewUtils2.setVisibility(backTopButton, View.GONE);
            }
            setTitleAlpha(y);
        }
    };

    //判断商品是否添加到微店
    private void requestMySelected(String query) {
        // Skipped when the query is empty or the user is logged out. The task object is created
        // once and reused with a new query each time.
        if (!TextUtils.isEmpty(query) && SuningApplication.getInstance().getUserService().isLogin()) {
            if (mySelectedTask == null) {
                mySelectedTask = new QueryMySelectedRequest();
                mySelectedTask.setId(8583);
                mySelectedTask.setLoadingType(2);
            }
            mySelectedTask.setQuery(query);
            executeNetTask(mySelectedTask);
        }
    }

    private void requestCouponCommodity(String products) {
        // An empty product string sends nothing; the task is created once with id 8582 and reused.
        if (TextUtils.isEmpty(products)) {
            return;
        }
        if (couponCommodityTask == null) {
            couponCommodityTask = new CouponInfoRequest();
            couponCommodityTask.setLoadingType(2);
            couponCommodityTask.setId(8582);
        }
        couponCommodityTask.setProducts(products);
        executeNetTask(couponCommodityTask);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The base class and the product controller see every result before the id switch,
        // including results of ids not handled here.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        getProductController().onTaskResult(task, result, null);
        switch (task.getId()) {
            case 8577:
                // A failed or unusable result shows the empty view but still requests
                // recommendations, so the similar list loads without a detail.
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof ProductDetailBean)) {
                        showEmptyView(View.VISIBLE, getResources().getString(R.string.act_category_empty_des));
                        requestRecommend();
                        break;
                    }
                    productDetail = (ProductDetailBean) result.getData();
                    if (productDetail == null) { //商品详情是空
                        showEmptyView(View.VISIBLE, getResources().getString(R.string.act_category_empty_des));
                        requestRecommend();
                        break;
                    }
                    showEmptyView(View.GONE, getResources().getString(R.string.act_category_empty_des));
                    bindProductDetail(task);
                } else {
                    showEmptyView(View.VISIBLE, getResources().getString(R.string.act_category_empty_des));
                    requestRecommend();
                }
                break;
            case 8581:
                if (result.isSuccess()) {
                    // Success without a SimilarListBean payload is treated like a failure and
                    // offers a tap to retry.
                    if (result.getData() == null || !(result.getData() instanceof SimilarListBean)) {
                        showSimilarState(0);
                        break;
                    }
                    SimilarListBean array = (SimilarListBean) result.getData();
                    bindSimilarList(array.getSimilarList());
                } else {
                    showSimilarState(0);
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class, task.getUrl(), "tuike-detail-1003",
                            "\u8be6\u60c5\u9875-\u63a8\u8350\u5546\u54c1\u83b7\u53d6\u5931\u8d25");
                }
                break;
            case 8706:
                // On success the add button turns grey and a CommonEvent goes out. On failure the
                // string payload "3000" also marks the item added, while "3001", "3002" and any
                // other payload show their own messages.
                if (result.isSuccess()) {
                    showAddedState(true);
                    EventBus.getDefault().post(new CommonEvent<>(popularizeEventCode, popularizeEventCode));
                } else {
                    if (result.getData() != null && result.getData() instanceof String && ((String) result.getData()).equals("3000")) {
                        displayToast("已经加入选品!");
                        showAddedState(true);
                    } else if (result.getData() != null && result.getData() instanceof String && ((String) result.getData()).equals("3002")) {
                        displayToast(R.string.add_microshop_no_popularize);
                    } else if (result.getData() != null && result.getData() instanceof String && ((String) result.getData()).equals("3001")) {
                        ToastHelper.showToast(CommodityActivity.this,
                                getString(R.string.add_microshop_fail),
                                getString(R.string.add_microshop_fail_more_100),
                                R.mipmap.icon_toast_error);
                    } else {
                        displayToast("加入选品失败!");
                    }
                }
                break;
            case 8583:
                // Success merges selection data into the similar list; failure is reported with
                // the batch query endpoint URL from UrlConfig.
                if (result.isSuccess()) {
                    bindRecommendResult(result, false);
                } else {
                    String url = UrlConfig.sumisUrl + "myselected/batchQueryIsMySelected.json";
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class, url,
                            "tkapp-0404-2001", "\u8c03\u7528\u5546\u54c1\u662f\u5426\u4e0a\u67b6\u63a5\u53e3\u5931\u8d25");
                }
                break;
            case 8582:
                // Only success is handled; a failed coupon request leaves the cells as they are.
                if (result.isSuccess()) {
                    bindRecommendResult(result, true);
                }
                break;
            case 74130:
                if (result.isSuccess() && result.getData() != null) {
                    // The payload is cast directly to String.
                    String shortUrl = (String) result.getData();
                    if (!TextUtils.isEmpty(shortUrl)) {
                        // If sharing goes through the union program, the short URL is handed to
                        // requestUnionProgram, which ends in onUnionProgramLoaded. Otherwise the URL
                        // is routed directly.
                        if (Utils.isUnionMode((Context) this)) {
                            requestUnionProgram(shortUrl, shortUrl, 1);
                        } else {
                            openShortUrl(shortUrl);
                        }
                    } else {
                        displayToast(R.string.act_not_network);
                    }
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;
            case 8585:
                // A successful result whose payload is not a CreateShareLinkBean shows nothing.
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CreateShareLinkBean) {
                        CreateShareLinkBean createShareLinkBean = (CreateShareLinkBean) result.getData();
                        if (createShareLinkBean != null && !TextUtils.isEmpty(createShareLinkBean.getShareUrl())) {
                            openShortUrl(createShareLinkBean.getShareUrl());
                        } else {
                            displayToast(R.string.act_not_network);
                        }
                    }
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;
            case 74129:
                // Runs whatever the coupon result was, so the short-URL request follows every
                // coupon claim.
                requestPopularizeByUser();
                break;
            case 8704:
                if (result.isSuccess()) {
                    // Only the first item matters, matching the one-item list sent by
                    // requestFloorGoods; an empty list returns at once.
                    final ArrayList<FloorItemGoodBean> data = (ArrayList<FloorItemGoodBean>) result.getData();
                    if (ViewUtils2.isListEmpty(data)) {
                        return;
                    }
                    boolean isCreated = data.get(0).isSelected();
                    if (isCreated) {
                        showAddedState(false);
                    } else {
                        // Not yet added: the listener is attached again and the add text restored.
                        addShopText.setOnClickListener(this);
                        addShopText.setText(getResources().getString(R.string.commodity_to_microshop));
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showSimilarState(int state) {
        // State 1 shows the no-similar text with no tap; state 0 shows an error and lets a tap on
        // the loading layout retry through onClick. Other values only hide the progress bar.
        loadingProgress.setVisibility(View.INVISIBLE);
        if (state == 1) {
            loadingText.setText(getResources().getString(R.string.no_similar_products));
            loadingLayout.setOnClickListener(null);
        } else if (state == 0) {
            loadingText.setText(getResources().getString(R.string.similar_error_refresh));
            loadingLayout.setOnClickListener(this);
        }
    }

    private void showAddedState(boolean isNeedToast) {
        // The grey label replaces the add button. The event goes out only for a fresh add
        // (isNeedToast true) and when fromFlag is not -1, 219, 220 or 221.
        addShopGreyText.setVisibility(View.VISIBLE);
        addShopGreyText.setText(getResources().getString(R.string.commodity_has_add_shop));
        addShopText.setVisibility(View.GONE);
        if (isNeedToast && -1 != fromFlag && 220 != fromFlag
                && 219 != fromFlag && 221 != fromFlag) {
            ResultEvent.EventData data = new ResultEvent.EventData(
                    fromFlag, position, productDetail.getCommodityCode());
            EventBus.getDefault().post(new ResultEvent(data));
        }
    }


    /**
     * Synchronized because both the coupon and the selection result call it, and each rebuilds the
     * cells from the shared similarCommodities list.
     */
    private synchronized void bindRecommendResult(SuningNetResult result, boolean isCoupon) {
        List<SimilarCommodityBean> targetList;
        if (isCoupon) {
            // For coupon results the payload must be a HomeCouponInfoBean; for selection results
            // it must be a list of Commodity.
            HomeCouponInfoBean result1 = (HomeCouponInfoBean) result.getData();
            List<HomeCouponItemInfoBean> couponInfoBeen = result1.getCouponInfoBeen();
            targetList = convertCoupons(couponInfoBeen);
        } else {
            List<Commodity> commodities = (List<Commodity>) result.getData();
            targetList = convertCommodities(commodities);
        }
        fillFloorItems(SimilarCommodityBean.appendFiled(similarCommodities, targetList, isCoupon));
    }

    private List<SimilarCommodityBean> convertCommodities(List<Commodity> list) {
        List<SimilarCommodityBean> targetList = new ArrayList<>();
        // Each commodity is copied into a new SimilarCommodityBean so appendFiled can merge it
        // into the similar list.
        for (Commodity commodity : list) {
            SimilarCommodityBean targetCommodity = new SimilarCommodityBean();
            targetCommodity.copyValue(commodity);
            targetList.add(targetCommodity);
        }
        return targetList;
    }

    private List<SimilarCommodityBean> convertCoupons(List<HomeCouponItemInfoBean> list) {
        List<SimilarCommodityBean> targetList = new ArrayList<>();
        // Coupon items are copied with copyCouponValue, the coupon counterpart of copyValue.
        for (HomeCouponItemInfoBean commodity : list) {
            SimilarCommodityBean targetCommodity = new SimilarCommodityBean();
            targetCommodity.copyCouponValue(commodity);
            targetList.add(targetCommodity);
        }
        return targetList;
    }

    private void showEmptyView(int visibility, String text) {
        // The scroll view is made visible in both cases. With the empty view shown, the content,
        // bottom bar and area switch are hidden; otherwise content and bottom bar return and
        // updateBuyButtons controls the area switch.
        scrollView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(visibility);
        emptyView.setTitleText(text);
        if (visibility == View.VISIBLE) {
            contentLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            changeAreaLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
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
        // Each of these overrides records a click event and then defers to the base class.
        StatisticsTools.setClickEvent("200002001");
        return super.onBackKeyPressed();
    }

    @Override
    protected boolean onSatelliteHomeClick(MenuItem item) {
        StatisticsTools.setClickEvent("200001001");
        return super.onSatelliteHomeClick(item);
    }

    @Override
    protected boolean onSatelliteFeedbackClick(MenuItem item) {
        StatisticsTools.setClickEvent("200001003");
        return super.onSatelliteFeedbackClick(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commodity_buy_self:
                StatisticsTools.setClickEvent("200006001");
                UnionStatisticsUtil.commClickWithShop("hH7K", "yigou", "zimaifan", productDetail.getSupplierCode(), productDetail.getCommodityCode());
                // The id is the app's unique id followed by the current time in milliseconds,
                // regenerated on each buy-self click.
                dataFlowId = SuningApplication.getUniqueId() + System.currentTimeMillis();
                startPopularize();
                break;
            case R.id.commodity_to_popularize:
                if (productDetail == null) {
                    return;
                }
                UnionStatisticsUtil.commClickWithShop("hH7K", "yigou", "lijifenxiang", productDetail.getSupplierCode(), productDetail.getCommodityCode());
                StatisticsTools.setClickEvent("200004001");
                // dataFlowId is getUniqueId() followed by the current time in milliseconds. It is
                // regenerated on each click, passed to the share tasks, and reported as shareid in
                // onPause.
                dataFlowId = SuningApplication.getUniqueId() + System.currentTimeMillis();
                IntentNavigator intentNavigator = new IntentNavigator(this);
                // Logged-out users go to login instead of the share screen.
                if (isLogin()) {//登录的分享
                    ProductDetailBean createPopularizeBean = productDetail;
                    Bundle bundle = new Bundle();
                    bundle.putString("commodityCode", createPopularizeBean.getCommodityCode());
                    bundle.putString("supplierCode", createPopularizeBean.getSupplierCode());
                    bundle.putString("commodityName", createPopularizeBean.getCommodityName());
                    bundle.putString("commodityPrice", createPopularizeBean.getCommodityPrice());
                    // The coupon price is used only for show type "1" and when the coupon is lower
                    // than the price: price "99.00" and coupon "10" give "89.00". Otherwise the
                    // bean's own coupon special price is sent.
                    if (null != couponInfo && TextUtils.equals("1", couponInfo.getCouponShowType())
                            && !TextUtils.isEmpty(createPopularizeBean.getCommodityPrice())
                            && !TextUtils.isEmpty(couponInfo.getCouponText())
                            && (Utils.parseFloatSafe(couponInfo.getCouponText()) < Utils.parseFloatSafe(createPopularizeBean.getCommodityPrice()))) {
                        BigDecimal currentPrice = new BigDecimal(createPopularizeBean.getCommodityPrice());
                        BigDecimal couponDiscountPrice = new BigDecimal(couponInfo.getCouponText());
                        BigDecimal couponSpecialPrice = currentPrice.subtract(couponDiscountPrice);
                        bundle.putString("couponSpecialPrice", String.valueOf(couponSpecialPrice));
                    } else {
                        bundle.putString("couponSpecialPrice", createPopularizeBean.getCouponSpecialPrice());
                    }
                    bundle.putString("isOwnCommodity", createPopularizeBean.getIsOwnCommodity());
                    bundle.putString("IMG_VERSION", productDetail.getImgVersion());
                    bundle.putString("commodityType", productDetail.getCommodityType());
                    bundle.putString("mark", productDetail.getMark());
                    bundle.putString("priceTypeCode", productDetail.getPriceTypeCode());
                    bundle.putString("snPrice", productDetail.getSnPrice());
                    // The picture list keeps picUrls order but drops images that did not load.
                    // When nothing has loaded yet, the whole picUrls list is passed.
                    ArrayList<String> tempPicUrls = new ArrayList<>();
                    if (!loadedPicUrls.isEmpty()) {
                        for (int i = 0; i < picUrls.size(); i++) {
                            String picUrl = picUrls.get(i);
                            if (loadedPicUrls.contains(picUrl)) {
                                tempPicUrls.add(picUrl);
                            }
                        }
                    } else {
                        tempPicUrls = picUrls;
                    }
                    bundle.putStringArrayList("picList", tempPicUrls);
                    bundle.putString("activityId", activityId);
                    bundle.putString("activityType", "1");
                    // The coupon type falls back to "3" when couponInfo is null.
                    bundle.putString("couponType", couponInfo != null ? couponInfo.getCouponShowType() : "3");
                    bundle.putString("couponText", couponInfo.getCouponText());
                    bundle.putString("couponId", couponInfo.getActivityId());
                    //限时抢购分享，覆盖原值
                    bundle.putInt("limitSaleFlag", limitSaleFlag);
                    bundle.putLong("limitSaleStartTime", productDetail.getBgBeginTime());
                    bundle.putLong("limitSaleEndTime", productDetail.getBgEndTime());
                    // For a limit sale the price, line price and times from the intent replace the
                    // values written just above.
                    if (-1 != limitSaleFlag) {
                        bundle.putString("commodityPrice", limitSaleCommodityPrice);
                        bundle.putString("snPrice", limitSaleLinePrice);
                        bundle.putLong("limitSaleStartTime", limitSaleStartTime);
                        bundle.putLong("limitSaleEndTime", limitSaleEndTime);
                    }
                    bundle.putString("unencodeSearchKey", unencodeSearchKey);
                    bundle.putString("dataFlowId", dataFlowId);
                    intentNavigator.goToCreateShare(bundle);
                } else {
                    intentNavigator.goToLogin();
                }
                break;
            case R.id.commodity_add_shop:
                StatisticsTools.setClickEvent("200006002");
                // Adding to the shop needs a login; the request itself is sent by initMenuItems.
                if (!SuningApplication.getInstance().getUserService().isLogin()) {
                    IntentNavigator navigator = new IntentNavigator(this);
                    navigator.goToLogin();
                    return;
                }
                UnionStatisticsUtil.commClickWithShop("hH7K", "yigou", "shangjia", productDetail.getSupplierCode(), productDetail.getCommodityCode());
                initMenuItems();
                break;
            case R.id.iv_back_top:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.loading_layout:
                // The retry tap shows progress, resends the recommendation request and removes the
                // listener, so repeated taps cannot send further requests.
                loadingProgress.setVisibility(View.VISIBLE);
                loadingText.setText(getResources().getString(R.string.pullrefresh_load_more));
                requestRecommend();
                loadingLayout.setOnClickListener(null);
                break;
            case R.id.tv_change_area:
                StatisticsTools.setClickEvent("200006003");
                showAreaDialog();
                break;
            case R.id.tv_to_detail:
                UnionStatisticsUtil.commClickWithShop("hH7K", "yigou", "xiangqing",productDetail.getSupplierCode(), productDetail.getCommodityCode());
                openDetail();
                break;
            case R.id.commodity_chant_online:
                if (!SuningApplication.getInstance().getUserService().isLogin()) {
                    IntentNavigator navigator = new IntentNavigator(this);
                    navigator.goToLogin();
                    return;
                }
                break;
            case R.id.rl_total_packages_layout:
                // Each tap flips the package list between shown and hidden and swaps the arrow
                // icon to match.
                if (packageListView.getVisibility() == View.VISIBLE) {
                    packageListView.setVisibility(View.GONE);
                    arrowRightView.setImageResource(R.drawable.arrow_right);
                } else {
                    packageListView.setVisibility(View.VISIBLE);
                    arrowRightView.setImageResource(R.drawable.arrow_down);
                }
                break;
        }
    }

    private void startPopularize() {
        // Coupon types "1" and "2" first create a share link (id 8585); any other type asks for a
        // short URL (id 74130). Logged-out users go to login.
        if (isLogin()) {
            if (TextUtils.equals(couponInfo.getCouponShowType(), "1")
                    || TextUtils.equals(couponInfo.getCouponShowType(), "2")) {
                requestCreateShareLink();
            } else {
                requestPopularizeByUser();
            }
        } else {
            IntentNavigator intentNavigator = new IntentNavigator(this);
            intentNavigator.goToLogin();
        }
    }

    private void showAreaDialog() {
        SelectAreaDialog.Builder builder = new SelectAreaDialog.Builder();
        // Opens on the last chosen address, or on the location service's address before any
        // choice.
        SNAddress address = selectedAddress == null ?
                SuningApplication.getInstance().getLocationService().getAddress() :
                selectedAddress;
        builder.setAddress(address);
        builder.setAreaType(1);
        builder.setOnAreaSelectedListener(new SelectAreaDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(SNAddress address) {
                // Choosing an area hides the area switch and reloads the detail for that city; the
                // result rebuilds the whole page through case 8577.
                changeAreaLayout.setVisibility(View.GONE);
                selectedAddress = address;
                loadProductDetail(address.getCityPDCode());
            }
        });
        builder.show(getFragmentManager());
    }

    private void openDetail() {
        // Coupon types "1" and "2" claim the coupon first (id 74129), and the short-URL request
        // follows in onNetResult; other types go straight to the short URL.
        if (!isLogin()) {
            IntentNavigator intentNavigator = new IntentNavigator(this);
            intentNavigator.goToLogin();
        } else {
            if (TextUtils.equals("1", couponInfo.getCouponShowType()) ||
                    TextUtils.equals("2", couponInfo.getCouponShowType())) {
                requestCouponShare();
            } else {
                requestPopularizeByUser();
            }
        }
    }

    private void openShortUrl(String shortUrl) {
        SuningLog.i(TAG, "shortUrl url:" + shortUrl);
        // Logs the URL and hands it to the page router.
        PageRouterUtils.homeBtnForward(shortUrl);
    }

    public void initMenuItems() {
        // Id 8706 routes the result to the add-to-shop case in onNetResult.
        SaveMySelectedRequest saveMySelectedRequest = new SaveMySelectedRequest();
        saveMySelectedRequest.setCommodityCode(productDetail.getCommodityCode());
        saveMySelectedRequest.setSupplierCode(productDetail.getSupplierCode());
        saveMySelectedRequest.setId(8706);
        executeNetTask(saveMySelectedRequest);
    }

    private void requestCreateShareLink() {
        CreateShareLinkTask createShareLinkTask = new CreateShareLinkTask();
        createShareLinkTask.setId(8585);
        // Without a coupon bean the coupon id is sent as "" and the show type as "0".
        createShareLinkTask.setParams(productDetail.getCommodityCode(), productDetail.getSupplierCode(), activityId, "1",
                productDetail.getCommodityType(), unencodeSearchKey, couponInfo != null ? couponInfo.getActivityId() : "",
                couponInfo != null ?  couponInfo.getCouponShowType() : "0");
        createShareLinkTask.setDataFlowId(dataFlowId);
        executeNetTask(createShareLinkTask);
    }

    private void requestPopularizeByUser() {
        // Sends nothing when there is no user service or the customer number is empty.
        if (null != getUserService() && !TextUtils.isEmpty(getUserService().getCustNum())) {
            CommodityShortUrlTask commodityShortUrlTask = new CommodityShortUrlTask();
            commodityShortUrlTask.setParams(getUserService().getCustNum(), productDetail.getCommodityCode(),
                    productDetail.getSupplierCode(), activityId, unencodeSearchKey);
            commodityShortUrlTask.setDataFlowId(dataFlowId);
            commodityShortUrlTask.setId(74130);
            // The loading type differs from the other tasks here (1 instead of 0 or 2).
            commodityShortUrlTask.setLoadingType(1);
            executeNetTask(commodityShortUrlTask);
        }
    }

    private void requestCouponShare() {
        ReceiveCouponTask receiveCouponTask = new ReceiveCouponTask();
        // Sends the coupon's activity id and secret key with the customer number and supplier
        // code.
        receiveCouponTask.setParams(getUserService().getCustNum(), couponInfo.getActivityId(),
                couponInfo.getActivitySecretKey(), productDetail.getSupplierCode());
        receiveCouponTask.setId(74129);
        receiveCouponTask.setLoadingType(2);
        executeNetTask(receiveCouponTask);
    }

    // 刷新登录前，登录后，退出后商品详情数据
    @Override
    public void onSuningEvent(UserEvent userEvent) {
        super.onSuningEvent(userEvent);
        // Logout only redraws the similar cells; login reloads the detail with the default city
        // code, not a chosen area.
        if (UserEvent.TYPE_LOGOUT == userEvent.getEventType()) { // 退出
            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == userEvent.getEventType()) { //登入
            loadProductDetail(Utils.getCityCode(this));
        }
    }

    public void onSuningEvent(ResultEvent event) {
        if (event.getData() == null) {
            return;
        }
        ResultEvent.EventData data = event.getData();
        SuningLog.i(TAG, "--- onSuningEvent updateSelection:" + data.getStatus());
        // Status 212 carries the cell index in score and the commodity code in label. The cell at
        // that index must be a SimilarProductAdapter, and it is marked selected only when the
        // codes match.
        if (212 == data.getStatus()) {
            int postion = data.getScore();
            SimilarProductAdapter similarProductAdapter =
                    (SimilarProductAdapter) floorAdapter.getCells().get(postion);
            if (similarProductAdapter.data instanceof SimilarCommodityBean &&
                    TextUtils.equals(((SimilarCommodityBean) similarProductAdapter.data).getCommodityCode(),
                            data.getLabel())) {
                ((SimilarCommodityBean) similarProductAdapter.data).setSelected(true);
            }
            floorAdapter.notifyItemChanged(postion);
        }
    }

    @Override
    public void onCouponSelected(HomeCouponItemInfoBean rightCoupon) {
        // Coupons are ignored while the buy-self button is hidden, so couponInfo then keeps its
        // earlier value.
        if (buySelfLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        couponInfo = rightCoupon;
        // Only show type "1" with a coupon text changes the displayed price and commission.
        if (TextUtils.equals("1", rightCoupon.getCouponShowType()) && !TextUtils.isEmpty(rightCoupon.getCouponText())) {
            String couponPrice = rightCoupon.getCouponText();
            applyCouponPrice(couponPrice);
        }

        // Type "1" shows the get-coupon text and type "2" the discount text; any other type
        // restores the plain buy-self text.
        if (TextUtils.equals("1", couponInfo.getCouponShowType())) {
            buySelfText.setVisibility(View.GONE);
            couponDiscountText.setVisibility(View.GONE);
            couponText.setVisibility(View.VISIBLE);
            couponText.setText(String.format(getString(R.string.commodity_get_coupon),
                    rightCoupon.getCouponText()));
        } else if (TextUtils.equals("2", couponInfo.getCouponShowType())) {
            buySelfText.setVisibility(View.GONE);
            couponText.setVisibility(View.GONE);
            couponDiscountText.setVisibility(View.VISIBLE);
            couponDiscountText.setText(String.format(getString(R.string.commodity_get_discount_coupon),
                    rightCoupon.getCouponText()));
        } else {
            buySelfText.setVisibility(View.VISIBLE);
            couponText.setVisibility(View.GONE);
            couponDiscountText.setVisibility(View.GONE);
        }
    }

    private void applyCouponPrice(String couponPrice) {
        // Applies only when the coupon is lower than the price. Price 100 and coupon 20 give 80,
        // shown with the coupon-after label and 100 crossed out.
        if (!TextUtils.isEmpty(productDetail.getCommodityPrice()) &&
                !(Utils.parseFloatSafe(couponPrice) >= Utils.parseFloatSafe(productDetail.getCommodityPrice()))) {
            BigDecimal currentPrice = new BigDecimal(productDetail.getCommodityPrice());
            BigDecimal couponSpecialPrice = currentPrice.subtract(new BigDecimal(couponPrice));
            afterPriceLabelText.setVisibility(View.VISIBLE);
            afterPriceText.setVisibility(View.VISIBLE);
            afterPriceLabelText.setText(getString(R.string.fragment_home_item_good_ticket_after));
            afterPriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, String.valueOf(couponSpecialPrice), R.dimen.android_public_text_size_16sp));

            // The crossed-out original price is cleared when the coupon price is not lower, for
            // example a coupon of 0.
            if (Utils.parseFloatSafe(productDetail.getCommodityPrice()) <= couponSpecialPrice.floatValue()) {
                nowPriceText.setText("");
            } else {
                nowPriceText.setVisibility(View.VISIBLE);
                nowPriceText.setText(Utils.formatPrice(this, productDetail.getCommodityPrice()));
            }
            if (!TextUtils.isEmpty(productDetail.getRebateCommissionRate())) {
                // The commission is the coupon price times the rebate rate, cut to two decimals:
                // 79.9 × 0.035 = 2.7965 shows 2.79.
                BigDecimal tempCommission = couponSpecialPrice.multiply(new BigDecimal(productDetail.getRebateCommissionRate()));
                BigDecimal afterCouponCommission = tempCommission.setScale(2 , RoundingMode.DOWN);
                commissionText.setText(CommodityLabelSpans.buildMakeMoneyPrefixSpan(this, "" + afterCouponCommission,
                        R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
            }
        }
    }

    @Override
    public void onUnionProgramLoaded(UnionProgramBean unionProgram) {
        try {
            // The back URL is URL-encoded, so characters such as ":", "/", "?", "=" and "&" become
            // percent escapes and stay inside the single backurl parameter.
            String encodeBackUrl = URLEncoder.encode("unionapp://union.example/index.html?adTypeCode=1013&adId=" + commodityCode + "" + "_" + supplierCode, "UTF-8");
            String joinedUrl = "";
            StringBuilder sb = new StringBuilder();
            sb.append("shopapp://m.shop.example/index");
            sb.append("?");
            // With a pg type the app link is built and opened only when some activity resolves it.
            // Type "2" uses supplier then commodity code, "1" uses the pg action id, and others
            // use commodity then supplier code.
            if (!TextUtils.isEmpty(productDetail.getPgType())) {
                if (TextUtils.equals("2", productDetail.getPgType())) {
                    sb.append("adTypeCode=1214&adId=").append(supplierCode).append("_").append(commodityCode);
                } else if (TextUtils.equals("1", productDetail.getPgType())) {
                    sb.append("adTypeCode=1165&adId=").append(productDetail.getPgActionId());
                } else {
                    sb.append("adTypeCode=1013&adId=").append(commodityCode + "_" + supplierCode);
                }
                // The utm values are appended as given by the union program, each after "&",
                // followed by the encoded back URL.
                sb.append("&").append(unionProgram.getUtmSource()).append("&").append(unionProgram.getUtmMedium()).append("&").append(unionProgram.getUtmCampaign()).append("&backurl=").append(encodeBackUrl);
                joinedUrl = sb.toString();
                Uri uri = Uri.parse(joinedUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } else {
                // With no pg type, and in both catch blocks, the union program's own URL goes to
                // the page router.
                openShortUrl(unionProgram.getUrl());
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.toString());
            openShortUrl(unionProgram.getUrl());
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
            openShortUrl(unionProgram.getUrl());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Package items without a pg action id open another commodity page with their codes; items
        // with one open the pg detail with their list position.
        PackageListBean commodity = (PackageListBean) parent.getAdapter().getItem(position);
        if (commodity != null) {
            IntentNavigator intentNavigator = new IntentNavigator(this);
            if (TextUtils.isEmpty(commodity.getPgActionId())) {
                Bundle bundle = new Bundle();
                bundle.putString("commodityCode", commodity.getCommodityCode());
                bundle.putString("supplierCode", commodity.getSupplierCode());
                bundle.putString("activityId", commodity.getActivityId());
                intentNavigator.goToCommodityNew(bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                intentNavigator.goToPgCommodityDetail(commodity.getCommodityCode(), commodity.getSupplierCode(), commodity.getPgActionId(), commodity.getActivityId(), bundle);
            }
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        // Page statistics for this screen are sent by UnionStatisticsUtil in onResume and onPause.
        return false;
    }

    @Override
    public void onPopupItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onDestroy() {
        // Stops the banner's auto scroll and releases the image loader after the base class has
        // run its own teardown.
        super.onDestroy();
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }
}
