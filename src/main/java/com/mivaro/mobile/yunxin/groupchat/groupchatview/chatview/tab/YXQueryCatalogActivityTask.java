/*
 * Posts the session id, group id, app code and app version to fetch the tab configuration of an
 * interest group chat, and turns the reply into a CommonNetResult holding a
 * QueryTabActivityEntity. setParams must run before the task executes so the request body has its
 * ids; the processor class does this. Only a body that parses and reports success produces a
 * result. Every other outcome returns null, with a statistics entry for a missing response or a
 * parse exception.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.gson.IntegerDefault0Adapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * queryCatalogActivityTask ---  兴趣群讨论群聊界面 —— tab 页
 *
 */
public class YXQueryCatalogActivityTask extends SuningJsonTask {
    private static final String TAG = "YXQueryCatalogActivityTask";
    private Context context;
    /** 登录会话id */
    private String sessionId;
    /** 群ID */
    private String groupId;

    public YXQueryCatalogActivityTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGroupCardMessageUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBody = new ArrayList<>();
        requestBody.add(new BasicNameValuePair("sessionId", sessionId));
        requestBody.add(new BasicNameValuePair("groupId", groupId));
        requestBody.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        requestBody.add(new BasicNameValuePair("appVersion", RuntimeUtils.getAppVersion()));
        return requestBody;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.i(TAG, "_fun#onNetResponse");
        if (jsonObject == null) {
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "\u4e91\u4fe1\u7fa4\u804a\u9875\u9762",
                    getUrl(), LogStatisticsUtils.getLogCode("gettablist", "2102"),
                    "\u5174\u8da3\u7fa4\u804atab\u5217\u8868,\u6570\u636e\u6210\u529f\u6570\u636e\u8fd4\u56de\u7a7a,\u7fa4ID_" + groupId, getClass());
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }
        try {
            // The body is expected as a nested JSON object; a missing or non-object body falls
            // through to null without a statistics entry.
            JSONObject data = jsonObject.optJSONObject("body");
            if (data != null) {
                // A new Gson is built per response with an IntegerDefault0Adapter registered for
                // both Integer and int, so boxed and primitive integer fields are both read
                // through that adapter.
                QueryTabActivityEntity tabActivityEntity = new GsonBuilder()
                    .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                    .create().fromJson(data.toString(), QueryTabActivityEntity.class);
                // A parsed entity whose isSuccess is false is treated like an empty reply: null is
                // returned and nothing is logged.
                if (tabActivityEntity != null && tabActivityEntity.isSuccess()) {
                    return new CommonNetResult<>(true,tabActivityEntity);
                }
            }
        } catch (Exception e) {
            // Parse exceptions are reported under a different log code from the null-response case
            // above, with the group id in the message.
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "\u4e91\u4fe1\u7fa4\u804a\u9875\u9762",
                    getUrl(), LogStatisticsUtils.getLogCode("gettablist", "2101"),
                    "\u67e5\u8be2\u5174\u8da3\u7fa4\u804atab\u5217\u8868\u5f02\u5e38,\u7fa4ID_" + groupId, getClass());
            SuningLog.w(TAG, "_fun#onNetResponse error: " + e);
        }
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        // Network errors only log and return null, like the other failure paths.
        return null;
    }

    public void setParams(String sessionId, String groupId) {
        // Null or empty ids become empty strings, so once setParams has run the request body never
        // carries null for either field.
        sessionId = TextUtils.isEmpty(sessionId)?"":sessionId;
        groupId = TextUtils.isEmpty(groupId) ? "" : groupId;
        this.sessionId = sessionId;
        this.groupId = groupId;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
