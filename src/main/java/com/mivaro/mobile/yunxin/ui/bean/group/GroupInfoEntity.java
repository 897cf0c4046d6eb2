package com.mivaro.mobile.yunxin.ui.bean.group;

import java.io.Serializable;

public class GroupInfoEntity implements Serializable {
    private String groupId;
    private int groupType;

    public String getGroupId() {
        return groupId;
    }

    public int getGroupType() {
        return groupType;
    }
}
