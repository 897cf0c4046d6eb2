/*
 * Sends a push-configuration request for a category code and order level and reports the outcome
 * to a Handler. post stores the category code in a field before starting the task, and
 * notifyResult later attaches that field as msg.obj. The callback therefore reports whatever code
 * the field holds when the reply arrives. Success posts 458839 with arg1 set to 0, and failure
 * posts 458840 with arg1 telling a network error from a server-returned error.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.task.ConfigPushTask;

/**
 * ConfigPush请求逻辑类
 */

public class ConfigPushProcessor {

    private static final String TAG = "ConfigPushProcessor";

    private Context context;
    private Handler handler;

    /**
     * Written by post and read by notifyResult; it holds the category code of the most recent
     * post.
     */
    private String categoryCode;

    /**
     * These values are carried in Message.arg1 to tell success and the two failure kinds apart.
     */
    private static final int CONFIG_SUCCESS = 0;
    private static final int CONFIG_NETWORK_ERROR = 1;
    private static final int CONFIG_RETURN_ERROR = 2;

    public ConfigPushProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String categoryCode, int orderLevel) {
        this.categoryCode = categoryCode;
        ConfigPushTask task = new ConfigPushTask(context);
        // The order level goes to the task as its decimal string, for example 3 becomes "3".
        task.setParams(categoryCode, String.valueOf(orderLevel));
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.setOnResultListener(listener);
        task.execute();
    }

    private SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result == null) {
                notifyResult(458840, CONFIG_NETWORK_ERROR);
            } else if (!result.isSuccess()) {
                // A failed result that still carries data counts as an error returned by the
                // server; a failed result without data counts as a network error.
                if (result.getData() != null) {
                    notifyResult(458840, CONFIG_RETURN_ERROR);
                } else {
                    notifyResult(458840, CONFIG_NETWORK_ERROR);
                }
            } else {
                notifyResult(458839, CONFIG_SUCCESS);
            }
        }
    };

    private void notifyResult(int what, int errorType) {
        if (handler != null) {
            Message message = new Message();
            message.what = what;
            message.arg1 = errorType;
            message.obj = categoryCode;
            handler.sendMessage(message);
        }
    }
}
