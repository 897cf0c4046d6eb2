/*
 * Holds one CMS floor entry as mapped by Gson in CmsListTask, with its child elements in tag. Gson
 * matches JSON keys to these field names directly, so renaming a field changes which key it reads.
 * Fields whose keys are absent stay null, including tag, so callers must check the list before
 * iterating.
 */
package com.mivaro.mobile.microshop.carrefour.bean;

import java.util.List;

public class CmsBean {

    private List<CmsChildBean> tag;
    private String elementShowNumber;
    private String floorId;
    private String isNew;
    private String modelFullCode;
    private String modelFullId;

    public List<CmsChildBean> getTag() {
        return tag;
    }

    public void setTag(List<CmsChildBean> tag) {
        this.tag = tag;
    }

    public String getElementShowNumber() {
        return elementShowNumber;
    }

    public void setElementShowNumber(String elementShowNumber) {
        this.elementShowNumber = elementShowNumber;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getModelFullCode() {
        return modelFullCode;
    }

    public void setModelFullCode(String modelFullCode) {
        this.modelFullCode = modelFullCode;
    }

    public String getModelFullId() {
        return modelFullId;
    }

    public void setModelFullId(String modelFullId) {
        this.modelFullId = modelFullId;
    }
}
