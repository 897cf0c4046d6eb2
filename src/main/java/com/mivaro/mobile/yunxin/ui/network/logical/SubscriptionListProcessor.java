package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionListEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;
import com.mivaro.mobile.yunxin.ui.network.task.YXJsonPostTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 分页查询用户关注的订阅号；失败时回调 null
 */
public class SubscriptionListProcessor {

    private static final String TAG = "SubscriptionListProcessor";

    public interface SubscriptionListListener {
        void onResult(List<SubscriptionListEntity> list);
    }

    private final Context context;
    private final SubscriptionListListener listener;

    public SubscriptionListProcessor(Context context, SubscriptionListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void post(String customerCode, int pageNo, int pageSize) {
        YXFormPostTask task = new YXJsonPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinSubscriptionListQueryUrl());
        task.addParam("customerCode", customerCode).addParam("pageNo", String.valueOf(pageNo))
                .addParam("pageSize", String.valueOf(pageSize));
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (listener == null) {
                    return;
                }
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                JSONArray data = YXFormPostTask.isSuccessCode(response) ? response.optJSONArray("data") : null;
                List<SubscriptionListEntity> list = null;
                if (data != null) {
                    try {
                        list = new Gson().fromJson(data.toString(), new TypeToken<List<SubscriptionListEntity>>() {
                        }.getType());
                    } catch (Exception e) {
                        SuningLog.e(TAG, "_fun#onResult:" + e);
                    }
                }
                listener.onResult(list);
            }
        });
        task.execute();
    }
}
