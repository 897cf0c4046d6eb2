/*
 * Pulls a single full-screen ad image out of a CMS response and starts caching it locally. The
 * constructor scans the "data" array for nodes whose model code, read through ImageUrlUtil, is
 * "screen_android". It takes the first tag of such a node, keeps its converted picture URL and
 * link, and stores the cache path returned by SuningImageUtil. After construction the bean is
 * read-only through its getters.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;
import com.mivaro.mobile.microshop.utils.SuningImageUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DM广告位
 */
public class DMBean implements Serializable {

    /** DM链接地址 */
    private String imgUrl;

    /** DM本地路径 */
    private String imgCachePath;

    /** DM跳转路径 */
    private String imgLinkUrl;

    /**
     * A null object or one without a "data" key gives a bean whose three fields are all null.
     */
    public DMBean(JSONObject data) {
        super();
        if (data != null&&data.has("data")) {
            try {
                JSONArray jsonArray = data.getJSONArray("data");
                if (jsonArray == null) {
                    return;
                }
                // Every matching node overwrites the fields, so the last "screen_android" node in
                // the array wins.
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject node = jsonArray.getJSONObject(i);
                    if(node==null){
                        continue;
                    }
                    String type = ImageUrlUtil.getModelFullCode(node);
                    if("screen_android".equals(type)){
                        JSONArray arrayTag = ImageUrlUtil.getTagArray(node);
                        if(arrayTag==null||arrayTag.optJSONObject(0)==null){
                            continue;
                        }
                        // Only the first tag is used; the check above skips nodes whose tag array
                        // is missing or whose first entry is not an object.
                        JSONObject tag = arrayTag.getJSONObject(0);
                        imgUrl = ImageUrlUtil.toImageUrl(tag.optString("picUrl"));
                        imgLinkUrl = tag.optString("linkUrl");
                        // Caching is skipped when the converted URL is empty, so imgCachePath
                        // stays null in that case.
                        if(!TextUtils.isEmpty(imgUrl)){
                            imgCachePath = SuningImageUtil.cacheImage(imgUrl);
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSONException stops the scan at the failing node, but fields filled by earlier
                // nodes are kept.
                SuningLog.e("HomeCMSTask", e.toString());
            }
        }

    }

    public String getImgUrl(){
        return imgUrl;
    }

    public String getImgCachePath(){
        return imgCachePath;
    }

    public String getImgLinkUrl(){
        return imgLinkUrl;
    }

    @Override
    public String toString() {
        return "DMBean{" +
                "imgUrl='" + imgUrl + '\'' +
                ", imgCachePath='" + imgCachePath + '\'' +
                ", imgLinkUrl='" + imgLinkUrl + '\'' +
                '}';
    }
}
