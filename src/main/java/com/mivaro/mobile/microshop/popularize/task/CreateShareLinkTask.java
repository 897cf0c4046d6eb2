/*
 * Builds the promotion-link request for a commodity against sucsUrl and wraps the raw reply,
 * together with linkType, in a CreateShareLinkBean. The fields come from setParams plus the
 * separate setters for dataFlowId, linkType, picUrl and commodityName, all of which must run
 * before getRequestBody reads them. parseResponse reads none of the reply itself and always
 * reports success.
 */
package com.mivaro.mobile.microshop.popularize.task;

import android.text.TextUtils;
import android.util.Base64;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreateShareLinkTask extends SuningJsonTask {

    private String commodityCode;
    private String supplierCode;
    private String activityId;//活动编码
    private String activityType;//活动类型
    private String commodityType;
    private String keyWord;
    private String couponActivityId;//优惠券编码
    private String promotionCouponFlag;//判断是否促销券
    private String dataFlowId;
    /**
     * Stays -1 unless setLinkType is called; the value goes unchanged to CreateShareLinkBean.
     */
    private int linkType = -1;
    private String picUrl;
    private String commodityName;

    public void setDataFlowId(String dataFlowId) {
        this.dataFlowId = dataFlowId;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    public void setParams(String commodityCode, String supplierCode, String activityId, String activityType, String commodityType,
                          String keyWord, String couponActivityId, String promotionCouponFlag) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.activityId = activityId;
        this.activityType = activityType;
        this.commodityType = commodityType;
        this.keyWord = keyWord;
        this.couponActivityId = couponActivityId;
        this.promotionCouponFlag = promotionCouponFlag;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("commodityCode", commodityCode));
        list.add(new BasicNameValuePair("supplierCode", supplierCode));
        list.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        list.add(new BasicNameValuePair("activityId", activityId));
        list.add(new BasicNameValuePair("activityType", activityType));
        list.add(new BasicNameValuePair("commodityType", commodityType));
        // Both keyWord and businessType=1 are sent only for a non-empty keyword. The keyword is
        // Base64-encoded with DEFAULT flags, so padding and a trailing newline are included.
        if (!TextUtils.isEmpty(keyWord)) {
            list.add(new BasicNameValuePair("businessType", "1"));
            list.add(new BasicNameValuePair("keyWord", Base64.encodeToString(keyWord.getBytes(), Base64.DEFAULT)));
        }
        // isSupportcoup is "1" on every request, whatever the other fields hold.
        list.add(new BasicNameValuePair("isSupportcoup", "1"));
        list.add(new BasicNameValuePair("couponActivityId", couponActivityId));
        // Collapses promotionCouponFlag to a yes/no value: "1" or "2" sends "1", and anything
        // else, including null or "0", sends "0". TextUtils.equals tolerates null.
        list.add(new BasicNameValuePair("isPromotionCoupon", (TextUtils.equals("1", promotionCouponFlag) || TextUtils.equals("2", promotionCouponFlag)) ? "1" : "0"));
        if (!TextUtils.isEmpty(dataFlowId)) {
            list.add(new BasicNameValuePair("dataFlowId", dataFlowId));
        }
        // picUrl and commodityName are always added, even when their setters were never called and
        // the values are null, unlike dataFlowId, which is skipped when empty.
        list.add(new BasicNameValuePair("picUrl", picUrl));
        list.add(new BasicNameValuePair("commodityName", commodityName));
        return list;
    }

    public SuningNetResult parseResponse(JSONObject jSONObject) {
        // Every reply reaches the bean and the result is marked successful; no field of the reply
        // is examined here.
        CreateShareLinkBean CreateShareLinkBean = new CreateShareLinkBean(jSONObject, linkType);
        return new BasicNetResult(true, CreateShareLinkBean);
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }
}
