/*
 * Fills in the page-type hooks of BasePageRouter. Each hook adds extras to the intent it is given,
 * builds a Bundle and opens a screen through IntentNavigator, or opens the web view, and most fall
 * back to startHome when the route parameter mParam is missing or unusable. Push and home-button
 * URLs that carry adTypeCode are parsed into a Bundle and passed back into route, while other
 * home-button URLs open in the web view under the "background" extra. Underscore-separated
 * parameters are split by splitDataParams, which rewrites mParam itself. Several hooks have empty
 * bodies and do nothing.
 */
package com.mivaro.mobile.microshop.base.pageroute;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.utils.UrlParamUtil;
import com.mivaro.mobile.microshop.weex.WeexPageLauncher;
import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * 默认Router
 *
 */
public class DefaultPageRouter extends BasePageRouter {

    public DefaultPageRouter(Context context) {
        super(context);
    }

    @Override
    protected void routeHome(Intent intent) {

    }

    @Override
    protected void routeWap(DLIntent dlIntent) {
        // A wap route needs a URL in mParam; without one the user is sent home instead.
        if (TextUtils.isEmpty(mParam)) {
            startHome();
            return;
        }
        dlIntent.putExtra("background", mParam);
        startWebView(dlIntent);
    }

    @Override
    protected void routeEightAdvs(Intent intent) {
        intent.putExtra("fromType", mParam);
    }

    @Override
    protected void routePinggouShare() {
        IntentNavigator h = new IntentNavigator(SuningApplication.getInstance());
        h.goToPinGou();
    }

    @Override
    protected void routeCategory(Intent intent) {
        IntentNavigator h = new IntentNavigator(SuningApplication.getInstance());
        h.goToCategory();
    }

    @Override
    protected void routeGoodDetail(Intent intent) {
        // The first part is the product code and the second is the shop code. When a part is
        // absent, the productCode or shopCode extra of the incoming intent is used. Example:
        // "123_456" gives product 123 and shop 456.
        String[] dt = splitDataParams();
        if (dt == null) {
            startHome();
            return;
        } else {
            boolean flag = intent.getBooleanExtra("isNeedClearTop", true);
            final String channelType = intent.getStringExtra("channeltype");
            final String pushClickSource = intent.getStringExtra("src");
            final String productCode, shopCode;
            Bundle bundle = new Bundle();
            int length = dt.length;
            productCode = length > 0 ? dt[0] : intent.getStringExtra("productCode");
            shopCode = length > 1 ? dt[1] : intent.getStringExtra("shopCode");
            bundle.putString("commodityCode", productCode);
            bundle.putString("supplierCode", shopCode);
            //goods detail
            IntentNavigator h = new IntentNavigator(mContext);
            h.goToCommodityNew(bundle);
        }
    }

    @Override
    public void routeActivity(Intent intent) {
        String[] dt = splitDataParams();
        if (dt == null) {
            startHome();
            return;
        } else {
            final String activityId;
            // Only the first part is used as the activity id, and an empty string is stored when
            // there is none.
            activityId = dt.length > 0 ? dt[0] : "";
            Bundle bundle = new Bundle();
            bundle.putString("activityId", activityId);
            IntentNavigator h = new IntentNavigator(mContext);
            h.goToCreateActionShare(bundle);
        }
    }

    @Override
    public void getDirectionActivity(String pushUrl) {
        // Delegates with a fixed hashcode of 7, which is passed on to route unchanged.
        getDirectionActivity(7, pushUrl);
    }

    @Override
    public void getDirectionActivity(int hashcode, String pushUrl) {
        // A plain substring test on the whole URL. The parameter must then also parse to a
        // non-empty value, or the user is sent home.
        if (pushUrl.contains(PageConstants.AD_TYPE_CODE)) {
            Bundle paramsBundle = UrlParamUtil.parseBundle(pushUrl);
            String adTypeCode = paramsBundle.getString(PageConstants.AD_TYPE_CODE);
            String adId = paramsBundle.getString(PageConstants.AD_ID);
            if (!TextUtils.isEmpty(adTypeCode)) {
                // The qiangId and chanId query values are copied under the names activityTitle and
                // activityRule before routing; a missing key gives a null value.
                paramsBundle.putString("activityTitle", paramsBundle.getString("qiangId"));
                paramsBundle.putString("activityRule", paramsBundle.getString("chanId"));
                route(hashcode, adTypeCode, adId, paramsBundle);
            } else {
                startHome();
            }
        } else {
            startHome();
        }
    }

    @Override
    public void homeBtnForward(String pushUrl) {
        homeBtnForward(null, pushUrl);
    }

    @Override
    public void homeBtnForward(String activityName, String pushUrl) {
        homeBtnForward(activityName, pushUrl, null);
    }

