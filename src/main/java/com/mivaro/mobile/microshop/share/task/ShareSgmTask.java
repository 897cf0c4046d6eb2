/*
 * Network task that requests a cash-gift share link for a platform activity id. The body sends
 * that id along with a fixed share type, the current city code and a fixed channel. parseResponse
 * turns a reply whose code is "1" into a successful BasicNetResult holding a ShareCashGiftBean,
 * and anything else into a failure. setPlatformSgmId must be called before the body is built, or
 * the field's null value is sent as the id.
 */
package com.mivaro.mobile.microshop.share.task;

import com.mivaro.mobile.base.util.LocationUtil;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.share.bean.ShareCashGiftBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareSgmTask extends SuningJsonTask {

    private String platformSgmId;

    public void setPlatformSgmId(String platformSgmId) {
        this.platformSgmId = platformSgmId;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/sgmShare/private/shareSgmPlatFormActivity.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("platformSgmId", platformSgmId));
        param.add(new BasicNameValuePair("sgmShareType", "TK_APP"));
        // The city code is read from LocationUtil when the body is built, not when the task is
        // created.
        param.add(new BasicNameValuePair("cityCode", LocationUtil.getCityCode()));
        param.add(new BasicNameValuePair("channel", "app"));
        return param;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (null == response) {
            return new BasicNetResult(false);
        }
        String code = response.optString("code");
        // A code other than "1" fails and passes the server's msg text along, which is "" when msg
        // is missing.
        if (!"1".equals(code)) {
            return new BasicNetResult(false, response.optString("msg"));
        }
        JSONObject data = response.optJSONObject("data");
        // Unlike ShareInfoTask, a missing data object counts as a failure here.
        if (null == data) {
            return new BasicNetResult(false);
        }
        // ShareCashGiftBean parses the data object itself and only prints its own parse errors, so
        // this path always reports success.
        ShareCashGiftBean result = new ShareCashGiftBean(data);
        return new BasicNetResult(true, result);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors fail with an empty string in place of a server message.
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        return parseResponse(jsonResponse);
    }

}
