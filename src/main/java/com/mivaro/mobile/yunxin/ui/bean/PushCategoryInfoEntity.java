/*
 * Holds one node of a push category tree as plain mutable data: each entry keeps a code, display
 * fields, numeric flags and an optional link to its parent entry. The parent link drives the only
 * derived behaviour. getParentId turns the parent's code into a prefixed id, and toString nests
 * the parent's own string so the whole ancestor chain is printed. Setters do no validation, and
 * callers fill the object field by field.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;

/**
 * 推送分类详情类
 */
public class PushCategoryInfoEntity {

    private String categoryCode;

    private String headImage;

    private String name;

    private int level;

    /**
     * Starts at 1, so an entity built without a call to setIsLeaf reports 1 from getIsLeaf.
     */
    private int isLeaf = 1;

    /**
     * Starts at 0 until setShowNum is called.
     */
    private int showNum = 0;

    private String description;

    /**
     * Null for an entry with no parent; getParentId and toString both depend on whether this is
     * set.
     */
    private PushCategoryInfoEntity parent;

    /**
     * Starts at 1 until setShowUp is called, the same default as isLeaf.
     */
    private int showUp = 1;

    private int silentStatus;

    private MsgBlockEntity blockEntity;

    private String feedType;

    private String shopId;

    private String thirdPartyId;

    private String bgImage;

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public PushCategoryInfoEntity getParent() {
        return parent;
    }

    public void setParent(PushCategoryInfoEntity parent) {
        this.parent = parent;
    }

    public int getShowUp() {
        return showUp;
    }

    public void setShowUp(int showUp) {
        this.showUp = showUp;
    }

    /**
     * Returns the empty string when parent is null. Otherwise it passes the parent's categoryCode
     * through PushUtils.prefixPushChannelId, so the child's own categoryCode plays no part. For a
     * child whose parent has code C, the result is whatever that helper returns for C.
     */
    public String getParentId() {
        return parent == null ? "" : PushUtils.prefixPushChannelId(getParent().getCategoryCode());
    }

    public int getSilentStatus() {
        return silentStatus;
    }

    public void setSilentStatus(int silentStatus) {
        this.silentStatus = silentStatus;
    }

    public MsgBlockEntity getBlockEntity() {
        return blockEntity;
    }

    public void setBlockEntity(MsgBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    /**
     * feedType is left out of this output. parent is appended through its own toString, so a
     * three-level chain prints three nested PushCategoryInfoEntity blocks, and a root entry prints
     * parent=null.
     */
    @Override
    public String toString() {
        return "PushCategoryInfoEntity{" +
                "categoryCode='" + categoryCode + '\'' +
                ", headImage='" + headImage + '\'' +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", isLeaf=" + isLeaf +
                ", showNum=" + showNum +
                ", description='" + description + '\'' +
                ", showUp=" + showUp +
                ", silentStatus=" + silentStatus +
                ", parent=" + parent +
                ", blockEntity=" + blockEntity +
                ", shopId=" + shopId +
                ", thirdPartyId=" + thirdPartyId +
                ", bgImage=" + bgImage +
                '}';
    }
}
