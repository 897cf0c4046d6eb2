/*
 * Submits a team name and a weChat value to saveTeamInfo and builds a SaveTeamResult from the data
 * object of the reply. setTeamInfo has to be called before the request body is made, because
 * getRequestBody reads both fields. The reply must have a head with successFlg "1" before the
 * result is built.
 */
package com.mivaro.mobile.microshop.team.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.SaveTeamResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SaveTeamInfoTask extends SuningJsonTask {
    /**
     * Both values are sent as request parameters. They are null until setTeamInfo sets them.
     */
    private String teamName;
    private String weChat;
    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResult((JSONObject) result);
    }

    public void setTeamInfo(String teamName, String weChat) {
        this.teamName = teamName;
        this.weChat = weChat;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "team/saveTeamInfo.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        // Parameters go out in the order teamName, then weChat, each passed as the caller gave it
        // without trimming or checks.
        list.add(new BasicNameValuePair("teamName", teamName));
        list.add(new BasicNameValuePair("weChat", weChat));
        return list;
    }

    //返回结果的解析可自行处理
    public SuningNetResult parseResult(JSONObject result) {
        SuningNetResult netResult;
        // A null reply or a missing head fails without a message. A flag other than "1" fails with
        // the errorMsg from the server.
        if(result==null){
            netResult = new BasicNetResult(false);
        }else{
            JSONObject head = result.optJSONObject("head");
            if(head == null){
                netResult = new BasicNetResult(false);
            }else{
                String successFlg = head.optString("successFlg");
                if (!"1".equals(successFlg)) {
                    netResult = new BasicNetResult(false,head.optString("errorMsg"));
                }else{
                    // data may be null when it is absent, and SaveTeamResult receives it as is.
                    JSONObject dataJson = result.optJSONObject("data");
                    SaveTeamResult entity = new SaveTeamResult(dataJson);
                    netResult = new BasicNetResult(true, entity);
                }
            }
        }
        return netResult;
    }

    /**
     * Network errors produce a failed result with an empty message.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }
}
