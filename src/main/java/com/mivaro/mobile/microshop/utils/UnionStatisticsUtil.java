/*
 * Sends page-lifecycle events and custom click, exposure and share events to the statistics
 * libraries. Page resume and pause go to StatisticsProcessor, with exceptions caught and logged.
 * Every other method builds two parallel strings joined by '$@$', a key list and a value list in
 * the same order, and hands them to StatisticsTools.customEvent with the event type 'comclick',
 * 'exposure' or 'share'. Optional fields are added or left out as key-value pairs so both lists
 * stay aligned. Commodity-based events share buildParams, which maps fields of CommodityDetail2
 * onto fixed key names.
 */
package com.mivaro.mobile.microshop.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Description: 联盟版统计工具类，对产品和设计需要点位的统一埋点处理
 */
public class UnionStatisticsUtil {

    private static final String LOG_TAG = "UnionStatisticsUtil";

    /**
     * 页面埋点
     * context参数为当前页面的this
     */
    public static void pagerOnResume(Context context) {
        // Logs the context before the call; any exception from the statistics library is logged
        // and swallowed, so tracking cannot make a page's resume fail.
        SuningLog.i(LOG_TAG, "pagerOnResume:" + context);
        try {
            StatisticsProcessor.onResume(context);
        } catch (Exception e) {
            SuningLog.e(LOG_TAG, e);
        }
    }

    /**
     * @param prePageName 前一个页面名称
     * @param prePageURL  前一个页面路由地址
     * @param nextPageName 进入的页面名称
     * @param url 路由地址
     */
    public static void pagerOnPause(Context context, String prePageName,
                                     String prePageURL, String nextPageName, String url) {
        SuningLog.i(LOG_TAG, "pagerOnPause newPageName:" + nextPageName);
        try {
            // Reports leaving a page with the previous page's name and route and the next page's
            // name and route; failures are logged, not rethrown.
            StatisticsProcessor.onPause(context, prePageName, prePageURL,
                    nextPageName, url);
        } catch (Exception e) {
            SuningLog.e(LOG_TAG, e);
        }
    }

    /**
     * Same as pagerOnPause but forwards an extra map of custom parameters to the pause record.
     */
    public static void pagerOnPauseWithParams(Context context, String prePageName,
                                              String prePageURL, String nextPageName, String url, Map<String, String> params) {
        SuningLog.i(LOG_TAG, "pagerOnPause newPageName:" + nextPageName);
        try {
            StatisticsProcessor.onPause(context, prePageName, prePageURL,
                    nextPageName, url, params);
        } catch (Exception e) {
            SuningLog.e(LOG_TAG, e);
        }
    }

    public static void commClickWithText(String pageId, String modId, String eleId, String eleType, String text) {
        // Despite their names, sbEleId collects the values and sbValue the key names; customEvent
        // takes the key list before the value list.
        StringBuffer sbEleId = new StringBuffer();
        StringBuffer sbValue = new StringBuffer();
        // Text is URL-encoded only when one of the checks flags it; encoding turns '$' and '@'
        // into %24 and %40, so encoded text cannot contain the separator, and for example '中'
        // becomes %E4%B8%AD. UTF-8 is a standard charset, so the catch branch is not expected to
        // run; if it did, the raw text would be sent.
        if (TextCheckUtil.containsSpecialChars(text) || TextCheckUtil.containsNonAscii(text)) {
            try {
                text = URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
            }
        }
        // Without an element type the eletp pair is left out of both lists; with one, it sits
        // between eleid and text.
        if (TextUtils.isEmpty(eleType)) {
            // For pageId 'p', modId 'm', eleId 'e' and text 't' this yields values
            // 'p$@$m$@$e$@$t$@$' and keys 'pageid$@$modid$@$eleid$@$text'.
            sbEleId.append(pageId).append("$@$").append(modId).append("$@$").append(eleId).append("$@$").append(text).append("$@$");
            sbValue.append("pageid").append("$@$").append("modid").append("$@$").append("eleid").append("$@$").append("text");
            StatisticsTools.customEvent("comclick", sbValue.toString(), sbEleId.toString());
        } else {
            sbEleId.append(pageId).append("$@$").append(modId).append("$@$").append(eleId).append("$@$").append(eleType).append("$@$").append(text).append("$@$");
            sbValue.append("pageid").append("$@$").append("modid").append("$@$").append("eleid").append("$@$").append("eletp").append("$@$").append("text");
            StatisticsTools.customEvent("comclick", sbValue.toString(), sbEleId.toString());
        }
    }


