/*
 * Extracts the page URL and QR code URL used to share a small shop from a combined JSON response.
 * The constructor runs two independent parsers. Each guards its section with a head whose
 * successFlg must be "1" and a data object, and any failure just leaves its field null with
 * nothing reported. The QR code section also requires its data object to carry its own successFlg
 * of "1".
 */
package com.mivaro.mobile.microshop.popularize.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 创建小店分享链接数据
 */

public class CreateSmallShopShareLinkBean extends BaseBean {

    /**
     * Set only when the storeSpPromotionLinkQrc section passes both success checks; there is no
     * setter.
     */
    private String spQRCode;
    /**
     * Set only from storeSpPromotionLink data; there is no setter.
     */
    private String spPageUrl;
    private String spQrFileInSdcard;// 小店二维码所在sd卡的路径

    public String getSpQRCode() {
        return spQRCode;
    }

    public String getSpPageUrl() {
        return spPageUrl;
    }

    public String getSpQrFileInSdcard() {
        return spQrFileInSdcard;
    }

    public void setSpQrFileInSdcard(String spQrFileInSdcard) {
        this.spQrFileInSdcard = spQrFileInSdcard;
    }

    /**
     * A null object returns early and all three fields stay null. The two parsers write different
     * fields, so their order does not matter.
     */
    public CreateSmallShopShareLinkBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        parseStoreSpPromotionLink(jsonObject);
        parseSpPromotionLink(jsonObject);
    }

    /**
     * 获取小店二维码中的连接
     *
     * @param jsonObject json对象
     */
    private void parseStoreSpPromotionLink(JSONObject jsonObject) {
        if (jsonObject.has("storeSpPromotionLink")) {
            JSONObject comm = jsonObject.optJSONObject("storeSpPromotionLink");
            if (comm == null) {
                return;
            }
            JSONObject headObject = comm.optJSONObject("head");
            if (headObject == null) {
                return;
            }
            String successFlg = headObject.optString("successFlg");
            if (!TextUtils.equals(successFlg, "1")) {
                return;
            }

            JSONObject dataObject = comm.optJSONObject("data");
            if (dataObject == null) {
                return;
            }
            // isNull is true for both an absent key and a JSON null, so either case leaves
            // spPageUrl untouched.
            if (!dataObject.isNull("spPageUrl")) {
                spPageUrl = dataObject.optString("spPageUrl");
            }
        }
    }

    /**
     * 获取小店二维码
     *
     * @param jsonObject json对象
     */
    private void parseSpPromotionLink(JSONObject jsonObject) {
        if (jsonObject.has("storeSpPromotionLinkQrc")) {
            JSONObject comm = jsonObject.optJSONObject("storeSpPromotionLinkQrc");
            if (comm == null) {
                return;
            }
            JSONObject headObject = comm.optJSONObject("head");
            if (headObject == null) {
                return;
            }
            String successFlg = headObject.optString("successFlg");
            if (!TextUtils.equals(successFlg, "1")) {
                return;
            }

            JSONObject dataObject = comm.optJSONObject("data");
            if (dataObject == null) {
                return;
            }
            // Inner success flag, checked after the head's: an absent flag becomes "" and fails.
            // For example, outer "1" with inner "0" leaves spQRCode null even when qrCodeUrl is
            // present.
            String bySPtag = dataObject.has("successFlg") ? dataObject.optString("successFlg") : "";
            if (TextUtils.equals(bySPtag, "1")) {
                if (dataObject.has("qrCodeUrl")) {
                    spQRCode = dataObject.optString("qrCodeUrl");
                }
            }
        }
    }
}
