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
 * 上传夜间免打扰时段；成功以 589879、失败以 589880 通知 handler
 */
public class SetNightDisturbTimeProcessor {

    private final Context context;
    private final Handler handler;

    public SetNightDisturbTimeProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String userId, String startTime, String endTime) {
        YXFormPostTask task = new YXJsonPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinUploadNightDisturbInfoUrl());
        task.addParam("userId", userId).addParam("startTime", startTime).addParam("endTime", endTime);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                YXHandlerResult.send(handler, YXFormPostTask.isSuccessCode(response) ? 589879 : 589880, null);
            }
        });
        task.execute();
    }
}
