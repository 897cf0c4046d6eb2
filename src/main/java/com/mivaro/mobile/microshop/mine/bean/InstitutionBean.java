/*
 * Reads a store name, a portrait and a weChat value from a JSON object as strings. Each stays null
 * when its key is missing or JSON null, and a null object leaves all three null.
 */
package com.mivaro.mobile.microshop.mine.bean;

import org.json.JSONObject;

public class InstitutionBean {
    private String mechanismName;//所属门店名称
    private String hordPortrait;//店长头像
    private String weChat;
    /**
     * The key strings, including "hordPortrait", must match the input exactly, because each field
     * is filled only on a literal key match.
     */
    public InstitutionBean(JSONObject jsonObject){
        if(jsonObject==null)
            return;
        if (!jsonObject.isNull("mechanismName")){
            this.mechanismName = jsonObject.optString("mechanismName");
        }
        if (!jsonObject.isNull("hordPortrait")){
            this.hordPortrait = jsonObject.optString("hordPortrait");
        }
        if(!jsonObject.isNull("weChat")){
            this.weChat=jsonObject.optString("weChat");
        }

    }
    public String getMechanismName(){return mechanismName;}
    public String getHordPortrait(){return hordPortrait;}
    public String getWeChat(){return  weChat;}
}
