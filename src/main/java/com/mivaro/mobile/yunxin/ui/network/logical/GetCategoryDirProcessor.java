package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.CategorySwitchEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;
import com.mivaro.mobile.yunxin.ui.network.task.YXJsonPostTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 查询用户可设置提醒的消息分类及其开关；成功以 589831 交给 handler（obj 为 CategorySwitchEntity 列表），失败为 589832
 */
public class GetCategoryDirProcessor {

    private static final String TAG = "GetCategoryDirProcessor";

    private final Context context;
    private final Handler handler;

    public GetCategoryDirProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String userId, String sessionId) {
        YXFormPostTask task = new YXJsonPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinGetCategoryDirUrl());
        task.addParam("userId", userId).addParam("sessionId", sessionId);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                List<CategorySwitchEntity> list = parseSwitchList(result);
                YXHandlerResult.send(handler, list == null ? 589832 : 589831, list);
            }
        });
        task.execute();
    }

    /**
     * 响应 data 中的分类开关列表，失败时为 null
     */
    static List<CategorySwitchEntity> parseSwitchList(SuningNetResult result) {
        JSONObject response = result == null ? null : (JSONObject) result.getData();
        JSONArray data = YXFormPostTask.isSuccessCode(response) ? response.optJSONArray("data") : null;
        if (data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(data.toString(), new TypeToken<List<CategorySwitchEntity>>() {
            }.getType());
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#parseSwitchList:" + e);
            return null;
        }
    }
}
