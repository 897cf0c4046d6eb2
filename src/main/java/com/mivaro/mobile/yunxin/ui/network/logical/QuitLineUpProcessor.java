package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.network.task.QuitLineUpTask;

/**
 * 退出排队逻辑类：只提交请求并记录结果
 */
public class QuitLineUpProcessor {

    private static final String TAG = "QuitLineUpProcessor";
    private Context context;
    private Handler handler;

    public QuitLineUpProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(YXUserInfo userInfo, ConversationEntity conversation, ProductsInfoEntity productsInfo, String orderSeriesId, String cityCode) {
        if (userInfo == null || conversation == null) {
            return;
        }
        QuitLineUpTask task = new QuitLineUpTask(context);
        task.setParams(userInfo.custNum, conversation.getChannelId(), conversation.getChatId(),
                productsInfo == null ? "" : productsInfo.getPno(), orderSeriesId, cityCode);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                SuningLog.i(TAG, "_fun#onResult:quit line up success = " + (result != null && result.isSuccess()));
            }
        });
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }
}