    public static void commClickWithSearch(String pageId, String modId, String eleId, String eleType, String prdId, String supId, String saleStatus, String text, String searchValue) {
        StringBuffer sbEleId = new StringBuffer();
        StringBuffer sbValue = new StringBuffer();
        // Same encoding rule as commClickWithText, applied only to text; searchValue is sent
        // unencoded.
        if (TextCheckUtil.containsSpecialChars(text) || TextCheckUtil.containsNonAscii(text)) {
            try {
                text = URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
            }
        }
        // An empty element type drops not only eletp but also prdid, supid and salestatus, leaving
        // pageid, modid, eleid, text and searchvalue.
        if (TextUtils.isEmpty(eleType)) {
            sbEleId.append(pageId).append("$@$").append(modId).append("$@$").append(eleId).append("$@$").append(text).append("$@$").append(searchValue);
            sbValue.append("pageid").append("$@$").append("modid").append("$@$").append("eleid").append("$@$").append("text").append("$@$").append("searchvalue");
            StatisticsTools.customEvent("comclick", sbValue.toString(), sbEleId.toString());
        } else {
            // With an element type all nine pairs are sent in this order: page, module, element,
            // type, product, supplier, sale status, text, search value.
            sbEleId.append(pageId).append("$@$").append(modId).append("$@$").append(eleId).append("$@$").append(eleType).append("$@$").append(prdId).append("$@$").append(supId).append("$@$").append(saleStatus).append("$@$").append(text).append("$@$").append(searchValue);
            sbValue.append("pageid").append("$@$").append("modid").append("$@$").append("eleid").append("$@$").append("eletp").append("$@$").append("prdid").append("$@$").append("supid").append("$@$").append("salestatus").append("$@$").append("text").append("$@$").append("searchvalue");
            StatisticsTools.customEvent("comclick", sbValue.toString(), sbEleId.toString());
        }
    }

    /**
     * 曝光事件 带店铺信息的
     * @param pageId 页面id
     * @param modId  模块id
     * @param eleId  元素id
     * @param shopiD 店铺id
     * @param prdiD 商品id
     */
    public static void exposureWithShop(String pageId,String modId,String eleId,String shopiD,String prdiD){
        StringBuffer sbEleId = new StringBuffer();
        StringBuffer sbValue = new StringBuffer();
        // Page, module and element are always sent; a null one is appended by StringBuffer as the
        // text 'null'.
        sbEleId.append(pageId).append("$@$").append(modId).append("$@$").append(eleId);
        // Shop and product are added only as a pair: if either is empty, neither is sent, so the
        // event never carries one without the other.
        if(TextUtils.isEmpty(shopiD) || TextUtils.isEmpty(prdiD)){
            sbValue.append("pageid").append("$@$").append("modid").append("$@$").append("eleid");
        }else {
            sbEleId.append("$@$").append(shopiD).append("$@$").append(prdiD);
            sbValue.append("pageid").append("$@$").append("modid").append("$@$").append("eleid").append("$@$").append("shopiD").append("$@$").append("prdiD");
        }
        StatisticsTools.customEvent("exposure", sbValue.toString(), sbEleId.toString());
    }

    /**
     * 曝光事件
     * @param pageId 页面id
     * @param modId  模块id
     * @param eleId  元素id
     */
    public static void exposure(String pageId,String modId,String eleId){
        StringBuffer sbEleId = new StringBuffer();
        StringBuffer sbValue = new StringBuffer();
        // For 'p', 'm', 'e' the keys are 'pageid$@$modid$@$eleid' and the values 'p$@$m$@$e'.
        sbEleId.append(pageId).append("$@$").append(modId).append("$@$").append(eleId);
        sbValue.append("pageid").append("$@$").append("modid").append("$@$").append("eleid");
        StatisticsTools.customEvent("exposure", sbValue.toString(), sbEleId.toString());
    }

    public static void commClick(String pageId, String modId, String eleId) {
        StringBuffer sbEleId = new StringBuffer();
        StringBuffer sbValue = new StringBuffer();
        // Same three-field layout as exposure, but reported as a 'comclick' event.
        sbEleId.append(pageId).append("$@$").append(modId).append("$@$").append(eleId);
        sbValue.append("pageid").append("$@$").append("modid").append("$@$").append("eleid");
        StatisticsTools.customEvent("comclick", sbValue.toString(), sbEleId.toString());
    }

