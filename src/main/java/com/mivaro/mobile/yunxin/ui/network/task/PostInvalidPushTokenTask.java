/*
 * Reports a device push token as invalid by posting a JSON body with the app code, push type and
 * token to a configured endpoint. setParams supplies the type and token before the request is
 * sent, and both response callbacks only log and return null.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报无效的pushToken
 */
public class PostInvalidPushTokenTask extends FormJsonBaseTask {

    private static final String TAG = "PostInvalidPushTokenTask";

    /**
     * Read once when the task is created, not when the body is built.
     */
    private String mAppCode = YunXinConfig.getInstance().getAppCode();
    private int devicePushType;
    private String devicePushToken;
    private Context mContext;

    public PostInvalidPushTokenTask(Context context) {
        this.mContext = context;
    }

    @Override
    public String getUrl() {
        String urlInvalidToken = YunxinChatConfig.getInstance(mContext).getPostInvalidDevicePushTokenUrl();
        SuningLog.w(TAG, "_fun#getUrl url = " + urlInvalidToken);
        return urlInvalidToken;
    }

    @Override
    public String getPostBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("appCode", mAppCode);
            body.put("devicePushType", devicePushType);
            // If setParams was never called, devicePushType is sent as 0, and because org.json's
            // put removes the key for a null value, devicePushToken is left out of the body.
            body.put("devicePushToken", devicePushToken);

        } catch (JSONException e) {
            SuningLog.e(TAG, "_fun#getPostBody:occurred exception e = " + e);
        }
        return body.toString();
    }

    public void setParams(int devicePushType, String devicePushToken) {
        this.devicePushType = devicePushType;
        this.devicePushToken = devicePushToken;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.w(TAG, "_fun#onNetResponse jsonObject = " + jsonObject);
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        SuningLog.w(TAG, "_fun#onNetResponse suningNetError = " + suningNetError);
        return null;
    }

    @Override
    public int getMethod() {
        // Method code 1, the same code the other JSON-body task here returns.
        return 1;
    }
}
