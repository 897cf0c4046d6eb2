/*
 * Fetches a page of marketing material and wraps the data array in a MaterialListBean. The
 * appointHg flag is false unless setAppointHg is called. It selects both the endpoint and the
 * parameter set: the product-specific path sends page, size and product code, while the general
 * path sends city, picture and paging settings. The flag and the product code have to be set
 * before the request is built, because getUrl and getRequestBody read them when called.
 * onNetResponse routes the reply to parseResponse, which requires a code of "1".
 */
package com.mivaro.mobile.microshop.found.request;

import com.mivaro.mobile.base.util.ProductCodeUtils;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.MaterialListBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaterialListTask extends SuningJsonTask {


    /**
     * Chains to the two-argument constructor with a default page size of 10.
     */
    public MaterialListTask(int page) {
        this(page, 10);
    }

    public MaterialListTask(int page, int size) {
        this.size = size;
        this.page = page;
    }

    @Override
    public String getUrl() {
        // The two branches build their base address from different UrlConfig classes: the general
        // path uses the host field of the config2 class with a full path appended.
        if (appointHg) {
            return UrlConfig.sumisUrl + "unionCV/queryUnionProductAppointHgVideo.do";
        } else {
            return com.mivaro.mobile.base.config2.UrlConfig.sumfsHost + "/sumis-web/unionCV/gateway/queryUnionContentVideo.do";
        }

    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> param = new ArrayList<>();
        // Only the product code is needed on the appointHg path; the other branch adds the default
        // city code and fixed picture parameters instead.
        if (appointHg) {
            // Ints are stringified by concatenation, so page 2 and size 10 go out as "2" and "10".
            param.add(new BasicNameValuePair("page", page + ""));
            param.add(new BasicNameValuePair("size", size + ""));
            param.add(new BasicNameValuePair("productCode", productCode));
        } else {
            param.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
            param.add(new BasicNameValuePair("picWidth", "640"));
            param.add(new BasicNameValuePair("picHeight", "640"));
            param.add(new BasicNameValuePair("size", size + ""));
            param.add(new BasicNameValuePair("page", page + ""));
            param.add(new BasicNameValuePair("picType", "0"));
            param.add(new BasicNameValuePair("picLocation", "1"));
        }

        return param;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject json) {

        if (json == null) {
            return new BasicNetResult(false);
        }

        String code = json.optString("code");

        // Failure carries the server's msg, and a missing code reads as "" and fails as well.
        if (!"1".equals(code)) {
            return new BasicNetResult(false, json.optString("msg"));
        }
        // data may be null if it is missing or is not an array; it is passed to the bean
        // unchanged.
        JSONArray data = json.optJSONArray("data");
        MaterialListBean materialListBean = new MaterialListBean(data);

        return new BasicNetResult(true, materialListBean);
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    private int size;
    private int page;
    private String productCode;
    boolean appointHg;

    public void setProductCode(String productCode) {
        // Normalises the code through ProductCodeUtils when it is set, so the request always sends
        // the formatted form.
        this.productCode = ProductCodeUtils.format(productCode);
    }

    public void setAppointHg(boolean appointHg) {
        this.appointHg = appointHg;
    }

}
