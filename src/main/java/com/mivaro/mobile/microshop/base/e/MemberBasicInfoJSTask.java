/*
 * Fetches the member base info with a GET and passes the raw reply to a plugin CallbackContext
 * instead of parsing it. handleResult sends the whole JSON text to callback.success, or calls
 * callback.error with errorCode when the reply is null. onNetErrorResponse also calls
 * callback.error. activeStat, "1" by default, is sent as queryEppActiveStat, so setActiveStat must
 * be called before the request body is built.
 */
package com.mivaro.mobile.microshop.base.e;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.plugin.CallbackContext;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MemberBasicInfoJSTask extends SuningJsonTask {

    private String activeStat = "1";
    /**
     * Nothing in this class changes errorCode, so every error callback receives -1.
     */
    private int errorCode = -1;
    private CallbackContext callback;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return handleResult((JSONObject) result);
    }

    public MemberBasicInfoJSTask(CallbackContext callback) {
        this.callback = callback;
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        // The path gains a "msi-web/" prefix only when SuningUrl.ENVIRONMENT equals "sit",
        // ignoring case. Both branches use the same host constant.
        if ("sit"
                .equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            return SuningUrl.MY_API_SUNING_COM + "msi-web/api/member/queryMemberBaseInfo.do";
        } else {
            return SuningUrl.MY_API_SUNING_COM + "api/member/queryMemberBaseInfo.do";
        }
    }

    public void setActiveStat(String activeStat) {
        this.activeStat = activeStat;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("queryEppActiveStat", activeStat));
        return postParams;
    }

    public SuningNetResult handleResult(JSONObject response) {
        SuningLog.i("MemberBasicInfoJSTask return " + response);
        BasicNetResult result = new BasicNetResult(false);
        if (null != response){
            // Any non-null reply counts as success here, whatever its own fields report, and the
            // result's data is the reply as a string.
            result = new BasicNetResult(true, response.toString());
            callback.success(response.toString());
        } else {
            callback.error(errorCode);
        }

        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The SuningNetError is not passed on; the callback gets only errorCode.
        callback.error(errorCode);
        return new BasicNetResult(false);
    }
}
