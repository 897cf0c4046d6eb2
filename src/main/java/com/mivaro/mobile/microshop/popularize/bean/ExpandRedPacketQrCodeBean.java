/*
 * Pulls a token out of the nested "data" then "result" objects of a JSON response.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

public class ExpandRedPacketQrCodeBean extends BaseBean{

    private String token;

    /**
     * jsonObject must be non-null. A missing level or a missing "token" key leaves token null.
     */
    public ExpandRedPacketQrCodeBean(JSONObject jsonObject){
        JSONObject dataObj = jsonObject.optJSONObject("data");
        if(dataObj == null){
            return;
        }

        JSONObject tokenObj = dataObj.optJSONObject("result");
        if(tokenObj == null){
            return;
        }
        if(tokenObj.has("token")){
            token = tokenObj.optString("token");
        }
    }

    public String getToken(){
        return token;
    }
}
