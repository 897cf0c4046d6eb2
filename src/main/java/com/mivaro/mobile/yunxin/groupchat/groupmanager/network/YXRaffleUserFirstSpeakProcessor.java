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

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖任务"入群首次发言"上报（setUserFirstSpeak.do）：服务端答成功时为 true
 */
public class YXRaffleUserFirstSpeakProcessor extends BaseGroupJsonTask<BaseGroupEntity> {

    private final Context context;
    private final List<NameValuePair> params = new ArrayList<>();
    private OnYXYXRaffleUserFirstSpeakListener listener;

    public YXRaffleUserFirstSpeakProcessor(Context context) {
        this.context = context;
        setOnResultListener(onResultListener);
    }

    public void setListener(OnYXYXRaffleUserFirstSpeakListener listener) {
        this.listener = listener;
    }

    public void post(String activityCode, String sessionId, String groupId, String sceneCode, String taskCode,
                     String referenceURL, String orderChannel, String deviceId) {
        params.clear();
        params.add(new BasicNameValuePair("activityCode", activityCode));
        params.add(new BasicNameValuePair("sessionId", sessionId));
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("sceneCode", sceneCode));
        params.add(new BasicNameValuePair("taskCode", taskCode));
        params.add(new BasicNameValuePair("referenceURL", referenceURL));
        params.add(new BasicNameValuePair("orderChannel", orderChannel));
        params.add(new BasicNameValuePair("detect", deviceId));
        params.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        execute();
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getRaffleUserFirstSpeakUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return params;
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
            listener.succeed(entity != null && entity.isSuccess());
        }
    };

    public interface OnYXYXRaffleUserFirstSpeakListener {
        void succeed(boolean result);
    }
}
