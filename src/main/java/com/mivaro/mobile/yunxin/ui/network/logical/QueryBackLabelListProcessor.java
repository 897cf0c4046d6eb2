package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotFirstLoadResult;
import com.mivaro.mobile.yunxin.ui.network.task.QueryBackLabelListTask;

/**
 * 易点客会话接入：取后端标签或机器人话术（QueryBackLabelListTask），结果同 RobotFirstLoadProcessor
 */
public class QueryBackLabelListProcessor {

    private final Context context;
    private final RobotFirstLoadProcessor.OnRobotFirstLoadListener listener;

    public QueryBackLabelListProcessor(Context context, RobotFirstLoadProcessor.OnRobotFirstLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void post(final String channelId, String custNum, String companyId, String shopCode, String bizSeq, String bizCode) {
        QueryBackLabelListTask task = new QueryBackLabelListTask(context);
        task.setParams(channelId, companyId, shopCode, custNum, bizSeq, bizCode);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                RobotFirstLoadProcessor.notifyResult(listener,
                        result instanceof RobotFirstLoadResult ? (RobotFirstLoadResult) result : null, channelId);
            }
        });
        task.execute();
    }
}
