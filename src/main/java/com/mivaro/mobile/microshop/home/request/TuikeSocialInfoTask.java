/*
 * Queries Tuike social information and takes success from the head object rather than from a
 * top-level code. head.successFlg must be "1"; otherwise the result fails with head.errorMsg. On
 * success, the data object, which may be null, is passed to the TuikeSocialInfo constructor and
 * returned as the payload.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.TuikeSocialInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询推客社交信息
 *
 */
public class TuikeSocialInfoTask extends SuningJsonTask {
    private String memberId;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject jo = (JSONObject) response;
        return parseResult(jo);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "member/queryTuikeSocialInfo.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public SuningNetResult parseResult(JSONObject result) {

        if (result == null) {
            return new BasicNetResult(false);
        }

        JSONObject header = result.optJSONObject("head");
        // A reply without head fails with no message. A failed flag, by contrast, passes the
        // server's errorMsg on.
        if (header == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(header.optString("successFlg"))) {
            return new BasicNetResult(false, header.optString("errorMsg"));
        }
        JSONObject data = result.optJSONObject("data");
        TuikeSocialInfo tuikeSocialInfo = new TuikeSocialInfo(data);
        return new BasicNetResult(true, tuikeSocialInfo);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error gives failure with an empty message, so callers cannot tell it apart
        // from a head error by its text alone.
        return new BasicNetResult(false, "");
    }
}
