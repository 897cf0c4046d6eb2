package com.mivaro.mobile.yunxin.groupchat.groupmanager.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改群名称（modifyGroupName.do）；成功或失败之后都回调 onComplete
 */
public class YXGroupNameChangeProcessor extends BaseGroupJsonTask<BaseGroupEntity> {

    private final Context context;
    private final GroupNameChangeListener listener;
    private String groupId = "";
    private String groupName = "";

    public YXGroupNameChangeProcessor(Context context, GroupNameChangeListener listener) {
        this.context = context;
        this.listener = listener;
        setOnResultListener(onResultListener);
    }

    public void post(String groupId, String groupName) {
        this.groupId = groupId == null ? "" : groupId;
        this.groupName = groupName == null ? "" : groupName;
        execute();
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGroupNickNameChangeUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        body.add(new BasicNameValuePair("groupId", groupId));
        body.add(new BasicNameValuePair("groupName", groupName));
        body.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        return body;
    }

    @Override
    protected Class<BaseGroupEntity> getModuleClass() {
        return BaseGroupEntity.class;
    }

    private final SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (listener == null) {
                return;
            }
            BaseGroupEntity entity = result != null && result.isSuccess()
                    ? ((CommonNetResult<BaseGroupEntity>) result).getData() : null;
            if (entity != null && entity.isSuccess()) {
                listener.onChangeSucess();
            } else {
                listener.onChangeFail();
            }
            listener.onComplete();
        }
    };

    public interface GroupNameChangeListener {
        void onChangeSucess();

        void onChangeFail();

        void onComplete();
    }
}
