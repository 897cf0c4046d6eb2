/*
 * Asks the server for the link data of one piece of content and parses it into a
 * MaterialSunLinkBean. The contentId is fixed at construction. The currentVideoId is optional and
 * is sent only if it was set to a non-empty value. The URL is built from the host of the config2
 * UrlConfig class. parseResponse requires a code of "1", then delegates to the bean's static
 * parse.
 */
package com.mivaro.mobile.microshop.found.request;

import android.text.TextUtils;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.home.bean.MaterialSunLinkBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MaterialSunLinkTask extends SuningJsonTask{

    /**
     * The content id can only be supplied here, so each instance is bound to one piece of content.
     */
    public MaterialSunLinkTask(String contentId){
        this.contentId = contentId;
    }

    public void setCurrentVideoId(String currentVideoId) {
        this.currentVideoId = currentVideoId;
    }

    @Override
    public int getMethod() {
        return 0;
    }
    @Override
    public String getUrl() {
        return UrlConfig.sumfsHost + "/sumis-web/unionCV/private/querySunLink.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("contentId", contentId));
        // Leaving currentVideoId unset or empty drops the key from the request entirely.
        if (!TextUtils.isEmpty(currentVideoId)) {
            param.add(new BasicNameValuePair("currentVideoId", currentVideoId));
        }
        return param;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }

        String code = json.optString("code");

        // Any code other than "1" fails with the server's msg as the message.
        if (!"1".equals(code)) {
            return new BasicNetResult(false, json.optString("msg"));
        }
        // optJSONObject gives null when data is absent, and that null is passed to
        // MaterialSunLinkBean.parse.
        JSONObject data = json.optJSONObject("data");
        MaterialSunLinkBean calendarListBean = MaterialSunLinkBean.parse(data);

        return new BasicNetResult(true, calendarListBean);
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Transport errors become a failed result with an empty message.
        return new BasicNetResult(false, "");
    }

    private String contentId;
    private String currentVideoId;
}
