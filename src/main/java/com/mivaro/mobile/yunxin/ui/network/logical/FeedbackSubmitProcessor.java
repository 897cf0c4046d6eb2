/*
 * Submits a feedback item, reports success as a Boolean to a Handler and shows a toast along the
 * way. request passes all ten fields to a FeedbackSubmitTask, and the listener reads the reply's
 * BaseNetEntity. On success with data, it shows a success toast and posts 458865 with true. A
 * failed reply that still has data shows the server's message as a toast and posts false. No
 * result, or no data, posts false without a toast.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.feedback.BaseNetEntity;
import com.mivaro.mobile.yunxin.ui.network.task.FeedbackSubmitTask;
import com.mivaro.mobile.yunxin.ui.utils.ToastUtils;

/**
 * 意见反馈提交请求逻辑类
 */

public class FeedbackSubmitProcessor {

    private static final String TAG = "NewCheckChattingProcessor";
    private Context context;
    private Handler handler;

    public FeedbackSubmitProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void request(String custNum, String transTime, String docType, String firstClass,
                        String secondClass, String thirdClass, String requestType, String content,
                        int source, String photos) {
        FeedbackSubmitTask task = new FeedbackSubmitTask(context);
        task.setParams(custNum, transTime, docType, firstClass, secondClass,
                thirdClass, requestType, content, source, photos);
        task.setOnResultListener(onResultListener);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(458865, false);
                return;
            }

            // Data is read before isSuccess is checked, because a failed reply can still carry the
            // server's message in its entity.
            BaseNetEntity entity = (BaseNetEntity) result.getData();
            SuningLog.i(TAG, "_fun#onResult:result success , ChannelBizInfo" + entity);
            if (entity != null) {
                if (result.isSuccess()) {
                    ToastUtils.showToast(context, R.string.feedback_reply_success);
                    notifyResult(458865, true);
                    return;
                }
                // Reached only for a failed reply that has an entity; the toast text comes from
                // getResMsg.
                ToastUtils.showToast(context, entity.getResMsg());
            }
            // Also reached when isSuccess is true but data is null, so a success without an entity
            // still reports false.
            notifyResult(458865, false);
        }
    };

    private void notifyResult(int what, boolean isSuc) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = what;
            // The boolean is autoboxed, so the receiver casts obj to Boolean.
            message.obj = isSuc;
            handler.sendMessage(message);
        }
    }
}