    /**
     * 点击事件 带店铺信息的
     * @param pageId 页面id
     * @param modId  模块id
     * @param eleId  元素id
     * @param shopiD 店铺id
     * @param prdiD 商品id
     */

    public static void commClickWithShop(String pageId,String modId,String eleId,String shopiD,String prdiD){
        StringBuffer sbEleId = new StringBuffer();
        StringBuffer sbValue = new StringBuffer();
        // Mirrors exposureWithShop, including the rule that shop and product go in together or not
        // at all, but as a click event.
        sbEleId.append(pageId).append("$@$").append(modId).append("$@$").append(eleId);
        if(TextUtils.isEmpty(shopiD) || TextUtils.isEmpty(prdiD)){
            sbValue.append("pageid").append("$@$").append("modid").append("$@$").append("eleid");
        }else {
            sbEleId.append("$@$").append(shopiD).append("$@$").append(prdiD);
            sbValue.append("pageid").append("$@$").append("modid").append("$@$").append("eleid").append("$@$").append("shopiD").append("$@$").append("prdiD");
        }
        StatisticsTools.customEvent("comclick", sbValue.toString(), sbEleId.toString());
    }

    public static void redPacketClick(String pageId, String modId, String eleId, String redpacketid) {
        StringBuffer sbEleId = new StringBuffer();
        StringBuffer sbValue = new StringBuffer();
        // The red packet id is always appended as a fourth value, even when empty; the shop
        // variants are the ones that check their extra fields.
        sbEleId.append(pageId).append("$@$").append(modId).append("$@$").append(eleId).append("$@$").append(redpacketid);
        sbValue.append("pageid").append("$@$").append("modid").append("$@$").append("eleid").append("$@$").append("redpacketid");
        StatisticsTools.customEvent("comclick", sbValue.toString(), sbEleId.toString());
    }

    public static void activityClick(String pageId, String modId, String eleId, String activityid) {
        StringBuffer sbEleId = new StringBuffer();
        StringBuffer sbValue = new StringBuffer();
        // Same four-field shape as redPacketClick, with the key 'activityid'.
        sbEleId.append(pageId).append("$@$").append(modId).append("$@$").append(eleId).append("$@$").append(activityid);
        sbValue.append("pageid").append("$@$").append("modid").append("$@$").append("eleid").append("$@$").append("activityid");
        StatisticsTools.customEvent("comclick", sbValue.toString(), sbEleId.toString());
    }

    /**
     * 目标链接外链曝光
     *
     * @param pageId
     * @param modId
     * @param eleId
     * @param targetUrl
     */
    public static void targetUrlExposure(String pageId, String modId, String eleId, String targetUrl) {
        StringBuffer sbEleId = new StringBuffer();
        StringBuffer sbValue = new StringBuffer();
        // The target URL is appended without encoding as the fourth value, under the key
        // 'targeturl'.
        sbEleId.append(pageId).append("$@$").append(modId).append("$@$").append(eleId).append("$@$").append(targetUrl);
        sbValue.append("pageid").append("$@$").append("modid").append("$@$").append("eleid").append("$@$").append("targeturl");
        StatisticsTools.customEvent("exposure", sbValue.toString(), sbEleId.toString());
    }

    /**
     * TK活动曝光
     *
     * @param pageId
     * @param modId
     * @param eleId
     * @param tkActivityid
     * @param targetUrl
     */

    public static void tkActivityExposure(String pageId, String modId, String eleId, String tkActivityid, String targetUrl) {
        StringBuffer sbEleId = new StringBuffer();
        StringBuffer sbValue = new StringBuffer();
        // Five fixed pairs; the exposure and click versions differ only in event type.
        sbEleId.append(pageId).append("$@$").append(modId).append("$@$").append(eleId).append("$@$").append(tkActivityid).append("$@$").append(targetUrl);
        sbValue.append("pageid").append("$@$").append("modid").append("$@$").append("eleid").append("$@$").append("tkactivityid").append("$@$").append("targeturl");
        StatisticsTools.customEvent("exposure", sbValue.toString(), sbEleId.toString());
    }

