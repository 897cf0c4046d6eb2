/*
 * A child floor held in a CmsLachineBean's nodes list. It has the same id, code, count and label
 * fields, plus its own tag list of CmsChildBean elements. It has no nodes list of its own, so the
 * floor tree is at most two levels deep. Its lists are kept by reference, as in the parent bean.
 */
package com.mivaro.mobile.microshop.lachine.bean;

import java.util.List;

public class CmsLachineNodeBean {
    private String elementShowNumber;//楼层素材显示个数
    private String floorId;
    private String isNew;//是否展示标签
    private String modelFullCode;// 版块code
    private String modelFullId;// 楼层ID
    /**
     * Elements shown in this child floor. The list is null until setTag is called.
     */
    private List<CmsChildBean> tag;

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
