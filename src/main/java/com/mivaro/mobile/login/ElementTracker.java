/*
 * Turns a LoginTracking object into one statistics event. Each non-empty field adds its key to one
 * string and its value to another, both joined by the separator $@$. The pair is then sent through
 * StatisticsTools.customEvent as a click or an exposure event, and track is the click shortcut.
 * Fields are checked in a fixed order, so the n-th key always lines up with the n-th value.
 */
package com.mivaro.mobile.login;

import android.text.TextUtils;

import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**人加监控
 */
public class ElementTracker {

    /**
     * Always reports a click; call trackElement with false for an exposure.
     */
    public static void track(LoginTracking logTracking) {
        trackElement(logTracking, true);
    }

    /**
     * @param isClick     点击 true 曝光 false
     */
    public static void trackElement(LoginTracking logTracking, boolean isClick) {
        // A null tracking object sends nothing at all.
        if (logTracking == null) {
            return;
        }
        // Keys and values are built in step, since every branch below appends to both buffers, so
        // both strings can be split on $@$ and paired by position. Example: pageId "p1", eleId
        // "e2" and all other fields empty give the keys pageid$@$eleid and the values p1$@$e2.
        StringBuffer keyBuffer = new StringBuffer();
        StringBuffer valueBuffer = new StringBuffer();
        //页ID
        if (!TextUtils.isEmpty(logTracking.getPageId())) {
            keyBuffer.append("pageid");
            valueBuffer.append(logTracking.getPageId());
        }
        //模块ID
        if (!TextUtils.isEmpty(logTracking.getModId())) {
            // Only the pageid key is written without a leading separator, so every later field
            // starts with $@$; when pageId is empty, both strings therefore begin with $@$.
            keyBuffer.append("$@$");
            keyBuffer.append("modid");
            valueBuffer.append("$@$");
            valueBuffer.append(logTracking.getModId());
        }
        //按钮ID
        if (!TextUtils.isEmpty(logTracking.getEleId())) {
            keyBuffer.append("$@$");
            keyBuffer.append("eleid");
            valueBuffer.append("$@$");
            valueBuffer.append(logTracking.getEleId());
        }
        //按钮内容
        if (!TextUtils.isEmpty(logTracking.getText())) {
            keyBuffer.append("$@$");
            keyBuffer.append("text");
            valueBuffer.append("$@$");
            valueBuffer.append(logTracking.getText());
        }
        //点击内容关联ID
        if (!TextUtils.isEmpty(logTracking.getRecValue())) {
            keyBuffer.append("$@$");
            keyBuffer.append("recvalue");
            valueBuffer.append("$@$");
            valueBuffer.append(logTracking.getRecValue());
        }
        //商品ID
        if (!TextUtils.isEmpty(logTracking.getPrdId())) {
            keyBuffer.append("$@$");
            keyBuffer.append("prdid");
            valueBuffer.append("$@$");
            valueBuffer.append(logTracking.getPrdId());
        }
        //门店 货品ID
        if (!TextUtils.isEmpty(logTracking.getShopId())) {
            keyBuffer.append("$@$");
            keyBuffer.append("shopid");
            valueBuffer.append("$@$");
            valueBuffer.append(logTracking.getShopId());
        }
        //供应商ID
        if (!TextUtils.isEmpty(logTracking.getSupId())) {
            keyBuffer.append("$@$");
            keyBuffer.append("supid");
            valueBuffer.append("$@$");
            valueBuffer.append(logTracking.getSupId());
        }
        //AB测试主图号
        if (!TextUtils.isEmpty(logTracking.getAbMainId())) {
            keyBuffer.append("$@$");
            keyBuffer.append("abmainid");
            valueBuffer.append("$@$");
            valueBuffer.append(logTracking.getAbMainId());
        }
        //计划ID
        if (!TextUtils.isEmpty(logTracking.getPlanId())) {
            keyBuffer.append("$@$");
            keyBuffer.append("planid");
            valueBuffer.append("$@$");
            valueBuffer.append(logTracking.getPlanId());
        }
        //元素类型
        if (!TextUtils.isEmpty(logTracking.getEleType())) {
            keyBuffer.append("$@$");
            keyBuffer.append("eletp");
            valueBuffer.append("$@$");
            valueBuffer.append(logTracking.getEleType());
        }
        //销售状态码
        if (!TextUtils.isEmpty(logTracking.getSaleStatus())) {
            keyBuffer.append("$@$");
            keyBuffer.append("salestatus");
            valueBuffer.append("$@$");
            valueBuffer.append(logTracking.getSaleStatus());
        }
        //搜索词
        if (!TextUtils.isEmpty(logTracking.getSearchValue())) {
            keyBuffer.append("$@$");
            keyBuffer.append("searchvalue");
            valueBuffer.append("$@$");
            valueBuffer.append(logTracking.getSearchValue());
        }
        //直播ID
        if (!TextUtils.isEmpty(logTracking.getLiveId())) {
            keyBuffer.append("$@$");
            keyBuffer.append("liveid");
            valueBuffer.append("$@$");
            valueBuffer.append(logTracking.getLiveId());
        }
        // The same key and value strings go out under the event name comclick for clicks and
        // exposure otherwise.
        if (isClick) {//点击
            StatisticsTools.customEvent("comclick", keyBuffer.toString(), valueBuffer.toString());
        } else {//曝光
            StatisticsTools.customEvent("exposure", keyBuffer.toString(), valueBuffer.toString());
        }
    }
}
