package com.mivaro.mobile.epa.riskinfomodule.bean;

import android.text.TextUtils;

import com.mivaro.mobile.epa.kits.utils.GetJsonAttributeUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;

import org.json.JSONObject;

public class ActiveTimeBean {
    private String responseCode;
    private String serialNumber;
    /**
     * Default of 120. It is kept when the response is null, activetime is missing, or the value
     * does not parse.
     */
    private int activeTime = 120;

    public ActiveTimeBean(JSONObject responseObj) {
        parseResult(responseObj);
    }

    private void parseResult(JSONObject responseObj) {
        if (responseObj == null) {
            return;
        }
        responseCode = GetJsonAttributeUtil.getString(responseObj, "responseCode");
        GetJsonAttributeUtil.getString(responseObj, "responseMsg");
        serialNumber = GetJsonAttributeUtil.getString(responseObj, "serialNumber");
        String activeTimeStr = GetJsonAttributeUtil.getString(responseObj, "activetime");
        if(!TextUtils.isEmpty(activeTimeStr)){
            try {
                activeTime = Integer.valueOf(activeTimeStr);
            }catch (NumberFormatException e){
                LogUtils.logException(e);
            }
        }
        // Zero or negative values also fall back to 120. For example, "-5" becomes 120 and "30"
        // stays 30.
        if(activeTime <=0){
            activeTime = 120;
        }

    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getActiveTime() {
        return activeTime;
    }
}
