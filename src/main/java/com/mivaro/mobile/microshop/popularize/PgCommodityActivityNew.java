/*
 * Drives a product detail screen for a group-buy item. The screen is a vertical list of floors, a
 * tab strip tied to floor positions, and a bottom bar with share, self-buy, add-to-shop, chat and
 * area actions. Loading starts in onCreate with the commodity request. Every network reply returns
 * through onNetResult, keyed by the id set on its task, and a reply may add floors and start the
 * next request in a chain (commodity, package, material, detail page; commodity mark, missions).
 * Floors collect in floorItems and extraFloorItems, and refreshFloors merges them into one
 * comparator-ordered set for the adapter and the tabs.
 */
package com.mivaro.mobile.microshop.popularize;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import androidx.viewpager.widget.ViewPager;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.base.UrlConfig;
import com.mivaro.mobile.base.utils.ListUtils;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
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
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.bean.CommodityInfoList;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.category.bean.Commodity;
import com.mivaro.mobile.microshop.category.request.BatchCommodityMarkTask;
import com.mivaro.mobile.microshop.category.request.QueryMissionsRequest;
import com.mivaro.mobile.microshop.category.request.SaveMySelectedRequest;
import com.mivaro.mobile.microshop.category.request.UpdateShopProductRequest;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.dialog.SelectKindsDialog;
import com.mivaro.mobile.microshop.custom.menu.MenuItem;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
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
import com.mivaro.mobile.microshop.found.request.FoundVideoAndPicListTask;
import com.mivaro.mobile.microshop.found.request.ShareContentTask;
import com.mivaro.mobile.microshop.found.ui.activity.CommodityFoundGraphicPreviewActivity;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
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
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.pingou.util.SearchTypeMapper;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityActiveFloor;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityGraphicFloor;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityPicDesFloor;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityShortGraphicAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityTitleAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityVideoFloor;
import com.mivaro.mobile.microshop.popularize.adapter.CouponFloor;
import com.mivaro.mobile.microshop.popularize.adapter.CouponListFloor;
import com.mivaro.mobile.microshop.popularize.adapter.EbuyEmptyFloor;
import com.mivaro.mobile.microshop.popularize.adapter.FloorCommoditySimilarHeader;
import com.mivaro.mobile.microshop.popularize.adapter.FloorPgCommodityHead;
import com.mivaro.mobile.microshop.popularize.adapter.InstallmentSupportFloor;
import com.mivaro.mobile.microshop.popularize.adapter.PackageListFloor;
import com.mivaro.mobile.microshop.popularize.adapter.PopularizeParser;
import com.mivaro.mobile.microshop.popularize.adapter.ShortTitleFloor;
import com.mivaro.mobile.microshop.popularize.adapter.VideoCommodityAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.WebBannerBean;
import com.mivaro.mobile.microshop.popularize.adapter.WebViewFloor;
import com.mivaro.mobile.microshop.popularize.bean.CommodityGraphicBean;
import com.mivaro.mobile.microshop.popularize.bean.CommodityShortMaterialBean;
import com.mivaro.mobile.microshop.popularize.bean.CommodityVideoBean;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.PackageListBean;
import com.mivaro.mobile.microshop.popularize.bean.PgCommodityMergeBean;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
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
import com.mivaro.mobile.microshop.popularize.task.CommodityDetailTask;
import com.mivaro.mobile.microshop.popularize.task.CreatePgsShareTask;
import com.mivaro.mobile.microshop.popularize.task.CreateShareWithHeadIconTask;
import com.mivaro.mobile.microshop.popularize.task.MaterialInfoTask;
import com.mivaro.mobile.microshop.popularize.task.PgCommodityInfoTask;
import com.mivaro.mobile.microshop.popularize.task.PromotionLinkTask;
import com.mivaro.mobile.microshop.popularize.task.SimpleShareTask;
import com.mivaro.mobile.microshop.popularize.task.UnionNoteVideoTask;
import com.mivaro.mobile.microshop.popularize.utils.FloorComparator;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemBean;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemListBean;
import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.microshop.suxiaopu.request.QueryShelfGroupsTask;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.mobile.components.area.SelectAreaDialog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;

