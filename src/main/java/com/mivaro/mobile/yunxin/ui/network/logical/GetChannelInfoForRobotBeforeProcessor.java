package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.network.task.CheckChattingTask;

/**
 * 机器人转人工前取渠道业务信息；以 589892 交给 handler，obj 为 ChannelBizInfoEntity，失败时为 null
 */
public class GetChannelInfoForRobotBeforeProcessor {

    private final Context context;
    private final Handler handler;

    public GetChannelInfoForRobotBeforeProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String channelId, String custNum) {
        CheckChattingTask task = new CheckChattingTask(context);
        task.setParams(custNum, channelId);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                YXHandlerResult.send(handler, 589892, result != null && result.isSuccess() ? result.getData() : null);
            }
        });
        task.execute();
    }
}
