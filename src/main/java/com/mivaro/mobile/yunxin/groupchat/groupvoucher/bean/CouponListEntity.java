package com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean;

import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;

import java.io.Serializable;
import java.util.List;

public class CouponListEntity implements Serializable {

    /**
     * 群里可发的券；一张券即券消息（401）的内容。答复里的键不在工程中，按列表的名字取
     */
    private List<CouponActInfoEntity> couponList;

    public List<CouponActInfoEntity> getCouponList() {
        return couponList;
    }
}
