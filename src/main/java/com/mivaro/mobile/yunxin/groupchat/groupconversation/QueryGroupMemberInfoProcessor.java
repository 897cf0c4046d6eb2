/*
 * Looks up the members of a group over the network and hands the resulting list to the caller.
 * Each get call starts a new query task built from the current connection session id, the group id
 * and the member id. The task's result goes to a shared result listener, which picks one of two
 * action ids and calls notifyResult. notifyResult delivers to whichever of the Handler or the
 * CallBackListener the constructor supplied, because each constructor sets the other one to null.
 */
package com.mivaro.mobile.yunxin.groupchat.groupconversation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.List;

/**
 * 根据groupId,搜索群成员
 *
 */
public class QueryGroupMemberInfoProcessor {
    private static final String TAG = "QueryGroupMemberInfoProcessor";

    private Context context;
    private Handler handler;  //结果回调handler

    /**
     * Set only by the listener constructor; it receives the list directly instead of a Message.
     */
    private CallBackListener listener;

    /***
     * handler：为结果返回的回调
     *
     */
    public QueryGroupMemberInfoProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.listener = null;
    }

    public QueryGroupMemberInfoProcessor(Context context, CallBackListener listener) {
        this.context = context;
        this.listener = listener;
        this.handler = null;
    }

    /**
     * A new task per call keeps calls from sharing parameters, and the session id is read now
     * rather than when the processor was built.
     */
    public void get(String groupId, String groupMemberId) {
        QueryGroupMemberInfoTask queryGroupMemberInfoTask = new QueryGroupMemberInfoTask(context);
        String sessionId = ConnectionManager.getInstance().getSessionId();
        queryGroupMemberInfoTask.setParams(sessionId, groupId, groupMemberId);
        // The listener must be attached before execute so the task's result comes back to this
        // processor.
        queryGroupMemberInfoTask.setOnResultListener(onResultListener);

        SuningLog.i(TAG, "_fun#get task = " + queryGroupMemberInfoTask);
        queryGroupMemberInfoTask.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

            // A null or unsuccessful result takes the failure branch and carries no list.
            if (null != result && result.isSuccess()) {
                CommonNetResult commonNetResult = (CommonNetResult) result;
                SuningLog.i(TAG, "_fun#onResult:result success , channelInfo " + commonNetResult.getData());
                // The unchecked cast relies on the task wrapping a List of GroupMemberEntity in
                // its CommonNetResult.
                List<GroupMemberEntity> list = (List<GroupMemberEntity>) commonNetResult.getData();
                notifyResult(589874, list);
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(589875, null);
            }

        }

    };

    /**
     * The Handler gets a Message holding the list whenever the list is non-null, even if it is
     * empty. The listener gets null both for failure and for an empty list.
     */
    private void notifyResult(int actionId, List<GroupMemberEntity> obj) {
        if (handler != null) {
            if (obj != null) {
                Message msg = handler.obtainMessage();
                msg.what = actionId;
                msg.obj = obj;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(actionId);
            }
        }
        if (listener != null) {
            if (obj != null && obj.size() > 0) {
                listener.onResult(obj);
            } else {
                listener.onResult(null);
            }
        }
    }

    /**
     * In listener mode the list passed in is either null or non-empty.
     */
    public interface CallBackListener {
        public void onResult(List<GroupMemberEntity> list);
    }
}
