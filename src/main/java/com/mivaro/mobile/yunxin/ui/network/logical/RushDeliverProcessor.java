package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

import org.json.JSONObject;

/**
 * 催配送：提交催促原因；服务端回了机器人话术（data.dialog）时交给 sendRobotMsg
 */
public class RushDeliverProcessor {

    private static final String TAG = "RushDeliverProcessor";

    public interface RushDeliverBack {
        void success(String msg);

        void failure(String msg);

        void sendRobotMsg(Template2MsgEntity.Dialog dialog);
    }

    private final Context context;
    private final RushDeliverBack callback;

    public RushDeliverProcessor(Context context, RushDeliverBack callback) {
        this.context = context;
        this.callback = callback;
    }

    public void post(String memberId, String serviceCode, String urgeType, String urgeLogisticObj) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getUringLogisticsUrlUrl());
        task.addParam("memberId", memberId).addParam("serviceCode", serviceCode).addParam("urgeType", urgeType)
                .addParam("urgeLogisticObj", urgeLogisticObj);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (callback == null) {
                    return;
                }
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                if (!YXFormPostTask.isSuccessCode(response)) {
                    callback.failure(response == null ? "网络连接失败，请稍后重试" : response.optString("msg", "提交失败"));
                    return;
                }
                callback.success(response.optString("msg"));
                JSONObject data = response.optJSONObject("data");
                JSONObject dialog = data == null ? null : data.optJSONObject("dialog");
                if (dialog != null) {
                    try {
                        callback.sendRobotMsg(new Gson().fromJson(dialog.toString(), Template2MsgEntity.Dialog.class));
                    } catch (Exception e) {
                        SuningLog.e(TAG, "_fun#onResult:" + e);
                    }
                }
            }
        });
        task.execute();
    }
}
