/*
 * Posts a session id and a user id to the share-group query URL taken from the chat config. The
 * configured app code is sent twice, as both sessionAppCode and appCode. onNetResponse reads the
 * response's "body" string and parses it with Gson into UserShareGroupEntity. It wraps the entity
 * in a successful CommonNetResult only when returnCode matches "Y" ignoring case. Every other path
 * returns null. A null response is logged to LogStatisticsUtils under code 2102 and a thrown
 * exception under 2101. The other failures are not logged.
 */
package com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryShareGroupTask extends SuningJsonTask {

    private final static String TAG = "QueryShareGroupTask";

    private String sessionId;
    private String userId;
    private Context context;

    /**
     * Both ids start as empty strings, so getRequestBody never sends a null value even if
     * setParams is never called.
     */
    public QueryShareGroupTask(Context context) {
        this.sessionId = "";
        this.userId = "";
        this.context = context;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryShareGroupUrl();
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBody = new ArrayList<>();
        requestBody.add(new BasicNameValuePair("sessionId", sessionId));
        requestBody.add(new BasicNameValuePair("userId", userId));
        requestBody.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        requestBody.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        return requestBody;
    }

    /**
     * Null or empty input becomes "". For example, setParams(null, "u1") posts sessionId "" and
     * userId "u1".
     */
    public void setParams(String sessionId, String userId) {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        this.sessionId = sessionId;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "GetNewNavChannelTask{" +
                "context=" + context +
                ", sessionId='" + sessionId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    /**
     * Outcomes: a null response logs code 2102 and returns null; an empty body returns null
     * without logging; returnCode "Y" or "y" returns success with the entity; any other code
     * returns null without logging; a parse exception logs code 2101 and returns null.
     */
    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.i(TAG, "_fun#onNetResponse:jsonObject = " + jsonObject);
        if (jsonObject == null) {
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context
                    , "\u4e91\u4fe1\u7fa4\u804a\u9875\u9762"
                    , getUrl()
                    , LogStatisticsUtils.getLogCode("sharegrouplist", "2102")
                    , "\u67e5\u627e\u7528\u6237\u53ef\u5206\u4eab\u5546\u54c1\u7684\u7fa4\u63a5\u53e3\u5f02\u5e38\u63a5\u53e3\u6210\u529f\u6570\u636e\u4e3a\u7a7a");
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }
        try {
            String body = jsonObject.optString("body");
            // optString yields "" when "body" is missing, so a missing body ends here with no
            // statistics entry, unlike a null response.
            if (TextUtils.isEmpty(body)) return null;
            // Malformed JSON makes Gson throw, which the catch below logs under code 2101.
            UserShareGroupEntity entity = new Gson().fromJson(body, UserShareGroupEntity.class);
            // Calling equalsIgnoreCase on the literal tolerates a null returnCode.
            if (entity != null && "Y".equalsIgnoreCase(entity.getReturnCode())) {
                return new CommonNetResult<UserShareGroupEntity>(true, entity);
            }

        } catch (Exception e) {
            LogStatisticsUtils.getInstance(context)
                    .doLogStatisticsFail(context, "\u4e91\u4fe1\u7fa4\u804a\u9875\u9762"
                            , getUrl()
                            , LogStatisticsUtils.getLogCode("sharegrouplist", "2101")
                            , "\u67e5\u627e\u7528\u6237\u53ef\u5206\u4eab\u5546\u54c1\u7684\u7fa4\u63a5\u53e3\u5f02\u5e38");
            SuningLog.w(TAG, "_fun#onNetResponse error: " + e);
        }
        // A parsed entity whose returnCode is not Y also reaches here, with no statistics entry.
        return null;
    }

    /**
     * Transport errors also yield null, which QueryShareGroupProcessor turns into a null entity
     * for its callback.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }
}
