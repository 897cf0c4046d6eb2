package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.network.task.GetSessionAnnouncementTask;

/**
 * 查询消息中心公告；结果以 524384 交给 handler，obj 为公告 JSON 文本，失败时为 null
 */
public class GetSessionAnnouncementProcessor {

    private final Context context;
    private final Handler handler;

    public GetSessionAnnouncementProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void execute() {
        GetSessionAnnouncementTask task = new GetSessionAnnouncementTask(context);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (handler == null) {
                    return;
                }
                Message message = handler.obtainMessage(524384);
                message.obj = result != null && result.isSuccess() ? result.getData() : null;
                handler.sendMessage(message);
            }
        });
        task.execute();
    }
}
