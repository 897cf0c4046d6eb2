package com.mivaro.mobile.yunxin.groupchat.groupconversation;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按会话 id（"G" + 群 id）查询一个群会话。群接口的答复：body 中 returnCode 为 "Y" 时成功，会话在 conversation 中；
 * 失败时回调 null
 */
public class QueryGroupConversationProcessor {

    private static final String TAG = "QueryGroupConversationProcessor";

    private final Context context;
    private final CallBackListener listener;

    public QueryGroupConversationProcessor(Context context, CallBackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void get(final String sessionId, final String conversationId) {
        SuningJsonTask task = new SuningJsonTask() {
            @Override
            public String getUrl() {
                return YunxinChatConfig.getInstance(context).getChatTimelyYunXinGetGroupConversationUrl();
            }

            @Override
            public int getMethod() {
                return 1;
            }

            @Override
            public List<NameValuePair> getRequestBody() {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("sessionId", TextUtils.isEmpty(sessionId) ? "" : sessionId));
                params.add(new BasicNameValuePair("conversationId", conversationId));
                params.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
                return params;
            }

            @Override
            public SuningNetResult onNetResponse(JSONObject response) {
                JSONObject body = GroupResponse.body(response);
                JSONObject conversation = body == null ? null : body.optJSONObject("conversation");
                GroupConversationInfoEntity entity = null;
                try {
                    entity = conversation == null ? null : new Gson().fromJson(conversation.toString(), GroupConversationInfoEntity.class);
                } catch (Exception e) {
                    SuningLog.e(TAG, "_fun#onNetResponse:" + e);
                }
                return new CommonNetResult<>(entity != null, entity);
            }

            @Override
            public SuningNetResult onNetErrorResponse(SuningNetError error) {
                return new CommonNetResult<>(false, null);
            }
        };
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (listener != null) {
                    listener.onResult(result != null && result.isSuccess() ? (GroupConversationInfoEntity) result.getData() : null);
                }
            }
        });
        task.execute();
    }

    public interface CallBackListener {
        void onResult(GroupConversationInfoEntity conversationInfo);
    }
}