/**拼购商品推广详情页面*/
public class PgCommodityActivityNew extends CommodityBaseActivity implements View.OnClickListener,
        CommodityBaseActivity.IUnionProgramCallback, FloorCommoditySimilarHeader.ItemEventNotify,
        FloorPgCommodityHead.CommodityEventNotify, onGradeCallBack {
    /**
     * Supplier type copied from the commodity mark reply (id 8992), and only when it equals "23".
     * It is passed into the share preview bean, so it stays null unless that reply arrived first
     * and matched.
     */
    private String supplierType;
    /**
     * 套装主商品信息
     */
    private String mainCommodityCode;
    /**
     * Paired with mainCommodityCode. addPackageFloor fills both from the package list. The
     * material, note video and detail requests use this pair only when both values are non-empty;
     * otherwise they use the page's own commodityCode and supplierCode.
     */
    private String mainSupplierCode;
    /**
     * Group-buy activity id from the intent. It is sent with the commodity, share, promotion link
     * and simple share requests. It also becomes the adId of the app deep link when the item's
     * pgType is not "2".
     */
    private String pgActivityId;
    /**
     * Set by createShare to the customer number followed by the millisecond clock, or by a
     * self-buy click to the element parameters. onPause copies it into the page statistics only
     * when it is non-empty.
     */
    private String shareId;
    /**
     * Intent flag. When it is true, createShare fires a ShareCountTask2 for this item before it
     * sends its own share request.
     */
    private boolean shareCountFlag;
    private ImageView backTopView;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private List<SimilarCommodityBean> similarList;
    private LinearLayout bottomLayout;
    private LinearLayout popularizeLayout;
    private TextView toPopularizeText;
    private LinearLayout buySelfLayout;
    private TextView buySelfText;
    private LinearLayout soldOutLayout;
    private TextView addShopText;
    private HomeProductController productController;
    /**
     * List position taken from the intent. It is returned, together with fromFlag, in the
     * ResultEvent that onAddedToSelection posts after a fresh add.
     */
    private int position;
    private View emptyView;
    private TextView addShopGreyText;
    private TextView soldOutText;
    public RecyclerView recyclerView;
    /**
     * Running sum of the vertical scroll deltas, fed to setTitleAlpha. The scroll listener keeps
     * it at zero or above and caps it to the real offset while the head or empty floor is on top.
     * scrollToFloor resets it from the list after a jump.
     */
    private int scrollOffset;
    /**
     * Counts the floors added since the last commodity reply, with the head floor at position 0.
     * When a tab's floor is added, the current value is stored in tabPositions. It must therefore
     * be raised once for each floor that comes before a tab, or the tab scrolls to the wrong
     * floor.
     */
    private int tabCount;
    /**
     * Set by a tab click so that the next onScrolled call does not pick a tab from the first
     * visible floor and overwrite the one just clicked. Every onScrolled call clears it, so it
     * covers one scroll event only.
     */
    private boolean scrollByTabClick;
    private WebViewFloor detailWebItem;
    private SelectKindsDialog kindsDialog;
    private View backButton4;
    private CouponFloor couponFloor;
    private CouponListFloor couponInfoFloor;
    private InstallmentSupportFloor installmentFloor;
    /**
     * Created in initResultHandler. The mission reply posts message 1009 to it, and the handler
     * then redraws adapter item 0.
     */
    private PgCommodityActivityNew.ResultHandler resultHandler;
    /**
     * Both values are read once in onCreate from AbTestManager. requestMaterial checks this flag
     * first, then shortMaterialEnabled, and falls back to the note video request when both are
     * false.
     */
    private boolean foundVideoEnabled;
    private boolean shortMaterialEnabled;
    /**
     * Promotion link from the reply to onCouponResult's request (id 13093). It is shown as the
     * head floor tip, and it is opened when a created share comes back with type 1.
     */
    private String shareLink;
    private CommodityInfo missionCommodity;
    /**
     * Coupon amount text from onTitleLoaded. While the new coupon switch is on, isNewCouponActive
     * returns false when this value is empty or parses to zero or less.
     */
    private String couponAmount;
    private RelativeLayout areaLayout;
    private TextView areaText;
    /**
     * 地址信息
     */
    private SNAddress address;
    /**
     * Activity id from the intent. A non-empty value makes the share requests send fromType "1".
     * It is also passed to the material floors and copied into ProductDetailBean.
     */
    private String activityId;
    /**
     * City code for the commodity request. loadInitialData reads it, the area dialog replaces it
     * with the chosen city, and a login event reuses it to reload the commodity.
     */
    private String cityCode;
    /**
     * Coupon chosen in onCouponItemSelected. Share requests take their coupon activity id from
     * couponInfoBean's coupon data first, and fall back to this coupon's activity id.
     */
    private HomeCouponItemInfoBean couponInfo;
    /**
     * Coupon from onCouponLoaded. While the new coupon switch is on, its coupon data decides
     * isNewCouponActive. Its after-coupon price can also become the commission base in
     * getCommission.
     */
    private CommodityCoupon couponInfoBean;
    private TextView couponText;
    private TextView couponDiscountText;
    private TextView onlineChantText;
    /**
     * 下拉刷新与加载更多
     */
    private RefreshLoadRecyclerView refreshRecyclerView;
    private FloorCommoditySimilarHeader similarHeader;
    private CustomLinearLayoutManager layoutManager;
    private ViewPager tabPager;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private FragmentPagerItem productTab;
    private FragmentPagerItem materialTab;
    private FragmentPagerItem blankTab;
    private FragmentPagerItem detailTab;
    public FloorPgCommodityHead headFloor;
    CommodityTitleAdapter graphicFloor;
    /**
     * Prices from onCouponTagLoaded, both passed to the share preview. A positive arrivalPrice is
     * the first choice as the commission base in getCommission.
     */
    String superPrice;
    String arrivalPrice;
    private CommodityActiveFloor rewardItem;
    private ImageLoader imageLoader;
    private String commodityCode;
    /**
     * 是否首页推荐商品
     */
    private boolean isHomeRecommendation;
    private String supplierCode;
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Floors built from the commodity, package, coupon, reward and material replies. The list is
     * cleared at the start of each commodity reply (id 74133), so a reload rebuilds the page
     * instead of appending to it.
     */
    private List<BaseFloorCell> floorItems = new ArrayList<>();
    /**
     * Floors kept apart from floorItems: the detail web floor and the recommend picture cell. The
     * list is cleared together with floorItems on each commodity reply.
     */
    private List<BaseFloorCell> extraFloorItems = new ArrayList<>();
    /**
     * Merged set handed to the adapter. FloorComparator fixes the display order, so floors may be
     * added to either list in any order. Because this is a TreeSet, two floors the comparator
     * rates as equal are kept only once.
     */
    private Set<BaseFloorCell> sortedFloorItems = new TreeSet<>(new FloorComparator());
    private int pendingFloorCount = 0;
    /**
     * Caller tag from the intent. It is 0 when the extra is absent, and stays -1 only when there
     * is no intent at all. onAddedToSelection posts its ResultEvent only when the value is not -1,
     * 219, 220 or 221.
     */
    private int fromFlag = -1;
    /**
     * Original head image URLs from onImagesLoaded. The image preview and the share picture list
     * both index into this list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private PgCommodityMergeBean commodityBean = new PgCommodityMergeBean();
    /**
     * Entries of imageUrls whose resized copy loaded successfully. getPicListJson prefers these
     * when the list is non-empty.
     */
    private List<String> loadedImageUrls = new ArrayList<>();
    private StatisticsPageBean pageStatistics = new StatisticsPageBean();
    private Handler handler = new Handler();
    /**
     * Tabs in the order their floors were added. refreshFloors pushes this list into the pager
     * adapter.
     */
    private ArrayList<FragmentPagerItem> tabItems = new ArrayList<>();
    /**
     * Maps a tab title to its floor position. It is cleared on each commodity reply and refilled
     * as the floors arrive, and a tab click scrolls to the position stored here.
     */
    private HashMap<String, Integer> tabPositions = new HashMap<>();
    /**
     * 登录后需要继续处理的素材类型：1 图文，2 视频
     */
    private int pendingMaterialType = 0;
    /**
     * Click listener handed to the head floor. It is a CommodityBaseActivity.WeakItemClickListener
     * built around this activity.
     */
    AdapterView.OnItemClickListener itemClickListener = new CommodityBaseActivity.WeakItemClickListener(this);
    /**
     * Tracks list scrolling to drive the title bar, the back-to-top button and, unless a tab click
     * caused the scroll, the selected tab.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            // 上滑时暂停头部视频
            if (dy > 0 && headFloor != null && headFloor.imageAdapter != null && headFloor.imageAdapter.videoView != null) {
                headFloor.imageAdapter.videoView.pausePlayback();
            }

            // Accumulated first and corrected below, because onScrolled reports only deltas and
            // the sum can drift from computeVerticalScrollOffset.
            scrollOffset += dy;
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            // The first visible position is -1 when nothing is laid out, and can run past the
            // floor list right after a refresh. Both cases skip this event.
            if (firstVisible < 0 || firstVisible >= floorAdapter.getFloors().size()) {
                return;
            }
            BaseFloorCell floorItem = floorAdapter.getFloors().get(firstVisible);
            // The back-to-top button shows once the list has scrolled past one screen height. On a
            // 1920-pixel-tall screen it appears beyond 1920 pixels of offset and hides again below
            // that.
            if (recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize(PgCommodityActivityNew.this)[1]) {
                ViewUtils2.setVisibility(backTopView, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backTopView, View.GONE);
            }

            // While the head or empty floor is on top, the real offset is exact, so the running
            // sum is capped to it. For example, a sum of 520 with a real offset of 480 becomes
            // 480.
            if (floorItem instanceof FloorPgCommodityHead || floorItem instanceof EbuyEmptyFloor) {
                if (scrollOffset > recyclerView.computeVerticalScrollOffset()) {
                    scrollOffset = recyclerView.computeVerticalScrollOffset();
                }
            }

            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
            setTitleAlpha(scrollOffset);

            if (!scrollByTabClick) {
                // 当前楼层底部已被标题栏遮住时，以下一个楼层决定选中的标签
                if (layoutManager.findViewByPosition(firstVisible).getBottom() <= (DensityUtils.getStatusBarHeight(PgCommodityActivityNew.this) + DensityUtils.dip2px(PgCommodityActivityNew.this, 44f))) {
                    // Looks ahead only when a next floor exists; otherwise the covered floor still
                    // chooses the tab.
                    if (firstVisible + 1 < floorAdapter.getFloors().size()) {
                        floorItem = floorAdapter.getFloors().get(firstVisible + 1);
                    }
                }

                // Maps floor types to tabs: the head floor to product, the title, graphic and
                // video floors to material, the picture description floor to the blank tab, and
                // the web view floor to detail. Any other type, such as a coupon or package floor,
                // leaves the selected tab unchanged.
                if (floorItem instanceof FloorPgCommodityHead) {
                    tabPager.setCurrentItem(tabItems.indexOf(productTab));
                } else if (floorItem instanceof CommodityTitleAdapter || floorItem instanceof CommodityGraphicFloor || floorItem instanceof CommodityVideoFloor) {
                    tabPager.setCurrentItem(tabItems.indexOf(materialTab));
                } else if (floorItem instanceof CommodityPicDesFloor) {
                    tabPager.setCurrentItem(tabItems.indexOf(blankTab));
                } else if (floorItem instanceof WebViewFloor) {
                    tabPager.setCurrentItem(tabItems.indexOf(detailTab));
                }

            }
            // Cleared after every event, so a tab click suppresses automatic tab selection for one
            // onScrolled call only.
            scrollByTabClick = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUnionProgramCallback(this);
        setContentView(R.layout.activity_commodity_new_2);
        StatusBarUtils.setTransparent(this);
        // flagO gates the material replies (ids 13073 and 13089), and flagP gates the add-to-shop
        // button. Both switches default to "1", so they stay on unless the switch value says
        // otherwise.
        flagO = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("found_switch", "1"), "1");
        flagP = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("shop_switch", "1"), "1");
        imageLoader = new ImageLoader(this);
        foundVideoEnabled = AbTestManager.getInstance().isScGroupB();
        AbTestManager.getInstance();
        shortMaterialEnabled = AbTestManager.isMrbtGroupB31();
        // readIntent must run before initViews, because initViews ends in loadInitialData, which
        // sends the commodity codes and activity ids read here.
        readIntent();
        initViews();
        initResultHandler();
        // Sends device data with "1" when the page opens. The self-buy click later sends "2" and
        // the share click sends "3", each with the same codes.
        sendDeviceData("1", commodityCode, supplierCode);
    }

    /**
     * The handler is created on the main thread during onCreate. The 1009 message posted by the
     * mission reply therefore redraws the head floor, item 0, on that thread.
     */
    private void initResultHandler() {
        resultHandler = new PgCommodityActivityNew.ResultHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (1009 == msg.what) {
                    floorAdapter.notifyItemChanged(0);
                }
            }
        };
    }

    @Override
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        List<SatelliteMenuActor> list = new ArrayList<>();
        list.add(getHomeMenu());
        return list;
    }

    /**
     * Copies the launch extras into fields. With no intent every field keeps its default, which
     * leaves fromFlag at -1 and the commodity code null.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        /*商品编码*/
        commodityCode = intent.getStringExtra("commodityCode");
        if (!TextUtils.isEmpty(commodityCode)) {
            // Strips leading zeros, so "000012345" becomes "12345" and an all-zero code becomes an
            // empty string.
            commodityCode = commodityCode.replaceFirst("^0*", "");
        }
        /*供应商编码*/
        supplierCode = intent.getStringExtra("supplierCode");
        isHomeRecommendation = intent.getBooleanExtra("is_home_recommendation", false);
        fromFlag = intent.getIntExtra("fromFlag", 0);
        position = intent.getIntExtra("position", 0);
        activityId = intent.getStringExtra("activityId");
        pgActivityId = intent.getStringExtra("pgActivityId");
        // The from_type extra is stored in the inherited titleAlpha. openSharePreview opens
        // goToNewPgShare when it equals 1.
        titleAlpha = intent.getIntExtra("from_type", 0);
        // shop_info and share_reason fill the inherited shopInfo and commodityId, which go to
        // goToNewPgShare. show_guide fills flagQ, which shows the share button guide after loading
        // and is passed on to the other share pages.
        shopInfo = (ShopInfoBean) intent.getSerializableExtra("shop_info");
        commodityId = intent.getStringExtra("share_reason");
        flagQ = intent.getBooleanExtra("show_guide", false);
        shareCountFlag = intent.getBooleanExtra("shareCountFlag", false);
    }

    /**
     * Binds the views and listeners and creates the four tab items, then starts loading at the
     * very end. Every view used by the replies is therefore bound before any request is sent.
     */
    private void initViews() {
        setHeaderTitle(getResources().getString(R.string.commodity_popularize_title));
        backTopView = findViewById(R.id.iv_back_top);
        backButton4 = findViewById(R.id.iv_commodity_back);
        bottomLayout = findViewById(R.id.layout_bottom);
        popularizeLayout = findViewById(R.id.commodity_to_popularize);
        buySelfLayout = findViewById(R.id.commodity_buy_self);
        soldOutLayout = findViewById(R.id.commodity_sold_out);
        buySelfText = findViewById(R.id.tv_buy_self);
        toPopularizeText = findViewById(R.id.tv_to_popularize);
        addShopText = findViewById(R.id.commodity_add_shop);
        addShopGreyText = findViewById(R.id.commodity_add_shop_grey);
        soldOutText = findViewById(R.id.tv_commodity_sold_out);
        areaLayout = findViewById(R.id.layout_change_area);
        areaText = findViewById(R.id.tv_change_area);
        couponText = findViewById(R.id.tv_get_coupon);
        couponDiscountText = findViewById(R.id.tv_get_coupon_discount);
        emptyView = findViewById(R.id.empty_v);
        onlineChantText = findViewById(R.id.commodity_chant_online);
        // With the shop switch off, the add-to-shop button is hidden and the placeholder view
        // takes its place in the bottom bar.
        if (!flagP) {
            addShopText.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the chat entry's space in the bottom bar, so the other
        // buttons do not shift.
        if (TextUtils.equals("1", SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("sn_tk_FirstGuildSwitch", "0"))) {
            onlineChantText.setVisibility(View.INVISIBLE);
        }
        initRecyclerView();

        // The ViewPager is never added to a layout. It only carries the tab items so that
        // tabLayout can draw the titles and track the selected index. Every tab is built on
        // ShareBaseWidget with no arguments.
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        tabPager = new ViewPager(this);
        tabPager.setAdapter(pagerAdapter);
        productTab = FragmentPagerItem.create(this, "商品", ShareBaseWidget.class, null);
        materialTab = FragmentPagerItem.create(this, "素材", ShareBaseWidget.class, null);
        blankTab = FragmentPagerItem.create(this, " ", ShareBaseWidget.class, null);
        detailTab = FragmentPagerItem.create(this, "详情", ShareBaseWidget.class, null);

        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int tabPosition) {
                // The tab title picks the floor, because tabPositions maps each title to the floor
                // position recorded when that floor was added. The detail tab also records a click
                // carrying the commodity and supplier codes.
                String title = (String) tabItems.get(tabPosition).getTitle();
                SuningLog.e("title," + title);
                scrollByTabClick = true;
                if (title.equals("商品")) {
                    scrollToFloor(tabPositions.get("商品"));
                } else if (title.equals("素材")) {
                    scrollToFloor(tabPositions.get("素材"));
                } else if (title.equals(" ")) {
                    scrollToFloor(tabPositions.get(" "));
                } else if (title.equals("详情")) {
                    scrollToFloor(tabPositions.get("详情"));
                    // For origins that map to "1", and for origin "5", the tracked shop name is
                    // the last 8 characters of a longer supplier code. For example, "0070012345"
                    // gives "70012345"; codes of 8 characters or fewer are kept whole.
                    String shortSupplierCode = "";
                    if ("1".equals(SearchTypeMapper.convertType(commodityBean.getOrigin()))
                            || "5".equals(commodityBean.getOrigin())) {
                        if (!TextUtils.isEmpty(commodityBean.getSupplierCode())) {
                            if (commodityBean.getSupplierCode().length() > 8) {
                                shortSupplierCode = commodityBean.getSupplierCode().substring(commodityBean.getSupplierCode().length() - 8);
                            } else {
                                shortSupplierCode = commodityBean.getSupplierCode();
                            }
                        }
                    }
                    CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder()
                            .withPrimaryKey("hH7K")
                            .withTitle("pingou")
                            .withSubtitle("xiangqing")
                            .withCategory(commodityBean.getCommodityCode())
                            .withShopId(commodityBean.getSupplierCode())
                            .build();
                    if (!TextUtils.isEmpty(shortSupplierCode)) {
                        commodityDetail2.setShopName(shortSupplierCode);
                    }
                    UnionStatisticsUtil.trackClick(commodityDetail2);
                }
            }
        });
        popularizeLayout.setOnClickListener(this);
        buySelfLayout.setOnClickListener(this);
        backTopView.setOnClickListener(this);
        addShopText.setOnClickListener(this);
        areaText.setOnClickListener(this);
        onlineChantText.setOnClickListener(this);
        backButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 横屏时退出全屏播放
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (headFloor != null && headFloor.imageAdapter != null && headFloor.imageAdapter.videoView != null) {
                        headFloor.imageAdapter.videoView.toggleOrientationPg();
                    }
                } else {
                    finish();
                }
            }
        });
        loadInitialData();
    }

    /**
     * Pull refresh and both load-more modes are disabled, so the list is a plain scroller of
     * floors. The custom layout manager is kept in a field so that orientation changes can turn
     * scrolling off.
     */
    private void initRecyclerView() {
        refreshRecyclerView = findViewById(R.id.rrv_refresh);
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
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Sends the commodity request (id 74133) with the current city. While the payment switch is
     * "1", its default, the two-argument requestCommodityInfo from the base class is also called.
     */
    private void loadInitialData() {
        cityCode = Utils.getCityCode(this);
        requestCommodityInfo(cityCode);
        if (TextUtils.equals("1", SwitchManager.getInstance(this).getSwitchValue("tuike_arbitrary_payment_switch", "1"))) {//支付通道开关
            requestCommodityInfo(commodityCode, supplierCode);
        }
        // The bottom bar stays hidden until the commodity reply calls setBottomState, and it has
        // no click handler of its own.
        bottomLayout.setVisibility(View.GONE);
        bottomLayout.setOnClickListener(null);
        // Fetches the shop code when none is cached. The shelf status, shelf group and shelf
        // update requests all read it later.
        if (TextUtils.isEmpty(ShopCodeManager.getShopCode2())) {
            ShopCodeManager.requestShopCode();
        }
    }

    /**
     * Preselects the first group whose id is 0, then shows the group picker. Confirming sends the
     * chosen groups to upShopProduct, and the dialog is told the commodity and supplier codes for
     * its click tracking.
     */
    private void initAddtoShopDialog(List<TabItemBean> beans) {
        for (TabItemBean bean : beans) {
            if (bean.getGroupId() == 0) {
                bean.setSelected(true);
                break;
            }
        }
        kindsDialog = new SelectKindsDialog(this, ShopCodeManager.getShopCode2(), beans, new SelectKindsDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(View view, List<TabItemBean> confirmList) {
                upShopProduct(confirmList);
            }
        });
        kindsDialog.setTrackParams(true, true, commodityCode, supplierCode);
        kindsDialog.show();
    }

    /**
     * Commodity request with id 74133. The callback id wraps both codes in brackets, for example
     * "[12345_0070012345]". Every reload, including the ones from the area dialog and after login,
     * goes through this method, and the reply rebuilds all floors.
     */
    private void requestCommodityInfo(String cityCode) {
        String callBackId = "[" + commodityCode + "_" + supplierCode + "]";
        PgCommodityInfoTask commodityInfoTask = new PgCommodityInfoTask();
        commodityInfoTask.setId(74133);
        commodityInfoTask.setCommodityParams(commodityCode, supplierCode, pgActivityId, 600, callBackId, cityCode);
        executeNetTask(commodityInfoTask);
    }

    /**
     * Rebuilds the adapter's floor set from scratch on each call, so floors may arrive in any
     * order. It then reapplies the tab items to the pager and the tab strip.
     */
    private void refreshFloors() {
        sortedFloorItems.clear();
        if (null != floorItems && floorItems.size() != 0) {
            sortedFloorItems.addAll(floorItems);
        }

        if (null != extraFloorItems && extraFloorItems.size() != 0) {
            sortedFloorItems.addAll(extraFloorItems);
        }
        if (installmentFloor != null) {
            sortedFloorItems.add(installmentFloor);
        }
        floorAdapter.setFloors(sortedFloorItems);
        pagerAdapter.setItems(tabItems);
        tabLayout.setViewPager(tabPager);
        // 登录返回后继续之前的素材操作
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pendingMaterialType is set by a login event. The first refresh after that event
                // resumes the action on the first graphic or video floor and clears the flag, so
                // later refreshes do nothing. The 500 ms delay runs this after the current call
                // has returned.
                if (pendingMaterialType == 1) {
                    for (BaseFloorCell floor : sortedFloorItems) {
                        if (floor instanceof CommodityGraphicFloor) {
                            ((CommodityGraphicFloor) floor).retryShareAfterLogin();
                            break;
                        }
                    }
                } else if (pendingMaterialType == 2) {
                    for (BaseFloorCell floor : sortedFloorItems) {
                        if (floor instanceof CommodityVideoFloor) {
                            ((CommodityVideoFloor) floor).onLoginSuccess();
                            break;
                        }
                    }
                }
                pendingMaterialType = 0;
            }
        }, 500L);

    }

    /**
     * Builds the head floor and the bottom bar from commodityBean. It then starts the follow-up
     * chains: the package floor and material (through addPackageFloor), the commodity mark and
     * missions, and the shelf status unless popularizing is hidden.
     */
    private void onCommodityLoaded(SuningJsonTask task) {
        headFloor = new FloorPgCommodityHead(floorAdapter, this, imageLoader, commodityBean, itemClickListener, 1);
        headFloor.setEventNotify(this);
        floorItems.add(headFloor);
        setBuyButtonState();
        tabItems.add(productTab);
        // The head floor is always the first floor, and the commodity reply has reset tabCount to
        // 0, so the product tab maps to position 0.
        tabPositions.put("商品", tabCount);
        if (isPopularizeHidden()) {
            addShopText.setVisibility(View.GONE);
            if (flagP) {
                addShopGreyText.setVisibility(View.VISIBLE);
            }
        } else {
            requestShelfStatus();
        }
        // Shows the bottom bar. setBottomState does not use its text argument.
        setBottomState(8, getResources().getString(R.string.commodity_create_no_popularize));
        addPackageFloor(commodityBean);
        requestCommodityMark();
        // When the self-buy switch is "1", the self-buy button is hidden but keeps its space.
        if (TextUtils.equals("1", SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("sn_tk_SelfBuyCashbackSwitch", "0"))) {
            buySelfLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A/B split. The DpNotGroupA group asks the shop service for the shelf status (id 8964). Other
     * groups ask the product controller with a one-item list built from this page's codes.
     */
    private void requestShelfStatus() {
        if (AbTestManager.getInstance().isDpNotGroupA()) {
            requestProductUpStatus();
        } else {
            List<FloorItemGoodBean> list = new ArrayList<>();
            FloorItemGoodBean bean = new FloorItemGoodBean();
            bean.setCommodityCode(commodityCode);
            bean.setSupplierCode(supplierCode);
            list.add(bean);
            getProductController().requestCommodityOnShelfForActivity(this, list);
        }
    }

    private boolean isPopularizeHidden() {
        if (commodityBean == null) {
            return true;
        }
        // Hidden when stock is zero, the item is not on sale, or the group price is not below the
        // regular price. Example: group 99.00 and regular 99.00 hide it; 89.00 against 99.00 shows
        // it. Both prices are read with Utils.parseFloatSafe, so null or non-numeric text does not
        // throw.
        return commodityBean.getStockAmount() == 0 || commodityBean.getSaleStatus() != 1
                || Utils.parseFloatSafe(commodityBean.getPgPrice()) >= Utils.parseFloatSafe(commodityBean.getSnPrice());//无库存、不可售或拼购价不低于苏宁价时隐藏
    }

    /**
     * Created on first use. onNetResult hands every reply to it first, and the material replies
     * read its coupon map to build ProductDetailBean.
     */
    private HomeProductController getProductController() {
        if (null == productController) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void onImagesLoaded(ArrayList<String> commodityImages) {
        imageUrls.clear();
        imageUrls.addAll(commodityImages);
        loadedImageUrls.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            final String targetUrl = buildResizedImageUrl(imageUrls.get(i), 1);
            Meteor.with(this).loadImage(targetUrl, new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    if (imageInfo.isLoadSuccess()) {
                        for (String s : imageUrls) {
                            if (s.startsWith(stripUrlExtension(targetUrl))) {
                                loadedImageUrls.add(s);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Fills the page statistics before reporting the pause. It then pauses the head video so that
     * playback stops while the page is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(shareId)) {
            pageStatistics.setShareid(shareId);
        }
        pageStatistics.setPgcate("10008");
        pageStatistics.setPgtitle(getResources().getString(R.string.commodity_popularize_infomation));
        pageStatistics.setPrdid(commodityCode);
        pageStatistics.setShopid(supplierCode);
        pageStatistics.setSupid(supplierCode);
        pageStatistics.setPageid("hH7K");
        UnionStatisticsUtil.pagerOnResume(this);
        UnionStatisticsUtil.pagerOnPause(this, getResources().getString(R.string.commodity_popularize_title), "", pageStatistics.getPageValue(), "");
        if (headFloor != null && headFloor.imageAdapter != null && headFloor.imageAdapter.videoView != null) {
            headFloor.imageAdapter.videoView.pausePlayback();
        }
    }

    /**
     * The modulo keeps any item position within the image list; for example, position 7 with 3
     * images opens index 1. An empty list opens nothing.
     */
    @Override
    public void onPopupItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
        if (imageUrls != null && !imageUrls.isEmpty()) {
            openImagePreview(itemPosition % imageUrls.size());
        }
    }

    /**
     * A hidden item shows the sold-out bar with the no-sale text plus the area bar. A sellable
     * item shows the share and self-buy buttons and hides the area bar.
     */
    private void setBuyButtonState() {
        if (isPopularizeHidden()) {
            buySelfLayout.setVisibility(View.GONE);
            popularizeLayout.setVisibility(View.GONE);
            soldOutLayout.setVisibility(View.VISIBLE);
            soldOutLayout.setOnClickListener(null);
            soldOutText.setText(getString(R.string.no_sale));
            areaLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (commodityBean.getSaleStatus() != 1) {
            buySelfLayout.setVisibility(View.GONE);
            popularizeLayout.setVisibility(View.GONE);
            soldOutLayout.setVisibility(View.VISIBLE);
            soldOutLayout.setOnClickListener(null);
            areaLayout.setVisibility(View.VISIBLE);
        } else {
            areaLayout.setVisibility(View.GONE);
            soldOutLayout.setVisibility(View.GONE);
            popularizeLayout.setVisibility(View.VISIBLE);
            buySelfLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds the package floor when the package list has entries and picks the main item's codes. It
     * always starts the material request afterwards, because that request depends on the codes
     * chosen here.
     */
    private void addPackageFloor(PgCommodityMergeBean bean) {
        List<PackageListBean> commodityPackList = bean.getPackageList();
        if (null != commodityPackList && commodityPackList.size() > 0) {
            PackageListFloor packageListFloor = new PackageListFloor(floorAdapter, commodityBean, this, 3);
            floorItems.add(packageListFloor);
            tabCount += 1;
            //主商品信息
            for (PackageListBean packageListBean : commodityPackList) {
                // The first entry marked "1" wins, and a blank code keeps the earlier value.
                if ("1".equals(packageListBean.getIsMain())) {
                    mainCommodityCode = !TextUtils.isEmpty(packageListBean.getCommodityCode()) ? packageListBean.getCommodityCode() : mainCommodityCode;
                    mainSupplierCode = !TextUtils.isEmpty(packageListBean.getSupplierCode()) ? packageListBean.getSupplierCode() : mainSupplierCode;
                    break;
                }
            }
            // Without a marked entry, the first package entry supplies the codes. For example,
            // [A/S1, B/S2] with no main flag gives A and S1.
            if (TextUtils.isEmpty(mainCommodityCode) && TextUtils.isEmpty(mainSupplierCode)) {
                mainCommodityCode = !TextUtils.isEmpty(commodityPackList.get(0).getCommodityCode()) ? commodityPackList.get(0).getCommodityCode() : mainCommodityCode;
                mainSupplierCode = !TextUtils.isEmpty(commodityPackList.get(0).getSupplierCode()) ? commodityPackList.get(0).getSupplierCode() : mainSupplierCode;
            }
        }
        requestMaterial();
    }

    /**
     * Picks one of three material sources. Each reply ends in requestCommodityDetail, either
     * directly or through requestNoteVideo, so the detail floor and tab are always added after the
     * material ones.
     */
    public void requestMaterial() {
        if (foundVideoEnabled) {
            // Requests page 1 with a page size of 20 for this page's commodity code. The main
            // package codes are not used by this source.
            FoundVideoAndPicListTask foundVideoTask = new FoundVideoAndPicListTask(true);
            foundVideoTask.setLoadingType(1);
            foundVideoTask.setId(13073);
            foundVideoTask.setPaging("1", "20");
            foundVideoTask.setProductCode(commodityCode);
            foundVideoTask.setLoadingType(0);
            executeNetTask(foundVideoTask);
        } else if (shortMaterialEnabled) {
            MaterialInfoTask materialTask;
            if (!TextUtils.isEmpty(mainCommodityCode) && !TextUtils.isEmpty(mainSupplierCode)) {
                materialTask = new MaterialInfoTask(mainCommodityCode, mainSupplierCode);
            } else {
                materialTask = new MaterialInfoTask(commodityCode, supplierCode);
            }
            materialTask.setId(13094);
            materialTask.setLoadingType(0);
            executeNetTask(materialTask);
        } else {
            requestNoteVideo();
        }
    }

    /**
     * Note video request (id 13089). It targets the main package item when both of its codes are
     * known, and this page's item otherwise.
     */
    private void requestNoteVideo() {
        UnionNoteVideoTask videoTask;
        if (!TextUtils.isEmpty(mainCommodityCode) && !TextUtils.isEmpty(mainSupplierCode)) {
            videoTask = new UnionNoteVideoTask(mainCommodityCode, mainSupplierCode);
        } else {
            videoTask = new UnionNoteVideoTask(commodityCode, supplierCode);
        }

        videoTask.setId(13089);
        videoTask.setLoadingType(0);
        executeNetTask(videoTask);
    }

    /**
     * Adds the detail web floor with the current city code. It uses the main package item when
     * both of its codes are known, and this page's item otherwise.
     */
    private void requestCommodityDetail() {
        CommodityDetailTask commodityDetailTask = new CommodityDetailTask();
        commodityDetailTask.setId(8705);
        commodityDetailTask.setLoadingType(0);
        if (!TextUtils.isEmpty(mainSupplierCode) && !TextUtils.isEmpty(mainCommodityCode)) {
            addDetailFloor(mainCommodityCode, mainSupplierCode, Utils.getCityCode(this));
        } else {
            addDetailFloor(commodityCode, supplierCode, Utils.getCityCode(this));
        }
    }

    /**
     * Builds the detail page URL from the commodity code, the supplier code passed through
     * Utils.padTo10Digits, and the city code. The result is added as a web floor in
     * extraFloorItems, the detail tab is recorded at the current tabCount, and the floors are
     * refreshed. This call also renders the page on the empty and failure paths of the commodity
     * reply.
     */
    private void addDetailFloor(String commodityCode, String supplierCode, String cpdCode) {
        floorAdapter.reset();
        String supplierCodeNew = Utils.padTo10Digits(supplierCode);
        String url = UrlConfig.baseUrl + "union-assets/web/fourthDetail/index.html?partNumber=" + commodityCode + "&vendorCode=" + supplierCodeNew + "&cityCode=" + cpdCode;
        detailWebItem = new WebViewFloor(floorAdapter, this, new WebBannerBean(url), 6);
        extraFloorItems.add(detailWebItem);
        tabCount += 1;
        tabItems.add(detailTab);
        tabPositions.put("详情", tabCount);
        refreshFloors();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task != null && result != null) {
            getProductController().onTaskResult(task, result, null);
            switch (task.getId()) {
                case 8217://素材分享次数
                    onShareCountResult(result, task);
                    break;
                // Similar-goods reply. A non-empty list does nothing more. An empty list sets
                // header error state 2, and missing or wrong-typed data sets state 1. A failed
                // call sets state 1 and is reported.
                case 8581: {
                    floorAdapter.reset();
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData() instanceof SimilarListBean) {
                            List<SimilarCommodityBean> similarCommodities = ((SimilarListBean) result.getData()).getSimilarList();
                            if (similarCommodities != null && !similarCommodities.isEmpty()) {
                                break;
                            }
                            if (similarHeader != null) {
                                similarHeader.setShowLoadingLayout(true);
                                similarHeader.setErrorState(2);
                                similarHeader.setLoading(false);
                            }
                            refreshFloors();
                            return;
                        }
                        if (similarHeader != null) {
                            similarHeader.setShowLoadingLayout(true);
                            similarHeader.setErrorState(1);
                            similarHeader.setLoading(false);
                        }
                        refreshFloors();
                        return;
                    }
                    if (similarHeader != null) {
                        similarHeader.setShowLoadingLayout(true);
                        similarHeader.setErrorState(1);
                        similarHeader.setLoading(false);
                        refreshFloors();
                    }
                    BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, task.getUrl(), "tuike-detail-1003", "详情页-推荐商品获取失败");
                    break;
                }
                // Coupon replies (8582) and shelf replies (8583) are merged into similarList, and
                // the boolean picks the converter that appendSimilar uses.
                case 8582:
                    if (result.isSuccess()) {
                        appendSimilar(result, true);
                        break;
                    }
                    BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcommdotiy_couponinfo_fail", "四级页拼购四级页_商品是否有券_失败");
                    break;
                case 8583:
                    if (result.isSuccess()) {
                        appendSimilar(result, false);
                        break;
                    }
                    BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, AppConfig.serviceUrl + "myselected/batchQueryIsMySelected.json", "tkapp-0404-2001", "调用商品是否上架接口失败");
                    break;
                // Reply to createShare (id 8585). Type 1 opens shareLink, which comes from the
                // promotion link reply, so that reply must have arrived for anything to open.
                case 8585:
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData() instanceof CreateShareLinkBean) {
                            CreateShareLinkBean shareBean = (CreateShareLinkBean) result.getData();
                            if (shareBean != null && commodityBean != null) {
                                if (1 == shareBean.getType()) {
                                    openShortUrl(shareLink);
                                    return;
                                }
                                // Type 2 with a mini-program page URL goes through the union program.
                                // Without one the share URL is opened directly. Any other type
                                // opens the share preview.
                                if (2 == shareBean.getType()) {
                                    if (!TextUtils.isEmpty(shareBean.getSpPageUrl())) {
                                        requestUnionProgram(shareLink, shareBean.getShareUrl(), 1);
                                    } else {
                                        openShortUrl(shareBean.getShareUrl());
                                    }
                                    return;
                                }
                                // A missing mini program code is only reported; the preview still
                                // opens.
                                openSharePreview(shareBean);
                                if (TextUtils.isEmpty(shareBean.getSpQRCode())) {
                                    BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, task.getUrl(), "tuike-share-1003", "拼购分享页-小程序太阳码链接为空");
                                }
                                break;
                            }
                        }
                        return;
                    }
                    BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcreate_pgshare_fail", "创建分享拼购_拼购创建分享_失败");
                    break;
                // On success, the active add-to-shop button replaces the grey one when the shop
                // switch is on. If the first item is already selected, the added state is shown;
                // otherwise the button gets its listener and its add text. On failure, only the
                // grey label shows.
                case 8704: {
                    if (result.isSuccess()) {
                        addShopGreyText.setVisibility(View.GONE);
                        if (flagP) {
                            addShopText.setVisibility(View.VISIBLE);
                        }
                        ArrayList commodityList = (ArrayList) result.getData();
                        if (ViewUtils2.isListEmpty(commodityList)) {
                            return;
                        }
                        if (((FloorItemGoodBean) commodityList.get(0)).isSelected()) {
                            onAddedToSelection(false);
                            break;
                        }
                        addShopText.setOnClickListener(this);
                        addShopText.setText(getResources().getString(R.string.commodity_to_microshop));
                        break;
                    }
                    addShopText.setVisibility(View.GONE);
                    if (flagP) {
                        addShopGreyText.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // Reply to requestAddToShop. Error code "3000" is treated as a success, while
                // "3002" and "3001" each show their own message. Any other failure shows a generic
                // toast.
                case 8706: {
                    if (result.isSuccess()) {
                        onAddedToSelection(true);
                        break;
                    }
                    if (result.getData() instanceof String) {
                        String errorCode = (String) result.getData();
                        if ("3000".equals(errorCode)) {
                            displayToast("已经加入选品!");
                            onAddedToSelection(true);
                            return;
                        }
                        if ("3002".equals(errorCode)) {
                            displayToast(R.string.add_microshop_no_popularize);
                            return;
                        }
                        if ("3001".equals(errorCode)) {
                            ToastHelper.showToast(this, getString(R.string.add_microshop_fail), getString(R.string.add_microshop_fail_more_100), R.mipmap.icon_toast_error);
                            return;
                        }
                    }
                    displayToast("加入选品失败!");
                    break;
                }
                // Reply to requestShopGroups. An empty group list skips the dialog and updates the
                // product with no groups; otherwise the group picker opens.
                case 8962:
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData() instanceof TabItemListBean) {
                            TabItemListBean tabItemListBean = (TabItemListBean) result.getData();
                            if (tabItemListBean.getData().isEmpty()) {
                                upShopProduct((List) tabItemListBean.getData());
                                break;
                            }
                            initAddtoShopDialog(tabItemListBean.getData());
                            break;
                        }
                        BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcommdotiy_shelvesallgroup_data_space", "四级页拼购四级页_上架查询分类_无数据");
                        return;
                    }
                    if (result.getData() instanceof String) {
                        // The server message for an empty shop code gets a toast suggesting that
                        // the user refresh the shop page or log in again.
                        if (TextUtils.equals("店铺编码为空", (String) result.getData())) {
                            displayToast("分类获取失败，您可以尝试进入店铺页面刷新或者退出重新登录");
                        } else {
                            displayToast("分类获取失败!");
                        }
                    } else {
                        displayToast("分类获取失败!");
                    }
                    BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcommdotiy_shelvesallgroup_fail", "四级页拼购四级页_上架查询分类_失败");
                    break;
                // Reply to upShopProduct. The task tag holds the groups that were sent, and
                // onAddedToShop posts them in an event.
                case 8963: {
                    if (result.isSuccess()) {
                        List currentGroupList = (List) task.getTag();
                        ToastHelper.showIconDialog(this, R.string.commodity_up_success, R.mipmap.icon_toast_tip_success);
                        onAddedToShop(true, currentGroupList);
                        break;
                    }
                    BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, task.getUrl(), "tk_sxp_sj_upprod_fail", "店铺上架_上架_失败");
                    ToastHelper.showIconDialog(this, R.string.commodity_up_failure, R.mipmap.error_toast);
                    BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcommdotiy_upprod_fail", "四级页拼购四级页_上架_失败");
                    break;
                }
                // Reply to requestProductUpStatus. The value true means the item is already on the
                // shelf; false leaves the add button active with its add text.
                case 8964:
                    if (result.isSuccess()) {
                        addShopGreyText.setVisibility(View.GONE);
                        if (flagP) {
                            addShopText.setVisibility(View.VISIBLE);
                        }
                        if ((Boolean) result.getData()) {
                            onAddedToShop(false, null);
                            break;
                        }
                        addShopText.setOnClickListener(this);
                        addShopText.setText(getResources().getString(R.string.commodity_to_microshop));
                        break;
                    }
                    BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, task.getUrl(), "tk_sxp_sj_produp_fail", "店铺上架_商品是否上架_失败");
                    break;
                // Commodity mark reply. Supplier type "23" tags the head floor and is kept for
                // sharing. The first commodity becomes missionCommodity, and the list goes to
                // queryMissions.
                case 8992://商品标签信息
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData() instanceof CommodityInfoList) {
                            CommodityInfoList commodityList = (CommodityInfoList) result.getData();
                            if (commodityList != null && !CollectionUtils2.isEmpty(commodityList.getCommodities())) {
                                if (commodityList.getCommodities().get(0) != null && headFloor != null
                                        && TextUtils.equals(commodityList.getCommodities().get(0).getSupplierType(), "23")) {
                                    headFloor.setTagAndName(commodityList.getCommodities().get(0).getSupplierType());
                                    supplierType = commodityList.getCommodities().get(0).getSupplierType();
                                }
                                if (ListUtils.isNotEmpty(commodityList.getCommodities())) {
                                    if (commodityList.getCommodities() != null && commodityList.getCommodities().get(0) != null) {
                                        missionCommodity = commodityList.getCommodities().get(0);
                                    }
                                    queryMissions(commodityList.getCommodities());
                                }
                            }
                            break;
                        }
                        return;
                    }
                    break;
                // Mission reply. A reward floor is added only when the first mission has channels,
                // a name and details.
                case 8994://任务奖励信息
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData() instanceof PopularizeParser) {
                            PopularizeParser popularizeParser = (PopularizeParser) result.getData();
                            if (popularizeParser == null || headFloor == null || !ListUtils.isNotEmpty(popularizeParser.missionList)) {
                                break;
                            }
                            if (!TextUtils.isEmpty(popularizeParser.missionList.get(0).promotionChannels)
                                    && !TextUtils.isEmpty(popularizeParser.missionList.get(0).missionName)
                                    && !TextUtils.isEmpty(popularizeParser.missionList.get(0).missionDetails)) {
                                rewardItem = new CommodityActiveFloor(floorAdapter, this, popularizeParser, 3, missionCommodity);
                                floorItems.add(rewardItem);
                                commodityBean.setRewardFlag("1");
                                if (!TextUtils.isEmpty(popularizeParser.missionList.get(0).horizontalPicture)) {
                                    commodityBean.setHorizontalPicture(popularizeParser.missionList.get(0).horizontalPicture);
                                }

                                // The reward rate is copied only for a single mission of reward
                                // type "2" whose first reward config has a rate.
                                if (popularizeParser.missionList.size() == 1 && TextUtils.equals(popularizeParser.missionList.get(0).getRewardType(), "2")
                                        && CollectionUtils2.isNotEmpty(popularizeParser.missionList.get(0).getMissionRewardConfigs())
                                        && !TextUtils.isEmpty(popularizeParser.missionList.get(0).getMissionRewardConfigs().get(0).getRewardRate())) {
                                    commodityBean.setRewardRate(popularizeParser.missionList.get(0).getMissionRewardConfigs().get(0).getRewardRate());
                                }

                                // Message 1009 makes the handler redraw item 0, so the head floor
                                // is drawn again after the reward fields on commodityBean have
                                // changed.
                                Message msg = Message.obtain();
                                msg.what = 1009;
                                resultHandler.sendMessage(msg);
                                refreshFloors();
                                break;
                            }
                        }
                        return;
                    }
                    break;
                // Found material reply. With flagO off nothing is added, but the detail floor is
                // still requested after this block.
                case 13073://发现素材
                    if (flagO) {
                        if (result.isSuccess()) {
                            if (result.getData() != null && result.getData() instanceof FoundVideoAndPicListBean) {
                                FoundVideoAndPicListBean videoAndPicListBean = (FoundVideoAndPicListBean) result.getData();
                                if (videoAndPicListBean.getVideoList() != null && videoAndPicListBean.getVideoList().size() > 0 && videoAndPicListBean.getVideoList().get(0) != null) {
                                    // A title floor and the material tab are added when the first
                                    // video entry exists, and tabCount then gives the tab its
                                    // position.
                                    graphicFloor = new CommodityTitleAdapter(floorAdapter, this, 3, getString(R.string.commodity_graphic_title));
                                    floorItems.add(graphicFloor);
                                    tabCount += 1;
                                    tabItems.add(materialTab);
                                    tabPositions.put("素材", tabCount);
                                }
                                // The coupon entry for this commodity comes from the product
                                // controller's map. It may be null, and ProductDetailBean receives
                                // it either way.
                                HomeCouponItemInfoBean couponInfoBeen = getProductController().getCouponItems().get(commodityBean.getCommodityCode());
                                ProductDetailBean detailBean = new ProductDetailBean();
                                detailBean.copyProduct(commodityBean, activityId, pgActivityId, couponInfoBeen);
                                VideoBean videoBean;
                                if (videoAndPicListBean.getVideoList() != null && videoAndPicListBean.getVideoList().size() > 0) {
                                    videoBean = videoAndPicListBean.getVideoList().get(0);
                                } else {
                                    videoBean = null;
                                }
                                // Type 1 becomes a graphic floor and type 2 a video floor, with
                                // null text fields turned into empty strings. The title floor's
                                // more link shows when the reply holds more than one entry.
                                if (videoBean != null && videoAndPicListBean.getVideoList().get(0).getType() == 1) {
                                    CommodityGraphicBean graphicBean = new CommodityGraphicBean();
                                    graphicBean.setContent(videoBean.getDescription() == null ? "" : videoBean.getDescription());
                                    graphicBean.setHeadImgUrl(videoBean.getAuthorHeadUrl() == null ? "" : videoBean.getAuthorHeadUrl());
                                    graphicBean.setName(videoBean.getAuthorNickname() == null ? "" : videoBean.getAuthorNickname());
                                    graphicBean.setPicData(videoBean.getPicData());
                                    graphicBean.setSmallPicData(videoBean.getSmallPicData());
                                    graphicBean.setTime(videoBean.getCreateTime() != null ? videoBean.getCreateTime() : "");
                                    graphicBean.setId(videoBean.getId());
                                    graphicBean.setProductCode(commodityCode);
                                    //是否显示更多的素材
                                    if (graphicFloor != null) {
                                        graphicFloor.setMoreLink(commodityCode);
                                        if (videoAndPicListBean.getVideoList().size() > 1) {
                                            graphicFloor.setShowMore(true);
                                        } else {
                                            graphicFloor.setShowMore(false);
                                        }
                                        graphicFloor.setBuyNow(true);
                                    }

                                    CommodityGraphicFloor graphicItem = new CommodityGraphicFloor(this, graphicBean, detailBean, activityId, floorAdapter,
                                            4, getProductController());
                                    graphicItem.setShowDivider(false);
                                    floorItems.add(graphicItem);
                                    tabCount += 1;
                                    // Asks for the share count of this material, and the reply
                                    // writes the count back onto the same bean.
                                    requestShareCount("1", graphicBean);
                                } else if (videoBean != null && videoAndPicListBean.getVideoList().get(0).getType() == 2) {
                                    CommodityVideoBean videoBean1 = new CommodityVideoBean();
                                    videoBean1.setFaceUrl(videoBean.getAuthorHeadUrl() == null ? "" : videoBean.getAuthorHeadUrl());
                                    videoBean1.setImageUrl(videoBean.getImageUrl() == null ? "" : videoBean.getImageUrl());
                                    videoBean1.setmNick(videoBean.getAuthorNickname() == null ? "" : videoBean.getAuthorNickname());
                                    videoBean1.setTitle(videoBean.getCommodityDes() == null ? "" : videoBean.getCommodityDes());
                                    videoBean1.setVideoDuration(videoBean.getDuration());
                                    videoBean1.setVideoUrl(videoBean.getVideoUrl() == null ? "" : videoBean.getVideoUrl());
                                    videoBean1.setCheckTime(videoBean.getCreateTime() != null ? videoBean.getCreateTime() : "");
                                    videoBean1.setId(videoBean.getId());
                                    videoBean1.setProductCode(commodityCode);
                                    CommodityVideoFloor videoFloor = new CommodityVideoFloor(this, videoBean1, detailBean, activityId, floorAdapter,
                                            5, getProductController());
                                    //是否显示更多的素材
                                    if (graphicFloor != null) {
                                        graphicFloor.setMoreLink(commodityCode);
                                        if (videoAndPicListBean.getVideoList().size() > 1) {
                                            graphicFloor.setShowMore(true);
                                        } else {
                                            graphicFloor.setShowMore(false);
                                        }
                                        graphicFloor.setBuyNow(false);
                                    }
                                    floorItems.add(videoFloor);
                                    tabCount += 1;
                                    requestShareCount("1", videoBean1);
                                }
                            } else {
                                BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcommdotiy_unionnotevideo_data_space", "四级页拼购四级页_四级页素材_无数据");
                            }
                        } else {
                            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcommdotiy_unionnotevideo_fail", "四级页拼购四级页_四级页素材_失败");
                        }
                    }
                    requestCommodityDetail();
                    break;
                // Reply to createWxShare; it opens the mini program at the returned page URL.
                case 13075:
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData() instanceof CreateShareLinkBean) {
                            CreateShareLinkBean shareBean = (CreateShareLinkBean) result.getData();
                            if (shareBean != null && commodityBean != null) {
                                ShareUtils.openMiniProgram(this, "gh_placeholder", shareBean.getSpPageUrl());
                                break;
                            }
                        }
                        return;
                    }
                    BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcreate_pgshare_fail", "创建分享拼购_拼购创建分享_失败");
                    break;
                // Reply to requestMiniProgramShare; it opens the returned share URL.
                case 13077:
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData() instanceof CreateShareLinkBean) {
                            CreateShareLinkBean shareBean = (CreateShareLinkBean) result.getData();
                            if (shareBean != null && commodityBean != null) {
                                openShortUrl(shareBean.getShareUrl());
                                break;
                            }
                        }
                        return;
                    }
                    break;
                // Reply to the simple share task from openBuySelf. The data is the page URL
                // itself.
                case 13078:
                    if (result.isSuccess() && result.getData() != null) {
                        String shareUrl = (String) result.getData();
                        if (!TextUtils.isEmpty(shareUrl)) {
                            ShareUtils.openMiniProgram(this, "gh_placeholder", shareUrl);
                        }
                    }
                    break;
                // Installment reply. The floor is created only when installment is supported, and
                // refreshFloors then includes it in every later rebuild.
                case 13088: {
                    if (!result.isSuccess()) {
                        return;
                    }
                    if (result.getData() == null) {
                        return;
                    }
                    if (!(result.getData() instanceof SupportInInstallmentBean)) {
                        return;
                    }
                    SupportInInstallmentBean cpInst = (SupportInInstallmentBean) result.getData();
                    if (cpInst.supportInstallment()) {
                        installmentFloor = new InstallmentSupportFloor(this, cpInst, 3);
                        refreshFloors();
                    }
                    break;
                }
                // Short material reply. A title floor and the material tab are added when a
                // graphic or a video is present, followed by a graphic floor, a video floor or
                // both. As with 13073, the detail floor is requested whatever the outcome.
                case 13089://短素材
                    if (flagO) {
                        if (result.isSuccess()) {
                            if (result.getData() != null && result.getData() instanceof CommodityShortMaterialBean) {
                                CommodityShortMaterialBean dataBean = (CommodityShortMaterialBean) result.getData();
                                if (dataBean.getCommodityGraphicBean() != null || dataBean.getCommodityVideoBean() != null) {
                                    floorItems.add(new ShortTitleFloor(floorAdapter, this, 3, getString(R.string.commodity_graphic_title)));
                                    tabCount += 1;
                                    tabItems.add(materialTab);
                                    tabPositions.put("素材", tabCount);
                                }
                                HomeCouponItemInfoBean couponInfoBeen = getProductController().getCouponItems().get(commodityBean.getCommodityCode());
                                ProductDetailBean detailBean = new ProductDetailBean();
                                detailBean.copyProduct(commodityBean, activityId, pgActivityId, couponInfoBeen);
                                if (dataBean.getCommodityGraphicBean() != null) {
                                    CommodityShortGraphicAdapter shortGraphicFloor = new CommodityShortGraphicAdapter(this, dataBean.getCommodityGraphicBean(), detailBean,
                                            activityId, floorAdapter, 4, getProductController());
                                    // The graphic floor hides its divider when a video floor
                                    // follows it.
                                    if (dataBean.getCommodityVideoBean() != null) {
                                        shortGraphicFloor.setHideDivider(true);
                                    } else {
                                        shortGraphicFloor.setHideDivider(false);
                                    }
                                    floorItems.add(shortGraphicFloor);
                                    tabCount += 1;
                                }
                                if (dataBean.getCommodityVideoBean() != null) {
                                    floorItems.add(new VideoCommodityAdapter(this, dataBean.getCommodityVideoBean(), detailBean,
                                            activityId, floorAdapter, 5, getProductController()));
                                    tabCount += 1;
                                }
                            } else {
                                BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcommdotiy_unionnotevideo_data_space", "四级页拼购四级页_四级页素材_无数据");
                            }
                        } else {
                            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcommdotiy_unionnotevideo_fail", "四级页拼购四级页_四级页素材_失败");
                        }
                    }
                    requestCommodityDetail();//商品详情
                    break;
                // Reply to createShareWithHead. The head-icon share bean is converted to a share
                // link bean, which opens the preview.
                case 13091:
                    if (!result.isSuccess()) {
                        return;
                    }
                    if (!(result.getData() instanceof ShareBeanWithUnionHead)) {
                        return;
                    }
                    if (commodityBean == null) {
                        return;
                    }
                    openSharePreview(CreateShareLinkBean.convertToShareLinkBean((ShareBeanWithUnionHead) result.getData()));
                    break;
                // Stores the promotion link and shows it as the head floor tip.
                case 13093:
                    if (result.isSuccess() && result.getData() instanceof String) {
                        String link = shareLink = result.getData().toString();
                        if (headFloor != null && !TextUtils.isEmpty(link)) {
                            headFloor.setTipText(shareLink);
                        }
                    }
                    break;
                // Material info reply. A usable item adds a title floor, the material tab and a
                // recommend picture cell, and the detail floor follows. Any other outcome falls
                // back to the note video request, whose reply then adds the detail floor.
                case 13094:
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData() instanceof CommodityItem) {
                            CommodityItem commodityItem = (CommodityItem) result.getData();
                            if (commodityItem != null) {
                                floorItems.add(new ShortTitleFloor(floorAdapter, this, 3, getString(R.string.commodity_graphic_title)));
                                tabCount += 1;
                                tabItems.add(materialTab);
                                tabPositions.put("素材", tabCount);
                                // The recommend cell goes into extraFloorItems. It still counts
                                // toward tabCount after the material tab's position has been
                                // recorded.
                                extraFloorItems.add(new RecommendPicCell(this, commodityItem, 3, floorAdapter, 4));
                                tabCount += 1;
                                requestCommodityDetail();
                                break;
                            }
                        }
                    }
                    requestNoteVideo();
                    break;
                // Opens the commodity's target URL in a web view whatever the reply contains.
                case 74129:
                    if (!TextUtils.isEmpty(commodityBean.getTargetUrl())) {
                        new IntentNavigator(this).goToWebView(commodityBean.getTargetUrl());
                    }
                    break;
                // The data is a URL to open. Empty data or a failed call shows the no-network
                // toast.
                case 74130:
                    if (result.isSuccess() && result.getData() != null) {
                        String url = (String) result.getData();
                        if (!TextUtils.isEmpty(url)) {
                            openShortUrl(url);
                            break;
                        }
                        displayToast(R.string.act_not_network);
                        break;
                    }
                    displayToast(R.string.act_not_network);
                    break;
                // Commodity reply. All floor, tab and coupon floor state is reset first, so a
                // reload after login or a new area rebuilds the page instead of appending to it.
                // Clearing couponFloor and couponInfoFloor lets the coupon callbacks add them
                // again.
                case 74133://商品信息
                    if (floorItems == null) {
                        floorItems = new ArrayList<>();
                    } else {
                        floorItems.clear();
                    }
                    extraFloorItems.clear();
                    tabItems.clear();
                    tabPositions.clear();
                    tabCount = 0;
                    couponFloor = null;
                    couponInfoFloor = null;
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData() instanceof PgCommodityMergeBean) {
                            commodityBean = (PgCommodityMergeBean) result.getData();
                            if (commodityBean == null) {// 提示一个空页面
                                floorItems.add(new EbuyEmptyFloor(floorAdapter, this, 0));
                                setBottomState(0, getResources().getString(R.string.act_category_empty_des));
                                tabItems.add(productTab);
                                tabPositions.put("商品", tabCount);
                                // The empty paths add only the empty floor and the product tab.
                                // requestCommodityDetail then adds the detail floor and performs
                                // the refresh.
                                requestCommodityDetail();
                                return;
                            }
                            setBottomState(8, getResources().getString(R.string.act_category_empty_des));
                            onCommodityLoaded(task);
                            // Refreshes once the floors built in this reply are in place. The
                            // floors from the follow-up requests arrive with their own replies and
                            // refreshes.
                            if (floorAdapter != null) {
                                floorAdapter.reset();
                                refreshFloors();
                            }

                            if (flagQ) {
                                // Posting waits until the share button is laid out before the
                                // guide overlay anchors to it. Tapping the guide behaves like a
                                // share click.
                                popularizeLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        GuideOverlayPresenter.showShareButtonGuide(PgCommodityActivityNew.this, popularizeLayout, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                onPopularizeClick();
                                            }
                                        });
                                    }
                                });
                            }
                            break;
                        }
                        // 提示一个空页面
                        floorItems.add(new EbuyEmptyFloor(floorAdapter, this, 0));
                        setBottomState(0, getResources().getString(R.string.act_category_empty_des));
                        tabItems.add(productTab);
                        tabPositions.put("商品", tabCount);
                        requestCommodityDetail();
                        return;
                    }
                    // 提示一个空页面
                    floorItems.add(new EbuyEmptyFloor(floorAdapter, this, 0));
                    setBottomState(0, getResources().getString(R.string.act_category_empty_des));
                    tabItems.add(productTab);
                    tabPositions.put("商品", tabCount);
                    requestCommodityDetail();
                    BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, task.getUrl(), "tuike-detail-1001", "详情页-详情信息获取失败");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the share bean from the commodity, the commission, the share URLs, the coupon data
     * and the picture list. It then opens one of three share pages, checked in this order:
     * titleAlpha 1, then home recommendation, then the default page.
     */
    private void openSharePreview(CreateShareLinkBean shareBean) {
        PgShareBean shareObj = new PgShareBean(commodityBean.getCommodityName(),
                commodityBean.getSnPrice(), commodityBean.getPgPrice(), Utils.applyRate(String.valueOf(commodityBean.getCommissionRate()), "100", 2),
                getCommission(), shareBean.getShareUrl(), getPicListJson(), "");
        shareObj.setCommodityCode(commodityCode);
        shareObj.setSupplierCode(supplierCode);
        shareObj.setMark(commodityBean.getMark());
        shareObj.setIsFreeShipping("1");
        shareObj.setSupplierType(supplierType);
        shareObj.setSpType(shareBean.getSpType());
        String isSupportBySp = shareBean.getIsSupportBySp();
        boolean disableSp;
        // Mini program support is turned off when spType is "1" and the relevant shift flag is
        // false: isPgShiftEgoCoupon while the new coupon is active, isPgShiftEgo otherwise. In
        // every other case the server's value passes through.
        if (isNewCouponActive()) {
            disableSp = !shareBean.isPgShiftEgoCoupon() && TextUtils.equals("1", shareBean.getSpType());
        } else {
            disableSp = !shareBean.isPgShiftEgo() && TextUtils.equals("1", shareBean.getSpType());
        }
        shareObj.setIsSupportBySp(disableSp ? "0" : isSupportBySp);
        shareObj.setWxQrcodeUrl(shareBean.getSpQRCode());
        shareObj.setSpPageUrl(shareBean.getSpPageUrl());// 小程序原始链接
        shareObj.setOrigin(commodityBean.getOrigin());
        shareObj.setFromType(1);
        if (couponInfo != null) {
            shareObj.setCouponShowType(couponInfo.getCouponShowType());
            shareObj.setCouponText(couponInfo.getCouponText());
        }
        if (couponInfoBean != null) {
            shareObj.setCouponInfoBean(couponInfoBean);
        }
        shareObj.setCommandUrl(shareBean.getCommandUrl());
        shareObj.setSpShareUrl(shareBean.getSpShareUrl());
        shareObj.setTextShareUrl(shareBean.getTextShareUrl());
        shareObj.setSuperPrice(superPrice);
        shareObj.setArrivalPrice(arrivalPrice);
        if (titleAlpha == 1) {
            new IntentNavigator(this).goToNewPgShare(shareObj, shopInfo, commodityId);
        } else if (isHomeRecommendation) {//分享预览页面
            new IntentNavigator(this).goToPgShareNew(shareObj, flagQ);
        } else {
            new IntentNavigator(this).goToPgShare(shareObj, flagQ);
        }
    }

    /**
     * Picks the commission base in this order: arrivalPrice when positive, then the coupon prices
     * when the new coupon is active, then the group price. The base is multiplied by the
     * commission rate and cut to two decimals toward zero. For example, a group price of 99.00 at
     * rate 0.05 gives 4.95. The result is an empty string when no branch applies.
     */
    private String getCommission() {
        String profit = "";
        if (!TextUtils.isEmpty(arrivalPrice) && Utils.parseDoubleSafe(arrivalPrice) > 0.0) {
            profit = PriceUtils.multiplySafe(arrivalPrice, String.valueOf(commodityBean.getCommissionRate()));
        } else if (isNewCouponActive()) {
            // Show type "1" with coupon text below the group price uses the price after the
            // coupon. For example, (99.00 − 10.00) × 0.05 = 4.45.
            if (commodityBean.getCommissionRate() != null && couponInfo != null && TextUtils.equals("1", couponInfo.getCouponShowType()) && !TextUtils.isEmpty(couponInfo.getCouponText())
                    && Utils.parseDoubleSafe(couponInfo.getCouponText()) < Utils.parseDoubleSafe(commodityBean.getPgPrice())) {
                BigDecimal profitDecimal = new BigDecimal(commodityBean.getPgPrice()).subtract(new BigDecimal(couponInfo.getCouponText())).multiply(new BigDecimal(String.valueOf(commodityBean.getCommissionRate())));
                profit = profitDecimal.setScale(2, RoundingMode.DOWN).toString();
            }
            // A positive after-coupon price overrides the value above. For example, 85.00 × 0.05 =
            // 4.25.
            if (commodityBean.getCommissionRate() != null && couponInfoBean != null && couponInfoBean.getCouponData() != null && !TextUtils.isEmpty(couponInfoBean.getCouponData().getAfterCouponPrice())
                    && Utils.parseDoubleSafe(couponInfoBean.getCouponData().getAfterCouponPrice()) > 0.0) {
                BigDecimal profitDecimal = new BigDecimal(couponInfoBean.getCouponData().getAfterCouponPrice())
                        .multiply(new BigDecimal(commodityBean.getCommissionRate().doubleValue()))
                        .setScale(2, BigDecimal.ROUND_DOWN);
                profit = profitDecimal.toString();
            }
        } else if (!TextUtils.isEmpty(commodityBean.getPgPrice())) {
            BigDecimal profitDecimal = new BigDecimal(commodityBean.getPgPrice()).multiply(new BigDecimal(String.valueOf(commodityBean.getCommissionRate())));
            profit = profitDecimal.setScale(2, RoundingMode.DOWN).toString();
        }
        return profit;
    }

    /**
     * Shows the grey added label in place of the add button. Only a fresh add (isShopAdd true)
     * from a tagged caller posts a ResultEvent with the caller tag, the list position and the
     * commodity code.
     */
    private void onAddedToSelection(boolean isShopAdd) {
        if (flagP) {
            addShopGreyText.setVisibility(View.VISIBLE);
        }
        addShopGreyText.setText(getResources().getString(R.string.commodity_has_add_shop));
        addShopText.setVisibility(View.GONE);
        if (isShopAdd && fromFlag != -1 && commodityBean != null && 220 != fromFlag && 219 != fromFlag && 221 != fromFlag) {
            ResultEvent.EventData eventData = new ResultEvent.EventData(fromFlag, position, commodityBean.getCommodityCode());
            EventBus.getDefault().post(new ResultEvent(eventData));
        }
    }

    /**
     * Turns the grey label into a shop entry with an icon, and a click on it records the tap and
     * calls the navigator's noOpEntry. A fresh shelf update also posts CommonEvent 8965 with the
     * chosen groups.
     */
    private void onAddedToShop(boolean isShopAdd, List<TabItemBean> currentGroupList) {
        if (flagP) {
            addShopGreyText.setVisibility(View.VISIBLE);
        }

        addShopGreyText.setText(getResources().getString(R.string.microshop_tab));
        addShopGreyText.setTextColor(getResources().getColor(R.color.color_222222));
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_commodity_to_shop);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // here from the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        addShopGreyText.setCompoundDrawables(null, drawable, null, null);
        addShopText.setVisibility(View.GONE);
        if (isShopAdd) {
            EventBus.getDefault().post(new CommonEvent<>(8965, currentGroupList));
        }
        addShopGreyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder()
                        .withPrimaryKey("hH7K")
                        .withTitle("pingou")
                        .withSubtitle("dianpu")
                        .build();
                UnionStatisticsUtil.trackClick(commodityDetail2);
                new IntentNavigator(PgCommodityActivityNew.this).noOpEntry();
            }
        });
    }

    /**
     * Converts the reply into SimilarCommodityBean items and merges them into similarList with
     * SimilarCommodityBean.appendFiled. The method is synchronized on the activity, so concurrent
     * calls merge one at a time.
     */
    private synchronized void appendSimilar(SuningNetResult result, boolean isCoupon) {
        List<SimilarCommodityBean> newList;
        if (isCoupon) {
            newList = convertCoupons(((HomeCouponInfoBean) result.getData()).getCouponInfoBeen());
        } else {
            newList = convertCommodities((List) result.getData());
        }
        SimilarCommodityBean.appendFiled(this.similarList, newList, isCoupon);
    }

    private List<SimilarCommodityBean> convertCoupons(List<HomeCouponItemInfoBean> couponList) {
        List<SimilarCommodityBean> result = new ArrayList<>();
        for (HomeCouponItemInfoBean itemInfoBean : couponList) {
            SimilarCommodityBean similarBean = new SimilarCommodityBean();
            similarBean.copyCouponValue(itemInfoBean);
            result.add(similarBean);
        }
        return result;
    }

    private List<SimilarCommodityBean> convertCommodities(List<Commodity> commodityList) {
        List<SimilarCommodityBean> result = new ArrayList<>();
        for (Commodity commodity : commodityList) {
            SimilarCommodityBean similarBean = new SimilarCommodityBean();
            similarBean.copyValue(commodity);
            result.add(similarBean);
        }
        return result;
    }

    /**
     * 状态为 0 时隐藏底部栏和地区栏，否则显示底部栏
     */
    private void setBottomState(int state, String mark) {
        if (state == 0) {
            bottomLayout.setVisibility(View.GONE);
            areaLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Share button. Logged-in users get a head-icon share request (id 13091), and other users go
     * to login. In both cases the click is then recorded and device data "3" is sent.
     */
    private void onPopularizeClick() {
        if (commodityBean == null) {
            return;
        }
        IntentNavigator navigator = new IntentNavigator(this);
        if (isLogin()) {
            createShareWithHead();
        } else {
            navigator.goToLogin();
        }
        String shortSupplierCode = "";
        if ("1".equals(SearchTypeMapper.convertType(commodityBean.getOrigin()))
                || "5".equals(commodityBean.getOrigin())) {
            if (!TextUtils.isEmpty(commodityBean.getSupplierCode())) {
                if (commodityBean.getSupplierCode().length() > 8) {
                    shortSupplierCode = commodityBean.getSupplierCode().substring(commodityBean.getSupplierCode().length() - 8);
                } else {
                    shortSupplierCode = commodityBean.getSupplierCode();
                }
            }
        }
        CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder()
                .withPrimaryKey("hH7K")
                .withTitle("pingou")
                .withSubtitle("lijifenxiang")
                .withStockStatus("share")
                .withPriceText("4")
                .build();
        if (!TextUtils.isEmpty(shortSupplierCode)) {
            commodityDetail2.setShopName(shortSupplierCode);
        }
        UnionStatisticsUtil.trackClick(commodityDetail2);
        sendDeviceData("3", commodityCode, supplierCode);
    }

    @Override
    public void onClick(View view) {
        // Computes the tracked shop name first, as the tab click does, then dispatches on the view
        // id. It reads commodityBean, which starts as an empty bean and is replaced by the
        // commodity reply.
        String shortSupplierCode = "";
        if ("1".equals(SearchTypeMapper.convertType(commodityBean.getOrigin()))
                || "5".equals(commodityBean.getOrigin())) {
            if (!TextUtils.isEmpty(commodityBean.getSupplierCode())) {
                if (commodityBean.getSupplierCode().length() > 8) {
                    shortSupplierCode = commodityBean.getSupplierCode().substring(commodityBean.getSupplierCode().length() - 8);
                } else {
                    shortSupplierCode = commodityBean.getSupplierCode();
                }
            }
        }
        CommodityDetail2 commodityDetail2;
        switch (view.getId()) {
            case R.id.commodity_add_shop:// 加入微店
                StatisticsTools.setClickEvent("200006002");
                if (!SuningApplication.getInstance().getUserService().isLogin()) {
                    new IntentNavigator(this).goToLogin();
                    break;
                }
                commodityDetail2 = new CommodityDetail2.Builder()
                        .withPrimaryKey("hH7K")
                        .withTitle("pingou")
                        .withSubtitle("shangjia")
                        .withCategory(commodityBean.getCommodityCode())
                        .withShopId(commodityBean.getSupplierCode())
                        .build();
                if (!TextUtils.isEmpty(shortSupplierCode)) {
                    commodityDetail2.setShopName(shortSupplierCode);
                }
                UnionStatisticsUtil.trackClick(commodityDetail2);
                // Same A/B split as requestShelfStatus. DpNotGroupA loads the shelf groups first;
                // other groups add the item to selection directly.
                if (AbTestManager.getInstance().isDpNotGroupA()) {
                    requestShopGroups();
                    break;
                }
                requestAddToShop();
                break;
            case R.id.commodity_buy_self:// 自买返
                commodityDetail2 = new CommodityDetail2.Builder()
                        .withPrimaryKey("hH7K")
                        .withTitle("pingou")
                        .withSubtitle("zimaifan")
                        .withStockStatus("buynow")
                        .build();
                if (!TextUtils.isEmpty(shortSupplierCode)) {
                    commodityDetail2.setShopName(shortSupplierCode);
                }
                UnionStatisticsUtil.trackClick(commodityDetail2);
                // When a cached share URL value exists, a second click record carries it together
                // with the self-buy element path.
                if (!TextUtils.isEmpty(ShareUrlStore.getCachedValue())) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withExtraInfo(ShareUrlStore.getCachedValue()).withRank("eYv.hH7K.zimaifantab.zimaifan").withCategory(commodityCode).build());
                }
                // The element parameters stored as shareId go into the page statistics when the
                // page pauses.
                shareId = buildElementParams("eYv.hH7K.zimaifantab.zimaifan");
                sendDeviceData("2", commodityCode, supplierCode);
                onBuySelfClick();
                break;
            case R.id.commodity_chant_online:
                if (!SuningApplication.getInstance().getUserService().isLogin()) {
                    new IntentNavigator(this).goToLogin();
                    return;
                }
                // The intent's group activity id is set on the bean before the bean is handed to
                // handleShopBean.
                if (!TextUtils.isEmpty(pgActivityId)) {
                    commodityBean.setPgActivityId(pgActivityId);
                }
                handleShopBean((BaseBean) commodityBean);
                commodityDetail2 = new CommodityDetail2.Builder()
                        .withPrimaryKey("hH7K")
                        .withTitle("pingou")
                        .withSubtitle("kfrk")
                        .build();
                UnionStatisticsUtil.trackClick(commodityDetail2);
                break;
            case R.id.commodity_to_popularize:
                onPopularizeClick();
                break;
            case R.id.iv_back_top:
                recyclerView.scrollToPosition(0);// 返回顶部
                break;
            case R.id.tv_change_area:
                StatisticsTools.setClickEvent("200006003");
                showAreaDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Scrolls so that the floor's top sits just below the status bar plus a 44 dp title bar. For
     * example, 24 px plus 132 px at 3x density puts it 156 px from the top. A position of -1 does
     * nothing.
     */
    private void scrollToFloor(int floorPosition) {
        if (floorPosition != -1) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(floorPosition, DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 44.0F));
            // Uses the same back-to-top threshold as the scroll listener: one screen height of
            // offset.
            if (recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize(this)[1]) {
                ViewUtils2.setVisibility(backTopView, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backTopView, View.GONE);
            }
            // The offset is read on a later message, because the scroll above takes effect only on
            // the next layout pass.
            new Handler().post(new Runnable() {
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
     * The brand check ignores case and is combined with API level 29 or higher.
     */
    private boolean isHuaweiAndroid10Plus() {
        return Build.BRAND.equalsIgnoreCase("HUAWEI") && isAndroid10OrLater();
    }

    private boolean isAndroid10OrLater() {
        // SDK_INT above 28 means API 29 (Android 10) or later.
        return Build.VERSION.SDK_INT > 28;
    }

    /**
     * Self-buy flow; users who are not logged in go to login. With a bean and a passing
     * Utils.isEbuyVersionSupported, createShare runs with type 1 when the new coupon is active and
     * 2 otherwise. Otherwise, when isAppInstalled2 reports SHARE_NORMAL for the checked package,
     * three cases follow. The brand check sends a mini program share request, the first-time
     * dialog shows while its preference is true, and later clicks go straight to createWxShare(2).
     * Without that package, the mini program share request is sent.
     */
    private void onBuySelfClick() {
        if (isLogin()) {
            if (commodityBean != null && Utils.isEbuyVersionSupported(this)) {
                if (isNewCouponActive()) {
                    createShare(1);
                } else {
                    createShare(2);
                }
            } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == ShareUtil.SHARE_NORMAL) {
                if (isHuaweiAndroid10Plus()) {
                    requestMiniProgramShare();
                } else if (SuningSP.getInstance().getPreferencesVal("is_show_ebug_dialog", true)) {
                    showToAppConfirmDialog((UnionProgramBean) null);
                } else {
                    createWxShare(2);
                }
            } else {
                requestMiniProgramShare();
            }
        } else {
            new IntentNavigator(this).goToLogin();
        }
    }

    /**
     * Asks for confirmation before leaving the app. With a bean, confirming opens the union deep
     * link; without one, it sends the share request (id 13075). Confirming clears the preference
     * so the dialog is skipped afterwards, while cancelling leaves the preference set.
     */
    public void showToAppConfirmDialog(final UnionProgramBean bean) {
        ToAppConfirmDialogFragment toAppConfirm = new ToAppConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", "自买返功能需要先允许获取如下权限：");
        if (bean != null) {
            bundle.putString("permission", "打开购物APP");
        } else {
            bundle.putString("permission", "打开微信APP");
        }
        toAppConfirm.setArguments(bundle);
        toAppConfirm.setDialogOnClick(new ToAppConfirmDialogFragment.DialogOnClick() {
            @Override
            public void onConfirm() {
                if (bean != null) {
                    openUnionApp(bean);
                } else {
                    createWxShare(2);
                }
                SuningSP.getInstance().putPreferencesVal("is_show_ebug_dialog", false);
            }

            @Override
            public void onCancel() {
            }
        });
        toAppConfirm.showAllowingStateLoss(getFragmentManager(), "ToAppConfirm");
    }

    /**
     * Variant of the self-buy flow that opens the app deep link directly when no new coupon is
     * active. Group type "2" uses adTypeCode 1214 with adId supplier_commodity, for example S1_C1;
     * other types use 1165 with the group activity id. A failed start is only logged. When the
     * version check fails, the package check picks the simple share (id 13078) or the mini program
     * share.
     */
    public void openBuySelf() {
        if (isLogin()) {
            if (commodityBean != null && Utils.isEbuyVersionSupported(this)) {
                if (isNewCouponActive()) {
                    createShare(1);
                } else {
                    try {
                        StringBuilder appUrl = new StringBuilder("ebuyapp://m.ebuy.example/index?");
                        if (TextUtils.equals(commodityBean.getPgType(), "2")) {
                            appUrl.append("adTypeCode=1214&adId=");
                            appUrl.append(supplierCode);
                            appUrl.append("_");
                            appUrl.append(commodityCode);
                        } else {
                            appUrl.append("adTypeCode=1165&adId=");
                            appUrl.append(pgActivityId);
                        }
                        Uri uri = Uri.parse(appUrl.toString());
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }
            } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == ShareUtil.SHARE_NORMAL) {
                SimpleShareTask simpleShareTask = new SimpleShareTask();
                simpleShareTask.setCommodityCode(commodityCode);
                simpleShareTask.setSupplierCode(supplierCode);
                simpleShareTask.setPgActionId(pgActivityId);
                simpleShareTask.setId(13078);
                executeNetTask(simpleShareTask);
            } else {
                requestMiniProgramShare();
            }
        } else {
            new IntentNavigator(this).goToLogin();
        }
    }

    /**
     * Starts from the last chosen address, or from the location service's address. Picking a city
     * hides the area bar, stores the address and city code, and reloads the commodity for that
     * city, which rebuilds every floor.
     */
    private void showAreaDialog() {
        SelectAreaDialog.Builder areaDialogBuilder = new SelectAreaDialog.Builder();
        areaDialogBuilder.setAddress(address == null ? SuningApplication.getInstance().getLocationService().getAddress() : address);
        areaDialogBuilder.setAreaType(1);
        areaDialogBuilder.setOnAreaSelectedListener(new SelectAreaDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(SNAddress selectedAddress) {
                areaLayout.setVisibility(View.GONE);
                address = selectedAddress;
                cityCode = selectedAddress.getCityPDCode();
                requestCommodityInfo(selectedAddress.getCityPDCode());
            }
        });
        areaDialogBuilder.show(getFragmentManager());
    }

    /**
     * Logs the URL and routes it through PageRouterUtils; an empty URL is ignored.
     */
    private void openShortUrl(String url) {
        SuningLog.i(TAG, "shortUrl url:" + url);
        if (!TextUtils.isEmpty(url)) {
            PageRouterUtils.homeBtnForward(url);
        }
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
    protected boolean onSatelliteHomeClick(MenuItem item2) {
        StatisticsTools.setClickEvent("200001001");
        return super.onSatelliteHomeClick(item2);
    }

    @Override
    protected boolean onSatelliteFeedbackClick(MenuItem item2) {
        StatisticsTools.setClickEvent("200001003");
        return super.onSatelliteFeedbackClick(item2);
    }

    /**
     * Add-to-selection request (id 8706) for the commodity's own codes, not the main package
     * item's codes.
     */
    public void requestAddToShop() {
        SaveMySelectedRequest request = new SaveMySelectedRequest();
        request.setCommodityCode(commodityBean.getCommodityCode());
        request.setSupplierCode(commodityBean.getSupplierCode());
        request.setId(8706);
        executeNetTask(request);
    }

    /**
     * Shelf status request (id 8964) that uses the cached shop code.
     */
    public void requestProductUpStatus() {
        ProductUpStatusTask productUpStatusTask = new ProductUpStatusTask(ShopCodeManager.getShopCode2(),
                commodityBean.getCommodityCode(), commodityBean.getSupplierCode());
        productUpStatusTask.setId(8964);
        executeNetTask(productUpStatusTask);
    }

    /**
     * Shelf update request (id 8963). The list is also stored as the task tag, so the reply can
     * post the groups that were sent.
     */
    public void upShopProduct(List<TabItemBean> confirmList) {
        UpdateShopProductRequest updateShopProductRequest = new UpdateShopProductRequest(ShopCodeManager.getShopCode2(),
                commodityBean.getCommodityCode(), commodityBean.getSupplierCode(), confirmList);
        updateShopProductRequest.setTag(confirmList);
        updateShopProductRequest.setId(8963);
        executeNetTask(updateShopProductRequest);
    }

    /**
     * Shelf groups request (id 8962) for the cached shop code.
     */
    public void requestShopGroups() {
        QueryShelfGroupsTask groupsTask = new QueryShelfGroupsTask(ShopCodeManager.getShopCode2());
        groupsTask.setId(8962);
        executeNetTask(groupsTask);
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        super.onSuningEvent(event);
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            if (loginResult != null) {
                if (loginResult instanceof MaterialGraphicLoginResult) {
                    pendingMaterialType = 1;
                } else if (loginResult instanceof MaterialVideoLoginResult) {
                    pendingMaterialType = 2;
                }
            }
            requestCommodityInfo(cityCode);
        } else {
            pendingMaterialType = 0;
        }
    }

    /**
     * Coupon id order of preference: couponInfoBean's coupon data activity id, then couponInfo's
     * activity id, then an empty string. fromType is "1" only when activityId is set.
     */
    private void requestMiniProgramShare() {
        CreatePgsShareTask task = new CreatePgsShareTask();
        task.setId(13077);
        String fromType = !TextUtils.isEmpty(activityId) ? "1" : "";
        String activityCouponId = couponInfo != null ? couponInfo.getActivityId() : "";
        String couponId = couponInfoBean != null && couponInfoBean.getCouponData() != null ? couponInfoBean.getCouponData().getActivityId() : activityCouponId;
        task.setParams(commodityCode, supplierCode, activityId, fromType, SearchTypeMapper.convertType(commodityBean.getOrigin()),
                pgActivityId, couponId);
        executeNetTask(task);
    }

    /**
     * Creates the share (id 8585) under a fresh flow id. The optional share count task fires
     * first, and the first picture is sent along when the picture list is non-empty.
     */
    private void createShare(int type) {
        if (commodityBean == null) {
            return;
        }
        // Customer number followed by the millisecond clock. For example, "C001" at 123456 ms
        // gives "C001123456".
        shareId = SuningApplication.getCustomerNo() + System.currentTimeMillis();
        CreatePgsShareTask task = new CreatePgsShareTask();
        task.setId(8585);
        task.setDataFlowId(shareId);
        task.setShareType(type);
        String fromType = !TextUtils.isEmpty(activityId) ? "1" : "";
        String activityCouponId = couponInfo != null ? couponInfo.getActivityId() : "";
        String couponId = couponInfoBean != null && couponInfoBean.getCouponData() != null ? couponInfoBean.getCouponData().getActivityId() : activityCouponId;
        if (shareCountFlag) {
            ShareCountTask2 shareCountTask = new ShareCountTask2();
            shareCountTask.setRequestParams(commodityCode, supplierCode);
            shareCountTask.execute();
        }
        task.setParams(commodityCode, supplierCode, activityId, fromType, SearchTypeMapper.convertType(commodityBean.getOrigin()),
                pgActivityId, couponId);
        task.setCommodityName(commodityBean.getCommodityName());
        if (CollectionUtils2.isNotEmpty(commodityBean.getPicList())) {
            task.setPicUrl(commodityBean.getPicList().get(0));
        }
        executeNetTask(task);
    }

    /**
     * Head-icon share request (id 13091). It uses the same coupon id order as the other share
     * requests, except that the final fallback is null instead of an empty string.
     */
    private void createShareWithHead() {
        if (commodityBean == null) {
            return;
        }
        CreateShareWithHeadIconTask task = new CreateShareWithHeadIconTask(commodityCode, supplierCode);
        String activityCouponId = couponInfo != null ? couponInfo.getActivityId() : null;
        task.setCouponActivityId(couponInfoBean != null && couponInfoBean.getCouponData() != null ? couponInfoBean.getCouponData().getActivityId() : activityCouponId);
        task.setPgActionId(pgActivityId);
        if (CollectionUtils2.isNotEmpty(commodityBean.getPicList())) {
            task.setCommandPicUrl(commodityBean.getPicList().get(0));
        }
        task.setId(13091);
        executeNetTask(task);
    }

    /**
     * Share request (id 13075) whose reply opens a mini program page.
     */
    private void createWxShare(int type) {
        CreatePgsShareTask task = new CreatePgsShareTask();
        task.setId(13075);
        task.setShareType(type);
        String fromType = !TextUtils.isEmpty(activityId) ? "1" : "";
        String activityCouponId = couponInfo != null ? couponInfo.getActivityId() : "";
        String couponId = couponInfoBean != null && couponInfoBean.getCouponData() != null ? couponInfoBean.getCouponData().getActivityId() : activityCouponId;
        task.setParams(commodityCode, supplierCode, activityId, fromType, SearchTypeMapper.convertType(commodityBean.getOrigin()),
                pgActivityId, couponId);
        executeNetTask(task);
    }

    /**
     * 优先使用已加载成功的图片，组装成 JSON 数组
     */
    private String getPicListJson() {
        ArrayList<String> matchUrls = new ArrayList<>();
        if (!loadedImageUrls.isEmpty()) {
            // Walking imageUrls keeps the original order. For example, imageUrls [a, b, c] with
            // loaded [c, a] gives ["a","c"].
            for (int i = 0; i < imageUrls.size(); i++) {
                String url = imageUrls.get(i);
                if (loadedImageUrls.contains(url)) {
                    matchUrls.add(url);
                }
            }
        } else {
            // When nothing has loaded, every URL is sent.
            matchUrls = imageUrls;
        }
        JSONArray picArray = new JSONArray();
        for (String s : matchUrls) {
            picArray.put(s);
        }
        return picArray.toString();
    }

    @Override
    public void onCouponItemSelected(HomeCouponItemInfoBean info) {
        this.couponInfo = info;
        if (TextUtils.equals("1", info.getCouponShowType())) {
            buySelfText.setVisibility(View.GONE);
            couponDiscountText.setVisibility(View.GONE);
            couponText.setVisibility(View.VISIBLE);
            CharSequence label = CommodityLabelSpans.buildCouponSpan(this, info.getCouponText(),
                    getResources().getDimensionPixelSize(R.dimen.android_public_textsize_14sp),
                    getResources().getDimensionPixelSize(R.dimen.android_public_textsize_12sp),
                    getResources().getDimensionPixelSize(R.dimen.android_public_textsize_18sp),
                    0xFFFF0837);
            couponText.setText(label);
            // The coupon floor is created once per commodity load; later coupon info updates the
            // bottom labels only.
            if (couponFloor == null) {
                couponFloor = new CouponFloor(floorAdapter, null, null, couponInfo, this, 3);
                floorItems.add(couponFloor);
                refreshFloors();
            }
        } else if (TextUtils.equals("2", couponInfo.getCouponShowType())) {
            buySelfText.setVisibility(View.GONE);
            couponText.setVisibility(View.GONE);
            couponDiscountText.setVisibility(View.VISIBLE);
            CharSequence label = CommodityLabelSpans.buildCouponSpan(this, info.getCouponText(),
                    getResources().getDimensionPixelSize(R.dimen.android_public_textsize_14sp),
                    getResources().getDimensionPixelSize(R.dimen.android_public_textsize_12sp),
                    getResources().getDimensionPixelSize(R.dimen.android_public_textsize_18sp),
                    0xFFFF0837);
            couponDiscountText.setText(label);
            if (couponFloor == null) {
                couponFloor = new CouponFloor(floorAdapter, null, null, couponInfo, this, 3);
                floorItems.add(couponFloor);
                refreshFloors();
            }
        } else {
            buySelfText.setVisibility(View.VISIBLE);
            couponText.setVisibility(View.GONE);
            couponDiscountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleLoaded(String couponNum) {
        this.couponAmount = couponNum;
        buySelfText.setVisibility(View.VISIBLE);
        couponText.setVisibility(View.GONE);
        try {
            if (!TextUtils.isEmpty(couponNum) && Integer.valueOf(couponNum) > 0) {
                couponDiscountText.setVisibility(View.VISIBLE);
                buySelfText.setTextSize(11.0F);
                couponDiscountText.setText(String.format(getString(R.string.commodity_coupon), couponNum + "元"));
            } else {
                couponDiscountText.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCouponLoaded(CommodityCoupon coupon) {
        this.couponInfoBean = coupon;
        // The coupon list floor is added once, and only when the coupon has coupon data or an
        // activity.
        if (coupon != null && (coupon.getCouponData() != null || coupon.getActivityData() != null) && couponInfoFloor == null) {
            couponInfoFloor = new CouponListFloor(floorAdapter, null, coupon, null, this, 3);
            floorItems.add(couponInfoFloor);
            refreshFloors();
        }
    }

    @Override
    public void onCouponResult(CommodityCoupon coupon) {
        PromotionLinkTask task = new PromotionLinkTask();
        task.setCodes(commodityCode, supplierCode);
        task.setPgActionId(pgActivityId);
        if (coupon != null && coupon.getCouponList() != null && coupon.getCouponList().size() > 0) {
            StringBuilder couponStr = new StringBuilder();
            boolean hasTkShop = false;
            for (int i = 0; i < coupon.getCouponList().size(); i++) {
                if (i != 0) {
                    couponStr.append(",");
                }

                if (coupon.getCouponList().get(i) != null) {
                    couponStr.append(coupon.getCouponList().get(i).getActivityId());

                    if (TextUtils.equals(coupon.getCouponList().get(i).getTkCouponFlag(), "1")) {
                        hasTkShop = true;
                    }
                }
            }

            if (hasTkShop) {
                task.setCouponActivityId(couponStr.toString());
            }
        }

        task.setId(13093);
        executeNetTask(task);
    }

    @Override
    public void onCouponTagLoaded(String superPrice, String arrivalPrice) {
        this.superPrice = superPrice;
        this.arrivalPrice = arrivalPrice;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != imageLoader) {
            imageLoader.destory();
        }
        if (detailWebItem != null) {
            detailWebItem.clearWebView();
        }
        if (headFloor != null) {
            headFloor.onViewRecycled();
        }
        if (headFloor != null && headFloor.imageAdapter != null && headFloor.imageAdapter.videoView != null) {
            headFloor.imageAdapter.videoView.releasePlayer();
        }
    }

    @Override
    public void onUnionProgramLoaded(UnionProgramBean bean) {
        if (SuningSP.getInstance().getPreferencesVal("is_show_ebug_dialog", true) && bean != null) {
            showToAppConfirmDialog(bean);
        } else if (bean != null) {
            openUnionApp(bean);
        }
    }

    /**
     * Builds the app deep link with the program's utm parts and an encoded return link. An
     * encoding failure, no activity to handle the link, or a security exception each fall back to
     * the program's web URL.
     */
    private void openUnionApp(UnionProgramBean bean) {
        try {
            // 回跳地址
            String backUrl = URLEncoder.encode("unionapp://union.ebuy.example/index.html?adTypeCode=3015&adId=" + commodityCode + "_"
                    + supplierCode + "_" + pgActivityId, "UTF-8");
            StringBuilder appUrl = new StringBuilder("ebuyapp://m.ebuy.example/index?");
            if (TextUtils.equals(commodityBean.getPgType(), "2")) {
                appUrl.append("adTypeCode=1214&adId=");
                appUrl.append(supplierCode);
                appUrl.append("_");
                appUrl.append(commodityCode);
            } else {
                appUrl.append("adTypeCode=1165&adId=");
                appUrl.append(pgActivityId);
            }
            // The utm values are appended as they are given, each after an "&".
            Uri uri = Uri.parse(appUrl.append("&").append(bean.getUtmSource()).append("&").append(bean.getUtmMedium())
                    .append("&").append(bean.getUtmCampaign()).append("&backurl=").append(backUrl).toString());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.toString());
            openShortUrl(bean.getUrl());
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
            openShortUrl(bean.getUrl());
        } catch (SecurityException e) {
            openShortUrl(bean.getUrl());
        }
    }

    /**
     * Opens the picture browser at the given index, with every image URL wrapped as an
     * IImgPagerUri. An empty list does nothing.
     */
    public void openImagePreview(int imageIndex) {
        if (imageUrls.size() <= 0) {
            return;
        }
        Intent intent = new Intent(this, CommodityFoundGraphicPreviewActivity.class);
        intent.putExtra("image_index", imageIndex);
        ArrayList<IImgPagerUri> imageUris = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            IImgPagerUri fragmentUri = new ImgPagerUriImpl();
            fragmentUri.setImgUrl(imageUrls.get(i));
            imageUris.add(fragmentUri);
        }
        intent.putExtra("image_urls", imageUris);
        startActivity(intent);
    }

    /**
     * While the new coupon switch is "1", its default, the result needs a positive coupon amount
     * and coupon data of show type "1" or "2" with a positive after-coupon price. For example,
     * amount "5", type "1" and price "85.00" give true, while amount "0" gives false. With the
     * switch off, couponInfo's show type alone decides.
     */
    private boolean isNewCouponActive() {
        boolean newCoupon = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("new_coupon_switch", "1"), "1");
        if (newCoupon) {
            try {
                if (TextUtils.isEmpty(couponAmount) || Integer.valueOf(couponAmount) <= 0) {
                    return false;
                }
            } catch (Exception ex) {
            }
            if (couponInfoBean != null && couponInfoBean.getCouponData() != null) {
                if (!TextUtils.equals(couponInfoBean.getCouponData().getCouponShowType(), "1")
                        && !TextUtils.equals(couponInfoBean.getCouponData().getCouponShowType(), "2")) {
                    return false;
                }
                if (TextUtils.isEmpty(couponInfoBean.getCouponData().getAfterCouponPrice())) {
                    return false;
                }
                return !(Utils.parseDoubleSafe(couponInfoBean.getCouponData().getAfterCouponPrice()) <= 0.0);
            }
            return false;
        }
        if (couponInfo == null) {
            return false;
        }
        return TextUtils.equals(couponInfo.getCouponShowType(), "1") || TextUtils.equals(couponInfo.getCouponShowType(), "2");
    }

    /**
     * Shows the bottom bar for true and hides it for false. The area bar keeps its state only when
     * it is showing and isRight is true; every other case hides it.
     */
    public void setBottomVisible(boolean isRight) {
        if (areaLayout.isShown()) {
            if (!isRight) {
                areaLayout.setVisibility(View.GONE);
            }
        } else {
            areaLayout.setVisibility(View.GONE);
        }

        if (isRight) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Landscape is the full-screen head video: the title's more button and list scrolling are
     * turned off and the head floor stops banner paging and hides its overlays and the video's top
     * controls. Portrait restores them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenOrientation = newConfig.orientation;
        boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        setMoreVisible(portrait);
        layoutManager.setScrollEnabled(portrait);
        if (headFloor != null) {
            headFloor.onScreenOrientationChanged(portrait);
        }
    }

    /**
     * Missions request (id 8994) for the ids joined by QueryMissionsRequest. When there are no
     * ids, no request is sent.
     */
    public void queryMissions(List<CommodityInfo> commoditys) {
        String missionIds = QueryMissionsRequest.joinMissionIds(commoditys);
        if (TextUtils.isEmpty(missionIds)) {
            return;
        }
        QueryMissionsRequest task = new QueryMissionsRequest(missionIds);
        task.setLoadingType(0);
        task.setId(8994);
        executeNetTask(task);
    }

    /**
     * Mark request (id 8992) keyed as commodity_supplier_extra, with "xxx" standing in for an
     * empty extraParam, for example "12345_0070012345_xxx". It is skipped when either code is
     * empty.
     */
    private void requestCommodityMark() {
        if (!TextUtils.isEmpty(commodityBean.getCommodityCode()) && !TextUtils.isEmpty(commodityBean.getSupplierCode())) {
            String params = new StringBuilder().append(commodityBean.getCommodityCode()).append("_").append(commodityBean.getSupplierCode())
                    .append("_").append(TextUtils.isEmpty(extraParam) ? "xxx" : extraParam).toString();
            // 标签信息
            BatchCommodityMarkTask loadTagTask = new BatchCommodityMarkTask();
            loadTagTask.setLoadingType(0);
            loadTagTask.setCommodityCodes(params);
            loadTagTask.setId(8992);
            executeNetTask(loadTagTask);
        }
    }

    /**
     * Share count request (id 8217). The material bean travels as the task tag so the reply can
     * update that bean. Only graphic and video beans get share parameters and a tag.
     */
    private void requestShareCount(String superContent, BaseBean bean) {
        ShareContentTask task = new ShareContentTask();
        task.setLoadingType(1);
        task.setId(8217);
        if (bean instanceof CommodityGraphicBean) {
            CommodityGraphicBean data = (CommodityGraphicBean) bean;
            task.setShareParams(superContent, "" + data.getId());
            task.setTag(data);
        } else if (bean instanceof CommodityVideoBean) {
            CommodityVideoBean data = (CommodityVideoBean) bean;
            task.setShareParams(superContent, "" + data.getId());
            task.setTag(data);
        }

        executeNetTask(task);
    }

    /**
     * Copies the first count's view count onto the tagged bean and redraws the whole list. A
     * failed or empty reply changes nothing.
     */
    private void onShareCountResult(SuningNetResult result, SuningJsonTask task) {
        if (!result.isSuccess()) {
            return;
        }
        if (result.getData() != null && result.getData() instanceof ShareCntlistBean) {
            ShareCntlistBean shareCntlistBean = (ShareCntlistBean) result.getData();
            if (shareCntlistBean != null && shareCntlistBean.getShareCntList().size() > 0) {
                List<ShareCntBean> shareCnts = shareCntlistBean.getShareCntList();
                if (task instanceof ShareContentTask) {
                    ShareCntBean data = shareCnts.get(0);
                    if (task.getTag() instanceof CommodityGraphicBean) {
                        ((CommodityGraphicBean) task.getTag()).setShareCnt(data.getViewCnt());
                    } else if (task.getTag() instanceof CommodityVideoBean) {
                        ((CommodityVideoBean) task.getTag()).setShareCnt(data.getViewCnt());
                    }
                    floorAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Retry from the similar-goods header. This page creates no such header, so the header never
     * calls it.
     */
    @Override
    public void onRetry() {
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    /**
     * Plain Handler subclass. initResultHandler overrides handleMessage in an anonymous subclass
     * of it.
     */
    public static class ResultHandler extends Handler {
    }
}
