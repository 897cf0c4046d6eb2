/*
 * Builds the share-link data for a sharing screen, either from a combined JSON response or by
 * copying another share bean. Each JSON constructor runs three section parsers: the ordinary
 * promotion link (or its Pg variant), the sp promotion link and the command share. Each parser
 * writes only its own fields, so one failing section leaves the others intact. A section needs a
 * head whose successFlg is "1" and a data object. On failure the promotion-link parsers report a
 * business exception whose tag, endpoint path and reporting class depend on activityType and the
 * Pg flag.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.popularize.CommodityActivityNew;
import com.mivaro.mobile.microshop.popularize.NewShareActivity;
import com.mivaro.mobile.microshop.popularize.PgCommodityActivityNew;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import org.json.JSONObject;

/**
 * 创建分享链接数据
 */

public class CreateShareLinkBean extends BaseBean {

    /**
     * Ordinary-link share URL: the regular constructor fills it from list.shareUrl, the Pg
     * constructor from data.promotionUrl, and convertToShareLinkBean from the source bean's image
     * share URL.
     */
    private String shareUrl;
    /**
     * Kept as the raw string from list.imgCount; no number parsing happens here.
     */
    private String imgCount;
    /**
     * Defaults to "0", so a null JSON object or a list without baoyou still leaves a value;
     * convertToShareLinkBean overwrites it with whatever the source bean returns.
     */
    private String baoyou = "0";
    /**
     * This and the next three sp fields come only from the spPromotionLink data object or from
     * convertToShareLinkBean.
     */
    private String isSupportBySp;
    private String spType;
    private String spQRCode;
    private String spPageUrl;
    /**
     * Never filled by any parser here; only the setter assigns it.
     */
    private String spQrFileInSdcard;// 小程序二维码所在sd卡的路径
    /**
     * Raw flag strings; isPgShiftEgo() and isPgShiftEgoCoupon() turn them into booleans that are
     * true only for exactly "1".
     */
    private String isPgShiftEgo;
    private String isPgShiftEgoCoupon;
    /**
     * Filled only by parseCommandShare or convertToShareLinkBean.
     */
    private String commandUrl;

    /**
     * Changed only through setType; no parser touches it, so it stays 0 unless a caller sets it.
     */
    private int type = 0;

    /**
     * Backing fields for getSpShareUrl and getTextShareUrl; they have no setters and only
     * convertToShareLinkBean assigns them.
     */
    private String spShareUrl;
    private String textShareUrl;

    public String getIsSupportBySp() {
        return isSupportBySp;
    }

    public void setIsSupportBySp(String isSupportBySp) {
        this.isSupportBySp = isSupportBySp;
    }

    public String getSpType() {
        return spType;
    }

    public void setSpType(String spType) {
        this.spType = spType;
    }

    public String getIsPgShiftEgo() {
        return isPgShiftEgo;
    }

    public void setIsPgShiftEgo(String isPgShiftEgo) {
        this.isPgShiftEgo = isPgShiftEgo;
    }

    public String getIsPgShiftEgoCoupon() {
        return isPgShiftEgoCoupon;
    }

