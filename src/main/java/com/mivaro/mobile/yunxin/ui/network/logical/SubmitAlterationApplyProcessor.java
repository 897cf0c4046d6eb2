package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.AlterationApplyParm;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

import org.json.JSONObject;

/**
 * 提交售后（退换货）申请
 */
public class SubmitAlterationApplyProcessor {

    public interface ApplyProcessorBack {
        void success(String msg, String omsOrderItemId, String custNum, String omsOrderId);

        void error(String omsOrderItemId, String custNum, String omsOrderId);
    }

    private final Context context;
    private final Template2MsgEntity msgContent;
    private final AlterationApplyParm parm;
    private final ApplyProcessorBack callback;

    public SubmitAlterationApplyProcessor(Context context, Template2MsgEntity msgContent, AlterationApplyParm parm,
                                          ApplyProcessorBack callback) {
        this.context = context;
        this.msgContent = msgContent;
        this.parm = parm;
        this.callback = callback;
    }

    public void post() {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getCancelOrderSubmitUrl());
        task.addParam("omsOrderId", parm.getOmsOrderId()).addParam("omsOrderItemId", parm.getOmsOrderItemId())
                .addParam("messageId", parm.getMessageId()).addParam("custNum", parm.getCustNum())
                .addParam("reqSource", parm.getReqSource()).addParam("terminal", parm.getTerminal())
                .addParam("quantity", parm.getQuantity()).addParam("returnAmount", parm.getReturnAmount())
                .addParam("retReasonCode", parm.getRetReasonCode()).addParam("returnDesc", parm.getReturnDesc());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (callback == null) {
                    return;
                }
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                if (YXFormPostTask.isSuccessCode(response)) {
                    callback.success(response.optString("msg"), parm.getOmsOrderItemId(), parm.getCustNum(), parm.getOmsOrderId());
                } else {
                    callback.error(parm.getOmsOrderItemId(), parm.getCustNum(), parm.getOmsOrderId());
                }
            }
        });
        task.execute();
    }
}
