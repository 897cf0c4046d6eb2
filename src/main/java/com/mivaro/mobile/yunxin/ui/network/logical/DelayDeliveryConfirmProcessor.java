package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

import org.json.JSONObject;

/**
 * 顾客确认商品延迟交付（result "0" 同意、"1" 不同意）；成功时回调所选结果与服务端给的回执内容（data）
 */
public class DelayDeliveryConfirmProcessor {

    public interface DelayDeliveryConfirmBack {
        void success(String result, String content);
    }

    private final Context context;
    private final DelayDeliveryConfirmBack callBack;

    public DelayDeliveryConfirmProcessor(Context context, DelayDeliveryConfirmBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void post(String sessionId, String orderId, String reportNo, String companyCode, final String result,
                     String from, String companyId, String chatId, String deliveryTime) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getCardConfirmUrl());
        task.addParam("sessionId", sessionId).addParam("orderId", orderId).addParam("reportNo", reportNo)
                .addParam("companyCode", companyCode).addParam("result", result).addParam("from", from)
                .addParam("companyId", companyId).addParam("chatId", chatId).addParam("deliveryTime", deliveryTime);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult netResult) {
                JSONObject response = netResult == null ? null : (JSONObject) netResult.getData();
                if (callBack != null && YXFormPostTask.isSuccessCode(response)) {
                    Object data = response.opt("data");
                    callBack.success(result, data == null || data == JSONObject.NULL ? "" : data.toString());
                }
            }
        });
        task.execute();
    }
}
