package com.mivaro.mobile.yunxin.groupchat.groupmanager.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改群头像（modifyGroupImage.do），头像地址已由调用方加密；结果（BaseGroupEntity）交给调用方的监听
 */
public class YXGroupImageChangeProcessor extends BaseGroupJsonTask<BaseGroupEntity> {

    private final Context context;
    private String groupId = "";
    private String groupImage = "";

    public YXGroupImageChangeProcessor(Context context, SuningNetTask.OnResultListener listener) {
        this.context = context;
        setOnResultListener(listener);
    }

    public void post(String groupId, String groupImage) {
        this.groupId = groupId == null ? "" : groupId;
        this.groupImage = groupImage == null ? "" : groupImage;
        execute();
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGroupImageChangeUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        body.add(new BasicNameValuePair("groupId", groupId));
        body.add(new BasicNameValuePair("groupImage", groupImage));
        body.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        return body;
    }

    @Override
    protected Class<BaseGroupEntity> getModuleClass() {
        return BaseGroupEntity.class;
    }
}
