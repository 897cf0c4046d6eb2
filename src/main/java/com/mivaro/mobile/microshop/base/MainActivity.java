/*
 * Hosts the app's bottom-tab shell. onCreate builds the tabs in BottomTabBar and applies
 * switch-driven options such as greyscale rendering and the optional material tab. It also caches
 * cash-gift settings and nearby-store data, and may cover the screen with a cached splash DM
 * overlay that hides itself after a countdown. Startup popups run in a fixed order through
 * StateMonitorThread, which checks one state int per popup every 500 ms while the home tab's first
 * page is visible and posts MSG_PENDING_* codes to MainMessageHandler, which builds each popup on
 * the main thread. In every state, 1 means undecided and 4 means showing, and the thread waits on
 * both; 3 means ready, so the thread posts the message and sets 4; 2 and 5 let the chain move on.
 * While the DM overlay is visible, the update check and the thread start wait for
 * DmHiddenHandler's INIT_DATA_VIEW.
 */
package com.mivaro.mobile.microshop.base;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.mivaro.mobile.FinalizerTimeoutHandler;
import com.mivaro.mobile.abtest.AbTestRefreshManager;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.gif.GifImageView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.base.version.plugin.PluginVersionUpdateControl;
import com.mivaro.mobile.microshop.base.version.request.HotfixInfo;
import com.mivaro.mobile.microshop.base.version.utils.UpdateUtils;
import com.mivaro.mobile.microshop.base.version.view.NotificationProgressService;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.category.request.SpotPriceRequest;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.complaint.json.GsonHelper;
import com.mivaro.mobile.microshop.custom.bottomtabbar.BottomTabBar;
import com.mivaro.mobile.microshop.home.FoundFragment;
import com.mivaro.mobile.microshop.home.HomeFragment;
import com.mivaro.mobile.microshop.home.MineFragment;
import com.mivaro.mobile.microshop.home.ProceedFragment;
import com.mivaro.mobile.microshop.home.ProceedFragmentNew;
import com.mivaro.mobile.microshop.home.bean.AdvertisementBean;
import com.mivaro.mobile.microshop.home.bean.AdvertisementCommodityBean;
import com.mivaro.mobile.microshop.home.bean.DmNewBean;
import com.mivaro.mobile.microshop.home.bean.DmPicBean;
import com.mivaro.mobile.microshop.home.bean.EffectDmBean;
import com.mivaro.mobile.microshop.home.bean.FloorHomeDialogBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeGradeCouponBean;
import com.mivaro.mobile.microshop.home.bean.HomeMyAddress;
import com.mivaro.mobile.microshop.home.bean.IntelligentRecommendActBean;
import com.mivaro.mobile.microshop.home.bean.IntelligentRecommendBean;
import com.mivaro.mobile.microshop.home.bean.IntelligentRecommendDataMapBean;
import com.mivaro.mobile.microshop.home.bean.IntelligentRecommendMaterialsBean;
import com.mivaro.mobile.microshop.home.bean.IntelligentRecommendResourceBean;
import com.mivaro.mobile.microshop.home.bean.IntelligentRecommendResourceDetailBean;
import com.mivaro.mobile.microshop.home.bean.IntelligentRecommendWitBean;
import com.mivaro.mobile.microshop.home.bean.NewUserDiaLogBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.bean.StoresByMultiChannelsBean;
import com.mivaro.mobile.microshop.home.request.ContactInfoTask;
import com.mivaro.mobile.microshop.home.request.CouponInfoTask;
import com.mivaro.mobile.microshop.home.request.StoresByChannelsTask;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.home.ui.CountdownTimer;
import com.mivaro.mobile.microshop.home.ui.DMH5View;
import com.mivaro.mobile.microshop.message.bean.UnionMessage;
import com.mivaro.mobile.microshop.message.request.CategoryListRequest;
import com.mivaro.mobile.microshop.microshop.widget.GuideView;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.mine.util.PermissionHelper;
import com.mivaro.mobile.microshop.partner.model.TeacherInfo;
import com.mivaro.mobile.microshop.popularize.controller.PopularizeController;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.share.ClipLinkHelper;
import com.mivaro.mobile.microshop.commodity.model.CommodityInfo;
import com.mivaro.mobile.microshop.sulijin.cache.CashGiftCache;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.GiftMenuBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.SgmConfigBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.SgmLimitTask;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.WithdrawConfigTask;
import com.mivaro.mobile.microshop.utils.BitmapDownloadUtils;
import com.mivaro.mobile.microshop.utils.BitmapViewUtils;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.DmType;
import com.mivaro.mobile.microshop.utils.FileUtils2;
import com.mivaro.mobile.microshop.utils.FilesUtils;
import com.mivaro.mobile.microshop.utils.ImageLoaderUtil;
import com.mivaro.mobile.microshop.utils.LocationHelper;
import com.mivaro.mobile.microshop.utils.PictureCacheUtils;
import com.mivaro.mobile.microshop.utils.PushSwitchUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.SuningImageUtil;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.rechargepaysdk.pay.RechargePayConfig;
import com.mivaro.mobile.transfersdk.pay.TransferPaySdk;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.ProcessStateEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpCookie;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 主界面Activity
 */
public class MainActivity extends SuningActivity {
    /**
     * Static exit flag that this class reads only in onBackKeyPressed: a value of 1 on a channel
     * matched by isNoGuideChannel lets the second back press call exitApp. Nothing in this class
     * assigns it.
     */
    public static int sExitStatus;
    private LinearLayout tabSelectLayout;
    /**
     * Time in milliseconds of the last back press on the home tab that showed the exit toast; a
     * second press within 2000 ms of it takes the exit path instead of showing the toast again.
     */
    private long lastBackPressTime;
    /**
     * Helper created in onCreate. MainMessageHandler uses it for the three clipboard dialogs, and
     * onDestroy asks it to clear the clipboard.
     */
    private ClipLinkHelper dmHelper;
    /**
     * True between onResume and onPause. isHomeTabVisible and isHomeTabSelected return false while
     * it is false, so the popup monitor thread stops advancing whenever the activity is in the
     * background.
     */
    private boolean resumed;
    /**
     * One push-switch dialog kept for reuse, so a second request while it is showing returns
     * without building another.
     */
    private Dialog pushSwitchDialog;
    /**
     * The three pending activity fields are filled through their setters and passed to
     * showHighCommissionDialog once pendingActivityShow is set and the home fragment is current on
     * page 0.
     */
    private String pendingActivityId;
    private String pendingActivityImage;
    private String pendingActivityTitle;
    /**
     * Data for the floor popup; set through setFloorDialogBean and read when
     * MSG_PENDING_FLOOR_DIALOG is handled.
     */
    private FloorHomeDialogBean floorDialogBean;
    /**
     * Commodity and code handed to ClipLinkHelper when MainMessageHandler handles
     * MSG_PENDING_LINK_DIALOG (code only) or MSG_PENDING_LINK_COMMODITY (both).
     */
    private CommodityInfo pendingCouponInfo;
    private String pendingCouponCode;
    /**
     * Put into a Bundle under "couponBean" when MSG_PENDING_COUPON_DIALOG opens the new-coupon
     * page.
     */
    private HomeGradeCouponBean couponBean;
    /**
     * Half-second ticks counted by StateMonitorThread on every pass. Once it exceeds 5 an
     * undecided coupon stage is set to 2, and once it exceeds 10 an undecided startup stage is set
     * to 2, so neither stage can hold the popup chain indefinitely.
     */
    private int waitTicks;
    /**
     * Set only when startLocation runs; onDestroy stops it if it was set.
     */
    private LocationHelper locationHelper;
    /**
     * Guide overlay built on the first setGuideWindow call and reused, with new settings, on later
     * calls.
     */
    private GuideView guideView;
    /**
     * Single key hook: setKeyListener replaces any earlier one, and onKeyDown passes every
     * key-down to it.
     */
    private FragmentOnkeyListener keyListener;
    /**
     * Full-screen overlay added to android.R.id.content for the splash DM. Later calls find it
     * again by its "dm_add_content_view_tag" tag instead of adding another.
     */
    private FrameLayout dmContainer;
    /**
     * Id of the DM whose picture was shown last. It is read from preferences so findEffectDm can
     * move to the next picture of the same DM.
     */
    private String dmId;
    private DmCountDownTimer countDownTimer;
    /**
     * Home tab fragment taken from tab 0 in onCreate; updateFloorColor fills it in lazily if
     * onCreate found none.
     */
    private HomeFragment homeFragment;
    private String aiPopupSwitch;
    /**
     * Anchor view that positionGuideView moves sideways and setGuideWindow highlights with the
     * guide overlay.
     */
    private View foundView;
    /**
     * Chooses the clipboard dialog the monitor posts when helperState is 3: 1 posts the
     * transformation dialog, 2 the clipped-product dialog and 3 the transfer-failed dialog. Any
     * other value posts nothing.
     */
    public int helperMode;
    /**
     * Public so other code can reach the teacher dialog; each showMineTeacherDialog call replaces
     * it with a new instance.
     */
    public Dialog mineTeacherDialog;
    /**
     * Set only when showIntelligentDialog runs with type 2. The click handlers of any intelligent
     * dialog also dismiss whatever this holds.
     */
    public Dialog intelligentDialog;
    /**
     * Data consumed by showNewUserDialog, showAdvertDialog and, when no bean is passed in,
     * showIntelligentDialog. Nothing in this class fills these fields.
     */
    public NewUserDiaLogBean newUserBean;
    public AdvertisementBean advertBean;
    public IntelligentRecommendBean intelligentBean;
    /**
     * Shared by showEppDialog and showEppNewDialog. Because both use this one instance and return
     * while it is showing, only one of the two can be on screen at a time.
     */
    public Dialog eppDialog;
    public Dialog explanationDialog;
    //新手指引
    public RelativeLayout homeGuideLayout;
    /**
     * Handler for the DM overlay, created on the main thread in onCreate. It also carries the
     * delayed clipboard check and the doDelayLoad work from onTabSelected. onDestroy removes
     * everything queued on it.
     */
    private DmHiddenHandler dmHandler;
    private BottomTabBar bottomTabBar;
    /**
     * Last unread-count text from a MessageEvent. onNetResult reports all messages as read only
     * while this is empty.
     */
    public String lastMessageNum;
    /**
     * Lets other code ask for HomeFragment.refreshFirstFragment. The request is run, and this flag
     * cleared, the next time the home fragment is current on a tab change or in onResume.
     */
    public boolean pendingHomeRefresh;
    /**
     * When true, the high-commission dialog opens, and this flag is cleared, the next time the
     * home fragment is current on page 0 during a tab change or onResume.
     */
    public boolean pendingActivityShow;
    /**
     * Raised in onCreate and lowered by clearTabsInitializing, which onResume calls.
     */
    private boolean tabsInitializing;
    /**
     * Popup monitor. A Thread can be started only once, so every place that starts it first checks
     * that its state is still NEW.
     */
    private final Thread stateThread;
    /**
     * Created in the constructor on the main thread, so the messages the monitor posts, and the
     * dialogs they open, run on the main thread.
     */
    private final Handler mainHandler;
    /**
     * Startup stage of the popup chain. At 1 it blocks until the update check, a CommonEvent or
     * the tick timeout sets 2. CommonEvent status 3 sets 3, which the monitor parks at 4 until
     * status 4 sets 5.
     */
    public int startupState;
    /**
     * The *DialogState fields use the same 1–5 scheme. StateMonitorThread checks them in the order
     * push, coupon, helper, floor, intelligent, new user, advert, and each one must pass before
     * the next is looked at.
     */
    public int pushDialogState;
    public int helperState;
    public int couponDialogState;
    public int floorDialogState;
    public int newUserDialogState;
    /**
     * Set to 2 when the show_home_guide preference is anything but "0", otherwise to 3. The popup
     * monitor thread is started only in mode 2.
     */
    public int guideMode;
    public int advertDialogState;
    public int intelligentDialogState;
    //数据埋点
    private StatisticsPageBean pageStatistics = new StatisticsPageBean();
    private PopularizeController popularizeController = null;
    private boolean guideShown = false;
    /**
     * Every registered listener gets each onActivityResult, in the order the listeners were added.
     * The list is emptied only in onDestroy.
     */
    private ArrayList<FragmentOnResultListener> resultListeners = new ArrayList<>();
    /**
     * Position of the last shown picture within the DM identified by dmId.
     */
    private int dmIndex;
    /**
     * True while the DM overlay is visible. While it is set, onCreate skips the update check and
     * thread start, and showLinkDialogFlag does not add a second overlay.
     */
    private boolean dmViewShowing;
    /**
     * Kind of DM material on screen, set by showDmView to one of the DmType constants.
     */
    private String dmType;
    private boolean isAlreadyRefresh = false;
    /**
     * Maps a floor image URL to its checked colour string; cacheFloorColors fills it and
     * updateFloorColor reads it.
     */
    private Map<String, String> floorColorMap = new HashMap<>();
    //    记录当前选中tab
    private int currentTabIndex = 0;
    public boolean homeGuideShown = false;
    public boolean foundGuideShown = false;
    /**
     * True while the home page shows its notification bar; home sub pages read it for their top
     * margin.
     */
    public boolean hasNotification;
    /**
     * Set once a promotion background is shown; the home top colour then no longer follows the
     * banner.
     */
    public boolean topColorLocked;
    /**
     * Stops showLinkDialog from opening the login page more than once while the user is logged
     * out; a later pass while logged in resets it.
     */
    private boolean loginPromptShown = false;

    /**
     * Message codes posted by StateMonitorThread and handled by MainMessageHandler; each one opens
     * one popup or page on the main thread.
     */
    private static final int MSG_PENDING_LINK_DIALOG = 1;
    private static final int MSG_PENDING_LINK_COMMODITY = 2;
    private static final int MSG_PENDING_TRANSFER_FAILED = 3;
    private static final int MSG_PENDING_COUPON_DIALOG = 4;
    private static final int MSG_PENDING_FLOOR_DIALOG = 5;
    private static final int MSG_PENDING_PUSH_DIALOG = 6;
    private static final int MSG_PENDING_NEW_USER_DIALOG = 7;
    private static final int MSG_PENDING_ADVERT_DIALOG = 8;
    private static final int MSG_PENDING_INTELLIGENT_DIALOG = 9;

    /**
     * Codes for DmHiddenHandler. DM_HIDDEN_VIEW hides the overlay. INIT_DATA_VIEW, queued 200 ms
     * later, runs the startup steps that onCreate skipped while the overlay was visible.
     */
    private static final int DM_HIDDEN_VIEW = 1000;
    private static final int INIT_DATA_VIEW = 1001;

