/*
 * Builds and runs the home tab: a two-column list of content floors followed by paged product
 * cells, plus a fading order carousel, a floating button and several one-per-day popups. loadCms
 * renders cached CMS JSON at once and then requests the same data again. The 8597 branch of
 * onJsonResult clears the floor state, rebuilds floorCells through handleCmsFloors, and then
 * starts paging products into extraCells through handleProducts. refreshFloorList joins the two
 * collections into the adapter. floorCount is shared by the span lookup, the spacing decoration,
 * the product cells and the notify ranges, and marks where products begin. Popup decisions go back
 * to MainActivity through its state fields and presenter messages.
 */
package com.mivaro.mobile.microshop.home.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.base.task.bean.AdSlotBean;
import com.mivaro.mobile.base.task.bean.AdSourceBean;
import com.mivaro.mobile.base.task.bean.PromotionBean;
import com.mivaro.mobile.base.task.helper.AdSlotTask;
import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.login.util.UrlUtil2;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.bean.CommodityInfoList;
import com.mivaro.mobile.microshop.category.view.PrefsCache;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.bean.AdvertisementBean;
import com.mivaro.mobile.microshop.home.bean.AnnualBillBean;
import com.mivaro.mobile.microshop.home.bean.BangDanCmsBean;
import com.mivaro.mobile.microshop.home.bean.BangDanCmsListBean;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.ExclusiveHighCommissionBean;
import com.mivaro.mobile.microshop.home.bean.FloorBangDanBean;
import com.mivaro.mobile.microshop.home.bean.FloorBangDanSpBean;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.home.bean.FloorCouponBean;
import com.mivaro.mobile.microshop.home.bean.FloorDaCuBean;
import com.mivaro.mobile.microshop.home.bean.FloorHomeDialogBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorMarketingBeanTestB;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.FloorScrollBean;
import com.mivaro.mobile.microshop.home.bean.FloorScrollBeanTestB;
import com.mivaro.mobile.microshop.home.bean.FloorScrollItemBean;
import com.mivaro.mobile.microshop.home.bean.FloorWithNodesBean;
import com.mivaro.mobile.microshop.home.bean.HomeCMSBeanTestB;
import com.mivaro.mobile.microshop.home.bean.HomeCategoryAndOrderBean;
import com.mivaro.mobile.microshop.home.bean.HomeCmsChildNodeBean;
import com.mivaro.mobile.microshop.home.bean.HomeCmsNodeBean;
import com.mivaro.mobile.microshop.home.bean.HomeDataCmsBean;
import com.mivaro.mobile.microshop.home.bean.HomeGradeCouponBean;
import com.mivaro.mobile.microshop.home.bean.HomeNotificationBean;
import com.mivaro.mobile.microshop.home.bean.HomeProductBean;
import com.mivaro.mobile.microshop.home.bean.HomePromotionBean;
import com.mivaro.mobile.microshop.home.bean.HomeRecommendationBean;
import com.mivaro.mobile.microshop.home.bean.IntelligentRecommendBean;
import com.mivaro.mobile.microshop.home.bean.IsNewCustomBean;
import com.mivaro.mobile.microshop.home.bean.NewCustomBean;
import com.mivaro.mobile.microshop.home.bean.NewUserDiaLogBean;
import com.mivaro.mobile.microshop.home.bean.TagCMSBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.microshop.home.event.CmsRequestEventTestB;
import com.mivaro.mobile.microshop.home.event.NotificationEvent;
import com.mivaro.mobile.microshop.home.event.PromotionBackgroundEvent;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.BangDanFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.BannerCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorCommodityTitleCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorCoupon;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorDaCuCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorProductAdapter;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorTodayRecommend;
import com.mivaro.mobile.microshop.home.floorframe.cells.MarketingAreaFloor;
import com.mivaro.mobile.microshop.home.floorframe.cells.MarketingFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.MenuFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NewCustomFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.ProductItemCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.ScrollFlipperCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.TagFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.TitleBannerCell;
import com.mivaro.mobile.microshop.home.interfaces.IBannerSelectListener;
import com.mivaro.mobile.microshop.home.presenter.GuideOverlayPresenter;
import com.mivaro.mobile.microshop.home.request.BtuikeCmsTask;
import com.mivaro.mobile.microshop.home.request.ChosenCommodityTask;
import com.mivaro.mobile.microshop.home.request.CmsDefaultWordsTask;
import com.mivaro.mobile.microshop.home.request.ExclusiveActivityTask;
import com.mivaro.mobile.microshop.home.request.GradeCouponTask;
import com.mivaro.mobile.microshop.home.request.HomepageCouponTask;
import com.mivaro.mobile.microshop.home.request.NewCustomPopupTask;
import com.mivaro.mobile.microshop.home.request.OrderShowFloorTask;
import com.mivaro.mobile.microshop.home.request.PopUpTask;
import com.mivaro.mobile.microshop.home.request.RecommendedCommodityTask;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.microshop.widget.GuideView;
import com.mivaro.mobile.microshop.mine.adapter.AdvertBannerFloor;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.popularize.utils.FloorComparator;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.GiftMenuBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.SgmConfigBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.SgmLimitTask;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.WithdrawConfigTask;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.ImageLoaderUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.weex.ScreenUtils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.lang.ref.WeakReference;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, pull-to-refresh and load-more callbacks itself. Every network result it
 * starts comes back to onJsonResult and is dispatched there on the numeric task id set before
 * executeTask.
 */
