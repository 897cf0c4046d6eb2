package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.network.task.AdvertisementMsgInfoTask;

/**
 * 查询消息中心广告；成功时以 524432 把广告会话列表交给 handler，失败时不通知
 */
public class AdvertisementMsgInfoProcessor {

    private final Context context;
    private final Handler handler;

    public AdvertisementMsgInfoProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String positionId, String deviceId, String cityCode) {
        AdvertisementMsgInfoTask task = new AdvertisementMsgInfoTask(context);
        task.setParams(positionId, deviceId, cityCode);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (handler == null || result == null || !result.isSuccess()) {
                    return;
                }
                Message message = handler.obtainMessage(524432);
                message.obj = result.getData();
                handler.sendMessage(message);
            }
        });
        task.execute();
    }
}
