/*
 * Event that carries a LinkedHashMap of selected goods keyed by string.
 */
package com.mivaro.mobile.microshop.suxiaopu.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.service.ebuy.service.base.SuningEvent;

import java.util.LinkedHashMap;

public class SelectStatusEvent extends SuningEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    LinkedHashMap<String, FloorItemGoodBean> mSelectMap;

    public SelectStatusEvent(LinkedHashMap<String, FloorItemGoodBean> mSelectMap) {
        // Stores the caller's map reference itself, so later changes to that map show through
        // getmSelectMap.
        this.mSelectMap = mSelectMap;
    }

    public LinkedHashMap<String, FloorItemGoodBean> getmSelectMap() {
        return mSelectMap;
    }

    public void setmSelectMap(LinkedHashMap<String, FloorItemGoodBean> mSelectMap) {
        this.mSelectMap = mSelectMap;
    }
}