    /**
     * Every popup stage starts at 1, so the monitor thread waits on each one until something
     * decides it. The thread object is only created here; it runs once onCreate or INIT_DATA_VIEW
     * starts it.
     */
    public MainActivity() {
        lastMessageNum = "";
        pendingHomeRefresh = false;
        pendingActivityShow = false;
        tabsInitializing = false;
        stateThread = new StateMonitorThread(this);
        mainHandler = new MainMessageHandler(this);
        startupState = 1;
        pushDialogState = 1;
        helperState = 1;
        couponDialogState = 1;
        floorDialogState = 1;
        newUserDialogState = 1;//新人弹窗B
        guideMode = 1;//新手指引
        advertDialogState = 1;
        intelligentDialogState = 1;
        dmIndex = 0;
        dmViewShowing = false;
        dmType = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // showLinkDialogFlag runs before the dmViewShowing check below. So when the DM overlay
        // becomes visible, the update check and thread start are left to INIT_DATA_VIEW, which
        // runs after the overlay hides.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both requests go through executeNetTask. Their answers arrive in onNetResult, which
        // saves them to preferences and to CashGiftCache.
        loadCashGiftConfig();
        loadCashGiftQuery();

        //是否置灰后台打开开关
        String s = SwitchManager.getInstance(this).getSwitchValue("sn_tk_homepagegraying", "0");
        aiPopupSwitch = SwitchManager.getInstance(this).getSwitchValue("AIPopupSwitch", "0");
        // A value of "1" for the sn_tk_homepagegraying switch draws the whole window in grey; any
        // other value leaves colours alone.
        if (TextUtils.equals(s, "1")) {

            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0 turns the colour matrix into a greyscale conversion. Set as the paint
            // of a hardware layer on the decor view, it affects every view drawn inside this
            // window.
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(grayColorFilter);
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }

        // While precise_push_first_set reads "true", which is its default, each launch overwrites
        // precise_push with the TK_recommend switch (default "1"). Nothing in this class changes
        // the first-set flag.
        String preciseSwitch = SearchPrefsUtils.getString2("precise_push_first_set", "true");
        if (TextUtils.equals("true", preciseSwitch)) {
            SearchPrefsUtils.putString2("precise_push", SwitchManager.getInstance(this).getSwitchValue("TK_recommend", "1"));
        }
        tabsInitializing = true;
        // Must exist before onTabSelected and showLinkDialogFlag run below, since both can queue
        // work on it.
        dmHandler = new DmHiddenHandler(this);
        bottomTabBar = (BottomTabBar) findViewById(R.id.bottom_bar);
        tabSelectLayout = (LinearLayout) findViewById(R.id.tab_select);
        homeGuideLayout = (RelativeLayout) findViewById(R.id.home_guide);
        // Icon and tab sizes in pixels, read from dimension resources; the tab bar takes the icon
        // size as a float.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.android_public_space_21dp);
        int tabSize = ResourceUtils.getDimensionPixelSize(R.dimen.android_public_space_35dp);

        // Sets the status bar for the home tab before any tab exists. The tab listener repeats
        // this on every later change.
        onTabSelected(getResources().getString(R.string.home_tab));
        dmHelper = new ClipLinkHelper(this);
        // Cleared on each launch; showDmView sets it to true only when DM material has actually
        // loaded.
        SuningSP.getInstance().putPreferencesVal("is_show_dmview", false);
        // Passing true reloads the saved DM position from preferences before choosing what to
        // show.
        showLinkDialogFlag(true);

        float iconSizeF = iconSize;
        // The listener updates the status bar, records the index, sends a click event and lets the
        // newly current fragment catch up on pending work. The page id is "10001600" followed by
        // index + 1, so index 0 gives "100016001" and index 3 gives "100016004".
        bottomTabBar.setup(getFragmentManager()).setIconSize(iconSizeF, iconSizeF).setTabSize(tabSize, tabSize).setTabSelectLayout(tabSelectLayout).setTabCornerRadius(10.0F).setTabPadding(this.getResources().getDimensionPixelSize(R.dimen.android_public_space_4dp), this.getResources().getDimensionPixelSize(R.dimen.android_public_space_0dp), this.getResources().getDimensionPixelSize(R.dimen.android_public_space_2dp)).setTextColors(getResources().getColor(R.color.color_ff0837), getResources().getColor(R.color.color_666666)).setAnimated(true).setOnTabChangeListener(new BottomTabBar.OnTabChangeListener() {

            @Override
            public void onTabChanged(int index, String tabHost) {
                onTabSelected(tabHost);
                SuningLog.i("TGA", "位置：" + index + "      选项卡：" + tabHost);
                String pageId = "10001600" + (index + 1);
                currentTabIndex = index;//记录当前选中的tab
                // Each index sends its own click label through UnionStatisticsUtil before the page
                // click event below.
                if (index == 0) {
                    UnionStatisticsUtil.commClickWithShop("o6Cs", "dibutab", "shouye", "", "");
                } else if (1 == index) {
                    UnionStatisticsUtil.commClickWithShop("o6Cs", "dibutab", "sucai", "", "");
                } else if (2 == index) {
                    UnionStatisticsUtil.commClickWithShop("o6Cs", "dibutab", "baobiao", "", "");
                } else if (3 == index) {
                    UnionStatisticsUtil.commClickWithShop("o6Cs", "dibutab", "dianpu", "", "");
                } else if (4 == index) {
                    UnionStatisticsUtil.commClickWithShop("o6Cs", "dibutab", "wode", "", "");
                }
                StatisticsTools.setClickEvent(pageId);
                // Read after the switch, so the checks below act on the tab just selected.
                Fragment f = currentFragment();
                // Flags the report fragment to refresh itself; what refreshPending triggers is up
                // to ProceedFragmentNew.
                if (f instanceof ProceedFragmentNew) {
                    ((ProceedFragmentNew) f).refreshPending = true;
                }
                // A refresh requested while another tab was current runs once here, and the
                // request is cleared first so it cannot run twice.
                if (f instanceof HomeFragment && pendingHomeRefresh) {
                    pendingHomeRefresh = false;
                    ((HomeFragment) f).refreshFirstFragment();
                }
                // 首页处于第一页时显示待展示的专属高佣弹窗
                if (f instanceof HomeFragment && ((HomeFragment) f).getCurrentPageIndex() == 0 && pendingActivityShow) {
                    pendingActivityShow = false;
                    showHighCommissionDialog(pendingActivityId, pendingActivityImage, pendingActivityTitle);
                }
                // The mine tab checks on every selection whether its teacher dialog should appear.
                if (f instanceof MineFragment) {
                    ((MineFragment) f).checkTeacherDialog();
                }

            }
        });

        //发现 开关默认是开启
        boolean isVisible = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("found_switch", "1"), "1");
        TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("shop_switch", "1"), "1");

        // Tabs are added in the order home, material (only when found_switch is "1", its default),
        // report, mine. The indices the tab listener receives follow this order.
        bottomTabBar.addTab(getResources().getString(R.string.home_tab), R.mipmap.tab_home_new_s, R.mipmap.tab_home_new_n, HomeFragment.class);

        if (isVisible) {
            bottomTabBar.addTab(getResources().getString(R.string.material), R.mipmap.tab_home_found_s, R.mipmap.tab_home_found_n, FoundFragment.class);
        }
        bottomTabBar.addTab(getResources().getString(R.string.report_tab), R.mipmap.tab_proceeds_s, R.mipmap.tab_proceeds_n, ProceedFragmentNew.class);
        bottomTabBar.addTab(getResources().getString(R.string.mine_tab), R.mipmap.tab_mine_new_s, R.mipmap.tab_mine_new_n, MineFragment.class);


        // 第一个tab点击强制复位
        bindHomeTabClick();
        // Blocks the report, microshop and mine tabs while the user is logged out. The login page
        // opens, tab 0 is selected, and returning true marks the switch as intercepted.
        bottomTabBar.setTabChangerIntercept(new BottomTabBar.TabChangerIntercept() {
            @Override
            public boolean shouldIntercept(String tabContent) {
                if ((getResources().getString(R.string.report_tab).equals(tabContent) || getResources().getString(R.string.microshop_tab).equals(tabContent) || getResources().getString(R.string.mine_tab).equals(tabContent)) && !SuningApplication.getInstance().getUserService().isLogin()) {
                    new IntentNavigator(SuningApplication.getInstance()).goToLogin();
                    if (bottomTabBar.getTabHost() != null) {
                        bottomTabBar.getTabHost().setCurrentTab(0);
                    }
                    return true;
                }
                return false;
            }
        });


        //新手指引开关
        String guideSwitch = SearchPrefsUtils.getString2("show_home_guide", "0");
        // The preference defaults to "0", so until it changes the guide mode is 3 and the popup
        // monitor thread is never started.
        if (TextUtils.equals(guideSwitch, "0")) {
            guideMode = 3;
        } else {
            guideMode = 2;
        }
        // Skipped while the DM overlay is visible; INIT_DATA_VIEW repeats these steps once the
        // overlay hides.
        if (!dmViewShowing) {
            // Stores the update check's result in the application's isExiting flag. Only when that
            // flag is false does the startup stage move straight to 2; otherwise it stays at 1
            // until an event or the tick timeout moves it.
            setHomeReady(UpdateUtils.showUpdateDialog(this));
            if (!SuningApplication.getInstance().isExiting) {
                startupState = 2;
            }
            // The NEW check prevents a second Thread.start, which would throw
            // IllegalThreadStateException.
            if (guideMode == 2 && stateThread.getState() == Thread.State.NEW) {
                stateThread.start();
            }
        }
        // Tab 0 is the home tab added first; its fragment is cached for updateFloorColor.
        Fragment homeDefaultFragment = bottomTabBar.getTabHost().getFragment(0);
        if (homeDefaultFragment != null && homeDefaultFragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) homeDefaultFragment;
        }
        // Default page values for statistics. Each dialog that reports a page view later
        // overwrites them.
        pageStatistics.setPgcate("10009");
        pageStatistics.setPgtitle(getResources().getString(R.string.home_dialog_new));
        pageStatistics.setPageid("AI1nNTaaaa");

        //定位并请求附近的门店信息
        String switchVal = SwitchManager.getInstance(this).getSwitchValue("internal_c_switch", "1");
        // With internal_c_switch on (default "1"), store coordinates come from the saved address
        // when logged in, from a location fix when fine location is granted, and otherwise from
        // fixed fallback coordinates and city code.
        if (TextUtils.equals("1", switchVal)) {
            if (SuningApplication.getInstance().getUserService().isLogin()) {
                loadUserAddress();
            } else if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                updateNearestStore("118.892763", "32.084973", "025");
            }
        }

        foundView = findViewById(R.id.found_view);
        // Wraps whatever default uncaught-exception handler is installed at this point, passing
        // the previous handler to FinalizerTimeoutHandler's constructor.
        Thread.UncaughtExceptionHandler javaCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new FinalizerTimeoutHandler(javaCrashHandler));
    }

    /**
     * Fetches the user's saved address and uses its coordinates for the store lookup. If
     * longitude, latitude or city code is empty, it falls back to a location fix or to the fixed
     * coordinates, as onCreate does. A failed result, or data of another type, leaves the stored
     * store data as it was.
     */
    private void loadUserAddress() {
        ContactInfoTask contactTask = new ContactInfoTask();
        contactTask.setLoadingType(0);
        contactTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess() && result.getData() instanceof HomeMyAddress) {
                    HomeMyAddress addressInfo = (HomeMyAddress) result.getData();
                    if (!TextUtils.isEmpty(addressInfo.getLongitude()) && !TextUtils.isEmpty(addressInfo.getLatitude()) && !TextUtils.isEmpty(addressInfo.getCityCode())) {
                        updateNearestStore(addressInfo.getLongitude(), addressInfo.getLatitude(), addressInfo.getCityCode());
                    } else if (PermissionChecker.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        startLocation();
                    } else {
                        updateNearestStore("118.892763", "32.084973", "025");
                    }
                }
            }
        });
        contactTask.execute();
    }

    /**
     * Goes through executeNetTask, so the answer arrives in onNetResult's WithdrawConfigTask
     * branch rather than in a task listener.
     */
    private void loadCashGiftConfig() {

        WithdrawConfigTask withdrawConfigTask = new WithdrawConfigTask();
        withdrawConfigTask.setLoadingType(0);
        executeNetTask(withdrawConfigTask);

    }

    /**
     * Also goes through executeNetTask; the answer is handled in onNetResult's SgmLimitTask
     * branch.
     */
    private void loadCashGiftQuery() {
        SgmLimitTask cashGiftQueryTask = new SgmLimitTask();
        cashGiftQueryTask.setLoadingType(0);
        executeNetTask(cashGiftQueryTask);
    }

    /**
     * Registers a listener that passes every location fix to updateNearestStore, so each fix
     * starts a new store lookup. A null fix uses the same fallback coordinates and city code as
     * onCreate.
     */
    private void startLocation() {
        this.locationHelper = LocationHelper.getInstance(this);
        this.locationHelper.registerListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                String longitude, latitude, cityCode;
                if (location != null) {

                    longitude = String.valueOf(location.getLongitude());
                    latitude = String.valueOf(location.getLatitude());
                    cityCode = String.valueOf(location.getCityCode());
                } else {
                    longitude = "118.892763";
                    latitude = "32.084973";
                    cityCode = "025";
                }
                updateNearestStore(longitude, latitude, cityCode);

            }
        });
        this.locationHelper.startLocation();
    }

    /**
     * 请求附近的门店信息，没有就清空
     *
     * @param longitude
     * @param latitude
     * @param cityCode
     */
    private void updateNearestStore(String longitude, String latitude, String cityCode) {
        // The coordinates are saved before the request, so later readers see them even if the
        // lookup fails.
        SearchPrefsUtils.putString2("store_longitude", longitude);
        SearchPrefsUtils.putString2("store_latitude", latitude);
        SearchPrefsUtils.putString2("store_city_code", cityCode);

        StoresByChannelsTask storesCodeTask = new StoresByChannelsTask();
        storesCodeTask.configure(longitude, latitude, cityCode);
        storesCodeTask.setLoadingType(0);
        storesCodeTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // On success: a missing dianqi section clears store_code; a non-empty store list
                // saves its first entry and the joined store codes; an empty list clears
                // store_code. A failed request changes neither key.
                if (result.isSuccess() && result.getData() != null && result.getData() instanceof StoresByMultiChannelsBean) {
                    StoresByMultiChannelsBean bean = (StoresByMultiChannelsBean) result.getData();
                    if (bean == null || bean.getDianqi() == null) {
                        SearchPrefsUtils.putString2("store_code", "");
                        return;
                    }
                    List<StoresByMultiChannelsBean.StoreInfo> storeList = bean.getDianqi().getStoreList();
                    if (storeList != null && storeList.size() > 0) {
                        //就近
                        String s = GsonHelper.toJson(storeList.get(0));
                        if (!TextUtils.isEmpty(s)) {
                            SearchPrefsUtils.putString2("nearest_store", s);
                        }
                        // 保存storecode
                        String storesCode = Utils.buildStoreString(storeList);
                        if (!TextUtils.isEmpty(storesCode)) {
                            SearchPrefsUtils.putString2("store_code", storesCode);
                        } else {
                            SearchPrefsUtils.putString2("store_code", "");
                        }
                    } else {
                        SearchPrefsUtils.putString2("store_code", "");
                    }
                }
            }
        });
        storesCodeTask.execute();
    }


    /**
     * 第一个tab页点击时需手动拦截处理，重置第一个页面
     */
    private void bindHomeTabClick() {
        if (bottomTabBar.getTabHost() != null) {
            // Replaces the click listener of the first tab view. From another tab a tap switches
            // to tab 0; on tab 0 a repeat tap resets HomeFragment to its first page.
            bottomTabBar.getTabHost().getTabWidget().getChildTabViewAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomTabBar.getTabHost().getCurrentTab() != 0) {
                        bottomTabBar.getTabHost().setCurrentTab(0);
                    } else {
                        Fragment f = currentFragment();
                        //再次点击首页时复位
                        if (currentTabIndex == 0 && f instanceof HomeFragment) {
                            ((HomeFragment) f).resetToFirstTab();
                        }

                    }
                }
            });

        }
    }


    /**
     * Starts the LocationHelper instance obtained with the application context; used after the
     * location permission has been granted.
     */
    private void startLocating() {
        SuningApplication application = SuningApplication.getInstance();
        LocationHelper.getInstance(application).startLocation();
    }

    /**
     * Releases the LocationHelper instance obtained with the application context; called from
     * onDestroy.
     */
    private void stopLocating() {
        SuningApplication application = SuningApplication.getInstance();
        LocationHelper.getInstance(application).release();
    }

    /**
     * Only request code 200 is handled; results for other codes just reach the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200: {
                // Counts as granted only when there is exactly one result and it is
                // PERMISSION_GRANTED.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    startLocating();
                } else {
                    // permission denied
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // The settings prompt appears only when the system says no rationale
                        // should be shown, which is the case once the user has chosen not to be
                        // asked again; its button opens the app's settings page.
                        displayAlertMessag(getString(R.string.permission_no_location_to_setting), getString(R.string.to_setting), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PermissionHelper.goToAppSettings(MainActivity.this);
                            }
                        });
                    }
                }
                return;
            }
        }
    }

    /**
     * 添加并展示开屏DM视图
     *
     * @param isUpdate 是否从缓存重新读取并更新展示位置
     */
    private void showLinkDialogFlag(boolean isUpdate) {

        // Reloading from preferences first lets findEffectDm go on from the picture after the one
        // shown last time.
        if (isUpdate) {
            dmIndex = SuningSP.getInstance().getPreferencesVal("dm_history_data_show_dm_index", 0);
            dmId = SuningSP.getInstance().getPreferencesVal("dm_history_data_show_dm_id", "");
        }

        // An overlay already on screen is left alone.
        if (dmViewShowing) {
            return;
        }
        // Only launches whose intent carries is_need_add_dm_view set to true get the overlay; all
        // others skip it entirely.
        if (getIntent().getBooleanExtra("is_need_add_dm_view", false)) {
            FrameLayout contentView = (FrameLayout) findViewById(android.R.id.content);
            // Looking the overlay up by tag means at most one copy is added to the content view,
            // however often this runs.
            View addView = contentView.findViewWithTag("dm_add_content_view_tag");
            if (addView == null) {
                //第一次加载时添加相应的dm引导图， 且不可见
                dmContainer = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.dm_layout, null);
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dmContainer.setVisibility(View.GONE);
                dmContainer.setTag("dm_add_content_view_tag");
                contentView.addView(dmContainer, layoutParams);
            } else {
                if (dmContainer == null) {
                    dmContainer = (FrameLayout) addView;
                }
            }

            // findEffectDm picks the DM to show. Only non-H5 results have their picture position
            // and DM id written back, so after H5 material the next launch starts from the last
            // recorded picture.
            EffectDmBean effectDmBean = findEffectDm(dmId, dmIndex);

            //需要更新前提下，非h5数据才记录展示位置
            if (isUpdate && effectDmBean != null && TextUtils.isEmpty(effectDmBean.getDmH5Path())) {
                String updatedId = effectDmBean.getDmNewBean().getId();
                int updatedDmIndex = effectDmBean.getPosition();
                //更新
                SuningSP.getInstance().putPreferencesVal("dm_history_data_show_dm_index", updatedDmIndex);
                SuningSP.getInstance().putPreferencesVal("dm_history_data_show_dm_id", updatedId);
            }

            // showDmView returns at once when findEffectDm found nothing valid.
            showDmView(effectDmBean);
        }
    }

    /**
     * 寻找当前有效时间内的DM数据
     *
     * @return
     */
    private EffectDmBean findEffectDm(String dmId, int dmIndex) {

        // Walks the cached DM list in order and returns the first entry that is live now and has
        // material on disk. Returns null when the cache is empty or no entry qualifies.
        Object historyObject = SuningSP.getInstance().getPreferencesObj("dm_history_data");
        EffectDmBean effectDmBean = null;
        if (historyObject != null) {
            for (DmNewBean dmNewBeen : (ArrayList<DmNewBean>) historyObject) {
                String dmStartTime = dmNewBeen.getStartTime();
                String dmEndTime = dmNewBeen.getEndTime();
                // Times are parsed with this pattern in the device's default time zone. An entry
                // whose start or end fails to parse is logged and then skipped, because its dates
                // stay null.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateStartTime = null, dateEndTime = null;
                try {
                    dateStartTime = sdf.parse(dmStartTime);
                    dateEndTime = sdf.parse(dmEndTime);
                } catch (Exception e) {
                    SuningLog.e(e.toString());
                }
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                // Both bounds are exclusive, so an entry is skipped at exactly its start and end
                // instants.
                if (dateStartTime != null && dateEndTime != null && curDate.after(dateStartTime) && curDate.before(dateEndTime)) {
                    ArrayList<DmPicBean> dmPicBeen = dmNewBeen.getDmPicBeanArrayList();

                    //如果dmId值为空，则从第一张开始展示
                    int dmPosition = dmIndex + 1;
                    // Picks the picture after the last one shown. With three pictures, a stored
                    // index of 1 and a matching id give position 2; a stored index of 2 gives 3,
                    // which is out of range, so it wraps to 0. A different DM id also starts at 0.
                    DmPicBean dmPicBean = null;
                    // With no pictures, dmPicBean stays null, every path below stays null and the
                    // entry is skipped.
                    if (dmPicBeen != null && dmPicBeen.size() > 0) {
                        if (TextUtils.isEmpty(dmId)) {
                            dmPicBean = dmPicBeen.get(0);
                            dmPosition = 0;
                        } else {
                            if (dmId.equals(dmNewBeen.getId()) && dmPosition >= 0 && dmPosition < dmPicBeen.size()) {
                                dmPicBean = dmPicBeen.get(dmPosition);
                            } else {
                                dmPosition = 0;
                                dmPicBean = dmPicBeen.get(dmPosition);
                            }
                        }
                    }
                    String dmImageUrl = null;
                    String dmGifUrl = null;
                    String dmZipUrl = null;
                    String dmVideoUrl = null;
                    if (dmPicBean != null) {
                        dmImageUrl = dmPicBean.getPicUrl();
                    }
                    if (dmPicBean != null) {
                        dmGifUrl = dmPicBean.getGifUrl();
                    }
                    if (dmPicBean != null) {
                        dmZipUrl = dmPicBean.getZipUrl();
                    }
                    if (dmPicBean != null) {
                        dmVideoUrl = dmPicBean.getVideoUrl();
                    }
                    String dmImagePath = null;
                    // Image and GIF paths are the picture cache directory plus a file name that
                    // BitmapDownloadUtils.buildImageName derives from the URL; the file must exist
                    // for the entry to count.
                    if (!TextUtils.isEmpty(dmImageUrl)) {
                        dmImagePath = BitmapDownloadUtils.buildImageName(dmImageUrl);
                        dmImagePath = PictureCacheUtils.getPictureCachePath(MainActivity.this) + dmImagePath;
                    }
                    String dmGifPath = null;
                    if (!TextUtils.isEmpty(dmGifUrl)) {
                        dmGifPath = BitmapDownloadUtils.buildImageName(dmGifUrl);
                        dmGifPath = PictureCacheUtils.getPictureCachePath(MainActivity.this) + dmGifPath;
                    }
                    String dmZipPath = null;
                    if (!TextUtils.isEmpty(dmZipUrl)) {
                        // The H5 path comes from FileUtils2.getH5FilePath; a non-empty path is
                        // enough for the entry to count, with no file check here.
                        dmZipPath = FileUtils2.getH5FilePath(MainActivity.this, dmZipUrl);
                    }
                    String dmVideoPath = null;
                    // The video path is the cache directory plus the URL's last segment; for
                    // example ".../clips/intro.mp4" gives intro.mp4. The path is dropped when that
                    // file does not exist.
                    if (!TextUtils.isEmpty(dmVideoUrl)) {
                        int startIndex = dmVideoUrl.lastIndexOf('/');
                        String fileName = dmVideoUrl.substring(startIndex + 1);
                        dmVideoPath = PictureCacheUtils.getPictureCachePath(SuningApplication.getInstance().getApplicationContext()) + fileName;
                        File dmVideoFile = new File(dmVideoPath);
                        if (!dmVideoFile.exists()) {
                            dmVideoPath = null;
                        }
                    }

                    // 若各种素材皆不存在，则跳过该条数据
                    if (!(!TextUtils.isEmpty(dmImagePath) && FilesUtils.isExsitPic(dmImagePath) || !TextUtils
                            .isEmpty(dmGifPath) && FilesUtils.isExsitPic(dmGifPath)) && TextUtils.isEmpty(dmZipPath)
                            && TextUtils.isEmpty(dmVideoPath)) {
                        continue;
                    } else {
                        // Reaching here means some path came from dmPicBean, so it is not null for
                        // getAdUrl and getFlag. The loop stops at the first match, so earlier
                        // cache entries win.
                        effectDmBean = new EffectDmBean();
                        effectDmBean.setDmNewBean(dmNewBeen);
                        effectDmBean.setImagePath(dmImagePath);
                        effectDmBean.setGifPath(dmGifPath);
                        effectDmBean.setVideoPath(dmVideoPath);
                        effectDmBean.setPosition(dmPosition);
                        effectDmBean.setAdvertIds(dmPicBean.getAdUrl());
                        effectDmBean.setAdvertType(dmPicBean.getFlag());
                        effectDmBean.setDmH5Path(dmZipPath);
                        break;
                    }
                }
            }
        }

        return effectDmBean;
    }

    /**
     * 显示剪切链接对话框
     */
    private void showLinkDialog() {
        // Reads the clipboard. Text that is empty after control characters and whitespace are
        // removed is ignored.
        ClipLinkHelper helper = new ClipLinkHelper(MainActivity.this);

        String clipText = helper.getClipboardText();
        String cleanText = "";
        if (!TextUtils.isEmpty(clipText)) {
            // \p{C} removes Unicode control, format and unassigned characters. The second pattern
            // then strips all whitespace, because \s* matches any run of it; for example "ab c\n"
            // becomes "abc".
            cleanText = clipText.replaceAll("\\p{C}", "");
            cleanText = Pattern.compile("\\s*|\t|\r|\n").matcher(cleanText).replaceAll("");
        }
        // The cleaned text only decides whether to continue. With is_show_link_dialog true, which
        // is its default, the confirm dialog receives the raw clipboard text, not the cleaned
        // copy.
        if (TextUtils.isEmpty(cleanText) || TextUtils.isEmpty(cleanText.trim())) {
            return;
        } else if (SuningSP.getInstance().getPreferencesVal("is_show_link_dialog", true)) {
            helper.showLinkConfirmDialog(clipText);
        } else {
            // Otherwise a logged-in user has the clipboard cleared and the login flag reset, and a
            // logged-out user is sent to login once, until a logged-in pass resets the flag.
            if (SuningApplication.getInstance().getUserService().isLogin()) {
                loginPromptShown = false;
                helper.clearClipboard();
            } else {
                if (!loginPromptShown) {
                    loginPromptShown = true;
                    new IntentNavigator(SuningApplication.getInstance()).goToLogin();
                }
            }
        }
    }

    /**
     * 显示开屏DM效果图
     */
    private void showDmView(EffectDmBean effectDmBean) {
        if (effectDmBean == null) {
            return;
        }
        String dmImagePath = effectDmBean.getImagePath();
        String dmGifPath = effectDmBean.getGifPath();
        ImageView bigDmView = (ImageView) findViewById(R.id.big_dm_view);
        LinearLayout dmH5Container = (LinearLayout) findViewById(R.id.h5_container);
        RelativeLayout countDownContainer = (RelativeLayout) findViewById(R.id.count_down_view);
        LinearLayout toDMDetailPage = (LinearLayout) findViewById(R.id.to_detail_page);
        TextView countDownTv = (TextView) findViewById(R.id.count_down_tv);
        TextView wifiDownloadTv = (TextView) findViewById(R.id.is_wifi_download);

        // H5 material counts down from 7000 ms and pictures from 3000 ms, ticking every 1000 ms.
        // The first countdown text is countDownTime / 1000, so 3 for a picture and 7 for H5.
        int countDownTime = TextUtils.isEmpty(effectDmBean.getDmH5Path()) ? 3000 : 7000;
        countDownTimer = new DmCountDownTimer(countDownTime, 1000);
        boolean isLoadComplete = false;
        // H5 counts as loaded as soon as the local page is requested, and its timer starts at
        // once.
        if (!TextUtils.isEmpty(effectDmBean.getDmH5Path())) {
            // 如果是h5
            isLoadComplete = true;
            dmType = DmType.H5;
            final DMH5View h5View = new DMH5View(this);
            dmH5Container.addView(h5View);
            h5View.loadUrl("file://" + effectDmBean.getDmH5Path());
            bigDmView.setVisibility(View.GONE);
            toDMDetailPage.setVisibility(View.GONE);
            dmH5Container.setVisibility(View.VISIBLE);
            if (countDownTimer != null) {
                countDownTimer.start();
            }

        } else {
            // 素材图
            countDownContainer.setVisibility(View.INVISIBLE);
            bigDmView.setVisibility(View.VISIBLE);
            toDMDetailPage.setVisibility(View.VISIBLE);
            dmH5Container.setVisibility(View.GONE);
            // A GIF file on disk wins over the still image. Its countdown starts only in the load
            // callback, but isLoadComplete is set as soon as loading is requested, so the
            // still-image branch is skipped.
            if (!TextUtils.isEmpty(dmGifPath) && new File(dmGifPath).exists()) {
                int defaultPicId = R.drawable.icon_laucher;
                // Channel "1010" gets a different placeholder drawable for the GIF load.
                if (TextUtils.equals(SuningApplication.getInstance().getDeviceInfoService().channelID, "1010")) {
                    defaultPicId = R.drawable.icon_laucher_tencent;
                }
                dmType = DmType.GIF;
                new ImageLoaderUtil(MainActivity.this).loadGifImage2(dmGifPath, bigDmView, defaultPicId, new ImageLoaderUtil.OnGifLoadCompleteListener() {
                    @Override
                    public void onGifLoadComplete(String path, Drawable gifDrawable) {
                        countDownContainer.setVisibility(View.VISIBLE);
                        String string = getString(R.string.dm_sec_tip, countDownTime / 1000);
                        countDownTv.setVisibility(View.VISIBLE);
                        countDownTv.setText(string);
                        if (countDownTimer != null) {
                            countDownTimer.start();
                        }
                    }
                });
                isLoadComplete = true;
            }
            // The still image is used when there is no GIF path or the GIF file is missing. If
            // decoding returns null, nothing is shown and isLoadComplete stays false.
            if ((TextUtils.isEmpty(dmGifPath) || !isLoadComplete) && !TextUtils.isEmpty(dmImagePath)) {
                dmType = DmType.IMAGE;
                Bitmap bigBmp = SuningImageUtil.getBitmapFromSd(dmImagePath);
                if (bigBmp != null){
                    BitmapViewUtils.setBitmapToView(bigBmp, bigDmView);
                    countDownContainer.setVisibility(View.VISIBLE);
                    wifiDownloadTv.setVisibility(View.INVISIBLE);
                    String string = getString(R.string.dm_sec_tip, countDownTime / 1000);
                    countDownTv.setVisibility(View.VISIBLE);
                    countDownTv.setText(string);
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                    isLoadComplete = true;
                }
            }
        }
        // Only loaded material makes the overlay visible and sets dmViewShowing; otherwise the
        // container stays GONE and onCreate goes straight on with startup.
        if (isLoadComplete) {
            SuningSP.getInstance().putPreferencesVal("is_show_dmview", true);
            //展示dm内容
            if (dmContainer != null) {
                dmViewShowing = true;
                dmContainer.setVisibility(View.VISIBLE);
            }

            bigDmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsTools.setClickEvent("130000001");
                }
            });
            // Tapping the countdown ends the overlay 200 ms later. Removing any queued
            // DM_HIDDEN_VIEW first keeps at most one hide pending.
            countDownContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsTools.setClickEvent("130000002");
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("a5mo0aaAaA").withTitle("ggyys").withSubtitle("tg").build());
                    dmHandler.removeMessages(DM_HIDDEN_VIEW);
                    dmHandler.sendEmptyMessageDelayed(DM_HIDDEN_VIEW, 200);
                }
            });
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("a5mo0aaAaA").withTitle("ggyys").withSubtitle("tg").build(), false);
            // The bean is stored as the view's tag so openDmDetail can read it back from the
            // clicked view.
            toDMDetailPage.setTag(effectDmBean);
            toDMDetailPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsTools.setClickEvent("130000001");
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("a5mo0aaAaA").withTitle("ggyys").withSubtitle("djtz").build());
                    getSaleService().setOneLevelSource(getString(R.string.one_level_source_dm));
                    openDmDetail(v);
                    dmHandler.removeMessages(DM_HIDDEN_VIEW);
                    dmHandler.sendEmptyMessageDelayed(DM_HIDDEN_VIEW, 200);
                }
            });
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("a5mo0aaAaA").withTitle("ggyys").withSubtitle("djtz").build(), false);
            //内容 数据埋点
            pageStatistics.setPgcate("10002");
            pageStatistics.setPgtitle("推客开屏广告");
            pageStatistics.setPageid("a5mo0aaAaA");
            // A resume followed at once by a pause records one page view with the values set just
            // above.
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "推客开屏广告", "", pageStatistics.getPageValue(), "");
        }
    }

    /**
     * 打开DM广告对应的页面
     *
     * @param view
     */
    private void openDmDetail(View view) {
        // An empty advertIds skips navigation; either way the caller hides the overlay right
        // after.
        EffectDmBean effectDmBean = (EffectDmBean) view.getTag();
        if (effectDmBean == null) {
            return;
        }
        String advertIds = effectDmBean.getAdvertIds();
        if (!TextUtils.isEmpty(advertIds)) {
            PageRouterUtils.homeBtnForward(advertIds);
        }
    }

    /**
     * Passes isRead to HomeFragment.hideNewsRedDot for the fragment at tab 0. Callers pass true
     * when nothing unread remains. Does nothing if tab 0 is not a HomeFragment.
     */
    public void refreshHomeFragment(boolean isRead){
        Fragment homeDefaultFragment = this.bottomTabBar.getTabHost().getFragment(0);
        if (homeDefaultFragment != null && homeDefaultFragment instanceof HomeFragment){
            ((HomeFragment)homeDefaultFragment).hideNewsRedDot(isRead);
        }
    }


    /**
     * 处理tab选项卡变更
     *
     * @param tabId
     */
    private void onTabSelected(String tabId) {
        // Known tab names (home, microshop, report, mine, material) set StatusBarUtils mode true.
        // Only the material tab turns dark status-bar icons on, where supported; the other known
        // tabs turn them off.
        if (getResources().getString(R.string.home_tab).equals(tabId) || getResources().getString(R.string.microshop_tab).equals(tabId) || getResources().getString(R.string.report_tab).equals(tabId) || getResources().getString(R.string.mine_tab).equals(tabId) || getResources().getString(R.string.found_source_material).equals(tabId)) {
            StatusBarUtils.setStatusBarMode(this, true);
            if (getResources().getString(R.string.found_source_material).equals(tabId)) {
                if (StatusBarUtil2.isDarkModeSupported()) {
                    StatusBarUtil2.setDarkStatusBar(this, true);
                }
            } else if (tabId.equals("店铺")) {
            } else {
                if (StatusBarUtil2.isDarkModeSupported()) {
                    StatusBarUtil2.setDarkStatusBar(this, false);
                }

            }

        } else {
            // Any other tab name turns both status-bar settings off and gives the current fragment
            // a white background with top padding equal to the status-bar height, applied later
            // through doDelayLoad on dmHandler.
            StatusBarUtils.setStatusBarMode(this, false);
            if (StatusBarUtil2.isDarkModeSupported()) {
                StatusBarUtil2.setDarkStatusBar(this, false);
            }
            // The fragment is captured now, so the delayed task pads the fragment that was current
            // when the tab was selected, even if the tab changes again in between.
            final Fragment current = currentFragment();
            // 动画过程中无法获取fragment头部
            doDelayLoad(new Runnable() {
                @Override
                public void run() {
                    if (current != null && current.getView() != null) {
                        current.getView().setBackgroundColor(Color.WHITE);
                        current.getView().setPadding(0, StatusBarUtils.getStatusBarHeight(MainActivity.this), 0, 0);
                    }
                }
            }, dmHandler);

        }
    }

    /**
     * A new intent switches to the tab in main_tab_index, which defaults to 0, so any intent
     * without that extra returns to the home tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            int targetTab = intent.getIntExtra("main_tab_index", 0);
            selectTab(targetTab);
        }
    }

    /**
     * Writes the value straight into the application's isExiting flag, which onCreate and
     * INIT_DATA_VIEW then read to decide whether the startup stage moves to 2.
     */
    public void setHomeReady(boolean ready) {
        SuningApplication.getInstance().isExiting = ready;
    }

    /**
     * Receives the answers to the three tasks started through executeNetTask. Cash-gift config and
     * query standard go to preferences and CashGiftCache; any other task is treated as
     * loadMessages' message list.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // A failed result, or data of another type, leaves both the stored JSON and the cache
        // unchanged.
        if (task instanceof WithdrawConfigTask) {
            if (result.isSuccess()) {
                if (result.getData() instanceof GiftMenuBean) {
                    GiftMenuBean giftMenuBean = (GiftMenuBean) result.getData();
                    if (giftMenuBean == null) {
                        return;
                    }
                    // Saved twice: as Gson JSON in preferences and in the in-memory CashGiftCache.
                    SearchPrefsUtils.putString2("cash_gift_config", new Gson().toJson(giftMenuBean));
                    CashGiftCache.getInstance().setConfig(giftMenuBean);
                }
            }
        } else if (task instanceof SgmLimitTask) {
            if (result.isSuccess()) {
                if (result.getData() instanceof SgmConfigBean) {
                    SgmConfigBean sgmQueryBean = (SgmConfigBean) result.getData();
                    if (sgmQueryBean == null) {
                        return;
                    }
                    SearchPrefsUtils.putString2("cash_gift_query_standard", new Gson().toJson(sgmQueryBean));
                    CashGiftCache.getInstance().setQueryStandard(sgmQueryBean);
                }
            }
        } else {
            // Message-list branch: a failed request falls back to the copy cached under
            // unionmessage_cache, and an unreadable cache leaves the list empty.
            List<UnionMessage> unionMessages = new ArrayList<>();
            boolean allRead = true;

            if (result.isSuccess()) {
                unionMessages = (List<UnionMessage>) result.getData();
            } else {
                String messageCat = SearchPrefsUtils.getStringOrNull("unionmessage_cache");
                if(!TextUtils.isEmpty(messageCat)) {
                    try {
                        // The cache holds a Base64-encoded JSON array; it is decoded with the
                        // default Base64 flags before being parsed into UnionMessage objects.
                        JSONArray cashierBeans = new JSONArray(new String(Base64.decode(messageCat.getBytes(), Base64.DEFAULT)));
                        unionMessages = UnionMessage.parseUnionMessages(cashierBeans);
                    }catch (JSONException e){
                    }
                }
            }
            // The loop stops at the first unread message; an empty list counts as all read.
            for (int i = 0; i < unionMessages.size(); i++) {
                if (!unionMessages.get(i).isReadStatus()) {
                    allRead = false;
                    break;
                }
            }
            // The dot may be hidden only when all messages are read and no unread count has
            // arrived through a MessageEvent. All read with lastMessageNum "3" passes false; all
            // read with "" passes true.
            refreshHomeFragment(allRead ? TextUtils.isEmpty(lastMessageNum) : false);

        }
    }

    /**
     * 加载我的消息列表
     */
    private void loadMessages() {
        // Requests the message categories for the customer number stored under logonCustnum, or an
        // empty one when it is absent. The answer goes to onNetResult's last branch.
        CategoryListRequest request = new CategoryListRequest();
        request.setLoadingType(0);
        String custNum = SuningSP.getInstance().getPreferencesVal("logonCustnum", "");
        request.setCustNum(custNum);
        executeNetTask(request);
    }

    /**
     * 获取当前加载的fragment
     *
     * @return
     */
    public final Fragment currentFragment() {

        // Returns null until the tab host exists; callers treat null as "no home fragment".
        if (bottomTabBar.getTabHost() == null) {
            return null;
        }
        return bottomTabBar.getTabHost().getCurrentFragment();
    }

    /**
     * 监听进入前台和退到后台事件
     *
     * @param event 监听进入前台和退到后台的事件
     */
    public void onSuningEvent(ProcessStateEvent event) {

        // STATE_BACKGROUND records the time of going to the background. STATE_FOREGROUND hands
        // that gap to AbTestRefreshManager.refreshIfExpired.
        if (event.state == ProcessStateEvent.STATE_BACKGROUND) {
            AbTestRefreshManager.getInstance().recordBackgroundTime();
        } else if (event.state == ProcessStateEvent.STATE_FOREGROUND) {
            AbTestRefreshManager.getInstance().refreshIfExpired(SuningApplication.getInstance(), "20170731", getDeviceInfoService().channelID, UrlConfig.environment);
        }
    }

    /**
     * 登录数据更新后，更新主界面tab
     *
     * @param event
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        SuningLog.i(TAG, "--- onSuningEvent UserEvent " + event);
        super.onSuningEvent(event);
        // Only login and auto-login events are handled; other event types only reach the
        // superclass.
        if (event.getEventType() == UserEvent.TYPE_AUTO_LOGIN || event.getEventType() == UserEvent.TYPE_LOGIN) {
            if (bottomTabBar.getTabHost() != null) {
                // Re-selects the tab that tabIndexOf gives for the current tab tag, then asks the
                // tab host to refresh its tabs.
                String currentTabTag = bottomTabBar.getTabHost().getCurrentTag();
                if (!TextUtils.isEmpty(currentTabTag)) {
                    int tabIndex = tabIndexOf(currentTabTag);
                    bottomTabBar.getTabHost().setCurrentTab(tabIndex);
                    bottomTabBar.getTabHost().refreshTabs();
                }
            }

            // h5 登录
            List<HttpCookie> cookies = SuningCaller.getInstance().getCookies();
            // Copies each HTTP cookie's name and value into one BasicCookieStore shared by the
            // cashier, recharge and transfer SDKs; domain, path and expiry are not copied.
            BasicCookieStore store = new BasicCookieStore();
            for (HttpCookie cookie : cookies) {
                BasicClientCookie basicClientCookie = new BasicClientCookie(cookie.getName(), cookie.getValue());
                store.addCookie(basicClientCookie);
            }
            CashierApplication.setCookieStore(store);
            RechargePayConfig.setCookieStore(store);
            TransferPaySdk.setCookieStore(store);
            // Reloads messages and the saved address, so the store lookup uses the newly logged-in
            // user's address.
            loadMessages();
            loadUserAddress();

        }
    }

    /**
     * Maps a tab name to a fixed index in the order home, material, report, microshop, mine. Empty
     * or unknown names give 0.
     */
    private int tabIndexOf(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        if (getResources().getString(R.string.home_tab).equals(key)) {
            return 0;
        }
        if (getResources().getString(R.string.found_source_material).equals(key)) {
            return 1;
        }
        if (getResources().getString(R.string.report_tab).equals(key)) {
            return 2;
        }
        if (getResources().getString(R.string.microshop_tab).equals(key)) {
            return 3;
        }
        if (getResources().getString(R.string.mine_tab).equals(key)) {
            return 4;
        }
        return 0;
    }

    /**
     * 切换首页tab
     *
     * @param index
     */
    public void selectTab(int index) {
        // Does nothing until the tab bar and its host exist.
        if (bottomTabBar != null && bottomTabBar.getTabHost() != null) {
            bottomTabBar.getTabHost().setCurrentTab(index);
        }
    }

    /**
     * Tells the current fragment it is shown and runs pending home work. Then, unless the material
     * tab is current, it marks the helper stage 2, clears tabsInitializing and schedules the
     * clipboard check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        Fragment f = null;
        if (bottomTabBar != null && bottomTabBar.getTabHost() != null) {
            f = bottomTabBar.getTabHost().getCurrentFragment();
            if (f != null && f instanceof WidgetBaseFragment) {
                ((WidgetBaseFragment) bottomTabBar.getTabHost().getCurrentFragment()).onShow();
                // The same pending refresh and high-commission checks as the tab listener, so
                // requests made while the activity was paused are served on return.
                if (f instanceof HomeFragment && pendingHomeRefresh) {
                    pendingHomeRefresh = false;
                    ((HomeFragment) f).refreshFirstFragment();
                }
                if (f instanceof HomeFragment && ((HomeFragment) f).getCurrentPageIndex() == 0 && pendingActivityShow) {
                    pendingActivityShow = false;
                    showHighCommissionDialog(pendingActivityId, pendingActivityImage, pendingActivityTitle);
                }
            }
        }
        // With the material tab current, the helper stage, the initialization flag and the
        // clipboard check are all left for a later resume.
        if (f instanceof FoundFragment) {
            return;
        }
        // Helper stage 2 lets the popup monitor pass the clipboard stage.
        helperState = 2;
        // Below Android 10 the flag is cleared at once. From Android 10 it is cleared in a task
        // posted to the decor view, which runs on the main thread after the current resume work;
        // without a window or decor view it is cleared at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            clearTabsInitializing();
        } else {
            if (getWindow() != null && getWindow().getDecorView() != null) {
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        clearTabsInitializing();
                    }
                });
            } else {
                clearTabsInitializing();
            }
        }
        // 200 ms later, and only while sn_tk_FirstGuildSwitch is "0" (its default), the clipboard
        // is checked for a link.
        dmHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals("0", SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("sn_tk_FirstGuildSwitch", "0"))) {
                    showLinkDialog();
                }
            }
        },200
        );

    }

    private void clearTabsInitializing() {
        if (tabsInitializing) {
            tabsInitializing = false;
        }
    }

    /**
     * Clearing resumed stops the popup monitor from advancing, because isHomeTabSelected then
     * returns false.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (bottomTabBar.getTabHost().getCurrentFragment() != null && bottomTabBar.getTabHost().getCurrentFragment() instanceof WidgetBaseFragment) {
            ((WidgetBaseFragment) bottomTabBar.getTabHost().getCurrentFragment()).onHide();
        }
    }

    /**
     * Uses the runtime class's simple name, which is "MainActivity" for this class.
     */
    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    // 退出应用
    @Override
    protected boolean onBackKeyPressed() {
        // Back on another tab returns to home. On home, the first press shows a toast and a second
        // press within 2000 ms leaves: presses at 0 and 1500 ms leave, presses at 0 and 2500 ms
        // show the toast twice. The key is always reported as handled.
        if (bottomTabBar == null) {
            SuningApplication.getInstance().exitApp();
            super.onBackPressed();
            return true;
        }

        if (bottomTabBar.getTabHost().getCurrentTab() != 0) {
            selectTab(0);
        } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            displayToast(R.string.act_double_click_exit_app);
        } else {
            // exitApp runs only when no NotificationProgressService is running and either the
            // plugin-update or hotfix flag is set, or sExitStatus is 1 on a no-guide channel.
            // super.onBackPressed runs in both cases.
            if (!NotificationProgressService.serviceRunning && (PluginVersionUpdateControl.updateEnabled || HotfixInfo.enabled
                    || (sExitStatus == 1 && isNoGuideChannel()))) {
                SuningApplication.getInstance().exitApp();
            }
            super.onBackPressed();
        }
        return true;
    }

    /**
     * 不用升级的渠道
     *
     * @return
     */
    private boolean isNoGuideChannel() {
        // Matches by string suffix: an entry 123 matches channel "9123" but not "1230". An empty
        // channel id never matches.
        int[] no_guide_channel = this.getResources().getIntArray(R.array.no_guide_channel);
        String channelId = getDeviceInfoService().channelID;
        for (int guide : no_guide_channel) {
            String guideStr = String.valueOf(guide);
            if (!TextUtils.isEmpty(channelId) && channelId.endsWith(guideStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 弹出推送开关提示框
     */
    public void showPushSwitchDialog() {
        SuningLog.i(TAG, "show push switch dialog");
        View view = View.inflate(this, R.layout.dialog_push, null);
        // One dialog instance is reused; a call while it is showing returns without changing
        // anything.
        if (pushSwitchDialog == null) {
            pushSwitchDialog = new Dialog(this, R.style.customdialog);
        }
        if (pushSwitchDialog.isShowing()) {
            return;
        }
        pushSwitchDialog.setContentView(view);
        pushSwitchDialog.setCancelable(false);
        pushSwitchDialog.setCanceledOnTouchOutside(false);

        //添加弹窗消失监听
        pushSwitchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //状态为已经完成
                pushDialogState = 5;
            }
        });

        Button alert = (Button) view.findViewById(R.id.open);
        alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击开启推送提醒
                StatisticsTools.setClickEvent("100015002");

                // Dismissing before opening push settings sets the push stage to 5 through the
                // listener, whether or not the user then turns push on.
                pushSwitchDialog.dismiss();
                IntentNavigator navigator = new IntentNavigator(SuningApplication.getInstance());
                navigator.goToPushSettings();
            }
        });
        //点击取消
        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("100015001");
                pushSwitchDialog.dismiss();
            }
        });
        pushSwitchDialog.show();
        //记录弹出推送提示框的时间
        PushSwitchUtils.setPushSwitchCloseTime(this, System.currentTimeMillis());
    }

    //新用户B弹窗
    public void showNewUserDialog() {
        // Builds a new dialog that neither back nor an outside touch can cancel. Any dismissal
        // sets newUserDialogState to 5, which lets the monitor move on to the advert stage.
        View view = View.inflate(this, R.layout.dialog_new_guide, null);
        final Dialog dialog = new Dialog(this, R.style.customdialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        //添加弹窗消失监听
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //状态为已经完成
                newUserDialogState = 5;
            }
        });

        ImageView bt = (ImageView) view.findViewById(R.id.iv_new_user_main);
        ImageView btgb = (ImageView) view.findViewById(R.id.new_user_dialog_close);
        // Without newUserBean no image loads, and a tap on the root view only dismisses.
        if (newUserBean != null) {
            Meteor.with(this).loadImage(newUserBean.getImg(), bt, R.mipmap.icon_default_img);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (newUserBean != null) {
                    MicroshopRouter.getInstance().homeBtnForward(newUserBean.getNewUserDialogUrl());
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aqJnzRaAaa").withTitle("an").withSubtitle("jin").build());
                }
            }
        });

        btgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aqJnzRaAaa").withTitle("gban").withSubtitle("gb").build());

            }
        });
        dialog.show();
        //内容 数据埋点
        pageStatistics.setPgcate("10009");
        pageStatistics.setPgtitle("新人弹窗B");
        pageStatistics.setPageid("aqJnzRaAaa");
        UnionStatisticsUtil.pagerOnResume(this);
        UnionStatisticsUtil.pagerOnPause(this, "新人弹窗B", "", pageStatistics.getPageValue(), "");
        // Stores the current date string under show_new_guide_dialog after the dialog is shown.
        SearchPrefsUtils.putString2("show_new_guide_dialog", Utils.getCurrentDateString());
    }

    //首页弹窗
    public void showAdvertDialog() {
        // Builds the home advert popup for advertBean: type "1" shows a commodity with price and
        // commission, type "2" an activity image. Rejected data sets advertDialogState to 5, which
        // ends the monitor thread. The dialog is shown only from an image-load callback once the
        // pop image loads.
        if (advertBean == null || TextUtils.isEmpty(advertBean.getPopType())) {
            advertDialogState = 5;
            return;
        }

        // 弹窗类型为商品，商品为空或不在售时，不展示弹窗
        if (TextUtils.equals(advertBean.getPopType(), "1")) {
            AdvertisementCommodityBean codityBean = advertBean.getCommodityBean();
            // A commodity popup needs a commodity whose sale status is 0.
            if (codityBean == null || codityBean.getSaleStatus() != 0) {
                advertDialogState = 5;
                return;
            }
        } else if (TextUtils.equals(advertBean.getPopType(), "2")) { //弹窗类型为活动，活动图片为空时，不展示弹窗
            if (TextUtils.isEmpty(advertBean.getPopImageUrl())) {
                advertDialogState = 5;
                return;
            }
        }

        View view = View.inflate(this, R.layout.dialog_new_advertisement, null);
        final Dialog dialog = new Dialog(this, R.style.customdialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        //添加弹窗消失监听
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //状态为已经完成
                advertDialogState = 5;
            }
        });

        final AdvertisementCommodityBean codityBean = advertBean.getCommodityBean();

        ConstraintLayout advertisementOneCay = (ConstraintLayout) view.findViewById(R.id.advertisement_one_cay);
        ConstraintLayout advertisementTwoCay = (ConstraintLayout) view.findViewById(R.id.advertisement_two_cay);
        ImageView advertisementActImg = (ImageView) view.findViewById(R.id.advertisement_activity_img);
        ImageView btgb = (ImageView) view.findViewById(R.id.advertisement_dialog_close_img);
        // All three sections start hidden; the branch for the pop type and style reveals one.
        advertisementOneCay.setVisibility(View.GONE);
        advertisementTwoCay.setVisibility(View.GONE);
        advertisementActImg.setVisibility(View.GONE);

        //初始化页面
        if (TextUtils.equals(advertBean.getPopType(), "1")) { //弹窗类型为商品

            // Display price: the base price, replaced by pgPrice when a pg action id and a pg
            // price are both set. For book types 1 and 3 it is replaced by the original price
            // minus the saving (PriceUtils.subtract2), or by the original price when there is no
            // saving.
            String priceStr = codityBean.getPrice();

            if (!TextUtils.isEmpty(codityBean.getPgActionId()) && !TextUtils.isEmpty(codityBean.getPgPrice())) {
                priceStr = codityBean.getPgPrice();
            }

            if (codityBean.getIsBookCommodity() == 1 || codityBean.getIsBookCommodity() == 3) {//如果是预售商品
                if (!TextUtils.isEmpty(codityBean.getBookOriginalPrice())) {
                    if (!TextUtils.isEmpty(codityBean.getBookSaveAmount())) {
                        priceStr = PriceUtils.subtract2(codityBean.getBookOriginalPrice(), codityBean.getBookSaveAmount());
                    } else {
                        priceStr = codityBean.getBookOriginalPrice();
                    }
                }
            }

            // Style "1" uses the template views with an animated title GIF from assets; style "2"
            // uses the large-image views. Any other style leaves all four views null, so the text
            // steps below are skipped.
            ImageView iv_advertisement_com_img;
            TextView tv_advertisement_commodity_title;
            TextView tv_advertisement_commodity_price;
            TextView tv_advertisement_commodity_im;

            //赋值页面
            if (TextUtils.equals(advertBean.getPopStyle(), "1")) { //模板样式
                advertisementOneCay.setVisibility(View.VISIBLE);
                GifImageView advertisementTitleImg = (GifImageView) view.findViewById(R.id.advertisement_dialog_title_img);
                iv_advertisement_com_img = (ImageView) view.findViewById(R.id.advertisement_commodity_img); //商品图片
                tv_advertisement_commodity_title = (TextView) view.findViewById(R.id.advertisement_title_tv); //商品标题
                tv_advertisement_commodity_price = (TextView) view.findViewById(R.id.advertisement_price_tv); //商品价格
                tv_advertisement_commodity_im = (TextView) view.findViewById(R.id.advertisement_commission_tv); //商品佣金


                //初始化标题动图
                if (getTitleGif() != null) {
                    advertisementTitleImg.setBytes(getTitleGif());
                    advertisementTitleImg.startAnimation();
                }

                // Book type 2 shows the original price as plain text instead of the formatted
                // display price.
                if (codityBean.getIsBookCommodity() == 2) {
                    tv_advertisement_commodity_price.setText(codityBean.getBookOriginalPrice());
                } else {
                    if (null != tv_advertisement_commodity_price) {
                        tv_advertisement_commodity_price.setText(CommodityLabelSpans.buildYuanSizedText(this, priceStr, R.dimen.public_text_size_12sp));
                    }
                }
            } else if (TextUtils.equals(advertBean.getPopStyle(), "2")) { //大图样式
                advertisementTwoCay.setVisibility(View.VISIBLE);
                iv_advertisement_com_img = (ImageView) view.findViewById(R.id.advertisement_commodity_img_2); //商品图片
                tv_advertisement_commodity_title = (TextView) view.findViewById(R.id.advertisement_title_tv_2); //商品标题
                tv_advertisement_commodity_price = (TextView) view.findViewById(R.id.advertisement_price_tv_2); //商品价格
                tv_advertisement_commodity_im = (TextView) view.findViewById(R.id.advertisement_commission_tv_2); //商品佣金

                if (codityBean.getIsBookCommodity() == 2) {
                    tv_advertisement_commodity_price.setText(codityBean.getBookOriginalPrice());
                } else {
                    if (null != tv_advertisement_commodity_price) {
                        tv_advertisement_commodity_price.setText(CommodityLabelSpans.buildFormattedPrice(this, priceStr, R.dimen.public_text_size_12sp));
                    }
                }
            } else {
                tv_advertisement_commodity_title = null;
                iv_advertisement_com_img = null;
                tv_advertisement_commodity_price = null;
                tv_advertisement_commodity_im = null;
            }

            if (!TextUtils.isEmpty(advertBean.getPopPlanTitle()) && null != tv_advertisement_commodity_title) {
                tv_advertisement_commodity_title.setText(advertBean.getPopPlanTitle());
            }

            // Commission: book type 2 shows the personal rate plus a percent sign through
            // tk_book_commsion. Otherwise it is price × rate × 0.01, cut to two decimals: 59.90 ×
            // 12.5 × 0.01 = 7.4875, shown as 7.48.
            if (codityBean.getIsBookCommodity() == 2) {                                 //预售预热
                if (TextUtils.equals(advertBean.getPopStyle(), "2")) {
                    tv_advertisement_commodity_im.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }
                if (null != tv_advertisement_commodity_im) {
                    tv_advertisement_commodity_im.setText(String.format(getString(R.string.tk_book_commsion), codityBean.getPersonalRate()) + "%");
                }
            } else if (!TextUtils.isEmpty(codityBean.getPersonalRate()) && !TextUtils.isEmpty(priceStr) && null != tv_advertisement_commodity_im) {
                // new BigDecimal throws NumberFormatException when the price or rate text is not a
                // number.
                BigDecimal value1 = new BigDecimal(priceStr);
                BigDecimal rateDec = new BigDecimal(codityBean.getPersonalRate());
                BigDecimal b = value1.multiply(rateDec).multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.DOWN);
                if (b != null) {
                    tv_advertisement_commodity_im.setText(CommodityLabelSpans.buildYuanSizedText(this, String.valueOf(b), R.dimen.public_text_size_15sp));
                }
            }

            // Shown only after the pop image loads successfully while the activity is neither
            // finishing nor destroyed. A failed load or an empty URL leaves the dialog unshown.
            if (!TextUtils.isEmpty(advertBean.getPopImageUrl()) && null != iv_advertisement_com_img) {
                Meteor.with(this).loadImage(advertBean.getPopImageUrl(), iv_advertisement_com_img, R.mipmap.icon_default_img, new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                        if (imageInfo != null && imageInfo.isLoadSuccess() && null != dialog && !isDestroyed() && !isFinishing()) {
                            dialog.show();
                        }
                    }
                });
            }

            ArrayList<AdvertisementCommodityBean> codityBeen = new ArrayList<>();

            // commodityPrice is worked out again for the coupon lookup. The saving is subtracted
            // only when it is smaller than the original price, and with no original price it comes
            // off the base price when smaller. Original 50 with saving 60 gives 50; base 80 with
            // no original and saving 10 gives 80 minus 10.
            codityBean.setCommodityPrice(codityBean.getPrice());

            if (!TextUtils.isEmpty(codityBean.getPgActionId()) && !TextUtils.isEmpty(codityBean.getPgPrice())) {
                codityBean.setCommodityPrice(codityBean.getPgPrice());
            }

            if (codityBean.getIsBookCommodity() == 1 || codityBean.getIsBookCommodity() == 3) {//如果是预售商品
                if (!TextUtils.isEmpty(codityBean.getBookOriginalPrice())) {
                    if (!TextUtils.isEmpty(codityBean.getBookSaveAmount()) && Utils.parseDoubleSafe(codityBean.getBookOriginalPrice()) > Utils.parseDoubleSafe(codityBean.getBookSaveAmount())) {
                        codityBean.setCommodityPrice(PriceUtils.subtract2(codityBean.getBookOriginalPrice(), codityBean.getBookSaveAmount()));
                    } else {
                        codityBean.setCommodityPrice(codityBean.getBookOriginalPrice());
                    }
                } else {
                    if (!TextUtils.isEmpty(codityBean.getBookSaveAmount())) {
                        if (Utils.parseDoubleSafe(codityBean.getPrice()) > Utils.parseDoubleSafe(codityBean.getBookSaveAmount())) {
                            codityBean.setCommodityPrice(PriceUtils.subtract2(codityBean.getPrice(), codityBean.getBookSaveAmount()));
                        }
                    }
                }
            }

            codityBeen.add(codityBean);
            // new_coupon_switch (default "1") chooses coupon-code keys for SpotPriceRequest or
            // coupon-amount keys for CouponInfoTask. A null or empty key list skips both requests.
            boolean newCouponSwitch = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("new_coupon_switch", "1"), "1");
            ArrayList<String> productList;
            if (newCouponSwitch) {
                //取券码
                productList = CommodityKeyUtils.buildAdvertisementCodeKeys(codityBeen);
            } else {
                //取券面额
                productList = CommodityKeyUtils.buildAdvertisementPriceKeys(codityBeen);
            }

            if (!(productList == null) && !productList.isEmpty()) {
                //更新价格
                if (newCouponSwitch) {
                    // Keys are joined as "[k1,k2]": a comma between items and none after the last.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("[");
                    for (int index = 0; index < productList.size(); index++) {
                        if (index != (productList.size() - 1)) {
                            stringBuilder.append(productList.get(index));
                            stringBuilder.append(",");
                        } else {
                            stringBuilder.append(productList.get(index));
                        }

                    }

                    stringBuilder.append("]");
                    SpotPriceRequest spotPriceRequest = new SpotPriceRequest();
                    spotPriceRequest.setLoadingType(0);
                    spotPriceRequest.setProducts(stringBuilder.toString());
                    final TextView finalTv_advertisement_commodity_price = tv_advertisement_commodity_price;
                    final TextView finalTv_advertisement_commodity_im = tv_advertisement_commodity_im;
                    spotPriceRequest.setOnResultListener(new SuningNetTask.OnResultListener() {
                        @Override
                        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                            // Book type 2 keeps its presale price and commission. Otherwise the
                            // first coupon for the same commodity and supplier sets price and
                            // commission from its after-coupon price, and an empty or non-positive
                            // one ends the handler. The first priced entry in getCouponCommodities
                            // for the same pair then overwrites both.
                            if (result.isSuccess()) {
                                if (result.getData() instanceof CouponResponse) {
                                    CouponResponse couponResponse = (CouponResponse) result.getData();
                                    if (couponResponse == null) {
                                        return;
                                    }

                                    if (codityBean.getIsBookCommodity() == 2) {//预售，优惠券不覆盖价格和佣金
                                        return;
                                    }

                                    List<CommodityCoupon> couponList = couponResponse.getCouponList();
                                    if (!CollectionUtils2.isEmpty(couponList)) {
                                        for (CommodityCoupon coupon : couponList) {
                                            if (coupon != null && coupon.getCouponData() != null
                                                    && codityBean.getCommodityCode().equals(coupon.getCommodityCode())
                                                    && codityBean.getSupplierCode().equals(coupon.getSupplierCode())) {
                                                if (TextUtils.isEmpty(coupon.getCouponData().getAfterCouponPrice()) || Utils.parseFloatSafe(coupon.getCouponData().getAfterCouponPrice()) <= 0) {
                                                    return;
                                                }
                                                BigDecimal value1 = new BigDecimal(coupon.getCouponData().getAfterCouponPrice());

                                                BigDecimal rateBig = null;
                                                if (!TextUtils.isEmpty(codityBean.getPersonalRate())) {
                                                    BigDecimal rateDec = new BigDecimal(codityBean.getPersonalRate());
                                                    rateBig = value1.multiply(rateDec).multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.DOWN);
                                                }
                                                //添加券信息
                                                if (TextUtils.equals(advertBean.getPopStyle(), "1")) { //模板样式
                                                    finalTv_advertisement_commodity_price.setText(CommodityLabelSpans.buildYuanSizedText(MainActivity.this, coupon.getCouponData().getAfterCouponPrice(), R.dimen.public_text_size_12sp));
                                                } else if (TextUtils.equals(advertBean.getPopStyle(), "2")) { //大图样式
                                                    finalTv_advertisement_commodity_price.setText(CommodityLabelSpans.buildFormattedPrice(MainActivity.this, coupon.getCouponData().getAfterCouponPrice(), R.dimen.public_text_size_12sp));
                                                }
                                                if (rateBig != null) {
                                                    finalTv_advertisement_commodity_im.setText(CommodityLabelSpans.buildYuanSizedText(MainActivity.this, String.valueOf(rateBig), R.dimen.public_text_size_15sp));
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    List<PriceInfoBean> priceInfoBeans = couponResponse.getCouponCommodities();
                                    if (CollectionUtils2.isEmpty(priceInfoBeans)) {
                                        return;
                                    }
                                    for (PriceInfoBean priceBean : priceInfoBeans) {
                                        if (priceBean != null && codityBean.getCommodityCode().equals(priceBean.getCommodityCode())
                                                && codityBean.getSupplierCode().equals(priceBean.getSupplierCode())
                                                && !TextUtils.isEmpty(priceBean.getPrice())) {
                                            //此价格为扣除优惠价
                                            if (TextUtils.equals(advertBean.getPopStyle(), "1")) { //模板样式
                                                finalTv_advertisement_commodity_price.setText(CommodityLabelSpans.buildYuanSizedText(MainActivity.this, priceBean.getPrice(), R.dimen.public_text_size_12sp));
                                            } else if (TextUtils.equals(advertBean.getPopStyle(), "2")) { //大图样式
                                                finalTv_advertisement_commodity_price.setText(CommodityLabelSpans.buildFormattedPrice(MainActivity.this, priceBean.getPrice(), R.dimen.public_text_size_12sp));
                                            }
                                            BigDecimal value2 = new BigDecimal(priceBean.getPrice());
                                            BigDecimal rateBig = null;
                                            if (!TextUtils.isEmpty(codityBean.getPersonalRate())) {
                                                BigDecimal rateDec = new BigDecimal(codityBean.getPersonalRate());
                                                rateBig = value2.multiply(rateDec).multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.DOWN);
                                            }
                                            if (rateBig != null) {
                                                finalTv_advertisement_commodity_im.setText(CommodityLabelSpans.buildYuanSizedText(MainActivity.this, String.valueOf(rateBig), R.dimen.public_text_size_15sp));
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    });
                    spotPriceRequest.execute();
                } else {
                    CouponInfoTask couponInfoTask = new CouponInfoTask();
                    couponInfoTask.setLoadingType(0);
                    couponInfoTask.setProductList(productList);
                    final TextView finalTv_advertisement_commodity_price1 = tv_advertisement_commodity_price;
                    final TextView finalTv_advertisement_commodity_im1 = tv_advertisement_commodity_im;
                    couponInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                        @Override
                        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                            // Book type 2 keeps its presale values. The first item with the same
                            // commodity and supplier ends the loop; with couponShowType "1" the
                            // coupon amount comes off the price when the price is larger. Price
                            // 100 with coupon 20 gives 80, and with rate 10 a commission of 8.00.
                            if (result.isSuccess()) {
                                if (!result.isSuccess()) {
                                    return;
                                }

                                HomeCouponInfoBean couponInfoBean = (HomeCouponInfoBean) result.getData();
                                if (couponInfoBean == null) {
                                    return;
                                }

                                ArrayList<HomeCouponItemInfoBean> couponInfoBeen = couponInfoBean.getCouponInfoBeen();
                                if (CollectionUtils2.isEmpty(couponInfoBeen)) {
                                    return;
                                }

                                if (codityBean.getIsBookCommodity() == 2) {//预售，优惠券不覆盖价格和佣金
                                    return;
                                }

                                for (HomeCouponItemInfoBean infoBean : couponInfoBeen) {
                                    if (TextUtils.equals(codityBean.getCommodityCode(), infoBean.getCommodityCode()) && TextUtils.equals(codityBean.getSupplierCode(), infoBean.getSupplierCode())) {
                                        if (TextUtils.equals("1", infoBean.getCouponShowType())) { //券后价
                                            String priceStr = codityBean.getCommodityPrice();

                                            // Book types 1 and 3 recompute the price from the
                                            // original price and saving, as for the display price.
                                            if (codityBean.getIsBookCommodity() == 1 || codityBean.getIsBookCommodity() == 3) {//如果是预售商品
                                                if (!TextUtils.isEmpty(codityBean.getBookOriginalPrice())) {
                                                    if (TextUtils.isEmpty(codityBean.getBookSaveAmount())) {
                                                        priceStr = codityBean.getBookOriginalPrice();
                                                    } else {
                                                        priceStr = PriceUtils.subtract2(codityBean.getBookOriginalPrice(), codityBean.getBookSaveAmount());
                                                    }
                                                }
                                            }

                                            if (!TextUtils.isEmpty(priceStr) && !TextUtils.isEmpty(infoBean.getCouponText())) {
                                                if (Utils.parseFloatSafe(priceStr) > Utils.parseFloatSafe(infoBean.getCouponText())) {
                                                    try {
                                                        BigDecimal value1 = new BigDecimal(priceStr);
                                                        BigDecimal value2 = new BigDecimal(infoBean.getCouponText());
                                                        BigDecimal value3 = value1.subtract(value2);

                                                        BigDecimal rateBig = null;
                                                        if (!TextUtils.isEmpty(codityBean.getPersonalRate())) {
                                                            BigDecimal rateDec = new BigDecimal(codityBean.getPersonalRate());
                                                            rateBig = value3.multiply(rateDec).multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.DOWN);
                                                        }
                                                        //添加券信息
                                                        if (TextUtils.equals(advertBean.getPopStyle(), "1")) { //模板样式
                                                            finalTv_advertisement_commodity_price1.setText(CommodityLabelSpans.buildYuanSizedText(MainActivity.this, String.valueOf(value3), R.dimen.public_text_size_12sp));
                                                        } else if (TextUtils.equals(advertBean.getPopStyle(), "2")) { //大图样式
                                                            finalTv_advertisement_commodity_price1.setText(CommodityLabelSpans.buildFormattedPrice(MainActivity.this, String.valueOf(value3), R.dimen.public_text_size_12sp));
                                                        }
                                                        if (rateBig != null) {
                                                            finalTv_advertisement_commodity_im1.setText(CommodityLabelSpans.buildYuanSizedText(MainActivity.this, String.valueOf(rateBig), R.dimen.public_text_size_15sp));
                                                        }
                                                    } catch (Exception e) {
                                                        // Any parse or display failure is printed, and the
                                                        // texts keep their earlier values.
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    couponInfoTask.execute();
                }
            }
        } else if (TextUtils.equals(advertBean.getPopType(), "2")) { //弹窗类型为活动
            // Activity popups show only the activity image and, like commodity popups, appear only
            // after it loads.
            advertisementActImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(advertBean.getPopImageUrl())) {
                Meteor.with(this).loadImage(advertBean.getPopImageUrl(), advertisementActImg, R.mipmap.icon_default_img, new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                        if (imageInfo != null && imageInfo.isLoadSuccess()) {
                            if (null != dialog) {
                                dialog.show();
                            }
                        }
                    }
                });
            }
        }


        // A tap anywhere on the root view dismisses and opens the target. For commodities that is
        // the pg detail page when isPgGood, otherwise the normal detail page, both with fromFlag
        // 220. For activities it is the activity URL, if there is one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (TextUtils.equals(advertBean.getPopType(), "1")) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AI1nNTaaaa").withTitle("dptc").withSubtitle("dpdj").build());
                    IntentNavigator intentNavigator = new IntentNavigator(MainActivity.this);
                    if (codityBean.isPgGood()) {
                        Bundle config = new Bundle();
                        config.putInt("fromFlag", 220);
                        intentNavigator.goToPgCommodityDetail(codityBean.getCommodityCode(), codityBean.getSupplierCode(), codityBean.getPgActionId(), codityBean.getActivityId(), config);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityCode", codityBean.getCommodityCode());
                        bundle.putString("supplierCode", codityBean.getSupplierCode());
                        bundle.putInt("fromFlag", 220);
                        bundle.putString("activityId", codityBean.getActivityId());
                        intentNavigator.goToCommodityNew(bundle);
                    }
                } else if (TextUtils.equals(advertBean.getPopType(), "2")) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AI1nNTaaaa").withTitle("hdtc").withSubtitle("hddj").build());
                    if (!TextUtils.isEmpty(advertBean.getActivityUrl())) {
                        PageRouterUtils.homeBtnForward(advertBean.getActivityUrl());
                    }
                }

            }
        });

        // The close image only dismisses and records which popup type was closed.
        btgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (TextUtils.equals(advertBean.getPopType(), "1")) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AI1nNTaaaa").withTitle("dptc").withSubtitle("tc").build());
                } else if (TextUtils.equals(advertBean.getPopType(), "2")) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AI1nNTaaaa").withTitle("hdtc").withSubtitle("tc").build());
                }
            }
        });
        //内容 数据埋点
        pageStatistics.setPgcate("10009");
        pageStatistics.setPgtitle("首页弹窗");
        pageStatistics.setPageid("AI1nNTaaaa");
        UnionStatisticsUtil.pagerOnResume(this);
        UnionStatisticsUtil.pagerOnPause(this, "首页弹窗", "", pageStatistics.getPageValue(), "");
    }

    //智能推荐弹窗
    public void showIntelligentDialog(final int type, IntelligentRecommendBean intelligentActivityBean, final MineFragment callbackFragment) {

        // Shows the first recommendation resource, either as an image popup (sugType tk1007) or as
        // a card with one to three coupons (tk1001, tk1002, tk1003). With type 1, the home flow
        // run by the monitor, early exits, closes and dismissals set intelligentDialogState to 5.
        // Type 2 keeps the dialog in intelligentDialog.
        IntelligentRecommendBean recommendBean;
        // A bean passed in wins over the intelligentBean field; with neither, the method returns
        // without touching the state.
        if (null != intelligentActivityBean) {
            recommendBean = intelligentActivityBean;
        } else {
            recommendBean = intelligentBean;
        }

        if (null == recommendBean) {
            return;
        }

        // Statistics page key; type 1 switches to its own key.
        String pageKeys = "Ah49XgaAAA";

        //type 为 1 时为首页弹窗
        if (type == 1) {
            pageKeys = "AGe15jAAaA";
        }

        View view = View.inflate(this, R.layout.dialog_intelligent, null);
        final Dialog dialog = new Dialog(this, R.style.customdialog);
        dialog.setContentView(view);
        // Back dismisses the dialog, but a touch outside does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (type == 1) {
                    //状态为已经完成
                    intelligentDialogState = 5;
                }
            }
        });

        if (type == 2) {
            intelligentDialog = dialog;
        }

        // A missing data map, wit bean, resource list or first resource ends the call without
        // showing anything.
        IntelligentRecommendDataMapBean dataMapBean = recommendBean.getIntelligentRecommendDataMapBean();

        if (dataMapBean == null) {
            if (type == 1) {
                intelligentDialogState = 5;
            }
            return;
        }

        IntelligentRecommendWitBean witBean = dataMapBean.getIntelligentRecommendWitBean();
        if (witBean == null) {
            if (type == 1) {
                intelligentDialogState = 5;
            }
            return;
        }

        List<IntelligentRecommendResourceBean> resourceBeans = witBean.getIntelligentRecommendResourcesBean();
        if (CollectionUtils2.isEmpty(resourceBeans)) {
            if (type == 1) {
                intelligentDialogState = 5;
            }
            return;
        }
        IntelligentRecommendResourceBean recommendResourceBean = resourceBeans.get(0);
        if (recommendResourceBean == null) {
            if (type == 1) {
                intelligentDialogState = 5;
            }
            return;
        }
        final RelativeLayout intelligentActRay = (RelativeLayout) view.findViewById(R.id.intelligent_activity_ray);
        final ImageView intelligentActImg = (ImageView) view.findViewById(R.id.intelligent_activity_img);
        ImageView intelligentCloseImg = (ImageView) view.findViewById(R.id.intelligent_close_img);

        final RelativeLayout couponBg3Ray = (RelativeLayout) view.findViewById(R.id.intelligent_coupon_bg_3_ray);

        final ImageView intelligent3Img = (ImageView) view.findViewById(R.id.intelligent_coupon_3_img);
        ImageView intelligentGo3Img = (ImageView) view.findViewById(R.id.intelligent_go_3_img);
        TextView intelligent3Tv = (TextView) view.findViewById(R.id.intelligent_title_3_img);

        final RelativeLayout couponBg33Ray = (RelativeLayout) view.findViewById(R.id.intelligent_coupon_3_3_ray);
        TextView intelligent33Tv = (TextView) view.findViewById(R.id.intelligent_coupon_price_3_3_tv);
        TextView intelligent33ThreeTv = (TextView) view.findViewById(R.id.intelligent_coupon_explain_3_3_tv);
        TextView intelligent33FourTv = (TextView) view.findViewById(R.id.intelligent_coupon_details_3_3_tv);

        final RelativeLayout couponBg32Ray = (RelativeLayout) view.findViewById(R.id.intelligent_coupon_3_2_ray);
        TextView intelligent32Tv = (TextView) view.findViewById(R.id.intelligent_coupon_price_3_2_tv);
        TextView intelligent32ThreeTv = (TextView) view.findViewById(R.id.intelligent_coupon_explain_3_2_tv);
        TextView intelligent32FourTv = (TextView) view.findViewById(R.id.intelligent_coupon_details_3_2_tv);

        final RelativeLayout couponBg31Ray = (RelativeLayout) view.findViewById(R.id.intelligent_coupon_3_1_ray);
        TextView intelligent31Tv = (TextView) view.findViewById(R.id.intelligent_coupon_price_3_1_tv);
        TextView intelligent31ThreeTv = (TextView) view.findViewById(R.id.intelligent_coupon_explain_3_1_tv);
        TextView intelligent31FourTv = (TextView) view.findViewById(R.id.intelligent_coupon_details_3_1_tv);

        // Image popup: it needs materials with a background image. The dialog is shown right away,
        // and the image is resized when it loads.
        if (TextUtils.equals(recommendResourceBean.getSugType(), "tk1007")) {//活动图片
            IntelligentRecommendMaterialsBean materialsBean = recommendResourceBean.getIntelligentRecommendMaterialsBean();
            if (materialsBean == null) {
                if (type == 1) {
                    intelligentDialogState = 5;
                }
                return;
            }
            String bgImg = materialsBean.getBgImg();
            final String hrefUrl = materialsBean.getHrefUrl();

            if (TextUtils.isEmpty(bgImg)) {
                if (type == 1) {
                    intelligentDialogState = 5;
                }
                return;
            } else {
                intelligentActRay.setVisibility(View.VISIBLE);
                Meteor.with(this).loadImage(bgImg, intelligentActImg, new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                        // On load the image becomes 300 dp wide and keeps the picture's aspect
                        // ratio, multiplying before dividing to limit integer rounding. If 300 dp
                        // is 900 px, a 600×900 picture gets 900 × 900 / 600 = 1350 px of height.
                        if (imageInfo != null && imageInfo.isLoadSuccess() && null != dialog) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) intelligentActImg.getLayoutParams();
                            layoutParams.width = DensityUtils.dpToPx(MainActivity.this, 300);
                            layoutParams.height = imageInfo.imageHeight * layoutParams.width / imageInfo.imageWidth;
                            intelligentActImg.setLayoutParams(layoutParams);
                        } else {
                            if (type == 1) {
                                intelligentDialogState = 5;
                            }
                        }
                    }
                });

                dialog.show();
            }

            final String finalPageKeys = pageKeys;
            // Tapping the image closes this dialog and any stored type-2 dialog, calls
            // showNewFansTip on callbackFragment when one is given, then routes to hrefUrl through
            // AdRouter if it is set.
            intelligentActImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        intelligentDialogState = 5;
                    }
                    dialog.dismiss();
                    if (intelligentDialog != null) {
                        intelligentDialog.dismiss();
                    }
                    if (callbackFragment != null) {
                        callbackFragment.showNewFansTip();
                    }
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey(finalPageKeys).withTitle("SZTC").withSubtitle("TPTC").build());
                    if (!TextUtils.isEmpty(hrefUrl)) {
                        AdRouter.getInstance().route(hrefUrl);
                    }
                }
            });

            intelligentCloseImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        intelligentDialogState = 5;
                    }
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey(finalPageKeys).withTitle("SZTC").withSubtitle("GBAN").build());
                    dialog.dismiss();
                    if (intelligentDialog != null) {
                        intelligentDialog.dismiss();
                    }
                    if (callbackFragment != null) {
                        callbackFragment.showNewFansTip();
                    }
                }
            });
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey(pageKeys).withTitle("SZTC").withSubtitle("TPTC").build(), false);
        } else if (TextUtils.equals(recommendResourceBean.getSugType(), "tk1001") || TextUtils.equals(recommendResourceBean.getSugType(), "tk1002") || TextUtils.equals(recommendResourceBean.getSugType(), "tk1003")) {//优惠券

            // Coupon card: the background, button and coupon-slot images load independently, and
            // the first act's details fill the slots.
            IntelligentRecommendMaterialsBean materialsBean = recommendResourceBean.getIntelligentRecommendMaterialsBean();
            if (materialsBean == null) {
                if (type == 1) {
                    intelligentDialogState = 5;
                }
                return;
            }
            String bgImg = materialsBean.getBgImg();
            final String beforeButImg = materialsBean.getBeforeButImg();
            final String couponBgImg = materialsBean.getCouponBgImg();
            final String hrefUrl = materialsBean.getHrefUrl();
            if (!TextUtils.isEmpty(bgImg)) {
                Meteor.with(this).loadImage(bgImg, couponBg3Ray);
            }
            if (!TextUtils.isEmpty(beforeButImg)) {
                Meteor.with(this).loadImage(beforeButImg, intelligentGo3Img);
            }
            if (!TextUtils.isEmpty(couponBgImg)) {
                Meteor.with(this).loadImage(couponBgImg, couponBg31Ray);
                Meteor.with(this).loadImage(couponBgImg, couponBg32Ray);
                Meteor.with(this).loadImage(couponBgImg, couponBg33Ray);
            }
            if (!TextUtils.isEmpty(materialsBean.getTitle())) {
                intelligent3Tv.setText(materialsBean.getTitle());
            }

            List<IntelligentRecommendActBean> actsBeans = recommendResourceBean.getIntelligentRecommendActsBean();
            if (CollectionUtils2.isEmpty(actsBeans)) {
                if (type == 1) {
                    intelligentDialogState = 5;
                }
                return;
            }

            IntelligentRecommendActBean actBean = actsBeans.get(0);
            if (actBean == null) {
                if (type == 1) {
                    intelligentDialogState = 5;
                }
                return;
            }
            List<IntelligentRecommendResourceDetailBean> detailBeans = actBean.getIntelligentRecommendResourceDetailsBean();
            if (CollectionUtils2.isEmpty(detailBeans)) {
                if (type == 1) {
                    intelligentDialogState = 5;
                }
                return;
            }
            // tk1001 sets the card to 450 dp and keeps only the third slot, filled from detail 0.
            // tk1002 sets 514 dp, hides the first slot and fills slots two and three from details
            // 0 and 1. tk1003 sets 585 dp and fills all three from details 0 to 2; later details
            // are ignored.
            String codeLabel;
            if (TextUtils.equals(recommendResourceBean.getSugType(), "tk1001")) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) couponBg3Ray.getLayoutParams();
                linearLayoutParams.height = DensityUtils.dpToPx(this, 450);
                couponBg3Ray.setLayoutParams(linearLayoutParams);
                couponBg31Ray.setVisibility(View.GONE);
                couponBg32Ray.setVisibility(View.GONE);

                for (int i = 0; i < actBean.getIntelligentRecommendResourceDetailsBean().size(); i++) {
                    IntelligentRecommendResourceDetailBean detailBean = actBean.getIntelligentRecommendResourceDetailsBean().get(i);
                    if (detailBean != null) {
                        if (i == 0) {
                            if (!TextUtils.isEmpty(detailBean.getCouponAmount())) {
                                intelligent33Tv.setText(CommodityLabelSpans.buildYuanSizedText(this, detailBean.getCouponAmount(), R.dimen.android_public_text_size_20sp));
                            }
                            if (!TextUtils.isEmpty(detailBean.getCouponName())) {
                                intelligent33ThreeTv.setText(detailBean.getCouponName());
                            }

                            if (!TextUtils.isEmpty(detailBean.getCouponRuleCode())) {
                                intelligent33FourTv.setText(detailBean.getCouponRuleCode());
                            }
                        }
                    }
                }
                // Each coupon count gets its own statistics subtitle, used both for the exposure
                // event and for the go-button click.
                codeLabel = "YQTC";
            } else if (TextUtils.equals(recommendResourceBean.getSugType(), "tk1002")) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) couponBg3Ray.getLayoutParams();
                linearLayoutParams.height = DensityUtils.dpToPx(this, 514);
                couponBg3Ray.setLayoutParams(linearLayoutParams);
                couponBg31Ray.setVisibility(View.GONE);
                for (int i = 0; i < actBean.getIntelligentRecommendResourceDetailsBean().size(); i++) {
                    IntelligentRecommendResourceDetailBean detailBean = actBean.getIntelligentRecommendResourceDetailsBean().get(i);
                    if (detailBean != null) {
                        if (i == 0) {
                            if (!TextUtils.isEmpty(detailBean.getCouponAmount())) {
                                intelligent32Tv.setText(CommodityLabelSpans.buildYuanSizedText(this, detailBean.getCouponAmount(), R.dimen.android_public_text_size_20sp));
                            }
                            if (!TextUtils.isEmpty(detailBean.getCouponName())) {
                                intelligent32ThreeTv.setText(detailBean.getCouponName());
                            }

                            if (!TextUtils.isEmpty(detailBean.getCouponRuleCode())) {
                                intelligent32FourTv.setText(detailBean.getCouponRuleCode());
                            }
                        } else if (i == 1) {
                            if (!TextUtils.isEmpty(detailBean.getCouponAmount())) {
                                intelligent33Tv.setText(CommodityLabelSpans.buildYuanSizedText(this, detailBean.getCouponAmount(), R.dimen.android_public_text_size_20sp));
                            }
                            if (!TextUtils.isEmpty(detailBean.getCouponName())) {
                                intelligent33ThreeTv.setText(detailBean.getCouponName());
                            }

                            if (!TextUtils.isEmpty(detailBean.getCouponRuleCode())) {
                                intelligent33FourTv.setText(detailBean.getCouponRuleCode());
                            }
                        }
                    }
                }
                codeLabel = "EQTC";
            } else if (TextUtils.equals(recommendResourceBean.getSugType(), "tk1003")) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) couponBg3Ray.getLayoutParams();
                linearLayoutParams.height = DensityUtils.dpToPx(this, 585);
                couponBg3Ray.setLayoutParams(linearLayoutParams);
                for (int i = 0; i < actBean.getIntelligentRecommendResourceDetailsBean().size(); i++) {
                    IntelligentRecommendResourceDetailBean detailBean = actBean.getIntelligentRecommendResourceDetailsBean().get(i);
                    if (detailBean != null) {
                        if (i == 0) {
                            if (!TextUtils.isEmpty(detailBean.getCouponAmount())) {
                                intelligent31Tv.setText(CommodityLabelSpans.buildYuanSizedText(this, detailBean.getCouponAmount(), R.dimen.android_public_text_size_20sp));
                            }
                            if (!TextUtils.isEmpty(detailBean.getCouponName())) {
                                intelligent31ThreeTv.setText(detailBean.getCouponName());
                            }

                            if (!TextUtils.isEmpty(detailBean.getCouponRuleCode())) {
                                intelligent31FourTv.setText(detailBean.getCouponRuleCode());
                            }
                        } else if (i == 1) {
                            if (!TextUtils.isEmpty(detailBean.getCouponAmount())) {
                                intelligent32Tv.setText(CommodityLabelSpans.buildYuanSizedText(this, detailBean.getCouponAmount(), R.dimen.android_public_text_size_20sp));
                            }
                            if (!TextUtils.isEmpty(detailBean.getCouponName())) {
                                intelligent32ThreeTv.setText(detailBean.getCouponName());
                            }

                            if (!TextUtils.isEmpty(detailBean.getCouponRuleCode())) {
                                intelligent32FourTv.setText(detailBean.getCouponRuleCode());
                            }
                        } else if (i == 2) {
                            if (!TextUtils.isEmpty(detailBean.getCouponAmount())) {
                                intelligent33Tv.setText(CommodityLabelSpans.buildYuanSizedText(this, detailBean.getCouponAmount(), R.dimen.android_public_text_size_20sp));
                            }
                            if (!TextUtils.isEmpty(detailBean.getCouponName())) {
                                intelligent33ThreeTv.setText(detailBean.getCouponName());
                            }

                            if (!TextUtils.isEmpty(detailBean.getCouponRuleCode())) {
                                intelligent33FourTv.setText(detailBean.getCouponRuleCode());
                            }
                        }
                    }
                }
                codeLabel = "SQTC";
            } else {
                if (type == 1) {
                    intelligentDialogState = 5;
                }
                return;
            }

            final String finalPageKeys = pageKeys;
            final String finalCodeLabel = codeLabel;
            final Dialog finalDialog = dialog;
            // The go button routes to hrefUrl in the same way as the image popup's tap; the top
            // image closes the dialog without routing.
            intelligentGo3Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        intelligentDialogState = 5;
                    }
                    finalDialog.dismiss();
                    if (intelligentDialog != null) {
                        intelligentDialog.dismiss();
                    }
                    if (callbackFragment != null) {
                        callbackFragment.showNewFansTip();
                    }
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey(finalPageKeys).withTitle("SZTC").withSubtitle(finalCodeLabel).build());
                    if (!TextUtils.isEmpty(hrefUrl)) {
                        AdRouter.getInstance().route(hrefUrl);
                    }
                }
            });

            intelligent3Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        intelligentDialogState = 5;
                    }
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey(finalPageKeys).withTitle("SZTC").withSubtitle("QGBAN").build());
                    finalDialog.dismiss();
                    if (intelligentDialog != null) {
                        intelligentDialog.dismiss();
                    }
                    if (callbackFragment != null) {
                        callbackFragment.showNewFansTip();
                    }
                }
            });
            // The card is made visible and shown only after all slots are filled.
            couponBg3Ray.setVisibility(View.VISIBLE);
            dialog.show();

            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey(pageKeys).withTitle("SZTC").withSubtitle(codeLabel).build(), false);
        } else {
            if (type == 1) {
                intelligentDialogState = 5;
            }
        }
    }

    /**
     * Reads advertisement_title.gif from assets into a byte array sized by available() and filled
     * by one read call. Any exception is logged and gives null, and the title GIF is then left
     * unset.
     */
    private byte[] getTitleGif() {
        try {
            InputStream is = getAssets().open("advertisement_title.gif");
            int size = is.available();
            byte[] fileBytes = new byte[size];
            is.read(fileBytes);
            is.close();
            return fileBytes;
        } catch (Exception e) {
            SuningLog.e("Kim", e);
            return null;
        }
    }

    /**
     * Type 99 reports everything as read and leaves lastMessageNum alone. Otherwise a non-empty
     * numText keeps the dot and an empty one clears it, and the text is remembered so onNetResult
     * can tell whether a count is pending.
     */
    @Override
    public void onSuningEvent(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        if (messageEvent.messageType == 99) {
            refreshHomeFragment(true);
            return;
        }
        String newMessageNum1 = messageEvent.numText;
        if (!TextUtils.isEmpty(newMessageNum1)) {
            SuningLog.i(TAG, "onMessageEvent:" + newMessageNum1);
            refreshHomeFragment(false);
        } else {
            refreshHomeFragment(true);
        }
        lastMessageNum = newMessageNum1;
    }

    /**
     * Status 1 ends the coupon stage (5); 2 lets startup pass (2); 3 holds startup (3, which the
     * monitor turns into 4); 4 releases it (5). Other statuses are ignored.
     */
    public void onSuningEvent(CommonEvent<Object> objectCommonEvent) {
        if (objectCommonEvent == null) {
            return;
        }
        if (objectCommonEvent.getStatus() == 1) {
            couponDialogState = 5;
        } else if (objectCommonEvent.getStatus() == 2) {
            startupState = 2;
        } else if (objectCommonEvent.getStatus() == 3) {
            startupState = 3;
        } else if (objectCommonEvent.getStatus() == 4) {
            startupState = 5;
        }
    }

    public void setKeyListener(FragmentOnkeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * 对结果添加监听
     *
     * @param listener
     */
    public void addResultListener(FragmentOnResultListener listener) {
        // Duplicates are not filtered, so a listener added twice is called twice for each result.
        this.resultListeners.add(listener);
    }

    /**
     * The fragment hook sees every key-down first. Its answer is not used; the superclass decides
     * what onKeyDown returns.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyListener != null) {
            keyListener.onFragmentKey(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forwards each result to every registered listener, so each listener must check requestCode
     * itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultListeners != null && !resultListeners.isEmpty()) {
            for (int i = 0; i < resultListeners.size(); i++) {
                resultListeners.get(i).onFragmentResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null token removes every callback and message, so no DM hide, INIT_DATA_VIEW or
        // clipboard check runs after destruction.
        if (dmHandler != null) {
            //clear all token
            dmHandler.removeCallbacksAndMessages(null);
        }
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
        lastMessageNum = "";
        // Shuts down the application-context LocationHelper as well as the instance stopped above.
        stopLocating();
        if (null != dmHelper) {
            dmHelper.clearClipboard();
        }
        floorColorMap.clear();
        resultListeners.clear();
    }

    /**
     * 显示epp弹窗
     *
     * @param open_jump_page 确认后跳转的页面
     */
    public void showEppDialog(final String open_jump_page, CharSequence content, String positiveButtonText,
                              final String click_event_open, final String click_event_cancel, final ProceedFragment
                                      .onEppDialogClicklistener onEppDialogClicklistener) {

        // Shows a confirm dialog in the shared eppDialog that back and outside touches cannot
        // cancel; a call while it is showing is ignored. Confirm dismisses, calls onConfirm and
        // routes to open_jump_page; cancel calls onCancel and then dismisses. Click events are
        // sent only for non-empty event ids.
        View view = View.inflate(this, R.layout.dialog_epp, null);
        if (eppDialog == null) {
            eppDialog = new Dialog(this, R.style.customdialog);
        }
        if (eppDialog.isShowing()) {
            return;
        }
        eppDialog.setContentView(view);
        eppDialog.setCancelable(false);
        eppDialog.setCanceledOnTouchOutside(false);

        // 设置标题字体
        TextView title = (TextView) view.findViewById(R.id.dialog_epp_title);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView message = (TextView) view.findViewById(R.id.dialog_epp_content);
        message.setText(content);
        // 设置确认按钮内容
        Button open = (Button) view.findViewById(R.id.dialog_epp_open);
        if (!TextUtils.isEmpty(positiveButtonText)) {
            open.setText(positiveButtonText);
        }
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(click_event_open)) {
                    StatisticsTools.setClickEvent(click_event_open);
                }
                eppDialog.dismiss();
                onEppDialogClicklistener.onConfirm();
                PageRouterUtils.homeBtnForward(open_jump_page);

            }
        });

        Button cancel = (Button) view.findViewById(R.id.dialog_epp_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(click_event_cancel)) {
                    StatisticsTools.setClickEvent(click_event_cancel);
                }
                onEppDialogClicklistener.onCancel();
                eppDialog.dismiss();

            }
        });
        eppDialog.show();

    }

    /**
     * 展示 商品名 解释提示的页面。
     */
    public void showExplanationDialog(
            String title, String content) {

        // Reuses one dialog and ignores calls while it is showing. It closes on a touch outside or
        // on the close text.
        View view = View.inflate(this, R.layout.dialog_explanation_for_name, null);
        if (explanationDialog == null) {
            explanationDialog = new Dialog(this, R.style.customdialog);
        }
        if (explanationDialog.isShowing()) {
            return;
        }
        explanationDialog.setContentView(view);
        explanationDialog.setCancelable(false);

        //点击空白处可以消除弹窗。
        explanationDialog.setCanceledOnTouchOutside(true);
        // 设置标题字体
        TextView titleTv = (TextView) view.findViewById(R.id.dialog_title);
        titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleTv.setText(title);

        TextView contentTv = (TextView) view.findViewById(R.id.dialog_epp_content);
        contentTv.setText(content);
        // 设置取消按钮
        TextView cancel = (TextView) view.findViewById(R.id.close_tv);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                explanationDialog.dismiss();
            }
        });
        explanationDialog.show();

    }

    /**
     * 新的提示窗口
     *
     * @param open_jump_page 确认后跳转的页面
     */
    public void showEppNewDialog(final String open_jump_page, CharSequence content, String positiveButtonText, String
            negativeButtonText, final String click_event_open, final String click_event_cancel, final int
                                         dialogFragementId, final ProceedFragmentNew.onEppDialogClicklistener listener) {

        // Uses the same shared dialog and ignore-while-showing rule as showEppDialog, with an
        // optional cancel label. dialogFragementId 1, 2 or 3 picks the statistics labels for each
        // button, and other ids send none. Confirm calls onConfirm and then routes through
        // MicroshopRouter.
        View view = View.inflate(this, R.layout.dialog_epp_new, null);
        if (eppDialog == null) {
            eppDialog = new Dialog(this, R.style.customdialog);
        }
        if (eppDialog.isShowing()) {
            return;
        }
        eppDialog.setContentView(view);
        eppDialog.setCancelable(false);
        eppDialog.setCanceledOnTouchOutside(false);
        // 设置标题字体
        TextView title = (TextView) view.findViewById(R.id.dialog_epp_title);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView message = (TextView) view.findViewById(R.id.dialog_epp_content);
        message.setText(content);
        // 设置确认按钮内容
        Button open = (Button) view.findViewById(R.id.dialog_epp_open);
        if (!TextUtils.isEmpty(positiveButtonText)) {
            open.setText(positiveButtonText);
        }
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(click_event_open)) {
                    StatisticsTools.setClickEvent(click_event_open);
                }

                eppDialog.dismiss();
                switch (dialogFragementId) {
                    case 1:
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("rztc").withSubtitle("cxrz").build());
                        break;
                    case 2:
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("wsrztc").withSubtitle("qws").build());
                        break;
                    case 3:
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("gxsftc").withSubtitle("ljgx").build());
                        break;
                }
                listener.onConfirm();
                MicroshopRouter.getInstance().homeBtnForward(open_jump_page);

            }
        });

        // 设置取消
        TextView cancel = (TextView) view.findViewById(R.id.close_tv);
        if (!TextUtils.isEmpty(negativeButtonText)) {
            cancel.setText(negativeButtonText);
        }
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(click_event_cancel)) {
                    StatisticsTools.setClickEvent(click_event_cancel);
                }
                listener.onCancel();
                eppDialog.dismiss();
                switch (dialogFragementId) {
                    case 1:
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("rztc").withSubtitle("zbrz").build());
                        break;
                    case 2:
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("wsrztc").withSubtitle("zbws").build());
                        break;
                    case 3:
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("gxsftc").withSubtitle("zbgx").build());
                        break;
                }

            }
        });
        // Exposure events are sent only when the button labels equal the no_epp_open and
        // dialog_epp_open strings.
        if (TextUtils.equals(negativeButtonText, getString(R.string.no_epp_open))) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("rztc").withSubtitle("zbrz").build(), false);
        }
        if (TextUtils.equals(positiveButtonText, getString(R.string.dialog_epp_open))) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("rztc").withSubtitle("cxrz").build(), false);
        }
        eppDialog.show();
    }

    /**
     * 新建优惠券为空的提醒页
     */
    public void showEmptyCouponDialog() {
        // Both buttons only dismiss; back and outside touches cannot cancel the dialog.
        View view = View.inflate(this, R.layout.dialog_new_coupon_empty, null);
        final Dialog dialog = new Dialog(this, R.style.customdialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // 设置标题字体
        TextView titleTv = (TextView) view.findViewById(R.id.tv_new_coupon_empty_title);
        titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // 设置确定按钮
        Button open = (Button) view.findViewById(R.id.dialog_new_coupon_empty_open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 设置取消按钮
        Button cancel = (Button) view.findViewById(R.id.dialog_new_coupon_empty_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Needs both image URLs; with either one empty nothing is shown. The two images load into the
     * background and the button, and the button opens the exclusive high-commission page with
     * activityId in the Bundle.
     */
    public void showHighCommissionDialog(final String activityId, String toplarge, String bottomButtonLargeExclusive) {
        SuningLog.i(TAG, "show exclusive high commission dialog");
        View contentView = View.inflate(this, R.layout.dialog_exclusive_high_commission, null);
        final Dialog dialog = new Dialog(this, R.style.customdialog);
        if (dialog.isShowing()) {
            return;
        }

        if (TextUtils.isEmpty(toplarge) || TextUtils.isEmpty(bottomButtonLargeExclusive)) {
            return;
        }

        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        ImageView iv_bg = (ImageView) contentView.findViewById(R.id.iv_bg);
        Meteor.with(this).loadImage(toplarge, iv_bg);

        Button btn_go_to_look = (Button) contentView.findViewById(R.id.btn_go_to_look);
        Meteor.with(this).loadImage(bottomButtonLargeExclusive, btn_go_to_look);
        btn_go_to_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bundle mBundle = new Bundle();
                mBundle.putString("activityId", activityId);

                new IntentNavigator(SuningApplication.getInstance()).goToExclusiveHighCommission(mBundle);
            }
        });

        ImageView tv_close = (ImageView) contentView.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Each call builds a new dialog in mineTeacherDialog. Both buttons set isShowMineTeacher to
     * "1" and then call showPopupIfNeeded on the fragment so it can continue.
     */
    public void showMineTeacherDialog(final TeacherInfo teacherInfo, final MineFragment callback) {
        View contentView = View.inflate(this, R.layout.dialog_mine_teacher, null);
        mineTeacherDialog = new Dialog(this, R.style.customdialog);
        mineTeacherDialog.setContentView(contentView);
        mineTeacherDialog.setCancelable(true);
        mineTeacherDialog.setCanceledOnTouchOutside(true);

        ImageView iv_mine_teacher = (ImageView) contentView.findViewById(R.id.iv_mine_teacher);
        TextView tv_mine_teacher = (TextView) contentView.findViewById(R.id.tv_mine_teacher);
        Button btn_mine_teacher_save_img = (Button) contentView.findViewById(R.id.btn_mine_teacher_save_img);
        TextView tv_mine_teacher_cancel = (TextView) contentView.findViewById(R.id.tv_mine_teacher_cancel);

        // The QR bitmap is kept in a one-element array so the load callback can hand it to the
        // save button; save writes it out only if it has loaded.
        final Bitmap[] holder = new Bitmap[1];
        if(!TextUtils.isEmpty(teacherInfo.getEwmPicUrl())) {
            Meteor.with(this).loadImage(teacherInfo.getEwmPicUrl(), iv_mine_teacher, new LoadListener() {
                @Override
                public void onLoadCompleted(View iv, ImageInfo imageInfo) {
                    if(imageInfo.isLoadSuccess()) {
                        holder[0] = imageInfo.getBitmap();
                    }
                }
            });
        }

        if(!TextUtils.isEmpty(teacherInfo.getWxhName())) {
            tv_mine_teacher.setText(teacherInfo.getWxhName());
        }

        btn_mine_teacher_save_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CollectionUtils2.isEmpty(holder) && holder[0] != null) {
                    Utils.scanSavedBitmap(MainActivity.this, holder[0], teacherInfo.getEwmPicUrl());
                    displayToast(R.string.save_success);
                    holder[0] = null;
                }
                mineTeacherDialog.cancel();
                SuningSP.getInstance().putPreferencesVal("isShowMineTeacher", "1");
                if (callback != null) {
                    callback.showPopupIfNeeded();
                }
            }
        });

        tv_mine_teacher_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mineTeacherDialog.cancel();
                SuningSP.getInstance().putPreferencesVal("isShowMineTeacher", "1");
                if (callback != null) {
                    callback.showPopupIfNeeded();
                }
            }
        });

        mineTeacherDialog.show();
    }

    /**
     * 楼层弹屏
     */
    private void showFloorDialog(FloorHomeDialogBean dialogBean) {
        // Main and secondary pictures each route to their own URL and close the dialog; the close
        // image, an outside touch and back also close it. Every way of closing sets
        // floorDialogState to 5 through the dismiss listener.
        String mainPicUrl = dialogBean.getMainPicUrl();
        String flowPicUrl = dialogBean.getFlowPicUrl();
        final String mainUrl = dialogBean.getMainUrl();
        final String flowUrl = dialogBean.getFlowUrl();

        View contentView = View.inflate(this, R.layout.dialog_home_pro, null);
        final Dialog dialog = new Dialog(this, R.style.customdialog);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ImageView iv_home_main_pic = (ImageView) contentView.findViewById(R.id.iv_home_main_pic);
        ImageView iv_home_flow_pic = (ImageView) contentView.findViewById(R.id.iv_home_flow_pic);
        ImageView iv_home_close = (ImageView) contentView.findViewById(R.id.iv_home_close);

        // An empty picture URL leaves that image view empty but still clickable.
        if (!TextUtils.isEmpty(mainPicUrl)) {
            Meteor.with(this).loadImage(mainPicUrl, iv_home_main_pic);
        }
        if (!TextUtils.isEmpty(flowPicUrl)) {
            Meteor.with(this).loadImage(flowPicUrl, iv_home_flow_pic);
        }

        //关闭弹窗状态
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //关闭弹窗
                floorDialogState = 5;
            }
        });

        iv_home_main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouterUtils.homeBtnForward(mainUrl);
                //数据埋点
                UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AI1nNTaaaa").withTitle("sytc").withSubtitle("zt").build(), true);
                dialog.cancel();
            }
        });

        iv_home_flow_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouterUtils.homeBtnForward(flowUrl);
                //数据埋点
                UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AI1nNTaaaa").withTitle("sytc").withSubtitle("xft").build(), true);

                dialog.cancel();
            }
        });

        iv_home_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
        //内容 数据埋点
        UnionStatisticsUtil.pagerOnResume(this);
        UnionStatisticsUtil.pagerOnPause(this, getResources().getString(R.string.home_dialog_new), "", pageStatistics.getPageValue(), "");

    }

    /**
     * True only while the activity is resumed and the home fragment is current, on any of its
     * pages.
     */
    public boolean isHomeTabVisible() {
        if (!resumed) return false;
        Fragment f = currentFragment();
        if (f == null) {
            return false;
        }
        return (f instanceof HomeFragment);
    }

    public boolean hasNoHomeFragment() {
        if (resumed && currentFragment() == null) {
        }
        return false;
    }

    /**
     * Stricter than isHomeTabVisible: the home fragment must also be on page 0. The monitor thread
     * checks this before every popup stage.
     */
    public boolean isHomeTabSelected() {
        if (!resumed) return false;
        Fragment f = currentFragment();
        if (f == null) {
            return false;
        }
        return (f instanceof HomeFragment && ((HomeFragment) f).getCurrentPageIndex() == 0);
    }

    /**
     * @param opacity
     */
    public void refreshHome(int opacity) {
        // Passes the opacity to HomeFragment.updateTopAlpha for tab 0; does nothing if tab 0 is
        // not a HomeFragment.
        Fragment homeDefaultFragment = bottomTabBar.getTabHost().getFragment(0);
        if (null != homeDefaultFragment && homeDefaultFragment instanceof HomeFragment) {
            ((HomeFragment) homeDefaultFragment).updateTopAlpha(opacity);
        }
    }

    /**
     * @param opacity
     */
    public void updateHome(int opacity) {
        // Passes the opacity to HomeFragment.setHeaderAlpha for tab 0; does nothing if tab 0 is
        // not a HomeFragment.
        Fragment homeDefaultFragment = bottomTabBar.getTabHost().getFragment(0);
        if (null != homeDefaultFragment && homeDefaultFragment instanceof HomeFragment) {
            ((HomeFragment) homeDefaultFragment).setHeaderAlpha(opacity);
        }

    }

    /**
     * Rebuilds the URL-to-colour map. A colour is kept only if it starts with '#' and has 7 or 9
     * characters, so "#FF0837" is kept and "#FFF" dropped. When two floors share an image URL, the
     * first one wins.
     */
    public void cacheFloorColors(List<FloorItemBean> floors) {
        floorColorMap.clear();
        for (FloorItemBean floor : floors) {
            String color = floor.getColor();
            if (!TextUtils.isEmpty(color) && color.startsWith("#") && (color.length() == 7 || color.length() == 9)) {
                String key = floor.getImageUrl();
                if (!TextUtils.isEmpty(key) && !floorColorMap.containsKey(key)) {
                    floorColorMap.put(key, color);
                }
            }
        }
    }

    /**
     * Looks up picKey's colour, defaulting to "#FF0837" when none is stored, and passes it with
     * the key to HomeFragment.setTopBackgroundColor.
     */
    public void updateFloorColor(int floorIndex, String picKey) {
        if (homeFragment == null) {
            Fragment homeDefaultFragment = bottomTabBar.getTabHost().getFragment(0);
            if(homeDefaultFragment instanceof HomeFragment){
                homeFragment = (HomeFragment) homeDefaultFragment;
            }
        }

        if(homeFragment != null){
            String mColor=TextUtils.isEmpty(floorColorMap.get(picKey))? "#FF0837":(floorColorMap.get(picKey));
            homeFragment.setTopBackgroundColor(mColor, picKey);
        }
    }

    public synchronized void noOpSynchronized(String tmp, int index) {

    }

    public void setPendingActivityId(String pendingActivityId) {
        this.pendingActivityId = pendingActivityId;
    }

    public void setPendingActivityImage(String pendingActivityImage) {
        this.pendingActivityImage = pendingActivityImage;
    }

    public void setPendingActivityTitle(String pendingActivityTitle) {
        this.pendingActivityTitle = pendingActivityTitle;
    }

    public void setFloorDialogBean(FloorHomeDialogBean dialogBean) {
        floorDialogBean = dialogBean;
    }

    public void setCouponBean(HomeGradeCouponBean couponBean) {
        this.couponBean = couponBean;
    }

    /**
     * Starts the monitor only in guide mode 2 and only once. The lock on the activity makes the
     * NEW check and the start one step, as INIT_DATA_VIEW also does.
     */
    public void startStateThread() {
        if (guideMode == 2) {
            synchronized (this) {
                if (stateThread.getState() == Thread.State.NEW) {
                    stateThread.start();
                }
            }
        }
    }

    /**
     * Sets the anchor's start margin to three eighths of the screen width minus 22.5 dp: on a 1080
     * px screen, 405 px minus 22.5 dp. The guide is then shown from a post, after the anchor has
     * been laid out at its new position.
     */
    public void positionGuideView() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) foundView.getLayoutParams();
        //计算左边距
        int space = getScreenWidth() * 3 / 8 - DensityUtils.dpToPx(this, 22.5F);
        params.setMarginStart(space);
        foundView.setLayoutParams(params);
        //添加指引
        foundView.post(new Runnable() {
            @Override
            public void run() {
                setGuideWindow(foundView);
            }
        });
    }

    /**
     * Sets up the shared GuideView around the target: a horizontal offset of half of 192 dp, a
     * vertical offset of 21.5 dp, a custom image, middle-top alignment and a circular cut-out.
     * Tapping the image dismisses it, and show is skipped if the guide is already showing.
     */
    public void setGuideWindow(View targetEelement) {
        //设置自定义提示View
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.new_users_guide_2);
        if (guideView == null) {
            guideView = GuideView.GuideBuilder.newBuilder(this).build();
        }
        //1.设置目标元素的偏移量
        guideView.setHorizontalOffset(DensityUtils.dpToPx(this, 192.0F) / 2);
        guideView.setVerticalOffset(DensityUtils.dpToPx(this, 21.5F));
        //2.设置目标元素
        guideView.setTargetView(targetEelement);
        //3.设置自定义提示View
        guideView.setCustomGuideView(imageView);
        //4.设置引导位置
        guideView.setAlign(GuideView.GuideAlign.MIDDLE_TOP_2);
        //5.设置引导形状
        guideView.setShape(GuideView.GuideShape.CIRCULAR);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.dismiss();
            }
        });
        //6.显示引导提示
        if (!guideView.isShown()) {
            guideView.show();
        }
    }

    /**
     * Reports false; the page views in this class are sent explicitly through
     * UnionStatisticsUtil.pagerOnResume and pagerOnPause.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    /**
     * Handles the DM overlay's two steps. As an inner class it reads and writes the activity's
     * fields directly; the weak reference is used only to set helperState.
     */
    private class DmHiddenHandler extends Handler {

        WeakReference<MainActivity> activityRef;

        DmHiddenHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // DM_HIDDEN_VIEW hides the overlay, clears dmViewShowing and queues INIT_DATA_VIEW
                // 200 ms later. The countdown timer is cancelled and dropped whether or not the
                // overlay existed.
                case DM_HIDDEN_VIEW:
                    SuningLog.i("Robin", "-----DM_HIDDEN_VIEW-----:");
                    if (dmContainer != null) {
                        SuningLog.i("Robin", "-----DM_HIDDEN_VIEW----222-:");
                        SuningLog.e("--------dev----onResume-----DM_HIDDEN_VIEW");
                        dmViewShowing = false;
                        dmContainer.setVisibility(View.GONE);
                        dmHandler.sendEmptyMessageDelayed(INIT_DATA_VIEW, 200);
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    break;
                // INIT_DATA_VIEW repeats the steps onCreate skipped: the update check, startup
                // stage 2 when isExiting is false, the monitor start in guide mode 2, then helper
                // stage 2.
                case INIT_DATA_VIEW:
                    setHomeReady(UpdateUtils.showUpdateDialog(MainActivity.this));
                    if (!SuningApplication.getInstance().isExiting) {
                        startupState = 2;
                    }
                    if (guideMode == 2) {
                        synchronized (MainActivity.this) {
                            if (stateThread.getState() == Thread.State.NEW) {
                                stateThread.start();
                            }
                        }
                    }
                    activityRef.get().helperState = 2;
                    break;
            }
        }
    }

    /**
     * Countdown for the DM overlay. It looks up the countdown TextView when constructed, so it has
     * to be created after setContentView.
     */
    public class DmCountDownTimer extends CountdownTimer {

        TextView countDownView = (TextView) findViewById(R.id.count_down_tv);

        public DmCountDownTimer(long millisInFuture, long unit) {
            super(millisInFuture, unit);
        }

        /**
         * Hides the countdown and queues DM_HIDDEN_VIEW in 200 ms, replacing any hide already
         * queued.
         */
        @Override
        public void onFinish() {
            countDownView.setVisibility(View.INVISIBLE);
            dmHandler.removeMessages(DM_HIDDEN_VIEW);
            dmHandler.sendEmptyMessageDelayed(DM_HIDDEN_VIEW, 200);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Whole seconds left, rounded down: 2500 ms shows 2, and 800 ms gives 0, which hides
            // the text and queues the hide just as onFinish does.
            long sec = millisUntilFinished / 1000;
            if (sec > 0) {
                String msg = getString(R.string.dm_sec_tip, sec);
                if (countDownView != null) {
                    countDownView.setVisibility(View.VISIBLE);
                    countDownView.setText(msg);
                }
            }
            if (sec == 0) {
                if (countDownView != null) {
                    countDownView.setVisibility(View.INVISIBLE);
                }
                dmHandler.removeMessages(DM_HIDDEN_VIEW);
                dmHandler.sendEmptyMessageDelayed(DM_HIDDEN_VIEW, 200);
            }
        }
    }

    /**
     * Receives every activity result delivered to MainActivity once registered with
     * addResultListener.
     */
    public interface FragmentOnResultListener {
        void onFragmentResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Receives key-down events before MainActivity's superclass handles them.
     */
    public interface FragmentOnkeyListener {
        void onFragmentKey(int keyCode, KeyEvent event);
    }

    /**
     * 在首页首屏时按状态依次调度各个弹窗
     */
    static class StateMonitorThread extends Thread {
        private final WeakReference<MainActivity> activityRef;

        public StateMonitorThread(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Moves the popup chain forward every 500 ms. A stage holds the chain at 1 or 4; at 3 it
         * posts its message and moves to 4; any other value lets the chain pass. The home tab must
         * be on page 0 before each stage. The loop ends when the activity is finishing or the
         * advert stage has passed.
         */
        @Override
        public void run() {
            super.run();
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().isFinishing()) {
                return;
            }

            while (activityRef.get() != null) {
                if (activityRef.get().isFinishing()) {
                    return;
                }
                // Checked before the tick is counted and before the sleep, so the coupon timeout
                // fires on the seventh pass, about 3 s in, and the startup timeout about 5.5 s in.
                if (activityRef.get().waitTicks > 5 && activityRef.get().couponDialogState == 1) {
                    activityRef.get().couponDialogState = 2;
                }
                if (activityRef.get().waitTicks > 10 && activityRef.get().startupState == 1) {
                    activityRef.get().startupState = 2;
                }

                activityRef.get().waitTicks++;
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Nothing proceeds while the home first page is hidden or startup is undecided.
                // The page check repeats after each stage because the user can leave home between
                // stages.
                if (!activityRef.get().isHomeTabSelected() || activityRef.get().startupState == 1) {
                    continue;
                }
                // Startup 3 is parked at 4, which blocks until a CommonEvent with status 4 sets 5.
                if (activityRef.get().startupState == 3) {
                    activityRef.get().startupState = 4;
                }
                if (activityRef.get().startupState == 4 || !activityRef.get().isHomeTabSelected()) {
                    continue;
                }
                if (activityRef.get().pushDialogState == 1) {
                    continue;
                }
                // Push stage first: 3 posts the push dialog and then waits at 4 for its dismiss
                // listener.
                if (activityRef.get().pushDialogState == 3) {
                    activityRef.get().mainHandler.sendEmptyMessage(MSG_PENDING_PUSH_DIALOG);
                    activityRef.get().pushDialogState = 4;
                }
                if (activityRef.get().pushDialogState == 4 || !activityRef.get().isHomeTabSelected()) {
                    continue;
                }
                if (activityRef.get().couponDialogState == 1) {
                    continue;
                }
                if (activityRef.get().couponDialogState == 3) {
                    activityRef.get().mainHandler.sendEmptyMessage(MSG_PENDING_COUPON_DIALOG);
                    activityRef.get().couponDialogState = 4;
                }
                if (activityRef.get().couponDialogState == 4 || !activityRef.get().isHomeTabSelected()) {
                    continue;
                }
                if (activityRef.get().helperState == 1) {
                    continue;
                }
                // helperMode picks one of three clipboard dialogs; with any other mode nothing is
                // posted, but the stage still moves to 4.
                if (activityRef.get().helperState == 3) {
                    if (activityRef.get().helperMode == 1) {
                        activityRef.get().mainHandler.sendEmptyMessage(MSG_PENDING_LINK_DIALOG);
                    } else if (activityRef.get().helperMode == 2) {
                        activityRef.get().mainHandler.sendEmptyMessage(MSG_PENDING_LINK_COMMODITY);
                    } else if (activityRef.get().helperMode == 3) {
                        activityRef.get().mainHandler.sendEmptyMessage(MSG_PENDING_TRANSFER_FAILED);
                    }
                    activityRef.get().helperState = 4;
                }
                if (activityRef.get().helperState == 4 || !activityRef.get().isHomeTabSelected()) {
                    continue;
                }
                if (activityRef.get().floorDialogState == 1) {
                    continue;
                }
                if (activityRef.get().floorDialogState == 3) {
                    activityRef.get().mainHandler.sendEmptyMessage(MSG_PENDING_FLOOR_DIALOG);
                    activityRef.get().floorDialogState = 4;
                }
                if (activityRef.get().floorDialogState == 4 || !activityRef.get().isHomeTabSelected()) {
                    continue;
                }


                if (activityRef.get().intelligentDialogState == 1) {
                    continue;
                }

                // Here the state moves to 4 before the message is posted, so a 5 written by the
                // dialog cannot be replaced by this 4. The new-user and advert stages below do the
                // same.
                if (activityRef.get().intelligentDialogState == 3) {
                    activityRef.get().intelligentDialogState = 4;
                    activityRef.get().mainHandler.sendEmptyMessage(MSG_PENDING_INTELLIGENT_DIALOG);
                }
                if (activityRef.get().intelligentDialogState == 4 || !activityRef.get().isHomeTabSelected()) {
                    continue;
                }

                if (activityRef.get().newUserDialogState == 1) {
                    continue;
                }


                if (activityRef.get().newUserDialogState == 3) {
                    activityRef.get().newUserDialogState = 4;
                    activityRef.get().mainHandler.sendEmptyMessage(MSG_PENDING_NEW_USER_DIALOG);
                }
                if (activityRef.get().newUserDialogState == 4 || !activityRef.get().isHomeTabSelected()) {
                    continue;
                }

                if (activityRef.get().advertDialogState == 1) {
                    continue;
                }


                if (activityRef.get().advertDialogState == 3) {
                    activityRef.get().advertDialogState = 4;
                    activityRef.get().mainHandler.sendEmptyMessage(MSG_PENDING_ADVERT_DIALOG);
                }
                // Past the last stage: any advert state other than 4 ends the thread, and 4 keeps
                // it looping until the dismiss listener writes 5.
                if (activityRef.get().advertDialogState != 4) {
                    return;
                }


            }
        }
    }

    /**
     * Runs the popups queued by the monitor on the main thread and ignores messages once the
     * activity is gone or finishing. Clipboard messages need dmHelper; the commodity and
     * transfer-failed ones clear the clipboard after showing.
     */
    static class MainMessageHandler extends Handler {
        private final WeakReference<MainActivity> activityRef;

        public MainMessageHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null)
                return;
            if (activityRef.get().isFinishing())
                return;
            switch (msg.what) {
                case MSG_PENDING_LINK_DIALOG:
                    if (activityRef.get().dmHelper != null){
                        activityRef.get().dmHelper.showTransformationDialog(activityRef.get().pendingCouponCode, false);
                    }
                    break;
                case MSG_PENDING_LINK_COMMODITY:
                    if (activityRef.get().dmHelper != null){
                        activityRef.get().dmHelper.showClipProductDialog(activityRef.get().pendingCouponInfo, activityRef.get().pendingCouponCode);
                        activityRef.get().dmHelper.clearClipboard();
                    }
                    break;
                case MSG_PENDING_TRANSFER_FAILED:
                    if (activityRef.get().dmHelper != null){
                        activityRef.get().dmHelper.showTransferFailedDialog();
                        activityRef.get().dmHelper.clearClipboard();
                    }
                    break;
                // The coupon stage opens the new-coupon page instead of a dialog, passing
                // couponBean in the Bundle.
                case MSG_PENDING_COUPON_DIALOG: {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("couponBean", activityRef.get().couponBean);
                    new IntentNavigator(activityRef.get()).goToNewCoupon(bundle);
                }
                break;
                case MSG_PENDING_FLOOR_DIALOG:
                    activityRef.get().showFloorDialog(activityRef.get().floorDialogBean);
                    break;
                case MSG_PENDING_PUSH_DIALOG:
                    activityRef.get().showPushSwitchDialog();
                    break;
                case MSG_PENDING_NEW_USER_DIALOG:
                    activityRef.get().showNewUserDialog();
                    break;

                case MSG_PENDING_ADVERT_DIALOG:
                    activityRef.get().showAdvertDialog();
                    break;
                case MSG_PENDING_INTELLIGENT_DIALOG:
                    // Records the current date as yyyyMMdd under intelligentRecommendationDialog,
                    // then shows the home-flow recommendation built from intelligentBean.
                    SearchPrefsUtils.putString2("intelligentRecommendationDialog", new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()));
                    activityRef.get().showIntelligentDialog(1, null, null);
                    break;
                default:
                    break;
            }
        }
    }
}