public class HomeTabFragment extends WidgetBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    /**
     * Created in initViews and destroyed and nulled in onDestroyView. Banner, menu, advert and
     * product cells all receive this same instance.
     */
    private ImageLoader imageLoader;

    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    /**
     * Two spans. The span lookup in initViews gives product cells one span and every other cell
     * both spans.
     */
    private MyHomeGrideLayoutManager gridLayoutManager;
    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataLayout;
    private TextView refreshText;
    private RelativeLayout loadingLayout;
    private ImageView backTopView;
    private ImageView floatButton;

    private String gradeCouponBgUrl;

    private RelativeLayout floatLayout;
    private CircleImageView floatImage;
    private TextView floatText;

    private FloorProductAdapter productCell;
    //金刚区
    public MenuFloorCell iconCell;
    FloorTodayRecommend todayRecommendCell;
    BangDanFloorCell bangDanCell;
    /**
     * Set by a tk_gonggao floor or by a NotificationEvent. updateNoticeMargins reads it to push
     * the list and the float layout down by 35dp.
     */
    private boolean showNotification;
    private String annualPicUrl;
    private String annualLinkUrl;
    /**
     * The carousel item currently on screen. Tapping the float layout opens this item, and the tap
     * does nothing while it is null.
     */
    private FloorScrollItemBean currentFloatItem;
    /**
     * The list the 1002 handler case walks through. showFloatScroll assigns it before it posts the
     * first message, so the handler never reads it unset.
     */
    private FloorScrollBean scrollBean;
    /**
     * The fade-out of the float layout. It is cancelled before each new carousel item, on refresh
     * and in onDestroy, so only one fade runs at a time.
     */
    private ObjectAnimator floatAnimator;

    private HomeTopViewBg topViewBg;
    private ImageView topViewDefault;
    private ImageView topViewDcfw;

    private RelativeLayout newCustomLayout;
    private TextView dayView;
    private TextView hourView;
    private TextView minView;
    private ImageView elementIcon;
    private TextView elementNameView;

    public View logGuideView;
    private GuideView guideView;
    private View logCloseView;
    private View logView;

    /**
     * The last CMS response accepted, whether from the cache or the network. The default-word
     * fallback and handleHighCommission read it later.
     */
    private HomeCMSBeanTestB cmsBean;
    private String newCouponBgUrl;

    private FloorAdapter<BaseFloorCell> floorAdapter;
    /**
     * Filled from the 8978 customer result. isPopupEnabled treats only "1" as on, so the null
     * value before that result counts as off.
     */
    private String popupSwitch;
    private NewCustomFloorCell newCustomCell;
    private String newCustomLink;
    private String newCustomName;
    private String newCustomPicUrl;
    private String newUserDialogUrl;
    private String newUserImgUrl;
    private String aiPopupSwitch;
    /**
     * Zero-based product page. onRefresh and the error retry set it to 0, and onLoad increments it
     * before it requests the next page. A value of 0 in handleProducts is what replaces the old
     * products instead of appending to them.
     */
    private int pageIndex = 0;
    /**
     * Number of floor cells in floorCells, which is also the adapter index of the first product
     * cell. Each floor or ad cell added increments it, and the 8597 branch resets it to 0 before
     * rebuilding.
     */
    private int floorCount = 0;
    private GridItemDecoration spacingDecoration;
    /**
     * Becomes true once a CMS response carried floors. A later CMS failure then shows a toast
     * instead of replacing the list with the error page.
     */
    private boolean hasFloors = false;

    /**
     * A TreeSet ordered by FloorComparator, so floors are shown in comparator order, not in the
     * order the CMS lists them. add returns false when the comparator finds an equal cell, and
     * floorResultListener relies on that so it never counts the same cell twice.
     */
    private Set<BaseFloorCell> floorCells = new TreeSet<BaseFloorCell>(new FloorComparator());
    /**
     * Product cells and the optional no-more footer. refreshFloorList appends them after the
     * sorted floors in insertion order.
     */
    private List<BaseFloorCell> extraCells = new ArrayList<BaseFloorCell>();
    /**
     * Only the most recent product page. The 8992 branch merges commodity details into these beans
     * and no others.
     */
    private ArrayList<FloorItemGoodBean> productList;
    /**
     * Set from each chosen-products response. The value "5", which loadFallbackProducts also sets,
     * makes onLoad page through recommended products instead.
     */
    private String resultFlag = "";
    private View rootView;
    private HomeProductController productController;
    /**
     * Both flags are set to true in onCreateView. requestAdvert and checkIntelligentDialog each
     * clear one, so each of those checks goes through only once per view.
     */
    private boolean firstIntelligentCheck;
    private boolean firstLoad;

    /**
     * Top margin of the float layout without a notice bar. updateNoticeMargins adds 35dp to it
     * when a notification is shown.
     */
    private int topMarginBase;
    private GuideOverlayPresenter presenter;

    //首页首屏广告
    private TitleBannerCell dcHtCell;
    //首页大促4h icon
    private FloorDaCuCell dacu4hCell;

    private BannerCell bannerCell;

    /**
     * Posts the carousel steps. Through HomeHandler it holds only a weak reference back to this
     * fragment.
     */
    private Handler handler = new HomeHandler(HomeTabFragment.this);
    private SuningActivity activity;

    /**
     * Static, with a WeakReference, so delayed carousel messages queued for up to 8 seconds do not
     * hold the fragment. A message that arrives after the fragment is gone or detached is dropped.
     */
    private static class HomeHandler extends Handler {

        private WeakReference<HomeTabFragment> activityRef;

        public HomeHandler(HomeTabFragment activity) {
            activityRef = new WeakReference<HomeTabFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeTabFragment activity = activityRef.get();
            if (activity == null || !activity.isAdded()) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    activity.sendFloatMessage(msg.arg1);
                    break;
                default:
                    break;
                // Each item shows at full alpha for 3 s and then fades over 3 s. The next item is
                // posted 8 s after the current one, which leaves about 2 s with the layout
                // invisible. With three items they appear at 0 s, 8 s and 16 s, and nothing is
                // posted after index 2.
                case 1002:
                    // 订单轮播：依次展示每一条，淡出后8秒切到下一条
                    int currentIndex = msg.arg1;
                    // An index past the end stops the chain. This also covers a message still
                    // queued when scrollBean has been replaced by a shorter list.
                    if (currentIndex >= activity.scrollBean.getFloorBeen().size()) {
                        return;
                    }
                    FloorScrollItemBean scrollItemBean = activity.scrollBean.getFloorBeen().get(currentIndex);
                    if (scrollItemBean == null) {
                        return;
                    }
                    activity.floatLayout.setAlpha(1f);
                    activity.currentFloatItem = scrollItemBean;
                    // With no picture URL, the image URL is built from the item's commodity and
                    // supplier codes.
                    String image = TextUtils.isEmpty(scrollItemBean.getPicUrl()) ?
                            ImageUrlBuilder.buildImgMoreURI(scrollItemBean.getCommodityCode(), scrollItemBean.getSupplierCode(), 1, 100, "") : scrollItemBean.getPicUrl();
                    Meteor.with(activity).loadImage(image, activity.floatImage);
                    activity.floatText.setText(String.format(activity.getString(R.string.fragment_home_testb_flipper_text), scrollItemBean.getNickName(), scrollItemBean.getCommission()));
                    // Cancelling first stops a fade that is still running from the earlier item
                    // before a new one starts.
                    if (activity.floatAnimator != null) {
                        activity.floatAnimator.cancel();
                    }
                    activity.floatAnimator = ObjectAnimator.ofFloat(activity.floatLayout, "alpha", 1, 0);
                    activity.floatAnimator.setDuration(3000);
                    activity.floatAnimator.setStartDelay(3000);
                    activity.floatAnimator.start();
                    int curIndex = currentIndex + 1;
                    // A next message is scheduled only while items remain, so the carousel runs
                    // once through the list and stops on the last item.
                    if (curIndex < activity.scrollBean.getFloorBeen().size()) {
                        Message message = activity.handler.obtainMessage();
                        message.what = 1002;
                        message.arg1 = curIndex;
                        activity.handler.sendMessageDelayed(message, 8000);
                    }
                    break;
            }
        }
    }

    /**
     * Grade "1" requests the grade coupon directly, with appLoginRequest false, so the 8752 branch
     * opens the coupon page instead of queuing a dialog. Any other grade opens the grade coupon
     * page with the grade in the bundle.
     */
    private FloorCoupon.onCouponClickListener couponClickListener = new FloorCoupon.onCouponClickListener() {
        @Override
        public void onCouponClick(String grade) {
            if (TextUtils.equals(grade, "1")) {
                StatisticsTools.setClickEvent("100018001");
                requestGradeCoupon(grade, false, false);
            } else {
                StatisticsTools.setClickEvent("100018002");
                Bundle bundle = new Bundle();
                bundle.putString("couponGrade", grade);
                new IntentNavigator(activity).goToGradeCoupon(bundle);
            }
        }
    };

    /**
     * Passes each banner page change to MainActivity, which updates its floor colour for that
     * position.
     */
    private IBannerSelectListener bannerSelectListener = new IBannerSelectListener() {
        @Override
        public void onBannerSelected(int position, String value) {
            ((MainActivity) activity).updateFloorColor(position, value);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_tab_testb, container, false);
        aiPopupSwitch = SwitchManager.getInstance(getActivity()).getSwitchValue("AIPopupSwitch", "0");
        firstLoad = true;
        firstIntelligentCheck = true;
        showTagDialogIfNeeded();
        presenter = new GuideOverlayPresenter(this);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkPrivacy();
        if (TextUtils.isEmpty(getUserService2().getCustNum())) {
            if (newCustomCell != null) {
                newCustomCell.setExpanded(false);
            }
            if (newCustomLayout != null) {
                newCustomLayout.setVisibility(View.GONE);
            }
        }

        if (getUserService2().isLogin()) {
            Message message = Message.obtain();
            message.what = 10007;
            presenter.dispatchMessage(message);

        }
        if (getActivity() instanceof MainActivity) {
            if (!((MainActivity) getActivity()).isHomeTabSelected()) {
                presenter.dismissGuide();
            }
        }

        ShareUrlStore.clearCachedValue();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
        if (bangDanCell != null) {
            bangDanCell.release();
        }
        if(todayRecommendCell != null){
            todayRecommendCell.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁handler释放内存，防止泄露
        handler.removeMessages(1002);
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
    }

    /**
     * Binds views and listeners, sets up the refresh list and grid, positions the float layout and
     * finally creates the adapter. initAdapter is called last because it starts loading data that
     * needs all the views bound here.
     */
    private void initViews(View view) {
        activity = getSuningActivity();
        imageLoader = new ImageLoader(activity);

        elementIcon = (ImageView) view.findViewById(R.id.iv_element);
        elementNameView = (TextView) view.findViewById(R.id.tv_elementname);

        backTopView = (ImageView) view.findViewById(R.id.home_iv_back_top);
        floatButton = (ImageView) view.findViewById(R.id.home_iv_float_button);

        errorLayout = (LinearLayout) view.findViewById(R.id.layout_home_tab_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_home_tab_error_network);
        refreshText = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_home_tab_error_no_data);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.layout_home_tab_loading);
        newCustomLayout = (RelativeLayout) view.findViewById(R.id.rl_new_custom);
        dayView = (TextView) view.findViewById(R.id.tv_day);
        hourView = (TextView) view.findViewById(R.id.tv_hour);
        minView = (TextView) view.findViewById(R.id.tv_min);
        floatLayout = (RelativeLayout) view.findViewById(R.id.layout_home_float);
        floatImage = (CircleImageView) view.findViewById(R.id.home_float_img);
        floatText = (TextView) view.findViewById(R.id.home_float_text);

        logCloseView = view.findViewById(R.id.iv_log_close);
        logView = view.findViewById(R.id.tv_log);
        logGuideView = view.findViewById(R.id.rl_log_guide);

        logView.setOnClickListener(this);
        logCloseView.setOnClickListener(this);
        floatLayout.setOnClickListener(this);
        newCustomLayout.setOnClickListener(this);
        refreshText.setOnClickListener(this);
        backTopView.setOnClickListener(this);
        floatButton.setOnClickListener(this);

        refreshRecyclerView = (RefreshLoadRecyclerView) view.findViewById(R.id.rrv_home_testb);
        refreshRecyclerView.setOnHeadLayoutPullDistanceListener(headPullListener);
        refreshRecyclerView.setHeaderPullDistance(R.mipmap.icon_pull_refresh_light);
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setAutoLoadEnabled(true);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);
        recyclerView = refreshRecyclerView.getContentView();
        gridLayoutManager = new MyHomeGrideLayoutManager(activity, 2);
        // Example: with floorCount 4, adapter positions 0 to 3 each fill a whole row, and
        // positions 4 and 5 share the next row as two product cells.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if ((floorAdapter.getCells().get(position) instanceof FloorProductAdapter)
                        || (floorAdapter.getCells().get(position) instanceof ProductItemCell)) {
                    return 1;
                }
                return 2;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        spacingDecoration = new GridItemDecoration(DensityUtils.dip2px(SuningApplication.getInstance(), 6f), DensityUtils.dip2px(SuningApplication.getInstance(), 12f));
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.setOnScrollListener(scrollListener);

        topViewBg = (HomeTopViewBg) view.findViewById(R.id.home_top_view);
        topViewDefault = (ImageView) view.findViewById(R.id.home_top_view_default);
        topViewDcfw = (ImageView) view.findViewById(R.id.home_top_view_dcfw);

        // On API 21 and above the float layout sits below the status bar plus 90dp, and that sum
        // becomes topMarginBase. Below API 21 only the 90dp is recorded and the layout params are
        // left as they are.
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatLayout.getLayoutParams();
            lp.topMargin = StatusBarUtils.getStatusBarHeight((Context) activity) + getResources().getDimensionPixelSize(R.dimen.android_public_space_90dp);
            topMarginBase = lp.topMargin;
            floatLayout.setLayoutParams(lp);
        } else {
            topMarginBase = DensityUtils.dip2px(getActivity(), 90f);
        }
        initAdapter();
    }

    /**
     * The adapter must be attached before loadCms, because a cached CMS response renders into
     * floorAdapter right away.
     */
    private void initAdapter() {
        floorAdapter = new FloorAdapter<BaseFloorCell>();
        recyclerView.setAdapter(floorAdapter);
        loadCms();
    }

    @Override
    public void requestCustomerInfo() {
        NewCustomPopupTask newcustomTask = new NewCustomPopupTask();
        newcustomTask.setCustomerId(getUserService2().getCustNum());
        newcustomTask.setId(8978);
        newcustomTask.setLoadingType(0);
        executeTask(newcustomTask);
    }

    /**
     * Only the first call per view requests the popup advert as id 8997. Later calls mark the
     * advert dialog as done in MainActivity by setting advertDialogState to 2.
     */
    public void requestAdvert() {
        if (firstLoad) {
            firstLoad = false;
            PopUpTask task = new PopUpTask();
            task.setId(8997);
            task.setLoadingType(0);
            executeTask(task);
        } else {
            ((MainActivity) getActivity()).advertDialogState = 2;
        }
    }

    /**
     * When the dialog is due, the user is logged in and this is the first check, the code only
     * clears the one-shot flag and leaves intelligentDialogState as it was. Every other case sets
     * that state to 2.
     */
    public void checkIntelligentDialog() {
        if (!isAdded()) {
            return;
        }
        //智能推荐供货商首页弹框
        if (firstIntelligentCheck && isIntelligentDialogDue() && isLogin2()) {
            firstIntelligentCheck = false;
        } else {
            ((MainActivity) getActivity()).intelligentDialogState = 2;
        }
    }

    /**
     * When the cache switch is "1" (its default) and cached JSON exists, the cached CMS is fed
     * straight into onJsonResult as a successful 8597 result. The network task still runs
     * afterwards and re-renders once its response arrives. If the cached JSON fails to parse, the
     * task is told no cache was loaded.
     */
    private void loadCms() {
        String homeCmsCacheSwitch = SwitchManager.getInstance(getActivity()).getSwitchValue("sn_tk_home_cache_switch", "1");
        String cms = null;
        if (TextUtils.equals("1", homeCmsCacheSwitch)) {
            cms = PrefsCache.getInstance().getString("home_cms", "");
        }
        showLoading4();
        BtuikeCmsTask task = new BtuikeCmsTask();
        task.setId(8597);
        task.setReadyState(TextUtils.equals("1", homeCmsCacheSwitch), !TextUtils.isEmpty(cms));
        task.setLoadingType(0);
        if (TextUtils.equals("1", homeCmsCacheSwitch) && !TextUtils.isEmpty(cms)) {
            try {
                JSONObject json = new JSONObject(cms);
                BasicNetResult result = new BasicNetResult(true, new HomeCMSBeanTestB(json));
                onJsonResult(task, result);
            } catch (JSONException e) {
                e.printStackTrace();
                task.setCacheLoaded(false);
            }
        }
        executeTask(task);
    }

    /**
     * Result handled under id 8837. The first argument carries the CMS default-word pid, whatever
     * its parameter name says.
     */
    private void requestSearchKeyword(String strCommadityCode, String strCustNo, String strDeviceId, String strStoreCode) {
        CmsDefaultWordsTask cmsDefaultWordsTask = new CmsDefaultWordsTask();
        cmsDefaultWordsTask.setId(8837);
        cmsDefaultWordsTask.setLoadingType(0);
        cmsDefaultWordsTask.setParams(strCommadityCode, strCustNo, strDeviceId, strStoreCode, 1);
        executeTask(cmsDefaultWordsTask);
    }

    /**
     * Requests 20 chosen products for pageIndex and passes the current resultFlag. The loading
     * view is shown only for pages 0 and 1. Pull-to-refresh stays off until setRefreshState turns
     * it back on after the result.
     */
    private void loadProducts() {
        if (pageIndex <= 1) {
            showLoading4();
        }
        setRefreshEnabled(false);
        ChosenCommodityTask echTask = new ChosenCommodityTask();
        echTask.setParams(pageIndex, 20, 640, resultFlag);
        echTask.setLoadingType(0);
        echTask.setId(8596);
        executeTask(echTask);
    }

    /**
     * Fallback product source. Its result comes back as id 8999, and that branch converts it into
     * a HomeProductBean for handleProducts.
     */
    private void loadRecommendProducts() {
        if (pageIndex <= 1) {
            showLoading4();
        }
        setRefreshEnabled(false);
        RecommendedCommodityTask rctTask = new RecommendedCommodityTask();
        rctTask.setPageIndex(pageIndex);
        rctTask.setLoadingType(0);
        rctTask.setId(8999);
        executeTask(rctTask);
    }

    /**
     * The customer number is resolved asynchronously before the 8745 task is sent. appLoginRequest
     * travels with the task and comes back through FloorCouponBean.isLoginRequest.
     */
    private void requestCouponInfo(final boolean appLoginRequest) {
        MemberIDController.getInstance().getCustNo(activity, new MemberIDController.CustNoCallback() {
            @Override
            public void onBack(String customerNo) {
                HomepageCouponTask task = new HomepageCouponTask();
                task.setCustNum(customerNo);
                task.setLoginRequest(appLoginRequest);
                task.setLoadingType(0);
                task.setId(8745);
                executeTask(task);
            }
        });
    }

    /**
     * Only grade "1" with a new-coupon background URL goes on to the login coupon check. Every
     * other case marks the coupon dialog as done.
     */
    private void handleCoupon(FloorCouponBean homepageCouponBean) {
        if (!TextUtils.equals(homepageCouponBean.getGrade(), "1") || TextUtils.isEmpty(newCouponBgUrl)) {
            ((MainActivity) activity).couponDialogState = 2;
            return;
        }
        handleLoginCoupon(homepageCouponBean);
    }

    /**
     * Runs only for a login-triggered request, for grade "1", and when no login was recorded today
     * for this customer. The current time is saved first, so a second request on the same day is
     * refused. If the home tab is hidden, pendingHomeRefresh is left set and showGradeCoupon later
     * clears it.
     */
    private void handleLoginCoupon(FloorCouponBean couponBean) {
        if (couponBean.isLoginRequest() && TextUtils.equals(couponBean.getGrade(), "1") && isLoginDateChanged(couponBean.getCustNum())) {
            SharedPreferences.Editor editor = SearchPrefsUtils.getPrefs(couponBean.getCustNum(), Context.MODE_PRIVATE).edit();
            editor.putLong("lastLoginTime", System.currentTimeMillis());
            editor.commit();
            if (activity instanceof MainActivity && ((MainActivity) activity).isHomeTabVisible()) {
                showGradeCoupon(false);
            } else {
                ((MainActivity) activity).pendingHomeRefresh = true;
            }
        } else {
            ((MainActivity) activity).couponDialogState = 2;
        }
    }


    /**
     * Clears the pending flag and requests the grade "1" coupon as a login request. isSuninghao
     * travels as the task tag to choose between the dialog and the coupon page.
     */
    public void showGradeCoupon(boolean isSuninghao) {
        ((MainActivity) activity).pendingHomeRefresh = false;
        requestGradeCoupon("1", true, isSuninghao);
    }

    /**
     * Compares year, month and day of the stored lastLoginTime with now, in the device's default
     * time zone. A missing value reads as 0, which is a past date, so the first call returns true.
     * handleLoginCoupon and handleHighCommission write the same key, so a write by either makes
     * this return false for both until the date changes.
     */
    private boolean isLoginDateChanged(String custNm) {
        SharedPreferences sp = SearchPrefsUtils.getPrefs(custNm, Context.MODE_PRIVATE);
        long preLoginTime = sp.getLong("lastLoginTime", 0);
        Calendar oldCalendar = Calendar.getInstance();
        oldCalendar.setTimeInMillis(preLoginTime);
        Calendar newCalendar = Calendar.getInstance();
        if (oldCalendar.get(Calendar.YEAR) == newCalendar.get(Calendar.YEAR)
                && oldCalendar.get(Calendar.MONTH) == newCalendar.get(Calendar.MONTH)
                && oldCalendar.get(Calendar.DAY_OF_MONTH) == newCalendar.get(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        return true;
    }

    private void showLoading4() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading4() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * The tag must stay a Boolean, because the 8752 branch unboxes it with a cast. The first
     * parameter receives a coupon grade such as "1", whatever its name says.
     */
    private void requestGradeCoupon(String strCommodityCode, boolean appLoginRequest, boolean isSuninghao) {
        GradeCouponTask task = new GradeCouponTask();
        task.setParams(strCommodityCode, 200);
        task.setLoadingType(0);
        task.setId(8752);
        task.setTag(isSuninghao);
        task.setLoginRequest(appLoginRequest);
        executeTask(task);

    }

    /**
     * Turns each CMS floor bean into a cell in floorCells, incrementing floorCount for each one,
     * or stores values from floors that have no cell of their own. It then fires the follow-up
     * requests that depend on the CMS. Callers must clear floorCells and floorCount first, because
     * this method only adds.
     */
    private void handleCmsFloors(HomeCMSBeanTestB cmsBean, String url) {
        // Shows the list and hides the error layouts, undoing an earlier error state.
        showErrorState(false, true);

        ArrayList<BaseBean> beans = cmsBean.getFloorList();
        // With no floors the floor dialog is marked done and the follow-up requests below are
        // skipped. The caller still loads products.
        if (beans == null || beans.isEmpty()) {
            ((MainActivity) activity).floorDialogState = 2;
            return;
        }

        hasFloors = true;
        // Runs before the loop so the ranking data is stored whether or not a ranking cell is
        // created.
        buildBangDanData(beans);
        // Only a tk_banner2 floor with items sets this. If it stays false, loadBannerAds asks the
        // ad service for a banner instead.
        boolean hasData = false;
        for (int index = 0; index < beans.size(); index++) {
            BaseBean bean = beans.get(index);
            if (bean == null) {
                continue;
            }
            // An empty banner floor is reported and skipped. Its colours are cached in
            // MainActivity only when a banner cell is created.
            if ("tk_banner2".equals(bean.getFloorType())) {
                if (bean instanceof FloorBean) {
                    List<FloorItemBean> floorBeen = ((FloorBean) bean).getFloorBeen();
                    if (floorBeen == null || floorBeen.isEmpty()) {
                        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, url, "tuike-home-1003", "首页-活动banner数据缺失");
                        continue;
                    }
                    ((MainActivity) activity).cacheFloorColors(floorBeen);
                    hasData = true;
                    bannerCell = new BannerCell(activity, imageLoader, bean, 0, floorAdapter, bannerSelectListener);
                    floorCells.add(bannerCell);
                    floorCount++;
                }
            } else if ("tk_icon4".equals(bean.getFloorType())) {
                if (bean instanceof FloorBean) {
                    List<FloorItemBean> floorBeen = ((FloorBean) bean).getFloorBeen();
                    if (floorBeen == null || floorBeen.isEmpty()) {
                        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, url, "tuike-home-1004", "首页-功能区数据缺失");
                    } else {
                        iconCell = new MenuFloorCell(activity, imageLoader, bean, 1, floorAdapter, cmsBean.getmIconBg());
                        floorCells.add(iconCell);
                        floorCount++;
                    }
                }
            } else if (TextUtils.equals("tk_dacu_neirong", bean.getFloorType())) {
                if (bean instanceof FloorWithNodesBean) {
                    FloorWithNodesBean floorWithNodesBean = (FloorWithNodesBean) bean;
                    TagCMSBean tag1 = ListUtils.getItem(floorWithNodesBean.getBymodelFullCode("tk_dacu_neirong1"), 0);
                    TagCMSBean tag2 = ListUtils.getItem(floorWithNodesBean.getBymodelFullCode("tk_dacu_neirong2"), 0);
                    TagFloorCell tagFloorCell = new TagFloorCell(Arrays.asList(tag1, tag2), 1, 2);
                    tagFloorCell.setMode(10);
                    floorCells.add(tagFloorCell);
                    floorCount++;
                }
            } else if (TextUtils.equals("tk_hengtong", bean.getFloorType())) {
                if (bean instanceof FloorWithNodesBean) {
                    FloorWithNodesBean floorWithNodesBean = (FloorWithNodesBean) bean;
                    TagCMSBean tag1 = ListUtils.getItem(floorWithNodesBean.getBymodelFullCode("tk_hengtongnew"), 0);
                    TagFloorCell tagFloorCell = new TagFloorCell(Collections.singletonList(tag1), 1, 1);
                    tagFloorCell.setMode(11);
                    floorCells.add(tagFloorCell);
                    floorCount++;
                }
            } else if ("tuike_xinrenht".equals(bean.getFloorType())) {
                if (bean instanceof NewCustomBean) {
                    newCustomCell = new NewCustomFloorCell(activity, bean, 1, floorAdapter);
                    floorCells.add(newCustomCell);
                    floorCount++;
                }
            } else if ("tuike_xinrenfc".equals(bean.getFloorType())) {
                if (bean instanceof NewCustomBean) {
                    NewCustomBean newCustomBean = (NewCustomBean) bean;
                    newCustomPicUrl = newCustomBean.picUrl;
                    newCustomLink = newCustomBean.linkUrl;
                }
            } else if ("tuike_xinrenfcwz".equals(bean.getFloorType())) {
                if (bean instanceof NewCustomBean) {
                    NewCustomBean newCustomBean = (NewCustomBean) bean;
                    newCustomName = newCustomBean.elementName;
                }
            } else if ("tk_hengtong1".equals(bean.getFloorType())) {
                if (bean instanceof FloorBean) {
                    List<FloorItemBean> floorBeen = ((FloorBean) bean).getFloorBeen();
                    if (floorBeen == null || floorBeen.isEmpty()) {
                        continue;
                    }
                    AdvertBannerFloor floor = new AdvertBannerFloor(activity, imageLoader, bean, 2, floorAdapter);
                    floorCells.add(floor);
                    floorCount++;
                }
            } else if ("tk_sudi".equals(bean.getFloorType())) {
                if (bean instanceof FloorScrollBeanTestB) {
                    List floorItems = ((FloorScrollBeanTestB) bean).getFloorLists();
                    if (floorItems != null && !floorItems.isEmpty()) {
                        ScrollFlipperCell cell = new ScrollFlipperCell(floorAdapter, activity, bean, 3);
                        floorCells.add(cell);
                        floorCount++;
                    }
                }
            } else if ("floor_jrbq".equals(bean.getFloorType())) {
                if (bean instanceof FloorBangDanBean) {
                    FloorBangDanBean todayRecommendBean = (FloorBangDanBean) bean;
                    if (todayRecommendBean != null) {
                        todayRecommendCell = new FloorTodayRecommend(activity, todayRecommendBean, 1, floorAdapter, new FloorTodayRecommend.TodayRecommendCallBack() {
                            @Override
                            public void onFailed() {

                            }
                        });
                        floorCells.add(todayRecommendCell);
                        floorCount++;
                    }

                }
            } else if ("tk_yxq_new".equals(bean.getFloorType())) {
                // A marketing floor needs more than one entry in its map, so one entry alone shows
                // nothing.
                if (bean instanceof FloorMarketingBeanTestB && ((FloorMarketingBeanTestB) bean).getMap().size() > 1) {
                    MarketingFloorCell marketingFloorCell = new MarketingFloorCell(activity, bean, 4, floorAdapter);
                    floorCells.add(marketingFloorCell);
                    floorCount++;
                }
            } else if ("tk_yxqx".equals(bean.getFloorType())) {
                HomeDataCmsBean marketingBean = (HomeDataCmsBean) bean;
                // Needs at least two nodes. Each node whose code is listed and that has a child
                // with the matching title code and a non-empty element name is copied, once per
                // matching child. Example: matches for tk_pgzq and tk_sndy give two nodes and a
                // floor; a single match gives no floor.
                if (marketingBean != null && !CollectionUtils2.isEmpty(marketingBean.getNodes()) && marketingBean.getNodes().size() >= 2) {
                    HomeDataCmsBean resultBean = new HomeDataCmsBean();
                    for (HomeCmsNodeBean nodeBean : marketingBean.getNodes()) {
                        if (nodeBean == null) {
                            continue;
                        }
                        String fullCode = nodeBean.getModelFullCode();
                        if ("tk_pgzq".equals(fullCode)) {
                            addTaggedNode(nodeBean, resultBean, "tk_pgtitle");
                        } else if ("tk_ttdj".equals(fullCode)) {
                            addTaggedNode(nodeBean, resultBean, "tk_ttdjtitle");
                        } else if ("tk_hhzb".equals(fullCode)) {
                            addTaggedNode(nodeBean, resultBean, "tk_hhzbtitle");
                        } else if ("tk_snms".equals(fullCode)) {
                            addTaggedNode(nodeBean, resultBean, "tk_snmstitle");
                        } else if ("tk_sndy".equals(fullCode)) {
                            addTaggedNode(nodeBean, resultBean, "dytitle");
                        }
                    }
                    if (CollectionUtils2.isNotEmpty(resultBean.getNodes()) && resultBean.getNodes().size() > 1) {
                        MarketingAreaFloor marketingAreaFloor = new MarketingAreaFloor(activity, resultBean, floorAdapter, 4);
                        floorCells.add(marketingAreaFloor);
                        floorCount++;
                    }

                }
            } else if ("bangdan_wz".equals(bean.getFloorType())) {
                if (bean instanceof FloorBangDanBean) {
                    FloorBangDanBean bangDanBean = (FloorBangDanBean) bean;
                    // A ranking floor is built only with exactly three lists, the same rule
                    // buildBangDanData uses.
                    if (bangDanBean.getBangDanList() == null || bangDanBean.getBangDanList().size() != 3) {
                        continue;
                    }
                    bangDanCell = new BangDanFloorCell(activity, bangDanBean, 5);
                    floorCells.add(bangDanCell);
                    floorCount++;
                }
            } else if ("tk_dcht".equals(bean.getFloorType())) {
                if (bean instanceof FloorBean) {
                    List<FloorItemBean> floorBeen = ((FloorBean) bean).getFloorBeen();
                    if (floorBeen == null || floorBeen.isEmpty()) {
                        continue;
                    }
                    dcHtCell = new TitleBannerCell(activity, bean, 6);
                    floorCells.add(dcHtCell);
                    floorCount++;
                }
            } else if ("tk_dcht4h".equals(bean.getFloorType())) {
                if (bean instanceof FloorDaCuBean) {
                    FloorDaCuBean dacuBean = (FloorDaCuBean) bean;
                    // A promotion icon floor needs at least two items.
                    if (dacuBean.getDacuList() == null || dacuBean.getDacuList().size() <= 1) {
                        continue;
                    }
                    dacu4hCell = new FloorDaCuCell(activity, dacuBean, 7);
                    floorCells.add(dacu4hCell);
                    floorCount++;
                }
            } else if ("tk_hengtong2".equals(bean.getFloorType())) {
                if (bean instanceof FloorBean) {
                    List<FloorItemBean> floorBeen = ((FloorBean) bean).getFloorBeen();
                    if (floorBeen == null || floorBeen.isEmpty()) {
                        continue;
                    }
                    AdvertBannerFloor course = new AdvertBannerFloor(activity, imageLoader, bean, 8, floorAdapter);
                    floorCells.add(course);
                    floorCount++;
                }
            } else if ("tk_btt".equals(bean.getFloorType())) {
                if (bean instanceof FloorBean) {
                    List<FloorItemBean> floorBeen = ((FloorBean) bean).getFloorBeen();
                    if (floorBeen == null || floorBeen.isEmpty()) {
                        continue;
                    }
                    FloorCommodityTitleCell titleCell = new FloorCommodityTitleCell(activity, bean, 9);
                    floorCells.add(titleCell);
                    floorCount++;
                }
            } else if ("tk_bsytc".equals(bean.getFloorType())) {
                // Takes the dialog floor only while floorDialogState is 1. It hands the bean to
                // MainActivity and sets the state to 3, so the check after the loop does not
                // overwrite it with 2.
                if (bean instanceof FloorHomeDialogBean && ((MainActivity) activity).floorDialogState == 1) {
                    FloorHomeDialogBean floorHomeDialogBean = (FloorHomeDialogBean) bean;
                    ((MainActivity) activity).setFloorDialogBean(floorHomeDialogBean);
                    ((MainActivity) activity).floorDialogState = 3;
                }
            } else if (TextUtils.equals("tk_xuf", bean.getFloorType())) {
                if (bean instanceof AnnualBillBean) {
                    AnnualBillBean billBean = (AnnualBillBean) bean;
                    annualPicUrl = billBean.getPicUrl();
                    annualLinkUrl = billBean.getLinkUrl();
                }
            } else if (TextUtils.equals("tuike_xinrentc", bean.getFloorType())) {
                if (bean instanceof NewUserDiaLogBean) {
                    NewUserDiaLogBean newUserBean = (NewUserDiaLogBean) bean;
                    newUserImgUrl = newUserBean.getImg();
                    newUserDialogUrl = newUserBean.getNewUserDialogUrl();
                    ((MainActivity) activity).newUserBean = newUserBean;
                }
            } else if (TextUtils.equals("tk_gonggao", bean.getFloorType())) {
                // Shown at most once per calendar day per customer: the key holds the last date
                // shown, as yyyy-MM-dd. Empty content suppresses it. The event carries the key and
                // today's date along with the content and link.
                String key = "notification_last_show_data_" + SuningApplication.getInstance().getUserService().getCustNum();
                String lastShownDate = SearchPrefsUtils.getStringOrNull(key);
                String dataToday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                boolean selfShow = lastShownDate == null || !TextUtils.equals(lastShownDate, dataToday);
                if (bean instanceof HomeNotificationBean && TextUtils.isEmpty(((HomeNotificationBean) bean).getContent())) {
                    selfShow = false;
                }
                showNotification = selfShow;
                if (selfShow) {
                    HomeNotificationBean notificationBean = (HomeNotificationBean) bean;
                    ((MainActivity) getActivity()).hasNotification = true;
                    EventBus.getDefault().post(new NotificationEvent(notificationBean.getContent(), notificationBean.getLinkUrl(), key, dataToday));
                }
            } else if (TextUtils.equals("tk_dcfw_new", bean.getFloorType())) {
                // Skipped when detached because loadDcfwImage and the cast below need
                // getActivity(). Setting topColorLocked makes showTopBackground ignore later colour
                // requests.
                if (!isAdded()) {
                    continue;
                }
                HomePromotionBean promotionBean = (HomePromotionBean) bean;
                loadDcfwImage(promotionBean.getmBackgroundImageUrl2());
                ((MainActivity) getActivity()).topColorLocked = true;
                EventBus.getDefault().post(new PromotionBackgroundEvent(promotionBean.getmBackgroundImageUrl1(), true));
            }
        }
        // Called after the loop because a tk_gonggao floor may have changed showNotification.
        updateNoticeMargins();
        if (!hasData) {
            loadBannerAds();
        }
        requestCustomerInfo();
        checkIntelligentDialog();
        // A state still at 1 means no tk_bsytc floor took the dialog, so the dialog is marked
        // done.
        if (((MainActivity) activity).floorDialogState == 1) {
            ((MainActivity) activity).floorDialogState = 2;
        }
        // The decoration learns the final floorCount before the adapter is refilled, so spacing
        // for products starts at the right index.
        spacingDecoration.setSpecialBlock(false);
        spacingDecoration.setHeaderCount(floorCount);
        refreshFloorList();
        // Empty values from a CMS without a tk_xuf floor hide the floating button.
        showFloatAd(annualPicUrl, annualLinkUrl);
        if (isLogin2()) {
            requestCouponInfo(false);
        }
        // this.cmsBean is non-null on the 8597 path, and handleHighCommission reads its
        // institution URLs.
        if (isLogin2() && this.cmsBean != null) {
            requestHighCommission();
        }

        // Message 1006 goes to the presenter once the floors are in place.
        Message message = Message.obtain();
        message.what = 1006;
        presenter.dispatchMessage(message);
    }


    /**
     * Does nothing once the guide has been dismissed. With the dm view flag set, the guide waits 3
     * s; otherwise it runs on the next frame. Either way it runs after layout, so the menu image
     * has a real size, and it skips silently if the menu floor was not built.
     */
    public void showHomeGuide() {
        boolean showGuide = SuningSP.getInstance().getPreferencesVal("isShowHomeGuide", true);
        boolean showDmView = SuningSP.getInstance().getPreferencesVal("is_show_dmview", false);
        if (!showGuide) {
            return;
        }
        if (showDmView) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (iconCell != null && iconCell.menuBgImage != null) {
                        showGuide(iconCell.menuBgImage);
                    }
                }
            }, 3000);
        } else {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (iconCell != null && iconCell.menuBgImage != null) {
                        showGuide(iconCell.menuBgImage);
                    }
                }
            });
        }
    }

    /**
     * Reuses one GuideView and cuts out the target at its measured size. Tapping the guide image
     * dismisses it, lets MainActivity position its own guide, and stores the flag so showHomeGuide
     * returns at once from then on.
     */
    public void showGuide(View view) {
        if (!isAdded()) {
            return;
        }
        ImageView gifView = new ImageView(activity);
        gifView.setImageResource(R.mipmap.new_users_guide_1);
        if (guideView == null) {
            guideView = GuideView.GuideBuilder.newBuilder(activity).build();
        }
        guideView.setTargetWidth(view.getWidth());
        guideView.setTargetHeight(view.getHeight());
        guideView.setTargetView(view);
        guideView.setVerticalOffset(DensityUtils.dip2px(activity, 100f));
        guideView.setCustomGuideView(gifView);
        guideView.setAlign(GuideView.GuideAlign.MIDDLE_TOP);
        guideView.setShape(GuideView.GuideShape.RECT_DEFINE);
        guideView.setRadius(getResources().getDimensionPixelSize(R.dimen.android_public_space_6dp));
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.dismiss();
                if (isAdded() && activity instanceof MainActivity) {
                    ((MainActivity) activity).positionGuideView();
                }
                SuningSP.getInstance().putPreferencesVal("isShowHomeGuide", false);
            }
        });
        if (!guideView.isShown()) {
            guideView.show();
        }
    }

    /**
     * Collects ranking data keyed by each adId found in link query strings and stores it in
     * SuningSP. Positions 1, 2 and 3 come from the three ranking sub-floors, and position 4 from a
     * floor_jrbq "more" link. The loop returns at the first bangdan_wz floor, so only a floor_jrbq
     * listed before it can supply adId.
     */
    private void buildBangDanData(ArrayList<BaseBean> beans) {
        BangDanCmsListBean cmsListBean = new BangDanCmsListBean();
        Map<String, BangDanCmsBean> dataMap = new HashMap<>();
        BangDanCmsBean todayRecommend = new BangDanCmsBean();
        BangDanCmsBean price = new BangDanCmsBean();
        BangDanCmsBean directSales = new BangDanCmsBean();
        BangDanCmsBean directSaleResource = new BangDanCmsBean();
        String adId = null;
        for (int index = 0; index < beans.size(); index++) {
            BaseBean bean = beans.get(index);
            if (bean == null) {
                continue;
            }
            if ("floor_jrbq".equals(bean.getFloorType())) {
                if (bean instanceof FloorBangDanBean) {
                    FloorBangDanBean todayRecommendBean = (FloorBangDanBean) bean;
                    for (BaseBean baseBean : todayRecommendBean.getBangDanList()) {
                        if (!(baseBean instanceof FloorBean)) {
                            continue;
                        }
                        FloorBean floorBean = (FloorBean) baseBean;
                        // The first jrbq_more item whose URL contains adId supplies the id and an
                        // optional header image, and the search stops there.
                        if (TextUtils.equals(floorBean.getFloorType(), "jrbq_more") && !CollectionUtils2.isEmpty(floorBean.getFloorBeen()) && !TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getUrl())) {
                            String actionUrl = floorBean.getFloorBeen().get(0).getUrl();
                            if (actionUrl.contains("adId")) {
                                Bundle uri = UrlUtil2.parseUrlQuery(actionUrl);
                                adId = uri.getString("adId");
                                String headImg = uri.getString("headimg");
                                directSaleResource.setPosition(4);
                                directSaleResource.setName("每日必推");
                                if (!TextUtils.isEmpty(headImg)) {
                                    directSaleResource.setBgUrl(headImg);
                                }
                                break;
                            }
                        }
                    }
                }
            } else if ("bangdan_wz".equals(bean.getFloorType())) {
                if (bean instanceof FloorBangDanBean) {
                    FloorBangDanBean bangDanBean = (FloorBangDanBean) bean;
                    if (bangDanBean.getBangDanList() != null && bangDanBean.getBangDanList().size() == 3) {
                        ArrayList<FloorItemGoodBean> bangdan1 = null;
                        ArrayList<FloorItemGoodBean> bangdan2 = null;
                        ArrayList<FloorItemGoodBean> bangdan3 = null;
                        // Sub-lists are chosen by floor type: bangdan_sp01, 02 and 03 feed
                        // positions 1, 2 and 3. Position 4 reuses the third list, but only when an
                        // adId was found.
                        if (!CollectionUtils2.isEmpty(bangDanBean.getBangDanSPList())) {
                            for (BaseBean baseBean : bangDanBean.getBangDanSPList()) {
                                if (baseBean instanceof FloorBangDanSpBean) {
                                    FloorBangDanSpBean floorBangDanSpBean = (FloorBangDanSpBean) baseBean;
                                    if (TextUtils.equals(floorBangDanSpBean.getFloorType(), "bangdan_sp01")) {
                                        bangdan1 = floorBangDanSpBean.getGoodList();
                                    } else if (TextUtils.equals(floorBangDanSpBean.getFloorType(), "bangdan_sp02")) {
                                        bangdan2 = floorBangDanSpBean.getGoodList();
                                    } else if (TextUtils.equals(floorBangDanSpBean.getFloorType(), "bangdan_sp03")) {
                                        bangdan3 = floorBangDanSpBean.getGoodList();
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(adId)) {
                                directSaleResource.setData(bangdan3);
                            }
                        }
                        if (!CollectionUtils2.isEmpty(bangDanBean.getBangDanList())) {
                            for (BaseBean baseBean : bangDanBean.getBangDanList()) {
                                if (baseBean instanceof FloorBean && TextUtils.equals(baseBean.getFloorType(), "bangdan_wz01")) {
                                    FloorBean bean01 = (FloorBean) baseBean;
                                    if (bean01.getFloorBeen() != null && !bean01.getFloorBeen().isEmpty()) {
                                        for (FloorItemBean floorItemBean : bean01.getFloorBeen()) {
                                            // In each ranking sub-floor the first item whose URL
                                            // contains adId keys the map. Its title becomes the
                                            // name only if it is non-empty. Two sub-floors with
                                            // the same adId keep the later entry.
                                            if (TextUtils.isEmpty(floorItemBean.getUrl()) || !floorItemBean.getUrl().contains("adId")) {
                                                continue;
                                            }
                                            if (!TextUtils.isEmpty(floorItemBean.getTitle())) {
                                                todayRecommend.setPosition(1);
                                                todayRecommend.setName(floorItemBean.getTitle());
                                            }
                                            Bundle uri = UrlUtil2.parseUrlQuery(floorItemBean.getUrl());
                                            String idCode = uri.getString("adId");
                                            todayRecommend.setData(bangdan1);
                                            dataMap.put(idCode, todayRecommend);
                                            break;
                                        }
                                    }
                                } else if (baseBean instanceof FloorBean && TextUtils.equals(baseBean.getFloorType(), "bangdan_wz02")) {
                                    FloorBean bean02 = (FloorBean) baseBean;
                                    if (bean02.getFloorBeen() != null && !bean02.getFloorBeen().isEmpty()) {
                                        for (FloorItemBean floorItemBean : bean02.getFloorBeen()) {
                                            if (TextUtils.isEmpty(floorItemBean.getUrl()) || !floorItemBean.getUrl().contains("adId")) {
                                                continue;
                                            }
                                            if (!TextUtils.isEmpty(floorItemBean.getTitle())) {
                                                price.setPosition(2);
                                                price.setName(floorItemBean.getTitle());
                                            }
                                            Bundle uri = UrlUtil2.parseUrlQuery(floorItemBean.getUrl());
                                            String idCode = uri.getString("adId");
                                            price.setData(bangdan2);
                                            dataMap.put(idCode, price);
                                            break;
                                        }
                                    }
                                } else if (baseBean instanceof FloorBean && TextUtils.equals(baseBean.getFloorType(), "bangdan_wz03")) {
                                    FloorBean bean03 = (FloorBean) baseBean;
                                    if (bean03.getFloorBeen() != null && !bean03.getFloorBeen().isEmpty()) {
                                        for (FloorItemBean floorItemBean : bean03.getFloorBeen()) {
                                            if (TextUtils.isEmpty(floorItemBean.getUrl()) || !floorItemBean.getUrl().contains("adId")) {
                                                continue;
                                            }
                                            if (!TextUtils.isEmpty(floorItemBean.getTitle())) {
                                                directSales.setPosition(3);
                                                directSales.setName(floorItemBean.getTitle());
                                            }
                                            Bundle uri = UrlUtil2.parseUrlQuery(floorItemBean.getUrl());
                                            String idCode = uri.getString("adId");
                                            directSales.setData(bangdan3);
                                            dataMap.put(idCode, directSales);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Icon items at indices 3, 4 and 5 give the backgrounds for positions 1, 2
                        // and 3. With only five items, only positions 1 and 2 get one.
                        if (bangDanBean.getIconList() != null && bangDanBean.getIconList() instanceof FloorBean) {
                            FloorBean floorBean = (FloorBean) bangDanBean.getIconList();
                            if (floorBean.getFloorBeen() != null && !floorBean.getFloorBeen().isEmpty()) {
                                if (floorBean.getFloorBeen().size() > 3) {
                                    todayRecommend.setBgUrl(floorBean.getFloorBeen().get(3).getImageUrl());
                                }
                                if (floorBean.getFloorBeen().size() > 4) {
                                    price.setBgUrl(floorBean.getFloorBeen().get(4).getImageUrl());
                                }
                                if (floorBean.getFloorBeen().size() > 5) {
                                    directSales.setBgUrl(floorBean.getFloorBeen().get(5).getImageUrl());
                                }
                                for (FloorItemBean itemBean : floorBean.getFloorBeen()) {
                                    // Fallback colours are matched by the exact title text of an
                                    // icon item.
                                    if (!TextUtils.isEmpty(itemBean.getTitle()) && TextUtils.equals(itemBean.getTitle(), "榜01频道页图片和模板色值（兜底）")) {
                                        todayRecommend.setItemColor(itemBean.getColor());
                                    }
                                    if (!TextUtils.isEmpty(itemBean.getTitle()) && TextUtils.equals(itemBean.getTitle(), "榜02榜单图片和模板色值（兜底）")) {
                                        price.setItemColor(itemBean.getColor());
                                    }
                                    if (!TextUtils.isEmpty(itemBean.getTitle()) && TextUtils.equals(itemBean.getTitle(), "榜03频道页图片和色值（兜底）")) {
                                        directSales.setItemColor(itemBean.getColor());
                                    }
                                }
                            }
                        }
                        // The position 4 entry goes in last, so it replaces a ranking entry that
                        // has the same adId.
                        if (!TextUtils.isEmpty(adId)) {
                            dataMap.put(adId, directSaleResource);
                        }
                        cmsListBean.setDataList(dataMap);
                        SuningSP.getInstance().putObject("band_dan_cms_data", cmsListBean);
                    }
                }
                // 只处理第一个榜单楼层
                return;
            }
        }
    }

    /**
     * Adds parentNode to resultBean once for each child whose code equals tag and whose first tag
     * has a non-empty element name.
     */
    private void addTaggedNode(HomeCmsNodeBean parentNode, HomeDataCmsBean resultBean, String tag) {
        for (HomeCmsChildNodeBean child : parentNode.getNodes()) {
            if (child != null && tag.equals(child.getModelFullCode())
                    && CollectionUtils2.isNotEmpty(child.getTag())
                    && !TextUtils.isEmpty(child.getTag().get(0).getElementName())) {
                resultBean.getNodes().add(parentNode);
            }
        }
    }

    /**
     * Needs an attached activity and the ad switch at "1" (its default). It runs on each
     * successful CMS result, cached or not, and answers through floorResultListener.
     */
    private void requestAdData() {
        if (getActivity() == null) {
            return;
        }
        String adSwitch = SwitchManager.getInstance(getActivity()).getSwitchValue("sn_tk_ADSwitch", "1");
        if (!TextUtils.equals("1", adSwitch)) {
            return;
        }
        AdSlotTask task = AdSlotTask.createDclcmcTask(getActivity());
        task.setOnResultListener(floorResultListener);
        task.execute();
    }

    /**
     * Splits one ad slot into the first-screen banner and the promotion icons. Example: layoutType
     * 4 with sources A, B, EMPTY, C gives banner A and icons [B]; C is never read.
     */
    private SuningNetTask.OnResultListener floorResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {

            if (!suningNetResult.isSuccess()) {
                return;
            }

            if (!(suningNetResult.getData() instanceof AdSlotBean)) {
                return;
            }

            AdSlotBean slotBean = (AdSlotBean) suningNetResult.getData();

            if (!slotBean.isValidLayout()) {
                return;
            }

            List<AdSourceBean> childs = slotBean.getAdSources();

            ArrayList<FloorItemBean> dcfwChildrens = new ArrayList<>();
            List<FloorDaCuBean.FloorDaCuItemBean> smspdcChildrens = new ArrayList<>();
            int smspdcCount = slotBean.getLayoutType();
            // 第一个为首屏广告，其余为大促icon，遇到空位结束
            for (int i = 0; i < smspdcCount; i++) {
                if (i == 0) {
                    dcfwChildrens.add(FloorItemBean.transferToThis(childs.get(i), slotBean.getImpressionId()));
                } else {
                    if (childs.get(i) == AdSourceBean.EMPTY) {
                        break;
                    }
                    smspdcChildrens.add(FloorDaCuBean.FloorDaCuItemBean.transferToThis(childs.get(i), slotBean.getImpressionId()));
                }
            }

            FloorBean dcfwData = new FloorBean();
            dcfwData.setFloorBeen(dcfwChildrens);
            // The cell is created only on the first result; floorCount is increased whenever it
            // joins floorCells. Later results replace its data instead.
            if (dcHtCell == null) {
                dcHtCell = new TitleBannerCell(
                        activity, dcfwData, 6);
            } else {
                dcHtCell.data = dcfwData;
            }

            //首页大促广告
            FloorDaCuBean bean = new FloorDaCuBean();
            bean.setDacuList(smspdcChildrens);
            if (dacu4hCell == null) {
                dacu4hCell = new FloorDaCuCell(activity, bean, 7);
            } else {
                dacu4hCell.data = bean;

            }
            // TreeSet.add returns false for a cell already present, so floorCount grows only when
            // a cell joins the set. That happens on the first result, or after the 8597 reset
            // cleared the set and the kept cell returns.
            if (floorCells.add(dcHtCell)) {
                floorCount++;
            }
            if (floorCells.add(dacu4hCell)) {
                floorCount++;
            }
            spacingDecoration.setHeaderCount(floorCount);

            refreshFloorList();
        }
    };

    /**
     * Called only when the CMS had no banner data. Same switch rule as requestAdData.
     */
    private void loadBannerAds() {
        if (getActivity() == null) {
            return;
        }
        String adSwitch = SwitchManager.getInstance(getActivity()).getSwitchValue("sn_tk_ADSwitch", "1");
        if (!TextUtils.equals(adSwitch, "1")) {
            return;
        }
        AdSlotTask task = AdSlotTask.createBannerTask(getActivity());
        task.setOnResultListener(bannerResultListener);
        task.execute();
    }

    private SuningNetTask.OnResultListener bannerResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
            // Ignored while any banner exists, from the CMS or an earlier ad. The 8597 reset
            // clears bannerCell, so a new CMS load can accept an ad banner again.
            if (bannerCell != null) {
                return;
            }
            if (!suningNetResult.isSuccess()) {
                return;
            }

            if (!(suningNetResult.getData() instanceof AdSlotBean)) {
                return;
            }

            AdSlotBean slotBean = (AdSlotBean) suningNetResult.getData();

            List<PromotionBean> promotionBeans = slotBean.getPromotions();
            if (ListUtils.isEmpty(promotionBeans)) {
                return;
            }

            FloorBean floorBean = new FloorBean();
            ArrayList<FloorItemBean> floorItemBeans = new ArrayList<>();
            for (PromotionBean promotionBean : promotionBeans) {
                floorItemBeans.add(FloorItemBean.transferToThis(promotionBean, slotBean.getImpressionId()));
            }

            floorBean.setFloorBeen(floorItemBeans);
            bannerCell = new BannerCell(activity, imageLoader, floorBean, 0, floorAdapter, bannerSelectListener);
            floorCells.add(bannerCell);
            floorCount++;
            ((MainActivity) activity).cacheFloorColors(floorItemBeans);
            refreshFloorList();
        }
    };


    /**
     * Prefers the cached home_category JSON. Without a cached value, it requests the order list as
     * id 8804. A cached list with no orders leaves the float layout as it was.
     */
    private void loadOrderScroll() {
        String homeCate = PrefsCache.getInstance().getString("home_category", "");
        if (!TextUtils.isEmpty(homeCate)) {
            try {
                JSONObject json = new JSONObject(homeCate);
                HomeCategoryAndOrderBean bean = new HomeCategoryAndOrderBean(json);
                if (CollectionUtils2.isEmpty(bean.getHomeOrderBeanList())) {
                    return;
                }
                FloorScrollBean scrollBean = new FloorScrollBean(bean.getHomeOrderBeanList());
                showFloatScroll(scrollBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            OrderShowFloorTask task = new OrderShowFloorTask();
            task.setRequestParams("57", "57");
            task.setId(8804);
            executeTask(task);
        }
    }

    /**
     * Resolves the customer number and requests the exclusive activity as id 8850.
     */
    public void requestHighCommission() {
        MemberIDController.getInstance().getCustNo(activity, new MemberIDController.CustNoCallback() {
            @Override
            public void onBack(String currentCustomerNo) {
                ExclusiveActivityTask task = new ExclusiveActivityTask();
                task.setCustNum(currentCustomerNo);
                task.setLoadingType(0);
                task.setId(8850);
                executeTask(task);
            }
        });
    }

    /**
     * Rebuilds the adapter's whole list: sorted floors first, then products and footer. It posts
     * CommonEvent 9696 with this fragment on every rebuild.
     */
    private void refreshFloorList() {
        List<BaseFloorCell> list = new ArrayList<BaseFloorCell>(floorCells);
        list.addAll(extraCells);

        floorAdapter.getCells().clear();
        floorAdapter.addCells(list);
        EventBus.getDefault().post(new CommonEvent<>(eventCode, this));
    }

    public final int eventCode = 9696;

    /**
     * Lets a failed chosen-products request be retried once before falling back.
     */
    private boolean retried = false;

    /**
     * Skips the footer when the last cell already is one, so a repeated last-page result does not
     * stack footers.
     */
    private void addNoMoreFooter(List<BaseFloorCell> cells, NoMoreDataCell footer) {
        if (cells == null) {
            return;
        }
        int lastIndex = cells.size() - 1;
        if (lastIndex >= 0) {
            BaseFloorCell lastCell = cells.get(lastIndex);
            if (lastCell instanceof NoMoreDataCell) {
                return;
            }
        }
        cells.add(footer);
    }

    /**
     * Turns a product page into cells. isattach is true only for chosen products, so an empty
     * first page of recommended products does not start the fallback again.
     */
    private void handleProducts(HomeProductBean bean, SuningJsonTask task, boolean isattach) {
        productList = bean.getProductList();
        if (extraCells == null) {
            extraCells = new ArrayList<>();
        }
        if (CollectionUtils2.isEmpty(productList)) {
            // An empty first chosen page is reported and replaced by recommended products. An
            // empty last page only adds the footer, and an empty middle page just keeps load-more
            // on.
            if (pageIndex == 0 && isattach) {
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tuike-home-1005", "首页-精选商品数据缺失");
                setRefreshState(true);
                loadFallbackProducts();
            } else if (1 == bean.getIsLastPage()) {
                NoMoreDataCell noMoreDataFloor = new NoMoreDataCell(new FloorNoMoreBean());
                noMoreDataFloor.setBgColor(activity.getResources().getColor(R.color.transparent));
                addNoMoreFooter(extraCells, noMoreDataFloor);
                refreshFloorList();
                setRefreshState(false);
            } else {
                setRefreshState(true);
            }
            return;
        }
        // Page 0 replaces the old product cells; later pages append to them.
        if (pageIndex == 0) {
            extraCells.clear();
        }
        ArrayList<FloorItemGoodBean> selectedList = new ArrayList<>();
        for (int index = 0; index < productList.size(); index++) {
            // Each cell receives floorCount, its base index in the adapter. productCell ends up
            // holding the last cell built.
            productCell = new FloorProductAdapter(activity, imageLoader, productList.get(index), getProductController(), 14, floorAdapter, floorCount, false, goodAnimCallback);
            productCell.setSourceTag(bean.getFlagUrl());
            extraCells.add(productCell);
            if (productList.get(index).isPgGood()) {
                selectedList.add(productList.get(index));
            }
        }
        spacingDecoration.setSpecialBlock(false);
        refreshFloorList();
        // On the last page the list is refreshed a second time to add the footer, and
        // setRefreshState(false) turns off further loads.
        if (1 == bean.getIsLastPage()) {
            setRefreshState(false);
            NoMoreDataCell noMoreDataFloor = new NoMoreDataCell(new FloorNoMoreBean());
            noMoreDataFloor.setBgColor(activity.getResources().getColor(R.color.transparent));
            addNoMoreFooter(extraCells, noMoreDataFloor);
            refreshFloorList();
        } else {
            setRefreshState(true);
        }
        ArrayList<String> list;
        // With new_coupon_switch at "1" (its default), commodity codes are sent for status;
        // otherwise price parameters are sent for group-buy coupons. An empty parameter list sends
        // nothing.
        boolean couponSwitch = TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"), "1");
        if (couponSwitch) {
            list = getProductController().buildFloorCodeParams(productList);
        } else {
            list = getProductController().buildFloorPriceParams(productList);
        }
        if (list != null && !list.isEmpty()) {
            if (couponSwitch) {
                getProductController().requestCommodityStatus(this, list);
            } else {
                getProductController().requestCouponsForPg(this, list);
            }

        }
        ArrayList<String> stamps = getProductController().buildFloorCodeSuffixParams(productList);
        if (stamps != null && !stamps.isEmpty()) {
            getProductController().requestPgCommodityBatch(this, stamps);
        }
        getProductController().requestCommodityOnShelf(this, productList);
        // Sale-store data is requested only for group-buy goods on this page.
        if (!selectedList.isEmpty()) {
            getProductController().requestSaleStore(this, new ArrayList<ICommodity>(selectedList));
        }
        // Each controller callback redraws from the first product position, floorCount, so floor
        // cells are not rebound.
        getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
            @Override
            public void showPrivacyDialogIfNeeded() {
                if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                    floorAdapter.notifyItemRangeChanged(floorCount, floorAdapter.getItemCount());
                }
            }

            @Override
            public void onSecondCouponUpdated() {
                if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                    floorAdapter.notifyItemRangeChanged(floorCount, floorAdapter.getItemCount());
                }
            }

            @Override
            public void onSaleStoreUpdated() {
                if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                    floorAdapter.notifyItemRangeChanged(floorCount, floorAdapter.getItemCount());
                }
            }
        });
    }

    /**
     * Created on first use and shared by every request and result for the product controller.
     */
    public HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    public void sendFloatMessage(int msgIndex) {
        Message message = new Message();
        message.arg1 = msgIndex;
        message.what = 1001;
        handler.sendMessage(message);
    }

    /**
     * Rechecks the tag page each time the tab is shown, in addition to the check in onCreateView.
     */
    @Override
    public void onShow() {
        super.onShow();
        showTagDialogIfNeeded();
    }

    /**
     * Opens the add-tags page only for a logged-in customer who has no tag_ flag set and whose
     * tag_callback_ flag is set.
     */
    private void showTagDialogIfNeeded() {
        if (getUserService2().isLogin()) {
            if (SuningSP.getInstance().getPreferencesVal("tag_" + getUserService2().getCustNum(), false)) {
                return;
            }
            if (!SuningSP.getInstance().getPreferencesVal("tag_callback_" + getUserService2().getCustNum(), false)) {
                return;
            }
            new IntentNavigator(getSuningActivity()).goToAddTags();
        }

    }

    /**
     * Result stored as JSON under cash_gift_query_standard by the 9010 branch.
     */
    private void requestGiftStandard() {
        SgmLimitTask task = new SgmLimitTask();
        task.setLoadingType(0);
        task.setId(9010);
        executeTask(task);
    }

    /**
     * Result stored as JSON under cash_gift_config by the 9011 branch.
     */
    private void requestGiftConfig() {
        WithdrawConfigTask task = new WithdrawConfigTask();
        task.setLoadingType(0);
        task.setId(9011);
        executeTask(task);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_log_close:
                logGuideView.setVisibility(View.GONE);
                break;
            case R.id.tv_log:
                new IntentNavigator(getActivity()).goToLogin();
                break;
            case R.id.home_iv_back_top:
                scrollToTop();
                break;
            // The retry hides the error layout, goes back to page 0 and reloads the CMS, which
            // then reloads products.
            case R.id.tv_network_error_refresh:
                ViewUtils2.setVisibility((View) errorLayout, View.INVISIBLE);
                pageIndex = 0;
                loadCms();
                break;
            case R.id.layout_home_float:
                // A group-buy item with an action id opens the group-buy page; any other item
                // opens the commodity page.
                if (currentFloatItem == null) {
                    return;
                }
                UnionStatisticsUtil.commClickWithAb("AGe15jAAaA", "danmu", "danmu", AbTestManager.getInstance().getChannel(),
                        AbTestManager.getInstance().getRegion(), "", "", "", "prd", currentFloatItem.getCommodityCode(), currentFloatItem.getSupplierCode());
                if (!TextUtils.isEmpty(currentFloatItem.getPgActionId())) {
                    new IntentNavigator(activity).goToPgCommodity(currentFloatItem.getCommodityCode(), currentFloatItem.getSupplierCode(), currentFloatItem.getPgActionId(), "");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("commodityCode", currentFloatItem.getCommodityCode());
                    bundle.putString("supplierCode", currentFloatItem.getSupplierCode());
                    new IntentNavigator(activity).goToCommodityNew(bundle);
                }
                break;
            case R.id.rl_new_custom:
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AkfLiJaaaa").withTitle("cyxf").withSubtitle("cyxf").build());
                PageRouterUtils.homeBtnForward(newCustomLink);
                break;
            case R.id.home_iv_float_button:
                // Acts only when the CMS supplied an annual link; the button is hidden without one
                // anyway.
                if (!TextUtils.isEmpty(annualLinkUrl)) {
                    PageRouterUtils.homeBtnForward(annualLinkUrl);
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("syxf").withSubtitle("syxf").build());
                }
                break;
            default:
                break;
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onRefresh(Object object) {
        handler.removeMessages(1002);
        if (floatAnimator != null) {
            floatAnimator.cancel();
            floatLayout.setAlpha(1);
            floatLayout.setVisibility(View.GONE);
        }
        if (isNetworkAvailable3()) {
            pageIndex = 0;
            loadCms();
        } else {
            refreshRecyclerView.completeRefresh(true);
        }
        if (bangDanCell != null) {
            bangDanCell.refresh();
        }
    }

    @Override
    public void onLoad(Object object) {
        pageIndex++;
        SuningLog.d("请求第" + pageIndex + "页");
        if ("5".equals(resultFlag)) {
            loadRecommendProducts();
        } else {
            loadProducts();
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if (task == null || result == null) {
            setRefreshState(true);
            return;
        }

        getProductController().onTaskResult(task, result, this);

        int taskId = task.getId();
        // The loading view is hidden for any outcome. resultFlag from a good response can switch
        // later pages to recommended products. A failure retries once, then falls back.
        if (taskId == 8596) {
            hideLoading4();
            if (result.isSuccess()) {
                if (result.getData() == null || !(result.getData() instanceof HomeProductBean)) {
                    setRefreshState(true);
                    loadFallbackProducts();
                    return;
                }
                HomeProductBean productBean = (HomeProductBean) result.getData();
                resultFlag = productBean.getResultFlag();
                handleProducts(productBean, task, true);
            } else if (!retried) {
                loadProducts();
                retried = true;
            } else {
                setRefreshState(true);
                loadFallbackProducts();
            }
        } else if (taskId == 8597) {
            //cms load from server
            setRefreshState(true);
            hideLoading4();
            if (result.isSuccess()) {
                // Ads are requested before the data check, so a response with no CMS data still
                // triggers the ad slot request.
                requestAdData();
                if (result.getData() == null || !(result.getData() instanceof HomeCMSBeanTestB)) {
                    ((MainActivity) activity).floorDialogState = 2;
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_btuike", "tk_sy_btuike_data_space", "首页_首页CMS楼层_无数据");
                    return;
                }
                HomeCMSBeanTestB cmsBean = (HomeCMSBeanTestB) result.getData();
                if (cmsBean == null) {
                    ((MainActivity) activity).floorDialogState = 2;
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_btuike", "tk_sy_btuike_data_space", "首页_首页CMS楼层_无数据");
                    return;
                }
                topViewBg.setVisibility(View.GONE);
                topViewDefault.setVisibility(View.VISIBLE);

                // Only colours starting with '#' are parsed. Color.parseColor throws
                // IllegalArgumentException on a string it cannot read, which keeps the background.
                if (!TextUtils.isEmpty(cmsBean.getmBgColor()) && cmsBean.getmBgColor().startsWith("#")) {
                    try {
                        rootView.setBackgroundColor(Color.parseColor(cmsBean.getmBgColor()));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                // With barrage on, the order carousel loads from the cache or the network;
                // otherwise the float layout is hidden.
                if (cmsBean.isHasBarrage()) {
                    loadOrderScroll();
                } else {
                    floatLayout.setVisibility(View.GONE);
                }
                this.cmsBean = cmsBean;
                // Type 0 posts the full CMS. Type 1 posts the default-word event later, either
                // here or after the 8837 result.
                postCmsEvent(cmsBean, 0);
                newCouponBgUrl = this.cmsBean.getNewCouponBgUrl();
                // These resets must come before handleCmsFloors, which only adds to
                // floorCells and increments floorCount. Without them, a refresh, or the network
                // result after a cached render, would keep stale floors and start the products at
                // a wrong position.
                floorAdapter.reset();
                floorCount = 0;
                floorCells.clear();
                bannerCell = null;
                handleCmsFloors(this.cmsBean, task.getUrl());
                // Products are requested after the floors are rebuilt, so every product cell gets
                // the final floorCount.
                loadProducts();
                // With a pid the default word is fetched first as id 8837; without one, the CMS
                // word is published at once.
                if (this.cmsBean.getmCmsDefaultWord() != null && !TextUtils.isEmpty(this.cmsBean.getmCmsDefaultWord().getPid())) {
                    requestSearchKeyword(this.cmsBean.getmCmsDefaultWord().getPid(), getUserService2().getCustNum(), SuningApplication.getUniqueId(), Utils.getStoreCode());
                } else {
                    postCmsEvent(this.cmsBean, 1);
                    SuningApplication.getInstance().setDefaultWord(this.cmsBean.getmCmsDefaultWord());
                }
                // The guide runs when sn_tk_FirstGuildSwitch is "0", which is also its default.
                if (TextUtils.equals("0", SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("sn_tk_FirstGuildSwitch", "0"))) {
                    showHomeGuide();
                }
            } else {
                ((MainActivity) activity).floorDialogState = 2;
                setLoadEnabled(false);
                if (!hasFloors) {
                    if (!isNetworkAvailable3()) {
                        showErrorState(true, false);
                    } else {
                        showErrorState(true, true);
                    }
                } else {
                    showToast(R.string.network_error_title);
                }
            }
        } else if (taskId == 8745) {
            //home_homepage_coupon_tag
            if (result.isSuccess()) {
                if (result.getData() == null || !(result.getData() instanceof FloorCouponBean)) {
                    ((MainActivity) activity).couponDialogState = 2;
                    return;
                }
                FloorCouponBean couponBean = (FloorCouponBean) result.getData();
                if (TextUtils.isEmpty(couponBean.getGrade())) {
                    ((MainActivity) activity).couponDialogState = 2;
                    return;
                }
                // Both background URLs are set on the bean before handleCoupon, which requires the
                // new-coupon URL.
                couponBean.setNewCouponBgUrl(newCouponBgUrl);
                couponBean.setGradeCouponBgUrl(gradeCouponBgUrl);
                handleCoupon(couponBean);
            } else {
                ((MainActivity) activity).couponDialogState = 2;
                String url = UrlConfig.sumisUrl;
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, url + "tuike/coupon/getHomepageCouponInfo.json", "tkapp-1401-2001", "调用首页推广专属券接口失败");
            }
        } else if (taskId == 8752) {
            if (result.isSuccess()) {
                if (result.getData() == null || !(result.getData() instanceof HomeGradeCouponBean)) {
                    ((MainActivity) activity).couponDialogState = 2;
                    return;
                }
                HomeGradeCouponBean gradeCouponBean = (HomeGradeCouponBean) result.getData();
                // Zero coupon products ends the dialog. With products, a login request not tagged
                // isSuninghao hands the bean to MainActivity and sets the state to 3; otherwise
                // the coupon page opens. An empty product list shows the empty dialog only for a
                // request that did not come from login.
                if (gradeCouponBean.getCouponProductNum() == 0) {
                    ((MainActivity) activity).couponDialogState = 2;
                } else if (gradeCouponBean.getProductList() != null && !gradeCouponBean.getProductList().isEmpty()) {
                    boolean isSuninghao = (Boolean) task.getTag();
                    if (gradeCouponBean.isLoginRequest() && !isSuninghao) {
                        ((MainActivity) activity).setCouponBean(gradeCouponBean);
                        ((MainActivity) activity).couponDialogState = 3;
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("couponBean", gradeCouponBean);
                        new IntentNavigator(activity).goToNewCoupon(bundle);
                    }
                } else {
                    ((MainActivity) activity).couponDialogState = 2;
                    if (activity instanceof MainActivity && !gradeCouponBean.isLoginRequest()) {
                        ((MainActivity) activity).showEmptyCouponDialog();
                    }
                }
            } else {
                ((MainActivity) activity).couponDialogState = 2;
                String url = UrlConfig.sucsUrl;
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, url + "/api/tuike/cmmdty/exclusiveCouponCmmdtyPic.json", "tkapp-1216-2001", "调用专属券商品与图片合并接口失败");
            }
        } else if (taskId == 8804) {
            // A FloorScrollBean starts the carousel. Any other successful data hides the float
            // layout and is reported.
            if (result.isSuccess()) {
                if (result.getData() != null && result.getData() instanceof FloorScrollBean) {
                    showFloatScroll((FloorScrollBean) result.getData());
                    return;
                }
                floatLayout.setVisibility(View.GONE);
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_ordershow", "tk_sy_ordershow_data_space", "首页_首页轮播_无数据");
                return;
            }
            String url = UrlConfig.sumisUrl;
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, url + "/tuike/homepage/orderShow.json", "tkapp-0221-2001", "调用首页轮播订单数据接口失败");
        } else if (taskId == 8837) {
            //home_search_default_word_tag
            if (result.isSuccess()) {
                // A response without a default word falls back to the word in this.cmsBean, so a
                // word is always published after a successful response.
                if (result.getData() != null && (result.getData() instanceof HomeCMSBeanTestB)) {
                    HomeCMSBeanTestB cmsBean = (HomeCMSBeanTestB) result.getData();
                    if (cmsBean == null || cmsBean.getmCmsDefaultWord() == null) {
                        postCmsEvent(this.cmsBean, 1);
                        SuningApplication.getInstance().setDefaultWord(this.cmsBean.getmCmsDefaultWord());
                    } else {
                        postCmsEvent(cmsBean, 1);
                        SuningApplication.getInstance().setDefaultWord(cmsBean.getmCmsDefaultWord());
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_words", "tk_sy_words_data_space", "首页_首页搜索默认词广告_无数据");
                }
            } else {
                postCmsEvent(cmsBean, 1);
                SuningApplication.getInstance().setDefaultWord(this.cmsBean.getmCmsDefaultWord());
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_words", "tk_sy_words_fail", "首页_首页搜索默认词广告_失败");
            }
        } else if (taskId == 8850) {
            if (result.isSuccess() && result.getData() != null && result.getData() instanceof ExclusiveHighCommissionBean) {
                handleHighCommission((ExclusiveHighCommissionBean) result.getData());
            }
        } else if (taskId == 8978) {
            // Runs before the result is examined, so the advert popup is requested, or marked
            // done, whatever this result holds.
            requestAdvert();

            if (result.isSuccess()) {
                if (result.getData() != null && (result.getData() instanceof IsNewCustomBean)) {
                    IsNewCustomBean newCustomBean = (IsNewCustomBean) result.getData();
                    IsNewCustomBean.NewCustomBean bean = newCustomBean.getData();
                    if (bean != null && bean.getIsPopup() != null) {
                        popupSwitch = bean.getIsPopup();
                    }

                    Message message = Message.obtain();
                    message.what = 1005;
                    presenter.dispatchMessage(message);


                    // The new-customer floor is expanded only when isCross is "1"; any other
                    // value, or a failure, collapses it.
                    if (bean != null && TextUtils.equals("1", bean.getIsCross())) {
                        if (newCustomCell != null) {
                            newCustomCell.setExpanded(true);
                        }
                    } else {
                        if (newCustomCell != null) {
                            newCustomCell.setExpanded(false);
                        }
                    }
                } else {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).newUserDialogState = 2;
                        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_sy_eagleactivity_data_space", "首页雏鹰计划_雏鹰计划数据_无数据");
                    }
                }
            } else {
                ((MainActivity) getActivity()).newUserDialogState = 2;
                if (newCustomCell != null) {
                    newCustomCell.setExpanded(false);
                }
            }
        } else if (taskId == 8992) {
            // Copies reward flag, presale and allowance onto the product in productList with the
            // same commodity and supplier code, stopping at the first match. An empty reward flag
            // becomes "0", and supplier type changes only when the response has one.
            if (result.isSuccess() && result.getData() != null && (result.getData() instanceof CommodityInfoList)) {
                CommodityInfoList commodityInfoList = (CommodityInfoList) result.getData();
                if (!CollectionUtils2.isEmpty(commodityInfoList.getCommodities())) {
                    List<CommodityInfo> commodityInfos = commodityInfoList.getCommodities();

                    if (!CollectionUtils2.isEmpty(commodityInfos) && !CollectionUtils2.isEmpty(productList)) {
                        for (int j = 0; j < commodityInfos.size(); j++) {
                            for (int i = 0; i < productList.size(); i++) {
                                if (TextUtils.equals(productList.get(i).getCommodityCode(), commodityInfos.get(j).getCommodityCode()) && TextUtils
                                        .equals(productList.get(i).getSupplierCode(), commodityInfos.get(j).getSupplierCode())) {
                                    productList.get(i).setRewardFlag(TextUtils.isEmpty(commodityInfos.get(j).getRewardFlag()) ? "0" : commodityInfos.get(j).getRewardFlag());
                                    productList.get(i).setIsPresale(commodityInfos.get(j).getIsPresale());
                                    productList.get(i).setAllowance(commodityInfos.get(j).getAllowance());
                                    if (!TextUtils.isEmpty(commodityInfos.get(j).getSupplierType())) {
                                        productList.get(i).setSupplierType(commodityInfos.get(j).getSupplierType());
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    floorAdapter.notifyDataSetChanged();
                }
            }
        } else if (taskId == 8997) {
            if (result.isSuccess()) {
                if (isAdded() && result.getData() != null && (result.getData() instanceof AdvertisementBean)) {
                    AdvertisementBean bean = (AdvertisementBean) result.getData();
                    if (bean == null) {
                        ((MainActivity) getActivity()).advertDialogState = 2;
                        return;
                    }
                    // shouldShowAdDialog records the pop id for today, so the presenter gets
                    // message 10008 at most once per pop id per day.
                    if (shouldShowAdDialog(bean)) {
                        ((MainActivity) getActivity()).advertBean = bean;
                        Message message = Message.obtain();
                        message.what = 10008;
                        presenter.dispatchMessage(message);
                    } else {
                        ((MainActivity) getActivity()).advertDialogState = 2;
                    }
                } else {
                    ((MainActivity) getActivity()).advertDialogState = 2;
                }
            } else {
                ((MainActivity) getActivity()).advertDialogState = 2;
            }
        } else if (taskId == 8999) {
            hideLoading4();
            if (result.isSuccess()) {
                // A null body ends the load state with load-more off. Passing false to
                // handleProducts keeps an empty page from starting the fallback again.
                HomeRecommendationBean recommendationBean = (HomeRecommendationBean) result.getData();
                if (recommendationBean == null) {
                    setRefreshState(false);
                    return;
                }
                ArrayList<FloorItemGoodBean> commodityData = CommodityConverter.toFloorItems(recommendationBean.getProductList());
                HomeProductBean productBean = new HomeProductBean(commodityData, recommendationBean.getIsLastPage());

                handleProducts(productBean, task, false);
            } else {
                setRefreshState(false);
            }
        } else if (taskId == 9009) {
            // A failed result still falls through the data check below. Without usable data the
            // dialog is marked done again.
            if (!result.isSuccess()) {
                ((MainActivity) getActivity()).intelligentDialogState = 2;
            }
            if (isAdded() && result.getData() != null && (result.getData() instanceof IntelligentRecommendBean)) {
                IntelligentRecommendBean recommendBean = (IntelligentRecommendBean) result.getData();
                if (recommendBean == null) {
                    ((MainActivity) getActivity()).intelligentDialogState = 2;
                    return;
                }
                ((MainActivity) getActivity()).intelligentBean = recommendBean;
                Message message = Message.obtain();
                message.what = 10009;
                presenter.dispatchMessage(message);
                return;
            }
            ((MainActivity) getActivity()).intelligentDialogState = 2;
        } else if (taskId == 9010) {
            if (result.isSuccess()) {
                if (result.getData() != null && (result.getData() instanceof SgmConfigBean)) {
                    SgmConfigBean standard = (SgmConfigBean) result.getData();
                    if (standard == null) {
                        return;
                    }
                    SearchPrefsUtils.putString2("cash_gift_query_standard", new Gson().toJson(standard));
                }
            }
        } else if (taskId == 9011) {
            if (result.isSuccess()) {
                if (result.getData() != null && (result.getData() instanceof GiftMenuBean)) {
                    GiftMenuBean config = (GiftMenuBean) result.getData();
                    if (config == null) {
                        return;
                    }
                    SearchPrefsUtils.putString2("cash_gift_config", new Gson().toJson(config));
                }
            }
        }
    }

    /**
     * 请求兜底商品接口
     */
    private void loadFallbackProducts() {
        loadRecommendProducts();
        resultFlag = "5";
    }

    /**
     * Keeps one preference value: today's yyyyMMdd date, then every pop id shown today, separated
     * by commas. Example: the value holds today's date and ",77"; pop id 77 returns false, pop id
     * 88 appends ",88" and returns true. On a new day the value restarts with that day's date and
     * the new id.
     */
    private boolean shouldShowAdDialog(AdvertisementBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getPopId())) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        String todayStr = format.format(calendar.getTime());

        String dialogIdStr = SearchPrefsUtils.getString2("advertisementDialog", "");
        if (TextUtils.isEmpty(dialogIdStr)) {
            SearchPrefsUtils.putString2("advertisementDialog", todayStr + "," + bean.getPopId());
        } else {
            if (dialogIdStr.indexOf(todayStr) != -1) {
                if (dialogIdStr.indexOf(bean.getPopId()) != -1) {
                    return false;
                } else {
                    dialogIdStr = dialogIdStr + "," + bean.getPopId();
                    SearchPrefsUtils.putString2("advertisementDialog", dialogIdStr);
                }
            } else {
                SearchPrefsUtils.putString2("advertisementDialog", todayStr + "," + bean.getPopId());
            }
        }
        return true;
    }

    /**
     * Due unless the stored value equals today's yyyyMMdd date. This method only reads the value.
     */
    private boolean isIntelligentDialogDue() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        String todayStr = format.format(calendar.getTime());
        String dialogIdStr = SearchPrefsUtils.getString2("intelligentRecommendationDialog", "");
        if (TextUtils.equals(dialogIdStr, todayStr)) {
            return false;
        } else {
            return true;
        }
    }

    AddMicroAnimation.AddGoodAnimCallBack goodAnimCallback = new AddMicroAnimation.AddGoodAnimCallBack() {
        @Override
        public void onGoodAnimationEnd(View View) {

        }
    };

    /**
     * An empty list leaves everything as it was. Otherwise the layout is shown and index 0 is
     * posted at once, with no delay.
     */
    private void showFloatScroll(FloorScrollBean floorScrollBean) {
        if (floorScrollBean.getFloorBeen().isEmpty()) {
            return;
        }
        scrollBean = floorScrollBean;
        floatLayout.setVisibility(View.VISIBLE);
        Message message = handler.obtainMessage();
        message.what = 1002;
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    /**
     * Needs an active id and no login recorded today for this customer. It then records today. The
     * dialog shows at once when MainActivity reports hasNoHomeFragment; otherwise its id, image
     * and title are stored as pending in MainActivity.
     */
    private void handleHighCommission(ExclusiveHighCommissionBean highCommissionBean) {
        if (TextUtils.isEmpty(highCommissionBean.getActiveId()) || !isLoginDateChanged(highCommissionBean.getCustNum())) {
            return;
        }
        SharedPreferences.Editor editor = SearchPrefsUtils.getPrefs(highCommissionBean.getCustNum(), Context.MODE_PRIVATE).edit();
        editor.putLong("lastLoginTime", System.currentTimeMillis());
        editor.commit();
        if (activity instanceof MainActivity && ((MainActivity) activity).hasNoHomeFragment()) {
            ((MainActivity) activity).showHighCommissionDialog(highCommissionBean.getActiveId(), cmsBean.getInstitutionsUrl(), cmsBean.getInstitutionsBtnUrl());
        } else {
            ((MainActivity) activity).pendingActivityShow = true;
            ((MainActivity) activity).setPendingActivityId(highCommissionBean.getActiveId());
            ((MainActivity) activity).setPendingActivityImage(cmsBean.getInstitutionsUrl());
            ((MainActivity) activity).setPendingActivityTitle(cmsBean.getInstitutionsBtnUrl());
        }
    }

    private void postCmsEvent(HomeCMSBeanTestB cmsBean, int type) {
        CmsRequestEventTestB event = new CmsRequestEventTestB(cmsBean, type);
        EventBus.getDefault().post(event);
    }

    /**
     * Height of item 0, captured whenever it is the first visible item. computeScrollOffset uses
     * it once the list has scrolled past that item.
     */
    private int scrollHeight = 0;

    /**
     * Ends both the load and the refresh animation with the same flag, and turns pull-to-refresh
     * back on after loadProducts or loadRecommendProducts turned it off.
     */
    private void setRefreshState(boolean enableLoad) {
        refreshRecyclerView.completeLoad(enableLoad);
        refreshRecyclerView.completeRefresh(enableLoad);
        setRefreshEnabled(true);
    }

    private void setLoadEnabled(boolean enabled) {
        refreshRecyclerView.setPullLoadEnabled(enabled);
    }

    private void setRefreshEnabled(boolean enabled) {
        refreshRecyclerView.setPullRefreshEnabled(enabled);
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        super.onSuningEvent(event);
        // On logout the product rows are redrawn from floorCount. On login the on-shelf state of
        // the products already listed is rechecked, along with gift settings, coupon, customer and
        // intelligent-dialog checks. A failed auto-login marks the coupon dialog as done.
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            floorAdapter.notifyItemRangeChanged(floorCount, floorAdapter.getItemCount());
            Message message = Message.obtain();
            message.what = 1004;
            presenter.dispatchMessage(message);

        } else if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            List<FloorItemGoodBean> list = new ArrayList<FloorItemGoodBean>();
            for (BaseFloorCell cell : floorAdapter.getCells()) {
                if (cell instanceof FloorProductAdapter) {
                    list.add((FloorItemGoodBean) cell.data);
                }
            }
            if (!list.isEmpty()) {
                getProductController().requestCommodityOnShelf(this, list);
            }
            requestGiftStandard();
            requestGiftConfig();
            requestCouponInfo(true);
            requestCustomerInfo();
            checkIntelligentDialog();
            Message message = Message.obtain();
            message.what = 10007;
            presenter.dispatchMessage(message);
        } else if (UserEvent.TYPE_AUTO_LOGIN_FAIL == event.getEventType()) {
            ((MainActivity) activity).couponDialogState = 2;
            Message message = Message.obtain();
            message.what = 1004;
            presenter.dispatchMessage(message);
        }
    }

    public void onSuningEvent(CommonEvent<Object> event) {
        if (event == null) {
            return;
        }
        // Status 5579300 runs a full refresh. Status 1048581 scrolls to a product and shows the
        // guide on it.
        if (event.getStatus() == 5579300) {
            onRefresh(null);
        } else if (event.getStatus() == 1048581) {
            scrollToHotGood();
        }
    }

    public void onSuningEvent(NotificationEvent event) {
        // Adopts the event's flag and re-lays out the list and the float layout to match.
        showNotification = event.hasNotification;
        updateNoticeMargins();
    }

    /**
     * 滚动至商品位置并显示引导气泡
     */
    private void scrollToHotGood() {
        // Scrolls the target to 150dp below the top, then waits 100 ms for layout before it looks
        // up the item view. The guide's click opens the group-buy page or the normal detail page,
        // checking again that the cell at that position is still a product.
        final int position = findHotGoodPosition();
        if (position == -1) {
            return;
        }
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (getActivity() != null) {
                layoutManager.scrollToPositionWithOffset(position, DensityUtils.dip2px(activity, 150f));
            } else {
                return;
            }
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<BaseFloorCell> cells = floorAdapter.getCells();
                    if (cells == null) {
                        return;
                    }
                    List<BaseFloorCell> cellList = new ArrayList<BaseFloorCell>(cells);
                    if (cellList.size() > position && cellList.get(position) instanceof FloorProductAdapter) {
                        FloorProductAdapter cell = (FloorProductAdapter) cellList.get(position);
                        if (cell.data instanceof FloorItemGoodBean) {
                            FloorItemGoodBean commodity = (FloorItemGoodBean) cell.data;
                            if (!commodity.isPgGood()) {
                                cell.openGoodsDetail(position, commodity, true);
                            } else {
                                //拼购导航
                                cell.openGroupBuyDetail(position, commodity, true);
                            }
                        }
                    }
                }
            };
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = layoutManager.findViewByPosition(position);
                    if (view != null && activity instanceof MainActivity) {
                        GuideOverlayPresenter.showCommodityGuide(activity, view, clickListener);
                    }
                }
            }, 100);
        }
    }

    /**
     * 查找左列第一个销售状态为0的商品位置
     *
     * @return 列表位置，没有时为-1
     */
    private int findHotGoodPosition() {
        // Counts product cells and checks only the 1st, 3rd, 5th and so on, taking those as the
        // left column. Example: cells [floor, floor, P1, P2, P3] check P1 and P3 and return index
        // 2 or 4.
        int position = -1;
        List<BaseFloorCell> floorCells = floorAdapter.getCells();
        if (floorCells == null || floorCells.isEmpty()) {
            return -1;
        }
        int count = 0;
        for (int i = 0; i < floorCells.size(); i++) {
            if (!(floorCells.get(i) instanceof FloorProductAdapter)) {
                continue;
            }
            count++;//当前找到的是第几个商品
            if (count % 2 == 0) {
                continue;
            }
            FloorProductAdapter cell = (FloorProductAdapter) floorCells.get(i);
            if (!(cell.data instanceof FloorItemGoodBean)) {
                continue;
            }
            FloorItemGoodBean commodity = (FloorItemGoodBean) cell.data;
            if (commodity.getSaleStatus() == 0) {
                position = i;
                break;
            }
        }
        return position;
    }

    private void showErrorState(boolean isError, boolean isNetwork) {
        // Switches between the list and the network error layout; the no-data layout is always
        // hidden.
        refreshRecyclerView.setVisibility(isError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility((View) errorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) networkErrorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) noDataLayout, View.GONE);
    }

    private int getFirstVisiblePosition() {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        return layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Slides the coloured header up by the scroll offset, limited to its own height. Example:
     * height 200 and offset 80 give a top margin of -80; offset 300 or a negative offset gives
     * -200.
     */
    private void moveHeadTop(int offset) {
        if (topViewBg != null && topViewBg.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topViewBg.getLayoutParams();
            int height = topViewBg.getMeasuredHeight();
            if (offset >= 0 && offset <= height) {
                lp.topMargin = -offset;
            } else {
                lp.topMargin = -height;
            }
            topViewBg.setLayoutParams(lp);
        }

    }

    /**
     * The same rule applied to the promotion header image.
     */
    private void moveTopBanner(int offset) {
        if (topViewDcfw != null && topViewDcfw.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topViewDcfw.getLayoutParams();
            int height = topViewDcfw.getMeasuredHeight();
            if (offset >= 0 && offset <= height) {
                lp.topMargin = -offset;
            } else {
                lp.topMargin = -height;
            }
            topViewDcfw.setLayoutParams(lp);
        }
    }

    /**
     * The same rule applied to the default header image.
     */
    private void moveDefaultBanner(int offset) {
        if (topViewDefault != null && topViewDefault.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topViewDefault.getLayoutParams();
            int height = topViewDefault.getMeasuredHeight();
            if (offset >= 0 && offset <= height) {
                lp.topMargin = -offset;
            } else {
                lp.topMargin = -height;
            }
            topViewDefault.setLayoutParams(lp);
        }
    }

    /**
     * Estimates the scroll distance as item 0's height plus (position - 1) times the height of the
     * first visible item, minus that item's top. Example: item 0 is 400 high and position 3 is 300
     * high with top -50, giving 400 + 600 + 50 = 1050.
     */
    private int computeScrollOffset() {
        GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
        if (lm == null) {
            return 0;
        }
        int position = lm.findFirstVisibleItemPosition();
        View firstVisibleView = lm.findViewByPosition(position);
        if (firstVisibleView != null) {
            int height = firstVisibleView.getHeight();
            if (position > 0) {
                return scrollHeight + (position - 1) * height - firstVisibleView.getTop();
            } else {
                scrollHeight = height;
                return position * height - firstVisibleView.getTop();
            }
        }
        return 0;
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (gridLayoutManager == null) {
                return;
            }
            // The back-to-top button appears once the first visible position reaches 10 and hides
            // again below that. Each scroll passes the offset to MainActivity and to the three
            // header views.
            int position = getFirstVisiblePosition();
            if (position >= 10 && backTopView.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopView, View.VISIBLE);
            } else if (position < 10 && backTopView.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopView, View.GONE);
            }
            int offset = computeScrollOffset();
            ((MainActivity) activity).updateHome(offset);
            moveHeadTop(offset);
            moveTopBanner(offset);
            moveDefaultBanner(offset);
        }
    };

    RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener headPullListener = new RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener() {
        @Override
        public void onPullDistanceChanged(int distance) {
            // Passes the pull distance to MainActivity while the header is dragged.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).refreshHome(distance);
            }
        }
    };
    /**
     * An empty image or link hides the button. With a navigation bar the button gets a 100dp
     * bottom margin. A .gif URL goes through the gif loader, and any other URL through Meteor.
     * Each call that shows the button records an exposure.
     */
    private void showFloatAd(String imageUrl, String action) {
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(action)) {
            floatButton.setVisibility(View.GONE);
            return;
        }
        //如果有底部tab栏，设置底部距离
        int isHide = ScreenUtils.getNavigationBarHeight(activity);
        if (isHide != 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatButton.getLayoutParams();
            lp.setMargins(0, 0, 0, DensityUtils.dip2px(activity, 100f));
            floatButton.setLayoutParams(lp);
        }
        floatButton.setVisibility(View.VISIBLE);
        if (imageUrl.endsWith(".gif")) {
            ImageLoaderUtil loaderUtil = new ImageLoaderUtil(getActivity());
            loaderUtil.loadGifImage2(imageUrl, floatButton, R.id.home_iv_float_button, new ImageLoaderUtil.OnGifLoadCompleteListener() {
                @Override
                public void onGifLoadComplete(String tag, Drawable drawable) {
                    SuningLog.e("gifImageUrl" + tag);
                }
            });

        } else {
            Meteor.with(activity).loadImage(imageUrl, floatButton);
        }
        UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("syxf").withSubtitle("syxf").build(), false);
    }


    /**
     * Ignored once a promotion background has set topColorLocked in handleCmsFloors.
     */
    public void showTopBackground(String hexColor) {
        if (((MainActivity) getActivity()).topColorLocked) {
            return;
        }
        topViewBg.setColorHex(hexColor);
    }

    /**
     * Whether the first-use home guide (showHomeGuide) is still to be shown.
     */
    public boolean shouldShowHomeGuide() {
        return SuningSP.getInstance().getPreferencesVal("isShowHomeGuide", true);
    }

    /**
     * True only once the 8978 result has set popupSwitch to "1".
     */
    public boolean isPopupEnabled() {
        return TextUtils.equals(popupSwitch, "1");
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    /**
     * Scales the image to screen width and keeps its aspect ratio: a 750 x 300 image on a
     * 1080-wide screen becomes 1080 x 432. It then shows only this header, hiding the coloured and
     * the default ones.
     */
    public void loadDcfwImage(String hbgUrl) {
        if (TextUtils.isEmpty(hbgUrl)) {
            return;
        }
        Meteor.with(getActivity()).loadImage(hbgUrl, new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                if (imageInfo != null && imageInfo.getBitmap() != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topViewDcfw.getLayoutParams();
                    int width = getScreenWidth3();
                    int height = imageInfo.imageHeight * width / imageInfo.imageWidth;
                    layoutParams.width = width;
                    layoutParams.height = height;
                    topViewDcfw.setLayoutParams(layoutParams);
                    topViewDcfw.setImageBitmap(imageInfo.getBitmap());
                    topViewBg.setVisibility(View.GONE);
                    topViewDefault.setVisibility(View.GONE);
                    topViewDcfw.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 更新公告和浮层距离
     */
    public void updateNoticeMargins() {
        if (refreshRecyclerView == null) {
            return;
        }
        if (refreshRecyclerView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshRecyclerView.getLayoutParams();
            if (showNotification) {
                layoutParams.topMargin = DensityUtils.dip2px(getActivity(), 35f);
            } else {
                layoutParams.topMargin = 0;
            }
            refreshRecyclerView.setLayoutParams(layoutParams);
        }

        if (floatLayout == null) {
            return;
        }
        if (floatLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatLayout.getLayoutParams();
            if (showNotification) {
                layoutParams.topMargin = topMarginBase + DensityUtils.dip2px(getActivity(), 35f);
            } else {
                layoutParams.topMargin = topMarginBase;
            }
            floatLayout.setLayoutParams(layoutParams);
        }
    }

}
