package com.mivaro.mobile.im.clerk.control;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.tracker.ActionTracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One call of the clerk program's server, which its RPC service (blh/BlhService) reaches at
 * AppContext.BASE_URL under suning-web-mobile/shopguide/ and which answers {"successFlg":"1",
 * "errorCode":...,"errorMsg":...} with its payload beside the flags (or under "data"). A success goes
 * out as okWhat with obj = parse(payload), anything else as failWhat with obj = the server's message
 * (a String); to the given handler, or else to the clerk program's screens (ActionTracker).
 */
public abstract class ClerkRequest extends SuningJsonTask implements SuningNetTask.OnResultListener {

    private final String url;
    private String successKey = "successFlg";
    private String successValue = "1";
    private final int method;
    private final int okWhat;
    private final int failWhat;
    private final List<NameValuePair> params = new ArrayList<NameValuePair>();
    private Handler handler;

    /** Where the clerk server's call of this name (e.g. "getFriends.do") is. */
    public static String shopguide(String name) {
        return AppContext.BASE_URL + "suning-web-mobile/shopguide/" + name;
    }

    protected ClerkRequest(String url, int method, int okWhat, int failWhat) {
        this.url = url;
        this.method = method;
        this.okWhat = okWhat;
        this.failWhat = failWhat;
        setOnResultListener(this);
    }

    protected void param(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    /** The answer's field and value that mean success (the passport answers res_code "0"). */
    protected void success(String key, String value) {
        successKey = key;
        successValue = value;
    }

    protected void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** What the screen reads from msg.obj on success; data is the answer's "data", else the answer itself. */
    protected Object parse(Object data) throws JSONException {
        return data;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        if (json == null || !successValue.equals(json.optString(successKey))) {
            return new BasicNetResult(false, 0, json == null ? "" : json.optString("errorMsg", json.optString("errorCode")));
        }
        Object data = json.has("data") ? json.opt("data") : json;
        try {
            return new BasicNetResult(true, parse(data == JSONObject.NULL ? null : data));
        } catch (JSONException e) {
            return new BasicNetResult(false, 0, "");
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, -1, "");
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        int what = result.isSuccess() ? okWhat : failWhat;
        Object obj = result.isSuccess() ? result.getData()
                : (result.getErrorMessage() == null ? "" : result.getErrorMessage());
        if (handler != null) {
            Message.obtain(handler, what, obj).sendToTarget();
        } else {
            ActionTracker.track(obj, 0, what, null);
        }
    }
}
