/*
 * Fetches promotion data from a fixed CPA path under sumisUrl, sending no request parameters. It
 * parses the reply into an InvitePromotionBean only when the reply's head reports success.
 */
package com.mivaro.mobile.microshop.invite.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.invite.model.InvitePromotionBean;

import java.util.List;

import org.json.JSONObject;

public class PromotionTask extends SuningJsonTask {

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
        return UrlConfig.sumisUrl + "CPA/queryPromotionToSn.json";
    }

    /**
     * Success needs head.successFlg equal to "1", and the bean is then built from the whole
     * object. Any other flag gives a failure carrying head.errorMsg, and a reply without head
     * fails with no message.
     */
    public SuningNetResult parseResult(JSONObject jsonObject) {
        JSONObject head = jsonObject.optJSONObject("head");
        if (head != null) {
            if ("1".equals(head.optString("successFlg"))) {
                InvitePromotionBean promotionBean = new InvitePromotionBean(jsonObject);
                return new BasicNetResult(true, promotionBean);
            } else {
                return new BasicNetResult(false, head.optString("errorMsg"));
            }
        }
        return new BasicNetResult(false);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Every network error becomes a failure with an empty message, so callers cannot tell
        // causes apart from this result.
        return new BasicNetResult(false, "");
    }

}
