/*
 * Fetches one page of products in a category, ten per page, in a chosen sort order, and parses the
 * reply into a HomeDouYinProductBean. setParams has to be called before the request is built,
 * because getRequestBody reads categoryId, page and sortType from fields; without it the category
 * and sort are null and page is 0. A reply counts as successful only when "code" reads as "1", and
 * the bean is then built from the whole reply object.
 */
package com.mivaro.mobile.microshop.douyin.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeDouYinProductBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductListTask extends SuningJsonTask {
    private String categoryId;
    private int page;
    private String sortType;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseProductList((JSONObject) json);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    /**
     * Each call overwrites all three fields, so the same instance's next request uses only the
     * latest values.
     */
    public void setParams(String categoryId, int page, String sort) {
        this.categoryId = categoryId;
        this.page = page;
        sortType = sort;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("categoryId", categoryId));
        // Concatenation turns the int into text, so page 3 is sent as "3".
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("pageSize", "10"));
        params.add(new BasicNameValuePair("version", "20220623"));
        params.add(new BasicNameValuePair("sortType", sortType));
        return params;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/channel/gateway/queryCommodity.do";
    }

    public SuningNetResult parseProductList(JSONObject object) {
        if (object == null) {
            return new BasicNetResult(false, "");
        }
        // A missing code is rejected here before the value comparison below.
        if (!object.has("code")) {
            return new BasicNetResult(false, "");
        }
        String code = object.optString("code");
        if (!TextUtils.equals("1", code)) {
            return new BasicNetResult(false, "");
        }
        // The whole reply is passed to the bean, which reads the product list out of it itself.
        HomeDouYinProductBean data = new HomeDouYinProductBean(object);
        return new BasicNetResult(true, data);
    }
}
