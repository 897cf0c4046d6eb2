package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.RobotGuidanceEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

import org.json.JSONObject;

/**
 * 对机器人的回答点赞（"1"）或点踩（"2"）；回调服务端的结果（返回码、话术、反馈页地址）
 */
public class RobotGuidanceProcessor {

    private static final String TAG = "RobotGuidanceProcessor";

    public interface OnRobotGuidanceListener {
        void succeed(RobotGuidanceEntity result);

        void failed();
    }

    private final Context context;
    private OnRobotGuidanceListener listener;

    public RobotGuidanceProcessor(Context context) {
        this.context = context;
    }

    public void setListener(OnRobotGuidanceListener listener) {
        this.listener = listener;
    }

    public void post(String msgId, String guidanceType, String from, String to) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinRobotGuidanceUrl());
        task.addParam("msgId", msgId).addParam("type", guidanceType).addParam("from", from).addParam("to", to);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (listener == null) {
                    return;
                }
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                RobotGuidanceEntity entity = null;
                if (response != null) {
                    try {
                        entity = new Gson().fromJson(response.toString(), RobotGuidanceEntity.class);
                    } catch (Exception e) {
                        SuningLog.e(TAG, "_fun#onResult:" + e);
                    }
                }
                if (entity == null) {
                    listener.failed();
                } else {
                    listener.succeed(entity);
                }
            }
        });
        task.execute();
    }
}
