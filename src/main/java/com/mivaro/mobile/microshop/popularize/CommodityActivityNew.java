/*
 * Shows one product's detail page as a vertical list of floors, and runs the page's share,
 * buy-through-share and shelving actions. Startup reads the intent extras, binds the views and
 * sends the product request. Its result in onNetResult resets the page state, builds the first
 * floors in setupFloors and starts a chain of further requests: material first, then the web
 * detail floor, plus coupon, mission and commission look-ups. Each of those results adds floors
 * through refreshFloorList, which merges floorList, extraFloors and installmentFloor into one
 * sorted set for the adapter and rebuilds the tabs. tabIndexMap holds the list position each tab
 * jumps to, and the scroll listener maps the first visible floor back to a tab. Share and buy
 * buttons pick a link request by login, markup entry, union mode, store source and coupon state,
 * and the matching onNetResult case opens or shares the returned link.
 */
package com.mivaro.mobile.microshop.popularize;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.base.UrlConfig;
import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.ebuy.barcode.util.BarcodePrefs;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommissionResult;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.bean.CommodityInfoList;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.category.request.BatchCommodityMarkTask;
import com.mivaro.mobile.microshop.category.request.CommodityMarkTask;
import com.mivaro.mobile.microshop.category.request.CouponInfoRequest;
import com.mivaro.mobile.microshop.category.request.QueryMissionsRequest;
import com.mivaro.mobile.microshop.category.request.QueryMySelectedRequest;
import com.mivaro.mobile.microshop.category.request.SaveMySelectedRequest;
import com.mivaro.mobile.microshop.category.request.UpdateShopProductRequest;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.dialog.SelectKindsDialog;
import com.mivaro.mobile.microshop.custom.menu.MenuItem;
import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.custom.picbrowser.ImgPagerUriImpl;
import com.mivaro.mobile.microshop.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.microshop.custom.views.CustomLinearLayoutManager;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.found.bean.FoundVideoAndPicListBean;
import com.mivaro.mobile.microshop.found.bean.ShareCntBean;
import com.mivaro.mobile.microshop.found.bean.ShareCntlistBean;
import com.mivaro.mobile.microshop.found.bean.VideoBean;
import com.mivaro.mobile.microshop.found.framework.contract.ControlContract;
import com.mivaro.mobile.microshop.found.request.FoundVideoAndPicListTask;
import com.mivaro.mobile.microshop.found.request.ShareContentTask;
import com.mivaro.mobile.microshop.found.ui.activity.CommodityFoundGraphicPreviewActivity;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.bean.ShopInfoBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.RecommendPicCell;
import com.mivaro.mobile.microshop.home.presenter.GuideOverlayPresenter;
import com.mivaro.mobile.microshop.home.request.ProductUpStatusTask;
import com.mivaro.mobile.microshop.home.request.ShareCountTask2;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.membershipmarkup.activity.MuCommodityShareActivity;
import com.mivaro.mobile.microshop.membershipmarkup.bean.ShareResultBean;
import com.mivaro.mobile.microshop.membershipmarkup.dialog.MarkupDialogFragment;
import com.mivaro.mobile.microshop.membershipmarkup.task.ShareTask;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityActiveFloor;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityAddressFloor;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityGraphicFloor;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityPicDesFloor;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityShortGraphicAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityTitleAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityVideoFloor;
import com.mivaro.mobile.microshop.popularize.adapter.CouponFloor;
import com.mivaro.mobile.microshop.popularize.adapter.CouponListFloor;
import com.mivaro.mobile.microshop.popularize.adapter.EbuyEmptyFloor;
import com.mivaro.mobile.microshop.popularize.adapter.FloorCommodityHead;
import com.mivaro.mobile.microshop.popularize.adapter.FloorCommoditySimilarHeader;
import com.mivaro.mobile.microshop.popularize.adapter.InstallmentSupportFloor;
import com.mivaro.mobile.microshop.popularize.adapter.InternalShopFloor;
import com.mivaro.mobile.microshop.popularize.adapter.NewForOldAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.PackageListFloor;
import com.mivaro.mobile.microshop.popularize.adapter.PopularizeParser;
import com.mivaro.mobile.microshop.popularize.adapter.ShortTitleFloor;
import com.mivaro.mobile.microshop.popularize.adapter.VideoCommodityAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.WebBannerBean;
import com.mivaro.mobile.microshop.popularize.adapter.WebViewFloor;
import com.mivaro.mobile.microshop.popularize.bean.CommodityGraphicBean;
import com.mivaro.mobile.microshop.popularize.bean.CommodityShortMaterialBean;
import com.mivaro.mobile.microshop.popularize.bean.CommodityVideoBean;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareInternalCLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.microshop.popularize.bean.PackageListBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareBeanWithUnionHead;
import com.mivaro.mobile.microshop.popularize.bean.SimilarCommodityBean;
import com.mivaro.mobile.microshop.popularize.bean.SimilarListBean;
import com.mivaro.mobile.microshop.popularize.bean.SupportInInstallmentBean;
import com.mivaro.mobile.microshop.popularize.bean.UnionProgramBean;
import com.mivaro.mobile.microshop.popularize.callback.MaterialGraphicLoginResult;
import com.mivaro.mobile.microshop.popularize.callback.MaterialVideoLoginResult;
import com.mivaro.mobile.microshop.popularize.dialog.ToAppConfirmDialogFragment;
import com.mivaro.mobile.microshop.popularize.event.ResultEvent;
import com.mivaro.mobile.microshop.popularize.task.CommodityShortUrlTask;
import com.mivaro.mobile.microshop.popularize.task.CreateShareInternalCLinkTask;
import com.mivaro.mobile.microshop.popularize.task.CreateShareLinkTask;
import com.mivaro.mobile.microshop.popularize.task.CreateShareWithHeadIconTask;
import com.mivaro.mobile.microshop.popularize.task.MaterialInfoTask;
import com.mivaro.mobile.microshop.popularize.task.ProductDetailPicTask;
import com.mivaro.mobile.microshop.popularize.task.ProductDetailTask;
import com.mivaro.mobile.microshop.popularize.task.PromotionLinkTask;
import com.mivaro.mobile.microshop.popularize.task.PromotionPicTask;
import com.mivaro.mobile.microshop.popularize.task.SimpleShareTask;
import com.mivaro.mobile.microshop.popularize.task.UnionNoteVideoTask;
import com.mivaro.mobile.microshop.popularize.utils.FloorComparator;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemBean;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemListBean;
import com.mivaro.mobile.microshop.suxiaopu.request.QueryShelfGroupsTask;
import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.ModuleCodeMessages;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.location.localization.EBuyLocation;
import com.mivaro.service.ebuy.service.location.localization.Localizer;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.mobile.components.area.SelectAreaDialog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Besides showing the page, the activity listens for the base activity's coupon and union-program
 * callbacks, for head-floor events and for the similar-goods header. Fields such as flagO, flagP,
 * flagQ, titleAlpha, sourceUrl, extraParam, channelId, shopInfo, commodityId and loginResult are
 * declared outside this class; this class writes and reads them.
 */
