package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.GetSubscriptionInfoTask;

/**
 * 查询订阅号详情
 */
public class GetSubscriptionInfoProcessor {

    private static final String TAG = "GetSubscriptionInfoProcessor";
    private Context context;
    private OnGetSubscriptionInfoListener listener;

    public interface OnGetSubscriptionInfoListener {
        void onSuccess(SubscriptionEntity subscription);

        void onFailed();
    }

    public GetSubscriptionInfoProcessor(Context context, OnGetSubscriptionInfoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void post(String userCode, String subscriptionCode, int categoryType) {
        GetSubscriptionInfoTask task = new GetSubscriptionInfoTask(context);
        task.setParams(userCode, subscriptionCode, categoryType);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (listener == null) {
                return;
            }
            if (result instanceof CommonNetResult && result.isSuccess() && result.getData() instanceof SubscriptionEntity) {
                listener.onSuccess((SubscriptionEntity) result.getData());
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                listener.onFailed();
            }
        }
    };
}
