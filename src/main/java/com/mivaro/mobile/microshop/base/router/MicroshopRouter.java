package com.mivaro.mobile.microshop.base.router;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.campus.util.CampusNavigator;
import com.mivaro.mobile.microshop.carrefour.bean.CarrefourCommodityInfoBean;
import com.mivaro.mobile.microshop.douyin.activity.DouYinHomeActivity;
import com.mivaro.mobile.microshop.douyin.activity.DyCommodityActivity;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.lachine.LachineActivity;
import com.mivaro.mobile.microshop.limitsale.activity.LimitSaleActivity;
import com.mivaro.mobile.microshop.mine.ui.MemberMarketingActivity;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.sulijin.activity.CapitalDetailsActivity;
import com.mivaro.mobile.microshop.sulijin.activity.RechargeDrawActivity;
import com.mivaro.mobile.microshop.utils.UrlParamUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.weex.WeexPageLauncher;
import com.mivaro.mobile.microshop.webview.WebViewActivity;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;

/**
 * Routes AdRouter page requests to this app's screens. Input that cannot be resolved (empty
 * pageParam, missing adTypeCode, unhandled Weex URL) falls back to startHome, and the empty
 * overrides ignore their page type.
 */
public class MicroshopRouter extends AdRouter {
    public MicroshopRouter(Application application) {
        super(application);
    }

    /**
     * The app's router, the one SuningApplication creates.
     */
    public static MicroshopRouter getRouter() {
        return (MicroshopRouter) getInstance();
    }

    public static MicroshopRouter R() {
        return getRouter();
    }

    @Override
    protected void goUnavailablePage() {
        //无此跳转
    }

    @Override
    protected void goCouponPage() {
        new IntentNavigator(context).goToNewCoupon(new Bundle());
    }

    @Override
    protected void goFavoritePage() {
        new IntentNavigator(context).noOpEntry();

    }

    @Override
    protected boolean supportsPageType(int pageType) {
        return true;
    }

    @Override
    protected void goCommodityByCodes() {
        String[] fieldArgs = splitFieldArgs();
        if (fieldArgs == null) {
            startHome();
            return;
        }

        String productCode = "";
        String shopCode = "";
        String cityCode = "";
        int len = fieldArgs.length;
        if (len > 0) {
            productCode = fieldArgs[0];
        }
        if (len > 1) {
            shopCode = fieldArgs[1];
        }
        if (len > 2) {
            cityCode = fieldArgs[2];
        }

        // Missing trailing fields are passed as "". For example "P1_S1" opens product P1, shop S1
        // and city "".
        new IntentNavigator(context).goToCarrefourCcCommodity(productCode, shopCode, cityCode);
    }

    @Override
    protected void goTypedPage(String type) {
    }

    @Override
    protected void goDefaultPage() {

    }

    @Override
    protected void goBackgroundWeb(DLIntent intent) {
        if (TextUtils.isEmpty(pageParam)) {
            startHome();
            return;
        }
        intent.putExtra("background", pageParam);
        startWebView(intent);
    }

