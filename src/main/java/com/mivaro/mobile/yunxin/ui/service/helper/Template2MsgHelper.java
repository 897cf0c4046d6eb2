/*
 * Static helpers that turn JSON strings from chat messages into template, coupon, delivery, dialog
 * and evaluation beans with Gson, and turn beans back into JSON message content. Each decoder
 * returns null for empty input and logs and returns null when parsing throws, so callers must
 * null-check. The builders start from an empty string, so a serialization failure yields ""
 * instead of an exception. No state is shared between calls; each method builds its own Gson
 * instance.
 */
package com.mivaro.mobile.yunxin.ui.service.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.CouponReceiptEntity;
import com.mivaro.mobile.yunxin.ui.bean.DelayDeliveryMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.InvitationEvaluateMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.MarketingRecommendEntity;
import com.mivaro.mobile.yunxin.ui.bean.RelevantCouponEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;

import java.util.List;

import org.json.JSONObject;

/**
 * Description : 新版模板消息帮助类
 */
public class Template2MsgHelper {
    /**
     * Log tag passed with every caught exception logged in this class.
     */
    private static final String TAG = "Template2MsgHelper";

    /**
     * 描述：解析json，得到Template2MsgEntity
     *
     * @param jsonStr String
     * @return Template2MsgEntity
     */
    public static Template2MsgEntity decodeTemplateFromJsonStr(String jsonStr) {
        // Empty or null input is answered with null before Gson is touched; malformed JSON throws
        // inside fromJson, is caught below, and also leaves null.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        Template2MsgEntity template = null;
        try {
            template = new Gson().fromJson(jsonStr, Template2MsgEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#decodeTemplateFromJsonStr exception : " + e.toString());
        }

        return template;
    }

    /**
     * Decodes a related-coupon bean with the same contract as the other decoders: null for empty
     * input or for any parse exception.
     */
    public static RelevantCouponEntity relevantCouponFromJsonStr(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        RelevantCouponEntity RelevantCouponEntity = null;
        try {
            RelevantCouponEntity = new Gson().fromJson(jsonStr, RelevantCouponEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#relevantCouponFromJsonStr exception : " + e.toString());
        }
        return RelevantCouponEntity;
    }

    /**
     * 描述：解析json，得到催发货的Entity
     *
     * @param jsonStr String
     * @return DelayDeliveryMsgEntity
     */
    public static DelayDeliveryMsgEntity decodeDelayDeliveryFromJsonStr(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        DelayDeliveryMsgEntity template = null;
        try {
            template = new Gson().fromJson(jsonStr, DelayDeliveryMsgEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#decodeTemplateFromJsonStr exception : " + e.toString());
        }

        return template;
    }

    /**
     * Description:创建营销文案消息内容
     */
    public static String createGoodsWithCouponMsgContent(MarketingRecommendEntity entity) {
        // Starts as an empty string so that a failure in toJson returns "" rather than null; the
        // exception is dropped without logging.
        String content = "";
        try {
            content = new Gson().toJson(entity, MarketingRecommendEntity.class);
        } catch (Exception e) {
            // catch and do nothing
        }

        return content;
    }

    /**
     * 描述：解析json，得到Template2MsgEntity.Dialog
     *
     * @param jsonStr String
     * @return Template2MsgEntity.Dialog
     */
    public static Template2MsgEntity.Dialog decodeTemplateDialogFromJsonStr(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        Template2MsgEntity.Dialog dialog = null;
        try {
            dialog = new Gson().fromJson(jsonStr, Template2MsgEntity.Dialog.class);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#decodeTemplateDialogFromJsonStr exception : " + e.toString());
        }

        return dialog;
    }

    /**
     * 描述：邀请评价
     *
     * @param jsonStr String
     * @return InvitationEvaluateMsgEntity
     */
    public static InvitationEvaluateMsgEntity decodeInvitationEvaluateFromJsonStr(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        InvitationEvaluateMsgEntity template = null;
        try {
            template = new Gson().fromJson(jsonStr, InvitationEvaluateMsgEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#decodeInvitationEvaluateFromJsonStr exception : " + e.toString());
        }
        return template;
    }

    /**
     * 描述：领取优惠券产生的机器人消息
     *
     * @param receipt        boolean
     * @param errCode        String
     * @param errMsg         String
     * @param couponRuleName String
     * @param promotionLabel String
     * @return String
     */
    public static String createCouponRobotReceiptMsgContent(boolean receipt, String errCode, String errMsg, String couponRuleName, String promotionLabel) {
        // Coupon receipts carry the rule name and promotion label and leave showMsg null.
        return createRobotReceiptMsgContent(CouponReceiptEntity.BIZ_TYPE_COUPON, receipt, errCode, errMsg, couponRuleName, promotionLabel, null);
    }

    /**
     * 描述：退款退货产生的机器人消息
     *
     * @param receipt boolean
     * @param errCode String
     * @param errMsg  String
     * @param showMsg String
     * @return String
     */
    public static String createRefundRobotReceiptMsgContent(boolean receipt, String errCode, String errMsg, String showMsg) {
        // Refund receipts carry showMsg and leave both coupon fields null.
        return createRobotReceiptMsgContent(CouponReceiptEntity.BIZ_TYPE_REFUND, receipt, errCode, errMsg, null, null, showMsg);
    }

    /**
     * 描述：创建机器人消息
     *
     * @param bizType        String
     * @param receipt        boolean
     * @param errCode        String
     * @param errMsg         String
     * @param couponRuleName String
     * @param promotionLabel String
     * @param showMsg        String
     * @return String
     */
    public static String createRobotReceiptMsgContent(String bizType, boolean receipt, String errCode, String errMsg, String couponRuleName, String promotionLabel, String showMsg) {
        CouponReceiptEntity entity = new CouponReceiptEntity();

        entity.setBizType(bizType);
        // The boolean receipt outcome is stored as the string flag "Y" or "N".
        entity.setReturnFlag(receipt ? "Y" : "N");
        entity.setErrorCode(errCode);
        entity.setErrorMsg(errMsg);

        // A CouponInfo is attached on every path, even for refunds where both its fields are null;
        // with Gson's default settings null fields are left out, so such a refund serializes an
        // empty couponInfo object.
        CouponReceiptEntity.CouponInfo couponInfo = new CouponReceiptEntity.CouponInfo();
        couponInfo.setCouponRuleName(couponRuleName);
        couponInfo.setPromotionLabel(promotionLabel);
        entity.setCouponInfo(couponInfo);

        entity.setShowMsg(showMsg);

        String content = "";
        try {
            content = new Gson().toJson(entity, CouponReceiptEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG, "#fun_CouponReceiptEntity parse error :" + e.getMessage());
        }
        return content;
    }

    /**
     * Reads the templateCode field from raw JSON without building a bean. There is no empty check:
     * input that JSONObject cannot parse is caught and yields "", and a missing key also gives ""
     * through optString.
     */
    public static String getCode(String jsonStr) {
        String code ="";
        try {
            JSONObject messageTypeObjec  = new JSONObject(jsonStr);
            code  = messageTypeObjec.optString("templateCode");
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#new JSONObject() e = " + e);
        }
        return code;
    }

    /**
     * Converts robot template text objects into Template2MsgEntity text objects by serializing the
     * list and reading it back, so fields carry across only by matching JSON names and others are
     * dropped. Returns null if either step throws.
     */
    public static List<Template2MsgEntity.StrObj> robotMsgToMsgTemplate2(List<RobotMsgTemplate.StrObj> message) {
        List<Template2MsgEntity.StrObj> msgTemplate = null;
        Gson gson = new Gson();
        try {
            String jsonStr = gson.toJson(message);
            // The anonymous TypeToken keeps the generic element type, which a plain List.class
            // would lose to erasure, so Gson builds StrObj elements instead of maps.
            msgTemplate = gson.fromJson(jsonStr, new TypeToken<List<Template2MsgEntity.StrObj>>() {}.getType());
        } catch (Exception e){
            SuningLog.e(TAG, "jsonChangeToMsgTemplate Exception: " + e);
        }
        return msgTemplate;
    }
}