    /**
     * TK活动点击
     *
     * @param pageId
     * @param modId
     * @param eleId
     * @param tkActivityid
     * @param targetUrl
     */
    public static void tkActivityClick(String pageId, String modId, String eleId, String tkActivityid, String targetUrl) {
        StringBuffer sbEleId = new StringBuffer();
        StringBuffer sbValue = new StringBuffer();
        sbEleId.append(pageId).append("$@$").append(modId).append("$@$").append(eleId).append("$@$").append(tkActivityid).append("$@$").append(targetUrl);
        sbValue.append("pageid").append("$@$").append("modid").append("$@$").append("eleid").append("$@$").append("tkactivityid").append("$@$").append("targeturl");
        // Click counterpart of tkActivityExposure with the same five keys.
        StatisticsTools.customEvent("comclick", sbValue.toString(), sbEleId.toString());
    }

    public static void shopPrdClick(String pageId,String modId,String eleId,String shopId,String prdId,String  tkActivityId){
        StringBuffer sbEleId = new StringBuffer();
        StringBuffer sbValue = new StringBuffer();
        // All six values are appended unconditionally; keys here are lowercase 'shopid' and
        // 'prdid', unlike the mixed-case keys of the shop variants.
        sbEleId.append(pageId).append("$@$").append(modId).append("$@$").append(eleId).append("$@$").append(shopId).append("$@$").append(prdId).append("$@$").append(tkActivityId);
        sbValue.append("pageid").append("$@$").append("modid").append("$@$").append("eleid").append("$@$").append("shopid").append("$@$").append("prdid").append("$@$").append("tkactivityid");
        StatisticsTools.customEvent("comclick", sbValue.toString(), sbEleId.toString());
    }

    /**
     * 有abTest信息的埋点
     * @param pageId
     * @param modId
     * @param eleId
     * @param abMainId
     * @param planId
     * @param text
     * @param targetUrl
     */
    public static void commClickWithAb(String pageId,String modId,String eleId,String abMainId,String planId,String text,String targetUrl,String recValue,String elep,String prdId,String supId){
        // The first five pairs, ending with abMainId and planId, are always sent, whatever their
        // contents.
        StringBuffer sbValue= new StringBuffer();
        sbValue.append("pageid");
        sbValue.append("$@$");
        sbValue.append("modid");
        sbValue.append("$@$");
        sbValue.append("eleid");
        sbValue.append("$@$");
        sbValue.append("abMainId");
        sbValue.append("$@$");
        sbValue.append("planId");
        StringBuffer sbEleId= new StringBuffer();
        sbEleId.append(pageId);
        sbEleId.append("$@$");
        sbEleId.append(modId);
        sbEleId.append("$@$");
        sbEleId.append(eleId);
        sbEleId.append("$@$");
        sbEleId.append(abMainId);
        sbEleId.append("$@$");
        sbEleId.append(planId);
        // Optional pairs follow in a fixed order, each added only when non-empty: text, recValue,
        // targetUrl, elep, prdId, supId. targetUrl comes before recValue in the parameters but is
        // appended after it.
        if(!TextUtils.isEmpty(text)){
            sbValue.append("$@$");
            sbValue.append("text");
            sbEleId.append("$@$");
            sbEleId.append(text);
        }
        if(!TextUtils.isEmpty(recValue)){
            sbValue.append("$@$");
            sbValue.append("recvalue");
            sbEleId.append("$@$");
            sbEleId.append(recValue);
        }
        if(!TextUtils.isEmpty(targetUrl)){
            sbValue.append("$@$");
            // targetUrl is reported under the key 'tageturl' and elep under 'eletp'. With empty
            // text and recValue 'r', the lists end '...planId$@$recvalue' and '...$@$r', with no
            // text pair.
            sbValue.append("tageturl");
            sbEleId.append("$@$");
            sbEleId.append(targetUrl);
        }
        if(!TextUtils.isEmpty(elep)){
            sbValue.append("$@$");
            sbValue.append("eletp");
            sbEleId.append("$@$");
            sbEleId.append(elep);
        }
        if(!TextUtils.isEmpty(prdId)){
            sbValue.append("$@$");
            sbValue.append("prdid");
            sbEleId.append("$@$");
            sbEleId.append(prdId);
        }
        if(!TextUtils.isEmpty(supId)){
            sbValue.append("$@$");
            sbValue.append("supid");
            sbEleId.append("$@$");
            sbEleId.append(supId);
        }
        StatisticsTools.customEvent("comclick",sbValue.toString(),sbEleId.toString());
    }

