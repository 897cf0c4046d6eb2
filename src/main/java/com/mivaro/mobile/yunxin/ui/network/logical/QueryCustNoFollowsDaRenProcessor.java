package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.task.QueryCustNoFollowsTask;

/**
 * 查询关注的达人公众号逻辑类：成功发送 589904（obj 为 SubscriptionsEntity），失败发送 589905
 */
public class QueryCustNoFollowsDaRenProcessor {

    private static final String TAG = "QueryCustNoFollowsDaRenProcessor";
    private Context context;
    private Handler handler;

    public QueryCustNoFollowsDaRenProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String custNum, int pageNum, String feedType) {
        QueryCustNoFollowsTask task = new QueryCustNoFollowsTask(context);
        task.setParams(custNum, pageNum, feedType);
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
            if (result == null || !result.isSuccess() || result.getData() == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                handler.sendEmptyMessage(589905);
                return;
            }
            Message message = handler.obtainMessage();
            message.what = 589904;
            message.obj = result.getData();
            handler.sendMessage(message);
        }
    };
}
