/*
 * Reads a CMS module array and fills seven display fields (title, subtitle, colour, top background
 * and three icons) from the first tag of each module whose full model code matches one of five
 * groups of three codes. Each group maps to its own fields. A later module with a matching code
 * overwrites an earlier one, and fields with no matching module stay null. Parsing errors are
 * logged and stop the loop, keeping the values already set.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * CMS下发数据请求结果
 *
 */
public class PresidentListCMSBean extends BaseBean implements Serializable{

    /**
     * "data" must be an array. If it is not, getJSONArray throws, the error is logged and every
     * field stays null.
     */
    public PresidentListCMSBean(JSONObject data) {
        if (data != null && data.has("data")) {
            try {
                JSONArray data_info;
                data_info = data.getJSONArray("data");
                if (data_info == null) {
                    return;
                }
                for (int index = 0; index < data_info.length(); index++) {
                    // getJSONObject throws on a non-object entry, which ends the loop at that
                    // point rather than skipping the entry.
                    JSONObject item = data_info.getJSONObject(index);
                    if (item != null) {
                        // The three codes in each group all lead to the same fields. The model
                        // code comes from ImageUrlUtil.getModelFullCode and is recomputed for
                        // every comparison. Items that match no group are ignored.
                        if ("tk_zctsz".equals(ImageUrlUtil.getModelFullCode(item)) || "tk_sftsz".equals(ImageUrlUtil.getModelFullCode(item))
                                || "tk_gytsz".equals(ImageUrlUtil.getModelFullCode(item))) {
                            JSONArray tagArray = ImageUrlUtil.getTagArray(item);
                            // A missing tag array or a non-object first tag skips only this
                            // module, and the fields it would set keep their earlier values.
                            if ((tagArray == null) || (tagArray.optJSONObject(0) == null)) {
                                continue;
                            }
                            JSONObject tagObject = tagArray.getJSONObject(0);
                            // Only the first tag is read. "elementName" and "color" become the
                            // title and background colour, and an absent key gives an empty
                            // string.
                            title = tagObject.optString("elementName");
                            bgColor = tagObject.optString("color");
                            topBgImg = ImageUrlUtil.toImageUrl(tagObject.optString("picUrl"));
                        } else if ("tk_zfbt".equals(ImageUrlUtil.getModelFullCode(item)) || "tk_sfbt".equals(ImageUrlUtil.getModelFullCode(item))
                                || "tk_gybt".equals(ImageUrlUtil.getModelFullCode(item))) {
                            JSONArray tagArray = ImageUrlUtil.getTagArray(item);
                            if ((tagArray == null) || (tagArray.optJSONObject(0) == null)) {
                                continue;
                            }
                            // The subtitle comes from "elementDesc", not from "elementName".
                            subTitle = tagArray.getJSONObject(0).optString("elementDesc");
                        } else if ("tk_bqlg1".equals(ImageUrlUtil.getModelFullCode(item)) || "tk_sflg1".equals(ImageUrlUtil.getModelFullCode(item))
                                || "tk_gylg1".equals(ImageUrlUtil.getModelFullCode(item))) {
                            JSONArray tagArray = ImageUrlUtil.getTagArray(item);
                            if ((tagArray == null) || (tagArray.optJSONObject(0) == null)) {
                                continue;
                            }
                            // The three icon groups differ only in which field they fill, the
                            // first, second or third icon image, each taken from the first tag's
                            // "picUrl".
                            firstIconImg = ImageUrlUtil.toImageUrl(tagArray.getJSONObject(0).optString("picUrl"));
                        } else if ("tk_bqlg2".equals(ImageUrlUtil.getModelFullCode(item)) || "tk_sflg2".equals(ImageUrlUtil.getModelFullCode(item))
                                || "tk_gylg2".equals(ImageUrlUtil.getModelFullCode(item))) {
                            JSONArray tagArray = ImageUrlUtil.getTagArray(item);
                            if ((tagArray == null) || (tagArray.optJSONObject(0) == null)) {
                                continue;
                            }
                            secondIconImg = ImageUrlUtil.toImageUrl(tagArray.getJSONObject(0).optString("picUrl"));
                        } else if ("tk_bqlg3".equals(ImageUrlUtil.getModelFullCode(item)) || "tk_sflg3".equals(ImageUrlUtil.getModelFullCode(item))
                                || "tk_gylg3".equals(ImageUrlUtil.getModelFullCode(item))) {
                            JSONArray tagArray = ImageUrlUtil.getTagArray(item);
                            if ((tagArray == null) || (tagArray.optJSONObject(0) == null)) {
                                continue;
                            }
                            thirdIconImg = ImageUrlUtil.toImageUrl(tagArray.getJSONObject(0).optString("picUrl"));
                        }
                    }
                }
            } catch (JSONException e) {
                SuningLog.e("PresidentListCMSTask", e.toString());
            }
        }
    }

    /**
     * These fields are declared after the constructor but have no initializers, so nothing
     * overwrites the values the constructor set.
     */
    private String title;
    private String subTitle;
    private String topBgImg;
    private String bgColor;
    private String firstIconImg;
    private String secondIconImg;
    private String thirdIconImg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTopBgImg() {
        return topBgImg;
    }

    public void setTopBgImg(String topBgImg) {
        this.topBgImg = topBgImg;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getFirstIconImg() {
        return firstIconImg;
    }

    public void setFirstIconImg(String firstIconImg) {
        this.firstIconImg = firstIconImg;
    }

    public String getSecondIconImg() {
        return secondIconImg;
    }

    public void setSecondIconImg(String secondIconImg) {
        this.secondIconImg = secondIconImg;
    }

    public String getThirdIconImg() {
        return thirdIconImg;
    }

    public void setThirdIconImg(String thirdIconImg) {
        this.thirdIconImg = thirdIconImg;
    }

}
