package com.mivaro.mobile.microshop.suxiaopu.bean;

import org.json.JSONObject;

/**
 * 选择商品页的一个分类（货架分组）：分组 id、名称，以及在菜单中的位置与选中状态
 */
public class ChooseCategoryBean {
    private String groupId;
    private String groupName;
    private boolean select;
    private int position;

    public ChooseCategoryBean(JSONObject itemObject) {
        if (itemObject == null) {
            return;
        }
        groupId = itemObject.optString("groupId");
        groupName = itemObject.optString("groupName");
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
