package com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * 把商品分享到群（SendShareMsgTask）：成功时 succeed；失败时 failed，带服务端说明（仅错误码 1004 时有）
 */
public class SendShareMsgProcessor {

    private static final String TAG = "SendShareMsgProcessor";

    private final Context context;
    private final CallBackListener listener;

    public SendShareMsgProcessor(Context context, CallBackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void get(String groupId, String productInfo) {
        SendShareMsgTask task = new SendShareMsgTask(context);
        task.setParams(groupId, productInfo);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                SuningLog.i(TAG, "_fun#onResult:result = " + result);
                if (listener == null) {
                    return;
                }
                if (result != null && result.isSuccess()) {
                    listener.succeed();
                } else {
                    listener.failed(result != null && result.getData() instanceof String ? (String) result.getData() : null);
                }
            }
        });
        task.execute();
    }

    public interface CallBackListener {
        void succeed();

        void failed(String msg);
    }
}
