/*
 * Models one goods group tab: its id, name, selection state, goods count, and whether it can be
 * dragged or was made with the add button. Instances come from a server JSONObject, from a name
 * alone, or from the empty constructor plus setters. The draggable and created flags are set only
 * through setters, so parsed items keep them false until a caller changes them.
 */
package com.mivaro.mobile.microshop.suxiaopu.bean;

import com.mivaro.mobile.microshop.custom.dragtag.IDraggable;
import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

public class TabItemBean extends BaseBean implements IDraggable {
    private int groupId;
    /**
     * 分组名
     */
    private String groupName;
    /**
     * 是否选择了
     */
    private boolean isSelected;
    /**
     * 商品数量
     */
    private int count;
    /**
     * 是否可拖动
     */
    private boolean draggable;
    /**
     * 是否是点击+的按钮创建的item
     */
    private boolean isCreate;


    public TabItemBean(){ }
    public TabItemBean(String groupName) {
        this.groupName = groupName;
    }

    /**
     * A null object leaves every field at its default of 0, null or false.
     */
    public TabItemBean(JSONObject groupItemObj) {
        if (groupItemObj == null) {
            return;
        }
        parseGroupJsonData(groupItemObj);
    }

    /**
     * Keys are tested with has, so absent keys keep their defaults. isSelected is true only when
     * the value reads as the text "1": a JSON number 1 reads as "1" and selects, while a boolean
     * true reads as "true" and does not.
     */
    private void parseGroupJsonData(JSONObject groupItemObj) {
        if (groupItemObj.has("groupId")) {
            this.groupId = groupItemObj.optInt("groupId");
        }
        if (groupItemObj.has("groupName")) {
            this.groupName = groupItemObj.optString("groupName");
        }
        if (groupItemObj.has("isSelected")) {
            this.isSelected = "1".equals(groupItemObj.optString("isSelected"));
        }
        if (groupItemObj.has("count")) {
            this.count = groupItemObj.optInt("count");
        }
    }

    @Override
    public boolean isDraggable() {
        return draggable;
    }

    public boolean isCreated(){
        return isCreate;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setCreate(boolean create) {
        isCreate = create;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
