/*
 * Loads the list of feedback types and delivers it to a Handler under code 458864. request starts
 * a FeedbackTypeListTask with no parameters. The listener sends the FeedbackTypeListEntity as obj
 * on a successful reply with data, and an empty 458864 on a failed reply or null data. Receivers
 * tell success from failure only by whether obj is null.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackTypeListEntity;
import com.mivaro.mobile.yunxin.ui.network.task.FeedbackTypeListTask;

/**
 * 意见反馈类型请求逻辑类
 */

public class FeedbackTypeProcessor {

    private static final String TAG = "NewCheckChattingProcessor";
    private Context context;
    private Handler handler;

    public FeedbackTypeProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Each call starts a new task, and each reply produces its own 458864 message.
     */
    public void request() {
        FeedbackTypeListTask task = new FeedbackTypeListTask(context);
        task.setOnResultListener(onResultListener);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(458864, null);
                return;
            }


            FeedbackTypeListEntity entity = (FeedbackTypeListEntity) result.getData();
            SuningLog.i(TAG, "_fun#onResult:result success , ChannelBizInfo" + entity);
            if (entity == null) {
                notifyResult(458864, null);
                return;
            }


            notifyResult(458864, entity);
        }
    };

    /**
     * A null entity goes out as an empty message with obj null, and a null handler drops the
     * result entirely.
     */
    private void notifyResult(int what, FeedbackTypeListEntity entity) {
        if (handler != null) {
            if (entity == null) {
                handler.sendEmptyMessage(what);
                return;
            }
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = entity;
            handler.sendMessage(message);
        }
    }
}