    @Override
    public void homeBtnForward(String activityName, String pushUrl, String webviewSource) {
        if (pushUrl.contains(PageConstants.AD_TYPE_CODE)) {
            Bundle paramsBundle = UrlParamUtil.parseBundle(pushUrl);
            String adTypeCode = paramsBundle.getString(PageConstants.AD_TYPE_CODE);
            String adId = paramsBundle.getString(PageConstants.AD_ID);
            if (!TextUtils.isEmpty(adTypeCode)) {
                paramsBundle.putString("activityTitle", paramsBundle.getString("qiangId"));
                paramsBundle.putString("activityRule", paramsBundle.getString("chanId"));
                // Same ad-URL handling as getDirectionActivity, but with hashcode 0.
                route(0, adTypeCode, adId, paramsBundle);
            } else {
                startHome();
            }
        } else {
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(activityName)) {
                // The value "isToHome" is a flag rather than an activity name, so it becomes a
                // boolean extra instead.
                if (TextUtils.equals("isToHome", activityName)) {
                    intent.putExtra("isToHome", true);
                } else {
                    intent.putExtra("activityName", activityName);
                }
            }
            if (!TextUtils.isEmpty(webviewSource)) {
                intent.putExtra("webview_source", webviewSource);
            }
            intent.putExtra("background", pushUrl);
            startWebView(intent);
        }
    }

    @Override
    protected void routeCategoryResult(Intent intent) {
        String[] dt = splitDataParams();
        if (dt == null || dt.length == 0) {
            startHome();
            return;
        } else {
            int length = dt.length;
            // One part sets only categoryCi, and two parts set categoryCi and categoryCf. Any
            // other count adds no category extras and does not fall back to home.
            if (2 == length) {
                intent.putExtra("categoryCi", dt[0]);
                intent.putExtra("categoryCf", dt[1]);
            } else if (1 == length) {
                intent.putExtra("categoryCi", dt[0]);
            }
        }
    }

    @Override
    protected void routeSearchResult(Intent intent) {
        //products
        String[] dt = splitDataParams();
        if (dt == null) {
            startHome();
            return;
        } else {
            // Only the first part becomes the search keyword; later parts are ignored.
            if (dt.length > 0) {
                intent.putExtra("keyword", dt[0]);
            }
        }
    }

    @Override
    protected void routeAdCommodity(Bundle bundle) {
        IntentNavigator h = new IntentNavigator(mContext);
        h.goToAdCommodities(bundle);
    }

    @Override
    protected void routeAdActivity(Bundle bundle) {
        IntentNavigator h = new IntentNavigator(mContext);
        h.goToAdActivities(bundle);
    }

    @Override
    protected void routeCouponCommodity() {
        IntentNavigator h = new IntentNavigator(mContext);
        // The ad commodities page in its coupon form, for the ad id of the route.
        Bundle bundle = new Bundle();
        bundle.putInt(PageConstants.AD_TYPE_CODE, PageConstants.PAGE_COUPON_COMMODITY);
        bundle.putString(PageConstants.AD_ID, mParam);
        h.goToAdCommodities(bundle);
    }

    @Override
    protected void routePosterShare() {
        IntentNavigator h = new IntentNavigator(mContext);
        h.goToPosterShare();
    }

    @Override
    protected void routeNews(Intent intent) {

    }

    @Override
    protected void routeUpgrade(Intent intent) {
        Intent webIntent = new Intent();
        // The upgrade page is a fixed web page under the site base URL, and the incoming intent is
        // not used.
        webIntent.putExtra("background", SuningUrl.S_SUNING_COM + "app.htm");
        startWebView(webIntent);
    }

    @Override
    protected void routeOrderAll(Intent intent) {

    }

    /**
     * Splits the route parameter on "_" and trims each part; null when there is no parameter.
     */
    private String[] splitDataParams() {
        String[] dat = null;
        if (!TextUtils.isEmpty(mParam)) {
            // Two passes are needed because one pass does not separate runs of three or more
            // dashes: "---" becomes "- --" after the first pass and "- - -" after the second.
            // mParam itself keeps the rewritten text.
            mParam = mParam.replace("--", "- -");
            mParam = mParam.replace("--", "- -");
            // String.split drops trailing empty parts, so a parameter ending in "_" gets " _"
            // added. "a_" becomes "a_ _", which splits into "a" and " ", and trimming leaves "a"
            // and an empty second part instead of losing it.
            if (mParam.endsWith("_")) {
                mParam = mParam + " _";
            }
            dat = mParam.split("_");
            int length = dat.length;
            for (int i = 0; i < length; i++) {
                dat[i] = dat[i].trim();
            }
        }
        return dat;
    }

    @Override
    protected void routeSetting(Intent intent) {

    }

    @Override
    protected void routeLogon(Intent i) {
        new IntentNavigator(mContext).startLogin(i);
    }

    @Override
    protected void routeRegister(Intent i) {
        // Registration goes through the same login entry point, marked only by the toRegister
        // extra.
        i.putExtra("toRegister", true);
        new IntentNavigator(mContext).startLogin(i);
    }

    @Override
    protected void routeMemberInformation(Intent intent) {

    }

    @Override
    protected void routeWeex(Intent i) {
        if (TextUtils.isEmpty(mParam)) {
            startHome();
            return;
        }
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When the launcher returns false for this URL, the user is sent home instead.
        boolean ret = WeexPageLauncher.handleWeexUrl(mContext, i, mParam);
        if (!ret) {
            startHome();
        }
    }

    @Override
    public void routeShopActivity(Intent intent) {
        String[] dt = splitDataParams();
        if (dt == null) {
            startHome();
            return;
        } else {
            final String activityId;
            activityId = dt.length > 0 ? dt[0] : "";
            Bundle bundle = new Bundle();
            bundle.putString("activityId", activityId);
            // Same as routeActivity, except that the bundle also carries an intent_data_type value
            // of 1.
            bundle.putInt("intent_data_type", 1);
            IntentNavigator h = new IntentNavigator(mContext);
            h.goToCreateActionShare(bundle);
        }
    }
}
