/*
 * Sends the tuiketeam request, built on UrlConfig.libUrl rather than the sumisUrl the other team
 * tasks use, and wraps the reply in a TeamCms. Unlike its siblings it does not look for a head or
 * successFlg, so any non-null reply counts as success.
 */
package com.mivaro.mobile.microshop.team.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.TeamCms;

import java.util.List;

import org.json.JSONObject;

public class QuitTeamTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResult((JSONObject) result);
    }

    @Override
    public String getUrl() {
        return UrlConfig.libUrl  + "/scms/api/app/tuiketeam.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    //返回结果的解析可自行处理
    public SuningNetResult parseResult(JSONObject result) {
        SuningNetResult netResult;
        // Only a null reply fails. Any other JSON, even one that reports an error in its body,
        // yields a success wrapping a TeamCms built from the whole reply.
        if(result == null){
            netResult = new BasicNetResult(false);
        }else{
            TeamCms dataJson = new TeamCms(result);
            netResult = new BasicNetResult(true, dataJson);
        }
        return netResult;
    }

    /**
     * A network error gives a failed result with an empty message.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }
}
