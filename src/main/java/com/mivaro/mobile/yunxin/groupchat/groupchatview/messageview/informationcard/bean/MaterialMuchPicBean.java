package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.bean;

import com.mivaro.mobile.yunxin.groupchat.bean.CardMessageEntity;
import java.io.Serializable;

public class MaterialMuchPicBean implements Serializable {
    private CardMessageEntity.Advertorial advertorial;

    public CardMessageEntity.Advertorial getAdvertorial() {
        return advertorial;
    }

    public void setAdvertorial(CardMessageEntity.Advertorial advertorial) {
        this.advertorial = advertorial;
    }
}
