package com.mivaro.mobile.yunxin.ui.network.logical;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;

/**
 * 渠道信息查询结果的分发：失败发送 failWhat；渠道提示关闭（promoteSwitchMsg 非空）发送 589906；
 * 成功发送 successWhat。传入的 ChannelBizInfoEntity 非空时把新的渠道信息写入它再发送。
 */
class ChannelBizInfoResultListener implements SuningNetTask.OnResultListener {

    private final Handler handler;
    private final ChannelBizInfoEntity target;
    private final int successWhat;
    private final int failWhat;

    ChannelBizInfoResultListener(Handler handler, ChannelBizInfoEntity target, int successWhat, int failWhat) {
        this.handler = handler;
        this.target = target;
        this.successWhat = successWhat;
        this.failWhat = failWhat;
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (handler == null) {
            return;
        }
        if (result == null || !result.isSuccess() || !(result.getData() instanceof ChannelBizInfoEntity)) {
            handler.sendEmptyMessage(failWhat);
            return;
        }
        ChannelBizInfoEntity entity = (ChannelBizInfoEntity) result.getData();
        int what = TextUtils.isEmpty(entity.getPromoteSwitchMsg()) ? successWhat : 589906;
        if (target != null && what == successWhat) {
            target.setChannelInfoEntity(entity.getChannelInfoEntity());
            target.setTraceId(entity.getTraceId());
            target.setQueueStatus(entity.getQueueStatus());
            entity = target;
        }
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = entity;
        handler.sendMessage(message);
    }
}
