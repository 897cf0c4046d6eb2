/*
 * Submits an evaluation entity and reports whether the server accepted it. post ignores null
 * input, remembers the entity in a field and starts an EvaluationTask. The listener treats a reply
 * whose data is the string "1" as success (458771). Anything else, including a failed or missing
 * result, counts as failure (458772). Both outcomes send the remembered entity as obj, so the
 * receiver knows which evaluation the answer refers to.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.EvaluationEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.EvaluationTask;

/**
 * 评价请求逻辑类
 */

public class EvaluationProcessor {

    private static final String TAG = "EvaluationProcessor";
    private Context context;
    private Handler handler;

    /**
     * Holds the entity of the most recent post; each callback reports whatever this field holds
     * when it runs.
     */
    private EvaluationEntity entity;

    public EvaluationProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(EvaluationEntity entity) {
        if (entity == null) {
            return;
        }
        this.entity = entity;
        EvaluationTask task = new EvaluationTask(context);
        task.setParams(entity);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(458772, entity);
                return;
            }

            CommonNetResult netResult = (CommonNetResult) result;
            SuningLog.i(TAG, "_fun#onResult:result success , channelInfo " + netResult.getData());
            // Null data compares unequal to "1" and is reported as failure.
            if ("1".equals((String) netResult.getData())) {
                notifyResult(458771, entity);
            } else {
                notifyResult(458772, entity);
            }
        }
    };

    /**
     * The entity field is only ever set after post's null check, so obj is non-null on every
     * message sent from the listener.
     */
    public void notifyResult(int what, EvaluationEntity entity) {
        if (handler != null) {
            Message message = new Message();
            message.what = what;
            message.obj = entity;
            handler.sendMessage(message);
        }
    }
}
