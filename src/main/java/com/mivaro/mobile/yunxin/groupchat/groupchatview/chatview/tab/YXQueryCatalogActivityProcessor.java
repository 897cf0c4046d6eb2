/*
 * Runs the tab-page query for a group chat and turns its result into a succeed or failed callback
 * on a single registered listener. Each post builds a fresh YXQueryCatalogActivityTask, passes the
 * session and group ids through, and attaches the shared onResultListener, which reads mListener
 * only when the result arrives.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

/**
 * 云信——  --- 获取群聊界面 Tab 页
 *
 */
public class YXQueryCatalogActivityProcessor {
    private Context context;
    private OnYXQueryCatalogActivityListener mListener;
    private static final String TAG = "YXQueryCatalogActivityProcessor";

    public YXQueryCatalogActivityProcessor(Context context) {
        this.context = context;
    }

    /**
     * 获取群聊活动 Tab 页
     *
     * @param sessionId 用户登录会话ID
     * @param groupId 群ID
     */
    public void post(String sessionId, String groupId) {
        YXQueryCatalogActivityTask task = new YXQueryCatalogActivityTask(context);
        task.setParams(sessionId, groupId);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:YXQueryCatalogActivityTask = " + task);
        task.execute();
    }

    /**
     * The task's own handlers return either a successful CommonNetResult carrying the entity or
     * null, so with that task a null result leads to failed(null); the String cast in the failure
     * branch expects an unsuccessful result to carry a String as its data.
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // With no listener registered the result is dropped, so setListener must be called
            // before the response comes back.
            if (mListener != null) {
                if (result != null) {
                    CommonNetResult netResult = (CommonNetResult) result;
                    if (result.isSuccess()) {
                        SuningLog.i(TAG, "_fun#onResultListener:result success , TabActivityEntity " + netResult.getData());
                        mListener.succeed((QueryTabActivityEntity)netResult.getData());
                    } else {
                        mListener.failed((String)netResult.getData());
                    }
                } else {
                    SuningLog.w(TAG, "_fun#onResult:TabActivityEntity is empty");
                    mListener.failed(null);
                }
            }
        }
    };

    public void setListener(OnYXQueryCatalogActivityListener l) {
        this.mListener = l;
    }

    public interface OnYXQueryCatalogActivityListener {

        void succeed(QueryTabActivityEntity result);

        void failed(String errorCode);
    }


}
