/*
 * Asks whether a customer manager exists for a channel code and user, and notifies a Handler only
 * in the positive case. post starts an ExistsCustomerManagerTask, and the listener reads a
 * JSONObject from the reply. When its "flag" field equals "1", the listener posts code 589856 with
 * the "template" string as obj. Failed replies, missing JSON and any other flag send nothing, so
 * the receiver must not wait for a message in those cases.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.ExistsCustomerManagerTask;

import org.json.JSONObject;

/**
 * 客户经理是否存在请求逻辑类
 */

public class ExistsCustomerManagerProcessor {

    private static final String TAG = "ExistsCustomerManagerProcessor";
    private Context context;
    private Handler handler;

    public ExistsCustomerManagerProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String channelCodeFa, String userId) {
        ExistsCustomerManagerTask task = new ExistsCustomerManagerTask(context);
        task.setParams(channelCodeFa, userId);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // No message is sent on this path, unlike the failure paths of the sibling processors.
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                return;
            }

            CommonNetResult netResult = (CommonNetResult) result;
            SuningLog.i(TAG, "_fun#onResult:result success , ExistsCustomerManagerProcessor " + netResult.getData());
            JSONObject jsonObject = (JSONObject) netResult.getData();
            if (jsonObject != null) {
                // optString returns an empty string for a missing key, so a missing flag never
                // equals "1" and a missing template arrives as "" rather than null.
                String queueNo = jsonObject.optString("flag");
                String template = jsonObject.optString("template");
                if ("1".equals(queueNo)) {
                    notifyResult(589856, template);
                }
            }
        }
    };

    private void notifyResult(int what, String templateCode) {
        if (handler != null) {
            // optString does not return null, so calls from the listener never take this
            // empty-message branch.
            if (templateCode == null) {
                handler.sendEmptyMessage(what);
                return;
            }
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = templateCode;
            handler.sendMessage(message);
        }
    }
}
