package com.mivaro.mobile.yunxin.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.ArrayList;

/**
 * Description: 聊天config对象
 */
public class MsgBlockEntity implements Parcelable, Comparable<MsgBlockEntity> {
    /**
     * Chat block config item. Identity is blockId alone, since equals and hashCode use only that
     * field. It starts as "-1" until it is set or read from a parcel.
     */
    private String blockId = "-1";
    private String blockName;
    private String blockImage;
    private String blockType;
    private String blockAttr;
    private String blockSort;
    private String blockFlag;
    /**
     * Starts at 1 for an instance built with the no-arg constructor. A parcel copy takes whatever
     * value was written.
     */
    private int blockReadState = 1;
    private int blockUnReadNum;
    private String isSub;   //0 未关注 1已关注
    private ArrayList<String> categoryIdList;
    private String categoryCode;
    private ConversationEntity conversation;
    private boolean hasDisplay = false;

    private String floorCode;
    private String floorDesc;
    private int isMute; //群消息免打扰

    public MsgBlockEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added on one side must
     * be added at the same position on the other, or every later value is misread. blockUnReadNum,
     * conversation and hasDisplay are not parceled, so a copy has 0, null and false for them.
     */
    protected MsgBlockEntity(Parcel in) {
        blockId = in.readString();
        blockName = in.readString();
        blockImage = in.readString();
        blockType = in.readString();
        blockAttr = in.readString();
        blockSort = in.readString();
        blockFlag = in.readString();
        blockReadState = in.readInt();
        isSub = in.readString();
        categoryIdList = in.createStringArrayList();
        categoryCode = in.readString();
        floorCode = in.readString();
        floorDesc = in.readString();
        isMute = in.readInt();
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getBlockImage() {
        return blockImage;
    }

    public void setBlockImage(String blockImage) {
        this.blockImage = blockImage;
    }

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public String getBlockAttr() {
        return blockAttr;
    }

    public void setBlockAttr(String blockAttr) {
        this.blockAttr = blockAttr;
    }

    public String getBlockSort() {
        return blockSort;
    }

    public void setBlockSort(String blockSort) {
        this.blockSort = blockSort;
    }

    public String getBlockFlag() {
        return blockFlag;
    }

    public void setBlockFlag(String blockFlag) {
        this.blockFlag = blockFlag;
    }

    public int getBlockReadState() {
        return blockReadState;
    }

    public void setBlockReadState(int blockReadState) {
        this.blockReadState = blockReadState;
    }

    public int getBlockUnReadNum() {
        return blockUnReadNum;
    }

    public void setBlockUnReadNum(int blockUnReadNum) {
        this.blockUnReadNum = blockUnReadNum;
    }

    public String getIsSub() {
        return isSub;
    }

    public void setIsSub(String isSub) {
        this.isSub = isSub;
    }

    public boolean isHasDisplay() {
        return hasDisplay;
    }

    public void setHasDisplay(boolean hasDisplay) {
        this.hasDisplay = hasDisplay;
    }

    public ArrayList<String> getCategoryIdList() {
        return categoryIdList;
    }

    public ConversationEntity getConversation() {
        return conversation;
    }

    public void setConversation(ConversationEntity conversation) {
        this.conversation = conversation;
    }

    public void setCategoryIdList(ArrayList<String> categoryIdList) {
        this.categoryIdList = categoryIdList;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getFloorCode() {
        return floorCode;
    }

    public void setFloorCode(String floorCode) {
        this.floorCode = floorCode;
    }

    public String getFloorDesc() {
        return floorDesc;
    }

    public void setFloorDesc(String floorDesc) {
        this.floorDesc = floorDesc;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MsgBlockEntity) {
            MsgBlockEntity test = (MsgBlockEntity) obj;
            // Two entities with the same blockId are equal even if every other field differs.
            return blockId.equals(test.blockId);
        } else {
            // For any other type this is Object.equals, which returns false here because obj
            // cannot be this object.
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, with 0 for a null blockId.
        return blockId == null ? 0 : blockId.hashCode();
    }

    @Override
    public String toString() {
        return "MsgBlockEntity{" +
                "blockId='" + blockId + '\'' +
                ", blockName='" + blockName + '\'' +
                ", blockImage='" + blockImage + '\'' +
                ", blockType='" + blockType + '\'' +
                ", blockAttr='" + blockAttr + '\'' +
                ", blockSort='" + blockSort + '\'' +
                ", blockFlag='" + blockFlag + '\'' +
                ", blockReadState=" + blockReadState +
                ", blockUnReadNum=" + blockUnReadNum +
                ", isSub='" + isSub + '\'' +
                ", hasDisplay=" + hasDisplay +
                ", categoryIdList=" + categoryIdList +
                ", categoryCode=" + categoryCode +
                ", floorCode=" + floorCode +
                ", floorDesc=" + floorDesc +
                ", isMute=" + isMute +
                '}';
    }

    @Override
    public int compareTo(MsgBlockEntity otherVal) {
        // Sorts ascending by blockSort after conversion through StringUtils.parseIntValue,
        // comparing the int results rather than the strings.
        Integer o1 = Integer.valueOf(StringUtils.parseIntValue(blockSort));
        Integer o2 = Integer.valueOf(StringUtils.parseIntValue(otherVal.blockSort));
        // Entities that are equal by blockId can still compare nonzero when their blockSort
        // differs.
        int compare = o1.compareTo(o2);
        // Equal sort values fall back to blockId, also compared as parsed ints, so ties come out
        // in id order.
        if (compare == 0) {
            Integer id1 = Integer.valueOf(StringUtils.parseIntValue(blockId));
            Integer id2 = Integer.valueOf(StringUtils.parseIntValue(otherVal.blockId));
            return id1.compareTo(id2);
        }
        return compare;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the layout the Parcel constructor reads back, so both lists must
        // stay in step.
        dest.writeString(blockId);
        dest.writeString(blockName);
        dest.writeString(blockImage);
        dest.writeString(blockType);
        dest.writeString(blockAttr);
        dest.writeString(blockSort);
        dest.writeString(blockFlag);
        dest.writeInt(blockReadState);
        dest.writeString(isSub);
        dest.writeStringList(categoryIdList);
        dest.writeString(categoryCode);
        dest.writeString(floorCode);
        dest.writeString(floorDesc);
        dest.writeInt(isMute);
    }

    public static final Creator<MsgBlockEntity> CREATOR = new Creator<MsgBlockEntity>() {
        @Override
        public MsgBlockEntity createFromParcel(Parcel in) {
            return new MsgBlockEntity(in);
        }

        @Override
        public MsgBlockEntity[] newArray(int size) {
            return new MsgBlockEntity[size];
        }
    };
}