    @Override
    public void startWebView(Intent intent) {
        intent.setClass(context, WebViewActivity.class);
        // WebViewActivity always receives "webview_source", defaulting to "" when the caller set
        // none, as homeBtnForward does for a null webSource.
        if (!intent.hasExtra("webview_source")) {
            intent.putExtra("webview_source", "");
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void startHome() {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("main_tab_index", 0);
        // Always opens tab 0 with CLEAR_TOP and NEW_TASK, so it works from any context and reuses
        // an existing MainActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void putFromType(Intent intent) {
        intent.putExtra("fromType", pageParam);
    }

    @Override
    protected void goRegister(Intent intent) {
        intent.putExtra("toRegister", true);
        new IntentNavigator(context).startLogin(intent);
    }

    @Override
    protected void goSettings(Intent intent) {
        new IntentNavigator(SuningApplication.initServices()).goToMineSettings();
    }

    @Override
    protected void goPersonalCenter() {
        new IntentNavigator(SuningApplication.initServices()).goToMainTab3();
    }

    @Override
    protected void goMyShop() {
        new IntentNavigator(context).noOpEntry();
    }

    @Override
    protected void goMaterialPage() {
        new IntentNavigator(context).noOpEntry();
    }

    @Override
    protected void goRankPage(String type) {
        new IntentNavigator(context).goToRankList(new Bundle());
    }

    @Override
    protected void goNewcomerPage(Intent intent) {
        new IntentNavigator(context).noOpEntry();
    }

    @Override
    protected void goCustomerService() {
        String[] fieldArgs = splitFieldArgs();
        if (fieldArgs == null) {
            startHome();
            return;
        }

        String serviceId = "";
        String merchantWorkerCode = "";
        String storeId = "";
        int len = fieldArgs.length;
        // All three ids are needed together. With fewer than three fields every id, including
        // serviceId, stays "".
        if (len >= 3) {
            serviceId = fieldArgs[0];
            merchantWorkerCode = fieldArgs[1];
            storeId = fieldArgs[2];
        }

        new IntentNavigator(context).noOpAction(serviceId, merchantWorkerCode, storeId);
    }

    @Override
    protected void goCommodityDetail(Intent intent) {
        String[] fieldArgs = splitFieldArgs();
        if (fieldArgs == null) {
            startHome();
            return;
        }

        boolean isNeedClearTop = intent.getBooleanExtra("isNeedClearTop",
                true);
        String channel = intent.getStringExtra("channeltype");
        String src = intent.getStringExtra("src");
        Bundle bundle = new Bundle();
        String shopCode = "";
        String productCode = "";
        int len = fieldArgs.length;
        // Positional fields from pageParam take priority over the "productCode"/"shopCode" extras.
        if (len > 0) {
            productCode = fieldArgs[0];
        } else {
            productCode = intent.getStringExtra("productCode");
        }

        if (len > 1) {
            shopCode = fieldArgs[1];
        } else {
            shopCode = intent.getStringExtra("shopCode");
        }

        String internalC = intent.getStringExtra("internalC");
        String storeCode = intent.getStringExtra("storeCode");

        bundle.putString("commodityCode", productCode);
        bundle.putString("supplierCode", shopCode);

        // The store extras are added only when internalC is exactly "1" and storeCode is
        // non-empty. Otherwise the detail page gets just the commodity and supplier codes.
        if (TextUtils.equals(internalC, "1") && !TextUtils
                .isEmpty(storeCode)) {
            bundle.putString("internal_C", internalC);
            bundle.putString("store_code", storeCode);
        }

        new IntentNavigator(context).goToCommodityNew(bundle);
    }

    @Override
    public void getDirectionActivity(String challenge) {
        getDirectionActivity(7,challenge);
    }

    @Override
    public void getDirectionActivity(int pageType,String challenge) {
        // challenge must be non-null, because contains throws on null.
        if (challenge.contains("adTypeCode")) {
            Bundle bundle = UrlParamUtil.parseBundle(challenge);
            String pageTypeCode = bundle.getString("adTypeCode");
            String contentId = bundle.getString("adId");

            if (!TextUtils.isEmpty(pageTypeCode)) {
                // The URL's "qiangId" and "chanId" values are copied under "activityTitle" and
                // "activityRule" before routing. Absent values are stored as null.
                bundle.putString("activityTitle", bundle.getString("qiangId"));
                bundle.putString("activityRule", bundle.getString("chanId"));

                route(pageType,pageTypeCode,contentId,bundle);
            } else {
                startHome();
            }
        } else {
            startHome();
        }
    }

    @Override
    public void goAdvertisementDetail(Intent intent) {
        // These values come from the router's extras, not from the intent argument. A non-empty
        // targetUrl takes priority over pageParam.
        String imageUrl = extras.getString("imageUrl");
        String target = extras.getString("targetUrl");
        String title = extras.getString("title");

        if (!TextUtils.isEmpty(target)) {
            Bundle bundle = new Bundle();
            // Data type 100 marks the image/URL/title form. goOperationPlan opens the same page
            // with type 1 and an activityId.
            bundle.putInt("intent_data_type", 100);
            bundle.putString("keyAdPic", imageUrl);
            bundle.putString("keyAdUrl", target);
            bundle.putString("keyAdTopic", title);
            new IntentNavigator(context).goToCreateActionShare(bundle);
        } else {
            String[] fieldArgs = splitFieldArgs();
            if (fieldArgs == null) {
                startHome();
                return;
            }

            String url = "";
            if (fieldArgs.length > 0) {
                url = fieldArgs[0];
            }

            Bundle bundle = new Bundle();
            bundle.putString("activityId", url);
            new IntentNavigator(context).goToCreateActionShare(bundle);
        }
    }

    @Override
    public void homeBtnForward(String url) {
        homeBtnForward(null, url);
    }

    @Override
    public void homeBtnForward(String activity, String url) {
        homeBtnForward(activity, url, null);
    }

    @Override
    public void homeBtnForward(String activity, String url, String webSource) {
        // A URL carrying adTypeCode is routed with page type 0. Any other URL opens in the web
        // view as its "background" page.
        if (url.contains("adTypeCode")) {
            Bundle bundle = UrlParamUtil.parseBundle(url);
            String pageTypeCode = bundle.getString("adTypeCode");
            String contentId = bundle.getString("adId");

            if (!TextUtils.isEmpty(pageTypeCode)) {
                bundle.putString("activityTitle", bundle.getString("qiangId"));
                bundle.putString("activityRule", bundle.getString("chanId"));
                route(0, pageTypeCode,contentId,bundle);
            } else {
                startHome();
            }
        } else {
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(activity)) {
                // "isToHome" is a sentinel that becomes a boolean extra rather than an activity
                // name.
                if (TextUtils.equals("isToHome", activity)) {
                    intent.putExtra("isToHome", true);
                } else {
                    intent.putExtra("activityName", activity);
                }
            }
            if (!TextUtils.isEmpty(webSource)) {
                intent.putExtra("webview_source", webSource);
            }
            intent.putExtra("background", url);
            startWebView(intent);
        }
    }

    @Override
    protected void putCategory(Intent intent) {
        String[] fieldArgs = splitFieldArgs();
        if (fieldArgs == null || fieldArgs.length == 0) {
            startHome();
            return;
        }
        int len = fieldArgs.length;
        // One field sets only "categoryCi" and two set "categoryCi" and "categoryCf". Three or
        // more fields put neither extra and do not fall back to home.
        if (len == 2) {
            intent.putExtra("categoryCi", fieldArgs[0]);
            intent.putExtra("categoryCf", fieldArgs[1]);
        } else if (len == 1) {
            intent.putExtra("categoryCi", fieldArgs[0]);
        }
    }

    @Override
    protected void putKeyword(Intent intent) {
        String[] fieldArgs = splitFieldArgs();
        if (fieldArgs == null) {
            startHome();
            return;
        }

        if (fieldArgs.length > 0) {
            intent.putExtra("keyword", fieldArgs[0]);
        }
    }

    @Override
    protected void goActivityPage(Bundle bundle) {
        new IntentNavigator(context).noOpAction();
    }

    @Override
    protected void goChannelPage(Bundle bundle) {
        new IntentNavigator(context).noOpAction();
    }

    @Override
    protected void goOrderList() {
        new IntentNavigator(context).goToCurrentTimeOrder();
    }

    @Override
    protected void goIncomePage() {
        new IntentNavigator(context).goToMainTab2();
    }

    @Override
    protected void goTeamPage() {
        new IntentNavigator(context).goToTeam();
    }

    @Override
    protected void goInvitePage() {
        new IntentNavigator(context).goToInviteReward();
    }

    @Override
    protected void goActivityDetail(String tail) {
        Bundle paramAct = new Bundle();
        paramAct.putString("activityId", tail);
        new IntentNavigator(context).noOpAction();
    }

    @Override
    protected void goModelPage(String modelCode) {
        // Only the exact code "9999" opens the special model page. Every other code, including
        // null, opens the regular one.
        if (TextUtils.equals("9999",modelCode)){
            new IntentNavigator(context).noOpEntry();
        } else {
            new IntentNavigator(context).noOpEntry();
        }
    }

    @Override
    protected void goLogin(Intent intent) {
        new IntentNavigator(context).startLogin(intent);
    }

    @Override
    protected void goMemberMarketing(Intent intent) {
        startPage(MemberMarketingActivity.class,intent);
    }

    @Override
    protected void goAbnormalDetail(Intent intent) {
        // CapitalDetailsActivity is shared by several routes and told apart by this key: 0
        // balance, 1 income details, 2 abnormal, 3 confirm order. RechargeDrawActivity uses 11 for
        // withdraw and 12 for recharge.
        intent.putExtra("page_type_intent_key",2);
        startPage(CapitalDetailsActivity.class,intent);
    }

    @Override
    protected void goWithdraw(Intent intent) {
        intent.putExtra("page_type_intent_key",11);
        startPage(RechargeDrawActivity.class,intent);
    }

    @Override
    protected void goBrandPage(Bundle bundle) {
        new IntentNavigator(context).noOpAction();
    }

    @Override
    protected void goRecharge(Intent intent) {
        intent.putExtra("page_type_intent_key",12);
        startPage(RechargeDrawActivity.class,intent);
    }

    @Override
    protected void goBalanceDetail(Intent intent) {
        intent.putExtra("page_type_intent_key",0);
        startPage(CapitalDetailsActivity.class,intent);
    }

    @Override
    protected void goConfirmOrderDetail(Intent intent) {
        intent.putExtra("page_type_intent_key",3);
        startPage(CapitalDetailsActivity.class,intent);
    }

    @Override
    protected void goIncomeDetails(Intent intent) {
        intent.putExtra("page_type_intent_key",1);
        startPage(CapitalDetailsActivity.class,intent);
    }

    @Override
    protected void goDouYinHome(Intent intent) {
        startPage(DouYinHomeActivity.class,intent);
    }

    @Override
    protected void goDyCommodity(Intent intent) {
        // Only channel "kuaishou" switches the type. "douyin", null and any other value keep the
        // douyin channel type.
        String channelType = "douyin_channel_type";
        String channel = extras.getString("channel");

        if (!TextUtils.equals(channel, "douyin")) {
            if (TextUtils.equals(channel, "kuaishou")) {
                channelType = "kuanshou_channel_type";
            }
        }

        intent.putExtra("commodityCode",extras.getString("commodityCode"));
        intent.putExtra("commodity_channel_type",channelType);
        startPage(DyCommodityActivity.class,intent);
    }

    @Override
    protected void goTenCommodity(Intent intent) {
        String[] fieldArgs = splitFieldArgs();
        int len = 0;
        if (fieldArgs == null) {
            startHome();
            return;
        }
        String productCode = "";
        String shopCode = "";
        len = fieldArgs.length;
        if (len > 0) {
            productCode = fieldArgs[0];
        } else {
            // Same shape as goCommodityDetail, but the fallback extras are
            // "commodityCode"/"supplierCode". Missing store and activity extras are put as null.
            productCode = intent.getStringExtra("commodityCode");
        }

        if (len > 1) {
            shopCode = fieldArgs[1];
        } else {
            shopCode = intent.getStringExtra("supplierCode");
        }
        Bundle bundle = new Bundle();
        bundle.putString("commodityCode", productCode);
        bundle.putString("supplierCode", shopCode);
        bundle.putString("cityCode", intent.getStringExtra("cityCode"));
        bundle.putString("store_code", intent.getStringExtra("storeCode"));
        bundle.putString("storeId", intent.getStringExtra("storeId"));
        bundle.putString("marketingActivityType", intent.getStringExtra("marketingActivityType"));
        bundle.putString("fixActivityType", intent.getStringExtra("fixActivityType"));
        bundle.putString("activityId", intent.getStringExtra("activityId"));
        bundle.putBoolean("isTenCommodity",true);
        new IntentNavigator(context).goToCommodityNew(bundle);
    }

    @Override
    protected void goSelectTab(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putInt("select", 0);
        new IntentNavigator(context).noOpAction();
    }

    @Override
    protected void goHistoryPage(Intent intent) {

    }

    @Override
    protected void goBindPhone() {
        Intent intent = new Intent();
        intent.putExtras(extras);
        new IntentNavigator(context).noOpAction();
    }

    @Override
    protected void goAccountSecurity() {
        new IntentNavigator(context).noOpAction();
    }

    @Override
    protected void goShareCommodity() {
        CommodityItem item = CommodityConverter.fromBundle(extras);
        ShareManager.getInstance().share(context, item);
    }

    @Override
    protected void goStoreCommodityDetail() {
        String commodityCode = extras.getString("commodityCode");
        String supplierId = extras.getString("supplierCode");
        String cityCode = extras.getString("cityCode");
        String serviceCatent = extras.getString("bizCode");
        String storeCode = extras.getString("storeCode");
        String storeCount = extras.getString("storeCount");
        String isMerchantRelivery = extras.getString("isMerchantRelivery");
        new IntentNavigator(context).goToCarrefourCommodity(commodityCode, supplierId, cityCode, storeCode, serviceCatent, storeCount,
                TextUtils.equals(isMerchantRelivery, "1") ? true : false);
    }

    @Override
    protected void goCommodityImageText() {
        String commodityCode = extras.getString("commodityCode");
        String supplierId = extras.getString("supplierCode");
        String cityCode = extras.getString("cityCode");
        new IntentNavigator(context).goToCarrefourCcCommodity(commodityCode, supplierId, cityCode);
    }

    @Override
    protected void goServiceCommodity() {
        String commodityCode = extras.getString("commodityCode");
        String supplierId = extras.getString("supplierCode");
        String cityCode = extras.getString("cityCode");
        String storeCode = extras.getString("storeCode");
        String serviceCode = extras.getString("bizCode");
        new IntentNavigator(context).goToCarrefourCcCommodityFromType(commodityCode, supplierId, cityCode, storeCode, serviceCode);

    }

    @Override
    protected void goCommodityPage() {
        String commodityCode = extras.getString("commodityCode");
        String supplierId = extras.getString("supplierCode");
        String cityCode = extras.getString("cityCode");
        String serviceCatent = extras.getString("bizCode");
        String storeCode = extras.getString("storeCode");
        new IntentNavigator(context).goToCreateCarrefourShare(commodityCode, supplierId, cityCode, storeCode, serviceCatent, false);
    }

    @Override
    public void goSimpleCommodityPage() {
        String commodityCode = extras.getString("commodityCode");
        String supplierId = extras.getString("supplierCode");
        String cityCode = extras.getString("cityCode");
        // Passes "" for store and service codes and true for the last flag, unlike
        // goCommodityPage, which forwards them and passes false.
        new IntentNavigator(context).goToCreateCarrefourShare(commodityCode, supplierId, cityCode, "", "", true);
    }

    @Override
    public void goStoreCommodity() {
        String commodityCode = extras.getString("commodityCode");
        String supplierId = extras.getString("supplierCode");
        String cityCode = extras.getString("cityCode");
        String serviceCode = extras.getString("bizCode");
        String storeCode = extras.getString("storeCode");
        new IntentNavigator(context).goToCreateCarrefourShareCc(commodityCode, supplierId, cityCode, storeCode, serviceCode, true);
    }

    @Override
    protected void goPoster() {
        new IntentNavigator(context).goToPosterShare();
    }

    @Override
    protected void goActivityById() {
        String activityId = pageParam;
        new IntentNavigator(context).noOpAction();
    }

    @Override
    protected void goTemplate() {
        String templateId = extras.getString("templateId");
        new IntentNavigator(context).noOpAction();
    }

    @Override
    protected void goTemplatePreview() {
        String templateId = extras.getString("templateId");
        new IntentNavigator(context).noOpAction();
    }

    @Override
    protected void goCampus() {
        String eventId = extras.getString("eventId");
        CampusNavigator.enterCampus(context, eventId);
    }

    @Override
    protected void goLachine() {
        Intent intent = new Intent(context, LachineActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void goCampusEvent() {
        String eventId = extras.getString("eventId");
        // Bundle.getInt returns 0 when "roleType" is absent.
        int roleType = extras.getInt("roleType");
        new IntentNavigator(context).goToCampusPk(eventId, roleType);
    }

    @Override
    protected void goBySource() {
        new IntentNavigator(context).goToCashGift(source);
    }

    @Override
    protected void goGiftPage(Intent intent) {
    }

    @Override
    public void goOperationPlan(Intent intent) {
        String[] fieldArgs = splitFieldArgs();
        if (fieldArgs == null) {
            startHome();
            return;
        }

        String url = "";
        if (fieldArgs.length > 0) {
            url = fieldArgs[0];
        }

        Bundle bundle = new Bundle();
        bundle.putString("activityId", url);
        bundle.putInt("intent_data_type", 1);
        new IntentNavigator(context).goToCreateActionShare(bundle);
    }

    @Override
    protected void goWeexPage(Intent intent) {
        if (TextUtils.isEmpty(pageParam)) {
            startHome();
            return;
        }

        // The flag is added before the hand-off because handleWeexUrl receives this intent. When
        // it reports the URL as unhandled, the user goes home instead.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        boolean handled = WeexPageLauncher.handleWeexUrl(context, intent, pageParam);
        if (!handled) {
            startHome();
        }
    }

    @Override
    protected void goLimitSale(Intent intent) {
        startPage(LimitSaleActivity.class,intent);
    }

    @Override
    protected void goHelpPage(Intent intent) {

    }

    @Override
    protected void goAboutPage(Intent intent) {

    }

    @Override
    protected void goNoticePage() {
    }

    @Override
    protected void goSignIn() {
        new IntentNavigator(context).noOpEntry();
    }

    @Override
    protected void goWallet() {
        new IntentNavigator(context).noOpEntry();
    }

    @Override
    protected void goTaskCenter() {
        new IntentNavigator(context).noOpEntry();
    }

    @Override
    protected void goChat() {
        // Chat setup runs before the launch, which is deferred 500 ms.
        Meteor.get().init(true, R.mipmap.icon_default_img);
        Utils.prepareChat();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YunXinUtils.launchChatActivityByChannelId(context);
            }
        }, 500);
    }

