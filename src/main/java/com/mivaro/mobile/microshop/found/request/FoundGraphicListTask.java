/*
 * Requests one page of image-and-text items for the found feed and wraps the reply in a
 * FoundGraphicListBean. The constructors chain so that no arguments means page 1, and a page alone
 * means 10 items. getRequestBody combines the page and size with a fixed category, the default
 * city code and a fresh timestamp. onNetResponse casts the reply to JSONObject and passes it to
 * parseResponse; if the reply is not a JSONObject, the cast throws ClassCastException.
 */
package com.mivaro.mobile.microshop.found.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.found.bean.FoundGraphicListBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：获取发现图文列表
 */
public class FoundGraphicListTask extends SuningJsonTask {
    private String picWidth;
    private String picHeight;


    /**
     * Delegates to the page constructor with page 1, which in turn supplies a size of 10.
     */
    public FoundGraphicListTask() {
        this(1);
    }

    public FoundGraphicListTask(int page) {
        this(page,10);
    }

    /**
     * Stores the paging values that getRequestBody later stringifies; for example, page 3 and size
     * 10 go out as "3" and "10".
     */
    public FoundGraphicListTask(int page, int size) {
        picWidth = "300";
        picHeight = "300";
        this.size = size;
        this.page = page;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl +"/api/tuike/find/queryForTKfind.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> param = new ArrayList<>();
        // The category id is a fixed literal, so this task always asks for the same category.
        param.add(new BasicNameValuePair("cateId", "123401"));
        param.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        param.add(new BasicNameValuePair("size", size + ""));
        param.add(new BasicNameValuePair("page", page + ""));
        // The etag is the current time in milliseconds, so each call produces different parameters
        // even for the same page.
        param.add(new BasicNameValuePair("etag", System.currentTimeMillis() + ""));
        param.add(new BasicNameValuePair("picWidth", "640"));
        param.add(new BasicNameValuePair("picHeight", "640"));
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

        // Failure is any code other than "1", with the server's msg as the error text.
        if (!"1".equals(code)) {
            return new BasicNetResult(false, json.optString("msg"));
        }

        // The bean receives the whole response object, not a data sub-object, along with a false
        // flag.
        FoundGraphicListBean result = new FoundGraphicListBean(json, false);

        return new BasicNetResult(true, result);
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

}
