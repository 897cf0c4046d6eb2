package com.mivaro.mobile.microshop.invite.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.invite.model.InviteGradeBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Fetches the invite activities (InviteGradeBean) from a fixed path under libUrl and sends no request body.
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
     * Only a null response fails. Any other object succeeds, because InviteGradeBean is built without
     * checking a status flag here.
     */
    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        InviteGradeBean info = new InviteGradeBean(jsonObject);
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
