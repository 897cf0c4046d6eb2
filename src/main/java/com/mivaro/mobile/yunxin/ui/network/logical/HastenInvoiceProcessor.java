package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.network.task.HastenInvoiceTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 催开发票：成功时把服务端回的话术（模板消息内容）交给回调
 */
public class HastenInvoiceProcessor {

    public interface HastenInvoiceCallBack {
        void result(String msg);
    }

    private final Context context;
    private final HastenInvoiceCallBack callBack;

    public HastenInvoiceProcessor(Context context, HastenInvoiceCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void post(String omsOrderItemId, String memberCode) {
        HastenInvoiceTask task = new HastenInvoiceTask(context);
        Map<String, String> params = new HashMap<>();
        params.put("omsOrderItemId", omsOrderItemId);
        params.put("memberCode", memberCode);
        task.setParams(params);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (callBack != null && result != null && result.isSuccess() && result.getData() instanceof String) {
                    callBack.result((String) result.getData());
                }
            }
        });
        task.execute();
    }
}
