/*
 * Turns navigation requests into Android Intents: each public method picks a target screen, fills
 * extras under fixed keys and hands the Intent to one of the private launchers. Those launchers
 * add FLAG_ACTIVITY_NEW_TASK for a non-Activity context and finish the calling Activity when the
 * navigator was built with finishAfterLaunch. The Context and that flag are set once at
 * construction and are the only state the methods share. Many methods first check login, either
 * through the application's user service or, for some, only when the context is the activity type
 * exposing getUserService, and send the user to the login flow when the check fails. Some targets
 * are chosen at run time from remote switches, AB test groups or the installed version of another
 * package, and a few launches also start a background share-count request. Result-returning
 * launches go through startActivityForResult and need an Activity context.
 */
package com.mivaro.mobile.microshop.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.barcode.ui.CaptureActivity;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.base.config.EnvironmentConfig;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.login.util.PhoneNumberUtil;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.initial.InitialActivity;
import com.mivaro.mobile.microshop.campus.activity.BindWechatActivity;
import com.mivaro.mobile.microshop.campus.activity.CampusHomeActivity;
import com.mivaro.mobile.microshop.campus.activity.CampusPKActivity;
import com.mivaro.mobile.microshop.campus.activity.CampusTuikeInfoActivity;
import com.mivaro.mobile.microshop.campus.activity.ChooseTeamActivity;
import com.mivaro.mobile.microshop.campus.activity.DisplayQRCodeActivity;
import com.mivaro.mobile.microshop.campus.activity.ShareCampusActivity;
import com.mivaro.mobile.microshop.campus.activity.TeamInformationActivity;
import com.mivaro.mobile.microshop.campus.activity.TeamInformationDeclarationActivity;
import com.mivaro.mobile.microshop.campus.activity.TeamInformationNameActivity;
import com.mivaro.mobile.microshop.campus.activity.TeamMemberActivity;
import com.mivaro.mobile.microshop.carrefour.activity.CarreFourSearchResultActivity;
import com.mivaro.mobile.microshop.carrefour.activity.CarrefourCategoryActivity;
import com.mivaro.mobile.microshop.carrefour.activity.CarrefourSearchActivity;
import com.mivaro.mobile.microshop.carrefour.activity.CreateCarrefourShareActivity;
import com.mivaro.mobile.microshop.category.CategoryActivity;
import com.mivaro.mobile.microshop.category.SearchActivity;
import com.mivaro.mobile.microshop.category.SearchResultActivity;
import com.mivaro.mobile.microshop.category.bean.History;
import com.mivaro.mobile.microshop.category.bean.HotWordModel;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.complaint.ui.ComplaintSearchActivity;
import com.mivaro.mobile.microshop.complaint.ui.ValetComplaintOrderActivity;
import com.mivaro.mobile.microshop.douyin.activity.DouYinSearchActivity;
import com.mivaro.mobile.microshop.douyin.activity.DouYinSearchResultActivity;
import com.mivaro.mobile.microshop.found.ui.activity.LiveListActivity;
import com.mivaro.mobile.microshop.found.ui.activity.LivePlayerActivity;
import com.mivaro.mobile.microshop.found.ui.activity.MaterialShareActivity;
import com.mivaro.mobile.microshop.found.ui.activity.VideoPlayerActivity;
import com.mivaro.mobile.microshop.home.GradeActivity;
import com.mivaro.mobile.microshop.home.activity.AddTagsActivity;
import com.mivaro.mobile.microshop.home.activity.BestManListActivity;
import com.mivaro.mobile.microshop.home.activity.BestManRankListActivity;
import com.mivaro.mobile.microshop.home.activity.CustomerServiceActivity;
import com.mivaro.mobile.microshop.home.activity.HighCommissionRankingActivity;
import com.mivaro.mobile.microshop.home.activity.HomeAdActivitiesActivity;
import com.mivaro.mobile.microshop.home.activity.HomeAdCommoditiesActivity;
import com.mivaro.mobile.microshop.home.activity.HomeGradeCouponActivity;
import com.mivaro.mobile.microshop.home.activity.HomeNewCouponActivity;
import com.mivaro.mobile.microshop.home.activity.HomeSecondCategoryActivity;
import com.mivaro.mobile.microshop.home.activity.HotSaleCommodityActivity;
import com.mivaro.mobile.microshop.home.activity.MaterialVideoPlayerActivity;
import com.mivaro.mobile.microshop.home.activity.RankListActivity;
import com.mivaro.mobile.microshop.home.activity.RecommendActivity;
import com.mivaro.mobile.microshop.home.activity.RecommendNewActivity;
import com.mivaro.mobile.microshop.home.activity.TransformLinksActivity;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.CmsDefaultWord;
import com.mivaro.mobile.microshop.home.bean.ShopInfoBean;
import com.mivaro.mobile.microshop.home.request.ShareCountTask;
import com.mivaro.mobile.microshop.hotsale.activity.HotSaleActivity;
import com.mivaro.mobile.microshop.instantkill.activity.instantKillActivity;
import com.mivaro.mobile.microshop.limitsale.activity.LimitSaleActivity;
import com.mivaro.mobile.microshop.message.MessageActivity;
import com.mivaro.mobile.microshop.message.MessageListActivity;
import com.mivaro.mobile.microshop.mine.activity.MineSettingsActivity;
import com.mivaro.mobile.microshop.mine.activity.PersonalInformationActivity;
import com.mivaro.mobile.microshop.mine.ui.AboutActivity;
import com.mivaro.mobile.microshop.mine.ui.ExclusiveHighCommissionActivity;
import com.mivaro.mobile.microshop.mine.ui.NewInviteRewardActivity;
import com.mivaro.mobile.microshop.mine.ui.PushSettingActivity;
import com.mivaro.mobile.microshop.partner.leader.TeamLeaderState;
import com.mivaro.mobile.microshop.partner.ui.PartnerActivity;
import com.mivaro.mobile.microshop.partner.ui.PartnerApplyActivity;
import com.mivaro.mobile.microshop.pingou.activity.PinGouActivity;
import com.mivaro.mobile.microshop.pingou.activity.PinGouActivityNew;
import com.mivaro.mobile.microshop.popularize.CarrefourCCCommodityActivity;
import com.mivaro.mobile.microshop.popularize.CarrefourCommodityActivity;
import com.mivaro.mobile.microshop.popularize.CommodityActivityNew;
import com.mivaro.mobile.microshop.popularize.CreateActionShareActivity;
import com.mivaro.mobile.microshop.popularize.CreateExpandRedPacketShareActivity;
import com.mivaro.mobile.microshop.popularize.CreatePGShareActivity;
import com.mivaro.mobile.microshop.popularize.CreatePGShareNewActivity;
import com.mivaro.mobile.microshop.popularize.CreatePosterShareActivity;
import com.mivaro.mobile.microshop.popularize.CreateShareActivity;
import com.mivaro.mobile.microshop.popularize.CreateSuperRedPacketShareActivity;
import com.mivaro.mobile.microshop.popularize.CreateYGShareNewActivity;
import com.mivaro.mobile.microshop.popularize.NewPGShareActivity;
import com.mivaro.mobile.microshop.popularize.NewShareActivity;
import com.mivaro.mobile.microshop.popularize.PgCommodityActivityNew;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
import com.mivaro.mobile.microshop.popularize.widget.MaterialActivity;
import com.mivaro.mobile.microshop.popularize.widget.VideoAndPicActivity;
import com.mivaro.mobile.microshop.redpacket.activity.RedPacketActivity;
import com.mivaro.mobile.microshop.redpacket.activity.RedPacketRecordsListActivity;
import com.mivaro.mobile.microshop.report.CurrentTimeOrderActivity;
import com.mivaro.mobile.microshop.share.activity.CashGiftShareActivity;
import com.mivaro.mobile.microshop.share.activity.TemplateShareActivity;
import com.mivaro.mobile.microshop.share.main.ShareActivity;
import com.mivaro.mobile.microshop.sulijin.activity.CashGiftActivity;
import com.mivaro.mobile.microshop.sulijin.activity.CreateCashGiftActivity;
import com.mivaro.mobile.microshop.superredpacket.activity.SuperRedPacketActivity;
import com.mivaro.mobile.microshop.superredpacket.bean.SuperRedPacketShareBean;
import com.mivaro.mobile.microshop.superredpacket.bean.SuperRedShareData;
import com.mivaro.mobile.microshop.superredpacket.competition.SuperPacketCompetitionActivity;
import com.mivaro.mobile.microshop.team.activity.MyTeamActivity;
import com.mivaro.mobile.microshop.team.activity.TeamActivity;
import com.mivaro.mobile.microshop.team.activity.TeamCPARewardActivity;
import com.mivaro.mobile.microshop.team.activity.TeamCPSRewardActivity;
import com.mivaro.mobile.microshop.team.activity.TeamMembersDetailActivity;
import com.mivaro.mobile.microshop.team.activity.TeamPosterShareActivity;
import com.mivaro.mobile.microshop.team.util.TeamUtil;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.webview.WebViewActivity;
import com.mivaro.mobile.mp.sloader.SMPLoader;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.mobile.newlogin.ui.UnionLastActivity;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.pay.CashierInterface;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.ucwv.utils.WebviewUtils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;

