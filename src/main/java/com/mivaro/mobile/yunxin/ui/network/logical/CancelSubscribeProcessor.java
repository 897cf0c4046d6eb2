package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;
import com.mivaro.mobile.yunxin.ui.network.task.YXJsonPostTask;

import org.json.JSONObject;

/**
 * 取消关注订阅号；成功以 589881、失败以 589888 通知 handler
 */
public class CancelSubscribeProcessor {

    private final Context context;
    private final Handler handler;

    public CancelSubscribeProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String categoryCode, String feedType) {
        YXFormPostTask task = new YXJsonPostTask(YunxinChatConfig.getInstance(context).getCancelSubscribeUrl());
        task.addParam("feedId", categoryCode).addParam("feedType", feedType);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                YXHandlerResult.send(handler, YXFormPostTask.isSuccessCode(response) ? 589881 : 589888, null);
            }
        });
        task.execute();
    }
}
