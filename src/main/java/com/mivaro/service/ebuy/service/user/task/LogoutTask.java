/*
 * Posts a logout request with a fixed store id. The reply counts as success when its success flag
 * is true or it has no errorCode; it fails only when success is false and errorCode is non-empty.
 * Network errors are also reported as success.
 */
package com.mivaro.service.ebuy.service.user.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 登出任务
 */
public class LogoutTask extends SuningJsonTask {
    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/logout";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("storeId", "10052"));
        list.add(new BasicNameValuePair("jsonViewType", "true"));
        return list;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject res) {
        SuningLog.i("LogoutTask response " + res);
        boolean success = res.optBoolean("success");
        String errorCode = res.optString("errorCode");
        // A reply with neither key counts as success, because the errorCode read from it is empty.
        if (success || TextUtils.isEmpty(errorCode)) {
            return new BasicNetResult(true);
        } else {
            return new BasicNetResult(false);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A transport failure returns success, so this result alone can't tell a completed logout
        // from a request that never got a reply.
        return new BasicNetResult(true);
    }
}
