/*
 * Fetches commission data for one commodity and parses the reply's data object into a
 * CommissionResult. The caller fills any of the five codes through the setters before the request
 * is sent. getRequestBody reads them at that point, sends only the non-empty ones, and adds two
 * fixed values. The response goes through the same code and data-key checks as the batch mark
 * query, but it expects an object rather than an array.
 */
package com.mivaro.mobile.microshop.category.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommissionResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommodityMarkTask extends SuningJsonTask {

    /**
     * Each of these five fields is optional. A null or empty value is left out of the request
     * rather than sent blank.
     */
    private String commodityCode;// 商品编号
    private String supplierCode;// 供应商编号
    private String categoryCode;// 品类Code
    private String supplierType;// 供应商类型
    private String storeCode;// 门店编码

    @Override
    public SuningNetResult onNetResponse(Object rep) {
        return parseResponse((JSONObject) rep);
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append(UrlConfig.supisUrl)
                .append("/commodityMark/gateway/queryOldForNewCommodityCommission.do");
        return url.toString();
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setSupplierType(String supplierType) {
        this.supplierType = supplierType;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // For example, with only commodityCode "A" and storeCode "B" set, the body is
        // commodityCode=A, storeCode=B, memberType=1, promotionChannel=2, in that order.
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(commodityCode)) {
            params.add(new BasicNameValuePair("commodityCode", commodityCode));
        }
        if (!TextUtils.isEmpty(supplierCode)) {
            params.add(new BasicNameValuePair("supplierCode", supplierCode));
        }
        if (!TextUtils.isEmpty(categoryCode)) {
            params.add(new BasicNameValuePair("categoryCode", categoryCode));
        }
        if (!TextUtils.isEmpty(supplierType)) {
            params.add(new BasicNameValuePair("supplierType", supplierType));
        }
        if (!TextUtils.isEmpty(storeCode)) {
            params.add(new BasicNameValuePair("storeCode", storeCode));
        }
        // memberType and promotionChannel are always sent with the constant values 1 and 2,
        // whatever the setters hold.
        params.add(new BasicNameValuePair("memberType",  String.valueOf(1)));
        params.add(new BasicNameValuePair("promotionChannel",  String.valueOf(2)));
        return params;
    }

    /**
     * A null reply, a missing or non-"1" code, or a missing data key gives a failure. A data key
     * holding something other than an object, such as an array or JSON null, gives a success with
     * a null payload, so callers must check the payload before use.
     */
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null){
            return new BasicNetResult(false);
        }


        if (!jsonObject.has("code")){
            return new BasicNetResult(false);
        }
        String code = jsonObject.optString("code");
        if (!TextUtils.equals("1", code)) {
            return new BasicNetResult(false);
        }
        if (!jsonObject.has("data")){
            return new BasicNetResult(false);
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(true, null);
        }
        CommissionResult commssionResult = CommissionResult.fromJson(data);
        return new BasicNetResult(true, commssionResult);
    }

    /**
     * Network errors map to a failure with an empty message, and no error detail from the
     * SuningNetError is kept.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