/**
 * Builds and launches the intents used for navigating between the app's pages.
 */
public class IntentNavigator {

    /**
     * Context to launch activities from.
     */
    private Context context;

    /**
     * When true, the Activity passed to the navigator is finished after the intent is launched.
     */
    private boolean finishAfterLaunch;

    /**
     * Creates a navigator that does not finish the context after launching.
     */
    public IntentNavigator(Context context) {
        // Delegates with finishAfterLaunch false, so launches made through this navigator never
        // finish the caller.
        this(context, false);
    }

    /**
     * Creates a navigator for a {@link Context}.
     *
     * @param context          the context to launch from
     * @param finishAfterLaunch whether to {@code finish()} the context after launching
     */
    public IntentNavigator(Context context, boolean finishAfterLaunch) {
        // The context is stored as given and null is accepted here; only goToHome and goToWebView
        // test it for null before use.
        this.context = context;
        // Read only by startIntent and startIntentFinishing after startActivity. startForResult,
        // the for-result path of startBindWechat, goToPay, goToPinGouDetail and loadMiniProgram do
        // not go through those launchers, so it has no effect on them.
        this.finishAfterLaunch = finishAfterLaunch;
    }

    /**
     * Shared launcher. Adds FLAG_ACTIVITY_NEW_TASK when launched without an Activity context, always
     * calls {@code startActivity}, and finishes the current Activity when {@code finishAfterLaunch}
     * is set and it is an {@link Activity}.
     */
    private void startIntent(Intent intent) {
        // Computed once so that the same test drives both the flag step and the finish step.
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the Application.
        final boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            // addFlags ORs the flag in, so flags a caller set earlier with setFlags, as goToHome
            // and goToCampusPk do, are kept.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no activity matches the Intent, startActivity throws ActivityNotFoundException; it is
        // not caught here, so the finish step below is skipped as well.
        context.startActivity(intent);
        // Finishing comes after startActivity, so the caller is still alive when the new activity
        // is requested. A context that is not an Activity is never finished, whatever the flag
        // says.
        if (finishAfterLaunch && isActivity) {
            ((Activity) context).finish();
        }
    }

    /** Selects tab 0 of MainActivity, or launches MainActivity on that tab. */
    public void goToHome() {
        // Returns without doing anything on a null context; goToWebView is the only other method
        // with this guard.
        if (context == null) {
            return;
        }
        // Already on the main screen: the tab is switched in place, no Intent is built, and
        // finishAfterLaunch does not apply.
        if (context instanceof MainActivity) {
        	((MainActivity) context).selectTab(0);
        } else {
	        Intent intent = new Intent();
	        intent.setClass(context, MainActivity.class);
	        // Same extra key as goToMainTab2 to goToMainTab4, which pass 2, 3 and 4 instead of 0.
	        intent.putExtra("main_tab_index", 0);
	        // setFlags replaces every flag, so it must run before startIntent adds NEW_TASK; in
	        // the other order a non-Activity context would lose NEW_TASK. CLEAR_TOP makes Android
	        // remove the activities stacked above an existing MainActivity in the task.
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        // The extra is written only when the caller is InitialActivity; from any other caller
	        // the key is absent.
	        if (context instanceof InitialActivity) {
	        	intent.putExtra("is_need_add_dm_view", true);
	        }
	        startIntent(intent);
        }
    }

    /** Launches CategoryActivity. */
    public void goToCategory() {
        // Plain launch with no extras; startIntent supplies the flag and finish handling.
        Intent intent = new Intent();
        intent.setClass(context, CategoryActivity.class);
        startIntent(intent);
    }

    /** Launches MessageActivity. */
    public void goToMessage() {
        Intent intent = new Intent();
        intent.setClass(context, MessageActivity.class);
        startIntent(intent);
    }

    /**
     * If the context is MainActivity, selects tab 2; otherwise launches MainActivity on tab 2.
     */
    public void goToMainTab2() {
        // Unlike goToHome there is no null check and no CLEAR_TOP flag; the tab index extra is the
        // only data passed.
        if (context instanceof MainActivity) {
            ((MainActivity) context).selectTab(2);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.putExtra("main_tab_index", 2);
            startIntent(intent);
        }
    }
    
    /**
     * If the context is MainActivity, selects tab 3; otherwise launches MainActivity on tab 3.
     */
    public void goToMainTab3() {
        // Same pattern as goToMainTab2, with index 3 for both the in-place switch and the extra.
        if (context instanceof MainActivity) {
        	((MainActivity) context).selectTab(3);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.putExtra("main_tab_index", 3);
            startIntent(intent);
        }
    }

    /**
     * If the context is MainActivity, selects tab 4; otherwise launches MainActivity on tab 4.
     */
    public void goToMainTab4() {
        // Same pattern with index 4.
        if (context instanceof MainActivity) {
            ((MainActivity) context).selectTab(4);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.putExtra("main_tab_index", 4);
            startIntent(intent);
        }
    }

    /** Opens the login page. */
    public void goToLogin() {
        // A fresh Intent carries no extras; startLogin only sets its target class.
        startLogin(new Intent());
    }

    /**
     * Opens UnionLastActivity when the last login type is enabled or a recent enough
     * com.mivaro.mobile.ebuy is installed, LoginNewActivity otherwise.
     */
    public void startLogin(Intent intent) {
        // Checks run in order and the first match wins: the stored last login type, then the
        // installed version of the package named below. Example: stored type 302 with no "QQLogin"
        // value reads the default "1", so UnionLastActivity opens without looking at installed
        // packages.
        if (isLoginTypeEnabled(PhoneNumberUtil.getLoginType())) {
            intent.setClass(context, UnionLastActivity.class);
        } else if (AmountFormatter.isAppInstalled(
                context, "com.mivaro.mobile.ebuy")
                && getVersionCode(context, "com.mivaro.mobile.ebuy") > 233) {
            // Reached when the stored type is not enabled but the named package is installed with
            // version code 234 or higher; version 233 exactly falls through to LoginNewActivity.
            intent.setClass(context, UnionLastActivity.class);
        } else {
            // Fallback, also taken when the package is missing, since getVersionCode then returns
            // -1.
            intent.setClass(context, LoginNewActivity.class);
        }
        // Extras already present in a caller's Intent are kept; only the target class is set here.
        startIntent(intent);
    }

    /**
     * Checks the switch for the given login type: 301 WeChat, 302 QQ, 303 Alipay, 304 EPP;
     * 305 requires com.mivaro.mobile.ebuy with a version code above 233.
     */
    private boolean isLoginTypeEnabled(int loginType) {
        // Each block compares against a single code, and only a matching code whose check passes
        // returns true; a matching code whose switch is off falls through to the final false.
        if (loginType == 301) {
            LoginManager.getInstance();
            // The default "1" means "weixinLogin" counts as on when no value has been received for
            // it.
            if ("1".equals(SwitchManager.getInstance(LoginManager.getApplication())
                    .getSwitchValue("weixinLogin", "1"))) {
                return true;
            }
        }
        if (loginType == 302) {
            LoginManager.getInstance();
            // Same default-on rule for "QQLogin".
            if ("1".equals(SwitchManager.getInstance(LoginManager.getApplication())
                    .getSwitchValue("QQLogin", "1"))) {
                return true;
            }
        }
        if (loginType == 303) {
            LoginManager.getInstance();
            // The default is "0" here, so "NewAliPayLogin" must be set to "1" explicitly to count
            // as on.
            if ("1".equals(SwitchManager.getInstance(LoginManager.getApplication())
                    .getSwitchValue("NewAliPayLogin", "0"))) {
                return true;
            }
        }
        if (loginType == 304) {
            LoginManager.getInstance();
            // Also default-off. Example: type 304 with no stored "eppLogin" reads "0", the test
            // fails, the 305 block does not match, and false is returned.
            if ("1".equals(SwitchManager.getInstance(LoginManager.getApplication())
                    .getSwitchValue("eppLogin", "0"))) {
                return true;
            }
        }
        if (loginType == 305) {
            // No switch is read for this code; only the installed version decides, and -1 for a
            // missing package fails the test.
            if (getVersionCode(context, "com.mivaro.mobile.ebuy") > 233) {
                return true;
            }
        }
        // Any other code, including 0 or negatives, ends here.
        return false;
    }

