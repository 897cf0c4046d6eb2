/*
 * Loads CMS content from the lib base address and turns the whole reply into a HomeCms, without
 * reading any head or success flag. onNetResponse delegates to parseResult after casting. Network
 * errors yield a failed result with an empty message.
 */
package com.mivaro.mobile.microshop.team.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.HomeCms;

import java.util.List;

import org.json.JSONObject;

/**
 * 描述 : 获取推客cms
 */

public class TuikeInviteTask extends SuningJsonTask {
    @Override
    public String getUrl() {
        return UrlConfig.libUrl + "/scms/api/app/tuikeinvite.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        // Only a null reply fails; any non-null object is treated as valid CMS content.
        if (null == jsonObject) {
            return new BasicNetResult(false);
        }
        HomeCms homeCms = new HomeCms(jsonObject);
        return new BasicNetResult(true, homeCms);
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        // The cast assumes the framework delivers a JSONObject; any other type would throw
        // ClassCastException here.
        return parseResult((JSONObject) o);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

}
