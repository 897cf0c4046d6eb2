package com.mivaro.mobile.yunxin.ui.bean.group;

import java.io.Serializable;
import java.util.List;

public class GroupInfoListEntity implements Serializable {
    private List<GroupInfoEntity> groupInfoEntityList;
    private int totalPage;

    public GroupInfoListEntity(List<GroupInfoEntity> groupInfoEntityList, int totalPage) {
        this.groupInfoEntityList = groupInfoEntityList;
        this.totalPage = totalPage;
    }

    public List<GroupInfoEntity> getGroupInfoEntityList() {
        return groupInfoEntityList;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
