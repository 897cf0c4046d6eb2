package com.mivaro.mobile.yunxin.groupchat.event;

import com.mivaro.mobile.yunxin.ui.bean.group.RedPacketRainInfoEntity;
import java.io.Serializable;

public class YXGroupRedPacketRainEvent extends YXGroupMessageEvent {
    private RedPacketRainInfoEntity redPacketContent;

    public RedPacketRainInfoEntity getRedPacketContent() {
        return redPacketContent;
    }
}
