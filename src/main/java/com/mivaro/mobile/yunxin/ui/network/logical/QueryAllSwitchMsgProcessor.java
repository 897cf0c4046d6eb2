package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.DisturbInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.QueryAllSwitchMsgTask;

import java.util.List;

/**
 * 查询各分类的免打扰开关；失败时回调 null
 */
public class QueryAllSwitchMsgProcessor {

    private static final String TAG = "QueryAllSwitchMsgProcessor";
    private Context context;
    private OnQueryAllSwitchMsgListener listener;

    public interface OnQueryAllSwitchMsgListener {
        void onResult(List<DisturbInfoEntity> list);
    }

    public QueryAllSwitchMsgProcessor(Context context, OnQueryAllSwitchMsgListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void post() {
        QueryAllSwitchMsgTask task = new QueryAllSwitchMsgTask(context);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (listener == null) {
                return;
            }
            if (result instanceof CommonNetResult && result.isSuccess()) {
                listener.onResult(((CommonNetResult<List<DisturbInfoEntity>>) result).getData());
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                listener.onResult(null);
            }
        }
    };
}
