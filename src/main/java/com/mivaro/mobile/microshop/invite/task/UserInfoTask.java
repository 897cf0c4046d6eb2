package com.mivaro.mobile.microshop.invite.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.invite.model.CpaInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * Fetches CpaInfo from a fixed path under libUrl and sends no request body.
 */
public class UserInfoTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject) o);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.libUrl + "/scms/api/app/tuikeusernew1.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    /**
     * Only a null response fails. Any other object succeeds, because CpaInfo is built without
     * checking a status flag here.
     */
    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        CpaInfo info = new CpaInfo(jsonObject);
        return new BasicNetResult(true, info);
    }

    /**
     * Network errors fail with an empty message.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }
}
