/*
 * Fetches the share page details for a selected-items share and wraps the data object in a share
 * bean. setShareParams stores the ids before the task runs, and only shareId reaches the request.
 * Replies are judged by head.successFlg. Server failures carry errorMsg, and network errors carry
 * an empty message.
 */
package com.mivaro.mobile.microshop.popularize.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.XPCreateShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MySelectedShareTask extends SuningJsonTask {

    private String shareId;
    private String selectedId;

    @Override
    public SuningNetResult onNetResponse(Object pJsonObj) {
        return parseResponse((JSONObject) pJsonObj);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "myselected/queryMySelectedSharePageInfo";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        // Only shareId is sent. A null shareId still adds the pair, with a null value.
        parameters.add(new BasicNameValuePair("shareId", shareId));
        return parameters;
    }

    /**
     * Call this before the task runs, because getRequestBody reads shareId when the request is
     * built.
     */
    public void setShareParams(String shareId, String selectedId) {
        this.shareId = shareId;
        this.selectedId = selectedId;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = jsonObject.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        if ("1".equals(head.optString("successFlg"))) {
            JSONObject data = jsonObject.optJSONObject("data");
            // A successful flag with no data object still ends as failure, with no message.
            if (data == null) {
                return new BasicNetResult(false);
            }
            XPCreateShareBean shareBean = new XPCreateShareBean(data);
            return new BasicNetResult(true, shareBean);
        } else {
            // The failure message comes from head.errorMsg, or "" when it is absent.
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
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
