package com.mivaro.mobile.yunxin.groupchat.groupconversation;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询用户的群会话列表（上次更新时间之后有变化的）。群接口的答复：body 中 returnCode 为 "Y" 时成功，
 * 会话列表在 conversations 中；失败时回调 null
 */
public class QueryGroupConversationListProcessor {

    private static final String TAG = "QueryGroupConversationListProcessor";

    private final Context context;
    private final CallBackListener listener;

    public QueryGroupConversationListProcessor(Context context, CallBackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void get(final String sessionId, final String maxUpdateTime) {
        SuningJsonTask task = new SuningJsonTask() {
            @Override
            public String getUrl() {
                return YunxinChatConfig.getInstance(context).getChatTimelyYunXinGetGroupConversationListUrl();
            }

            @Override
            public int getMethod() {
                return 1;
            }

            @Override
            public List<NameValuePair> getRequestBody() {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("sessionId", TextUtils.isEmpty(sessionId) ? "" : sessionId));
                params.add(new BasicNameValuePair("maxUpdateTime", maxUpdateTime));
                params.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
                return params;
            }

            @Override
            public SuningNetResult onNetResponse(JSONObject response) {
                List<GroupConversationInfoEntity> list = parseConversations(response);
                return new CommonNetResult<>(list != null, list);
            }

            @Override
            public SuningNetResult onNetErrorResponse(SuningNetError error) {
                return new CommonNetResult<>(false, null);
            }
        };
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (listener != null) {
                    listener.onResult(result != null && result.isSuccess() ? (List<GroupConversationInfoEntity>) result.getData() : null);
                }
            }
        });
        task.execute();
    }

    /**
     * 答复 body 中的会话列表，失败时为 null
     */
    static List<GroupConversationInfoEntity> parseConversations(JSONObject response) {
        JSONObject body = GroupResponse.body(response);
        JSONArray conversations = body == null ? null : body.optJSONArray("conversations");
        if (conversations == null) {
            return null;
        }
        try {
            return new Gson().fromJson(conversations.toString(), new TypeToken<List<GroupConversationInfoEntity>>() {
            }.getType());
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#parseConversations:" + e);
            return null;
        }
    }

    public interface CallBackListener {
        void onResult(List<GroupConversationInfoEntity> groupInfoEntityList);
    }
}
