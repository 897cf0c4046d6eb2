package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.network.task.CancelSubscriptionTask;

/**
 * 取消订阅逻辑类：成功发送 524387，失败发送 524388
 */
public class CancelSubscriptionProcessor {

    private static final String TAG = "CancelSubscriptionProcessor";
    private Context context;
    private Handler handler;

    public CancelSubscriptionProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(SubscriptionEntity subscription, String customerCode) {
        if (subscription == null) {
            notifyResult(524388);
            return;
        }
        CancelSubscriptionTask task = new CancelSubscriptionTask(context);
        task.setParams(customerCode, subscription.getSubscriptionCode(), subscription.getCategoryType());
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            notifyResult(result != null && result.isSuccess() ? 524387 : 524388);
        }
    };

    private void notifyResult(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
