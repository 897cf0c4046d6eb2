/*
 * Sends click and exposure tracking events through YunXinDepend.setCustomEvent. Each event is
 * built as two parallel "$@$"-joined strings: a list of keys and a list of values, whose positions
 * must line up one to one. The tab click wrappers pass fixed page and module ids into
 * groupInterestClickHidePoints. The product card path parses the target URL with GoodsUrlUtil and
 * picks either a product-specific event or a generic card event. Every event is also written to
 * SuningLog.
 */
package com.mivaro.mobile.yunxin.groupchat.grouputils;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;

import java.util.ArrayList;

/**
 * 兴趣群埋点类
 *
 */
public class InterestGroupHidePointUtils {
    private static final String TAG = "InterestGroupHidePointUtils";
    /**
     * Field separator. The key strings below hard-code the same "$@$" literal, so the two must
     * stay identical or keys and values will stop matching.
     */
    private static String AND_SIGN = "$@$";


    //点击动态
    public static void activityTabClickHidePoints(int position, String groupId, String catalogId) {
        // The tab position is sent as the eleid field.
        groupInterestClickHidePoints("14311", "1qa9h1d", position, groupId, catalogId);
    }

    //点击直播
    public static void liveTabClickHidePoints(int position, String groupId, String catalogId) {
        groupInterestClickHidePoints("14311", "23xn58r", position, groupId, catalogId);
    }

    //点击自定义1
    public static void custTab1ClickHidePoints(int position, String groupId, String catalogId) {
        groupInterestClickHidePoints("14311", "3ivpm6f", position, groupId, catalogId);
    }

    //点击自定义2
    public static void custTab2ClickHidePoints(int position, String groupId, String catalogId) {
        groupInterestClickHidePoints("14311", "472afd3", position, groupId, catalogId);
    }

    //点击频道
    public static void channelTabClickHidePoints(int position, String groupId, String catalogId) {
        groupInterestClickHidePoints("14311", "5gzwo1o", position, groupId, catalogId);
    }

    public static void groupInterestClickHidePoints(String pageId, String modeId, int eleId, String groupId, String catalogId) {
        // Values follow the key order pageid, modid, eleid, groupid, catalogid. For example,
        // ("14311", "1qa9h1d", 2, "g1", "c1") gives "14311$@$1qa9h1d$@$2$@$g1$@$c1". A null
        // groupId or catalogId is concatenated as the text "null".
        String combinValue = pageId + AND_SIGN + modeId + AND_SIGN + eleId + AND_SIGN + groupId + AND_SIGN + catalogId;
        String combinParam = "pageid$@$modid$@$eleid$@$groupid$@$catalogid";
        YunXinDepend.getInstance().setCustomEvent("comclick", combinParam, combinValue);
        SuningLog.e(TAG, combinValue);
    }


    // 点击商品tab的分享按钮
    public static void shareProductClickHidePoints(int eleId, String groupId, String catalogId) {
        groupInterestClickHidePoints("AhtRYPaaaA", "0dusv5s", eleId, groupId, catalogId);
    }

    // 商品tab点击入群
    public static void shareProductJoinClickHidePoints(int eleId, String groupId, String catalogId) {
        groupInterestClickHidePoints("AhtRYPaaaA", "1b077ff", eleId, groupId, catalogId);
    }

    // 点击商品卡片
    public static void shareProductCardClickHidePoints(int eleId, String groupId, String catalogId, String dstParamInfo) {
        String productId = "";
        String shopCode = null;
        // How the parsed list is read depends on its size. With two elements, index 1 is the
        // product id and shopCode stays null. With three, index 1 is the shop code and index 2 is
        // the product id. Any other size leaves productId empty.
        ArrayList<String> data = GoodsUrlUtil.pcOrWapDetailUrl(dstParamInfo);
        SuningLog.w(TAG, "goodsData = " + data);
        if (data != null && data.size() > 1) {
            if (data.size() == 2) {
                productId = data.get(1);
            }
            if (data.size() == 3) {
                shopCode = data.get(1);
                productId = data.get(2);
            }
        }
        // Without a product id, the same page and module ids are reported as a generic card click
        // carrying only the target URL.
        if (!TextUtils.isEmpty(productId)) {
            groupShopCardClickHidePoints("14311", "1431102", eleId, productId, shopCode, groupId, catalogId, dstParamInfo);
        } else {
            commonCardClickHidePoints("14311", "1431102", eleId, groupId, catalogId, dstParamInfo);
        }
    }

    public static void commonCardClickHidePoints(String pageId, String modeId, int eleId, String groupId, String catalogId, String dstParamInfo) {
        // In this event catalogid comes before groupid, which is the reverse of
        // groupInterestClickHidePoints.
        String combinValue = pageId + AND_SIGN + modeId + AND_SIGN + eleId + AND_SIGN + catalogId + AND_SIGN + groupId + AND_SIGN + dstParamInfo;
        String combinParam = "pageid$@$modid$@$eleid$@$catalogid$@$groupid$@$targeturl";
        YunXinDepend.getInstance().setCustomEvent("comclick", combinParam, combinValue);
        SuningLog.e(TAG, combinValue);
    }

    public static void groupShopCardClickHidePoints(String pageId, String modeId, int eleId, String productId, String shopCode, String groupId, String catalogId, String dstParamInfo) {
        // The element type is fixed to "prd". A null shopCode from the two-element case appears in
        // the value string as "null".
        String combinValue = pageId + AND_SIGN +
                modeId + AND_SIGN +
                eleId + AND_SIGN +
                "prd" + AND_SIGN +
                productId + AND_SIGN +
                shopCode + AND_SIGN +
                catalogId + AND_SIGN +
                groupId + AND_SIGN +
                dstParamInfo;
        String combinParam = "pageid$@$modid$@$eleid$@$eletp$@$prdid$@$shopid$@$catalogid$@$groupid$@$targeturl";
        YunXinDepend.getInstance().setCustomEvent("comclick", combinParam, combinValue);
        SuningLog.e(TAG, combinValue);
    }

    // 点击优惠券
    public static void couponClickHidePoints(int eleId, String groupId, String catalogId, String activityCode) {
        // Uses the same page and module ids as the card events, with the activity code as the last
        // field.
        String combinValue = "14311" + AND_SIGN +
                "1431102" + AND_SIGN +
                eleId + AND_SIGN +
                catalogId + AND_SIGN +
                groupId + AND_SIGN +
                activityCode;
        String combinParam = "pageid$@$modid$@$eleid$@$catalogid$@$groupid$@$activitycode";
        YunXinDepend.getInstance().setCustomEvent("comclick", combinParam, combinValue);
        SuningLog.e(TAG, combinValue);
    }

    // 曝光埋点
    public static void exposureHidePoints(int eleId, String groupId, String catalogId) {
        String combinValue = "14311" + AND_SIGN +
                "1431102" + AND_SIGN +
                eleId + AND_SIGN +
                catalogId + AND_SIGN +
                groupId;
        String combinParam = "pageid$@$modid$@$eleid$@$catalogid$@$groupid";
        // Reported under the "exposure" event type rather than "comclick", with five fields and no
        // target URL.
        YunXinDepend.getInstance().setCustomEvent("exposure", combinParam, combinValue);
        SuningLog.e(TAG, combinValue);
    }
}
