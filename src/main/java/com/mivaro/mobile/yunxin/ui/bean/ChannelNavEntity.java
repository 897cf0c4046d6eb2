package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;
import java.util.List;

public class ChannelNavEntity implements Serializable {
    private List<ChannelItemEntity> channelItemList;
    private String tip;

    public List<ChannelItemEntity> getChannelItemList() {
        return channelItemList;
    }

    public String getTip() {
        return tip;
    }
}
