/*
 * Holds the activeId, msg and code strings read from a JSON reply. A null object or an absent key
 * leaves the matching field null, and only msg and code have getters.
 */
package com.mivaro.mobile.microshop.sulijin.model;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

public class ActiveResponse extends BaseBean {

    private String activeId;

    private String msg;

    private String code;

    public ActiveResponse(JSONObject jsonObject) {
        if ( jsonObject == null){
            return;
        }
        try {
            // has() is checked first so an absent key stays null rather than becoming the empty
            // string that optString would return.
            if (jsonObject.has("activeId")){
                activeId = jsonObject.optString("activeId");
            }
            if (jsonObject.has("msg")){
                msg = jsonObject.optString("msg");
            }
            if (jsonObject.has("code")){
                code = jsonObject.optString("code");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }
}
