package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.mivaro.mobile.yunxin.ui.bean.ConversationInfoEntity;

public class ConversationEvent extends MessageEvent {
    private ConversationInfoEntity entity;

    public ConversationInfoEntity getEntity() {
        return entity;
    }
}
