package com.mivaro.mobile.yunxin.groupchat.groupmanager.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupManagerInfoEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询群详情（群信息与群成员，queryGroupInfo.do）；查到的群信息存入本地群信息表。
 * 应答的键取自 GroupManagerInfoEntity 所带的内容（groupInfo、groupMembers、groupVersion）
 */
public class YXQueryGroupInfoProcessor extends BaseGroupJsonTask<YXQueryGroupInfoProcessor.GroupInfoAnswer> {

    private final Context context;
    private String sessionId = "";
    private String groupId = "";
    private OnXYQueryGroupInfoListener listener;

    public YXQueryGroupInfoProcessor(Context context) {
        this.context = context;
        setOnResultListener(onResultListener);
    }

    public void setListener(OnXYQueryGroupInfoListener listener) {
        this.listener = listener;
    }

    public void post(String sessionId, String groupId) {
        this.sessionId = sessionId == null ? "" : sessionId;
        this.groupId = groupId == null ? "" : groupId;
        execute();
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGroupManagerInfoUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("sessionId", sessionId));
        body.add(new BasicNameValuePair("groupId", groupId));
        body.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        body.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return body;
    }

    @Override
    protected Class<GroupInfoAnswer> getModuleClass() {
        return GroupInfoAnswer.class;
    }

    private final SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            GroupInfoAnswer answer = result != null && result.isSuccess()
                    ? ((CommonNetResult<GroupInfoAnswer>) result).getData() : null;
            if (answer == null || !answer.success || answer.groupInfo == null) {
                if (listener != null) {
                    listener.failed(answer == null ? null : answer.returnMsg);
                }
                return;
            }
            YXGroupChatDataBaseManager.addOrUpdateGroupInfo(context, answer.groupInfo);
            if (listener != null) {
                listener.succeed(answer.toEntity());
            }
        }
    };

    /**
     * 群详情应答
     */
    public static class GroupInfoAnswer {
        boolean success;
        String returnMsg;
        GroupInfoEntity groupInfo;
        List<GroupMemberEntity> groupMembers;
        String groupVersion;

        public boolean isSuccess() {
            return success;
        }

        public GroupManagerInfoEntity toEntity() {
            GroupManagerInfoEntity entity = new GroupManagerInfoEntity();
            entity.setGroupInfoEntity(groupInfo);
            entity.setGroupMemberEntities(groupMembers);
            entity.setGroupVersion(groupVersion);
            return entity;
        }
    }

    public interface OnXYQueryGroupInfoListener {
        void succeed(GroupManagerInfoEntity groupManagerInfoEntity);

        void failed(String error);
    }
}
