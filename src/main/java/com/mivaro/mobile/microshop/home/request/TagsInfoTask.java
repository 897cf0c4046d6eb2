/*
 * Fetches the home-page label list without sending any parameters. parseResult rejects a null
 * reply, turns any code other than "1" into a failure carrying the reply's msg, and otherwise
 * wraps the whole reply in TagsInfoListBean.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.TagsInfoListBean;

import java.util.List;

import org.json.JSONObject;

public class TagsInfoTask extends SuningJsonTask {
    public TagsInfoTask() {

    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returning null sends no parameters for this endpoint.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "newHomePage/queryLabels.do";
    }

    public SuningNetResult parseResult(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        } else {
            // A missing code becomes "" and fails, with the message taken from msg, or "" if that
            // is absent.
            if (!"1".equals(json.optString("code"))) {
                return new BasicNetResult(false, json.optString("msg"));
            }
            // The whole reply, not just its data field, is given to the bean to parse.
            TagsInfoListBean infoListBean = new TagsInfoListBean(json);
            return new BasicNetResult(true, infoListBean);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
