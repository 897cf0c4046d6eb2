/*
 * Wraps StatisticsProxy for page views, clicks and request statistics. The four page methods build
 * a page-info string from pageInfo's "pageid" and "pageName", add a ";pgcate=10009" suffix on the
 * ebuy host, then pass it to a resume or pause call for either an activity context or a fragment.
 * Click and request methods go through trackClickInternal and sendStatistic, and both of those
 * report nothing unless KernelConfig.isDebugEnabled() is true. initStatistics and updateStatistics
 * switch StatisticsProxy on before each report.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.epa.statistic.StatisticsProxy;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点统计工具类
 */
public class AnalyticsHelper {
    /**
     * 页面流览及曝光详情
     *
     * @param context
     * @param pageInfo
     */
    public static void trackPage(Context context, Map<String, String> pageInfo) {
        // pageInfo must hold both "pageid" and "pageName"; a missing key gives null, and
        // toString() then throws NullPointerException. The whole map is also passed on as extra
        // parameters.
        String pgrfint = StatisticsProxy.buildPageInfo(pageInfo.get("pageid").toString(),
                pageInfo.get("pageName").toString(), pageInfo);
        // On the ebuy host the built string gets a suffix, so a built value V becomes
        // V;pgcate=10009. Other hosts send V unchanged.
        if (PayKernelApplication.isEbuyHost()) {
            pgrfint = pgrfint + ";pgcate=10009";
        }
        // Reports the page as resumed, using pageName as the page title and the string from the
        // step above.
        StatisticsProxy.onResume(context,
                pageInfo.get("pageName").toString(),
                pgrfint,
                pageInfo);
    }

    /**
     * Fragment 流览及曝光详情
     *
     * @param fragment
     * @param pageInfo
     */
    public static void trackFragmentPage(Fragment fragment, Map<String, String> pageInfo) {
        String pgrfint = StatisticsProxy.buildPageInfo(pageInfo.get("pageid").toString(),
                pageInfo.get("pageName").toString(), pageInfo);
        if (PayKernelApplication.isEbuyHost()) {
            pgrfint = pgrfint + ";pgcate=10009";
        }
        // Fragment counterpart of trackPage: it builds the same string and reports it through
        // onFragmentResume.
        StatisticsProxy.onFragmentResume(fragment, pageInfo.get("pageName").toString(),
                pgrfint, pageInfo);
    }

    /**
     * 页面详情统计
     *
     * @param context  activity
     * @param pageInfo 页面参数
     */
    public static void trackPageDetail(Context context, Map<String, String> pageInfo) {
        String pgrfint = StatisticsProxy.buildPageInfo(pageInfo.get("pageid").toString(),
                pageInfo.get("pageName").toString(), pageInfo);
        if (PayKernelApplication.isEbuyHost()) {
            pgrfint = pgrfint + ";pgcate=10009";
        }
        // Reports on pause instead of resume; the two empty strings fill parameters that this
        // helper never sets.
        StatisticsProxy.onPauseWithParams(context, pageInfo.get("pageName").toString(), "",
                pgrfint, "", pageInfo);
    }

    /**
     * Fragment 页面详情统计
     *
     * @param fragment
     * @param pageInfo 页面参数
     */
    public static void trackFragmentPageDetail(Fragment fragment, Map<String, String> pageInfo) {
        String pgrfint = StatisticsProxy.buildPageInfo(pageInfo.get("pageid").toString(),
                pageInfo.get("pageName").toString(), pageInfo);
        if (PayKernelApplication.isEbuyHost()) {
            pgrfint = pgrfint + ";pgcate=10009";
        }
        // Fragment counterpart of trackPageDetail, with the same empty placeholders.
        StatisticsProxy.onFragmentPause(fragment, pageInfo.get("pageName").toString(), "",
                pgrfint, "", pageInfo);
    }

    /**
     * 注意：控件点击记录记录
     * 其中module为页面标识，一般为当前页面名称，element为点击事件，例如点击按钮
     *
     * @param module
     * @param element
     */
    public static void trackClick(String module, String element) {

        // The phone number may be attached; see trackClickInternal.
        trackClickInternal(module, element, true);
    }

    /**
     * 注意：控件点击记录记录 只记录点击事件，不加手机号
     * 其中module为页面标识，一般为当前页面名称，element为点击事件，例如点击按钮
     *
     * @param module
     * @param element
     */
    public static void trackClickBasic(String module, String element) {
        // Uses the same host filtering as trackClick but never attaches the phone number.
        trackClickInternal(module, element, false);
    }

    /**
     * 开启统计并上报数据
     *
     * @param exposureInfo
     */
    public static void initStatistics(Map<String, String> exposureInfo) {
        // Enabling comes first, so the report that follows is sent with statistics switched on.
        StatisticsProxy.setEnabled(true);
        // Sends the map as a click report through reportClick; updateStatistics sends it as an
        // exposure instead.
        StatisticsProxy.reportClick(exposureInfo);
    }

