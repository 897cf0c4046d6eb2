package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.MsgBlockEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;
import com.mivaro.mobile.yunxin.ui.network.task.YXJsonPostTask;

import org.json.JSONObject;

/**
 * 查询一个楼层（信息块）的信息；失败时回调 null
 */
public class QueryFloorMsgProcessor {

    private static final String TAG = "QueryFloorMsgProcessor";

    public interface OnQueryFloorMsgListener {
        void onResult(MsgBlockEntity msgBlockEntity);
    }

    private final Context context;
    private final OnQueryFloorMsgListener listener;

    public QueryFloorMsgProcessor(Context context, OnQueryFloorMsgListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void post(String floorId) {
        YXFormPostTask task = new YXJsonPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinGetFloorUrl());
        task.addParam("floorCode", floorId);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (listener == null) {
                    return;
                }
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                JSONObject data = YXFormPostTask.isSuccessCode(response) ? response.optJSONObject("data") : null;
                MsgBlockEntity block = null;
                if (data != null) {
                    try {
                        block = new Gson().fromJson(data.toString(), MsgBlockEntity.class);
                    } catch (Exception e) {
                        SuningLog.e(TAG, "_fun#onResult:" + e);
                    }
                }
                listener.onResult(block);
            }
        });
        task.execute();
    }
}
