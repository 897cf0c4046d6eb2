/*
 * Asks for a text share URL for one commodity and returns it as a plain String payload rather than
 * a bean. setCodes supplies the commodity and supplier codes. The coupon activity, pgActionId,
 * area and store setters are optional, and their fields are sent only when non-empty. The cached
 * value from ShareUrlStore and the default city code are read at request time. Success requires
 * code "1" and a data object, and every failure carries an empty message.
 */
package com.mivaro.mobile.microshop.popularize.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PromotionLinkTask extends SuningJsonTask {

    /**
     * These six fields are read only inside getRequestBody, so the setters must run before the
     * request is built.
     */
    private String commodityCode;
    private String supplierCode;
    private String couponActivityId;
    private String pgActionId;
    private String areaCode;
    private String storeCode;

    public PromotionLinkTask() {

    }

    public void setCodes(String commodityCode, String supplierCode) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
    }

    public void setCouponActivityId(String couponActivityId) {
        this.couponActivityId = couponActivityId;
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    @Override
    public String getUrl() {
        return AppConfig.UrlConfig.sumisUrl + "commodityShare/queryCommodityPromotionLink.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("source", "union"));
        // The cached value is read from ShareUrlStore on each request, so a change to it affects
        // the next request built by this same task.
        params.add(new BasicNameValuePair("headIcon", ShareUrlStore.getCachedValue()));
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        if (!TextUtils.isEmpty(couponActivityId)) {
            params.add(new BasicNameValuePair("couponActivityId", couponActivityId));
        }

        if (!TextUtils.isEmpty(pgActionId)) {
            params.add(new BasicNameValuePair("pgActionId", pgActionId));
        }

        if (!TextUtils.isEmpty(areaCode)) {
            params.add(new BasicNameValuePair("areaCode", areaCode));
        }
        if (!TextUtils.isEmpty(storeCode)) {
            params.add(new BasicNameValuePair("storeCode", storeCode));
        }
        params.add(new BasicNameValuePair("version", "20220328"));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        if ("1".equals(jsonObject.optString("code"))) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject == null) {
                return new BasicNetResult(false, "");
            }
            // optString yields an empty string when txtShareUrl is missing, so a success can still
            // carry "" as its URL.
            String url=dataObject.optString("txtShareUrl");
            return new BasicNetResult(true, url);
        } else {
            // The server's message is not forwarded, so callers see the same empty text as for a
            // missing data object or a transport error.
            return new BasicNetResult(false, "");
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");

    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }
}
