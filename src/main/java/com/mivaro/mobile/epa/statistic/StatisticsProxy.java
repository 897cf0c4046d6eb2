/*
 * Routes page, click, exposure and status events to up to three collectors: TrackProxy,
 * StatisticsProcessor and CloudytraceStatisticsProcessor. The static block probes each class by
 * name once and stores the result, and a false flag stops that collector's calls. TrackProxy calls
 * go out whenever its class is present. The other two also need enabled, which starts false and
 * changes only through setEnabled. The two build methods only format page info strings and send
 * nothing.
 */
package com.mivaro.mobile.epa.statistic;

import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.epa.device.TrackProxy;
import com.mivaro.mobile.epa.kits.utils.DeviceInfoUtil;
import com.mivaro.mobile.epa.statistic.util.StatisticLog;
import com.mivaro.mobile.epa.statistic.util.TextSanitizer;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class StatisticsProxy {
    /**
     * Each availability flag is set once in the static block and gates every call to its class.
     */
    private static boolean cloudytraceAvailable;
    private static boolean sdkAvailable;
    private static boolean trackProxyAvailable;
    private static boolean enabled = false;

    static {
        try {
            // Class.forName either returns a class or throws, so the flag is true exactly when
            // loading succeeds. ClassNotFoundException sets it false and logs.
            cloudytraceAvailable = Class.forName("com.mivaro.statistics.CloudytraceStatisticsProcessor") != null;
            StatisticLog.info( "CustomStatisticsProxy", "hasCloudytrace " + cloudytraceAvailable);
        } catch (ClassNotFoundException e) {
            cloudytraceAvailable = false;
            StatisticLog.logError(e);
        }

        try {
            sdkAvailable = Class.forName("com.mivaro.sastatistics.StatisticsProcessor") != null;
            StatisticLog.info( "CustomStatisticsProxy", "hasSA " + sdkAvailable);
        } catch (ClassNotFoundException e) {
            sdkAvailable = false;
            StatisticLog.logError(e);
        }

        try {
            trackProxyAvailable = Class.forName("com.mivaro.mobile.epa.device.TrackProxy") != null;
            StatisticLog.info( "StatisticsProcessorUtil", "hasDeviceInfoSdk " + trackProxyAvailable);
        } catch (ClassNotFoundException e) {
            trackProxyAvailable = false;
            StatisticLog.logError(e);
        }
    }

    /**
     * Sent only to CloudytraceStatisticsProcessor, and only while enabled.
     */
    public static void setCustomData(String moduleId, String key, Object value, boolean needReport) {
        if (cloudytraceAvailable && enabled) {
            CloudytraceStatisticsProcessor.setCustomData(moduleId, key, value, needReport);
        }
    }

    public static void setCustomEvent(String eventId, String key, String value) {
        // TrackProxy does not depend on enabled, so it still receives events when statistics are
        // switched off.
        if (trackProxyAvailable) {
            TrackProxy.setCustomEvent(eventId, key, value);
        }

        if (sdkAvailable && enabled) {
            StatisticsProcessor.setCustomEvent(eventId, key, value);
        }

    }

    public static void setCustomEventMap(String eventId, Map<String, String> event) {
        // A null or empty map sends nothing. TrackProxy receives the map as one JSON object
        // string, and StatisticsProcessor receives the map itself.
        if (event != null && !event.isEmpty()) {
            if (trackProxyAvailable) {
                TrackProxy.setCustomEvent(eventId, (new JSONObject(event)).toString());
            }

            if (sdkAvailable && enabled) {
                StatisticsProcessor.setCustomEvent(eventId, event);
            }

        }
    }

    /**
     * 上报点击事件
     *
     * @param map 点击所需参数
     */
    public static void reportClick(Map<String, String> map) {
        // A map lacking any of pageid, modid or eleid is dropped without a log; a complete map
        // goes out under event id comclick.
        if (!hasRequiredKeys(map)) {
            return;
        }
        setCustomEventMap("comclick", map);
    }


    /**
     * 检查是否含有必要参数
     *
     * @param map 事件参数映射
     * @return true表示包含必要信息，false表示缺失信息
     */
    private static boolean hasRequiredKeys(Map<String, String> map) {
        // Only the presence of the three keys is checked, not their values. Extra keys pass
        // through.
        return null != map && !map.isEmpty() && map.containsKey("pageid")
                && map.containsKey("modid") && map.containsKey("eleid");
    }

    /**
     * 上报模块曝光事件
     *
     * @param map 模块曝光所需参数
     */
    public static void reportExposure(Map<String, String> map) {
        if (!hasRequiredKeys(map)) {
            return;
        }
        // Same key rule as reportClick, under event id exposure.
        setCustomEventMap("exposure", map);
    }


    /**
     * Enable statistics <br>
     * 控制是否开启统计
     *
     * @param enabled 是否开启统计： true（开启），false（关闭）
     */
    public static void setEnabled(boolean enabled) {
        StatisticsProxy.enabled = enabled;
    }

    /**
     * 应用使用成功结果上报
     *
     * @param module 模块名称
     * @param ifUrl  接口链接
     */
    public static void reportSuccess(String module, String ifUrl) {
        // The status code runs from "0" to "3" by report type. Here ifUrl travels in the
        // eerrdetail field.
        sendStatusRecord("0", module, 0, "", "", ifUrl, "");
    }

    /**
     * 应用使用错误结果上报
     *
     * @param module 模块名称
     */
    public static void reportFailure(String module) {
        // Only status and module are filled; cost is 0 and the text fields are empty.
        sendStatusRecord("1", module, 0, "", "", "", "");
    }

    /**
     * 应用使用耗时结果上报
     *
     * @param module  模块名称
     * @param costMs  消耗时间
     * @param ifUrl   接口链接
     */
    public static void reportWithCost(String module, long costMs, String ifUrl) {
        // costMs goes into ecost, and ifUrl again fills eerrdetail.
        sendStatusRecord("2", module, costMs, "", "", ifUrl, "");
    }

    /**
     * 应用使用错误结果上报
     *
     * @param module     模块名称
     * @param ifName     接口名称
     * @param errcode    异常码
     * @param errdetails 错误详情
     */
    public static void reportWithIp(String module, String ifName, String errcode, String errdetails) {
        // The only report that fills eif, eerrcode and erouterip; the last comes from
        // DeviceInfoUtil.getHostIp.
        sendStatusRecord("3", module, 0, ifName, errcode, errdetails, DeviceInfoUtil.getHostIp());
    }

    /**
     * Builds a seven-entry map and sends it as custom data with needReport true. Without
     * Cloudytrace, or while disabled, the map is built and discarded.
     */
    private static void sendStatusRecord(String estatus, String emodule, long ecost, String eif, String eerrcode,
                                         String eerrdetail, String erouterip) {
        Map<String, Object> sendData = new HashMap<>();
        sendData.put("estatus", estatus);
        sendData.put("emodule", emodule);
        sendData.put("ecost", ecost);
        sendData.put("eif", eif);
        sendData.put("eerrcode", eerrcode);
        sendData.put("eerrdetail", eerrdetail);
        sendData.put("erouterip", erouterip);
        if (cloudytraceAvailable && enabled) {
            CloudytraceStatisticsProcessor.setCustomData("IPCC", "SNmobile4", sendData, true);
        }
    }

    public static void onResume(Context context, String pageId, String pageName, Map<String, String> pageInfo) {
        if (trackProxyAvailable) {
            // TrackProxy is told about the page before the enabled check, so it keeps getting page
            // events while statistics are off.
            TrackProxy.onResume(context, pageId);
        }

        if (!enabled) {
            return;
        }
        if (sdkAvailable) {
            // pageInfo is a map here, while the pause methods take a ready string such as one from
            // buildPageInfo.
            StatisticsProcessor.onResume(context, pageId, pageName, pageInfo);
        }

    }

    public static void onPause(Context context, String activityName, String pageId, String pageName, String pageInfo) {
        if (trackProxyAvailable) {
            TrackProxy.onPause(context, activityName, pageId, pageName, pageInfo);
        }

        if (!enabled) {
            return;
        }
        if (sdkAvailable) {
            StatisticsProcessor.onPause(context, activityName, pageId, pageName, pageInfo);
        }

    }

    /**
     * Like onPause, but StatisticsProcessor also gets params; TrackProxy gets the call without
     * them.
     */
    public static void onPauseWithParams(Context context, String activityName, String pageId, String pageName, String pageInfo, Map<String, String> params) {
        if (trackProxyAvailable) {
            TrackProxy.onPause(context, activityName, pageId, pageName, pageInfo);
        }

        if (!enabled) {
            return;
        }

        if (sdkAvailable) {
            StatisticsProcessor.onPause(context, activityName, pageId, pageName, pageInfo, params);
        }

    }

    /**
     * Overloads exist for the platform Fragment and the androidx Fragment, and both pass
     * activityName, not pageId, to TrackProxy.
     */
    public static void onFragmentResume(Fragment context, String activityName, String pageId, Map<String, String> params) {
        if (trackProxyAvailable) {
            TrackProxy.onResume(context, activityName);
        }

        if (sdkAvailable && enabled) {
            StatisticsProcessor.onResume(context, activityName, pageId, params);
        }

    }

    public static void onFragmentResume(androidx.fragment.app.Fragment context, String activityName, String pageId, Map<String, String> params) {
        if (trackProxyAvailable) {
            TrackProxy.onResume(context, activityName);
        }

        if (sdkAvailable && enabled) {
            StatisticsProcessor.onResume(context, activityName, pageId, params);
        }

    }

    public static void onFragmentPause(Fragment context, String activityName, String pageId, String pageName, String pageInfo) {
        if (trackProxyAvailable) {
            TrackProxy.onPause(context, activityName, pageId, pageName, pageInfo);
        }

        if (sdkAvailable && enabled) {
            StatisticsProcessor.onPause(context, activityName, pageId, pageName, pageInfo);
        }

    }

    /**
     * eventInfo reaches only StatisticsProcessor; TrackProxy gets the five-argument call.
     */
    public static void onFragmentPause(androidx.fragment.app.Fragment context, String activityName, String pageId, String pageName, String pageInfo, Map<String, String> eventInfo) {
        if (trackProxyAvailable) {
            TrackProxy.onPause(context, activityName, pageId, pageName, pageInfo);
        }

        if (sdkAvailable && enabled) {
            StatisticsProcessor.onPause(context, activityName, pageId, pageName, pageInfo, eventInfo);
        }

    }

    /**
     * 拼装pageinfo参数
     *
     * @param pageId   页面id
     * @param pageName 页面名称
     * @param params   扩展参数
     * @return 拼装好的字符串
     */
    public static String buildPageInfo(String pageId, String pageName, Map<String, String> params) {
        // pageId and pageName must both be non-empty before and after sanitizing; otherwise the
        // result is an empty string.
        if (!TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(pageName)) {
            pageId = TextSanitizer.sanitize(pageId);
            pageName = TextSanitizer.sanitize(pageName);
            if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(pageName)) {
                return "";
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                // Entries are separated by semicolons. For example, p1, Home and {tab=news} give
                // pageid=p1;pgtitle=Home;tab=news when sanitizing leaves them unchanged.
                stringBuilder.append("pageid=").append(pageId).append(";pgtitle=").append(pageName);
                if (params != null && !params.isEmpty()) {
                    // Params follow the map's key iteration order. A key that sanitizes to empty
                    // is skipped, and a value is appended as sanitizing returns it.
                    for (String key : params.keySet()) {
                        String value = params.get(key);
                        key = TextSanitizer.sanitize(key);
                        value = TextSanitizer.sanitize(value);
                        if (!TextUtils.isEmpty(key)) {
                            stringBuilder.append(";").append(key).append("=").append(value);
                        }
                    }
                }
                return stringBuilder.toString();
            }
        } else {
            return "";
        }
    }

    /**
     * Same layout as buildPageInfo but without sanitizing, so semicolons or equals signs in the
     * inputs go straight into the result.
     */
    public static String buildPageInfoRaw(String pageId, String pageName, Map<String, String> params) {
        if (!TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(pageName)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("pageid=").append(pageId).append(";pgtitle=").append(pageName);
            if (params != null && !params.isEmpty()) {
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    if (!TextUtils.isEmpty(key)) {
                        // Empty keys are skipped, and StringBuilder appends a null value as the
                        // text null.
                        stringBuilder.append(";").append(key).append("=").append(value);
                    }
                }
            }
            return stringBuilder.toString();
        } else {
            return "";
        }
    }
}
