/*
 * Splits a label-list reply into two lists: labels whose isWorked is "1", and all other labels.
 * The constructor creates both lists empty and then parses data.labelList, building one
 * TagsInfoBean per object element. A missing data object, a missing labelList or a labelList that
 * is not an array leaves both lists empty.
 */
package com.mivaro.mobile.microshop.mine.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-查看标签列表返回数据
 */
public class TagsInfoListBean extends BaseBean {
    private List<TagsInfoBean> mTagsWorkBean;//标签列表

    /**
     * Holds every label whose isWorked is not exactly "1", including labels where isWorked is
     * missing, "0" or any other text.
     */
    private List<TagsInfoBean> mTagsUselessBean;

    public TagsInfoListBean(JSONObject response) {
        super();
        mTagsWorkBean = new ArrayList<>();
        mTagsUselessBean = new ArrayList<>();
        // Both lists must exist before this call, because parsePicCodeList only adds to them.
        parsePicCodeList(response);
    }

    /**
     * 解析查看标签列表后台返回数据
     */
    private void parsePicCodeList(JSONObject response) {
        // No head or successFlg check is made here; only the data object is read.
        JSONObject dataObj = response.optJSONObject("data");
        if(dataObj == null){
            return;
        }
        if (dataObj.has("labelList")) {
            JSONArray labelListArray;
            try {
                // getJSONArray throws JSONException when labelList is not an array. The catch
                // swallows it before the loop runs, so both lists stay empty.
                labelListArray = dataObj.getJSONArray("labelList");
                if (labelListArray == null) {
                    return;
                }
                for (int i = 0; i < labelListArray.length(); i++) {
                    if (labelListArray.optJSONObject(i) != null) {
                        // An isWorked of "1" puts the label in the worked list. A numeric 1 also
                        // becomes "1" through optString and counts as worked. A value of "0" or
                        // "true", or a missing key (for which optString gives ""), puts it in the
                        // other list.
                        if("1".equals(labelListArray.optJSONObject(i).optString("isWorked"))){
                            mTagsWorkBean.add(new TagsInfoBean(labelListArray.optJSONObject(i)));
                        }else{
                            mTagsUselessBean.add(new TagsInfoBean(labelListArray.optJSONObject(i)));
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    public List<TagsInfoBean> getWorkedTagsBean() {
        return mTagsWorkBean;
    }

    public List<TagsInfoBean> getUselessTagsBean() {
        return mTagsUselessBean;
    }

    /**
     * This is a static nested class, so it needs no enclosing instance. Its JSON constructor is
     * private, so only TagsInfoListBean can build one from JSON; other code uses the empty
     * constructor and the setters.
     */
    public static class TagsInfoBean{
        private String labelId;     //标签id
        private String labelName;   //标签名称
        private String labelUrl;    //标签icon url
        private String handwork;
        private String isPicked;    //是否挑选
        private String isWorked;    //是否工作

        public TagsInfoBean() {
        }

        /**
         * Uses has rather than isNull, so a key present with JSON null still reaches optString.
         * Keys that are absent leave their fields null.
         */
        private TagsInfoBean(JSONObject response) {
            if(response.has("labelId")){
                labelId = response.optString("labelId");
            }
            if(response.has("labelName")){
                labelName = response.optString("labelName");
            }
            if(response.has("labelUrl")){
                labelUrl = response.optString("labelUrl");
            }
            if(response.has("handwork")){
                handwork = response.optString("handwork");
            }
            if(response.has("isPicked")){
                isPicked = response.optString("isPicked");
            }
            if(response.has("isWorked")){
                isWorked = response.optString("isWorked");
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