    /**
     * 有abTest信息的曝光
     * @param pageId
     * @param modId
     * @param eleId
     * @param abMainId
     * @param planId
     * @param text
     * @param targetUrl
     */
    public static void exposureWithAb(String pageId,String modId,String eleId,String abMainId,String planId,String text,String targetUrl,String recValue,String elep,String prdId,String supId){
        // Builds the same lists as commClickWithAb and differs only in sending an 'exposure'
        // event.
        StringBuffer sbValue= new StringBuffer();
        sbValue.append("pageid");
        sbValue.append("$@$");
        sbValue.append("modid");
        sbValue.append("$@$");
        sbValue.append("eleid");
        sbValue.append("$@$");
        sbValue.append("abMainId");
        sbValue.append("$@$");
        sbValue.append("planId");
        StringBuffer sbEleId= new StringBuffer();
        sbEleId.append(pageId);
        sbEleId.append("$@$");
        sbEleId.append(modId);
        sbEleId.append("$@$");
        sbEleId.append(eleId);
        sbEleId.append("$@$");
        sbEleId.append(abMainId);
        sbEleId.append("$@$");
        sbEleId.append(planId);

        if(!TextUtils.isEmpty(text)){
            sbValue.append("$@$");
            sbValue.append("text");
            sbEleId.append("$@$");
            sbEleId.append(text);
        }
        if(!TextUtils.isEmpty(recValue)){
            sbValue.append("$@$");
            sbValue.append("recvalue");
            sbEleId.append("$@$");
            sbEleId.append(recValue);
        }
        if(!TextUtils.isEmpty(targetUrl)){
            sbValue.append("$@$");
            sbValue.append("tageturl");
            sbEleId.append("$@$");
            sbEleId.append(targetUrl);
        }
        if(!TextUtils.isEmpty(elep)){
            sbValue.append("$@$");
            sbValue.append("eletp");
            sbEleId.append("$@$");
            sbEleId.append(elep);
        }
        if(!TextUtils.isEmpty(prdId)){
            sbValue.append("$@$");
            sbValue.append("prdid");
            sbEleId.append("$@$");
            sbEleId.append(prdId);
        }
        if(!TextUtils.isEmpty(supId)){
            sbValue.append("$@$");
            sbValue.append("supid");
            sbEleId.append("$@$");
            sbEleId.append(supId);
        }
        StatisticsTools.customEvent("exposure",sbValue.toString(),sbEleId.toString());
    }

    public static void trackClick(CommodityDetail2 result) {
        // Shortcut for track with isClick true.
        track(result, true);
    }

    /**
     * 点击/曝光埋点
     * @param result
     * @param isClick true为点击，false为曝光
     */
    public static void track(CommodityDetail2 result, boolean isClick) {
        // A null commodity sends nothing.
        if (result == null) {
            return;
        }
        // params.first is the key list and params.second the value list, matching the argument
        // order of customEvent.
        Pair<String, String> params = buildParams(result);
        if (isClick) {
            StatisticsTools.customEvent("comclick", params.first, params.second);
        } else {
            // A false flag reports an exposure with the same lists a click would carry.
            StatisticsTools.customEvent("exposure", params.first, params.second);
        }
    }

    /**
     * 分享
     * @param result
     */
    public static void trackShare(CommodityDetail2 result) {
        if (result == null) {
            return;
        }
        Pair<String, String> params = buildParams(result);
        // Uses the same key and value lists as track, under the 'share' event type.
        StatisticsTools.customEvent("share", params.first, params.second);
    }

