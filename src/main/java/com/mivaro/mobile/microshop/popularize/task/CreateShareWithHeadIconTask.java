/*
 * Requests a share link that carries the user's head icon and turns the reply's data block into a
 * ShareBeanWithUnionHead. The URL base comes from the UrlConfig in the base config2 package. The
 * constructor fixes the commodity and supplier and reads the cached head icon once; optional
 * setters add an action id, a coupon, store and area, and a command picture URL. getRequestBody
 * sends each optional value only when it is non-empty, plus the fixed source and version values.
 */
package com.mivaro.mobile.microshop.popularize.task;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.popularize.bean.ShareBeanWithUnionHead;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 创建带头像的分享链接
 *
 */
public class CreateShareWithHeadIconTask extends SuningJsonTask {

    private String commodityCode;
    private String supplierCode;
    private String pgActionId;
    private String couponActivityId;//优惠券编码
    private String storeCode;
    private String areaCode;
    private String headIcon;
    private String commandPicUrl;


    public CreateShareWithHeadIconTask(String commodityCode, String supplierCode) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;

        // The head icon is captured once, when the task is constructed, so a value cached later is
        // not sent by this instance.
        headIcon = ShareUrlStore.getCachedValue();
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    public void setCouponActivityId(String couponActivityId) {
        this.couponActivityId = couponActivityId;
    }

    public void setStoreAndArea(String storeCode, String areaCode) {
        this.storeCode = storeCode;
        this.areaCode = areaCode;
    }

    public void setCommandPicUrl(String commandPicUrl) {
        this.commandPicUrl = commandPicUrl;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error fails with no message, unlike the other tasks here, which pass an empty
        // string.
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "/sumis-web/commodityShare/queryPromotionLinkWithIcon.do";
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        list.add(new BasicNameValuePair("commodityCode", commodityCode));
        list.add(new BasicNameValuePair("supplierCode", supplierCode));
        // source is the constant "union" on every request.
        list.add(new BasicNameValuePair("source", "union"));
        if (!TextUtils.isEmpty(pgActionId)) {
            list.add(new BasicNameValuePair("pgActionId", pgActionId));
        }
        if (!TextUtils.isEmpty(couponActivityId)) {
            list.add(new BasicNameValuePair("couponActivityId", couponActivityId));
        }
        if (!TextUtils.isEmpty(areaCode)) {
            list.add(new BasicNameValuePair("areaCode", areaCode));
        }
        if (!TextUtils.isEmpty(storeCode)) {
            list.add(new BasicNameValuePair("storeCode", storeCode));
        }
        if (!TextUtils.isEmpty(headIcon)) {
            list.add(new BasicNameValuePair("headIcon", headIcon));
        }
        if (!TextUtils.isEmpty(commandPicUrl)) {
            list.add(new BasicNameValuePair("commandPicUrl", commandPicUrl));
        }
        // The version value is a fixed string sent on every request, after all the optional
        // fields.
        list.add(new BasicNameValuePair("version", "20220328"));
        return list;
    }

    public SuningNetResult parseResponse(JSONObject jSONObject) {
        if (jSONObject == null) {
            return new BasicNetResult(false);
        }

        // Logs the entire reply at debug level before any check.
        Log.d("CreateShareWithHeadIcon", jSONObject.toString());

        // A missing code reads as "" and fails. A numeric 1 becomes "1" through optString and
        // passes.
        String successFlag = jSONObject.optString("code");
        if (!"1".equals(successFlag)) {
            return new BasicNetResult(false);
        }
        JSONObject data = jSONObject.optJSONObject("data");
        // A successful code with no data object still counts as success, with a null payload, so
        // callers must handle a null bean.
        if (data == null) {
            return new BasicNetResult(true, null);
        }
        return new BasicNetResult(true, ShareBeanWithUnionHead.parse(data));
    }

}
