package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelNavEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

import org.json.JSONObject;

/**
 * 查询给定渠道的最新导航；成功以 458835 交给 handler（obj 为 ChannelNavEntity），失败为 458836
 */
public class GetNewNavChannelProcessor {

    private static final String TAG = "GetNewNavChannelProcessor";

    private final Context context;
    private final Handler handler;
    private final String channelIds;

    public GetNewNavChannelProcessor(Context context, Handler handler, String channelIds) {
        this.context = context;
        this.handler = handler;
        this.channelIds = channelIds;
    }

    public void get(String businessInfo, String custNum) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinGetNewChannelNavUrl());
        task.addParam("channelIds", channelIds).addParam("businessInfo", businessInfo).addParam("custNum", custNum);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                JSONObject data = YXFormPostTask.isSuccessCode(response) ? response.optJSONObject("data") : null;
                ChannelNavEntity entity = null;
                if (data != null) {
                    try {
                        entity = new Gson().fromJson(data.toString(), ChannelNavEntity.class);
                    } catch (Exception e) {
                        SuningLog.e(TAG, "_fun#onResult:" + e);
                    }
                }
                YXHandlerResult.send(handler, entity == null ? 458836 : 458835, entity);
            }
        });
        task.execute();
    }
}
