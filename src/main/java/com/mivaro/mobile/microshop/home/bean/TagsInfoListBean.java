/*
 * Reads a response object into a list of label entries and keeps only those whose isWorked is "1".
 * The constructor creates the empty list before parsing, so getmTagsBean returns a list even when
 * data or labelList is missing or malformed. Each kept element goes through the private JSON
 * constructor of TagsInfoBean, which copies only the keys present in it.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagsInfoListBean extends BaseBean {

    /**
     * Owned by this object. The getter hands out this same list, so changes a caller makes to it
     * are seen here.
     */
    private List<TagsInfoBean> mTagsBean;

    public TagsInfoListBean(JSONObject jsonObject) {
        mTagsBean = new ArrayList<>();
        parsePicCodeList(jsonObject);
    }

    /**
     * Returns early, leaving the list empty, when "data" is missing or not an object. If labelList
     * exists but is not an array, getJSONArray throws and the catch leaves the list empty. Array
     * elements that are not objects are skipped. Example: [{"isWorked":"1"},{"isWorked":"0"},"x"]
     * yields one entry.
     */
    private void parsePicCodeList(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("data");
        if (object == null) {
            return;
        }
        if (object.has("labelList")) {
            JSONArray array;
            try {
                array = object.getJSONArray("labelList");
                if (array == null) return;
                for (int i = 0; i < array.length(); i++) {
                    if (array.optJSONObject(i) != null) {
                        String isWorked = array.optJSONObject(i).optString("isWorked");
                        // optString gives "" for a missing isWorked, so such entries are dropped.
                        // A numeric 1 also matches, because optString returns the value as text.
                        if ("1".equals(isWorked)){
                            mTagsBean.add(new TagsInfoBean(array.optJSONObject(i)));
                        }
                    }
                }
            } catch (JSONException e) {
                // labelList is not an array: leave the list empty
            }

        }
    }


    public List<TagsInfoBean> getmTagsBean () {
        return mTagsBean;
    }


    /**
     * The public no-arg constructor is for building an entry through the setters. The JSON
     * constructor is private, so only the outer class can parse entries.
     */
    public static class TagsInfoBean {
        private String labelId;
        private String labelName;
        private String labelUrl;
        private String handwork;
        private String isPicked;
        private String isWorked;

        public TagsInfoBean(){

        }
        /**
         * Each has() check leaves a field null when its key is absent, instead of the "" optString
         * would return. Callers can therefore tell a missing key from an empty value.
         */
        private TagsInfoBean(JSONObject object) {
            if (object.has("labelId")) {
                labelId = object.optString("labelId");
            }
            if (object.has("labelName")) {
                labelName = object.optString("labelName");
            }
            if (object.has("labelUrl")){
                labelUrl = object.optString("labelUrl");
            }
            if (object.has("handwork")){
                handwork = object.optString("handwork");
            }
            if (object.has("isPicked")){
                isPicked = object.optString("isPicked");
            }
            if (object.has("isWorked")){
                isWorked = object.optString("isWorked");
            }
        }

        public String getLabelId() {
            return labelId;
        }

        public void setLabelId(String labelId) {
            this.labelId = labelId;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public String getLabelUrl() {
            return labelUrl;
        }

        public void setLabelUrl(String labelUrl) {
            this.labelUrl = labelUrl;
        }

        public String getHandwork() {
            return handwork;
        }

        public void setHandwork(String handwork) {
            this.handwork = handwork;
        }

        public String getIsPicked() {
            return isPicked;
        }

        public void setIsPicked(String isPicked) {
            this.isPicked = isPicked;
        }

        public String getIsWorked() {
            return isWorked;
        }

        public void setIsWorked(String isWorked) {
            this.isWorked = isWorked;
        }
    }
}
