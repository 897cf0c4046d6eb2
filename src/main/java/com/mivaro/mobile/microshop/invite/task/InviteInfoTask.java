/*
 * Fetches the invite banner configuration from a fixed path under libUrl, sending no request
 * parameters, and wraps the reply in an InviteBannerBean result.
 */
package com.mivaro.mobile.microshop.invite.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.invite.model.InviteBannerBean;

import java.util.List;

import org.json.JSONObject;

public class InviteInfoTask extends SuningJsonTask {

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
        return UrlConfig.libUrl + "/scms/api/app/tuikesuning392.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    /**
     * Only a null reply fails. Any other object succeeds, because InviteBannerBean is built
     * without checking a status flag here, so even an error body comes back as success.
     */
    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        InviteBannerBean bean = new InviteBannerBean(jsonObject);
        return new BasicNetResult(true, bean);
    }
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Every network error gives the same failed result with an empty message, so the cause is
        // not passed on.
        return new BasicNetResult(false, "");
    }
}
