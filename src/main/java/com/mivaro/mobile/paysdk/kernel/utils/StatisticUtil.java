/*
 * Routes page-view and event tracking from SDK screens to StatisticsHelper, choosing the form of
 * the call by host app. Nothing is sent unless KernelConfig.isDebugEnabled() is true. The resume
 * and pause methods also drop names that shouldSkip rejects. When
 * PayKernelApplication.isEbuyHost() is true, pages are reported by plain name or through the fixed
 * path from buildPathName. Otherwise lookupPageId maps the name to an id from a lazily built
 * table, and buildPageParams turns the id and title into a "pageid=...;pgtitle=..." string.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StatisticUtil {

    public static void trackResume(Context context, String pageName) {
        if (!KernelConfig.isDebugEnabled()) return;
        if (shouldSkip(pageName)) return;
        // On this host only the plain name is sent; the id table and the phone suffix are not
        // used.
        if (PayKernelApplication.isEbuyHost()) {
            StatisticsHelper.trackResume(context, pageName);
            return;
        }

        String pageId = lookupPageId(pageName);
        String trackName = pageName;
        // The phone number is appended only to the reported name; the id is still looked up by the
        // bare pageName, so the suffix does not break the table match.
        if (!TextUtils.isEmpty(PayKernelApplication.getPhoneNumber())) {
            trackName = pageName + "-" + PayKernelApplication.getPhoneNumber();
        }
        // An unknown pageName yields an empty params string, because lookupPageId returns null for
        // it.
        StatisticsHelper.trackResumeWithParams(context, trackName, buildPageParams(null, pageId, pageName), null);
    }

    public static void trackResume(Fragment fragment, String pageName) {
        if (!KernelConfig.isDebugEnabled()) return;
        if (shouldSkip(pageName)) return;
        if (PayKernelApplication.isEbuyHost()) {
            StatisticsHelper.trackResume(fragment, pageName);
        } else {
            String pageId = lookupPageId(pageName);
            String trackName = pageName;
            if (!TextUtils.isEmpty(PayKernelApplication.getPhoneNumber())) {
                trackName = pageName + "-" + PayKernelApplication.getPhoneNumber();
            }
            StatisticsHelper.trackResumeWithParams(fragment, trackName, buildPageParams(null, pageId, pageName), null);
        }
        // Unlike the Context overload, this method logs on both hosts, since its Ebuy branch does
        // not return early.
        EpaLog.debug("----StatisticUtil---onResume--", pageName);
    }


    /**
     * 第三方统计页面跳转调用
     */
    public static void trackPause(Context context, String pageName, String extendParams) {
        if (!KernelConfig.isDebugEnabled()) return;
        if (shouldSkip(pageName)) return;
        boolean isHostFund = false;
        String pathName = pageName;
        if (PayKernelApplication.isEbuyHost()) {
            isHostFund = true;
            // For example, pageName "Pay" becomes "10009-null-null/null-Pay-null-null-null".
            pathName = buildPathName(pageName);
        }
        EpaLog.debug("----StatisticUtil---onPause--", pathName);
        if (isHostFund) {
            // Only this branch forwards extendParams; the other branch passes an empty string in
            // its place.
            StatisticsHelper.trackPause(context, pageName, "", pathName, extendParams);
        } else {
            String pageId = lookupPageId(pathName);
            // Here the page params string travels in the pathName slot of
            // StatisticsHelper.trackPause, and pathName still equals pageName, because
            // buildPathName runs only on the Ebuy host.
            StatisticsHelper.trackPause(context, pageName, "", buildPageParams(null, pageId, pathName), "");
        }
    }

    public static void trackPause(Fragment fragment, String pageName, String extendParams) {
        if (!KernelConfig.isDebugEnabled()) return;
        if (shouldSkip(pageName)) return;
        boolean isHostFund = false;
        String pathName = pageName;
        if (PayKernelApplication.isEbuyHost()) {
            isHostFund = true;
            pathName = buildPathName(pageName);
        }
        EpaLog.debug("----StatisticUtil---onPause--", pathName);
        if (isHostFund) {
            StatisticsHelper.trackPause(fragment, pageName, "", pathName, extendParams);
        } else {
            String pageId = lookupPageId(pathName);
            StatisticsHelper.trackPause(fragment, pageName, "", buildPageParams(null, pageId, pathName), "");
        }
    }

    /**
     * Reports an event through the resume call; shouldSkip is not applied, and the category
     * "10009" is added only on the Ebuy host.
     */
    public static void trackEvent(Fragment fragment, String pageName) {
        if (!KernelConfig.isDebugEnabled()) return;
        String pageId = lookupPageId(pageName);
        StatisticsHelper.trackResumeWithParams(fragment, pageName, buildPageParams(PayKernelApplication.isEbuyHost() ? "10009" : null, pageId, pageName), null);
    }


    /**
     * Pause-side counterpart of trackEvent; it sends the same params string in the pathName slot.
     */
    public static void trackEventBlank(Fragment fragment, String pageName) {
        if (!KernelConfig.isDebugEnabled()) return;
        String pageId = lookupPageId(pageName);
        StatisticsHelper.trackPause(fragment, pageName, "", buildPageParams(PayKernelApplication.isEbuyHost() ? "10009" : null, pageId, pageName), "");
    }

    public static void trackEvent(Activity activity, String pageName) {
        if (!KernelConfig.isDebugEnabled()) return;
        String pageId = lookupPageId(pageName);
        StatisticsHelper.trackResumeWithParams(activity, pageName, buildPageParams(PayKernelApplication.isEbuyHost() ? "10009" : null, pageId, pageName), null);
    }

    public static void trackEventBlank(Activity activity, String pageName) {
        if (!KernelConfig.isDebugEnabled()) return;
        String pageId = lookupPageId(pageName);
        StatisticsHelper.trackPause(activity, pageName, "", buildPageParams(PayKernelApplication.isEbuyHost() ? "10009" : null, pageId, pageName), "");
    }

    /**
     * Wraps the name in a fixed path template; the "null" parts are literal text, not missing
     * values.
     */
    private static String buildPathName(String sourcePageName){
        EpaLog.debug("----StatisticUtil---getPathName--",""+sourcePageName);
        return "10009-null-null"+"/"+"null-"+sourcePageName+"-null-null-null";
    }

    /**
     * Built on the first lookup and only read afterwards; keys must match page names exactly,
     * including punctuation.
     */
    private static Map<String, String> pageIdMap;

    // 从表中查找页面id
    private static String lookupPageId(String pageName) {
        String pageId;
        if (pageIdMap == null) {
            initPageIdMap();
        }
        // Returns null for names that are not in the table.
        pageId = pageIdMap.get(pageName);
        return pageId;
    }

    /**
     * 构建页面包络参数
     */
    private static String buildPageParams(String categoryId, String pageId, String pageTitle) {
        StringBuilder sb = new StringBuilder();
        // Returns empty params when either the id or the title is missing, so pages outside the
        // table are reported without ids.
        if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(pageTitle)) {
            return "";
        }
        pageId = stripSymbols(pageId);
        // Both values are stripped before use: "sdk2.0-支付-添加新卡(银行卡)" becomes "sdk20-支付-添加新卡银行卡",
        // because '.' and ASCII parentheses are in the removed set while '-' is kept.
        pageTitle = stripSymbols(pageTitle);
        // Checked again because a value made only of symbols is empty after stripping.
        if (!TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(pageTitle)) {
            if (!TextUtils.isEmpty(categoryId)) {
                sb.append("pgcate=").append(categoryId).append(";");
            }
            sb.append("pageid=").append(pageId).append(";");
            // With category "10009", id "JR010101002100050012" and title "sdk2.0-支付-主页", the
            // result is "pgcate=10009;pageid=JR010101002100050012;pgtitle=sdk20-支付-主页".
            sb.append("pgtitle=").append(pageTitle);
            return sb.toString();
        } else {
            return "";
        }
    }

    private static String stripSymbols(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        String str = "[`~!@#$%^&*()+=\\{\\}':;',\\[\\]\\\\.<>?~！￥%……*（）+【】‘；：”“’。，、？——\\\\]";
        Matcher m = Pattern.compile(str).matcher(s);
        // Removes every character in the ASCII and full-width punctuation class above, then trims
        // surrounding whitespace.
        return m.replaceAll("").trim();
    }

    /**
     * Names with '-' are skipped on the Ebuy host and names with '/' on the Epa host; contains is
     * called on pageName, so it must not be null when either host flag is true.
     */
    private static boolean shouldSkip(String pageName) {
        boolean ret = false;
        if (PayKernelApplication.isEbuyHost() && pageName.contains("-")) {
            ret = true;
        }
        if (PayKernelApplication.isEpaHost() && pageName.contains("/")) {
            ret = true;
        }
        return ret;
    }

    /**
     * Keys are the page names that SDK screens pass in; values are the ids sent as pageid.
     */
    private static void initPageIdMap() {
        if (pageIdMap == null) {
            pageIdMap = new HashMap<>();
            pageIdMap.put("sdk2.0-支付-主页", "JR010101002100050012");
            pageIdMap.put("sdk2.0-支付-选择支付方式", "JR010101002100050013");
            pageIdMap.put("sdk2.0-支付-选择分期", "JR010101002100050014");
            pageIdMap.put("sdk2.0-支付-添加新卡(银行卡)", "JR010101002100050015");
            pageIdMap.put("sdk2.0-支付-添加新卡(身份证)", "JR010101002100050016");
            pageIdMap.put("sdk2.0-支付-添加新卡(验证码)", "JR010101002100050017");
            pageIdMap.put("sdk2.0-支付-银行列表", "JR010101002100050018");
            pageIdMap.put("sdk2.0-支付-找回密码(银行卡)", "JR010101002100050019");
            pageIdMap.put("sdk2.0-支付-找回密码(身+验)", "JR01010100210005001A");
            pageIdMap.put("sdk2.0-支付-找回密码(简密)", "JR01010100210005001B");
            pageIdMap.put("sdk2.0-支付-找回密码(繁密)", "JR01010100210005001C");
            pageIdMap.put("sdk2.0-支付-优惠详情", "JR01010100210005001D");
            pageIdMap.put("sdk2.0-支付-输入密码", "JR01010100210005001E");
            pageIdMap.put("sdk2.0-支付-激活设置简密(第一遍简密)", "JR01010100210005001F");
            pageIdMap.put("sdk2.0-支付-激活设置简密(第二遍简密)", "JR010101002100050020");
            pageIdMap.put("sdk2.0-支付-繁密用户支付成功设置简密(第一遍简密)", "JR010101002100050021");
            pageIdMap.put("sdk2.0-支付-繁密用户支付成功设置简密(第二遍简密)", "JR010101002100050022");
            pageIdMap.put("sdk2.0-支付-一键付开通", "JR010101002100050023");
            pageIdMap.put("支付SDK2.0_开通一键付引导页", "JR010101003100090001");
            pageIdMap.put("一键绑卡选择银行", "JR010101003100050001");
            pageIdMap.put("一键绑卡选择卡类型", "JR010101003100050002");
            pageIdMap.put("一键绑卡银行的页面", "JR010101003100050003");
            pageIdMap.put("sdk2.0支付-短信校验", "JR010101003100090007");
            pageIdMap.put("收银台启动页", "JR010101004100090001");
            pageIdMap.put("风控刷脸拦截弹窗页面", "JR01010100310009000A");
            pageIdMap.put("刷脸失败中间页", "JR010101003100090008");
            pageIdMap.put("刷脸成功中间页", "JR010101003100090009");
            pageIdMap.put("开通一键付半屏页面", "JR010101003100090011");
        }
    }
}
