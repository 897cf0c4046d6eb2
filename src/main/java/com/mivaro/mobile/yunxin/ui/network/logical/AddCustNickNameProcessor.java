package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.task.AddCustNickNameTask;

/**
 * 设置云信昵称逻辑类：成功发送 589827（obj 为昵称），失败发送 589828
 */
public class AddCustNickNameProcessor {

    private static final String TAG = "AddCustNickNameProcessor";
    private Context context;
    private Handler handler;

    public AddCustNickNameProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String sessionId, String nickName) {
        AddCustNickNameTask task = new AddCustNickNameTask(context);
        task.setParams(sessionId, nickName);
        task.setOnResultListener(onResultListener);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (handler == null) {
                return;
            }
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is failed");
                handler.sendEmptyMessage(589828);
                return;
            }
            Message message = handler.obtainMessage();
            message.what = 589827;
            message.obj = result.getData();
            handler.sendMessage(message);
        }
    };
}
