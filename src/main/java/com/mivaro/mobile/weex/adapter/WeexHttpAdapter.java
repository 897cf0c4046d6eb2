/*
 * Bridges Weex HTTP requests to the app's network task. Each sendRequest wraps the WXRequest in a
 * new WeexNetTask and runs it. The task's result is then turned into a WXResponse, which is handed
 * to the Weex listener, and the id set on the task is checked again in the result callback.
 */
package com.mivaro.mobile.weex.adapter;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

/**
 * Description : Weex网络请求适配器</br>
 */
public class WeexHttpAdapter implements IWXHttpAdapter {

    @Override
    public void sendRequest(WXRequest request, final OnHttpListener httpListener) {
        WeexNetTask weexNetTask = new WeexNetTask();
        weexNetTask.setRequest(request);
        // Id 0 is the only id that the result callback below handles.
        weexNetTask.setId(0);
        weexNetTask.setLoadingType(0);
        weexNetTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> snTask, SuningNetResult result) {
                if (snTask.getId() == 0) {
                    WXResponse response = new WXResponse();
                    response.statusCode = "200";
                    // On success, the byte array that WeexNetTask.buildResult stored becomes
                    // originalData with status "200". On failure, statusCode and errorCode become
                    // "-1" and no body is set.
                    if (result.isSuccess()) {
                        response.originalData = (byte[]) result.getData();
                    } else {
                        response.statusCode = "-1";
                        response.errorCode = "-1";
                        response.errorMsg = "error";
                    }
                    // Exceptions thrown by the listener are caught and logged so they do not
                    // propagate into the network task's callback.
                    try {
                        if (httpListener != null) {
                            httpListener.onHttpFinish(response);
                        }
                    } catch (Exception e) {
                        SuningLog.e(e.toString());
                    }
                }
            }
        });
        weexNetTask.execute();
    }

}
