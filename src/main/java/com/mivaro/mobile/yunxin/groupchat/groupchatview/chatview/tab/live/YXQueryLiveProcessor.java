/*
 * Runs one live-info lookup for a group chat tab and passes the outcome to a single registered
 * listener. post builds a fresh YXQueryLiveTask on each call, attaches the shared onResultListener
 * and executes it. The listener field is read only when a result arrives, so it can be set or
 * replaced after post and before the reply.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.live;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

public class YXQueryLiveProcessor {

    private static final String TAG = "YXQueryCatalogActivityProcessor";
    private Context context;
    private OnYXQueryLiveTabListener mListener;

    public YXQueryLiveProcessor(Context context) {
        this.context = context;
    }

    public void post(String sessionId, String liveId, String crossGroupId) {
        YXQueryLiveTask task = new YXQueryLiveTask(context);
        task.setParams(sessionId, liveId, crossGroupId);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:YXQueryCatalogActivityTask = " + task);
        task.execute();
    }

    public void setListener(OnYXQueryLiveTabListener OnYXQueryLiveTabListener) {
        this.mListener = OnYXQueryLiveTabListener;
    }

    public interface OnYXQueryLiveTabListener {
        void succeed(LiveTabEntity result);
        void failed(String error);
    }

    /**
     * A non-null result is cast to CommonNetResult: on success its data is handed on as
     * LiveTabEntity, otherwise as a String error, and a null result becomes failed(null). Nothing
     * is reported while no listener is set.
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (mListener == null) return;
            if (result != null) {
                CommonNetResult netResult = (CommonNetResult) result;
                if (result.isSuccess()) {
                    SuningLog.i(TAG, "_fun#onResultListener:result success , LiveTabEntity "
                            + netResult.getData());
                    mListener.succeed((LiveTabEntity) netResult.getData());
                } else {
                    mListener.failed((String) netResult.getData());
                }
            } else {
                SuningLog.w(TAG, "_fun#onResult:LiveTabEntity is empty");
                mListener.failed(null);
            }
        }
    };

}
