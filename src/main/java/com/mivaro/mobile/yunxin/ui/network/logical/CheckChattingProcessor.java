/*
 * Sends a chat-check request for a user and channel code and turns the reply into a Handler
 * message. post builds a CheckChattingTask with this processor's listener and starts it. When the
 * task finishes, the listener inspects the reply and calls notifyResult, which posts either an
 * empty message or one carrying the returned ChannelBizInfoEntity. Only a successful reply whose
 * channel info has a reset switch other than "0" delivers the entity, under code 458837. A "0"
 * switch yields 458838 with no payload, and every failure yields an empty 458837.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.task.CheckChattingTask;

/**
 * 检验会话逻辑请求类
 */

public class CheckChattingProcessor {

    private static final String TAG = "CheckChattingProcessor";
    private Context context;
    private Handler handler;

    /**
     * The handler may be null, in which case notifyResult drops every outcome without sending
     * anything.
     */
    public CheckChattingProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String userId, String channelCodeFa) {
        CheckChattingTask task = new CheckChattingTask(context);
        task.setParams(userId, channelCodeFa);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post task = " + task);
        task.execute();
    }

    /**
     * One listener instance serves every task this processor starts, so all replies funnel through
     * the same checks.
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(458837, null);
                return;
            }


            ChannelBizInfoEntity entity = (ChannelBizInfoEntity) result.getData();
            SuningLog.i(TAG, "_fun#onResult:result success , ChannelBizInfo" + entity);
            if (entity == null) {
                notifyResult(458837, null);
                return;
            }

            ChannelInfoEntity channelInfoEntity = entity.getChannelInfoEntity();
            if (channelInfoEntity == null) {
                notifyResult(458837, null);
                return;
            }

            //判断渠道状态，是否重置会话，状态为0不重置，状态为1重置
            if ("0".equals(channelInfoEntity.getResetSwitch())) {
                notifyResult(458838, null);
                return;
            }
            // Any switch value other than "0", including null, reaches here and delivers the
            // entity. Failures use the same code 458837, so the receiver tells them apart by
            // whether msg.obj is null.
            notifyResult(458837, entity);
        }
    };

    private void notifyResult(int what, ChannelBizInfoEntity entity) {
        if (handler != null) {
            // A null entity is sent as an empty message, so the receiver sees msg.obj as null.
            if (entity == null) {
                handler.sendEmptyMessage(what);
                return;
            }
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = entity;
            handler.sendMessage(message);
        }
    }
}