    /**
     * Returns the version code of the given package, or -1 when it is not installed.
     */
    private int getVersionCode(Context ct, String packageName) {
        // Uses the ct parameter, not the field; both callers pass the navigator's context.
        PackageManager packageManager = ct.getPackageManager();
        PackageInfo packInfo = null;
        // -1 is the value returned when lookup fails; callers compare with > 233, so a missing
        // package is treated the same as an old one.
        int versionCode = -1;
        try {
            // Flags 0 asks PackageManager for no optional package details; only the version is
            // read.
            packInfo = packageManager.getPackageInfo(packageName, 0);
            // Reads the int versionCode field of PackageInfo.
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught; it is logged and -1 is kept as the result.
            SuningLog.e("SuningIntent", e.toString());
        }
        return versionCode;
    }

    /** Launches CommodityActivityNew with the given extras. */
    public void goToCommodityNew(Bundle extras) {
        // The caller's extras are the only data added; the Bundle is copied into the Intent's own
        // extras.
        Intent intent = new Intent();
        intent.setClass(context, CommodityActivityNew.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /**
     * Opens the group-buy commodity page with empty extra extras.
     */
    public void goToPgCommodity(String cmElementId, String cmElementBId, String cmElementIdpg, String activityId) {
        // Arguments are forwarded by position: cmElementIdpg becomes goToPgCommodityDetail's
        // activityId and activityId becomes its def. The empty Bundle adds no keys.
        goToPgCommodityDetail(cmElementId, cmElementBId, cmElementIdpg, activityId, new Bundle());
    }

    /**
     * Opens the group-buy detail as a web page when the "pingou_htmldetail" switch is "1",
     * otherwise launches PgCommodityActivityNew.
     */
    public void goToPgCommodityDetail(String cmElementId, String cmElementB, String activityId,
                                      String def, Bundle extras) {
        // The switch default is "0", so the native page opens unless "pingou_htmldetail" is
        // explicitly "1".
        if (TextUtils.equals("1", SwitchManager.getInstance(context).getSwitchValue("pingou_htmldetail", "0"))) {
            // Web route: only activityId and def go forward, as the URL's actId and activityId;
            // cmElementId, cmElementB and extras are not used, and finishAfterLaunch does not
            // apply.
            goToPinGouDetail(activityId, def);

        } else {

            Intent intent = new Intent();
            intent.setClass(context, PgCommodityActivityNew.class);
            intent.putExtra("commodityCode", cmElementId);
            intent.putExtra("supplierCode", cmElementB);
            // The activityId parameter travels under "pgActivityId", while def travels under
            // "activityId" below.
            intent.putExtra("pgActivityId", activityId);
            // extras are merged after the fixed keys, so a Bundle holding "commodityCode",
            // "supplierCode" or "pgActivityId" overwrites those values; def, put afterwards, in
            // turn overwrites any "activityId" from extras.
            intent.putExtras(extras);
            // A null or empty def leaves "activityId" as extras supplied it, or absent.
            if (!TextUtils.isEmpty(def)) {
                intent.putExtra("activityId", def);
            }
            startIntent(intent);
        }
    }

    /**
     * Builds the group-buy detail URL and forwards to it through PageRouterUtils.
     */
    public void goToPinGouDetail(String actId, String activityId) {
        // Example: actId "A1" and activityId "B2" give cuxiaoUrl +
        // "gyProDetail.html?actId=A1&activityId=B2"; the values are concatenated exactly as
        // passed.
        String pgurl = UrlConfig.cuxiaoUrl + "gyProDetail.html?actId=" + actId;
        // With a null or empty activityId the URL ends after the actId parameter.
        if (!TextUtils.isEmpty(activityId)) {
            pgurl = pgurl + "&activityId=" + activityId;
        }
        SuningLog.i("SuningIntent", "pgurl:" + pgurl);
        // Routing goes through PageRouterUtils, not the stored context, so neither the NEW_TASK
        // handling nor the finish flag applies.
        PageRouterUtils.homeBtnForward(pgurl);
    }

    /**
     * Opens the share page (CreateYGShareNewActivity in AB group B, CreateShareActivity otherwise),
     * after checking login when the context is a SuningActivity.
     */
    public void goToCreateShare(Bundle pgshareBundle) {
        // The login check runs only when the context is the activity type exposing getUserService;
        // any other context, such as the Application, skips it and opens the share page directly.
        if (context instanceof SuningActivity
                && !((SuningActivity) context).getUserService().isLogin()) {
            // Returns after redirecting, so the share page is not opened as well.
            goToLogin();
            return;
        }
        Intent intent = new Intent();
        // Group B gets the newer page; both targets receive the same extras.
        if (AbTestManager.getInstance().isFxyGroupB()) {
            intent.setClass(context, CreateYGShareNewActivity.class);
        } else {
            intent.setClass(context, CreateShareActivity.class);
        }
        intent.putExtras(pgshareBundle);
        // Starts the share-count request before the launch; it only runs when the bundle holds
        // non-empty "commodityCode" and "supplierCode" values.
        prefetchFromBundle(pgshareBundle);
        startIntent(intent);
    }

    /**
     * Opens CreateYGShareNewActivity, after checking login when the context is a SuningActivity.
     */
    public void goToCreateYgShare(Bundle pushData) {
        // Same conditional login rule as goToCreateShare, but the target here does not depend on
        // the AB group.
        if (context instanceof SuningActivity
                && !((SuningActivity) context).getUserService().isLogin()) {
            goToLogin();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CreateYGShareNewActivity.class);
        intent.putExtras(pushData);
        prefetchFromBundle(pushData);
        startIntent(intent);
    }

    /** Opens NewShareActivity, after checking login when the context is a SuningActivity. */
    public void goToNewShare(Bundle extras) {
        // Same conditional login rule, followed by the same share-count prefetch from the extras.
        if (context instanceof SuningActivity
                && !((SuningActivity) context).getUserService().isLogin()) {
            goToLogin();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, NewShareActivity.class);
        intent.putExtras(extras);
        prefetchFromBundle(extras);
        startIntent(intent);
    }

    /** Opens CreateActionShareActivity, after checking login when the context is a SuningActivity. */
    public void goToCreateActionShare(Bundle extras) {
        // Same conditional login rule; unlike the other share launchers above, no share-count
        // request is started.
        if (context instanceof SuningActivity
                && !((SuningActivity) context).getUserService().isLogin()) {
            goToLogin();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CreateActionShareActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /** Opens the given URL in WebViewActivity, tagging the source page when the context is a SuningActivity. */
    public void goToWebView(String backgroundUrl) {
        // Null-context guard: nothing is launched or logged.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        // The URL travels under the "background" key.
        intent.putExtra("background", backgroundUrl);
        // The source tag is added only for the activity type exposing getStatisticsTitle and is
        // derived from that title; other contexts send no "webview_source".
        if (context instanceof SuningActivity) {
            intent.putExtra("webview_source", WebviewUtils.genWapStatisticTitle(
                    (((SuningActivity) context).getStatisticsTitle())));
        }
        startIntent(intent);
    }

    /**
     * Opens ShareActivity; optional extras are only put when set.
     */
    public void goToShare(String title, String content, String specialTitle, String wxCircleTitleForWap,
            String webpageUrl, String imgUrl, String shareWays, int localUrl,
            String barcodeTitle, String barcodeUrl, int shareFrom) {
        // The constructor form sets the target component directly, with the same effect as
        // setClass.
        Intent intent = new Intent(context, ShareActivity.class);
        // These five keys are always put, even with null values, so the receiver finds them
        // present.
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("specialTitle", specialTitle);
        intent.putExtra("wxCircleTitleForWap", wxCircleTitleForWap);
        intent.putExtra("webpageUrl", webpageUrl);
        // Optional strings: null and empty are both skipped, leaving the key absent rather than
        // empty.
        if (!TextUtils.isEmpty(imgUrl)) {
            intent.putExtra("imgUrl", imgUrl);
        }
        if (!TextUtils.isEmpty(shareWays)) {
            intent.putExtra("shareWays", shareWays);
        }
        // 0 and negative values count as unset and are not sent.
        if (localUrl > 0) {
            intent.putExtra("localUrl", localUrl);
        }
        // -1 marks an unset shareFrom; 0 and every other value are sent.
        if (shareFrom != -1) {
            intent.putExtra("shareFrom", shareFrom);
        }
        if (!TextUtils.isEmpty(barcodeTitle)) {
            intent.putExtra("barcodeTitle", barcodeTitle);
        }
        if (!TextUtils.isEmpty(barcodeUrl)) {
            intent.putExtra("barcodeUrl", barcodeUrl);
        }
        startIntent(intent);
    }

    /** Opens ShareActivity with the given extras. */
    public void goToShareActivity(Bundle extras) {
        // The extras are copied in unchanged with no further keys.
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /**
     * Saves the search key and opens SearchResultActivity.
     */
    public void goToSearchResult(String searchKey, String searchType, CmsDefaultWord defaultKeywordBean,
            boolean isFromPG, boolean isFromMicroshop, String hotWordsItemType) {
        // The key is saved to history before the Intent is even built, so it is recorded whatever
        // happens to the launch.
        History.saveSearchKey(searchKey);
        Intent intent = new Intent(context, SearchResultActivity.class);
        Bundle datas = new Bundle();
        datas.putString("search_key", searchKey);
        datas.putString("search_type", searchType);
        // The bean is stored as Serializable; a null bean stays a null entry in the bundle.
        datas.putSerializable("defaultWordBean", defaultKeywordBean);
        datas.putBoolean("isFromPg", isFromPG);
        datas.putBoolean("isFromMicroshop", isFromMicroshop);
        datas.putString("entityType", hotWordsItemType);
        // The Bundle is merged in one call; the result is the same as separate putExtra calls with
        // these keys.
        intent.putExtras(datas);
        // Goes through startIntentFinishing, which applies the same flag and finish rules as
        // startIntent.
        startIntentFinishing(intent);
    }

    /**
     * Saves the search key and opens DouYinSearchResultActivity.
     */
    public void goToDouYinSearchResult(String searchKey, String searchType, String channel) {
        // Same order as goToSearchResult: history is saved first, then the launch happens.
        History.saveSearchKey(searchKey);
        Intent intent = new Intent(context, DouYinSearchResultActivity.class);
        Bundle datas = new Bundle();
        datas.putString("search_key", searchKey);
        datas.putString("search_type", searchType);
        datas.putString("channel", channel);
        intent.putExtras(datas);
        startIntentFinishing(intent);
    }

    /** Opens CurrentTimeOrderActivity when logged in, the login page otherwise. */
    public void goToCurrentTimeOrder() {
        // This check uses the application's user service, so it applies whatever the context type
        // is.
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            // startActivityOf builds an Intent with the class only, without extras.
            startActivityOf(CurrentTimeOrderActivity.class);
        }
    }

    /** Opens SearchActivity with the given extras. */
    public void goToSearch(Bundle extras) {
        // goToActivity accepts a null Bundle, so callers may pass none.
        goToActivity(extras, SearchActivity.class);
    }

    /** Opens DouYinSearchActivity with the given extras. */
    public void goToDouYinSearch(Bundle extras) {
        goToActivity(extras, DouYinSearchActivity.class);
    }

    /**
     * Opens MessageListActivity for the given category.
     */
    public void goToMessageList(String markTag, String categoryName, String markString) {
        // The receiver must read these exact keys, including the upper-case "CATEGORY_ID" and
        // "CATEGORY_NAME".
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("CATEGORY_ID", markTag);
        intent.putExtra("CATEGORY_NAME", categoryName);
        intent.putExtra("mark_string", markString);
        startIntentFinishing(intent);
    }

    /**
     * Opens ShareActivity with title + content as special title, share ways "1,2,3,4,6"
     * and share source 99.
     */
    public void goToShareWithDefaults(String title, String content, String webpageUrl, int localUrl) {
        // Example: title "Hi" and content "there" give the special title "Hithere" with no
        // separator. The null image and barcode values leave those keys out, wxCircleTitleForWap
        // is still put as null because goToShare always writes it, and 99 is not -1, so
        // "shareFrom" is sent.
        goToShare(title, content, title + content, null, webpageUrl, null,
                "1,2,3,4,6", localUrl, null, null, 99);
    }

    /** Opens AboutActivity with the given extras. */
    public void goToAbout(Bundle extras) {
        // goToActivity accepts a null Bundle here too.
        goToActivity(extras, AboutActivity.class);
    }

    /** Opens PushSettingActivity. */
    public void goToPushSettings() {
        startActivityOf(PushSettingActivity.class);
    }

    /**
     * Starts an Activity of the given class.
     */
    private <T> void startActivityOf(Class<T> activityClass) {
        // The type parameter only shapes the Class argument; the Intent carries no extras and runs
        // through startIntentFinishing.
        startIntentFinishing(new Intent(context, activityClass));
    }

    /**
     * Same launch steps as {@link #startIntent(Intent)}.
     */
    private void startIntentFinishing(Intent intent) {
        // Same two steps as startIntent with the finish test's operands swapped; the outcome is
        // identical, and different methods call one or the other.
        final boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (isActivity && finishAfterLaunch) {
            ((Activity) context).finish();
        }
    }

    /**
     * Starts the intent for a result; does nothing when the context is not an Activity.
     */
    private void startForResult(Intent intent, int requestCode) {
        // A non-Activity context drops the request with no launch, log or fallback. The result is
        // delivered to the calling Activity's onActivityResult under requestCode, and
        // finishAfterLaunch is not applied.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /** Opens the feedback web page. */
    public void goToFeedback() {
        // The URL is sumisUrl followed by the fixed feedback path; goToWebView then applies its
        // null guard before launching.
        goToWebView(new StringBuffer().append(UrlConfig.sumisUrl)
                .append("staticRes/web/feedback_v2/index.html").toString());
    }

    /**
     * Opens the group-buy share page (CreatePGShareNewActivity in AB group B,
     * CreatePGShareActivity otherwise).
     *
     * @param shareInfo   the {@code PgShareBean}, may be null
     * @param showGuide   whether to put the show_guide extra
     */
    public void goToPgShare(PgShareBean shareInfo, boolean showGuide) {
        Intent intent;
        // Both branches put the same "pgshare" extra; only the target class depends on the AB
        // group.
        if (AbTestManager.getInstance().isFxyGroupB()) {
            intent = new Intent(context, CreatePGShareNewActivity.class);
            intent.putExtra("pgshare", shareInfo);
        } else {
            intent = new Intent(context, CreatePGShareActivity.class);
            intent.putExtra("pgshare", shareInfo);
        }
        // Only true is written; false leaves "show_guide" absent, so the receiver has to treat a
        // missing key as false.
        if (showGuide) {
            intent.putExtra("show_guide", true);
        }
        // A null bean is still sent as a null "pgshare" extra; only the prefetch is skipped, and
        // it also needs both codes to be non-empty.
        if (null != shareInfo) {
            prefetchProduct(shareInfo.getCommodityCode(), shareInfo.getSupplierCode());
        }
        startIntentFinishing(intent);
    }

    /** Opens CreatePGShareNewActivity. */
    public void goToPgShareNew(PgShareBean shareInfo, boolean showGuide) {
        // Same as goToPgShare's group B branch, without consulting the AB test.
        Intent intent = new Intent(context, CreatePGShareNewActivity.class);
        intent.putExtra("pgshare", shareInfo);
        if (showGuide) {
            intent.putExtra("show_guide", true);
        }
        if (null != shareInfo) {
            prefetchProduct(shareInfo.getCommodityCode(), shareInfo.getSupplierCode());
        }
        startIntentFinishing(intent);
    }

    /**
     * Opens NewPGShareActivity with the share bean, optional shop info and share reason.
     */
    public void goToNewPgShare(PgShareBean shareInfo, ShopInfoBean shopBean, String shareType) {
        // The share bean is put even when null, unlike the shop info below.
        Intent intent = new Intent(context, NewPGShareActivity.class);
        intent.putExtra("pgshare", shareInfo);
        // "shop_info" is absent when no shop bean is given.
        if (shopBean != null) {
            intent.putExtra("shop_info", shopBean);
        }
        intent.putExtra("share_reason", shareType);
        startIntentFinishing(intent);
    }

    /** Opens CreateSuperRedPacketShareActivity. */
    public void goToSuperRedPacketShare(String guideId, SuperRedShareData data, SuperRedPacketShareBean mSuperBean) {
        // All three values are put without checks; guideId travels under "activityId".
        Intent intent = new Intent(context, CreateSuperRedPacketShareActivity.class);
        intent.putExtra("activityId", guideId);
        intent.putExtra("super_red_share_data", data);
        intent.putExtra("super_red_share_data_extra", mSuperBean);
        startIntentFinishing(intent);
    }

    /**
     * Opens SuperRedPacketActivity when logged in, the login page otherwise.
     */
    public void goToSuperRedPacket(String guideId) {
        // Application-level login check; the guide id is sent only after it passes.
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            Intent intent = new Intent(context, SuperRedPacketActivity.class);
            // guideId travels under "adId" here, not "activityId" as in goToSuperRedPacketShare.
            intent.putExtra("adId", guideId);
            startIntentFinishing(intent);
        }
    }

    /** Opens BestManRankListActivity. */
    public void goToBestManRankList(String adId) {
        Intent intent = new Intent(context, BestManRankListActivity.class);
        // adId travels under "template_id".
        intent.putExtra("template_id", adId);
        startIntentFinishing(intent);
    }

    /**
     * Opens the high-commission ranking page.
     */
    public void goToHighCommissionRanking(String adId) {
        Intent intent = new Intent(context, HighCommissionRankingActivity.class);
        // The title is a fixed string; "handwork" is sent as an empty string rather than left out.
        intent.putExtra("title", "\u9ad8\u4f63\u699c");
        intent.putExtra("handwork", "");
        intent.putExtra("template_id", adId);
        startIntentFinishing(intent);
    }

    /**
     * Opens the given Activity class, with the extras when they are not null.
     */
    public void goToActivity(Bundle extras, Class activityClass) {
        // The Intent receives the given class directly, so any Activity class can be opened this
        // way.
        Intent intent = new Intent();
        intent.setClass(context, activityClass);
        // The only generic launcher here that tests the extras for null before merging them.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startIntent(intent);
    }

    /** Opens HomeAdActivitiesActivity. */
    public void goToAdActivities(Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, HomeAdActivitiesActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /** Opens HomeAdCommoditiesActivity. */
    public void goToAdCommodities(Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, HomeAdCommoditiesActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /** Opens the system settings. */
    public void goToSystemSettings() {
        // Implicit Intent resolved by the system Settings screen; from a non-Activity context
        // startIntent adds NEW_TASK, and the caller is finished if the flag is set.
        startIntent(new Intent(Settings.ACTION_SETTINGS));
    }

    /** Opens CreatePosterShareActivity. */
    public void goToPosterShare() {
        Intent intent = new Intent();
        intent.setClass(context, CreatePosterShareActivity.class);
        startIntent(intent);
    }

    /**
     * Opens the group-buy channel (PinGouActivity or PinGouActivityNew depending on the AB test).
     */
    public void goToPinGou() {
        Intent intent = new Intent();
        // The test is negated: users outside group B get PinGouActivity and group B gets
        // PinGouActivityNew.
        if (AbTestManager.getInstance().isPgpdyNotGroupB()) {
            intent.setClass(context, PinGouActivity.class);
        } else {
            intent.setClass(context, PinGouActivityNew.class);
        }
        startIntent(intent);
    }

    /** Opens PersonalInformationActivity. */
    public void goToPersonalInformation(Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalInformationActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /** Opens HomeNewCouponActivity. */
    public void goToNewCoupon(Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, HomeNewCouponActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /** Opens HomeGradeCouponActivity. */
    public void goToGradeCoupon(Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, HomeGradeCouponActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /**
     * Opens NewInviteRewardActivity with dataType "2" when logged in, the login page otherwise.
     */
    public void goToInviteReward() {
        // dataType "2" here; goToEbuyInvite sends no dataType and goToInviteRewardNew sends "1",
        // all to the same activity.
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, NewInviteRewardActivity.class);
            intent.putExtra("dataType", "2");
            startIntent(intent);
        }
    }

    /**
     * Opens the invite page, NewInviteRewardActivity, when logged in, the login page otherwise.
     */
    public void goToEbuyInvite() {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            Intent intent = new Intent();
            // No "dataType" extra is written on this path.
            intent.setClass(context, NewInviteRewardActivity.class);
            startIntent(intent);
        }
    }

    /**
     * Opens RedPacketActivity when logged in, the login page otherwise.
     */
    public void goToRedPacket(Bundle extras) {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, RedPacketActivity.class);
            // Extras are merged only after the login check passes.
            intent.putExtras(extras);
            startIntent(intent);
        }
    }

    /**
     * Opens RedPacketRecordsListActivity.
     */
    public void goToRedPacketRecords(Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, RedPacketRecordsListActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /** Opens MyTeamActivity. */
    public void goToMyTeam() {
        Intent intent = new Intent();
        intent.setClass(context, MyTeamActivity.class);
        startIntent(intent);
    }

    /** Opens TeamMembersDetailActivity. */
    public void goToTeamMembersDetail() {
        Intent intent = new Intent();
        intent.setClass(context, TeamMembersDetailActivity.class);
        startIntent(intent);
    }

    /**
     * Opens TeamPosterShareActivity when logged in, the login page otherwise.
     */
    public void goToTeamPosterShare() {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, TeamPosterShareActivity.class);
            startIntent(intent);
        }
    }

    /**
     * Opens TeamActivity without the join dialog when logged in, the login page otherwise.
     */
    public void goToTeam() {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
            return;
        }
        // Login is checked here, while goToJoinTeam reaches the same launcher without any check.
        goToTeamActivity(false);
    }

    /** Stores team code "1" and opens TeamActivity with the join dialog. */
    public void goToJoinTeam() {
        // The team code is stored before the launch, and without a login check.
        TeamUtil.setTeamCode("1");
        goToTeamActivity(true);
    }

    /** Opens TeamActivity, passing whether to show the join-team dialog. */
    private void goToTeamActivity(boolean joinTeam) {
        Intent intent = new Intent();
        intent.setClass(context, TeamActivity.class);
        // The flag travels in a Bundle under "isJoinTeamShowDialog": false from goToTeam and true
        // from goToJoinTeam.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isJoinTeamShowDialog", joinTeam);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    /** Opens TeamCPARewardActivity. */
    public void goToTeamCpaReward() {
        Intent intent = new Intent();
        intent.setClass(context, TeamCPARewardActivity.class);
        startIntent(intent);
    }

    /** Opens TeamCPSRewardActivity. */
    public void goToTeamCpsReward() {
        Intent intent = new Intent();
        intent.setClass(context, TeamCPSRewardActivity.class);
        startIntent(intent);
    }

    /**
     * Opens the carrefour CreateCarrefourShareActivity, after checking login when the context is
     * a SuningActivity.
     */
    public void goToCarrefourShare(Bundle extras) {
        // Conditional login check. The target is the carrefour package's
        // CreateCarrefourShareActivity, not the popularize class of the same simple name used by
        // goToCreateCarrefourShareFull.
        if (context instanceof SuningActivity
                && !((SuningActivity) context).getUserService().isLogin()) {
            goToLogin();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CreateCarrefourShareActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /** Opens CarrefourCategoryActivity. */
    public void goToCarrefourCategory() {
        Intent intent = new Intent();
        intent.setClass(context, CarrefourCategoryActivity.class);
        startIntent(intent);
    }

    /**
     * Opens TransformLinksActivity with the extras, after checking login when the context is a
     * SuningActivity.
     */
    public void goToTransformLinks(Bundle extras) {
        // Conditional login check, as in goToCreateShare; the extras are merged only when it
        // passes.
        if (context instanceof SuningActivity
                && !((SuningActivity) context).getUserService().isLogin()) {
            goToLogin();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, TransformLinksActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /**
     * Opens TransformLinksActivity when logged in, the login page otherwise.
     */
    public void goToTransformLinksLogin() {
        // Unlike goToTransformLinks, the check uses the application user service for any context,
        // and no extras are sent.
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, TransformLinksActivity.class);
            startIntent(intent);
        }
    }

    /** Opens BestManListActivity. */
    public void goToBestManList(Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, BestManListActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /** Opens HotSaleActivity when logged in, the login page otherwise. */
    public void goToHotSale() {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, HotSaleActivity.class);
            startIntent(intent);
        }
    }

    /**
     * Opens HotSaleCommodityActivity.
     */
    public void goToHotSaleCommodity(Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, HotSaleCommodityActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /** Opens MaterialShareActivity when logged in, the login page otherwise. */
    public void goToMaterialShare(Bundle extras) {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            Intent intent = new Intent();
            // Extras are put before setClass; the order has no effect because setClass only sets
            // the component.
            intent.putExtras(extras);
            intent.setClass(context, MaterialShareActivity.class);
            startIntent(intent);
        }
    }

    /**
     * Opens the barcode scanner; when the "internal_c_switch" switch is "1", passes the stored
     * store location along.
     */
    public void goToCapture() {
        Intent intent = new Intent();
        // The default is "1", so with no stored value the location extras are included.
        if (TextUtils.equals("1", SwitchManager.getInstance(context)
                .getSwitchValue("internal_c_switch", "1"))) {
            Bundle datas = new Bundle();
            datas.putString("internalC", "1");
            // The stored longitude, or the fixed default string when none is saved; both
            // coordinates travel as strings, not numbers.
            datas.putString("store_longitude", SearchPrefsUtils.getString2(
                    "store_longitude", "118.892763"));
            datas.putString("store_latitude", SearchPrefsUtils.getString2("store_latitude",
                    "32.084973"));
            intent.putExtras(datas);
        }
        // Without the switch the scanner opens with no extras at all.
        intent.setClass(context, CaptureActivity.class);
        startIntent(intent);
    }

    /** Opens LimitSaleActivity. */
    public void goToLimitSale() {
        Intent intent = new Intent();
        intent.setClass(context, LimitSaleActivity.class);
        startIntent(intent);
    }

    /** Opens instantKillActivity. */
    public void goToInstantKill() {
        Intent intent = new Intent();
        intent.setClass(context, instantKillActivity.class);
        startIntent(intent);
    }

    /** Opens ValetComplaintOrderActivity when logged in, the login page otherwise. */
    public void goToComplaintOrder() {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, ValetComplaintOrderActivity.class);
            startIntent(intent);
        }
    }

    /** Opens ComplaintSearchActivity. */
    public void goToComplaintSearch(Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, ComplaintSearchActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /** Opens ExclusiveHighCommissionActivity when logged in, the login page otherwise. */
    public void goToExclusiveHighCommission(Bundle extras) {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, ExclusiveHighCommissionActivity.class);
            intent.putExtras(extras);
            startIntent(intent);
        }
    }

    /**
     * Opens CreateExpandRedPacketShareActivity when logged in, the login page otherwise.
     */
    public void goToExpandRedPacketShare(Bundle extras) {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, CreateExpandRedPacketShareActivity.class);
            intent.putExtras(extras);
            startIntent(intent);
        }
    }

    /**
     * Opens PartnerActivity when logged in and the leader flag is 1, the partner application
     * otherwise; not logged in goes to the login page.
     */
    public void goToPartner() {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            // Any flag other than 1, including 0 or negative values, leads to the application
            // page.
            if (1 != TeamLeaderState.getLeaderFlag()) {
                // goToPartnerApply checks login again; here it has already passed.
                goToPartnerApply();
            } else {
                Intent intent = new Intent();
                intent.setClass(context, PartnerActivity.class);
                startIntent(intent);
            }
        }
    }

    /** Opens PartnerApplyActivity when logged in, the login page otherwise. */
    public void goToPartnerApply() {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, PartnerApplyActivity.class);
            startIntent(intent);
        }
    }

    /**
     * Opens HomeSecondCategoryActivity.
     */
    public void goToSecondCategory(Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, HomeSecondCategoryActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /**
     * Opens AddTagsActivity.
     */
    public void goToAddTags() {
        Intent intent = new Intent();
        intent.setClass(context, AddTagsActivity.class);
        startIntent(intent);
    }

    /** Opens GradeActivity. */
    public void goToGrade() {
        Intent intent = new Intent();
        intent.setClass(context, GradeActivity.class);
        startIntent(intent);
    }

    /** Opens MineSettingsActivity. */
    public void goToMineSettings() {
        Intent intent = new Intent();
        intent.setClass(context, MineSettingsActivity.class);
        startIntent(intent);
    }

    /**
     * Opens VideoPlayerActivity.
     */
    public void goToVideoPlayer(Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, VideoPlayerActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /**
     * Opens MaterialVideoPlayerActivity.
     */
    public void goToMaterialVideoPlayer(Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, MaterialVideoPlayerActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /** Opens CustomerServiceActivity with the given bean. */
    public void goToCustomerService(BaseBean baseBean) {
        Intent intent = new Intent();
        // The bean travels under the key "BaseBean".
        intent.putExtra("BaseBean", baseBean);
        intent.setClass(context, CustomerServiceActivity.class);
        startIntent(intent);
    }

    /**
     * Opens LivePlayerActivity with the given intent when logged in, the login page otherwise.
     */
    public void goToLivePlayer(Intent extrasIntent) {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            // The caller's Intent is reused: its extras and flags are kept and only the component
            // changes.
            extrasIntent.setClass(context, LivePlayerActivity.class);
            startIntent(extrasIntent);
        }
    }

    /** Opens LiveListActivity with the given intent. */
    public void goToLiveList(Intent extrasIntent) {
        // Same reuse of the caller's Intent, with no login check.
        extrasIntent.setClass(context, LiveListActivity.class);
        startIntent(extrasIntent);
    }

    /**
     * Opens CarrefourSearchActivity.
     */
    public void goToCarrefourSearch(Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, CarrefourSearchActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /**
     * Saves the carrefour search key and opens CarreFourSearchResultActivity.
     */
    public void goToCarreFourSearchResult(String searchKey, String searchType,
                                          CmsDefaultWord defaultKeywordBean,
                                          ArrayList<HotWordModel> hotWordsModels) {
        // Carrefour searches use their own history call, separate from goToSearchResult's.
        History.saveCarrefourSearchKey(searchKey);
        Intent intent = new Intent(context, CarreFourSearchResultActivity.class);
        Bundle datas = new Bundle();
        datas.putString("search_key", searchKey);
        datas.putString("search_type", searchType);
        datas.putSerializable("defaultWordBean", defaultKeywordBean);
        // The hot-word list is stored as Serializable, which ArrayList supports; the element type
        // must be serializable for the Bundle to be written across processes.
        datas.putSerializable("hot_words_model", hotWordsModels);
        intent.putExtras(datas);
        startIntentFinishing(intent);
    }

    /** Opens RankListActivity. */
    public void goToRankList(Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, RankListActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /** Opens RecommendNewActivity or RecommendActivity depending on the AB test. */
    public void goToRecommend(Bundle extras) {
        Intent intent = new Intent();
        // 推荐公告AB参数开启时跳转新页面
        AbTestManager.getInstance();
        // The group is read through a static call on AbTestManager.
        if (AbTestManager.isMrbtGroupB31()) {
            intent.setClass(context, RecommendNewActivity.class);
        } else {
            intent.setClass(context, RecommendActivity.class);
        }
        intent.putExtras(extras);
        startIntent(intent);
    }

    /** Loads a mini program through SMPLoader. */
    public void loadMiniProgram(String appId, String path, Bundle miniKeyBundle) {
        // No Intent is built; the load is handed to SMPLoader with the stored context, so NEW_TASK
        // handling and finishAfterLaunch do not apply.
        SMPLoader.load(context, appId, path, miniKeyBundle);
    }

    /**
     * Opens NewInviteRewardActivity with dataType "1" when logged in, the login page otherwise.
     */
    public void goToInviteRewardNew() {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, NewInviteRewardActivity.class);
            // dataType "1" distinguishes this entry from goToInviteReward's "2".
            intent.putExtra("dataType", "1");
            startIntent(intent);
        }
    }

    /** Opens TemplateShareActivity when logged in, the login page otherwise. */
    public void goToTemplateShare(String adId, String shareContent, String templateBtn,
                                  String templateImg, String templateName) {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, TemplateShareActivity.class);
            // Parameter names and keys differ: templateBtn goes to "button_text", templateImg to
            // "image_url", templateName to "name".
            intent.putExtra("adId", adId);
            intent.putExtra("share_content", shareContent);
            intent.putExtra("button_text", templateBtn);
            intent.putExtra("image_url", templateImg);
            intent.putExtra("name", templateName);
            startIntent(intent);
        }
    }

    /** Opens VideoAndPicActivity for the given product. */
    public void goToVideoAndPic(String productCode) {
        Intent intent = new Intent();
        intent.setClass(context, VideoAndPicActivity.class);
        intent.putExtra("productCode", productCode);
        startIntent(intent);
    }

    /**
     * Opens MaterialActivity for the given product.
     */
    public void goToMaterial(String productCode) {
        Intent intent = new Intent();
        intent.setClass(context, MaterialActivity.class);
        intent.putExtra("productCode", productCode);
        startIntent(intent);
    }

    /**
     * Opens CarrefourCommodityActivity.
     */
    public void goToCarrefourCommodity(String commodityCode, String supplierCode,
            String cityCode, String storeCode, String bizCode, String storeCount,
            boolean isCarreFourBusinessSend) {
        // All seven values are always put; the nulls from the three-argument overload travel as
        // null entries.
        Intent intent = new Intent(context, CarrefourCommodityActivity.class);
        intent.putExtra("commodityCode", commodityCode);
        intent.putExtra("supplierCode", supplierCode);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("storeCode", storeCode);
        intent.putExtra("bizCode", bizCode);
        intent.putExtra("storeCount", storeCount);
        intent.putExtra("isCarreFourBusinessSend", isCarreFourBusinessSend);
        startIntent(intent);
    }

    /** Opens CarrefourCommodityActivity with no store, biz code or store count (search results). */
    public void goToCarrefourCommodity(String commodityCode, String supplierCode, String cityCode) {
        // Passes null store code, biz code and store count, and false for the business-send flag.
        goToCarrefourCommodity(commodityCode, supplierCode, cityCode, null, null, null, false);
    }

    /** Opens CarrefourCCCommodityActivity. */
    public void goToCarrefourCcCommodity(String commodityCode, String supplierCode,
                                        String cityCode) {
        Intent intent = new Intent(context, CarrefourCCCommodityActivity.class);
        intent.putExtra("commodityCode", commodityCode);
        intent.putExtra("supplierCode", supplierCode);
        intent.putExtra("cityCode", cityCode);
        startIntent(intent);
    }

    /**
     * Opens CarrefourCCCommodityActivity with store and biz codes and fromType "1".
     */
    public void goToCarrefourCcCommodityFromType(String commodityCode, String supplierCode,
            String cityCode, String storeCode, String bizCode) {
        Intent intent = new Intent(context, CarrefourCCCommodityActivity.class);
        intent.putExtra("commodityCode", commodityCode);
        intent.putExtra("supplierCode", supplierCode);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("storeCode", storeCode);
        intent.putExtra("bizCode", bizCode);
        // fromType "1" is what sets this launch apart from goToCarrefourCcCommodity, which sends
        // no fromType.
        intent.putExtra("fromType", "1");
        startIntent(intent);
    }

    /** Opens the popularize CreateCarrefourShareActivity for a CC member flag. */
    public void goToCreateCarrefourShare(String commodityCode, String supplierCode,
            String cityCode, String storeCode, String bizCode, boolean isCarreFourCCMember) {
        // Example: isCarreFourCCMember true produces isCarreFourCCMember=true,
        // isCarreFourBusinessSend=false and isNewShop=false.
        goToCreateCarrefourShareFull(commodityCode, supplierCode, cityCode, storeCode, bizCode,
                isCarreFourCCMember, false, false);
    }

    /**
     * Opens the same popularize share page with isNewShop as given, and both the CC-member and
     * business-send flags fixed to false.
     */
    public void goToCreateCarrefourShareCc(String commodityCode, String supplierCode,
            String cityCode, String storeCode, String bizCode, boolean isNewShop) {
        goToCreateCarrefourShareFull(commodityCode, supplierCode, cityCode, storeCode, bizCode,
                false, false, isNewShop);
    }

    /**
     * Shared by the two overloads above: checks login through the application user service, then
     * sends all eight values to the popularize share page.
     */
    public void goToCreateCarrefourShareFull(String commodityCode, String supplierCode,
            String cityCode, String storeCode, String bizCode, boolean isCarreFourCCMember,
            boolean isCarreFourBusinessSend, boolean isNewShop) {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            // The fully qualified name is needed because the carrefour class with the same simple
            // name is imported for goToCarrefourShare.
            Intent intent = new Intent(
                    context, com.mivaro.mobile.microshop.popularize.CreateCarrefourShareActivity.class);
            intent.putExtra("commodityCode", commodityCode);
            intent.putExtra("supplierCode", supplierCode);
            intent.putExtra("cityCode", cityCode);
            intent.putExtra("storeCode", storeCode);
            intent.putExtra("bizCode", bizCode);
            intent.putExtra("isCarreFourCCMember", isCarreFourCCMember);
            intent.putExtra("isCarreFourBusinessSend", isCarreFourBusinessSend);
            intent.putExtra("isNewShop", isNewShop);
            startIntent(intent);
        }
    }

    /**
     * Opens TeamInformationActivity for a result.
     */
    public void goToTeamInformation(String eventId, String teamId, String teamName,
                                    String teamDeclaration, boolean disbandFlag, int requestCode) {
        // Meant to return a result, so the context must be an Activity.
        Intent intent = new Intent(context, TeamInformationActivity.class);
        intent.putExtra("event_id", eventId);
        intent.putExtra("team_id", teamId);
        intent.putExtra("team_name_content", teamName);
        intent.putExtra("showDissolutionTeam", disbandFlag);
        intent.putExtra("team_declaration_content", teamDeclaration);
        // For a non-Activity context startForResult does nothing, so no page opens and no result
        // arrives.
        startForResult(intent, requestCode);
    }

    /** Opens TeamInformationNameActivity for a result. */
    public void goToTeamInformationName(String teamId, String teamName, int requestCode) {
        Intent intent = new Intent(context, TeamInformationNameActivity.class);
        intent.putExtra("team_id", teamId);
        // The name travels under "content", the same key goToTeamInformationDeclaration uses for
        // the declaration.
        intent.putExtra("content", teamName);
        startForResult(intent, requestCode);
    }

    /** Opens TeamInformationDeclarationActivity for a result. */
    public void goToTeamInformationDeclaration(String teamId, String teamDeclaration, int requestCode) {
        Intent intent = new Intent(context, TeamInformationDeclarationActivity.class);
        intent.putExtra("team_id", teamId);
        intent.putExtra("content", teamDeclaration);
        startForResult(intent, requestCode);
    }

    /**
     * Opens the campus home page for an event.
     */
    public void goToCampusHome(String eventId, int eventPeriod, boolean inBlack) {
        Bundle bundle = new Bundle();
        bundle.putString("event_id", eventId);
        bundle.putBoolean("in_black", inBlack);
        bundle.putInt("event_period", eventPeriod);
        // Both campus-home entries share startCampusHome; goToCampusHomeById leaves out "in_black"
        // and "event_period", so the receiver sees them as missing.
        startCampusHome(bundle);
    }

    /** Opens the campus home page with only the event id. */
    public void goToCampusHomeById(String eventId) {
        Bundle bundle = new Bundle();
        bundle.putString("event_id", eventId);
        startCampusHome(bundle);
    }

    /**
     * Launches CampusHomeActivity with the given extras.
     */
    private void startCampusHome(Bundle extras) {
        Intent intent = new Intent(context, CampusHomeActivity.class);
        intent.putExtras(extras);
        startIntent(intent);
    }

    /**
     * Opens TeamMemberActivity.
     */
    public void goToTeamMember(String eventId, int roleType) {
        Intent intent = new Intent(context, TeamMemberActivity.class);
        intent.putExtra("role_type", roleType);
        intent.putExtra("event_id", eventId);
        startIntent(intent);
    }

    /**
     * Opens CampusPKActivity in a new task.
     */
    public void goToCampusPk(String eventId, int roleType) {
        Intent intent = new Intent(context, CampusPKActivity.class);
        intent.putExtra("role_type", roleType);
        intent.putExtra("event_id", eventId);
        // setFlags replaces any earlier flags with NEW_TASK, so even an Activity context starts
        // the page in a new task; startIntent's addFlags leaves it set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    /**
     * Opens CashGiftActivity when logged in, the login page otherwise.
     */
    public void goToCashGift(int mSource) {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            Bundle bundle = new Bundle();
            // The source int is the only extra, added through a Bundle.
            bundle.putInt("source", mSource);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(context, CashGiftActivity.class);
            startIntent(intent);
        }
    }

    /**
     * Opens CreateCashGiftActivity without a commodity.
     */
    public void goToCreateCashGiftDefault() {
        // Empty strings, not null, so both keys are present with "" values.
        goToCreateCashGift("", "");
    }

    /**
     * Opens CreateCashGiftActivity, after checking login when the context is a SuningActivity.
     */
    public void goToCreateCashGift(String commodityCode, String supplierCode) {
        // Conditional login check, as in goToCreateShare.
        if ((context instanceof SuningActivity) && !((SuningActivity) context).getUserService().isLogin()) {
            this.goToLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, CreateCashGiftActivity.class);
            intent.putExtra("commodityCode", commodityCode);
            intent.putExtra("supplierCode", supplierCode);
            startIntent(intent);
        }
    }

    /**
     * Opens CashGiftShareActivity, after checking login when the context is a SuningActivity.
     */
    public void goToCashGiftShare(String tljId) {
        if ((context instanceof SuningActivity) && !((SuningActivity) context).getUserService().isLogin()) {
            this.goToLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, CashGiftShareActivity.class);
            // tljId travels under "platformSgmId".
            intent.putExtra("platformSgmId", tljId);

            startIntent(intent);
        }
    }

    /**
     * Opens DisplayQRCodeActivity.
     */
    public void goToDisplayQrCode(int displayType, String eventId, String teamId, int eventType) {
        Intent intent = new Intent(context, DisplayQRCodeActivity.class);
        // The display type and event type are ints; the team and event ids are strings.
        intent.putExtra("display_qr_code_type", displayType);
        intent.putExtra("team_id", teamId);
        intent.putExtra("event_id", eventId);
        intent.putExtra("event_type", eventType);
        startIntent(intent);
    }

    /**
     * Opens BindWechatActivity without a team id.
     */
    public void goToBindWechatDefault(String eventId, int roleType, int requestCode) {
        // teamId is null, and the caller's requestCode decides between a for-result launch and a
        // plain one.
        startBindWechat(eventId, null, roleType, requestCode);
    }

    /**
     * Opens BindWechatActivity with all parameters.
     */
    public void goToBindWechatFull(String eventId, String teamId, int eventPeriod, int roleType, boolean fromActivity) {
        // All five values are always put and the launch always goes through startIntent.
        Intent intent = new Intent(context, BindWechatActivity.class);
        intent.putExtra("role_type", roleType);
        intent.putExtra("event_id", eventId);
        intent.putExtra("team_id", teamId);
        intent.putExtra("event_period", eventPeriod);
        intent.putExtra("from_activity", fromActivity);
        startIntent(intent);

    }

    /** Opens BindWechatActivity with only the from_activity flag. */
    public void goToBindWechatFromActivity(boolean fromActivity) {
        // Only "from_activity" is sent; event, team and role keys are absent.
        Intent intent = new Intent(context, BindWechatActivity.class);
        intent.putExtra("from_activity", fromActivity);
        startIntent(intent);

    }

    /**
     * Opens BindWechatActivity; starts it for a result when the context is a SuningActivity and
     * a request code other than -1 is given.
     */
    @Deprecated
    private void startBindWechat(String eventId, String teamId, int roleType, int requestCode) {
    	// The team id may be null, as goToBindWechatDefault passes it.
    	Intent intent = new Intent(context, BindWechatActivity.class);
    	intent.putExtra("role_type", roleType);
    	intent.putExtra("event_id", eventId);
    	intent.putExtra("team_id", teamId);
    	// A for-result launch needs both the activity type and a requestCode other than -1;
    	// "from_activity" is set only on this path. It calls startActivityForResult directly, so
    	// finishAfterLaunch is not applied.
    	if (context instanceof SuningActivity && requestCode != -1) {
    		intent.putExtra("from_activity", true);
			((SuningActivity) context).startActivityForResult(intent, requestCode);
		} else {
			// Plain path: no "from_activity" extra, with the usual flag and finish rules.
			startIntent(intent);
		}
    }

    /**
     * Opens ChooseTeamActivity.
     */
    public void goToChooseTeam(String eventId) {
        Intent intent = new Intent(context, ChooseTeamActivity.class);
        intent.putExtra("event_id", eventId);
        // Goes through the finishing launcher with only the event id.
        startIntentFinishing(intent);

    }

    /**
     * Opens ChooseTeamActivity for a result.
     */
    public void goToChooseTeamForResult(String eventId, int requestCode) {
        Intent intent = new Intent(context, ChooseTeamActivity.class);
        intent.putExtra("event_id", eventId);
        // "from_activity" true marks the for-result entry; the plain goToChooseTeam does not send
        // it.
        intent.putExtra("from_activity", true);
        // Dropped with no launch when the context is not an Activity.
        startForResult(intent, requestCode);
    }

    /**
     * Opens ShareCampusActivity.
     */
    public void goToShareCampus(String eventId, String teamId, int eventType) {
        Intent intent = new Intent(context, ShareCampusActivity.class);
        intent.putExtra("team_id", teamId);
        intent.putExtra("event_id", eventId);
        intent.putExtra("event_type", eventType);
        startIntentFinishing(intent);

    }

    /** Opens CampusTuikeInfoActivity. */
    public void goToCampusTuikeInfo(String eventId, String teamId, int roleType) {
        Intent intent = new Intent(context, CampusTuikeInfoActivity.class);
        intent.putExtra("team_id", teamId);
        intent.putExtra("event_id", eventId);
        intent.putExtra("role_type", roleType);
        startIntentFinishing(intent);

    }

    /** Runs {@link #prefetchProduct} with the commodity and supplier codes of the bundle. */
    private static void prefetchFromBundle(Bundle bundle) {
        // A null bundle returns without any request.
        if (bundle == null) {
            return;
        }
        // Bundle.getString returns null for missing keys, which prefetchProduct treats like empty
        // strings.
        prefetchProduct(bundle.getString("commodityCode"), bundle.getString("supplierCode"));
    }

    /** Runs a ShareCountTask for the commodity when both codes are set. */
    private static void prefetchProduct(String commodityCode, String supplierCode) {
        // Both codes must be non-empty; for example "123" with "" sends no request.
        if (!TextUtils.isEmpty(commodityCode) && !TextUtils.isEmpty(supplierCode)) {
            ShareCountTask task = new ShareCountTask();
            task.setRequestParams(commodityCode, supplierCode);
            // The request is started and not awaited, and its result is not handled here; each
            // call creates a new task object.
            task.execute();
        }
    }

    /** Opens SuperPacketCompetitionActivity when logged in, the login page otherwise. */
    public void goToSuperPacketCompetition(String racingId) {
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            goToLogin();
        } else {
            Intent intent = new Intent(context, SuperPacketCompetitionActivity.class);
            intent.putExtra("racingId", racingId);
            startIntent(intent);
        }
    }

    /** Starts the cashier for the given order; the context must be an Activity. */
    public void goToPay(String orderInfo, CashierInterface cashierInterface) {
        // The token is set before pay so the cashier has it when it starts.
        PayKernelApplication.setDfpToken(DeviceFpManager.getToken());
        // SNPay is a shared instance, so registering the callback replaces any interface set by an
        // earlier goToPay; it must happen before pay for results to reach this cashierInterface.
        SNPay.getInstance().setCashierInterface(cashierInterface);
        Bundle bundle = new Bundle();
        bundle.putString("orderInfo", orderInfo);
        bundle.putString("appId", getPayAppId());
        // The cast requires an Activity context; any other context throws ClassCastException here,
        // before the cashier starts.
        SNPay.getInstance().pay(bundle, (Activity) context);
    }

    /** Returns the cashier app id for the current environment. */
    public String getPayAppId() {
        // The value may be null; each comparison calls equals on the literal, so a null
        // environment does not throw.
        String env = EnvironmentConfig.environment;
        // "prexg" is mapped to "pre" before the choice below.
        if ("prexg".equals(env)) {
            env = "pre";
        }
        // Trace: "prexg" becomes "pre" and gets the pre id; "sit" gets the sit id; any other
        // value, including null, gets the last id.
        return "pre".equals(env) ? "PRE_PAY_APP_ID_PLACEHOLDER"
                : "sit".equals(env) ? "SIT_PAY_APP_ID_PLACEHOLDER"
                : "prexg".equals(env) ? "PREXG_PAY_APP_ID_PLACEHOLDER" : "PRD_PAY_APP_ID_PLACEHOLDER";
    }

    /** Intentionally empty. */
    public void noOpEntry() {}

    /** Intentionally empty. */
    public void noOpAction(String first, String second, String third) {}

    /** Intentionally empty. */
    public void noOpAction() {}
}
