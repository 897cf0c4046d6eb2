/*
 * Parses the "new_user" model of a page response into a list of element beans; the same class
 * serves both as the container, holding elements, and as each element, holding picUrl, linkUrl,
 * name, desc and the special flag. The JSON constructor finds the model with hasModelCode, reads
 * its "tag" array and copies each entry's non-null fields into a new element bean. The elements
 * list is non-null after either constructor, so callers can iterate it directly.
 */
package com.mivaro.mobile.microshop.invite.model;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteGradeBean  extends BaseBean{
    private String picUrl;
    private String linkUrl;
    private String elementName;
    private String elementDesc;
    private String productSpecialFlag;
    private JSONObject newUserObject;
    private ArrayList<InviteGradeBean> elements;

    public InviteGradeBean() {
        this.elements = new ArrayList<>();
    }

    public InviteGradeBean(JSONObject jsonObject) {
        elements = new ArrayList<>();
        if (null != jsonObject && jsonObject.has("data")) {
            try {
                JSONArray modelsArray = jsonObject.optJSONArray("data");
                if (null == modelsArray) return;
                // hasModelCode stores the matching model in newUserObject as a side effect;
                // getTagArray below depends on that having run first.
                if(hasModelCode(modelsArray, "new_user")){
                    JSONArray array = getTagArray(newUserObject);
                    if (array != null){
                        for (int j = 0; j < array.length(); j++) {
                            // getJSONObject throws when an entry is not an object; the catch below
                            // then ends parsing, and the elements already added are kept.
                            JSONObject cmsObject = array.getJSONObject(j);
                            InviteGradeBean elementBean = new InviteGradeBean();
                            if (null != cmsObject) {
                                // Each field is copied only when present and not JSON null, so
                                // missing keys leave the field null. A null elementDesc makes
                                // InviteNewerFragment's filter keep the element for every user.
                                if (!cmsObject.isNull("elementName"))
                                    elementBean.setElementName(cmsObject.optString("elementName"));
                                if (!cmsObject.isNull("picUrl"))
                                    elementBean.setPicUrl(ImageUrlUtil.toImageUrl(cmsObject.optString("picUrl")));
                                if (!cmsObject.isNull("linkUrl"))
                                    elementBean.setLinkUrl(cmsObject.optString("linkUrl"));
                                if (!cmsObject.isNull("elementDesc"))
                                    elementBean.setElementDesc(cmsObject.optString("elementDesc"));
                                if (!cmsObject.isNull("productSpecialFlag"))
                                    elementBean.setProductSpecialFlag(cmsObject.optString("productSpecialFlag"));
                                elements.add(elementBean);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when "tag" is missing or JSON null. A "tag" value that is not an array throws,
     * which the constructor catches.
     */
    private JSONArray getTagArray(JSONObject jsonObject) throws JSONException {
        JSONArray array;
        if (!jsonObject.isNull("tag")) {
            array = jsonObject.getJSONArray("tag");
            return array;
        } else {
            return null;
        }
    }

    /**
     * Returns true only for the first model whose full code equals modelCode, and records that
     * model in newUserObject. A JSONException stops the search and leaves ret false unless a match
     * was already found.
     */
    private boolean hasModelCode(JSONArray modelsArray, String modelCode) {
        boolean ret = false;
        try {
            for (int i = 0; i < modelsArray.length(); i++) {
                JSONObject modelJSON = modelsArray.getJSONObject(i);
                if (null != modelJSON && modelCode.equals(getModelFullCode(modelJSON))) {
                    ret = true;
                    this.newUserObject=modelJSON;
                    break;
                }
            }
        } catch (JSONException e) {
            SuningLog.e("GradeCMSBean", e.toString());
        }
        return ret;
    }

    /**
     * A missing or null modelFullCode yields "", which never equals a real model code such as
     * "new_user".
     */
    private String getModelFullCode(JSONObject jsonObject) {
        if (!jsonObject.isNull("modelFullCode"))
            return jsonObject.optString("modelFullCode");
        return "";
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getElementName() {
        return this.elementName;
    }

    public String getElementDesc() {
        return this.elementDesc;
    }

    public String getProductSpecialFlag() {
        return this.productSpecialFlag;
    }

    public ArrayList<InviteGradeBean> getElements() {
        return this.elements;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public void setElementDesc(String elementDesc) {
        this.elementDesc = elementDesc;
    }

    public void setProductSpecialFlag(String productSpecialFlag) {
        this.productSpecialFlag = productSpecialFlag;
    }
}