    @Override
    protected void goRulePage() {
        new IntentNavigator(context).goToMessageList("2", context.getString(R.string.mine_rule), "mark_union_rule");
    }

    @Override
    protected void goStoreManage() {
        new IntentNavigator(context).noOpEntry();
    }

    @Override
    protected void goFansPage() {
        new IntentNavigator(context).noOpEntry();
    }

    @Override
    protected void goMiniProgramHome() {
        ShareUtils.launchMiniProgram(context, "gh_000000000000", "pages/home/index");
    }

    @Override
    protected void goSmallShopShare(Bundle bundle) {
        Bundle paramD = new Bundle();
        // The router bundle is converted into a bean and passed as a Serializable under the key
        // the share page reads.
        CarrefourCommodityInfoBean bean = CarrefourCommodityInfoBean.parseFromRouter(bundle);
        paramD.putSerializable("smallShopCreateShareBean", bean);
        new IntentNavigator(context).goToCarrefourShare(paramD);
    }

    @Override
    protected void goLiveList() {
        new IntentNavigator(context).goToLiveList(new Intent());
    }

    @Override
    protected void goLivePage(Bundle bundle) {
        new IntentNavigator(context).goToLivePlayer(new Intent().putExtras(bundle));
    }

    @Override
    protected void goMiniProgram() {
        String destProgramId = extras.getString("path");
        // "path" is passed as its own argument and removed from the shared extras so it is not
        // forwarded again. This mutates extras for any later reader.
        extras.remove("path");
        new IntentNavigator(context).loadMiniProgram(pageParam, destProgramId, extras);
    }

