/*
 * Uploads click records for local messages as a JSON post body. token, userId, channelType and
 * clickData are set through chained setters that each return this. post() is the entry point: it
 * sends nothing when clickData is null and otherwise calls execute(). Both response callbacks only
 * log and return null, so callers get no result back from the upload.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalMessageClickUploadTask extends FormJsonBaseTask {
    private static final String TAG = "LocalMessageClickUploadTask";
    private String token;
    private String userId;
    private String channelType;
    private JSONArray clickData;

    private Context mContext;

    public LocalMessageClickUploadTask(Context context){

        this.mContext = context;
    }
    /**
     * Only whether a token is present is logged.
     */
    public LocalMessageClickUploadTask token(String token) {
        // the token itself is not written to the log
        SuningLog.w(TAG, "_fun# token set = " + (token != null));
        this.token = token;
        return this;
    }

    public LocalMessageClickUploadTask userId(String userId) {
        SuningLog.w(TAG, "_fun# userId = " + userId);
        this.userId = userId;
        return this;
    }

    public LocalMessageClickUploadTask channelType(String channelType) {
        SuningLog.w(TAG, "_fun# channelType = " + channelType);
        this.channelType = channelType;
        return this;
    }

    public LocalMessageClickUploadTask clickData(JSONArray clickData) {
        SuningLog.w(TAG, "_fun#clickData clickData = " + clickData);
        this.clickData = clickData;
        return this;
    }

    @Override
    public String getUrl() {
        String url = YunxinChatConfig.getInstance(mContext).getLocalMessageClickUrl();
        SuningLog.w(TAG, "_fun#getUrl url = " + url);
        return url;
    }

    @Override
    public String getPostBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The token is URL-encoded as UTF-8 before it goes into the JSON, while the other
            // fields are stored as given. If any put throws, the object built so far is still
            // serialized, so the fields after the failing one are missing from the body.
            jsonObject.put("token", URLEncoder.encode(token, "UTF-8"));
            jsonObject.put("userId", userId);
            jsonObject.put("channelType", channelType);
            // clickData goes in as a JSONArray, so it serializes as a nested array rather than a
            // quoted string.
            jsonObject.put("clickData", clickData);
            SuningLog.w(TAG, "_fun#getPostBody userId = " + userId + ", channelType = " + channelType
                    + ", clickData = " + clickData);
        } catch (Throwable e) {
            SuningLog.e(TAG, "_fun#getPostBody:occurred exception e = " + e);
        }
        return jsonObject.toString();
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.w(TAG, "_fun#onNetResponse jsonObject = " + jsonObject);
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse suningNetError = " + suningNetError);
        return null;
    }

    public void post() {
        SuningLog.w(TAG, "_fun#getPostBody clickData = " + clickData);
        // A null clickData means nothing to send and no request is made; an empty array is still
        // sent.
        if (clickData == null) {
            return;
        }
        this.execute();
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
