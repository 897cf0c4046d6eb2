/*
 * Maps page codes and link parameters to this app's screens by overriding the per-code hooks of
 * AdRouter, which holds the state these methods read: context, pageParam, extras and source. Most
 * positional routes split pageParam on "_" through splitFieldArgs and go to startHome when it is
 * empty, while the other routes read the inherited extras Bundle directly. Most targets are opened
 * through a fresh IntentNavigator on the router's context; the rest go through startPage,
 * startWebView or a direct startActivity. getDirectionActivity and homeBtnForward turn a URL
 * carrying adTypeCode into a route call, and homeBtnForward opens any other URL as a web page.
 */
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
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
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
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class MicroshopRouter extends AdRouter {
    public MicroshopRouter(Application application) {
        super(application);
    }

    /**
     * The app's router, the one SuningApplication creates.
     */
    public static MicroshopRouter getRouter() {
        // The cast assumes the instance held by the base class is a MicroshopRouter; any other
        // AdRouter subclass there would make it throw ClassCastException.
        return (MicroshopRouter) getInstance();
    }

    protected void goUnavailablePage() {
        //无此跳转
    }

    protected void goCouponPage() {
        new IntentNavigator(context).goToNewCoupon(new Bundle());
    }

    protected void goFavoritePage() {
        new IntentNavigator(context).noOpEntry();

    }

    /**
     * Answers true for every page type, so none is turned away by this check.
     */
    protected boolean supportsPageType(int pageType) {
        return true;
    }

    /**
     * Opens the carrefour commodity page from "productCode_shopCode_cityCode" in pageParam, with
     * each absent field passed as "", so "P1_S1" opens with cityCode "". An empty pageParam goes
     * home instead.
     */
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

        new IntentNavigator(context).goToCarrefourCcCommodity(productCode, shopCode, cityCode);
    }

    protected void goTypedPage(String type) {
    }

    protected void goDefaultPage() {

    }

    /**
     * The whole pageParam, unsplit, is the page address; it travels as the "background" extra that
     * startWebView hands to WebViewActivity. An empty pageParam goes home.
     */
    protected void goBackgroundWeb(DLIntent intent) {
        if (TextUtils.isEmpty(pageParam)) {
            startHome();
            return;
        }
        intent.putExtra("background", pageParam);
        startWebView(intent);
    }

    /**
     * Sets WebViewActivity as the target in place of any class already on the intent. A missing
     * "webview_source" extra is filled with "", but a value the caller set, as homeBtnForward
     * does, is kept.
     */
    @Override
    public void startWebView(Intent intent) {
        intent.setClass(context, WebViewActivity.class);
        if (!intent.hasExtra("webview_source")) {
            intent.putExtra("webview_source", "");
        }
        // On Android, starting an activity from a non-Activity context, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the first tab of MainActivity (main_tab_index 0). CLEAR_TOP removes the activities
     * above an existing MainActivity, and NEW_TASK is added unconditionally, so the call also
     * works from the application context.
     */
    @Override
    public void startHome() {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("main_tab_index", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Passes the raw pageParam, not split into fields, as the fromType extra.
     */
    protected void putFromType(Intent intent) {
        intent.putExtra("fromType", pageParam);
    }

    /**
     * Marks the login intent with toRegister so that login starts on registration; the caller's
     * other extras go along with it.
     */
    protected void goRegister(Intent intent) {
        intent.putExtra("toRegister", true);
        new IntentNavigator(context).startLogin(intent);
    }

    /**
     * The navigator is built on the application instance, not on the router's context, and the
     * intent passed in is not used.
     */
    protected void goSettings(Intent intent) {
        new IntentNavigator(SuningApplication.getInstance()).goToMineSettings();
    }

    protected void goPersonalCenter() {
        // The personal center is the fourth main tab, reached through the application instance
        // like goSettings.
        new IntentNavigator(SuningApplication.getInstance()).goToMainTab3();
    }

    protected void goMyShop() {
        new IntentNavigator(context).noOpEntry();
    }

    protected void goMaterialPage() {
        new IntentNavigator(context).noOpEntry();
    }

    protected void goRankPage(String type) {
        new IntentNavigator(context).goToRankList(new Bundle());
    }

    protected void goNewcomerPage(Intent intent) {
        new IntentNavigator(context).noOpEntry();
    }

    /**
     * Takes "serviceId_merchantWorkerCode_storeId" from pageParam. The three values are used only
     * together, so with fewer than three fields all of them stay "": for example "A_B" passes
     * three empty strings.
     */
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
        if (len >= 3) {
            serviceId = fieldArgs[0];
            merchantWorkerCode = fieldArgs[1];
            storeId = fieldArgs[2];
        }

        new IntentNavigator(context).noOpAction(serviceId, merchantWorkerCode, storeId);
    }

    /**
     * Reads "commodityCode_supplierCode" from pageParam. A non-null split always has at least one
     * field, so the commodity code comes from pageParam. The supplier code falls back to the
     * "shopCode" extra when there is only one field: "P1" gives commodityCode "P1" plus the
     * extra's supplier.
     */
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

        // These two values always come from the intent's extras, never from pageParam.
        String internalC = intent.getStringExtra("internalC");
        String storeCode = intent.getStringExtra("storeCode");

        bundle.putString("commodityCode", productCode);
        bundle.putString("supplierCode", shopCode);

        // The store values are forwarded only as a pair, and only when internalC is exactly "1"
        // and storeCode is not empty; otherwise the detail page gets just the two codes.
        if (TextUtils.equals(internalC, "1") && !TextUtils
                .isEmpty(storeCode)) {
            bundle.putString("internal_C", internalC);
            bundle.putString("store_code", storeCode);
        }

        new IntentNavigator(context).goToCommodityNew(bundle);
    }

    public void getDirectionActivity(String challenge) {
        // Routes with page type 7 by default.
        getDirectionActivity(7,challenge);
    }

    /**
     * challenge must be non-null. When it carries adTypeCode, UrlParamUtil turns its parameters
     * into a bundle, and adTypeCode becomes the page code and adId the content id for route. If
     * the key is absent or empty, the home page opens.
     */
    public void getDirectionActivity(int pageType,String challenge) {
        if (challenge.contains("adTypeCode")) {
            Bundle bundle = UrlParamUtil.parseBundle(challenge);
            String pageTypeCode = bundle.getString("adTypeCode");
            String contentId = bundle.getString("adId");

            if (!TextUtils.isEmpty(pageTypeCode)) {
                // route receives the parsed bundle with qiangId copied under activityTitle and
                // chanId under activityRule, the names the target pages read.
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

    /**
     * Reads the inherited extras, not the intent argument. A non-empty targetUrl opens the
     * activity share page with data type 100 and the picture, address and title. Otherwise the
     * first pageParam field becomes activityId, so "A77_x" gives "A77".
     */
    public void goAdvertisementDetail(Intent intent) {
        String imageUrl = extras.getString("imageUrl");
        String target = extras.getString("targetUrl");
        String title = extras.getString("title");

        if (!TextUtils.isEmpty(target)) {
            Bundle bundle = new Bundle();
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
        // Each shorter overload fills its missing arguments with null and ends in the
        // three-argument form.
        homeBtnForward(null, url);
    }

    @Override
    public void homeBtnForward(String activity, String url) {
        homeBtnForward(activity, url, null);
    }

    @Override
    public void homeBtnForward(String activity, String url, String webSource) {
        // Same ad handling as getDirectionActivity, but with page type 0. A url without
        // "adTypeCode" opens as a web page: activity "isToHome" becomes a boolean isToHome extra,
        // any other non-empty value becomes activityName, and webSource replaces startWebView's ""
        // default.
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

    /**
     * Two fields give categoryCi and categoryCf, and one field gives only categoryCi; three or
     * more fields put nothing. The length-zero test adds nothing, because a non-null split always
     * has a field.
     */
    protected void putCategory(Intent intent) {
        String[] fieldArgs = splitFieldArgs();
        if (fieldArgs == null || fieldArgs.length == 0) {
            startHome();
            return;
        }
        int len = fieldArgs.length;
        if (len == 2) {
            intent.putExtra("categoryCi", fieldArgs[0]);
            intent.putExtra("categoryCf", fieldArgs[1]);
        } else if (len == 1) {
            intent.putExtra("categoryCi", fieldArgs[0]);
        }
    }

    /**
     * Only the first field becomes the keyword, so "phone_case" searches for "phone".
     */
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

    protected void goActivityPage(Bundle bundle) {
        new IntentNavigator(context).goToCreateActionShare(bundle);
    }

    protected void goChannelPage(Bundle bundle) {
        new IntentNavigator(context).noOpAction();
    }

    protected void goOrderList() {
        new IntentNavigator(context).goToCurrentTimeOrder();
    }

    protected void goIncomePage() {
        // Income is the third main tab.
        new IntentNavigator(context).goToMainTab2();
    }

    protected void goTeamPage() {
        new IntentNavigator(context).goToTeam();
    }

    protected void goInvitePage() {
        new IntentNavigator(context).goToInviteReward();
    }

    /**
     * The whole tail, not split, becomes activityId.
     */
    protected void goActivityDetail(String tail) {
        Bundle args = new Bundle();
        args.putString("activityId", tail);
        new IntentNavigator(context).goToCreateActionShare(args);
    }

    protected void goModelPage(String modelCode) {
        if (TextUtils.equals("9999",modelCode)){
            new IntentNavigator(context).noOpEntry();
        } else {
            new IntentNavigator(context).noOpEntry();
        }
    }

    protected void goLogin(Intent intent) {
        new IntentNavigator(context).startLogin(intent);
    }

    protected void goMemberMarketing(Intent intent) {
        startPage(MemberMarketingActivity.class,intent);
    }

    protected void goAbnormalDetail(Intent intent) {
        // CapitalDetailsActivity is shared by several routes and told apart by this key: 0
        // balance, 1 income details, 2 abnormal, 3 confirm order. RechargeDrawActivity uses 11 for
        // recharge and 12 for withdraw.
        intent.putExtra("page_type_intent_key",2);
        startPage(CapitalDetailsActivity.class,intent);
    }

    protected void goWithdraw(Intent intent) {
        intent.putExtra("page_type_intent_key",12);
        startPage(RechargeDrawActivity.class,intent);
    }

    protected void goBrandPage(Bundle bundle) {
        new IntentNavigator(context).noOpAction();
    }

    protected void goRecharge(Intent intent) {
        intent.putExtra("page_type_intent_key",11);
        startPage(RechargeDrawActivity.class,intent);
    }

    protected void goBalanceDetail(Intent intent) {
        intent.putExtra("page_type_intent_key",0);
        startPage(CapitalDetailsActivity.class,intent);
    }

    protected void goConfirmOrderDetail(Intent intent) {
        intent.putExtra("page_type_intent_key",3);
        startPage(CapitalDetailsActivity.class,intent);
    }

    protected void goIncomeDetails(Intent intent) {
        intent.putExtra("page_type_intent_key",1);
        startPage(CapitalDetailsActivity.class,intent);
    }

    protected void goDouYinHome(Intent intent) {
        startPage(DouYinHomeActivity.class,intent);
    }

    /**
     * The "channel" extra picks the channel type: "kuaishou" gives kuanshou_channel_type, while
     * "douyin", any other value or null keeps douyin_channel_type. The commodity code also comes
     * from extras, not pageParam.
     */
    protected void goDyCommodity(Intent intent) {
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

    protected void goTenCommodity(Intent intent) {
        String[] fieldArgs = splitFieldArgs();
        int len = 0;
        // A link without adId (the order lists' links) names its commodity in the extras.
        if (fieldArgs == null && TextUtils.isEmpty(intent.getStringExtra("commodityCode"))) {
            startHome();
            return;
        }
        String productCode = "";
        String shopCode = "";
        // A null split, meaning no pageParam, counts as zero fields, so both codes come from the
        // extras. pageParam "P9" with the extra supplierCode "S2" gives P9 and S2.
        len = fieldArgs != null ? fieldArgs.length : 0;
        // The detail request (ProductDetailTask) takes none of these values as null, so a missing
        // one is put as "".
        Bundle given = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (len > 0) {
            productCode = fieldArgs[0];
        } else {
            // Same shape as goCommodityDetail, but the fallback extras are
            // "commodityCode"/"supplierCode".
            productCode = intent.getStringExtra("commodityCode");
        }

        if (len > 1) {
            shopCode = fieldArgs[1];
        } else {
            shopCode = given.getString("supplierCode", "");
        }
        Bundle bundle = new Bundle();
        bundle.putString("commodityCode", productCode);
        bundle.putString("supplierCode", shopCode);
        bundle.putString("cityCode", given.getString("cityCode", ""));
        bundle.putString("store_code", given.getString("storeCode", ""));
        bundle.putString("storeId", given.getString("storeId", ""));
        bundle.putString("marketingActivityType", given.getString("marketingActivityType", ""));
        bundle.putString("fixActivityType", given.getString("fixActivityType", ""));
        bundle.putString("activityId", given.getString("activityId", ""));
        // Besides the codes, the bundle always carries isTenCommodity true, which
        // goCommodityDetail never sets.
        bundle.putBoolean("isTenCommodity",true);
        new IntentNavigator(context).goToCommodityNew(bundle);
    }

    protected void goSelectTab(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putInt("select", 0);
        new IntentNavigator(context).goToRecommend(bundle);
    }

    protected void goHistoryPage(Intent intent) {

    }

    protected void goBindPhone() {
        Intent intent = new Intent();
        intent.putExtras(extras);
        new IntentNavigator(context).noOpAction();
    }

    protected void goAccountSecurity() {
        new IntentNavigator(context).noOpAction();
    }

    /**
     * Builds a CommodityItem from the inherited extras through CommodityConverter and passes it,
     * with the router's context, to the ShareManager singleton.
     */
    protected void goShareCommodity() {
        CommodityItem item = CommodityConverter.fromBundle(extras);
        ShareManager.getInstance().share(context, item);
    }

    /**
     * All values come from extras. isMerchantRelivery "1" becomes true, and any other value or its
     * absence becomes false; bizCode is passed as the service category.
     */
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

    protected void goCommodityImageText() {
        // Codes come from extras only; absent keys arrive as null, as Bundle.getString returns.
        String commodityCode = extras.getString("commodityCode");
        String supplierId = extras.getString("supplierCode");
        String cityCode = extras.getString("cityCode");
        new IntentNavigator(context).goToCarrefourCcCommodity(commodityCode, supplierId, cityCode);
    }

    protected void goServiceCommodity() {
        String commodityCode = extras.getString("commodityCode");
        String supplierId = extras.getString("supplierCode");
        String cityCode = extras.getString("cityCode");
        String storeCode = extras.getString("storeCode");
        String serviceCode = extras.getString("bizCode");
        new IntentNavigator(context).goToCarrefourCcCommodityFromType(commodityCode, supplierId, cityCode, storeCode, serviceCode);

    }

    /**
     * Passes the store and service codes with the final flag false, whereas goSimpleCommodityPage
     * passes empty codes with true.
     */
    protected void goCommodityPage() {
        String commodityCode = extras.getString("commodityCode");
        String supplierId = extras.getString("supplierCode");
        String cityCode = extras.getString("cityCode");
        String serviceCatent = extras.getString("bizCode");
        String storeCode = extras.getString("storeCode");
        new IntentNavigator(context).goToCreateCarrefourShare(commodityCode, supplierId, cityCode, storeCode, serviceCatent, false);
    }

    public void goSimpleCommodityPage() {
        String commodityCode = extras.getString("commodityCode");
        String supplierId = extras.getString("supplierCode");
        String cityCode = extras.getString("cityCode");
        new IntentNavigator(context).goToCreateCarrefourShare(commodityCode, supplierId, cityCode, "", "", true);
    }

    public void goStoreCommodity() {
        String commodityCode = extras.getString("commodityCode");
        String supplierId = extras.getString("supplierCode");
        String cityCode = extras.getString("cityCode");
        String serviceCode = extras.getString("bizCode");
        String storeCode = extras.getString("storeCode");
        new IntentNavigator(context).goToCreateCarrefourShareCc(commodityCode, supplierId, cityCode, storeCode, serviceCode, true);
    }

    protected void goPoster() {
        new IntentNavigator(context).goToPosterShare();
    }

    protected void goActivityById() {
        String activityId = pageParam;
        new IntentNavigator(context).noOpAction();
    }

    protected void goTemplate() {
        String templateId = extras.getString("templateId");
        new IntentNavigator(context).noOpAction();
    }

    protected void goTemplatePreview() {
        String templateId = extras.getString("templateId");
        new IntentNavigator(context).noOpAction();
    }

    protected void goCampus() {
        String eventId = extras.getString("eventId");
        CampusNavigator.enterCampus(context, eventId);
    }

    protected void goLachine() {
        // Uses the same NEW_TASK rule as startWebView, because the context may not be an Activity.
        Intent intent = new Intent(context, LachineActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * roleType is read with getInt, so it is 0 when the extra is absent.
     */
    protected void goCampusEvent() {
        String eventId = extras.getString("eventId");
        int roleType = extras.getInt("roleType");
        new IntentNavigator(context).goToCampusPk(eventId, roleType);
    }

    protected void goBySource() {
        // Passes the inherited source field unchanged.
        new IntentNavigator(context).goToCashGift(source);
    }

    protected void goGiftPage(Intent intent) {
    }

    public void goOperationPlan(Intent intent) {
        // Takes the same path as goAdvertisementDetail without a target URL, but marks the bundle
        // with intent_data_type 1.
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

    protected void goWeexPage(Intent intent) {
        if (TextUtils.isEmpty(pageParam)) {
            startHome();
            return;
        }

        // NEW_TASK is added before the launcher sees the intent, because the router may hold the
        // application context. If WeexPageLauncher returns false for the url, the home page opens
        // instead.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        boolean handled = WeexPageLauncher.handleWeexUrl(context, intent, pageParam);
        if (!handled) {
            startHome();
        }
    }

    protected void goLimitSale(Intent intent) {
        startPage(LimitSaleActivity.class,intent);
    }

    protected void goHelpPage(Intent intent) {

    }

    protected void goAboutPage(Intent intent) {

    }

    protected void goNoticePage() {
    }

    protected void goSignIn() {
        new IntentNavigator(context).noOpEntry();
    }

    protected void goWallet() {
        new IntentNavigator(context).noOpEntry();
    }

    protected void goTaskCenter() {
        new IntentNavigator(context).noOpEntry();
    }

    protected void goChat() {
        // Meteor is initialised and the chat prepared first. The chat activity then starts 500 ms
        // later through a Handler created on the calling thread, which therefore needs a Looper;
        // the runnable uses the router's context at that later time.
        Meteor.get().init(true, R.mipmap.icon_default_img);
        Utils.prepareChat();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YunXinUtils.launchChatActivityByChannelId(context);
            }
        }, 500);
    }

    protected void goRulePage() {
        // Opens the message list of type "2", titled with the mine_rule string and marked
        // "mark_union_rule".
        new IntentNavigator(context).goToMessageList("2", context.getString(R.string.mine_rule), "mark_union_rule");
    }

    protected void goStoreManage() {
        new IntentNavigator(context).noOpEntry();
    }

    protected void goFansPage() {
        new IntentNavigator(context).noOpEntry();
    }

    protected void goMiniProgramHome() {
        ShareUtils.launchMiniProgram(context, "gh_000000000000", "pages/home/index");
    }

    protected void goSmallShopShare(Bundle bundle) {
        Bundle args = new Bundle();
        // CarrefourCommodityInfoBean.parseFromRouter builds the bean from the flat string bundle,
        // and the share page receives it as a Serializable under smallShopCreateShareBean.
        CarrefourCommodityInfoBean bean = CarrefourCommodityInfoBean.parseFromRouter(bundle);
        args.putSerializable("smallShopCreateShareBean", bean);
        new IntentNavigator(context).goToCarrefourShare(args);
    }

    protected void goLiveList() {
        new IntentNavigator(context).goToLiveList(new Intent());
    }

    protected void goLivePage(Bundle bundle) {
        new IntentNavigator(context).goToLivePlayer(new Intent().putExtras(bundle));
    }

    protected void goMiniProgram() {
        // "path" names the page inside the mini program whose id is pageParam. It is removed from
        // the inherited extras before they are forwarded, so every other extra is passed, and any
        // later reader of extras no longer sees path.
        String destProgramId = extras.getString("path");
        extras.remove("path");
        new IntentNavigator(context).loadMiniProgram(pageParam, destProgramId, extras);
    }

    protected void goCollegePage() {
        new IntentNavigator(context).noOpEntry();
    }

    protected void goSuggestionPage() {
        new IntentNavigator(context).goToFeedback();
    }

    protected void goRacing(Intent intent) {
        String racingId = extras.getString("racingId");
        new IntentNavigator(context).goToSuperPacketCompetition(racingId);
    }

    // ---- page codes of AdRouter and BasePageRouter ----
    // Each code opens the page that this app's own links and routes use it for, or that its name
    // in AdRouter says. Codes that neither names open nothing, as AdRouter does for unknown codes.

    /** 1002: a web page. */
    @Override
    protected void openDynamicPlugin(DLIntent intent) {
        goBackgroundWeb(intent);
    }

    /** 1013, 1180: commodity detail, pageParam "commodityCode_supplierCode". */
    @Override
    protected void openPage1013Or1180(Intent intent) {
        goCommodityDetail(intent);
    }

    /** 1008: the news entry of the web page menu. */
    @Override
    protected void openPage1008() {
        goNoticePage();
    }

    /** 1023: search for the keyword in pageParam. */
    @Override
    protected void openPage1023(Intent intent) {
        putKeyword(intent);
        // putKeyword wrote into this same intent, so its extras hold the keyword. An intent with
        // no extras yields null here, which is replaced by an empty Bundle.
        Bundle bundle = intent.getExtras();
        new IntentNavigator(context).goToSearch(bundle != null ? bundle : new Bundle());
    }

    /** 1052: login, with the loginId and targetUrl extras. */
    @Override
    protected void openPage1052(Intent intent) {
        goLogin(intent);
    }

    /** 3015: group-buy commodity, pageParam "commodityCode_supplierCode_pgActivityId". */
    @Override
    protected void openPage3015() {
        String[] fieldArgs = splitFieldArgs();
        if (fieldArgs == null) {
            startHome();
            return;
        }
        // Index 0 always exists when the split is non-null. A missing supplier or activity id
        // becomes "", and the fourth argument to goToPgCommodity is always "".
        String commodityCode = fieldArgs[0];
        String supplierCode = fieldArgs.length > 1 ? fieldArgs[1] : "";
        String pgActivityId = fieldArgs.length > 2 ? fieldArgs[2] : "";
        new IntentNavigator(context).goToPgCommodity(commodityCode, supplierCode, pgActivityId, "");
    }

    /** 3034: the live list. */
    @Override
    protected void openPage3034() {
        goLiveList();
    }

    /** 100013: a mini program, pageParam its id and the "path" extra its page. */
    @Override
    protected void openPage100013() {
        goMiniProgram();
    }

    /** 3038: commodity with the commodityCode and supplierCode extras. */
    @Override
    protected void openMyOrders() {
        // The link's extras are copied into a new intent so that goTenCommodity's fallback can
        // find commodityCode and supplierCode. With no extras and no pageParam, goTenCommodity
        // goes home.
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        goTenCommodity(intent);
    }

    /** 3048: the cash gift home. */
    @Override
    protected void openAbout() {
        goBySource();
    }

    /** 3049: cash gift withdraw. */
    @Override
    protected void openMyOrdersWith(Intent intent) {
        goWithdraw(intent);
    }

    /** 3050: cash gift recharge. */
    @Override
    protected void openShoppingCartWith(Intent intent) {
        goRecharge(intent);
    }

    /** 3051: cash gift capital details, all entries. */
    @Override
    protected void openCouponListWith(Intent intent) {
        goBalanceDetail(intent);
    }

    /** 3053: capital details, recharge entries. */
    @Override
    protected void openSearchWith(Intent intent) {
        goIncomeDetails(intent);
    }

    /** 3054: capital details, withdraw entries. */
    @Override
    protected void openRedPacketWith(Intent intent) {
        goAbnormalDetail(intent);
    }

    /** 3055: capital details, created gifts. */
    @Override
    protected void openCouponPageWith(Intent intent) {
        goConfirmOrderDetail(intent);
    }

    /** 100088: feedback. */
    @Override
    protected void openFeedback2() {
        goSuggestionPage();
    }

    /** 100095: the carrefour commodity of the commodityCode, supplierCode and cityCode extras. */
    @Override
    protected void openCategory2() {
        goCommodityImageText();
    }

    @Override
    protected boolean handlePageCode(int pageCode) {
        // Returns false for every page code.
        return false;
    }

    /** 1004: the category page. */
    @Override
    protected void openPage1004(Intent intent) {
        new IntentNavigator(context).goToCategory();
    }

    @Override
    protected void openPage1005(Intent intent) {
    }

    /** 1022: the search page. */
    @Override
    protected void openPage1022(Intent intent) {
        // Passes the intent's extras as they are; unlike openPage1023, no empty Bundle replaces a
        // null.
        new IntentNavigator(context).goToSearch(intent.getExtras());
    }

    /** 1031: all orders, after login. */
    @Override
    protected void openPage1031(Intent intent) {
        goOrderList();
    }

    @Override
    protected void openPage1043(Intent intent) {
    }

    /** 1044: feedback. */
    @Override
    protected void openPage1044(Intent intent) {
        goSuggestionPage();
    }

    /** 1045: the version update web page. */
    @Override
    protected void openPage1045(Intent intent) {
        // The address is SuningUrl.S_SUNING_COM followed by "app.htm", put as the background
        // extra.
        intent.putExtra("background", SuningUrl.S_SUNING_COM + "app.htm");
        startWebView(intent);
    }

    /** 1053: register, on the login page. */
    @Override
    protected void openPage1053(Intent intent) {
        goRegister(intent);
    }

    /** 1130: the member's information, after login. */
    @Override
    protected void openPage1130(Intent intent) {
        new IntentNavigator(context).goToPersonalInformation(intent.getExtras());
    }

    /** 1137: the Weex page of pageParam. */
    @Override
    protected void openPage1137(Intent intent) {
        goWeexPage(intent);
    }

    /** 1227: the activity template share page. */
    @Override
    protected void openPage1227(Intent intent) {
        goAdvertisementDetail(intent);
    }

    @Override
    protected void openPage1254(Intent intent) {
    }

    /** 2001: the share page of the small shop's commodity, pageParam its detail JSON. */
    @Override
    protected void openPage2001(String pageParam) {
        Bundle bundle = new Bundle();
        // The commodity's fields go into the bundle under their own names, which goSmallShopShare
        // reads.
        try {
            JSONObject detail = new JSONObject(pageParam).getJSONObject("commodityDetail");
            for (Iterator<String> keys = detail.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, detail.optString(key));
            }
            // The detail's pictures (commodityPic, index to address): the share page reads the first
            // as commodityPicUrl.
            JSONObject pics = detail.optJSONObject("commodityPic");
            // Each keys() call returns a fresh iterator, so the key read here is the one whose
            // presence was just checked, the first in the iterator's order.
            if (pics != null && pics.keys().hasNext()) {
                bundle.putString("commodityPicUrl", pics.optString(pics.keys().next()));
            }
        } catch (JSONException | NullPointerException e) {
            // The bundle keeps whatever was copied before the failure and still goes to
            // goSmallShopShare. If "commodityDetail" is missing, getJSONObject throws before any
            // copy, so the share page gets an empty bundle.
            SuningLog.e("MicroshopRouter", "2001 without a commodity detail: " + e);
        }
        goSmallShopShare(bundle);
    }

    /** 3001: the activities of the ad in adId. */
    @Override
    protected void openPage3001(Bundle bundle) {
        new IntentNavigator(context).goToAdActivities(bundle);
    }

    /** 3002, 3003, 3020, 100097: the commodities of the ad in adId, by its adTypeCode. */
    @Override
    protected void openAdTypeCodePage(Bundle bundle) {
        new IntentNavigator(context).goToAdCommodities(bundle);
    }

    /** 3004: the poster share. */
    @Override
    protected void openPage3004() {
        goPoster();
    }

    /** 3005: the group-buy channel. */
    @Override
    protected void openPage3005() {
        new IntentNavigator(context).goToPinGou();
    }

    @Override
    protected void openPage3006() {
    }

    @Override
    protected void openPage3007() {
    }

    @Override
    protected void openPage3008() {
    }

    @Override
    protected void openPage3009(String pageParam) {
    }

    @Override
    protected void openPage3010(String pageParam) {
    }

    @Override
    protected void openPage3011() {
    }

    @Override
    protected void openPage3012() {
    }

    @Override
    protected void openPage3013() {
    }

    @Override
    protected void openPage3014(String pageParam) {
    }

    @Override
    protected void openPage3016() {
    }

    @Override
    protected void openPage3017(Intent intent) {
    }

    @Override
    protected void openPage3018(Intent intent) {
    }

    @Override
    protected void openPage3019() {
    }

    @Override
    protected void openPage3021(Bundle bundle) {
    }

    @Override
    protected void openPage3022() {
    }

    @Override
    protected void openPage3023() {
    }

    @Override
    protected void openPage3024() {
    }

    @Override
    protected void openPage3025() {
    }

    @Override
    protected void openPage3026() {
    }

    @Override
    protected void openPage3027() {
    }

    @Override
    protected void openPage3028() {
    }

    @Override
    protected void openPage3029() {
    }

    @Override
    protected void openPage3030(Bundle bundle) {
    }

    /** 3031: settings. */
    @Override
    protected void openPage3031() {
        goSettings(new Intent());
    }

    @Override
    protected void openPage3032(Bundle bundle) {
    }

    @Override
    protected void openPage3033() {
    }

    /** 3035: the coupon page. */
    @Override
    protected void openCouponPage() {
        goCouponPage();
    }

    @Override
    protected void openRedPacket() {
    }

    @Override
    protected void openShoppingCart() {
    }

    @Override
    protected void openCategoryWith(Intent intent) {
    }

    @Override
    protected void openCouponList() {
    }

    @Override
    protected void openSearch2() {
    }

    /** 3040: the flash sale. */
    @Override
    protected void openFlashSale2() {
        // Opens the flash sale with an empty intent, whereas openFlashSaleWith forwards the
        // caller's intent and its extras.
        goLimitSale(new Intent());
    }

    /** 100093: the flash sale. */
    @Override
    protected void openFlashSaleWith(Intent intent) {
        goLimitSale(intent);
    }

    @Override
    protected void openActivity() {
    }

    @Override
    protected void openActivityWith(Intent intent) {
    }

    /** 100196: the live player, with the link's values. */
    @Override
    protected void openLiveRoom() {
        // Forwards the inherited extras, the link's values, to the live player.
        goLivePage(extras);
    }

    /** 100098: the live player. */
    @Override
    protected void openLiveRoomWith(Intent intent) {
        goLivePage(intent.getExtras());
    }

    @Override
    protected void openMemberCenter() {
    }

    @Override
    protected void openMemberCenterWith(Intent intent) {
    }

    @Override
    protected void openWallet() {
    }

    @Override
    protected void openAccount() {
    }

    /** 3044: settings. */
    @Override
    protected void openSettings() {
        goSettings(new Intent());
    }

    @Override
    protected void openNotice2() {
    }

    @Override
    protected void openMessages() {
    }

    @Override
    protected void openHelp2() {
    }

    /**
     * Returns null when pageParam is null or empty, which most callers answer by going home. The
     * replacements are written back to the pageParam field, so later reads of it see the spaced
     * form.
     */
    private String[] splitFieldArgs() {
        String[] fieldArgs = null;
        if (!TextUtils.isEmpty(pageParam)) {
            // 因为字段以"_"分割，所以如果出现 --或以"_"结尾的时候，需要做一下处理
            pageParam = pageParam.replace("--", "- -");
            // A second pass is needed because replace handles only non-overlapping pairs: "---"
            // becomes "- --" after the first pass and "- - -" after this one.
            pageParam = pageParam.replace("--", "- -");
            // String.split drops trailing empty strings, so "A_" alone would give ["A"]. Appending
            // " _" makes "A_ _", which splits to ["A", " "] and trims to ["A", ""], keeping the
            // empty last field.
            if(pageParam.endsWith("_")){
                pageParam = pageParam + " _";
            }

            // Because the string now ends with a character other than "_" or ends in " _", a
            // non-null result always has at least one element, which openPage3015 relies on when
            // it reads index 0 unchecked.
            fieldArgs = pageParam.split("_");
            int len = fieldArgs.length;
            // trim removes only leading and trailing whitespace, so " x " comes back as "x", while
            // the spaces inserted inside a field stay: "a--b" is returned as "a- -b".
            for (int i = 0; i < len; i++) {
                // 得到实际的值，还原值
                fieldArgs[i] = fieldArgs[i].trim();
            }
        }
        return fieldArgs;
    }

}
