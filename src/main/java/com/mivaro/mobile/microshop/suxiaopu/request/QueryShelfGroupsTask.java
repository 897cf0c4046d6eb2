/*
 * Fetches all shelf groups of a shop from a public endpoint whose path contains the shop code. It
 * sends no body parameters and, on success, wraps the whole reply in a TabItemListBean.
 */
package com.mivaro.mobile.microshop.suxiaopu.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemListBean;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryShelfGroupsTask extends SuningJsonTask {

    private String shopCode;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    public QueryShelfGroupsTask(String shopCode) {
        // Null and empty codes are both stored as the empty string, so getUrl never puts the text
        // "null" into the path.
        if (TextUtils.isEmpty(shopCode)) {
            this.shopCode = "";
        } else {
            this.shopCode = shopCode;
        }
    }

    @Override
    public String getUrl() {
        // With shopCode "A12" the path is xiaopu/public/qShelvesAllGroup-A12-v3-.htm, and an empty
        // code gives qShelvesAllGroup--v3-.htm.
        return UrlConfig.xiaopuUrl + MessageFormat.format("xiaopu/public/qShelvesAllGroup-{0}-v3-.htm", shopCode);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        new ArrayList<NameValuePair>();
        return null;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        String status = json.optString("code");
        if (!"1".equals(status)) {
            return new BasicNetResult(false, json.optString("msg"));
        }

        // The entire reply, not only its data field, is given to TabItemListBean.
        TabItemListBean shelfGroupBean = new TabItemListBean(json);
        return new BasicNetResult(true, shelfGroupBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
