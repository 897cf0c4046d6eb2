/*
 * Loads channel page content, paged by page and size, and wraps the reply in a PgBean. setParams
 * must run first, or version, page and size all go out as 0. Any non-null reply counts as success.
 * No code or flag is read here, and the whole JSON object goes to PgBean's constructor.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.PgBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取频道页--banner图
 */
public class PgChannelCommentTask extends SuningJsonTask {
    private int version;
    private int page;
    private int size;

    public PgChannelCommentTask() {
    }

    /**
     * Stores all three values read by getRequestBody. They stay 0 until this method is called.
     */
    public void setParams(int version, int page, int size) {
        this.version = version;
        this.page = page;
        this.size = size;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.pguaUrl + "pgs/channelcomView.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // Numbers become text by concatenation, so page 2 is sent as "2". The city goes out under
        // the name cityId, not the cityCode used by the sumisUrl tasks.
        params.add(new BasicNameValuePair("version", version + ""));
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("size", size + ""));
        params.add(new BasicNameValuePair("cityId", Utils.getDefaultCityCode()));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        // A null reply is the only case that fails here.
        if (response == null) {
            return new BasicNetResult(false);
        }
        // PgBean receives the raw response, so any checks on its contents happen there.
        PgBean pgBean = new PgBean(response);
        return new BasicNetResult(true, pgBean);
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error gives failure with an empty string payload.
        return new BasicNetResult(false, "");
    }
}
