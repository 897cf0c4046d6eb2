package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.task.PushSwitchTask;

/**
 * 新消息提醒开关上报：成功发 589833，失败发 589840
 */
public class PushSwitchProcessor {

    private static final String TAG = "PushSwitchProcessor";
    private Context context;
    private Handler handler;

    public PushSwitchProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * @param token        推送 token
     * @param switchStatus "1" 开启，"0" 关闭
     */
    public void post(String token, String switchStatus) {
        PushSwitchTask task = new PushSwitchTask(context);
        task.setParams(token, switchStatus);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (handler == null) {
                return;
            }
            if (result != null && result.isSuccess()) {
                handler.sendEmptyMessage(589833);
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is failed");
                handler.sendEmptyMessage(589840);
            }
        }
    };
}
