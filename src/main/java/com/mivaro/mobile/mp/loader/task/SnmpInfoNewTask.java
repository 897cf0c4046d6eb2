package com.mivaro.mobile.mp.loader.task;

import com.mivaro.mobile.mp.config.SMPUrl;
import com.mivaro.mobile.mp.http.OkhttpNetUtil;
import com.mivaro.mobile.mp.loader.model.SnmpInfoModel;
import com.mivaro.mobile.mp.util.SMPLog;

import org.json.JSONObject;

/**
 * Queries the info of a mini program's newest bundle for the local version
 * (snmps-web/program/infoNew3_{appId}_{version}_{clientVersion}_64.htm). Runs on the calling
 * thread; null when the query fails or answers a code other than 0.
 */
public class SnmpInfoNewTask {
    private static final String TAG = "SnmpInfoNewTask";

    public static SnmpInfoModel getSnmpInfo(String appId, String version, String clientVersion) {
        try {
            String url = SMPUrl.SNMPS_SUNING_COM
                    + "snmps-web/program/infoNew3_" + appId + "_" + version + "_" + clientVersion + "_64.htm";
            String json = OkhttpNetUtil.getRequest(url);
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.optInt("code", -1) == 0) {
                    SnmpInfoModel model = new SnmpInfoModel(jsonObject.optJSONObject("data"));
                    model.setAppid(appId);
                    return model;
                }
            }
        } catch (Exception e) {
            SMPLog.e(TAG, e.toString());
        }
        return null;
    }
}
