package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;
import com.mivaro.mobile.yunxin.ui.network.task.YXJsonPostTask;

import org.json.JSONObject;

/**
 * 关注品牌号；回调关注后的状态，"0" 为已关注，请求失败时为 null
 */
public class BrandFollowProcessor {

    public interface BrandFollowCallback {
        void onResult(String status);
    }

    private final Context context;
    private final BrandFollowCallback callback;

    public BrandFollowProcessor(Context context, BrandFollowCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void post(String feedId, String userId, String feedType, String status) {
        YXFormPostTask task = new YXJsonPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinFeedFollowUrl());
        task.addParam("feedId", feedId).addParam("userId", userId).addParam("feedType", feedType).addParam("status", status);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (callback == null) {
                    return;
                }
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                if (!YXFormPostTask.isSuccessCode(response)) {
                    callback.onResult(null);
                    return;
                }
                JSONObject data = response.optJSONObject("data");
                callback.onResult(data == null ? null : data.optString("status", null));
            }
        });
        task.execute();
    }
}
