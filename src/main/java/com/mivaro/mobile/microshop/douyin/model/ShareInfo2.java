/*
 * Share payload parsed from JSON for one channel: reads the QR code, deeplink, share URLs, nested
 * product and mini-program info, and the share text. For channel "kuaishou" the text is built
 * locally from product data and shareUrl; every other channel takes "command" from the JSON. A
 * null json leaves all fields null, commodityInfo included.
 */
package com.mivaro.mobile.microshop.douyin.model;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

public class ShareInfo2 extends BaseBean {

    private CommodityInfo commodityInfo;
    // 小程序信息
    private MiniProgramInfo wxSpInfo;
    private String snShareUrl;
    private String command;
    private String qrCode;
    private String deeplink;
    private String shareUrl;

    public ShareInfo2(JSONObject json, String channel) {
        if (json != null) {
            qrCode = json.optString("qrCode");
            deeplink = json.optString("deeplink");
            snShareUrl = json.optString("snShareUrl");
            shareUrl = json.optString("shareUrl");
            // Both nested objects are created whenever json is non-null, even if their keys are
            // missing, because their constructors accept null and leave their fields null.
            commodityInfo= new CommodityInfo(json.optJSONObject("commodityInfo"));
            wxSpInfo = new MiniProgramInfo(json.optJSONObject("wxSpInfo"));
            if (TextUtils.equals(channel,"kuaishou")) {
                // Example: title "A", couponPrice "15" and price "20" give "A", then "【快手价】15", a
                // dashed line and "【下单地址】" followed by shareUrl, joined by \r\n; an empty
                // couponPrice falls back to price.
                command = commodityInfo.getTitle() + "\r\n【快手价】"
                        + (TextUtils.isEmpty(commodityInfo.getCouponPrice()) ? commodityInfo.getPrice() : commodityInfo.getCouponPrice())
                        + "\r\n- - - - - - - - - - - - - - - - "
                        + "\r\n【下单地址】" + shareUrl;
            } else {
                command = json.optString("command");
            }
        }
    }


    public CommodityInfo getCommodityInfo() {
        return commodityInfo;
    }

    public MiniProgramInfo getWxSpInfo() {
        return wxSpInfo;
    }

    public String getSnShareUrl() {
        return snShareUrl;
    }

    public String getCommand() {
        return command;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public static class MiniProgramInfo{
        public String appId;
        public String pageUrl;
        public String qrCode;

        /**
         * A null json leaves all three fields null.
         */
        public MiniProgramInfo(JSONObject json) {
            if (json != null) {
                appId = json.optString("appId");
                pageUrl = json.optString("pageUrl");
                qrCode = json.optString("qrCode");
            }
        }
    }
}
