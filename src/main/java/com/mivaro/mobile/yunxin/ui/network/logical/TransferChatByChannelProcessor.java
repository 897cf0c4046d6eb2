package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

import org.json.JSONObject;

/**
 * 把会话转到另一渠道（td）；回调是否成功与服务端的提示
 */
public class TransferChatByChannelProcessor {

    public interface TransferChannelListener {
        void result(boolean isSuccess, String msg);
    }

    private final Context context;
    private final TransferChannelListener listener;

    public TransferChatByChannelProcessor(Context context, TransferChannelListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * @param type "3" 为转到当前渠道
     */
    public void post(String sessionId, String sessionKey, String targetChannelId, String type, String extra) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinTransferChatByChannelUrl());
        task.addParam("sessionId", sessionId).addParam("sessionKey", sessionKey).addParam("channelId", targetChannelId)
                .addParam("type", type).addParam("extra", extra);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (listener == null) {
                    return;
                }
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                if (response == null) {
                    listener.result(false, "网络连接失败，请检查网络设置");
                } else {
                    listener.result(YXFormPostTask.isSuccessCode(response), response.optString("msg", "转接失败，请稍后重试"));
                }
            }
        });
        task.execute();
    }
}
