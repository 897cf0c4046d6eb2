/*
 * Holds one default word entry with a name, a link URL, an optional pid and an aps click URL. The
 * two- and three-argument constructors set the values directly, while the JSON constructor fills
 * name and both URLs from the first entry of a "cpm" array. The setters replace fields one at a
 * time after construction, and pid can only be set through the three-argument constructor.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认文字 CmsDefaultWord
 */
public class CmsDefaultWord implements Serializable {

    /** 名称 */
    private String name;
    /** 链接地址 */
    private String linkUrl;

    /**
     * Only the three-argument constructor sets this; the other two constructors leave it null.
     */
    private String pid;

    /**
     * Only the JSON constructor or setApsClickUrl fill this.
     */
    private String apsClickUrl;

    public CmsDefaultWord(String name, String linkUrl, String pid) {
        super();
        this.name = name;
        this.linkUrl = linkUrl;
        this.pid = pid;
    }

    public CmsDefaultWord(String name, String linkUrl) {
        super();
        this.name = name;
        this.linkUrl = linkUrl;
    }

    /**
     * Each pass of the loop reads element 0, so the fields always take that element's adWord,
     * apsClickUrl and clickUrl whatever the array length. An empty array, or a missing or
     * non-array "cpm" key (getJSONArray then throws JSONException, which is swallowed), leaves all
     * fields null.
     */
    public CmsDefaultWord(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("cpm");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.optJSONObject(0) != null) {
                        this.name = jsonArray.optJSONObject(0).optString("adWord");
                        this.apsClickUrl = jsonArray.optJSONObject(0).optString("apsClickUrl");
                        this.linkUrl = jsonArray.optJSONObject(0).optString("clickUrl");
                    }
                }
            }
        }catch (JSONException e){
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setApsClickUrl(String apsClickUrl) {
        this.apsClickUrl = apsClickUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getPid() {
        return this.pid;
    }

    public String getApsClickUrl() {
        return apsClickUrl;
    }

    /**
     * Only name and linkUrl are printed; pid and apsClickUrl are left out.
     */
    @Override
    public String toString() {
        return "CmsDefaultWord{" +
                "name='" + name + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                '}';
    }
}
