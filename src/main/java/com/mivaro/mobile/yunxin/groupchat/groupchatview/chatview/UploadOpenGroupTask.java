/*
 * Reports to the server that the current user has opened a group chat, and on a confirming reply
 * stores the entry time for the group id the server returns. A caller calls setParams before the
 * task runs, which also reads the session id from ConnectionManager. getUrl and getRequestBody
 * then build the request from those fields. Every path through the response handlers yields null,
 * so the only lasting effect of a success is the stored entry time.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 兴趣群 - 上报用户进入群聊
 */
public class UploadOpenGroupTask extends SuningJsonTask {
    /**
     * Both ids start as empty strings, so a task run without setParams sends empty values rather
     * than nulls.
     */
    private String sessionId = "";
    private String groupId = "";
    private Context context;
    private static final String TAG = "UploadOpenGroupTask";

    public UploadOpenGroupTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        // Looks up the URL through the application context rather than the context given to the
        // constructor.
        return YunxinChatConfig.getInstance(context.getApplicationContext()).getUploadOpenGroupUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBody = new ArrayList<>();
        requestBody.add(new BasicNameValuePair("sessionId", sessionId));
        requestBody.add(new BasicNameValuePair("groupId", groupId));
        requestBody.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return requestBody;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.i(TAG, "_fun#onNetResponse:jsonObject = " + jsonObject);
        if (jsonObject == null) {
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "\u4e91\u4fe1\u901a\u9053\u9009\u62e9",
                    getUrl(), LogStatisticsUtils.getLogCode("appchannellist", "2102"),
                    "\u63a5\u53e3\u6210\u529f\u6570\u636e\u4e3a\u7a7a", getClass());
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }
        try {
            // Here body is read as a string and parsed separately, not as a nested object; an
            // empty or missing body ends handling with null and no statistics entry.
            String response = jsonObject.optString("body");
            if (TextUtils.isEmpty(response)) {
                return null;
            }
            JSONObject resposeJson = new JSONObject(response);
            // The comparison ignores case, so both "Y" and "y" count as success; any other code is
            // ignored without logging.
            if ("Y".equalsIgnoreCase(resposeJson.optString("returnCode"))) {
                // The stored time is keyed by the group id in the reply, not the one sent in the
                // request.
                String openGroupId = resposeJson.optString("groupId");
                //记录进群时间
                YXGroupChatMsgHelper.getInstance().setEntryGroupChatTime(context, openGroupId, System.currentTimeMillis());
            }
            return null;
        } catch (Exception e) {
            // Any parse failure, including a body that is not valid JSON, reports the same
            // statistics entry as a null response.
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "\u4e91\u4fe1\u901a\u9053\u9009\u62e9",
                    getUrl(), LogStatisticsUtils.getLogCode("appchannellist", "2102"),
                    "\u63a5\u53e3\u6210\u529f\u6570\u636e\u4e3a\u7a7a", getClass());
            SuningLog.e(TAG, "_fun#onNetResponse:response parse occurred exception");
        }
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }

    /**
     * 设置参数
     *
     * @param groupId 群id
     */
    public void setParams(String groupId) {
        // The session id is captured when setParams runs, so a later change in the connection's
        // session is not reflected in an already configured task.
        sessionId = ConnectionManager.getInstance().getSessionId();
        // Null or empty group ids are normalized to an empty string before being stored.
        groupId = TextUtils.isEmpty(groupId) ? "" : groupId;
        this.groupId = groupId;
    }

    @Override
    public String toString() {
        return "GetNewNavChannelTask{" +
                "context=" + context +
                ", sessionId='" + sessionId + '\'' +
                ", conversationId='" + groupId + '\'' +
                '}';
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
