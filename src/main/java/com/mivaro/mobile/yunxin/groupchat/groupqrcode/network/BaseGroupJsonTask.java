package com.mivaro.mobile.yunxin.groupchat.groupqrcode.network;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import org.json.JSONObject;

/**
 * 群接口的 JSON 任务：整个响应按 getModuleClass 解析，成功时数据为解析出的对象（CommonNetResult）
 */
public abstract class BaseGroupJsonTask<T> extends SuningJsonTask {

    private static final String TAG = "BaseGroupJsonTask";

    protected abstract Class<T> getModuleClass();

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            return new CommonNetResult<T>(false, null);
        }
        try {
            T entity = new Gson().fromJson(response.toString(), getModuleClass());
            return new CommonNetResult<>(entity != null, entity);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#onNetResponse:" + e);
            return new CommonNetResult<T>(false, null);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new CommonNetResult<T>(false, null);
    }
}
