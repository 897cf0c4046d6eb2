/*
 * Requests customer identity and session info for a phone code, manager id, branch id and user id,
 * and forwards the outcome to a Handler. post starts a CustomerIdentityTask whose listener
 * separates three cases: no result, a failed result, and success. Success posts code 458753 with
 * the SessionInfoEntity as obj. Failures post 458754, carrying the CommonNetErrorResult as obj
 * when the failed result is of that type and otherwise sending an empty message. Both notify
 * helpers skip sending when the handler is null.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.SessionInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetErrorResult;
import com.mivaro.mobile.yunxin.ui.network.task.CustomerIdentityTask;

/**
 * 客户身份请求逻辑类
 */

public class CustomerIdentityProcessor {

    private static final String TAG = "CustomerIdentityProcessor";
    private Context context;
    private Handler handler;

    public CustomerIdentityProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String phoneCode, String customerManagerId, String branchId, String userId) {
        CustomerIdentityTask task = new CustomerIdentityTask(context);
        task.setParams(phoneCode, customerManagerId, branchId, userId);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(458754, null);
                return;
            }
            if (!result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is failed");
                // Only failures of type CommonNetErrorResult forward error detail, so under 458754
                // the receiver must check whether obj is null before using it.
                if (result instanceof CommonNetErrorResult) {
                    CommonNetErrorResult errorResult = (CommonNetErrorResult) result;
                    SuningLog.w(TAG, "_fun#onResult:errorResult = " + errorResult);
                    notifyErrorResult(458754, errorResult);
                } else {
                    notifyResult(458754, null);
                }
                return;
            }

            // A success with null data reaches notifyResult as null, which sends an empty 458753
            // rather than a message with a payload.
            SessionInfoEntity entity = (SessionInfoEntity) result.getData();
            SuningLog.i(TAG, "_fun#onResult:result success ,entity =  " + entity);
            notifyResult(458753, entity);
        }
    };

    private void notifyResult(int what, SessionInfoEntity entity) {
        if (handler != null) {
            if (entity == null) {
                handler.sendEmptyMessage(what);
                return;
            }
            Message message = new Message();
            message.what = what;
            message.obj = entity;
            handler.sendMessage(message);
        }
    }

    /**
     * Works like notifyResult but carries the error result object; a null one degrades to an empty
     * message.
     */
    private void notifyErrorResult(int what, CommonNetErrorResult errorResult) {
        if (handler != null) {
            if (errorResult == null) {
                handler.sendEmptyMessage(what);
                return;
            }
            Message message = new Message();
            message.what = what;
            message.obj = errorResult;
            handler.sendMessage(message);
        }
    }
}
