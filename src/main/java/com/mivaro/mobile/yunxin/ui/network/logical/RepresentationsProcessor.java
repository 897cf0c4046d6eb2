package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

import org.json.JSONObject;

/**
 * 提交申诉（被限制发言等提示中的申诉入口）；成功时回调
 */
public class RepresentationsProcessor {

    public interface ICallBack {
        void success();
    }

    private final Context context;
    private final ICallBack callBack;

    public RepresentationsProcessor(Context context, ICallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void post(String userId, String content, String mobileNum) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getAppealUrl());
        task.addParam("userId", userId).addParam("content", content).addParam("mobileNum", mobileNum);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                if (callBack != null && YXFormPostTask.isSuccessCode(response)) {
                    callBack.success();
                }
            }
        });
        task.execute();
    }
}
