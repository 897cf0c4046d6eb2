/*
 * Parses a batch link response into a code, a content string and a list of string entries taken
 * from the "customLinkfailList" array. The list starts empty and is never reassigned, so
 * getCustomLinkContentList never returns null.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchCustomLinkBean {
    String code;
    String customLinkContent;
    List<String> customLinkContentList = new ArrayList<String>();

    public BatchCustomLinkBean(JSONObject batchCustomLinkBeanStrings){
        // A null object leaves code and content null and the list empty.
        if(batchCustomLinkBeanStrings == null){
            return;
        }
        if(!batchCustomLinkBeanStrings.isNull("code")){
            code = batchCustomLinkBeanStrings.optString("code");
        }
        if(!batchCustomLinkBeanStrings.isNull("customLinkContent")){
            customLinkContent = batchCustomLinkBeanStrings.optString("customLinkContent");
        }
        if(!batchCustomLinkBeanStrings.isNull("customLinkfailList")){
            JSONArray array = batchCustomLinkBeanStrings.optJSONArray("customLinkfailList");
            // An early return here still keeps code and customLinkContent, since they are assigned
            // first.
            if(array == null){
                return;
            }
            for (int i = 0; i < array.length(); i++){
                // Each element is added in order through toString. An element that throws
                // JSONException is skipped after its stack trace prints, and the loop goes on to
                // the next one.
                try {
                    if(array.get(i) != null){
                        String shopId=array.get(i).toString();
                        customLinkContentList.add(shopId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public String getCode() {
        return code;
    }

    public String getCustomLinkContent() {
        return customLinkContent;
    }

    public List<String> getCustomLinkContentList() {
        return customLinkContentList;
    }
}
