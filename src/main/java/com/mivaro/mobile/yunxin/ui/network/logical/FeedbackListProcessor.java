/*
 * Fetches one page of a user's feedback list and hands the parsed FeedbackListEntity to a Handler.
 * request starts a FeedbackListTask with the user id and page number, and the listener posts code
 * 458866 in every case. A successful reply with data carries the entity as obj. A failed reply or
 * null data sends an empty 458866, so the receiver distinguishes outcomes by whether obj is null.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackListEntity;
import com.mivaro.mobile.yunxin.ui.network.task.FeedbackListTask;

/**
 * 意见反馈列表请求逻辑类
 */

public class FeedbackListProcessor {

    private static final String TAG = "NewCheckChattingProcessor";
    private Context context;
    private Handler handler;

    public FeedbackListProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Each call starts an independent task. Replies for different pages all arrive under the same
     * code, and the message itself carries no page number.
     */
    public void request(String userId, int page) {
        FeedbackListTask task = new FeedbackListTask(context);
        task.setParams(userId, page);
        task.setOnResultListener(onResultListener);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(458866, null);
                return;
            }


            FeedbackListEntity entity = (FeedbackListEntity) result.getData();
            SuningLog.i(TAG, "_fun#onResult:result success , ChannelBizInfo" + entity);
            if (entity == null) {
                notifyResult(458866, null);
                return;
            }


            // This uses the same code as the failure paths; only the non-null obj marks success.
            notifyResult(458866, entity);
        }
    };

    private void notifyResult(int what, FeedbackListEntity entity) {
        if (handler != null) {
            if (entity == null) {
                handler.sendEmptyMessage(what);
                return;
            }
            // obtainMessage takes a pooled Message already targeted at this handler.
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = entity;
            handler.sendMessage(message);
        }
    }
}
