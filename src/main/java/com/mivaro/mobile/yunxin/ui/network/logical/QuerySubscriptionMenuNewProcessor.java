package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.FeedEachPageInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;
import com.mivaro.mobile.yunxin.ui.network.task.YXJsonPostTask;

import org.json.JSONObject;

/**
 * 查询订阅号各页的配置（底部菜单、横幅、区域、关注状态）；失败时回调 null
 */
public class QuerySubscriptionMenuNewProcessor {

    private static final String TAG = "QuerySubscriptionMenuNewProcessor";

    public interface QueryMenuCallback {
        void onResult(FeedEachPageInfoEntity infoEntity);
    }

    private final Context context;
    private final QueryMenuCallback callback;

    public QuerySubscriptionMenuNewProcessor(Context context, QueryMenuCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void post(String feedId, String userId, String feedType, String classId) {
        YXFormPostTask task = new YXJsonPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinGetSubscribeBtnNewUrl());
        task.addParam("feedId", feedId).addParam("userId", userId).addParam("feedType", feedType).addParam("classId", classId);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (callback == null) {
                    return;
                }
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                JSONObject data = YXFormPostTask.isSuccessCode(response) ? response.optJSONObject("data") : null;
                FeedEachPageInfoEntity entity = null;
                if (data != null) {
                    try {
                        entity = new Gson().fromJson(data.toString(), FeedEachPageInfoEntity.class);
                    } catch (Exception e) {
                        SuningLog.e(TAG, "_fun#onResult:" + e);
                    }
                }
                callback.onResult(entity);
            }
        });
        task.execute();
    }
}
