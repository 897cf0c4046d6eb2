/*
 * Reads picture URL, link URL and element name from the first object of a JSON array into a bean.
 * The other fields are never assigned here, so they keep their defaults: null for strings and 0
 * for ints.
 */
package com.mivaro.mobile.microshop.home.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCustomBean extends BaseBean {
    private String bakUrl;
    private String businessType; // 服务类型
    private String color;
    private String domain;
    private String elementDesc;
    private int elementId;
    public String elementName;
    private int elementType; // (1)表示是自由文本
    private int floorId;
    private int linkType;
    public String linkUrl;
    private int modelFullId;
    public String picUrl;
    private String productSpecialFlag;
    private int sequence;
    private String trickPoint;

    // 只读取数组中第一个元素
    public NewCustomBean(JSONArray json) {
        // A null array returns at once, leaving all fields at their defaults.
        if (json == null) {
            return;
        }
        try {
            JSONObject jsonAdvertiseImage2;
            // getJSONObject throws JSONException when the array is empty or its first entry is not
            // an object; the catch logs it and the three fields stay null.
            jsonAdvertiseImage2 = json.getJSONObject(0);
            if (jsonAdvertiseImage2 != null) {
                // optString gives "" for a missing key, so once a first object is found these
                // fields are empty strings rather than null.
                this.picUrl=jsonAdvertiseImage2.optString("picUrl");
                this.linkUrl=jsonAdvertiseImage2.optString("linkUrl");
                this.elementName=jsonAdvertiseImage2.optString("elementName");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

}
