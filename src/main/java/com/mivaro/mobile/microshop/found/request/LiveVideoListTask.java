/*
 * Requests a page of live videos and wraps the reply in a LiveVideoBean. Three constructors take
 * page and size, chaining to page 1 and 20 items. A fourth takes a page with a pageTag, and the
 * tag is null unless that constructor is used. getRequestBody sends the size as the literal "20"
 * along with the page and the tag. parseResponse checks head.successFlg before wrapping the data
 * object.
 */
package com.mivaro.mobile.microshop.found.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.found.bean.LiveVideoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：视屏直播列表数据请求
 */
public class LiveVideoListTask extends SuningJsonTask {

    /**
     * Chains to page 1; the single-argument constructor then supplies 20 as the size.
     */
    public LiveVideoListTask() {
        this(1);
    }

    public LiveVideoListTask(int page) {
        this(page,20);
    }


    public LiveVideoListTask(int page, int size) {
        this.size = size;
        this.page = page;

    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl+"liveVideo/queryLiveVideoList.json";
    }
    /**
     * This constructor leaves size at 0 and sets the tag, which getRequestBody sends next to the
     * page.
     */
    public LiveVideoListTask(int page,String pageTag){
        this.page = page;
        this.pageTag = pageTag;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("size", "20"));
        param.add(new BasicNameValuePair("page",page + ""));
        param.add(new BasicNameValuePair("pageTag",pageTag));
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

        JSONObject head = json.optJSONObject("head");
        // Without a head object the reply fails with no message.
        if (head == null) {
            return new BasicNetResult(false);
        }

        String successFlg = head.optString("successFlg");

        if (!"1".equals(successFlg)) {
            // The failure message comes from a top-level errorMsg field, not from inside head.
            return new BasicNetResult(false, json.optString("errorMsg"));
        }

        // optJSONObject yields null when data is missing, and the bean is built from that value
        // either way.
        JSONObject data= json.optJSONObject("data");
        LiveVideoBean result = new LiveVideoBean(data);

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
    private String pageTag;
    private int size;
    private int page;



}