    /**
     * 构建参数
     * @param result
     * @return
     */
    private static Pair<String, String> buildParams(CommodityDetail2 result) {
        StringBuffer sbValue = new StringBuffer();
        StringBuffer sbKey = new StringBuffer();
        // Each non-empty field is paired with a fixed key in this order; an empty field drops both
        // its key and its value, so positions stay aligned. Only this first pair has no leading
        // separator, so when the primary key is empty both strings start with '$@$'.
        if (!TextUtils.isEmpty(result.getPrimaryKey())) {
            sbValue.append("pageid");
            sbKey.append(result.getPrimaryKey());
        }
        if (!TextUtils.isEmpty(result.getTitle())) {
            // The key names do not follow the getters: the title goes out as 'modid', the subtitle
            // as 'eleid', the image URL as 'text' and so on. The mapping written here, not the
            // getter name, decides which key a value is reported under.
            sbValue.append("$@$").append("modid");
            sbKey.append("$@$").append(result.getTitle());
        }
        if(!TextUtils.isEmpty(result.getSubtitle())){
            sbValue.append("$@$").append("eleid");
            sbKey.append("$@$").append(result.getSubtitle());
        }
        if (!TextUtils.isEmpty(result.getImageUrl())) {
            sbValue.append("$@$").append("text");
            sbKey.append("$@$").append(result.getImageUrl());
        }
        if (!TextUtils.isEmpty(result.getBrandName())) {
            sbValue.append("$@$").append("recvalue");
            sbKey.append("$@$").append(result.getBrandName());
        }
        if(!TextUtils.isEmpty(result.getCategory())){
            sbValue.append("$@$").append("prdid");
            sbKey.append("$@$").append(result.getCategory());
        }
        if(!TextUtils.isEmpty(result.getShopName())){
            sbValue.append("$@$").append("shopid");
            sbKey.append("$@$").append(result.getShopName());
        }
        if(!TextUtils.isEmpty(result.getShopId())){
            sbValue.append("$@$").append("supid");
            sbKey.append("$@$").append(result.getShopId());
        }
        if (!TextUtils.isEmpty(result.getSellerCode())) {
            sbValue.append("$@$").append("abmainid");
            sbKey.append("$@$").append(result.getSellerCode());
        }
        if(!TextUtils.isEmpty(result.getStockStatus())){
            sbValue.append("$@$").append("planid");
            sbKey.append("$@$").append(result.getStockStatus());
        }
        if(!TextUtils.isEmpty(result.getPriceText())){
            sbValue.append("$@$").append("eletp");
            sbKey.append("$@$").append(result.getPriceText());
        }
        if(!TextUtils.isEmpty(result.getOriginalPrice())){
            sbValue.append("$@$").append("salestatus");
            sbKey.append("$@$").append(result.getOriginalPrice());
        }
        if(!TextUtils.isEmpty(result.getSaleText())){
            sbValue.append("$@$").append("searchvalue");
            sbKey.append("$@$").append(result.getSaleText());
        }
        if(!TextUtils.isEmpty(result.getTagText())){
            sbValue.append("$@$").append("liveid");
            sbKey.append("$@$").append(result.getTagText());
        }
        if(!TextUtils.isEmpty(result.getBadge())){
            sbValue.append("$@$").append("slotId");
            sbKey.append("$@$").append(result.getBadge());
        }
        if(!TextUtils.isEmpty(result.getRank())){
            sbValue.append("$@$").append("targeturl");
            sbKey.append("$@$").append(result.getRank());
        }
        if(!TextUtils.isEmpty(result.getRemark())){
            sbValue.append("$@$").append("impressionId");
            sbKey.append("$@$").append(result.getRemark());
        }
        if(!TextUtils.isEmpty(result.getCommissionText())){
            sbValue.append("$@$").append("contentid");
            sbKey.append("$@$").append(result.getCommissionText());
        }
        if(!TextUtils.isEmpty(result.getBonusText())){
            sbValue.append("$@$").append("videoid");
            sbKey.append("$@$").append(result.getBonusText());
        }
        if(!TextUtils.isEmpty(result.getLevelText())){
            sbValue.append("$@$").append("actype");
            sbKey.append("$@$").append(result.getLevelText());
        }
        if(!TextUtils.isEmpty(result.getLinkUrl())){
            sbValue.append("$@$").append("shareScene");
            sbKey.append("$@$").append(result.getLinkUrl());
        }
        if(!TextUtils.isEmpty(result.getExtraInfo())){
            sbValue.append("$@$").append("union_head");
            sbKey.append("$@$").append(result.getExtraInfo());
        }
        if(!TextUtils.isEmpty(result.getFooter())){
            sbValue.append("$@$").append("union_tail");
            sbKey.append("$@$").append(result.getFooter());
        }
        // For a commodity with only primary key 'k1' and shop id 's9' set, the result is
        // ('pageid$@$supid', 'k1$@$s9').
        return new Pair<>(sbValue.toString(), sbKey.toString());
    }
}
