/*
 * Requests similar pictures for a commodity at a given picture size and returns a SimilarListBean
 * built from the reply. setParams must run before getRequestBody. parseResponse treats any
 * non-null reply as success and passes the key names "cmmdty" and "cmmdtyPic" to the bean, which
 * does the parsing.
 */
package com.mivaro.mobile.microshop.popularize.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.SimilarListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 相似图接口
 */

public class SimilarPicTask extends SuningJsonTask {
    private String commodityCode;
    private String supplierCode;
    private String cityCode;
    /**
     * Width and height are stored as strings and sent unchanged, so the caller controls their
     * format.
     */
    private String picWidth;//	图片宽度
    private String picHeight;//	图片高度

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResponse((JSONObject) jsonObject);
    }

    public void setParams(String commodityCode, String supplierCode, String cityCode, String picWidth, String picHeight) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.cityCode = cityCode;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/similarPic.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        params.add(new BasicNameValuePair("picWidth", picWidth));
        params.add(new BasicNameValuePair("picHeight", picHeight));
        // picLocation is the same for every request.
        params.add(new BasicNameValuePair("picLocation", "1"));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // No code field is checked, so a reply that reports a server error still gives success
        // with a bean.
        SimilarListBean similarListBean = new SimilarListBean(jsonObject,"cmmdty","cmmdtyPic");
        return new BasicNetResult(true, similarListBean);

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // A network error becomes a failure with an empty message.
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
