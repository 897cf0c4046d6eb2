/*
 * Plain mutable holder for one node: type, new-flag, floor id, model code, parent id and sequence,
 * all kept as strings, plus a list of child node beans. No constructor logic exists, so every
 * field is null until its setter runs. Because the sequence is text, any ordering by it compares
 * strings unless the caller parses it first.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.util.List;

public class HomeCmsNodeBean {

    private String elementType;

    private String isNew;

    private String floorId;

    private String modelFullCode;

    private String pmodelFullId;

    private String sequence;

    /**
     * getNodes and setNodes share this reference without copying, so changes through either side
     * affect the same list.
     */
    private List<HomeCmsChildNodeBean> nodes;

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getModelFullCode() {
        return modelFullCode;
    }

    public void setModelFullCode(String modelFullCode) {
        this.modelFullCode = modelFullCode;
    }

    public String getPmodelFullId() {
        return pmodelFullId;
    }

    public void setPmodelFullId(String pmodelFullId) {
        this.pmodelFullId = pmodelFullId;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public List<HomeCmsChildNodeBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<HomeCmsChildNodeBean> nodes) {
        this.nodes = nodes;
    }
}
