/*
 * Gathers the installed-app list and device details into one JSON object on a background thread,
 * then uploads it from the main thread. doInBackground calls buildParams, and onPostExecute passes
 * the result to uploadParams, which hands it to RiskCheckPresenter.sendSafeCheck with the URL and
 * callback given to the constructor. The strings passed to execute are accepted but never read.
 */
package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;
import android.os.AsyncTask;

import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.riskinfomodule.presenter.RiskCheckPresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppInfoUploadTask extends AsyncTask<String, String, JSONObject> {
    private Context mContext;

    private String mUrl;

    private RiskCheckPresenter.SafeCheckCallback mCallback;

    public AppInfoUploadTask(Context context, String url, RiskCheckPresenter.SafeCheckCallback callback) {
        mContext = context;
        mUrl = url;
        mCallback = callback;
    }

    /**
     * The app list is stored as a JSON string under "appList" next to the flat device-info
     * entries, so the receiver gets it as a nested string, not a nested object.
     */
    protected JSONObject buildParams(String... params) {
        String jsonString = AppInfoCollector.getAppInfoJson(mContext).toString();
        Map<String, String> objectMap = DeviceInfoCollector.collectDeviceInfo(mContext, false);
        // A null device-info map is replaced by an empty one, so the upload still carries the app
        // list.
        if (objectMap == null) {
            objectMap = new HashMap<String, String>();
        }
        objectMap.put("appList", jsonString);

        JSONObject jsonObject = new JSONObject(objectMap);
        LogUtils.i("CUDIT", "context:" + jsonObject.toString());
        return jsonObject;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JSONObject jsonObject = null;
        jsonObject = buildParams(params);

        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        uploadParams(jsonObject);
    }


    /**
     * Runs in onPostExecute on the main thread, and each upload creates its own presenter.
     */
    protected void uploadParams(JSONObject jsonObject) {
        RiskCheckPresenter presenter = new RiskCheckPresenter();
        presenter.sendSafeCheck(mUrl, jsonObject, mCallback);
    }
}
