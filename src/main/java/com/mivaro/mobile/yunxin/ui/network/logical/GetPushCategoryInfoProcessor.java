package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.PushCategoryInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;
import com.mivaro.mobile.yunxin.ui.network.task.YXJsonPostTask;

import org.json.JSONObject;

/**
 * 查询推送分类（品牌号、官方号）详情
 */
public class GetPushCategoryInfoProcessor {

    private static final String TAG = "GetPushCategoryInfoProcessor";

    public interface OnGetPushCategoryInfoListener {
        void onSuccess(PushCategoryInfoEntity entity);

        void onFailed();
    }

    private final Context context;
    private final OnGetPushCategoryInfoListener listener;

    public GetPushCategoryInfoProcessor(Context context, OnGetPushCategoryInfoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * @param needParent 是否同时要上级分类
     */
    public void post(String userId, String categoryCode, boolean needParent, String sessionId) {
        YXFormPostTask task = new YXJsonPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinGetPushCategoryInfoUrl());
        task.addParam("userId", userId).addParam("categoryCode", categoryCode)
                .addParam("needParent", needParent ? "1" : "0").addParam("sessionId", sessionId);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (listener == null) {
                    return;
                }
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                JSONObject data = YXFormPostTask.isSuccessCode(response) ? response.optJSONObject("data") : null;
                if (data == null) {
                    listener.onFailed();
                    return;
                }
                try {
                    listener.onSuccess(new Gson().fromJson(data.toString(), PushCategoryInfoEntity.class));
                } catch (Exception e) {
                    SuningLog.e(TAG, "_fun#onResult:" + e);
                    listener.onFailed();
                }
            }
        });
        task.execute();
    }
}
