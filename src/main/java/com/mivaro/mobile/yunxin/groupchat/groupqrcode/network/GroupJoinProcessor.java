package com.mivaro.mobile.yunxin.groupchat.groupqrcode.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码入群（joinGroup.do）：成功时给出群会话（data），失败时给出错误码（104 群满、105 已在群中、
 * 107 群不存在）与说明；请求失败时错误码为空
 */
public class GroupJoinProcessor extends BaseGroupJsonTask<GroupJoinProcessor.JoinAnswer> {

    private final Context context;
    private final GroupResultListener listener;
    private String groupId = "";
    private String channel = "";

    public GroupJoinProcessor(Context context, GroupResultListener listener) {
        this.context = context;
        this.listener = listener;
        setOnResultListener(onResultListener);
    }

    public void post(String groupId, String channel) {
        this.groupId = groupId == null ? "" : groupId;
        this.channel = channel == null ? "" : channel;
        execute();
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getJoinGroupUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        body.add(new BasicNameValuePair("groupId", groupId));
        body.add(new BasicNameValuePair("channel", channel));
        body.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        return body;
    }

    @Override
    protected Class<JoinAnswer> getModuleClass() {
        return JoinAnswer.class;
    }

    private final SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (listener == null) {
                return;
            }
            JoinAnswer answer = result != null && result.isSuccess()
                    ? ((CommonNetResult<JoinAnswer>) result).getData() : null;
            if (answer != null && answer.success && answer.data != null) {
                listener.onSuccess(answer.data);
            } else if (answer != null) {
                listener.onFail(answer.errorCode, answer.returnMsg);
            } else {
                listener.onFail(null, null);
            }
        }
    };

    /**
     * 入群应答
     */
    public static class JoinAnswer {
        boolean success;
        String errorCode;
        String returnMsg;
        GroupConversationInfoEntity data;
    }

    public interface GroupResultListener {
        void onSuccess(GroupConversationInfoEntity groupConversationInfoEntity);

        void onFail(String code, String msg);
    }
}
