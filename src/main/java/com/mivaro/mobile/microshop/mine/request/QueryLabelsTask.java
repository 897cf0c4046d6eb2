/*
 * Loads the label list and wraps the whole reply in a TagsInfoListBean. Unlike the head-based
 * tasks, success is judged by a top-level code field equal to "1", with msg as the failure text.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.TagsInfoListBean;

import java.util.List;

import org.json.JSONObject;

public class QueryLabelsTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        // The cast throws ClassCastException if the base delivers anything but a JSONObject.
        return parseResponse((JSONObject) jsonObject);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "newHomePage/queryLabels.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return new BasicNetResult(false);
        }
        // A missing code reads as "" and so fails; for a code of 0 or 2 the reply's msg is
        // returned instead.
        if (!("1".equals(jsonObject.optString("code")))) {
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }
        // The bean receives the full reply rather than a data sub-object.
        TagsInfoListBean listBean = new TagsInfoListBean(jsonObject);
        return new BasicNetResult(true, listBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