public class CommodityActivityNew extends CommodityBaseActivity implements View.OnClickListener, ControlContract.View,
        CommodityBaseActivity.IUnionProgramCallback, FloorCommodityHead.CommodityEventNotify
        , FloorCommoditySimilarHeader.ItemEventNotify, onCouponCallBack, onGradeCallBack{
    /**
     * Inner list view of refreshRecyclerView, taken in setupRecyclerView. Tab clicks, the
     * back-to-top button and the scroll listener all scroll or measure this view.
     */
    public RecyclerView recyclerView;
    /**
     * Tab titled with a single space. The scroll listener selects it when a CommodityPicDesFloor
     * is the first visible floor, and a tab click looks up its position under the single-space
     * key.
     */
    private FragmentPagerItem tabBlank;
    private FragmentPagerItem tabDetail;
    /**
     * Maps a tab title to the adapter position that scrollToFloor jumps to. It is filled while
     * floors are added, using tabIndexCounter as the position reached so far, and it is cleared
     * together with the floors whenever a product result arrives.
     */
    private HashMap<String, Integer> tabIndexMap = new HashMap<>();
    /**
     * Running vertical scroll in pixels, fed to setTitleAlpha. It is never left below zero, and
     * while the head or empty floor is on top it is pulled back to the list's real scroll offset,
     * so small drift from summed deltas does not change the title.
     */
    private int totalScrollY;
    /**
     * Count of floors ahead of the next tab anchor. Each floor added before a tab raises it by
     * one. For example: head floor at 0 (商品), a package floor raises it to 1, and the material
     * title then lands at 2 (素材).
     */
    private int tabIndexCounter;
    /**
     * Set by a tab click so the next onScrolled call does not override the tab the user picked;
     * onScrolled clears it at its end.
     */
    private boolean isTabScrolling;

    /**
     * Web detail floor built by requestDetailWeb; kept so that onDestroy can clear its web view.
     */
    private WebViewFloor detailWebFloor;

    /**
     * Group picker shown for result 8962; its confirm callback shelves the product into the chosen
     * groups through upShopProduct.
     */
    private SelectKindsDialog selectKindsDialog;
    /**
     * Which material action to replay after a login: 1 replays the graphic floor share, 2 the
     * video floor action, 0 nothing. onSuningEvent sets it, and the delayed task in
     * refreshFloorList reads it and resets it.
     */
    private int loginEventType = 0;
    /**
     * Command link taken from results 13074 and 13091; shareProduct adds it to the share bundle
     * when it is non-empty.
     */
    private String commandUrl;
    /**
     * Builds the handler used by the mission result (8994). Message 1009 rebinds adapter position
     * 0, the head floor, after productDetail gains reward fields. onCreate calls this after
     * initViews, so floorAdapter already exists when a message arrives.
     */
    private void initResultHandler() {
        messageHandler = new PgCommodityActivityNew.ResultHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1009:
                        floorAdapter.notifyItemChanged(0);
                        break;
                }
            }
        };
    }
    /**
     * 屏幕方向
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * 保存优惠券信息
     */
    private CouponFloor couponFloor;

    /**
     * 新的优惠券
     */
    private CouponListFloor newCouponFloor;
    /**
     * Installment floor from result 13088. It is kept out of floorList and added to the sorted set
     * separately by refreshFloorList, which also makes bottomFloor compact while this floor
     * exists.
     */
    private InstallmentSupportFloor installmentFloor;

    /**
     * Title floor for the first material item of result 13073; its "more" flag depends on how many
     * items that result returned.
     */
    CommodityTitleAdapter graphicFloor;

    /**
     * A/B flag read in onCreate; when true, requestMaterial sends the list request 13073.
     */
    private boolean isDistributor;
    /**
     * Intent flag; when true, shareProduct sends ShareCountTask2 for a logged-in user before it
     * opens the share screen.
     */
    private boolean shareCountFlag;
    /**
     * superPrice, arrivalPrice and saveAmount come from onCouponCodes and go into the share bundle
     * unchanged.
     */
    private String superPrice;

    private String arrivalPrice;

    private String saveAmount;

    /**
     * Second A/B flag; when isDistributor is false and this is true, requestMaterial sends the
     * material request 13094.
     */
    private boolean isPopularizeUser;

    /**
     * Link from result 13093, which is asked for in onCouponBound.
     */
    private String shareUrl;

    /**
     * Image loader passed to the head floor; onDestroy destroys it and sets it to null.
     */
    private ImageLoader imageLoader;

    /**
     * 从会员加价跳转
     */
    private boolean isFromMarkup;

    /**
     * Intent flag for a product with a store context. It selects ProductDetailTask with the store
     * fields, adds the address and old-for-new floors, hides self-buy and changes the statistics
     * page id.
     */
    private boolean isTenCommodity;

    /**
     * Click-tracking bean that setupFloors builds only for markup entries. The markup branches of
     * onClick change its subtitle and send it again, so those clicks rely on setupFloors having
     * run.
     */
    private CommodityDetail2 trackingBean;

    /**
     * First commodity of result 8992, handed to the reward floor built for result 8994.
     */
    private CommodityInfo firstCouponBean;

    /**
     * Last area chosen in the area dialog. It preselects the next dialog; while it is null, the
     * location service's address is used instead.
     */
    private SNAddress selectedAddress;

    private String commodityCode;

    private String supplierCode;

    /**
     * Intent flag that sends the share bundle to goToCreateYgShare instead of goToCreateShare.
     */
    private boolean isHomeRecommendation;

    /**
     * Main product of a package, from setupPackageFloor. When both main codes are set, material
     * and detail-web requests use them instead of commodityCode and supplierCode.
     */
    private String mainCommodityCode;

    private String mainSupplierCode;

    /**
     * Read from the "isIndepent" extra; only PromotionPicTask receives it.
     */
    private long independentFlag;

    /**
     * Origin marker from the intent, sent back with position in a ResultEvent after the product is
     * added to the selection. onAddShopSuccess skips the event for -1, 219, 220 and 221.
     */
    private int fromFlag = -1;

    /**
     * List position on the opening screen, echoed back in ResultEvent together with fromFlag.
     */
    private int position;

    /**
     * Id attached to link requests. shareProduct sets it to the app's unique id followed by the
     * current milliseconds, for example "abc" and 123456 give "abc123456". The buy button sets it
     * from buildElementParams instead.
     */
    private String dataFlowId;

    private String activityId;

    /**
     * -1 means no limited sale. Any other value makes shareProduct send the limitSale* prices and
     * times from the intent instead of the product's own price and group-buy times.
     */
    private int limitSaleFlag = -1;

    private long limitSaleStartTime;

    private long limitSaleEndTime;

    private String limitSaleCommodityPrice;

    private String limitSaleLinePrice;

    /**
     * Search key from the intent, passed as it is to the short-link and share-link requests and to
     * the share bundle.
     */
    private String unencodeSearchKey;

    /**
     * Commission from the intent, passed to the head floor and to every material floor along with
     * the other limit-sale values.
     */
    private String limitCommissionPrice;

    private HomeProductController productController;

    private PgCommodityActivityNew.ResultHandler messageHandler;

    // 数据容器
    private List<BaseFloorCell> floorList;
    /**
     * Floors kept apart from floorList: the web detail floor and the recommended picture cell.
     * refreshFloorList merges both lists, and each product result clears both.
     */
    private List<BaseFloorCell> extraFloors = new ArrayList<>();
    /**
     * Ordered set handed to the adapter. FloorComparator decides the order, not the order of
     * insertion. Because it is a TreeSet, floors that the comparator reports as equal keep only
     * the first one added.
     */
    private Set<BaseFloorCell> sortedFloors = new TreeSet<>(new FloorComparator());

    /**
     * Adapter for the floor list. refreshFloorList replaces its items all at once;
     * requestDetailWeb and the product result clear them.
     */
    private FloorAdapter<BaseFloorCell> floorAdapter;

    private FloorCommoditySimilarHeader similarHeader;
    /**
     * Old-for-new floor, built either in setupFloors (fixActivityType "2") or from the commission
     * result 8993.
     */
    private NewForOldAdapter bottomFloor;
    /**
     * Reward floor built from the mission result 8994.
     */
    private CommodityActiveFloor rewardFloor;

    /**
     * Coupon handed over by onCouponSelected. Wherever both are read for share requests, data from
     * newCouponBean overrides this one.
     */
    private HomeCouponItemInfoBean couponInfo;

    /**
     * Coupon list from the second onCouponSelected; shareProduct and the link requests prefer its
     * coupon data.
     */
    private CommodityCoupon newCouponBean;

    /**
     * couponQueryTask and mySelectedTask are each created once and then run again with new query
     * text, keeping the id and loading type set at creation.
     */
    private CouponInfoRequest couponQueryTask;
    private QueryMySelectedRequest mySelectedTask;

    /**
     * Layout manager; onConfigurationChanged turns its scrolling off in landscape and back on in
     * portrait.
     */
    private CustomLinearLayoutManager layoutManager;

    /**
     * Pager created in code that only drives tabLayout; refreshFloorList gives its adapter the
     * current tab list each time.
     */
    private ViewPager tabViewPager;
    private FragmentStatePagerItemAdapter tabPagerAdapter;
    private FragmentPagerItem tabCommodity;
    private FragmentPagerItem tabMaterial;
    /**
     * Head floor created in setupFloors. Several methods read it (picture URLs, banner video,
     * countdown, data for coupon floors), so they assume the product result has arrived.
     */
    public FloorCommodityHead headFloor;
    /**
     * Subset of imageUrls whose resized image finished loading; when it is not empty, shareProduct
     * sends only these URLs.
     */
    private List<String> loadedImageUrls = new ArrayList<>();

    /**
     * Product picture URLs reported by onImagesLoaded; used for the share bundle, image preview
     * and popup clicks.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * City code from the intent or setCityCode. For ten-commodity products, a city saved for the
     * current user replaces it before the request.
     */
    private String cityCode;

    /**
     * Store id from the intent; sent with ProductDetailTask and the ten-commodity share bundle.
     */
    private String storeId;

    private String marketingActivityType;

    private String fixActivityType;

    private String couponAmount;

    /**
     * Starts as an empty bean so early clicks, onPause and onClick read empty fields instead of
     * failing on null; the product result replaces it.
     */
    private ProductDetailBean productDetail = new ProductDetailBean();

    /**
     * Page statistics bean filled in onPause.
     */
    private StatisticsPageBean pageStatistics = new StatisticsPageBean();

    /**
     * Handler created while the activity is constructed; runs the 500 ms login replay and the
     * delayed mini-program share.
     */
    private android.os.Handler mainHandler = new android.os.Handler();
    /**
     * Tabs in display order. Every product result rebuilds it from empty, and each tab is added
     * when its floor's position is recorded.
     */
    private ArrayList<FragmentPagerItem> tabList = new ArrayList<>();

    /**
     * Popup click listener from the base class, handed to the head floor; clicks arrive at
     * onPopupItemClick.
     */
    AdapterView.OnItemClickListener popupItemClickListener = new CommodityBaseActivity.WeakItemClickListener(this);

    private RefreshLoadRecyclerView refreshRecyclerView;
    private ImageView backTopButton;
    private LinearLayout bottomLayout;
    private LinearLayout buySelfLayout;
    private TextView buySelfText;
    private RelativeLayout changeAreaLayout;
    /**
     * Bound to commodity_to_popularize, the share button. Clicks go to shareProduct, or to the
     * markup dialog for markup entries; the share guide is anchored on it.
     */
    private LinearLayout locateCurrentAddress;
    private TextView popularizeText;
    /**
     * Bound to commodity_sold_out; shown instead of the buy and share buttons when the product has
     * no price or its sale status is not 0. It shares its name with the method refreshFloorList,
     * which is unrelated.
     */
    private LinearLayout refreshFloorList;
    /**
     * Text inside the sold-out layout, set to the no_sale string when the price is missing.
     */
    private TextView requestServiceInfo;
    private TextView addShopText;

    /**
     * Grey counterpart of addShopText. It is shown when the product cannot be shelved; after
     * shelving, setFloorVisible turns it into an entry to the shop.
     */
    private TextView addShopGreyText;
    private TextView changeAreaText;
    /**
     * Spacer shown in place of addShopText when the shop switch is off.
     */
    private View emptyView;
    private TextView chatOnlineText;
    private TextView couponDiscountText;
    private TextView couponText;

    private View backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. Switches and A/B flags are read first. readIntentExtras must run
        // before initViews because bindViews checks isFromMarkup. setupTabs comes last because it
        // sends the product request, whose result uses the views and the handler set up before it.
        setCouponCallback(this);
        setUnionProgramCallback(this);
        setContentView(R.layout.activity_commodity_new_2);
        StatusBarUtils.setStatusBar(this);
        // Both switches default to "1", so flagO (material floors) and flagP (add-to-shop button)
        // are on unless the switch value says otherwise.
        flagO = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("found_switch", "1"), "1");
        flagP = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("shop_switch", "1"), "1");
        imageLoader = new ImageLoader(this);
        BarcodePrefs.init(this);
        isDistributor = AbTestManager.getInstance().isScGroupB();
        isPopularizeUser = AbTestManager.getInstance().isMrbtGroupB31();
        readIntentExtras();
        initViews();
        initResultHandler();
        setupTabs();
        // sendDeviceData is called with "1" on open, "2" on the buy button and "3" on share.
        sendDeviceData("1", commodityCode, supplierCode);

    }

    /**
     * 初始化所有View
     */
    private void initViews() {
        // Views are bound first because setupRecyclerView and setListeners use them.
        bindViews();
        setupRecyclerView();
        setListeners();
    }

    private void bindViews() {
        refreshRecyclerView = findViewById(R.id.rrv_refresh);
        backTopButton = findViewById(R.id.iv_back_top);
        bottomLayout = findViewById(R.id.layout_bottom);
        changeAreaLayout = findViewById(R.id.layout_change_area);
        buySelfLayout = findViewById(R.id.commodity_buy_self);
        locateCurrentAddress = findViewById(R.id.commodity_to_popularize);
        popularizeText = findViewById(R.id.tv_to_popularize);
        refreshFloorList = findViewById(R.id.commodity_sold_out);
        requestServiceInfo = findViewById(R.id.tv_commodity_sold_out);
        addShopText = findViewById(R.id.commodity_add_shop);
        addShopGreyText = findViewById(R.id.commodity_add_shop_grey);
        changeAreaText = findViewById(R.id.tv_change_area);
        chatOnlineText = findViewById(R.id.commodity_chant_online);
        buySelfText = findViewById(R.id.tv_buy_self);
        couponDiscountText = findViewById(R.id.tv_get_coupon_discount);
        couponText = findViewById(R.id.tv_get_coupon);
        backView = findViewById(R.id.iv_commodity_back);
        emptyView = findViewById(R.id.empty_v);
        // With the shop switch off, the add-to-shop button is removed and the spacer keeps the
        // bottom bar's layout.
        if (!flagP) {
            addShopText.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // Chat is made invisible, not gone, when the switch is "1" or the page came from markup,
        // so the bottom bar keeps its space.
        if (TextUtils.equals("1", SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("sn_tk_FirstGuildSwitch", "0"))
                || isFromMarkup) {
            chatOnlineText.setVisibility(View.INVISIBLE);
        }
    }

    private void setupRecyclerView() {
        // Pull-to-refresh and load-more are all off; the list only scrolls.
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(false);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        recyclerView = refreshRecyclerView.getContentView();
        layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
        // scrollListener is a field initializer, so it already exists when it is added here.
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setVerticalScrollBarEnabled(false);
    }


    private void setListeners() {
        bottomLayout.setOnClickListener(this);
        buySelfLayout.setOnClickListener(this);
        locateCurrentAddress.setOnClickListener(this);
        addShopText.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
        changeAreaText.setOnClickListener(this);
        chatOnlineText.setOnClickListener(this);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In landscape, the back button only turns the banner video back to portrait; it
                // finishes the page only in portrait.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (CommodityActivityNew.this.headFloor != null && CommodityActivityNew.this.headFloor.bannerAdapter != null
                            && CommodityActivityNew.this.headFloor.bannerAdapter.videoView != null) {
                        CommodityActivityNew.this.headFloor.bannerAdapter.videoView.toggleOrientationCommodity();
                    }
                } else {
                    CommodityActivityNew.this.finish();
                }
            }
        });
    }

    /**
     * 初始化Tabs
     */
    private void setupTabs() {
        // The pager's tabs are filled later by refreshFloorList; the four FragmentPagerItem
        // objects below are reused across reloads and added to tabList only when their floors
        // exist.
        tabViewPager = new ViewPager(this);
        tabPagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        tabViewPager.setAdapter(tabPagerAdapter);


        tabCommodity = FragmentPagerItem.create(this, "商品",
                ShareBaseWidget.class);

        tabMaterial = FragmentPagerItem.create(this, "素材",
                ShareBaseWidget.class);

        tabBlank = FragmentPagerItem.create(this, " ",
                ShareBaseWidget.class);

        tabDetail = FragmentPagerItem.create(this, "详情",
                ShareBaseWidget.class);
        // A tab click finds the tab's title and jumps to the position stored under that title.
        // isTabScrolling stops the following onScrolled from switching the tab back.
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                String title = (String) tabList.get(position).getTitle();
                SuningLog.e("title," + title);
                isTabScrolling = true;
                if (title.equals("商品")) {
                    scrollToFloor(tabIndexMap.get("商品"));
                } else if (title.equals("素材")) {
                    scrollToFloor(tabIndexMap.get("素材"));
                } else if (title.equals(" ")) {
                    scrollToFloor(tabIndexMap.get(" "));
                } else if (title.equals("详情")) {
                    scrollToFloor(tabIndexMap.get("详情"));
                    // The detail tab also sends a click-tracking event with the product and
                    // supplier codes.
                    CommodityDetail2 trackingBean = new CommodityDetail2.Builder()
                            .withPrimaryKey("hH7K")
                            .withTitle("yigou")
                            .withSubtitle("xiangqing")
                            .withCategory(productDetail.getCommodityCode())
                            .withShopId(productDetail.getSupplierCode())
                            .build();
                    String googsShopName = "";
                    // Shop name rule, repeated in shareProduct and onClick: for commodity type "1"
                    // or "4", the last 8 characters of the supplier code, or the whole code if it
                    // is shorter. For example, "0070012345" gives "70012345".
                    if (("1".equals(productDetail.getCommodityType()) || "4".equals(productDetail.getCommodityType())) && !TextUtils.isEmpty(productDetail.getSupplierCode())) {
                        if (productDetail.getSupplierCode().length() > 8) {
                            googsShopName = productDetail.getSupplierCode().substring(productDetail.getSupplierCode().length() - 8);
                        } else {
                            googsShopName = productDetail.getSupplierCode();
                        }
                    }
                    if (!TextUtils.isEmpty(googsShopName)){
                        trackingBean.setShopName(googsShopName);
                    }
                    UnionStatisticsUtil.trackClick(trackingBean);
                }
            }
        });
        // The product request is sent here with the device's city code. The bottom bar stays
        // hidden until the result shows it.
        requestCommodityDetail(Utils.getCityCode(this));
        bottomLayout.setVisibility(View.GONE);
        // The shop code is fetched when none is cached, except for markup and ten-commodity
        // entries, which do not shelve products.
        if (TextUtils.isEmpty(ShopCodeManager.getShopCode2()) && !isFromMarkup && !isTenCommodity) {
            ShopCodeManager.requestShopCode();
        }
        // Markup entries relabel the two bottom buttons.
        if (isFromMarkup) {
            buySelfText.setText("立即购买");
            popularizeText.setText("分享赚");
        }
    }

    private void scrollToFloor(int number) {
        // -1 skips the jump. Otherwise the floor is placed below the status bar plus 44dp, which
        // is the same line the scroll listener uses for the title area.
        if (number != -1) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            manager.scrollToPositionWithOffset(number, DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 44.0F));

            // The back-to-top button shows once the scroll offset passes one screen height.
            if (recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize((Context) this)[1]) {
                ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backTopButton, View.GONE);
            }

            // scrollToPositionWithOffset takes effect on the next layout pass, so the offset is
            // read again in a posted task; the value is clamped at zero and drives the title
            // alpha.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    totalScrollY = recyclerView.computeVerticalScrollOffset();
                    if (totalScrollY < 0) {
                        totalScrollY = 0;
                    }
                    setTitleAlpha(totalScrollY);
                }
            });
        }
    }

    /**
     * 解析intent extra
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        // A null intent leaves every field at its initial value, for example fromFlag -1 and
        // limitSaleFlag -1.
        if (intent == null) {
            return;
        }
        commodityCode = intent.getStringExtra("commodityCode");
        supplierCode = intent.getStringExtra("supplierCode");
        isHomeRecommendation = intent.getBooleanExtra("is_home_recommendation", false);
        independentFlag = intent.getLongExtra("isIndepent", 0L);
        // A missing fromFlag extra gives 0 here, not the field's initial -1, so the ResultEvent is
        // still posted for it.
        fromFlag = intent.getIntExtra("fromFlag", 0);
        position = intent.getIntExtra("position", 0);
        activityId = intent.getStringExtra("activityId");
        limitSaleFlag = intent.getIntExtra("limitSaleFlag", -1);
        limitSaleStartTime = intent.getLongExtra("limitSaleStartTime", 0L);
        limitSaleEndTime = intent.getLongExtra("limitSaleEndTime", 0L);
        limitSaleCommodityPrice = intent.getStringExtra("limitSaleCommodityPrice");
        limitSaleLinePrice = intent.getStringExtra("limitSaleLinePrice");
        limitCommissionPrice = intent.getStringExtra("limitCommissionPrice");
        unencodeSearchKey = intent.getStringExtra("unencodeSearchKey");
        // titleAlpha holds the from_type extra; shareProduct sends the bundle to goToNewShare when
        // it equals 1.
        titleAlpha = intent.getIntExtra("from_type", 0);
        shopInfo = (ShopInfoBean) intent.getSerializableExtra("shop_info");
        commodityId = intent.getStringExtra("share_reason");
        flagQ = intent.getBooleanExtra("show_guide", false);
        sourceUrl = intent.getStringExtra("internal_C");
        extraParam = intent.getStringExtra("store_code");
        shareCountFlag = intent.getBooleanExtra("shareCountFlag", false);
        isFromMarkup = intent.getBooleanExtra("is_from_markup", false);
        isTenCommodity = intent.getBooleanExtra("isTenCommodity", false);
        cityCode = intent.getStringExtra("cityCode");
        storeId = intent.getStringExtra("storeId");
        marketingActivityType = intent.getStringExtra("marketingActivityType");
        fixActivityType = intent.getStringExtra("fixActivityType");

    }

    /**
     * Sets cityCode; the ten-commodity branch of requestCommodityDetail reads it unless a saved
     * city replaces it.
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void requestCommodityDetail(String selectedCityCode) {
        // Picks one of four product requests. Markup uses id 13192; the others use 8577.
        // onNetResult handles both ids the same way, so every branch must return a
        // ProductDetailBean.
        if (isFromMarkup) {
            com.mivaro.mobile.microshop.membershipmarkup.task.ProductDetailTask task = new com.mivaro.mobile.microshop.membershipmarkup.task.ProductDetailTask(commodityCode, supplierCode, selectedCityCode);
            task.setId(13192);
            executeNetTask(task);
        } else if (isTenCommodity) {
            // A city saved under the user's customer number plus "SelectAddressCityCode" replaces
            // cityCode. This branch ignores selectedCityCode.
            String custNum = getUserService().getCustNum();
            String searchAddress = BarcodePrefs.getInstance().getString(custNum + "SelectAddressCityCode", "");
            if (!TextUtils.isEmpty(searchAddress)) {
                cityCode = searchAddress;
            }
            ProductDetailTask task = new ProductDetailTask(commodityCode, supplierCode, cityCode, extraParam, storeId, marketingActivityType, fixActivityType, activityId);
            task.setId(8577);
            executeNetTask(task);
        } else if (TextUtils.equals("1", sourceUrl) && !TextUtils.isEmpty(extraParam)) {
            // Store-source products with a store code use the saved store coordinates and city,
            // with fixed fallback values when none are saved. The local cityCode shadows the
            // field.
            String longitude = SearchPrefsUtils.getString2("store_longitude", "118.892763");
            String latitude = SearchPrefsUtils.getString2("store_latitude", "32.084973");
            String cityCode = SearchPrefsUtils.getString2("store_city_code", "025");
            ProductDetailPicTask task = new ProductDetailPicTask();
            task.setId(8577);
            task.setParams(commodityCode, supplierCode, cityCode, longitude, latitude, extraParam, 600);
            executeNetTask(task);
        } else {
            // 请求商品基本信息
            PromotionPicTask task = new PromotionPicTask();
            // Default path: the picture promotion request with the chosen city and
            // independentFlag.
            task.setId(8577);
            task.setParams(commodityCode, supplierCode, selectedCityCode, independentFlag, 600);
            executeNetTask(task);
        }
    }

    // 查询商品的上架状态
    private void requestShelfStatus() {
        // Group A users get no shelf-state request here; the others ask checkProductUpStatus
        // (8964). In group A, the product controller is asked instead with the single product.
        if (AbTestManager.getInstance().isDpNotGroupA()) {
            checkProductUpStatus();
        } else {
            List productList = new ArrayList<>();
            FloorItemGoodBean data = new FloorItemGoodBean();
            data.setCommodityCode(productDetail.getCommodityCode());
            data.setSupplierCode(productDetail.getSupplierCode());
            productList.add(data);
            getProductController().requestPgCommodityInfoForActivity(this, productList);
        }
    }

    private void requestInternalShortLink(int i) {
        if (productDetail == null) {
            return;
        }
        // Maps the caller's kind to a result id: 0 gives 13080 (union program or router), 1 gives
        // 13079 (open the short URL), 2 gives 13081 (share as mini program).
        int requestTag = 13080;
        if (i == 1) {
            requestTag = 13079;
        } else if (i == 2) {
            requestTag = 13081;
        }
        CreateShareInternalCLinkTask task = new CreateShareInternalCLinkTask();
        task.setId(requestTag);
        task.setParams(productDetail.getCommodityCode(), productDetail.getSupplierCode(), dataFlowId, channelId, extraParam);
        executeNetTask(task);
    }

    private void requestShortUrl(int type) {
        // Needs a logged-in customer number; without one nothing is sent and the button does
        // nothing.
        if (getUserService() == null || TextUtils.isEmpty(getUserService().getCustNum())) {
            return;
        }
        // Type 1 gives 13077, which opens the URL directly; any other type gives 74130, which goes
        // through the union program in union mode.
        int requestTag = type == 1 ? 13077 : 74130;
        CommodityShortUrlTask linkTask = new CommodityShortUrlTask();
        linkTask.setParams(getUserService().getCustNum(), productDetail.getCommodityCode(), productDetail.getSupplierCode(), activityId, unencodeSearchKey);
        linkTask.setDataFlowId(dataFlowId);
        linkTask.setId(requestTag);
        linkTask.setLoadingType(1);
        executeNetTask(linkTask);
    }

    private void requestCouponShareLink() {
        CreateShareLinkTask task = new CreateShareLinkTask();
        task.setId(8585);
        // Old coupon values are read first, then replaced by the new coupon data when present, so
        // the new coupon wins when both exist.
        String promotionId = "";
        String couponType = "";
        if (couponInfo != null) {
            promotionId = couponInfo.getActivityId();
            couponType = couponInfo.getCouponShowType();
        }
        if (newCouponBean != null && newCouponBean.getCouponData() != null) {
            promotionId = newCouponBean.getCouponData().getActivityId();
            couponType = newCouponBean.getCouponData().getCouponShowType();
        }
        task.setParams(productDetail.getCommodityCode(), productDetail.getSupplierCode(), activityId,
                "1", productDetail.getCommodityType(), unencodeSearchKey, promotionId, couponType);
        task.setDataFlowId(dataFlowId);
        task.setCommodityName(productDetail.getCommodityName());
        // The first picture, if any, goes with the link request together with the product name.
        if (CollectionUtils2.isNotEmpty(productDetail.getPicList())) {
            task.setPicUrl(productDetail.getPicList().get(0));
        }
        task.setLinkType(1);
        executeNetTask(task);
    }

    private void requestCouponDetail() {
        // Result 13091 stores commandUrl for later shares. The coupon activity id follows the same
        // rule as the link requests, with the new coupon winning.
        CreateShareWithHeadIconTask task = new CreateShareWithHeadIconTask(commodityCode, supplierCode);
        task.setId(13091);
        String promotionId = "";
        if (couponInfo != null) {
            promotionId = couponInfo.getActivityId();
        }
        if (newCouponBean != null && newCouponBean.getCouponData() != null) {
            promotionId = newCouponBean.getCouponData().getActivityId();
        }
        if (!TextUtils.isEmpty(promotionId)) {
            task.setCouponActivityId(promotionId);
        }

        // Group-buy products also send their action id.
        if (productDetail != null && productDetail.isPgGood()) {
            task.setPgActionId(productDetail.getPgActionId());
        }
        // Store source "1" with both area and store codes adds them to the request.
        if ("1".equals(sourceUrl) && !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(extraParam)) {
            task.setStoreAndArea(extraParam, channelId);
        }
        // Reads headFloor without a null check, so this needs setupFloors to have run.
        if (CollectionUtils2.isNotEmpty(headFloor.getPicUrls())) {
            task.setCommandPicUrl(headFloor.getPicUrls().get(0));
        }
        executeNetTask(task);
    }

    private void requestMiniProgramLink() {
        // Same parameters as requestCouponShareLink without the name and picture; result 13075
        // shares the returned page as a mini program.
        CreateShareLinkTask task = new CreateShareLinkTask();
        task.setId(13075);
        String promotionId = "";
        String couponType = "";
        if (couponInfo != null) {
            promotionId = couponInfo.getActivityId();
            couponType = couponInfo.getCouponShowType();
        }
        if (newCouponBean != null && newCouponBean.getCouponData() != null) {
            promotionId = newCouponBean.getCouponData().getActivityId();
            couponType = newCouponBean.getCouponData().getCouponShowType();
        }
        task.setParams(productDetail.getCommodityCode(), productDetail.getSupplierCode(), activityId,
                "1", productDetail.getCommodityType(), unencodeSearchKey, promotionId, couponType);
        task.setDataFlowId(dataFlowId);
        task.setLinkType(1);
        executeNetTask(task);
    }

    /**
     * 加入精选
     */
    public void addToSelected() {
        // Adds the product to the user's selection; result 8706 handles success and its error
        // codes.
        SaveMySelectedRequest task = new SaveMySelectedRequest();
        task.setCommodityCode(productDetail.getCommodityCode());
        task.setSupplierCode(productDetail.getSupplierCode());
        task.setId(8706);
        executeNetTask(task);
    }

    // 查询商品是否已上架
    public void checkProductUpStatus() {
        // Asks whether the product is already shelved in the user's shop; result 8964 returns a
        // Boolean.
        ProductUpStatusTask task = new ProductUpStatusTask(ShopCodeManager.getShopCode2(), productDetail.getCommodityCode(), productDetail.getSupplierCode());
        task.setId(8964);
        executeNetTask(task);
    }

    // 请求售卖分组列表
    public void requestShelfGroups() {
        // Loads the shop's groups; result 8962 shows the picker or shelves at once when there are
        // none.
        QueryShelfGroupsTask task = new QueryShelfGroupsTask(ShopCodeManager.getShopCode2());
        task.setId(8962);
        executeNetTask(task);
    }

    // 上架到所选分组
    public void upShopProduct(List<TabItemBean> groups) {
        // The chosen groups ride along as the task tag, so result 8963 can read them back and post
        // them in an event.
        UpdateShopProductRequest task = new UpdateShopProductRequest(ShopCodeManager.getShopCode2(), productDetail.getCommodityCode(), productDetail.getSupplierCode(), groups);
        task.setTag(groups);
        task.setId(8963);
        executeNetTask(task);
    }

    /**
     * 请求素材信息
     */
    public void requestMaterial() {
        // Three material sources, chosen by A/B flags: distributors get the video and picture list
        // (13073), the other B group gets material info (13094), and everyone else gets the
        // note-video request (13089). Each result path ends by requesting the web detail floor, so
        // the detail tab always comes after the material tab.
        if (isDistributor) {
            FoundVideoAndPicListTask graphicTask = new FoundVideoAndPicListTask(true);
            graphicTask.setLoadingType(1);
            graphicTask.setId(13073);
            // Asks for the first page of 20 items.
            graphicTask.setPaging("1", "20");
            graphicTask.setProductCode(commodityCode);
            graphicTask.setLoadingType(0);
            executeNetTask(graphicTask);
        } else if (isPopularizeUser) {
            MaterialInfoTask materialInfoTask;
            // Package products ask for material of the main product when both main codes are
            // known.
            if (!TextUtils.isEmpty(mainCommodityCode) && !TextUtils.isEmpty(mainSupplierCode)) {
                materialInfoTask = new MaterialInfoTask(mainCommodityCode, mainSupplierCode);
            } else {
                materialInfoTask = new MaterialInfoTask(commodityCode, supplierCode);
            }
            materialInfoTask.setId(13094);
            materialInfoTask.setLoadingType(0);
            executeNetTask(materialInfoTask);
        } else {
            requestUnionNoteVideo();
        }
    }

    private void requestUnionNoteVideo() {
        UnionNoteVideoTask task;
        // Same main-product rule as requestMaterial; 13094 also falls back to this request when it
        // fails or returns no item.
        if (!TextUtils.isEmpty(mainCommodityCode) && !TextUtils.isEmpty(mainSupplierCode)) {
            task = new UnionNoteVideoTask(mainCommodityCode, mainSupplierCode);
        } else {
            task = new UnionNoteVideoTask(commodityCode, supplierCode);
        }
        task.setId(13089);
        task.setLoadingType(0);
        executeNetTask(task);
    }

    private void requestDetailWebByCode() {
        // Builds the web detail floor for the main product when both main codes are set, otherwise
        // for the page's own product, always with the device city code.
        if (!TextUtils.isEmpty(mainCommodityCode) && !TextUtils.isEmpty(mainSupplierCode)) {
            requestDetailWeb(mainCommodityCode, mainSupplierCode, Utils.getCityCode(this));
        } else {
            requestDetailWeb(commodityCode, supplierCode, Utils.getCityCode(this));
        }
    }


    private HomeProductController getProductController() {
        // Created on first use; its coupon-item cache is read by the material results, and every
        // network result is also passed to it.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    // 开始分享流程
    public void shareProduct(ShareResultBean shareResultBean) {
        // Tracking and the data flow id come first. A logged-in user then gets a bundle for the
        // share screen; anyone else is sent to login.
        if (productDetail == null) {
            return;
        }
        String googsShopName = "";
        if (("1".equals(productDetail.getCommodityType()) || "4".equals(productDetail.getCommodityType())) && !TextUtils.isEmpty(productDetail.getSupplierCode())) {
            if (productDetail.getSupplierCode().length() > 8) {
                googsShopName = productDetail.getSupplierCode().substring(productDetail.getSupplierCode().length() - 8);
            } else {
                googsShopName = productDetail.getSupplierCode();
            }
        }
        // Default tracking ids; ten-commodity products use a different set and cache a value in
        // ShareUrlStore that the buy button later sends back.
        CommodityDetail2 trackingBean = new CommodityDetail2.Builder()
                .withPrimaryKey("hH7K")
                .withTitle("yigou")
                .withSubtitle("lijifenxiang")
                .withBadge("share")
                .withLinkUrl("4")
                .build();
        if (isTenCommodity) {
            trackingBean = new CommodityDetail2.Builder()
                    .withPrimaryKey("b1IkQAaaaa")
                    .withTitle("cz")
                    .withSubtitle("ljfxan")
                    .withBadge("share")
                    .withLinkUrl("4")
                    .build();
            ShareUrlStore.setCachedValue("eYv.b1IkQAaaaa.cz.ljfxan");
        }
        if (!TextUtils.isEmpty(googsShopName)) {
            trackingBean.setShopName(googsShopName);
        }
        UnionStatisticsUtil.trackClick(trackingBean);
        sendDeviceData("3", commodityCode, supplierCode);
        StatisticsTools.setClickEvent("200004001");
        // A new data flow id is made on every share, so links built from this share can be told
        // apart.
        dataFlowId = SuningApplication.getUniqueId() + System.currentTimeMillis();
        IntentNavigator navigator2 = new IntentNavigator(this);
        if (isLogin()) {
            // The share count is sent without a listener and does not wait.
            if (shareCountFlag) {
                ShareCountTask2 shareCount = new ShareCountTask2();
                shareCount.setRequestParams(commodityCode, supplierCode);
                shareCount.execute();
            }
            Bundle bundle = new Bundle();
            bundle.putString("commodityCode", productDetail.getCommodityCode());
            bundle.putString("supplierCode", productDetail.getSupplierCode());
            bundle.putString("commodityName", productDetail.getCommodityName());
            bundle.putString("commodityPrice", productDetail.getCommodityPrice());
            bundle.putString("supplierType", productDetail.getSupplierType());
            bundle.putString("sale_status", "" + productDetail.getSaleStatus());
            // The coupon price starts as the list price. An old type "1" coupon smaller than the
            // price is subtracted and rounded up to two decimals: "59.999" minus "5" gives 55.00.
            // A usable new coupon's after-coupon price then replaces it. Both steps need
            // isNewCouponApplicable to be true.
            String field = productDetail.getCommodityPrice();
            boolean showNewCoupon = isNewCouponApplicable();
            if (showNewCoupon && couponInfo != null && TextUtils.equals("1", couponInfo.getCouponShowType()) && !TextUtils.isEmpty(productDetail.getCommodityPrice()) && !TextUtils.isEmpty(couponInfo.getCouponText()) && Utils.parseDoubleSafe(couponInfo.getCouponText()) < Utils.parseDoubleSafe(productDetail.getCommodityPrice())) {
                field = new BigDecimal(productDetail.getCommodityPrice()).subtract(new BigDecimal(couponInfo.getCouponText())).setScale(2, BigDecimal.ROUND_UP).toString();
            }
            if (showNewCoupon && newCouponBean != null && newCouponBean.getCouponData() != null && (TextUtils.equals(newCouponBean.getCouponData().getCouponShowType(), "1") || TextUtils.equals(newCouponBean.getCouponData().getCouponShowType(), "2")) && !TextUtils.isEmpty(newCouponBean.getCouponData().getAfterCouponPrice()) && Utils.parseDoubleSafe(newCouponBean.getCouponData().getAfterCouponPrice()) > 0.0) {
                field = newCouponBean.getCouponData().getAfterCouponPrice();
            }
            String priceValue = field;
            bundle.putString("couponSpecialPrice",
                    priceValue);
            bundle.putString("superPrice", superPrice);
            bundle.putString("arrivalPrice", arrivalPrice);
            bundle.putString("SaveAmount", saveAmount);
            bundle.putString("isOwnCommodity", productDetail.getIsOwnCommodity());
            bundle.putString("IMG_VERSION", productDetail.getImgVersion());
            bundle.putString("commodityType", productDetail.getCommodityType());
            bundle.putString("mark", productDetail.getMark());
            // 价格类型
            bundle.putString("priceTypeCode", productDetail.getPriceTypeCode());
            bundle.putString("snPrice", productDetail.getSnPrice());
            ArrayList<String> picList;
            // When any resized images loaded, only those URLs are sent, in imageUrls order;
            // otherwise every URL is sent.
            if (!loadedImageUrls.isEmpty()) {
                picList = new ArrayList<>();
                for (int i = 0; i < imageUrls.size(); i++) {
                    String imageUrl = imageUrls.get(i);
                    if (loadedImageUrls.contains(imageUrl)) {
                        picList.add(imageUrl);
                    }
                }
            } else {
                picList = imageUrls;
            }
            bundle.putStringArrayList("picList", picList);
            bundle.putString("activityId", activityId);
            bundle.putString("activityType", "1");
            // The old coupon's type, text and id go into the bundle only when it exists; the new
            // coupon bean is sent as a whole.
            if (couponInfo != null) {
                bundle.putString("couponType", couponInfo != null ? couponInfo.getCouponShowType() : "3");
                bundle.putString("couponText", couponInfo.getCouponText());
                bundle.putString("couponId", couponInfo.getActivityId());
            }
            if (newCouponBean != null) {
                bundle.putSerializable("new_coupon_bean", newCouponBean);
            }
            bundle.putInt("limitSaleFlag", limitSaleFlag);
            bundle.putLong("limitSaleStartTime", productDetail.getBgBeginTime());
            bundle.putLong("limitSaleEndTime", productDetail.getBgEndTime());
            // A limited sale replaces the price, line price and times put into the bundle just
            // before.
            if (-1 != limitSaleFlag) {
                bundle.putString("commodityPrice", limitSaleCommodityPrice);
                bundle.putString("snPrice", limitSaleLinePrice);
                bundle.putLong("limitSaleStartTime", limitSaleStartTime);
                bundle.putLong("limitSaleEndTime", limitSaleEndTime);
            }
            bundle.putString("unencodeSearchKey", unencodeSearchKey);
            bundle.putString("dataFlowId", dataFlowId);
            if (shopInfo != null) {
                bundle.putSerializable("shop_info", shopInfo);
            }
            bundle.putString("share_reason", commodityId);

            if (flagQ) {
                bundle.putBoolean("show_guide", true);
            }

            if (productDetail.isBookCommodity()) {
                bundle.putInt("isBookCommodity", productDetail.getIsBookCommodity());
                bundle.putLong("depositEndTime", productDetail.getDepositEndTime());
                bundle.putInt("bookAmount", productDetail.getBookAmount());
                bundle.putString("bookSaveAmount", productDetail.getBookSaveAmount());
                bundle.putString("bookOriginalPrice", productDetail.getBookOriginalPrice());
                bundle.putString("rebateCommissionRate", productDetail.getRebateCommissionRate());
            }
            if (isTenCommodity) {
                bundle.putString("store_code", extraParam);
                bundle.putString("storeId", storeId);
                bundle.putBoolean("isTenCommodity", isTenCommodity);
                bundle.putString("fixActivityType", fixActivityType);
                bundle.putString("activityId", activityId);
                bundle.putString("tcCommission", productDetail.getTcCommission());
                bundle.putString("bdCommission", productDetail.getCommissionPrice());
                String commissionRate = TextUtils.isEmpty(productDetail.getHighCommissionRate()) ? productDetail.getCommissionRate() : productDetail.getHighCommissionRate();
                bundle.putString("rebateCommissionRate", commissionRate);
            }
            // Markup with a share result opens the markup share screen. from_type 1 uses
            // goToNewShare. Everything else adds the command link and store data, then picks the
            // share screen by isHomeRecommendation.
            if (isFromMarkup && (shareResultBean != null)) {
                bundle.putSerializable("markup_share_bean", shareResultBean);
                bundle.putBoolean("is_from_markup", true);
                Intent intent = new Intent(this, MuCommodityShareActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                if (titleAlpha == 1) {
                    navigator2.goToNewShare(bundle);
                } else {
                    if (!TextUtils.isEmpty(commandUrl)) {
                        bundle.putString("commandUrl", commandUrl);
                    }
                    // Store-source shares carry area and store codes, the higher commission rate
                    // when one is set, and the resale mode.
                    if (TextUtils.equals("1", sourceUrl) && !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(extraParam)) {
                        bundle.putString("internal_C", sourceUrl);
                        bundle.putString("area_code", channelId);
                        bundle.putString("store_code", extraParam);
                        String commissionRate = TextUtils.isEmpty(productDetail.getHighCommissionRate()) ? productDetail.getCommissionRate() : productDetail.getHighCommissionRate();
                        bundle.putString("rebateCommissionRate", commissionRate);
                        bundle.putString("resaleMode", productDetail.getResaleMode());
                    }
                    if (isHomeRecommendation) {
                        navigator2.goToCreateYgShare(bundle);
                    } else {
                        navigator2.goToCreateShare(bundle);
                    }
                }
            }
        } else {
            navigator2.goToLogin();
        }
    }

    @Override
    public void onClick(View v) {
        // The shop name is worked out for every click, using the same rule as the detail tab.
        String googsShopName = "";
        if (("1".equals(productDetail.getCommodityType()) || "4".equals(productDetail.getCommodityType())) && !TextUtils.isEmpty(productDetail.getSupplierCode())) {
            if (productDetail.getSupplierCode().length() > 8) {
                googsShopName = productDetail.getSupplierCode().substring(productDetail.getSupplierCode().length() - 8);
            } else {
                googsShopName = productDetail.getSupplierCode();
            }
        }
        switch (v.getId()) {
            case R.id.commodity_buy_self:
                StatisticsTools.setClickEvent("200006001");
                // Markup reuses the bean from setupFloors with a new subtitle; other entries build
                // a fresh bean.
                if (isFromMarkup) {
                    trackingBean.setSubtitle("ljgman");
                    UnionStatisticsUtil.trackClick(trackingBean);
                } else {
                    CommodityDetail2 trackingBean = new CommodityDetail2.Builder()
                            .withPrimaryKey("hH7K")
                            .withTitle("yigou")
                            .withSubtitle("zimaifan")
                            .withBadge("buynow")
                            .build();
                    if (!TextUtils.isEmpty(googsShopName)){
                        trackingBean.setShopName(googsShopName);
                    }
                    UnionStatisticsUtil.trackClick(trackingBean);
                }
                // When ShareUrlStore holds a value, an extra event links this buy click to it.
                if (!TextUtils.isEmpty(ShareUrlStore.getCachedValue())) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                            .withExtraInfo(ShareUrlStore.getCachedValue())
                            .withFooter("eYv.hH7K.zimaifantab.zimaifan")
                            .withCategory(commodityCode)
                            .build());
                }
                sendDeviceData("2", commodityCode, supplierCode);
                // The buy button replaces dataFlowId with element params before requestShareLink
                // picks the link request.
                dataFlowId = buildElementParams("eYv.hH7K.zimaifantab.zimaifan");
                requestShareLink();
                break;
            case R.id.commodity_to_popularize:
                // Markup share opens the markup dialog with both prices for logged-in users; other
                // entries go through shareProduct with no share result.
                if (isFromMarkup) {
                    trackingBean.setSubtitle("fxzan");
                    UnionStatisticsUtil.trackClick(trackingBean);
                    if (isLogin()) {
                        MarkupDialogFragment dialogFragment = new MarkupDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityCode", commodityCode);
                        bundle.putString("supplierCode", supplierCode);
                        bundle.putString("supplierPrice", productDetail.getSupplierPrice());
                        bundle.putString("ygPrice", productDetail.getYgPrice());
                        dialogFragment.setArguments(bundle);
                        dialogFragment.showDialog(getFragmentManager());
                    } else {
                        new IntentNavigator(this).goToLogin();
                    }
                } else {
                    shareProduct(null);
                }
                break;
            case R.id.commodity_add_shop:
                StatisticsTools.setClickEvent("200006002");
                // Adding to the shop needs login. Group A users are offered shop groups; the rest
                // add to their selection.
                if (!isLogin()) {
                    gotoLogin();
                } else {
                    CommodityDetail2 trackingBean = new CommodityDetail2.Builder()
                            .withPrimaryKey("hH7K")
                            .withTitle("yigou")
                            .withSubtitle("shangjia")
                            .withCategory(productDetail.getCommodityCode())
                            .withShopId(productDetail.getSupplierCode())
                            .build();
                    if (!TextUtils.isEmpty(googsShopName)){
                        trackingBean.setShopName(googsShopName);
                    }
                    UnionStatisticsUtil.trackClick(trackingBean);
                    if (AbTestManager.getInstance().isDpNotGroupA()) {
                        requestShelfGroups();
                    } else {
                        addToSelected();
                    }
                }
                break;
            case R.id.tv_change_area:
                StatisticsTools.setClickEvent("200006003");
                showSelectAreaDialog();
                break;
            case R.id.iv_back_top:
                // Jumps straight to the top without animation.
                recyclerView.scrollToPosition(0);
                break;
            case R.id.commodity_chant_online:
                if (!isLogin()) {
                    gotoLogin();
                } else {
                    // Chat needs login; the product bean is handed to the base class's shop
                    // handling.
                    handleShopBean((BaseBean) productDetail);
                    CommodityDetail2 trackingBean = new CommodityDetail2.Builder()
                            .withPrimaryKey("hH7K")
                            .withTitle("yigou")
                            .withSubtitle("kfrk")
                            .build();
                    UnionStatisticsUtil.trackClick(trackingBean);
                }
                break;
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
        // Default statistics values, which markup and ten-commodity entries then replace with
        // their own page id, title and category.
        pageStatistics.setPgcate("10008");
        pageStatistics.setPgtitle(this.getResources().getString(R.string.commodity_popularize_infomation));
        pageStatistics.setPrdid(commodityCode);
        pageStatistics.setSupid(supplierCode);
        pageStatistics.setActype(productDetail.getPriceTypeCode());
        pageStatistics.setPageid("hH7K");
        String unionPageStatistics = "线下10商品详情页";
        if (isFromMarkup) {
            pageStatistics.setPageid("bsO3DPaaAa");
            pageStatistics.setPgtitle("内购商品详情页");
            unionPageStatistics = "内购商品详情页";
        } else if (isTenCommodity) {
            pageStatistics.setPgcate("10009");
            pageStatistics.setPageid("b1IkQAaaaa");
            pageStatistics.setPgtitle("线下10商品详情页");
        } else {
            pageStatistics.setShopid(supplierCode);
            unionPageStatistics = "商品四级页";
        }
        // Leaving the page pauses the banner video.
        if (headFloor != null && headFloor.bannerAdapter != null && headFloor.bannerAdapter.videoView != null) {
            headFloor.bannerAdapter.videoView.pausePlayback();
        }
        // Both the page-resume and page-pause statistics calls are made here in onPause, with the
        // page title picked above.
        if (pageStatistics != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, unionPageStatistics, "", pageStatistics.getPageValue(), "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup stops the countdown, frees the image loader and web view, recycles the head
        // floor and releases the video player. Each step checks for null because the product
        // result may never have arrived.
        if (headFloor != null && headFloor.countDownTimer != null) {
            headFloor.countDownTimer.cancel();
        }
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
        if (detailWebFloor != null) {
            detailWebFloor.clearWebView();
        }
        if (headFloor != null) {
            headFloor.onViewRecycled();
        }
        if (headFloor != null && headFloor.bannerAdapter != null && headFloor.bannerAdapter.videoView != null) {
            headFloor.bannerAdapter.videoView.releasePlayer();
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.commodity_popularize_title);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.commodity_popularize_title);
    }

    @Override
    protected boolean onBackKeyPressed() {
        // The back key and satellite menu items only add a click event before doing the base
        // behaviour.
        StatisticsTools.setClickEvent("200002001");
        return super.onBackKeyPressed();
    }

    @Override
    protected boolean onSatelliteHomeClick(MenuItem menuItem) {
        StatisticsTools.setClickEvent("200001001");
        return super.onSatelliteHomeClick(menuItem);
    }

    @Override
    protected boolean onSatelliteFeedbackClick(MenuItem menuItem) {
        StatisticsTools.setClickEvent("200001003");
        return super.onSatelliteFeedbackClick(menuItem);
    }

    @Override
    public void onUnionProgramLoaded(UnionProgramBean programBean) {
        // The first time (preference still true), a confirm dialog comes before the union link.
        // After confirmation the preference is false, and the link opens directly.
        boolean isShowEbugDialog = SuningSP.getInstance().getPreferencesVal("is_show_ebug_dialog", true);
        if (isShowEbugDialog && programBean != null) {
            showEbugDialog(programBean);
        } else {
            openUnionUrl(programBean);
        }
    }

    private void openUnionUrl(UnionProgramBean programBean) {
        try {
            Uri uri;
            StringBuilder builder;
            String codeOrdCode;
            // The back link is URL-encoded so that its & and = characters do not split the outer
            // query. A store code is added to both links only for store-source products.
            String backUrl = "sntkUnion://union.example/index.html?adTypeCode=1013" + "&adId=" + commodityCode + "_" + supplierCode;
            if (TextUtils.equals(sourceUrl, "1") && !TextUtils.isEmpty(extraParam)) {
                backUrl = backUrl + "&storeCode=" + extraParam;
            }
            backUrl = URLEncoder.encode(backUrl, "UTF-8");
            builder = new StringBuilder();
            builder.append("shopapp://m.shop.example/index?");
            // Group-buy type "2" uses supplier then commodity, type "1" uses the action id, and
            // all other types use commodity then supplier.
            if (TextUtils.equals("2", productDetail.getPgType())) {
                builder.append("adTypeCode=1214" + "&adId=" + supplierCode + "_" + commodityCode);

            } else if (TextUtils.equals("1", productDetail.getPgType())) {
                builder.append("adTypeCode=1165" + "&adId=" + productDetail.getPgActionId());
            } else {
                builder.append("adTypeCode=1013" + "&adId=" + commodityCode + "_" + supplierCode);
            }

            if (TextUtils.equals(sourceUrl, "1")
                    && !TextUtils.isEmpty(extraParam)) {
                builder.append("&storeCode=" + extraParam);
            }
            // The program data is appended as is, followed by the encoded back link.
            builder.append("&").append(programBean.getData()).append("&backurl=").append(backUrl);
            codeOrdCode = builder.toString();
            uri = Uri.parse(codeOrdCode);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        } catch (UnsupportedEncodingException e) {
            // An encoding failure, a missing handler app or a security error each falls back to
            // opening the program's own URL through the router.
            Log.e(TAG, e.toString());
            openUrlByRouter(programBean.getUrl());
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
            openUrlByRouter(programBean.getUrl());
        } catch (SecurityException e) {
            openUrlByRouter(programBean.getUrl());
        }
    }


    @Override
    public void onCouponSelected(HomeCouponItemInfoBean bean) {
        // Saving the coupon and asking for the command link come first. Type "1" shows the coupon
        // price text, type "2" shows the discount text, and anything else shows the plain buy
        // text.
        couponInfo = bean;
        requestCouponDetail();
        if (TextUtils.equals("1", couponInfo.getCouponShowType())) {
            buySelfText.setVisibility(View.GONE);
            couponDiscountText.setVisibility(View.GONE);
            couponText.setVisibility(View.VISIBLE);
            CharSequence coupon = CommodityLabelSpans.buildCouponSpan(this, bean.getCouponText(),
                    getResources().getDimensionPixelSize(R.dimen.android_public_textsize_14sp)
                    , getResources().getDimensionPixelSize(R.dimen.android_public_textsize_12sp)
                    , getResources().getDimensionPixelSize(R.dimen.android_public_textsize_18sp),
                    0xFFFF0837);
            couponText.setText(coupon);
            // The coupon floor is created once and added with a full refresh; later selections
            // only change the bottom texts.
            if (couponFloor == null) {
                couponFloor = new CouponFloor(floorAdapter, headFloor.data, null, couponInfo, this, 3);
                floorList.add(couponFloor);
                refreshFloorList();
            }
        } else if (TextUtils.equals("2", couponInfo.getCouponShowType())) {
            if (couponFloor == null) {
                couponFloor = new CouponFloor(floorAdapter, headFloor.data, null, couponInfo, this, 3);
                floorList.add(couponFloor);
                refreshFloorList();
            }
            buySelfText.setVisibility(View.GONE);
            couponText.setVisibility(View.GONE);
            couponDiscountText.setVisibility(View.VISIBLE);
            CharSequence coupon = CommodityLabelSpans.buildCouponSpan(this, bean.getCouponText(),
                    getResources().getDimensionPixelSize(R.dimen.android_public_textsize_14sp)
                    , getResources().getDimensionPixelSize(R.dimen.android_public_textsize_12sp)
                    , getResources().getDimensionPixelSize(R.dimen.android_public_textsize_18sp),
                    0xFFFF0837);
            couponDiscountText.setText(coupon);
        } else {
            buySelfText.setVisibility(View.VISIBLE);
            couponText.setVisibility(View.GONE);
            couponDiscountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCouponText(String coupon) {
        // An integer amount above 0 shows the discount line and shrinks the buy text. For example,
        // "5" shows the formatted string followed by 元. A non-integer such as "5.5" throws, the
        // error is caught, and the discount text keeps its previous visibility.
        couponAmount = coupon;
        buySelfText.setVisibility(View.VISIBLE);
        couponText.setVisibility(View.GONE);
        try {
            if (!TextUtils.isEmpty(coupon) && Integer.valueOf(coupon) > 0) {
                couponDiscountText.setVisibility(View.VISIBLE);
                buySelfText.setTextSize(11);
                couponDiscountText.setText(String.format(getString(R.string.commodity_coupon), coupon) + "元");
            } else {
                couponDiscountText.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }
    }


    @Override
    public void onCouponSelected(CommodityCoupon bean) {
        // The new coupon is always stored; its list floor is added once, and only when the bean
        // has any information.
        newCouponBean = bean;
        if (bean != null && bean.hasAnyInfo()) {
            if (newCouponFloor == null) {
                newCouponFloor = new CouponListFloor(floorAdapter, headFloor.data, bean, null, this, 3);
                floorList.add(newCouponFloor);
                refreshFloorList();
            }

        }
    }

    /**
     * Asks for a promotion link whose result (13093) sets the head floor's promotion URL. Coupon
     * activity ids are sent only if at least one coupon has tkCouponFlag "1".
     */
    @Override
    public void onCouponBound(CommodityCoupon bean) {
        PromotionLinkTask task = new PromotionLinkTask();
        task.setCodes(commodityCode, supplierCode);
        task.setAreaCode(channelId);
        task.setStoreCode(extraParam);
        if (bean != null && bean.getCouponList() != null && bean.getCouponList().size() > 0) {
            StringBuilder promotionIds = new StringBuilder();
            boolean isScan = false;
            // Activity ids are joined with commas, for example "A" and "B" give "A,B".
            for (int i = 0; i < bean.getCouponList().size(); i++) {
                if (i != 0) {
                    promotionIds.append(",");
                }
                if (bean.getCouponList().get(i) != null) {
                    CommodityCoupon.CouponData item = bean.getCouponList().get(i);
                    promotionIds.append(item.getActivityId());
                    if (TextUtils.equals(item.getTkCouponFlag(), "1")) {
                        isScan = true;
                    }
                }
            }
            if (isScan) {
                task.setCouponActivityId(promotionIds.toString());
            }
        }
        task.setId(13093);
        executeNetTask(task);
    }

    @Override
    public void onCouponCodes(String superB, String arrivalP, String save) {
        // Stored for the next share bundle only; nothing on screen changes.
        superPrice = superB;
        arrivalPrice = arrivalP;
        saveAmount = save;
    }

    @Override
    public void onImagesLoaded(ArrayList<String> imageUrls) {
        // The URLs are copied and the loaded set is cleared, so results from an earlier list are
        // dropped.
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        loadedImageUrls.clear();
        for (int i = 0; i < this.imageUrls.size(); i++) {
            // Each picture is loaded at a resized URL. On success, every original URL that starts
            // with the resized URL without its extension counts as loaded.
            final String imageUrl = buildResizedImageUrl(this.imageUrls.get(i), 1);
            Meteor.with(this).loadImage(imageUrl, new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    if (imageInfo.isLoadSuccess()) {
                        for (String url : CommodityActivityNew.this.imageUrls) {
                            if (url.startsWith(stripUrlExtension(imageUrl))) {
                                loadedImageUrls.add(url);
                            }
                        }

                    }
                }
            });
        }
    }

    @Override
    public void onCouponCleared() {
        // Clearing the coupon asks for the command link again with the coupons still stored.
        requestCouponDetail();
    }

    private void showSelectAreaDialog() {
        // Area type 1 is asked for. Choosing an area hides the change-area bar and reloads the
        // product for that city, which rebuilds every floor and tab.
        SelectAreaDialog.Builder builder = new SelectAreaDialog.Builder();
        builder.setAddress(selectedAddress == null
                ? SuningApplication.getInstance().getLocationService().getAddress()
                : selectedAddress);
        builder.setAreaType(1);
        builder.setOnAreaSelectedListener(new SelectAreaDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(SNAddress snAddress) {
                changeAreaLayout.setVisibility(View.GONE);
                selectedAddress = snAddress;
                requestCommodityDetail(snAddress.getCityPDCode());
            }
        });
        builder.show(getFragmentManager());
    }

    private boolean isNewCouponApplicable() {
        // With the new-coupon switch on (default "1"), the coupon amount must parse above 0 and
        // the new coupon must be type "1" or "2" with an after-coupon price above 0. A non-integer
        // amount is caught and the check goes on. With the switch off, only an old coupon of type
        // "1" or "2" counts.
        boolean enable = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("new_coupon_switch", "1"), "1");
        if (enable) {
            try {
                if (TextUtils.isEmpty(couponAmount) || Integer.valueOf(couponAmount) <= 0) {
                    return false;
                }
            } catch (Exception e) {
            }
            if (newCouponBean != null && newCouponBean.getCouponData() != null) {
                if (!TextUtils.equals(newCouponBean.getCouponData().getCouponShowType(), "1") && !TextUtils.equals(newCouponBean.getCouponData().getCouponShowType(), "2")) {
                    return false;
                }
                if (TextUtils.isEmpty(newCouponBean.getCouponData().getAfterCouponPrice())) {
                    return false;
                }
                return !(Utils.parseDoubleSafe(newCouponBean.getCouponData().getAfterCouponPrice()) <= 0.0);
            }
            return false;
        }
        if (couponInfo == null) {
            return false;
        }
        return TextUtils.equals(couponInfo.getCouponShowType(), "1") ||
                TextUtils.equals(couponInfo.getCouponShowType(), "2");
    }
    private boolean isHuaweiAndroid10Plus() {
        // True when the device brand matches the string in the code, ignoring case, and the system
        // is API 29 or later (later than P).
        return Build.BRAND.equalsIgnoreCase("HUAWEI") && isAndroid10OrLater();
    }
    private boolean isAndroid10OrLater() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }
    private void requestShareLink() {
        // Choosing a buy link. Markup shares through ShareTask. Union mode uses the coupon link,
        // then the store link, then a short URL. Otherwise, with the chat app installed: the store
        // link as mini program, a short URL on the matching brand, or the mini-program link behind
        // a one-time dialog. Without the app, the same order as union mode but opening links
        // directly.
        if (isLogin()) {
            if (isFromMarkup) {
                ShareUtil.getWXapi(this);
                final ShareTask shareTask = new ShareTask("0", commodityCode, supplierCode);
                shareTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                        if (suningNetResult.isSuccess()) {
                            final ShareResultBean shareResultBean = (ShareResultBean) suningNetResult.getData();
                            ShareUtil.getWXapi(CommodityActivityNew.this);
                            // The chat app is launched when it is installed normally; the
                            // mini-program share follows 600 ms later with the user's customer
                            // number as promoter.
                            if (ShareUtil.isAppInstalled2(CommodityActivityNew.this, "com.tencent.mm") == ShareUtil.SHARE_NORMAL) {
                                Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                                startActivity(intent);
                            }
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String url = shareResultBean.getShareUrl() + "&promoter=" + getUserService().getCustNum();
                                    ShareUtils.shareMiniProgram(CommodityActivityNew.this, "MINI_PROGRAM_ORIGINAL_ID", url);
                                }
                            }, 600L);
                        } else if (suningNetResult.getData() instanceof String) {
                            String errorMsg = (String) suningNetResult.getData();
                            if (errorMsg != null && errorMsg.length() > 0) {
                                displayToast(errorMsg);
                            }
                        } else if (suningNetResult.getData() instanceof ShareResultBean) {
                            ShareResultBean result = (ShareResultBean) suningNetResult.getData();
                            if (TextUtils.equals("have.no.ebuy.root", result.getErrorCode())) {
                                displayToast("哇哦，暂无内购资质，敬请期待！");
                            } else if (TextUtils.equals("have.no.ebuy.promote.times", result.getErrorCode())) {
                                displayToast("该商品没有推广次数");
                            }
                        }
                    }
                });
                shareTask.setLoadingType(1);
                shareTask.execute();
            } else if (Utils.isUnionMode((Context) CommodityActivityNew.this)) {
                if (isNewCouponApplicable()) {
                    requestCouponShareLink();
                } else if (TextUtils.equals("1", sourceUrl) && !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(extraParam)) {
                    requestInternalShortLink(0);
                } else {
                    requestShortUrl(0);
                }
            } else {
                if (ShareUtil.isAppInstalled2(CommodityActivityNew.this, "com.tencent.mm") == ShareUtil.SHARE_NORMAL) {
                    if (TextUtils.equals("1", sourceUrl) && !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(extraParam)) {
                        requestInternalShortLink(2);
                    } else if(isHuaweiAndroid10Plus()){
                        requestShortUrl(1);
                    } else {
                        // 弹窗引导小程序
                        boolean isShowEbugDialog = SuningSP.getInstance().getPreferencesVal("is_show_ebug_dialog", true);
                        if (isShowEbugDialog) {
                            showEbugDialog(null);
                        } else {
                            requestMiniProgramLink();
                        }
                    }
                } else {
                    if (isNewCouponApplicable()) {
                        requestCouponShareLink();
                    } else if (TextUtils.equals("1", sourceUrl) && !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(extraParam)) {
                        requestInternalShortLink(1);
                    } else {
                        requestShortUrl(1);
                    }
                }
            }
        } else {
            new IntentNavigator(CommodityActivityNew.this).goToLogin();
        }
    }

    public void showEbugDialog(final UnionProgramBean programBean) {
        // The permission line names the shop app when a union program is given and the chat app
        // otherwise. Confirming runs the matching action and stores false so the dialog is not
        // shown again; cancelling keeps it for next time.
        ToAppConfirmDialogFragment toAppConfirmDialog = new ToAppConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", "自买返功能需要先允许获取如下权限：");
        if (programBean != null) {
            bundle.putString("permission", "打开示例商城APP");
        } else {
            bundle.putString("permission", "打开微信APP");
        }
        toAppConfirmDialog.setArguments(bundle);
        toAppConfirmDialog.setDialogOnClick(new ToAppConfirmDialogFragment.DialogOnClick() {
            @Override
            public void onConfirm() {
                if (programBean != null) {
                    openUnionUrl(programBean);
                } else {
                    requestMiniProgramLink();
                }
                SuningSP.getInstance().putPreferencesVal("is_show_ebug_dialog", false);
            }

            @Override
            public void onCancel() {

            }
        });
        toAppConfirmDialog.showAllowingStateLoss(getFragmentManager(), "ToAppConfirm");
    }

    public void onWechatShareClick() {
        // Share button path. Union mode uses the same link order as the buy button. Otherwise,
        // with the chat app installed, a simple share task (13078) returns a page shared as a mini
        // program; without it, the store link or short URL opens directly.
        if (isLogin()) {
            if (productDetail == null) {
                Log.e(TAG, "mDetailBean is null");
                return;
            }
            if (Utils.isUnionMode((Context) CommodityActivityNew.this)) {
                if (isNewCouponApplicable()) {
                    requestCouponShareLink();
                } else if (TextUtils.equals("1", sourceUrl) && !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(extraParam)) {
                    requestInternalShortLink(0);
                } else {
                    requestShortUrl(0);
                }
            } else {
                if (ShareUtil.isAppInstalled2(CommodityActivityNew.this, "com.tencent.mm") == ShareUtil.SHARE_NORMAL) {
                    SimpleShareTask task2 = new SimpleShareTask();
                    task2.setCommodityCode(productDetail.getCommodityCode());
                    task2.setSupplierCode(productDetail.getSupplierCode());
                    task2.setPgActionId(productDetail.getPgActionId());
                    task2.setId(13078);
                    executeNetTask(task2);
                } else {
                    if (TextUtils.equals("1", sourceUrl) && !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(extraParam)) {
                        requestInternalShortLink(1);
                    } else {
                        requestShortUrl(1);
                    }
                }
            }
        } else {
            new IntentNavigator(this).goToLogin();
        }
    }

    private void setShareBarVisibility(int type) {
        // 0 hides the bottom bar and change-area bar; any other value shows the bottom bar.
        if (type == 0) {
            bottomLayout.setVisibility(View.GONE);
            changeAreaLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 查看优惠券
     */
    private void requestCouponInfo(String query) {
        // An empty query sends nothing; otherwise the reused task is run again with the new
        // products.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        if (couponQueryTask == null) {
            couponQueryTask = new CouponInfoRequest();
            couponQueryTask.setLoadingType(0);
            couponQueryTask.setId(8582);
        }
        couponQueryTask.setProducts(query);
        executeNetTask(couponQueryTask);
    }

    /**
     * 查询商品是否上架
     */
    private void requestSupplierInfo(String query) {
        // Needs a non-empty query and a logged-in user.
        if (TextUtils.isEmpty(query) || !SuningApplication.getInstance().getUserService().isLogin()) {
            return;
        }
        if (mySelectedTask == null) {
            mySelectedTask = new QueryMySelectedRequest();
            mySelectedTask.setId(8583);
            mySelectedTask.setLoadingType(2);
        }
        mySelectedTask.setQuery(query);
        executeNetTask(mySelectedTask);
    }

    private void setupFloors(SuningJsonTask task) {
        // Layers 5 and 7 of the page statistics get the product and supplier codes.
        getPageStatisticsData().setLayer5(productDetail.getCommodityCode());
        getPageStatisticsData().setLayer7(productDetail.getSupplierCode());
        // The head floor is always first in floorList. The floors are only shown once the caller
        // refreshes the list.
        headFloor = new FloorCommodityHead(floorAdapter, this, imageLoader, productDetail, popupItemClickListener, 1,
                limitSaleFlag, limitSaleStartTime, limitSaleEndTime, limitSaleCommodityPrice, limitSaleLinePrice,
                limitCommissionPrice, this, TextUtils.equals(sourceUrl, "1"), isFromMarkup, isTenCommodity, fixActivityType);
        floorList.add(headFloor);
        if (isFromMarkup || isTenCommodity) {
            if (isTenCommodity){
                // Ten-commodity products with fixActivityType "2" get the old-for-new floor. The
                // address floor uses the user's saved address, or the device location if none is
                // saved.
                if (!TextUtils.equals(fixActivityType, "1") && TextUtils.equals(fixActivityType, "2")) {
                    bottomFloor = new NewForOldAdapter(floorAdapter, this, productDetail, 3, "", isTenCommodity);
                    floorList.add(bottomFloor);
                }
                String custNum = getUserService().getCustNum();
                String searchAddress = BarcodePrefs.getInstance().getString(custNum + "SelectAddress", "");
                if (TextUtils.isEmpty(searchAddress)) {
                    requestLocation();
                } else {
                    addLocationFloor(searchAddress);
                }
            }
        }
        // Buy and share buttons follow price and sale status before tabs and shelf state are set.
        updateBuyButtons();

        // The commodity tab anchors at position 0 because tabIndexCounter was reset by the caller.
        tabList.add(tabCommodity);
        tabIndexMap.put("商品", tabIndexCounter);
        // Ordinary entries on sale with a non-zero price ask for shelf state; otherwise shelving
        // is offered only as grey text.
        if (!isFromMarkup && !isTenCommodity) {
            if (productDetail.getSaleStatus() == 0 && !TextUtils.isEmpty(productDetail.getCommodityPrice())
                    && Utils.parseFloatSafe(productDetail.getCommodityPrice()) != 0.0F) {
                requestShelfStatus();
            } else {
                addShopText.setVisibility(View.GONE);
                if (flagP) {
                    addShopGreyText.setVisibility(View.VISIBLE);
                }
            }
        }
        // 非0即显示底部栏
        setShareBarVisibility(8);

        // Ordinary entries add the package floor, the store floor for store source "1", the
        // selection and coupon marks, and, when the switch allows and the product is not a
        // pre-sale, the commodity info request.
        if (!isFromMarkup && !isTenCommodity) {
            setupPackageFloor(productDetail);
            if (TextUtils.equals("1", sourceUrl)) {
                floorList.add(new InternalShopFloor(null, 6, -1));
            }
            if (TextUtils.equals("1", sourceUrl)) {
                chatOnlineText.setVisibility(View.GONE);
                addShopText.setVisibility(View.GONE);
                addShopGreyText.setVisibility(View.GONE);
            }
            requestSelectedStatus();
            boolean isJudge = TextUtils.equals("1", SwitchManager.getInstance(this).getSwitchValue("tuike_arbitrary_payment_switch", "1"));
            boolean isBook = productDetail.isBookCommodity();
            if (isJudge && !isBook) {
                requestCommodityInfo(commodityCode, supplierCode);
            }
        } else if (isFromMarkup) {
            // Markup entries only get the tracking bean that onClick later reuses.
            trackingBean = new CommodityDetail2.Builder()
                    .withPrimaryKey("bsO3DPaaAa")
                    .withTitle("cz")
                    .withCategory(commodityCode)
                    .withShopId(supplierCode)
                    .build();
        }
        // Self-buy is made invisible for ten-commodity products and, with the cashback switch on,
        // for ordinary entries.
        String isSellfBack = SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("sn_tk_SelfBuyCashbackSwitch", "0");
        if (isTenCommodity || (!isFromMarkup && TextUtils.equals("1", isSellfBack))) {
            buySelfLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void requestLocation() {
        // With fine location granted, locating starts at once; otherwise permission is asked for,
        // and locating starts only if every returned result is granted.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocating();
        } else {
            try {
                PermissionRequester requester = new PermissionRequester(this);
                PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
                requester.requestPermissionsWithCode(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1, 98,
                        new SNPermissionCallBack() {
                            @Override
                            public void onPermissionResult(List<PermissionResult> list) {
                                // Null entries in the result list are skipped and do not count as
                                // a refusal.
                                boolean result = true;
                                for (int i = 0; i < list.size(); i++) {
                                    if (null != list.get(i) && !list.get(i).isGranted()) {
                                        result = false;
                                        break;
                                    }
                                }
                                if (result) {
                                    startLocating();
                                }
                            }
                            @Override
                            public void onDialogAgreeResult(boolean b) {

                            }
                        });
            } catch (Exception e) {
                SuningLog.e("Location", "location permission:" + e.toString());
            }
        }
    }

    private void startLocating() {
        Localizer.OnInterceptedCallback callback = new Localizer.OnInterceptedCallback() {

            @Override
            public void onDataDelivered(boolean ifShowError,
                                        EBuyLocation loctaion) {
                if(loctaion == null){
                    return;
                }
                String province = loctaion.province;
                String city = loctaion.cityName;
                String town = loctaion.district;
                String street = loctaion.street;
                StringBuffer stringBuffer = new StringBuffer();

                // Missing parts stay empty but keep their commas. For example, province "P", city
                // "C", no district and street "S" give "P,C,,S".
                final String address = stringBuffer.append(TextUtils.isEmpty(province) ? "" : province).append(",")
                        .append(TextUtils.isEmpty(city)?"":city).append(",")
                        .append(TextUtils.isEmpty(town)?"":town).append(",")
                        .append(TextUtils.isEmpty(street)?"":street)
                        .toString();

                // addLocationFloor runs through a Handler on the main looper, so the floor list
                // and adapter are touched on the main thread whatever thread delivers the
                // location.
                Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        addLocationFloor(address);
                    }
                };
                handler.sendEmptyMessage(0);
            }
        };
        Localizer.getRealTimeLocalizer(SuningApplication.getInstance()).locate(callback);
    }

    private void addLocationFloor(String address) {
        // Each call adds a new address floor and refreshes the list.
        CommodityAddressFloor floor = new CommodityAddressFloor(productDetail, 1, address);
        floor.setActivity(this);
        floorList.add(floor);
        refreshFloorList();
    }


    private void setupPackageFloor(ProductDetailBean productDetail) {
        List<PackageListBean> commodityList = productDetail.getPackageList();
        if (commodityList != null && commodityList.size() > 0) {
            PackageListFloor floor = new PackageListFloor(floorAdapter, this.productDetail, this, 3);
            floorList.add(floor);
            // The package floor sits before the material anchor, so the counter moves by one.
            tabIndexCounter++;
            //取isMain为1的为主商品,如果没有则取第一个为主商品
            for (PackageListBean packageListBean : commodityList) {
                if ("1".equals(packageListBean.getIsMain())) {
                    if (!TextUtils.isEmpty(packageListBean.getCommodityCode())) {
                        mainCommodityCode = packageListBean.getCommodityCode();
                    }
                    if (!TextUtils.isEmpty(packageListBean.getSupplierCode())) {
                        mainSupplierCode = packageListBean.getSupplierCode();
                    }
                    break;
                }
            }
            // The first package item is the fallback only when neither main code was found. For
            // example, items A (isMain "0") and B (isMain "1") give B; with no "1", A is used.
            if (TextUtils.isEmpty(mainCommodityCode) && TextUtils.isEmpty(mainSupplierCode)) {
                if (!TextUtils.isEmpty(commodityList.get(0).getCommodityCode())) {
                    mainCommodityCode = commodityList.get(0).getCommodityCode();
                }
                if (!TextUtils.isEmpty(commodityList.get(0).getSupplierCode())) {
                    mainSupplierCode = commodityList.get(0).getSupplierCode();
                }
            }
        }
    }

    private void updateBuyButtons() {
        // Markup checks the supplier price and other entries check the commodity price. An empty
        // or zero price shows the no-sale bar and returns. Ten-commodity products never show the
        // change-area bar.
        if (!isFromMarkup) {
            if (TextUtils.isEmpty(productDetail.getCommodityPrice()) || Utils.parseFloatSafe(productDetail.getCommodityPrice()) == 0.0f) { // 商品价格没有
                buySelfLayout.setVisibility(View.GONE);
                locateCurrentAddress.setVisibility(View.GONE);
                refreshFloorList.setVisibility(View.VISIBLE);
                refreshFloorList.setOnClickListener(null);
                requestServiceInfo.setText(getString(R.string.no_sale));
                if(!isTenCommodity){
                    changeAreaLayout.setVisibility(View.VISIBLE);
                }else {
                    changeAreaLayout.setVisibility(View.GONE);
                }
                return;
            }
        } else {
            if (TextUtils.isEmpty(productDetail.getSupplierPrice()) || Utils.parseFloatSafe(productDetail.getSupplierPrice()) == 0.0f) { // 商品价格没有
                buySelfLayout.setVisibility(View.GONE);
                locateCurrentAddress.setVisibility(View.GONE);
                refreshFloorList.setVisibility(View.VISIBLE);
                refreshFloorList.setOnClickListener(null);
                requestServiceInfo.setText(getString(R.string.no_sale));
                if(!isTenCommodity){
                    changeAreaLayout.setVisibility(View.VISIBLE);
                }else {
                    changeAreaLayout.setVisibility(View.GONE);
                }
                return;
            }
        }

        // A non-zero sale status shows the sold-out bar with area change. Status 0 shows the share
        // button, and self-buy only for rebate products or markup.
        if (productDetail.getSaleStatus() != 0) {
            buySelfLayout.setVisibility(View.GONE);
            locateCurrentAddress.setVisibility(View.GONE);
            refreshFloorList.setVisibility(View.VISIBLE);
            refreshFloorList.setOnClickListener(null);
            changeAreaLayout.setVisibility(View.VISIBLE);
        } else {
            changeAreaLayout.setVisibility(View.GONE);
            refreshFloorList.setVisibility(View.GONE);
            locateCurrentAddress.setVisibility(View.VISIBLE);
            if (1 == productDetail.getIsRebate() || isFromMarkup) {
                buySelfLayout.setVisibility(View.VISIBLE);
            } else {
                buySelfLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据用户的登录注销，刷新数据
     *
     * @param suningEvent
     */
    @Override
    public void onSuningEvent(UserEvent suningEvent) {
        super.onSuningEvent(suningEvent);
        // Logout rebinds every floor. Login records which material action to replay, then reloads
        // the product; the replay happens in the delayed task of refreshFloorList. Any other event
        // clears the replay.
        if (UserEvent.TYPE_LOGOUT == suningEvent.getEventType()) {
            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == suningEvent.getEventType()) {
            if (loginResult != null) {
                if (loginResult instanceof MaterialGraphicLoginResult) {
                    loginEventType = 1;
                } else if (loginResult instanceof MaterialVideoLoginResult) {
                    loginEventType = 2;
                }
            }
            requestCommodityDetail(Utils.getCityCode(this));
        } else {
            loginEventType = 0;
        }
    }

    @Override
    public void onPopupItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (imageUrls != null && !imageUrls.isEmpty()) {
            // Positions may run past the image count, so they wrap. For example, position 7 with 3
            // images opens image 1.
            int itemPosition = position % imageUrls.size();
            openImagePreview(itemPosition);
        }
    }

    private void refreshFloorList() {
        // The sorted set is rebuilt from scratch each time, so floors removed from the lists
        // disappear.
        sortedFloors.clear();
        if (floorList != null && floorList.size() != 0) {
            sortedFloors.addAll(floorList);
        }
        if (extraFloors != null && extraFloors.size() != 0) {
            sortedFloors.addAll(extraFloors);
        }
        if (installmentFloor != null) {
            sortedFloors.add(installmentFloor);
        }
        // The old-for-new floor is compact only while an installment floor is present.
        if (bottomFloor != null) {
            bottomFloor.setCompact(installmentFloor != null);
        }
        // The adapter and the tab pager both get fresh lists, and the tab layout is re-bound to
        // the pager.
        floorAdapter.setItems(sortedFloors);
        tabPagerAdapter.setItems(tabList);
        tabLayout.setViewPager(tabViewPager);

        // After 500 ms the first graphic or video floor gets the pending login action; the flag is
        // then set to 0 whatever happened.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loginEventType == 1) {
                    for (BaseFloorCell cell : sortedFloors) {
                        if (cell instanceof CommodityGraphicFloor) {
                            CommodityGraphicFloor floor = ((CommodityGraphicFloor) cell);
                            floor.retryShareAfterLogin();
                            break;
                        }
                    }
                    loginEventType = 0;
                } else if (loginEventType == 2) {
                    for (BaseFloorCell cell : sortedFloors) {
                        if (cell instanceof CommodityVideoFloor) {
                            CommodityVideoFloor floor = ((CommodityVideoFloor) cell);
                            floor.onLoginSuccess();
                            break;
                        }
                    }
                    loginEventType = 0;
                }
                loginEventType = 0;
            }
        }, 500L);
    }

    private void showSimilarList(List<SimilarCommodityBean> beans) {
        // The similar-goods header leaves its loading state before coupon and selection marks are
        // asked for.
        if (similarHeader != null) {
            similarHeader.setShowLoadingLayout(false);
            similarHeader.setErrorState(0);
            similarHeader.setLoading(false);
        }
        ArrayList<ICommodity> goodsList = new ArrayList<>();
        requestCouponInfo(buildCommodityParams(beans));
        requestSupplierInfo(buildCommodityCodes(beans));
        // Only group-buy items are sent to the controller for sale-store data; its update callback
        // rebinds every floor.
        for (SimilarCommodityBean bean : beans) {
            if (bean.isPgGood()) {
                goodsList.add(bean);
            }
        }
        if (!goodsList.isEmpty()) {
            getProductController().requestSaleStoreForActivity(this, goodsList);
            getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
                @Override
                public void onSaleStoreUpdated() {
                    if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                        floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                    }
                }

                @Override
                public void showPrivacyDialogIfNeeded() {
                }

                @Override
                public void onSecondCouponUpdated() {
                }
            });
        }
    }

    private void requestDetailWeb(String id, String sup, String cityCode) {
        // The adapter is emptied here, and it is filled again by the refreshFloorList call at the
        // end.
        floorAdapter.clearItems();
        // The supplier code passes through Utils.padTo10Digits before it goes into the URL.
        String vendorCode = Utils.padTo10Digits(sup);
        String baseUrl = UrlConfig.baseUrl;
        // Ten-commodity products load a different page with an entity type; the others send the
        // default district code.
        if (isTenCommodity) {
            detailWebFloor = new WebViewFloor(floorAdapter, this, new WebBannerBean(baseUrl + "union-assets/web/sodaFourth/index.html?partNumber=" + id + "&vendorCode=" + vendorCode + "&cityCode=" + cityCode + "&eneityType=XXTG"), 6);
        } else {
            detailWebFloor = new WebViewFloor(floorAdapter, this, new WebBannerBean(baseUrl + "union-assets/web/fourthDetail/index.html?partNumber=" + id + "&vendorCode=" + vendorCode + "&cityCode=" + cityCode + "&districtCode=" + Utils.getDefaultDistrictCode()), 6);
        }
        // The detail floor goes into extraFloors and takes the next position as the detail tab
        // anchor.
        extraFloors.add(detailWebFloor);
        tabIndexCounter++;
        tabList.add(tabDetail);
        tabIndexMap.put("详情", tabIndexCounter);
        refreshFloorList();
    }

    /**
     * 加入小铺成功
     */
    private void onAddShopSuccess(boolean isAdd) {
        // Adding to the selection turns the button into grey "added" text.
        if (flagP) {
            addShopGreyText.setVisibility(View.VISIBLE);
        }
        addShopGreyText.setText(getResources().getString(R.string.commodity_has_add_shop));
        addShopText.setVisibility(View.GONE);
        if (isAdd) {
            // Only a real addition posts the event, and not for the skipped origin markers.
            if (fromFlag != -1 && fromFlag != 220 && fromFlag != 219 && fromFlag != 221) {
                ResultEvent.EventData eventData = new ResultEvent.EventData(fromFlag, position, productDetail.getCommodityCode());
                EventBus.getDefault().post(new ResultEvent(eventData));
            }
        }
    }

    /**
     * 上架成功
     *
     * @param isVisible
     */
    private void setFloorVisible(boolean isVisible, List<TabItemBean> groups) {
        // After shelving, the grey text becomes a shop entry with an icon above it. setBounds
        // gives the drawable its own size so it can be drawn.
        if (flagP) {
            addShopGreyText.setVisibility(View.VISIBLE);
        }
        addShopGreyText.setText(getResources().getString(R.string.microshop_tab));
        addShopGreyText.setTextColor(getResources().getColor(R.color.color_222222));
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_commodity_to_shop);
        //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        addShopGreyText.setCompoundDrawables(null, drawable, null, null);
        addShopText.setVisibility(View.GONE);
        // Only a new shelving posts the groups event; the already-shelved state from 8964 does
        // not.
        if (isVisible) {
            EventBus.getDefault().post(new CommonEvent<>(8965, groups));
        }
        addShopGreyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommodityDetail2 trackingBean = new CommodityDetail2.Builder()
                        .withPrimaryKey("hH7K")
                        .withTitle("yigou")
                        .withSubtitle("dianpu")
                        .build();
                UnionStatisticsUtil.trackClick(trackingBean);
                new IntentNavigator(CommodityActivityNew.this).noOpEntry();
            }
        });
    }

    private synchronized void applyCouponResult(SuningNetResult result, boolean product) {

    }

    private void openUrlByRouter(String shortUrl) {
        SuningLog.i(TAG, "shortUrl url:" + shortUrl);
        // Empty links are logged and ignored.
        if (!TextUtils.isEmpty(shortUrl)) {
            PageRouterUtils.homeBtnForward(shortUrl);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // Null tasks or results stop here, after the base class has seen them.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // Every result goes to the product controller first, so it can handle its own requests and
        // fill its coupon cache.
        getProductController().onTaskResult(task, result, null);
        switch (task.getId()) {
            // Result ids match the setId calls of the request methods in this class.
            case 8217:
                handleShareCountResult(result, task);
                break;
            // Both product ids reset every floor list, tab and counter before the new data is
            // used, so a reload after login or an area change starts clean.
            case 8577:
            case 13192:
                if (floorList == null) {
                    floorList = new ArrayList<>();
                } else {
                    floorList.clear();
                }
                extraFloors.clear();
                tabList.clear();
                tabIndexMap.clear();
                tabIndexCounter = 0;

                // A usable ProductDetailBean replaces productDetail; its area code becomes
                // channelId for later link requests.
                if (result.isSuccess() && result.getData() != null && ((result.getData()) instanceof ProductDetailBean)) {
                    productDetail = (ProductDetailBean) result.getData();
                    if (productDetail == null) {
                        floorList.add(new EbuyEmptyFloor(floorAdapter, this, 0));
                        setShareBarVisibility(0);
                        tabList.add(tabCommodity);
                        tabIndexMap.put("商品", tabIndexCounter);
                        requestDetailWebByCode();
                        break;
                    }
                    channelId = productDetail.getAreaCode();
                    setShareBarVisibility(8);
                    // The floors are built, material is requested, and the adapter is cleared and
                    // refilled. The material result later adds its floors and the detail floor.
                    setupFloors(task);
                    requestMaterial();
                    if (floorAdapter != null) {
                        floorAdapter.clearItems();
                        refreshFloorList();
                    }
                    // With show_guide, the share button guide is shown once the button is laid
                    // out; its click starts a share.
                    if (flagQ) {
                        locateCurrentAddress.post(new Runnable() {
                            @Override
                            public void run() {
                                GuideOverlayPresenter.showShareButtonGuide(CommodityActivityNew.this, locateCurrentAddress, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        shareProduct(null);
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // Failure shows an empty floor, hides the bottom bar and keeps only the
                    // commodity tab at 0. The web detail floor is still requested and takes
                    // position 1.
                    floorList.add(new EbuyEmptyFloor(floorAdapter, this, 0));
                    setShareBarVisibility(0);
                    tabList.add(tabCommodity);
                    tabIndexMap.put("商品", tabIndexCounter);
                    requestDetailWebByCode();
                    if (!result.isSuccess()) {
                        BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class, task.getUrl(),
                                "tk_commdotiy_promotioninfopic_fail", "四级页易购四级页_商品详情_失败");
                    }
                }
                break;
            // Similar-goods list: items show through showSimilarList; an empty list sets the
            // header to error state 2, and a wrong type or failure sets state 1.
            case 8581:
                floorAdapter.clearItems();
                if (result.isSuccess()) {
                    if (result.getData() != null && (result.getData() instanceof SimilarListBean)) {
                        List<SimilarCommodityBean> beans = ((SimilarListBean) result.getData()).getSimilarList();
                        if (beans != null && !beans.isEmpty()) {
                            showSimilarList(beans);
                        } else {
                            if (similarHeader != null) {
                                similarHeader.setShowLoadingLayout(true);
                                similarHeader.setErrorState(2);
                                similarHeader.setLoading(false);
                            }
                            refreshFloorList();
                        }
                    } else {
                        if (similarHeader != null) {
                            similarHeader.setShowLoadingLayout(true);
                            similarHeader.setErrorState(1);
                            similarHeader.setLoading(false);
                        }
                        refreshFloorList();
                    }
                } else {
                    if (similarHeader != null) {
                        similarHeader.setShowLoadingLayout(true);
                        similarHeader.setErrorState(1);
                        similarHeader.setLoading(false);
                        refreshFloorList();
                    }
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class, task.getUrl(),
                            "tuike-detail-1003", "详情页-推荐商品获取失败");
                }

                break;
            case 8582:
                if (result.isSuccess()) {
                    applyCouponResult(result, true);
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, task.getUrl(),
                            "tk_commdotiy_couponinfo_fail", "四级页易购四级页_商品是否有券_失败");
                }
                break;
            case 8583:
                if (result.isSuccess()) {
                    applyCouponResult(result, false);
                } else {
                    String url = com.mivaro.mobile.microshop.base.config.UrlConfig.sumisUrl + "myselected/batchQueryIsMySelected.json";
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, url,
                            "tkapp-0404-2001", "调用商品是否上架接口失败");
                }
                break;
            // A coupon share link is opened through the router; a missing URL or a failure shows
            // the network toast.
            case 8585:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CreateShareLinkBean)) {
                        return;
                    }
                    CreateShareLinkBean bean = (CreateShareLinkBean) result.getData();
                    if (bean == null || TextUtils.isEmpty(bean.getShareUrl())) {
                        displayToast(R.string.act_not_network);
                        break;
                    }
                    openUrlByRouter(bean.getShareUrl());
                } else {
                    displayToast(R.string.act_not_network);
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, task.getUrl(),
                            "tk_commdotiy_promotionlink_fail", "四级页易购四级页_自买反获取跟单参数_失败");
                }
                break;
            // Needs a non-empty share URL in the bean, then shares the bean's spPageUrl as a mini
            // program.
            case 13075:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CreateShareLinkBean)) {
                        return;
                    }
                    CreateShareLinkBean bean = (CreateShareLinkBean) result.getData();
                    if (bean == null || TextUtils.isEmpty(bean.getShareUrl())) {
                        displayToast(R.string.act_not_network);
                        break;
                    }
                    ShareUtils.shareMiniProgram(this, "MINI_PROGRAM_ORIGINAL_ID", bean.getSpPageUrl());
                } else {
                    displayToast(R.string.act_not_network);
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, task.getUrl(),
                            "tk_commdotiy_promotionlink_fail", "四级页易购四级页_自买反获取跟单参数_失败");
                }
                break;
            // Selection mark: a selected first item shows the added state, otherwise the add
            // button is offered; a failure shows only grey text.
            case 8704:
                if (result.isSuccess()) {
                    addShopGreyText.setVisibility(View.GONE);
                    if (flagP) addShopText.setVisibility(View.VISIBLE);
                    List<FloorItemGoodBean> dataList = (ArrayList<FloorItemGoodBean>) result.getData();
                    if (ViewUtils2.isListEmpty(dataList)) {
                        return;
                    }
                    if ((dataList.get(0)).isSelected()) {
                        onAddShopSuccess(false);
                    } else {
                        addShopText.setOnClickListener(this);
                        addShopText.setText(getResources().getString(R.string.commodity_to_microshop));
                    }
                } else {
                    addShopText.setVisibility(View.GONE);
                    if (flagP) {
                        addShopGreyText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Adds the detail tab at the current counter without adding a floor.
            case 8705:
                tabList.add(tabDetail);
                tabIndexMap.put("详情", tabIndexCounter);
                break;
            case 8706:
                if (result.isSuccess()) {
                    onAddShopSuccess(true);
                } else {
                    if (result.getData() instanceof String) {
                        String errorCode = (String) result.getData();
                        // Code "3000" counts as already added and updates the button like a
                        // success; "3002" and "3001" show their own messages; any other failure
                        // shows a generic toast.
                        if (TextUtils.equals("3000", errorCode)) {
                            displayToast("已经加入选品!");
                            onAddShopSuccess(true);
                            return;
                        } else if (TextUtils.equals("3002", errorCode)) {
                            displayToast(R.string.add_microshop_no_popularize);
                            return;
                        } else if (TextUtils.equals("3001", errorCode)) {
                            ToastHelper.showToast(this, getString(R.string.add_microshop_fail),
                                    getString(R.string.add_microshop_fail_more_100), R.mipmap.icon_toast_error);
                            return;
                        }
                    }
                    displayToast("加入选品失败!");
                }
                break;
            // Short URL from requestShortUrl(1), opened directly.
            case 13077:
                if (result.isSuccess() && result.getData() != null) {
                    String shortUrl = (String) result.getData();
                    if (!TextUtils.isEmpty(shortUrl)) {
                        openUrlByRouter(shortUrl);
                    } else {
                        displayToast(R.string.act_not_network);
                    }
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;
            // Page from the simple share task, shared as a mini program when it is non-empty.
            case 13078:
                if (result.isSuccess() && result.getData() != null) {
                    String spPageUrl = (String) result.getData();
                    if (!TextUtils.isEmpty(spPageUrl)) {
                        ShareUtils.shareMiniProgram(this, "MINI_PROGRAM_ORIGINAL_ID", spPageUrl);
                    }
                }
                break;
            // Store link of kind 1, opened through the router.
            case 13079:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CreateShareInternalCLinkBean)) {
                        displayToast(R.string.act_not_network);
                        return;
                    }
                    CreateShareInternalCLinkBean bean = (CreateShareInternalCLinkBean) result.getData();
                    if (bean == null) {
                        displayToast(R.string.act_not_network);
                        return;
                    }
                    String shareUrl = bean.getShortUrl();
                    if (!TextUtils.isEmpty(shareUrl)) {
                        openUrlByRouter(shareUrl);
                    } else {
                        displayToast(R.string.act_not_network);
                    }
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;
            // Store link of kind 0: union mode passes it to requestUnionProgram, and other modes
            // open it through the router.
            case 13080:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CreateShareInternalCLinkBean)) {
                        displayToast(R.string.act_not_network);
                        return;
                    }
                    CreateShareInternalCLinkBean bean = (CreateShareInternalCLinkBean) result.getData();
                    if (bean == null) {
                        displayToast(R.string.act_not_network);
                        return;
                    }
                    String shareUrl = bean.getShortUrl();
                    if (!TextUtils.isEmpty(shareUrl)) {
                        if (Utils.isUnionMode((Context) CommodityActivityNew.this)) {
                            requestUnionProgram(shareUrl, shareUrl, 1);
                        } else {
                            openUrlByRouter(shareUrl);
                        }
                    } else {
                        displayToast(R.string.act_not_network);
                    }
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;
            // Store link of kind 2: its spPageUrl is shared as a mini program.
            case 13081:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CreateShareInternalCLinkBean)) {
                        displayToast(R.string.act_not_network);
                        return;
                    }
                    CreateShareInternalCLinkBean bean = (CreateShareInternalCLinkBean) result.getData();
                    if (bean == null) {
                        displayToast(R.string.act_not_network);
                        return;
                    }
                    String resultString = bean.getSpPageUrl();
                    if (!TextUtils.isEmpty(resultString)) {
                        ShareUtils.shareMiniProgram(this, "MINI_PROGRAM_ORIGINAL_ID", bean.getSpPageUrl());
                    } else {
                        displayToast(R.string.act_not_network);
                    }
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;

            // Sends the type-0 short URL request, whose result is handled under 74130.
            case 74129:
                requestShortUrl(0);
                break;
            // Short URL of type 0: union mode passes it to requestUnionProgram, and other modes
            // open it directly.
            case 74130:
                if (result.isSuccess() && result.getData() != null) {
                    String shortUrl = (String) result.getData();
                    if (!TextUtils.isEmpty(shortUrl)) {
                        if (Utils.isUnionMode((Context) CommodityActivityNew.this)) {
                            requestUnionProgram(shortUrl, shortUrl, 1);
                        } else {
                            openUrlByRouter(shortUrl);
                        }
                    } else {
                        displayToast(R.string.act_not_network);
                    }
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;
            case 8962:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof TabItemListBean)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, task.getUrl(),
                                "tk_commdotiy_shelvesallgroup_data_space", "四级页易购四级页_上架查询分类_无数据");
                        return;
                    }
                    TabItemListBean groups = (TabItemListBean) result.getData();
                    // With no groups, the product is shelved at once with the empty list.
                    if (groups.getData().isEmpty()) {
                        upShopProduct(groups.getData());
                        break;
                    }
                    // The group with id 0 is preselected, if there is one.
                    for (TabItemBean item : groups.getData()) {
                        if (item.getGroupId() == 0) {
                            item.setSelected(true);
                            break;
                        }
                    }
                    // The dialog's groups come back to upShopProduct, which sends them as both
                    // parameter and tag.
                    selectKindsDialog = new SelectKindsDialog(this, ShopCodeManager.getShopCode2(), groups.getData(), new SelectKindsDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirm(View view, List<TabItemBean> groups) {
                            CommodityActivityNew.this.upShopProduct(groups);
                        }
                    });
                    selectKindsDialog.setTrackParams(true, false, commodityCode, supplierCode);
                    selectKindsDialog.show();
                } else {
                    if (result.getData() instanceof String) {
                        String errorCode = (String) result.getData();
                        if (TextUtils.equals("店铺编码为空", errorCode)) {
                            displayToast("分类获取失败，您可以尝试进入店铺页面刷新或者退出重新登录");
                        } else {
                            displayToast("分类获取失败!");
                        }
                    } else {
                        displayToast("分类获取失败!");
                    }
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, task.getUrl(),
                            "tk_commdotiy_shelvesallgroup_fail", "四级页易购四级页_上架查询分类_失败");
                }
                break;
            // Success reads the groups back from the task tag, shows the success toast, updates
            // the button and posts the event. Store source "1" then hides both shop buttons.
            case 8963:
                if (result.isSuccess()) {
                    final List<TabItemBean> groups = (List<TabItemBean>) task.getTag();
                    ToastHelper.showIconDialog(this, R.string.commodity_up_success, R.mipmap.icon_toast_tip_success);
                    setFloorVisible(true, groups);
                    if (TextUtils.equals("1", sourceUrl)) {
                        addShopText.setVisibility(View.GONE);
                        addShopGreyText.setVisibility(View.GONE);
                    }
                } else {
                    ToastHelper.showIconDialog(this, R.string.commodity_up_failure, R.mipmap.error_toast);
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, task.getUrl(),
                            "tk_commdotiy_upprod_fail", "四级页易购四级页_上架_失败");
                }
                break;
            case 8964:
                if (result.isSuccess()) {
                    addShopGreyText.setVisibility(View.GONE);
                    if (flagP) addShopText.setVisibility(View.VISIBLE);
                    // true means already shelved and shows the shop entry without posting an
                    // event; false offers the add button.
                    if ((Boolean) result.getData()) {
                        setFloorVisible(false, null);
                    } else {
                        addShopText.setOnClickListener(CommodityActivityNew.this);
                        addShopText.setText(getResources().getString(R.string.commodity_to_microshop));
                    }
                    if (TextUtils.equals("1", sourceUrl)) {
                        addShopText.setVisibility(View.GONE);
                        addShopGreyText.setVisibility(View.GONE);
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, task.getUrl(),
                            "tk_sxp_sj_produp_fail", "示例小铺上架_商品是否上架_失败");
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, task.getUrl(),
                            "tk_commdotiy_produp_fail", "四级页易购四级页_是否已上架_失败");
                }
                break;
            // Commodity info: the old-for-new commission is asked for when its switch is on;
            // supplier type "23" is kept; the first item becomes firstCouponBean; and missions are
            // requested for the list.
            case 8992:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CommodityInfoList)) {
                        return;
                    }
                    CommodityInfoList infoList = (CommodityInfoList) result.getData();
                    if (infoList == null || CollectionUtils2.isEmpty(infoList.getCommodities())) {
                        break;
                    }
                    if (TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("old_for_new_service", "1"), "1")) {
                        requestCommissionInfo(infoList.getCommodities().get(0));
                    }
                    // Supplier type "23" is copied to productDetail (the head floor's data) so
                    // later shares carry it.
                    if (infoList.getCommodities().get(0) != null && headFloor != null && TextUtils.equals(infoList.getCommodities().get(0).getSupplierType(), "23")) {
                        productDetail.setSupplierType(infoList.getCommodities().get(0).getSupplierType());
                    }

                    if (ListUtils.isNotEmpty(infoList.getCommodities())) {
                        if (infoList.getCommodities() != null && infoList.getCommodities().get(0) != null) {
                            firstCouponBean = infoList.getCommodities().get(0);
                        }
                        requestMissions(infoList.getCommodities());
                    }
                }
                break;
            case 8993:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CommissionResult)) {
                        return;
                    }
                    CommissionResult commissionResult = (CommissionResult) result.getData();
                    if (commissionResult != null && !TextUtils.isEmpty(commissionResult.getCommissionRate()) && Utils.parseDoubleSafe(commissionResult.getCommissionRate()) > 0.0) {
                        // A commission rate above 0 adds the old-for-new floor, with the rate
                        // passed to PriceUtils.divide2 with "100".
                        bottomFloor = new NewForOldAdapter(this.floorAdapter, this, this.productDetail, 3, PriceUtils.divide2(commissionResult.getCommissionRate(), "100"), isTenCommodity);
                        floorList.add(bottomFloor);
                        refreshFloorList();
                    }
                }
                break;
            case 13088:
                if (result.isSuccess()) {
                    if ((result.getData()) == null || !((result.getData()) instanceof SupportInInstallmentBean)) {
                        return;
                    }
                    SupportInInstallmentBean bean = (SupportInInstallmentBean) result.getData();
                    // Only products that support installment get the floor; refreshFloorList
                    // places it.
                    if (bean.supportInstallment()) {
                        installmentFloor = new InstallmentSupportFloor(this, bean, 3);
                        refreshFloorList();
                    }
                } else {
                    return;
                }
                break;
            case 8994:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof PopularizeParser)) {
                        return;
                    }
                    PopularizeParser popularizeParser = (PopularizeParser) result.getData();
                    if (popularizeParser == null || headFloor == null) {
                        break;
                    }
                    if (ListUtils.isNotEmpty(popularizeParser.missionList)) {
                        // The first mission needs channels, name and details, or no reward floor
                        // is added.
                        if (TextUtils.isEmpty(popularizeParser.missionList.get(0).promotionChannels)
                                || TextUtils.isEmpty(popularizeParser.missionList.get(0).missionName)
                                || TextUtils.isEmpty(popularizeParser.missionList.get(0).missionDetails)) {
                            return;
                        }
                        // The reward floor is added and productDetail is marked with the reward
                        // flag and, when present, the horizontal picture.
                        rewardFloor = new CommodityActiveFloor(floorAdapter, this, popularizeParser, 3, firstCouponBean);
                        floorList.add(rewardFloor);
                        productDetail.setRewardFlag("1");
                        if (!TextUtils.isEmpty(popularizeParser.missionList.get(0).horizontalPicture)) {
                            productDetail.setHorizontalPicture(popularizeParser.missionList.get(0).horizontalPicture);
                        }
                        // The reward rate is copied only for exactly one mission of reward type
                        // "2" with a first config that has a rate.
                        if (popularizeParser.missionList.size() == 1 && TextUtils.equals(popularizeParser.missionList.get(0).getRewardType(), "2")
                                && CollectionUtils2.isNotEmpty(popularizeParser.missionList.get(0).getMissionRewardConfigs())
                                && !TextUtils.isEmpty(popularizeParser.missionList.get(0).getMissionRewardConfigs().get(0).getRewardRate())) {
                            productDetail.setRewardRate(popularizeParser.missionList.get(0).getMissionRewardConfigs().get(0).getRewardRate());
                        }
                        // Message 1009 rebinds the head floor so it shows the new reward fields,
                        // then the list is refreshed with the reward floor.
                        Message msg = Message.obtain();
                        msg.what = 1009;
                        messageHandler.sendMessage(msg);
                        refreshFloorList();
                    }
                }
                break;
            case 13093:
                if (result.isSuccess() && result.getData() instanceof String) {
                    // Kept for the share actions of this page.
                    shareUrl = result.getData().toString();
                }
                break;
            // Command link from result 13074, kept for the share bundle.
            case 13074:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CreateShareLinkBean)) {
                        return;
                    }
                    commandUrl = ((CreateShareLinkBean) result.getData()).getCommandUrl();
                }
                break;
            // Command link from requestCouponDetail; it replaces any earlier one.
            case 13091:
                if (!result.isSuccess()) {
                    return;
                }
                if (!(result.getData() instanceof ShareBeanWithUnionHead)) {
                    return;
                }
                commandUrl = ((ShareBeanWithUnionHead) result.getData()).getCommandUrl();
                break;
            case 13073:
                // Material floors appear only with the material switch on; the detail floor is
                // requested either way at the end of this case.
                if (flagO) {
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData() instanceof FoundVideoAndPicListBean) {
                            FoundVideoAndPicListBean commodityBean = (FoundVideoAndPicListBean) result.getData();
                            List<VideoBean> dataList = commodityBean.getVideoList();
                            // The material title and tab are added only when the first item
                            // exists; the tab anchors on the title floor.
                            if (dataList != null && dataList.size() > 0 && dataList.get(0) != null) {
                                graphicFloor = new CommodityTitleAdapter(floorAdapter, CommodityActivityNew.this, 3, getString(R.string.commodity_graphic_title));
                                floorList.add(graphicFloor);
                                tabIndexCounter++;
                                tabList.add(tabMaterial);
                                tabIndexMap.put("素材", tabIndexCounter);
                            }
                            // Ordinary entries build the share product from the controller's
                            // cached coupon for this product.
                            if (productDetail.getCommodityCode() != null && !isFromMarkup && !isTenCommodity) {
                                HomeCouponItemInfoBean shareBean = getProductController().getCouponItems().get(productDetail.getCommodityCode());
                                productDetail.createShareProduct(shareBean);
                            }
                            VideoBean videoBean = null;
                            if (dataList != null && dataList.size() > 0) {
                                videoBean = dataList.get(0);
                            }
                            // Type 1 items become a graphic floor and type 2 items a video floor.
                            // Only the first item is shown, and the "more" flag is set when there
                            // is more than one.
                            if (videoBean != null && commodityBean.getVideoList().get(0).getType() == 1) {
                                CommodityGraphicBean graphicBean = new CommodityGraphicBean();
                                graphicBean.setContentType(videoBean.getContentType());
                                graphicBean.setContent(videoBean.getDescription() == null ? "" : videoBean.getDescription());
                                graphicBean.setHeadImgUrl(videoBean.getAuthorHeadUrl() == null ? "" : videoBean.getAuthorHeadUrl());
                                graphicBean.setName(videoBean.getAuthorNickname() == null ? "" : videoBean.getAuthorNickname());
                                graphicBean.setPicData(videoBean.getPicData());
                                graphicBean.setSmallPicData(videoBean.getSmallPicData());
                                graphicBean.setTime(videoBean.getCreateTime() == null ? "" : videoBean.getCreateTime());
                                graphicBean.setId(videoBean.getId());
                                graphicBean.setProductCode(commodityCode);
                                if (graphicFloor != null) {
                                    // The title floor's "more" link opens the materials of this product.
                                    graphicFloor.setMoreLink(commodityCode);
                                    if (commodityBean.getVideoList().size() > 1) {
                                        graphicFloor.setShowMore(true);
                                    } else {
                                        graphicFloor.setShowMore(false);
                                    }
                                }

                                // The graphic floor gets the limit-sale values so its own share
                                // matches the page.
                                CommodityGraphicFloor graphicItemFloor = new CommodityGraphicFloor(CommodityActivityNew.this, graphicBean,
                                        productDetail, activityId, floorAdapter, 4, getProductController(),
                                        limitSaleFlag, limitSaleStartTime, limitSaleEndTime, limitSaleCommodityPrice, limitSaleLinePrice, limitCommissionPrice);
                                floorList.add(graphicItemFloor);
                                tabIndexCounter++;
                                //拉取分享图文或视频的分享次数
                                if (!isFromMarkup && !isTenCommodity) {
                                    requestShareContent("1", graphicBean);
                                }
                            } else if (videoBean != null && commodityBean.getVideoList().get(0).getType() == 2) {
                                CommodityVideoBean videoItem = new CommodityVideoBean();
                                videoItem.setFaceUrl(videoBean.getAuthorHeadUrl() == null ? "" : videoBean.getAuthorHeadUrl());
                                videoItem.setImageUrl(videoBean.getImageUrl() == null ? "" : videoBean.getImageUrl());
                                videoItem.setmNick(videoBean.getAuthorNickname() == null ? "" : videoBean.getAuthorNickname());
                                videoItem.setTitle(videoBean.getCommodityDes() == null ? "" : videoBean.getCommodityDes());
                                videoItem.setVideoDuration(videoBean.getDuration());
                                videoItem.setVideoUrl(videoBean.getVideoUrl() == null ? "" : videoBean.getVideoUrl());
                                videoItem.setCheckTime(videoBean.getCreateTime() == null ? "" : videoBean.getCreateTime());
                                videoItem.setId(videoBean.getId());
                                videoItem.setProductCode(commodityCode);
                                if (graphicFloor != null) {
                                    // The title floor's "more" link opens the materials of this product.
                                    graphicFloor.setMoreLink(commodityCode);
                                    if (commodityBean.getVideoList().size() > 1) {
                                        graphicFloor.setShowMore(true);
                                    } else {
                                        graphicFloor.setShowMore(false);
                                    }
                                }

                                // The video floor is built like the graphic floor, from the video
                                // fields with empty strings for nulls.
                                CommodityVideoFloor headVideoFloor = new CommodityVideoFloor(CommodityActivityNew.this, videoItem,
                                        productDetail, activityId, floorAdapter, 5, getProductController(),
                                        limitSaleFlag, limitSaleStartTime, limitSaleEndTime, limitSaleCommodityPrice, limitSaleLinePrice, limitCommissionPrice);
                                floorList.add(headVideoFloor);
                                tabIndexCounter++;
                                if (!isFromMarkup && !isTenCommodity) {
                                    requestShareContent("1", videoItem);
                                }
                            }
                        } else {
                            BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, task.getUrl(),
                                    "tk_commdotiy_unionnotevideo_data_space", "四级页易购四级页_四级页素材_无数据");
                        }
                    } else {
                        BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, task.getUrl(),
                                "tk_commdotiy_unionnotevideo_fail", "四级页易购四级页_四级页素材_失败");
                    }
                }
                // Runs whether the result succeeded or not, so the detail floor and tab always
                // follow the material.
                requestDetailWebByCode();
                break;
            case 13094:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CommodityItem) {
                        CommodityItem commodityItem = (CommodityItem) result.getData();
                        if (commodityItem != null) {
                            // A material item adds a title floor, the material tab and the picture
                            // cell (in extraFloors). The counter moves once for each, then the
                            // detail floor is requested.
                            floorList.add(new ShortTitleFloor(floorAdapter, CommodityActivityNew.this, 3, getString(R.string.commodity_graphic_title)));
                            tabIndexCounter++;
                            tabList.add(tabMaterial);
                            tabIndexMap.put("素材", tabIndexCounter);
                            RecommendPicCell picCell = new RecommendPicCell(this, commodityItem, 3, floorAdapter, 4);
                            extraFloors.add(picCell);
                            tabIndexCounter++;
                            requestDetailWebByCode();
                        } else {
                            // A missing item or a failure falls back to the note-video request
                            // 13089.
                            requestUnionNoteVideo();
                        }
                    } else {
                        requestUnionNoteVideo();
                    }
                } else {
                    requestUnionNoteVideo();
                }
                break;
            case 13089:
                if (flagO) {
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData() instanceof CommodityShortMaterialBean) {
                            CommodityShortMaterialBean commodityShortMaterialBean = (CommodityShortMaterialBean) result.getData();
                            // The title floor and tab are added only when there is a graphic or a
                            // video item.
                            if (commodityShortMaterialBean.getCommodityGraphicBean() != null || commodityShortMaterialBean.getCommodityVideoBean() != null) {
                                ShortTitleFloor titleFloor = new ShortTitleFloor(floorAdapter, CommodityActivityNew.this, 3, getString(R.string.commodity_graphic_title));
                                floorList.add(titleFloor);
                                tabIndexCounter++;
                                tabList.add(tabMaterial);
                                tabIndexMap.put("素材", tabIndexCounter);
                            }
                            // Unlike 13073, ten-commodity products also build the share product
                            // here.
                            if (productDetail.getCommodityCode() != null && !isFromMarkup) {
                                HomeCouponItemInfoBean shareBean = getProductController().getCouponItems().get(productDetail.getCommodityCode());
                                productDetail.createShareProduct(shareBean);
                            }
                            if (commodityShortMaterialBean.getCommodityGraphicBean() != null) {
                                CommodityShortGraphicAdapter graphicAdapter = new CommodityShortGraphicAdapter(CommodityActivityNew.this, commodityShortMaterialBean.getCommodityGraphicBean(),
                                        productDetail, activityId, floorAdapter, 4, getProductController(),
                                        limitSaleFlag, limitSaleStartTime, limitSaleEndTime, limitSaleCommodityPrice, limitSaleLinePrice, limitCommissionPrice);
                                // The graphic floor hides its divider when a video floor follows
                                // it.
                                if (commodityShortMaterialBean.getCommodityVideoBean() != null) {
                                    graphicAdapter.setHideDivider(true);
                                } else {
                                    graphicAdapter.setHideDivider(false);
                                }

                                floorList.add(graphicAdapter);
                                tabIndexCounter++;
                            }
                            if (commodityShortMaterialBean.getCommodityVideoBean() != null) {
                                VideoCommodityAdapter videoCommodityAdapter = new VideoCommodityAdapter(CommodityActivityNew.this, commodityShortMaterialBean.getCommodityVideoBean(),
                                        productDetail, activityId, floorAdapter, 5, getProductController(),
                                        limitSaleFlag, limitSaleStartTime, limitSaleEndTime, limitSaleCommodityPrice, limitSaleLinePrice, limitCommissionPrice);
                                floorList.add(videoCommodityAdapter);
                                tabIndexCounter++;
                            }
                        } else {
                            BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, task.getUrl(),
                                    "tk_commdotiy_unionnotevideo_data_space", "四级页易购四级页_四级页素材_无数据");
                        }
                    } else {
                        BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, task.getUrl(),
                                "tk_commdotiy_unionnotevideo_fail", "四级页易购四级页_四级页素材_失败");
                    }
                }
                requestDetailWebByCode();
                break;
            default:
                break;
        }
    }

    private void requestSelectedStatus() {
        // Both codes are needed. The mark query joins commodity, supplier and store code with
        // underscores, using "xxx" when there is no store. For example, "123" and "456" give
        // "123_456_xxx".
        if (TextUtils.isEmpty(commodityCode) || TextUtils.isEmpty(supplierCode)) {
            return;
        }
        String formatCode = new StringBuilder().append(commodityCode)
                .append("_")
                .append(supplierCode)
                .append("_")
                .append(TextUtils.isEmpty(extraParam) ? "xxx" : extraParam)
                .toString();
        BatchCommodityMarkTask fdTask = new BatchCommodityMarkTask();
        fdTask.setLoadingType(0);
        fdTask.setCommodityCodes(formatCode);
        fdTask.setId(8992);
        executeNetTask(fdTask);
    }

    public void requestMissions(List<CommodityInfo> commodityInfos) {
        // Mission ids come from QueryMissionsRequest.joinMissionIds; an empty result sends
        // nothing.
        String missionIds = QueryMissionsRequest.joinMissionIds(commodityInfos);
        if (TextUtils.isEmpty(missionIds)) {
            return;
        }
        QueryMissionsRequest task = new QueryMissionsRequest(missionIds);
        task.setLoadingType(0);
        task.setId(8994);
        executeNetTask(task);
    }

    private void requestCommissionInfo(CommodityInfo commodityInfo) {
        // Only products with old-for-new flag "1" ask for commission, sending their category,
        // supplier type and store code.
        if (commodityInfo == null) {
            return;
        }
        if (!TextUtils.equals(commodityInfo.getOldForNewFlag(), "1")) {
            return;
        }
        CommodityMarkTask task = new CommodityMarkTask();
        task.setLoadingType(0);
        task.setCommodityCode(commodityInfo.getCommodityCode());
        task.setSupplierCode(commodityInfo.getSupplierCode());
        task.setCategoryCode(commodityInfo.getOldForNewCateCode());
        task.setSupplierType(commodityInfo.getSupplierType());
        task.setStoreCode(commodityInfo.getStoreCode());
        task.setId(8993);
        executeNetTask(task);
    }

    /**
     * Landscape is the fullscreen player. List scrolling is turned off and the title is hidden;
     * the head floor stops banner paging and hides what it shows over the banner and the video's
     * top controls. Portrait restores them (the video keeps the control state it had).
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Kept for the back button, which in landscape turns the video back to portrait instead of
        // closing the page.
        orientation = configuration.orientation;
        boolean portrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        setMoreVisible(portrait);
        layoutManager.setScrollEnabled(portrait);
        if (headFloor != null) {
            headFloor.onScreenOrientationChanged(portrait);
        }
    }

    private void requestShareContent(String type, BaseBean bean) {
        // Only graphic and video beans set parameters and a tag; the tag lets result 8217 update
        // the same bean.
        ShareContentTask task = new ShareContentTask();
        task.setLoadingType(1);
        task.setId(8217);
        if (bean instanceof CommodityGraphicBean) {
            CommodityGraphicBean graphicBean = (CommodityGraphicBean) bean;
            task.setShareParams(type, "" + graphicBean.getId());
            task.setTag(graphicBean);
        } else if (bean instanceof CommodityVideoBean) {
            CommodityVideoBean videoBean = (CommodityVideoBean) bean;
            task.setShareParams(type, "" + videoBean.getId());
            task.setTag(videoBean);
        }
        executeNetTask(task);
    }

    private void handleShareCountResult(SuningNetResult result, SuningJsonTask task) {
        // Failures and empty lists change nothing. Otherwise the first entry's view count becomes
        // the tagged bean's share count, and every floor is rebound.
        if (!result.isSuccess()) {
            return;
        }
        if (result.getData() != null && result.getData() instanceof ShareCntlistBean) {
            ShareCntlistBean data = (ShareCntlistBean) result.getData();
            if (data != null && data.getShareCntList().size() > 0) {
                List<ShareCntBean> shareCntList = data.getShareCntList();
                if (task instanceof ShareContentTask) {
                    ShareCntBean bean = shareCntList.get(0);
                    if (task.getTag() instanceof CommodityGraphicBean) {
                        ((CommodityGraphicBean) task.getTag()).setShareCnt(bean.getViewCnt());
                    } else if (task.getTag() instanceof CommodityVideoBean) {
                        ((CommodityVideoBean) task.getTag()).setShareCnt(bean.getViewCnt());
                    }
                    floorAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Retry from the similar-goods header. This page creates no such header (similarHeader stays
     * null), so the header never calls it.
     */
    @Override
    public void onRetry() {

    }

    /**
     * The head floor reports the first coupon it bound. The page already gets its coupon through
     * onCouponSelected (the base activity's coupon request), so nothing more happens here.
     */
    @Override
    public void onCouponItemBound(HomeCouponItemInfoBean bean) {

    }

    /**
     * The ControlContract.View methods below do nothing on this activity.
     */
    @Override
    public void initializeSeekBarData() {

    }

    @Override
    public void updateProgress(int delay, String timeString) {

    }

    @Override
    public void showVideoLoadingView() {

    }

    @Override
    public void hideVideoLoadingView() {

    }

    @Override
    public void showControlView(String time) {

    }

    @Override
    public void showPauseView() {

    }

    @Override
    public void showPlayView() {

    }

    @Override
    public void complete() {

    }

    public void openImagePreview(int position) {
        // With no images nothing opens; otherwise every URL is wrapped for the preview screen,
        // which starts at the given index.
        if (imageUrls.size() <= 0) {
            return;
        }
        Intent intent = new Intent(this, CommodityFoundGraphicPreviewActivity.class);
        intent.putExtra("image_index", position);
        ArrayList<IImgPagerUri> imgUris = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            IImgPagerUri uri = new ImgPagerUriImpl();
            uri.setImgUrl(imageUrls.get(i));
            imgUris.add(uri);
        }
        intent.putExtra("image_urls", imgUris);
        startActivity(intent);
    }

    public void setBottomVisible(boolean selected) {
        // The change-area bar is hidden unless it is showing and selected is true; the bottom bar
        // follows selected.
        if (changeAreaLayout.isShown()) {
            if (!selected) {
                changeAreaLayout.setVisibility(View.GONE);
            }
        } else {
            changeAreaLayout.setVisibility(View.GONE);
        }
        if (selected) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Scroll listener: pauses the banner video on scroll down, keeps totalScrollY for the title
     * alpha, toggles the back-to-top button, and selects the tab of the first visible floor.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            super.onScrolled(recyclerView, dx, dy);
            // Only downward scrolls pause the video.
            if (dy > 0) {
                if (CommodityActivityNew.this.headFloor != null && CommodityActivityNew.this.headFloor.bannerAdapter != null &&
                        CommodityActivityNew.this.headFloor.bannerAdapter.videoView != null) {
                    CommodityActivityNew.this.headFloor.bannerAdapter.videoView.pausePlayback();
                }
            }
            totalScrollY += dy;

            // This local position shadows the field of the same name.
            int position = layoutManager.findFirstVisibleItemPosition();
            BaseFloorCell currentFloor;

            // A position outside the adapter's items ends the call before the title or tab is
            // updated.
            if (!(position < 0 || position >= floorAdapter.getItems().size())) {
                currentFloor = floorAdapter.getItems().get(position);
            } else {
                return;
            }
            // The back-to-top button shows once the offset passes one screen height.
            if (CommodityActivityNew.this.recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize((Context) CommodityActivityNew.this)[1]) {
                ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backTopButton, View.GONE);
            }

            // While the head or empty floor is first, the summed value is capped by the real
            // offset so it cannot drift above it.
            if (currentFloor instanceof FloorCommodityHead || currentFloor instanceof EbuyEmptyFloor) {
                int verticalDistance = CommodityActivityNew.this.recyclerView.computeVerticalScrollOffset();
                if (totalScrollY > verticalDistance) {
                    totalScrollY = verticalDistance;
                }
            }

            if (totalScrollY < 0) {
                totalScrollY = 0;
            }

            setTitleAlpha(totalScrollY);
            // After a tab click, this pass keeps the chosen tab.
            if (!isTabScrolling){
                View view = layoutManager.findViewByPosition(position);
                // A first floor whose bottom is under the status bar plus 44dp line counts as
                // covered, and the next floor picks the tab. For example, with a 24 px status bar
                // and 88 px for 44dp, a bottom at 100 px is covered.
                if (view.getBottom() <= DensityUtils.getStatusBarHeight(CommodityActivityNew.this) + DensityUtils.dip2px(CommodityActivityNew.this, 44.0F)) {
                    if ((position + 1) < floorAdapter.getItems().size()) {
                        currentFloor = floorAdapter.getItems().get(position + 1);
                    }
                }
                // Head floor selects the commodity tab; title, graphic or video floors the
                // material tab; picture description the blank tab; the web floor the detail tab.
                // Other floors leave the tab unchanged.
                if (currentFloor instanceof FloorCommodityHead) {
                    tabViewPager.setCurrentItem(tabList.indexOf(tabCommodity));
                } else if ((currentFloor instanceof CommodityTitleAdapter || currentFloor instanceof CommodityGraphicFloor || currentFloor instanceof CommodityVideoFloor)) {
                    tabViewPager.setCurrentItem(tabList.indexOf(tabMaterial));
                } else if (currentFloor instanceof CommodityPicDesFloor) {
                    tabViewPager.setCurrentItem(tabList.indexOf(tabBlank));
                } else if (currentFloor instanceof WebViewFloor) {
                    tabViewPager.setCurrentItem(tabList.indexOf(tabDetail));
                }
            }
            // Cleared after every pass, so only the scroll right after a tab click skips the tab
            // sync.
            isTabScrolling = false;

        }

    };
}