    /**
     * 开启统计并上报曝光数据
     *
     * @param exposureInfo
     */
    public static void updateStatistics(Map<String, String> exposureInfo) {
        StatisticsProxy.setEnabled(true);
        StatisticsProxy.reportExposure(exposureInfo);
    }


    /**
     * 接口调用结果统计，附带本机 IP
     *
     * @param interfaceCaller 模块标识
     * @param result          接口描述
     * @param resultCode      返回的结果代码
     * @param requestUrl      错误详情
     */
    public static void reportResult(String interfaceCaller, String result, String resultCode, String requestUrl) {
        // Type "3" record: interfaceCaller becomes emodule, result becomes eif, resultCode becomes
        // eerrcode and requestUrl becomes eerrdetail. The IP from DeviceInfo2 fills erouterip, and
        // cost is always 0.
        sendStatistic("3", interfaceCaller, 0, result, resultCode, requestUrl, DeviceInfo2.getIpAddress());
    }


    /**
     * Type "0" record in which only the module (the estatus argument) and the detail (requestUrl)
     * are filled; the other text fields are empty.
     */
    public static void reportError(String estatus, String requestUrl) {
        sendStatistic("0", estatus, 0, "", "", requestUrl, "");
    }

    /**
     * 错误详情统计
     *
     * @param errorModule    模块标识
     * @param errorInterface 接口描述
     * @param errorCode      错误码
     * @param errorDetail    错误详情
     */
    public static void reportErrorDetail(String errorModule, String errorInterface, String errorCode, String errorDetail) {
        // Also a type "0" record like reportError, but with the interface and code fields filled.
        sendStatistic("0", errorModule, 0, errorInterface, errorCode, errorDetail, "");
    }

    /**
     * 耗时统计
     *
     * @param estatus 模块标识
     * @param time    耗时
     */
    public static void reportCost(String estatus, long time) {
        // Type "2" record; apart from the module, time is the only non-empty value.
        sendStatistic("2", estatus, time, "", "", "", "");
    }

    /**
     * 失败统计
     *
     * @param interfaceCallerCode 调用接口标识
     */
    public static void reportFailure(String interfaceCallerCode) {
        // Type "1" record that carries only the caller code.
        sendStatistic("1", interfaceCallerCode, 0, "", "", "", "");
    }

    /**
     * 上报接口
     *
     * @param estatus    统计类型
     * @param emodule    模块标识
     * @param ecost      耗时
     * @param eif        接口描述
     * @param eerrcode   错误码
     * @param eerrdetail 错误详情
     * @param erouterip  IP 地址
     */
    private static void sendStatistic(String estatus, String emodule, long ecost,
                                      String eif, String eerrcode, String eerrdetail, String erouterip) {
        // Nothing is built or sent unless KernelConfig.isDebugEnabled() returns true, and this
        // gate covers every report method above.
        if (!KernelConfig.isDebugEnabled()) {
            return;
        }

        // Every key is always present, because callers pass "" for unused text fields and 0 for
        // cost, so the map has the same shape for every type. ecost is stored as a boxed Long.
        Map<String, Object> businessInfo = new HashMap<>();
        businessInfo.put("estatus", estatus);
        businessInfo.put("emodule", emodule);
        businessInfo.put("ecost", ecost);
        businessInfo.put("eif", eif);
        businessInfo.put("eerrcode", eerrcode);
        businessInfo.put("eerrdetail", eerrdetail);
        businessInfo.put("erouterip", erouterip);
        // The whole map goes to StatisticsProxy in a single custom-data call under fixed
        // identifiers.
        StatisticsProxy.setCustomData("IPCC", "SNmobile4", businessInfo, true);
    }

    //统计
    private static void trackClickInternal(String module, String element, boolean isNeedAddPhone) {
        // Same gate as sendStatistic: clicks are recorded only when debug is enabled.
        if (!KernelConfig.isDebugEnabled()) {
            return;
        }
        // The two hosts accept opposite element formats: the ebuy host keeps only elements that
        // contain "/", and the other host drops them.
        if (PayKernelApplication.isEbuyHost()) {
            if (!element.contains("/")) {
                return;
            }
            // Drops the last character of element, so "pay/confirm/" becomes "pay/confirm". The
            // code does not check that this character is the slash.
            StatisticsProxy.setCustomEvent("click", module, element.substring(0, element.length() - 1));
        } else {
            if (element.contains("/")) {
                return;
            }
            // The phone number is attached only when requested and non-empty. For example, module
            // "Home", element "btnPay" and phone P give "Home$@$clickdetail" and "btnPay$@$P".
            if (!TextUtils.isEmpty(PayKernelApplication.getPhoneNumber()) && isNeedAddPhone) {
                StatisticsProxy.setCustomEvent("click", module + "$@$clickdetail", element + "$@$" + PayKernelApplication.getPhoneNumber());
            } else {
                // Without a phone number, module and element are sent exactly as given.
                StatisticsProxy.setCustomEvent("click", module, element);
            }
        }
    }

}
