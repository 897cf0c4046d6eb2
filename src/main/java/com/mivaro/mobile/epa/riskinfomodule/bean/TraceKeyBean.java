package com.mivaro.mobile.epa.riskinfomodule.bean;

import com.mivaro.mobile.epa.NetworkKits.net.basic.SingleDecryptNetworkBean;
import com.mivaro.mobile.epa.kits.utils.StringUtil;

import org.json.JSONObject;

public class TraceKeyBean extends SingleDecryptNetworkBean {

    private String traceId;
    private String appKey;

    /**
     * Parsing runs after super so that getResult() is already set by the superclass constructor.
     */
    public TraceKeyBean(JSONObject jsonObject, String mD5RequestData, String mD5RequestDataId) {
        super(jsonObject, mD5RequestData, mD5RequestDataId);
        parseResult(getResult());
    }


    private void parseResult(JSONObject result) {
        if (result == null) {
            return;
        }
        if ("0000".equals(mResponseCode)) {
            appKey = result.optString("traceId");
            traceId = result.optString("appKey");
        }
    }

    /**
     * Returns an empty string, never null, when the field is unset or empty.
     */
    public String getTraceId() {
        if(StringUtil.isEmptyOrNull(appKey)){
            return "";
        }
        return appKey;
    }

    public String getAppKey() {
        if(StringUtil.isEmptyOrNull(traceId)){
            return "";
        }
        return traceId;
    }


}
