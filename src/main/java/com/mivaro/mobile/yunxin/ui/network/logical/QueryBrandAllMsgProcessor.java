package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.task.QueryBrandAllMsgTask;

/**
 * 分页查询品牌号的全部消息：成功发 589896（obj 为 PushMsgListEntity），失败发 589897
 */
public class QueryBrandAllMsgProcessor {

    private static final String TAG = "QueryBrandAllMsgProcessor";
    private Context context;
    private Handler handler;

    public QueryBrandAllMsgProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String custNo, String feedId, int pageNo) {
        QueryBrandAllMsgTask task = new QueryBrandAllMsgTask(context);
        task.setParams(feedId, custNo, pageNo);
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
            Message message = new Message();
            if (result != null && result.isSuccess()) {
                message.what = 589896;
                message.obj = result.getData();
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is failed");
                message.what = 589897;
            }
            handler.sendMessage(message);
        }
    };
}
