package com.mivaro.mobile.yunxin.groupchat.groupmember.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupManagerInfoEntity;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.network.YXQueryGroupInfoProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询群的全部成员（queryGroupMembers.do），按本地群版本增量；应答与群详情同形（groupMembers、groupVersion）
 */
public class YXQueryAllGroupMemberProcessor extends BaseGroupJsonTask<YXQueryGroupInfoProcessor.GroupInfoAnswer> {

    private final Context context;
    private String groupId = "";
    private String groupVersion = "0";
    private OnXYQueryAllGroupMemberListener listener;

    public YXQueryAllGroupMemberProcessor(Context context) {
        this.context = context;
        setOnResultListener(onResultListener);
    }

    public void setListener(OnXYQueryAllGroupMemberListener listener) {
        this.listener = listener;
    }

    public void post(String groupId, String groupVersion) {
        this.groupId = groupId == null ? "" : groupId;
        this.groupVersion = groupVersion == null ? "0" : groupVersion;
        execute();
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryGroupMembersUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        body.add(new BasicNameValuePair("groupId", groupId));
        body.add(new BasicNameValuePair("groupVersion", groupVersion));
        body.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        body.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return body;
    }

    @Override
    protected Class<YXQueryGroupInfoProcessor.GroupInfoAnswer> getModuleClass() {
        return YXQueryGroupInfoProcessor.GroupInfoAnswer.class;
    }

    private final SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (listener == null) {
                return;
            }
            YXQueryGroupInfoProcessor.GroupInfoAnswer answer = result != null && result.isSuccess()
                    ? ((CommonNetResult<YXQueryGroupInfoProcessor.GroupInfoAnswer>) result).getData() : null;
            GroupManagerInfoEntity entity = answer == null ? null : answer.toEntity();
            if (entity == null || !answer.isSuccess()) {
                listener.failed(groupId);
                return;
            }
            List<GroupMemberEntity> members = entity.getGroupMemberEntities();
            if (members != null) {
                for (GroupMemberEntity member : members) {
                    member.setGroupId(groupId);
                }
            }
            listener.succeed(entity);
        }
    };

    public interface OnXYQueryAllGroupMemberListener {
        void succeed(GroupManagerInfoEntity entity);

        void failed(String tag);
    }
}
