/*
 * Runs one lottery-info lookup for the shop tab of a group chat and passes the outcome to one
 * registered listener. Each post creates a new QueryLotteryInfoTask with the session, group and
 * company code, attaches the shared onResultListener and executes it. The listener field is read
 * only when a result arrives, not when post is called.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.shop;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

/**
 * 顶部tab-查询抽奖信息
 *
 */

public class QueryLotteryInfoProcessor {

    private static final String TAG = "QueryLotteryInfoProcessor";
    private Context context;
    private OnYXQueryLotteryInfoListener mListener;

    public QueryLotteryInfoProcessor(Context context) {
        this.context = context;
    }

    public void post(String sessionId, String sgroupId, String scompanyCode) {
        QueryLotteryInfoTask task = new QueryLotteryInfoTask(context);
        task.setParams(sessionId, sgroupId, scompanyCode);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:QueryLotteryInfoTask = " + task);
        task.execute();
    }

    /**
     * Replaces any earlier listener; passing null silences later results, since onResult returns
     * early when none is set.
     */
    public void setListener(OnYXQueryLotteryInfoListener OnYXQueryCatalogListener) {
        this.mListener = OnYXQueryCatalogListener;
    }

    public interface OnYXQueryLotteryInfoListener {
        void succeed(QueryTabActivityEntity result);
        void failed(String error);
    }

    /**
     * A non-null result is cast to CommonNetResult: on success its data is passed on as
     * QueryTabActivityEntity, otherwise as a String error. A null result becomes failed(null).
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (mListener == null) return;
            if (result != null) {
                CommonNetResult netResult = (CommonNetResult) result;
                if (result.isSuccess()) {
                    SuningLog.i(TAG, "_fun#onResultListener:result success , ShopAcitivtyEntity "
                            + netResult.getData());
                    mListener.succeed((QueryTabActivityEntity) netResult.getData());
                } else {
                    mListener.failed((String) netResult.getData());
                }
            } else {
                SuningLog.w(TAG, "_fun#onResult:ShopAcitivtyEntity is empty");
                mListener.failed(null);
            }
        }
    };

}