    @Override
    protected void goCollegePage() {
        new IntentNavigator(context).noOpEntry();
    }

    @Override
    protected void goSuggestionPage() {
        new IntentNavigator(context).goToFeedback();
    }

    @Override
    protected void goRacing(Intent intent) {
        String racingId = extras.getString("racingId");
        new IntentNavigator(context).goToSuperPacketCompetition(racingId);
    }

    /**
     * Splits pageParam on "_" into positional fields and returns null only when pageParam is
     * empty. A non-null result always has at least one element, because a trailing "_" gets a
     * field appended.
     */
    private String[] splitFieldArgs() {
        String[] fieldArgs = null;
        if (!TextUtils.isEmpty(pageParam)) {
            // 因为字段以"_"分割，所以如果出现 --或以"_"结尾的时候，需要做一下处理
            pageParam = pageParam.replace("--", "- -");
            pageParam = pageParam.replace("--", "- -");
            // String.split drops trailing empty strings, so "P001_" would give only ["P001"].
            // Appending " _" gives "P001_ _", which yields ["P001", ""] after trimming. This
            // rewrites pageParam in place, so a second call appends another " _" and gets one more
            // empty field.
            if(pageParam.endsWith("_")){
                pageParam = pageParam + " _";
            }

            fieldArgs = pageParam.split("_");
            int len = fieldArgs.length;
            for (int i = 0; i < len; i++) {
                // 得到实际的值，还原值
                fieldArgs[i] = fieldArgs[i].trim();
            }
        }
        return fieldArgs;
    }

}
