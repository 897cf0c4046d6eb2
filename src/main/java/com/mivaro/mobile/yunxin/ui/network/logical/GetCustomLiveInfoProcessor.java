package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.CustomLiveInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

import org.json.JSONObject;

/**
 * 查询店铺客服的直播信息；失败时回调 null
 */
public class GetCustomLiveInfoProcessor {

    private static final String TAG = "GetCustomLiveInfoProcessor";

    public interface OnCustomLiveResultListener {
        void onResult(CustomLiveInfoEntity result);
    }

    private final Context context;
    private final OnCustomLiveResultListener listener;

    public GetCustomLiveInfoProcessor(Context context, OnCustomLiveResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void get(String shopCode) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinGetCustomLiveInfoUrl());
        task.addParam("shopCode", shopCode);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (listener == null) {
                    return;
                }
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                JSONObject data = YXFormPostTask.isSuccessCode(response) ? response.optJSONObject("data") : null;
                CustomLiveInfoEntity entity = null;
                if (data != null) {
                    try {
                        entity = new Gson().fromJson(data.toString(), CustomLiveInfoEntity.class);
                    } catch (Exception e) {
                        SuningLog.e(TAG, "_fun#onResult:" + e);
                    }
                }
                listener.onResult(entity);
            }
        });
        task.execute();
    }
}
