/*
 * Reads returnCode and retrunMessage from a response's "data" object, but only when the response's
 * head has successFlg "1". Otherwise both fields stay null.
 */
package com.mivaro.mobile.microshop.mine.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

public class GetVolumeResultBean extends BaseBean{
    private String returnCode;
    private String retrunMessage;
    public GetVolumeResultBean(JSONObject object) {
            parseResultList(object);
    }

    /**
     * A null object, a missing head, a flag other than "1" or a missing data object all leave both
     * fields null. A null returnCode therefore means nothing was parsed, not that the server sent
     * a particular code.
     */
    private void parseResultList(JSONObject object) {
        if (object == null)
            return;
        JSONObject head = object.optJSONObject("head");
        if (head == null)
            return;
        if (!"1".equals(head.optString("successFlg")))
            return;
       JSONObject data = object.optJSONObject("data");
        if(data == null) return;

        if(!data.isNull("returnCode")){
            this.returnCode = data.optString("returnCode");
        }
        if(!data.isNull("retrunMessage")){
            this.retrunMessage = data.optString("retrunMessage");
        }
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getRetrunMessage() {
        return retrunMessage;
    }
}
