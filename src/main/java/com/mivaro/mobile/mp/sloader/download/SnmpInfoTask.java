package com.mivaro.mobile.mp.sloader.download;

import com.mivaro.mobile.mp.config.SMPUrl;
import com.mivaro.mobile.mp.http.OkhttpNetUtil;
import com.mivaro.mobile.mp.sloader.bean.SnmpInfo;
import com.mivaro.mobile.mp.sloader.utils.JsonUtil;
import com.mivaro.mobile.mp.util.SMPLog;

import org.json.JSONObject;

/**
 * Queries the info of a mini program's newest bundle for the local version (same request as the
 * loading page: snmps-web/program/infoNew3_{appId}_{version}_{clientVersion}_64.htm). Runs on
 * the calling thread; null when the query fails or answers a code other than 0.
 */
public class SnmpInfoTask {
    private static final String TAG = "SnmpInfoTask";

    public static SnmpInfo getSnmpInfo(String appId, String version, String clientVersion) {
        try {
            String url = SMPUrl.SNMPS_SUNING_COM
                    + "snmps-web/program/infoNew3_" + appId + "_" + version + "_" + clientVersion + "_64.htm";
            String json = OkhttpNetUtil.getRequest(url);
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                if (JsonUtil.optInt(jsonObject, "code") == 0) {
                    SnmpInfo snmpInfo = new SnmpInfo(JsonUtil.optJsonObject(jsonObject, "data"));
                    snmpInfo.setAppid(appId);
                    return snmpInfo;
                }
            }
        } catch (Exception e) {
            SMPLog.e(TAG, e.toString());
        }
        return null;
    }
}
