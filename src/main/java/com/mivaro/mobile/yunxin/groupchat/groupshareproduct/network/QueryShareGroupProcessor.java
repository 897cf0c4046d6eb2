/*
 * Runs a query for the groups a user may share products to, and hands the outcome to a callback.
 * get builds a fresh QueryShareGroupTask with the session and user ids, attaches the shared result
 * listener and starts it. When the task finishes, that listener takes the entity out of a
 * successful result and passes it on. A failed or null result is passed on as null. Every task
 * started by get reports through the one callback given to the constructor.
 */
package com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

public class QueryShareGroupProcessor {

    private final static String TAG = "ModifyGroupNoteProcessor";

    private Context context;
    private CallBackListener listener;

    /**
     * All tasks started by get share this listener. The cast to CommonNetResult holds because
     * QueryShareGroupTask returns that type for its only successful outcome. A null result counts
     * as failure, so callers receive null.
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            UserShareGroupEntity entity = null;
            if (result != null && result.isSuccess()) {
                entity = (UserShareGroupEntity) ((CommonNetResult) result).getData();
                SuningLog.i(TAG, "_fun#onResult:result success , entity " +
                        entity);
                notifyResult(entity);
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(null);
            }
        }
    };


    public QueryShareGroupProcessor(Context context, CallBackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void get(String sessionId, String userId) {
        QueryShareGroupTask task = new QueryShareGroupTask(context);
        task.setParams(sessionId, userId);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#get task = " + task);
        task.execute();
    }

    /**
     * A null listener drops the result silently, so constructing with a null callback is allowed.
     */
    private void notifyResult(UserShareGroupEntity entity) {
        if (listener != null) {
            listener.onResult(entity);
        }
    }

    public interface CallBackListener {
        void onResult(UserShareGroupEntity entity);
    }
}