    public void setIsPgShiftEgoCoupon(String isPgShiftEgoCoupon) {
        this.isPgShiftEgoCoupon = isPgShiftEgoCoupon;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImgCount() {
        return imgCount;
    }

    public void setImgCount(String imgCount) {
        this.imgCount = imgCount;
    }

    public String getBaoyou() {
        return baoyou;
    }

    public void setBaoyou(String baoyou) {
        this.baoyou = baoyou;
    }

    /**
     * TextUtils.equals accepts null, so an unset flag gives false rather than an exception; "0",
     * "" or "true" also give false.
     */
    public boolean isPgShiftEgo() {
        return TextUtils.equals(isPgShiftEgo, "1");
    }

    public boolean isPgShiftEgoCoupon() {
        return TextUtils.equals(isPgShiftEgoCoupon, "1");
    }

    public String getSpQRCode() {
        return spQRCode;
    }

    public void setSpQRCode(String spQRCode) {
        this.spQRCode = spQRCode;
    }

    public String getSpPageUrl() {
        return spPageUrl;
    }

    public void setSpPageUrl(String spPageUrl) {
        this.spPageUrl = spPageUrl;
    }

    /**
     * Leaves every field at its declared default; convertToShareLinkBean uses it and then assigns
     * fields directly.
     */
    public CreateShareLinkBean() {
    }

    public String getSpQrFileInSdcard() {
        return spQrFileInSdcard;
    }

    public void setSpQrFileInSdcard(String spQrFileInSdcard) {
        this.spQrFileInSdcard = spQrFileInSdcard;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommandUrl() {
        return commandUrl;
    }

    public void setCommandUrl(String commandUrl) {
        this.commandUrl = commandUrl;
    }

    /**
     * Regular entry point. A null object returns before any parsing, so nothing is reported and
     * all fields keep their defaults. Otherwise the three parsers run in sequence, and none stops
     * the next, so each section is reported and filled on its own. activityType picks the
     * reporting target: 1, 2 and 3 each name their own class, while 0 or any other value parses
     * silently.
     */
    public CreateShareLinkBean(JSONObject jsonObject, int activityType) {
        if (jsonObject == null) {
            return;
        }
        parseCommPromotionLink(jsonObject, activityType);
        parseSpPromotionLink(jsonObject, false, activityType);
        parseCommandShare(jsonObject);
    }

    /**
     * Pg entry point: reads the ordinary link from data.promotionUrl instead of data.list and
     * reports its failures against the Pg commodity page and the createPGSShare path. The sp
     * parser gets true, so its reports take the same route whatever activityType is.
     */
    public CreateShareLinkBean(JSONObject jsonObject, boolean pg, int activityType) {
        if (jsonObject == null) {
            return;
        }
        parsePgCommPromotionLink(jsonObject);
        parseSpPromotionLink(jsonObject, true, activityType);
        parseCommandShare(jsonObject);
    }

    /**
     * Same head/data envelope as the other sections, one level deeper:
     * commandShare.data.commandShareInfo.commandUrl. Unlike the promotion-link parsers, it reports
     * nothing on any failure, and an absent commandShare key is simply ignored, leaving commandUrl
     * as it was.
     */
    private void parseCommandShare(JSONObject jsonObject) {
        if (jsonObject.has("commandShare")) {
            JSONObject commPromotionLink = jsonObject.optJSONObject("commandShare");
            if (commPromotionLink == null) {
                return;
            }
            JSONObject headObject = commPromotionLink.optJSONObject("head");
            if (headObject == null) {
                return;
            }
            String successFlg = headObject.optString("successFlg");
            if (!TextUtils.equals(successFlg, "1")) {
                return;
            }
            JSONObject dataObject = commPromotionLink.optJSONObject("data");
            if (dataObject == null) {
                return;
            }
            JSONObject promotion = dataObject.optJSONObject("commandShareInfo");
            if (promotion == null) {
                return;
            }
            // The has() check keeps an absent key from storing the empty string that optString
            // returns for missing names.
            if (promotion.has("commandUrl")) {
                commandUrl = promotion.optString("commandUrl");
            }
        }
    }

    /**
     * Maps a ShareBeanWithUnionHead onto this type without parsing or reporting anything. The
     * argument is dereferenced at once, so it must not be null. Two fields change name on the way:
     * the image share URL becomes shareUrl and the txt share URL becomes textShareUrl.
     * spQrFileInSdcard and type keep their defaults.
     */
    public static CreateShareLinkBean convertToShareLinkBean(ShareBeanWithUnionHead shareBeanWithUnionHead) {
        final CreateShareLinkBean shareLinkBean = new CreateShareLinkBean();
        shareLinkBean.spQRCode = shareBeanWithUnionHead.getSpQrCode();
        shareLinkBean.spPageUrl = shareBeanWithUnionHead.getSpPageUrl();
        shareLinkBean.spType = shareBeanWithUnionHead.getSpType();
        shareLinkBean.isSupportBySp = shareBeanWithUnionHead.getIsSupportBySp();
        shareLinkBean.spShareUrl = shareBeanWithUnionHead.getSpShareUrl();
        shareLinkBean.shareUrl = shareBeanWithUnionHead.getImgShareUrl();
        shareLinkBean.imgCount = shareBeanWithUnionHead.getImgCount();
        shareLinkBean.baoyou = shareBeanWithUnionHead.getBaoyou();
        shareLinkBean.textShareUrl = shareBeanWithUnionHead.getTxtShareUrl();
        shareLinkBean.commandUrl = shareBeanWithUnionHead.getCommandUrl();
        // Both Pg flags are forced to "1", so isPgShiftEgo() and isPgShiftEgoCoupon() return true
        // for every converted bean, whatever the source holds.
        shareLinkBean.isPgShiftEgo = "1";
        shareLinkBean.isPgShiftEgoCoupon = "1";
        return shareLinkBean;
    }

    /**
     * Walks commPromotionLink, then head.successFlg, then data, and copies data.promotionUrl into
     * shareUrl. Every failure is reported against the Pg commodity page with the createPGSShare
     * path. An absent or non-object section, a missing head or a successFlg other than "1" uses
     * the _fail tag; only a missing data object uses the _data_space tag.
     */
    private void parsePgCommPromotionLink(JSONObject jsonObject) {
        if (jsonObject.has("commPromotionLink")) {
            JSONObject commPromotionLink = jsonObject.optJSONObject("commPromotionLink");
            if (commPromotionLink == null) {
                Class tempClass =
                        PgCommodityActivityNew.class;
                String pgCommImgUrl = UrlConfig.sucsUrl + "/api/sgteam/createPGSShare.json";
                // The endpoint path is built on UrlConfig.sucsUrl and the message text is passed
                // through unchanged; the same report is repeated for each structural failure
                // below.
                BusiExceptionUtil.reportBusiExceptionForClass(tempClass, pgCommImgUrl, "tk_pgcommdotiy_createpgsshare_fail",
                        "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
                return;
            }
            JSONObject headObject = commPromotionLink.optJSONObject("head");
            if (headObject == null) {
                Class tempClass =
                        PgCommodityActivityNew.class;
                String pgCommImgUrl = UrlConfig.sucsUrl + "/api/sgteam/createPGSShare.json";
                BusiExceptionUtil.reportBusiExceptionForClass(tempClass, pgCommImgUrl, "tk_pgcommdotiy_createpgsshare_fail",
                        "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
                return;
            }
            // optString yields the empty string for an absent flag, so a head without successFlg
            // fails just like one holding "0".
            String successFlg = headObject.optString("successFlg");
            if (!TextUtils.equals(successFlg, "1")) {
                Class tempClass =
                        PgCommodityActivityNew.class;
                String pgCommImgUrl = UrlConfig.sucsUrl + "/api/sgteam/createPGSShare.json";
                BusiExceptionUtil.reportBusiExceptionForClass(tempClass, pgCommImgUrl, "tk_pgcommdotiy_createpgsshare_fail",
                        "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
                return;
            }
            JSONObject dataObject = commPromotionLink.optJSONObject("data");
            if (dataObject == null) {
                Class tempClass =
                        PgCommodityActivityNew.class;
                String pgCommImgUrl = UrlConfig.sucsUrl + "/api/sgteam/createPGSShare.json";
                BusiExceptionUtil.reportBusiExceptionForClass(tempClass, pgCommImgUrl, "tk_pgcommdotiy_createpgsshare_data_space",
                        "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u65e0\u6570\u636e_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
                return;
            }
            // A data object without promotionUrl is not reported; shareUrl simply stays unset.
            if (dataObject.has("promotionUrl")) {
                shareUrl = dataObject.optString("promotionUrl");
            }
        } else {
            // The absent-key case is reported too, with the same _fail tag as a malformed head.
            Class tempClass =
                    PgCommodityActivityNew.class;
            String pgCommImgUrl = UrlConfig.sucsUrl + "/api/sgteam/createPGSShare.json";
            BusiExceptionUtil.reportBusiExceptionForClass(tempClass, pgCommImgUrl, "tk_pgcommdotiy_createpgsshare_fail",
                    "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        }
    }

    /**
     * Regular counterpart of the Pg parser, reading data.list instead of data. Reporting goes
     * through two helpers keyed by activityType: sendParseCommPromotionLinkFail for structural and
     * successFlg problems, and sendParseCommPromotionLinkDataSpace when data or list is not an
     * object.
     */
    private void parseCommPromotionLink(JSONObject jsonObject, int activityType) {
        if (jsonObject.has("commPromotionLink")) {
            JSONObject comm = jsonObject.optJSONObject("commPromotionLink");
            if (comm == null) {
                sendParseCommPromotionLinkFail(activityType);
                return;
            }
            JSONObject headObject = comm.optJSONObject("head");
            if (headObject == null) {
                sendParseCommPromotionLinkFail(activityType);
                return;
            }
            String successFlg = headObject.optString("successFlg");
            if (!TextUtils.equals(successFlg, "1")) {
                sendParseCommPromotionLinkFail(activityType);
                return;
            }
            JSONObject dataObject = comm.optJSONObject("data");
            if (dataObject == null) {
                sendParseCommPromotionLinkDataSpace(activityType);
                return;
            }
            // A data object with no list key passes silently: nothing is reported, and imgCount,
            // shareUrl and baoyou keep their prior values.
            if (dataObject.has("list")) {
                JSONObject list = dataObject.optJSONObject("list");
                if (list == null) {
                    sendParseCommPromotionLinkDataSpace(activityType);
                    return;
                }
                // Each key is copied only when present. For example, a list holding only shareUrl
                // leaves imgCount null and baoyou at "0".
                if (list.has("imgCount")) {
                    imgCount = list.optString("imgCount");
                }
                if (list.has("shareUrl")) {
                    shareUrl = list.optString("shareUrl");
                }
                if (list.has("baoyou")) {
                    baoyou = list.optString("baoyou");
                }
            }
        } else {
            // A response without commPromotionLink counts as a failure and is reported, not
            // skipped.
            sendParseCommPromotionLinkFail(activityType);
        }
    }

    /**
     * Chooses the report target from activityType. 1 reports against the commodity page with the
     * _commodity_ tag; 2 and 3 share the _create_ tag but name different classes. All three use
     * the promotionLink path, and any other value sends nothing.
     */
    private void sendParseCommPromotionLinkFail(int activityType) {
        if (activityType == 1) {
            Class tempClass =
                    CommodityActivityNew.class;
            String commImgUrl = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
            BusiExceptionUtil.reportBusiExceptionForClass(tempClass, commImgUrl, "tk_commodity_prootionlink_fail",
                    "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        } else if (activityType == 2) {

            Class tempClass =
                    SuningActivity.class;
            String commImgUrl = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
            BusiExceptionUtil.reportBusiExceptionForClass(tempClass, commImgUrl, "tk_create_prootionlink_fail",
                    "\u521b\u5efa\u5206\u4eab\u6613\u8d2d_\u521b\u5efa\u5206\u4eab_\u5931\u8d25_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");

        } else if (activityType == 3) {
            Class tempClass =
                    NewShareActivity.class;
            String commImgUrl = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
            BusiExceptionUtil.reportBusiExceptionForClass(tempClass, commImgUrl, "tk_create_prootionlink_fail",
                    "\u521b\u5efa\u5206\u4eab\u6613\u8d2d_\u521b\u5efa\u5206\u4eab_\u5931\u8d25_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        }
    }

    /**
     * Same routing as sendParseCommPromotionLinkFail, but with _data_space tags and message text
     * for an empty data section.
     */
    private void sendParseCommPromotionLinkDataSpace(int activityType) {
        if (activityType == 1) {
            Class tempClass =
                    CommodityActivityNew.class;
            String commImgUrl = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
            BusiExceptionUtil.reportBusiExceptionForClass(tempClass, commImgUrl, "tk_commodity_prootionlink_data_space",
                    "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u65e0\u6570\u636e_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        } else if (activityType == 2) {
            Class tempClass =
                    SuningActivity.class;
            String commImgUrl = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
            BusiExceptionUtil.reportBusiExceptionForClass(tempClass, commImgUrl, "tk_create_prootionlink_data_space",
                    "\u521b\u5efa\u5206\u4eab\u6613\u8d2d_\u521b\u5efa\u5206\u4eab_\u65e0\u6570\u636e_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        } else if (activityType == 3) {
            Class tempClass =
                    NewShareActivity.class;
            String commImgUrl = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
            BusiExceptionUtil.reportBusiExceptionForClass(tempClass, commImgUrl, "tk_create_prootionlink_data_space",
                    "\u521b\u5efa\u5206\u4eab\u6613\u8d2d_\u521b\u5efa\u5206\u4eab_\u65e0\u6570\u636e_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        }
    }

    /**
     * Reads spPromotionLink for both entry points. Structural and successFlg failures go to
     * sendSpPromotionLinkFail. A missing data object is reported inline: the Pg route when
     * isPgComm is true, otherwise the same activityType routing as the common-link helpers, with
     * message strings that differ from theirs. On success, six fields are copied, each only if its
     * key exists.
     */
    private void parseSpPromotionLink(JSONObject jsonObject, boolean isPgComm, int activityType) {
        if (jsonObject.has("spPromotionLink")) {
            JSONObject comm = jsonObject.optJSONObject("spPromotionLink");
            if (comm == null) {
                sendSpPromotionLinkFail(isPgComm, activityType);
                return;
            }
            JSONObject headObject = comm.optJSONObject("head");
            if (headObject == null) {
                sendSpPromotionLinkFail(isPgComm, activityType);
                return;
            }
            String successFlg = headObject.optString("successFlg");
            if (!TextUtils.equals(successFlg, "1")) {
                sendSpPromotionLinkFail(isPgComm, activityType);
                return;
            }
            JSONObject dataObject = comm.optJSONObject("data");
            if (dataObject == null) {
                // isPgComm takes precedence: with true, the Pg report is sent whatever
                // activityType is.
                if (isPgComm) {
                    Class tempClass =
                            PgCommodityActivityNew.class;
                    String pgCommImgUrl = UrlConfig.sucsUrl + "/api/sgteam/createPGSShare.json";
                    BusiExceptionUtil.reportBusiExceptionForClass(tempClass, pgCommImgUrl, "tk_pgcommdotiy_createpgsshare_data_space",
                            "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u65e0\u6570\u636e_\u5546\u54c1\u5c0f\u7a0b\u5e8f\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
                } else {
                    if (activityType == 1) {
                        Class tempClass =
                                CommodityActivityNew.class;
                        String commImgUrl = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
                        BusiExceptionUtil.reportBusiExceptionForClass(tempClass, commImgUrl, "tk_commodity_prootionlink_data_space",
                                "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u65e0\u6570\u636e_\u5546\u54c1\u5c0f\u7a0b\u5e8f\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
                    } else if (activityType == 2) {
                        Class tempClass =
                                SuningActivity.class;
                        String commImgUrl = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
                        BusiExceptionUtil.reportBusiExceptionForClass(tempClass, commImgUrl, "tk_create_prootionlink_data_space",
                                "\u521b\u5efa\u5206\u4eab\u6613\u8d2d_\u521b\u5efa\u5206\u4eab_\u65e0\u6570\u636e_\u5546\u54c1\u5c0f\u7a0b\u5e8f\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
                    } else if (activityType == 3) {
                        Class tempClass =
                                NewShareActivity.class;
                        String commImgUrl = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
                        BusiExceptionUtil.reportBusiExceptionForClass(tempClass, commImgUrl, "tk_create_prootionlink_data_space",
                                "\u521b\u5efa\u5206\u4eab\u6613\u8d2d_\u521b\u5efa\u5206\u4eab_\u65e0\u6570\u636e_\u5546\u54c1\u5c0f\u7a0b\u5e8f\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
                    }
                }
                return;
            }
            // No data key is required. For example, data {"spType":"2"} sets only spType and
            // leaves isSupportBySp, the QR fields and both Pg flags as they were.
            if (dataObject.has("isSupportBySp")) {
                isSupportBySp = dataObject.optString("isSupportBySp");
            }
            if (dataObject.has("spType")) {
                spType = dataObject.optString("spType");
            }
            if (dataObject.has("spQRCode")) {
                spQRCode = dataObject.optString("spQRCode");
            }
            if (dataObject.has("spPageUrl")) {
                spPageUrl = dataObject.optString("spPageUrl");
            }
            if (dataObject.has("isPgShiftEgo")) {
                isPgShiftEgo = dataObject.optString("isPgShiftEgo");
            }
            if (dataObject.has("isPgShiftEgoCoupon")) {
                isPgShiftEgoCoupon = dataObject.optString("isPgShiftEgoCoupon");
            }
        } else {
            sendSpPromotionLinkFail(isPgComm, activityType);
        }
    }

    /**
     * Structural-failure counterpart of the inline data-missing reports, using _fail tags.
     * isPgComm again takes precedence, and an activityType outside 1 to 3 reports nothing.
     */
    private void sendSpPromotionLinkFail(boolean isPgComm, int activityType) {
        if (isPgComm) {
            Class tempClass =
                    PgCommodityActivityNew.class;
            String pgCommImgUrl = UrlConfig.sucsUrl + "/api/sgteam/createPGSShare.json";
            BusiExceptionUtil.reportBusiExceptionForClass(tempClass, pgCommImgUrl, "tk_pgcommdotiy_createpgsshare_fail",
                    "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25_\u5546\u54c1\u5c0f\u7a0b\u5e8f\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        } else {
            if (activityType == 1) {
                Class tempClass =
                        CommodityActivityNew.class;
                String commImgUrl = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
                BusiExceptionUtil.reportBusiExceptionForClass(tempClass, commImgUrl, "tk_commodity_prootionlink_fail",
                        "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25_\u5546\u54c1\u5c0f\u7a0b\u5e8f\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
            } else if (activityType == 2) {
                Class tempClass =
                        SuningActivity.class;
                String commImgUrl = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
                BusiExceptionUtil.reportBusiExceptionForClass(tempClass, commImgUrl, "tk_create_prootionlink_fail",
                        "\u521b\u5efa\u5206\u4eab\u6613\u8d2d_\u521b\u5efa\u5206\u4eab_\u5931\u8d25_\u5546\u54c1\u5c0f\u7a0b\u5e8f\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
            } else if (activityType == 3) {
                Class tempClass =
                        NewShareActivity.class;
                String commImgUrl = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
                BusiExceptionUtil.reportBusiExceptionForClass(tempClass, commImgUrl, "tk_create_prootionlink_fail",
                        "\u521b\u5efa\u5206\u4eab\u6613\u8d2d_\u521b\u5efa\u5206\u4eab_\u5931\u8d25_\u5546\u54c1\u5c0f\u7a0b\u5e8f\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
            }
        }
    }

    /**
     * Non-null only after convertToShareLinkBean; the JSON constructors never assign it.
     */
    public String getTextShareUrl() {
        return textShareUrl;
    }

    /**
     * Like getTextShareUrl, populated only through convertToShareLinkBean.
     */
    public String getSpShareUrl() {
        return spShareUrl;
    }
}
